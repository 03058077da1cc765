/*
 * Keeps named mapping values in a map and converts them to and from ConfigurationItem arrays, each
 * item carrying one key and its value.
 */
package com.lorvetro.activityset.xml;

import com.lorvetro.activity.ConfigurationItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MappingItems {

	/** the mapping items */
	protected Map mappingItems = new HashMap();

	public ConfigurationItem[] getMapping() {
		// The array length equals the number of keys, and entries come in the HashMap's key order,
		// not the order they were added.
		ConfigurationItem[] ciArray = new ConfigurationItem[mappingItems.size()];
		int i = 0;
		Set keyset = mappingItems.keySet();
		Iterator it = keyset.iterator();

		while (it.hasNext()) {
			String key = (String) it.next();
			Object value = (Object) mappingItems.get(key);
			ciArray[i] = new ConfigurationItem();
			ciArray[i].setName(key);
			ciArray[i].setDataObject(value);
			// This puts back a key that is already present, which does not change the map's
			// structure, so the running key iterator stays valid.
			mappingItems.put(ciArray[i].getName(), ciArray[i].getDataObject());
			i++;
		}
		return ciArray;
	}

	public void setMapping(ConfigurationItem[] ciArray) {
		// Clearing first makes this a full replacement; a null array leaves the map empty, and
		// with duplicate names the last item wins.
		mappingItems.clear();

		if (ciArray != null) {
			for (int i = 0; i < ciArray.length; i++) {
				mappingItems.put(ciArray[i].getName(), ciArray[i].getDataObject());
			}
		}
	}

	public void setMappingItem(String key, Object value) {
		mappingItems.put(key, value);
	}

	public Object getMappingItem(String key) {
		return mappingItems.get(key);
	}

	/**
	 * Returns the mappingItems.
	 *
	 * @return Map
	 */
	public Map getMappingItems() {
		// This returns the live map, so changes made by callers show up in getMapping.
		return mappingItems;
	}

	/**
	 * Sets the mappingItems.
	 *
	 * @param mappingItems The mappingItems to set
	 */
	public void setMappingItems(Map mappingItems) {
		this.mappingItems = mappingItems;
	}

}
