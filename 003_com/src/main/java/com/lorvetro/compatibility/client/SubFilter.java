/*
 * Represents a filter nested under another filter's attribute, keeping the attribute and its
 * identifier in a DSubFilter. The wrapped Filter is either passed in or built lazily from the
 * inner data by getFilter. A SubFilterSupport listens to that filter and re-fires each of its
 * property changes and child events on the SubFilter under names starting with "filter.". Before
 * the inner data is read or serialized, the wrapped filter's state is copied in first, so the
 * stored data matches the live filter.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SubFilter extends Filter implements java.io.Serializable {

	private Filter filter;
	
	/**
	 * Transient because listeners are not serialized; readObject builds a new one after loading.
	 */
	private transient SubFilterSupport subFilterSupport = 
		new SubFilterSupport(this, filter);

	/**
	 * Moves its listeners from one filter to the next, so events are forwarded from the current
	 * filter only.
	 */
	class SubFilterSupport implements PropertyChangeListener, ClientObjectListener {
		
		SubFilter	owner;
		Filter		filter;
		
		SubFilterSupport(SubFilter owner, Filter filter) {
			this.owner = owner;
			setFilter(filter);
		}

		void setFilter(Filter filter) {
			// Detaching first means a replaced filter stops sending events; passing null just
			// detaches.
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
		
  		// ClientObjectListener; event id 11000 is a child added, 11001 a child removed
  		public void dispatch(ClientObjectEvent e) {
  			// A null child produces the type text "null".
  			String type = (e.getChild() != null) ? Utility.stripClassName(e.getChild().getClass().getName()) : "null";
  			// Any id other than the two known ones is used as a decimal number, so id 11005 gives
  			// the suffix "_11005".
  			String op = (e.getID() == 11000) ? "ADDED" :
  						(e.getID() == 11001) ? "REMOVED" : Integer.toString(e.getID()); 
  			// The old value is always passed as null, and the new value is the current wrapped
  			// filter.
  			owner.firePropertyChange("filter." + type + "_" + op, null, SubFilter.this.getFilter());
  		}
  		
		// PropertyChangeListener
	    public void propertyChange(PropertyChangeEvent e) {
	    	owner.firePropertyChange("filter." + e.getPropertyName(), null, SubFilter.this.getFilter());
	    }

	}
	
	SubFilter(String attributeIdentifier, short attribute, Filter filter) {
		this(attribute, filter);
		setAttributeIdentifier(attributeIdentifier);
	}

	SubFilter(short attribute, Filter filter) {
		this(new DSubFilter(), filter.getServer());
		this.filter = filter;
		// The field initializer ran while filter was still null, so its support listened to
		// nothing; this one is bound to the real filter.
		this.subFilterSupport = new SubFilterSupport(this, filter);
		setAttribute(attribute);
	}

	SubFilter(DSubFilter dSubFilter, Server server) {
		super(server);
		// Now set the DSubFilter we are representing
		setInnerData(dSubFilter);
	}


	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
		// Rebuilt after loading because the transient support is null at that point.
		subFilterSupport = new SubFilterSupport(this, filter);
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	
	protected Object getInnerData() {
		// Copying from the live filter first means the returned data, and anything serialized from
		// it, reflects its current criteria.
		if (filter != null) copyFrom(filter);
		return super.getInnerData();
	}	

	protected void setInnerData(DSubFilter innerData) {
		super.setInnerData(innerData);
	}
	
	//--------------------------------------------------------------------------
	// ATTRIBUTE
	//--------------------------------------------------------------------------
	public short 	getAttribute() {
		// Works only because the inner data is a DSubFilter, as the constructor sets it.
		return ((DSubFilter) dFilter).getAttribute();
	}
	
	protected void setAttribute(short value) {
		
		// The old value is read before the write so the event carries both old and new.
		short oldValue = getAttribute();
		
		((DSubFilter) dFilter).setAttribute(value);
		
		firePropertyChange("attribute", oldValue, getAttribute());
	}

	//--------------------------------------------------------------------------
	// ATTRIBUTE IDENTIFIER
	//--------------------------------------------------------------------------
	public String 	getAttributeIdentifier() {
		return ((DSubFilter) dFilter).getAttributeIdentifier();		
	}
	
	protected void setAttributeIdentifier(String value) {
		
		String oldValue = getAttributeIdentifier();
		
		((DSubFilter) dFilter).setAttributeIdentifier(value);
		
		firePropertyChange("attributeIdentifier", oldValue, getAttributeIdentifier());
	}


	//--------------------------------------------------------------------------
	// FILTER
	//--------------------------------------------------------------------------
	public Filter 	getFilter() {

		// The filter has to be created if it is not yet created
		if (filter == null) {
			// Create the filter from the DFilter info
			filter = FilterSupport.createFilter((DFilter) getInnerData(), getServer());
			
			// Put us on its events
			if (filter != null) {
				// The SubFilterSupport listens, as the constructors set up.
				subFilterSupport.setFilter(filter);
			}
			
		}
		
		// We have the filter so return it
		return filter;
	}

}
