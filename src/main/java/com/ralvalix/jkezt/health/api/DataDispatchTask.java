/*
 * Routes one raw Bluetooth packet to a parser chosen by matching substrings of
 * AppConfig.deviceName, and hands the parsed result to activity.BtActionDataToHigh. Branches are
 * tested in order and the first match wins, so a name containing substrings from several branches
 * goes to the earliest one. Each parser is created on first use and kept on the activity, so its
 * state carries over between packets. Two pairs of branches share one parser field. A packet whose
 * device name matches no branch is dropped without any output.
 */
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

final class DataDispatchTask implements Runnable {

	final HealthMeasureUIActivity activity;

	/**
	 * Raw packet bytes, passed unchanged to whichever parser the branch picks.
	 */
	private final byte[] data;

	DataDispatchTask(HealthMeasureUIActivity activity, byte[] data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public final void run() {
		if (AppConfig.deviceName.contains("Fmd Blood Pre")
		|| AppConfig.deviceName.contains("Jkez Blood Pre")) {
// Lazy creation: the analyzer is built for the first packet and reused for later packets on the
// same activity.
if (activity.pressureAnalyzer == null) {
activity.pressureAnalyzer = new PressureAnalyzer();
}
BTBpData btBpData = activity.pressureAnalyzer.parse(data);
activity.BtActionDataToHigh(btBpData);
} else if (AppConfig.deviceName.contains("Fmd Blood Sugar")) {
if (activity.glucoseAnalyzer == null) {
activity.glucoseAnalyzer = new GlucoseMeterAnalyzer();
}
BTBsData bsData = activity.glucoseAnalyzer.parse(data);
activity.BtActionDataToHigh(bsData);
} else if (AppConfig.deviceName.contains("Yuwell BloodPressure")) {
if (activity.yuWellAnalyzer == null) {
activity.yuWellAnalyzer = new YuWellBtAnalyzer();
}
BTBpData btBpData = activity.yuWellAnalyzer.parseBp(data);
activity.BtActionDataToHigh(btBpData);
} else if (AppConfig.deviceName.contains("BT-BPM")) {
if (activity.rdeAnalyzer == null) {
activity.rdeAnalyzer = new RdeBtAnalyzer();
}
BTBpData btBpData = activity.rdeAnalyzer.parse(data);
activity.BtActionDataToHigh(btBpData);
} else if (AppConfig.deviceName.contains("RBP")) {
if (activity.rbpAnalyzer == null) {
activity.rbpAnalyzer = new RbpAnalyzer();
}
BTBpData btBpData = activity.rbpAnalyzer.parse(data);
activity.BtActionDataToHigh(btBpData);
} else if (AppConfig.deviceName.contains("eBlood-Pressure")) {
if (activity.bpAnalyzer == null) {
activity.bpAnalyzer = new BpAnalyzer();
}
BTBpData btBpData = activity.bpAnalyzer.parse(data);
activity.BtActionDataToHigh(btBpData);
} else if (AppConfig.deviceName.contains("Bluetooth BP")) {
if (activity.ureAnalyzer == null) {
activity.ureAnalyzer = new UreBtAnalyzer();
}
// This branch uses parseBp, unlike the plain parse of the other pressure branches.
BTBpData btBpData = activity.ureAnalyzer.parseBp(data);
activity.BtActionDataToHigh(btBpData);
} else if (AppConfig.deviceName.contains("Yuwell Glucose")) {
// Shares yuWellAnalyzer with the "Yuwell BloodPressure" branch, so whichever branch runs first
// creates it.
if (activity.yuWellAnalyzer == null) {
activity.yuWellAnalyzer = new YuWellBtAnalyzer();
}
BTBsData btBsData = activity.yuWellAnalyzer.parseBs(data);
activity.BtActionDataToHigh(btBsData);
} else if (AppConfig.deviceName.contains("Sinocare")) {
if (activity.bloodSugarAnalyzer == null) {
activity.bloodSugarAnalyzer = new BloodSugarAnalyzer();
}
BTBsData bsData = activity.bloodSugarAnalyzer.parse(data);
activity.BtActionDataToHigh(bsData);
} else if (AppConfig.deviceName.contains("BeneCheck")) {
if (activity.bloodChemAnalyzer == null) {
activity.bloodChemAnalyzer = new BloodChemAnalyzer();
}
// The parse call is picked by parseType. Any other value leaves the packet unhandled.
if (activity.parseType == HealthMeasureType.BTUATYPE) {
BTUaData btUaData = activity.bloodChemAnalyzer.parseUa(data);
activity.BtActionDataToHigh(btUaData);
} else if (activity.parseType == HealthMeasureType.BTCHOLTYPE) {
BTCholData btCholData = activity.bloodChemAnalyzer.parseChol(data);
activity.BtActionDataToHigh(btCholData);
} else if (activity.parseType == HealthMeasureType.BTBSTYPE) {
BTBsData bsData = activity.bloodChemAnalyzer.parseGlucose(data);
activity.BtActionDataToHigh(bsData);
} else if (activity.parseType == HealthMeasureType.BTALLTYPE) {
Object object = activity.bloodChemAnalyzer.parse(data);
// In BTALLTYPE mode the analyzer reports which kind of reading it parsed. parseType is switched to
// the matching single type only for the BtActionDataToHigh call. Example: getMeasureType returns
// 1, so parseType is BTUATYPE during delivery. A value outside 0 to 2 leaves parseType at
// BTALLTYPE.
int i = activity.bloodChemAnalyzer.getMeasureType();
if (i == 0) {
activity.parseType = HealthMeasureType.BTBSTYPE;
} else if (1 == i) {
activity.parseType = HealthMeasureType.BTUATYPE;
} else if (2 == i) {
activity.parseType = HealthMeasureType.BTCHOLTYPE;
}
activity.BtActionDataToHigh(object);
// The reset must come after delivery. Without it, the next packet would take a single-type branch
// instead of being detected again.
activity.parseType = HealthMeasureType.BTALLTYPE;
}
} else if (AppConfig.deviceName.contains("finltop")) {
if (activity.yiChengAnalyzer == null) {
activity.yiChengAnalyzer = new YiChengBtAnalyzer();
}
// This parser's entry point is getAllDataReceived, and its result is forwarded with no null check,
// unlike the scale branch.
BTBsData btBsData = activity.yiChengAnalyzer.getAllDataReceived(data);
activity.BtActionDataToHigh(btBsData);
} else if (AppConfig.deviceName.contains("BT-BGM")) {
// Shares rdeAnalyzer with the "BT-BPM" branch.
if (activity.rdeAnalyzer == null) {
activity.rdeAnalyzer = new RdeBtAnalyzer();
}
// parseBloodSugar on the shared RdeBtAnalyzer handles this device's glucose packets.
BTBsData btBsData = activity.rdeAnalyzer.parseBloodSugar(data);
activity.BtActionDataToHigh(btBsData);
} else if (AppConfig.deviceName.contains("IR Thermo")) {
if (activity.thermometerAnalyzer == null) {
activity.thermometerAnalyzer = new ThermometerAnalyzer();
}
BTTptData btTptData = activity.thermometerAnalyzer.parse(data);
activity.BtActionDataToHigh(btTptData);
} else if (AppConfig.deviceName.contains("CardioChek Meter")) {
if (activity.cholAnalyzer == null) {
activity.cholAnalyzer = new CholDataParser();
}
BTCholData btCholData = activity.cholAnalyzer.parseData(data);
// dataReady is a static flag on CholDataParser, so all its instances share it. A result is
// delivered only when the flag is set. Clearing it afterwards means a later packet is delivered
// only if parsing sets the flag again.
if (CholDataParser.dataReady) {
activity.BtActionDataToHigh(btCholData);
CholDataParser.dataReady = false;
}
} else if (AppConfig.deviceName.contains("SENSSUN FAT") || AppConfig.deviceName.contains("SWAN")) {
if (activity.bodyScaleAnalyzer == null) {
activity.bodyScaleAnalyzer = new BodyScaleAnalyzer();
}
BtScaleData btScaleData = activity.bodyScaleAnalyzer.parseScaleData(data);
// A null result means no usable reading yet; returning early avoids calling isIsEnd on null.
if (btScaleData == null) {
                return;
            }
// Only a result marked as the end is passed on; intermediate results are dropped.
if (btScaleData.isIsEnd()) {
AppLog.log("HealthMeasureActivity", "start par-----------");
activity.BtActionDataToHigh(btScaleData);
}
}
}
}
