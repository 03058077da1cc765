/*
 * Map wrapper whose every operation is synchronized on the wrapper and forwarded to the delegate
 * map in m_MyMap, which starts as a HashMap.
 */
package com.lorvetro.manager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class ClientCacheMap implements Map {
	/**
	 * Subclasses replace this delegate in their constructors, and each call goes to whatever map
	 * it holds at that moment.
	 */
	protected Map m_MyMap = new HashMap();

	public ClientCacheMap() {
		super();
	}
	public  synchronized int size() {
		return m_MyMap.size();
	}
	
	public  synchronized boolean isEmpty() {
		return m_MyMap.isEmpty();
	}
	
	public  synchronized boolean containsKey(Object key) {
		return m_MyMap.containsKey(key);
	}
	
	public  synchronized boolean containsValue(Object value) {
		return m_MyMap.containsValue(value);
	}
	
	public  synchronized Object get(Object key) {
		return m_MyMap.get(key);
	}
	
	public  synchronized Object put(Object key, Object value) {
		return m_MyMap.put(key, value);
	}
	
	public  synchronized Object remove(Object key) {
		return m_MyMap.remove(key);
	}
	
	public  synchronized void putAll(Map t) {
		m_MyMap.putAll(t);
	}
	
	public  synchronized void clear() {
		m_MyMap.clear();
	}
	
	/**
	 * These return the delegate's own live views, so reads, writes and iteration through them do
	 * not take this wrapper's lock.
	 */
	public  synchronized Set keySet() {
		return m_MyMap.keySet();
	}
	
	public  synchronized Collection values() {
		return m_MyMap.values();
	}
	
	public  synchronized Set entrySet() {
		return m_MyMap.entrySet();
	}
	
	public  synchronized boolean equals(Object value) {
		return m_MyMap.equals(value);
	}
	
	public  synchronized int hashCode() {
		return m_MyMap.hashCode();
	}
}
