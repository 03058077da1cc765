/*
 * Keeps cached objects in two linked maps: lruMap holds each object by its Long key, and nameMap
 * maps each object's unique name to that key, so lookups and removals work by either key or name.
 * Adding an object registers the cache as its property-change and keyed-status listener. Renames,
 * saves, refreshes and deletes reported by the object then update both maps. Each add or remove
 * notifies ClientObjectListeners. All public operations that touch the maps are synchronized on
 * the cache.
 */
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

public class ClientCache
  implements PropertyChangeListener, KeyedStatusListener
{
  private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

  private ClientNameMap nameMap;
  private ClientLRUMap lruMap;
  private boolean cacheEnabled;
  /**
   * Counter for temporary keys, counted down from -1, so it only ever hands out negative values.
   */
  private long newkey;
  private EventListenerList listeners;

  public ClientCache()
  {
    nameMap = new ClientNameMap();
    lruMap = new ClientLRUMap(nameMap);
    cacheEnabled = true;
    newkey = -1L;
  }

  public ClientCache(int size)
  {
    this();
    lruMap.setMaximumSize(size);
  }

  public synchronized long getNextNewKey()
  {
    // Pre-decrement, so the first call returns -2, then -3, and so on.
    return --newkey;
  }

  public synchronized boolean isCacheEnabled()
  {
    return cacheEnabled;
  }

  public synchronized void setCacheEnabled(boolean enabled)
  {
    if (cacheEnabled != enabled)
    {
      cacheEnabled = enabled;
      // Only a change from enabled to disabled has an effect, and that effect is emptying the
      // cache through clear(); re-enabling only sets the flag.
      if (cacheEnabled == false)
      {
        clear();
      }
    }
  }

  public synchronized Object getFromCache(Object key)
  {
    Object obj = null;
    // A String key is treated as a name and is first turned into its Long key through nameMap; any
    // other key goes straight to lruMap.
    if (key instanceof String)
    {
      obj = lruMap.get(nameMap.get(key));
    }
    else
    {
      obj = lruMap.get(key);
    }
    return obj;
  }

  public synchronized Object addToCache(Object k, Object v)
  {
    // A null value also fails the instanceof check, so null is rejected here as well.
    if (!(v instanceof Cacheable))
    {
      throw new IllegalArgumentException("ClientCache only caches ClientObjects");
    }
    Cacheable co = (Cacheable)v;
    // The cache registers as a listener so that later renames, saves and deletes on this object
    // reach propertyChange and the objectSaved, objectRefreshed and objectDeleted callbacks.
    co.addPropertyChangeListener(this);
    co.addKeyedStatusListener(this);
    Object o = null;
    Long key = null;
    String name = null;
    // For a String k, k is the name and the key comes from the object. Any other k must be a Long,
    // or the cast fails, and the name comes from the object.
    if (k instanceof String)
    {
      key = new Long(co.getKey());
      name = (String)k;
    }
    else
    {
      key = (Long)k;
      name = co.getUniqueName();
    }
    o = lruMap.put(key, v);
    nameMap.put(name, key);
    // The previous value returned by lruMap.put is both passed with the event and returned; it is
    // null when the key was new.
    fireClientObjectEvent(11000, o);
    return o;
  }

  public synchronized Object removeFromCache(Object k)
  {
    Object o = null;
    if (k instanceof String)
    {
      o = lruMap.remove(nameMap.get(k));
    }
    else
    {
      o = lruMap.remove(k);
    }
    // Listener removal and the event happen only when an entry was actually found.
    if (o != null)
    {
      removeFromNameMap(o);
      ((Cacheable)o).removePropertyChangeListener(this);
      ((Cacheable)o).removeKeyedStatusListener(this);
      fireClientObjectEvent(11001, o);
    }
    return o;
  }

  private void removeFromNameMap(Object v)
  {
    if(v != null)
    {
      String name = ((Cacheable)v).getUniqueName();
      nameMap.remove(name);
    }
  }

  public synchronized void propertyChange(PropertyChangeEvent evt)
  {
    if ("name".equals(evt.getPropertyName()))
    {
      String oldName = null;
      if(evt.getOldValue() != null)
      {
        oldName = evt.getOldValue().toString();
      }
      String newName = null;
      if(evt.getNewValue() != null)
      {
        newName = evt.getNewValue().toString();
      }
      // Moves the existing key from the old name to the new one; names that are not in the map are
      // ignored.
      if(nameMap.containsKey(oldName))
      {
        Object key = nameMap.get(oldName);
        nameMap.remove(oldName);
        nameMap.put(newName, key);
      }
    }
  }

  protected final void addEventListener(Class type, EventListener listener)
  {
    if (listeners == null)
    {
      listeners = new EventListenerList();
    }
    listeners.add(type, listener);
  }

  protected final void removeEventListener(Class type, EventListener listener)
  {
    if (listeners != null)
    {
      listeners.remove(type, listener);
    }
  }

  protected final int getListenerCount(Class type)
  {
    if (listeners != null)
    {
      return listeners.getListenerCount(type);
    }
    else
    {
      return 0;
    }
  }

  protected final Object[] getListenerList()
  {
    if (listeners == null)
    {
      return EMPTY_OBJECT_ARRAY;
    }
    else
    {
      return listeners.getListenerList();
    }
  }

  protected final EventListener[] getListeners(Class type)
  {
    if (listeners != null)
    {
      return listeners.getListeners(type);
    }
    else
    {
      // Builds an empty array of the requested listener type, so callers can cast it to that type.
      return (EventListener[])Array.newInstance(type, 0);
    }
  }

  public final synchronized void addClientObjectListener(ClientObjectListener l)
  {
    addEventListener(ClientObjectListener.class, l);
  }

  public final synchronized void removeClientObjectListener(ClientObjectListener l)
  {
    removeEventListener(ClientObjectListener.class, l);
  }

  protected void fireClientObjectEvent(int type, Object child)
  {
    ClientObjectEvent evt = null;
    Object[] list = getListenerList();
    // The listener list stores pairs of listener class and listener. The loop walks backwards pair
    // by pair and creates the event only once, at the first matching listener.
    for (int i = (list.length - 2); i >= 0; i -= 2)
    {
      if (list[i] == ClientObjectListener.class)
      {
        if (evt == null)
        {
          evt = new ClientObjectEvent(this, type, child);
        }
        ((ClientObjectListener)list[i + 1]).dispatch(evt);
      }
    }
  }

  //implementing KeyedStatusListener
  //objectSaved means the key of the keyed object that fired the event has been updated
  public synchronized void objectSaved(KeyedStatusEvent evt)
  {
    Cacheable co = (Cacheable)evt.getSource();
    String name = co.getUniqueName();
    if (nameMap.containsKey(name))
    {
      Long key = new Long(co.getKey());
      Long oldKey = (Long)nameMap.get(name);
      // When a save changes the key, for example from a negative temporary key to a stored one,
      // the object is re-filed under the new key in both maps.
      if (!key.equals(oldKey))
      {
        nameMap.remove(name);
        nameMap.put(name, key);
        if (lruMap.containsKey(oldKey))
        {
          lruMap.remove(oldKey);
        }
        lruMap.put(key, co);
      }
    }
  }

  //objectRefreshed means the uniqueName of the keyed object that fired the event has been checked to ensure it is up to date
  public synchronized void objectRefreshed(KeyedStatusEvent evt)
  {
    Cacheable co = (Cacheable)evt.getSource();
    String name = co.getUniqueName();
    Long key = new Long(co.getKey());
    // nameMap is searched by value. The loop stops at the first name mapped to this key and
    // renames it only if that name differs.
    Iterator e = nameMap.keySet().iterator();  //iterate over all the names in the cache
    while (e.hasNext())
    {
      String n = (String)e.next();
      Long k = (Long)nameMap.get(n);
      if (key.equals(k))  //determine if the key for this map entry matches the key for the keyed object that fired the event
      {
        if (name.compareTo(n) != 0)  //determine if the name and unique name are different
        {
          nameMap.remove(n);
          nameMap.put(name, key);
        }
        break;
      }
    }
  }

  public synchronized void objectDeleted(KeyedStatusEvent evt)
  {
    Cacheable co = (Cacheable)evt.getSource();
    Long key = new Long(co.getKey());
    // The key and the name are checked separately, so the object is removed from whichever map
    // still holds it.
    if (lruMap.containsKey(key))
    {
      lruMap.remove(key);
    }
    String name = co.getUniqueName();
    if (nameMap.containsKey(name))
    {
      nameMap.remove(name);
    }
  }

  //map-like operations, delegated to the LRU map underneath
  public synchronized void clear()
  {
    lruMap.clear();
  }

  public synchronized int size()
  {
    return lruMap.size();
  }

  public synchronized int getMaximumSize()
  {
    return lruMap.getMaximumSize();
  }

  public synchronized void setMaximumSize(int maxsize)
  {
    lruMap.setMaximumSize(maxsize);
  }

  public synchronized Collection values()
  {
    return lruMap.values();
  }

  public synchronized boolean containsKey(Object key)
  {
    return lruMap.containsKey(key);
  }
}
