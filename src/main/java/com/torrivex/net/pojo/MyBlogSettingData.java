/*
 * Holds a user's blog settings, namely location, several notification switches, a refresh choice,
 * linked social account fields, a block count, a note flag and voice talk data, and can travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same seventeen strings in the same order, because Parcel reads are positional. The
 * image-loss flag and the voice fields are outside that list, so a copy rebuilt from a parcel
 * holds empty strings for them.
 */
package com.torrivex.net.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MyBlogSettingData implements Parcelable{ 
 
	private	String	location = "";
	private	String	alim = "";
	private	String	alim_vibrator = "";
        
        /**
         * These two default to "2", while the four switches below default to "1"; the no-arg
         * constructor doesn't reassign them, so the initializers alone set their starting values.
         */
        private String  addfriendalim = "2";
        private String  friendtalkalim = "2";
	
	private	String	talk_refresh = "";
	
	private	String	twiter = "";
	private	String	twiterID = "";
	private	String	twiterPW = "";
	private String	twitterToken = "";
	private String	twitterSecret = "";
	private	String     blockCount = "";
	/**
	 * The only field with no initializer: it is null after the no-arg constructor and is parceled
	 * as null in that case.
	 */
	private String noteFlag;
        
        private String  recalim = "1";
        private String  ripplealim = "1";
        private String  greetingalim = "1";         
        private String  mentionalim = "1";
        
        
        /**
         * Not written to or read from the parcel, so it stays empty after unparceling.
         */
        private String  imglossflag = "";
        
        //voice 사스미     
        private String  voctockno = "";
        /**
         * Like imglossflag, the three voice fields are outside the parcel format and come back as
         * empty strings.
         */
        private String  vocmemno = "";
        private String  voccontent = "";

        public String getVoctockno() {
            return voctockno;
        }

        public void setVoctockno(String voctockno) {
            this.voctockno = voctockno;
        }

        public String getVocmemno() {
            return vocmemno;
        }

        public void setVocmemno(String vocmemno) {
            this.vocmemno = vocmemno;
        }

        public String getVoccontent() {
            return voccontent;
        }

        public void setVoccontent(String voccontent) {
            this.voccontent = voccontent;
        }

        public String getImglossflag() {
            return imglossflag;
        }

        public void setImglossflag(String imglossflag) {
            this.imglossflag = imglossflag;
        }
        
        
        public String getGreetingalim() {
            return greetingalim;
        }

        public void setGreetingalim(String greetingalim) {
            this.greetingalim = greetingalim;
        }


    public String getMentionalim() {
        return mentionalim;
    }

    public void setMentionalim(String mentionalim) {
        this.mentionalim = mentionalim;
    }

        
        public String getAddfriendalim() {
            return addfriendalim;
        }

        public void setAddfriendalim(String addfriendalim) {
            this.addfriendalim = addfriendalim;
        }
        
	/**
	 * Reassigns most fields to the values their initializers already gave; addfriendalim,
	 * friendtalkalim, noteFlag and the voice fields are left to their initializers, so noteFlag
	 * remains null.
	 */
	public MyBlogSettingData(){
		location = "";
		alim = "";
		alim_vibrator = "";
		
		talk_refresh = "";
		
		twiter = "";
		twiterID = "";
		twiterPW = "";
		twitterToken = "";
		twitterSecret = "";
		
		blockCount = "";
                
                recalim = "1";
                ripplealim = "1";
                imglossflag="";
                
                mentionalim = "1";
                
                greetingalim = "1";                
	}
	
    /**
     * Field initializers run before this body, so anything not read here keeps its initializer
     * value; each read below pairs with the write at the same position in writeToParcel.
     */
    public MyBlogSettingData(Parcel parcel) {
        location = parcel.readString();
        alim = parcel.readString();
        alim_vibrator = parcel.readString();
        
        talk_refresh = parcel.readString();

        twiter = parcel.readString();
        twiterID = parcel.readString();
        twiterPW = parcel.readString();
        twitterToken = parcel.readString();
        twitterSecret = parcel.readString();
        
        
        blockCount = parcel.readString();
        // Read right after blockCount to match the write order; moving either side shifts every
        // later field onto the wrong value.
        this.noteFlag = parcel.readString();
        

        addfriendalim = parcel.readString();
        friendtalkalim = parcel.readString();
        recalim = parcel.readString();
        ripplealim = parcel.readString();
        
        greetingalim = parcel.readString();
        mentionalim = parcel.readString();
        
    }
    

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seventeen writeString calls in the order the Parcel constructor reads them; a new field
        // must be added at the same position on both sides.
        dest.writeString(getLocation());
        dest.writeString(getAlim());
        dest.writeString(getAlim_vibrator());
        
        dest.writeString(getTalk_refresh());
        
        dest.writeString(getTwiter());
        dest.writeString(getTwiterID());
        dest.writeString(getTwiterPW());
        dest.writeString(getTwitterToken());
        dest.writeString(getTwitterSecret());
        
        dest.writeString(getBlockCount());
        dest.writeString(getNoteFlag());

        
        dest.writeString(getAddfriendalim());
        dest.writeString(getFriendtalkalim());
                
        dest.writeString(getRecalim());
        dest.writeString(getRipplealim());                
        
        dest.writeString(getGreetingalim());
        dest.writeString(getMentionalim());

    }
    
    /**
     * newArray supplies a typed array when the platform unparcels a batch of these objects.
     */
    public static Parcelable.Creator<MyBlogSettingData> CREATOR = new Parcelable.Creator<MyBlogSettingData>() {
        
        public MyBlogSettingData createFromParcel(Parcel in) {
            // Rebuilds an instance through the Parcel constructor, which reads the fields back in
            // write order.
            return new MyBlogSettingData(in);
        }
        
        public MyBlogSettingData[] newArray(int size) {
            return new MyBlogSettingData[size];
        }
        
    };
    
    public String getFriendtalkalim() {
    	return friendtalkalim;
    }
    
    public void setRecalim(String recalim) {
    	this.recalim = recalim;
    }
    
    public String getRecalim() {
    	return recalim;
    }   
    
    public void setRipplealim(String ripplealim) {
    	this.ripplealim = ripplealim;
    }
    
    public String getRipplealim() {
    	return ripplealim;
    }    
    
    public void setFriendtalkalim(String friendtalkalim) {
    	this.friendtalkalim = friendtalkalim;
    }    
    
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAlim() {
		return alim;
	}

	public void setAlim(String alim) {
		this.alim = alim;
	}

	public String getAlim_vibrator() {
		return alim_vibrator;
	}

	public void setAlim_vibrator(String alim_vibrator) {
		this.alim_vibrator = alim_vibrator;
	}

	public String getTalk_refresh() {
		return talk_refresh;
	}

	public void setTalk_refresh(String talk_refresh) {
		this.talk_refresh = talk_refresh;
	}

	public String getTwiter() {
		return twiter;
	}

	public void setTwiter(String twiter) {
		this.twiter = twiter;
	}

	public String getTwiterID() {
		return twiterID;
	}

	public void setTwiterID(String twiterID) {
		this.twiterID = twiterID;
	}

	public String getTwiterPW() {
		return twiterPW;
	}

	public void setTwiterPW(String twiterPW) {
		this.twiterPW = twiterPW;
	}

	public String getBlockCount() {
		return blockCount;
	}

	public void setBlockCount(String blockCount) {
		this.blockCount = blockCount;
	}
	
	public String getTwitterToken() {
		return twitterToken;
	}

	public void setTwitterToken(String twitterToken) {
		this.twitterToken = twitterToken;
	}

	public String getTwitterSecret() {
		return twitterSecret;
	}

	public void setTwitterSecret(String twitterSecret) {
		this.twitterSecret = twitterSecret;
	}

	public String getNoteFlag() {
		return noteFlag;
	}

	public void setNoteFlag(String noteFlag) {
		this.noteFlag = noteFlag;
	}

    

}
