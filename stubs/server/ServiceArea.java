/*
 * Part of the stand-in backend (stands in for the app's web servers): launch and service commands
 * (intro text, launch notice with ad settings, notice seen, rolling notices).
 */
package server;

import java.util.LinkedHashSet;

final class ServiceArea {

    private ServiceArea() {
    }

    static void register(Dispatcher d) {
        d.add("00050009", ServiceArea::intro);
        d.add("00050001", ServiceArea::launchNotice);
        d.add("00050002", ServiceArea::launchNoticeSeen);
        d.add("00050010", ServiceArea::rollingNotices);
    }

    /** 00050009: intro text and image (a path under the app's intro host), picture size and quality. */
    static void intro(State s, Command c, Reply r) {
        State.Config k = s.config;
        r.open("contents");
        r.el("introtext", k.introText);
        r.el("introimgurl", k.introImageUrl);
        r.el("size", k.imageSize);
        r.el("quality", k.imageQuality);
        r.close();
    }

    /**
     * 00050001: the launch notice and the ad settings. Body flags come before <contents>, and
     * <adsort> after it, as the app's parser switches sections by these tags.
     */
    static void launchNotice(State s, Command c, Reply r) {
        State.Config k = s.config;
        r.el("reviewchk", k.reviewchk);
        r.el("adskponoff", k.adskponoff);
        r.el("admnconoff", k.admnconoff);
        r.el("admnccount", k.admnccount);
        r.el("tockblindyn", k.tockblindyn);
        r.el("tockblindcnt", k.tockblindcnt);
        r.el("noteaddyn", k.noteaddyn);
        boolean seen = s.noticesSeen.getOrDefault(c.userno(), new LinkedHashSet<>()).contains(k.noticeNo);
        r.open("contents");
        r.el("noticeno", k.noticeNo);
        r.el("content", k.noticeContent);
        r.el("view", seen ? "1" : "0");
        r.el("end", k.noticeEnd);
        r.el("location", k.adLocation);
        r.el("marketurl", k.marketUrl);
        r.el("ismarket", k.isMarket);
        r.el("tstoreflag", k.tstoreFlag);
        r.close();
        r.open("adsort");
        r.el("talkad", k.talkad);
        r.el("peoplead", k.peoplead);
        r.el("myblogad", k.myblogad);
        r.close();
    }

    /** 00050002: the member does not want to see launch notice noticeno again. */
    static void launchNoticeSeen(State s, Command c, Reply r) {
        s.noticesSeen.computeIfAbsent(c.userno(), k -> new LinkedHashSet<>()).add(c.get("noticeno").trim());
    }

    /** 00050010: the notices of the rolling notice bar and its timing. */
    static void rollingNotices(State s, Command c, Reply r) {
        State.Config k = s.config;
        r.el("noticetype", k.noticeType);
        r.el("timetype", k.timeType);
        r.el("intervaltime", k.intervalTime);
        r.el("rollinguse", k.rollingUse);
        for (State.Notice n : s.notices) {
            r.open("contentslist");
            r.el("title", n.title);
            r.el("contextkey", n.no);
            // The app keeps an entry only when view is set and is not "1".
            r.el("view", "0");
            r.el("type", n.type);
            r.el("url", n.url);
            r.el("blogno", n.blogno);
            r.el("tockno", n.tockno);
            r.el("fontcolor", n.fontcolor);
            r.el("startdate", n.startdate);
            r.el("enddate", n.enddate);
            r.close();
        }
    }
}
