package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.BloodChemAnalyzer;
import com.ralvalix.cholesterol.analyze.BloodSugarAnalyzer;
import com.ralvalix.cholesterol.analyze.BodyScaleAnalyzer;
import com.ralvalix.cholesterol.analyze.BpAnalyzer;
import com.ralvalix.cholesterol.analyze.CholDataParser;
import com.ralvalix.cholesterol.analyze.GlucoseMeterAnalyzer;
import com.ralvalix.cholesterol.analyze.PressureAnalyzer;
import com.ralvalix.cholesterol.analyze.RbpAnalyzer;
import com.ralvalix.cholesterol.analyze.RdeBtAnalyzer;
import com.ralvalix.cholesterol.analyze.ThermometerAnalyzer;
import com.ralvalix.cholesterol.analyze.UreBtAnalyzer;
import com.ralvalix.cholesterol.analyze.YiChengBtAnalyzer;
import com.ralvalix.cholesterol.analyze.YuWellBtAnalyzer;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BTCholData;
import com.ralvalix.jkezt.health.utils.BTTptData;
import com.ralvalix.jkezt.health.utils.BTUaData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppLog;

/**
 * Runnable that passes one raw packet to the parser matching the connected device name, then hands
 * the parsed result to the activity.
 */
final class DataDispatchTask implements Runnable {

	final HealthMeasureUIActivity activity;

	private final byte[] data;

