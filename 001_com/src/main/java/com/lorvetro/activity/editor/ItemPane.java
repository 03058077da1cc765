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
public class ItemPane extends JPanel implements ListSelectionListener {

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
    private ItemPaneColumnModel columnModel;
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
    private ItemPaneTableModel tableModel = new ItemPaneTableModel();

    // /////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    // /////////////////////////////////////////////////////////////////////////////
    /** Empty constructor. */
    public ItemPane() {
        // Call the super.
        super(new BorderLayout());
        // The model keeps this pane so a successful setValueAt can call rowDataChanged and so
        // error dialogs can find the enclosing Frame.
        tableModel.setItemPane(this);
        // Create a listener to handle when the table is changed.
        tableModel.addTableModelListener(new TableModelListener() {
            // Any model event, including the data and structure changes fired from setActivity and
            // sortTable, reflows column widths and row heights.
            public void tableChanged(TableModelEvent evt) {
                // tableResize stops any active cell edit first, so a model change always ends the
                // edit in progress.
                tableResize();
            }
        });
        // Create the column model for the table.
        columnModel = new ItemPaneColumnModel();
        // Create the table.
        table = new JTable(tableModel, columnModel);
        // Per-row heights set by tableResize start from this default; rows whose custom editor is
        // taller get their own height.
        table.setRowHeight(ROW_HEIGHT);
        // Auto-resize is off because tableResize sets every column's preferred width itself; an
        // auto mode would override those widths.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Commits or cancels the edit when focus leaves the table, so a half-typed value is not
        // left in the editor.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Listener for when the selected row is changed.
        ListSelectionModel lsm = table.getSelectionModel();
        // valueChanged is empty, so this registration currently has no effect on behaviour.
        lsm.addListSelectionListener(this);
        // Create the scrollpane and add the panel to this ItemPane's
        // client area.
        jsp = new JScrollPane(table);
        // The table sits in the centre of the border layout, so it takes the space the south name
        // panel does not need.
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
                    // Storing the width first means height-only or scroll-only viewport changes do
                    // not trigger a resize. The initial -1 makes sure the first real width is
                    // acted on.
                    w = jsp.getViewport().getWidth();
                    // Column widths are based on the viewport width, so they must be recomputed
                    // whenever that width changes.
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
        // A horizontal box layout ignores the BorderLayout constants passed to add below;
        // components are placed in the order they are added.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // Add the heading to the panel.
        panel.add(label, BorderLayout.CENTER);
        // Fixed 8-pixel gap between the heading and the activity name.
        panel.add(Box.createRigidArea(new Dimension(8, 0)));
        // Add the object name to the panel.
        panel.add(nameLabel, BorderLayout.EAST);
        // The caller places this panel south of the table, and nameLabel stays as a field so
        // displayClassName can update it.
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
        return itemPaneOwner;
    }

    /**
     * Provides access to the table model used by this panel.
     * @return the item table model.
     */
    public ItemTableModel getTableModel() {
        return tableModel;
    }

    /**
     * Determines if the activity name of the current activity is displayed as its
     * qualifying name or just the class name.
     * @return true if the class name is displayed as its qualified name.
     */
    public boolean isQualifyClassName() {
        return qualifyClassName;
    }

    /** Updates the display of the table. */
    public void refresh() {
        // updateUI reinstalls the look-and-feel delegates and so forces a full repaint of every
        // cell.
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
        // The previous class was captured above because the field is overwritten here and the old
        // class decides which event is fired.
        this.activity = activity;
        // For null the model keeps its old descriptors and no event is fired here, so rows from
        // the previous activity may still be shown. The label still changes to the placeholder.
        if (activity == null) {
            tableModel.setActivity(null, itemType);
        } else {
            // Reset the currently displayed row.
            currentItemRow = -1;
            // If the table currently being edited then stop the
            // editing.
            if (table.isEditing()) table.getCellEditor().stopCellEditing();
            // Tell the table model the new activity.
            tableModel.setActivity(activity, itemType);
            // The same class means the same set of descriptors, so a data change is enough. A
            // different class, or no previous activity (t is null), needs a structure change so
            // the columns are rebuilt.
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
            // The second column gets the remainder, so an odd width is not lost: width 301 gives
            // 150 and 151.
            table.getColumnModel().getColumn(1).setPreferredWidth(width - (width >> 1));
            // With no rows there are no renderer or editor sizes to measure, so the width is
            // simply split.
            return;
        }
        // Get the column and the renderer for the column.
        TableColumn col = table.getColumnModel().getColumn(ItemPaneTableModel.COL_NAME);
        // The name-column renderer is taken from the column itself; if the column has no renderer
        // set, this is null and the loop below would throw.
        TableCellRenderer render = col.getCellRenderer();
        // Max width for the values column.
        int editorWidth = 0, renderWidth = 0, height = 0;
        // The header renderer may fail for some look-and-feels; the width then starts at 0 and
        // only cell widths count.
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
            Object value = tableModel.getValueAt(i, ItemPaneTableModel.COL_NAME);
            // Get the renderer for the object.
            Component rend = render.getTableCellRendererComponent(table, value, false, false, i, ItemPaneTableModel.COL_NAME);
            // Get the largest of all the rendered components. (Will be the preferred
            // width).
            renderWidth = Math.max(renderWidth, rend.getPreferredSize().width);
            // If there is a custom editor then compare it against the size of the
            // table columns.
            PropertyEditor editor = tableModel.getPropertyEditor(i);
            // Only rows whose editor supplies a custom component can grow beyond the default
            // height or widen the value column.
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
        // The value column fills the rest of the viewport but never shrinks below the widest
        // custom editor. For example, viewport 400, names 121 and editor 200 gives max(200, 279) =
        // 279.
        editorWidth = Math.max(editorWidth, jsp.getViewport().getWidth() - renderWidth);
        // The total height accumulated above is not applied anywhere in this method.
        table.getColumnModel().getColumn(ItemPaneTableModel.COL_VALUE).setPreferredWidth(editorWidth);
    }

}
