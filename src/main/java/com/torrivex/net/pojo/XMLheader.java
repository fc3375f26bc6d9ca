/*
 * Holds the fields of a response's header element and the client's own header values as plain
 * strings, filled either one by one through the setters or by `pasingHeader` as a SAX handler
 * reports each child element. Callers then read the outcome through the three result checks. The
 * two proxy elements do more than store a value: they also write the shared static
 * `GConf.PROXY_PORT` and `GConf.PROXY_HOST`. Parsing any header therefore changes proxy settings
 * for the whole process.
 */
package com.torrivex.net.pojo;

import com.torrivex.conf.GConf;
import com.torrivex.utility.StringUtils;

public class XMLheader {

    public XMLheader() {
    }

    /**
     * Result-code values compared against the trimmed `strResultCode` by `isResultCodeSecret` and
     * `isResultCodeSuccess`.
     */
    public static final String HTTP_CODE_SECRET = "0003";
    public static final String HTTP_CODE_SUCCESS = "0000";

    /**
     * Every field starts as "" but the setters store whatever they are given, including null,
     * which is why the result checks guard against null.
     */
    private String strOpCode = "";
    private String strMyPosX = "";
    private String strMyPosY = "";
    private String strPhoneNumber = "";
    private String strUserNo = "";
    private String strResult = "";
    private String strResultCode = "";
    private String strMessage = "";
    private String proxyserverport = "";
    private String proxyserverurl = "";

    public String getProxyserverurl() {
        return proxyserverurl;
    }
    public void setProxyserverurl(String proxyserverurl) {
        this.proxyserverurl = proxyserverurl;
    }
    public String getProxyserverport() {
        return proxyserverport;
    }
    public void setProxyserverport(String proxyserverport) {
        this.proxyserverport = proxyserverport;
    }

    public void setOpCode(String strOpCode) {
        this.strOpCode = strOpCode;
    }

    public void setPosX(String strMyPosX) {
        this.strMyPosX = strMyPosX;
    }

    public void setPosY(String strMyPosY) {
        this.strMyPosY = strMyPosY;
    }

    public void setPhoneNumber(String strPhoneNumber) {
        this.strPhoneNumber = strPhoneNumber;
    }

    public void setUserNo(String strUserNo) {
        this.strUserNo = strUserNo;
    }

    public void setResult(String strResult) {
        this.strResult = strResult;
    }

    public void setResultCode(String strResultCode) {
        this.strResultCode = strResultCode;
    }

    public void setMessage(String strMessage) {
        this.strMessage = strMessage;
    }

    /**
     * Overwrites all eight non-proxy fields in one call. The proxy URL and port keep their current
     * values.
     */
    public void setData(String strOpCode, String strMyPosX, String strMyPosY, String strPhoneNumber,
            String strUserNo, String strResult, String strResultCode, String strMessage) {
        this.strOpCode = strOpCode;
        this.strMyPosX = strMyPosX;
        this.strMyPosY = strMyPosY;
        this.strPhoneNumber = strPhoneNumber;
        this.strUserNo = strUserNo;
        this.strResult = strResult;
        this.strResultCode = strResultCode;
        this.strMessage = strMessage;
    }

    /**
     * Returns false for a null code rather than throwing. Surrounding whitespace is ignored, so "
     * 0003 " counts as a match.
     */
    public boolean isResultCodeSecret() {
    	if(getResultCode()==null) return false;
        return getResultCode().trim().equals(HTTP_CODE_SECRET);
    }

    public boolean isResultCodeSuccess() {
    	if(getResultCode()==null) return false;
        return getResultCode().trim().equals(HTTP_CODE_SUCCESS);
    }

    /**
     * Tests `strResult`, not `strResultCode`, against the same literal as `HTTP_CODE_SUCCESS`. A
     * header can therefore pass one success check and fail the other.
     */
    public boolean isResultSuccess() {
    	if(getResult()==null) return false;
        return getResult().trim().equals("0000");
    }


    /*
     * getter
     */
    public String getOpCode() {
        return strOpCode;
    }

    public String getPosX() {
        return strMyPosX;
    }

    public String getPosY() {
        return strMyPosY;
    }

    public String getPhoneNumber() {
        return strPhoneNumber;
    }

    public String getUserNo() {
        return strUserNo;
    }

    public String getResult() {
        return strResult;
    }

    public String getResultCode() {
        return strResultCode;
    }

    public String getMessage() {
    	// Unlike the other getters, this one returns the literal "" whenever `StringUtils.isEmpty`
    	// accepts the stored message.
    	if(StringUtils.isEmpty(strMessage)) return "";
        return strMessage;
    }

    /**
     * Maps a header child element's name, compared case-insensitively, to its setter. Names that
     * match no branch are ignored without error. For example, ("ResultCode", "0000") makes
     * `isResultCodeSuccess` true.
     */
    public void pasingHeader(String localName, String value)
    {
    	if(localName.equalsIgnoreCase("opcode"))
        {
        	setOpCode(value);
        }
        else if(localName.equalsIgnoreCase("myposx"))
        {
            setPosX(value);
        }
        else if(localName.equalsIgnoreCase("myposy"))
        {
            setPosY(value);
        }
        else if(localName.equalsIgnoreCase("phnum"))
        {
            setPhoneNumber(value);
        }
        else if(localName.equalsIgnoreCase("userno"))
        {
            setUserNo(value);
        }
        else if(localName.equalsIgnoreCase("result"))
        {
            setResult(value);
        }
        else if(localName.equalsIgnoreCase("resultcode"))
        {
            setResultCode(value);
        }
        else if(localName.equalsIgnoreCase("msg"))
        {
            setMessage(value);
        }
        else if(localName.equalsIgnoreCase("proxyserverport"))
        {
        	// Only an exact "" takes the default branch. The handlers pass trimmed text, so an
        	// all-blank element also lands here.
        	if("".equals(value)) {
        		// The stored `proxyserverport` field is left unchanged on this path; only the
        		// global port is reset to a fixed default.
        		GConf.PROXY_PORT = 3228;
        	}
            else {
	        	setProxyserverport(value);
	        	// A non-numeric value makes `parseInt` throw `NumberFormatException`. The field is
	        	// already set by then, but `GConf.PROXY_PORT` keeps its previous value.
	        	GConf.PROXY_PORT = Integer.parseInt(value);
            }
        }
        else if(localName.equalsIgnoreCase("proxyserverurl"))
        {
        	// An empty URL resets the global host to a fixed default and leaves the stored
        	// `proxyserverurl` field unchanged.
        	if("".equals(value)) {
        		GConf.PROXY_HOST = null;
        		GConf.PROXY_HOST = "http://proxy.example/";
        	}
            else {
	        	setProxyserverurl(value);
	        	GConf.PROXY_HOST = value;
            }
        }
	}
}
