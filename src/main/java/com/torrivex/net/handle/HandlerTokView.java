/*
 * Parses an XML response with SAX into one TokViewHead record, a list of TagData, a list of
 * MentionData, an XMLheader and a friend status string. startDocument resets the text buffer and
 * both lists. startElement picks a parse state and creates a fresh record when a section element
 * opens. characters gathers element text, and endElement routes that text by the current state and
 * element name before clearing the buffer. The id, x, y, homex and homey values are Base64-decoded
 * and SEED-decrypted when the inherited m_bIsEncrypted flag is set, and callers read the results
 * through the getters once parsing ends.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.MentionData;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.XMLheader;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Keeps parse state across SAX callbacks, so one instance can serve only one document at a time.
 * startDocument must run before characters or endElement, because both use builder, which
 * startDocument creates.
 */
public class HandlerTokView extends HeaderHandler {

    private final int STAT_HEAD = 0;
    private final int STAT_IMGARR = 1;
    private final int STAT_TAGLIST = 3;
    private final int STAT_MENTIONLIST = 4;
    /**
     * Starts as STAT_HEAD and changes only in startElement when atthead, tagarr, mentionarr or
     * conurlarr opens. Nothing resets it when a section closes, so an element that follows a
     * closed tagarr is still routed as a tag element until another section element opens.
     */
    private int mState = STAT_HEAD;

    /**
     * Holds the text of the element being read, possibly built from several characters calls, and
     * is cleared at the end of every endElement.
     */
    private StringBuilder builder;

    /**
     * Stays null until an atthead element opens. Until then, head-state elements other than
     * friendstatus are ignored, including the call to xmlHeader.
     */
    private TokViewHead tokViewHead;
    private ArrayList<TagData> tagArr;
    /**
     * The record being filled for the current tagarr element; a new instance is made each time
     * tagarr opens and is appended to tagArr when it closes.
     */
    private TagData tagData;
    private ArrayList<MentionData> mentionArr;
    /**
     * The record being filled for the current mentionarr element; it is created when mentionarr
     * opens and appended to mentionArr when it closes.
     */
    private MentionData mentionData;

    /**
     * Receives the name and trimmed text of every element closed in head state once tokViewHead
     * exists, including elements that also set a head field.
     */
    private XMLheader xmlHeader = new XMLheader();

    /**
     * Set only from a friendstatus element that closes in head state before any atthead element
     * has opened.
     */
    private String friendstatus = "";

    /**
     * Built once in the constructor and reused for every encrypted field in every parse.
     */
    private SEEDCrypto seedCrypto = null;

    /**
     * The field starts as an empty string and is only ever assigned builder text, and the null
     * check also keeps callers from ever receiving null.
     */
    public String getFriendstatus() {
        if (this.friendstatus == null)
            return "";
        return this.friendstatus;
    }

    /**
     * Returns the handler's own list. The next startDocument replaces the field with a new list,
     * so a list obtained earlier keeps its contents.
     */
    public ArrayList<TagData> getTagArr() {
        return tagArr;
    }

    public ArrayList<MentionData> getMentionArr() {
        return mentionArr;
    }

    /**
     * Null if the document had no atthead element. Each atthead start replaces the record, so with
     * several atthead elements only the last one is returned.
     */
    public TokViewHead getHead() {
        return tokViewHead;
    }

    public XMLheader getHeader() {
        return xmlHeader;
    }

