/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetTableModel of l2fprod-common-sheet
 * 6.9.1, which is not served by Maven Central. The project calls getPropertySheetElement and
 * Item.getName/getProperty; the rest is what the stand-in sheet needs.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of a property sheet: column 0 holds the Item of the row (a category heading or a
 * property), column 1 the value of the property. In category mode the properties are grouped under
 * a heading per category; a collapsed category hides its properties.
 */
public class PropertySheetTableModel extends AbstractTableModel {

    /** A row of the sheet: a category heading or a property. */
    public class Item {
        private final String category;
        private final Property property;

        Item(String category, Property property) {
            this.category = category;
            this.property = property;
        }

        /** The property's name, or the category's name for a heading. */
        public String getName() {
            return property != null ? property.getName() : category;
        }

        public Property getProperty() {
            return property;
        }

        /**
         * isProperty is package-private here. The library's Item makes it public.
         */
        boolean isProperty() {
            return property != null;
        }

        String getDisplayName() {
            if (property == null)
                return category;
            String name = property.getDisplayName();
            return name != null ? name : property.getName();
        }

        public String toString() {
            return getDisplayName();
        }
    }

    private Property[] properties = new Property[0];
    private final List rows = new ArrayList();
    private final Set collapsed = new HashSet();
    private int mode = PropertySheetPanel.VIEW_AS_FLAT_LIST;
    private boolean sortingCategories;
    private boolean sortingProperties;
    private boolean restoreToggleStates;
    private final PropertyChangeListener relay;

    /**
     * The constructor is package-private here and takes a relay listener. The library's model has
     * a public constructor with no arguments.
     */
    PropertySheetTableModel(PropertyChangeListener relay) {
        this.relay = relay;
    }

    /**
     * setProperties is package-private here. The library's model makes it public.
     */
    void setProperties(Property[] newProperties) {
        for (int i = 0; i < properties.length; i++)
            properties[i].removePropertyChangeListener(relay);
        properties = newProperties != null ? newProperties.clone() : new Property[0];
        for (int i = 0; i < properties.length; i++)
            properties[i].addPropertyChangeListener(relay);
        if (!restoreToggleStates)
            collapsed.clear();
        buildRows();
    }

    Property[] getProperties() {
        return properties.clone();
    }

    /**
     * setMode is package-private here. In the library it is public.
     */
    void setMode(int mode) {
        this.mode = mode;
        buildRows();
    }

    int getMode() {
        return mode;
    }

    void setSortingCategories(boolean value) {
        sortingCategories = value;
        buildRows();
    }

    void setSortingProperties(boolean value) {
        sortingProperties = value;
        buildRows();
    }

    void setRestoreToggleStates(boolean value) {
        restoreToggleStates = value;
    }

    void toggle(Item heading) {
        if (heading.isProperty())
            return;
        if (!collapsed.remove(heading.getName()))
            collapsed.add(heading.getName());
        buildRows();
    }

    boolean isCollapsed(Item heading) {
        return collapsed.contains(heading.getName());
    }

    private void buildRows() {
        rows.clear();
        List sorted = new ArrayList(Arrays.asList(properties));
        if (sortingProperties)
            sorted.sort(new Comparator() {
                public int compare(Object a, Object b) {
                    return String.CASE_INSENSITIVE_ORDER.compare(displayName((Property) a), displayName((Property) b));
                }
            });
        if (mode == PropertySheetPanel.VIEW_AS_CATEGORIES) {
            Map byCategory = new LinkedHashMap();
            for (int i = 0; i < sorted.size(); i++) {
                Property p = (Property) sorted.get(i);
                String category = p.getCategory() != null ? p.getCategory() : "";
                List list = (List) byCategory.get(category);
                if (list == null)
                    byCategory.put(category, list = new ArrayList());
                list.add(p);
            }
            List categories = new ArrayList(byCategory.keySet());
            if (sortingCategories)
                categories.sort(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < categories.size(); i++) {
                String category = (String) categories.get(i);
                rows.add(new Item(category, null));
                if (collapsed.contains(category))
                    continue;
                List list = (List) byCategory.get(category);
                for (int j = 0; j < list.size(); j++)
                    rows.add(new Item(category, (Property) list.get(j)));
            }
        } else {
            for (int i = 0; i < sorted.size(); i++)
                rows.add(new Item(null, (Property) sorted.get(i)));
        }
        fireTableDataChanged();
    }

    private static String displayName(Property p) {
        return p.getDisplayName() != null ? p.getDisplayName() : p.getName();
    }

    public Item getPropertySheetElement(int row) {
        return (Item) rows.get(row);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        return column == 0 ? "Property" : "Value";
    }

    public Object getValueAt(int row, int column) {
        Item item = getPropertySheetElement(row);
        if (column == 0)
            return item;
        return item.isProperty() ? item.getProperty().getValue() : null;
    }

    public boolean isCellEditable(int row, int column) {
        Item item = getPropertySheetElement(row);
        return column == 1 && item.isProperty() && item.getProperty().isEditable();
    }

    public void setValueAt(Object value, int row, int column) {
        Item item = getPropertySheetElement(row);
        if (column == 1 && item.isProperty()) {
            item.getProperty().setValue(value);
            fireTableCellUpdated(row, column);
        }
    }
}
