/*
 * Filters tasks down to form tasks. getInnerData replaces any attribute 9 constraint with one
 * using operator 1 and value 160, the same code FormTask's server constructor sets as its task
 * type, and setInnerData strips that constraint again on the way in. exec runs the filter through
 * the object manager registered under 160, unless the filter is marked sub-filter only.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * A special filter on FormTasks that can also be used as a sub-filter
 * to filter for Task types. 
 */
public class FormTaskFilter extends TaskFilter implements Serializable {
    public FormTaskFilter(Server server) {
        super(server);
    }
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException,IOException {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
 
    public Vector exec() throws MESException {
        // A sub-filter-only instance cannot be run on its own: exec throws a NotSupportedException
        // wrapped as an MESException instead of querying.
        if (isSubFilterOnly())
            throw ErrorHandling.createMESException(this, new NotSupportedException(this,"exec()"));
        return (Vector)getServer().getObjectManager((short) 160).getObjects(this);
    }
    
    protected Object  getInnerData() {
        DFilter myFilter = (DFilter)super.getInnerData();
        myFilter = removeSearchConstraint(myFilter,(short) 9);
        myFilter = addSearchConstraint(myFilter, new FilterSearchConstraint((short) 9,(short) 1, new Short((short) 160)));
        return myFilter;
    }
    protected void setInnerData(DFilter data) {
        // prevent our always-included search constraint from corrupting the Filter
        super.setInnerData(removeSearchConstraint(data,(short) 9));
    }
}
