/*
 * Collects a notice list from a SAX parse. startElement opens a new Notice for each contentslist
 * element and pushes the tag name. characters gathers text into one shared buffer. endElement pops
 * the stack, uses the parent tag to send the trimmed text to the header, to the newest Notice, or
 * to the rolling settings, and then clears the buffer. When a contentslist closes, its Notice is
 * dropped unless its view is set and not "1". Once parsing is done, getRollingTime turns the
 * settings into a millisecond interval; nothing is reset, so one instance holds one document's
 * results.
 */
package com.torrivex.net.saxhandler;

import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.Notice;
import com.torrivex.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00050010 extends ExtendedDefaultHandler {

	private XMLheader xmlHeader = new XMLheader();
	private StringBuilder builder = new StringBuilder();
	/**
	 * Names of the open elements, innermost on top; after the closing tag is popped, the top is
	 * its parent, and the parent decides where the text goes.
	 */
	private Stack<String> tagStack = new Stack<String>();

	private String noticeType;
	private String timeType;
	private String intervalTime;
	private String rollingUse;
	private String groupStartDate;
	private String groupEndDate;

	/**
	 * Each new Notice is appended at the end, so endElement fills the entry at size-1, which is
	 * the one opened by the most recent contentslist.
	 */
	private ArrayList<Notice> notices = new ArrayList<Notice>();

	public List<Notice> getNoticeInfo() {
		return this.notices;
	}


	public String getGroupStartDate() {
		return groupStartDate;
	}

	public String getGroupEndDate() {
		return groupEndDate;
	}


	/**
	 * Returns -1 when rolling is off: noticeType empty or "1", timeType empty or "0", rollingUse
	 * empty or "N", or no more than one notice kept after filtering.
	 */
	public int getRollingTime() {
		if (StringUtils.isEmpty(noticeType) || noticeType.equals("1") ||
				StringUtils.isEmpty(timeType) || timeType.equals("0") ||
				StringUtils.isEmpty(rollingUse) || rollingUse.equals("N") ||
				notices.size() <= 1 ) {
			return -1;
		} else {
			long interval = 0;
			try {
				// An empty, missing or non-numeric intervalTime throws here and also yields -1.
				interval = Long.parseLong(intervalTime);
			} catch (Exception e) {
				return -1;
			}

			// timeType picks the unit: 1 seconds, 2 minutes, 3 hours, 4 days, 5 thirty-day months,
			// and any other value leaves the number as milliseconds. Example: timeType "2" with
			// intervalTime "5" gives 5*1000*60 = 300000.
			if (timeType.equals("1")) {
				interval = interval * 1000;
			} else if (timeType.equals("2")) {
				interval = interval * 1000 * 60;
			} else if (timeType.equals("3")) {
				interval = interval * 1000 * 60 * 60;
			} else if (timeType.equals("4")) {
				interval = interval * 1000 * 60 * 60 * 24;
			} else if (timeType.equals("5")) {
				interval = interval * 1000 * 60 * 60 * 24 * 30;
			}

			// Clamped to the int range: timeType "3" with intervalTime "1000" gives 3,600,000,000,
			// so 2147483647 is returned.
			if (interval > Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			} else {
				return (int) interval;
			}
		}
	}


	public XMLheader getHeader() {
		return this.xmlHeader;
	}


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes qAttributes) throws SAXException {
		super.startElement(uri, localName, qName, qAttributes);

		if (localName.equalsIgnoreCase("contentslist")) {
			this.notices.add(new Notice());
		}

		this.tagStack.push(localName);
	}


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		this.builder.append(ch, start, length);
	}


	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// Pops the closing element itself, so the peek below yields its parent, or "" at the
		// document root.
		this.tagStack.pop();
		String parentTagName = "";
		if (this.tagStack.size() > 0) {
			parentTagName = this.tagStack.peek();
		}

		// The buffer is cleared only at end tags, so it also picks up whitespace between tags;
		// trim removes it.
		String buf = this.builder.toString().trim();

		if (parentTagName.equalsIgnoreCase("header")) {
			this.xmlHeader.pasingHeader(localName, buf);
		} else if (parentTagName.equalsIgnoreCase("contentslist")) {
			Notice notice = notices.get(notices.size()-1);

			if (localName.equalsIgnoreCase("title")) {
				notice.setTitle(buf);
			} else if (localName.equalsIgnoreCase("contextkey")) {
				notice.setContextkey(buf);
			} else if (localName.equalsIgnoreCase("view")) {
				notice.setView(buf);
			} else if (localName.equalsIgnoreCase("type")) {
				notice.setType(buf);
			} else if (localName.equalsIgnoreCase("url")) {
				notice.setUrl(buf);
			} else if (localName.equalsIgnoreCase("blogno")) {
				notice.setBlogUserNo(buf);
			} else if (localName.equalsIgnoreCase("tockno")) {
				notice.setTalkNo(buf);
			} else if (localName.equalsIgnoreCase("fontcolor")) {
				notice.setTextColor(buf);
			} else if (localName.equalsIgnoreCase("startdate")) {
				notice.setStartDate(buf);
			} else if (localName.equalsIgnoreCase("enddate")) {
				notice.setEndDate(buf);
			}
		} else if (localName.equalsIgnoreCase("noticetype")) {
			this.noticeType = buf;
		} else if (localName.equalsIgnoreCase("timetype")) {
			this.timeType = buf;
		} else if (localName.equalsIgnoreCase("intervaltime")) {
			this.intervalTime = buf;
		} else if (localName.equalsIgnoreCase("rollinguse")) {
			this.rollingUse = buf;
		} else if (localName.equalsIgnoreCase("grp_startdate")) {
			this.groupStartDate = buf;
		} else if (localName.equalsIgnoreCase("grp_enddate")) {
			this.groupEndDate = buf;
		} else if (localName.equalsIgnoreCase("contentslist")) {
			Notice notice = notices.get(notices.size()-1);
			// Keeps the notice only when view is non-empty and not "1". This branch runs only when
			// the contentslist's parent is neither header nor contentslist.
			if (!StringUtils.isEmpty(notice.getView()) && !notice.getView().equals("1")) {
				// do nothing
			} else {
				this.notices.remove(notice);
			}
		}
		// Clearing here keeps one element's text out of the next element's value.
		this.builder.setLength(0);
	}
}
