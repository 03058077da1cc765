package com.lorvetro.activity.editor;

import com.lorvetro.activity.IActivityConfiguration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyEditor;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <P>
 * Provides a graphical interface into the properties supported by an activity.
 */
public class ItemPane2 extends JPanel implements ListSelectionListener  {

    // /////////////////////////////////////////////////////////////////////////////
    // CONSTANTS
    // /////////////////////////////////////////////////////////////////////////////
    /** The default height of the rows in the table. */
    private static final int ROW_HEIGHT = 22;

    // /////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    // /////////////////////////////////////////////////////////////////////////////
    /** The activity whose properties are being edited. */
    private IActivityConfiguration activity;
    /** Used to render and edit the cells in the table. */
    private ItemPaneColumnModel2 columnModel;
    /** The current row in the table for which data is being edited. */
    private int currentItemRow = -1;
    /** The ItemPaneOwner implemented by the object using this ItemPane instance. */
    private IItemPaneOwner itemPaneOwner = null;
    /** Contains the table. */
    private JScrollPane jsp;
    /** Displays the name of the activity to whom these items belong. */
    private JLabel nameLabel;
    /** If true then when displaying the name of the activity, we show the fully qualified class name. */
    private boolean qualifyClassName = false;
    /** Displays the list of fields. */
    private JTable table;
    /** Provides the data for the table being displayed. */
    private ItemPaneTableModel2 tableModel = new ItemPaneTableModel2();

    // /////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    // /////////////////////////////////////////////////////////////////////////////
    /** Empty constructor. */
    public ItemPane2() {
        // Call the super.
        super(new BorderLayout());
        // The model keeps this pane as the owner of its rows.
        tableModel.setItemPane(this);
        // Create a listener to handle when the table is changed.
        tableModel.addTableModelListener(new TableModelListener() {
            // Model events, including those from setActivity and sorting, trigger a width and
            // height recalculation.
            public void tableChanged(TableModelEvent evt) {
                // tableResize ends any edit in progress before measuring.
                tableResize();
            }
        });
        // Create the column model for the table.
        columnModel = new ItemPaneColumnModel2();
        // Create the table.
        table = new JTable(tableModel, columnModel);
        // Default height; rows whose custom editor is taller override this in tableResize.
        table.setRowHeight(ROW_HEIGHT);
        // Auto-resize is off because tableResize assigns all three column widths explicitly.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Ends the edit when the table loses focus, so an uncommitted value is not left open in
        // the editor.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Listener for when the selected row is changed.
        ListSelectionModel lsm = table.getSelectionModel();
        // valueChanged is empty, so selection changes currently cause no action.
        lsm.addListSelectionListener(this);
        // Create the scrollpane and add the panel to this ItemPane's
        // client area.
        jsp = new JScrollPane(table);
        // The table takes the centre space; the name panel goes south.
        add(jsp, BorderLayout.CENTER);
        // Create the panel that displays the activity name and add it.
        add(createNamePanel(), BorderLayout.SOUTH);
        // Add to the viewport a listener that will handle when the viewport changes size.
        jsp.getViewport().addChangeListener(new ChangeListener() {
            // Store the current width of the viewport.
            int w = -1;

            // Handle when the viewport is changed.
            public void stateChanged(ChangeEvent e) {
                // If the width has changed then deal with the new size.
                if (w != jsp.getViewport().getWidth()) {
                    // Only width changes cause a recalculation; -1 ensures the first real width
                    // triggers one.
                    w = jsp.getViewport().getWidth();
                    // Column widths come from the viewport width, so they are recomputed when it
                    // changes.
                    tableResize();
                }
            }
        });
    }

    // /////////////////////////////////////////////////////////////////////////////
    // HELPER METHODS
    // /////////////////////////////////////////////////////////////////////////////
    /**
     * Create the panel that displays the name of the current activity.
     * @return the newly constructed panel.
     */
    private JPanel createNamePanel() {
        // Create a heading for the panel.
        JLabel label = new JLabel("Items for: ");
        // Create the label for the object.
        nameLabel = new JLabel("< Current Object >");
        // Needed so the containing panel can shrink if necessary.
        nameLabel.setMinimumSize(new Dimension(0, 0));
        // Create a panel with a horizontal layout.
        JPanel panel = new JPanel();
        // Box layout places children in the order they are added; the BorderLayout constraints
        // below are ignored.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // Add the heading to the panel.
        panel.add(label, BorderLayout.CENTER);
        // Fixed 8-pixel gap between the heading and the name.
        panel.add(Box.createRigidArea(new Dimension(8, 0)));
        // Add the object name to the panel.
        panel.add(nameLabel, BorderLayout.EAST);
        // nameLabel is kept in a field so displayClassName can change its text.
        return panel;
    }

