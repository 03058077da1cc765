package com.lorvetro.compatibility.dsx;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.controls.LocaleSupport;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds the per-import lookup tables, so objects already brought over are reused instead of being
 * imported again.
 */
public class DSXImporter2 {

	/**
	 * This nested class is the data structure for caching purposes.
	 */
	class ObjectMap {
		HashMap originalObjects = new HashMap();// <<class Short, HashMap<class longs,originalObject>>>
		HashMap objectsByKey = new HashMap();// <<class Short, HashMap<class longs,objectInDest>>>
		HashMap objectsByName = new HashMap();// <<class Short, HashMap<String,objectInDest>>>
		HashMap importInProgressObjects = new HashMap();// <<class Short, HashSet<String>>>
		HashMap importIntermediateObjects = new HashMap();// <<class Short, HashSet<String>>>
		HashMap savedObjectsByKey = new HashMap();// <<class Short, HashMap<class longs,savedObject>>>
		HashMap stepKeyToRouteKey = new HashMap();// <<Longs, Longs>>
		HashMap stepKeyToStepName = new HashMap();// <<class Longs, Strings>>
		HashMap fsmStateKeyToName = new HashMap();// <<StringOldFSMKey:OldStateKey, Strings>>
		HashMap fsmKeyMap = new HashMap();// <<Longs,Longs>>
		HashMap localeItemsMap = new HashMap();// <<Strings,DLocale>>
		HashMap<Long, DLocale> localeItemsMapByKey = new HashMap<>();// <<Longs,DLocale>>
		HashMap portKeyOrConnectionKeyToConnectableKey = new HashMap(); HashMap connectableKeyToType = new HashMap();

		void addLocaleItem(DLocale item) {
			if (item == null) {
				return;
			}
			// The locale string is the lookup key, so a later item for the same locale replaces
			// the earlier one. The same item is also indexed by its database key.
			String key = LocaleSupport.toString(toLocale(item.getLocaleLanguageCode(), item.getLocaleCountryCode(), item.getLocaleVariant()));
			localeItemsMap.put(key, item);
			localeItemsMapByKey.put(new Long(item.getKey()), item);
		}

		/**
		 * This checks by name within the object's type, so two objects of the same type with the
		 * same name count as one.
		 */
		boolean checkIfImportInProgress(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importInProgressObjects.get(new Short(type));
			if (importSet != null && importSet.contains(getObjectName(dKeyedObj))) {
				return true;
			}
			return false;
		}

		DKeyed get(DKeyed dKeyedObj) {
			return getObject(dKeyedObj.getKey(), getType(dKeyedObj));
		}

		DLocale getLocaleItem(String localeStr) {
			return (DLocale)localeItemsMap.get(localeStr);
		}


		DLocale getLocaleItem(long localeKeyInDB) {
			return localeItemsMapByKey.get(new Long(localeKeyInDB));
		}

		long getNewFSMKey(long oldFSMkey) {
			// The long argument is autoboxed to Long, which matches the Long keys stored by
			// updateNewFSMKey.
			Object obj = fsmKeyMap.get(oldFSMkey);
			// Returns 0 when the old FSM key has no mapping.
			return (obj == null) ? 0 : ((Long)obj).longValue();
		}

		DKeyed getObject(long dsxKey, short type) {
			HashMap map = getObjectsByKeyTable(type);
			return (map != null) ? (DKeyed)map.get(new Long(dsxKey)) : null;
		}

		private String getObjectName(DKeyed dKeyedObj) {
			// This builds the name used by the in-progress, intermediate and by-name tables. For
			// example, a DBom named "A" at revision "2" gives "A.2", and a data dictionary class
			// "C" in namespace "N" gives "C[N]". A DUoMConversion uses only its source unit
			// symbol, so two conversions from the same unit share a name.
			return (dKeyedObj instanceof DBom) ? ((DBom)dKeyedObj).getBomName() + "." + ((DBom)dKeyedObj).getRevision() : (dKeyedObj instanceof DPart) ? ((DPart)dKeyedObj).getPartNumber() + "." + ((DPart)dKeyedObj).getPartRevision() : (dKeyedObj instanceof DDataDictionaryClass) ? ((DDataDictionaryClass)dKeyedObj).getName() + "[" + ((DDataDictionaryClass)dKeyedObj).getNameSpace() + "]" : (dKeyedObj instanceof DUoMConversion) ? ((DUoMConversion)dKeyedObj).getSourceDUnitOfMeasure().getSymbol() : dKeyedObj.getName();
		}

		HashMap getObjectsByKeyTable(short type) {
			return getObjectTable(type, objectsByKey);
		}

		HashMap getObjectsByNameTable(short type) {
			return getObjectTable(type, objectsByName);
		}

		Object[] getObjectsByType(short type) {
			HashMap map = getObjectsByKeyTable(type);
			// Returns an empty array for a type with no stored objects.
			return (map != null) ? map.values().toArray() : new Object[0];
		}

		/*
		 * Types 104 and 14 share one table, so a lookup by either type
		 * sees the objects stored under the other.
		 */
		private HashMap getObjectTable(short type, HashMap table) {
			// The per-type table is created and registered on first lookup, so asking for any type
			// returns a map, never null.
			HashMap map = (HashMap)table.get(new Short(type));
			if (map == null) {
				map = new HashMap();
				table.put(new Short(type), map);
				if (type == 104) {
					table.put(new Short((short) 14), map);
				} else if (type == 14) {
					table.put(new Short((short) 104), map);
				}
			}
			return map;
		}

		DKeyed getOriginalObject(long dsxKey, short type) {
			HashMap map = getOriginalObjectsTable(type);
			return ((DKeyed)map.get(new Long(dsxKey)));
		}

