/*
 * Base for filters that select objects of one type. The constructor records the stripped class
 * name of the given type. Every read of the inner filter data swaps in a constraint with code 9
 * carrying that name, and every write strips it again, so stored data never keeps an old one.
 * Counting, fetching and column queries each pass the filter itself to the manager that a subclass
 * supplies.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.filtering.IGenericFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Generic filter for any object type.
 */
public abstract class GenericFilter extends Filter
            implements IGenericFilterAttributes, Serializable {

    public GenericFilter(Class clazz, Server server) {
        // Passes 14 to the superclass along with the server. A null class leaves type null, so
        // getInnerData never adds a type constraint.
        super((short) 14, server);
        if (clazz!=null)
            type = Utility.stripClassName(clazz.getName());
    }
    private void readObject(ObjectInputStream aInputStream)
             throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }
    private void writeObject(ObjectOutputStream aOutputStream)
             throws IOException {
        getInnerData(); // Refresh inner data before serializing
        aOutputStream.defaultWriteObject();
    }
    String type = null;

    protected abstract ObjectManager getManager();

    protected Object getInnerData() {
        DFilter result = (DFilter) super.getInnerData();
        if (type != null) {
            // Replace any class name constraint with one matching this filter's type
            result =  removeSearchConstraint(result, (short) 9);
            result =  addSearchConstraint(result,
                new FilterSearchConstraint((short) 9,
                    (short) 1, type));
        }
        return result;
    }
    protected void setInnerData(DFilter innerData) {
        // Removing constraint 9 on the way in means the one appended by getInnerData is always
        // this filter's own type and never a duplicate from saved data.
        super.setInnerData(removeSearchConstraint(innerData,
                                   (short) 9));
    }
    public long getCount() throws MESException {
        return getManager().getCount(this);
    }

    public Vector exec() throws MESException {
        return (Vector)getManager().getObjects(this);
    }

    public Vector getArrayData(String[] qualifiedColumns) throws MESException {
        return getManager().getObjectAttributes(qualifiedColumns, this);
    }

}
