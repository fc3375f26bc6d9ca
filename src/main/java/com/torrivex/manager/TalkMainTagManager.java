/*
 * Keeps the ordered list of talk tags that the screen reads, plus the user's favorite tags, which
 * are also saved to storage. receiveDatas loads the server list and sets the key order and the
 * entries. addFavorite and removeTag change the saved list and the key order, and the getters read
 * entries by position or by key. All state is static and is created only by the first getInstance
 * call, so that call must come before any other method here.
 */
package com.torrivex.manager;

import android.content.Context;

import com.torrivex.net.pojo.TagData;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.data.TagInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class TalkMainTagManager {

    /**
     * Maps each tag key to its entry, one entry per key, so lookups by position go through
     * mDataKey.
     */
    private static HashMap<String, TagInfoData> mDatas;
    /**
     * Display order of the keys; an index here is the position passed to getData(int).
     */
    private static ArrayList<String> mDataKey;
    /**
     * Keys of the last server list in the order received, with any duplicates kept.
     */
    private static ArrayList<String> mReceiveDataKey;
    /**
     * Only its size is read in this class, and it serves as the insert position for favorites.
     */
    private static LinkedHashMap<String, TagInfoData> mFixedDatas;

    public static final String TAG_LOGON = ".logon";
    public static final String TAG_RECOMMEND = ".recommend";

    private static Context mContext;

    private volatile static TalkMainTagManager instance = null;

    /**
     * Uses double-checked locking on the volatile instance. The Context and the collections are
     * set only on the first call, so any Context passed later is ignored.
     */
    public static TalkMainTagManager getInstance(Context context) {

        if (instance == null) {
            synchronized (TalkMainTagManager.class) {
                if (instance == null) {
                    instance = new TalkMainTagManager();
                    mContext = context;

                    mDataKey = new ArrayList<String>();
                    mReceiveDataKey = new ArrayList<String>();
                    mDatas = new HashMap<String, TagInfoData>();
                    mFixedDatas = new LinkedHashMap<String, TagInfoData>();
                }
            }
        }
        return instance;
    }

    public static void initFixedData() {
        mFixedDatas.clear();
    }

    /**
     * Updates both the saved list and the key order. Saved entries are matched ignoring case, but
     * the in-memory map and key list are matched by exact key.
     */
    public static void addFavorite(String sFavoriteTag, String sFavoriteTagnum) {

        // fixed tags are left unchanged.
        if (mDatas.containsKey(sFavoriteTag)) {
            TagInfoData.TagType type = mDatas.get(sFavoriteTag).getType();
            if (type.equals(TagInfoData.TagType.FIXED)) {
                return;
            }
        }

        Object objList = Utility.readObject(mContext, TAG_DIR, TAG_ARRAY);
        ArrayList<TagInfoData> datas = null;

        if (objList != null) {
            datas = (ArrayList<TagInfoData>) objList;
        } else {
            datas = new ArrayList<TagInfoData>();
        }

        Iterator<TagInfoData> iDatas = datas.iterator();
        while (iDatas.hasNext()) {
            TagInfoData data = iDatas.next();
            if (data != null) {
                if (StringUtils.equalsIgnoreCase(data.getTag(), sFavoriteTag)) {
                    iDatas.remove();
                    mDataKey.remove(data.getTag());
                }
            }
        }

        TagInfoData entTagInfo = mDatas.get(sFavoriteTag);
        if (entTagInfo == null) {
            entTagInfo = new TagInfoData(TagInfoData.TagType.FAVORITE, sFavoriteTag, sFavoriteTagnum, sFavoriteTag);
        }

        if (StringUtils.isNotEmpty(entTagInfo.getTag())) {
            // The newest favorite goes to the front of the saved list.
            datas.add(0, entTagInfo);
        }

        Utility.writeObject(mContext, TAG_DIR, TAG_ARRAY, datas);

        // A tag from the server list keeps its existing entry and only its type changes; any other
        // tag gets a fresh FAVORITE entry that replaces the old one.
        if (mReceiveDataKey.contains(sFavoriteTag) && mDatas.containsKey(sFavoriteTag)) {
            mDatas.get(sFavoriteTag).setType(TagInfoData.TagType.FAVORITE);
        } else {
            TagInfoData data = new TagInfoData(TagInfoData.TagType.FAVORITE, sFavoriteTag, sFavoriteTagnum, sFavoriteTag);
            mDatas.put(sFavoriteTag, data);
        }

        if (mDataKey.contains(sFavoriteTag)) {
            mDataKey.remove(sFavoriteTag);
        }

        // favorites are placed right after the fixed tags
        int size = mFixedDatas.size();
        // Example: with two fixed tags and keys [A, B, X, Y], favoriting Y first leaves [A, B, X]
        // and then gives [A, B, Y, X]. This throws if there are fewer keys than fixed tags.
        mDataKey.add(size, sFavoriteTag);
    }

    // favorite del.
    public void removeTag(String delTag) {

        Object objList = Utility.readObject(mContext, TAG_DIR, TAG_ARRAY);
        if (objList != null) {
            ArrayList<TagInfoData> datas = (ArrayList<TagInfoData>) objList;
            if (datas != null && datas.size() > 0) {
                Iterator<TagInfoData> iDatas = datas.iterator();
                while (iDatas.hasNext()) {
                    TagInfoData data = iDatas.next();
                    if (data != null) {
                        if (StringUtils.equalsIgnoreCase(data.getTag(), delTag)) {
                            iDatas.remove();
                            mDataKey.remove(data.getTag());
                        }
                    }
                }
                if (datas != null) {
                    Utility.writeObject(mContext, TAG_DIR, TAG_ARRAY, datas);
                }
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getDataCount() minus one.
     */
    public static TagInfoData getData(int position) {
        return mDatas.get(mDataKey.get(position));
    }

    public static TagInfoData getData(Object key) {
        return mDatas.get(key);
    }

    public static int getDataCount() {
        return mDataKey.size();
    }


    /**
     * Rebuilds all state from the server list in its order. A repeated tag is listed once in the
     * key order and keeps its first entry, and favorite types are not applied again here.
     */
    public static void receiveDatas(ArrayList<TagData> recv) {
        mDataKey.clear();
        mDatas.clear();
        mReceiveDataKey.clear();

        for (TagData tag : recv) {
            mReceiveDataKey.add(tag.getTag());

            if (!mDataKey.contains(tag.getTag())) {
                addData(tag.getTag(), tag.getTagnum(), TagInfoData.TagType.NORMAL);
            }
        }
    }

    /**
     * Appends without checking for duplicates, so adding an existing key gives it a second
     * position while the map keeps only the newest entry.
     */
    public static void addData(String key, String sTagNum, TagInfoData.TagType tagType) {

        mDataKey.add(key);

        TagInfoData pData = new TagInfoData(tagType, key, sTagNum, key);

        mDatas.put(key, pData);
    }

    public static final String TAG_DIR = "bookmark";
    public static final String TAG_ARRAY = "book_mark_array"; // mark list object

}
