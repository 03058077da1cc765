/*
 * Wraps a DFilterSearchConstraint that compares one attribute with a value, with another
 * attribute, or with a SubFilter, and holds OR-combined alternative constraints in a
 * Filter.SearchListSupport. Values are always stored as a String array: setValue turns typed
 * values into strings through toArray, and getValue returns the whole array only for relation 2.
 * The object listens to its SubFilter and passes that SubFilter's property and client object
 * events on to its own listeners. getInnerData copies the OR list and the SubFilter data back into
 * the data object, and writeObject calls it before default serialization.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.List;

import javax.swing.event.EventListenerList;

public class FilterSearchConstraint implements ClientObjectListener, PropertyChangeListener, Serializable {

	/**
	 * Source of every getter; values are kept as a String array whatever type was passed to
	 * setValue.
	 */
	private DFilterSearchConstraint dFilterSearchConstraint;
	/**
	 * Built in setInnerData from the data object's OR constraints; getInnerData writes its
	 * contents back.
	 */
	private Filter.SearchListSupport searchSupport;
	/**
	 * Either set in setSubFilter or built on demand in getSubFilter; while set, this object is
	 * registered as its property and client object listener.
	 */
	private SubFilter subFilter;

	/**
	 * A SubFilter value is kept as the sub filter; any other value goes through setValue and is
	 * converted. Events raised here reach no one, because the listener list is still null.
	 */
	public FilterSearchConstraint(final short attribute, final short relation, final Object value) {
		this(new DFilterSearchConstraint());

		setAttribute(attribute);
		setRelation(relation);

		if (value instanceof SubFilter) {
			setSubFilter((SubFilter)value);
		} else {
			setValue(value);
		}
	}

	/**
	 * The identifier is applied last, after the attribute, relation and value are set.
	 */
	public FilterSearchConstraint(final String name, final short attribute, final short relation, final Object value) {
		this(attribute, relation, value);

		setAttributeIdentifier(name);
	}

	/**
	 * Compares the attribute with a second attribute instead of with a value.
	 */
	public FilterSearchConstraint(final short attribute, final short relation, final short otherAttribute) {
		this(new DFilterSearchConstraint());

		setAttribute(attribute);
		setRelation(relation);
		setOtherAttribute(otherAttribute);
	}

	/**
	 * Uses the given data object as is and builds the OR list support from its existing OR
	 * constraints.
	 */
	public FilterSearchConstraint(final DFilterSearchConstraint data) {
		setInnerData(data);
	}

	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	/**
	 * getInnerData runs first, so the serialized data object carries the current OR constraints
	 * and SubFilter data.
	 */
	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * When no SubFilter wrapper exists, the data object's own sub filter is left as it is; only
	 * setSubFilter(null) clears it.
	 */
	protected Object getInnerData() {
		dFilterSearchConstraint.setOrSearchConstraints((DFilterSearchConstraint[]) searchSupport.getInnerData());

		if (subFilter != null) {
			dFilterSearchConstraint.setSubFilter((DSubFilter)subFilter.getInnerData());
		}

		return dFilterSearchConstraint;
	}

	private void setInnerData(final DFilterSearchConstraint innerData) {
		this.dFilterSearchConstraint = innerData;

		searchSupport = new Filter.SearchListSupport(null, innerData.getOrSearchConstraints());
	}

	/**
	 * Forwards client object events from the SubFilter to this object's listeners.
	 */
	public void dispatch(final ClientObjectEvent e) {
		fireClientObjectEvent(e);
	}

	/**
	 * Re-fires a change from the SubFilter under the same property name, with this object as the
	 * event source.
	 */
	public void propertyChange(final PropertyChangeEvent e) {
		firePropertyChangeEvent(e.getPropertyName(), e.getOldValue(), e.getNewValue());
    }

	public short getAttribute() {
		return dFilterSearchConstraint.getAttribute();
	}

	protected void setAttribute(final short attribute) {
		short oldValue = getAttribute();

		dFilterSearchConstraint.setAttribute(attribute);

		firePropertyChange("attribute", oldValue, getAttribute());
	}

	public short getRelation() {
		return dFilterSearchConstraint.getComparisonOperator();
	}

	public void setRelation(final short relation) {
		short oldValue = getRelation();

		dFilterSearchConstraint.setComparisonOperator(relation);

		firePropertyChange("relation", oldValue, getRelation());

		// relation 2 holds a list of values; leaving it reduces the value to a single one
		if (oldValue == 2 && getRelation() != 2) {
			// Example: the values are {"a","b"} under relation 2 and the relation changes to 1.
			// getValue now returns "a", because the relation has already changed, and setValue
			// stores {"a"}. Switching into relation 2 leaves the values untouched.
			setValue(getValue());
		}
	}

	/**
	 * The type is fixed at 4, and setType ignores its argument.
	 */
	public short getType() {
		return 4;
	}

	protected void setType(final short type) {
		// nothing
	}

	public String getAttributeIdentifier() {
		return dFilterSearchConstraint.getAttributeIdentifier();
	}

	protected void setAttributeIdentifier(final String value) {
		String oldValue = getAttributeIdentifier();

		dFilterSearchConstraint.setAttributeIdentifier(value);

		firePropertyChange("attributeIdentifier", oldValue, getAttributeIdentifier());
	}

	/**
	 * Built once from the data object's DSubFilter using the default server and then cached, so
	 * the listeners are registered only on creation.
	 */
	public SubFilter getSubFilter() {
		if (subFilter == null) {
			DSubFilter data = dFilterSearchConstraint.getSubFilter();

			if (data != null) {
				this.subFilter = new SubFilter(data, ServerImpl.getDefaultServer());
				subFilter.addPropertyChangeListener(this);
				subFilter.addClientObjectListener(this);
			}
		}

		return subFilter;
	}

	/**
	 * The listeners are detached from the old SubFilter first. The old value comes from
	 * getSubFilter, so a sub filter held only in the data object is still reported. A non-null
	 * SubFilter reaches the data object only when getInnerData runs.
	 */
	protected void setSubFilter(final SubFilter subFilter) {
		if (this.subFilter != null) {
			this.subFilter.removePropertyChangeListener(this);
			this.subFilter.removeClientObjectListener(this);
		}

		SubFilter oldValue = getSubFilter();
		this.subFilter = subFilter;

		if (subFilter == null) {
			dFilterSearchConstraint.setSubFilter(null);
		}

		// This uses the Object overload, so the event fires even when the old and new SubFilter
		// are the same.
		firePropertyChange("subFilter", oldValue, getSubFilter());

		if (this.subFilter != null) {
			this.subFilter.addPropertyChangeListener(this);
			this.subFilter.addClientObjectListener(this);
		}
	}

	/**
	 * Under relation 2 the array is returned as is, possibly null. Otherwise the first element is
	 * returned, or null when the array is null or empty.
	 */
	public Object getValue() {
		String[] values = dFilterSearchConstraint.getValues();

		if (dFilterSearchConstraint.getComparisonOperator() == 2) return values;
		else return values != null && values.length > 0 ? values[0] : null;
	}

	protected void setOtherAttribute(final short otherAttribute) {
		dFilterSearchConstraint.setOtherAttribute(otherAttribute);
	};

	protected void addOrConstraint(final FilterSearchConstraint orConstraint) {
		searchSupport.add(orConstraint);
	}

	protected void removeOrConstraint(final FilterSearchConstraint orConstraint) {
		searchSupport.remove(orConstraint);
	}

	/**
	 * A non-array value is converted and passed back in as a String array. That inner call fires
	 * its own "value" event, and this call fires a second one with the same old value, because the
	 * Object overload does no equality check.
	 */
	public void setValue(final Object value) {
		Object oldValue = getValue();

		if (value instanceof String[]) {
			dFilterSearchConstraint.setValues((String[]) value);
		} else {
			setValue(toArray(value));
		}

		firePropertyChange("value", oldValue, getValue());
	}

	/**
	 * Each supported type becomes a string array. Scalars give one element, and a List, long[] or
	 * short[] gives one element per entry, using toString. A null value gives a one-element array
	 * holding null, so getValue returns null for single-value relations. Any other type throws
	 * IllegalArgumentException naming its class.
	 */
	private String[] toArray(final Object value) {
		if (value instanceof String) {
			return new String[] {(String) value};
		} else if (value instanceof Calendar) {
			return new String[] {DataConverter.fromCalendar((Calendar) value)};
		} else if (value instanceof Time) {
			return new String[] {DataConverter.fromCalendar(((Time) value).getCalendar())};
		} else if (value instanceof Date) {
			return new String[] {DataConverter.fromDate((Date) value)};
		} else if (value instanceof Number) {
			return new String[] {value.toString()};
		} else if (value instanceof Boolean) {
			return new String[] {value.toString()};
		} else if (value instanceof MeasuredValue) {
			// The scale, the unit symbol (null when no unit is set) and the value are copied into
			// a DMeasuredValue so that DataConverter can format them.
			DMeasuredValue mv = new DMeasuredValue();
			mv.setScale(((MeasuredValue)value).getScale());
			mv.setUnitOfMeasure(((MeasuredValue)value).getUnitOfMeasure() == null ? null : ((MeasuredValue)value).getUnitOfMeasure().getSymbol());
			mv.setValue(((MeasuredValue)value).getValue());

			return new String[] {DataConverter.fromMeasuredValue(mv)};
		} else if (value instanceof List) {
			String[] result = new String[((List) value).size()];

			for (int i = 0; i < result.length; i++) {
				result[i] = ((List) value).get(i).toString();
			}

			return result;
		} else if (value instanceof long[]) {
			long[] values = (long[]) value;

			String[] result = new String[values.length];

			for (int i = 0; i < result.length; i++) {
				result[i] = Long.toString(values[i]);
			}

			return result;
		} else if (value instanceof short[]) {
			short[] values = (short[]) value;

			String[] result = new String[values.length];

			for (int i = 0; i < result.length; i++) {
				result[i] = Short.toString(values[i]);
			}

			return result;
		} else if (value == null) {
			return new String[1];
		} else {
			throw new IllegalArgumentException(value.getClass().getName());
		}
	}

	/**
	 * The values are boxed and sent only when they differ.
	 */
	private void firePropertyChange(final String propertyName, final short oldValue, final short newValue) {
		if (oldValue != newValue) {
			firePropertyChangeEvent(propertyName, new Short(oldValue), new Short(newValue));
		}
	}

	/**
	 * Two nulls send nothing, a change between null and non-null always sends, and two non-null
	 * values send only when they are not equal.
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
	 * Sends unconditionally; used for the value and the SubFilter, whose types are arbitrary.
	 */
	private void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
		firePropertyChangeEvent(propertyName, oldValue, newValue);
	}

	/**
	 * Listeners are notified from the end of the array, so the most recently added one hears
	 * first; nothing happens while no listener has been added.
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
	 * Fire the event to the client object listeners of the element
	 * @param e the client object event
	 */
	private void fireClientObjectEvent(final ClientObjectEvent e) {
		// Client object events use the same reverse order as property changes.
		if (listeners == null) return;

		EventListener[] listenerArray = listeners.getListeners(ClientObjectListener.class);

		if (listenerArray.length > 0) {
			for (int i = listenerArray.length - 1; i >= 0; i--)
				((ClientObjectListener)listenerArray[i]).dispatch(e);
		}
	}

	/**
	 * Transient and created lazily, so it is null after construction and after deserialization
	 * until a listener is added.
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

	protected final void addClientObjectListener(final ClientObjectListener listener) {
		addEventListener(ClientObjectListener.class, listener);
	}

	protected final void removeClientObjectListener(final ClientObjectListener listener) {
		removeEventListener(ClientObjectListener.class, listener);
	}
}
