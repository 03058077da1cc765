/*
 * Gives chart parts such as columns lazy property-change support. Setters call a
 * firePropertyChange overload, which compares the old and new values. Only when they differ does
 * it build one PropertyChangeEvent and pass it to each registered listener. Listeners are kept in
 * an EventListenerList that is created on first registration, so objects without listeners hold no
 * list.
 */
package com.lorvetro.compatibility.ui.ganttchart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

class GanttChartObject {

    private EventListenerList listeners;

    /**
     * Null-aware comparison: two nulls are equal, a null and a non-null are not, and otherwise the
     * first value's equals decides.
     */
    private boolean equals(Object a, Object b) {
        if (a == null) {
            return (b == null);
        }
        return a.equals(b);
    }

    /**
     * A null array counts as length 0, so null and an empty array compare equal and fire nothing.
     * Arrays of equal length are then compared element by element, so {"a", null} equals {"a",
     * null}.
     */
    private boolean equals(Object[] a, Object[] b) {
        int cnt1 = (a != null) ? a.length : 0;
        int cnt2 = (b != null) ? b.length : 0;
        if (cnt1 == cnt2) {
            boolean result = true;
            for (int i = 0; i < cnt1; i++) {
                result &= equals(a[i], b[i]);
            }
            return result;
        }
        return false;
    }

    protected void firePropertyChange(String propertyName, int oldValue, int newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, oldValue, newValue);
        }
    }

    /**
     * Uses !=, so a change from NaN to NaN still fires, because NaN never equals itself.
     */
    protected void firePropertyChange(String propertyName, double oldValue, double newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, oldValue, newValue);
        }
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (!equals(oldValue, newValue)) {
            firePropertyChangeEvent(propertyName, oldValue, newValue);
        }
    }

    protected void firePropertyChange(String propertyName, Object[] oldValues, Object[] newValues) {
        if (!equals(oldValues, newValues)) {
            firePropertyChangeEvent(propertyName, oldValues, newValues);
        }
    }

    /**
     * Builds no event when no listener is registered. Otherwise all listeners share one event
     * object and are called newest first.
     */
    private final void firePropertyChangeEvent(String property, Object oldValue, Object newValue) {
        EventListener[] listeners = getListeners(PropertyChangeListener.class);
        if (listeners.length > 0) {
            PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
            for (int i = listeners.length - 1; i >= 0; i--) {
                ((PropertyChangeListener) listeners[i]).propertyChange(event);
            }
        }
    }

    protected final void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
            addEventListener(PropertyChangeListener.class, listener);
        }
    }

    protected final void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
            removeEventListener(PropertyChangeListener.class, listener);
        }
    }

    /**
     * Before the first registration there is no list, so an empty array of the requested type is
     * returned and callers need no null check.
     */
    protected final EventListener[] getListeners(Class type) {
        if (listeners != null) {
            return listeners.getListeners(type);
        }
        return (EventListener[]) Array.newInstance(type, 0);
    }

    /**
     * The list is created only here, on first registration.
     */
    protected final void addEventListener(Class type, EventListener listener) {
        if (listeners == null) {
            listeners = new EventListenerList();
        }
        listeners.add(type, listener);
    }

    protected final void removeEventListener(Class type, EventListener listener) {
        if (listeners != null) {
            listeners.remove(type, listener);
        }
    }
}
