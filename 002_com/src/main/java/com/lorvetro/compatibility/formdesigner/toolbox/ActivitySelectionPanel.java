/*
 * Builds a modal picker for activities. initialize merges library rows of type 2 fetched through
 * AddOnFilter with class names from ActivityList. The result goes into the sorted name array
 * available and into map, which links each name to its class and category; setupCategories then
 * fills the category combo and setupItems the list. Picking a category rebuilds the list through
 * doSelectCategory, and each finished list selection creates a bean through getActivityBean just
 * to show its description. selectComponent shows the panel in an OK/Cancel dialog and returns the
 * chosen activity's class name rather than a bean.
 */
package com.lorvetro.compatibility.formdesigner.toolbox;

import com.lorvetro.activity.Activity;
import com.lorvetro.activity.ActivityList;
import com.lorvetro.activity.editor.DescriptionPane;
import com.lorvetro.compatibility.client.AddOnFilter;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ActivitySelectionPanel extends JPanel
{
    /**
     * Draws each ToolboxItem with a cached icon and its display text; other values keep the
     * default text and have their icon cleared.
     */
    class ToolboxItemRenderer extends DefaultListCellRenderer
    {

        public Component getListCellRendererComponent(JList jlist, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            JLabel renderer = (JLabel) super.getListCellRendererComponent(jlist, value, index, isSelected, cellHasFocus);
            if (value instanceof ToolboxItem)
            {
                ToolboxItem oToolboxItemCurrent = (ToolboxItem) value;
                renderer.setIcon(getIcon(oToolboxItemCurrent));
                renderer.setText(getDisplayName(oToolboxItemCurrent));
            } else
            {
                renderer.setIcon(null);
            }
            return renderer;
        }

        // Icons are cached per item so each bean's icon is loaded only once
        private ImageIcon getIcon(ToolboxItem value)
        {
            ImageIcon oIcon = (ImageIcon)iconTable.get(value);
            if(oIcon == null)
            {
                Image oImage = value.getIcon(1);
                oIcon = new ImageIcon(oImage);
                iconTable.put(value, oIcon);
            }
            return oIcon;
        }

        /**
         * An ActivityItem gives its own display name; any other ToolboxItem falls back to
         * toString.
         */
        private String getDisplayName(ToolboxItem item)
        {
            if (item instanceof ActivityItem)
                return ((ActivityItem)item).getDisplayName();
            else
                return item.toString();
        }

        private Hashtable iconTable;

        private ToolboxItemRenderer()
        {
            iconTable = new Hashtable();
        }

    }


    /**
     * available has no initializer and is assigned only inside initialize. If that method throws
     * first, available stays null, and setupCategories, setupItems and doSelectCategory each treat
     * null as an empty list.
     */
    public ActivitySelectionPanel()
    {
        map = new Hashtable();
        initForm();
        initialize();
        setupCategories(available);
        setupItems(available);
    }

    public static Object selectComponent(Component parent)
    {
        // The dialog is owned by the enclosing internal frame when one exists, else by the given
        // component.
        JInternalFrame oFrame = (JInternalFrame)SwingUtilities.getAncestorOfClass(JInternalFrame.class, parent);
        ActivitySelectionPanel dlg = new ActivitySelectionPanel();
        Object selectedProperty = null;
        // 2 is OK_CANCEL_OPTION and -1 is PLAIN_MESSAGE; the selection is read only when the
        // result is 0 (OK_OPTION), so every other way of closing returns null.
        int option = JOptionPane.showConfirmDialog(oFrame == null ? parent : oFrame, dlg, "Activity Selector", 2, -1, null);
        if (option == 0)
            selectedProperty = dlg.getActivity();
        return selectedProperty;
    }

    /**
     * Called after each finished selection; when no bean can be made, or it is not an Activity,
     * setDesc gets null and the pane is cleared.
     */
    protected void activitySelected()
    {
        Object item = getActivityBean();
        String description = null;
        if (item instanceof Activity)
            description = ((Activity)item).getActivityDescription();
        descriptionPane.setDesc(description);
    }

    /**
     * Returns the bean class name stored on the selected item, so the dialog result is a string;
     * returns null when nothing is selected.
     */
    protected Object getActivity()
    {
        Object item = jlist.getSelectedValue();
        if (item instanceof ActivityItem)
            return ((ActivityItem)item).getBeanName();
        else
            return null;
    }

    /**
     * Creates a bean for the selected item only to read its description. Returns null when nothing
     * is selected or when makeNewBean throws, in which case the exception is dropped.
     */
    protected Object getActivityBean()
    {
        Object item = jlist.getSelectedValue();
        Object result = null;
        if (item instanceof ActivityItem)
            try
            {
                result = ((ActivityItem)item).makeNewBean(this);
            }
            catch (Exception ex) { }
        return result;
    }

    /**
     * Index 1 of a map value is the category; returns null for a name without an entry.
     */
    private String getCategory(String sName)
    {
        String sValues[] = (String[])map.get(sName);
        if (sValues != null && sValues.length > 1)
            return sValues[1];
        else
            return null;
    }

    /**
     * Fills available and map; a failure in the query or in parsing a type is logged, and the
     * setup methods then see whatever available held before.
     */
    private void initialize()
    {
        try
        {
            AddOnFilter filter = new AddOnFilter(ServerImpl.getDefaultServer());
            Vector data = filter.getArrayData(new String[] {
                "LIBRARY.addon_name", "LIBRARY.class_name", "LIBRARY.category", "LIBRARY.type"
            });
            // Walking backwards keeps remove(i) from shifting rows that have not been checked yet;
            // with rows 0 to 2, removing row 2 leaves 0 and 1 in place.
            if (data != null)
            {
                // Keep only library entries of type 2 (activities)
                for (int i = data.size() - 1; i >= 0; i--)
                {
                    String values[] = (String[])data.get(i);
                    // Rows with fewer than four columns or a null type stay; a type that is not
                    // numeric throws and aborts the load through the catch below.
                    if (values.length > 3 && values[3] != null && Integer.parseInt(values[3]) != 2)
                        data.remove(i);
                }

            }
            // Add registered activities that are not in the library
            String activities[] = ActivityList.getActivityList();
            // When both sources are null, data stays null and available below gets length 0.
            if (activities != null && data == null)
                data = new Vector();
            if (activities != null)
            {
                // Each registered class name is compared with column 1 (class_name) of every kept
                // row, one linear scan per name.
                for (int i = 0; i < activities.length; i++)
                {
                    boolean found = false;
                    if (data != null)
                    {
                        for (int j = 0; j < data.size(); j++)
                        {
                            String values[] = (String[])data.get(j);
                            if (activities[i].equals(values[1]))
                            {
                                found = true;
                                break;
                            }
                        }

                    }
                    // If the library returned null while activities are registered, these adds
                    // go into the empty list started above.
                    if (!found)
                        data.add(new String[] {
                            Utility.stripClassName(activities[i]), activities[i], "DEBUGACTIVITY", String.valueOf(2)
                        });
                }

            }
            // Column 0 becomes the display name and the map key, and columns 1 and 2 the stored
            // class name and category. A duplicate display name replaces the earlier map entry, so
            // both list copies use the later row.
            available = new String[data != null ? data.size() : 0];
            for (int i = 0; i < available.length; i++)
            {
                String values[] = (String[])data.get(i);
                available[i] = values[0];
                map.put(available[i], new String[] {
                    values[1], values[2]
                });
            }

            // Sorting moves only names; map lookups by name are unaffected.
            Utility.sort(available);
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "setup()");
        }
    }

    /**
     * Gathers the distinct non-null categories and sorts them.
     */
    private void setupCategories(String activities[])
    {
        Vector categories = new Vector();
        if (activities != null)
        {
            for (int i = 0; i < activities.length; i++)
            {
                String category = getCategory(activities[i]);
                if (category != null && !categories.contains(category))
                    categories.add(category);
            }

            Utility.sort(categories);
        }
        // Leading null entry stands for "all categories"
        categories.insertElementAt(null, 0);
        cbCategory.setModel(new DefaultComboBoxModel(categories));
    }

    /**
     * Makes one item per name, with the mapped class name as bean name and the name as display
     * text. A failing entry, for instance through the declared ClassNotFoundException, is logged
     * and skipped, and the others are still added.
     */
    protected void setupItems(String activities[])
    {
        DefaultListModel model = new DefaultListModel();
        if (activities != null)
        {
            for (int i = 0; i < activities.length; i++)
                try
                {
                    String values[] = (String[])map.get(activities[i]);
                    ActivityItem item = new ActivityItem(values[0], activities[i]);
                    model.addElement(item);
                }
                catch (Exception x)
                {
                    EventLog.logException(x, this, "setupItems(" + activities[i] + ")");
                }

        }
        jlist.setModel(model);
    }

    /**
     * Equal preferred, minimum, maximum and current sizes fix the component's size within its
     * layout.
     */
    private void setupSize(JComponent component, Dimension dim)
    {
        component.setPreferredSize(dim);
        component.setMaximumSize(dim);
        component.setMinimumSize(dim);
        component.setSize(dim);
    }

    /**
     * A null category (the first combo entry) keeps every name; any other value keeps only names
     * whose mapped category equals it. Fresh items are built on each call, and the description is
     * cleared since the new list has no selection.
     */
    private void doSelectCategory(String activities[], String sCategory)
    {
        DefaultListModel model = new DefaultListModel();
        if (activities != null)
        {
            for (int i = 0; i < activities.length; i++)
            {
                if (sCategory != null)
                {
                    String category = getCategory(activities[i]);
                    if (!sCategory.equals(category))
                        continue;
                }
                try
                {
                    String values[] = (String[])map.get(activities[i]);
                    ActivityItem item = new ActivityItem(values[0], activities[i]);
                    model.addElement(item);
                }
                catch (Exception x)
                {
                    EventLog.logException(x, this, "doSelectCategory(" + activities[i] + ")");
                }
            }

        }
        jlist.setModel(model);
        descriptionPane.setDesc(null);
    }

    private void initForm()
    {
        jlist.setCellRenderer(new ToolboxItemRenderer());
        jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jlist.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt)
            {
                // Ignoring adjusting events means a bean is created for the description once per
                // settled selection, not on every step of a drag.
                if (!evt.getValueIsAdjusting())
                    activitySelected();
            }

        });
        JScrollPane pActivities = new JScrollPane(jlist);
        pActivities.setFocusable(false);
        pActivities.setBorder(BorderFactory.createLineBorder(Color.black));
        pActivities.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        pActivities.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        setupSize(pActivities, new Dimension(260, 300));
        cbCategory.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                // Filters the already loaded available array, so changing category does not reload
                // the library.
                doSelectCategory(available, (String)cbCategory.getSelectedItem());
            }

        });
        JPanel pTopLeft = new JPanel();
        pTopLeft.setLayout(new BoxLayout(pTopLeft, BoxLayout.X_AXIS));
        JLabel label = new JLabel("Category:");
        pTopLeft.add(label);
        pTopLeft.add(Box.createRigidArea(new Dimension(8, 0)));
        pTopLeft.add(cbCategory);
        Border activityBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Activities", TitledBorder.LEFT, TitledBorder.TOP);
        JPanel pLeft = new JPanel();
        pLeft.setLayout(new BorderLayout(0, 11));
        pLeft.setBorder(activityBorder);
        pLeft.add(pTopLeft, "North");
        pLeft.add(pActivities, "Center");
        setupSize(pLeft, new Dimension(280, 300));
        descriptionPane.setupScrollPaneSize(new Dimension(272, 292));
        setupSize(descriptionPane, new Dimension(280, 300));
        Border descriptionBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Activity Description", TitledBorder.LEFT, TitledBorder.TOP);
        JPanel descpnl = new JPanel();
        descpnl.setLayout(new BorderLayout());
        descpnl.add(descriptionPane, "Center");
        descpnl.setBorder(descriptionBorder);
        setupSize(descpnl, new Dimension(280, 300));
        setLayout(new BorderLayout());
        add(pLeft, "Center");
        add(descpnl, "East");
    }

    /**
     * Sorted display names, each a key into map; null until initialize assigns it.
     */
    String available[];
    /**
     * Display name to {class name, category}; initialize fills it.
     */
    Hashtable map;
    JList jlist = new JList();
    DescriptionPane descriptionPane = new DescriptionPane();
    JComboBox cbCategory = new JComboBox();
}
