package com.ralvalix.jkezt.model;

/**
 * 用户信息类
 *
 */
public final class UserProfile {	
	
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
	
	private int genderCode;

	private String userName;

	private String address;

	private String mobile;

	private String identity;

	private String password;

	private boolean savePassword;
	
	private String initPassword;
	
	private int loginType;
	
	private String account;
	
	private String sex;
	
	private int height;
	
	private int blood;
	
	private String mail;
	
	private String birthday;
	
	private String homeTel;
	
	private String birthAddress;
	
	private String liveAddress;
	
	private int age;	

	private int weight;
	
	public final void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	
	public final void setAccount(String account) {
		this.account = account;
	}

	public final int getBlood() {		
		return blood;
	}

	// The sex code of setUserInfo is kept in blood (see LoginInfoAdapter).
	public final int getSex() {
		return blood;
	}

	public final int getGender() {
		return blood;
	}

	public final int getWeight() {
		return weight;
	}

	// The id the server gives is kept in userName, its login number in password.
	public final String getUserId() {
		return userName;
	}

	public final String getImsi() {
		return password;
	}

	public final void setBlood(int blood) {
		this.blood = blood;
	}

	public final void setMail(String mail) {
		this.mail = mail;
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

	public final void setHomeTel(String homeTel) {
		this.homeTel = homeTel;
	}
	
	public final void setSex(String sex) {		
		this.sex = sex;
	}

	public final int getAge() {		
		return age;
	}

	public final void setAge(int age) {
		this.age = age;
	}

	public final String getAddress() {
		return address;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}

	public final void setInitPassword(String initPassword) {
		this.initPassword = initPassword;
	}

	public final void setGenderCode(int genderCode) {
		this.genderCode = genderCode;
	}

	public final void setIdentity(String identity) {
		this.identity = identity;
	}	
	
}
