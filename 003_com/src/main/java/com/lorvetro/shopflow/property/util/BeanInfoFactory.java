package com.lorvetro.shopflow.property.util;

import com.lorvetro.core.eventlog.EventLog;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Gives the BeanInfo of a class, from the JDK Introspector (which finds the class's XxxBeanInfo),
 * or the BeanInfo substituted for the class. The results are cached per class.
 */
public class BeanInfoFactory {

    private static final Map substitutes = new HashMap();
    private static final Map cache = new HashMap();

    /** The BeanInfo of the class, or null when the class cannot be introspected. */
    public static synchronized BeanInfo getBeanInfo(Class cls) {
        BeanInfo info = (BeanInfo) substitutes.get(cls);
        if (info != null)
            return info;
        info = (BeanInfo) cache.get(cls);
        if (info == null) {
            try {
                info = Introspector.getBeanInfo(cls);
                cache.put(cls, info);
            } catch (IntrospectionException e) {
                EventLog.logException(e, BeanInfoFactory.class, "getBeanInfo(" + cls.getName() + ")");
            }
        }
        return info;
    }

    /**
     * Uses the given BeanInfo for the class from now on; null drops the substitute, so the
     * class's own BeanInfo is used again.
     */
    public static synchronized void substitute(Class cls, BeanInfo info) {
        if (info == null)
            substitutes.remove(cls);
        else
            substitutes.put(cls, info);
    }

    /** The 16x16 colour icon of the class's BeanInfo, or null. */
    public static Icon getIcon(Class cls) {
        BeanInfo info = getBeanInfo(cls);
        Image image = info == null ? null : info.getIcon(BeanInfo.ICON_COLOR_16x16);
        return image == null ? null : new ImageIcon(image);
    }

    /** Forgets the cached BeanInfo of the class, so it is introspected again. */
    static synchronized void flush(Class cls) {
        cache.remove(cls);
    }
}
