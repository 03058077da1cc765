/*
 * Shows a LiveData object as a tree table of servers and their items, and lets the user add
 * servers, replace a server's item list and remove nodes. setObject must run before any button
 * action, because every action reads the model through treeTable. Each button handler edits the
 * LiveData objects and the TreeNodeAdapter nodes together and then fires the matching event on
 * TreeTableModelAdapter, so the view stays in step. TreeNodeAdapter loads its children lazily from
 * the data on first access. When the panel leaves its ancestor hierarchy, every server is cleaned
 * up.
 */
package com.lorvetro.compatibility.ui.livedata;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.livedata.FTException;
import com.lorvetro.livedata.LiveData;
import com.lorvetro.livedata.LiveDataGroup;
import com.lorvetro.livedata.LiveDataGroups;
import com.lorvetro.livedata.LiveDataItem;
import com.lorvetro.livedata.LiveDataItems;
import com.lorvetro.livedata.LiveDataServer;
import com.lorvetro.shopflow.swing.AbstractTreeTableModel;
import com.lorvetro.shopflow.swing.JTreeTable;
import com.lorvetro.shopflow.swing.TreeTableModel;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class LiveDataBrowserPanel extends JPanel
{
  LiveDataBrowserPanel()
  {
    initForm();
    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnAddServer, btnAddItems, btnRemove});

    // Cleanup runs when the panel is taken out of its ancestor hierarchy. Any Throwable is
    // swallowed, including one raised when setObject was never called and treeTable is still null.
    addAncestorListener(
      new AncestorListener()
      {
        public void ancestorAdded(AncestorEvent event) {}
        public void ancestorMoved(AncestorEvent event) {}
        public void ancestorRemoved(AncestorEvent event)
        {
          try
          { LiveDataBrowserPanel.this.cleanup(); } catch (Throwable thr) {}
        }
      }
    );
  }

  public void setObject(Object dataObj)
  {
    // Each call builds a new table and model, so earlier selection listeners, tooltips and detail
    // columns go with the old table. The root node wraps dataObj, which the actions later cast to
    // LiveData.
    treeTable = new TreeTable(new TreeTableModelAdapter(new TreeNodeAdapter(dataObj)));
    treeTablePane.setViewportView(treeTable);
    treeTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    // Selection drives button state. With SINGLE_SELECTION, getSelectedNode always refers to one
    // row or none.
    treeTable.getSelectionModel().addListSelectionListener(
      new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        { LiveDataBrowserPanel.this.setButtonState(getSelectedNode()); }
      }
    );

    JTableHeader header = treeTable.getTableHeader();
    ColumnHeaderToolTips tips = new ColumnHeaderToolTips();

    // Each tooltip is the column's own header text, keyed by the TableColumn object, so it still
    // applies after a detail column is removed and added back.
    for (int i = 0; i < treeTable.getColumnCount(); i++)
    {
      TableColumn col = treeTable.getColumnModel().getColumn(i);
      tips.setToolTip(col, treeTable.getColumnModel().getColumn(i).getHeaderValue().toString());
    }

    header.addMouseMotionListener(tips);
    // The two detail columns are kept here before being removed from the view, so doShowDetails
    // can add these same objects back later.
    tcDetails = new TableColumn[] {
                                    treeTable.getColumnModel().getColumn(1),
                                    treeTable.getColumnModel().getColumn(2)
                                  };
    //don't show details
    doShowDetails(false);

    //set colors
    treeTable.setBackground(getBackground());
    treeTable.getTableHeader().setBackground(getBackground());
    treeTable.getTableHeader().setFont(getFont());
  }

  public void setCellSelectionBackColor(Color c)
  { cellSelectionBackColor = c; }

  public Color getCellSelectionBackColor()
  { return cellSelectionBackColor; }

  public void setBtnBackColor(Color c)
  {
    btnAddServer.setBackground(c);
    btnAddItems.setBackground(c);
    btnRemove.setBackground(c);
  }

  public Color getBtnBackColor()
  { return btnAddServer.getBackground(); }

  public void setEnabled(boolean flag)
  {
    super.setEnabled(flag);
    // Passing null when disabling turns off both Select Item(s) and Remove, whatever is selected.
    setButtonState(flag ? getSelectedNode() : null);
    btnAddServer.setEnabled(flag);
    cbDetails.setEnabled(flag);
    if (treeTable != null)
      treeTable.setEnabled(flag);
  }

  /**
   * Returns "group" followed by the lowest unused suffix starting at 1. For example, if group1 and
   * group2 exist, the loop stops at 3 and the result is "group3".
   */
  private String generateGroupName(LiveDataGroups groups)
  {
    int cnt = 1;
    String newName = "group";

    while (groups.getGroup(newName + cnt) != null)
      cnt++;

    return newName + cnt;
  }

  private TreeNodeAdapter getSelectedNode()
  {
    int row = (treeTable != null ? treeTable.getSelectedRow() : -1);
    // Column -1 makes TreeTableModelAdapter.getValueAt return the node itself instead of a cell
    // value. A row of -1 means nothing is selected.
    return (row != -1 ? (TreeNodeAdapter)treeTable.getModel().getValueAt(row, -1) : null);
  }

  private void doAddServer()
  {
    TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
    TreeNodeAdapter root = (TreeNodeAdapter)model.getRoot();
    LiveData d = (LiveData)root.getUserObject();

    try
    {
      DlgAddServer dlg = new DlgAddServer(this, "RNA://", d.getFTSecurityContext());
      String newServer = (dlg.showDialog() ? dlg.getResult() : null);
      dlg.dispose();

      if (newServer != null)
      {
        // A server name that LiveData already holds is rejected with an error message and is not
        // added twice.
        if (d.getServer(newServer) != null)
          JOptionPane.showMessageDialog(this, "Server '" + newServer + "' already exist.", "Error", JOptionPane.ERROR_MESSAGE);
        else
        {
          LiveDataServer server = d.addServer(newServer);
          LiveDataGroups groups = server.getGroups();
          // Every new server gets one generated group, because doAddItems, doRemove and
          // TreeNodeAdapter.init all read items from getGroups()[0].
          groups.addGroup(generateGroupName(groups));

          TreeNodeAdapter newNode = new TreeNodeAdapter(server);
          root.add(newNode);
          // The node is attached to root before the event fires, because nodeWereInserted finds
          // the parent through the node.
          model.nodeWereInserted(treeTable, newNode);

          if (!treeTable.getTree().isExpanded(root.getTreePath()))
            treeTable.getTree().expandPath(root.getTreePath());

          // Selection is deferred through invokeLater, so it happens after the tree has handled
          // the insert event.
          treeTable.setSelectionPath(newNode);
        }
      }
    }
    catch (Exception x)
    { EventLog.dispatchException(x, this, "doAddServer(" + d + ")"); }
  }

  /**
   * Replaces the selected server's whole item list with the dialog result, in both data and tree.
   * It needs a selected server node, since this is the only case in which setButtonState enables
   * the button. The first group must exist, and these lookups sit outside the try block.
   */
  private void doAddItems()
  {
    TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
    TreeNodeAdapter curServerNode = getSelectedNode();
    LiveDataServer curServer = (LiveDataServer)curServerNode.getUserObject();
    LiveDataItems allItems = curServer.getGroups().getGroups()[0].getItems();

    try
    {
      LiveDataItem[] itemArray = allItems.getItems();

      DlgAddItems dlg = new DlgAddItems(this, curServer, itemArray);
      Object[] newItems = (dlg.showDialog() ? dlg.getResult() : null);
      dlg.dispose();

      if (newItems != null)
      {
        // The expansion state is read before the children are removed. A server with no items
        // counts as expanded, so its first items become visible.
        boolean expand = curServerNode.isLeaf() || treeTable.getTree().isExpanded(curServerNode.getTreePath());

        //remove all items of 'this' server
        for (int i = itemArray.length - 1; i >= 0; i--)
          allItems.removeItem(itemArray[i]);

        //remove children nodes first
        TreeNodeAdapter[] children = new TreeNodeAdapter[curServerNode.getChildCount()];

        // The children are copied into an array first, because removeNodesFromParent detaches them
        // while it walks the array.
        for (int i = 0; i < children.length; i++)
          children[i] = (TreeNodeAdapter)curServerNode.getChildAt(i);

        model.removeNodesFromParent(treeTable, curServerNode, children);

        //add newly selected items
        for (int i = 0; i < newItems.length; i++)
        {
          // Each result entry is an Object[] of name, active flag (Boolean), type (String),
          // default value and validity time. Any validity time that is not a Number, such as null
          // or text, becomes 0.
          Object[] item = (Object[])newItems[i];
          LiveDataItem newItem = allItems.addItem((String)item[0]);
          newItem.setActive(((Boolean)item[1]).booleanValue());
          newItem.setType((String)item[2]);
          newItem.setDefaultValue(item[3]);

          if (item[4] instanceof Number)
            newItem.setValidityTime(((Number)(item[4])).intValue());
          else
            newItem.setValidityTime(0);

          // The node wraps the item that addItem returned, not the dialog row, so the columns show
          // the stored item.
          TreeNodeAdapter newItemNode = new TreeNodeAdapter(newItem);
          curServerNode.add(newItemNode);
          model.nodeWereInserted(treeTable, newItemNode);
        }

        treeTable.setSelectionPath(curServerNode);
        if (expand)
          treeTable.getTree().expandPath(curServerNode.getTreePath());
      }
    }
    catch (Exception x)
    { EventLog.dispatchException(x, this, "doAddItems()"); }
  }

  /**
   * Needs a selection, since Remove is disabled without one. The node leaves the tree before the
   * data is touched, so the node is gone even if the data removal fails and is only logged.
   */
  private void doRemove()
  {
    TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
    TreeNodeAdapter selNode = getSelectedNode();
    Object parent = ((TreeNodeAdapter)selNode.getParent()).getUserObject();
    Object data = selNode.getUserObject();
    model.removeNodesFromParent(treeTable, (DefaultMutableTreeNode)selNode.getParent(), new DefaultMutableTreeNode[] {selNode});

    try
    {
      // A server's parent node wraps the LiveData root. An item's parent node wraps its server,
      // and the item is removed from that server's first group.
      if (data instanceof LiveDataServer)
        ((LiveData)parent).removeServer((LiveDataServer)data);
      else
        if (data instanceof LiveDataItem)
        {
          LiveDataGroup group = ((LiveDataServer)parent).getGroups().getGroups()[0];
          group.getItems().removeItem((LiveDataItem)data);
        }
    }
    catch (Exception x)
    { EventLog.dispatchException(x, this, "doRemove()"); }
  }

  /**
   * Cleans up each server that the root LiveData currently holds. The first failure propagates out
   * and stops the loop.
   */
  private void cleanup() throws FTException
  {
    TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
    TreeNodeAdapter root = (TreeNodeAdapter)model.getRoot();
    LiveData d = (LiveData)root.getUserObject();
    LiveDataServer[] servers = d.getServers();

    if (servers != null)
      for (int i = 0; i < servers.length; i++)
        servers[i].cleanup();
  }

  /**
   * addColumn appends at the end of the view, so re-shown detail columns come back after the Name
   * column in stored order. The checkbox toggle makes add and remove calls alternate.
   */
  private void doShowDetails(boolean show)
  {
    if (show)
      for (int i = 0; i < tcDetails.length; i++)
        treeTable.addColumn(tcDetails[i]);
    else
      for (int i = 0; i < tcDetails.length; i++)
        treeTable.removeColumn(tcDetails[i]);
  }

  /**
   * Select Item(s) is enabled only for a server node. Remove is enabled for any node, whether
   * server or item. A null or non-tree-node argument disables both.
   */
  private void setButtonState(Object selNode)
  {
    Object selObj = (selNode instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)selNode).getUserObject() : null);
    btnAddItems.setEnabled(selObj instanceof LiveDataServer);
    btnRemove.setEnabled(selObj != null);
  }

  JButton btnAddServer = new JButton("Select Server...");

  JButton btnAddItems = new JButton("Select Item(s)...");

  JButton btnRemove = new JButton("Remove");

  JCheckBox cbDetails = new JCheckBox("Show Details");

  /**
   * Stays null until setObject runs. setEnabled and getSelectedNode check for this, but the action
   * methods do not.
   */
  TreeTable treeTable = null;

  JScrollPane treeTablePane = new JScrollPane();

  /**
   * When null, selected name cells use the look-and-feel "Table.selectionBackground" instead.
   */
  Color cellSelectionBackColor = null;

  /**
   * Holds the Canonical Type and Access Rights columns, so they can be hidden and shown again.
   */
  TableColumn[] tcDetails = null;

  private void initForm()
  {
    btnAddServer.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        { LiveDataBrowserPanel.this.doAddServer(); }
      }
    );
    btnAddServer.setToolTipText("Select a server");

    btnAddItems.setEnabled(false);
    btnAddItems.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        { LiveDataBrowserPanel.this.doAddItems(); }
      }
    );
    btnAddItems.setToolTipText("Select item(s)");

    btnRemove.setEnabled(false);
    btnRemove.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        { LiveDataBrowserPanel.this.doRemove(); }
      }
    );
    btnRemove.setToolTipText("Remove");

    cbDetails.addItemListener(
      new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        { LiveDataBrowserPanel.this.doShowDetails(cbDetails.isSelected()); }
      }
    );

    //button panel on the right
    JPanel pRight = new JPanel();
    // Add Server and Select Item(s) sit 8 pixels apart. The glue spreads the remaining height
    // around Remove and the checkbox.
    pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));

    pRight.add(btnAddServer);
    pRight.add(Box.createRigidArea(new Dimension(0, 8)));
    pRight.add(btnAddItems);
    pRight.add(Box.createVerticalGlue());
    pRight.add(btnRemove);
    pRight.add(Box.createVerticalGlue());
    pRight.add(cbDetails);
    pRight.add(Box.createVerticalGlue());

    //panel to host tree table
    treeTablePane.getViewport().setBackground(UIManager.getColor("Tree.background"));

    //do the layout
    JPanel pTreeTable = new JPanel();
    // The 11-pixel horizontal gap separates the scrolled tree table from the button column on the
    // east side.
    pTreeTable.setLayout(new BorderLayout(11, 0));
    pTreeTable.add(treeTablePane, BorderLayout.CENTER);
    pTreeTable.add(pRight, BorderLayout.EAST);
    pTreeTable.setBorder(UIConstants.dialogBorder);
    setLayout(new BorderLayout(11, 0));

    add(pTreeTable, BorderLayout.CENTER);
  }

  /**
   * A JTreeTable with grid lines, a custom name-column renderer and deferred path selection. It
   * also keeps its TreeTableModel so the panel can cast it back to TreeTableModelAdapter.
   */
  class TreeTable extends JTreeTable
  {
    TreeTableModel model;

    TreeTable(TreeTableModel treeTableModel)
    {
      super(treeTableModel);

      model = treeTableModel;
      setIntercellSpacing(new Dimension(1, 1));
      setShowGrid(true);

      getColumnModel().getColumn(0).setCellRenderer(
        new TableCellRenderer()
        {
          public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
          {
            // The cell is drawn by the table's TreeTableModel renderer, which yields the tree
            // component. Its font is then set to match the buttons, and when the row is selected,
            // its selection color is overridden.
            Component c = treeTable.getDefaultRenderer(TreeTableModel.class).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            c.setFont(btnAddServer.getFont());

            if (isSelected)
            {
              c.setBackground(getCellSelectionBackColor() == null ? UIManager.getColor("Table.selectionBackground") : getCellSelectionBackColor());

              if (c instanceof JTree)
              {
                TreeCellRenderer tcr = ((JTree)c).getCellRenderer();

                // The tree's own renderer paints the node's selection highlight, so it gets the
                // same color as the cell. Otherwise the label would keep the default highlight.
                if (tcr instanceof DefaultTreeCellRenderer)
                  ((DefaultTreeCellRenderer)tcr).setBackgroundSelectionColor(c.getBackground());
              }
            }

            return c;
          }
        }
      );

      JTree tree = getTree();

      if (tree != null)
      {
        ((DefaultTreeCellRenderer)tree.getCellRenderer()).setOpenIcon(null);
        ((DefaultTreeCellRenderer)tree.getCellRenderer()).setClosedIcon(null);
        ((DefaultTreeCellRenderer)tree.getCellRenderer()).setLeafIcon(null);
        // The LiveData root row is hidden, so servers show as top-level rows with expand handles.
        // The open, closed and leaf icons are removed to leave text only.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setRowHeight(22);
      }
    }

    /**
     * A Boolean column with a null value falls back to the String renderer, so a missing value
     * shows as an empty cell instead of a check box.
     */
    public TableCellRenderer getCellRenderer(int row, int column)
    {
      if (getColumnClass(column) == Boolean.class)
      {
        Object val = getModel().getValueAt(row, column);

        if (val == null)
          return getDefaultRenderer(String.class);
      }
      return super.getCellRenderer(row, column);
    }

    public TreeTableModel getTreeTableModel()
    { return model; }

    public void setSelectionPath(TreeNodeAdapter treeNode)
    {
      // Runs later on the event dispatch thread, after pending model events such as inserts have
      // been handled by the tree.
      SwingUtilities.invokeLater(new SelectTreePath(treeNode.getTreePath(), getTree()));
    }

  } //TreeTable

  class SelectTreePath implements Runnable
  {
    TreePath selected;
    JTree tree;

    SelectTreePath(TreePath selected, JTree tree)
    {
      this.selected = selected;
      this.tree = tree;
    }

    /**
     * The parent path is expanded first, so the selected node is in a visible row.
     */
    public void run()
    {
      tree.expandPath(selected.getParentPath());
      tree.setSelectionPath(selected);
    }
  } //SelectTreePath

  /**
   * Exposes TreeNodeAdapter nodes as a three-column tree table. Column 0 (Name) carries the tree,
   * and columns 1 and 2 show item details as text.
   */
  class TreeTableModelAdapter extends AbstractTreeTableModel
  {
    String[] columns = {"Name", "Canonical Type", "Access Rights"};
    Class[] types = {TreeTableModel.class, String.class, String.class};

    TreeTableModelAdapter(Object root)
    { super(root); }

    public Object getChild(Object parent, int index)
    {
      if (parent instanceof TreeNodeAdapter)
        return ((TreeNodeAdapter)parent).getChildAt(index);
      else
        return null;
    }

    public int getChildCount(Object parent)
    {
      if (parent instanceof TreeNodeAdapter)
        return ((TreeNodeAdapter)parent).getChildCount();
      else
        return 0;
    }

    public Class getColumnClass(int column)
    { return types[column]; }

    public int getColumnCount()
    { return columns.length; }

    public String getColumnName(int column)
    { return columns[column]; }

    /**
     * Column 0 of a server or the root shows its user object. Items show name, short canonical
     * type and access rights. A negative column returns the node itself, which getSelectedNode
     * relies on. Anything else yields null.
     */
    public Object getValueAt(Object node, int column)
    {
      Object result = null;

      if (column < 0)
        result = node; //treemodel node
      else
        if (node instanceof TreeNodeAdapter)
        {
          Object nodeObj = ((TreeNodeAdapter)node).getUserObject();

          if (nodeObj instanceof LiveDataItem)
          {
            LiveDataItem item = (LiveDataItem)nodeObj;

            switch (column)
            {
              case 0:
                result = item.getName();
                break;
              case 1:
                try
                {
                  // If stripping the class name throws, the unstripped type string is kept,
                  // because result was already set when the exception was caught.
                  result = item.getCanonicalType();

                  if (result != null && ((String)result).length() > 0)
                    result = Utility.stripClassName((String)result);
                }
                catch (Throwable x) { x.printStackTrace(); }
                break;
              case 2:
                try
                {
                  boolean readable = item.isReadable();
                  boolean writable = item.isWritable();

                  // Both flags give "R/W". An item that is neither readable nor writable leaves
                  // result null, so its cell is empty.
                  if (readable && writable)
                    result = "R/W";
                  else
                    if (readable)
                      result = "Readable";
                    else
                      if (writable)
                        result = "Writable";
                }
                catch (Throwable x) { x.printStackTrace(); }
                break;
              default:
                result = item;
                break;
            }
          }
          else
            if (column == 0)
              result = nodeObj;
        }

      return result;
    }

    //update node given by modifiedNode
    void refreshNode(Object source, DefaultMutableTreeNode modifiedNode)
    {
      // The node must have a parent, and the event reports it by its index within that parent.
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)modifiedNode.getParent();
      super.fireTreeNodesChanged(source,
                                 parent.getPath(),
                                 new int[] {parent.getIndex(modifiedNode)},
                                 new DefaultMutableTreeNode[] {modifiedNode});
    }

    //add new node to its parent; parent is carried inside the new node object
    void nodeWereInserted(Object source, DefaultMutableTreeNode newNode)
    { this.nodesWereInserted(source, (DefaultMutableTreeNode)newNode.getParent(), new DefaultMutableTreeNode[] {newNode}); }

    /**
     * The inserted nodes must already be children of parent, because their indices are looked up
     * there. A null array fires an event with no indices.
     */
    void nodesWereInserted(Object source, DefaultMutableTreeNode parent, DefaultMutableTreeNode[] insertedNodes)
    {
      int[] insertIndices = new int[insertedNodes != null ? insertedNodes.length : 0];

      for (int i = 0; i < insertIndices.length; i++)
        insertIndices[i] = this.getIndexOfChild(parent, insertedNodes[i]);

      super.fireTreeNodesInserted(source,
                                  parent.getPath(), //from root down to 'inserted' nodes' parent
                                  insertIndices, //inserted node Ids
                                  insertedNodes); //inserted nodes
    }

    /**
     * Each child's index is read just before that child is detached, and the event then reports
     * parent's path with these indices and the now-detached nodes.
     */
    void removeNodesFromParent(Object source, DefaultMutableTreeNode parent, DefaultMutableTreeNode[] children)
    {
      int[] removeIndices = new int[children != null ? children.length : 0];

      for (int i = 0; i < removeIndices.length; i++)
      {
        removeIndices[i] = parent.getIndex(children[i]);
        children[i].removeFromParent();
      }

      super.fireTreeNodesRemoved(source,
                                 parent.getPath(), //from root down to 'removed' nodes' parent
                                 removeIndices, //removed node Ids based on parent index
                                 children); //removed nodes
    }
  } //TreeTableModelAdapter

  /**
   * A tree node whose children are built from its user object on first access. LiveData yields one
   * node per server, LiveDataServer yields one per item of its first group, and any other object
   * yields none. A null children vector means the children have not been loaded yet.
   */
  class TreeNodeAdapter extends DefaultMutableTreeNode
  {
    TreeNodeAdapter(Object o)
    { super(o); }

    private void init()
    {
      if (children == null)
      {
        // The vector is created before any add call. add counts children through the overridden
        // getChildCount, and with the vector still null, that count would run init again.
        children = new Vector();

        if (getUserObject() instanceof LiveData)
        {
          // The wait cursor is set on the enclosing panel, not the node, while servers or items
          // are fetched.
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          LiveDataServer[] servers = ((LiveData)getUserObject()).getServers();

          for (int i = 0; i < servers.length; i++)
            add(new TreeNodeAdapter(servers[i]));

          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        else
          if (getUserObject() instanceof LiveDataServer)
          {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            LiveDataGroup group = ((LiveDataServer)getUserObject()).getGroups().getGroups()[0];
            LiveDataItem[] itemArray = group.getItems().getItems();

            for (int i = 0; i < itemArray.length; i++)
              add(new TreeNodeAdapter(itemArray[i]));

            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }
      }
    }

    /**
     * Either accessor can be the first to touch the node, so both trigger the lazy load.
     */
    public int getChildCount()
    {
      if (children == null)
        init();

      return super.getChildCount();
    }

    public TreeNode getChildAt(int i)
    {
      if (children == null)
        init();

      return super.getChildAt(i);
    }

    /**
     * The path runs from the root down to this node, as needed for expandPath and
     * setSelectionPath.
     */
    public TreePath getTreePath()
    { return new TreePath(getPath()); }

  } //TreeNodeAdapter

  /**
   * Tracks the mouse over a table header and shows the tooltip registered for the column under the
   * pointer.
   */
  class ColumnHeaderToolTips extends MouseMotionAdapter
  {
    // Current column whose tooltip is being displayed.
    // This variable is used to minimize the calls to setToolTipText().
    TableColumn curCol;
    // Maps TableColumn objects to tooltips
    Map tips = new HashMap();

    /**
     * A null tooltip removes the column's entry, so no tooltip shows for it.
     */
    public void setToolTip(TableColumn col, String tooltip)
    {
      if (tooltip == null)
        tips.remove(col);
      else
        tips.put(col, tooltip);
    }

    public void mouseMoved(MouseEvent evt)
    {
      JTableHeader header = (JTableHeader)evt.getSource();
      TreeTable table = (TreeTable)header.getTable();
      TableColumnModel colModel = table.getColumnModel();
      // The X position is mapped to a view column. A position past the last column gives -1, which
      // leaves col null.
      int vColIndex = colModel.getColumnIndexAtX(evt.getX());
      TableColumn col = null;

      if (vColIndex >= 0) {
        col = colModel.getColumn(vColIndex);
      }

      // The tooltip changes only when the pointer enters another column. A null col looks up null,
      // which clears the header tooltip.
      if (col != curCol)
      {
        header.setToolTipText((String)tips.get(col));
        curCol = col;
      }
    }

  } //ColumnHeaderToolTips

} //LiveDataBrowserPanel
