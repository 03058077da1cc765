/*
 * Keeps a filtered list of client objects of one type, reloaded either from a query filter or from
 * the object manager's cache. refresh picks the source: row, instance and named-path filters
 * supply their own results, and any other case reads the cached objects for the type. Both sources
 * go through filter, which drops dependent ATDefinitions and, once a view is set, keeps only
 * visible objects. setView re-filters at once if a list is already loaded.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedPathFilter;
import com.lorvetro.compatibility.client.STAInstanceFilter;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

class ObjectCollection extends FilteredCollection {

	ViewFilter m_view = null;
	
	ObjectCollection(ServerImpl factory, Class type, Filter filter) {
		super(factory, type, filter);
	}

	ObjectCollection(ServerImpl factory, Class type, List object) {
		super(factory, type);
		setObject(object);
	}
	
	/**
	 * New or changed clients are always visible, whatever the view says. Other clients are visible
	 * only if a view exists and accepts them, and non-client objects never are.
	 */
	private boolean isVisible(Object o) {
		if (o instanceof AbstractClient) {
			if (((AbstractClient)o).isNew()) {
				return true;
			}
			if (((AbstractClient)o).isChanged()) {
				return true;
			}
			if (m_view instanceof ViewFilter) {
				if (m_view.isVisible(o)) {
					return true;
				}
			}
		}
		return false;
	}

	protected List filter(List objects) {
		if(getType() == com.lorvetro.compatibility.client.ATDefinition.class ){
			objects = filterATDefinitions(objects);
		}
		// Without a view the list passes through unchanged apart from the ATDefinition step.
		if (m_view instanceof ViewFilter) {
			List result = new ArrayList(); 
			for (ListIterator e = objects.listIterator(); e.hasNext();) {
				Object o = e.next();
				if (isVisible(o)) {
					result.add(o);
				}
			}
			return result;
		}
		return objects;
	}

	protected void refresh() {
		try {
			List objects = null;
			// With no filter, objects stays null and the cached objects are used below.
			if (m_filter != null) {
				objects = m_filter.exec();
			}
			//м.б. необходимо сделать общий интерфейс, для всех таких классов
			if(m_filter != null && (m_filter instanceof ATRowFilter 
					|| m_filter instanceof STAInstanceFilter
					|| m_filter instanceof NamedPathFilter)){
				setObject(filter(objects));
			}else{
				setObject(filter(m_factory.getObjectManager(getType()).getCachedObjects()));
			}
		}		
		catch(Exception x) {
			// On failure the error is logged and the current list is left as it was.
			EventLog.dispatchException(x, this, "refresh()");
		}		
	}

	/**
	 * The view is stored even when nothing is loaded yet, so it applies to the next refresh.
	 */
	protected void setView(ViewFilter view) {
		m_view = view;
		if (m_objects != null) {
			setObject(filter(m_factory.getObjectManager(getType()).getCachedObjects()));
		}
	}

	/**
	 * The same visibility test applies to single additions. With no view set, only new or changed
	 * clients are added.
	 */
	public void addObject(Object object) {
		if (isVisible(object)) {
			super.addObject(object);
		}
	}
	
	/**
	 * Фильтрует ATDefinition с признаком isDependent().
	 * Такие ATDefinition не должны отображаться в общем списке объектов.
	 */	
	private List filterATDefinitions(List objects) {
		List filteredObjects = new ArrayList();
		ATDefinition atd;
		for (int i=0; i < objects.size(); i++){			
			// Every element is cast to ATDefinition; this runs only when the collection type is
			// ATDefinition.
			atd = (ATDefinition)objects.get(i);
			if (!atd.isDependent()){
				filteredObjects.add(atd);
			}
		}
		return filteredObjects;
	}
	
	
}
