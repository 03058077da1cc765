/*
 * A lazily loaded tree-node collection of one object type, filled by running a Filter and kept
 * sorted. setObject and addObject attach this collection as keyed-status and property listener to
 * each member, and setObject and removeObject detach it, so member changes reach it: a rename or
 * refresh re-sorts the list and fires a collection event, and a deletion removes the member. Until
 * getObject or refresh loads the list, the node's count and label come from the filter and the
 * factory, not from loaded data. All instances share one SummaryFrame editor.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

class FSMConfigurationCollection extends AbstractCollection implements PropertyChangeListener, KeyedStatusListener
{
    /** Used to display checkout symbol correctly */
	final static char CHECKEDOUT = '\u00A9';
	/**
	 * Static, so one frame is reused by every collection; getEditor points it at whichever
	 * collection asked last.
	 */
	static SummaryFrame m_editor = null;
	protected ServerImpl m_factory = null;
	protected Filter m_filter = null;
	protected String m_name = null;
	
	FSMConfigurationCollection(ServerImpl factory, Class type)
	{
		super(type);
		m_factory = factory;
		m_name = ClassUtility.getCollectionString(type);
	}
	
	FSMConfigurationCollection(ServerImpl factory, Class type, Filter filter)
	{
		this(factory, type);
		this.setFilter(filter);
	}	
	
	public Filter getFilter()
	{
		return m_filter;
	}
	
	public void setFilter(Filter filter)
	{
		m_filter = filter;
	}
	
	protected void refresh()
	{
		try{
			// With no filter nothing is loaded and m_objects is left unchanged, so getObject keeps
			// returning the superclass's current value.
			if(m_filter != null)
				{
					List l = m_filter.exec();
					this.setObject(l);
				}
			}
		catch(Exception x)
		{
			EventLog.dispatchException(x, this, "refresh()");
		}
	}
	
	public void setObject(Object object)
	{
		//if setObject occurs, the list is being cleared out. We must remove
		//the listeners
		if(this.m_objects instanceof List)
		{
			// Every old member is detached before the list is replaced, so replaced objects do not
			// keep calling back into this collection.
			ListIterator e = this.m_objects.listIterator();
			while(e.hasNext()) 
			{
				Object o = e.next();
				if(o instanceof Keyed) ((Keyed) o).removeKeyedStatusListener(this);
				if(o instanceof AbstractClient) ((AbstractClient)o).removePropertyChangeListener(this);
			}
		}
		
		// A non-List argument fails this cast with ClassCastException.
		super.setObject((List)object);
		
		if(this.m_objects instanceof List)
		{
			ListIterator e = this.m_objects.listIterator();
			while(e.hasNext())
			{
				Object o = e.next();
				if(o instanceof Keyed) ((Keyed) o).addKeyedStatusListener(this);
				if(o instanceof AbstractClient) ((AbstractClient) o).addPropertyChangeListener(this);
			}
		}
	}
	
	public void addObject(Object object)
	{
		// ensure list exists -
		if(this.m_objects == null) this.getObject();
		
		// check if object is in list
		if(this.m_objects.contains(object)) return;
		
		// add to list
		this.m_objects.add(object);
		// The list is re-sorted after each add, and the add event is fired before this collection
		// starts listening to the new object.
		Utility.sort(this.m_objects);
		this.invoke(new CollectionEvent(this, 1, object));
				
		if(object instanceof Keyed) ((Keyed) object).addKeyedStatusListener(this);
		
		if(object instanceof AbstractClient) ((AbstractClient)object).addPropertyChangeListener(this);
	}
	
	public void removeObject(Object object)
	{	
		if(object instanceof Keyed) ((Keyed) object).removeKeyedStatusListener(this);
		if(object instanceof AbstractClient) ((AbstractClient)object).removePropertyChangeListener(this);
		super.removeObject(object);		
	}
	
	public int getChildCount()
	{
		// A loaded list gives its real size; otherwise the filter counts without loading anything,
		// and a missing filter or a failing count gives 0.
		if(this.m_objects != null) return this.m_objects.size();

		try
		{
		    if(m_filter == null) return 0;
			return (int) m_filter.getCount();
		}
		catch(Exception x)
		{
			EventLog.dispatchException(x, this, "getChildCount()");
			return 0;
		}
	}	
	
	public Component getEditor()
	{
		// A new frame is created only when none exists yet or the shared one has been closed.
		if(this.m_editor == null || this.m_editor.isClosed()) this.m_editor = new SummaryFrame();
		this.m_editor.setObject(this);
		return this.m_editor;
	}	
	
	public Object getObject()
	{
		if(this.m_objects == null) this.refresh();
	
		return super.getObject();		
	}
	
	public String getText()
	{
		// "*" marks a collection that has not been loaded yet.
		String cnt = (this.m_objects != null ? Integer.toString(this.m_objects.size()) : "*");
				
		if(this.m_filter == null) return this.m_name + " (" + cnt + ")";
		
		long total = 0;
		try{
			// The total stays 0 unless the factory is an ObjectFactory, e.g. filter name null,
			// name "Parts", 3 loaded, 10 in total gives "Parts (3/10)".
			if(m_factory instanceof ObjectFactory)
				total = ((ObjectFactory) m_factory).getCount(this.getType());
		}catch(Exception e){
			EventLog.dispatchException(e, this, "getText()");
		}
		
		String retStr = (m_filter.getName() != null ? m_filter.getName() : this.m_name) + " (" + cnt + "/" + total + ")";		
			
		return retStr;		
	}
	
	public Transferable getTransferable()
	{
		return new TransferableAdapter(this.getObject());
	}	
	
	public void propertyChange(PropertyChangeEvent e)
	{
		// Only renames re-sort, because the sort order can change on a name change; other property
		// changes are ignored.
		if("name".equals(e.getPropertyName()) && this.m_objects != null)
		{
			Utility.sort(this.m_objects);
			this.invoke(new CollectionEvent(this, 255, this.m_objects));
		}
	}
	
	public void objectSaved(KeyedStatusEvent e)
	{
	}
	
	public void objectRefreshed(KeyedStatusEvent e)
	{
		if(this.m_objects != null) 
		{
			Utility.sort(this.m_objects); 
			this.invoke(new CollectionEvent(this, 255, this.m_objects));
		}
	}
	
	public void objectDeleted(KeyedStatusEvent e)
	{
		// The event source is the deleted object, and removeObject detaches the listeners from it
		// before taking it out of the list.
		this.removeObject(e.getSource());
	}
	
	/** Wraps the text in HTML and colors the checkout symbol blue */
	public String toString()
	{
		String result = getText();
		if (result.indexOf(CHECKEDOUT) != -1)
			result = "<html>" + result.replaceAll("\u00A9", "<font color=\"#0000FF\">\u00A9</font>") + "</html>";
		return result;
	}
	
	/**
	 * Returns true if this collection has been loaded.
	 */
	final boolean isLoaded()
	{
	    if(m_objects != null) return true;
	    
	    return false;
	}	
	
}
