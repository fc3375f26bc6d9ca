/*
 * Collects entries from an XML block-list response into BlockFriend records and a block count
 * using SAX callbacks. startElement starts a fresh text buffer and either marks entry into body or
 * creates a new record when friendarr opens. characters appends text, and endElement, once body
 * has opened, assigns trimmed text to the current record or to the count and adds the record to
 * the list when friendarr closes. An id is Base64-decoded and SEED-decrypted when the inherited
 * m_bIsEncrypted flag is set.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.BlockFriend;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MyBlogSettingBlockListHandler extends ExtendedDefaultHandler
{
    /**
     * Created with the handler and never reset, so a second parse on the same instance appends to
     * the same list.
     */
    private List<BlockFriend> list = new ArrayList<BlockFriend>();
    private BlockFriend blockFriend;
    private StringBuilder builder;
    private String blockCount;
    private SEEDCrypto seedCrypto = null;
    /**
     * Set when body opens and never cleared, so every element closed after that point is matched,
     * even after body has closed.
     */
    private boolean statusBody = false;

    public MyBlogSettingBlockListHandler(Context ctx) {
        CryptoKeyFactory keyFac = CryptoKeyFactory.getInstance();
        byte[] key = keyFac.getEncryptedKey(ctx, "seed_key");

        this.seedCrypto = new SEEDCrypto(key);
    }
    public List<BlockFriend> getList() {
        return list;
    }

    public String getBlockCount() {
        return blockCount;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }




    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // A new buffer at each element start, together with the clear in endElement, means each
        // end tag sees only the text since the most recent start or end tag.
        builder = new StringBuilder();
        if ("body".equalsIgnoreCase(localName)) {
            statusBody = true;
        } else if ("friendarr".equalsIgnoreCase(localName)) {
            blockFriend = new BlockFriend();
        }
    }


    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        builder.append(ch,start,length);
    }


    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (statusBody) {
            if ("id".equalsIgnoreCase(localName)) {
                String strValue = builder.toString().trim();

                // When the flag is set, a non-empty id is Base64-decoded, SEED-decrypted and read
                // as UTF-8. If any step throws, the trimmed raw text is stored instead.
                if (this.m_bIsEncrypted) {
                    if (strValue != null) {
                        try {
                            if (strValue.length() > 0) {
                                byte[] decodedData = seedCrypto.decryption(Base64.decode(strValue.getBytes("utf-8"), Base64.DEFAULT));

                                strValue = new String(decodedData, "utf-8");
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                blockFriend.setId(strValue);
            } else if ("blockuserno".equalsIgnoreCase(localName)) {
                blockFriend.setBlockUserNo(builder.toString().trim());
            } else if ("photourl".equalsIgnoreCase(localName)){
                blockFriend.setPhotoUrl(builder.toString().trim());
            } else if ("blocktime".equalsIgnoreCase(localName)) {
                blockFriend.setBlockTime(builder.toString().trim());
            } else if ("sex".equalsIgnoreCase(localName)) {
                blockFriend.setSex(builder.toString().trim());
            } else if ("nextkey".equals(localName)) {
                blockFriend.setNextKey(builder.toString().trim());
            } else if ("viewdate".equals(localName)) {
                blockFriend.setViewDate(builder.toString().trim());
            } else if ("friendarr".equalsIgnoreCase(localName)) {
                this.list.add(blockFriend);
            } else if (localName.equalsIgnoreCase("blockcount")) {
                // Only one count is kept, so a later blockcount element overwrites an earlier one.
                blockCount = builder.toString().trim();
            }
        }
        builder.setLength(0);
    }
}
