/*
 * Builds an editing panel that shows a live-data configuration as a tree table of servers, their
 * groups and each group's items, and lets the user add, edit and remove entries through dialogs.
 * setObject must be called before any button is used, since it creates the TreeTable that every
 * action reads. Each action changes the LiveData object model and the TreeNodeAdapter tree side by
 * side, then fires the matching event through TreeTableModelAdapter so the view updates. Tree
 * nodes load their children lazily from the object model on first access. When the panel leaves
 * its window hierarchy, every server gets its cleanup call.
 */
package com.lorvetro.livedata;

import com.lorvetro.compatibility.ui.livedata.DlgAddGroup;
import com.lorvetro.compatibility.ui.livedata.DlgAddItems;
import com.lorvetro.compatibility.ui.livedata.DlgAddServer;
import com.lorvetro.compatibility.ui.livedata.DlgEditItem;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.AbstractTreeTableModel;
import com.lorvetro.shopflow.swing.JTreeTable;
import com.lorvetro.shopflow.swing.TreeTableModel;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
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

public class LiveDataConfig extends JPanel
{
	/**
	 * Table columns 3 to 6 (Canonical Type, Access Rights, Default Value, Validity Time), kept
	 * here so the Show Details box can take them out of the view and put them back.
	 */
	TableColumn[] tcDetails = null;

