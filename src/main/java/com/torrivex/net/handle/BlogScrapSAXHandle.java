/*
 * Parses a scrap-list XML response with SAX into an XMLheader, a list of MyBlogScrapData entries
 * and a paging key. startElement clears the text buffer, switches to header or body handling when
 * those tags open, and creates a new entry at each scraparr. characters fills the buffer, and
 * endElement passes the buffered text either to the header object's parser or to the matching
 * setter of the current entry, then clears it. An entry joins the list when its scraparr closes,
 * and the caller reads getHeader, getMessagesBlogList and getNextKey once parsing is done. id is
 * SEED-decrypted only when m_bIsEncrypted is set, while tomemid is decrypted whenever it is
 * non-empty.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.MyBlogScrapData;
import com.torrivex.net.pojo.XMLheader;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BlogScrapSAXHandle extends ExtendedDefaultHandler {

    /**
     * Parse modes. iParseStatus starts in header mode and startDocument does not reset it, so a
     * reused handler begins the next document in whatever mode the last one ended in.
     */
    private final int eParse_header = 0;
    private final int eParse_body = 1;
    private int iParseStatus = 0;

    /**
     * Created at each header start tag; getHeader returns null if the response has no header.
     */
    private XMLheader xmlHeader = null;
    /**
     * Entries in the order their scraparr tags close; the list is never cleared, so reusing the
     * handler appends to it.
     */
    private List<MyBlogScrapData> myblogdaListAList = new ArrayList<MyBlogScrapData>();
    /**
     * Receives the body fields; it is replaced at each scraparr start and still points at the last
     * entry after that entry's end tag.
     */
    public MyBlogScrapData currentMessage = null;

    /**
     * Cleared at every start and end tag, so it holds only the current leaf's text; most values
     * are passed on untrimmed, except id, tomemid and nextKey.
     */
    private StringBuilder builder;
    /**
     * Stays null unless a nextKey element is read inside the body.
     */
    private String m_strNextKey = null;

    private SEEDCrypto seedCrypto = null;

    public XMLheader getHeader() {
        return xmlHeader;
    }

    public List<MyBlogScrapData> getMessagesBlogList() {
        return myblogdaListAList;
    }

    public String getNextKey() {
        return m_strNextKey;
    }

    /**
     * Builds the SEED decrypter from the seed_key entry returned by CryptoKeyFactory; the context
     * is not kept.
     */
    public BlogScrapSAXHandle(Context context) {
        final CryptoKeyFactory cryptoKeyFactory = CryptoKeyFactory.getInstance();
        seedCrypto = new SEEDCrypto(cryptoKeyFactory.getEncryptedKey(context, "seed_key"));
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // In header mode every closing tag, including the header's own, is passed with its raw
        // text to XMLheader. A header start tag must therefore come before any element closes,
        // because xmlHeader is created only there.
        if (iParseStatus == eParse_header) {
            xmlHeader.pasingHeader(localName, builder.toString());
        }
        else if(iParseStatus == eParse_body) {
            // Body fields, nextKey included, are ignored until the first scraparr start tag has
            // created currentMessage.
            if(currentMessage != null) {
                if(localName.equalsIgnoreCase("title")) {
                    currentMessage.setTitle(builder.toString());
                }
                else if(localName.equalsIgnoreCase("photourl")) {
                    currentMessage.setPhotourl(builder.toString());
                }
                else if(localName.equalsIgnoreCase("key")) {
                    currentMessage.setKey(builder.toString());
                }
                else if(localName.equalsIgnoreCase("regdate")) {
                    currentMessage.setRegdate(builder.toString());
                }
                else if(localName.equalsIgnoreCase("viewcount")) {
                    currentMessage.setViewcount(builder.toString());
                }
                else if(localName.equalsIgnoreCase("attcount") || localName.equalsIgnoreCase("attarrcnt")) {
                    currentMessage.setAttcount(builder.toString());
                }
                else if(localName.equalsIgnoreCase("profilephotourl")) {
                    currentMessage.setProfilephotourl(builder.toString());
                }
                else if(localName.equalsIgnoreCase("talkindex") || localName.equalsIgnoreCase("key")) {
                    currentMessage.setTalkindex(builder.toString());
                }
                else if(localName.equalsIgnoreCase("supcount")) {
                    currentMessage.setSupcount(builder.toString());
                }
                else if(localName.equalsIgnoreCase("key")) {
                    currentMessage.setKey(builder.toString());
                }
                else if(localName.equalsIgnoreCase("scrapkey")) {
                    currentMessage.setScrapkey(builder.toString());
                }
                else if(localName.equalsIgnoreCase("id")) {
                    String strId = builder.toString().trim();
                    // With encryption on, the id is Base64-decoded, SEED-decrypted and decoded as
                    // UTF-8. An empty value or any failure keeps the trimmed raw text, which is
                    // stored either way.
                    if(m_bIsEncrypted && strId != null) {
                        try {
                            if (strId.length() > 0) {
                                byte[] encrypted = Base64.decode(strId.getBytes("utf-8"), Base64.DEFAULT);
                                byte[] decrypted = seedCrypto.decryption(encrypted);
                                String strDecryptedId = new String(decrypted, "utf-8");
                                strId = strDecryptedId;
                            }
                        } catch (Exception e) {}
                    }
                    currentMessage.setId(strId);
                }
                else if(localName.equalsIgnoreCase("writeruserno")) {
                    currentMessage.setWriteruserno(builder.toString());
                }
                else if(localName.equalsIgnoreCase("photourl")) {
                    currentMessage.setPhotourl(builder.toString());
                }
                else if(localName.equalsIgnoreCase("connect")) {
                    currentMessage.setConnect(builder.toString());
                }
                else if(localName.equalsIgnoreCase("content")) {
                    currentMessage.setContent(builder.toString());
                }
                else if(localName.equalsIgnoreCase("scraptime")) {
                    currentMessage.setScraptime(builder.toString());
                }
                else if(localName.equalsIgnoreCase("fontcolor")) {
                    currentMessage.setFontColor(builder.toString());
                }
                else if(localName.equalsIgnoreCase("tagname")) {
                    currentMessage.setTagName(builder.toString());
                }
                else if(localName.equalsIgnoreCase("scraparr")) {
                    // Adding on the closing tag means each scraparr contributes one entry holding
                    // whatever fields closed before its end.
                    myblogdaListAList.add(currentMessage);
                }
                else if(localName.equalsIgnoreCase("nextKey")) {
                    // The comparison ignores case, so both nextkey and nextKey reach this branch;
                    // the value is trimmed.
                    m_strNextKey = builder.toString().trim();
                }
                else if (localName.equalsIgnoreCase("starcnt")) {
                    currentMessage.setStarCnt(builder.toString());
                }
                else if(localName.equalsIgnoreCase("sex")) {
                    currentMessage.setSex(builder.toString());
                }
                else if(localName.equalsIgnoreCase("age")) {
                    currentMessage.setAge(builder.toString());
                }
                else if(localName.equalsIgnoreCase("tagtop")) {
                    currentMessage.setTagtop(builder.toString());
                }
                else if(localName.equalsIgnoreCase("home_yn")) {
                    currentMessage.setHome_yn(builder.toString());
                }
                else if(localName.equalsIgnoreCase("publicyn")) {
                    currentMessage.setPublicyn(builder.toString());
                }
                else if(localName.equalsIgnoreCase("imgurl")) {
                    currentMessage.setImgurl(builder.toString());
                }
                else if(localName.equalsIgnoreCase("viewdate")) {
                    currentMessage.setViewDate(builder.toString());
                }
                else if(localName.equalsIgnoreCase("subimageurl")) {
                    currentMessage.setSubImageUrl(builder.toString());
                }
                else if(localName.equalsIgnoreCase("scretyn")) {
                    currentMessage.setScretyn(builder.toString());
                }
                else if(localName.equalsIgnoreCase("tockphotocnt")) {
                    currentMessage.setTockphotocnt(builder.toString());
                }
                else if(localName.equalsIgnoreCase("tomemno")) {
                    currentMessage.setTomemno(builder.toString());
                }
                else if(localName.equalsIgnoreCase("tomemid")) {
                    // tomemid is decrypted whether or not the encryption flag is set; if decoding
                    // or decryption throws, the trimmed raw text is stored instead.
                    String strDecryptedId = builder.toString().trim();
                    if(strDecryptedId != null && strDecryptedId.length() > 0) {

                        try {
                            byte[] encrypted = Base64.decode(strDecryptedId.getBytes("utf-8"), Base64.DEFAULT);
                            byte[] decrypted = seedCrypto.decryption(encrypted);
                            String strCompId = new String(decrypted, "utf-8");
                            strDecryptedId = strCompId;
                        } catch (Exception e) {
                        }
                    }

                    currentMessage.setTomemid(strDecryptedId);
                }
            }
        }
        builder.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // The buffer is created per document, so startDocument must come before any text or
        // element callback.
        builder = new StringBuilder();
    }

    /* 파싱 결과를 생성한다. */
    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Clearing at the start tag as well drops whitespace between sibling tags, so a leaf's
        // value is exactly its own text: a title element containing a space and Hi yields that
        // string with the leading space kept.
        builder.setLength(0);

        // header and body only switch the mode; scraparr leaves the mode unchanged and starts a
        // fresh entry.
        if(localName.equalsIgnoreCase("header")) {
            xmlHeader = new XMLheader();
            iParseStatus = eParse_header;
        }
        else if(localName.equalsIgnoreCase("body")) {
            iParseStatus = eParse_body;
        }
        else if(localName.equalsIgnoreCase("scraparr")) {
            currentMessage = new MyBlogScrapData();
        }
    }
}
