/*
 * Shows an event sheet as a Swing tree inside a scrolling panel. The inner tree model presents
 * each event container as a branch and listens to the root sheet. It turns added, removed and
 * renamed children into tree-model events, and for removals it reads the panel's JTree rows to
 * recover the lost index. The inner renderer draws each event component with its class icon and
 * its name. setRoot builds the model and renderer and expands every row; setSelectedItem then maps
 * an item to its path from the root and selects it.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.eventmanager.sheet.CalendarEventContainer;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventContainerEvent;
import com.lorvetro.eventmanager.sheet.EventContainerListener;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventDefinitionContainer;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.JMSMessageEventContainer;
import com.lorvetro.eventmanager.sheet.LiveDataEventContainer;
import com.lorvetro.eventmanager.sheet.MessageGroupEventContainer;
import com.lorvetro.eventmanager.sheet.SerialEventContainer;
import com.lorvetro.eventmanager.sheet.SocketEventContainer;
import com.lorvetro.eventmanager.sheet.SocketEventContainer2;
import com.lorvetro.eventmanager.sheet.TimerEventContainer;
import com.lorvetro.eventmanager.sheet.WebServiceEventContainer;
import com.lorvetro.eventmanager.sheet.WorkScheduleEventContainer;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class EventTreePanel extends JPanel
{

/**
 * Draws each event component with an icon looked up by its class and its name as label; other
 * values keep the default rendering.
 */
public class EventBeanCellRenderer extends DefaultTreeCellRenderer
{
	/**
	 * Per-class icon cache; a class for which BeanInfoFactory yields null is never stored, so it
	 * is looked up again on each paint and keeps the default icon.
	 */
	Hashtable icons = new Hashtable();

	public EventBeanCellRenderer()
	{
		super();
	}
	/**
	 * 
	 * 
	 * @return java.awt.Component
	 * @param tree javax.swing.JTree
	 * @param value java.lang.Object
	 * @param sel boolean
	 * @param expanded boolean
	 * @param leaf boolean
	 * @param row int
	 * @param hasFocus boolean
	 */
	
	public Component getTreeCellRendererComponent(JTree tree, Object value,
		boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	{
        // The superclass call sets colors, the default icon and the toString text first; the lines
        // below only override icon and text for event components.
        super.getTreeCellRendererComponent(tree, value, sel,
                 expanded, leaf, row, hasFocus);
		if (value instanceof EventComponent)
		{
			Class cls = value.getClass();
			Icon icon = (Icon) icons.get(cls);
			
			if (icon == null)
			{
				icon = BeanInfoFactory.getIcon(cls);
				
				if (icon != null)
				{
					icons.put(cls,icon);
          setIcon(icon);
				}
			}
      else
      {
        setIcon(icon);
      }
      
      String name = ((EventComponent) value).getName();
      // A null name is shown as empty text.
      name = name == null ? "" : name;
      
      this.setText(name);
		}
		return this;
	}
}

/**
 * Tree model over an EventSheet: each EventContainer is a branch whose children come from the
 * container itself, and the model listens to its root so sheet changes reach the JTree.
 */
public class EventSheetTreeModel extends TreeModelSupport implements EventContainerListener
{
  private EventSheet root;

  public EventSheetTreeModel(EventSheet root)
  {
    super();
    setRoot(root);
  }

	/**
	 * Removes the listener from the current root; called before a new root is taken so the old
	 * sheet stops notifying this model.
	 */
	protected void deactivate()
	{
		if (root != null) root.removeEventContainerListener(this);
	}
  /**
	 * 
	 * 
	 * @param evt com.lorvetro.eventmanager.sheet.EventContainerEvent
	 */
	public void eventComponentAdded(EventContainerEvent evt)
	{
    EventContainer source = evt.getSourceContainer();
    EventComponent child = evt.getChildComponent();
    // Read after the addition, so the index is the child's position among the container's current
    // children.
    int indexes[] = { getIndexOfChild(source,child) };
    fireTreeNodesInserted(this, getPathToRoot(source), indexes, new Object[] { child });
	}
  /**
	 * 
	 * 
	 * @param evt com.lorvetro.eventmanager.sheet.EventContainerEvent
	 */
	public void eventComponentRemoved(EventContainerEvent evt)
  {
    EventContainer source = evt.getSourceContainer();
    EventComponent child = evt.getChildComponent();
    Object[] parentPath = getPathToRoot(source);
    // The child is no longer in its container, so its former index is read from the rows the tree
    // still shows; a child that is not shown gets an event with only the parent path.
    int index = getShownIndex(parentPath, child);
    if (index >= 0)
      fireTreeNodesRemoved(new TreeModelEvent(this, parentPath, new int[] { index }, new Object[] { child }));
    else
      fireTreeNodesRemoved(new TreeModelEvent(this, parentPath));
  }

