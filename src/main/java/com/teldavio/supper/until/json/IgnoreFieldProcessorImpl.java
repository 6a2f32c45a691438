/*
 * A json-lib property filter, where returning true drops the property. Null values are always
 * dropped. With a name list, non-null properties whose names are in the list are kept and all
 * others are dropped. Without a list, every non-null property is kept.
 */
package com.teldavio.supper.until.json;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.util.PropertyFilter;

public class IgnoreFieldProcessorImpl implements PropertyFilter {
	private Map InMap = null;

	public IgnoreFieldProcessorImpl(String[] inArray) {
		InMap = new HashMap();
		// A null array throws NullPointerException.
		for (String did : inArray) {
			InMap.put(did, did);
		}
	}

	public IgnoreFieldProcessorImpl() {
	}

	public boolean apply(Object source, String name, Object value) {
		if (value != null && InMap != null) {
			if (InMap.containsKey(name))
				return false;
			else
				return true;
		} else {
			if (value == null)
				return true;
			else
				return false;
		}
	}

}
