/*
 * Adapts DependentListSupport to PropagationDefinition: it reports DPropagationDefinition as the
 * stored element type, unwraps each PropagationDefinition to its data, and wraps each data object
 * in a new PropagationDefinition whose parent is the owner.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DPropagationDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class PropagationDefinitionListSupport extends DependentListSupport implements Serializable {
    PropagationDefinitionListSupport(AbstractClient owner, DPropagationDefinition[] objects) {
        super(owner, objects);
    }
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    @Override
    protected Class getInnerType() {
        return DPropagationDefinition.class;
    }
    
    @Override
    protected Object toInnerData(Object target) {
        return ((PropagationDefinition) target).getInnerData();
    }
    
    @Override
    protected Object fromInnerData(Object data) {
        // The owner is cast to Categorical, so a list owned by any other AbstractClient fails here
        // with a ClassCastException.
        return new PropagationDefinition((DPropagationDefinition) data, (Categorical) owner);
    }
}
