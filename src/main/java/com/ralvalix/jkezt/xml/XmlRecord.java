/*
 * One container element's fields, kept as NameValuePair entries in document order.
 */
package com.ralvalix.jkezt.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 代表xml文件中的一条记录；
 */
public final class XmlRecord {
	List items = new ArrayList();

	/**
	 * 取得字段指定名称的值；
	 * 
	 * @param itemName
	 *            在xml结点中定义的字段名称；
	 * @return 返回字段值；
	 */
	public String getValue(String itemName) {
		// The first key match wins, so a repeated field gives its earliest value; null when
		// absent.
		Iterator i = items.iterator();
		while (i.hasNext()) {
			NameValuePair nvp = (NameValuePair) i.next();
			if (nvp.getKey().equals(itemName)) {
				return nvp.getValue();
			}
		}

		return null;
	}
}
