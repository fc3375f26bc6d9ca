/*
 * Builds a list of BlogComment objects from a SAX event stream, plus two list-wide values: a reply
 * count and a paging key. Nothing is recorded until a body element starts. From then on, each end
 * tag's trimmed text is routed by its local name, compared ignoring case. A friendarr or list
 * start tag opens a new BlogComment that the following end tags fill, and the matching end tag
 * appends it to the list. The id and tomemid values are decrypted with seedCrypto when the
 * inherited m_bIsEncrypted flag is set.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.BlogComment;
import com.torrivex.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 블로그 댓글 목록을 파싱한다.
 */
public class BlogCommentHandler extends ExtendedDefaultHandler {

    /**
     * A single buffer for the whole document, created in startDocument and emptied at each end
     * tag. It is not reset at start tags, so any text since the previous end tag counts toward the
     * next end tag's value.
     */
    private StringBuilder builder;
    private List<BlogComment> list = new ArrayList<BlogComment>();
    /**
     * Record being filled at the moment. It is replaced at each friendarr or list start tag and
     * added to list when that tag ends.
     */
    private BlogComment commentData = null;
    /**
     * Set when a body element starts and never cleared. End tags before body are skipped, and
     * every end tag after it is handled.
     */
    private boolean statusBody = false;
    /**
     * Taken from the newrepplecnt tag. It stays at "0" if that tag never appears.
     */
    private String replyCount = "0";
    /**
     * Taken from the nextKey tag. It stays empty if that tag never appears.
     */
    private String nextkey = "";
    private SEEDCrypto seedCrypto = null;

    /**
     * Looks up the key stored under seed_key for the given context and builds the seedCrypto used
     * for id and tomemid.
     */
    public BlogCommentHandler(Context context) {
        CryptoKeyFactory keyFactory = CryptoKeyFactory.getInstance();
        byte[] seedKey = keyFactory.getEncryptedKey(context, "seed_key");

        seedCrypto = new SEEDCrypto(seedKey);
    }

    public List<BlogComment> getList() {
        return list;
    }


    public String getReplyCount() {
        return replyCount;
    }



