/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertyRendererRegistry of l2fprod-common-sheet
 * 6.9.1, which is not served by Maven Central. Only the members the project calls, and the look-up
 * the stand-in sheet uses.
 */
package com.l2fprod.common.propertysheet;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

/**
 * Renderers of property values, registered for one property or for a value type. A property's
 * own renderer wins over the one of its type; a type's renderer also serves its subclasses.
 */
public class PropertyRendererRegistry {

    private final Map typeRenderers = new HashMap();
    private final Map propertyRenderers = new HashMap();

    public synchronized void registerRenderer(Class type, TableCellRenderer renderer) {
        typeRenderers.put(type, renderer);
    }

    public synchronized void registerRenderer(Property property, TableCellRenderer renderer) {
        propertyRenderers.put(property, renderer);
    }

    public synchronized void unregisterRenderer(Property property) {
        propertyRenderers.remove(property);
    }

    /** The renderer of the property, or null when none is registered for it or its type. */
    public synchronized TableCellRenderer getRenderer(Property property) {
        TableCellRenderer renderer = (TableCellRenderer) propertyRenderers.get(property);
        if (renderer != null)
            return renderer;
        for (Class type = property.getType(); type != null; type = type.getSuperclass()) {
            renderer = (TableCellRenderer) typeRenderers.get(type);
            if (renderer != null)
                return renderer;
        }
        return null;
    }
}
