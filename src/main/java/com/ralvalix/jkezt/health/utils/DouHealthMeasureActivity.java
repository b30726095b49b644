/*
 * Public subclass of DouHealthMeasureUIActivity that adds no behavior: the constructor and
 * initBluetooth both forward straight to the parent.
 */
package com.ralvalix.jkezt.health.utils;

import com.ralvalix.jkezt.health.api.DouHealthMeasureUIActivity;

public class DouHealthMeasureActivity extends DouHealthMeasureUIActivity {
	
	public DouHealthMeasureActivity()
	{
		super();
	}

	@Override
	public void initBluetooth(
			HealthMeasureType healthMeasureType,
			HealthMeasureListener healthMeasureListener) {
		super.initBluetooth(healthMeasureType, healthMeasureListener);
		
	}

}
