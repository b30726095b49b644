/*
 * Pull-parses an XML string in one pass and sorts each start tag into a role, checked in order:
 * the single value tag, a pair tag, a container tag, then a field tag. A container start tag opens
 * a new XmlRecord, field tags inside it add name-value pairs, and the container's end tag appends
 * it to the list that parse returns. The tag setters must be called before parse; pairs and the
 * value text stay on the instance for the getters afterwards.
 */
package com.ralvalix.jkezt.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 将xml文件对象化；
 */
public final class XmlParser {

	private String[] fieldTags;
	private String[] containerTags = null;
	private String valueTag;
	private String[] pairTags = null;
	/**
	 * Recreated at the start of every parse, so it holds only the latest document's pairs.
	 */
	private List pairs = null;
	/**
	 * Not reset by parse, so a document without the value tag leaves the previous result.
	 */
	private String valueText;
	
	/**
	 * 创建xml解析对象；
	 * 
	 * @param fieldTags
	 *            要解析的xml中的子节点值；
	 */
	public XmlParser(String[] fieldTags) {
		this.fieldTags = fieldTags;
	}
	
	/**
	 * 解析xml文件；
	 * 
	 * @param xml
	 *            xml文件内容；
	 * @return 返回解析后的xml记录列表；
	 */
	public List parse(String xml) throws XmlPullParserException, IOException {
		List records = new ArrayList();
		XmlRecord record = null;
		String text = null;
		StringReader stringReader;
		XmlPullParser pullParser = Xml.newPullParser();
		stringReader = new StringReader(xml);
		
		pullParser.setInput(stringReader);
		int event = pullParser.getEventType();
		pairs = new ArrayList();
		
		while (true) {
			if (event == XmlPullParser.END_DOCUMENT) break;
			
			switch (event) {
			case XmlPullParser.START_TAG:
				if (pullParser.getName().equals(valueTag)) {
					event = pullParser.next();
					// Steps onto the element's text, and the loop's own next() then moves past it;
					// an empty element gives null here.
					valueText = pullParser.getText();
				}
				else if (isPairTag(pullParser.getName())) {
					NameValuePair pair = new NameValuePair();
					pair.setKey(pullParser.getName());
					event = pullParser.next();
					pair.setValue(pullParser.getText());
					pairs.add(pair);
				}
				else if (isContainerTag(pullParser.getName())) {
					// Each container start replaces any unfinished record; later fields go to this
					// new one.
					record = new XmlRecord();
				}
				else if (fieldTags != null && record != null) {
					// A field outside any container belongs to no record and is skipped.
					for (int i = 0; i < fieldTags.length; i++) {
						// Only the first matching name in fieldTags is used; tags matching none
						// are ignored, and their children are still visited.
						if (pullParser.getName().equals(fieldTags[i])) {
							event = pullParser.next();
							text = pullParser.getText();
							NameValuePair pair = new NameValuePair();
							pair.setKey(fieldTags[i]);
							pair.setValue(text);
							record.items.add(pair);
							break;
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (isContainerTag(pullParser.getName())) {
					// Appends the record opened by the latest container start.
					records.add(record);
				}
				break;
			default:
				break;
			}
			
			// Advances after every event, including after the text reads above.
			event = pullParser.next();
		}
		
		return records;
	}

	private boolean isContainerTag(String tagName) {
		if (containerTags == null) return false;
		for (String containerTag : containerTags) {
			if (containerTag.equals(tagName)) {
				return true;
			}
		}
		
		return false;
	}

	private boolean isPairTag(String tagName) {
		if (pairTags == null) return false;
		for (String pairTag : pairTags) {
			if (pairTag.equals(tagName)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 设置当从xml文件中需要一次性返回的多条记录时，对应在xml文件中的子节点名称；
	 * 
	 * @param tag 子节点名称；
	 */
	public void setContainerTags(String[] tag) {
		containerTags = tag;
	}
	
	/**
	 * 如果xml文件中包含有一个单一的值，请使用此方法设置该值的标签；
	 * 
	 * @param tag
	 *            当xml文件中包含有单个值时的标签值；
	 */
	public void setValueTag(String tag) {
		valueTag = tag;
	}
	
	/**
	 * 当xml文件中包含有名值对时，使用此方法设置该名值对的标签；
	 * 
	 * @param pairTags
	 *            xml文件中包含有名值对时的名值对标签数组；
	 */
	public void setPairTags(String[] pairTags) {
		this.pairTags = pairTags;
	}
	
	/**
	 * 在成功解析后，返回xml中所有的名值对组合；
	 * 
	 * @return 返回名值对组成的列表；
	 */
	public List getPairs() {
		return pairs;
	}
	
	/**
	 * xml文件中单个值的结果；
	 * 
	 * @return 返回xml文件中的单个结果值；
	 */
	public String getValueText() {
		return valueText;
	}
}
