/*
 * Turns numbered messages into service actions. A connect message wraps the socket in a
 * ConnectedThread, starts it, resets receiving and broadcasts success. Errors and disconnects are
 * logged and broadcast. Received bytes are stored on the service.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.utils.AppLog;

final class BluetoothMessageHandler extends Handler {
	final BluetoothClientService service;

	BluetoothMessageHandler(BluetoothClientService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			this.service.connectedThread = new ConnectedThread(
					this.service.messageHandler,
					(BluetoothSocket) message.obj);
			this.service.connectedThread.start();
			this.service.resetReceiving();
			service.sendBroadcast(new Intent("ACTION_CONNECT_SUCCESS"));
			break;
		case 3:
			AppLog.log("BluetoothClientService", "MESSAGE_CONNECT_ERROR ");
			service.sendBroadcast(new Intent("ACTION_CONNECT_ERROR"));
			break;
		case 4:
			// message.obj 读取的数据
			service.rawData = (byte[]) message.obj;
			// The bytes are always stored, but they are dispatched only while the service is not
			// already receiving.
			if (!service.receiving)
				this.service.dispatchReceivedData();
			break;
		case 5:
			AppLog.log("BluetoothClientService", "MESSAGE_DISCONNECT ");
			service.sendBroadcast(new Intent("ACTION_DISCONNECT"));
		}

		super.handleMessage(message);
	}
}
