/*
 * Holds one note-list entry about a friend: identity and profile fields, the latest message with
 * its time, direction, read state and image, a paging key, and display extras such as tag, sex,
 * age, star count and font color. Setting the message also derives its YouTube video ids. The
 * color getter turns the stored string into an Android color int and falls back to black.
 */
package com.torrivex.net.pojo;

import android.graphics.Color;

import com.torrivex.utility.YouTubeUtil;

import java.util.List;

public class NoteFriendInfo {

    private String id; //아이디
    private String userno; //회원 고유번호
    private String connect;
    private String photourl; // 프로필 URL
    private String posttime; // 메세지 전송 시간
    private String msg; // 메세지
    private String direction; //방향성
    private String read; //읽음 표시
    private String nextKey; //다음 페이지 key
    private String noteImgUrl; //글쪽지 이미지 url
    private String tagtop;
    
    private String sex;
    private String age;
    private String starCnt;
    private String newmember;
    
    private String home_yn;
    
    private String scrapno;
    
    private String viewdate;
    
    private List<String> youtubeVideoIds;
    
    private String fontColor; //폰트 색상
    
    /**
     * Only the eight profile-extra fields set here start as empty strings; id, userno, connect,
     * photourl, posttime, msg, direction, read, nextKey, noteImgUrl, fontColor and the video id
     * list stay null until set.
     */
    public NoteFriendInfo() {
    	tagtop = "";
    	
    	sex = "";
    	age = "";
    	starCnt = "";
    	newmember = "";
    	
    	home_yn = "";
    	scrapno = "";
    	viewdate = "";
    }
    
    public String getViewDate() {
    	return viewdate;
    }
    
    public void setViewDate(String viewdate) {
    	this.viewdate = viewdate;
    }
    
    
    
    public String getScrapno() {
		return scrapno;
	}

	public void setScrapno(String scrapno) {
		this.scrapno = scrapno;
	}

	public String getHome_yn() {
		return home_yn;
	}

	public void setHome_yn(String home_yn) {
		this.home_yn = home_yn;
	}

	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public String getConnect() {
        return connect;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
    	// The id list is taken from the incoming text before that text is stored, and it is
    	// replaced on each call.
    	youtubeVideoIds = YouTubeUtil.getVideoId(msg);
        this.msg = msg;
    }

    public String getPosttime() {
        return posttime;
    }
    
    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getNoteImgUrl() {
        return noteImgUrl;
    }

    public void setNoteImgUrl(String noteImgUrl) {
        this.noteImgUrl = noteImgUrl;
    }
    
    public String getNextKey() {
        return nextKey;
    }

    public void setNextKey(String nextKey) {
        this.nextKey = nextKey;
    }

	/**
	 * Returns the field directly; it is null until setMsg has run.
	 */
	public List<String> getYoutubeVidoeIds() {
		return youtubeVideoIds;
	}
	
	public int getFontColor() {
		try {
			// An unset or unrecognized string makes parseColor throw; the catch maps any such
			// failure to Color.BLACK.
			return Color.parseColor(fontColor);
		} catch(Exception e) {
			return Color.BLACK;
		}
	}
	
	public void setFontColor(String color) {
		fontColor = color;
	}

    @Override
	public String toString() {
		// Covers only the identity and message fields, not the profile extras, color or video ids;
		// unset fields print as "null", and the text begins with a space.
		return " id="+ id + " userno=" + userno + " connect=" + connect
				+ " direction=" + direction + " read=" + read + " nextKey=" +nextKey + " msg="+msg+ " posttime="+posttime+" photourl="+photourl+" noteimgurl=" +noteImgUrl;
	}

	public String getStarCnt() {
		return starCnt;
	}

	public void setStarCnt(String starCnt) {
		this.starCnt = starCnt;
	}

	public String getTagtop() {
		return tagtop;
	}

	public void setTagtop(String tagtop) {
		this.tagtop = tagtop;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getNewmember() {
		return newmember;
	}

	public void setNewmember(String newmember) {
		this.newmember = newmember;
	}

}