  /**
   * Returns the child's position among the siblings the tree shows, or -1 when the parent path is
   * null or the child's row is not visible. Example: parent path of length 2 at row 2, child at
   * row 6, rows 3 to 5 with path counts 3, 4, 3 give index 2.
   */
  private int getShownIndex(Object[] parentPath, Object child)
  {
    if (parentPath == null) return -1;
    TreePath parent = new TreePath(parentPath);
    // tree is the outer panel's JTree, reachable because this model is an inner class;
    // getRowForPath gives -1 for a path that is collapsed or absent.
    int last = tree.getRowForPath(parent.pathByAddingChild(child));
    if (last < 0) return -1;
    int index = 0;
    // Only rows one level below the parent are counted, so grandchildren shown under expanded
    // siblings do not shift the index.
    for (int row = tree.getRowForPath(parent) + 1; row < last; row++)
      if (tree.getPathForRow(row).getPathCount() == parentPath.length + 1) index++;
    return index;
  }
  /**
	 * 
	 * 
	 * @param evt com.lorvetro.eventmanager.sheet.EventContainerEvent
	 */
	public void eventComponentRenamed(EventContainerEvent evt)
  {
    int indexes[] = { 0 };
    fireTreeNodesChanged(this, getPathToRoot(evt.getSourceContainer()), indexes, new Object[] { evt.getChildComponent() });
  }
	/**
	 * 
	 * 
	 * @return java.lang.Object
	 * @param parent java.lang.Object
	 * @param index int
	 */

	public Object getChild(Object parent, int index)
	{
		if (parent instanceof EventContainer)
		{
			EventContainer c = (EventContainer) parent;
			return c.getChildAt(index);
		}
		return null;
	}
	/**
	 * 
	 * 
	 * @return int
	 * @param parent java.lang.Object
	 */

	public int getChildCount(Object parent) 
	{
		if (parent instanceof EventContainer)
		{
			EventContainer c = (EventContainer) parent;
			return c.getChildCount();
		}
		return 0;
	}
	/**
	 * 
	 * 
	 * @return int
	 * @param parent java.lang.Object
	 * @param child java.lang.Object
	 */
	
