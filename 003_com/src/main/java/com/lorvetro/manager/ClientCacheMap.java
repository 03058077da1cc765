package com.lorvetro.manager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every call is synchronized on this wrapper, but keySet, values and entrySet return live views
 * whose use afterwards is not covered by that lock.
 */
class ClientCacheMap implements Map {
	protected Map m_MyMap = new HashMap();

	public ClientCacheMap() {
		super();
	}
	public  synchronized int size() {
		int size = m_MyMap.size();
		return size;
	}
	
	public  synchronized boolean isEmpty() {
		boolean isEmpty = m_MyMap.isEmpty();
		return isEmpty;
	}
	
	public  synchronized boolean containsKey(Object key) {
		boolean containsKey = m_MyMap.containsKey(key);
		return containsKey;
	}
	
	public  synchronized boolean containsValue(Object value) {
		boolean containsValue = m_MyMap.containsValue(value);
		return containsValue;
	}
	
	public  synchronized Object get(Object key) {
		Object value = m_MyMap.get(key);
		return value;
	}
	
	public  synchronized Object put(Object key, Object value) {
		Object removedObject = m_MyMap.put(key, value);
		return removedObject;
	}
	
	public  synchronized Object remove(Object key) {
		Object removedObject = m_MyMap.remove(key);
		return removedObject;
	}
	
	public  synchronized void putAll(Map t) {
		m_MyMap.putAll(t);
	}
	
	public  synchronized void clear() {
		m_MyMap.clear();
	}
	
	public  synchronized Set keySet() {
		Set keySet = m_MyMap.keySet();
		return keySet;
	}
	
	public  synchronized Collection values() {
		Collection values = m_MyMap.values();
		return values;
	}
	
	public  synchronized Set entrySet() {
		Set entrySet = m_MyMap.entrySet();
		return entrySet;
	}
	
	public  synchronized boolean equals(Object value) {
		boolean equals = m_MyMap.equals(value);
		return equals;
	}
	
	public  synchronized int hashCode() {
		int hashCode = m_MyMap.hashCode();
		return hashCode;
	}
}
