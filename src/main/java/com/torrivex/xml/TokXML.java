package com.torrivex.xml;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.torrivex.conf.GConf;
import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.utility.PhoneNumberHelper;
import com.torrivex.utility.StringUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.helpers.AttributesImpl;
import org.xmlpull.v1.XmlSerializer;

/**
 * XML 생성 담당
 *
 */
public class TokXML {

	/**
	 * Created eagerly, so the null check in getInstance never passes in practice.
	 */
	private static TokXML instance = new TokXML();;
	
	//시리얼라이저 객체
	XmlSerializer serializer = null;
	static Context mContext;
	
	String userno = null;
	String myposx = null;
	String myposy = null;
	String phnum  = null;   //전화번호
	String phkey  = null;   //단말 키

	String opcode    = null;
	String result    = null;
	String resultCode= null;
	String msg       = null;
	String modelname = null;
	String networkName = null;

	public final static  String DEFAULT_NULL  = "0000";
	public final static  String TALKCMD_STR_CMD = "command";
	public final static  String USERNO_DEFAULT= "0000";            //유저가 입력하지 않은 경우 디폴트로 보내주기위한 스트링값

	private TokXML() {
	}
	
	/**
	 * 싱글톤 팩토리 메소드 
	 * @param c
	 * @return
	 */
	public synchronized static TokXML getInstance(Context c) {
		if(instance == null) {
			
			synchronized (TokXML.class) {
				instance = new TokXML();
			}
		}
		initialize(c);
		return instance;
	}
	
	/**
	 * 핸드폰 번호, 모델명, 모델키값(IMEI번호) 설정
	 * @param c
	 */
	private static void initialize(Context c) {
		// Compares by reference, so each new Activity context repeats the whole lookup.
		if(mContext == null || c != mContext) {
			mContext = c;
			
			//UserNO 설정
			SharedPreferences pref =  mContext.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			String userno          =  pref.getString("settings.userno", "");
			instance.setUserno( userno );
			
			
			TelephonyManager 		tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Without a telephony service the phone number is not set and stays as it was.
			if(tm == null){
			    instance.setModelname( TokXML.DEFAULT_NULL );
			    instance.setPhkey( TokXML.DEFAULT_NULL );
			    instance.setNetworkName( TokXML.DEFAULT_NULL );
			    
				return;
			}
			
			String 		 strNetworkName = tm.getNetworkOperatorName();
			
			String phone     = PhoneNumberHelper.getPhoneNumber( mContext );
			
			
			String strModelName = Build.MODEL;
			if(strModelName!=null)instance.setModelname( strModelName );
			
			//전화번호 설정하기
			if(phone!=null)instance.setPhnum( phone );
			
			//핸드폰 키
			try{				
				// getDeviceId can throw where permission is missing; the catch then uses
				// ANDROID_ID the same way as the null path.
				String strDeviceID = tm.getDeviceId();
				if(strDeviceID != null) {
				    instance.setPhkey( strDeviceID );
				} else {
					String androidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
					if(StringUtils.isNotEmpty(androidID)){
						instance.setPhkey( androidID );
					}else {
						instance.setPhkey(TokXML.DEFAULT_NULL);
					}
					
				}
			}catch(Exception e){
				String androidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				if(StringUtils.isNotEmpty(androidID)){
					instance.setPhkey( androidID );
				}else {
					instance.setPhkey(TokXML.DEFAULT_NULL);
				}
			}
			
			//networkName
			if(strNetworkName!=null)instance.setNetworkName( strNetworkName );
			
			
		}
	}
	

	/**
	 * In debug builds a new nanoTime string is returned on each call, so the key differs in every
	 * request.
	 */
	public String getPhkey() {
		if(GConf._DEBUG_ACTIVITY_){
			return Long.toString(System.nanoTime());
		}else{
			return phkey;
		}
	}

	public void setPhkey(String phkey) {
		if(GConf._DEBUG_ACTIVITY_){
			this.phkey = Long.toString(System.nanoTime());
		}else{
			this.phkey = phkey;
		}
	}

	/**
	 * @return the networkName
	 */
	public String getNetworkName() {
		return networkName;
	}

