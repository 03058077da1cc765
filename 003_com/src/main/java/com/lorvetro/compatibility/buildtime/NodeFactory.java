/*
 * Wraps domain objects in tree node objects and caches each wrapper, so equal targets (by equals
 * and hashCode) get the same node for as long as their class table is kept. Wrappers live in one
 * table per runtime class inside a single static map. clearObjectTable drops a class's table, so
 * later lookups for that class build fresh wrappers.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.Subroutine;

import java.util.Hashtable;
import java.util.Vector;

class NodeFactory {

	static Hashtable m_mapNode = new Hashtable(); 
		
	static void clearObjectTable(Class type) {
		m_mapNode.remove(type);
	}

	static Hashtable getObjectTable(Class type) {
		Hashtable result = (Hashtable)m_mapNode.get(type);
		if (result == null) {
			result = new Hashtable();
			m_mapNode.put(type, result);
		}
		return result;
	}

	static Object getObjectNode(Object target) {
		// A Vector becomes an Object array of wrapped elements, converted recursively. Nested
		// Vectors become nested arrays, and null elements stay null.
		if (target instanceof Vector) {
			Object[] result = ((Vector)target).toArray();
			for (int i = 0; i < result.length; i++) {
				result[i] = getObjectNode(result[i]);
			}
			return result;
		}
		if (target != null) {
			Hashtable map = getObjectTable(target.getClass());
			Object result = map.get(target);
			if (result == null) {
				// Forms, subroutines and event sheet holders get a CompatibilityObject wrapper;
				// every other non-null target gets a DsObject.
				if (target instanceof DeAnzaForm || target instanceof Subroutine || target instanceof EventSheetHolder){
					result = new CompatibilityObject(target);
				}
				else {
					result = new DsObject(target);
				}
				map.put(target, result);
			}
			return result;
		}
		return null;
	}

}
