/*
 * Presents a server-side set of version summaries as a lazily loaded collection node. The first
 * getObject enables the collection, asks the ObjectManager for the filter's object type for
 * summaries, and wraps each summary in a RevisionCollection. Until the list is loaded,
 * getChildCount asks the server for a count instead and caches it. Changes to the list or to the
 * enabled flag are sent as CollectionEvents to registered listeners, last registered first.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATDefinitionFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;

class AuditFilteredCollection implements ICollectionEvent, IObjectCollection
{
	protected boolean m_enabled = false; // TRUE indicates that the collection is set to collect objects from server 
	protected ServerImpl m_factory = null;
	protected Filter m_filter = null;
	protected Class m_type = null;
	protected String m_name = null;
	protected List m_objects = null;
	/**
	 * -1 means no count is cached; setObject resets it, so the next getChildCount asks the server
	 * again.
	 */
	protected int m_cnt = -1;
	protected EventListenerList m_listeners = new EventListenerList();

	AuditFilteredCollection(ServerImpl factory, Class type, Filter filter) {
		m_factory = factory;
		m_type = type;
		m_filter = filter;
		m_name = ClassUtility.getCollectionString(type);
	}

	private List fetch ()
	{
		// On any failure the exception is logged and the summaries wrapped so far are returned, so
		// a partial or empty list is cached just like a full one.
		List result = new Vector();

		try {
			ObjectManager manager = m_factory.getObjectManager(m_filter.getObjectType());
			List data = manager.getVersionSummaries(m_filter);
			ListIterator e = data.listIterator();
			while( e.hasNext() ) {
				result.add(new RevisionCollection( (String[])e.next(), m_factory, m_type));
			}
			
			return result;
			
		} catch (Exception x) {
			EventLog.dispatchException(x, this, "fetch()");
		}

		return result;
	}

	protected boolean isEnabled() {
		return m_enabled;
	}

	/**
	 * @param value
	 * set enabled flag
	 */
	protected void setEnabled(boolean value) {
		// An event is sent only when the flag actually changes, and it carries the current list,
		// which may be null.
		if( m_enabled != value ) {
			m_enabled = value;
			invoke( new CollectionEvent(this, 0, m_objects) );
		}
	}

	/**
	 * 	forces a lazy refresh
	 */
	protected void reset() {
		// Clearing the list makes the next getObject fetch again. Disabling first means a
		// collection that was enabled sends two events.
		setEnabled(false);
		setObject(null);
	}
	
	/**
	 * Unlike reset, this leaves the enabled flag as it is.
	 */
	protected void refresh() {
		setObject(null);
	}
	
	// retrieve current filter settings
	public Filter getFilter()
	{
		return m_filter;
	}
	
	public void setFilter(Filter filter)
	{
		// ATDefinitionFilter instances are adjusted before they are stored. The cached list is not
		// cleared, so refresh or reset is needed before the new filter affects the children.
		if( filter instanceof ATDefinitionFilter ) {
			((ATDefinitionFilter)filter).forTypeNotEqualToDependent();
		}

		m_filter = filter;
	}
	
	public void setObject(Object object)
	{
		// The cast throws for a value that is not a List; null clears the cache.
		m_objects = (List)object;
		m_cnt = -1;
		invoke(new CollectionEvent(this, 0, object));
	}

	public void addObject(Object object) {}
	public void removeObject(Object object) {}

	public Object getObject()
	{
		if (m_objects == null)
		{
			// Loading sets the enabled flag directly, without the event setEnabled would send, and
			// setObject then sends one event carrying the fetched list.
			m_enabled = true;
			setObject( fetch() );
		}
		return m_objects;
	}

	public String getText()
	{
		// A disabled collection shows only its name, so no count is requested until the list is
		// loaded or the flag is set.
		if (isEnabled() == true) {
			try {
				return m_name + " (" + getChildCount() + ")";
			} catch (Exception x) {
				EventLog.dispatchException(x, this, "getText()");
			}
		}
		return m_name;
	}

	public Component getEditor()
	{
		return null;
	}

	public Icon getImage()
	{
		return IconFactory.getFolderImage(getType());
	}

	public int getChildCount() {

		// A loaded list gives its size. Otherwise the count is fetched once, narrowed to int, and
		// reused; if that call fails, m_cnt stays -1, which is returned and retried on the next
		// call.
		if(m_objects != null) {
			return m_objects.size();
		}
		if(m_cnt == -1) {
			try {
				ObjectManager manager = m_factory.getObjectManager(m_filter.getObjectType());
				m_cnt = (int) (manager.getVersionCount(m_filter));
				
			
			} catch (Exception x) {
				EventLog.dispatchException(x, this, "getChildCount()");
			}
		}
		return m_cnt;
	}

	public List getChildren() {
		return (List) getObject();
	}

	public Class getType() { return m_type; }

	public Transferable getTransferable() { return null; }

	public void addEventListener(ICollectionEventListener l) {
		m_listeners.add(ICollectionEventListener.class, l);
	}

	public void removeEventListener(ICollectionEventListener l) {
		m_listeners.remove(ICollectionEventListener.class, l);
	}

	private void invoke(CollectionEvent e) {

		EventListener[] listeners = m_listeners.getListeners(ICollectionEventListener.class);

		for (int i = listeners.length - 1; i >= 0; i--) {
			((ICollectionEventListener) listeners[i]).onCollectionEvent(e);
		}
	}

	public String toString() {
		return getText();
	}

	final boolean isLoaded() {
		// A fetched list that is empty still counts as loaded.
		if (m_objects != null) {
			return true;	// loaded means mem list is loaded
		}
		return false;
	}
}
