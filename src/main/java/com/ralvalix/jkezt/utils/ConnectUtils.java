/*
 * Entry point for the app's HTTP calls: each post starts a new thread running a ConnectTask or
 * StringConnectTask, and those tasks send results back through the shared static handler.
 * parseResponse turns the reply text into a ConnectResponse and lets parser exceptions propagate
 * to the task.
 */
package com.ralvalix.jkezt.utils;

import android.os.Handler;

import com.ralvalix.jkezt.model.ConnectResponse;
import com.ralvalix.jkezt.model.XmlParseParams;
import com.ralvalix.jkezt.nozzle.ConnectResultListener;
import com.ralvalix.jkezt.nozzle.StringResultListener;
import com.ralvalix.jkezt.xml.XmlParser;

import java.util.List;

public final class ConnectUtils {
	
	static String TAG = "ConnectUtils";
	
	/**
	 * Built without a Looper, so it binds to the Looper of the thread that first loads this class,
	 * which must have one; every callback then runs on that thread.
	 */
	static Handler handler = new ConnectHandler();

	/** Result of a server call: the server's success code, or CONNECT_ERROR when none came. */
	public enum CONNECTSTATE {
		CONNECT_200, CONNECT_201, CONNECT_600, CONNECT_601, CONNECT_602, CONNECT_ERROR
	}
	
	public static void postRequest(String url, String params, XmlParseParams xmlParams, ConnectResultListener listener) {
		new Thread(new ConnectTask(listener, url, params, xmlParams)).start();			
	}
	
	public static void postStringRequest(String url, String params, StringResultListener listener) {
		new Thread(new StringConnectTask(listener, url, params)).start();			
	}
	
	public static ConnectResponse parseResponse(XmlParseParams xmlParams, String responseText) throws Exception {
		
    	ConnectResponse response = new ConnectResponse();
		
		XmlParser xmlParser = new XmlParser(xmlParams.getFieldTags());
		xmlParser.setContainerTags(xmlParams.getContainerTags());
		xmlParser.setValueTag(xmlParams.getRootTag());
		// Pair tags are passed to the parser only when set.
		if (xmlParams.getPairTags() != null) { 
			xmlParser.setPairTags(xmlParams.getPairTags());
		}		
		List items = xmlParser.parse(responseText);
		response.setItems(items);
		response.setCode(xmlParser.getValueText());
		response.setExtras(xmlParser.getPairs());
		
		return response;
	}
}
