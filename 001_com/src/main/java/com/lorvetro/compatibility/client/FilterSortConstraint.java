/*
 * Wraps a DFilterSortConstraint that holds the attribute to sort on, the sort order and an
 * optional attribute identifier. Each setter writes the new value to the data object and then
 * fires a PropertyChangeEvent, but only when the value read back differs from the old one. The
 * listener list is transient and is created when the first listener is added, so events raised
 * during construction or after deserialization reach no listeners. The null-listener check is done
 * in the protected add and remove methods, not in the private helpers.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DFilterSortConstraint;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

public class FilterSortConstraint implements Serializable {

	/**
	 * Every accessor reads and writes through this object, which the constructors always set.
	 */
	private DFilterSortConstraint dFilterSortConstraint;

	/**
	 * The attribute and order are set through the event-firing setters, but no listener can be
	 * registered yet.
	 */
	public FilterSortConstraint(final short attribute, final short order) {
		this(new DFilterSortConstraint());

		setAttribute(attribute);
		setSortOrder(order);
	}

	/**
	 * The identifier is set after the attribute and order.
	 */
	public FilterSortConstraint(String name, final short attribute, final short order) {
		this(attribute, order);

		setAttributeIdentifier(name);
	}

	public FilterSortConstraint(final DFilterSortConstraint data) {
		setInnerData(data);
	}

	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	/**
	 * defaultWriteObject writes the data object; the transient listener list is not written.
	 */
	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Returns the data object itself, with nothing copied into it first.
	 */
	protected Object getInnerData() {
		return dFilterSortConstraint;
	}

	private void setInnerData(final DFilterSortConstraint innerData) {
		this.dFilterSortConstraint = innerData;
	}

	public short getAttribute() {
		return dFilterSortConstraint.getAttribute();
	}

	public void setAttribute(final short attribute) {
		short oldValue = getAttribute();

		dFilterSortConstraint.setAttribute(attribute);

		firePropertyChange("attribute", oldValue, getAttribute());
	}

	public short getSortOrder() {
		return dFilterSortConstraint.getSortOrder();
	}

	/**
	 * The order is read back after the write, so the event carries the stored value.
	 */
	public void setSortOrder(final short order) {
		short oldValue = getSortOrder();

		dFilterSortConstraint.setSortOrder(order);

		firePropertyChange("sortOrder", oldValue, getSortOrder());
	}

	public String getAttributeIdentifier() {
		return dFilterSortConstraint.getAttributeIdentifier();
	}

	public void setAttributeIdentifier(final String value) {
		String oldValue = getAttributeIdentifier();

		dFilterSortConstraint.setAttributeIdentifier(value);

		firePropertyChange("attributeIdentifier", oldValue, getAttributeIdentifier());
	}

	/**
	 * The shorts are boxed only when they differ, so setting the current value sends no event.
	 */
	private void firePropertyChange(final String propertyName, final short oldValue, final short newValue) {
		if (oldValue != newValue) {
			firePropertyChangeEvent(propertyName, new Short(oldValue), new Short(newValue));
		}
	}

	/**
	 * For example, null to "x" sends an event, "x" to "x" does not, and null to null does not.
	 */
	private void firePropertyChange(final String propertyName, final String oldValue, final String newValue) {
		if (oldValue != null || newValue != null) {
			if (oldValue != null && newValue != null) {
				if (!oldValue.equals(newValue)) {
					firePropertyChangeEvent(propertyName, oldValue, newValue);
				}
			} else {
				firePropertyChangeEvent(propertyName, oldValue, newValue);
			}
		}
	}

	/**
	 * A no-op until a listener is added; the shared event reaches the most recently added listener
	 * first.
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
	 * There is no null check here; the protected callers reject null before this point.
	 */
	private final void addEventListener(final Class type, final java.util.EventListener listener) {
		if (listeners == null) this.listeners = new EventListenerList();

		this.listeners.add(type, listener);
	}

	/**
	 * Removing a listener before any was added does nothing.
	 */
	private final void removeEventListener(final Class type, final java.util.EventListener listener) {
		if (this.listeners != null) this.listeners.remove(type, listener);
	}

	/**
	 * A null listener is rejected here, before the list is created.
	 */
	protected final void addPropertyChangeListener(final PropertyChangeListener listener) {
		if (listener == null) throw new IllegalArgumentException("null parameter not allowed");

		addEventListener(PropertyChangeListener.class, listener);
	}

	protected final void removePropertyChangeListener(final PropertyChangeListener listener) {
		if (listener == null) throw new IllegalArgumentException("null parameter not allowed");

		removeEventListener(PropertyChangeListener.class, listener);
	}
}
