/*
 * Handles the auto-register reply. On code 200 it takes the first parsed record and stores its id
 * and login number in both the login preferences and AppConfig.currentUser.
 */
package com.ralvalix.jkezt.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.configure.ConfigKeys;
import com.ralvalix.jkezt.model.ConnectResponse;
import com.ralvalix.jkezt.model.UserProfile;
import com.ralvalix.jkezt.nozzle.ConnectResultListener;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.xml.XmlRecord;

import java.util.List;

final class AutoRegisterListener implements ConnectResultListener {
	
	private final Context appContext;
	
	AutoRegisterListener(final Context context) {
		this.appContext = context;
	}
	
	@Override
	public void onSuccess(final ConnectResponse response) {
		
		List<XmlRecord> items;
		XmlRecord item;
		String id;
		String loginNo;
		
		AppLog.log("AppKeyAdapter", "success..");
		
		if (response.getCode() == null)
			return;
		
		items = response.getItems();
		
		// A missing or non-200 code ends here silently, and nothing is stored.
		if (!response.getCode().equals("200"))
			return;
		
		// Assumes at least one record; an empty list would throw IndexOutOfBoundsException.
		item = items.get(0);
		AppLog.log("AppKeyAdapter", "success..");
		
		id = item.getValue("id");
		loginNo = item.getValue("loginno");
		
		SharedPreferences preferences = appContext.getSharedPreferences(ConfigKeys.loginKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		// An existing user id is kept and is filled in only when none is known, while the login
		// number is always overwritten. Both checks run before setUserId, so the preferences and
		// memory make the same choice.
		if (AppConfig.currentUser.getUserId() == null)
			editor.putString(UserProfile.KEY_USER_ID, id);
		
		editor.putString(UserProfile.KEY_MO, loginNo);
		editor.commit();

		if (AppConfig.currentUser.getUserId() == null)
			AppConfig.currentUser.setUserId(id);
		AppConfig.currentUser.setMobile(loginNo);
	}

	@Override
	public void onError() {
		AppLog.log("AppKeyAdapter", "error..");
	}
}
