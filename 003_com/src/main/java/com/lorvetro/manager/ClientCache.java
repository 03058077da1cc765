package com.lorvetro.manager;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.EventListener;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

/**
 * Keeps two maps in step: the LRU map from Long key to object, and the name map from unique name
 * to that Long key.
 */
public class ClientCache implements PropertyChangeListener, KeyedStatusListener {
  /**
   * An empty array of Objects returned by getListenerList() when
   * no listeners have been registered.
   */
  private static final Object[] EMPTY_OBJECT_ARRAY = new Object[] {};

	private ClientNameMap nameMap;
	private ClientLRUMap lruMap;
  private boolean cacheEnabled;
  private long newkey;

	private EventListenerList listeners;

	public ClientCache() {
		nameMap = new ClientNameMap();
		lruMap = new ClientLRUMap(nameMap);
		cacheEnabled = true;
		// Keys handed out by getNextNewKey start at -2 and keep falling, so they never collide
		// with non-negative keys.
		newkey = -1;
	}

	public ClientCache(int maximumSize) {
		nameMap = new ClientNameMap();
		lruMap = new ClientLRUMap(nameMap);
		cacheEnabled = true;
		newkey = -1;
		lruMap.setMaximumSize(maximumSize);
	}
    
	public synchronized long getNextNewKey() {
		return --newkey;
	}
	
	public synchronized boolean isCacheEnabled() {
		return cacheEnabled;
	}
	
   /**
    * Disabling clears only the LRU map; the name map keeps its entries.
    */
   public synchronized void setCacheEnabled(boolean cacheEnabled) {
       // If the cache value has been changed, empty
       // the cache to avoid dealing with stale objects.
       if (this.cacheEnabled != cacheEnabled) {
           this.cacheEnabled = cacheEnabled;
           if (!cacheEnabled) {
               clear();
           }
       }
   }

	public synchronized Object getFromCache(Object key) {
		Object object = null;
		if (key instanceof java.lang.String) {
			// A String key is resolved through the name map first; an unknown name gives a null
			// key for the LRU lookup.
			object = lruMap.get(nameMap.get(key));
		}
		else {
			object = lruMap.get(key);
		}
		return object;
	}

	/**
	 * A String key is taken as the unique name and the object's own key is used for the LRU map;
	 * any other key must be a Long or the cast fails.
	 */
	public synchronized Object addToCache(Object key, Object value) {
		if (!(value instanceof Cacheable)) {
            throw new IllegalArgumentException("ClientCache only caches ClientObjects");
		}
		Cacheable keyedObject = (Cacheable)value;
		// Listeners are added on every call, so caching the same object twice registers the cache
		// twice.
		keyedObject.addPropertyChangeListener(this);
        keyedObject.addKeyedStatusListener(this);
		Object putValue = null;
        Long lruKey = null;
        String nameKey = null;
		if (key instanceof java.lang.String) {
			lruKey = new Long(keyedObject.getKey());
			nameKey = (String)key;
		}
		else {
			lruKey = (Long)key;
			nameKey = keyedObject.getUniqueName();
		}
		// Adding past the maximum size may evict an entry, which SyncClientLRUMap also drops from
		// the name map.
		putValue = lruMap.put(lruKey, value);
		nameMap.put(nameKey, lruKey);
        // 11000: object cached
        fireClientObjectEvent(11000, putValue);
		return putValue;
	}

	public synchronized Object removeFromCache(Object key) {
		Object removed = null;
		if (key instanceof java.lang.String) {
			removed = lruMap.remove(nameMap.get(key));
		}
		else {
			removed = lruMap.remove(key);
		}
        if (removed != null) {
            // The name entry is found by the removed object's current unique name, not by the key
            // passed in.
            removeFromNameMap(removed);
            ((Cacheable)removed).removePropertyChangeListener(this);
            ((Cacheable)removed).removeKeyedStatusListener(this);
            // 11001: object removed from the cache
            fireClientObjectEvent(11001, removed);
        }
		return removed;
	}
	
	private void removeFromNameMap(Object value) {
        if (value != null) {
            String name = ((Cacheable)value).getUniqueName();
            nameMap.remove(name);
        }
	}
	
	/**
	 * Only "name" changes matter; the old name's key is moved to the new name, and a name not in
	 * the map is ignored.
	 */
	public synchronized void propertyChange(PropertyChangeEvent event) {
		if ("name".equals(event.getPropertyName())) {
			String oldName = null;
			if (event.getOldValue() != null) {
				oldName = event.getOldValue().toString();
			}
			String newName = null;
			if (event.getNewValue() != null) {
				newName = event.getNewValue().toString();
			}
			if (nameMap.containsKey(oldName)) {
				Object key = nameMap.get(oldName);
				nameMap.remove(oldName);
				nameMap.put(newName, key);
			}
		}
    
	}

    /**
     * This method is used to add event listener classes to the listeners list for the Object.
     * @param type java.lang.Class
     * @param listener java.util.EventListener
     */
    protected final void addEventListener(Class type, EventListener listener) {
        if (listeners == null){
            listeners = new EventListenerList();
        }
        listeners.add(type, listener);
    }
    
