/*
 * Contract for objects that ClientCache indexes by a numeric key and a unique name, and watches
 * through property-change and keyed-status listeners.
 */
package com.lorvetro.manager;

import com.lorvetro.client.event.KeyedStatusListener;

import java.beans.PropertyChangeListener;

public interface Cacheable {
    
    long getKey();
    String getUniqueName();
    boolean isChanged();
    boolean isNew();	
    
    void addPropertyChangeListener(PropertyChangeListener listener);
    void removePropertyChangeListener(PropertyChangeListener listener);
    void addKeyedStatusListener(KeyedStatusListener listener);
    void removeKeyedStatusListener(KeyedStatusListener listener);
}
