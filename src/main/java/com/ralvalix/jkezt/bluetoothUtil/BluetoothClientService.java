/*
 * Runs classic Bluetooth discovery, connection and data parsing as a background service driven by
 * broadcasts. onCreate registers DiscoveryReceiver for the adapter's discovery events and
 * ControlReceiver for the app's start, cancel, select, stop and send commands. Those receivers
 * read and write this service's package-private fields such as foundDevices, connectThread and
 * rawData. Received bytes are turned into readings by dispatchReceivedData, which picks a parser
 * from AppConfig.deviceName and broadcasts the result only inside the app's package. onDestroy
 * closes both threads and unregisters both receivers.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.ralvalix.cholesterol.analyze.BloodChemAnalyzer;
import com.ralvalix.cholesterol.analyze.BloodSugarAnalyzer;
import com.ralvalix.cholesterol.analyze.GlucoseMeterAnalyzer;
import com.ralvalix.cholesterol.analyze.KeNuoAnalyzer;
import com.ralvalix.cholesterol.analyze.PressureAnalyzer;
import com.ralvalix.cholesterol.analyze.RbpAnalyzer;
import com.ralvalix.cholesterol.analyze.RdeBtAnalyzer;
import com.ralvalix.cholesterol.analyze.ScaleAnalyzer;
import com.ralvalix.cholesterol.analyze.YiChengBtAnalyzer;
import com.ralvalix.jkezt.configure.AppConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙服务
 *
 */
public class BluetoothClientService extends Service {
  /**
   * Set to true only after scale data is parsed; resetReceiving clears it.
   */
  boolean receiving = false;
  /**
   * Each parser is created on first use in dispatchReceivedData and kept for the life of the
   * service.
   */
  GlucoseMeterAnalyzer glucoseAnalyzer = null;
  RdeBtAnalyzer rdeAnalyzer = null;
  BloodSugarAnalyzer sinocareAnalyzer = null;
  BloodChemAnalyzer beneCheckAnalyzer = null;
  PressureAnalyzer bpAnalyzer = null;
  YiChengBtAnalyzer yiChengAnalyzer = null;
  RbpAnalyzer rbpAnalyzer = null;
  KeNuoAnalyzer carenovoAnalyzer = null;
  /**
   * Last bytes received from the device; dispatchReceivedData parses them, and ControlReceiver
   * sets them to null before each write.
   */
  byte[] rawData;
  
  ScaleAnalyzer scaleAnalyzer   = null;
  
  /**
   * Name fragments checked by DiscoveryReceiver with containsAnyName; AppConfig.deviceType decides
   * which list is used.
   */
  String[] scaleNames = { "Fmd Human Scale", "Fmd Fat Scale" };
  String[] bpNames = { "Fmd Blood Pre", "BT-BPM", "RBP" };
  String[] sugarNames = { "Fmd Blood Sugar", "Sinocare", "BeneCheck", "YiCheng",
      "Carenovo" };
  String[] allNames = { "Fmd Blood Sugar", "Sinocare", "BeneCheck" ,"YiCheng",
      "Carenovo", "Fmd Human Scale", "Fmd Fat Scale", "Fmd Blood Pre", "BT-BPM",
      "RBP" };
  
  /**
   * Points at one of the lists above, chosen for each found device in DiscoveryReceiver.
   */
  String[] activeNames;

 
  /**
   * Raw list of BluetoothDevice objects, filled as discovery reports devices and cleared when a
   * new discovery is requested.
   */
  List foundDevices      = new ArrayList();
  /**
   * Shared static adapter; getDefaultAdapter returns null on hardware without Bluetooth, so
   * callers check it before use.
   */
  public static BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
  ConnectedThread     connectedThread;
  ConnectThread       connectThread;

  private BroadcastReceiver controlReceiver   = new ControlReceiver(this);

