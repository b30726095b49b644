package com.ralvalix.example;

import android.os.Bundle;

import com.ralvalix.jkezt.health.utils.DouHealthMeasureActivity;
import com.ralvalix.jkezt.health.utils.JkezAPIMain;

/** The host app's dual-mode screen: the SDK lists the meters it finds, the host picks one. */
public class ExampleDouActivity extends DouHealthMeasureActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JkezAPIMain.initSDK(getApplicationContext(), ExampleHostActivity.APP_KEY);
		JkezAPIMain.setUserInfo(getApplicationContext(), 1, 172, 35);
	}
}