	public LiveDataConfig()
	{
		initForm();

		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnAddServer, btnAddGroup, btnAddItems, btnEdit, btnRemove});

		// Removal from the window hierarchy triggers server cleanup; any failure there is
		// swallowed so closing the panel cannot throw.
		addAncestorListener(new AncestorListener()
		{
			public void ancestorAdded(AncestorEvent e) {}
			public void ancestorMoved(AncestorEvent e) {}
			public void ancestorRemoved(AncestorEvent e)
			{
				try { cleanup(); }
				catch (Throwable x) {}
			}
		});
	}

	public void setObject(Object root)
	{
		// The root object is wrapped twice: once as the top tree node, whose children load on
		// demand, and once as the model the table reads cells from.
		treeTable = new TreeTable(new TreeTableModelAdapter(new TreeNodeAdapter(root)));

		treeTablePane.setViewportView(treeTable);

		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Each selection change re-derives which buttons apply to the selected node.
		treeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() { public void valueChanged(ListSelectionEvent e) { setButtonState(getSelectedNode()); }});

		JTableHeader header = treeTable.getTableHeader();
		ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
		for (int i = 0; i < treeTable.getColumnCount(); i++)
		{
			TableColumn col = treeTable.getColumnModel().getColumn(i);
			tips.setToolTip(col,treeTable.getColumnModel().getColumn(i).getHeaderValue().toString());
		}

		header.addMouseMotionListener(tips);

		// The detail columns are captured while all seven are still in the column model, then
		// removed so the table starts in its short form.
		tcDetails = new TableColumn[] {treeTable.getColumnModel().getColumn(3), treeTable.getColumnModel().getColumn(4), treeTable.getColumnModel().getColumn(5), treeTable.getColumnModel().getColumn(6)};
		doShowDetails(false);
	}

	/**
	 * Tries group1, group2, ... and returns the first name the groups don't already hold; with
	 * group1 and group2 taken it returns group3.
	 */
	private String generateGroupName(LiveDataGroups groups)
	{
		int cnt = 1;
		String prefix = "group";
		while (groups.getGroup(prefix + cnt) != null) cnt++;

		return prefix + cnt;
	}
	
	/**
	 * Column -1 asks for the node itself: TreeTableModelAdapter.getValueAt returns the node
	 * unchanged for any negative column. Returns null when no row is selected.
	 */
	private TreeNodeAdapter getSelectedNode()
	{
		int row = treeTable.getSelectedRow();
		if (row != -1)
		{
			return (TreeNodeAdapter)treeTable.getModel().getValueAt(row,-1);
		}

		return null;
	}

	private void doAddServer()
	{
		TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
		TreeNodeAdapter parent = (TreeNodeAdapter)model.getRoot();
		LiveData root = (LiveData)parent.getUserObject();

		try
		{
			DlgAddServer dlg = new DlgAddServer(this,"RNA://", root.getFTSecurityContext());
			String result = dlg.showDialog() ? dlg.getResult() : null;

			dlg.dispose();

			// A null result means the dialog was cancelled; an existing server with the same name
			// is reported and nothing is added.
			if (result != null)
			{
				if (root.getServer(result) != null)
				{
					JOptionPane.showMessageDialog(this, new StringBuffer("Server '").append(result).append("' already exist.").toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					LiveDataServer server = root.addServer(result);
					TreeNodeAdapter node = new TreeNodeAdapter(server);
					// add goes through the overridden getChildCount, so the parent's existing
					// children are loaded before the new node is appended.
					parent.add(node);

					model.nodeWereInserted(treeTable,node);

					// something changed, expand and select it

					if (!treeTable.getTree().isExpanded(parent.getTreePath())) treeTable.getTree().expandPath(parent.getTreePath());

					treeTable.setSelectionPath(node); 
				}
			}
		}
		catch (Exception x) { EventLog.dispatchException(x,this,"doAddServer(" + root + ")"); }
	}

	private void doAddGroup()
	{
		TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
		// Only reachable with a server selected, since setButtonState enables Add Group only for
		// servers.
		TreeNodeAdapter parent = getSelectedNode();
		LiveDataGroups groups = ((LiveDataServer)parent.getUserObject()).getGroups();

		try
		{
			DlgAddGroup dlg = new DlgAddGroup(this, "Add Group", generateGroupName(groups), 250, true);

			if (dlg.showDialog())
			{
				String name = dlg.getName(); 

				if (groups.getGroup(name) != null)
				{
					JOptionPane.showMessageDialog(this, new StringBuffer("Group '").append(name).append("' already exist.").toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					// The group is created under the chosen name first; the dialog then copies its
					// remaining settings into it.
					LiveDataGroup group = groups.addGroup(name);
					dlg.getResult(group);

					// add, notify and select the new group

					TreeNodeAdapter node = new TreeNodeAdapter(group);
					parent.add(node);

					model.nodeWereInserted(treeTable,node);

					// select the added node

					treeTable.setSelectionPath(node); 
				}
			}

			dlg.dispose();
		}
		catch (Exception x) { EventLog.dispatchException(x,this,"doAddGroup()"); }
	}

	/**
	 * Replaces the whole item list of the selected group with the dialog's result instead of
	 * merging into it.
	 */
	private void doAddItems()
	{
		TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
		TreeNodeAdapter parent = getSelectedNode();
		LiveDataItems items = ((LiveDataGroup)parent.getUserObject()).getItems();

		try
		{
			LiveDataItem[] allItems = items.getItems();
			DlgAddItems dlg = new DlgAddItems(this, (LiveDataServer)items.getParent(LiveDataServer.class), allItems);
			Object[] result = dlg.showDialog() ? dlg.getResult() : null;

			dlg.dispose();
			
			if (result != null)
			{
				// Computed before the children are cleared: a group that had no items, or was
				// open, is expanded again after the rebuild.
				boolean expand = parent.isLeaf() || treeTable.getTree().isExpanded(parent.getTreePath());

				// Every existing item leaves the object model; those the user kept come back from
				// the dialog result.
				for (int i = allItems.length - 1; i >= 0; i--) items.removeItem(allItems[i]);

				// copy children

				TreeNodeAdapter[] children = new TreeNodeAdapter[parent.getChildCount()];
				for (int i = 0; i < children.length; i++) children[i] = (TreeNodeAdapter)parent.getChildAt(i);

				model.removeNodesFromParent(treeTable,parent,children);

				for (int i = 0; i < result.length; i++)
				{
					// Each result row is {name, active, type, default value, validity time}; a
					// validity time that isn't a Number is stored as 0.
					Object[] data = (Object[])result[i];

					LiveDataItem item = items.addItem((String)data[0]);
					item.setActive((Boolean)data[1]);
					item.setType((String)data[2]);
					item.setDefaultValue(data[3]);

					if (data[4] instanceof Number) item.setValidityTime(((Number)data[4]).intValue());
					else item.setValidityTime(0);

					TreeNodeAdapter node = new TreeNodeAdapter(item);
					parent.add(node);

					// notify listeners about insertion

					model.nodeWereInserted(treeTable,node);
				}

				treeTable.setSelectionPath(parent); 

				if (expand) treeTable.getTree().expandPath(parent.getTreePath());
			}
		}
		catch (Exception x) { EventLog.dispatchException(x,this,"doAddItems()"); }
	}

	/**
	 * Opens the group dialog or the item dialog depending on the type behind the selected node;
	 * other node types do nothing.
	 */
	private void doEdit()
	{
		TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
		TreeNodeAdapter node = getSelectedNode();
		Object target = node.getUserObject();

		try
		{
			if (target instanceof LiveDataGroup)
			{
				LiveDataGroup group = (LiveDataGroup)target;
				DlgAddGroup dlg = new DlgAddGroup(this, "Edit Group", group);

				if (dlg.showDialog())
				{
					String name = dlg.getName(); 

					// A name clash only counts when the name actually changed, so saving a group
					// under its own name passes.
					if (!group.getName().equals(name) && group.getParent().getGroup(name) != null)
					{
						JOptionPane.showMessageDialog(this, new StringBuffer("Group '").append(name).append("' already exist.").toString(), "Error", JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						dlg.getResult(group);
						model.refreshNode(treeTable,node);
					}
				}

				dlg.dispose();
			}
			else if (target instanceof LiveDataItem)
			{
				LiveDataItem item = (LiveDataItem)target;
				DlgEditItem dlg = new DlgEditItem(this, item);
				// Unlike the add-items rows, this result is ordered {name, type, active, default
				// value, validity time}.
				Object[] result = dlg.showDialog() ? dlg.getResult() : null;

				dlg.dispose();
				
				if (result != null)
				{
					item.setName((String)result[0]);
					item.setType((String)result[1]);
					item.setActive((Boolean)result[2]);
					item.setDefaultValue(result[3]);

					if (result[4] instanceof Number) item.setValidityTime(((Number)result[4]).intValue());
					else item.setValidityTime(0);

					// Fires a change event for this node only, so the row is repainted with the
					// new values.
					model.refreshNode(treeTable,node);
				}
			}
		}
		catch (Exception x) { EventLog.dispatchException(x,this,"doEdit()"); }
	}

	private void doRemove()
	{
		TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
		TreeNodeAdapter node = getSelectedNode();

		// The parent's object picks the removal call: servers sit under LiveData, groups under a
		// server, items under a group.
		Object parent = ((TreeNodeAdapter)node.getParent()).getUserObject();
		Object target = node.getUserObject();


		// remove the tree node

		model.removeNodesFromParent(treeTable,(DefaultMutableTreeNode)node.getParent(),new DefaultMutableTreeNode[] {node});

		// remove the object model

		try
		{
			if (target instanceof LiveDataServer) ((LiveData)parent).removeServer((LiveDataServer)target);
			else if (target instanceof LiveDataGroup) ((LiveDataServer)parent).getGroups().removeGroup((LiveDataGroup)target);
			else if (target instanceof LiveDataItem) ((LiveDataGroup)parent).getItems().removeItem((LiveDataItem)target);
		}
		catch (Exception x) { EventLog.dispatchException(x,this,"doRemove()"); }
	}

	/**
	 * Hands cleanup to each server of the root LiveData; a null server array is skipped.
	 */
	private void cleanup() throws FTException
	{
		TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
		TreeNodeAdapter parent = (TreeNodeAdapter)model.getRoot();
		LiveData root = (LiveData)parent.getUserObject();

		LiveDataServer[] servers = root.getServers();
		if (servers != null)
		{
			for (int i = 0; i < servers.length; i++) servers[i].cleanup();
		}
	}

	private void doShowDetails(boolean b)
	{
		if (b)
		{
			// addColumn appends at the end, so the four detail columns reappear after the first
			// three in their saved order.
			for (int i = 0; i < tcDetails.length; i++) treeTable.addColumn(tcDetails[i]);
		}
		else
		{
			for (int i = 0; i < tcDetails.length; i++) treeTable.removeColumn(tcDetails[i]);
		}
	}

	/**
	 * Add Server stays enabled always; the other buttons follow the selected node's object: Add
	 * Group for a server, Add Item(s) for a group, Edit for a group or item, Remove for anything
	 * selected.
	 */
	private void setButtonState(Object node)
	{
		Object data = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : null;

		btnAddGroup.setEnabled(data instanceof LiveDataServer);
		btnAddItems.setEnabled(data instanceof LiveDataGroup);
		btnEdit.setEnabled((data instanceof LiveDataGroup) || (data instanceof LiveDataItem));
		btnRemove.setEnabled(data != null);
	}

	JButton btnAddServer = new JButton("Add Server...");
	JButton btnAddGroup = new JButton("Add Group...");
	JButton btnAddItems = new JButton("Add Item(s)...");
	JButton btnEdit = new JButton("Edit ...");
	JButton btnRemove = new JButton("Remove");
	JCheckBox cbDetails = new JCheckBox("Show Details");
	TreeTable treeTable = null;
	
	JScrollPane treeTablePane = new JScrollPane();

	private void initForm()
	{
		// Every button except Add Server starts disabled until a selection enables it.
		btnAddServer.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doAddServer(); }});
		btnAddServer.setToolTipText("Add a server");

		btnAddGroup.setEnabled(false);
		btnAddGroup.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doAddGroup(); }});
		btnAddGroup.setToolTipText("Add a group");

		btnAddItems.setEnabled(false);
		btnAddItems.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doAddItems(); }});
		btnAddItems.setToolTipText("Add items");

		btnEdit.setEnabled(false);
		btnEdit.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doEdit(); }});
		btnEdit.setToolTipText("Edit");

		btnRemove.setEnabled(false);
		btnRemove.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doRemove(); }});
		btnRemove.setToolTipText("Remove");

		// Both checking and unchecking route through doShowDetails with the box's current state.
		cbDetails.addItemListener(new ItemListener() { public void itemStateChanged(ItemEvent e) { doShowDetails(cbDetails.isSelected()); }});

		JPanel pRight = new JPanel();
		pRight.setLayout(new BoxLayout(pRight,BoxLayout.Y_AXIS));
		pRight.add(btnAddServer);
		pRight.add(Box.createRigidArea(new Dimension(0, 8)));
		pRight.add(btnAddGroup);
		pRight.add(Box.createRigidArea(new Dimension(0, 8)));
		pRight.add(btnAddItems);
		pRight.add(Box.createVerticalGlue());
		pRight.add(btnEdit);
		pRight.add(Box.createVerticalGlue());
		pRight.add(btnRemove);
		pRight.add(Box.createVerticalGlue());
		pRight.add(cbDetails);
		pRight.add(Box.createVerticalGlue());


		// The area below the last row uses the tree background so it matches the rows.
		treeTablePane.getViewport().setBackground(UIManager.getColor("Tree.background"));


		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(11,0));
		panel.add(treeTablePane,BorderLayout.CENTER);
		panel.add(pRight,BorderLayout.EAST);
		panel.setBorder(UIConstants.dialogBorder);

		setLayout(new BorderLayout(11,0));
		add(panel,BorderLayout.CENTER);

		setPreferredSize(new Dimension(660,349));
	}

	/**
	 * Shows a per-column tooltip on the table header, keyed by TableColumn so it follows columns
	 * that are moved or hidden.
	 */
	class ColumnHeaderToolTips extends MouseMotionAdapter
	{
		TableColumn curCol;
		Map tips = new HashMap();

		public void setToolTip(TableColumn column,String tooltip)
		{
			if (tooltip == null) tips.remove(column);
			else tips.put(column,tooltip);
		}

		public void mouseMoved(MouseEvent evt)
		{
			JTableHeader header = (JTableHeader)evt.getSource();
			TreeTable table = (TreeTable)header.getTable();
			TableColumnModel colModel = table.getColumnModel();

			TableColumn col = null;
			int vColIndex = colModel.getColumnIndexAtX(evt.getX());
			if (vColIndex >= 0) col = colModel.getColumn(vColIndex);

			// The tooltip text is only reset when the mouse enters another column; past the last
			// column col is null, the lookup gives null and the tooltip is cleared.
			if (col != curCol)
			{
				header.setToolTipText((String)tips.get(col));
				curCol = col;
			}
		}
	}

	class TreeTable extends JTreeTable
	{
		TreeTableModel model;

		TreeTable(TreeTableModel model)
		{
			super(model);
			this.model = model;
			
			setIntercellSpacing(new Dimension(1, 1));
			setShowGrid(true);

			// The tree column's renderer wraps the default tree renderer and, on a selected row,
			// forces the table selection color onto both the tree component and its node renderer
			// so the tree cell matches the rest of the row.
			getColumnModel().getColumn(0).setCellRenderer(new TableCellRenderer() {

				public Component getTableCellRendererComponent(JTable jtable, Object ob, boolean isSelected, boolean hasFocus, int row, int col)
				{
					Component c = treeTable.getDefaultRenderer(TreeTableModel.class).getTableCellRendererComponent(jtable, ob, isSelected, hasFocus, row, col);

					if (isSelected)
					{
						c.setBackground(UIManager.getColor("Table.selectionBackground"));
						if (c instanceof JTree)
						{
							TreeCellRenderer tcr = ((JTree)c).getCellRenderer();
							if (tcr instanceof DefaultTreeCellRenderer)
							{
								((DefaultTreeCellRenderer)tcr).setBackgroundSelectionColor(c.getBackground());
							}
						}
					}

					return c;
				}
			});

			JTree tree = getTree();

			if (tree != null)
			{
				((DefaultTreeCellRenderer)tree.getCellRenderer()).setOpenIcon(null);
				((DefaultTreeCellRenderer)tree.getCellRenderer()).setClosedIcon(null);
				((DefaultTreeCellRenderer)tree.getCellRenderer()).setLeafIcon(null);

				tree.setRootVisible(false);
				tree.setShowsRootHandles(true);
				tree.setRowHeight(22);
			}
		}

		/**
		 * The Active column holds Boolean.TRUE or null; a null cell is drawn with the String
		 * renderer so inactive items and non-item rows show blank instead of an unchecked box.
		 */
		public TableCellRenderer getCellRenderer(int row, int column)
		{
			// check if cell is empty

			if (getColumnClass(column) == Boolean.class)
			{
				Object o = getModel().getValueAt(row,column);
				if (o == null) return getDefaultRenderer(String.class);
			}

			return super.getCellRenderer(row,column);
		}

		public TreeTableModel getTreeTableModel() { return model; }

		/**
		 * Selection is queued with invokeLater so it runs on the event thread after the current
		 * action and its insertion events have finished.
		 */
		public void setSelectionPath(TreeNodeAdapter node) { SwingUtilities.invokeLater(new SelectTreePath(node.getTreePath(),getTree())); }
	}

	class SelectTreePath implements Runnable
	{
		TreePath selected;
		JTree tree;

		SelectTreePath(TreePath selected,JTree tree)
		{
			this.selected = selected;
			this.tree = tree;
		}

		public void run()
		{
			// The parent path is expanded first, because a row inside a collapsed parent cannot be
			// selected.
			tree.expandPath(selected.getParentPath());
			tree.setSelectionPath(selected);
		}
	}

	class TreeTableModelAdapter extends AbstractTreeTableModel
	{
		String[] columns = new String[] {"Name", "Active", "Requested Type", "Canonical Type", "Access Rights", "Default Value", "Validity Time"};
		/**
		 * Column 0 is typed TreeTableModel so the table draws the tree there; the other types
		 * choose the cell renderers.
		 */
		Class[] types = new Class[] {TreeTableModel.class, Boolean.class, String.class, String.class, String.class, String.class, Number.class};

		TreeTableModelAdapter(Object root) { super(root); }

		public Object getChild(Object node, int index)
		{
			if (node instanceof TreeNodeAdapter)
			{
				return ((TreeNodeAdapter)node).getChildAt(index);
			}

			return null;
		}

		public int getChildCount(Object node)
		{
			if (node instanceof TreeNodeAdapter)
			{
				return ((TreeNodeAdapter)node).getChildCount();
			}

			return 0;
		}

		public Class getColumnClass(int column) { return types[column]; }

		public int getColumnCount() { return columns.length; }

		public String getColumnName(int column) { return columns[column]; }

		public Object getValueAt(Object node, int col)
		{
			Object data = null;

			if (col < 0) data = node;
			else
			{
				if (node instanceof TreeNodeAdapter)
				{
					Object o = ((TreeNodeAdapter)node).getUserObject();

					// Only items fill all seven columns; for the root, servers and groups only
					// column 0 has a value, their user object.
					if (o instanceof LiveDataItem)
					{
						LiveDataItem item = (LiveDataItem)o;

						switch (col)
						{
							case 0: data = item.getName();
								break;
							case 1: data = item.isActive() ? Boolean.TRUE : null;
								break;
							case 2:
								// A type of "NATIVE" or an empty string shows as NATIVE; any other
								// type is shortened by Utility.stripClassName.
								if (!"NATIVE".equals(item.getType()) && item.getType().length() != 0) data = Utility.stripClassName(item.getType());
								else data = "NATIVE";
								break;
							case 3:
								// A failure while reading the canonical type is printed and leaves
								// the cell empty instead of breaking the paint.
								try
								{
									data = item.getCanonicalType();
									if (data != null && ((String)data).length() > 0) data = Utility.stripClassName((String)data);
								}
								catch (Throwable x) { x.printStackTrace(); }
								break;
							case 4:
								try
								{
									boolean r = item.isReadable();
									boolean w = item.isWritable();

									// Readable and writable gives R/W, one of them gives its own
									// word, neither gives an empty cell.
									data = r && w ? "R/W" :
										(r ? "Readable" : (w ? "Writable" : null)); 
								}
								catch (Throwable x) { x.printStackTrace(); }
								break;
							case 5:
								data = item.getDefaultValue();
								if (data != null) data = data.toString();
								break;
							case 6:
								data = new Integer(item.getValidityTime());
								break;
							default:
								data = item;
						}
					}
					else if (col == 0) data = o;
				}
			}

			return data;
		}

		/**
		 * The node must already have a parent, whose path and child index locate it for the change
		 * event.
		 */
		void refreshNode(Object source,DefaultMutableTreeNode node)
		{
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
 
			super.fireTreeNodesChanged(source,parent.getPath(),new int[] {parent.getIndex(node)},new DefaultMutableTreeNode[] {node});
		}

		/**
		 * The argument is the newly inserted node, not its parent; it is reported under its own
		 * parent.
		 */
		void nodeWereInserted(Object source,DefaultMutableTreeNode parent)
		{
			nodesWereInserted(source,(DefaultMutableTreeNode)parent.getParent(),new DefaultMutableTreeNode[] {parent});
		}

		void nodesWereInserted(Object source,DefaultMutableTreeNode parent, DefaultMutableTreeNode[] children)
		{
			int[] indices = new int[children != null ? children.length : 0];
			// Indices are looked up after insertion, so callers must add the nodes before
			// notifying.
			for (int i = 0; i < indices.length; i++) indices[i] = getIndexOfChild(parent,children[i]);

			super.fireTreeNodesInserted(source,parent.getPath(),indices,children);
		}

		void removeNodesFromParent(Object source,DefaultMutableTreeNode parent, DefaultMutableTreeNode[] children)
		{
			int[] indices = new int[children != null ? children.length : 0];
			for (int i = 0; i < indices.length; i++)
			{
				// Each index is taken just before that child is detached, and the removal event is
				// fired after all are gone.
				indices[i] = parent.getIndex(children[i]);
				children[i].removeFromParent();
			}

			super.fireTreeNodesRemoved(source,parent.getPath(),indices,children);
		}
	}

	/**
	 * Children stay null until first asked for; init then builds them from the object model, one
	 * level at a time.
	 */
	class TreeNodeAdapter extends DefaultMutableTreeNode
	{
		TreeNodeAdapter(Object object)
		{
			super(object);
		}

		private void init()
		{
			// An empty Vector is set before loading so the add calls below, which go through
			// getChildCount, don't re-enter init.
			if (children == null)
			{
				children = new Vector();

				// The wait cursor covers each load, since fetching servers, groups or items comes
				// from the object model behind the node.
				if (getUserObject() instanceof LiveData)
				{
					// build list of servers

					LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					LiveDataServer[] servers = ((LiveData)getUserObject()).getServers();

					for (int i = 0; i < servers.length; i++)
					{
						add(new TreeNodeAdapter(servers[i]));
					}

					LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				else if (getUserObject() instanceof LiveDataServer)
				{
					LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// build list of groups

					LiveDataGroup[] groups = ((LiveDataServer)getUserObject()).getGroups().getGroups();

					for (int i = 0; i < groups.length; i++)
					{
						add(new TreeNodeAdapter(groups[i]));
					}

					LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				else if (getUserObject() instanceof LiveDataGroup)
				{
					LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					LiveDataItem[] items = ((LiveDataGroup)getUserObject()).getItems().getItems();
					for (int i = 0; i < items.length; i++) add(new TreeNodeAdapter(items[i]));

					LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}

		/**
		 * Both accessors trigger the lazy load, so any count or child lookup sees the model's
		 * current children.
		 */
		public int getChildCount() { if (children == null) init(); return super.getChildCount(); }
		public TreeNode getChildAt(int childIndex) { if (children == null) init(); return super.getChildAt(childIndex); }
		/**
		 * The path runs from the tree's root down to this node and is what the expand and select
		 * calls take.
		 */
		public TreePath getTreePath() { return new TreePath(getPath()); }
	}

}
