package com.lorvetro.shopflow.property.util;

import com.lorvetro.core.eventlog.EventLog;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Gives the BeanInfo of a class, from the JDK Introspector (which finds the class's XxxBeanInfo),
 * or the BeanInfo substituted for the class. The results are cached per class.
 */
public class BeanInfoFactory {

    /**
     * Both maps are used only inside the synchronized static methods. Entries stay until flush or
     * substitute(cls, null) removes them.
     */
    private static final Map substitutes = new HashMap();
    private static final Map cache = new HashMap();

    /** The BeanInfo of the class, or null when the class cannot be introspected. */
    public static synchronized BeanInfo getBeanInfo(Class cls) {
        // A substitute wins over the cache and is returned as given, without the enumeration
        // filtering.
        BeanInfo info = (BeanInfo) substitutes.get(cls);
        if (info != null)
            return info;
        info = (BeanInfo) cache.get(cls);
        // A failure is not cached: each later call introspects again and logs again, returning
        // null.
        if (info == null) {
            try {
                // The filtered BeanInfo is what gets cached, so the filtering runs once per class.
                info = withoutDefaultEnumerations(Introspector.getBeanInfo(cls));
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
        // The lock is taken inside getBeanInfo; this method needs no lock of its own.
        BeanInfo info = getBeanInfo(cls);
        Image image = info == null ? null : info.getIcon(BeanInfo.ICON_COLOR_16x16);
        // A new ImageIcon is made on each call.
        return image == null ? null : new ImageIcon(image);
    }

    /**
     * JDK 9 and later give each property the Introspector finds by itself (no XxxBeanInfo) an
     * empty "enumerationValues" array, which the property editors take for a list of choices; the
     * JDKs this code was written for set none. Such descriptors are replaced by copies without it.
     */
    private static BeanInfo withoutDefaultEnumerations(final BeanInfo info) throws IntrospectionException {
        // A BeanInfo with no property descriptors is returned unchanged.
        if (info.getPropertyDescriptors() == null)
            return info;
        // Works on a copy, so replacing entries never writes into the array that info handed out.
        final PropertyDescriptor[] pds = info.getPropertyDescriptors().clone();
        boolean found = false;
        for (int i = 0; i < pds.length; i++) {
            Object values = pds[i].getValue("enumerationValues");
            // Only empty arrays are dropped; a non-empty one is a real list of choices and stays.
            // Indexed descriptors are skipped because a plain PropertyDescriptor copy would lose
            // their indexed accessors.
            if (values instanceof Object[] && ((Object[]) values).length == 0 && !(pds[i] instanceof IndexedPropertyDescriptor)) {
                // This constructor throws IntrospectionException when the read and write methods
                // don't fit each other, which is why this method throws.
                PropertyDescriptor copy = new PropertyDescriptor(pds[i].getName(), pds[i].getReadMethod(), pds[i].getWriteMethod());
                // The constructor carries over only the name and the accessors; these calls copy
                // the remaining flags.
                copy.setDisplayName(pds[i].getDisplayName());
                copy.setShortDescription(pds[i].getShortDescription());
                copy.setExpert(pds[i].isExpert());
                copy.setHidden(pds[i].isHidden());
                copy.setPreferred(pds[i].isPreferred());
                copy.setBound(pds[i].isBound());
                copy.setConstrained(pds[i].isConstrained());
                copy.setPropertyEditorClass(pds[i].getPropertyEditorClass());
                // Copies every other named attribute, so only "enumerationValues" is lost.
                for (Enumeration names = pds[i].attributeNames(); names.hasMoreElements();) {
                    String name = (String) names.nextElement();
                    if (!name.equals("enumerationValues"))
                        copy.setValue(name, pds[i].getValue(name));
                }
                pds[i] = copy;
                found = true;
            }
        }
        // When nothing was replaced, the original instance is returned.
        if (!found)
            return info;
        // Everything except the descriptors is delegated to the original BeanInfo.
        return new SimpleBeanInfo() {
            public java.beans.BeanDescriptor getBeanDescriptor() { return info.getBeanDescriptor(); }
            public java.beans.EventSetDescriptor[] getEventSetDescriptors() { return info.getEventSetDescriptors(); }
            public int getDefaultEventIndex() { return info.getDefaultEventIndex(); }
            // A fresh clone on each call, so a caller cannot change the cached array.
            public PropertyDescriptor[] getPropertyDescriptors() { return pds.clone(); }
            public int getDefaultPropertyIndex() { return info.getDefaultPropertyIndex(); }
            public java.beans.MethodDescriptor[] getMethodDescriptors() { return info.getMethodDescriptors(); }
            public BeanInfo[] getAdditionalBeanInfo() { return info.getAdditionalBeanInfo(); }
            public Image getIcon(int iconKind) { return info.getIcon(iconKind); }
        };
    }

    /** Forgets the cached BeanInfo of the class, so it is introspected again. */
    static synchronized void flush(Class cls) {
        // Only the cache is cleared; a substitute stays in force.
        cache.remove(cls);
    }
}
