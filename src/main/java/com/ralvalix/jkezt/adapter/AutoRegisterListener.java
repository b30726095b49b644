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
		String lm;
		
		AppLog.log("AppKeyAdapter", "success..");
		
		if (response.getCode() == null)
			return;
		
		items = response.getItems();
		
		if (!response.getCode().equals("200"))
			return;
		
		item = items.get(0);
		AppLog.log("AppKeyAdapter", "success..");
		
		id = item.getValue("id");
		lm = item.getValue("loginno");
		
		SharedPreferences preferences = appContext.getSharedPreferences(ConfigKeys.loginKey, 0);
		SharedPreferences.Editor editor = preferences.edit();
		
		if (AppConfig.currentUser.getUserName() == null)
			editor.putString(UserProfile.KEY_USER_ID, id);
		
		editor.putString(UserProfile.KEY_MO, lm);
		editor.commit();

		if (AppConfig.currentUser.getUserName() == null)
			AppConfig.currentUser.setUserName(id);
		AppConfig.currentUser.setPassword(lm);
	}

	@Override
	public void onError() {
		AppLog.log("AppKeyAdapter", "error..");
	}
}