    /**
     * This method is used to remove event listener classes from the listeners list for the Object.
     * @param type java.lang.Class
     * @param listener java.util.EventListener
     */
    protected final void removeEventListener(Class type, EventListener listener) {
        if (listeners != null) {
            listeners.remove(type, listener);
        }
    }
    
    /**
     * This method is used to return the number of listeners registered to listen on the given type.
     * @param type java.lang.Class
     * @return int
     */
    protected final int getListenerCount(Class type) {
        int count = 0;
        if (listeners != null) {
            count = listeners.getListenerCount(type);
        }
        return count;
    }
    
    /**
     * This method gets the listeners and returns the listener list in an array
     * of Objects.
     * @return java.lang.Object[] listener list
     */
    protected final Object[] getListenerList() {
        return (listeners == null ? EMPTY_OBJECT_ARRAY : listeners.getListenerList());
    }
    
    
    /**
     * This method is used to return all listeners of a given type.
     * @param type the listener type class
     * @return an array of listeners for the list type passed into this method.
     */
    protected final EventListener[] getListeners(Class type) {
        return (listeners != null ? listeners.getListeners(type) : 
            (EventListener[])Array.newInstance(type, 0));
    }

    /**
     * Add a ClientObjectListener.
     */
    public final synchronized void addClientObjectListener(ClientObjectListener l) {
        addEventListener(ClientObjectListener.class, l);
    }
    
    /**
     * Unregister a ClientObjectListener.
     */
    public final synchronized void removeClientObjectListener(ClientObjectListener l) {
        removeEventListener(ClientObjectListener.class, l);
    }


  /**
   * Notify all listeners that have registered to listen for ClientObjectEvents
   */
  protected void fireClientObjectEvent(int type, Object child) {
    // Note: Although the getListenerList() method is not marked as
    // being synchronized and it accesses the shared internal
    // array of listener classes, the fact that we are calling it
    // from within a synchronized method will prevent other threads
    // from  attempting to read or write the array while we are here.
    Object[] listeners = getListenerList();
    ClientObjectEvent event = null;
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i-=2) {
      if (listeners[i] == ClientObjectListener.class) {
        if (event == null) {
          event = new ClientObjectEvent(this, type, child);
        }
        ((ClientObjectListener)listeners[i+1]).dispatch(event);
      }
    }
  }
    
  
  /**
   * Process all the ObjectSaved events
   * @param event
   */
  public synchronized void objectSaved(KeyedStatusEvent event) {
    Cacheable keyedObject = (Cacheable)event.getSource();
    String name = keyedObject.getUniqueName();
    if (nameMap.containsKey(name)) {
      Long key = new Long(keyedObject.getKey());
      Long oldKey = (Long)nameMap.get(name);
      if (key.equals(oldKey) == false) {
        nameMap.remove(name);
        nameMap.put(name, key);
        if (lruMap.containsKey(oldKey)) {
          // the old key is no longer needed since the
          // object was saved.
          lruMap.remove(oldKey);
        }
        lruMap.put(key, keyedObject);
      }
    }
  }
  
  
  /**
   * Process all the ObjectRefreshed events
   * @param event
   */
  public synchronized void objectRefreshed(KeyedStatusEvent event) {
    Cacheable keyedObject = (Cacheable)event.getSource();
    String name = keyedObject.getUniqueName();
    Long key = new Long(keyedObject.getKey());
    Long oldKey;
    // check the name map to see if the name has changed
    Iterator iterator = nameMap.keySet().iterator();
    while (iterator.hasNext()) {
      String oldName = (String)iterator.next();
      oldKey = (Long)nameMap.get(oldName);
      if (key.equals(oldKey) == true) {
        // if the keys are the same, update the nameMap
        // and exit, since there is only one key in the nameMap
        if (name.compareTo(oldName) != 0) {
          nameMap.remove(oldName);
          nameMap.put(name, key);
        }
        break;
      }
    }    
  }
  
  
  /**
   * Process all the ObjectDeleted events
   * @param event
   */
  public synchronized void objectDeleted(KeyedStatusEvent event) {
    Cacheable keyedObject = (Cacheable)event.getSource();
    Long key = new Long(keyedObject.getKey());
    if (lruMap.containsKey(key)) {
      lruMap.remove(key);
    }
    String name = keyedObject.getUniqueName();
    if (nameMap.containsKey(name)) {
      nameMap.remove(name);
    }
  }


  public synchronized void clear() {
		lruMap.clear();
	}

	public synchronized int size() {
		return lruMap.size();
	}

	public synchronized  int getMaximumSize() {
		return lruMap.getMaximumSize();
	}
	public synchronized  void setMaximumSize(int size) {
		lruMap.setMaximumSize(size);
	}
	public synchronized  Collection values() {
		return lruMap.values();
	}

	public synchronized  boolean containsKey(Object key) {
		return lruMap.containsKey(key);
	}
}
