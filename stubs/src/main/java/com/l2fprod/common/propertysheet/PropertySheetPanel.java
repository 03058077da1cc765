/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetPanel of l2fprod-common-sheet 6.9.1,
 * which is not served by Maven Central. Only the members the project calls, doing the work of a
 * JTable-based property sheet.
 */
package com.l2fprod.common.propertysheet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A property sheet: a table of properties, flat or grouped by category, with an optional
 * description of the selected property below it. Each change of a property value is passed on to
 * the sheet change listeners, with the Property as the event source.
 */
public class PropertySheetPanel extends JPanel {

    public static final int VIEW_AS_FLAT_LIST = 0;
    public static final int VIEW_AS_CATEGORIES = 1;

    private final EventListenerList sheetListeners = new EventListenerList();
    private final PropertyEditorRegistry editorRegistry = new PropertyEditorRegistry();
    private final PropertyRendererRegistry rendererRegistry = new PropertyRendererRegistry();
    private final PropertySheetTableModel model;
    private final PropertySheetTable table;
    private final JTextArea description = new JTextArea(3, 20);
    private final JScrollPane descriptionScroll;

    public PropertySheetPanel() {
        super(new BorderLayout());
        model = new PropertySheetTableModel(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                table.repaint();
                fireSheetChange(evt);
            }
        });
        table = new PropertySheetTable(model, editorRegistry, rendererRegistry);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                showDescription();
            }
        });
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        description.setBackground(UIManager.getColor("Panel.background"));
        descriptionScroll = new JScrollPane(description);
        descriptionScroll.setPreferredSize(new Dimension(100, 60));
        descriptionScroll.setVisible(false);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(descriptionScroll, BorderLayout.SOUTH);
    }

    private void fireSheetChange(PropertyChangeEvent evt) {
        Object[] listeners = sheetListeners.getListenerList();
        for (int i = listeners.length - 1; i >= 0; i -= 2)
            ((PropertyChangeListener) listeners[i]).propertyChange(evt);
    }

    private void showDescription() {
        int row = table.getSelectedRow();
        String text = "";
        if (row >= 0 && row < model.getRowCount()) {
            PropertySheetTableModel.Item item = model.getPropertySheetElement(row);
            text = item.getDisplayName();
            if (item.isProperty() && item.getProperty().getShortDescription() != null)
                text += "\n" + item.getProperty().getShortDescription();
        }
        description.setText(text);
    }

    public PropertySheetTable getTable() {
        return table;
    }

    public void setMode(int mode) {
        model.setMode(mode);
    }

    public void setDescriptionVisible(boolean visible) {
        descriptionScroll.setVisible(visible);
        revalidate();
    }

    public void setSortingCategories(boolean value) {
        model.setSortingCategories(value);
    }

    public void setSortingProperties(boolean value) {
        model.setSortingProperties(value);
    }

    /** Sorts both the categories and the properties in them, or shows them in the given order. */
    public void setSorting(boolean value) {
        model.setSortingCategories(value);
        model.setSortingProperties(value);
    }

    /** Whether folded categories stay folded when other properties are set. */
    public void setRestoreToggleStates(boolean value) {
        model.setRestoreToggleStates(value);
    }

    public void addPropertySheetChangeListener(PropertyChangeListener listener) {
        sheetListeners.add(PropertyChangeListener.class, listener);
    }

    public void removePropertySheetChangeListener(PropertyChangeListener listener) {
        sheetListeners.remove(PropertyChangeListener.class, listener);
    }

    public void setProperties(Property[] properties) {
        if (table.isEditing())
            table.getCellEditor().cancelCellEditing();
        model.setProperties(properties);
        showDescription();
    }

    /** Makes one property of each descriptor. */
    public void setProperties(PropertyDescriptor[] descriptors) {
        Property[] properties = new Property[descriptors == null ? 0 : descriptors.length];
        for (int i = 0; i < properties.length; i++)
            properties[i] = new DescriptorProperty(descriptors[i]);
        setProperties(properties);
    }

    public Property[] getProperties() {
        return model.getProperties();
    }

    /** Loads every property's value from the bean. */
    public void readFromObject(Object bean) {
        if (table.isEditing())
            table.getCellEditor().cancelCellEditing();
        Property[] properties = model.getProperties();
        for (int i = 0; i < properties.length; i++)
            properties[i].readFromObject(bean);
        table.repaint();
    }

    public PropertyEditorRegistry getEditorFactory() {
        return editorRegistry;
    }

    public PropertyRendererRegistry getRendererFactory() {
        return rendererRegistry;
    }

    public PropertyEditorRegistry getEditorRegistry() {
        return editorRegistry;
    }

    public PropertyRendererRegistry getRendererRegistry() {
        return rendererRegistry;
    }
}
