/*
 * Carries a mention target's member number and id and can be passed between Android components as
 * a Parcelable. Both fields start empty, and the parcel writes and reads them in the same fixed
 * order.
 */
package com.torrivex.net.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MentionData implements Parcelable {
	
	String	tomemno;
	String	tomemid;
	
	public MentionData() {
		tomemno="";
		tomemid="";
	}
	
	public String getTomemno() {
		return tomemno;
	}
	public void setTomemno(String tomemno) {
		this.tomemno = tomemno;
	}
	public String getTomemid() {
		return tomemid;
	}
	public void setTomemid(String tomemid) {
		this.tomemid = tomemid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order matters: createFromParcel reads tomemno first and tomemid second, so this method
		// and createFromParcel must change together.
		dest.writeString(tomemno);		
		dest.writeString(tomemid);		
	}
	
	 public static final Parcelable.Creator<MentionData> CREATOR = new Parcelable.Creator<MentionData>() {
	        public MentionData createFromParcel(Parcel source) {
	        	MentionData data = new MentionData();
	        	data.tomemno = source.readString();
	        	data.tomemid = source.readString();
                return data;
	        }
	 
	        public MentionData[] newArray(int size) {
	            return new MentionData[size];
	        }

	    };
	    
}
