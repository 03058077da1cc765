/*
 * Filters event sheet forms. The constructor passes the code 87 to the base Filter. Each read of
 * the inner data forces a search constraint keyed 9 with value 3, which is the type
 * EventSheetHolder sets on its DForm. setInnerData strips that key on the way in, so getInnerData
 * is the only place it is set.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IFormFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter class for EventSheetHolders.
 * 
 */
public class EventSheetHolderFilter
    extends Filter
    implements
        IFormFilterAttributes,
        Serializable {
    
    public EventSheetHolderFilter(Server owner) {
        super((short) 87, owner);
    }

    private void readObject(ObjectInputStream s)
        throws ClassNotFoundException,
            IOException {
        s.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream s)
        throws IOException {
        this.getInnerData();
        s.defaultWriteObject();
    }

    @Override
    protected Object getInnerData() {
        DFilter result = (DFilter) super.getInnerData();
        // restrict the filter to event sheet forms (type 3)
        result = this.removeSearchConstraint(result, (short) 9);
        // Removing first means any constraint keyed 9 that is already present, whether it came
        // from a caller or an earlier call, is replaced by the fixed one rather than kept
        // alongside it.
        result = this
            .addSearchConstraint(result, new FilterSearchConstraint(
                    (short) 9, (short) 1, new Short(
                        (short) 3)));
        return result;
    }
    
    @Override
    protected void setInnerData(DFilter filter) {
        // Stripping key 9 from incoming data means a caller-supplied value for that key never
        // survives; the fixed value is added back when the data is read.
        super
            .setInnerData(this.removeSearchConstraint(filter, (short) 9));
    }
}
