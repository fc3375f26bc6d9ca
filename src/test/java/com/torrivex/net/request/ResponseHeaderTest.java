/*
 * Checks how response XML is read into headers and body values. Each test builds a full command
 * document with response() and runs it through a handler with parse(). parse() follows the request
 * path: ProtocolRequester.ParsingTask parses on a background thread, then the main looper is
 * drained so the callback can deliver the parse state. The assertions then read the header flags,
 * the message and the echoed opcode, plus body elements. The last test skips ParsingTask and hands
 * a message straight to SimpleRequesterHandler, whose listener captures the SimpleRequesterParse
 * it filled.
 */
package com.torrivex.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.torrivex.net.HttpConnection;
import com.torrivex.net.SimpleRequester;
import com.torrivex.net.SimpleRequesterHandler;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.Handler00001040;
import com.torrivex.net.saxhandler.SimpleResponseHandler;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The response header rules the screens rest on (result, msg, echoed opcode, resultcode), read
 * through the parsers the requests use.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseHeaderTest {

	/**
	 * Builds a response with userno fixed at 17 and the given header fields. The body is inserted
	 * raw, so it may hold child elements or be empty, as in the failure cases.
	 */
	private static String response(String opcode, String result, String resultCode, String msg, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><command><header><opcode>" + opcode
				+ "</opcode><userno>17</userno><result>" + result + "</result><resultcode>" + resultCode
				+ "</resultcode><msg>" + msg + "</msg></header><body>" + body + "</body></command>";
	}

	/** Parses the way the request methods do: ParsingTask in the background, result on the main thread. */
	private static DefaultHandler parse(DefaultHandler handler, String xml) throws Exception {
		// A one-element array lets the lambda write the parse state back. It stays 0 if the
		// callback never runs, which fails the assertion below.
		final int[] parsed = {0};
		ProtocolRequester.ParsingTask task = new ProtocolRequester.ParsingTask(handler, (h, key) -> parsed[0] = key);
		// get waits up to ten seconds for the background parse; a timeout throws and fails the
		// test.
		task.execute(xml).get(10, TimeUnit.SECONDS);
		// Robolectric holds main-looper work until it is idled. Without this, the callback that
		// reports the result would not have run before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("parse state", HttpConnection.DID_SUCCEED, parsed[0]);
		return handler;
	}

	@Test
	public void successEchoesOpcodeAndKeepsBodyValues() throws Exception {
		// Result and resultcode are both 0000 and msg is empty. The body element must still be
		// readable next to the header.
		SimpleResponseHandler handler = (SimpleResponseHandler) parse(new SimpleResponseHandler(),
				response("00030039", "0000", "0000", "", "<secretyn>Y</secretyn>"));

		XMLheader header = handler.getHeader();
		assertTrue(header.isResultSuccess());
		assertEquals("0000", header.getResult());
		assertEquals("00030039", header.getOpCode());
		assertTrue(header.isResultCodeSuccess());
		assertEquals("", header.getMessage());
		assertEquals("Y", handler.getElementValue("secretyn"));
	}

	@Test
	public void failureCarriesMessageAndSecretCode() throws Exception {
		// With result 0001 and resultcode 0003, the test expects isResultSuccess false,
		// isResultCodeSecret true, and the non-ASCII message kept as it was sent.
		SimpleResponseHandler handler = (SimpleResponseHandler) parse(new SimpleResponseHandler(),
				response("00001003", "0001", "0003", "비밀글입니다.", ""));

		XMLheader header = handler.getHeader();
		assertFalse(header.isResultSuccess());
		assertTrue(header.isResultCodeSecret());
		assertEquals("비밀글입니다.", header.getMessage());
		assertEquals("00001003", header.getOpCode());
	}

	@Test
	public void headerHandlerSubclassReadsHeaderAndBody() throws Exception {
		Handler00001040 handler = (Handler00001040) parse(new Handler00001040(),
				response("00001040", "0000", "0000", "", "<scrapflag>Y</scrapflag>"));
		assertTrue(handler.getLheader().isResultSuccess());
		assertEquals("00001040", handler.getLheader().getOpCode());
		assertEquals("Y", handler.getScrapFlag());

		// A second, fresh handler. Result 0002 must count as failure even though resultcode is
		// 0000, and msg carries the refusal text.
		Handler00001040 refused = (Handler00001040) parse(new Handler00001040(),
				response("00001040", "0002", "0000", "already", ""));
		assertFalse(refused.getLheader().isResultSuccess());
		assertEquals("already", refused.getLheader().getMessage());
	}

	@Test
	public void simpleRequesterGetsListedElements() {
		final SimpleRequesterParse[] received = {null};
		// Only the listed element names are asked for; the body's authnum is collected alongside
		// the header fields.
		SimpleRequesterParse parse = new SimpleRequesterParse(Arrays.asList("result", "resultCode", "msg", "authnum"));
		SimpleRequesterHandler handler = new SimpleRequesterHandler(parse, new SimpleRequester.OnResultListener() {
			@Override
			public void onResponse(String strResponse, DefaultHandler xmlHandler) {
				received[0] = (SimpleRequesterParse) xmlHandler;
			}

			@Override
			public void onError() {
			}
		});

		// Calls handleMessage directly with DID_SUCCEED and the raw XML as obj, so no network is
		// involved. The asserts right after rely on the listener having run inside this call.
		handler.handleMessage(Message.obtain(handler, HttpConnection.DID_SUCCEED,
				response("00031009", "0000", "828282", "sent", "<authnum>1234</authnum>")));

		assertEquals("0000", received[0].getElement("result"));
		// The values are read back by the lowercase tag names used in the XML.
		assertEquals("828282", received[0].getElement("resultcode"));
		assertEquals("sent", received[0].getElement("msg"));
		assertEquals("1234", received[0].getElement("authnum"));
	}
}
