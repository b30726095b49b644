/*
 * Holds one parsed server reply: ConnectUtils.parseResponse fills the code from the parser's value
 * text, the item list, and the key-value pairs kept as extras.
 */
package com.ralvalix.jkezt.model;

import java.util.List;

/**
 * 连接返回类
 *
 */
public final class ConnectResponse {

	private String code;
	
	private List items;
	
	private List extras;
	
	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final List getItems() {
		return items;
	}

	public final void setItems(List items) {
		this.items = items;
	}
	
	public final void setExtras(List extras) {
		this.extras = extras;
	}
	
}
