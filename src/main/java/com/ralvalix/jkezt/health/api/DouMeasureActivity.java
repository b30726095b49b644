/*
 * Provides the base activity for Bluetooth health measurements, which drives a separate Bluetooth
 * service only through broadcast intents. startMeasure starts that service, registers a receiver
 * for the service's status actions, stores the measure type and keeps the screen on. It must run
 * before BtScanning, which posts nothing unless bRunning is set. When a scanned device's name
 * contains a known blood pressure, blood sugar or scale fragment while connectState is 0,
 * selectDevice cancels the search timeout, calls the subclass hook and broadcasts the chosen
 * device to the service. onDestroy undoes this setup.
 */
package com.ralvalix.jkezt.health.api;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.WindowManager;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothClientService;
import com.ralvalix.jkezt.bluetoothUtil.BluetoothManagerUtil;
import com.ralvalix.jkezt.bluetoothUtil.TransmitBean;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppLog;

public abstract class DouMeasureActivity extends Activity {

	protected abstract void BtActionNotFoundDevice();
	protected abstract void BtActionConnectSussess();
	protected abstract void BtActionConnectError();
	protected abstract void BtActionDisconnect();
	protected abstract void BtActionDataToLow(Object tb);
	protected abstract BluetoothDevice BtActionFoundDev(BluetoothDevice device, HealthMeasureType measureType);
	
	/**
	 * Holds the delayed discovery and not-found tasks; onDestroy clears every message on it at
	 * once.
	 */
	Handler scanHandler = new Handler();
	BluetoothDevice scannedDevice;
	private BluetoothDevice selectedDevice;
	
	HealthMeasureType measureType;
	Handler timeoutHandler = new Handler();
	Runnable timeoutTask;
	
	/**
	 * The three check methods only select a device while this is 0; resetConnectState puts it back
	 * to 0.
	 */
	int connectState = 0;
	/**
	 * Set by startMeasure and cleared by onDestroy, so BtScanning posts no new discovery task
	 * after teardown.
	 */
	private boolean bRunning = false;
	
	protected final void startMeasure(HealthMeasureType measureType){
		
		this.startService(new Intent(this, BluetoothClientService.class));
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_NOT_FOUND_DEVICE");
		filter.addAction("ACTION_ACTION_DISCOVERY_STARTED");
		filter.addAction("ACTION_FOUND_DEVICE");
		filter.addAction("ACTION_DATA_TO_BP");
		filter.addAction("ACTION_DATA_TO_BS");
		filter.addAction("ACTION_DATA_TO_SCALE");
		filter.addAction("ACTION_CONNECT_SUCCESS");
		filter.addAction("ACTION_CONNECT_ERROR");
		filter.addAction("ACTION_DISCONNECT");
		registerReceiver(stateReceiver, filter);
		
		AppLog.log("MeasureActivity", "btbs start server");
		this.measureType = measureType;
		bRunning = true;
		// Cleared so that a name from an earlier session stays unreported until selectDevice
		// stores a new one.
		AppConfig.deviceName = "";
		btLcdOn();
	}
	
	public void startBluetoothSearch(){
		 this.BtScanning();
	}
	
	public void BtNotifyUI(){
		// Runs one second later on scanHandler, so onDestroy can still cancel it if the activity
		// closes first.
		scanHandler.postDelayed(new NotFoundDeviceTask(this), 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			bRunning = false;
			// The timeout is removed before teardown continues; any exception from these steps is
			// logged and not rethrown.
			timeoutHandler.removeCallbacks(timeoutTask);
			scanHandler.removeCallbacksAndMessages(null);
			this.sendBroadcast(new Intent("ACTION_STOP_SERVICE"));
			unregisterReceiver(stateReceiver);
			this.stopService(new Intent(this, BluetoothClientService.class));
			AppLog.log("MeasureActivity", "btbs stop server");
		}catch(Exception ex){
			AppLog.log("MeasureActivity", ex.toString());
		}
	}

	private boolean checkBpDevice(BluetoothDevice device){
		boolean bFound = false;
		
		if(connectState == 0){
			// Matching is by substring, so a name such as "BT-BPM 02" counts as a blood pressure
			// device.
			if(device.getName().contains("Fmd Blood Pre") ||
					device.getName().contains("BT-BPM") ||
						device.getName().contains("RBP")){
				selectDevice(device, HealthMeasureType.BTBPTYPE);
				bFound = true;
			}
		}
		return bFound;
	}
	
