/*
 * Synchronized map backed by a least-recently-used map whose size limit can be read and set.
 */
package com.lorvetro.manager;

import org.apache.commons.collections.LRUMap;

class ClientLRUMap extends ClientCacheMap {

	public ClientLRUMap(ClientNameMap nameMap)
	{
		super();
		// Evicting an entry here also removes that entry's name from nameMap.
		m_MyMap = new SyncClientLRUMap(nameMap);
	}
	public ClientLRUMap(int maximumSize) {
		super();
		m_MyMap = new LRUMap(maximumSize);
	}

	public synchronized int getMaximumSize() {    
		return ((LRUMap)m_MyMap).getMaximumSize();
	}
	
	public synchronized void setMaximumSize(int size) {
		 ((LRUMap)m_MyMap).setMaximumSize(size);
	}
}
