/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetTable of l2fprod-common-sheet 6.9.1,
 * which is not served by Maven Central. The project calls setCategoryForeground,
 * setPropertyForeground and getSheetModel, plus what JTable has.
 */
package com.l2fprod.common.propertysheet;

import com.l2fprod.common.util.converter.ConverterRegistry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The table of a property sheet. Column 0 shows category headings and property names; a click on
 * a heading folds or unfolds it. Column 1 shows and edits the values, with the renderer and the
 * editor the sheet's registries give for the property.
 */
public class PropertySheetTable extends JTable {

    private final PropertySheetTableModel sheetModel;
    private final PropertyEditorRegistry editorRegistry;
    private final PropertyRendererRegistry rendererRegistry;
    private Color categoryForeground;
    private Color propertyForeground;
    private final NameRenderer nameRenderer = new NameRenderer();
    private final DefaultTableCellRenderer valueRenderer = new DefaultTableCellRenderer();
    private final Map editorCells = new WeakHashMap();

    /**
     * The constructor is package-private here and needs the model and both registries from the
     * caller. The library's PropertySheetTable has public constructors, one of them taking no
     * arguments.
     */
    PropertySheetTable(PropertySheetTableModel model, PropertyEditorRegistry editors,
                       PropertyRendererRegistry renderers) {
        super(model);
        this.sheetModel = model;
        this.editorRegistry = editors;
        this.rendererRegistry = renderers;
        getTableHeader().setReorderingAllowed(false);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (row >= 0 && !sheetModel.getPropertySheetElement(row).isProperty()) {
                    if (isEditing())
                        getCellEditor().stopCellEditing();
                    sheetModel.toggle(sheetModel.getPropertySheetElement(row));
                }
            }
        });
    }

    public PropertySheetTableModel getSheetModel() {
        return sheetModel;
    }

    public void setCategoryForeground(Color color) {
        categoryForeground = color;
        repaint();
    }

    public void setPropertyForeground(Color color) {
        propertyForeground = color;
        repaint();
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        PropertySheetTableModel.Item item = sheetModel.getPropertySheetElement(row);
        if (column == 0 || !item.isProperty())
            return nameRenderer;
        TableCellRenderer renderer = rendererRegistry.getRenderer(item.getProperty());
        if (renderer != null)
            return renderer;
        Class type = item.getProperty().getType();
        if (type == Boolean.class || type == boolean.class)
            return getDefaultRenderer(Boolean.class);
        valueRenderer.setForeground(propertyForeground != null ? propertyForeground : getForeground());
        return valueRenderer;
    }

    public TableCellEditor getCellEditor(int row, int column) {
        PropertySheetTableModel.Item item = sheetModel.getPropertySheetElement(row);
        if (column != 1 || !item.isProperty())
            return super.getCellEditor(row, column);
        Property property = item.getProperty();
        PropertyEditor editor = editorRegistry.getEditor(property);
        if (editor == null) {
            Class type = property.getType();
            if (type == Boolean.class || type == boolean.class)
                return getDefaultEditor(Boolean.class);
            return new ConvertingCellEditor(type);
        }
        PropertyEditorCellEditor cellEditor = (PropertyEditorCellEditor) editorCells.get(editor);
        if (cellEditor == null)
            editorCells.put(editor, cellEditor = new PropertyEditorCellEditor(editor));
        return cellEditor;
    }

    /** Headings in bold with the category colour; property names with the property colour. */
    private class NameRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
            PropertySheetTableModel.Item item = sheetModel.getPropertySheetElement(row);
            if (column != 0) {
                // the value cell of a category heading
                setText("");
            } else if (item.isProperty()) {
                setFont(table.getFont());
                setText(item.getDisplayName());
            } else {
                setFont(table.getFont().deriveFont(Font.BOLD));
                setText((sheetModel.isCollapsed(item) ? "+ " : "- ") + item.getDisplayName());
            }
            Color color = item.isProperty() ? propertyForeground : categoryForeground;
            if (!isSelected)
                setForeground(color != null ? color : table.getForeground());
            return this;
        }
    }

    /**
     * Edits with a java.beans.PropertyEditor: its custom editor when it has one, else a combo box
     * of its tags, else a text field of its text. A change the editor reports ends the editing,
     * so a value the editor commits reaches the property at once.
     */
    private class PropertyEditorCellEditor extends AbstractCellEditor
            implements TableCellEditor, PropertyChangeListener {
        private final PropertyEditor editor;
        private JComboBox tags;
        private JTextField text;

        PropertyEditorCellEditor(PropertyEditor editor) {
            this.editor = editor;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                     int row, int column) {
            editor.removePropertyChangeListener(this);
            editor.setValue(value);
            tags = null;
            text = null;
            Component component = null;
            if (editor.supportsCustomEditor())
                component = editor.getCustomEditor();
            if (component == null && editor.getTags() != null) {
                tags = new JComboBox(editor.getTags());
                tags.setSelectedItem(editor.getAsText());
                tags.addActionListener(e -> stopCellEditing());
                component = tags;
            } else if (component == null) {
                text = new JTextField(editor.getAsText());
                text.setBorder(null);
                text.addActionListener(e -> stopCellEditing());
                component = text;
            }
            editor.addPropertyChangeListener(this);
            return component;
        }

        public Object getCellEditorValue() {
            if (tags != null)
                editor.setAsText((String) tags.getSelectedItem());
            else if (text != null)
                editor.setAsText(text.getText());
            return editor.getValue();
        }

        public boolean stopCellEditing() {
            editor.removePropertyChangeListener(this);
            try {
                getCellEditorValue();
            } catch (IllegalArgumentException e) {
                editor.addPropertyChangeListener(this);
                return false;
            }
            return super.stopCellEditing();
        }

        public void cancelCellEditing() {
            editor.removePropertyChangeListener(this);
            super.cancelCellEditing();
        }

        public void propertyChange(PropertyChangeEvent evt) {
            stopCellEditing();
        }
    }

    /** Edits a value with no property editor as text, converted to the property's type. */
    private class ConvertingCellEditor extends AbstractCellEditor implements TableCellEditor {
        private final Class type;
        private final JTextField field = new JTextField();
        private Object value;

        ConvertingCellEditor(Class type) {
            this.type = type;
            field.setBorder(null);
            field.addActionListener(e -> stopCellEditing());
        }

        public Component getTableCellEditorComponent(JTable table, Object current, boolean isSelected,
                                                     int row, int column) {
            value = current;
            field.setText(current == null ? "" : String.valueOf(current));
            return field;
        }

        public Object getCellEditorValue() {
            return value;
        }

        public boolean stopCellEditing() {
            String s = field.getText();
            try {
                if (type == null || type == String.class || type == Object.class)
                    value = s;
                else if (s.length() == 0 && !type.isPrimitive())
                    value = null;
                else
                    value = ConverterRegistry.instance().convert(wrapper(type), s);
            } catch (RuntimeException e) {
                return false;
            }
            return super.stopCellEditing();
        }
    }

    private static Class wrapper(Class type) {
        if (!type.isPrimitive())
            return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Boolean.class;
    }
}
