package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.utils.AppLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the socket on its own thread and passes each chunk to the handler as message 4. A failed
 * read ends the thread with message 5.
 */
public final class ConnectedThread extends Thread {
	public volatile boolean running = true;
	private BluetoothSocket socket;
	private Handler handler;

	public ConnectedThread(Handler handler, BluetoothSocket socket) {
		this.handler = handler;
		this.socket = socket;
	}

	/**
	 * Does nothing once close has cleared the socket. Write failures are only printed.
	 */
	public final void write(byte[] data) {
		try {
			if (socket == null) {
				AppLog.log("BluetoothCommunThread", "socket == null");
				return;
			}
			this.socket.getOutputStream().write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		InputStream inputStream = null;
		try {
			inputStream = socket.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The buffer is reused for every read.
		byte[] buffer = new byte[1024];
		int bufferSize;
		byte[] data;
		Message message;
		while (true) {
			try {
				bufferSize = inputStream.read(buffer);
				if (bufferSize > 0) {
					// Only the bytes just read are copied, so each message owns its data. For
					// example, a read of 20 bytes gives a 20-byte array.
					data = new byte[bufferSize];
					for (int n = 0; n < bufferSize; n++) {
						data[n] = buffer[n];
					}
					message = new Message();
					message.obj = data;
					message.what = 4;
					handler.sendMessage(message);
				}
			} catch (IOException e) {
				try {
					inputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// A read failure, including one caused by close closing the socket, is reported
				// once as a disconnect and then the thread ends.
				message = new Message();
				message.obj = 0;
				message.what = 5;
				handler.sendMessage(message);
				return;
			}
		}
	}

	/**
	 * Clearing the field makes later close and write calls do nothing.
	 */
	public final void close() {
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			AppLog.log("BluetoothCommunThread",
					"close() of connect socket failed" + e);
		}
	}

}
