/*
 * Drives a health-device measuring screen. initBluetooth stores the measurement type and listener,
 * then scans over BLE through a BleWrapper when the system version and hardware allow it, or falls
 * back to BtScanning. Both the classic BtAction callbacks and the BleWrapper callbacks route data
 * by substrings of AppConfig.deviceName to per-device result handlers that report to the
 * HealthMeasureListener. BLE callbacks hand their work to tasks run through runOnUiThread. A
 * single BpStateTask is reposted on the shared handler with a step and cancelled on errors,
 * disconnects and destroy, while the resumed flag drops incoming data during pauses.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Handler;

import com.ralvalix.cholesterol.analyze.BloodChemAnalyzer;
import com.ralvalix.cholesterol.analyze.BloodSugarAnalyzer;
import com.ralvalix.cholesterol.analyze.BpAnalyzer;
import com.ralvalix.cholesterol.analyze.GlucoseMeterAnalyzer;
import com.ralvalix.cholesterol.analyze.PressureAnalyzer;
import com.ralvalix.cholesterol.analyze.RbpAnalyzer;
import com.ralvalix.cholesterol.analyze.RdeBtAnalyzer;
import com.ralvalix.cholesterol.analyze.ThermometerAnalyzer;
import com.ralvalix.cholesterol.analyze.UreBtAnalyzer;
import com.ralvalix.cholesterol.analyze.YiChengBtAnalyzer;
import com.ralvalix.cholesterol.analyze.YuWellBtAnalyzer;
import com.ralvalix.jkezt.bluetooth.ble.BleWrapper;
import com.ralvalix.jkezt.bluetooth.ble.BleWrapperUiCallbacks;
import com.ralvalix.jkezt.bluetooth.ble.DouBleScanning;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.api.analyzeui.BpCuffResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BpDeviceResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BpErrorResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BpMeasureController;
import com.ralvalix.jkezt.health.api.analyzeui.BpPowerResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BpStatusHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BsAnalyzeResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.BsResultDispatcher;
import com.ralvalix.jkezt.health.api.analyzeui.BsResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.ChemDataDispatcher;
import com.ralvalix.jkezt.health.api.analyzeui.TemperatureResultHandler;
import com.ralvalix.jkezt.health.api.analyzeui.WeightResultHandler;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BTCholData;
import com.ralvalix.jkezt.health.utils.BTTptData;
import com.ralvalix.jkezt.health.utils.BTUaData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.DeviceInfo;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙 设备检测类
 * 
 */
