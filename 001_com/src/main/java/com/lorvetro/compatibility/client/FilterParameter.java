/*
 * Wraps a DFilterParameter data object and forwards name, default value and value reads and writes
 * to it. Changes to name or default value are reported to registered PropertyChangeListeners, and
 * only when the stored value really differs. The listener list is transient and is created on the
 * first registration, so a new or deserialized instance fires nothing until a listener is added.
 * setValue writes straight through and sends no event.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DFilterParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

public class FilterParameter implements Serializable {

	/**
	 * Every getter and setter dereferences this object, so it must be non-null before any accessor
	 * is called; both constructors assign it.
	 */
	private DFilterParameter dFilterParameter;

	protected FilterParameter() {
		this(new DFilterParameter());
	}

	protected FilterParameter(final DFilterParameter data) {
		this.dFilterParameter = data;
	}

	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	/**
	 * defaultWriteObject writes dFilterParameter; the transient listener list is not written.
	 */
	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	protected void setInnerData(final DFilterParameter data) {
		this.dFilterParameter = data;
	}

	protected DFilterParameter getInnerData() {
		return this.dFilterParameter;
	}

	public String getName() {
		return dFilterParameter.getName();
	}

	public String getDefaultValue() {
		return dFilterParameter.getDefaultValue();
	}

	public String getValue() {
		return dFilterParameter.getValue();
	}

	/**
	 * The new value is read back through getName after the write, so the event reports what the
	 * data object actually holds.
	 */
	public void setName(final String value) {
		String oldValue = getName();

		dFilterParameter.setName(value);

		firePropertyChange(PROPERTY_NAME, oldValue, getName());
	}

	public void setDefaultValue(final String value) {
		String oldValue = getDefaultValue();

		dFilterParameter.setDefaultValue(value);

		firePropertyChange(PROPERTY_DEFAULTVALUE, oldValue, getDefaultValue());
	}

	/**
	 * Unlike the other setters, no property change event is sent for the value.
	 */
	public void setValue(final String value) {
		dFilterParameter.setValue(value);
	}

	/**
	 * Null-safe equality: two nulls are equal, null and non-null are not, and otherwise
	 * first.equals(second) decides.
	 */
	private boolean equals(final Object first, final Object second) {
		if (first == null) {
			if (second == null) {
				return true;
			} else {
				return false;
			}
		} else {
			return first.equals(second);
		}
	}

	/**
	 * For example, setName("a") when the name is already "a" sends no event, while changing null
	 * to "a" does.
	 */
	private void firePropertyChange(final String propertyName, final String oldValue, final String newValue) {
		if (!equals(oldValue, newValue)) {
			firePropertyChangeEvent(propertyName, oldValue, newValue);
		}
	}

	/**
	 * A single event object is shared by all listeners; the loop runs from the end of the array,
	 * so the most recently added listener is notified first.
	 */
	private void firePropertyChangeEvent(final String propertyName, final Object oldValue, final Object newValue) {
		if (listeners == null) return;

		EventListener[] listenerArray = listeners.getListeners(PropertyChangeListener.class);

		if (listenerArray.length > 0) {
			PropertyChangeEvent e = new PropertyChangeEvent(this, propertyName, oldValue, newValue);

			for (int i = listenerArray.length - 1; i >= 0; i--)
				((PropertyChangeListener)listenerArray[i]).propertyChange(e);
		}
	}

	/**
	 * Null until the first listener is added, including after deserialization.
	 */
	transient EventListenerList listeners;

	/**
	 * A null listener is rejected before the list is created.
	 */
	private final void addEventListener(final Class type, final java.util.EventListener listener) {
		if (listener == null) throw new IllegalArgumentException("null parameter not allowed");

		if (listeners == null) this.listeners = new EventListenerList();

		this.listeners.add(type, listener);
	}

	/**
	 * Removing a listener before any was added does nothing.
	 */
	private final void removeEventListener(final Class type, final java.util.EventListener listener) {
		if (listener == null) throw new IllegalArgumentException("null parameter not allowed");

		if (this.listeners != null) this.listeners.remove(type, listener);
	}

	protected final void addPropertyChangeListener(final PropertyChangeListener listener) {
		addEventListener(PropertyChangeListener.class, listener);
	}

	protected final void removePropertyChangeListener(final PropertyChangeListener listener) {
		removeEventListener(PropertyChangeListener.class, listener);
	}

	/**
	 * Property name
	 */
	private static final String PROPERTY_NAME = "name";

	/**
	 * Property defaultValue
	 */
	private static final String PROPERTY_DEFAULTVALUE = "defaultValue";

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns the name, which may be null.
		return getName();
	}
}
