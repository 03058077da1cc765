package com.lorvetro.shopflow.property.util;

import java.beans.Introspector;

/**
 * Helpers around the JDK Introspector for the bean infos of the property pane.
 */
public class BeanIntrospector {

    /**
     * Forgets what was found out about the class, both by the JDK Introspector and by
     * BeanInfoFactory, so its BeanInfo is built anew on the next request.
     */
    public static void flushFromCaches(Class cls) {
        // The JDK cache is cleared first, so a getBeanInfo running between the two calls cannot
        // re-cache the Introspector's old result.
        Introspector.flushFromCaches(cls);
        BeanInfoFactory.flush(cls);
    }
}
