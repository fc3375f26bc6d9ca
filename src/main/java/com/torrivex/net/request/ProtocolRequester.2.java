package com.torrivex.net.request;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.Handler00050010;
import com.torrivex.net.saxhandler.Handler00080001;
import com.torrivex.net.saxhandler.Handler00080006;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.net.saxhandler.UserListHandler;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

/**
 * 프로토콜 요청 (Http연결 후 응답처리) 및 응답 파싱을 수행하고 결과를 리스너로 전달한다.
 */
public class ProtocolRequester {

    /**
     * Http로 부터 결과를 받고 정상처리 되었을 경우 파싱 하여 이 리스너의 콜백함수를 통해 전달하도록 한다.
     */
	public interface ResponseListener {
    	public abstract void response(int resultCode, XMLheader header, Object bodyItem);
    }
    
    /**
     * 스레드에서 파싱을 수행한 후 파싱결과를 UI쓰레드에서 호출하게 될 콜백함수
     */
	interface OnParsedListener {
        /**
         * 파싱작업이 성공여부
         * 
         * @param parsedHandler
         *            - 파싱수행된 핸들러.
         * @param resultCode
         *            - 파싱작업 결과 코드 성공(STATE_SUCCESS)
         */
        public abstract void onParsed(DefaultHandler parsedHandler, int resultCode);
    }
    
    /**
     * 파싱작업
     */
	static class ParsingTask extends AsyncTask<String, Void, Integer> {
        private OnParsedListener parsedListener;
        private DefaultHandler handler;

        public ParsingTask(DefaultHandler handler, OnParsedListener listener) {
            super();
            this.handler = handler;
            parsedListener = listener;
        }

