/*
 * Builds a Swing panel where a user picks, per DKeyed object, whether it is overwritten (Yes),
 * asked about (Prompt, stored as null) or kept (No), with every choice held in the shared settings
 * object. setData groups the targets through ObjectMap by type, with AT rows split again by
 * definition key, wraps the groups in TreeTableNodeAdapter nodes and installs a
 * TreeTableModelAdapter. OptionsTreeTable sends column 1 cells to a renderer and editor built on
 * OverwriteOptionsPanel, which shows radio buttons on object rows and group buttons on group rows.
 * Bulk actions write settings directly and then fire change events down the tree, because cells
 * read settings live rather than caching values.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.compatibility.buildtime.ClassUtility;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

class DSXOverwriteOptionsPanel extends JPanel
  {
		 /**
		  * Maps an ATDefinition key to its name. Filled by setData and read through
		  * getATDefinitionName when AT row groups are labelled. Entries are never removed, so
		  * calling setData again adds to the names already held.
		  */
		 Hashtable<Long,String> mapName = new Hashtable();
			DKeyed[] targets;
			DSXOverwriteOptions settings = new DSXOverwriteOptions();

			/**
			 * this() runs first so that treeTable exists before setData installs its model.
			 */
			DSXOverwriteOptionsPanel (DKeyed[] targets)
		    {
		    	this();
		    	setData(targets);
		   	}

			private DSXOverwriteOptionsPanel ()
		    {
		    	initForm();
		    	UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnYesAll, btnNoAll, btnExpandAll, btnCollapseAll });
		   	}

			/**
			 * Definition names must be recorded before the nodes are built, because each node
			 * constructor sorts its children by their column 0 text, and for AT row groups that
			 * text comes from Collection.toString via mapName. A null array yields an empty
			 * ObjectMap, so the root has no children.
			 */
			public void setData(DKeyed[] targets)
			{
				this.targets = targets;
				if (targets != null)
					for (int i=0; i<targets.length; i++)
					{
						if (targets[i] instanceof DATDefinition)
							mapName.put(new Long(targets[i].getKey()), targets[i].getName());
					}
				
				ObjectMap map = new ObjectMap(targets);
		    	treeTable.setTreeTableModel(new TreeTableModelAdapter(new TreeTableNodeAdapter(map.getAll())));
		   	}

		    /**
		     * Sets every target, not just the visible rows, then repaints from the root. Nodes
		     * never store the value, so firing change events is enough to show it.
		     */
		    private void doAll (Boolean value)
		    {
				if (targets != null)
					for (int i=0; i<targets.length; i++)
					{
						settings.setValue(targets[i], value);
					}
					
		    	refreshChildren((TreeTableNodeAdapter)treeTable.getTreeTableModel().getRoot());
		    }

		    /**
		     * Walks the subtree of a group row. A Collection node sets every DKeyed in its list;
		     * an "AT Rows" node holds an Object[], so the recursion into its Collection children
		     * does the setting. A null value means Prompt.
		     */
		    private void doAll (TreeTableNodeAdapter node, Boolean value)
		    {
		    	// A node whose user object is itself a tree node is unwrapped once, so the check
		    	// below sees that node's payload.
		    	Object target = node.getUserObject();
				if (target instanceof AbstractMutableTreeTableNode)
					target = ((AbstractMutableTreeTableNode)target).getUserObject();

		    	if (target instanceof Collection)
		    		for (Iterator e = ((Collection)target).values.iterator(); e.hasNext();)
		    		{
		    			Object o = e.next();
		    			if (o instanceof DKeyed)
		    				settings.setValue((DKeyed)o, value);
		    		}
		    	
		    	for (Enumeration e = node.children(); e.hasMoreElements();)
		    	{
		    		Object o = e.nextElement();
		    		if (o instanceof TreeTableNodeAdapter)
		    			doAll((TreeTableNodeAdapter)o, value);
		    	}
		    	
		    	// Runs at every level of the recursion, so deeper rows receive more than one
		    	// change event.
		    	refreshChildren(node);
		    }

		    private String getATDefinitionName(long key)
		    {
		    	return mapName.get(new Long(key));
		    }
			
		    /**
		     * Fires a change for every descendant depth-first, but not for parent itself. Group
		     * rows show buttons rather than a value, so they need no repaint.
		     */
		    private void refreshChildren (MutableTreeTableNode parent)
		    {
		    	TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();

		    	for (Enumeration<? extends MutableTreeTableNode> e = parent.children(); e.hasMoreElements();)
		    	{
		    		MutableTreeTableNode node = e.nextElement();
		    		model.fireNodeChanged(node);
		    		refreshChildren(node);
		    	}
		    }

			OptionsTreeTable treeTable = new OptionsTreeTable();
			JButton btnYesAll = new JButton();
			JButton btnNoAll = new JButton();
			JButton btnExpandAll = new JButton();
			JButton btnCollapseAll = new JButton();

		    private void initForm ()
		    {
		    	treeTable.setRowHeight(22);
		    	// With all three icons null, rows show only the expand handles and text.
		    	treeTable.setOpenIcon(null);
		    	treeTable.setClosedIcon(null);
		    	treeTable.setLeafIcon(null);
		    	
		    	btnYesAll.setText("Yes to All");
		    	btnYesAll.addActionListener
		    		(
		    			new ActionListener()
		    			{
		    				@Override public void actionPerformed (ActionEvent e)
		    				{
		    					doAll(Boolean.TRUE);
		    				}
		    			}
		    		);
		     	btnNoAll.setText("No to All");
		    	btnNoAll.addActionListener
		    		(
		    			new ActionListener()
		    			{
		    				@Override public void actionPerformed (ActionEvent e)
		    				{
		    					doAll(Boolean.FALSE);
		    				}
		    			}
		    		);

		     	btnExpandAll.setText("Expand All");
		    	btnExpandAll.addActionListener
		    		(
		    			new ActionListener()
		    			{
		    				@Override public void actionPerformed (ActionEvent e)
		    				{
		    					treeTable.expandAll();
		    				}
		    			}
		    		);
		     	btnCollapseAll.setText("Collapse All");
		    	btnCollapseAll.addActionListener
		    		(
		    			new ActionListener()
		    			{
		    				@Override public void actionPerformed (ActionEvent e)
		    				{
		    					treeTable.collapseAll();
		    				}
		    			}
		    		);

				JPanel pRight = new JPanel();
				pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
				pRight.add(btnYesAll);
				pRight.add(Box.createRigidArea(new Dimension(0, 11)));
				pRight.add(btnNoAll);
				// The glue keeps Yes/No at the top of the column and pushes Expand/Collapse to the
				// bottom.
				pRight.add(Box.createVerticalGlue());
				pRight.add(btnExpandAll);
				pRight.add(Box.createRigidArea(new Dimension(0, 11)));
				pRight.add(btnCollapseAll);

		    	// The 11-pixel horizontal gap separates the table from the button column.
		    	setLayout(new BorderLayout(11, 0));
		    	add(new JScrollPane(treeTable), BorderLayout.CENTER);
		    	add(pRight, BorderLayout.EAST);
			}

