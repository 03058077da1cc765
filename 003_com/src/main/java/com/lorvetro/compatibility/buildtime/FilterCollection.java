/*
 * Keeps the filters for one object type as child FilteredCollection nodes, and each child wraps
 * one Filter built against the same server. Lists of filters are wrapped as they come. A new
 * default filter is built through FilterFactory, rebound to the owner object for ATRow and
 * STAInstance types, and given a name no sibling uses. The node label shows the type's collection
 * text, or the owner name, with the child count.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.STAInstanceFilter;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

class FilterCollection extends AbstractCollection {

  protected ServerImpl m_factory = null;

  FilterCollection(ServerImpl factory, Class type) {
    super(type);
    m_factory = factory;
    m_objects = new Vector();
  }

  void add(List list) {
    for (ListIterator e = list.listIterator(); e.hasNext(); ) {
      // Every element of the list must be a Filter, or the cast throws.
      addObject(new FilteredCollection(m_factory, m_type, (Filter)e.next()));
    }
  }

  private void add(Filter filter) {
    addObject(new FilteredCollection(m_factory, m_type, filter));
  }

  FilteredCollection create() {
    Filter filter  = FilterFactory.createFilter(m_factory, getType(), 100);
    // ATRow and STAInstance filters are bound to the owner object
    if(filter instanceof ATRowFilter){
    	// Replaces the factory filter entirely, so any search or order defaults it held are
    	// dropped and only the owner binding and the 100-row limit remain.
    	filter = new ATRowFilter(m_factory, this.getOwnerObjectName());
    	filter.setMaxRows(100);
	}
	
	if(filter instanceof STAInstanceFilter){
		filter = new STAInstanceFilter(this.getOwnerObjectName(), m_factory);
    	filter.setMaxRows(100);
	}
    
    filter.setName(generateName());
    return new FilteredCollection(m_factory, m_type, filter);
  }

  private String generateName() {
    int i = 1;
    String name = null;
    boolean found = false;
    do {
      // Names are tried in sequence: with children named filter1 and filter2, the loop rejects
      // both and returns filter3.
      name = new StringBuilder("filter").append(i++).toString();
      found = false;
      for (ListIterator e = getChildren().listIterator(); e.hasNext(); ) {
        // Assumes every child is a FilteredCollection; a child filter with a null name never
        // matches.
        if (name.equals(((FilteredCollection)e.next()).getFilter().getName())) {
          found = true;
          break;
        }
      }
    } while (found);
    return name;
  }

  public String getText() {
	// display child count for AT row and STA Instance
    if ((getType().equals(ATRow.class) || getType().equals(STAInstance.class))&& ownerObjectName != null){
    	// With owner "X" and 3 children this gives "X(3)", with no space, while the other branch
    	// gives "Name (3)".
    	return (getChildCount() > 0 ? ownerObjectName + "(" + getChildCount() + ")" : ownerObjectName);
    }else{
    	return new StringBuilder(String.valueOf(ClassUtility.getCollectionStringForFilters(getType())))
                  .append((getChildCount() > 0) ? new StringBuilder(" (").append(getChildCount()).append(")").toString() : "")
				  .toString();
    }
  }

}
