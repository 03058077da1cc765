package com.lorvetro.manager;

import org.apache.commons.collections.LRUMap;

class SyncClientLRUMap extends LRUMap {
	ClientNameMap nameMap;
	public  SyncClientLRUMap(ClientNameMap nameMap) {
		this.nameMap = nameMap;
	}
    // keep the name map in sync when the least recently used entry is evicted
    protected void processRemovedLRU(Object key, Object value) {
    	if (value != null) {
			String name = ((Cacheable)value).getUniqueName(); 
			nameMap.remove(name);
    	}
    }
}
