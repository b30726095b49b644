/*
 * Mutable holder for one tag name and its text, built by XmlParser and searched by XmlRecord.
 */
package com.ralvalix.jkezt.xml;

/**
 * 保存xml文件中的名-值对；
 */
public final class NameValuePair {
	private String key;
	private String value;
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