	final boolean checkBsDevice(BluetoothDevice device){
		boolean bFound = false;
		
		if(connectState == 0){
			if(device.getName().contains("Fmd Blood Sugar") || 
					device.getName().contains("Sinocare") || 
					device.getName().contains("YiCheng") || 
					device.getName().contains("BT-BGM") || 
					device.getName().contains("Carenovo")){
				this.selectDevice(device, HealthMeasureType.BTBSTYPE);
				bFound = true;
			}
		}
		
		return bFound;
	}
	
	final boolean checkScaleDevice(BluetoothDevice device){
		boolean bFound = false;
		
		if(connectState == 0){
			if(device.getName().contains("Fmd Human Scale") ||
					device.getName().contains("Fmd Fat Scale")){
				this.selectDevice(device, HealthMeasureType.BTSCALETYPE);
				bFound = true;
			}
		}
		
		return bFound;
	}
	
	private void selectDevice(BluetoothDevice device, HealthMeasureType type){
		AppConfig.deviceName = device.getName();
		// Stops the 10-second search timeout once a device has matched.
		timeoutHandler.removeCallbacks(timeoutTask);
		
		// The hook's returned device is ignored; the scanned device is the one stored and
		// connected.
		this.BtActionFoundDev(device, type);
		
		this.selectedDevice = device;
		this.BtConnect();
	}
	
	public void BtSend(byte[] data, String deviceType){
		// the payload is handed over through BluetoothManagerUtil, the bean only signals the service
		BluetoothManagerUtil.setData(data);
		TransmitBean tb = new TransmitBean();
		Intent intent = new Intent("ACTION_DATA_TO_SERVICE");
		// The extra's key is the deviceType string, so the bean is filed under whatever type name
		// the caller passes.
		intent.putExtra(deviceType, tb);
		this.sendBroadcast(intent);
	}
	
	public void	btLcdOn(){
		this.getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}
	
	public void BtConnect(){
		AppLog.log("MeasureActivity", "BtConnect:" + selectedDevice);
		
		// Nothing is broadcast while no device has been selected.
		if(selectedDevice != null){
			Intent intent = new Intent("ACTION_SELECTED_DEVICE");
			intent.putExtra("DEVICE", selectedDevice);
			this.sendBroadcast(intent);
		}
	}
	
	/**
	 * Lets a subclass connect a device directly, skipping the name checks and connectState.
	 */
	public void BtConnect(BluetoothDevice device){
		if(device != null){
			this.selectedDevice = device;
			Intent intent = new Intent("ACTION_SELECTED_DEVICE");
			intent.putExtra("DEVICE", device);
			this.sendBroadcast(intent);
		}
	}
	
	public void BtScanning(){
		if(!bRunning)return;
		// Discovery starts 500 ms after the request, through scanHandler so onDestroy can cancel
		// it.
		scanHandler.postDelayed(new DouStartDiscoveryTask(this), 500);
	}
	
	public void BtCancelSearch(){
		this.sendBroadcast(new Intent("ACTION_CANCEL_DISCOVERY"));
	}
	
	static boolean checkBpDeviceOf(DouMeasureActivity activity, BluetoothDevice device){
		return activity.checkBpDevice(device);
	}
	
	// tries blood pressure, blood sugar and scale devices in turn
	static void checkAllDevices(DouMeasureActivity activity, BluetoothDevice device){
		// Short-circuit order: for "Sinocare X" the blood pressure check fails, the blood sugar
		// check matches, and the scale check is skipped.
		if(!activity.checkBpDevice(device) && !activity.checkBsDevice(device)){
			activity.checkScaleDevice(device);
		}
	}
	
	static void resetConnectState(DouMeasureActivity activity){
		activity.connectState = 0;
	}
	
	// schedules the search timeout after 10 seconds
	static void startSearchTimeout(DouMeasureActivity activity){
		// Replaces the stored task, so selectDevice and onDestroy can only cancel the most recent
		// timeout.
		activity.timeoutTask = new DouScanTimeoutTask(activity);
		activity.timeoutHandler.postDelayed(activity.timeoutTask, 10000);
	}
	
	/**
	 * Created with this activity at construction, so the same instance is registered in
	 * startMeasure and unregistered in onDestroy.
	 */
	private BroadcastReceiver stateReceiver = new MeasureReceiver(this);
}