    public String getNextkey() {
        return nextkey;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        builder = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equalsIgnoreCase("body")) {
            statusBody = true;
        } else if (localName.equalsIgnoreCase("friendarr") || localName.equalsIgnoreCase("list")){
            commentData = new BlogComment();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (statusBody) {
            String element = "";
            // Trimmed text that StringUtils.isEmpty reports as empty is stored as an empty string.
            // Anything else is stored trimmed.
            if(StringUtils.isEmpty(builder.toString().trim())){
            	element = "";
            }else{
            	element = builder.toString().trim();
            }
            if (localName.equalsIgnoreCase("key")) {
                commentData.setKey(element);
            } else if (localName.equalsIgnoreCase("reppletype")) {
                commentData.setReppletype(element);
            } else if (localName.equalsIgnoreCase("newrepplecnt")) {
                // newrepplecnt and nextKey describe the whole reply, so they go to handler fields
                // rather than to the current record.
                replyCount = element;
            } else if (localName.equalsIgnoreCase("id")) {

            	String userID = element;

                // Decryption runs only for non-empty text. The text is turned into UTF-8 bytes,
                // Base64-decoded, passed to seedCrypto.decryption, and the result is read back as
                // UTF-8. If any step throws, userID still holds the undecoded text, so the record
                // gets the raw value rather than nothing.
                if(m_bIsEncrypted && userID != null){
                    try{
                        if(userID.length() > 0){
                            byte[] encrypted = userID.getBytes("utf-8");
                            encrypted = Base64.decode(encrypted, Base64.DEFAULT);

                            byte[] normal  = seedCrypto.decryption(encrypted);
                            userID = new String(normal, "utf-8");
                        }
                    }
                    catch(Exception e){}
                }

                commentData.setId(userID);
            } else if (localName.equalsIgnoreCase("reppleuserno")) {
                commentData.setReppleuserno(element);
            } else if (localName.equalsIgnoreCase("photourl")) {
                commentData.setPhotourl(element);
            } else if (localName.equalsIgnoreCase("msg")) {
                commentData.setMsg(element);
            } else if (localName.equalsIgnoreCase("alert")) {
                commentData.setAlert(element);
            } else if (localName.equalsIgnoreCase("sex")) {
                commentData.setSex(element);
            } else if (localName.equalsIgnoreCase("connect")) {
                commentData.setConnect(element);
            } else if (localName.equalsIgnoreCase("age")) {
                commentData.setAge(element);
            } else if (localName.equalsIgnoreCase("area")) {
            	commentData.setArea(element);
            } else if (localName.equalsIgnoreCase("talkindexkey")) {
                commentData.setTalkindexkey(element);
            } else if (localName.equalsIgnoreCase("reppletime")) {
                commentData.setReppletime(element);
            } else if (localName.equalsIgnoreCase("read")) {
                commentData.setRead(element);
            } else if (localName.equalsIgnoreCase("nextKey")) {
                nextkey = element;
            } else if (localName.equalsIgnoreCase("ripimgurl")) {
                commentData.setRipimgurl(element);
            } else if (localName.equalsIgnoreCase("ripvoice")) {
                commentData.setRipvoice(element);
            } else if (localName.equalsIgnoreCase("riptype")) {
                commentData.setRiptype(element);
            } else if (localName.equalsIgnoreCase("tomemno")) {
                commentData.setTomemno(element);
            } else if (localName.equalsIgnoreCase("tomemid")) {

            	String tomemid = element;

                // Uses the same steps as the id branch. On failure, the raw tomemid text is kept
                // and stored.
                if(m_bIsEncrypted && tomemid != null){
                    try{
                        if(tomemid.length() > 0){
                            byte[] encrypted = tomemid.getBytes("utf-8");
                            encrypted = Base64.decode(encrypted, Base64.DEFAULT);

                            byte[] normal  = seedCrypto.decryption(encrypted);
                            tomemid = new String(normal, "utf-8");
                        }
                    }
                    catch(Exception e){}
                }

                commentData.setTomemid(tomemid);
            } else if (localName.equalsIgnoreCase("starcnt")) {
                commentData.setStarCnt(element);
            } else if (localName.equalsIgnoreCase("restarcnt")) {
                commentData.setReStarCnt(element);
            } else if (localName.equalsIgnoreCase("tagtop")) {
                commentData.setTagtop(element);
            } else if (localName.equalsIgnoreCase("tockmemno")) {
                commentData.setTalkUserNo(element);
            } else if (localName.equalsIgnoreCase("fontcolor")) {
                commentData.setFontColor(element);
            } else if (localName.equalsIgnoreCase("home_yn")) {
                commentData.setHome_yn(element);
            } else if (localName.equalsIgnoreCase("tohomeyn")) {
                commentData.setTohomeyn(element);
            } else if (localName.equalsIgnoreCase("publicyn")) {
                commentData.setPublicyn(element);
            } else if (localName.equalsIgnoreCase("selftockno")) {
                commentData.setSelftockno(element);
            } else if (localName.equalsIgnoreCase("tocktype")) {
                commentData.setTocktype(element);
            } else if (localName.equalsIgnoreCase("friendarr") || localName.equalsIgnoreCase("list")) {
                list.add(commentData);
            } else if (localName.equalsIgnoreCase("newmember")) {
                commentData.setNewmember(element);
            } else if (localName.equalsIgnoreCase("toage")) {
                commentData.setTomemAge(element);
            } else if (localName.equalsIgnoreCase("viewdate")) {
                commentData.setViewDate(element);
            } else if (localName.equalsIgnoreCase("tomemphotourl")) {
                commentData.setTomemphotourl(element);
            }
        }
        // The buffer is cleared whether or not body has started, so text before body is dropped.
        builder.setLength(0);
    }
}
