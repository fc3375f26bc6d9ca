/*
 * Holds one friend-list entry as a mutable bean of string fields, each read and written through a
 * plain getter and setter with no parsing or checks, so values are stored exactly as passed, null
 * included. Fields with an initializer start as "" or a fixed string, while the rest start as
 * null, so a caller reading a value that was never set must expect either form depending on the
 * field. Most fields are package-private, so code in the same package can also assign them
 * directly and skip the setters.
 */
package com.torrivex.net.pojo;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field at its declared
 * default until setters run.
 */
public class BlogFriendInfo {

	/**
	 * These first fields have no initializer and read as null until set; their getters return that
	 * null unchanged.
	 */
	String no;
	String id;
	String sex;
	String age;
	String connect;
	String title;
	String greeting;
	String address;
	String nextKey;
	String starCnt;
	String conyn;
	String photourl;
	String friendmsg;
	String friendmsgtime;
	/**
	 * Defaults to "2" rather than empty, so an entry never given a value still reports this fixed
	 * setting.
	 */
	String friendtalkalim = "2";
	/**
	 * Starts as "0", so a count read before any setter still holds a numeric string.
	 */
	String voicecount = "0";
	/**
	 * From here most fields default to the empty string instead of null, so their getters return
	 * "" when no value was supplied.
	 */
	String tagtop = "";
	String home_yn = "";
	String homex = "";
	String homey = "";
	String meetyn = "";
	String meetdateyn = "";
	String plalias = "";
	String pl1 = "";
	String editdate = "";
	String publicyn = "";
	
	

	

	String selftockno = "";
	String tocktype = "";
	String greetingfontcolor = "";
	String friendmsgcolor = "";
	String fontcolor = "";

	String newmember = "";
	/**
	 * Private, unlike most neighbouring fields, so this and read are reachable only through
	 * getViewDate/setViewDate and getRead/setRead.
	 */
	private String viewdate = "";
	private String read = "";

	String connectdate = "";
	String subimageurl = "";
	String tagname = "";
	String tockno = "";
	String tock_msg = "";
	String tockimageurl = "";
	
	String taglists = "";
	
	String newfriendcount = "";
	String friendno = "";
	
	public String getFriendno()
	{
		return friendno;
	}
	
	public void setFriendno( String friendno )
	{
		this.friendno = friendno;
	}

	public String getNewfriendcount()
	{
		return newfriendcount;
	}
	
	public void setNewfriendcount( String newfriendcount )
	{
		this.newfriendcount = newfriendcount;
	}
	
	/**
	 * The accessor pair is named TagLists while the field is taglists, so anything binding by
	 * JavaBeans property names sees tagLists rather than the field name.
	 */
	public String getTagLists()
	{
		return taglists;
	}
	
	public void setTagLists( String taglists )
	{
		this.taglists = taglists;
	}

	/**
	 * As with TagLists, the property seen through these accessors is connectDate, not the field
	 * name connectdate.
	 */
	public String getConnectDate()
	{
		return connectdate;
	}
	
	public void setConnectDate( String connectdate )
	{
		this.connectdate = connectdate;
	}
	
	public String getSubImageUrl() {
		return subimageurl;
	}

	public void setSubImageUrl(String subimageurl) {
		this.subimageurl = subimageurl;
	}

	public String getTagName() {
		return tagname;
	}

	public void setTagName(String tagname) {
		this.tagname = tagname;
	}

	public String getTockNo() {
		return tockno;
	}

	public void setTockNo( String tockno ) {
		this.tockno = tockno;		
	}

	public String getTockMsg() {
		return tock_msg;
	}

	public void setTockMsg( String tock_msg ) {
		this.tock_msg = tock_msg;
	}
	
	public String getTockImageUrl() {
		return tockimageurl;
	}

	public void setTockImageUrl( String tockimageurl ) {
		this.tockimageurl = tockimageurl;
	}

	
	public String getRead()
	{
		return read;
	}
	
	public void setRead( String read )
	{
		this.read = read;
	}

	public String getViewDate()
	{
		return viewdate;
	}
	
	public void setViewDate( String viewdate )
	{
		this.viewdate = viewdate;
	}
	
	public String getFontcolor() {
		return fontcolor;
	}

	public void setFontcolor( String fontcolor ) {
		this.fontcolor = fontcolor;
	}
	
	public String getFriendmsgcolor() {
		return friendmsgcolor;
	}

