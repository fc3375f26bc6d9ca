// Stands in for Android's platform SAX parser factory under Robolectric, which hands out the JDK's
// parser instead. Android's parser reports element local names, and the app's handlers read them;
// the JDK's does so only when namespace-aware, so this factory always makes namespace-aware parsers.
// Chosen through the system property javax.xml.parsers.SAXParserFactory (see pom.xml).
package host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class AndroidSAXParserFactory extends SAXParserFactory {

    private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

    public AndroidSAXParserFactory() {
        factory.setNamespaceAware(true);
    }

    /**
     * setNamespaceAware, setValidating and the like change only this wrapper and never reach the
     * parsers handed out, unlike a plain SAXParserFactory.
     */
    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return factory.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        factory.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return factory.getFeature(name);
    }
}
