/*
 * Parses a profile-and-friends XML response with SAX into one BlogData object, using a small state
 * machine. The start tags myinfo, myphotoarr, profile and friendarr set the state, and the state
 * decides which object each closing leaf element is written to. characters collects text into a
 * shared builder, and endElement reads, trims and clears that builder, so text passes from one
 * callback to the other only through that buffer. The user's own fields go into the BlogMyInfo
 * held by blogData, photo indexes and the last photo URL go onto blogData itself, and each
 * friendarr block becomes a BlogFriendInfo appended to blogData's list. When m_bIsEncrypted is
 * set, id, homex, homey and nextkey values are Base64-decoded and SEED-decrypted with a key
 * fetched in the constructor, while connectdate and friendstatus stay on the handler for the
 * caller to read after parsing.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.BlogData;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.net.pojo.BlogMyInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each callback override calls the HeaderHandler version first, and the encryption decisions below
 * read m_bIsEncrypted, a flag this class does not declare.
 */
public class BlogProfileFriendUpHandler extends HeaderHandler {

    /**
     * Current section of the response. It starts at STAT_HEAD, so leaf elements seen before any
     * container start tag are stored as the user's own info. It changes only when another
     * container start tag arrives, never at a container's end tag. Elements after the end of
     * profile therefore still go to the profile branch until the next container opens.
     */
    private STATE mState = STATE.STAT_HEAD;

    /**
     * Created once per handler and not replaced by startDocument, so parsing a second document
     * with the same instance adds to the same photo and friend lists.
     */
    private BlogData blogData;
    /**
     * Shared by characters and endElement, and cleared only at the end of endElement. A leaf's
     * text therefore arrives after any whitespace since the previous end tag, which the trim calls
     * remove: a newline and two spaces followed by abc for an id element yields abc.
     */
    private StringBuilder builder;
    /**
     * Null until the first friendarr start tag, which replaces it with a fresh object for each
     * block; only the friendarr end tag adds it to the list.
     */
    private BlogFriendInfo blogFriendInfo = null;
    /**
     * Text of the last connectdate element closed in the STAT_HEAD state; stays empty if there is
     * none.
     */
    private String connectdate = "";
    /**
     * Text of the last friendstatus element closed in the STAT_HEAD state; stays empty if there is
     * none.
     */
    private String friendstatus = "";
    /**
     * One decrypter serves every encrypted field of the document.
     */
    private SEEDCrypto seedCrypto = null;

    /**
     * The context is used only to fetch the seed_key entry from CryptoKeyFactory for the
     * decrypter; the handler does not keep it.
     */
    public BlogProfileFriendUpHandler(Context context) {
        super();
        blogData = new BlogData();
        final CryptoKeyFactory cryptoKeyFactory = CryptoKeyFactory.getInstance();
        seedCrypto = new SEEDCrypto(cryptoKeyFactory.getEncryptedKey(context, "seed_key"));
    }

    /**
     * The builder is created here rather than in the constructor, so startDocument must come
     * before any characters or endElement call, and each document starts with an empty buffer.
     */
    public void startDocument() throws SAXException {
        super.startDocument();
        builder = new StringBuilder();
    }