		DKeyed getOriginalObject(DKeyed dKeyedObj, short type) {
			HashMap map = getOriginalObjectsTable(type);
			// This is a two-step lookup in one table: the object's name maps to a key, and that
			// key maps to the original object. If either step finds nothing, the result is null.
			Object oldkey = (dKeyedObj != null) ? map.get(getObjectName(dKeyedObj)) : null;
			return (oldkey != null) ? (DKeyed)map.get(oldkey) : null;
		}

		HashMap getOriginalObjectsTable(short type) {
			return getObjectTable(type, originalObjects);
		}

		long getRouteKeyByStepKey(long stepKey) {
			Long routeKey = (Long)stepKeyToRouteKey.get(new Long(stepKey));
			// Returns -1 when the step key is not mapped to a route.
			return (routeKey != null) ? routeKey.longValue() : -1;
		}


		long getConnectableKeyByPortKeyOrConnectionKey(long key) {
			Long connectableKey = (Long)portKeyOrConnectionKeyToConnectableKey.get(new Long(key));
			// Returns -1 when the key is not mapped to a connectable.
			return (connectableKey != null) ? connectableKey.longValue() : -1;
		}

		short getTypeByConnectableKey(long connectableKey) {
			// The value is read as a Number, so any numeric box works. Returns 0 when the key is
			// not mapped.
			Number type = (Number)connectableKeyToType.get(new Long(connectableKey));
			return (type != null) ? type.shortValue() : (short) 0;
		}

		HashMap getSavedObjectsByKeyTable(short type) {
			return getObjectTable(type, savedObjectsByKey);
		}

		String getStateNameFromFSM(long oldFSMKey, long oldStateKey) {
			// The composite key joins the two keys with a colon. For example, FSM 12 and state 34
			// give "12:34".
			return (String)fsmStateKeyToName.get(oldFSMKey + ":" + oldStateKey);
		}

		String getStepNameByStepKey(long stepKey) {
			return (String)stepKeyToStepName.get(new Long(stepKey));
		}

		boolean isIntermediate(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importIntermediateObjects.get(new Short(type));
			if (importSet != null) {
				return importSet.contains(getObjectName(dKeyedObj));
			}
			return false;
		}

		/**
		 * The object is always stored by key under its own type. DBom, DPart, DResourceRoute and
		 * DUoMConversion objects are also stored by name in a fixed per-class table, whatever type
		 * getType reports.
		 */
		void put(DKeyed dKeyedObj) {
			HashMap map = getObjectsByKeyTable(getType(dKeyedObj));
			if (map != null) {
				map.put(new Long(dKeyedObj.getKey()), dKeyedObj);
			}
			if (dKeyedObj instanceof DBom) {
				getObjectsByNameTable((short) 2).put(getObjectName(dKeyedObj), dKeyedObj);
			} else if (dKeyedObj instanceof DPart) {
				getObjectsByNameTable((short) 21).put(getObjectName(dKeyedObj), dKeyedObj);
			} else if (dKeyedObj instanceof DResourceRoute) {
				getObjectsByNameTable((short) 28).put(getObjectName(dKeyedObj), dKeyedObj);
			} else if (dKeyedObj instanceof DUoMConversion) {
				getObjectsByNameTable((short) 92).put(getObjectName(dKeyedObj), dKeyedObj);
			}
		}

		void putImportInProgress(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importInProgressObjects.get(new Short(type));
			if (importSet == null) {
				importSet = new HashSet();
				importInProgressObjects.put(new Short(type), importSet);
			}
			importSet.add(getObjectName(dKeyedObj));
		}

		void putIntermediate(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importIntermediateObjects.get(new Short(type));
			if (importSet == null) {
				importSet = new HashSet();
				importIntermediateObjects.put(new Short(type), importSet);
			}
			importSet.add(getObjectName(dKeyedObj));
		}


		void putSavedObject(DKeyed dKeyedObj) {
			HashMap map = getSavedObjectsByKeyTable(getType(dKeyedObj));
			if (map != null) {
				map.put(new Long(dKeyedObj.getKey()), dKeyedObj);
			}
		}

		/**
		 * The key entry is removed using the given dsxKey, not the object's current key. The name
		 * entry is removed only for DBom, DPart and DResourceRoute.
		 */
		void remove(long dsxKey, DKeyed dKeyedObj) {
			HashMap map = getObjectsByKeyTable(getType(dKeyedObj));
			if (map != null) {
				map.remove(new Long(dsxKey));
			}
			if (dKeyedObj instanceof DBom) {
				getObjectsByNameTable((short) 2).remove(getObjectName(dKeyedObj));
			} else if (dKeyedObj instanceof DPart) {
				getObjectsByNameTable((short) 21).remove(getObjectName(dKeyedObj));
			} else if (dKeyedObj instanceof DResourceRoute) {
				getObjectsByNameTable((short) 28).remove(getObjectName(dKeyedObj));
			}
		}

		void removeAllLocaleItems() {
			localeItemsMap.clear();
			localeItemsMapByKey.clear();
		}

		void removeImportInProgress(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importInProgressObjects.get(new Short(type));
			if (importSet != null) {
				importSet.remove(getObjectName(dKeyedObj));
			}
		}

		void removeIntermediate(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importIntermediateObjects.get(new Short(type));
			if (importSet != null) {
				importSet.remove(getObjectName(dKeyedObj));
			}
		}

		void updateAllLocaleItems(DLocale[] items) {
			// A null array adds nothing. Null elements are skipped by addLocaleItem.
			for (int i = 0; items != null && i < items.length; i++) {
				addLocaleItem(items[i]);
			}
		}

		void updateNewFSMKey(long oldFSMKey, long newFSMKey) {
			fsmKeyMap.put(oldFSMKey, newFSMKey);
		}
	}
}
