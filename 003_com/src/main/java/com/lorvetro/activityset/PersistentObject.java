package com.lorvetro.activityset;

import java.io.Serializable;

/**
 * The PersistentObject class is used to store instances of a given class in a persistant
 * state.
 * 
 */
public class PersistentObject extends PersistentValue {

    /**
     * Holds the live object without encoding it, so fromString cannot rebuild anything and always
     * returns null.
     */
    Object value = null;

    public PersistentObject() {
    }

    public void setValue(Object transientValue) {
        value = transientValue;
    }

    public Object getValue() throws Exception {
        return value;
    }

    public Object fromString(Class cls, String strValue) throws Exception {
        return null;
    }

    /**
     * Accepts only classes declared Serializable.
     */
    public boolean supportsClass(Class cls) {
        return Serializable.class.isAssignableFrom(cls);
    }
}