    /**
     * Fetches the key stored under the name seed_key for the given Context and builds the SEED
     * cipher from it before any parsing happens.
     */
    public HandlerTokView(Context ctx) {
        CryptoKeyFactory keyFac = CryptoKeyFactory.getInstance();
        byte[] key = keyFac.getEncryptedKey(ctx, "seed_key");

        this.seedCrypto = new SEEDCrypto(key);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Text is forwarded to the superclass first and then appended rather than assigned,
        // because SAX may split one element's text across several calls.
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    /**
     * Dispatches on mState and then on the element name, compared case-insensitively. builder is
     * cleared here but not when an element starts, so the text seen at an end tag also includes
     * any text since the previous end tag, such as indentation. That is why some fields are
     * trimmed; headphoto and most others are stored untrimmed.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // Element 종료되면 StringBuilder에 담은 내용을 배열이나 객체에 담기
        switch (mState) {
            case STAT_HEAD:
                if (tokViewHead != null) {
                    // Every element closed in head state goes to the XML header first, with
                    // trimmed text, whether or not a head field below also matches it.
                    xmlHeader.pasingHeader(localName, builder.toString().trim());

                    if (localName.equalsIgnoreCase("headphoto")) {
                        tokViewHead.setHeadphotourl(builder.toString());
                    } else if (localName.equalsIgnoreCase("id")) {
                        // The id is trimmed before any decoding, unlike x, y, homex and homey.
                        String strValue = builder.toString().trim();
                        // When the flag is set, a non-empty id is treated as Base64 text, decoded,
                        // SEED-decrypted and read as UTF-8. If any step throws, strValue keeps the
                        // trimmed raw text, and that raw text is stored. An empty id skips
                        // decryption and is stored as an empty string.
                        if (this.m_bIsEncrypted) {
                            if (strValue != null) {
                                try {
                                    if (strValue.length() > 0) {
                                        byte[] decodedData = seedCrypto
                                                .decryption(Base64.decode(
                                                        strValue.getBytes("utf-8"),
                                                        Base64.DEFAULT));
                                        strValue = new String(decodedData,
                                                "utf-8");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        tokViewHead.setId(strValue);
                    } else if (localName.equalsIgnoreCase("regdate")) {
                        tokViewHead.setRegdate(builder.toString());
                    } else if (localName.equalsIgnoreCase("viewcount")) {
                        tokViewHead.setViewcount(builder.toString());
                    } else if (localName.equalsIgnoreCase("posx")) {
                        tokViewHead.setPosx(builder.toString());
                    } else if (localName.equalsIgnoreCase("posy")) {
                        tokViewHead.setPosy(builder.toString());
                    } else if (localName.equalsIgnoreCase("content")) {
                        tokViewHead.setContent(builder.toString());
                    } else if (localName.equalsIgnoreCase("index")) {
                        tokViewHead.setIndex(builder.toString());
                    } else if (localName.equalsIgnoreCase("opentalkcnt")) {
                        tokViewHead.setOpentalkcnt(builder.toString());
                    } else if (localName.equalsIgnoreCase("cntfriend")) {
                        tokViewHead.setCntfriend(builder.toString());
                    } else if (localName.equalsIgnoreCase("yourfriendcount")) {
                        tokViewHead.setCntYourfriend(builder.toString());
                    } else if (localName.equalsIgnoreCase("accusecnt")) {
                        tokViewHead.setAccusecnt(builder.toString());
                    } else if (localName.equalsIgnoreCase("attarrcnt")) {
                        tokViewHead.setAttarrcnt(builder.toString());
                    } else if (localName.equalsIgnoreCase("supcount")) {
                        tokViewHead.setSupcount(builder.toString());
                    } else if (localName.equalsIgnoreCase("greeting")) {
                        tokViewHead.setGreeting(builder.toString());
                    } else if (localName.equalsIgnoreCase("previoustockno")) {
                        tokViewHead.setPrevioustockno(builder.toString());
                    } else if (localName.equalsIgnoreCase("nexttockno")) {
                        tokViewHead.setNexttockno(builder.toString());
                    } else if (localName.equalsIgnoreCase("userno")) {
                        tokViewHead.setUserno(builder.toString());
                    } else if (localName.equalsIgnoreCase("denyyn")) {
                        tokViewHead.setDenyyn(builder.toString());
                    } else if (localName.equalsIgnoreCase("feelingnum")) {
                        tokViewHead.setFeelingnum(builder.toString());
                    } else if (localName.equalsIgnoreCase("talktype")) {
                        tokViewHead.setTalkType(builder.toString());
                    } else if (localName.equalsIgnoreCase("goodtalker")) {
                        tokViewHead.setGoodtalker(builder.toString());
                    } else if (localName.equalsIgnoreCase("tockvoice")) {
                        tokViewHead.setTockvoice(builder.toString());
                    } else if (localName.equalsIgnoreCase("shareflag")) {
                        tokViewHead.setShareFlag(builder.toString());
                    } else if (!localName.equalsIgnoreCase("atthead")) {

                        if (localName.equalsIgnoreCase("fontcolor")) {
                            tokViewHead.setFontColor(builder.toString());
                        } else if (localName.equalsIgnoreCase("rippleyn")) {
                            tokViewHead.setRippleYN(builder.toString());
                        } else if (localName.equalsIgnoreCase("starcnt")) {
                            tokViewHead.setStarCnt(builder.toString());
                        } else if (localName.equalsIgnoreCase("tagtop")) {
                            tokViewHead.setTagtop(builder.toString());
                        } else if (localName.equalsIgnoreCase("meetyn")) {
                            tokViewHead.setMeetyn(builder.toString());
                        } else if (localName.equalsIgnoreCase("meetdateyn")) {
                            tokViewHead.setMeetdateyn(builder.toString());
                        } else if (localName.equalsIgnoreCase("pl1")) {
                            tokViewHead.setPl1(builder.toString());
                        } else if (localName.equalsIgnoreCase("pl2")) {
                            tokViewHead.setPl2(builder.toString());
                        } else if (localName.equalsIgnoreCase("pl3")) {
                            tokViewHead.setPl3(builder.toString());
                        } else if (localName.equalsIgnoreCase("plalias")) {
                            tokViewHead.setPlalias(builder.toString());
                        } else if (localName.equalsIgnoreCase("meetdate")) {
                            tokViewHead.setMeetdate(builder.toString());
                        } else if (localName.equalsIgnoreCase("enddate")) {
                            tokViewHead.setEnddate(builder.toString());
                        } else if (localName.equalsIgnoreCase("x")) {
                            // x is passed to the decoder untrimmed. If decoding fails or the text
                            // is empty, setX is not called at all, so the head keeps whatever x it
                            // already had. Without encryption, the trimmed text is stored.
                            String strValue = builder.toString();

                            if (this.m_bIsEncrypted) {
                                try {
                                    if (strValue != null) {
                                        if (strValue.length() > 0) {
                                            byte[] byteValue = seedCrypto
                                                    .decryption(Base64.decode(
                                                            strValue
                                                                    .getBytes("utf-8"),
                                                            Base64.DEFAULT));
                                            String newValue = new String(
                                                    byteValue, "utf-8");

                                            tokViewHead.setX(newValue);
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                            } else {
                                tokViewHead.setX(builder.toString().trim());
                            }
                        } else if (localName.equalsIgnoreCase("y")) {
                            // Handled exactly as x: decrypted from untrimmed text when the flag is
                            // set, left unchanged on failure or empty text, and trimmed otherwise.
                            String strValue = builder.toString();

                            if (this.m_bIsEncrypted) {
                                try {
                                    if (strValue != null) {
                                        if (strValue.length() > 0) {
                                            byte[] byteValue = seedCrypto
                                                    .decryption(Base64.decode(
                                                            strValue
                                                                    .getBytes("utf-8"),
                                                            Base64.DEFAULT));
                                            String newValue = new String(
                                                    byteValue, "utf-8");

                                            tokViewHead.setY(newValue);
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                            } else {
                                tokViewHead.setY(builder.toString().trim());
                            }
                        } else if (localName.equalsIgnoreCase("plalias")) {
                            tokViewHead.setPlalias(builder.toString());
                        } else if (localName.equalsIgnoreCase("home_yn")) {
                            tokViewHead.setHome_yn(builder.toString());
                        } else if (localName.equalsIgnoreCase("homex")) {
                            // Same pattern as x for the home position: with encryption, a failed
                            // or empty value leaves homex unset.
                            String strValue = builder.toString();

                            if (this.m_bIsEncrypted) {
                                try {
                                    if (strValue != null) {
                                        if (strValue.length() > 0) {
                                            byte[] byteValue = seedCrypto
                                                    .decryption(Base64.decode(
                                                            strValue
                                                                    .getBytes("utf-8"),
                                                            Base64.DEFAULT));
                                            String newValue = new String(
                                                    byteValue, "utf-8");

                                            tokViewHead.setHomex(newValue);
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                            } else {
                                tokViewHead.setHomex(builder.toString().trim());
                            }
                        } else if (localName.equalsIgnoreCase("homey")) {
                            // Same pattern as homex, for homey.
                            String strValue = builder.toString();

                            if (this.m_bIsEncrypted) {
                                try {
                                    if (strValue != null) {
                                        if (strValue.length() > 0) {
                                            byte[] byteValue = seedCrypto
                                                    .decryption(Base64.decode(
                                                            strValue
                                                                    .getBytes("utf-8"),
                                                            Base64.DEFAULT));
                                            String newValue = new String(
                                                    byteValue, "utf-8");

                                            tokViewHead.setHomey(newValue);
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                            } else {
                                tokViewHead.setHomey(builder.toString().trim());
                            }
                        } else if (localName.equalsIgnoreCase("sex")) {
                            tokViewHead.setSex(builder.toString());
                        } else if (localName.equalsIgnoreCase("publicyn")) {
                            tokViewHead.setPublicyn(builder.toString());
                        } else if (localName.equalsIgnoreCase("recyn")) {
                            tokViewHead.setRecyn(builder.toString());
                        } else if (localName.equalsIgnoreCase("scretyn")) {
                            tokViewHead.setScretyn(builder.toString());
                        } else if (localName.equalsIgnoreCase("todaytockyn")) {
                            tokViewHead.setTodayTockyn(builder.toString());
                        } else if (localName.equalsIgnoreCase("scrapyn")) {
                            tokViewHead.setScrapyn(builder.toString());
                        } else if (localName.equalsIgnoreCase("scrapflag")) {
                            tokViewHead.setScrapflag(builder.toString());
                        }
                    }

                } else {
                    // With no atthead record yet, only friendstatus is kept, and the text of every
                    // other head-state element is dropped.
                    if (localName.equalsIgnoreCase("friendstatus")) {
                        this.friendstatus = builder.toString();
                    }
                }
                break;
            // tag and tagnum fill the current record, and closing tagarr appends it. tagData is
            // not cleared after it is added, so a tag or tagnum closing after the tagarr end tag
            // and before the next section still writes into the record already in the list.
            case STAT_TAGLIST:
                if (tagData != null) {
                    if (localName.equalsIgnoreCase("tag")) {
                        tagData.setTag(builder.toString());
                    } else if (localName.equalsIgnoreCase("tagnum")) {
                        tagData.setTagnum(builder.toString());
                    } else if (localName.equalsIgnoreCase("tagarr")) {
                        tagArr.add(tagData);
                    }
                }
                break;
            // tomemno and tomemid fill the current record, and closing mentionarr appends it. As
            // with tags, the appended record stays referenced until the next mentionarr opens.
            case STAT_MENTIONLIST:
                if (mentionData != null) {
                    if (localName.equalsIgnoreCase("tomemno")) {
                        mentionData.setTomemno(builder.toString());
                    } else if (localName.equalsIgnoreCase("tomemid")) {
                        mentionData.setTomemid(builder.toString());
                    } else if (localName.equalsIgnoreCase("mentionarr")) {
                        mentionArr.add(mentionData);
                    }
                }
                break;
            // The photoidx attribute was already added when the element opened. Here the element's
            // text becomes the last talk image URL, so with several photourl elements the last one
            // wins.
            case STAT_IMGARR: // 중단샷 이미지 URL
                if (localName.equalsIgnoreCase("photourl")) {
                    tokViewHead.setLastTalkImageUrl(builder.toString());
                }
                break;
        }
        // Clears the text so the next end tag does not see this element's value.
        builder.setLength(0);
    }

    /**
     * Resets only the buffer and both lists. tokViewHead, friendstatus, xmlHeader and mState carry
     * over if the same instance parses a second document.
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        builder = new StringBuilder();

        tagArr = new ArrayList<TagData>();
        mentionArr = new ArrayList<MentionData>();
    }

    /**
     * Acts only on section-opening elements and photourl; every other start is only passed to the
     * superclass. atthead, tagarr and mentionarr each get a new empty record and a state change,
     * while conurlarr changes state without a record.
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("atthead")) {
            tokViewHead = new TokViewHead();
            mState = STAT_HEAD;
        } else if (localName.equalsIgnoreCase("tagarr")) {
            tagData = new TagData();
            mState = STAT_TAGLIST;
        } else if (localName.equalsIgnoreCase("mentionarr")) {
            mentionData = new MentionData();
            mState = STAT_MENTIONLIST;
        } else if (localName.equalsIgnoreCase("conurlarr")) { // 대화중단샷이미지배열
            mState = STAT_IMGARR;
        } else if (localName.equalsIgnoreCase("photourl")) {
            // The image index is added only inside a conurlarr section. Attributes.getValue
            // returns null when photoidx is absent, and that null is passed on unchanged.
            if (mState == STAT_IMGARR) {
                tokViewHead.addTalkImage(attributes.getValue("photoidx"));
            }
        }
    }
}
