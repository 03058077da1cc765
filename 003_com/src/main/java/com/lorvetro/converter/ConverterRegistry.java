package com.lorvetro.converter;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The StringConverters by the type they convert. A type with no converter of its own uses the
 * first registered converter of a supertype (class, interface or array type) it can be assigned
 * to.
 */
public class ConverterRegistry {

    /**
     * LinkedHashMap keeps registration order, so when several supertypes match, the first
     * registered one wins.
     */
    private static final Map converters = new LinkedHashMap();

    public static synchronized void registerStringConverter(Class type, StringConverter converter) {
        // Registering a type again replaces its converter but keeps its original place in the
        // order.
        converters.put(type, converter);
    }

    /** The converter for the type, or null. */
    public static synchronized StringConverter findConverter(Class type) {
        StringConverter converter = (StringConverter) converters.get(type);
        // A primitive type gets only an exact match; no supertype search is made for it.
        if (converter != null || type.isPrimitive())
            return converter;
        for (Iterator it = converters.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((Class) entry.getKey()).isAssignableFrom(type))
                return (StringConverter) entry.getValue();
        }
        return null;
    }
}