	public int getIndexOfChild(Object parent, Object child) 
	{
		if (parent instanceof EventContainer)
		{
			EventContainer c = (EventContainer) parent;
			EventComponent[] children = c.getChildren();
			
			for (int i = 0; i < children.length; i++)
			{
				// Uses equals, so the first equal child wins; non-containers and absent children
				// give -1.
				if (children[i].equals(child))
				{
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * 
	 * 
	 * @return java.lang.Object[]
	 * @param comp com.lorvetro.eventmanager.sheet.EventComponent
	 */

	public Object[] getPathToRoot(EventComponent comp)
	{
		return getPathToRoot(comp, 0);
	}
	/**
	 * 
	 * 
	 * @return java.lang.Object[]
	 * @param comp com.lorvetro.eventmanager.sheet.EventComponent
	 * @param depth int
	 */

	protected Object[] getPathToRoot(EventComponent comp, int depth)
	{
		// The recursion climbs parent links counting depth, allocates the array once at the top,
		// then each frame writes itself on the way back. Example: for D in C in root S, depth goes
		// 1, 2, 3, S ends the climb with a three-slot array, and S, C, D fill slots 0, 1, 2.
		Object[] retObjs;
		
		if (comp == null)
		{
			// A parent chain that ends at null without meeting the root gives a path starting at
			// its topmost ancestor; a null argument at depth 0 gives null.
			if (depth == 0)
			{
				retObjs = null;
			}
			else
			{
				retObjs = new Object[depth];
			}
		}
		else
		{
			depth++;
			// Comparing with equals against the model's root is what stops the climb.
			if (comp.equals(this.getRoot())) retObjs = new Object[depth];
			else retObjs = getPathToRoot(comp.getParent(), depth);
			// Length minus depth places the topmost node first and comp last.
			retObjs[retObjs.length - depth] = comp;
		}
		return retObjs;
	}
	/**
	 * 
	 * 
	 * @return java.lang.Object
	 */
	
	public Object getRoot() { return root; }
	/**
	 * 
	 * 
	 * @return boolean
	 * @param node java.lang.Object
	 */

	public boolean isContainer(Object node)
	{
		if (node instanceof EventContainer) return true;
		return false;
	}
	/**
	 * 
	 * 
	 * @return boolean
	 * @param node java.lang.Object
	 */

	public boolean isLeaf(Object node)
	{
		// A container without children counts as a leaf, as does every node that is not a
		// container.
		if (isContainer(node))
		{
			EventContainer container = (EventContainer) node;
			if (container.getChildCount() == 0) return true;
			return false;
		}
		return true;
	}
/**
	 * 
	 * 
	 * @param path javax.swing.tree.TreePath
	 * @param newValue java.lang.Object
	 */
  
	public void valueForPathChanged(TreePath path, Object newValue) {}
	/**
	 * 
	 * 
	 * @param root java.lang.Object
	 */

	public void setRoot(Object root)
	{
    // Detaches from the previous root before attaching, so repeated calls leave only one sheet
    // notifying this model; a non-EventSheet argument keeps the old root field but no longer
    // listens to it.
    deactivate();
		if (root instanceof EventSheet)
		{
			this.root = (EventSheet) root;
			this.root.addEventContainerListener(this);
		}
	}
}

private Insets buttonInsets = new Insets(0,0,0,0);
private Dimension buttonSize = new Dimension(CommonUI.buttconPrefSize);
private JScrollPane scrollPane;
private Object selected;
/**
 * One JTree shared by the panel and read by the tree model when it computes removal indexes.
 */
private JTree tree = new JTree();
private EventSheetTreeModel treeModel;

public EventTreePanel()
{
	
	super();
	
	this.tree.setFocusable(false);
	this.scrollPane = new JScrollPane(this.tree);
	this.selected = null;
	
	// A JTree shows cell tooltips only after it is registered with the tooltip manager.
	ToolTipManager.sharedInstance().registerComponent(this.tree);

  this.setLayout(new BorderLayout());
  this.add(this.scrollPane,BorderLayout.CENTER);
}
/**
 * 
 *
 *	@return EventSheetTreeModel
 */
public EventSheetTreeModel getModel() {return treeModel;}
/**
 * 
 * 
 *	@return java.awt.Dimension
 */
public Dimension getPreferredSize()
{
	// Fixed preferred size independent of tree contents; larger trees scroll inside the scroll
	// pane.
	return new Dimension(200,200);
}
/**
 * 
 * 
 *	@return JTree
 */
public JTree getTree() {return this.tree;}
/**
 * 
 * 
 *	@param root java.lang.Object
 */
public void setRoot(Object root)
{
  if (getModel() != null)
  {
  }

  if (root instanceof EventSheet)
  {
    EventSheet eventSheet = (EventSheet) root;
    // Each call builds a fresh model and renderer, so the icon cache starts empty for every new
    // sheet.
    treeModel = new EventSheetTreeModel((EventSheet) root); 
    this.tree.setModel(treeModel);
    this.tree.setCellRenderer(new EventBeanCellRenderer());
    
    // getRowCount is reread on each pass and expanding a row inserts its children as later rows,
    // so the loop expands the whole tree down to its leaves.
    for (int row = 0; row < this.tree.getRowCount(); row++)
    {
      this.tree.expandRow(row);
    }
  }
}
	/**
	 * 
	 * 
	 * @param item java.lang.Object
	 */

	public void setSelectedItem(Object item)
	{
		// Needs a prior setRoot with an EventSheet, since treeModel is used without a null check;
		// each branch builds the item's path from the root and makes it the tree's selection.
		if (item instanceof EventSheet)
		{
      Object[] path = treeModel.getPathToRoot((EventSheet) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
    	selected = (EventSheet) item;
		}
		else if (item instanceof EventDefinition)
		{
      Object[] path = treeModel.getPathToRoot((EventDefinition) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (EventDefinition) item;
		}
		else if (item instanceof CalendarEventContainer)
		{
      Object[] path = treeModel.getPathToRoot((CalendarEventContainer) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (CalendarEventContainer) item;
		}
		else if (item instanceof LiveDataEventContainer)
		{
      Object[] path = treeModel.getPathToRoot((LiveDataEventContainer) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (LiveDataEventContainer) item;
		}
		else if (item instanceof MessageGroupEventContainer)
		{
      Object[] path = treeModel.getPathToRoot((MessageGroupEventContainer) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (MessageGroupEventContainer) item;
		}
		else if (item instanceof JMSMessageEventContainer)
		{
      Object[] path = treeModel.getPathToRoot((JMSMessageEventContainer) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (JMSMessageEventContainer) item;
		}
		else if (item instanceof SerialEventContainer)
		{
      Object[] path = treeModel.getPathToRoot((SerialEventContainer) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (SerialEventContainer) item;
		}
		else if (item instanceof SocketEventContainer)
		{
      Object[] path = treeModel.getPathToRoot((SocketEventContainer) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (SocketEventContainer) item;
		}
		else if (item instanceof SocketEventContainer2)
		{
      Object[] path = treeModel.getPathToRoot((SocketEventContainer2) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (SocketEventContainer2) item;
		}
		else if (item instanceof TimerEventContainer)
		{
      Object[] path = treeModel.getPathToRoot((TimerEventContainer) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (TimerEventContainer) item;
		}
		else if (item instanceof WebServiceEventContainer)
		{
      Object[] path = treeModel.getPathToRoot((WebServiceEventContainer) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (WebServiceEventContainer) item;
		}
		else if (item instanceof WorkScheduleEventContainer)
		{
      Object[] path = treeModel.getPathToRoot((WorkScheduleEventContainer) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (WorkScheduleEventContainer) item;
		}
		else if (item instanceof EventDefinitionContainer)
		{
      Object[] path = treeModel.getPathToRoot((EventDefinitionContainer) item);
      TreePath p = new TreePath(path);
      tree.setSelectionPath(p);
			selected = (EventDefinitionContainer) item;
		}
		else
		{
			// Items of none of these types clear selected but leave the tree's current selection
			// as it is.
			selected = null;
		}
	}
}