	/**
	 * @param networkName the networkName to set
	 */
	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}

	/**
	 * @return the opcode
	 */
	public String getOpcode() {
		return opcode;
	}

	/**
	 * @param opcode the opcode to set
	 */
	public void setOpcode(String opcode) {
		this.opcode = opcode;
	}

	/**
	 * @return the modelname
	 */
	public String getModelname() {
		return modelname;
	}

	/**
	 * @param modelname the modelname to set
	 */
	public void setModelname(String modelname) {
		this.modelname = modelname;
	}

	/**
	 * @return the serializer
	 */
	public XmlSerializer getSerializer() {
		return serializer;
	}

	/**
	 * @param serializer the serializer to set
	 */
	public void setSerializer(XmlSerializer serializer) {
		this.serializer = serializer;
	}

	/**
	 * @return the m_Context
	 */
	public static Context getmContext() {
		return mContext;
	}

	/**
	 * @param m_Context the m_Context to set
	 */
	public static void setmContext(Context m_Context) {
		TokXML.mContext = m_Context;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * @return the resultCode
	 */
	public String getResultCode() {
		return resultCode;
	}

	/**
	 * @param resultCode the resultCode to set
	 */
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @return the phnum
	 */
	public String getPhnum() {
		return phnum;
	}

	/**
	 * @param phnum the phnum to set
	 */
	public void setPhnum(String phnum) {
		this.phnum = phnum;
	}


	/**
	 * XmlSerializer set 함수
	 * @param serializer
	 */
	public void setXmlSerializer(XmlSerializer serializer) {
		this.serializer = serializer;
	}
	
	

	/**
	 * command 한번 만! 함수
	 * @param serializer
	 * @return
	 */
	public XmlSerializer startCommandHB(XmlSerializer serializer) throws Exception {
		// Opens the document with the root "command" tag; endCommandHB must close it with the same
		// name.
		serializer.startDocument("UTF-8", true);
	    serializer.startTag("", TALKCMD_STR_CMD);

		return serializer;
	}
	
	/**
	 * command 끝을 만들어주는 함수
	 * @param serializer
	 * @return
	 */
	public XmlSerializer endCommandHB(XmlSerializer serializer) throws Exception {
		serializer.endTag("","command");
		serializer.endDocument();

		return serializer;
	}	
	
	public XmlSerializer makeHeaderXML(XmlSerializer serializer,	String opcode){
		
		try {
			// The null codeDesc is written as "0000".
			makeHeaderXML(serializer, opcode, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return serializer;
	}
	//헤더 태그 만들기(opcode 는 필수)
	public XmlSerializer makeHeaderXML(XmlSerializer serializer,	String opcode, String codeDesc){
		
		//opcode 가 변경 될수 있으므로 변경시켜준다.
		if(opcode!=null) setOpcode(opcode);
		else if((opcode==null) && getOpcode()  == null) return null;

	    // Any error mid-header is rethrown unchecked, since the header may be partly written and
	    // left open.
	    try {
	    	
	        serializer.startTag("", "header");
	        
	        makeHeaderChild(serializer, "opcode"  , (getOpcode()!=null)? getOpcode() : "0000");       
	        makeHeaderChild(serializer, "codeDesc", (codeDesc != null )?codeDesc:"0000");      

			//나머지 필드 encryption 
			makeEncryptedHeaderXml(serializer);
			
	        makeHeaderChild(serializer, "result"    , "0000");      
	        makeHeaderChild(serializer, "resultCode", "0000");      
	        makeHeaderChild(serializer, "msg"       , "0000");      
	        
	        //uno가 없는경우!
	        makeHeaderChild(serializer, "userno", (getUserno()!=null)? getUserno() : "0000" );
	        makeHeaderChild(serializer, "modelname", (getModelname()!=null)? getModelname() : "0000"  );
	        makeHeaderChild(serializer, "networkName", (getNetworkName()!=null)? getNetworkName() : "0000"  );
	        // Every header carries fixed values for result, resultCode, msg, version and os.
	        makeHeaderChild(serializer, "version", "1287"    );
	        makeHeaderChild(serializer, "os"     , "android");

	        serializer.endTag("", "header");
	        
	    } catch (Exception e) {
	    	throw new RuntimeException(e);
	    }
	    
	    return serializer;
	}
	
	
	/**
	 * body 태그 오픈하고, 작성하는 함수 
	 * @param serializer
	 * @param tagValueArrays
	 * @return
	 */
	public XmlSerializer openBodyTagAndWrite(XmlSerializer serializer, Hashtable<String, String> tagValueArrays ){
		
	    try {

	    	serializer.startTag("", "body");
	    	
	    	// Hashtable key order is not the insertion order, so body tags come out in no fixed
	    	// order.
	    	if(tagValueArrays != null && tagValueArrays.size() >0 ){
				
				Enumeration<String> e = tagValueArrays.keys();
				while( e.hasMoreElements() ) {
					String tagKey = e.nextElement();
					String valueKey     = tagValueArrays.get(tagKey);
					
					//해당하는 태그가 암호화가 필요한 경우 
					if ( encryptionProcessingIsRequiredFindAndTagShouldBeEncrypted(serializer, tagKey, valueKey)) {
						
					}
					else {
						makeHeaderChild(serializer, tagKey, valueKey);
					}
					
				}    	
	    	}

	    
	    } catch (Exception e) {
			e.printStackTrace();
			
	    }
		return serializer;
	}
	
	
	//바디 만들기(tag[] ), 업무별로 달라서 태그 필드에 대한것을 구분 지어 놓은 배열을 사용한다.
	public XmlSerializer makeBodyXML(	XmlSerializer serializer, Hashtable<String, String> tagValueArrays ){
	    try {
	    	openBodyTagAndWrite(serializer, tagValueArrays);
	    	serializer.endTag("", "body");
	    } catch (Exception e) {
			e.printStackTrace();
	    }
		return serializer;
	}	
	
	
	/**
	 * 암호화가 필요한 태그가 있는지 확인한다. yes 일 경우 -> 암호화한다. 
	 * @param serializer
	 * @param tagKey
	 * @param valueKey
	 * @return
	 * @throws Exception
	 */
	public boolean encryptionProcessingIsRequiredFindAndTagShouldBeEncrypted(XmlSerializer serializer, String tagKey, String valueKey ) throws Exception{
		
		final String opcode = getOpcode();
		
		// Empty or null values are never encrypted and fall back to a plain tag.
		if( (opcode!=null && opcode.length()>0) && ( valueKey != null && valueKey.length()>0 && tagKey!=null && tagKey.length()>0 )  ){
			
			//암호화가 필요한 opcode 인 경우에 CDATA 형식으로 변경해야한다.
			final String[] tempEncryptedList = getEncryptedBodyTags( opcode );
			if ( tempEncryptedList != null ) {
			    
				CryptoKeyFactory fcs = CryptoKeyFactory.getInstance();
				// The SEED key is fetched for every tag in the body, whether or not the tag is in
				// the list.
				SEEDCrypto seed      = new SEEDCrypto( fcs.getEncryptedKey(mContext, "seed_key") );
				
				//전체적용으로 파서가 해당 태그의 컨탠츠를 디코딩 할수 있도록 TAG 속성에 암호화 여부를 표시해 둡니다.
				AttributesImpl attr = new AttributesImpl();
				// sec="1" marks the content as SEED-encrypted and Base64-encoded, so the reader
				// knows to decode it.
				attr.addAttribute("", "", "sec", "CDATA", "1");
				
				for (String eachTags : tempEncryptedList ) {
					if ( eachTags.equals(tagKey) == true ) {
						
						// getBytes uses the platform's default charset, so the encrypted bytes
						// depend on that charset.
						byte[] 	tempExData  = valueKey.getBytes();
						byte[] 	encryptData = seed.encryption(tempExData);
						//시드가 암호화된 데이터를 base64 인코딩 한 바이트를 스트링으로 변환
						String 	base64str = new String( Base64.encode(encryptData, Base64.DEFAULT), "utf-8");
						
						makeChildTag(serializer, attr, tagKey, base64str); //암호화 된 xml 추가한다.
						return true;
					}
				}
			    
			    
			}			
		}

		return false;
	}
	
	/**
	 * Opcode가 해당 opcode에 해당하는 body에 할당된 값 들중 암호화가 필요한 필드값 key를 반환 한다. ( 민감정보 필드값을 반환한다. ) 
	 * 없을 시 null을 반환한다.
	 * @param opcode
	 * @return
	 */
	public String[] getEncryptedBodyTags(final String opcode){
		
		// Lists tag names, per opcode, whose values are sent encrypted; opcodes not listed get
		// null and are sent in plain text.
		if ( opcode.equals( "00031000" ) || opcode.equals( "00030047" ) ) {
			return new String[]{"id", "password"};
		}
		else if ( opcode.equals( "00033004" ) ) {
			return new String[]{"id", "pass", "newpass"};
		}
		else if ( opcode.equals( "00031005" ) ) {
			return new String[]{"id", "email", "userphonenum", "authuserphonenum" };
		}
		else if ( opcode.equals( "00031002" ) ) {
			return new String[]{"id", "email", "userphonenum", "password", "authuserphonenum" };
		}
		else if ( opcode.equals( "00033007" ) ) {
			return new String[]{"id", "pw" };
		}
		else if ( opcode.equals( "00031004" ) ) {
			return new String[]{"userphonenum"};
		}
		else if ( opcode.equals( "00031021" ) ) {
			return new String[]{"currentemail", "newemail" };
		}
		else if ( opcode.equals( "00031022" ) ) {
			return new String[]{"currentphonenum", "newphonenum", "authuserphonenum" };
		}
		else if ( opcode.equals( "00031003" ) || opcode.equals( "00030045" ) || opcode.equals( "00030052" ) ) {
			return new String[]{"id", "email"};
		}
		else if ( opcode.equals( "00031007" ) || opcode.equals( "00030049" ) ) {
			return new String[]{"id", "userphonenum"};
		}
		else if ( opcode.equals( "00031009" ) ) {
			return new String[]{"authuserphonenum"};
		}
		else if ( opcode.equals( "00031010" ) ) {
			return new String[]{"authuserphonenum"};
		}
		//로케이션 업데이트 
		else if ( opcode.equals( "00001051" ) || opcode.equals( "00001052" ) ||
				  opcode.equals( "00080001" ) || opcode.equals( "00080003" ) ||
				  opcode.equals( "00080004" ) || opcode.equals( "00080007" ) ||
				  opcode.equals( "00080010" ) || opcode.equals( "00080011" ) ||
				  opcode.equals( "00001014" ) || opcode.equals( "00001016" ) ) {
			return new String[]{"reposx", "reposy"};
		}
		else if ( opcode.equals( "00001003" ) ) {
			return new String[]{"tomemid" };
		}
		else if ( opcode.equals( "00021023" ) ) {
			return new String[]{"userid" };
		}
		else if ( opcode.equals( "00030023" ) || 
				  opcode.equals( "00030024" ) || 
				  opcode.equals( "00030025" ) ||
				  opcode.equals( "00030026" )) {
			return new String[]{"searchid" };
		}
		else if ( opcode.equals( "00031006" ) ) {
			return new String[]{"id"};
		}
		else {
			return null;
		}
		
	}	
	
	/**
	 * HEADER 를 암호화해서 만드는 함수
	 * @param serializer
	 */
	public void makeEncryptedHeaderXml(XmlSerializer serializer ) throws Exception {
		// Writes sdkey (the RSA-wrapped SEED key) first, then the encrypted position, phone number
		// and device key.
		CryptoKeyFactory fcs = CryptoKeyFactory.getInstance();
		
		//RSA 로 암호화해서 Base64 인코딩 했던 시드키를 문자열로 갖고온다
		String      strRsaSeedKeyBase64Enc = fcs.getSeedKeyIsEncryptedWithRsaInBase64( mContext );
		//전송하고자하는 내용을 시드 암호객체에 맞추어 액세스 할수 있도록 생성합니다.
		SEEDCrypto  seed = new SEEDCrypto( fcs.getEncryptedKey(mContext, "seed_key" ) );
		AttributesImpl attr = new AttributesImpl();
		attr.addAttribute("", "", "sec", "CDATA", "1");
		
		byte[]       tempExData = null;
		byte[]       encryptData= null;

		//해당 문자열은 CDATA 블럭으로 들어간다
		makeHeaderChildCDATA(serializer, "sdkey", strRsaSeedKeyBase64Enc );
		
        // A missing position is encrypted as "0000", not left empty.
        tempExData = ((getMyposx()!=null)		?getMyposx():TokXML.DEFAULT_NULL).getBytes();
		encryptData= seed.encryption( tempExData );
		makeChildTag(serializer, attr, "myposx", new String( Base64.encode(encryptData, Base64.DEFAULT ), "utf-8") ); // 해더에서 암호화 할것 
        tempExData = ((getMyposy()!=null)		    ?getMyposy():TokXML.DEFAULT_NULL).getBytes();
		encryptData= seed.encryption( tempExData );
		makeChildTag(serializer, attr, "myposy", new String( Base64.encode(encryptData, Base64.DEFAULT ), "utf-8") ); // 해더에서 암호화 할것
		// An empty phone number or device key is written as a plain empty tag with no sec
		// attribute.
		if( phnum==null || phnum.length()<=0 ){
			makeHeaderChild(serializer, "phnum", "");
		}else{
		    tempExData = ((phnum!=null&&phnum.length()>0)?phnum:"").getBytes();
			encryptData= seed.encryption( tempExData );
			makeChildTag(serializer, attr, "phnum", new String( Base64.encode(encryptData, Base64.DEFAULT ), "utf-8") ); // 해더에서 암호화 할것
		}
		if( phkey ==null || phkey.length()<=0 ){
			makeHeaderChild(serializer, "phkey", "");
		}else{
		    tempExData = ((phkey!=null&&phkey.length()>0)?phkey:"").getBytes();
			encryptData= seed.encryption( tempExData );
			makeChildTag(serializer, attr, "phkey", new String( Base64.encode(encryptData, Base64.DEFAULT ), "utf-8") ); // 해더에서 암호화 할것
		}
		
		

	}
	
	/**
	 * 태그 값과, data를 set 해준다.
	 * @param serializer
	 * @param tagName
	 * @param data
	 */
	public XmlSerializer makeHeaderChild(XmlSerializer serializer, final String tagName, final String data) throws Exception {
        serializer.startTag("", tagName);
        serializer.text(data);
        serializer.endTag("", tagName);
        
        return serializer;
    }	
	
	/**
	 * <![CDATA[ ]]> 이 포함되어있는 xml 생성하게 하는 함수
	 * @param serializer
	 * @param tagName
	 * @param data
	 */
	public void makeHeaderChildCDATA(XmlSerializer serializer, final String tagName, final String data) throws Exception {
        serializer.startTag("", tagName);
        serializer.cdsect(data);
        serializer.endTag("", tagName);
    }
	
	/**
	 * 매개변수는 어트리뷰트 배열, 태그, 태그에 들어갈 값
	 * @param serializer
	 * @param attr
	 * @param tagValue
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public static XmlSerializer makeChildTag(XmlSerializer serializer, AttributesImpl attr, String tagValue, String str) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", tagValue);

		for (int i = 0; i < attr.getLength(); i++) {
			// Always reads attribute 0's value; right only while attr has one attribute, as every
			// caller here uses.
			serializer.attribute("", attr.getQName(i), attr.getValue(0));
		}
		
		serializer.cdsect(str);
		
		serializer.endTag("", tagValue);
		
		return serializer;
	}
	
	/**
	 * userno set, get 함수
	 * @param userno
	 */
	public String getUserno() {
		// Reads from preferences on every call, so the value set by setUserno is overwritten here.
		SharedPreferences pref =  mContext.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		String userno          =  pref.getString("settings.userno", "");
		this.userno = userno;
		
		if(this.userno == null || "".equals(this.userno) || this.userno.length()<1){
			this.userno = TokXML.USERNO_DEFAULT;
		}
		
		return this.userno;
	}	
	public void setUserno(String strValue) {
		this.userno = strValue; 
	}

	
	/**
	 * myposx set, get 함수
	 * @return
	 */
	public String getMyposx() {
		return myposx;
	}
	public void setMyposx(String myposx) {
		this.myposx = myposx;
	}

	/**
	 * myposy set , get 함수
	 * @return
	 */
	public String getMyposy() {
		return myposy;
	}
	public void setMyposy(String myposy) {
		this.myposy = myposy;
	}
	
	public boolean isLoginCheck(){
	    // Unset userno becomes USERNO_DEFAULT, equal to DEFAULT_NULL, so this is false until a
	    // user number is stored.
	    return getUserno() != null && !(getUserno().equals(DEFAULT_NULL));
	}
    
}
