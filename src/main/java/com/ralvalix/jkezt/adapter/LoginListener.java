/*
 * Handles the login reply. On code 200 it takes the id and mo of the first parsed record and
 * stores them in AppConfig.currentUser and the login preferences.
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

final class LoginListener implements ConnectResultListener {
	
	private final Context appContext;
	
	LoginListener(final Context context) {
		this.appContext = context;
	}
	
	@Override
	public void onSuccess(final ConnectResponse response) {
		
		List<XmlRecord> items;
		XmlRecord item;
		String id;
		String mo;
		
		items = response.getItems();
		
		if (response.getCode() == null)
			return;
		
		if (!response.getCode().equals("200"))
			return;
		
		// Assumes at least one record; an empty list would throw IndexOutOfBoundsException.
		item = items.get(0);
		
		id = item.getValue("id");
		mo = item.getValue("mo");
		
		// Unlike the auto-register listener, this always replaces any stored id, and it updates
		// memory before the preferences are committed.
		AppConfig.currentUser.setUserId(id);
		AppConfig.currentUser.setMobile(mo);
		
		SharedPreferences preferences = appContext.getSharedPreferences(ConfigKeys.loginKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(UserProfile.KEY_USER_ID, id);
		editor.putString(UserProfile.KEY_MO, mo);
		editor.commit();
	}
	
	@Override
	public void onError() {
		// Errors are only logged; currentUser and the preferences keep their prior values.
		AppLog.log("AppKeyAdapter", "error..");
	}
	
}