// inner class; shadows java.util.Collection within this panel
		class Collection
		{
			/**
			 * A group of objects sharing one type, with the type code kept for the fallback label.
			 * As the user object of a node, its list supplies that node's children and its
			 * toString the row name.
			 */
			short type;
			List values;

			Collection (short type, List values)
			{
				this.type = type;
				this.values = values;
			}
			
			/**
			 * Labels the group from its first element. For example, three AT rows whose definition
			 * key maps to "Orders" give "Orders (3)", an unmapped key gives "AT Row (3)", and an
			 * empty list of type 64 gives "64 (0)". getAll never builds an empty group, since put
			 * adds the object right after creating its container.
			 */
			public String toString()
			{
				// if the collection has the name of the ATDefinition then use that
				if (!values.isEmpty())
				{
					Object o = values.get(0);
					if (o instanceof DATRow)
					{
						String name = getATDefinitionName(((DATRow)o).getAtDefinitionKey());
						return ((name != null) ? name : "AT Row") + " (" + values.size() + ")";
					}
					else if (o instanceof DKeyed)
					{
						Class t = ImportUtility.getType((DKeyed)o);
						return ClassUtility.getCollectionString(t) + " (" + values.size() + ")";
					}
				}
				return type + " (" + values.size() + ")";
			}
		}

		class ObjectMap
		{
			/**
			 * Maps a type code either to a Vector of objects or, for AT rows, to a Hashtable from
			 * definition key to a Vector of rows. The kind of container is fixed by the first
			 * object stored under a code.
			 */
			Hashtable<Short,Object> mapAll = new Hashtable();

			ObjectMap (DKeyed[] objs)
			{
				if (objs != null)
					for (int i=0; i<objs.length; i++)
						put(objs[i]);
			}
			
			
			/**
			 * Every DATRow returns 64 so that all AT rows land under one code. Tasks use their own
			 * task type, and any other object takes its code from ObjectReferenceMappings.
			 */
			short getType (Object target)
			{
				// all AT Rows share one type; put() groups them by their ATDefinition
				if (target instanceof DATRow)
					return 64;
				
				if (target instanceof DTask)
					return ((DTask)target).getTaskType();
				
				
				return ObjectReferenceMappings.objectToObjectType(target);
			}

			/**
			 * A plain list becomes one Collection. A Hashtable becomes an Object[] of Collections,
			 * one per definition, which turns into an "AT Rows (n)" node where n counts
			 * definitions, not rows. Rows spread over two definitions give "AT Rows (2)".
			 * Hashtable enumeration order is unspecified; the nodes sort their children
			 * afterwards.
			 */
			Object[] getAll ()
			{
		    	List result = new Vector();
		    	for (Enumeration<Short> e = mapAll.keys(); e.hasMoreElements();)
		    	{
		    		Short type = e.nextElement();
		    		Object values = mapAll.get(type);
		    		if (values instanceof List)
		    			result.add(new Collection(type.shortValue(), (List)values));
		    		else if (values instanceof Hashtable)
		    		{
		    			Hashtable byDefinition = (Hashtable)values;
		    			List list = new Vector();
		    			for (Enumeration keys = byDefinition.keys(); keys.hasMoreElements();)
		    			{
		    				Long key = (Long)keys.nextElement();
		    				List objects = (List)byDefinition.get(key);
			    			list.add(new Collection(type.shortValue(), objects));
		    			}
			    		result.add(list.toArray());
		    		}
		    	}
		    	return result.toArray();
			}
			
			
			/**
			 * Null objects are skipped. An object is appended only when the stored container fits
			 * it: a list takes anything, a Hashtable takes only DATRow. So a non-row with code 64
			 * is not added once a Hashtable holds that code, while rows go into a plain list if a
			 * non-row created the entry first.
			 */
			void put (DKeyed obj)
			{
				if (obj == null)
					return;
				
				Short type = new Short(getType(obj));
				Object values = mapAll.get(type);
				if (values == null)
				{
					if (obj instanceof DATRow)
						values = new Hashtable();
					else
						values = new Vector();
					mapAll.put(type, values);
				}
				if (values instanceof List)
					((List)values).add(obj);
				else if (values instanceof Hashtable && obj instanceof DATRow)
				{
					Long key = new Long(((DATRow)obj).getAtDefinitionKey());
					List l = (List)((Hashtable)values).get(key);
					if (l == null)
					{
						l = new Vector();
						((Hashtable)values).put(key, l);
					}
					l.add(obj);
				}
			}
		}

		class TreeTableNodeAdapter
			extends		AbstractMutableTreeTableNode
		{
			/**
			 * Orders sibling rows by their column 0 text, ignoring case. A node whose
			 * getValueAt(0) returns null sorts as "".
			 */
			Comparator comparator = new Comparator()
					{
						private String toString (Object o)
						{
							if (o instanceof TreeTableNodeAdapter)
								o = (String)((TreeTableNodeAdapter)o).getValueAt(0);
							return (o != null) ? String.valueOf(o) : "";
						}

						public int compare (Object o1, Object o2)
						{
							return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
						}
					};

			/**
			 * Builds the whole subtree eagerly. An Object[] (the root, or an AT Rows group) and a
			 * Collection get one child per element, and any other user object becomes a leaf.
			 * Sorting runs once, after all children are added, on the list inherited from the base
			 * class.
			 */
			TreeTableNodeAdapter (Object userObject)
			{
				super(userObject);
				if (userObject instanceof Object[])
				{
		  			Object[] items = (Object[])userObject;
		  			for (int i=0; i<items.length; i++)
		  				add(new TreeTableNodeAdapter(items[i]));
		  			Collections.sort(children, comparator);
		  		}
		  		else if (userObject instanceof Collection)
		  		{
		  			List list = ((Collection)userObject).values;
		  			for (Iterator e = list.iterator(); e.hasNext();)
		  				add(new TreeTableNodeAdapter(e.next()));
		  			Collections.sort(children, comparator);
		  		}
			}
			
			/**
			 * Every row, group rows included, is editable in column 1. That is what lets group
			 * rows get the editor with its group buttons.
			 */
			public boolean isEditable (int column)
			{
				if (column == 1)
					return true;
				return false;
			}

			public int getColumnCount ()
			{
				return 2;
			}
			
			public Object getValueAt (int column)
			{
				Object o = getUserObject();
				switch (column)
				{
				// Leaves take their display name from ImportUtility, and a user object of any
				// other type falls through to null.
				case 0:
					if (o instanceof DKeyed)
						return ImportUtility.getDisplayName((DKeyed)o);
					else if (o instanceof Collection)
						return o.toString();
					else if (o instanceof Object[])
						return new StringBuilder("AT Rows (").append(((Object[])o).length).append(")").toString();
					break;
				// Leaves return their stored choice (TRUE, FALSE or null for Prompt). Every other
				// row returns the node itself, which tells the renderer and editor to show the
				// group buttons and tells the editor which node they act on.
				case 1:
					if (o instanceof DKeyed) 
						return settings.getValue((DKeyed)o);
					else
						return this;
				default:
					break;
				}
				return null;
			}
			
			/**
			 * Only leaves store a value. Writes to group rows, and values that are neither Boolean
			 * nor null, are ignored.
			 */
			public void setValueAt (Object aValue, int column)
			{
				Object o = getUserObject();
				if (o instanceof DKeyed && column == 1)
				{
					if (aValue instanceof Boolean) 
						settings.setValue((DKeyed)o, (Boolean)aValue);
					else if (aValue == null)
						settings.setValue((DKeyed)o, null);
				}
			}
		}
		
