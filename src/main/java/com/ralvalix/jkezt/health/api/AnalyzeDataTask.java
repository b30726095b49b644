/*
 * Passes one raw packet from the connected health device to a parser chosen by a substring of
 * AppConfig.deviceName, then hands the parsed record to the activity's BtActionDataToHigh. The
 * parsers live in fields of DouHealthMeasureUIActivity, and each branch builds its parser only on
 * first use, so later packets reuse the same instance. yuWellAnalyzer and rdeAnalyzer are each
 * shared by a pressure branch and a sugar branch. A device name that matches none of the tested
 * substrings is dropped with no call.
 */
package com.ralvalix.jkezt.health.api;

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
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BTCholData;
import com.ralvalix.jkezt.health.utils.BTTptData;
import com.ralvalix.jkezt.health.utils.BTUaData;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

final class AnalyzeDataTask implements Runnable {
    final DouHealthMeasureUIActivity activity;
    /**
     * The caller's array is stored without a copy, so the caller must not refill that buffer
     * before run executes.
     */
    private final byte[] data;

    AnalyzeDataTask(DouHealthMeasureUIActivity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }

    public final void run() {
        // The tests run in this order and the first substring found wins, so a name containing two
        // tested substrings is parsed by the earlier branch.
        if ((AppConfig.deviceName.contains("Fmd Blood Pre")) || (AppConfig.deviceName.contains("Jkez Blood Pre"))) {
            // The parser is built on the first packet from this device and kept on the activity
            // for every later packet.
            if (activity.pressureAnalyzer == null)
                activity.pressureAnalyzer = new PressureAnalyzer();
            BTBpData result = activity.pressureAnalyzer.parse(this.data);
            activity.BtActionDataToHigh(result);
        } else if (AppConfig.deviceName.contains("Fmd Blood Sugar")) {
            if (activity.glucoseAnalyzer == null)
                activity.glucoseAnalyzer = new GlucoseMeterAnalyzer();
            BTBsData result = activity.glucoseAnalyzer.parse(this.data);
            activity.BtActionDataToHigh(result);
        } else if (AppConfig.deviceName.contains("Yuwell BloodPressure")) {
            // This parser object is shared with the Yuwell Glucose branch, which calls parseBs on
            // the same instance.
            if (activity.yuWellAnalyzer == null)
                activity.yuWellAnalyzer = new YuWellBtAnalyzer();
            BTBpData result = activity.yuWellAnalyzer.parseBp(this.data);
            activity.BtActionDataToHigh(result);
        } else if (AppConfig.deviceName.contains("BT-BPM")) {
            // rdeAnalyzer is shared with the BT-BGM branch below, which calls parseBloodSugar
            // instead of parse.
            if (activity.rdeAnalyzer == null)
                activity.rdeAnalyzer = new RdeBtAnalyzer();
            BTBpData result = activity.rdeAnalyzer.parse(this.data);
            activity.BtActionDataToHigh(result);
        } else if (AppConfig.deviceName.contains("RBP")) {
            if (activity.rbpAnalyzer == null)
                activity.rbpAnalyzer = new RbpAnalyzer();
            BTBpData result = activity.rbpAnalyzer.parse(this.data);
            activity.BtActionDataToHigh(result);
        } else if (AppConfig.deviceName.contains("eBlood-Pressure")) {
            if (activity.bpAnalyzer == null)
                activity.bpAnalyzer = new BpAnalyzer();
            BTBpData result = activity.bpAnalyzer.parse(this.data);
            activity.BtActionDataToHigh(result);
        } else if (AppConfig.deviceName.contains("Bluetooth BP")) {
            if (activity.ureAnalyzer == null)
                activity.ureAnalyzer = new UreBtAnalyzer();
            BTBpData result = activity.ureAnalyzer.parseBp(this.data);
            activity.BtActionDataToHigh(result);
        } else if (AppConfig.deviceName.contains("Yuwell Glucose")) {
            if (activity.yuWellAnalyzer == null)
                activity.yuWellAnalyzer = new YuWellBtAnalyzer();
            BTBsData result = activity.yuWellAnalyzer.parseBs(this.data);
            activity.BtActionDataToHigh(result);
        } else if (AppConfig.deviceName.contains("Sinocare")) {
            if (activity.bloodSugarAnalyzer == null)
                activity.bloodSugarAnalyzer = new BloodSugarAnalyzer();
            BTBsData result = activity.bloodSugarAnalyzer.parse(this.data);
            activity.BtActionDataToHigh(result);
        } else if (AppConfig.deviceName.contains("BeneCheck")) {
            // BeneCheck meters go through one parser that has a separate entry point for each
            // reading type.
            if (activity.bloodChemAnalyzer == null)
                activity.bloodChemAnalyzer = new BloodChemAnalyzer();
            // parseType picks the parse method. A value other than these four types reports
            // nothing.
            if (activity.parseType == HealthMeasureType.BTUATYPE) {
                // Each typed branch calls the parse method for its own reading type and reports
                // that typed record.
                BTUaData result = activity.bloodChemAnalyzer.parseUa(this.data);
                activity.BtActionDataToHigh(result);
            } else if (activity.parseType == HealthMeasureType.BTCHOLTYPE) {
                BTCholData result = activity.bloodChemAnalyzer.parseChol(this.data);
                activity.BtActionDataToHigh(result);
            } else if (activity.parseType == HealthMeasureType.BTBSTYPE) {
                BTBsData result = activity.bloodChemAnalyzer.parseGlucose(this.data);
                activity.BtActionDataToHigh(result);
            } else if (activity.parseType == HealthMeasureType.BTALLTYPE) {
                // In all-types mode the generic parse returns an untyped record, and
                // getMeasureType is read only after parse has run on this packet.
                Object result = activity.bloodChemAnalyzer.parse(this.data);
                // Report under the type of the parsed record, then switch back to "all"
                int i = activity.bloodChemAnalyzer.getMeasureType();
                // A code other than 0, 1 or 2 leaves parseType at BTALLTYPE, and the result is
                // reported under that type.
                if (0 == i)
                    activity.parseType = HealthMeasureType.BTBSTYPE;
                else if (1 == i)
                    activity.parseType = HealthMeasureType.BTUATYPE;
                else if (2 == i)
                    activity.parseType = HealthMeasureType.BTCHOLTYPE;
                activity.BtActionDataToHigh(result);
                // Restoring BTALLTYPE sends the next packet back through the generic parse.
                // Without it, a code-0 record would leave parseType at BTBSTYPE and the next
                // packet would go to parseGlucose.
                activity.parseType = HealthMeasureType.BTALLTYPE;
            }
        } else if (AppConfig.deviceName.contains("finltop")) {
            if (activity.yiChengAnalyzer == null)
                activity.yiChengAnalyzer = new YiChengBtAnalyzer();
            // This branch reads the packet with getAllDataReceived rather than a parse method.
            BTBsData result = activity.yiChengAnalyzer.getAllDataReceived(this.data);
            activity.BtActionDataToHigh(result);
        } else if (AppConfig.deviceName.contains("BT-BGM")) {
            if (activity.rdeAnalyzer == null)
                activity.rdeAnalyzer = new RdeBtAnalyzer();
            BTBsData result = activity.rdeAnalyzer.parseBloodSugar(this.data);
            activity.BtActionDataToHigh(result);
        } else if (AppConfig.deviceName.contains("IR Thermo")) {
            if (activity.thermometerAnalyzer == null)
                activity.thermometerAnalyzer = new ThermometerAnalyzer();
            // Thermometer readings come back as BTTptData.
            BTTptData result = activity.thermometerAnalyzer.parse(this.data);
            activity.BtActionDataToHigh(result);
        }
    }
}