	/**
	 * Writes friendmsgcolor; the separate fontcolor field, whose name the parameter shares, is
	 * left untouched.
	 */
	public void setFriendmsgcolor( String fontcolor ) {
		this.friendmsgcolor = fontcolor;
	}
	
	public String getGreetingfontcolor() {
		return greetingfontcolor;
	}
	
	public void setGreetingfontcolor( String greetingfontcolor ) {
		this.greetingfontcolor = greetingfontcolor;
	}	
	
	
	public String getTocktype() {
		return tocktype;
	}
	
	public void setTocktype( String tocktype ) {
		this.tocktype = tocktype;
	}	
	
	public String getSelftockno() {
		return selftockno;
	}
	
	public void setSelftockno( String selftockno ) {
		this.selftockno = selftockno;
	}
	
	public String getPublicyn() {
		return publicyn;
	}
	
	public void setPublicyn( String publicyn ){
		this.publicyn = publicyn;
	}	
	
	public String getEditdate()
	{
		return editdate;
	}
	
	public void setEditdate( String editdate )
	{
		this.editdate = editdate;
	}
	
	public String getMeetyn()
	{
		return meetyn;
	}
	
	public void setMeetyn( String meetyn )
	{
		this.meetyn = meetyn;
	}
	
	public String getMeetdateyn()
	{
		return meetdateyn;
	}
	
	public void setMeetdateyn( String meetdateyn )
	{
		this.meetdateyn = meetdateyn;
	}	
	
	public String getPlalias()
	{
		return plalias;
	}
	
	public void setPlalias( String plalias )
	{
		this.plalias = plalias;
	}
	
	public String getPl1()
	{
		return pl1;
	}
	
	public void setPl1( String pl1 )
	{
		this.pl1 = pl1;
	}
	
	
	/**
	 * The accessors keep the field's underscore, so the bean property name here is home_yn.
	 */
	public String getHome_yn() {
		return home_yn;
	}

	public void setHome_yn( String home_yn ) {
		this.home_yn = home_yn;
	}
	
	public String getHomex() {
		return homex;
	}

	public void setHomex( String homex ) {
		this.homex = homex;
	}
	
	public String getHomey() {
		return homey;
	}

	public void setHomey( String homey ) {
		this.homey = homey;
	}	
	
	public String getVoicecount()
	{
		return voicecount;
	}
	
	public void setVoicecount( String voicecount )
	{
		this.voicecount = voicecount;
	}
	
	public String getFriendtalkalim()
	{
		return friendtalkalim;
	}
	
	public void setFriendtalkalim( String friendtalkalim )
	{
		this.friendtalkalim = friendtalkalim;
	}

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNo() {
		return no;
	}
	
	public void setNo(String no) {
		this.no = no;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getPhotourl() {
		return photourl;
	}
	
	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	
	public String getFriendmsg() {
		return friendmsg;
	}
	
	public void setFriendmsg(String friendmsg) {
		this.friendmsg = friendmsg;
	}
	
	public String getFriendmsgtime() {
		return friendmsgtime;
	}
	
	public void setFriendmsgtime(String friendmsgtime) {
		this.friendmsgtime = friendmsgtime;
	}
	
	public String getSex() {
		return sex;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getConnect() {
		return connect;
	}
	
	public void setConnect(String connect) {
		this.connect = connect;
	}
	
	public String getConyn() {
		return conyn;
	}
	
	public void setConyn(String conyn) {
		this.conyn = conyn;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getNextKey() {
		return nextKey;
	}

	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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
	
	/**
	 * Private and without initializer, so both link values are null until their setters run and
	 * cannot be assigned directly from the package.
	 */
	private String linkFlag;
	private String linkNo;
	public String getLinkFlag() {
		return linkFlag;
	}
	
	public void setLinkFlag(String str) {
		this.linkFlag =str;
	}
	
	public String getLinkNo() {
		return linkNo;
	}
	
	public void setLinkNo(String str) {
		this.linkNo =str;
	}
	
	public String getNewmember()
	{
		return newmember;
	}
	
	public void setNewmember( String newmember )
	{
		this.newmember = newmember;
	}


	/**
	 * No initializer, so this reads as null until set, unlike the empty-string defaults of most
	 * fields declared before it.
	 */
	String friendnewmsgtime;
	public String getFriendnewmsgtime() {
		return friendnewmsgtime;
	}

	public void setFriendnewmsgtime(String friendnewmsgtime) {
		this.friendnewmsgtime = friendnewmsgtime;
	}
}