// TreeTableModelAdapter - DefaultTreeTableModel
		class TreeTableModelAdapter
			extends		DefaultTreeTableModel
		{
		 	/**
		 	 * Two column headers, matching the two columns each node reports.
		 	 */
		 	String[] columns = {
		 			  "Name"
		 			, "Overwrite"
		 			};

			TreeTableModelAdapter (TreeTableNode root)
			{
				super(root);
			}
			
			/**
			 * Reports a change to node by the path from the root down to it, so the table repaints
			 * that row.
			 */
			public void fireNodeChanged (TreeTableNode node) 
			{
				modelSupport.firePathChanged(new TreePath(getPathToRoot(node)));
			}

			public int getColumnCount ()
			{
				return columns.length;
			}

			public String getColumnName (int column)
			{
				return columns[column];
			}
		}

// JTreeTable Overwrite Options Radial Button Renderer
		class OverwriteOptionsRenderer
			extends		OverwriteOptionsPanel
			implements	TableCellRenderer
		{
			/**
			 * For group rows the last card (the buttons) is shown, and the buttons appear only
			 * while the row is selected. For leaves the first card shows the radio buttons set to
			 * the stored choice. A node value is neither Boolean nor null, so the radio state is
			 * left as it was.
			 */
			public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				CardLayout cl = (CardLayout)getLayout();
				if (value instanceof TreeTableNodeAdapter)
				{
					cl.last(this);
					showButtons(isSelected);
				}
				else
					cl.first(this);
					
				if (value instanceof Boolean)
					setValue((Boolean)value);
				else if (value == null)
					setValue((Boolean)null);
				
				return this;
			}
		}

