/*
 * Shows a form's component hierarchy as a JTree, with a toolbar of up and down buttons that
 * reorder the selected component within its parent. setRoot builds a ContainerTreeModel over a
 * CContainer and expands every row. setSelectedItem selects the component's tree path and records
 * it as the selection that drives button enablement. A move calls moveUp or moveDown on the
 * component, tells the model about both affected components, repaints and reselects. The model
 * reads children directly from each CContainer and turns container add and remove events and
 * rename calls into tree model events.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.formdesigner.action.CfcEditorActionManager;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class TreePanel extends JPanel implements ActionListener
{

	/**
	 * Copies the shared preferred size, so resizing these buttons never changes the value held by
	 * CommonUI.
	 */
	private Dimension buttonSize = new Dimension(CommonUI.buttconPrefSize);
	private Insets buttonInsets = new Insets(0, 0, 0, 0);

	private JTree tree;
	private JScrollPane scrollPane;
	private JButton upBtn;
	private JButton downBtn;
	private CfcEditorActionManager manager;

	/**
	 * Set only by setSelectedItem; while it is null, both move buttons are disabled and the move
	 * handlers return at once.
	 */
	private CComponent selected;

	/**
	 * Null until setRoot receives a CContainer, so setSelectedItem with a component must not be
	 * called before that.
	 */
	private ContainerTreeModel treeModel;

	public TreePanel(CfcEditorActionManager manager)
	{
			super();
			this.manager = manager;
			tree = new JTree();
			tree.setFocusable(false);
			scrollPane = new JScrollPane(tree);
			selected = null;
			ToolTipManager.sharedInstance().registerComponent(tree);
			setLayout(new BorderLayout());
			add(createControlPanel(), BorderLayout.NORTH);
			add(scrollPane, BorderLayout.CENTER);
	}

	private JToolBar createControlPanel() {
		upBtn = new JButton();
		// configureButton reads the action's NAME, so the manager must return a non-null action
		// for both of these names.
		configureButton(upBtn, manager.getAction("Move Component Up"));
		downBtn = new JButton();
		configureButton(downBtn, manager.getAction("Move Component Down"));

		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.add(upBtn);
		toolbar.add(downBtn);
		// Nothing is selected yet, so both buttons start out disabled.
		setButtonState();
		return toolbar;
	}

	private void configureButton(JButton button, Action action) {
		// setAction copies the action's text onto the button, so the text is cleared afterwards to
		// leave an icon-only button that still carries the action name as its component name.
		button.setAction(action);
		button.setName((String)action.getValue(Action.NAME));
		button.setText("");
		button.setAlignmentY(Component.CENTER_ALIGNMENT);
		button.setMargin(buttonInsets);
		button.setSize(buttonSize);
		// A click runs both the manager's Action installed above and this panel's actionPerformed,
		// which performs the move on the selected component.
		button.addActionListener(this);
		button.setPreferredSize(buttonSize);
		button.setMinimumSize(buttonSize);
		button.setMaximumSize(buttonSize);
		//mouse listener for manager
		button.addMouseListener(manager);
	}

	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (!(obj instanceof JButton)) {
			return;
		}
		if (obj == upBtn) {
			handleUpAction();
		} else if (obj == downBtn) {
			handleDownAction();
		}
	}

	private void handleUpAction() {
		if (selected == null) {
			return;
		}
		// A non-null result is treated as the other component affected by the move and passed to
		// the model alongside the selected one; null means nothing moved and nothing is refreshed.
		CComponent moved = selected.moveUp();
		if (moved != null) {
			CContainer parent = selected.getParent();
			treeModel.componentMoved(parent, selected, moved);
			tree.repaint();
			// Reselecting rebuilds the path at the new position and re-evaluates canMoveUp and
			// canMoveDown, for example disabling Up once the component reaches the first slot.
			setSelectedItem(selected);
		}
	}

	private void handleDownAction() {
		if (selected == null) {
			return;
		}
		CComponent moved = selected.moveDown();
		if (moved != null) {
			CContainer parent = selected.getParent();
			treeModel.componentMoved(parent, selected, moved);
			tree.repaint();
			setSelectedItem(selected);
		}
	}

	private void setButtonState() {
		if (selected == null) {
			upBtn.setEnabled(false);
			downBtn.setEnabled(false);
		} else {
			upBtn.setEnabled(selected.canMoveUp());
			downBtn.setEnabled(selected.canMoveDown());
		}
	}

	/**
	 * A root that is not a CContainer is ignored, and the previous model stays in place.
	 */
	public void setRoot(Object root)
	{
		if (root instanceof CContainer)
		{
			CContainer container = (CContainer)root;
			treeModel = new ContainerTreeModel(container);
			tree.setModel(treeModel);
			tree.setCellRenderer(new BeanCellRenderer());
			// getRowCount is re-read on every pass, so rows revealed by expansion are expanded
			// too. For example, a root with two child containers starts with 1 row, has 3 after
			// row 0 expands, and the loop then goes on to expand rows 1 and 2.
			for (int row = 0; row < tree.getRowCount(); row++)
			{
				tree.expandRow(row);
			}
		}
	}

	public void setSelectedItem(Object item)
	{
		if (item instanceof CComponent)
		{
			Object[] path = treeModel.getPathToRoot((CComponent)item);
			tree.setSelectionPath(new TreePath(path));
			selected = (CComponent)item;
		} else
		{
			// A null or non-component item clears the recorded selection and disables the buttons,
			// but leaves the tree's visible selection as it was.
			selected = null;
		}
		setButtonState();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(200, 200);
	}

	public JTree getTree()
	{
		return tree;
	}

	public ContainerTreeModel getModel()
	{
		return treeModel;
	}

	/**
	 * Labels each component with its simple class name and its name in brackets, for example
	 * "CButton  [ok]", or "CButton  []" when the name is null.
	 */
	public class BeanCellRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * Icons are cached per class; a class with no icon is never stored, so it is looked up
		 * again on every render and keeps the default renderer icon.
		 */
		Hashtable icons = new Hashtable();

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel,
				expanded, leaf, row, hasFocus);
			if (value instanceof CComponent)
			{
				Class cls = value.getClass();
				Icon icon = (Icon)icons.get(cls);
				if (icon == null)
				{
					icon = BeanInfoFactory.getIcon(cls);
					if (icon != null)
					{
						icons.put(cls, icon);
						setIcon(icon);
					}
				} else
				{
					setIcon(icon);
				}
				String name = ((CComponent)value).getName();
				name = (name == null) ? "" : name;
				String clsName = cls.getName();
				int index = clsName.lastIndexOf(".");
				String cName = clsName.substring(index + 1);
				setText(cName + "  [" + name + "]");
			}
			return this;
		}

	}

	/**
	 * Serves the tree straight from the live CContainer controls, with no copied node structure,
	 * so the tree reflects the containers only after the matching fire call.
	 */
	public class ContainerTreeModel extends TreeModelSupport implements ContainerListener
	{
		private CContainer root;

		public ContainerTreeModel(CContainer root)
		{
			setRoot(root);
		}

		/**
		 * A non-container argument is ignored and the existing root is kept.
		 */
		public void setRoot(Object root)
		{
			if (root instanceof CContainer)
			{
				this.root = (CContainer)root;
			}
		}
		public Object getRoot()
		{
			return root;
		}
		public Object getChild(Object parent, int index)
		{
			if (parent instanceof CContainer)
			{
				CContainer c = (CContainer)parent;
				return c.getControl(index);
			}
			return null;
		}
		public int getChildCount(Object parent)
		{
			if (parent instanceof CContainer)
			{
				CContainer c = (CContainer)parent;
				return c.getControlCount();
			}
			return 0;
		}
		/**
		 * Matches children with equals and returns -1 when the parent is not a container or the
		 * child is not found.
		 */
		public int getIndexOfChild(Object parent, Object child)
		{
			if (parent instanceof CContainer)
			{
				CContainer c = (CContainer)parent;
				CComponent[] comps = c.getControls();

				for (int i = 0; i < comps.length; i++)
				{
					if (comps[i].equals(child)) return i;
				}
			}
			return -1;
		}

		/**
		 * An isContainer value in the bean descriptor overrides the type check; only when that
		 * value is absent does being a CContainer decide.
		 */
		public boolean isContainer(Object node)
		{
			BeanInfo info = BeanInfoFactory.getBeanInfo(node.getClass());
			if (info != null)
			{
				BeanDescriptor desc = info.getBeanDescriptor();
				Boolean flag = (Boolean)
					desc.getValue("isContainer");
				if (flag != null) return flag.booleanValue();
			}
			if (node instanceof CContainer) return true;
			return false;
		}

		/**
		 * A container with zero controls is shown as a leaf, so it draws no expand handle.
		 */
		public boolean isLeaf(Object node)
		{
			if (isContainer(node))
			{
				CContainer container = (CContainer)node;
				if (container.getControlCount() == 0) return true;
				return false;
			}
			return true;
		}

		public Object[] getPathToRoot(CComponent comp)
		{
			return getPathToRoot(comp, 0);
		}

		/**
		 * Recursion climbs parents while counting depth, allocates the array once it reaches the
		 * root and fills it on the way back. For root R, panel P and button B, the array is sized
		 * 3 at R and the slots 3-3, 3-2 and 3-1 give [R, P, B]; a null comp at depth 0 returns
		 * null.
		 */
		protected Object[] getPathToRoot(CComponent comp, int depth)
		{
			Object[] retObjs;
			if (comp == null)
			{
				if (depth == 0) return null;
				retObjs = new Object[depth];
			}
			else
			{
				depth++;
				if (comp.equals(getRoot()))
				{
					retObjs = new Object[depth];
				} else
				{
					retObjs = getPathToRoot(comp.getParent(), depth);
				}
				// Writing at length minus depth puts the root at index 0 and the starting
				// component in the last slot.
				retObjs[retObjs.length - depth] = comp;
			}
			return retObjs;
		}

		public void componentAdded(ContainerEvent evt)
		{
			CContainer container = null;
			CComponent comp = null;
			// For any other event type, container and comp stay null, giving index -1 and a null
			// path in the fired event.
			if (evt instanceof CContainerEvent)
			{
				container = (CContainer)((CContainerEvent)evt).getDSource();
				comp = ((CContainerEvent)evt).getDChild();
			}
			int[] indexes = new int[]
			{
				getIndexOfChild(container, comp)
			};
			fireTreeNodesInserted(this,
				getPathToRoot(container),
				indexes,
				new Object[]
				{
					comp
			});
		}

		/**
		 * Edits made through the tree are ignored; renames come in through componentRenamed
		 * instead.
		 */
		public void valueForPathChanged(TreePath path, Object newValue) { }

		/*-- CfcEditor Extentions -------------------------------------*/

		public void componentRenamed(CComponent comp)
		{
			// Form components produce no change event.
			if (comp instanceof Form) return;
			CContainer container = comp.getParent();
			int[] indexes = new int[]
			{
				getIndexOfChild(container, comp)
			};
			fireTreeNodesChanged(this, getPathToRoot(container),
				indexes, new Object[] { comp });
		}
		/**
		 * Called after the move, so both indices are the new positions; each component gets a
		 * node-changed and a structure-changed event with its own index.
		 */
		protected void componentMoved(CContainer container,
			CComponent comp1, CComponent comp2)
		{
			int[] indexes1 = new int[]
			{ getIndexOfChild(container, comp1) };
			int[] indexes2 = new int[]
			{ getIndexOfChild(container, comp2) };
			fireTreeNodesChanged(this, getPathToRoot(container), indexes1,
				new Object[] { comp1 });
			fireTreeStructureChanged(this, getPathToRoot(container), indexes1,
				new Object[] { comp1 });
			fireTreeNodesChanged(this, getPathToRoot(container), indexes2,
				new Object[] { comp2 });
			fireTreeStructureChanged(this, getPathToRoot(container), indexes2,
				new Object[] { comp2 });
		}

		/**
		 * Only the parent path is reported, with no child indices or children, so listeners must
		 * refresh the whole parent.
		 */
		public void componentRemoved(ContainerEvent evt)
		{
			CContainer container = null;
			CComponent comp = null;
			if (evt instanceof CContainerEvent)
			{
				container = (CContainer)((CContainerEvent)evt).getDSource();
				comp = ((CContainerEvent)evt).getDChild();
			}
			Object[] parentPath = getPathToRoot(container);
			fireTreeNodesRemoved(
				new TreeModelEvent(this, parentPath));
		}


	}
}
