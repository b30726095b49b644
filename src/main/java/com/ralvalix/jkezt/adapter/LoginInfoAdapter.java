/*
 * Moves the user's profile between the login SharedPreferences file and the shared
 * AppConfig.currentUser object. loadLoginInfo fills currentUser's fields from storage, so
 * currentUser reflects stored values only after it runs. saveLoginInfo writes the three body
 * values to both places. LoginListener and AutoRegisterListener write to the same preferences
 * file.
 */
package com.ralvalix.jkezt.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.configure.ConfigKeys;
import com.ralvalix.jkezt.model.UserProfile;

/**
 * 用户登录信息管理适配器
 */
public final class LoginInfoAdapter {

	private static String TAG = "LoginInfoAdapter";

	private Context context;
	/**
	 * Built when the class is initialized, so it binds to the Looper of the thread that first
	 * loads LoginInfoAdapter.
	 */
	private static Handler handler = new AvatarHandler();

	public LoginInfoAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 加载用户登录信息
	 */
	public final void loadLoginInfo() {

		// Uses the instance context, so the adapter must be constructed with a non-null Context
		// before this call.
		SharedPreferences preferences = context.getSharedPreferences(ConfigKeys.loginKey, Context.MODE_PRIVATE);

		// Missing keys fall back to fixed defaults: null for ids, number, password and addresses;
		// sex 0; blood O; height 165; age 25; identity empty; identification 0; and save-password
		// true.
		AppConfig.currentUser.setUserId(preferences.getString(UserProfile.KEY_USER_ID, null));
		AppConfig.currentUser.setName(preferences.getString(UserProfile.KEY_NAME, "演示用户"));
		AppConfig.currentUser.setMobile(preferences.getString(UserProfile.KEY_MO,null));
		AppConfig.currentUser.setPassword(preferences.getString(UserProfile.KEY_PWD, null));
		AppConfig.currentUser.setSex(preferences.getInt(UserProfile.KEY_SEX, 0));
		AppConfig.currentUser.setBlood(preferences.getString(UserProfile.KEY_BLOOD, "O"));
		AppConfig.currentUser.setHeight(preferences.getInt(UserProfile.KEY_HEIGHT, 165));
		AppConfig.currentUser.setBirthday(preferences.getString(UserProfile.KEY_BIRTH, null));
		AppConfig.currentUser.setBirthAddress(preferences.getString(UserProfile.KEY_BIRTH_ADDRESS, null));
		AppConfig.currentUser.setLiveAddress(preferences.getString(UserProfile.KEY_LIVE_ADDRESS, null));
		AppConfig.currentUser.setEmail(preferences.getString(UserProfile.KEY_EMAIL, null));
		AppConfig.currentUser.setHomeTel(preferences.getString(UserProfile.KEY_HOME_TEL, null));
		AppConfig.currentUser.setAge(preferences.getInt(UserProfile.KEY_AGE, 25));
		AppConfig.currentUser.setIdentity(preferences.getString(UserProfile.KEY_IDENTITY, ""));
		AppConfig.currentUser.setIdentification(preferences.getInt(UserProfile.KEY_IDENTIFICATION, 0));
		AppConfig.currentUser.setSavePassword(preferences.getBoolean(UserProfile.KEY_SAVE_PWD, true));
		AppConfig.currentUser.setInitPassword(preferences.getString(UserProfile.KEY_INIT_PWD, null));

		AppConfig.currentUser.setFirstKey(preferences.getInt(UserProfile.KEY_FIRST_KEY, 0));
	}

	/**
	 * 保存用户登录信息
	 */
	public static void saveLoginInfo(final Context context, final int gender, final int height, final int age) {

		SharedPreferences preferences;
		SharedPreferences.Editor editor;

		// commit writes synchronously and runs before currentUser is updated, so memory changes
		// only after the write is attempted.
		preferences = context.getSharedPreferences(ConfigKeys.loginKey, Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putInt(UserProfile.KEY_SEX, gender);
		editor.putInt(UserProfile.KEY_HEIGHT, height);
		editor.putInt(UserProfile.KEY_AGE, age);
		editor.commit();

		AppConfig.currentUser.setSex(gender);
		AppConfig.currentUser.setHeight(height);
		AppConfig.currentUser.setAge(age);
	}
}
