/*
 * Turns 14-digit yyyyMMddHHmmss strings, read as Seoul time, into display text, remaining time or
 * day comparisons. getInstance keeps one shared instance but rebuilds the static input and output
 * formats and the changer on every call. As a result, the formats in effect are those of the last
 * Formatter requested, so call getInstance with the wanted Formatter right before formatting.
 * getDateTimeString chooses the today, this-year or older pattern, then passes the text through
 * the changer. The static comparison helpers touch none of this state.
 */
package com.torrivex.utility;

import android.content.Context;

import com.torrivex.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {
    /**
     * Each constant selects three patterns in getInstance: one for today, one for another day this
     * year, and one for an earlier year.
     */
    public enum Formatter {
        CUSTOM1,
        CUSTOM2,
        CUSTOM3,
        CUSTOM4,
        CUSTOM5,
        CUSTOM6,
        CUSTOM7,
        CUSTOM8,
        CUSTOM9,
        CUSTOM10;
    }

    /**
     * volatile lets the double-checked lock below publish a fully built instance.
     */
    private static volatile DateFormatter instance = null;

    private static SimpleDateFormat inputFormat;    // 입력 형식
    private static SimpleDateFormat todayFormat;    // 오늘 출력 형식
    private static SimpleDateFormat otherDayFormat; // 올해 출력 형식
    private static SimpleDateFormat otherYearFormat;    // 과거 출력 형식

    private DateTimeStringChanger changer;  // 출력 문자열 편집기

    public static DateFormatter getInstance(Context context, Formatter formatter) {
        String sToday       = "";
        String sOtherDay    = "";
        String sOtherYear   = "";

        if ( instance == null ) {
            synchronized (DateFormatter.class) {
                if ( instance == null ) {
                    instance = new DateFormatter();
                }
            }
        }

        // Input is always read as Seoul time, while the output formats below keep the device's
        // default zone.
        inputFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        inputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        switch ( formatter ) {
            case CUSTOM1:
                sToday      = "HH:mm";
                sOtherDay   = "MM/dd HH:mm";
                sOtherYear  = "yyyy/MM/dd HH:mm";
                break;

            case CUSTOM2:
                sToday      = "HH:mm";
                sOtherDay   = "MM/dd";
                sOtherYear  = "yyyy/MM/dd";
                break;

            case CUSTOM8:
                sToday      = "yyyy.MM.dd HH:mm:ss";
                sOtherDay   = "yyyy.MM.dd HH:mm:ss";
                sOtherYear  = "yyyy.MM.dd HH:mm:ss";
                break;

            // Resource strings are spliced into the pattern unquoted, so they must hold no ASCII
            // letters, which SimpleDateFormat would treat as pattern letters. EEEEE prints the
            // full weekday name from the symbols set below.
            case CUSTOM3:
                sToday      = "M"  + context.getString(R.string.dateformatter_month)
                        + " dd" + context.getString(R.string.dateformatter_day)+"  EEEEE"
                        + context.getString(R.string.dateformatter_date)+"  hh:mm a";
                sOtherDay   = "M"   + context.getString(R.string.dateformatter_month)
                        + " dd"  + context.getString(R.string.dateformatter_day)+"  EEEEE"
                        + context.getString(R.string.dateformatter_date)+"  hh:mm a";
                sOtherYear  = "yyyy"+ context.getString(R.string.dateformatter_year)
                        + " MM"  + context.getString(R.string.dateformatter_month)
                        + " dd"  + context.getString(R.string.dateformatter_day) +"  EEEEE"
                        + context.getString(R.string.dateformatter_date)+"  hh:mm a";
                break;

            case CUSTOM4:
                sToday      = "HH:mm";
                sOtherDay   = "MM/dd";
                sOtherYear  = "yyyy/MM/dd";
                break;

            case CUSTOM5:
                sToday      = "a hh:mm";
                sOtherDay   = "a hh:mm";
                sOtherYear  = "a hh:mm";
                break;

            case CUSTOM6:
                sToday      = "H : mm";
                sOtherDay   = "M . d";
                sOtherYear  = "yyyy . M . d";
                break;

            // Hangul characters are not pattern letters, so SimpleDateFormat prints them literally
            // without quotes.
            case CUSTOM10:
                sToday      = "yyyy년 MM월 dd일";
                sOtherDay   = "yyyy년 MM월 dd일";
                sOtherYear  = "yyyy년 MM월 dd일";

                break;
            case CUSTOM9:
                sToday      = "yyyy년 MM월 dd일 EEEEE요일";
                sOtherDay   = "yyyy년 MM월 dd일 EEEEE요일";
                sOtherYear  = "yyyy년 MM월 dd일 EEEEE요일";
                break;

            case CUSTOM7:
                sToday     = "hh:mm a";
                sOtherDay   = "hh:mm a";
                sOtherYear  = "hh:mm a";
                break;
        }

        todayFormat     = new SimpleDateFormat(sToday, Locale.KOREA);
        otherDayFormat  = new SimpleDateFormat(sOtherDay, Locale.KOREA);
        otherYearFormat = new SimpleDateFormat(sOtherYear, Locale.KOREA);

        DateFormatSymbols symbols = new DateFormatSymbols(Locale.KOREA);

        // Fixed AM/PM markers make 'a' print the same text in any locale, which the changer's AM
        // 12 rule relies on.
        String sAmPm[]    = {"AM", "PM"};
        symbols.setAmPmStrings(sAmPm);

        // Index 0 stays unused because Calendar.SUNDAY is 1 and setWeekdays indexes this array by
        // the Calendar day constants.
        String sDayOfWeek[] = {
                "",
                context.getString(R.string.dateformatter_sunday),
                context.getString(R.string.dateformatter_monday),
                context.getString(R.string.dateformatter_tuesday),
                context.getString(R.string.dateformatter_wednesdday),
                context.getString(R.string.dateformatter_thursday),
                context.getString(R.string.dateformatter_friday),
                context.getString(R.string.dateformatter_saturday)
        };
        symbols.setWeekdays(sDayOfWeek);
        setDateFormatSymbols(symbols);

        // CUSTOM6 output is returned exactly as formatted; every other Formatter goes through the
        // changer.
        if ( Formatter.CUSTOM6 == formatter )
            instance.changer = null;
        else
        instance.changer = new DateTimeStringChanger() {
            @Override
            public String change(String s) {
                // A space followed by a zero becomes two spaces, and an AM hour of 12 becomes 00.
                // For example, 'AM 09:05' becomes 'AM  9:05' and 'AM 12:15' becomes 'AM 00:15'.
                // The second rule still matches after the first because 12 does not start with 0.
                return s.replace(" 0", "  ").replace("AM 12", "AM 00");
            }
        };

        setDateFormatSymbols(symbols);

        return instance;
    }

    private static void setDateFormatSymbols(DateFormatSymbols symbols) {
        todayFormat.setDateFormatSymbols(symbols);
        otherDayFormat.setDateFormatSymbols(symbols);
        otherYearFormat.setDateFormatSymbols(symbols);
    }

    /***
     * 전달된 날짜값을 화면에 보여줄 문자열 값으로 가공해서 보내는 역할
     * @param date
     * @return
     */
    public String getDateTimeString(String date) {
        // Both calendars use the device's default zone, so the 'today' boundary follows the device
        // clock settings.
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        String timeString;

        try {
            cal.setTime(inputFormat.parse(date));   // 입력된 문자열로 날짜를 생성

            // Same year, month and day picks todayFormat; same year only picks otherDayFormat;
            // anything else, including future years, picks otherYearFormat.
            if ( cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && cal.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && cal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) ) {
                timeString = todayFormat.format(cal.getTime());     // 오늘 작성
            } else if ( cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) ) {
                timeString = otherDayFormat.format(cal.getTime());  // 올해 작성
            } else {
                timeString = otherYearFormat.format(cal.getTime()); // 과거 작성
            }
        } catch (Exception e) {
            // Unparsable input yields the current time in a fixed pattern, and that text still
            // goes through the changer below.
            timeString = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(today.getTime());
        }

        if ( changer == null )
            return timeString;
        else
            return changer.change(timeString);
    }

    /***
     * 현재 시간을 기준으로 전달된 시간을 계산해서 몇시간 몇분 후 인지 표시
     * @param date
     * @return
     */
    public String getTimeGapString(String date) {
        long        timeGap;
        Calendar    cal   = Calendar.getInstance();
        Calendar    today = Calendar.getInstance();
        String      timeString = "";

        try {
            cal.setTime(inputFormat.parse(date));   // 입력된 문자열로 날짜를 생성
            // Gap in whole seconds from now to the given time; it is positive for a future time.
            timeGap = (cal.getTimeInMillis() - today.getTimeInMillis()) / 1000;
            // 1시간 = 60초 * 60분
            // 1분   = 60초

            long lHour = timeGap / 3600;
            long lMinute = (timeGap / 60) % 60;

            // A past time gives negative parts and reports '0H 0M'. A gap of under a minute in the
            // past truncates to 0 and 0, which gives the same text.
            if ( lHour < 0 || lMinute < 0 )
                return "0H 0M";

            // Minutes are shown only below 3 hours: 9000 s gives '2H 30M', and 18600 s gives '5H'.
            // A parse failure returns the initial value.
            timeString = lHour + "H" + (lHour < 3 ? " " + lMinute + "M" : "");
        } catch (Exception e) {
        }

        return timeString;
    }

    /***
     * 현재 시간을 기준으로 전달된 시간의 7일 뒤까지 남은 시간을 시간 단위로 구한다
     * @param date
     * @return
     */
    public long getDelTimeGapHour(String date) {
        long        timeGap;
        long lHour = 0;
        Calendar    cal   = Calendar.getInstance();
        Calendar    today = Calendar.getInstance();

        try {
            cal.setTime(inputFormat.parse(date));   // 입력된 문자열로 날짜를 생성
            // The lenient Calendar rolls day overflow into the next month. For example, day 28 of
            // a 31-day month plus 7 becomes day 35, which is the 4th of the following month.
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DATE) + 7);
            // 7일뒤 까지중 몇시간 남았는지를 구함
            timeGap = (cal.getTimeInMillis() - today.getTimeInMillis()) / 1000;

            // 1시간 = 60초 * 60분
            // 1분   = 60초

            lHour = timeGap / 3600;
        } catch (Exception e) {
        }

        // Whole hours left, truncated toward zero; the value is negative once the seven days have
        // passed and 0 when parsing fails.
        return lHour;
    }


    /**
     * 날짜 비교 유틸
     * @param beforeDateStr
     * @param afterDateStr
     * @param pattern
     * @return
     */
    public static boolean isAfterDate(String beforeDateStr, String afterDateStr, String pattern) {
        // Pattern text uses the device locale, while both dates are read in the Seoul zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        Date beforeDate, afterDate;
        try {
            beforeDate = sdf.parse(beforeDateStr);
            afterDate = sdf.parse(afterDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // Strictly after: equal instants, like a parse failure, give false.
        return afterDate.after(beforeDate);
    }

    /**
     * <pre>
     * Date 두개를 비교하여 이전날짜인지 검사한다.
     * </pre>
     *
     * @param pre
     * @param after
     * @return
     */
    public static boolean isAfterDay(Date pre, Date after) {

        if (pre == null || after == null) {
            return false;
        }

        // Adds one day to pre itself, so the caller's Date is changed. The result is true only
        // when pre plus one day is strictly later than after.
        pre.setDate(pre.getDate() + 1);
        if (pre.after(after)) {
            return true;
        }
        return false;
    }

    /**
     * <pre>
     * Date 두개를 비교하여 같은 날짜인지 검사한다.
     * </pre>
     *
     * @param pre
     * @param after
     * @return
     */
    public static boolean isEqualsDay(Date pre, Date after) {

        if (pre == null || after == null) {
            return false;
        }

        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();

        date1.setTime(pre);
        date2.setTime(after);
        // Year and day-of-year are compared in the default zone, so any two times on the same
        // calendar day match.
        if (date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) && date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * 시간을 보기좋게 바꿔준다.
     */
    interface DateTimeStringChanger {
        String change(String s);
    }
}
