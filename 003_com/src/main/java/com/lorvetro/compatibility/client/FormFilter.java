/*
 * Filters forms using type code 13 and forces one fixed search constraint into every inner DFilter
 * it hands out: attribute 9, operator 1, value 1. Any DFilter loaded through setInnerData has that
 * constraint stripped first.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IFormFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter on Forms that always carries a fixed search constraint on field 9.
 */
public class FormFilter extends Filter implements IFormFilterAttributes, Serializable {
    
    public FormFilter(Server server) {
        super((short) 13,server);
    }
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException,IOException {
        aInputStream.defaultReadObject();
    }
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    protected Object  getInnerData() {
        DFilter myFilter = (DFilter)super.getInnerData();
        // The existing attribute 9 constraint is removed before the fixed one is added. This keeps
        // exactly one such constraint even when getInnerData runs several times, for example once
        // from writeObject and again from a caller.
        myFilter = removeSearchConstraint(myFilter,(short) 9);
        myFilter = addSearchConstraint(myFilter, new FilterSearchConstraint((short) 9,(short) 1,new Short((short) 1)));
        return myFilter;
    }
    protected void setInnerData(DFilter data) {
        // prevent our always-included search constraint from corrupting the Filter
        super.setInnerData(removeSearchConstraint(data,(short) 9));
    }
}
