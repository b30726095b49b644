/*
 * Saves an avatar Bitmap delivered in a message with what 0 to external storage; other message
 * codes are ignored.
 */
package com.ralvalix.jkezt.adapter;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.utils.BitmapSaver;

final class AvatarHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		switch (msg.what) {

			case 0:
				Bitmap bitmap;

				bitmap = (Bitmap) msg.obj;

				if (bitmap == null)
					return;

				// The file is named from the mobile number plus head.png, and it is written only
				// when the current user has an address.
				if (AppConfig.currentUser.getAddress() != null) {

					BitmapSaver.saveBitmap(Environment
									.getExternalStorageDirectory()
									+ "/clez/",
							AppConfig.currentUser.getMobile() + "head.png",
							bitmap);
				}
				break;

			default:
				break;
		}
	}

}
