/*
 * Holds a user number and post key pair that can be passed as a Parcelable or saved with Java
 * serialization, and defines two shared name constants, NOTE_HISTORY_ARRAY and NOTE_HISTORY_DIR.
 */
package com.torrivex.activity.myBlog;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NoteHistoryData   implements Parcelable, Serializable{
	
	public NoteHistoryData(){}
	public NoteHistoryData(String userno, String postkey) {
		this.userno  = userno;
		this.postkey = postkey;
	}
	
	public static final String NOTE_HISTORY_ARRAY = "note_history_array";
	public static final String NOTE_HISTORY_DIR = "note_history";
	
	/**
	 * Reads userno and then postkey, the same order writeToParcel writes them; changing one order
	 * without the other would swap the two fields.
	 */
	public NoteHistoryData(Parcel in){
		userno = in.readString();
		postkey = in.readString();		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getUserno());
		dest.writeString(getPostkey());		
	}

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel; newArray makes typed arrays of the
	 * requested size.
	 */
	public static Parcelable.Creator<NoteHistoryData> CREATOR = new Parcelable.Creator<NoteHistoryData>() {
		public NoteHistoryData createFromParcel(Parcel in){
			return new NoteHistoryData(in);
		}
		public NoteHistoryData[] newArray(int size){
			return new NoteHistoryData [size];
		}
	};
	

	private String postkey;
	private String userno;	
	
	/**
	 * A fixed serial id keeps saved instances readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 5384484324160216488L;
	
	public String getUserno() {
		return userno;
	}
	public void setUserno(String userno) {
		this.userno = userno;
	}
	
	public String getPostkey() {
		return postkey;
	}
	public void setPostkey(String postkey) {
		this.postkey = postkey;
	}
	
}
