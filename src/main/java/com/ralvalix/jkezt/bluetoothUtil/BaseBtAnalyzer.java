package com.ralvalix.jkezt.bluetoothUtil;

/** Common superclass of the Bluetooth packet analyzers. */
public abstract class BaseBtAnalyzer {
}
