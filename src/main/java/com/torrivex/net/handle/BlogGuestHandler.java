/*
 * Fills one BlogGuestInfo from a SAX event stream: today's visit count, a list of guests and a
 * list of secret entries. A three-value state set by start tags decides how end tags are read.
 * nopage selects the head fields, friendarr starts a new guest, and secretlist starts a new secret
 * entry. Each end tag's trimmed text goes to the field matching its local name in the current
 * state. The closing friendarr or secretlist tag then appends the entry to the matching list in
 * blogGuestInfo. Guest ids are decrypted with seedCrypto when the inherited m_bIsEncrypted flag is
 * set.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.BlogGuestInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BlogGuestHandler extends ExtendedDefaultHandler {

    /**
     * Created in startDocument and emptied at each end tag, so each value is the text collected
     * since the previous end tag.
     */
    private StringBuilder builder;

    /**
     * Starts in STAT_HEAD and changes only at nopage, friendarr or secretlist start tags. Ending
     * one of those tags does not change it, so later end tags are read in that same state until
     * another of those start tags arrives.
     */
    private STATE mState = STATE.STAT_HEAD;


    /**
     * Result returned by getBlogGuestInfo. It is filled in place while parsing, so callers should
     * read it after the parse completes.
     */
    private BlogGuestInfo blogGuestInfo = new BlogGuestInfo();
    /**
     * Guest being filled in STAT_FRIENDLIST. A new one is created at each friendarr start tag.
     */
    private BlogGuestInfo.Guest guest = null;
    /**
     * Secret entry being filled in STAT_SECRETLIST. A new one is created at each secretlist start
     * tag.
     */
    private BlogGuestInfo.Guest secret = null;
    public BlogGuestInfo getBlogGuestInfo() {
        return blogGuestInfo;
    }


    private SEEDCrypto seedCrypto = null;

    /**
     * Builds seedCrypto from the key that CryptoKeyFactory returns for seed_key in this context.
     * It is used only for guest ids.
     */
    public BlogGuestHandler(Context context) {
        CryptoKeyFactory keyFactory = CryptoKeyFactory.getInstance();
        byte[] seedKey = keyFactory.getEncryptedKey(context, "seed_key");

        seedCrypto = new SEEDCrypto(seedKey);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        builder = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Tag names are compared ignoring case. Any other start tag leaves the state as it is.
        if (localName.equalsIgnoreCase("nopage")) {
            mState = STATE.STAT_HEAD;
        } else if (localName.equalsIgnoreCase("friendarr")) {
            mState = STATE.STAT_FRIENDLIST;
            guest = new BlogGuestInfo.Guest();
        } else if (localName.equalsIgnoreCase("secretlist")) {
            mState = STATE.STAT_SECRETLIST;
            secret = new BlogGuestInfo.Guest();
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
        // In the head state only todayvisit is read. Every other tag that ends here is ignored.
        if (mState == STATE.STAT_HEAD) {
            if(localName.equalsIgnoreCase("todayvisit")){
                blogGuestInfo.setTodayvisit(builder.toString().trim());
            }
        } else if (mState == STATE.STAT_FRIENDLIST) {
            if (localName.equalsIgnoreCase("id")) {
            	String tomemid = builder.toString().trim();
                // Non-empty text is turned into UTF-8 bytes, Base64-decoded, decrypted and read
                // back as UTF-8. If any step throws, tomemid keeps the raw text and that is what
                // the guest gets.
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
                guest.setId(tomemid);
            } else if (localName.equalsIgnoreCase("userno")) {
                guest.setUserno(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("visitoruserno")) {
                guest.setVisitoruserno(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("photourl")) {
                guest.setPhotourl(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("lastvisttime")) {
                guest.setLastvisittime(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("sex")) {
                guest.setSex(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("age")) {
                guest.setAge(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("connect")) {
                guest.setConnect(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("area")) {
                guest.setArea(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("nextkey")) {
                guest.setNextKey(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("starcnt")) {
            	guest.setStarCnt(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("tagtop")) {
                guest.setTagtop(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("home_yn")) {
                guest.setHome_yn(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("visitcnt")) {
                guest.setVisitCnt(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("newmember")) {
                guest.setNewmember(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("viewdate")) {
                guest.setViewDate(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("connectdate")) {
                guest.setConnectDate(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("greeting")) {
                guest.setGreeting(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("greetingfontcolor")) {
                guest.setGreetingFontColor(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("subimageurl")) {
                guest.setSubImageUrl(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("tagname")) {
                guest.setTagName(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("tockno")) {
                guest.setTockNo(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("tock_msg")) {
                guest.setTockMsg(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("tockfontcolor")) {
                guest.setTockFontColor(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("tockimageurl")) {
                guest.setTockImageUrl(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("taglists")) {
                guest.setTagLists(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("todayvisityn")) {
                guest.setTodayvisityn(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("friendarr")){
                blogGuestInfo.getGuestList().add(guest);
            }
        }
        else if(mState == STATE.STAT_SECRETLIST){
            if(localName.equalsIgnoreCase("regdate")){
                secret.setSecretRegdate(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("malecount")){
                secret.setMalecount(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("femalecount")){
                secret.setFemalecount(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("secretlist")) {
                blogGuestInfo.getSecretList().add(secret);
            }
        }
        // Cleared after every end tag in every state, so text from an ignored tag never leaks into
        // the next value.
        builder.setLength(0);
    }


    /**
     * Names which part of the reply the following end tags belong to.
     */
    private enum STATE{
        STAT_HEAD,
        STAT_FRIENDLIST,
        STAT_SECRETLIST,
    }
}
