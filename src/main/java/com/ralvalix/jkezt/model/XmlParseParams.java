/*
 * Bundles the tag names that ConnectUtils.parseResponse hands to XmlParser: the root tag becomes
 * the parser's value tag, whose text is the response code, while the container, field and pair
 * tags are passed on as arrays.
 */
package com.ralvalix.jkezt.model;

/**
 * XML解析参数
 *
 */
public final class XmlParseParams {

	private String rootTag;	
	private String[] containerTags;	
	private String[] fieldTags;
	private String[] pairTags;

	public final String[] getContainerTags() {
		return containerTags;
	}

	public final void setContainerTags(String[] containerTags) {
		this.containerTags = containerTags;
	}

	public final String[] getFieldTags() {
		return fieldTags;
	}

	public final void setFieldTags(String[] fieldTags) {
		this.fieldTags = fieldTags;
	}

	public final String getRootTag() {
		return rootTag;
	}	
	
	public final String[] getPairTags() {
		return pairTags;
	}
	
	public final void setRootTag(String rootTag) {
		this.rootTag = rootTag;
	}

}
