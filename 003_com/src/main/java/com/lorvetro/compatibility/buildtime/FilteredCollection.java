/*
 * Shows a filtered set of server objects in the buildtime tree and keeps that set current. The
 * filter's query runs only on first access through getObject or refresh, and child count and label
 * text can be computed before that. Each loaded object is subscribed to, so that renames,
 * refreshes and deletions re-sort or prune the set and fire a CollectionEvent. For versioned
 * types, the label carries the CHECKEDOUT marker, which toString colours as HTML.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATDefinitionFilter;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.IAccessControl;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

class FilteredCollection extends AbstractCollection

	implements PropertyChangeListener,

			KeyedStatusListener {

	/**
	 * Marker appended to the collection name when isVersioning holds; toString finds it again by
	 * indexOf.
	 */
	final static char CHECKEDOUT = '©';

	/**
	 * Static, so one SummaryFrame is shared by every FilteredCollection and rebound to whichever
	 * one asked last.
	 */
	static SummaryFrame m_editor = null;

	protected ServerImpl m_factory = null;

	protected Filter m_filter = null;

	protected String m_name = null;

	FilteredCollection(ServerImpl factory, Class type) {

		super(type);

		m_factory = factory;
		// Calls isVersioning, so m_factory must already be assigned by this point.
		m_name = ClassUtility.getCollectionString(type)
				+ (isVersioning(type) ? " " + CHECKEDOUT : "");
	}

	FilteredCollection(ServerImpl factory, Class type, Filter filter) {

		this(factory, type);

		setFilter(filter);
	}

	/**
	 * Holds when the type implements IAccessControl and the database revisioning level reaches the
	 * type's threshold: 1 for types ClassUtility marks as level 1, otherwise 2. For example, at
	 * database level 1 a type that is not level 1 needs 2, so the result is false.
	 */
	private boolean isVersioning(Class type) {
		boolean canAccessControl = IAccessControl.class
				.isAssignableFrom(type);
		if (canAccessControl
				&& (m_factory.getDBInfo().getObjectRevisioningLevel() >= (ClassUtility
						.isRevisioningLevel1(type) ? 1
						: 2))) {
			return true;
		}
		return false;
	}

	public Filter getFilter() {

		return m_filter;
	}

	public void setFilter(Filter filter) {
		// Replaces search criterion 11 instead of adding it, so repeated setFilter calls leave a
		// single entry. The filter must be non-null for this type.
		if(this.m_type == BillOfMaterials.class){
			filter.removeSearchBy((short) 11);
			filter.addSearchBy((short) 11, 
					    	   (short) 1, 
					    	   "Standard");
		}
		m_filter = filter;
	}

	protected void refresh() {

		try {
			// With no filter the set becomes an empty Vector. A failing exec is logged in the
			// catch below, and the current contents are left as they were.
			List l = m_filter != null ? m_filter.exec() : new Vector();
			// Keeps only ATDefinitions whose isDependent is false, copying them into a new list in
			// their original order.
			if (m_filter instanceof ATDefinitionFilter) {
				List temp = new ArrayList();
				for (int i = 0; i < l.size(); i++) {
					ATDefinition atd = (ATDefinition) l.get(i);
					if (!atd.isDependent()) {
						temp.add(atd);
					}
				}
				l = temp;
				temp = null;
			}
			setObject(l);
		} catch (Exception x) {
			EventLog.dispatchException(x, this, "refresh()");
		}
	}

	public void setObject(Object object) {

		// Unsubscribes from the old contents before super replaces them, so dropped objects stop
		// triggering re-sorts and removals here.
		if (m_objects instanceof List) {
			for (ListIterator e = m_objects.listIterator(); e.hasNext();) {
				Object o = e.next();
				if (o instanceof Keyed)
					((Keyed) o).removeKeyedStatusListener(this);
				if (o instanceof AbstractClient)
					((AbstractClient) o).removePropertyChangeListener(this);
			}
		}

		// Throws ClassCastException unless the argument is a List.
		super.setObject((List) object);

		if (m_objects instanceof List) {
			for (ListIterator e = m_objects.listIterator(); e.hasNext();) {
				Object o = e.next();
				if (o instanceof Keyed)
					((Keyed) o).addKeyedStatusListener(this);
				if (o instanceof AbstractClient)
					((AbstractClient) o).addPropertyChangeListener(this);
			}
		}
	}

	public void addObject(Object object) {

		// Forces the lazy load, so the new object is added to the loaded list rather than being
		// replaced by it.
		if (m_objects == null)
			getObject();

		// contains compares with equals, so an equal duplicate is ignored and no second event or
		// listener is registered.
		if (m_objects.contains(object))
			return;

		m_objects.add(object);

		Utility.sort(m_objects);

		invoke(new CollectionEvent(this, 1, object));

		if (object instanceof Keyed)
			((Keyed) object).addKeyedStatusListener(this);
		if (object instanceof AbstractClient)
			((AbstractClient) object).addPropertyChangeListener(this);
	}

	public void removeObject(Object object) {

		// Detaches listeners first so the removed object can no longer call back into this
		// collection.
		if (object instanceof Keyed)
			((Keyed) object).removeKeyedStatusListener(this);
		if (object instanceof AbstractClient)
			((AbstractClient) object).removePropertyChangeListener(this);

		super.removeObject(object);
	}

	public int getChildCount() {

		// Once the set is loaded, its size is used; before that the filter's count is asked
		// instead, which avoids running the full query.
		if (m_objects != null)
			return m_objects.size();

		try {
			return m_filter != null ? (int) m_filter.getCount() : 0;
		} catch (Exception x) {
			EventLog.dispatchException(x, this, "getChildCount()");
		}

		return 0;
	}

	public Component getEditor() {

		if (m_editor == null || m_editor.isClosed())
			m_editor = new SummaryFrame();

		m_editor.setObject(this);

		return m_editor;
	}

	public Object getObject() {

		if (m_objects == null)
			refresh();

		return super.getObject();
	}

	public String getText() {

		// "*" means not loaded yet. For example, name X with filter name null, 3 loaded and a
		// total of 10 gives "X (3/10)".
		String cnt = m_objects != null ? Integer.toString(m_objects.size())
				: "*";

		if (m_filter == null)
			return new StringBuffer().append(m_name).append(" (").append(cnt)
					.append(")").toString();

		long total = 0;

		try {
			// The total stays 0 unless the factory is an ObjectFactory or if the count throws.
			if (m_factory instanceof ObjectFactory)
				total = ((ObjectFactory) m_factory).getCount(getType(),
						getFilter() != null ? getFilter().getObjectIdentifier()
								: null);
		} catch (Exception x) {
			EventLog.dispatchException(x, this, "getText()");
		}

		return new StringBuffer().append(
				m_filter.getName() == null ? m_name : m_filter.getName())
				.append(" (").append(cnt).append("/").append(total).append(")")
				.toString();
	}

	public Transferable getTransferable() {

		return new TransferableAdapter(getObject());
	}

	public void propertyChange(PropertyChangeEvent e) {

		// Only "name" changes trigger a re-sort and a broadcast of the whole list; other
		// properties are ignored.
		if ("name".equals(e.getPropertyName())) {

			if (m_objects != null) {

				Utility.sort(m_objects);

				invoke(new CollectionEvent(this,
						255, m_objects));
			}
		}
	}

	public void objectSaved(KeyedStatusEvent e) {
	}

	public void objectRefreshed(KeyedStatusEvent e) {

		if (m_objects != null) {

			Utility.sort(m_objects);

			invoke(new CollectionEvent(this,
					255, m_objects));
		}
	}

	public void objectDeleted(KeyedStatusEvent e) {

		// The event source is the deleted object and is unsubscribed and removed through
		// removeObject.
		removeObject(e.getSource());
	}

	public String toString() {

		String result = getText();

		if (result.indexOf(CHECKEDOUT) != -1) {

			// Wrapping in html makes Swing renderers draw the marker blue; labels without it stay
			// plain text.
			result = new StringBuffer().append("<html>")
					.append(result.replaceAll("" + CHECKEDOUT,
							"<font color=\"#0000FF\">" + CHECKEDOUT + "</font>"))
					.append("</html>").toString();
		}

		return result;
	}

	final boolean isLoaded() {

		if (m_objects != null)
			return true;
		return false;
	}
}

				// FilteredCollection
