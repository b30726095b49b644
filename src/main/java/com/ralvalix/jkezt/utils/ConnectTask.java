/*
 * Worker body behind ConnectUtils.postRequest: it POSTs a form body, reads the whole reply, parses
 * it with ConnectUtils.parseResponse and posts the outcome to ConnectUtils.handler. The listener
 * is therefore called on the handler's thread rather than on this one. Message code 1 carries the
 * response, 2 a parse exception and 3 any earlier failure.
 */
package com.ralvalix.jkezt.utils;

import android.os.Message;

import com.ralvalix.jkezt.model.ConnectResponse;
import com.ralvalix.jkezt.model.XmlParseParams;
import com.ralvalix.jkezt.nozzle.ConnectResultListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ConnectTask implements Runnable {
	
	private final ConnectResultListener listener;
	
	private final String url;
	
	private final String postBody;
	
	private final XmlParseParams xmlParams; 
	
	ConnectTask(ConnectResultListener listener, String url, String postBody, XmlParseParams xmlParams) {
		this.listener = listener;
		this.url = url;
		this.postBody = postBody;
		this.xmlParams = xmlParams;
	}
	
	@Override
	public final void run() {
		
		HttpURLConnection urlConnection = null;
        try {
            // 创建连接  
        	URL url = new URL(this.url); 
        	urlConnection = (HttpURLConnection) url.openConnection();  
        	urlConnection.setRequestMethod("POST");
        	// Connect and read each give up after 30 000 ms, and that timeout lands in the outer
        	// catch as code 3.
        	urlConnection.setConnectTimeout(30*1000); // 设置连接超时时间  
        	urlConnection.setReadTimeout(30*1000);   //设置从主机读取数据超时  
        	urlConnection.setDoInput(true); 
        	urlConnection.setDoOutput(true);
        	urlConnection.setUseCaches(false);
        	urlConnection.setRequestProperty("Content-Type",   
        	           "application/x-www-form-urlencoded");    
        	urlConnection.connect();
        	
        	DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
        	// writeBytes keeps only the low byte of each char, so the body must already be ASCII,
        	// for example percent-encoded.
        	out.writeBytes(postBody);
        	out.flush();
        	out.close();
        	
        	// getInputStream throws for an error status such as 500, and that also ends in code 3.
        	InputStream in = urlConnection.getInputStream(); 
        	BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        	
        	StringBuilder buffer = new StringBuilder();
        	
        	String line = null;

        	// readLine drops line terminators, so lines are joined with nothing between them.
        	while((line = reader.readLine()) != null){
        		buffer.append(line);
        	}
        	
        	reader.close();
        	
        	String result = buffer.toString();
        	
        	// Any tabs or line breaks left in the joined text are removed before logging and
        	// parsing.
        	Pattern p = Pattern.compile("(?i)" + "(\r\n|\r|\n|\n\r|\t)");
        	Matcher m = p.matcher(result);
        	if (m.find()) {
	        	result = result.replaceAll("(\r\n|\r|\n|\n\r|\t)", "");
        	}
        	
        	AppLog.log(ConnectUtils.TAG, result);
        	// This inner try keeps parse failures, code 2, apart from network failures, code 3.
        	try 
        	{
        		ConnectResponse response = ConnectUtils.parseResponse(xmlParams, result);	
        		Message message = new Message();
        		message.what = 1;
        		message.obj = new ResultMessage(response, listener);
        		ConnectUtils.handler.sendMessage(message);
        	}
        	catch (Exception e) 
        	{
        		Message message = new Message();
        		message.what = 2;
        		message.obj = new ResultMessage(e, listener);
        		ConnectUtils.handler.sendMessage(message);
        	}
        	
        } catch(Exception e) {
        	Message message = new Message();
    		message.what = 3;
    		message.obj = new ResultMessage(e, listener);
    		ConnectUtils.handler.sendMessage(message);
        }
        finally
        {
        	if(urlConnection != null)
        		urlConnection.disconnect();
        }  
		
	}

}