  private BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);

  /**
   * setPackage limits delivery to receivers in this app, and the payload goes in under the given
   * key, such as "BPDATA" for pressure readings.
   */
  final void sendBroadcastWithData(String actionName, String dataString, Serializable data) {
    Intent intent = new Intent(actionName);
    intent.setPackage(getPackageName());
    Bundle bundle = new Bundle();
    bundle.putSerializable(dataString, data);
    intent.putExtras(bundle);
    sendBroadcast(intent);
  }

  Handler messageHandler = new BluetoothMessageHandler(this);

  /**
   * Returning null means the service cannot be bound and is only started.
   */
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    if (connectThread != null) {
      connectThread.cancel();
      connectThread = null;
    }

    if (connectedThread != null) {
      connectedThread.close();
      connectedThread = null;
    }

    IntentFilter discoveryActionFilter = new IntentFilter();
    discoveryActionFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
    discoveryActionFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    discoveryActionFilter.addAction(BluetoothDevice.ACTION_FOUND);

    IntentFilter controlActionFilter = new IntentFilter();
    controlActionFilter.addAction("ACTION_START_DISCOVERY");
    controlActionFilter.addAction("ACTION_CANCEL_DISCOVERY");
    controlActionFilter.addAction("ACTION_SELECTED_DEVICE");
    controlActionFilter.addAction("ACTION_STOP_SERVICE");
    controlActionFilter.addAction("ACTION_DATA_TO_SERVICE");

    registerReceiver(discoveryReceiver, discoveryActionFilter); /* 注册广播接收器*/
    // From Android 13 the not-exported flag keeps other apps from delivering these plain string
    // actions to the control receiver, and earlier versions use the two-argument call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(controlReceiver, controlActionFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(controlReceiver, controlActionFilter);
    }
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    if (connectThread != null) {
      connectThread.cancel();
    }

    if (connectedThread != null) {
      connectedThread.running = false;
      connectedThread.close();
    }

    // Each receiver registered in onCreate is unregistered here; unregistering a receiver that was
    // never registered throws IllegalArgumentException.
    if (discoveryReceiver != null) {
      unregisterReceiver(discoveryReceiver);
    }

    if (controlReceiver != null) {
      unregisterReceiver(controlReceiver);
    }

    super.onDestroy();
  }

  /* 设备名是否包含任一给定名称 */
  static boolean containsAnyName(String deviceName, String[] names) {
    // Returns true on the first entry found anywhere in deviceName; for example "Fmd Blood Pre 01"
    // against bpNames matches at index 0, and an empty list gives false.
    boolean find = false;
    for (int j = 0; j < names.length; j++) {
      if (deviceName.contains(names[j])) {
        find = true;
        break;
      }
    }
    return find;
  }

  void resetReceiving() {
    receiving = false;
  }

  /* 按已连接设备的名称解析收到的数据并广播结果 */
  void dispatchReceivedData() {
    // Scale names are tested first and handled after this block. Every other name goes through the
    // chain below, where the first contained fragment wins and a name matching none broadcasts
    // nothing.
    if (!AppConfig.deviceName.contains("Fmd Human Scale")
        && !AppConfig.deviceName.contains("Fmd Fat Scale")) {
      if (AppConfig.deviceName.contains("Fmd Blood Pre")) {
        if (bpAnalyzer == null) {
          bpAnalyzer = new PressureAnalyzer();
        }
        sendBroadcastWithData("ACTION_DATA_TO_BP", "BPDATA", bpAnalyzer.parse(rawData));
        return;
      }
      if (AppConfig.deviceName.contains("Fmd Blood Sugar")) {
        if (glucoseAnalyzer == null) {
          glucoseAnalyzer = new GlucoseMeterAnalyzer();
        }
        sendBroadcastWithData("ACTION_DATA_TO_BS", "BSDATA", glucoseAnalyzer.parse(rawData));
        return;
      }
      if (AppConfig.deviceName.contains("Sinocare")) {
        if (sinocareAnalyzer == null) {
          sinocareAnalyzer = new BloodSugarAnalyzer();
        }
        sendBroadcastWithData("ACTION_DATA_TO_BS", "BSDATA", sinocareAnalyzer.parse(rawData));
        return;
      }
      // BT-BPM and BT-BGM share one RdeBtAnalyzer instance but call different parse methods for
      // pressure and sugar.
      if (AppConfig.deviceName.contains("BT-BPM")) {
        if (rdeAnalyzer == null) {
          rdeAnalyzer = new RdeBtAnalyzer();
        }
        sendBroadcastWithData("ACTION_DATA_TO_BP", "BPDATA", rdeAnalyzer.parseBloodPressure(rawData));
        return;
      }
      if (AppConfig.deviceName.contains("BT-BGM")) {
        if (rdeAnalyzer == null) {
          rdeAnalyzer = new RdeBtAnalyzer();
        }
        sendBroadcastWithData("ACTION_DATA_TO_BS", "BSDATA", rdeAnalyzer.parseBloodSugar(rawData));
        return;
      }
      if (AppConfig.deviceName.contains("BeneCheck")) {
        if (beneCheckAnalyzer == null) {
          beneCheckAnalyzer = new BloodChemAnalyzer();
        }
        // Only the glucose parser of BloodChemAnalyzer is used, and its result is sent as
        // blood-sugar data.
        sendBroadcastWithData("ACTION_DATA_TO_BS", "BSDATA", beneCheckAnalyzer.parseGlucose(rawData));
        return;
      }
      if (AppConfig.deviceName.contains("YiCheng")) {
        if (yiChengAnalyzer == null) {
          yiChengAnalyzer = new YiChengBtAnalyzer();
        }
        sendBroadcastWithData("ACTION_DATA_TO_BS", "BSDATA", yiChengAnalyzer.getBtbs(rawData));
        return;
      }
      if (AppConfig.deviceName.contains("RBP")) {
        if (rbpAnalyzer == null) {
          rbpAnalyzer = new RbpAnalyzer();
        }
        sendBroadcastWithData("ACTION_DATA_TO_BP", "BPDATA", rbpAnalyzer.parse(rawData));
        return;
      }
      if (AppConfig.deviceName.contains("Carenovo")) {
        if (carenovoAnalyzer == null) {
          carenovoAnalyzer = new KeNuoAnalyzer();
        }
        sendBroadcastWithData("ACTION_DATA_TO_BS", "BSDATA", carenovoAnalyzer.parse(rawData));
      }
      return;
    }
    if (scaleAnalyzer == null) {
      scaleAnalyzer = new ScaleAnalyzer();
    }
    // Only the scale branch sets receiving.
    receiving = true;
    sendBroadcastWithData("ACTION_DATA_TO_SCALE", "SCALEDATA", scaleAnalyzer.parse(rawData));
  }
  
}
