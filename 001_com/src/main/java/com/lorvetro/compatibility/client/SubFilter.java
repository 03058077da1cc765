package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter nested in another filter under an attribute; changes in the wrapped filter are sent on
 * as "filter."-prefixed property changes of this one.
 */
public class SubFilter extends Filter implements Serializable {
	
	private Filter filter;
	/**
	 * The field filter is still null when this initializer runs, so this support listens to
	 * nothing; the constructor and readObject replace it.
	 */
	private transient SubFilterSupport subFilterSupport = new SubFilterSupport(this, filter);

	SubFilter(String attributeIdentifier, short attribute, Filter filter) {

		this(attribute, filter);
		
		setAttributeIdentifier(attributeIdentifier);
	}

	SubFilter(short attribute, Filter filter) {

		this(new DSubFilter(), filter.getServer());
		
		this.filter = filter;
		// Replaces the initializer's support with one attached to the filter that is now assigned.
		this.subFilterSupport = new SubFilterSupport(this, filter);
		
		setAttribute(attribute);
	}
	
	SubFilter(DSubFilter dSubFilter, Server server) {
		
		super(server);
		
		setInnerData(dSubFilter);
	}
	
	/**
	 * This method allows the custom deserialization of this object.
	 * 
	 * @param aInputStream java.io.ObjectInputStream
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {

		aInputStream.defaultReadObject();
		
		// The support is transient, so it is rebuilt here to listen to the deserialized filter
		// again.
		subFilterSupport = new SubFilterSupport(this, filter);
	}

	/**
	 * This method allows the custom serialization of this object.
	 * 
	 * @param aOutputStream java.io.ObjectOutputStream
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws java.io.IOException {

		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	protected Object getInnerData() {

		// Copies the wrapped filter's state into this one before the data object is returned, so
		// serialization and callers see the current criteria.
		if (filter != null) {
			copyFrom(filter);
		}
		
		return super.getInnerData();
	}
	
	protected void setInnerData(DSubFilter innerData) {
		
		super.setInnerData(innerData);
	}

	/**
	 * This method returns the attribute associated with this SubFilter.
	 *
	 * @return The attribute.
	 */
	public short getAttribute() {

		return ((DSubFilter) dFilter).getAttribute();
	}

	/**
	 * This method sets the attribute associated with this SubFilter.
	 *
	 * @param value The attribute.
	 */
	protected void setAttribute(short value) {

		short oldValue = getAttribute();

		((DSubFilter) dFilter).setAttribute(value);

		firePropertyChange("attribute", oldValue, getAttribute());
	}

	/**
	 * This method returns the attribute identifier associated with this SubFilter.
	 *
	 * @return The attribute identifier.
	 */
	public String getAttributeIdentifier() {

		return ((DSubFilter) dFilter).getAttributeIdentifier();
	}

	/**
	 * This method sets the attribute identifier associated with this SubFilter.
	 *
	 * @param value The attribute identifier.
	 */
	protected void setAttributeIdentifier(String value) {

		String oldValue = getAttributeIdentifier();

		((DSubFilter) dFilter).setAttributeIdentifier(value);

		firePropertyChange("attributeIdentifier", oldValue, getAttributeIdentifier());
	}

	/**
	 * This method returns the Filter specified for this SubFilter.
	 *
	 * @return The filter for this SubFilter.
	 */
	public Filter getFilter() {
	
		if (filter == null) {
			
			// Built lazily from this object's own data when no filter was given.
			filter = FilterSupport.createFilter((DFilter) getInnerData(), getServer());
			
			/*
			 * We need to register to the sub filter events to notify clients.
			 */
			if (filter != null) {
				subFilterSupport.setFilter(filter);
			}
		}
		
		return filter;
	}
	
	class SubFilterSupport implements PropertyChangeListener, ClientObjectListener {
		
		SubFilter owner;
		Filter filter;
		
		SubFilterSupport(SubFilter owner, Filter filter) {
			
			this.owner = owner;
			
			setFilter(filter);
		}
		
		void setFilter(Filter filter) {
		
			// Listeners are taken off the old filter first, so a replaced filter no longer sends
			// events through this support.
			if (this.filter != null) {
				this.filter.removePropertyChangeListener(this);
				this.filter.removeClientObjectListener(this);
			} 
			
			this.filter = filter;
			
			if (this.filter != null) {
				this.filter.addPropertyChangeListener(this);
				this.filter.addClientObjectListener(this);
			}
		}
		
		public void dispatch(ClientObjectEvent e) {
			
			String type = 
				(e.getChild() != null) ? Utility.stripClassName(e.getChild().getClass().getName()) : "null";
			
			String op = 
				(e.getID() == 11000) ? "ADDED" : 
					(e.getID() == 11001) ? "REMOVED" : Integer.toString(e.getID());
			
			// The old value is null, so listeners always get the event, even when the new value is
			// the same filter.
			owner.firePropertyChange("filter." + type + "_" + op, null, getFilter());
		}
		
		/**
		 * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent e) {
			
			owner.firePropertyChange("filter." + e.getPropertyName(), null, getFilter());
		}
	}
}
