/*
 * Runs one HTTP request per instance and reports to the caller's Handler: DID_START, then
 * DID_SUCCEED carrying a String or Bitmap, or DID_ERROR. get, post, put, delete, bitmap and
 * multipartPut all go through create, which stores method, url and data and pushes the instance
 * onto ConnectionManager, so run reads those fields later. run adds phone and opcode parameters to
 * the shared pooled client and signs POST and multipart bodies with a vh digest and a dt
 * timestamp. It then hands the response to processEntity or processBitmapEntity. A loading overlay
 * on the Super activities is switched on in the constructors and off in run's finally block; the
 * static getImgHttp fetches and downsamples an image synchronously, outside the queue.
 */
package com.torrivex.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.SuperMapActivity;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.conf.GConf;
import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.msg.ProgressDialogEx;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.utility.PhoneNumberHelper;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnection implements Runnable {
	
	/**
	 * Method codes stored in method and dispatched by the switch in run; outside callers reach
	 * them through the helper methods, or by passing the same ints to create or setMethod.
	 */
	private static final int GET = 0;
	private static final int POST = 1;
	private static final int PUT = 2;
	private static final int DELETE = 3;
	private static final int BITMAP = 4;
	private static final int MULTIPARTY = 5;
	
	/**
	 * Values delivered as Message.what to the handler; the obj field carries the payload, a String
	 * or Bitmap on success and an exception or message on error.
	 */
	public static final int DID_ERROR = 1;
	public static final int DID_START = 0;
	public static final int DID_SUCCEED = 2;
	public static final int DID_PARSE_ERROR = 4;
	public static final int DID_RETRY_NOPROXY = 3;
	
	public static final boolean PROXY_ACTIVITE = true;
	public static final boolean PROXY_UNACTIVE = false;
	public static final int PROXY_CONN_MAX = 5;
	
	private String url;
	private int method;
	private String data;
	private Hashtable<String, Object> table;
	private Context context;
	private Handler handler;
	private ProgressDialogEx dialog;
	/**
	 * Shared by every instance and thread; once it exceeds PROXY_CONN_MAX, that is from 6 upward,
	 * isProxyAble and setProxyServerConnectLimit both return false.
	 */
	public static int PROXY_CON_ERRCNT;
	
	/**
	 * Base64 text that run decrypts with SEEDCrypto; the result is prefixed to the command and
	 * timestamp before hashing into the vh header.
	 */
	public static final String SEED_KEY = "fD3+3UgcUYIw0DeBozRxcQ==";
	/**
	 * Static, so bitmap decoding in getImgHttp runs one at a time across all threads and
	 * instances.
	 */
	private static final Object lockObject = new Object();
	private boolean bSumNail = false;
	
	/**
	 * run reads this field to skip the overlay-off toggle; the constructors only read their own
	 * parameter, so on and off toggles pair up only when both agree.
	 */
	private boolean bHideLoadingController = false;

	public boolean isBSumNail() {
		return bSumNail;
	}

	public void setBSumNail(boolean bSumNail) {
		this.bSumNail = bSumNail;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Hashtable<String, Object> getTable() {
		return table;
	}

	@SuppressWarnings("unchecked")
	public void setTable(Hashtable<String, ?> table) {
		// Values may be String, ByteArrayInputStream, File or LinkedList of File; only the
		// multipart branch accepts non-String values, and elsewhere a non-String value fails the
		// cast in run and ends as DID_ERROR.
		this.table = (Hashtable<String, Object>) table;
	}
	
	public HttpConnection setHideLoadingController(boolean bHideLoadingController) {
		this.bHideLoadingController = bHideLoadingController;
		return this;
	}

	public HttpConnection(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this constructor must be called on a
	 * thread that has one, such as the main thread.
	 */
	public HttpConnection(Context context) {
		this(new Handler(), context);
	}
	
	/**
	 * The overlay is switched on by posting to the UI thread, so this constructor may run off the
	 * main thread; run's finally block posts the matching toggleLoadingOffScreen.
	 */
	public HttpConnection(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
		
		if (context instanceof SuperActivity) {
			final SuperActivity superActivity = (SuperActivity)context;
			superActivity.runOnUiThread(new Runnable() {
				public void run() {
					superActivity.toggleLoadingOnScreen();
				}
			});	
		} else if(context instanceof SuperMapActivity) {
			final SuperMapActivity superActivity = (SuperMapActivity)context;
			superActivity.runOnUiThread(new Runnable() {
				public void run() {
					superActivity.toggleLoadingOnScreen();
				}
			});	
		} else if(context instanceof SuperYouTubeActivity) {
			final SuperYouTubeActivity superActivity = (SuperYouTubeActivity)context;
			superActivity.runOnUiThread(new Runnable() {
				public void run() {
					superActivity.toggleLoadingOnScreen();
				}
			});	
		}
	}
	
	
	/**
	 * The flag passed here is not stored, so run still calls toggleLoadingOffScreen unless
	 * setHideLoadingController(true) is also called.
	 */
	public HttpConnection(Handler handler, Context context, boolean bHideLoadingController) {
		this.handler = handler;
		this.context = context;
		
		if (bHideLoadingController) {
			
		} else {
			if (context instanceof SuperActivity) {
				final SuperActivity superActivity = (SuperActivity)context;
				superActivity.runOnUiThread(new Runnable() {
					public void run() {
						superActivity.toggleLoadingOnScreen();
					}
				});	
			} else if(context instanceof SuperMapActivity) {
				final SuperMapActivity superActivity = (SuperMapActivity)context;
				superActivity.runOnUiThread(new Runnable() {
					public void run() {
						superActivity.toggleLoadingOnScreen();
					}
				});	
			} else if(context instanceof SuperYouTubeActivity) {
				final SuperYouTubeActivity superActivity = (SuperYouTubeActivity)context;
				superActivity.runOnUiThread(new Runnable() {
					public void run() {
						superActivity.toggleLoadingOnScreen();
					}
				});	
			}
		}
	}
	
	public void create(int method, String url, String data) {
		create(method, url, data, false);
	}
	
	/**
	 * All fields are set before push, because run reads method, url and data once
	 * ConnectionManager runs this instance.
	 */
	public void create(int method, String url, String data, boolean proxyuse) {
		this.method = method;
		this.url = url;
		this.data = data;
		if (dialog != null) {
			dialog.show();
		}
		ConnectionManager.getInstance().push(this);
	}
	
	public void get(String url) {
		create(GET, url, null);
	}
	
	/**
	 * The table reference is kept and changed in place: the command goes under "param", while run
	 * takes the opcode and vh input from the "command" key.
	 */
	@SuppressWarnings("unchecked")
	public void post(String url, String command, Hashtable<String, ?> table) {
		
		if(table != null) {
			this.table = (Hashtable<String, Object>) table;
			if(command != null) {
				this.table.put("param", command);
			}
		}
		
		create(POST, url, null);
	}
	
	/**
	 * The table is kept only when command is non-null; the command string itself becomes the PUT
	 * body through data.
	 */
	@SuppressWarnings("unchecked")
	public void put(String url, String command, Hashtable<String, ?> table) {
			
		if(command != null) {
			this.table = (Hashtable<String, Object>) table;
		}
		
		create(PUT, url, command);
	}
	
	public void delete(String url) {
		create(DELETE, url, null);
	}
	
	public void bitmap(String url) {
		create(BITMAP, url, null);
	}
	
	public void bitmapProxy(String url) {
		create(BITMAP, url, null, true);
	}
	
	public void bitmapNail(String url, boolean bThumnail) {
		setBSumNail(bThumnail);
		create(BITMAP, url, null);
	}
	
	/**
	 * Clearing empties whichever table this instance held before, which is the caller's own
	 * object, since post and setTable keep the reference rather than a copy.
	 */
	@SuppressWarnings("unchecked")
	public void multipartPut(String url, Hashtable<String, ?> t) {

		if (table != null)
			table.clear();

		this.table = (Hashtable<String, Object>) t;

		create(MULTIPARTY, url, null);
	}

	public String getPhoneum() {
		return PhoneNumberHelper.getPhoneNumber(context);
	}
	
	public void run() {
		
		// Returning here skips DID_START and the finally block, so ConnectionManager.didComplete
		// and the overlay-off toggle are not reached.
		if(getUrl() == null) {
			handler.sendMessage(Message.obtain(handler, DID_ERROR));
			return;
		}
		
		handler.sendMessage(Message.obtain(handler, DID_START));
		// The pooled client's params are shared, so every parameter set below stays in place for
		// later requests on the same client.
		DefaultHttpClient client = PooledHttpClient.getInstnce().getHttpClient();
		HttpParams params = client.getParams();
		StatisticsParams appSP = StatisticsParams.getInstance(context);
		String command = null;
		
		try {
			// If showXMLHeader returns null, getOpCode throws; the empty catch then swallows it,
			// leaving the URL without statistics parameters and skipping the replace below.
			if(table != null) {
				command = (String)table.get("command");
				if(command != null) {
					XMLheader xlh = showXMLHeader(command);
					String strOPcode = xlh.getOpCode();
					params.setParameter("HT_OPCODE", strOPcode);
					appSP.setOpCode(strOPcode);
					appSP.setMembershipUser(xlh.getUserNo());
					url = url + appSP.getHttpGetParams();
				}
			}
			
			// When the appended parameters add a second question mark after multipart=Y, this
			// turns it into an ampersand, e.g. a?multipart=Y?x=1 becomes a?multipart=Y&x=1.
			url = url.replace("multipart=Y?", "multipart=Y&"); 
		} catch(Exception ste) {
		}
		
		params.setParameter("HT_PHONENUM", getPhoneum());
		params.setParameter("HT_TYPE", "AD");
		
		// getImgHttp writes image timeouts onto the same pooled params, so each request sets its
		// own values again before executing.
		HttpConnectionParams.setConnectionTimeout(params, GConf.HTTP_OP_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, GConf.HTTP_OP_SO_TIMEOUT);
		
		
		// decrypt the key mixed into the vh header
		String keystorePwd = null;
		
		// Formats as fourteen digits followed by a zone offset such as +0900; the same string goes
		// into the digest and into the dt header.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssZ"); 
		
		CryptoKeyFactory.getInstance();
		// If decryption fails, keystorePwd stays null and string concatenation below puts the text
		// "null" into the digest input.
		SEEDCrypto sc = new SEEDCrypto(SEEDCrypto.getInitVector());
		try{
			byte[] b = sc.decryption(Base64.decode(SEED_KEY.getBytes("utf-8"), 0));
			keystorePwd = new String(b, "utf-8");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try {
			String s_date = df.format( Calendar.getInstance().getTime());
			
			switch(method) {
				case GET: {
					HttpGet get = new HttpGet(url);
					HttpResponse response = PooledHttpClient.execute(client, get);
					HttpEntity entity = response.getEntity();
					processEntity(entity);
					break;
				}
				case BITMAP: {
					HttpGet get = new HttpGet(url);
					HttpResponse response = PooledHttpClient.execute(client, get);
					HttpEntity entity = response.getEntity();
					processBitmapEntity(entity);
					break;
				}
				case POST: {
					HttpPost post = new HttpPost(url);
					List <NameValuePair> nameValuePair = new ArrayList <NameValuePair>();

					// Hashtable enumeration order is not fixed, so the order of form fields can
					// differ between runs; each value is cast to String.
					if(table != null && table.size() > 0) {
						Enumeration<String> keys = table.keys();
						while(keys.hasMoreElements()) {
							String k = keys.nextElement();
							if(StringUtils.equals(k,"command") ){
								command = (String)table.get(k);
							}		
							nameValuePair.add(new BasicNameValuePair(k,(String)table.get(k)));
						}
					}
					
					
					
					UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePair, "UTF-8");
					//vh 값 생성
					
					String op = keystorePwd+command+s_date;
					
					post.addHeader("vh", encryptSHA512(op));
					post.addHeader("dt", s_date);
					
					post.setEntity(ent);
					
					// Unlike the other branches, POST calls client.execute directly rather than
					// PooledHttpClient.execute.
					HttpResponse response = client.execute(post);
					HttpEntity entity = response.getEntity();
					processEntity(entity);
					break;
				}
	
				case PUT: {
					HttpPut put = new HttpPut(url);
	
					// data holds the command passed to put; StringEntity rejects null, so a null
					// command ends in the catch below as DID_ERROR.
					StringEntity ent = new StringEntity(data);
					put.setEntity(ent);
					
					HttpResponse response = PooledHttpClient.execute(client, put);
					HttpEntity entity = response.getEntity();
					processEntity(entity);
					break;
				}
	
				case DELETE: {
					HttpDelete del = new HttpDelete(url);
	
					HttpResponse response = PooledHttpClient.execute(client, del);
					HttpEntity entity = response.getEntity();
					processEntity(entity);
					break;
				}
	
				case MULTIPARTY: {
					HttpPost post = new HttpPost(url);
	
					MultipartEntity mulent = new MultipartEntity();
					// Written on the shared client params, so expect-continue stays disabled for
					// every later request on that client.
					client.getParams().setBooleanParameter(
							"http.protocol.expect-continue", false);
					if(table != null && table.size() > 0) {
							
						Enumeration<String> keys = table.keys();
						
						while (keys.hasMoreElements()) {
							String k = keys.nextElement();

							if (StringUtils.equals(k, "command")) {
								command = (String) table.get(k);
							}

							// A ByteArrayInputStream value becomes a stream part whose filename is
							// the key itself.
							if (table.get(k) instanceof ByteArrayInputStream) {
								mulent.addPart(k, new InputStreamBody(
										(ByteArrayInputStream) table.get(k), k));
							} else if (table.get(k) instanceof File) {
								File file = (File) table.get(k);
								mulent.addPart(k, new FileBody(file));
							} else if (table.get(k) instanceof LinkedList) {
								// The caller's list is drained by removeFirst and is empty
								// afterwards; each File is added as a separate part under the same
								// name k, and other element types are dropped.
								LinkedList files = (LinkedList) table.get(k);
								while (files.size() > 0) {
									Object obj = files.removeFirst();
									if (obj instanceof File) {
										File file = (File) obj;
										mulent.addPart(k, new FileBody(file));
									}
								}
							} else {
								// Any other value type fails this cast, and the request ends as
								// DID_ERROR.
								String value = (String) table.get(k);
								mulent.addPart(k, new StringBody(value, java.nio.charset.StandardCharsets.UTF_8));
							}
						}
					}
					
					String op = keystorePwd+command+s_date;
					post.addHeader("vh", encryptSHA512(op));
					post.addHeader("dt", s_date);
			
					post.setEntity(mulent);
					HttpResponse response = PooledHttpClient.execute(client, post);
					HttpEntity entity = response.getEntity();
					processEntity(entity);
					break;
				}
			}
		}
		catch(final Exception e) {
			
			// The exception object travels as Message.obj; the toast is posted to the UI thread
			// because run executes off it.
			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
			
			if(getContext() != null && getContext() instanceof Activity){
				((Activity)getContext()).runOnUiThread(new Runnable(){
					@Override
					public void run(){
						Utility.ToastEx((Activity)getContext(), R.string.alert_common_newworkerr, Toast.LENGTH_SHORT);
					}
				});
			}
		} finally {
		
			// Reached after success or failure alike, so ConnectionManager learns of completion
			// once per run that got past the null-url check.
			ConnectionManager.getInstance().didComplete(this);
			
			if(bHideLoadingController) {
				
			}else{
				if (context instanceof SuperActivity) {
					final SuperActivity superActivity = (SuperActivity) context;
					superActivity.runOnUiThread(new Runnable() {
						public void run() {
							superActivity.toggleLoadingOffScreen();
						}
					});
				} else if (context instanceof SuperMapActivity) {
					final SuperMapActivity superActivity = (SuperMapActivity) context;
					superActivity.runOnUiThread(new Runnable() {
						public void run() {
							superActivity.toggleLoadingOffScreen();
						}
					});
				} else if (context instanceof SuperYouTubeActivity) {
					final SuperYouTubeActivity superActivity = (SuperYouTubeActivity) context;
					superActivity.runOnUiThread(new Runnable() {
						public void run() {
							superActivity.toggleLoadingOffScreen();
						}
					});	
				}
			}
		}
	}
	
	/**
	 * The whole body is buffered first; an empty body is reported as DID_ERROR with the
	 * network_error text and no DID_SUCCEED follows.
	 */
	private void processEntity(HttpEntity entity) throws IllegalStateException, IOException {
		BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
		if (bufferedEntity.getContent() == null || (bufferedEntity.getContentLength() <= 0)) {
			handler.sendMessage(Message.obtain(handler, DID_ERROR, new Exception(this.context.getString(R.string.network_error))));
			return;
		}
		
		ByteArrayOutputStream os = null;
		BufferedInputStream is = null;
		Message message = null;
		try {
			byte[] buff = new byte[1024];
			int br = 0;
			is = new BufferedInputStream(bufferedEntity.getContent(), 512);
			os = new ByteArrayOutputStream(4096);
			
			// Copies the buffered body into memory; os.toString decodes it with the platform
			// default charset.
			while((br = is.read(buff)) > 0) {
				os.write(buff, 0, br);
			}
			
			message = Message.obtain(handler, DID_SUCCEED, os.toString());
		} catch (Exception e) {
			message = Message.obtain(handler, DID_ERROR, e.getMessage());
		} finally {
			if(is != null) {
				is.close();
			}
			if(os != null) {
				os.close();
			}
			try {
				if(bufferedEntity.getContent() != null) {
					bufferedEntity.getContent().close();
				}
			} catch (Exception e) {
			}
			
			// Sent from finally, so exactly one DID_SUCCEED or DID_ERROR follows a non-empty body,
			// provided closing the streams does not throw.
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Chooses a sample size from the byte length: under 5000 bytes decodes at full size, under
	 * 100000 halves width and height, larger bodies quarter them; e.g. a 50000-byte image decodes
	 * with inSampleSize 2.
	 */
	private void processBitmapEntity(HttpEntity entity) throws IOException {
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		if(bufHttpEntity.getContent() == null) {
			handler.sendMessage(Message.obtain(handler, DID_ERROR, null));
		} else {
			try {
				long imgSize = 0;
				if (bufHttpEntity.getContent() != null) {
					imgSize = bufHttpEntity.getContentLength();
				}
	
				Bitmap bitmap = null;
				if (imgSize < 5000) {
					
					bitmap = BitmapFactory.decodeStream(bufHttpEntity.getContent());
				} else {
					if (imgSize < 100000) {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inSampleSize = 2;
						// The Rect argument of decodeStream receives the image padding as output;
						// it does not crop the decode.
						bitmap = BitmapFactory.decodeStream(bufHttpEntity.getContent(),new Rect(0, 0, 460, 460), opt);
					} else {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inSampleSize = 4;
						bitmap = BitmapFactory.decodeStream(bufHttpEntity.getContent(), new Rect(0, 0, 460, 460), opt);
					}
				}
	
				handler.sendMessage(Message.obtain(handler, DID_SUCCEED, bitmap));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Parses an XML header string with HeaderHandler; returns null for null input or any parse
	 * failure, so callers must check before use.
	 */
	private XMLheader showXMLHeader(String xmlData) {
		if(xmlData == null) { 
			return null;
		}
		
		SAXParserFactory factory = null;
		SAXParser parser = null;
		try {
			factory = SAXParserFactory.newInstance();
			parser = factory.newSAXParser();
			
			HeaderHandler handler = new HeaderHandler();
			parser.parse(new ByteArrayInputStream(xmlData.getBytes()), handler);
			
			handler.getLheader();
			return handler.getLheader();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Same parse as showXMLHeader but returns just the opcode; null input, a parse failure or a
	 * missing header all give null.
	 */
	public String setPreParseHeader(String value) {
		if(value == null) { 
			return null;
		}
		
		SAXParserFactory factory = null;
		SAXParser parser = null;
		try {
			factory = SAXParserFactory.newInstance();
			parser = factory.newSAXParser();
			
			HeaderHandler handler = new HeaderHandler();
			parser.parse(new ByteArrayInputStream(value.getBytes()), handler);
			
			handler.getLheader();
			return handler.getLheader().getOpCode();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Blocks on the network and returns the decoded bitmap or null, so it must run off the main
	 * thread; type selects a thumbnail variant for 1 to 100 or a mid-size one for 101.
	 */
	public static Bitmap getImgHttp(Context context, String path, int type, int pos, boolean proxy) {
		if (path == null || 	"".equals(path)) {
			return null;
		}
		
		// images on the own server: pick the thumbnail / mid-size variant and swap the domain
		if (path.contains("imagehost.example")) {
			
			if (type > 0 && type <= 100 && !path.contains("_TH")) {
				
				try {
					// Inserts _TH before the last dot, e.g. a/b.jpg becomes a/b_TH.jpg; a path
					// with no dot makes substring throw, and the path is left unchanged.
					path = path.substring(0, path.lastIndexOf(".")) + "_TH"
							+ path.substring(path.lastIndexOf("."));
				} catch (Exception se) {
					se.printStackTrace();
				}
			} else {
				if (type == 101) {
					// replace changes every .jpg occurrence, not only the extension.
					path = path.replace(".jpg", "_MI.jpg");
				}
			}
			path = GConf.getChangingImageDomain(path);
		}

		DefaultHttpClient client = PooledHttpClient.getInstnce().getHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, GConf.HTTP_IMG_CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, GConf.HTTP_IMG_SO_TIMEOUT);
		
		HttpGet get = new HttpGet(path);
		
		Bitmap bitmap = null;
		try {
			HttpResponse response = PooledHttpClient.execute(client, get);
			
			// A non-200 status aborts the request so the pooled connection is released before
			// returning null.
			if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				get.abort();
				return null;
			}
			
			BufferedHttpEntity bufEntity = new BufferedHttpEntity(response.getEntity());
			if(bufEntity.getContent() == null) {
				return null;
			} else {
				long fileSize = bufEntity.getContentLength();
				long maxSize = Runtime.getRuntime().freeMemory();
				ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(memInfo);
				// The image is read only when the system is not in low-memory state and the body
				// is smaller than the current free heap; otherwise bitmap stays null.
				if(memInfo != null && !memInfo.lowMemory && fileSize < maxSize) {
					InputStream in = null;
					ByteArrayOutputStream os = null;
					try {
						in = new BufferedInputStream(bufEntity.getContent(), 512);
						os = new ByteArrayOutputStream(4096);
						
						byte[] buff = new byte[1024];
						int br = 0;
						while((br = in.read(buff)) != -1) {
							os.write(buff, 0, br);
						}
						
						byte[] b = os.toByteArray();
						os.close();
						os = null;
						
						synchronized (lockObject) {
							try {
								  
								BitmapFactory.Options bfo = new BitmapFactory.Options();
								
								bfo.inJustDecodeBounds = true;
								bfo.inPreferredConfig = GConf.BITMAP_CONFIG;
								bfo.inPreferQualityOverSpeed = GConf.BITMAP_PREFER_QUALITY;
								
								// read only the bounds first to pick a sample size
								BitmapFactory.decodeByteArray(b,0,b.length,bfo);
								{
									int nWidth = bfo.outWidth;
								    int nHeight = bfo.outHeight;
									// resize is the larger side over IMAGE_RESOLUTION_MAX; a value
									// of 1.5 gives sample size 2, 4 gives 2 to the power of
									// sqrt(4), that is 4, and 5 gives 2 to the power of
									// ceil(2.24), that is 8.
									double resize = Math.max(nWidth/(float)GConf.IMAGE_RESOLUTION_MAX,nHeight/(float)GConf.IMAGE_RESOLUTION_MAX);
								    
								    // downscale by a power of two when the image exceeds IMAGE_RESOLUTION_MAX
								    if (resize > 1) {
								    	int thumbsize = 1;
								    	if(resize < 2){
								    		thumbsize = 2;
								    	}else{
								    		thumbsize = (int)Math.pow(2,Math.ceil(Math.sqrt(resize)));
								    	}
								    	
								    	bfo.inSampleSize = thumbsize; 

								    	// Finally, we can set it to be able to load the image 
								    	bfo.inJustDecodeBounds = false;
								    	
								    	bitmap = BitmapFactory.decodeByteArray(b,0,b.length,bfo);	
								    }
								    else
								    {
								    	bfo.inJustDecodeBounds = false;
										bitmap = BitmapFactory.decodeByteArray(b,0,b.length,bfo);
								    }
								}
							} catch (Throwable le) {
								// Rethrown after clearing; an Error such as OutOfMemoryError
								// passes the Exception handlers below and leaves the method.
								bitmap = null;
								throw le;
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					} finally {
						if(in != null) {
							try { in.close(); } catch(Exception e) {} finally { in = null; }
						}
						if(os != null) {
							try { os.close(); } catch(Exception e) {} finally { os = null; }
						}
					}
				}
			}
			
		}catch(Exception e) {
			if(proxy){
				setProxyServerConnectLimit(e.getMessage());
			}
			// Aborting frees the pooled connection before the null return.
			get.abort();
			return null;
		}
		
		return bitmap;
	}
	
	/**
	 * Returns true only while the counter is at most 5 and a proxy is configured with a host
	 * longer than 10 characters and a positive port.
	 */
	public static boolean setProxyServerConnectLimit(String exceptionMessage){
		
		if(PROXY_CON_ERRCNT <= PROXY_CONN_MAX ){
			return GConf.PROXY_HOST != null && GConf.PROXY_HOST.length() > 10 && GConf.PROXY_PORT > 0;
		} else {
			return false;
		}
	}
	
	/**
	 * With the flag set, a counter of 5 still returns true and 6 returns false.
	 */
	public static boolean isProxyAble(boolean blnSteus){
		if(!blnSteus){
			return false;
		}
		
		if(PROXY_CON_ERRCNT > PROXY_CONN_MAX){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns 128 lowercase hex characters, or null when SHA-512 is unavailable; str.getBytes uses
	 * the platform default charset, so the server must hash the same bytes.
	 */
	public String encryptSHA512(String str) {
		  MessageDigest sh = null;
		  try {
		    sh = MessageDigest.getInstance("SHA-512");
		  } catch (NoSuchAlgorithmException e) {
		     e.printStackTrace();
		     return null;
		  }
		  
		  sh.update(str.getBytes());
		  byte byteData[] = sh.digest();
		  StringBuffer sb = new StringBuffer();
		  for (int i = 0; i < byteData.length; i++) {
			  
			  // toHexString of a negative byte sign-extends, e.g. -1 gives ffffffff; the padding
			  // and last-two-character substring turn it into ff, and 10 into 0a.
			  String tmp = Integer.toHexString(byteData[i]);
		      while(tmp.length() < 2) {
		    	  tmp = "0"+tmp;
		      }
		      sb.append(tmp.substring(tmp.length()-2));
		  }
		  
		  return sb.toString();
		 
		}
}
