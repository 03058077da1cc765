/*
 * Swing panel for editing a Hierarchy as a tree, with toolbar buttons to add root and child nodes,
 * delete a node or close the editor. Dragged accounts, locations, parts or production lines become
 * new child nodes, named by their string form. TreeNodeAdapter builds child nodes lazily from the
 * hierarchy. TreeModelAdapter listens for add and remove events and resets the affected branch.
 * The editor listens for save, refresh, delete and access events, and rebuilds its whole model
 * through setObject. Every change of edited object must go through setObject so that listeners
 * move with it.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.HierarchyNode;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class HierarchyEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener, AccessControlListener {

    /**
     * The hierarchy being edited; while it is null, the toolbar actions return at once and canDrop
     * rejects every drop.
     */
    private Hierarchy m_object = null;
    private EventListenerList m_listeners = new EventListenerList();

    public HierarchyEditor() {
        initForm();
    }
    
    
    /**
     * Re-setting the same object throws away the tree model and builds a fresh one, so collapsed
     * or expanded state is lost.
     */
    public void dispatch(ClientObjectEvent e) {
        setObject(getObject());
    }
    
    public void objectSaved(KeyedStatusEvent e) {
        setObject(getObject());
    }
    
    public void objectRefreshed(KeyedStatusEvent e) {
        setObject(getObject());
    }
    
    public void objectDeleted(KeyedStatusEvent e) {
        setObject(null);
    }

    /**
     * Action 8 always reloads. Actions 2 and 4 fall through into case 8 only when the existing
     * check lets them, and any other action is ignored.
     */
    public void accessChanged(AccessControlEvent e) {
        switch (e.getAction()) {
        case 2:
        case 4:
            // only reload on these actions when a refresh was requested
            if (e.getRefresh() == false)
                break;
        case 8:
            setObject(getObject());
            break;
        }
    }

    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener);
    }
    
    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }
    
    /**
     * Walks the listener array from the last entry to the first.
     */
    private void invoke(EditEvent e) {
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
        for (int i=listeners.length-1; i>=0; i--)
            ((IEditEventListener)listeners[i]).onEditEvent(e);
    }

    public Object getObject() {
        return m_object;
    }
    
    /**
     * The old hierarchy is detached before the swap, and the old TreeModelAdapter is read from the
     * tree before setModel replaces it. Otherwise the old hierarchy would keep calling this editor
     * and a stale model. Any non-null object that is not a Hierarchy makes the cast throw.
     */
    public void setObject(Object object) {
        if (m_object instanceof Hierarchy) {
            m_object.removeClientObjectListener((TreeModelAdapter)tree.getModel());
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
            m_object.removeAccessControlListener(this);
        }

        m_object = (Hierarchy)object;
        tree.setModel(m_object != null ? new TreeModelAdapter(new TreeNodeAdapter(m_object)) : null);

        if (m_object instanceof Hierarchy) {
            m_object.addAccessControlListener(this);
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
            // The new TreeModelAdapter is registered last, after the editor itself.
            m_object.addClientObjectListener((TreeModelAdapter)tree.getModel());
        }
    }

    /**
     * The drop point is turned into a tree path, then the last node on it, then that node's user
     * object; outside any row the parent is null and canDrop rejects the drop. After a successful
     * drop the parent is expanded so the new children are visible. Exceptions go to the event log
     * and are not rethrown.
     */
    public void drop(DropTargetDropEvent e) {
        try {
            Object data = TransferableAdapter.toObject(e.getTransferable());
            Object parent = tree.getPathForLocation(e.getLocation().x,e.getLocation().y);
            
            if (parent instanceof TreePath)
                parent = ((TreePath)parent).getLastPathComponent();
            
            if (parent instanceof TreeNodeAdapter)
                parent = ((TreeNodeAdapter)parent).getUserObject();

            if (canDrop(parent, data)) {
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                doDrop(parent, data);
                e.dropComplete(true);
                
                TreePath tPath = ((TreeModelAdapter)tree.getModel()).getTreePath(parent);
                if (tPath != null)
                    tree.expandPath(tPath);
            } else {
                e.rejectDrop();
            }
        } catch(Exception x) {
            EventLog.dispatchException(x, this, "drop(...)");
        }
    }
    
    /**
     * The parent must be a non-leaf HierarchyNode. A list is accepted only if every element is,
     * and the loop stops at the first refusal; an empty list passes. Each data class needs one
     * hierarchy type: Account 2, Location 3, Part 1, ProductionLine 0. For example, a list of a
     * Part and an Account on a type-1 hierarchy gives true and then false, so the whole drop is
     * rejected.
     */
    protected boolean canDrop(Object parent, Object data) {

    	if (m_object == null || !(parent instanceof HierarchyNode) || ((HierarchyNode)parent).isLeaf())
            return false;

        if (data instanceof List) {
            boolean result = true;
            for (ListIterator e=((List)data).listIterator(); e.hasNext() && result;)
                result &= canDrop(parent, e.next());

            return result;
        }

        if (data instanceof Account) {
            if (m_object.getType() == 2) 
                return true;
            else 
                return false;
         } else if (data instanceof Location) {
             if (m_object.getType() == 3) 
                 return true;
             else
                 return false;
         } else if (data instanceof Part) {
             if (m_object.getType() == 1) 
                 return true;
             else
                 return false;
        } else if (data instanceof ProductionLine) {
             if (m_object.getType() == 0) 
                 return true;
             else
                 return false;
         }

        return false;
    }
    
    /**
     * Lists are unpacked recursively. Only Categorical items add a child, named by the item's
     * toString, under the parent that canDrop already checked.
     */
    protected void doDrop(Object parent, Object data) {
    	    	
        if (data instanceof List) {
            for (ListIterator e=((List)data).listIterator(); e.hasNext();)
                doDrop(parent, e.next());
            return;
        }

        if (data instanceof Categorical) {
            ((HierarchyNode)parent).addChildNode(data.toString());
        }
    }
    
    
    /**
     * At least one level must exist, because generateName(0) reads the level-0 name. The new root
     * is selected and put into edit mode so it can be renamed at once.
     */
    private void doNewRoot() {

    	if (m_object == null)
            return;

        if (m_object.getLevelCount() == 0) {
            JOptionPane.showMessageDialog(this, "No levels defined.", tbNewRoot.getText(), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        HierarchyNode hNode = m_object.addRootNode(generateName(0));
        TreePath tPath = ((TreeModelAdapter)tree.getModel()).getTreePath(hNode);
        if (tPath != null) {
            tree.setSelectionPath(tPath);
            tree.startEditingAtPath(tPath);
        }
    }
    
    /**
     * The child's default name comes from the level below the selected node. When nothing is
     * selected, or a leaf is selected, nothing happens.
     */
    private void doNewNode() {
    	    if (m_object == null)
            return;
            
        Object target = tree.getLastSelectedPathComponent();
        if (target instanceof TreeNodeAdapter)
            target = ((TreeNodeAdapter)target).getUserObject();
            
        if (target instanceof HierarchyNode) {
            HierarchyNode parent = (HierarchyNode)target;
            if (!parent.isLeaf()) {
                HierarchyNode hNode = parent.addChildNode(generateName(parent.getLevel()+1));
                TreePath tPath = ((TreeModelAdapter)tree.getModel()).getTreePath(hNode);
                if (tPath != null) {
                    tree.setSelectionPath(tPath);
                    tree.startEditingAtPath(tPath);
                }
            }
        }
    }
    
    /**
     * The parent is read before removeNode so that it can be expanded afterwards; a root node has
     * no parent, so nothing is expanded.
     */
    private void doDelete() {
    	    if (m_object == null)
            return;

        Object target = tree.getLastSelectedPathComponent();
        if (target instanceof TreeNodeAdapter)
            target = ((TreeNodeAdapter)target).getUserObject();

        if (target instanceof HierarchyNode) {
            HierarchyNode parent = ((HierarchyNode)target).getParentNode();
            m_object.removeNode((HierarchyNode)target);

            TreePath tPath = parent != null ? ((TreeModelAdapter)tree.getModel()).getTreePath(parent) : null;
            if (tPath != null)
                tree.expandPath(tPath);
        }
    }
    
    /**
     * Sends edit event 16 to every registered IEditEventListener.
     */
    private void doClose() {
    	    invoke(new EditEvent(getObject(), 16));
    }

    /**
     * Starts from the level's name and, while any entry in getChildren(level) has that name,
     * appends an increasing counter and scans the list again from the start. With level name Plant
     * and existing names Plant and Plant1, Plant clashes and becomes Plant1, Plant1 clashes and
     * becomes Plant2, and Plant2 is returned. An empty list returns the level name unchanged.
     */
    private String generateName(int level) {

        List siblings = m_object.getChildren(level);
        String defaultKey = (String)m_object.getLevels().get(level);
        String key = defaultKey;

        for (int i=0; true; ) {
            boolean found = false;
            for (ListIterator e = siblings.listIterator(); e.hasNext() && !found;) {
                if (key.equals(e.next().toString())) {
                    key = defaultKey + (++i);
                    found = true;
                    break;
                }
            }

            if (!found)
                break;
        }

        return key;
    }
    

    /**
     * These field initializers run before the constructor body, so the components already exist
     * when initForm uses them.
     */
    JToolBar toolBar    = new JToolBar();
    JButton  tbNewRoot  = new ToolBarButton("New Root", "images/new.gif");
    JButton  tbNewNode  = new ToolBarButton("New Node", "images/new.gif");
    JButton  tbDelete   = new ToolBarButton("Delete Node", "images/delete.gif");
    JButton  tbClose    = new ToolBarButton("Close", "images/btnClose.gif");
    
    JTree    tree       = new JTree();
    
    /**
     * The tree is editable so nodes can be renamed in place, which goes through
     * TreeModelAdapter.valueForPathChanged. The root, which is the Hierarchy itself, is hidden, so
     * the root nodes appear at the top level with handles. The drop target passes every drop to
     * this editor's drop method.
     */
    private void initForm() {
    	    tbNewRoot.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doNewRoot(); }});
        tbNewNode.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doNewNode(); }});
        tbDelete.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doDelete(); }});
        tbClose.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doClose(); }});

        toolBar.setFloatable(false);
        toolBar.add(tbNewRoot);
        toolBar.add(tbNewNode);
        toolBar.addSeparator();
        toolBar.add(tbDelete);
        toolBar.addSeparator();
        toolBar.add(tbClose);

    	tree.setEditable(true);
        tree.setRootVisible(false);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new TreeCellRenderer());
        tree.setDropTarget(new DropTarget(tree, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent dtde) {
                HierarchyEditor.this.drop(dtde);
            }
        }));
        
        setLayout(new BorderLayout());
        add(toolBar, "North");
        add(new JScrollPane(tree), "Center");

    }
    
    class TreeModelAdapter extends DefaultTreeModel implements ClientObjectListener {

        TreeModelAdapter(TreeNodeAdapter root) {
            super(root);
        }

        /**
         * Depth-first search that compares each node's user object by identity and visits children
         * from last to first. It counts children through the model, and that triggers lazy
         * loading, so a search can load the whole tree.
         */
        Object find(Object parent, Object target) {
            
            if (parent instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)parent).getUserObject() == target)
                return parent;
            
            for (int i=getChildCount(parent)-1; i>=0; i--) {
                Object object = find(getChild(parent,i), target);
                if (object != null)
                    return object;
            }
            
            return null;
        }
        
        /**
         * Returns null when the object is not in the tree, and callers check for this before
         * selecting or expanding.
         */
        TreePath getTreePath(Object object) {

            TreeNode target = (TreeNode)find(getRoot(), object);
            
            return target != null ? new TreePath(getPathToRoot(target)) : null;            
        }

        /**
         * A root node has no parent node, so the event source is used as the branch to refresh
         * instead. TreeNodeAdapter.find does not load children, so a branch that was never opened
         * is not found and needs no reset.
         */
        public void dispatch(ClientObjectEvent e) { // implements ClientObjectListener
            if (e.getChild() instanceof HierarchyNode) {
                Object target = ((HierarchyNode)e.getChild()).getParentNode();
                if (target == null)
                    target = e.getSource();
                
                TreeNodeAdapter parent = ((TreeNodeAdapter)getRoot()).find(target);
                switch (e.getID()) {
                    // For events CLIENTOBJECT_ADDED and CLIENTOBJECT_REMOVED the parent's children are reset and rebuilt on
                    // next access.
                    case ClientObjectEvent.CLIENTOBJECT_ADDED:
                    case ClientObjectEvent.CLIENTOBJECT_REMOVED:
                        if (parent != null) {
                            parent.reset();
                            nodeStructureChanged(parent);
                        }
                        break;
                }
            }
        }
        
        /**
         * Writes the edited text to the HierarchyNode's name without calling the superclass. The
         * tree node keeps the HierarchyNode as its user object rather than the string.
         */
        public void valueForPathChanged(TreePath path, Object newValue) { // overrides DefaultTreeModel

                Object target = path != null ? path.getLastPathComponent() : null;
                if (target instanceof TreeNodeAdapter)
                    target = ((TreeNodeAdapter)target).getUserObject();
                
                if (target instanceof HierarchyNode) {
                    ((HierarchyNode)target).setName((String)newValue);
                }
        }

    }
    
    /**
     * Tree node whose children are built from the hierarchy the first time they are counted or
     * fetched. reset sets them to null so that they are rebuilt from the current data on the next
     * access.
     */
    class TreeNodeAdapter extends DefaultTreeNode {

        TreeNodeAdapter(Object object) {
            super(object);
        }

        private void reset() {
            children = null;
        }

        /**
         * Searches only children that are already loaded, comparing user objects by identity.
         */
        private TreeNodeAdapter find(Object target) {

            if (getUserObject() == target)
                return this;
                
            if (children != null) {
                for (ListIterator e=children.listIterator(); e.hasNext();) {
                    TreeNodeAdapter result = ((TreeNodeAdapter)e.next()).find(target);
                    if (result != null)
                        return result;
                }
            }
            
            return null;
        }

        /**
         * Children are taken from a HierarchyNode or a Hierarchy. For any other user object the
         * children stay null, so init runs again on every later access.
         */
        private void init(Object object) {
            List v = null;
            
            if (object instanceof HierarchyNode)
                v = ((HierarchyNode)object).getChildren();
            else if (object instanceof Hierarchy)
                v = ((Hierarchy)object).getChildren();

            if (v != null) {
                children = new Vector(v.size());
                    for (ListIterator e = v.listIterator(); e.hasNext();) {
                    TreeNodeAdapter child = new TreeNodeAdapter(e.next());
                    child.setParent(this);
                    children.addElement(child);
                }
            }
        }
        
        public int getChildCount() { // overrides DefaultTreeNode
            if (children == null)
                init(getUserObject());
            return super.getChildCount();
        }
        
        public TreeNode getChildAt(int index) { // overrides DefaultTreeNode
            if (children == null)
                init(getUserObject());
            return super.getChildAt(index);
        }
    }

    /**
     * Chooses an icon for each HierarchyNode. A valid node gets the first image. An invalid node
     * gets the second if it has descendants at the deepest level, found with getDescendants at
     * level count minus 1, and the third if it has none. Other nodes keep the default icon.
     */
    class TreeCellRenderer extends DefaultTreeCellRenderer {

    	ImageIcon[] m_images = null;
        
        TreeCellRenderer() {
            try {
                m_images = new ImageIcon[] {
                    new ImageIcon(TreeCellRenderer.class.getResource("images/green.jpg")),
                    new ImageIcon(TreeCellRenderer.class.getResource("images/yellow.jpg")),
                    new ImageIcon(TreeCellRenderer.class.getResource("images/red.jpg"))};
            } catch (Exception x) {
                EventLog.dispatchException(x, this, "TreeCellRenderer()");
            }
        }
        
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) { // overrides DefaultTreeCellRenderer
            Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            if (((DefaultMutableTreeNode)value).getUserObject() instanceof HierarchyNode) {
                HierarchyNode node = (HierarchyNode)((TreeNodeAdapter)value).getUserObject();
                Icon icon = null;
                
                if (node.isValid())
                    icon = m_images[0];
                else if (node.getDescendants(node.getHierarchy().getLevelCount()-1).size() > 0)
                    icon = m_images[1];
                else
                    icon = m_images[2];

                if (icon != null)
                    setIcon(icon);
            }

            return result;
        }
    }
    
}
