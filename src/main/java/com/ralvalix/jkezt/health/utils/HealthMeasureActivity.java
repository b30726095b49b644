/*
 * Public subclass of HealthMeasureUIActivity that adds no behavior; its constructor and
 * initBluetooth only call the parent versions.
 */
package com.ralvalix.jkezt.health.utils;

import com.ralvalix.jkezt.health.api.HealthMeasureUIActivity;

public class HealthMeasureActivity extends HealthMeasureUIActivity {
	
	public HealthMeasureActivity()
	{
		super();
	}

	@Override
	public void initBluetooth(
			final HealthMeasureType healthMeasureType,
			final HealthMeasureListener healthMeasureListener)
	{
		super.initBluetooth(healthMeasureType, healthMeasureListener);
	}

	
}
