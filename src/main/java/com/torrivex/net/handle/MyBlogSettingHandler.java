/*
 * Receives HTTP result messages, parses a successful response into blog settings and profile data,
 * and passes both to the supplied callback. handleMessage runs on the thread of the Looper this
 * Handler is bound to, so the callback runs there too. Message codes other than DID_SUCCEED are
 * ignored.
 */
package com.torrivex.net.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torrivex.net.HttpConnection;
import com.torrivex.net.pojo.MyBlogSettingData;
import com.torrivex.net.pojo.ProfileData;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MyBlogSettingHandler extends Handler {

    public interface MyBlogSettingDataHandler {
        void handle(MyBlogSettingData myBlogData, ProfileData profileData);
    }

    private Context ctx;
    private MyBlogSettingDataHandler dataHandler;

    public MyBlogSettingHandler(Context ctx, MyBlogSettingDataHandler dataHandler) {
        this.ctx = ctx;
        this.dataHandler = dataHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HttpConnection.DID_SUCCEED: // server response received
                // The message object must be the response text; any other type throws inside the
                // try and is only printed.
                String line = (String) msg.obj;

                try {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser parser = factory.newSAXParser();
                    MyBlogSettingSaxHandler saxHandler = new MyBlogSettingSaxHandler(ctx);

                    // getBytes() uses the platform default charset, which is UTF-8 on Android, and
                    // the parser decodes those bytes.
                    parser.parse(new ByteArrayInputStream(line.getBytes()), saxHandler);

                    // Runs only if parsing finished. If any step throws, the stack trace is
                    // printed and the callback is never called for this response.
                    dataHandler.handle(saxHandler.getMyBlogSettingData(), saxHandler.getProfile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
