package com.ralvalix.jkezt.bluetoothUtil;

import java.io.Serializable;

/**
 * The extra of ACTION_DATA_TO_SERVICE. It only signals that a command is waiting: the bytes
 * travel in BluetoothManagerUtil.data.
 */
public class TransmitBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
