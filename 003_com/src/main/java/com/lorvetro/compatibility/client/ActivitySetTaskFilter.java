package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Filter that narrows a task query to activity set tasks by pinning search constraint 9 to the
 * value 158.
 */
public class ActivitySetTaskFilter extends TaskFilter
{
    public ActivitySetTaskFilter(Server server)
    {
        super(server);
    }

    /**
     * Nothing beyond the default fields is restored; the type constraint is added again on the
     * next getInnerData call rather than kept as separate state.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // Called for its side effect, so the stored filter already holds the type constraint when
        // the default fields are written.
        getInnerData();
        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * This method cannot be invoked on a sub-filter but
     * will work for all other filter types, once filled with
     * the appropriate search criteria. The returned vector will
     * contain the ActivitySetTask objects matching this filter.
     */
    public Vector exec() throws MESException 
    {
        // A filter marked sub-filter only has no query of its own to run, so it is rejected here
        // before any server call.
        if (isSubFilterOnly())
            throw ErrorHandling.createMESException(this, 
                new NotSupportedException(this, "exec()"));
    
        // Object manager 158 matches the value pinned into constraint 9 in getInnerData; changing
        // one without the other would query one type while filtering for another.
        return (Vector) getServer().getObjectManager((short) 158).getObjects(this);
    }

    /**
     * Modifies the inner data object with the appropriate 
     * filter criteria when they are necessary.
     */
    protected Object getInnerData()
    {
        DFilter result = (DFilter) super.getInnerData();
        // Any existing constraint 9 is removed first so repeated calls, including one per
        // serialization, never leave two copies of it.
        result = removeSearchConstraint(result, (short) 9);
        result = addSearchConstraint(result, 
            new FilterSearchConstraint((short) 9, (short) 1, new Short((short) 158)));
        return result;
    }

    /**
     * Passes the sub-classes' filter data back to
     * the super-class. Usually, this will be properties 
     * which are common to the table from which this FilterObject
     * was derived.
     */
    protected void setInnerData(DFilter innerData)
    {
        // Constraint 9 is removed before handing the data up, so caller criteria never hold it;
        // getInnerData adds it back on the way out.
        super.setInnerData(removeSearchConstraint(innerData, (short) 9));
    }
}
