/*
 * Pairs a regex Pattern with a Linkify.TransformFilter so both can be handed on together; the two
 * values are stored and returned exactly as given.
 */
package com.torrivex.net.pojo;

import android.text.util.Linkify;

import java.util.regex.Pattern;

/**
 * SMSAuth 팝업창의 PushWarning링크를 위한 데이타 모델 클래스
 */
public class SMSAuthWarningLinkData {
	
	Pattern m_linkPattern;
	Linkify.TransformFilter m_Transform;
	public SMSAuthWarningLinkData(Pattern linkPattern, Linkify.TransformFilter transform) {
		m_linkPattern = linkPattern;
		m_Transform = transform;
	}
	
	public Pattern getLinkPattern() {
		return m_linkPattern;
	}
	
	public Linkify.TransformFilter getTransform() {
		return m_Transform;
	}

}
