package com.torrivex.widget.data;

/**
 * Stores a history name alongside the data passed to CustomData; the constants name history
 * directories and arrays.
 */
public class SearchTagViewHistoryData extends CustomData {
    public static final String SEARCHTAGVIEW_PEOPLEHISTORY_DIR = "searchtag_peoplehistory"; // 검색태그 인물 히스토리 디렉토리
    public static final String SEARCHTAGVIEW_TAGHISTORY_DIR = "searchtag_taghistory"; // 검색태그 태그 히스토리 디렉토리
    public static final String SEARCHTAGVIEW_PEOPLEHISTORY_ARRAY = "searchtag_peoplehistory_array"; // 검색태그 인물 히스토리 배열 상수
    public static final String SEARCHTAGVIEW_TAGHISTORY_ARRAY = "searchtag_taghistory_array"; // 검색태그 태그 히스토리 배열 상수

    String strHistoryName = "";

    public SearchTagViewHistoryData(String strData, Object... array) {
        super(strData, array);
    }

    public String getHistoryName() {
        return strHistoryName;
    }

    public void setHistoryName(String strHistoryName) {
        this.strHistoryName = strHistoryName;
    }
}
