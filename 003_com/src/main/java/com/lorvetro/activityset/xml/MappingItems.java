/*
 * Holds named values in a map and converts them to and from ConfigurationItem arrays; the exporter
 * and importer read and replace the map itself.
 */
package com.lorvetro.activityset.xml;

import com.lorvetro.activity.ConfigurationItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MappingItems {

		protected Map mappingItems = new HashMap();


		/**
		 * returns the mapping in the form of ConfigurationItem[]
		 * */
		public ConfigurationItem[] getMapping() {
			// The array is sized to the map and filled in the map's key iteration order, so for a
			// HashMap the order is not stable; keys must be Strings or the cast fails.
			ConfigurationItem[] ciArray = new ConfigurationItem[mappingItems.size()];
			int i=0;
			Set keyset = mappingItems.keySet();
			for(Iterator it = keyset.iterator(); it.hasNext();) {
				String key = (String)it.next();
				Object value = mappingItems.get(key);
				ciArray[i] = new ConfigurationItem();
				ciArray[i].setName(key);
				ciArray[i].setDataObject(value);
				mappingItems.put(ciArray[i].getName(), ciArray[i].getDataObject());
				i++;
			}
			return ciArray;
		}

		public void setMapping(ConfigurationItem[] ciArray){
			// Clearing first makes the array replace the contents rather than merge with them; for
			// duplicate names the last item wins, and a null array leaves the map empty.
			mappingItems.clear();
			if(ciArray != null) {
				for(int i=0;i<ciArray.length;i++){
					mappingItems.put(ciArray[i].getName(), ciArray[i].getDataObject());
				}
			}
		}
		public void setMappingItem(String key, Object value)	{
			mappingItems.put(key, value);
		}

		public Object getMappingItem(String key)	{
			return mappingItems.get(key);
		}
		
		/**
		 * @return Returns the mappingItems.
		 */
		public Map getMappingItems() {
		    return mappingItems;
		}
		/**
		 * @param mappingItems The mappingItems to set.
		 */
		public void setMappingItems(Map mappingItems) {
		    this.mappingItems = mappingItems;
		}


}
