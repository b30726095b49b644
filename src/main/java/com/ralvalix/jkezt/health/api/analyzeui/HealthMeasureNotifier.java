/*
 * Turns a measurement event into an Android Message and queues it on one shared handler, so
 * listener callbacks run later on that handler's thread, not inside the caller. The handler is
 * built through Handler's no-argument constructor, so it binds to the Looper of the thread that
 * first initializes this class, and that thread must have a Looper.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

/**
 * 发送测量消息
 */
public final class HealthMeasureNotifier {

	/**
	 * 分发测量消息的handler
	 */
	public static Handler handler = new MeasureMessageHandler();

    /**
     * 发送测量消息
     * @param what 1:测量中 2：测量完成 3：测量发生异常
     * @param type 设备类型
     * @param data 测量结果
     */
    public static void sendMeasureMessage(int what,
                                          HealthMeasureType type,
                                          Object data,
                                          HealthMeasureListener listener) {
		// 创建消息实例
		Message message = new Message();
		message.what = what;
		message.obj = new MeasureMessage(data, type, listener);
		// 发送消息
		handler.sendMessage(message);
	}
}