public class DouHealthMeasureUIActivity extends DouMeasureActivity implements
		BleWrapperUiCallbacks {
	/**
	 * Created on the first initBluetooth call on a new enough system, so it stays null otherwise,
	 * which is why onDestroy checks it.
	 */
	BleWrapper bleWrapper = null;
	DouBleScanning bleScanner = null;
	/**
	 * Holds the posts of startMeasureTask so they can be removed; the delayed command and
	 * characteristic tasks go through their own new Handler instances and are not removed through
	 * this one.
	 */
	Handler handler = new Handler();
	// 设备特征
	BluetoothGattCharacteristic characteristic;
	PressureAnalyzer pressureAnalyzer = null;
	YuWellBtAnalyzer yuWellAnalyzer = null;
	// BT-BPM
	RdeBtAnalyzer rdeAnalyzer = null;
	// RBP
	RbpAnalyzer rbpAnalyzer = null;
	BpAnalyzer bpAnalyzer = null;
	UreBtAnalyzer ureAnalyzer = null;
	ThermometerAnalyzer thermometerAnalyzer = null;
	BloodSugarAnalyzer bloodSugarAnalyzer = null;
	BloodChemAnalyzer bloodChemAnalyzer = null;
	YiChengBtAnalyzer yiChengAnalyzer = null;
	GlucoseMeterAnalyzer glucoseAnalyzer = null;
	// 测量状态回调接口
	HealthMeasureListener measureListener;
	// 测量解析类型
	HealthMeasureType parseType;
	/**
	 * Cleared in onPause and set in onResume and initBluetooth; both BtActionData methods return
	 * early while it is false, so readings that arrive during a pause are dropped, not buffered.
	 */
	private boolean resumed = true;
	boolean started = false;
	/**
	 * Guards stopScanning so stopBleScanning is only called after startScanning or initScanState
	 * has set it.
	 */
	boolean scanning = false;
	/**
	 * One reusable task bound to this activity: scheduleStateTask changes its step and reposts it,
	 * and connect errors, disconnects and onDestroy remove it.
	 */
	BpStateTask startMeasureTask = new BpStateTask(this);

	/**
	 * 根据设备类型，用不同方式初始化蓝牙
	 */
	public void initBluetooth(HealthMeasureType type,
	        HealthMeasureListener listener) {
		// Stored before any scan starts, since the later callbacks read measureListener and
		// parseType.
		measureListener = listener;
		parseType = type;
		this.resumed = true;
		this.started = true;
		startMeasure(type);
		// Clears the analyzer's static result state at the start of each session;
		// uiDeviceDisconnected clears it as well.
		BloodChemAnalyzer.resetResultSent();
		// 系统版本支持时优先使用 BLE，否则使用经典蓝牙扫描
		if (DeviceInfo.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// The wrapper is created on the first call; the hardware check runs on every call.
			if (bleWrapper == null) {
				bleWrapper = new BleWrapper(this, this);
			}
			// A new enough system without BLE hardware ends in the same BtScanning path as an
			// older system.
			if (bleWrapper.checkBleHardwareAvailable()) {
				// The scan start is run through runOnUiThread as a DouBleScanTask.
				runOnUiThread(new DouBleScanTask(this));
			} else {
				BtScanning();
			}
		} else {
			BtScanning();
		}
	}



	/**
	 * 蓝牙连接成功
	 */
	@Override
	public void BtActionConnectSussess() {
		/** - 下面蓝牙接口需要进行的命令处理 */
		if (AppConfig.deviceName.contains("BT-BPM")) {
			// The first matching substring wins, so a name containing both BT-BPM and RBP gets
			// only the BT-BPM start command; names matching none get no command.
			BtSend(RdeBtAnalyzer.buildStartCommand(),
			        "BPDATA");
		} else if (AppConfig.deviceName.contains("RBP")) {
			BtSend(RbpAnalyzer.buildCommandType1(),
			        "BPDATA");
		} else if (AppConfig.deviceName.contains("Fmd Fat Scale")) { // 体重脂肪秤
			BtSend(CommandPacketBuilder.buildPacket(),
			        "SCALEDATA");
		} else if (AppConfig.deviceName.contains("BT-BGM")) {
			// BT-BGM receives the text BT:9 as bytes; handleBsDataDelayed later sends BT:0 once a
			// reading is complete.
			BtSend("BT:9".getBytes(), "BSDATA");
		}
		
		// Runs after BtSend returns and for every device name, including ones that got no command.
		if (measureListener != null) {
			measureListener.onHealthConnected();
		}
	}

	/**
	 * 没有找到蓝牙设备
	 */
	@Override
	public void BtActionNotFoundDevice() {
		if (measureListener != null) {
			measureListener.onHealthNotFindDevice();
		}
	}

	/**
	 * 收到数据
	 * 
	 * @param obj
	 */
	public void BtActionDataToHigh(Object obj) {
		if (obj == null) {
			return;
		}
		if (!this.resumed) {
			return;
		}
		// Tested in this order, so only the first matching name handles the data; names matching
		// none are ignored. Each cast assumes the caller passes the data class that device
		// produces, and a mismatch throws ClassCastException.
		if (AppConfig.deviceName.contains("Fmd Blood Pre")
		        || AppConfig.deviceName.contains("Jkez Blood Pre")) { // 血压计
			// Step 4 goes on to ConnectStateCallback; BtActionDataToLow passes 2 for Fmd Blood
			// Pre.
			handleBpDataDelayed((BTBpData) obj, 4);
		} else if (AppConfig.deviceName.contains("Fmd Blood Sugar")) { // 蓝牙血糖
			handleBsData((BTBsData) obj);
		} else if (AppConfig.deviceName.contains("Yuwell BloodPressure")) {// 血压
			BpMeasureController.dispatchBpData(this, (BTBpData) obj,
			        measureListener);
		} else if (AppConfig.deviceName.contains("BT-BPM")) {
			handleBpData((BTBpData) obj);
		} else if (AppConfig.deviceName.contains("RBP")) {
			// RBP 血压测试
			handleRbpData((BTBpData) obj, 4);
		} else if (AppConfig.deviceName.contains("eBlood-Pressure")) { // 血压
			BpCuffResultHandler.dispatchBpCuffResult(this, (BTBpData) obj,
			        measureListener, new DouAnalyzeResultCallback(this));
		} else if (AppConfig.deviceName.contains("Bluetooth BP")) { // 血压
			BpPowerResultHandler.dispatchBpPowerResult(this, (BTBpData) obj,
			        measureListener, new DouMeasureResultCallback(this));
		} else if (AppConfig.deviceName.contains("Yuwell Glucose")) {// 血糖
			BpMeasureController.dispatchBsData(this, (BTBsData) obj,
			        measureListener);
		} else if (AppConfig.deviceName.contains("Sinocare")) {// 血糖
			BsAnalyzeResultHandler.dispatchBsAnalyzeResult(this, (BTBsData) obj,
			        measureListener);
		}
		// BeneCheck
		else if (AppConfig.deviceName.contains("BeneCheck")) {
			// For BeneCheck, the type stored by initBluetooth, not the name, picks the data class;
			// any other type leaves the data unhandled.
			if (parseType == HealthMeasureType.BTBSTYPE) {
				handleOtherData((BTBsData) obj);
			} else if (parseType == HealthMeasureType.BTUATYPE) {
				handleOtherData((BTUaData) obj);
			} else if (parseType == HealthMeasureType.BTCHOLTYPE) {
				handleOtherData((BTCholData) obj);
			}
		} else if (AppConfig.deviceName.contains("finltop")) { // 血糖
			BsResultDispatcher.dispatch(this, (BTBsData) obj, measureListener);
		} else if (AppConfig.deviceName.contains("BT-BGM")) { // 蓝牙血糖
			// Besides dispatching the reading, this may schedule a BT:0 command; see
			// handleBsDataDelayed.
			handleBsDataDelayed((BTBsData) obj, 4);
		} else if (AppConfig.deviceName.contains("IR Thermo")) { // 红外体温
			TemperatureResultHandler.dispatchTemperatureResult(this, (BTTptData) obj,
			        measureListener);
		}
	}

	/**
	 * 收到数据
	 * 
	 * @param obj
	 */
	@Override
	public void BtActionDataToLow(Object obj) {
		if (obj == null) {
			return;
		}
		if (!this.resumed) {
			return;
		}
		// Fewer names are handled here than in BtActionDataToHigh: Jkez Blood Pre, for example,
		// has a branch only there, so its data reaching this method is ignored.
		if (AppConfig.deviceName.contains("Fmd Blood Pre")) {
			handleBpDataDelayed((BTBpData) obj, 2);
		} else if (AppConfig.deviceName.contains("BT-BPM")) {
			handleBpData((BTBpData) obj);
		} else if (AppConfig.deviceName.contains("RBP")) {
			// RBP 血压测试
			handleRbpData((BTBpData) obj, 2);
		} else if (AppConfig.deviceName.contains("Fmd Human Scale")) {
			handleScaleData((BtScaleData) obj);
		} else if (AppConfig.deviceName.contains("Fmd Fat Scale")) {
			handleScaleData((BtScaleData) obj);
		} else if (AppConfig.deviceName.contains("Fmd Blood Sugar")) { // 蓝牙血糖
			handleBsData((BTBsData) obj);
		} else if (AppConfig.deviceName.contains("BeneCheck")) {// 血糖
			// Unlike the BeneCheck branch in BtActionDataToHigh, this always casts to blood-sugar
			// data, whatever parseType is.
			handleOtherData((BTBsData) obj);
		} else if (AppConfig.deviceName.contains("BT-BGM")) { // 蓝牙血糖
			handleBsDataDelayed((BTBsData) obj, 2);
		}
	}

	/**
	 * 蓝牙连接错误
	 */
	@Override
	public void BtActionConnectError() {
		// A connect error only cancels the pending state task; the listener is not told.
		handler.removeCallbacks(startMeasureTask);
	}

	/**
	 * 蓝牙断开
	 */
	@Override
	public void BtActionDisconnect() {
		// Cancelled first so a pending state task cannot run after the device is gone.
		handler.removeCallbacks(startMeasureTask);
		if (measureListener != null) {
			measureListener.onHealthDeviceDisconnect();
		}
	}

	/**
	 * 搜索到蓝牙设备
	 * 
	 * @param device
	 * @param type
	 * @return
	 */
	@Override
	public BluetoothDevice BtActionFoundDev(BluetoothDevice device,
	        HealthMeasureType type) {
		// Written to the shared config before notifying, so code reading it inside
		// onHealthFindDevice sees the new value; the device is returned unchanged.
		AppConfig.deviceType = 4;
		if (measureListener != null) {
			measureListener.onHealthFindDevice(device, type);
		}
		return device;
	}

	// #region BleWrapper 的接口实现
	@Override
	public void uiDeviceFound(final BluetoothDevice device, final int rssi,
	        final byte[] record) {

	}

	@Override
	public void uiDeviceConnected(final BluetoothGatt gatt,
	        final BluetoothDevice device) {
		// Nothing is done in the callback itself; ConnectedTask runs on the UI thread.
		runOnUiThread(new ConnectedTask(this));
	}

	@Override
	public void uiDeviceDisconnected(final BluetoothGatt gatt,
	        final BluetoothDevice device) {
		AppLog.log("HealthMeasureActivity", "uiDeviceDisconnected");
		// Chemistry state and the state task are cleared right away, in the callback; only
		// DisconnectTask is moved to the UI thread.
		BloodChemAnalyzer.resetResultSent();
		handler.removeCallbacks(startMeasureTask);
		runOnUiThread(new DisconnectTask(this));
	}

	@Override
	public void uiAvailableServices(final BluetoothGatt gatt,
	        final BluetoothDevice device, final List<BluetoothGattService> services) {
		// The loop below reads the wrapper's cached service list rather than the services
		// argument, and requests the characteristics of each service.
		AppLog.log("HealthMeasureActivity",
		        "uiAvailableServices  " + device.getAddress());

		// 遍历获取到的远程服务
		for (BluetoothGattService service : bleWrapper.getCachedServices()) {
			UUID uuid = service.getUuid();
			AppLog.log("HealthMeasureActivity", "server --  uuid " + uuid);
			// 获取远程服务内的Characteristics
			bleWrapper.getCharacteristicsForService(service);
		}
	}

	@Override
	public void uiCharacteristicForService(final BluetoothGatt gatt,
	        final BluetoothDevice device,
	        final BluetoothGattService service,
	        final List<BluetoothGattCharacteristic> chars) {
		AppLog.log("HealthMeasureActivity", "uiCharacteristicForService");
		// The characteristic list is passed as it is to NotifyCharacteristicsTask, run on the UI
		// thread.
		runOnUiThread(new NotifyCharacteristicsTask(this, chars));
	}

	@Override
	public void uiCharacteristicsDetails(final BluetoothGatt gatt,
	        final BluetoothDevice device, final BluetoothGattService service,
	        final BluetoothGattCharacteristic characteristic) {

	}

	/** - 读取到蓝牙数据 */
	@Override
	public void uiNewValueForCharacteristic(final BluetoothGatt gatt,final BluetoothDevice device,
		final BluetoothGattService service,final BluetoothGattCharacteristic ch,
	        final String strValue, final int intValue, final byte[] valueToPrint,
	        final String timestamp) {
		 AppLog.log("HealthMeasureActivity", "uiNewValueForCharacteristic");
		
		String mAsciiValue = "";
		// Builds a hex string for logging only, two upper-case digits per byte after 0x: bytes 10
		// and -1 log as 0x0AFF, since %X prints a negative byte unsigned. For null or empty input
		// it stays empty.
		if (valueToPrint != null && valueToPrint.length > 0) {
			// convert byte array to hex string
			final StringBuilder stringBuilder = new StringBuilder(
			        valueToPrint.length);
			for (byte byteChar : valueToPrint) {
				stringBuilder.append(String.format("%02X", byteChar));
			}
			mAsciiValue = "0x" + stringBuilder.toString();
		}
		AppLog.log("HealthMeasureActivity", "mAsciiValue " + mAsciiValue);

		// The raw bytes, which may be null, go to AnalyzeDataTask on the UI thread; the hex string
		// is not used for parsing.
		runOnUiThread(new AnalyzeDataTask(this, valueToPrint));
	}
      
	@Override
	public void uiGotNotification(final BluetoothGatt gatt,
	        final BluetoothDevice device, final BluetoothGattService service,
	        final BluetoothGattCharacteristic characteristic) {

	}

	@Override
	public void uiSuccessfulWrite(final BluetoothGatt gatt,
	        final BluetoothDevice device, final BluetoothGattService service,
	        final BluetoothGattCharacteristic ch, final String description) {
		// characteristic's write operation was successful

	}

	@Override
	public void uiFailedWrite(final BluetoothGatt gatt,
	        final BluetoothDevice device,
	        final BluetoothGattService service,
	        final BluetoothGattCharacteristic ch, final String description) {
		// characteristic's write operation failed

	}

	@Override
	public void uiNewRssiAvailable(final BluetoothGatt gatt,
	        final BluetoothDevice device, final int rssi) {

	}

	/**
	 * 发送回执 Handler
	 * 
	 * @param obj
	 * @param step
	 */
	private void handleBpDataDelayed(BTBpData obj, int step) {
		// The step travels inside ConnectStateCallback: 4 comes from BtActionDataToHigh, 2 from
		// BtActionDataToLow.
		BpStatusHandler.dispatchBpStatus(this, obj, measureListener,
		        new ConnectStateCallback(this, step));
	}

	/**
	 *  出错Handler
	 * 
	 * @param obj
	 */
	private void handleBpData(BTBpData obj) {
		BpErrorResultHandler.dispatchBpErrorResult(this, obj, measureListener);
	}

	/**
	 * 血压计 (RBP) 血压 Handler
	 * 
	 * @param obj
	 * @param step
	 */
	private void handleRbpData(BTBpData obj, int step) {
		// RBP 血压测试
		BpDeviceResultHandler.dispatchBpDeviceResult(this, obj, measureListener,
		        new BpSendCallback(this, step));
	}

	/**
	 * 蓝牙体重秤 Handler
	 * 
	 * @param obj
	 */
	private void handleScaleData(BtScaleData obj) {
		// 蓝牙体重秤
		WeightResultHandler.dispatchWeightResult(this, obj, measureListener);
	}

	/**
	 * 蓝牙血糖 Handler
	 * 
	 * @param obj
	 */
	private void handleBsData(BTBsData obj) {
		// 蓝牙血糖
		BsResultHandler.dispatchBsResult(this, obj, measureListener);
	}


	/**
	 * 蓝牙利钠 胆固醇 尿酸 Handler
	 * 
	 * @param obj
	 */
	private void handleOtherData(Object obj) {
		// 蓝牙利钠、胆固醇、尿酸
		ChemDataDispatcher.dispatchChemResult(this, obj, parseType, measureListener);
	}

	/**
	 * 蓝牙血糖 Handler，测试完成时延时发送 "BT:0" 指令
	 * 
	 * @param param
	 * @param step
	 */
	private void handleBsDataDelayed(BTBsData param, int step) {
		// Only a reading whose type is 1 schedules BT:0, 500 ms later, on the characteristic field
		// rather than on anything passed in; every reading, complete or not, is still dispatched
		// below.
		if (1 == param.getType()) {
			// 测试完成指令
			sendCommandDelayed(characteristic, "BT:0", 500, step);
		}
		BpErrorResultHandler.dispatchBsSimpleResult(this, param, measureListener);
	}

	/**
	 * #region 发送命令固定格式
	 * 
	 * @param characteristic
	 * @param cmd
	 * @param ms
	 * @param step
	 */
	final void sendCommandDelayed(
			final BluetoothGattCharacteristic characteristic, final String cmd,
			int ms, final int step) {
		// Each call makes a fresh Handler on the calling thread's looper and queues its own
		// DouCharacteristicSendTask, so removeCallbacks on handler never cancels these sends.
		new Handler().postDelayed(new DouCharacteristicSendTask(this, step,
		        characteristic, cmd), ms);
	}

	// ============APP方法============
	@Override
	protected void onDestroy() {
		try {
			// BLE teardown runs only on systems where initBluetooth could have created the
			// wrapper; any exception is logged so that super.onDestroy still runs.
			if (DeviceInfo.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// 停止扫描
				stopScanning();
				if (bleWrapper != null) {
					bleWrapper.disconnectNoCallBack();// 强制关闭连接
					// 断开连接
					bleWrapper.close();
				}
			}
		} catch (Exception e) {
			AppLog.log("HealthMeasureActivity", e.toString());
		}
		// Outside the try, so the state task is removed even when the teardown throws.
		this.handler.removeCallbacks(startMeasureTask);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	// #endregion
	/**
	 * 开始搜索蓝牙设备
	 */
	public void startScanning() {
		// Sets the flag that stopScanning checks before the scan starts.
		scanning = true;
		bleScanner.startBleScanning();
	}

	/**
	 * 停止搜索蓝牙设备
	 */
	public void stopScanning() {
		AppLog.log("HealthMeasureActivity", "stopScanning scanning:" + scanning);
		// Calling stop twice, or without a start, does nothing: only the first stop after a start
		// reaches stopBleScanning.
		if (!scanning) {
			return;
		}
		scanning = false;
		
		bleScanner.stopBleScanning();
	}

	/**
	 * 连接到入参蓝牙设备
	 * 
	 * @param device
	 *            蓝牙设备
	 * @param type
	 *            测量方式
	 */
	public void startConnect(BluetoothDevice device, HealthMeasureType type) {
		if (device == null) {
			return;
		}
		// Recorded globally before connecting, because every routing test in this class reads this
		// name.
		AppConfig.deviceName = device.getName();
		// BLE types initialize the wrapper and connect by address; BTBPTYPE uses the classic
		// BtConnect; any other type, BTBSTYPE for example, is ignored here.
		if (type == HealthMeasureType.BTUATYPE // 尿酸
				|| type == HealthMeasureType.BTCHOLTYPE // 胆固醇
				|| type == HealthMeasureType.BTTEMPERATURETYPE // 红外耳温
				|| type == HealthMeasureType.BTBPBLETYPE){ // 蓝牙 血压
				bleWrapper.initialize();
				bleWrapper.connect(device.getAddress(), false);
		} else if (type == HealthMeasureType.BTBPTYPE) {
			BtConnect(device);
		}
	}

	/**
	 * 通知监听者找到设备
	 */
	final void notifyDeviceFound(BluetoothDevice device, HealthMeasureType type) {
		// Unlike BtActionFoundDev, this leaves AppConfig.deviceType unchanged.
		if (measureListener != null) {
			measureListener.onHealthFindDevice(device, type);
		}
	}

	/**
	 * 3 秒后对特征执行后续任务
	 */
	final void postCharacteristicTask(BluetoothGattCharacteristic characteristic) {
		// Each call posts a new task on a new Handler after 3000 ms, and nothing in this class
		// cancels it.
		new Handler().postDelayed(new DouCharacteristicTask(this, characteristic), 3000L);
	}

	/**
	 * 3 秒后对特征执行另一后续任务
	 */
	final void postCharacteristicFollowUpTask(BluetoothGattCharacteristic characteristic) {
		// Same 3 s delay and new Handler as postCharacteristicTask, but with
		// DouCharacteristicWriteTask.
		new Handler().postDelayed(new DouCharacteristicWriteTask(this, characteristic), 3000L);
	}

	// BT-BPM: the start command on its write characteristic.
	final void startBpmRead(BluetoothGattCharacteristic characteristic) {
		// Does nothing unless the name contains BT-BPM; a name containing both BT-BPM and RBP
		// would pass both this check and the one in startRbpRead.
		if (AppConfig.deviceName.contains("BT-BPM")) {
			postCharacteristicTask(characteristic);
		}
	}

	// RBP: command 1 starts a measurement.
	final void startRbpRead(BluetoothGattCharacteristic characteristic) {
		if (AppConfig.deviceName.contains("RBP")) {
			postCharacteristicFollowUpTask(characteristic);
		}
	}

	// BT-BGM: the text command.
	final void sendBgmCommand(BluetoothGattCharacteristic characteristic, String cmd) {
		if (AppConfig.deviceName.contains("BT-BGM")) {
			// Goes through sendCommand, so the command is sent after 1000 ms with step 4.
			sendCommand(characteristic, cmd);
		}
	}

	// The first scan starts right after this, so stopScanning must see it running.
	static void initScanState(DouHealthMeasureUIActivity activity) {
		// Only sets the flag; it starts no scan itself.
		activity.scanning = true;
	}

	/**
	 * 延时 1 秒发送命令
	 */
	final void sendCommand(BluetoothGattCharacteristic characteristic, String cmd) {
		// Every command sent this way uses the same 1 s delay and step 4.
		sendCommandDelayed(characteristic, cmd, 1000, 4);
	}

	/**
	 * 重新安排状态任务
	 */
	final void scheduleStateTask(long delay, int step) {
		// Removed first so at most one copy is pending. The step is set before posting, so the
		// run sees the new step.
		handler.removeCallbacks(startMeasureTask);
		startMeasureTask.setStep(step);
		// The delay is in milliseconds, and the task runs on the thread of the shared handler.
		handler.postDelayed(startMeasureTask, delay);
	}
}
