/*
 * Provides an abstract editor panel for the arc rules of a Dependent. A one-column table on the
 * left lists the rules by their reason, and a checkbox tree on the right shows the Dependent graph
 * with the selected rule's path ticked. Selecting a row marks that rule's path in the tree, and
 * ticking or unticking a tree node rewrites the rule's path from the tree path to that node. Both
 * actions send a SelectEvent carrying the path to ISelectEventListeners. Subclasses supply the
 * rules, reasons, child arcs, node text and the New and Delete actions, and the tree's model must
 * be a TreeModelAdapter because both handlers cast it.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.client.ArcRule;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

abstract class ArcControl
    extends JPanel
    implements IEditor, ClientObjectListener, ListSelectionListener, ItemListener
{
    /**
     * Bound Dependent; client-object events from it rebuild the table through dispatch.
     */
    Dependent m_object = null;
    EventListenerList m_listeners = new EventListenerList();

    public ArcControl()
    {
        initForm();
    }

    public Object getObject()
    {
        return m_object;
    }

    /**
     * A new table model is installed on every call, and by default JTable rebuilds its columns
     * from a new model. The reason combo editor therefore has to be put back on column 0, and its
     * choices are reloaded from getReasons.
     */
    public void setObject(Object object)
    {
        if (m_object instanceof Dependent)
        { 
            m_object.removeClientObjectListener(this);
        }
        m_object = (Dependent) object;
        left.setModel(new TableModelAdapter());
        left.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(cbReasons));
        cbReasons.setModel(new DefaultComboBoxModel(getReasons()));
        if (m_object instanceof Dependent)
        { 
            m_object.addClientObjectListener(this);
        }
    }

    public void dispatch(ClientObjectEvent event)
    {
        setObject(getObject());
    }

    public void addEventListener(ISelectEventListener l)
    {
        m_listeners.add(ISelectEventListener.class, l);
    }

    public void removeEventListener(ISelectEventListener l)
    {
        m_listeners.remove(ISelectEventListener.class, l);
    }

    /**
     * Listeners are called from the last registered to the first.
     */
    private void invoke(SelectEvent e)
    {
        EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
        for (int i = listeners.length-1; i>=0; i--)
        {
            ((ISelectEventListener) listeners[i]).onSelectEvent(e);
        }
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Events sent while a selection is still changing are skipped, so the tree is updated once
        // per finished selection.
        if(e.getValueIsAdjusting() == true)
        {
            return;
        }
		int row = left.getSelectedRow(); 
		if(row != -1) {
		    // Column index -1 is the adapter's convention for getting the ArcRule itself rather
		    // than its reason. Notifying a change on the root makes the tree redraw its ticks from
		    // the new selected path.
		    ArcRule rule = (ArcRule) left.getModel().getValueAt(row,-1);
		    ((TreeModelAdapter) right.getModel()).setSelected(rule.getPath());
		    ((TreeModelAdapter) right.getModel()).nodeChanged((ArcTreeNode) right.getModel().getRoot());
		    right.setVisible(true);
		    invoke(new SelectEvent(rule.getPath()));
		}
    }
	
    public void itemStateChanged(ItemEvent e)
    {
        // The item source is the editor checkbox, which the tree places over the node being
        // edited, so the checkbox's location identifies that node's tree path.
        ArcTreeNodeRenderer renderer = (ArcTreeNodeRenderer) e.getItem();
        // get location from renderer
        Point pt = renderer.getLocation();
        // get path from the location
        TreePath tpath = right.getClosestPathForLocation(pt.x, pt.y);
        Object[] nodes = tpath != null ? tpath.getPath() : null;	// tree nodes are ArcTreeNode instances
        int row = left.getSelectedRow();
        if( (row == -1) || (nodes == null) ) {
        	return;
        }
		// update selection; a deselected node drops itself from the rule path
		ArcRule rule = (ArcRule) left.getModel().getValueAt(row, -1);
		// The path array starts at the hidden root, which the loop skips. Ticking node C under
		// root, A, B keeps [A, B, C]; unticking C drops the last element and keeps [A, B].
		int cnt = e.getStateChange() == ItemEvent.DESELECTED ? nodes.length-1 : nodes.length;
		List path = new Vector(cnt);
		for (int i = 1; i < cnt; i++) {
	    	path.add(((ArcTreeNode) nodes[i]).getUserObject());
		}
		// The rule stores the new list, and then the tree and the listeners are refreshed from the
		// rule's path, as in valueChanged.
		rule.setPath(path);
		((TreeModelAdapter) right.getModel()).setSelected(rule.getPath());
		((TreeModelAdapter) right.getModel()).nodeChanged((ArcTreeNode) right.getModel().getRoot());
		invoke(new SelectEvent(rule.getPath()));	    		
    }

    protected void doShow()
    {
        // Re-sends the SelectEvent for the selected rule without changing anything; nothing
        // happens when no row is selected.
        ListSelectionModel lsm = left.getSelectionModel();
        if (!lsm.isSelectionEmpty())
        {
            int row = lsm.getMinSelectionIndex();
            ArcRule rule = (ArcRule) left.getModel().getValueAt(row,-1);
            invoke(new SelectEvent(rule.getPath()));
        }
    }

    protected abstract void doNew();

    protected abstract void doDelete();

    protected abstract Vector getArcs(Object object);

    protected abstract Vector getReasons();

    protected abstract List getRules();

    protected abstract Categorical getStepObject(Dependent object);

    protected abstract String toNodeString(Object object);

    JToolBar toolBar = new JToolBar();
    JButton tbNew = new ToolBarButton("New Rule", "images/new.gif");
    JButton tbDelete = new ToolBarButton("Delete Rule", "images/delete.gif");
    JButton tbShow = new ToolBarButton("Show Rule", "images/open.gif");
    JTable left = new JTable();
    JTree right = new JTree();
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    JComboBox cbReasons = new JComboBox();
    ArcTreeNodeRenderer editor = new ArcTreeNodeRenderer();

    private void initForm()
    {
        tbNew.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doNew();
            }
        });

        tbDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doDelete();
            }
        });

        tbShow.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doShow();
            }
        });

        toolBar.setFloatable(false);
        toolBar.add(tbNew);
        toolBar.add(tbDelete);
        toolBar.add(tbShow);

        left.setRowHeight(22);
        left.setTableHeader(null);
        left.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        left.getSelectionModel().addListSelectionListener(this);
        editor.addItemListener(this);

        right.setEditable(true);
        right.setRootVisible(false);
        right.setShowsRootHandles(true);
        right.setCellRenderer(new ArcTreeNodeRenderer());
        right.setCellEditor(editor);

        splitPane.setLeftComponent(new JScrollPane(left));
        splitPane.setRightComponent(new JScrollPane(right));
        splitPane.setDividerLocation(0.5);
        splitPane.setResizeWeight(0.5);
        splitPane.setOneTouchExpandable(true);

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    class TableModelAdapter extends AbstractTableModel implements TableModel
    {
        public TableModelAdapter()
        {
        }
        int getRowIndex(Object object)
        {
            // Compares by identity, not equals, and returns -1 when the object is not among the
            // current rules.
            for (int i = getRowCount()-1; i>=0; i--)
            {
                if (getValueAt(i,-1) == object)
                {
                    return i;
                }
            }
            return -1;
        }
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
		    return true;
        }
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // Rows are read from getRules on every call, so the table follows whatever list the
            // subclass currently returns. A null list gives zero rows and a null rule.
            List values = getRules();
            ArcRule rule = values != null ? (ArcRule) values.get(rowIndex) : null;
            // Column 0 gives the rule's reason for display and editing; any other index gives the
            // rule itself.
            return columnIndex != 0 ? rule : rule != null ? rule.getReason() : null; 
        }
        public int getColumnCount()
        {
            return 1;
        }
        public int getRowCount()
        {
            List values = getRules();
            return values != null ? values.size() : 0;
        }
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
             ArcRule rule = (ArcRule) getValueAt(rowIndex,-1);
             if (rule != null)
             {
                // The combo editor's value is written back as the rule's reason, and the cast
                // requires reasons to be Strings.
                rule.setReason((String) aValue);
             }
         }
    }

    class TreeModelAdapter extends DefaultTreeModel
    {
         /**
          * Path of user objects whose nodes are drawn ticked; null means no node is ticked.
          */
         List m_selected = null;
         TreeModelAdapter(ArcTreeNode root)
         {
             super(root);
         }
         public List getSelected()
         {
             return m_selected;
         }
         public void setSelected(List value)
         {
             m_selected = value;
         }
    }

    class ArcTreeNode extends DefaultMutableTreeNode
    {
        ArcTreeNode(Dependent object)
        {
            super(object);
        }
        /**
         * Children are built on first access from getArcs, one node per Dependent, so the graph is
         * expanded only as far as the tree asks for it. getArcs must not return null, because its
         * result is copied into a new Vector.
         */
        private void init()
        {
            if (children == null)
            {
                Vector arcs = new Vector(getArcs(getUserObject()));
                children = new Vector(arcs.size());
                for (Enumeration e=arcs.elements(); e.hasMoreElements();)
                {
                    children.addElement(new ArcTreeNode((Dependent) e.nextElement()));
                }
            }
        }
        public int getChildCount()
        {
            if (children == null)
            {
                init();
            }
            return super.getChildCount();
        }
        public TreeNode getChildAt(int index)
        {
            if (children == null)
            {
                init();
            }
            return super.getChildAt(index);
        }
        public String toString()
        {
            return toNodeString(getUserObject());
        }
    }

    /**
     * One instance of this class serves as the tree's renderer and a separate instance as its
     * editor; only the editor instance has the item listener.
     */
    class ArcTreeNodeRenderer extends JCheckBox implements TreeCellRenderer, TreeCellEditor 
    {
        ArcTreeNodeRenderer()
        {
            setBackground(UIManager.getColor("Tree.textBackground"));
        }
        private boolean isSelected(TreeModel model, Object value)
        {
            // A node is ticked when its user object is in the model's selected path. The test uses
            // List.contains, so an equal object matches at any position in the path, not only at
            // that node's depth.
            if (model instanceof TreeModelAdapter && value instanceof DefaultMutableTreeNode)
            {
                List selected = ((TreeModelAdapter) model).getSelected();
                if (selected != null && selected.contains(((DefaultMutableTreeNode) value).getUserObject()))
                {
                    return true;
                }
            }
            return false;
        }
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            setText(value.toString());
            setSelected(isSelected(tree.getModel(), value));
            setIcon(null);
            return this;
        }
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
        {
            setText(value.toString());
            setSelected(isSelected(tree.getModel(), value));
            return this;
        }
        public void cancelCellEditing()
        {
        }
        public Object getCellEditorValue()
        {
            // Returns the checkbox state as a Boolean; the change to the rule itself is made in
            // itemStateChanged.
            return new Boolean(isSelected());
        }
        public boolean isCellEditable(EventObject arg)
        {
            return true;
        }
        public boolean shouldSelectCell(EventObject arg)
        {
            // Returning false stops a click from changing the tree's own selection.
            return false;
        }
        /**
         * Editing stops at once when asked, and the listener methods below keep no editor
         * listeners.
         */
        public boolean stopCellEditing()
        {
            return true;
        }
        public void addCellEditorListener(CellEditorListener l)
        {
        }
        public void removeCellEditorListener(CellEditorListener l)
        {
        }
    }
}
