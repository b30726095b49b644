/*
 * Plain holder for a user's profile, filled through setters and read through a few getters. It
 * does no checks, so any value, including null, is stored as given. Int fields such as height,
 * age, sex and weight read as 0 until something sets them, and the KEY_ constants hold string
 * names that match these attributes.
 */
package com.ralvalix.jkezt.model;

/**
 * 用户信息类
 *
 */
public final class UserProfile {	
	
	/**
	 * Each KEY_ string is a plain name; nothing in this class reads them, so they only matter to
	 * code that stores or looks up profile values by key.
	 */
	public static String KEY_IDENTIFICATION = "Identification";
	public static String KEY_FIRST_KEY = "firstKey";
	public static String KEY_USER_ID = "userid";	
	public static String KEY_NAME = "name";
	public static String KEY_MO = "mo";
	public static String KEY_PWD = "pwd";
	public static String KEY_SEX = "sex";
	public static String KEY_BLOOD = "blood";
	public static String KEY_HEIGHT = "height";
	public static String KEY_BIRTH = "birth";
	public static String KEY_BIRTH_ADDRESS = "birthAddress";
	public static String KEY_LIVE_ADDRESS = "liveAddress";
	public static String KEY_EMAIL = "email";
	public static String KEY_HOME_TEL = "homeTel";
	public static String KEY_AGE = "age";
	public static String KEY_SAVE_PWD = "bsavepwd";
	public static String KEY_INIT_PWD = "initpwd";
	public static String KEY_IDENTITY = "identity";
	
	/**
	 * firstKey and identification are ints, so they read as 0 until their setters run.
	 */
	private int firstKey;

	private String userId;

	private String address;

	private String password;

	private String identity;

	private String mobile;

	private boolean savePassword;
	
	private String initPassword;
	
	private int identification;
	
	private String name;
	
	private String homeTel;
	
	private int height;
	
	private int sex;
	
	private String blood;
	
	private String birthday;
	
	private String email;
	
	private String birthAddress;
	
	private String liveAddress;
	
	private int age;	

	private int weight;
	
	public final void setIdentification(int identification) {
		this.identification = identification;
	}
	
	public final void setName(String name) {
		this.name = name;
	}

	public final int getSex() {		
		return sex;
	}

	/**
	 * getGender and getSex read the same sex field, so setSex changes both results.
	 */
	public final int getGender() {
		return sex;
	}

	public final int getWeight() {
		return weight;
	}

	// The login number stands in when the SIM gives no IMSI.
	public final String getImsi() {
		return mobile;
	}

	public final void setSex(int sex) {
		this.sex = sex;
	}

	public final void setBlood(String blood) {
		this.blood = blood;
	}

	public final int getHeight() {		
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public final void setBirthAddress(String birthAddress) {
		this.birthAddress = birthAddress;
	}

	public final void setLiveAddress(String liveAddress) {
		this.liveAddress = liveAddress;
	}

	public final void setEmail(String email) {
		this.email = email;
	}
	
	public final void setHomeTel(String homeTel) {		
		this.homeTel = homeTel;
	}

	/**
	 * age is stored exactly as setAge gives it, with no link to birthday; setting one does not
	 * update the other.
	 */
	public final int getAge() {		
		return age;
	}

	public final void setAge(int age) {
		this.age = age;
	}

	public final String getAddress() {
		return address;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	/**
	 * getMobile and getImsi both return the mobile field.
	 */
	public final String getMobile() {
		return mobile;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}

	public final void setInitPassword(String initPassword) {
		this.initPassword = initPassword;
	}

	public final void setFirstKey(int firstKey) {
		this.firstKey = firstKey;
	}

	public final void setIdentity(String identity) {
		this.identity = identity;
	}	
	
}
