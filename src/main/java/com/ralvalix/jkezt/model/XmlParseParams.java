package com.ralvalix.jkezt.model;

/**
 * XML解析参数
 *
 */
public final class XmlParseParams {

	private String rootTag;	
	private String[] names;	
	private String[] values;
	private String[] extraValues;

	public final String[] getNames() {
		return names;
	}

	public final void setNames(String[] names) {
		this.names = names;
	}

	public final String[] getValues() {
		return values;
	}

	public final void setValues(String[] values) {
		this.values = values;
	}

	public final String getRootTag() {
		return rootTag;
	}	
	
	public final String[] getExtraValues() {
		return extraValues;
	}
	
	public final void setRootTag(String rootTag) {
		this.rootTag = rootTag;
	}

}
