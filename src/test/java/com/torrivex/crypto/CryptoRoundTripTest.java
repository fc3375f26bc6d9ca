/*
 * Plays both ends of the field encryption in one JVM. A 2048-bit RSA pair is generated: its public
 * half wraps the install's SEED key as the client would send it, and its private half unwraps it
 * on the server side. The unwrapped key then decrypts a field that TokXML encrypted in a request,
 * and it encrypts a field that a response handler must decrypt. Base64 here is the crypto
 * package's own class, used with DEFAULT flags in both directions.
 */
package com.torrivex.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Xml;

import com.torrivex.net.handle.HanderMyBlogGetExtraInfo;
import com.torrivex.net.handle.TalkHandlerListener;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlSerializer;

/**
 * A field's way through the crypto: the install's SEED key goes to the server RSA-wrapped, a
 * request field goes SEED-encrypted in TokXML's sec="1" form, and an encrypted response field
 * comes back through a response handler.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoRoundTripTest {

	private static String b64(byte[] data) throws Exception {
		// Encodes with the package's Base64 and reads the resulting bytes as UTF-8 text; unb64
		// below reverses this.
		return new String(Base64.encode(data, Base64.DEFAULT), "utf-8");
	}

	private static byte[] unb64(String text) throws Exception {
		return Base64.decode(text.getBytes("utf-8"), Base64.DEFAULT);
	}

	@Test
	public void fieldRoundTrip() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();

		// The sdkey: the install's SEED key under the server's public key.
		byte[] seedKey = CryptoKeyFactory.getInstance().getEncryptedKey(context, CryptoKeyFactory.CRYPTO_BASE64_KEY_SEED);
		// A SEED key is 16 bytes (128 bits); the length is checked before the key is wrapped.
		assertEquals(16, seedKey.length);
		RSACrypto client = new RSACrypto(RSACrypto.DEFAULT_TRANSFORMATION_CIPHER);
		// The client object holds only the public key, and the server object below holds only the
		// private key.
		client.setKeyPair(pair.getPublic(), null);
		String sdkey = b64(client.encryption(seedKey));

		RSACrypto server = new RSACrypto(RSACrypto.DEFAULT_TRANSFORMATION_CIPHER);
		server.setKeyPair(null, pair.getPrivate());
		// Unwrapping the base64 sdkey must give back exactly the original key bytes.
		byte[] serverKey = server.decryption(unb64(sdkey));
		assertArrayEquals(seedKey, serverKey);

		// A request field in the encrypted list of its opcode (00031004: userphonenum).
		TokXML tokXML = TokXML.getInstance(context);
		// The opcode is set before the body is written, because which fields go encrypted depends
		// on the opcode's list.
		tokXML.setOpcode("00031004");
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		tokXML.startCommandHB(serializer);
		Hashtable<String, String> body = new Hashtable<String, String>();
		body.put("userphonenum", "01012345678");
		body.put("countrycode", "82");
		tokXML.makeBodyXML(serializer, body);
		tokXML.endCommandHB(serializer);

		String request = writer.toString();
		// countrycode is not in that list, so it is written as plain text.
		assertTrue(request, request.contains("<countrycode>82</countrycode>"));
		// DOTALL lets the captured base64 include line breaks; the lazy group stops at the first
		// closing CDATA marker.
		Matcher m = Pattern.compile("<userphonenum sec=\"1\"><!\\[CDATA\\[(.*?)\\]\\]></userphonenum>", Pattern.DOTALL).matcher(request);
		assertTrue(request, m.find());
		SEEDCrypto serverSeed = new SEEDCrypto(serverKey);
		assertEquals("01012345678", new String(serverSeed.decryption(unb64(m.group(1))), "utf-8"));

		// An encrypted response field, read by a handler that decrypts on sec="1".
		String response = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><command><header><opcode>00031023</opcode>"
				+ "<result>0000</result><resultcode>0000</resultcode><msg></msg></header><body>"
				+ "<email sec=\"1\"><![CDATA[" + b64(serverSeed.encryption("누군가@example.com".getBytes("utf-8"))) + "]]></email>"
				+ "<contrycode>82</contrycode></body></command>";
		final HashMap<String, String> result = new HashMap<String, String>();
		TalkHandlerListener listener = new TalkHandlerListener() {
			@Override
			public void execute(HashMap<String, String> param) {
				result.putAll(param);
			}
		};
		// The handler is built for 00031023, the same opcode that the response header names.
		HanderMyBlogGetExtraInfo handler = new HanderMyBlogGetExtraInfo(context, "00031023", listener);
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(response.getBytes("utf-8")), handler);
		// Parsing alone does not fill result; executeHandleResult is what hands the parsed fields
		// to the listener.
		handler.executeHandleResult(null);

		assertEquals("누군가@example.com", result.get("email"));
		// The plain field comes through unchanged, next to the decrypted one.
		assertEquals("82", result.get("contrycode"));
	}
}
