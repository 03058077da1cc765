/*
 * Synchronized map that ClientCache uses to map unique names to keys.
 */
package com.lorvetro.manager;

class ClientNameMap extends ClientCacheMap {
	
	public ClientNameMap() {
		super();
	}
}