    /* 파싱 결과를 생성한다. */
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        // Only these four container tags change the state; every other start tag leaves it as it
        // is, so the most recent container decides where a leaf is stored.
        if(localName.equalsIgnoreCase("myinfo")) {
            mState = STATE.STAT_HEAD;
        }
        else if(localName.equalsIgnoreCase("myphotoarr")) {
            mState = STATE.STAT_ATTLIST;
        }
        else if(localName.equalsIgnoreCase("profile")) {
            mState = STATE.STAT_PROFILE;
        }
        else if(localName.equalsIgnoreCase("friendarr")) {
            mState = STATE.STAT_FRIENDLIST;
            // A fresh object for each friendarr block keeps the previous friend's fields from
            // carrying over.
            blogFriendInfo = new BlogFriendInfo();
        }
        else {
            if(localName.equalsIgnoreCase("photourl")) {
                if(mState == STATE.STAT_ATTLIST) {
                    // Inside myphotoarr each photourl start tag records its photoidx attribute;
                    // SAX returns null for an absent attribute, and that null is passed on
                    // unchanged.
                    blogData.addCreatedPhoto(attributes.getValue("photoidx"));
                }
            }
        }
    }

    /**
     * SAX may split one text node across several calls, so the pieces are appended and read only
     * at the matching end tag.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    /* 요소가 끝날 때마다 호출된다. */
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        // Dispatch is on the section first and the tag name second, because tags such as id,
        // photourl, sex, age, starcnt and tagtop mean different fields in different sections.
        if(mState ==STATE.STAT_HEAD) {
            if(localName.equalsIgnoreCase("id")) {
                String strId = builder.toString().trim();
                // With encryption on, the text is read as Base64, SEED-decrypted and decoded as
                // UTF-8. An empty value skips decryption, and if anything throws, strId keeps the
                // trimmed raw text, so setId is called in every case.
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
                getBlogMyInfo().setId(strId);
            }
            else if(localName.equalsIgnoreCase("greeting")) {
                getBlogMyInfo().setGreeting(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("talkmycount")) {
                getBlogMyInfo().setTalkmycount(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("photourl")) {
                // Here photourl is the user's own picture; the same tag under myphotoarr instead
                // goes to blogData's last photo URL.
                getBlogMyInfo().setPhotourl(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("friendcount")) {
                getBlogMyInfo().setFriendcount(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("myfriendcount")) {
                getBlogMyInfo().setMyfriendcount(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("yourfriendcount")) {
                getBlogMyInfo().setYourfriendcount(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("todayvisit")) {
                getBlogMyInfo().setTodayvisit(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("denyyn")) {
                getBlogMyInfo().setDenyyn(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("feelingnum")) {
                getBlogMyInfo().setFeelingnum(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("posx")) {
                getBlogMyInfo().setPosx(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("posy")) {
                getBlogMyInfo().setPosy(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("goodtalker")) {
                getBlogMyInfo().setGoodTalker(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("locationyn")) {
                getBlogMyInfo().setLocationyn(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("talkimgyn")) {
                getBlogMyInfo().setTalkimgyn(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("starcnt")) {
                getBlogMyInfo().setStarCnt(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("friendtype")) {
                getBlogMyInfo().setFriendType(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("home_yn")) {
                getBlogMyInfo().setHome_yn(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("homex")) {
                // Unlike id, homex has no fallback. With encryption on, an empty value or any
                // decode or decryption failure leaves homex unset, and only the unencrypted path
                // stores the raw text.
                if(m_bIsEncrypted) {
                    try {
                        String strComp = builder.toString().trim();
                        if(strComp != null) {
                            if(strComp.length() > 0) {
                                String strDecryptedValue = "";
                                byte[] encrypted = Base64.decode(strComp.getBytes("utf-8"), Base64.DEFAULT);
                                byte[] decrypted = seedCrypto.decryption(encrypted);
                                strDecryptedValue = new String(decrypted, "utf-8");
                                getBlogMyInfo().setHomex(strDecryptedValue);
                            }
                        }
                    } catch (Exception e) {}
                }
                else {
                    getBlogMyInfo().setHomex(builder.toString().trim());
                }
            }
            else if(localName.equalsIgnoreCase("homey")) {
                // Same rule as homex: with encryption on, an empty or undecryptable value is not
                // stored at all.
                if(m_bIsEncrypted) {
                    try {
                        String strComp = builder.toString().trim();
                        if(strComp != null) {
                            if(strComp.length() > 0) {
                                String strDecryptedValue = "";
                                byte[] encrypted = Base64.decode(strComp.getBytes("utf-8"), Base64.DEFAULT);
                                byte[] decrypted = seedCrypto.decryption(encrypted);
                                strDecryptedValue = new String(decrypted, "utf-8");
                                getBlogMyInfo().setHomey(strDecryptedValue);
                            }
                        }
                    } catch (Exception e) {}
                }
                else {
                    getBlogMyInfo().setHomey(builder.toString().trim());
                }
            }
            // From here on the checks are separate if statements outside the else-if chain. None
            // of their tag names appear in the chain, so each tag still reaches at most one setter
            // in this section.
            if (localName.equalsIgnoreCase("connectdate")) {
                // Kept on the handler rather than in BlogMyInfo and exposed through
                // getConnectdate.
                connectdate = builder.toString().trim();
            }

            if (localName.equalsIgnoreCase("friendstatus")) {
                friendstatus = builder.toString().trim();
            }

            if (localName.equalsIgnoreCase("selftockno")) {
                getBlogMyInfo().setSelftockno(builder.toString().trim());
            }

            if (localName.equalsIgnoreCase("greetingfontcolor")) {
                getBlogMyInfo().setGreetingfontcolor(builder.toString().trim());
            }

            if (localName.equalsIgnoreCase("tagtop")) {
                getBlogMyInfo().setTagtop(builder.toString().trim());
            }

            if (localName.equalsIgnoreCase("selftockcontent")) {
                getBlogMyInfo().setSelfTockContent(builder.toString().trim());
            }

            if (localName.equalsIgnoreCase("selftockripple")) {
                getBlogMyInfo().setSelfTockRipple(builder.toString().trim());
            }

            if (localName.equalsIgnoreCase("todaytockyn")) {
                getBlogMyInfo().setTodayTockyn(builder.toString().trim());
            }

            if (localName.equalsIgnoreCase("joindate")) {
                getBlogMyInfo().setJoindate(builder.toString().trim());
            }

            if (localName.equalsIgnoreCase("helloflag")) {
                getBlogMyInfo().setHelloflag(builder.toString().trim());
            }
        }
        else if(mState == STATE.STAT_PROFILE) {
            // Profile fields land on the same BlogMyInfo object as the head section's fields.
            if(localName.equalsIgnoreCase("sex")) {
                getBlogMyInfo().setSex(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("age")) {
                getBlogMyInfo().setAge(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("interest")) {
                getBlogMyInfo().setInterest(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("school")) {
                getBlogMyInfo().setSchool(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("jog")) {
                getBlogMyInfo().setJog(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("area")) {
                getBlogMyInfo().setArea(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("homepage")) {
                getBlogMyInfo().setHomepage(builder.toString().trim());
            }
        }
        else if(mState == STATE.STAT_ATTLIST) {
            // Each photourl end tag in the photo list passes its text to setLastPhotoUrl in
            // document order.
            if(localName.equalsIgnoreCase("photourl")) {
                blogData.setLastPhotoUrl(builder.toString().trim());
            }
        }
        else if(mState == STATE.STAT_FRIENDLIST) {
            // The state only becomes STAT_FRIENDLIST in the same step that creates blogFriendInfo,
            // so it is never null in this branch.
            if(localName.equalsIgnoreCase("frienduserno")) {
                blogFriendInfo.setNo(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("id")) {
                // Same decryption and raw-text fallback as the user's own id in the head section.
                String strId = builder.toString().trim();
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
                blogFriendInfo.setId(strId);
            }
            else if(localName.equalsIgnoreCase("photourl")) {
                blogFriendInfo.setPhotourl(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("friendmsg")) {
                blogFriendInfo.setFriendmsg(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("friendmsgtime")) {
                // Like the other fields, this one is stored with its surrounding whitespace
                // removed.
                blogFriendInfo.setFriendmsgtime(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("sex")) {
                blogFriendInfo.setSex(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("age")) {
                blogFriendInfo.setAge(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("connect")) {
                blogFriendInfo.setConnect(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("starcnt")) {
                blogFriendInfo.setStarCnt(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("conyn")) {
                blogFriendInfo.setConyn(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("tagtop")) {
                blogFriendInfo.setTagtop(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("friendtalkalim")) {
                blogFriendInfo.setFriendtalkalim(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("nextkey")) {
                // nextkey is stored only when non-empty. With encryption on, a failed decode or
                // decryption leaves it unset instead of falling back to the raw text.
                String strComp = builder.toString().trim();
                if(strComp != null) {
                    if(strComp.length() > 0) {
                        if(m_bIsEncrypted) {
                            try {
                                String strDecryptedValue = "";
                                byte[] encrypted = Base64.decode(strComp.getBytes("utf-8"), Base64.DEFAULT);
                                byte[] decrypted = seedCrypto.decryption(encrypted);
                                strDecryptedValue = new String(decrypted, "utf-8");
                                blogFriendInfo.setNextKey(strDecryptedValue);
                            } catch (Exception e) {}
                        }
                        else {
                            blogFriendInfo.setNextKey(strComp);
                        }
                    }
                }
            }
            else if(localName.equalsIgnoreCase("linkno")) {
                blogFriendInfo.setLinkNo(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("linkflag")) {
                blogFriendInfo.setLinkFlag(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("meetyn")) {
                blogFriendInfo.setMeetyn(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("meetdateyn")) {
                blogFriendInfo.setMeetdateyn(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("plalias")) {
                blogFriendInfo.setPlalias(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("pl1")) {
                blogFriendInfo.setPl1(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("home_yn")) {
                blogFriendInfo.setHome_yn(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("editdate")) {
                blogFriendInfo.setEditdate(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("publicyn")) {
                blogFriendInfo.setPublicyn(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("selftockno")) {
                blogFriendInfo.setSelftockno(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("tocktype")) {
                blogFriendInfo.setTocktype(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("greetingfontcolor")) {
                blogFriendInfo.setGreetingfontcolor(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("friendmsgcolor")) {
                blogFriendInfo.setFriendmsgcolor(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("fontcolor")) {
                blogFriendInfo.setFontcolor(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("newmember")) {
                blogFriendInfo.setNewmember(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("friendnewmsgtime")) {
                blogFriendInfo.setFriendnewmsgtime(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("viewdate")) {
                blogFriendInfo.setViewDate(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("read")) {
                blogFriendInfo.setRead(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("connectdate")) {
                blogFriendInfo.setConnectDate(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("subimageurl")) {
                blogFriendInfo.setSubImageUrl(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("tagname")) {
                blogFriendInfo.setTagName(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("tockno")) {
                blogFriendInfo.setTockNo(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("tock_msg")) {
                blogFriendInfo.setTockMsg(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("tockfontcolor")) {
                blogFriendInfo.setFontcolor(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("tockimageurl")) {
                blogFriendInfo.setTockImageUrl(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("taglists")) {
                blogFriendInfo.setTagLists(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("newfriendcount")) {
                blogFriendInfo.setNewfriendcount(builder.toString().trim());
            }
            else if (localName.equalsIgnoreCase("friendno")) {
                blogFriendInfo.setFriendno(builder.toString().trim());
            }
            else if(localName.equalsIgnoreCase("friendarr")) {
                // The closing friendarr tag is the only place a friend joins the list, so a block
                // whose end tag never arrives is not added.
                blogData.getArrayList().add(blogFriendInfo);
            }
        }

        // Clearing after every end tag, handled or not, stops one element's text from leaking into
        // the next value.
        builder.setLength(0);
    }

    /**
     * During parsing this holds the partial result; it is complete only once the parser has
     * finished the document.
     */
    public BlogData getBlogData() {
        return blogData;
    }

    /**
     * Looks up the BlogMyInfo inside blogData again on every call instead of caching it.
     */
    private BlogMyInfo getBlogMyInfo() {
        return this.blogData.getBlogMyInf();
    }

    /**
     * Empty unless a connectdate element closed while the state was STAT_HEAD; when there are
     * several, the last one wins.
     */
    public String getConnectdate() {
        return connectdate;
    }

    /**
     * Returns the last friendstatus text read in the head section, or the empty string when none
     * was read; the guard also maps a null field to the empty string.
     */
    public String getFriendstatus() {

        if (friendstatus == null) {
            return "";
        }

        return friendstatus;
    }
}
