/*
 * Reads and writes a control's item list by reflection through getStringVector and
 * setStringVector, so any control class with those two methods works. Each setValue takes the
 * current list, adds the incoming item or Vector to a fresh copy, and writes the whole list back.
 * resetValue writes an empty list.
 */
package com.lorvetro.compatibility.ui.xml;

import java.lang.reflect.Method;
import java.util.Vector;

import org.exolab.castor.mapping.AbstractFieldHandler;
import org.exolab.castor.mapping.ValidityException;

/**
 * Handles the item list (stringVector) of a combo box or list box. The controls hand out a copy of
 * their items, so each item read back is appended through setStringVector rather than added to the
 * copy.
 */
public class StringVectorFieldHandler extends AbstractFieldHandler {

    public Object getValue(Object object) throws IllegalStateException {
        return invoke(object, "getStringVector", null);
    }

    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        Vector v = (Vector) invoke(object, "getStringVector", null);
        // A null list starts empty; for example, items [a, b] plus "c" are written back as [a, b,
        // c].
        v = (v == null) ? new Vector() : new Vector(v);
        // A Vector value adds all its elements in order; a null value adds nothing but still
        // writes the list back.
        if (value instanceof Vector) {
            v.addAll((Vector) value);
        } else if (value != null) {
            v.addElement(value);
        }
        invoke(object, "setStringVector", v);
    }

    public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
        invoke(object, "setStringVector", new Vector());
    }

    public Object newInstance(Object parent) throws IllegalStateException {
        return null;
    }

    public Object newInstance(Object parent, Object[] args) throws IllegalStateException {
        return null;
    }

    public void checkValidity(Object object) throws ValidityException, IllegalStateException {
    }

    private Object invoke(Object object, String name, Vector arg) {
        try {
            if (arg == null) {
                // A null arg selects the no-argument getter, so setters must always pass a Vector,
                // even an empty one.
                return object.getClass().getMethod(name).invoke(object);
            }
            Method m = object.getClass().getMethod(name, Vector.class);
            return m.invoke(object, arg);
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown inside the control's method,
            // surfaces as IllegalStateException.
            throw new IllegalStateException(name + " failed on " + object.getClass().getName() + ": " + e);
        }
    }
}