	DataDispatchTask(HealthMeasureUIActivity activity, byte[] data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public final void run() {
		// Branches are tried in order and the first substring match wins. A name containing
		// several keys therefore goes to the earliest branch.
		if (AppConfig.deviceName.contains("Fmd Blood Pre")
		|| AppConfig.deviceName.contains("Jkez Blood Pre")) {
// Parsers are created on first use and kept on the activity, so later packets reuse the same
// instance and any state it holds.
if (activity.bpAnalyzerG == null) {
activity.bpAnalyzerG = new PressureAnalyzer();
}
BTBpData btBpData = activity.bpAnalyzerG.parse(data);
activity.BtActionDataToHigh(btBpData);
} else if (AppConfig.deviceName.contains("Fmd Blood Sugar")) {
if (activity.tempAnalyzer == null) {
activity.tempAnalyzer = new GlucoseMeterAnalyzer();
}
BTBsData bsData = activity.tempAnalyzer.parse(data);
activity.BtActionDataToHigh(bsData);
} else if (AppConfig.deviceName.contains("Yuwell BloodPressure")) {
if (activity.bpAnalyzerH == null) {
activity.bpAnalyzerH = new YuWellBtAnalyzer();
}
BTBpData btBpData = activity.bpAnalyzerH.parseBp(data);
activity.BtActionDataToHigh(btBpData);
} else if (AppConfig.deviceName.contains("BT-BPM")) {
if (activity.bpAnalyzerI == null) {
activity.bpAnalyzerI = new RdeBtAnalyzer();
}
BTBpData btBpData1 = activity.bpAnalyzerI.parse(data);
activity.BtActionDataToHigh(btBpData1);
} else if (AppConfig.deviceName.contains("RBP")) {
if (activity.bpAnalyzerJ == null) {
activity.bpAnalyzerJ = new RbpAnalyzer();
}
BTBpData btBpData = activity.bpAnalyzerJ.parse(data);
activity.BtActionDataToHigh(btBpData);
} else if (AppConfig.deviceName.contains("eBlood-Pressure")) {
if (activity.bpAnalyzerK == null) {
activity.bpAnalyzerK = new BpAnalyzer();
}
BTBpData btBpData = activity.bpAnalyzerK.parse(data);
activity.BtActionDataToHigh(btBpData);
} else if (AppConfig.deviceName.contains("Bluetooth BP")) {
if (activity.bpAnalyzerL == null) {
activity.bpAnalyzerL = new UreBtAnalyzer();
}
BTBpData btBpData = activity.bpAnalyzerL.parseBp(data);
activity.BtActionDataToHigh(btBpData);
} else if (AppConfig.deviceName.contains("Yuwell Glucose")) {
// Shares bpAnalyzerH with the "Yuwell BloodPressure" branch, so whichever branch runs first
// creates it.
if (activity.bpAnalyzerH == null) {
activity.bpAnalyzerH = new YuWellBtAnalyzer();
}
BTBsData btBsData = activity.bpAnalyzerH.parseBs(data);
activity.BtActionDataToHigh(btBsData);
} else if (AppConfig.deviceName.contains("Sinocare")) {
if (activity.bpAnalyzerN == null) {
activity.bpAnalyzerN = new BloodSugarAnalyzer();
}
BTBsData bsData = activity.bpAnalyzerN.parse(data);
activity.BtActionDataToHigh(bsData);
} else if (AppConfig.deviceName.contains("BeneCheck")) {
if (activity.bpAnalyzerO == null) {
activity.bpAnalyzerO = new BloodChemAnalyzer();
}
// The parse call is picked by measureType3. Any other value leaves the packet unhandled.
if (activity.measureType3 == HealthMeasureType.BTUATYPE) {
BTUaData btUaData = activity.bpAnalyzerO.parseUa(data);
activity.BtActionDataToHigh(btUaData);
} else if (activity.measureType3 == HealthMeasureType.BTCHOLTYPE) {
BTCholData btCholData = activity.bpAnalyzerO.parseChol(data);
activity.BtActionDataToHigh(btCholData);
} else if (activity.measureType3 == HealthMeasureType.BTBSTYPE) {
BTBsData bsData = activity.bpAnalyzerO.parseGlucose(data);
activity.BtActionDataToHigh(bsData);
} else if (activity.measureType3 == HealthMeasureType.BTALLTYPE) {
Object object = activity.bpAnalyzerO.parse(data);
// In BTALLTYPE mode the parser reports the kind it found: 0 maps to BTBSTYPE, 1 to BTUATYPE and 2
// to BTCHOLTYPE. The type is switched only for the handoff and is reset afterwards, so the next
// packet is detected again. Any other code keeps BTALLTYPE.
int i = activity.bpAnalyzerO.getMeasureType();
if (i == 0) {
activity.measureType3 = HealthMeasureType.BTBSTYPE;
} else if (1 == i) {
activity.measureType3 = HealthMeasureType.BTUATYPE;
} else if (2 == i) {
activity.measureType3 = HealthMeasureType.BTCHOLTYPE;
}
activity.BtActionDataToHigh(object);
activity.measureType3 = HealthMeasureType.BTALLTYPE;
}
} else if (AppConfig.deviceName.contains("finltop")) {
if (activity.scaleAnalyzer == null) {
activity.scaleAnalyzer = new YiChengBtAnalyzer();
}
BTBsData btScaleData = activity.scaleAnalyzer.getAllDataReceived(data);
activity.BtActionDataToHigh(btScaleData);
} else if (AppConfig.deviceName.contains("BT-BGM")) {
// Shares bpAnalyzerI with the "BT-BPM" branch.
if (activity.bpAnalyzerI == null) {
activity.bpAnalyzerI = new RdeBtAnalyzer();
}
BTBsData btBsData = activity.bpAnalyzerI.parseBloodSugar(data);
activity.BtActionDataToHigh(btBsData);
} else if (AppConfig.deviceName.contains("IR Thermo")) {
if (activity.bpAnalyzerM == null) {
activity.bpAnalyzerM = new ThermometerAnalyzer();
}
BTTptData btTptData = activity.bpAnalyzerM.parse(data);
activity.BtActionDataToHigh(btTptData);
} else if (AppConfig.deviceName.contains("CardioChek Meter")) {
if (activity.cholAnalyzer == null) {
activity.cholAnalyzer = new CholDataParser();
}
BTCholData btCholData = activity.cholAnalyzer.parseData(data);
// dataReady is static on CholDataParser, so it is shared by every instance. A result is passed on
// only once the flag is set. The flag is cleared right after, so the same result is not delivered
// twice.
if (CholDataParser.dataReady) {
activity.BtActionDataToHigh(btCholData);
CholDataParser.dataReady = false;
}
} else if (AppConfig.deviceName.contains("SENSSUN FAT") || AppConfig.deviceName.contains("SWAN")) {
if (activity.uaAnalyzer == null) {
activity.uaAnalyzer = new BodyScaleAnalyzer();
}
BtScaleData btScaleData = activity.uaAnalyzer.parseScaleData(data);
// A null result means this packet gives nothing to report.
if (btScaleData == null) {
                return;
            }
// Only a frame flagged as the end is passed on. Frames before it are dropped.
if (btScaleData.isIsEnd()) {
AppLog.log("HealthMeasureActivity", "start par-----------");
activity.BtActionDataToHigh(btScaleData);
}
}
}
}