// JTreeTable Overwrite Options Radial Button Editor
		class OverwriteOptionsEditor
			extends		DefaultCellEditor
			implements	ItemListener
		{
			/**
			 * A DefaultCellEditor needs a delegate component, so the constructor passes it a
			 * JCheckBox, while the panel shown and read is options. Selecting any radio button
			 * stops editing at once, which commits getCellEditorValue through setValueAt.
			 */
			OverwriteOptionsPanel options;
			
			public OverwriteOptionsEditor ()
			{
				super(new JCheckBox());
				options = new OverwriteOptionsPanel();
				JRadioButton[] radioButtons = { options.rbYes, options.rbPrompt, options.rbNo };
				for (int i=0; i<radioButtons.length; i++)
					radioButtons[i].addItemListener(this);
			}
			
			@Override
			public Object getCellEditorValue ()
			{
				return options.getValue();
			}

			@Override
			public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column)
			{
				// For group rows the node is remembered so the Yes/Prompt/No buttons can apply
				// doAll to its subtree. Leaves clear it and show the radio card.
				CardLayout cl = (CardLayout)options.getLayout();
				if (value instanceof TreeTableNodeAdapter)
				{
					cl.last(options);
					options.showButtons(true);
					options.setSelected((TreeTableNodeAdapter)value);
				}
				else
				{
					cl.first(options);
					options.setSelected(null);
				}

				if (value instanceof Boolean)
					options.setValue((Boolean)value);
				else if (value == null)
					options.setValue((Boolean)null);

				return options;
			}

			public void itemStateChanged (ItemEvent e)
			{
				if (e.getItem() instanceof JRadioButton)
				{
					JRadioButton rb = (JRadioButton)e.getItem();
					if (rb.isSelected())
						super.fireEditingStopped();
				}
			}
		}

