/*
 * Builds a modal picker for activity controls. initialize merges two sources into the sorted name
 * array available and into map, which links each name to its class and category: library rows of
 * type 1 fetched through AddOnFilter, and class names from ActivityList. setupCategories and
 * setupItems then fill the category combo and the list from that shared state. Choosing a category
 * rebuilds the list through doSelectCategory, and each finished list selection calls getActivity
 * to show a description. selectComponent shows the panel in an OK/Cancel dialog and returns the
 * object made for the chosen control.
 */
package com.lorvetro.compatibility.formdesigner.toolbox;

import com.lorvetro.activity.ActivityList;
import com.lorvetro.activity.IActivity;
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

public class ActivityControlSelectionPanel extends JPanel
{
    /**
     * Shows each ToolboxItem with its cached icon and its display text; any other value keeps the
     * default text and gets no icon.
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
         * An ActivityControlItem supplies its own display name; any other ToolboxItem is shown by
         * its toString text.
         */
        private String getDisplayName(ToolboxItem item)
        {
            if (item instanceof ActivityControlItem)
                return ((ActivityControlItem)item).getDisplayName();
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
     * initialize must run before setupCategories and setupItems, because both read available and
     * map, and initialize is what fills them.
     */
    public ActivityControlSelectionPanel()
    {
        available = new String[0];
        map = new Hashtable();
        initForm();
        initialize();
        setupCategories(available);
        setupItems(available);
        requestFocus();
    }

    public static Object selectComponent(Component parent)
    {
        // The dialog is parented to the enclosing internal frame when there is one, otherwise to
        // the given component.
        JInternalFrame oFrame = (JInternalFrame)SwingUtilities.getAncestorOfClass(JInternalFrame.class, parent);
        ActivityControlSelectionPanel dlg = new ActivityControlSelectionPanel();
        Object selectedProperty = null;
        // Option type 2 is OK_CANCEL_OPTION and message type -1 is PLAIN_MESSAGE; only a result of
        // 0 (OK_OPTION) reads the selection, so Cancel or closing the dialog returns null.
        int option = JOptionPane.showConfirmDialog(oFrame == null ? parent : oFrame, dlg, "Activity Control Selector", 2, -1, null);
        if (option == 0)
            selectedProperty = dlg.getActivity();
        return selectedProperty;
    }

    /**
     * Runs after each completed selection change; with no selection, a failed creation or a result
     * that is not an IActivity, setDesc receives null and the description is cleared.
     */
    protected void activitySelected()
    {
        Object item = getActivity();
        String description = null;
        if (item instanceof IActivity)
            description = ((IActivity)item).getActivityDescription();
        descriptionPane.setDesc(description);
    }

    /**
     * Returns what makeNewBean yields for the selected control, or null when nothing is selected
     * or creation throws, since the exception is dropped. Each call goes to makeNewBean again, so
     * the object shown in the description and the one returned from the dialog come from separate
     * calls.
     */
    protected Object getActivity()
    {
        Object item = jlist.getSelectedValue();
        Object result = null;
        if (item instanceof ActivityControlItem)
            try
            {
                result = ((ActivityControlItem)item).makeNewBean(this);
            }
            catch (Exception ex) { }
        return result;
    }

    /**
     * Values in map are {class name, category}, so index 1 is the category; a name with no entry
     * yields null.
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
     * Fills available and map. If the query or a type parse throws, the exception is logged and
     * available keeps its empty array, so the panel opens with no entries.
     */
    private void initialize()
    {
        try
        {
            AddOnFilter filter = new AddOnFilter(ServerImpl.getDefaultServer());
            Vector data = filter.getArrayData(new String[] {
                "LIBRARY.addon_name", "LIBRARY.class_name", "LIBRARY.category", "LIBRARY.type"
            });
            // Rows are checked from the end so that remove(i) never shifts a row still to be
            // visited; for example, with 3 rows, removing row 2 leaves rows 0 and 1 at their
            // indexes.
            if (data != null)
            {
                // Keep only library entries of type 1 (activity controls)
                for (int i = data.size() - 1; i >= 0; i--)
                {
                    String values[] = (String[])data.get(i);
                    // Rows with fewer than four columns or a null type are kept; a non-numeric
                    // type throws, which ends the whole load through the catch below.
                    if (values.length > 3 && values[3] != null && Integer.parseInt(values[3]) != 1)
                        data.remove(i);
                }

            }
            // Add registered activity controls that are not in the library
            String activityControls[] = ActivityList.getActivityControlList();
            // Each registered class name is matched against column 1 (class_name) of every kept
            // row, one linear scan per name.
            if (activityControls != null)
            {
                // Starting an empty list here gives the generated rows below somewhere to go when
                // the query returned null.
                if (data == null)
                    data = new Vector();
                for (int i = 0; i < activityControls.length; i++)
                {
                    boolean found = false;
                    if (data != null)
                    {
                        for (int j = 0; j < data.size(); j++)
                        {
                            String values[] = (String[])data.get(j);
                            if (activityControls[i].equals(values[1]))
                            {
                                found = true;
                                break;
                            }
                        }

                    }
                    // A registered control with no library row gets a generated entry.
                    if (!found)
                        data.add(new String[] {
                            Utility.stripClassName(activityControls[i]), activityControls[i], "DEBUGACTIVITY", String.valueOf(1)
                        });
                }

            }
            // Column 0 of each row becomes both the display name and the map key, and columns 1
            // and 2 are stored as class name and category. A repeated display name overwrites the
            // earlier map entry, so both copies in available resolve to the later row.
            available = new String[data != null ? data.size() : 0];
            for (int i = 0; i < available.length; i++)
            {
                String values[] = (String[])data.get(i);
                available[i] = values[0];
                map.put(available[i], new String[] {
                    values[1], values[2]
                });
            }

            // Sorting only reorders names; because map is keyed by name, each one still finds its
            // own class and category.
            Utility.sort(available);
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "setup()");
        }
    }

    /**
     * Collects each distinct non-null category, sorted.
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
     * Builds one item per name, using the mapped class name as the bean name and the name itself
     * as the display text. An entry that throws, such as with the declared ClassNotFoundException,
     * is logged and left out, so the remaining entries still appear.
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
                    ActivityControlItem item = new ActivityControlItem(values[0], activities[i]);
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
     * Giving preferred, minimum, maximum and current size the same value pins the component, so
     * its layout neither stretches nor shrinks it.
     */
    private void setupSize(JComponent component, Dimension dim)
    {
        component.setPreferredSize(dim);
        component.setMaximumSize(dim);
        component.setMinimumSize(dim);
        component.setSize(dim);
    }

    /**
     * A null category, which is the leading combo entry, keeps every name; otherwise only names
     * whose mapped category equals it are kept. Items are built anew on each call, and the
     * description is cleared because the new list starts with nothing selected.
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
                    ActivityControlItem item = new ActivityControlItem(values[0], activities[i]);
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
                // Skipping adjusting events makes the bean lookup and description update run once
                // per finished selection, not for each step of a mouse drag.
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
                // Refilters the fixed available array, so switching category never queries the
                // library again.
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
     * Sorted display names, each a key into map.
     */
    String available[] = new String[0];
    /**
     * Maps a display name to {class name, category}; initialize fills it.
     */
    Hashtable map;
    JList jlist = new JList();
    DescriptionPane descriptionPane = new DescriptionPane();
    JComboBox cbCategory = new JComboBox();
}