    /** Display the name of the class of the current activity. */
    private void displayClassName() {
        // If there is no activity then display the top level panel name.
        if (activity == null) nameLabel.setText("< Current Activity >");
        // Otherwise display the name of the class.
        else {
            // Get the name of the class.
            String name = activity.getClass().getName();
            // If we just want the simple class name.
            if (!qualifyClassName) name = name.substring(name.lastIndexOf('.') + 1);
            // Display the name on the panel.
            nameLabel.setText(name);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    // /////////////////////////////////////////////////////////////////////////////
    /**
     *Returns the object that wants to know if the value of an ItemPanel
     * property is changed. If null then nothing is told about changes.
     * @return the object.
     */
    public IItemPaneOwner getItemPaneOwner() {
        // Null means no one is notified of value changes.
        return itemPaneOwner;
    }

    /**
     * Provides access to the table model used by this panel.
     * @return the item table model.
     */
    public ItemTableModel getTableModel() {
        // The concrete model is returned through its ItemTableModel base type.
        return tableModel;
    }

    /**
     * Determines if the activity name of the current activity is displayed as its
     * qualifying name or just the class name.
     * @return true if the class name is displayed as its qualified name.
     */
    public boolean isQualifyClassName() {
        // This flag is only read when the name is redisplayed through setActivity.
        return qualifyClassName;
    }

    /** Updates the display of the table. */
    public void refresh() {
        // updateUI reinstalls the UI delegates, which forces a full repaint.
        table.updateUI();
    }

    /**
     * Tells the pane that the data for the specified row has been changed.
     * @param row the row whose data was changed.
     */
    protected void rowDataChanged(int row) {
        // If this row is the current field then clear the current row field.
        if (row == currentItemRow) currentItemRow = -1;
    }

    /**
     * Displays the specified activitys properties.
     * @param activity the activity whose properties are to be displayed.
     * @param itemType the nodes whose properties are being examined (INPUT, OUTPUT
     *            or PROPERTY).
     */
    protected void setActivity(IActivityConfiguration activity, int itemType) {
        // Class of the previously displayed activity.
        Class t = (this.activity != null ? this.activity.getClass() : null);
        // The old class was captured first because this assignment replaces it.
        this.activity = activity;
        // For null no event is fired here, so the old rows may stay visible; only the label
        // resets.
        if (activity == null) tableModel.setActivity(null, itemType);
        else {
            // Reset the currently displayed row.
            currentItemRow = -1;
            // If the table currently being edited then stop the
            // editing.
            if (table.isEditing()) table.getCellEditor().stopCellEditing();
            // Tell the table model the new activity.
            tableModel.setActivity(activity, itemType);
            // Same class: the descriptor layout is unchanged, so a data change is enough.
            // Otherwise, including a first activity where t is null, a structure change is fired.
            if (activity.getClass().equals(t)) tableModel.fireTableDataChanged();
            // otherwise tell the model we may have a new structure
            // the table model.
            else tableModel.fireTableStructureChanged();
        }
        // Display the name of the object.
        displayClassName();
    }

    /**
     * Set the object that wants to know if the value of an ItemPanel property is
     * changed.
     * @param itemPaneOwner the object.
     */
    public void setItemPaneOwner(IItemPaneOwner itemPaneOwner) {
        // Remember the ItemPaneOwner.
        this.itemPaneOwner = itemPaneOwner;
        // Set the ItemPaneOwner in the model.
        if (tableModel != null) tableModel.setItemPaneOwner(itemPaneOwner);
    }

    /**
     * Sets whether the class name is displayed as its fully qualifying class name
     * or just its base class name.
     * @param flag true if the full class name (including package) should be
     *            displayed.
     */
    public void setQualifyClassName(boolean flag) {
        // If the value is different from the last setting.
        if (flag != qualifyClassName) qualifyClassName = flag;
    }

    /**
     * Sets the selected activity to the one given.
     * @param activity the activity as a running instance.
     * @param itemType the nodes whose properties are being examined (INPUT, OUTPUT
     *            or PROPERTY).
     */
    public void setSelectedActivity(IActivityConfiguration activity, int itemType) {
        // Tell the world the activity is selected.
        setActivity(activity, itemType);
    }

    /* This method is called when the selection changes. */
    public void valueChanged(ListSelectionEvent evt) {}

    /** Adjust the table elements. */
    public void tableResize() {
        // Set the row height back to the default.
        table.setRowHeight(ROW_HEIGHT);
        // If there is currently editing then stop it.
        if (table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
        // If there are no rows to render use the min row parameters.
        if (table.getRowCount() == 0) {
            // Get the width to be allocated to the table.
            int width = jsp.getViewport().getWidth();
            // Set the value to half the major scrollpane.
            table.getColumnModel().getColumn(0).setPreferredWidth((width >> 1));
            // The half left after the name column is split evenly between the two value columns:
            // width 301 gives 150, then 75 and 75, leaving 1 pixel unused.
            table.getColumnModel().getColumn(1).setPreferredWidth((width - (width >> 1))/2);
            // This pane has three columns, so columns 1 and 2 must both exist in
            // ItemPaneColumnModel2.
            table.getColumnModel().getColumn(2).setPreferredWidth((width - (width >> 1))/2);
            // With no rows there is nothing to measure, so the fixed split is used.
            return;
        }
        // Get the column and the renderer for the column.
        TableColumn col = table.getColumnModel().getColumn(0);
        // If column 0 has no renderer of its own, this is null and the loop below would throw.
        TableCellRenderer render = col.getCellRenderer();
        // Max width for the values column.
        int editorWidth = 0, renderWidth = 0, height = 0;
        // If measuring the header fails, the width starts at 0 and only cell widths count.
        try {
            // Get the table header renderer.
            TableCellRenderer tcr = table.getTableHeader().getDefaultRenderer();
            // Get the component for the group of columns header.
            Component c = tcr.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, -1, 0);
            // Get the largest of all the rendered components. (Will be the preferred
            // width).
            renderWidth = c.getPreferredSize().width;
        } catch (Exception e) {}
        // Run through all the labels in the first column of the table
        // and find the maximum size for the column.
        for (int i = 0; i < table.getRowCount(); i++) {
            // Get the value at row i of the table.
            Object value = tableModel.getValueAt(i, 0);
            // Get the renderer for the object.
            Component rend = render.getTableCellRendererComponent(table, value, false, false, i, 0);
            // Get the largest of all the rendered components. (Will be the preferred
            // width).
            renderWidth = Math.max(renderWidth, rend.getPreferredSize().width);
            // If there is a custom editor then compare it against the size of the
            // table columns.
            PropertyEditor editor = tableModel.getPropertyEditor(i);
            // Only custom editor components affect row height and value-column width.
            if (editor != null) {
                Component comp = editor.getCustomEditor();
                if (comp != null) {
                    // Get the preferred size (Will scroll if larger than the
                    // visible area of the parent).
                    Dimension prefSize = comp.getPreferredSize();
                    // If the height of the component is greater than the
                    // default for the row height then set the row to the new
                    // height.
                    if (prefSize.height > ROW_HEIGHT) {
                        // Set the height of the current row.
                        table.setRowHeight(i, prefSize.height);
                    }
                    // Update the height that the table will need for display.
                    height += table.getRowHeight(i);
                    // Update the maximum width for the custom editor.
                    editorWidth = Math.max(editorWidth, prefSize.width);
                } else height += ROW_HEIGHT;
            } else height += ROW_HEIGHT;
        }
        // Account for lines in the table.
        renderWidth += 1;
        // Set the columns preferred widths to the values calculated.
        col.setPreferredWidth(renderWidth);
        // Each value column gets half of the remaining viewport width but is never narrower than
        // the widest custom editor. For example, viewport 401 and names 101 give 150 each unless
        // an editor is wider.
        editorWidth = Math.max(editorWidth, (jsp.getViewport().getWidth() - renderWidth)/2);
        // Both value columns are given the same width.
        table.getColumnModel().getColumn(1).setPreferredWidth(editorWidth);
        // The accumulated height is not applied anywhere.
        table.getColumnModel().getColumn(2).setPreferredWidth(editorWidth);
    }

}
