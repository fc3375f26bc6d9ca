/*
 * Holds one page of blog data: count and paging strings, the owner's info object, a friend list
 * and the owner's photo list. Photos are built in two steps, with addCreatedPhoto appending an
 * entry that has only its index and setLastPhotoUrl then filling in the url of the newest entry,
 * so the calls must come in that order.
 */
package com.torrivex.net.pojo;

import java.util.ArrayList;
import java.util.List;

public class BlogData {

	private String totalcount;

	private String nopage;

	private String myinfo;

	private BlogMyInfo blogMyInf = new BlogMyInfo();

	private ArrayList<BlogFriendInfo> arrayList = new ArrayList<BlogFriendInfo>();

	private ArrayList<ProfileRawImage> arrayListmyphotoarr = new ArrayList<ProfileRawImage>();

	public BlogMyInfo getBlogMyInf() {
		return blogMyInf;
	}

	public void setBlogMyInf(BlogMyInfo blogMyInf) {
		this.blogMyInf = blogMyInf;
	}

	/**
	 * Does exactly what setBlogMyInf does: it replaces the reference without merging any fields.
	 */
	public void updateBlogMyInf(BlogMyInfo blogMyInf) {
		this.blogMyInf = blogMyInf;
	}

	public ArrayList<BlogFriendInfo> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<BlogFriendInfo> arrayList) {
		this.arrayList = arrayList;
	}

	public ArrayList<ProfileRawImage> getArrayListmyphotoarr() {
		return arrayListmyphotoarr;
	}

	public void setArrayListmyphotoarr(
			ArrayList<ProfileRawImage> arrayListmyphotoarr) {
		this.arrayListmyphotoarr = arrayListmyphotoarr;
	}

	public void addCreatedPhoto(String imgIdx) {
		arrayListmyphotoarr.add(new ProfileRawImage(imgIdx));
	}

	public void setLastPhotoUrl(String url) {
		// Targets the entry at size - 1; on an empty list that index is -1, and ArrayList.get
		// throws IndexOutOfBoundsException.
		arrayListmyphotoarr.get(arrayListmyphotoarr.size() - 1).url = url;
	}

	public List<String> getPhotoUrls() {
		// Builds a new list in photo order; entries whose url was never set contribute null.
		List<String> list = new ArrayList<String>();
		for (ProfileRawImage image : arrayListmyphotoarr) {
			list.add(image.url);
		}
		return list;
	}

	public String getNopage() {
		return nopage;
	}

	public void setNopage(String nopage) {
		this.nopage = nopage;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}

	public String getMyinfo() {
		return myinfo;
	}

	public void setMyinfo(String myinfo) {
		this.myinfo = myinfo;
	}

	/**
	 * An inner, non-static class, so each instance is tied to an enclosing BlogData, as when
	 * addCreatedPhoto creates one.
	 */
	public class ProfileRawImage {
		public String url = null;
		public String imgIdx;

		public ProfileRawImage(String imgIdx) {
			this.imgIdx = imgIdx;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImgIdx() {
			return imgIdx;
		}

		public void setImgIdx(String imgIdx) {
			this.imgIdx = imgIdx;
		}
	}

}