        @Override
        protected Integer doInBackground(String... params) {
            int ret = 0;
            if (params.length > 0) {
                String strXml = params[0];
                try {
                    SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(strXml.getBytes()), handler);
                    ret = 2; // STATE_SUCCESS

                } catch (Exception e) {
                    ret = 4;// STATE_PARSING_ERRROR
                }
            } else {
                ret = 1;// STATE_RESPONSE_ERROR
            }

            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {
            parsedListener.onParsed(handler, result);
        }
    }
    
    
    /**
     * 공지 정보를 요청한다. _ 00050010
     * 
     * @param context
     *            요청에 사용할 컨텍스트
     * @param listener
     *            응답 결과를 전달받을 리스너
     * @return 요청 성공 여부
     */
    public static boolean request00050010(final Context context, final ResponseListener listener) {

        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = "00050010";
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
            String url = "http://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    
                    switch (msg.what) {
                    case 2:  // STATE_SUCCESS
                    
                    	OnParsedListener parsedListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
								Handler00050010 handler = (Handler00050010) parsedHandler;
								
								listener.response(resultCode, handler.getHeader(), new Object[]{handler.getNoticeInfo(), handler.getRollingTime()});
							}
						};
                        new ParsingTask(new Handler00050010(), parsedListener).execute((String) msg.obj);
                        break;
                    case 1:  // STATE_RESPONSE_ERROR
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };

            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public static boolean request00030005(final Context context,
            final ResponseListener listener, String delFlag, String FriendUserNo) {
        
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = "00030005";
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            bodyListData.put("delflag", delFlag);
            bodyListData.put("frienduserno", FriendUserNo);

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
            String url = "http://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case 2:  // STATE_SUCCESS
                    	OnParsedListener parsedListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
								SimpleResponseHandler handler = (SimpleResponseHandler) parsedHandler;
								
								listener.response(resultCode, handler.getHeader(), null);
							}
						};
                        new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);

                        break;
                    case 1:  // STATE_RESPONSE_ERROR
                        listener.response(msg.what, null, null);
                        break;
                    default:
                        break;
                    }
                }
            };

            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    /**
     * 양측 친구 리스트 요청
     * 
     * @param cord
     *            사용자 Cord
     * @param nextcount
     * @return
     */
    public static boolean request00001044(final Context context,
            final ResponseListener listener, String cord,
            String nextcount) {
        boolean ret = true;

        try {
        	
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = "00001044";
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            bodyListData.put("tockno", cord);
            if (StringUtils.isNotEmpty(nextcount)) { // 값이 있을때만 해당 key값 추가하도록 한다.
                bodyListData.put("nextkey", nextcount);
            }

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
          String url = "http://app.example/service/MLoverXmlController.jsp";
            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case 2:  // STATE_SUCCESS
                    	OnParsedListener parsedListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
								
								UserListHandler userListHandler = (UserListHandler) parsedHandler;
								listener.response(resultCode, userListHandler.getHeader(), new Object[]{userListHandler.getUserList(), userListHandler.getCount(), userListHandler.getSecretList()});
							}
						};
						
                        new ParsingTask(new UserListHandler(context), parsedListener).execute((String) msg.obj);
                        
						break;
                    case 1:  // STATE_RESPONSE_ERROR
                        listener.response(msg.what, null, null);
                        break;
                    default:
                        break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null,  data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public static boolean request00001045(final Context context,
            final ResponseListener listener, String cord,
            String cSecretNo) {
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = "00001045";
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            bodyListData.put("tockno", cord);
            if (StringUtils.isNotEmpty(cSecretNo)) { // 값이 있을때만 해당 key값 추가하도록 한다.
                bodyListData.put("nextkey", cSecretNo);
            }

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
            String url = "http://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case 2:  // STATE_SUCCESS
                    	
                    	OnParsedListener parsedListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
								UserListHandler userListHandler = (UserListHandler) parsedHandler;
								listener.response(resultCode, userListHandler.getHeader(), new Object[]{userListHandler.getUserList(), userListHandler.getCount()});
							}
						};
						
                        new ParsingTask(new UserListHandler(context), parsedListener).execute((String) msg.obj);
                        
						break;
                    case 1:  // STATE_RESPONSE_ERROR
                        listener.response(msg.what, null, null);
                        break;
                    default:
                        break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    /**
     * 모임 리스트 요청 
     * 
     * @param listener
     * @return
     */
    public static boolean request00080001(final Context context, final ResponseListener listener, final RequestCode reqCodeType, MoimInfo info,
            String sexType, String pageSize, String nextKey) {
        
        boolean ret = true;
        
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCodeType.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            String pl1 = info.getPl1();
            String pl2 = info.getPl2();
            String pl3 = info.getPl3();
            /* pl1이 비어 있으면 pl2, pl2도 비어 있으면 pl3를 pl1으로 사용한다. */
            if (StringUtils.isEmpty(pl1)) {
                if (StringUtils.isEmpty(pl2)) {
                    pl1 = pl3;
                } else {
                    pl1 = pl2;
                }
            }
            bodyListData.put("locale", info.getLocale());  // 사용자 주소
            bodyListData.put("pl1", pl1);
            bodyListData.put("pl2", !StringUtils.isNotEmpty(pl2) ? "" : pl2);
            bodyListData.put("pl3", !StringUtils.isNotEmpty(pl3) ? "" : pl3);
            bodyListData.put("reposx", info.getX()); // 사용자 경도
            bodyListData.put("reposy", info.getY()); // 사용자 위도
            bodyListData.put("sextype", sexType);
            bodyListData.put("pageSize", pageSize);
            bodyListData.put("nextkey", nextKey);
            bodyListData.put("type", reqCodeType.getType());
            bodyListData.put("plalias", info.getPlalias());

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
            String url = "http://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case 2:  // STATE_SUCCESS
                    	OnParsedListener parsedListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
								
								Handler00080001 h00080001Handler = (Handler00080001) parsedHandler;
								listener.response(resultCode, h00080001Handler.getHeader(), new Object[]{h00080001Handler.getMoimList(), 
										h00080001Handler.getNextkey(), h00080001Handler.getTotalcount(), h00080001Handler.getLocalcount(), 
										h00080001Handler.getTockyn(), h00080001Handler.getHome_yn(), h00080001Handler.getMytockno(), h00080001Handler.getPushyn(),
										reqCodeType.getType()
										});
							}
						};
						
                        new ParsingTask(new Handler00080001(context), parsedListener).execute((String) msg.obj);
                        
                        break;
                    case 1:  // STATE_RESPONSE_ERROR
                        listener.response(msg.what, null, null);
                        break;
                    default:
                        break;
                    }
                }
            };
            
            /* type이 "1"이면 context 없이 연결한다. */
            if (reqCodeType.getType().equals("1")) {
                HttpConnection http = new HttpConnection(responseHandler);
                http.post(url, null, data);
            } else {
                HttpConnection http = new HttpConnection(responseHandler, context);
                http.post(url, null, data);
            }

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }
    
    public static boolean request00080002(final Context context,
            final ResponseListener listener, RequestCode reqCode, String locale) {
        
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCode.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            bodyListData.put("locale", locale);

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);
            

            // connect http
            String url = "http://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case 2:  // STATE_SUCCESS
                    	OnParsedListener parsedListener = new OnParsedListener() {
                    		@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
                    			Handler00080006 handler = (Handler00080006) parsedHandler;
                    			listener.response(resultCode, handler.getHeader(), new Object[]{handler.getMoimPlaceList()});
                    			
							}
						};
						
                        new ParsingTask(new Handler00080006(context), parsedListener).execute((String) msg.obj);
                        
                        break;

                    case 1:  // STATE_RESPONSE_ERROR
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };

            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public static boolean request00080005(final Context context,
            final ResponseListener listener, RequestCode reqCode, MoimInfo info, String moimType, String pageSize, String nextKey) {

        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCode.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            bodyListData.put("locale", info.getLocale());
            bodyListData.put("sextype", info.getSex());
            bodyListData.put("pageSize", pageSize);
            bodyListData.put("nextKey", nextKey);

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);
            
            // connect http
            String url = "http://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case 2:  // STATE_SUCCESS
                    	OnParsedListener parsedListener = new OnParsedListener() {
                    		@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
                    			Handler00080006 handler = (Handler00080006) parsedHandler;
                    			listener.response(resultCode, handler.getHeader(), new Object[]{handler.getMoimPlaceList(), handler.getTotalcount(), handler.getNextKey()});
                    			
							}
						};
						
                        new ParsingTask(new Handler00080006(context), parsedListener).execute((String) msg.obj);
                        
                        break;

                    case 1:  // STATE_RESPONSE_ERROR
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }
    
    public static boolean request00080006(final Context context,
            final ResponseListener listener, RequestCode reqCode, String locale) {

        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCode.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            bodyListData.put("locale", locale);

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);
            
            // connect http
            String url = "http://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case 2:  // STATE_SUCCESS
                    	OnParsedListener parsedListener = new OnParsedListener() {
                    		@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
                    			Handler00080006 handler = (Handler00080006) parsedHandler;
                    			listener.response(resultCode, handler.getHeader(), new Object[]{handler.getMoimPlaceList(), handler.getSextype()});
                    			
							}
						};
						
                        new ParsingTask(new Handler00080006(context), parsedListener).execute((String) msg.obj);
                        
                        break;

                    case 1:  // STATE_RESPONSE_ERROR
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public static boolean request00080007(final Context context, final ResponseListener listener, RequestCode reqCode, MoimPlaceInfo info) {
        
        boolean ret = true;
        
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCode.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            String pl1 = info.getPl1();
            String pl2 = info.getPl2();
            String pl3 = info.getPl3();
            /* pl1이 비어 있으면 pl2, pl2도 비어 있으면 pl3를 pl1으로 사용한다. */
            if (StringUtils.isEmpty(pl1)) {
                if (StringUtils.isEmpty(pl2)) {
                    pl1 = pl3;
                } else {
                    pl1 = pl2;
                }
            }
            
            
            bodyListData.put("idx", info.getIdx() == null ? "" : info.getIdx());
            bodyListData.put("locale", info.getLocale());
            bodyListData.put("pl1", pl1);
            bodyListData.put("pl2", !StringUtils.isNotEmpty(pl2) ? "" : pl2);
            bodyListData.put("pl3", !StringUtils.isNotEmpty(pl3) ? "" : pl3);
            bodyListData.put("reposx", info.getX());
            bodyListData.put("reposy", info.getY());
            bodyListData.put("title", info.getTitle());
            bodyListData.put("type", reqCode.getType());
            
            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
            String url = "http://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case 2:  // STATE_SUCCESS
                    	OnParsedListener parsedListener = new OnParsedListener() {
                    		@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
                    			SimpleResponseHandler handler = (SimpleResponseHandler) parsedHandler;
                    			listener.response(resultCode, handler.getHeader(), null);
                    			
							}
						};
						
                        new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        
                        break;

                    case 1:  // STATE_RESPONSE_ERROR
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public static boolean request00080008(final Context context, final ResponseListener listener, RequestCode reqCode, String sexType, MoimPlaceInfo info) {
        
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCode.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            String pl1 = info.getPl1();
            String pl2 = info.getPl2();
            String pl3 = info.getPl3();
            /* pl1이 비어 있으면 pl2, pl2도 비어 있으면 pl3를 pl1으로 사용한다. */
            if (StringUtils.isEmpty(pl1)) {
                if (StringUtils.isEmpty(pl2)) {
                    pl1 = pl3;
                } else {
                    pl1 = pl2;
                }
            }
            bodyListData.put("idx", info.getIdx() == null ? "" : reqCode.getType().equals(RequestCode.MOIM_ADD_ALAM.getType()) ? info.getIdx() : info.getPidx());
            bodyListData.put("locale", info.getLocale());
            bodyListData.put("pl1", pl1);
            bodyListData.put("pl2", !StringUtils.isNotEmpty(pl2) ? "" : pl2);
            bodyListData.put("pl3", !StringUtils.isNotEmpty(pl3) ? "" : pl3);
            bodyListData.put("sextype", sexType);
            bodyListData.put("type", reqCode.getType());
            bodyListData.put("plalias", info.getPlalias());

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);
            
            
            // connect http
          String url = "http://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case 2:  // STATE_SUCCESS
                    	OnParsedListener parsedListener = new OnParsedListener() {
                    		@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
                    			SimpleResponseHandler handler = (SimpleResponseHandler) parsedHandler;
                    			listener.response(resultCode, handler.getHeader(), null);
                    			
							}
						};
						
                        new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        
                        break;

                    case 1:  // STATE_RESPONSE_ERROR
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

}