// JTreeTable Overwrite Options Radial Button Panel
		class OverwriteOptionsPanel
			extends		JPanel
		{
	    	/**
	    	 * Set only by the editor. The renderer's panel keeps it null, which is harmless
	    	 * because a rendered cell is never clicked.
	    	 */
	    	TreeTableNodeAdapter selected;

	    	OverwriteOptionsPanel ()
			{
				initForm();
			}
			
	    	/**
	    	 * Maps the radio group back to a value: Yes is TRUE, No is FALSE, and Prompt (or
	    	 * nothing selected) is null.
	    	 */
	    	Boolean getValue ()
	    	{
	    		if (rbYes.isSelected())
	    			return Boolean.TRUE;
	    		if (rbNo.isSelected())
	    			return Boolean.FALSE;
	    		return null;
			}
			
			void setSelected (TreeTableNodeAdapter selected)
			{
				this.selected = selected;
			}
			
			
	    	/**
	    	 * null selects Prompt, keeping the three-way mapping symmetric with getValue.
	    	 */
	    	void setValue (Boolean value)
	    	{
	    		if (Boolean.TRUE.equals(value))
	    			rbYes.setSelected(true);
	    		else if (Boolean.FALSE.equals(value))
	    			rbNo.setSelected(true);
	    		else if (value == null)
	    			rbPrompt.setSelected(true);
			}
			
	    	/**
	    	 * Visibility is changed only when it differs from the requested state.
	    	 */
	    	void showButtons (boolean value)
	    	{
	    		JButton[] buttons = { btnYes, btnPrompt, btnNo };
	    		for (int i=0; i<buttons.length; i++)
	    		{
	    			if (buttons[i].isVisible() != value)
	    				buttons[i].setVisible(value);
	    		}
	    	}
			
			JRadioButton rbYes = new JRadioButton("Yes");
			JRadioButton rbPrompt = new JRadioButton("Prompt");
			JRadioButton rbNo = new JRadioButton("No");
			
			JButton btnYes = new JButton("Yes");
			JButton btnPrompt = new JButton("Prompt");
			JButton btnNo = new JButton("No");
			
			private void initForm ()
			{
				JRadioButton[] radioButtons = { rbYes, rbPrompt, rbNo };
				ButtonGroup buttonGroup = new ButtonGroup();
				for (int i=0; i<radioButtons.length; i++)
				{
					// A null background lets each component take its parent's colour, so the
					// cell's selection colour shows through.
					radioButtons[i].setBackground(null);
					radioButtons[i].setFocusPainted(false);
					buttonGroup.add(radioButtons[i]);
				}
				
				JPanel pRadioButtons = new JPanel();
				pRadioButtons.setLayout(new BoxLayout(pRadioButtons, BoxLayout.X_AXIS));
				pRadioButtons.add(Box.createRigidArea(new Dimension(8, 0)));
				pRadioButtons.add(rbYes);
				pRadioButtons.add(Box.createHorizontalGlue());
				pRadioButtons.add(rbPrompt);
				pRadioButtons.add(Box.createHorizontalGlue());
				pRadioButtons.add(rbNo);
				pRadioButtons.add(Box.createRigidArea(new Dimension(8, 0)));
				pRadioButtons.setBackground(null);


				btnYes.setVisible(false);
				btnYes.addActionListener
					(
						new ActionListener()
						{
							@Override public void actionPerformed (ActionEvent e)
							{
								// Applies the choice to every object under the selected group row
								// and repaints its descendants.
								doAll(selected, Boolean.TRUE);
							}
						}
					);

				btnPrompt.setVisible(false);
				btnPrompt.addActionListener
					(
						new ActionListener()
						{
							@Override public void actionPerformed (ActionEvent e)
							{
								doAll(selected, null);
							}
						}
					);

				btnNo.setVisible(false);
				btnNo.addActionListener
					(
						new ActionListener()
						{
							@Override public void actionPerformed (ActionEvent e)
							{
								doAll(selected, Boolean.FALSE);
							}
						}
					);

				JPanel pButtons = new JPanel();
				pButtons.setLayout(new BoxLayout(pButtons, BoxLayout.X_AXIS));
				pButtons.add(Box.createRigidArea(new Dimension(8, 0)));
				pButtons.add(btnYes);
				pButtons.add(Box.createHorizontalGlue());
				pButtons.add(btnPrompt);
				pButtons.add(Box.createHorizontalGlue());
				pButtons.add(btnNo);
				pButtons.add(Box.createRigidArea(new Dimension(8, 0)));
				pButtons.setBackground(null);

				// card "1": radio buttons for single objects, card "2": buttons applying to a whole group
				setLayout(new CardLayout());
				add(pRadioButtons, "1");
				add(pButtons, "2");

				setBackground(null);
			}
		}

		class OptionsTreeTable
			extends		JXTreeTable
		{
			/**
			 * One editor and one renderer instance serve every column 1 cell, each reconfigured
			 * per call.
			 */
			TableCellEditor editor;
			TableCellRenderer renderer;
			
			OptionsTreeTable ()
			{
				editor = new OverwriteOptionsEditor();
				renderer = new OverwriteOptionsRenderer();
			}

			@Override public TableCellRenderer getCellRenderer (int row, int column)
			{
				// Because every node reports column 1 as editable, every row in that column uses
				// the custom renderer. The other column falls back to the default.
				if (column == 1 && getModel().isCellEditable(row, column))
					return renderer;
				return super.getCellRenderer(row, column);
			}

		    public TableCellEditor getCellEditor(int row, int column) 
		    {
				if (column == 1 && getModel().isCellEditable(row, column))
					return editor;
		        return super.getCellEditor(row, column);
		    }
		}
	}
