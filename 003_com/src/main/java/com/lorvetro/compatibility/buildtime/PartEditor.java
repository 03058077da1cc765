/*
 * Shows one Part's alternates as a tree that is built only when needed, and edits them from a
 * toolbar, by drag and drop, and by double-click. setObject swaps the edited Part and installs a
 * fresh tree model, whose root wraps that Part. Each tree node subscribes to its own client object
 * and drops its children when that object changes, so they are rebuilt the next time the tree asks
 * for them. Listeners of this panel get edit events from a double-click on a Part node and from
 * Close, and select events when a client object is selected. Every action returns early or is
 * refused while no Part is set.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.AlternatePart;
import com.lorvetro.compatibility.client.AlternatePartGroup;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class PartEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener
{
    /**
     * The Part being edited, or null; null also means the tree has no model, and every toolbar
     * action and drop is ignored.
     */
    private Part m_object = null;
    
    /**
     * One list holds both edit and select listeners, each kept under its own listener interface
     * class.
     */
    private EventListenerList m_listeners = new EventListenerList();
    
    public PartEditor() {
        initForm();
    }

    public void dispatch(ClientObjectEvent e) {
        // Any client-object event on the edited part rebuilds the whole tree through setObject,
        // which also unhooks and rehooks this panel's listeners so they are not registered twice.
        setObject(getObject());
    }

    public void objectSaved(com.lorvetro.client.event.KeyedStatusEvent e) {
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent e) {
        setObject(getObject());
    }

    public void objectDeleted(com.lorvetro.client.event.KeyedStatusEvent e) {
        // A deleted part leaves the editor empty, with no model and no listeners registered.
        setObject(null);
    }

    /**
     * Add an event listener.
     *
     * @param listener The listener reference.
     */
    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener);
    }

    /**
     * Remove an event listener.
     *
     * @param listener The listener reference.
     */
    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    /**
     * Invoke all listeners that are registered for events.
     *
     * @param e The edit event.
    */
    private void invoke(EditEvent e) {
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);

        // getListeners returns listeners in the order they were added, so walking backwards
        // notifies the most recently added listener first.
        for ( int i = listeners.length - 1; i >= 0 ; i-- ) {
            (( IEditEventListener ) listeners[i]).onEditEvent(e);
        }
    }

    /**
     * Add an event listener.
     *
     * @param listener The listener reference.
     */
    public void addEventListener(ISelectEventListener listener) {
        m_listeners.add(ISelectEventListener.class, listener);
    }

    /**
     * Remove an event listener.
     *
     * @param listener The listener reference.
     */
    public void removeEventListener(ISelectEventListener listener) {
        m_listeners.remove(ISelectEventListener.class, listener);
    }

    /**
     * Invoke all listeners that are registered for events.
     *
     * @param e The select event.
    */
    private void invoke(SelectEvent e) {
        EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);

        for ( int i = listeners.length - 1; i >= 0 ; i-- ) {
            (( ISelectEventListener ) listeners[i]).onSelectEvent(e);
        }
    }

    public Object getObject() {
        return m_object;
    }

    public void setObject(Object object) {
        // Unhooking the old part first means it can no longer call back into this panel while the
        // tree is being torn down.
        if ( m_object instanceof Part ) {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
        }
        
        // The model is null before the first part is set or after clearing; clearing the old root
        // recursively unsubscribes every node from its client object.
        Object root = tree.getModel() != null ? tree.getModel().getRoot() : null;
        if ( root instanceof TreeNodeAdapter )
            ((TreeNodeAdapter)root).clear();
        
        // Precondition: the object is null or a Part; any other type throws ClassCastException
        // here, after the old tree has already been cleared.
        m_object = (Part)object;
        tree.setModel(m_object != null ? new TreeModelAdapter(new TreeNodeAdapter(m_object)) : null);
        
        if ( m_object instanceof Part ) {
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
        }
    }
    
    public void drop(DropTargetDropEvent e) {
        try {
            Object data = TransferableAdapter.toObject(e.getTransferable());
            
            // No row under the pointer leaves parent null, and doDrop then falls back to the
            // edited part; otherwise the path is reduced to the node's user object.
            Object parent = tree.getPathForLocation(e.getLocation().x, e.getLocation().y);
            if ( parent instanceof TreePath )
                parent = ((TreePath)parent).getLastPathComponent();
            if ( parent instanceof TreeNodeAdapter )
                parent = ((TreeNodeAdapter)parent).getUserObject();
            
            if ( canDrop(parent, data) ) {        
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                doDrop(parent, data);
                e.dropComplete(true);
            }else {
                e.rejectDrop();
            }

        }
        catch (Exception x) {
            // Failures, including an unreadable transferable or a failed add, are logged to the
            // event log and not rethrown to the drag-and-drop system.
            EventLog.dispatchException(x, this, "drop(...)");
        }
    }

    /**
     * The parent argument does not affect the answer; it is only passed down to the recursive
     * calls.
     */
    protected boolean canDrop(Object parent, Object data) {
        if (m_object == null)
            return false;
        
        // A list passes only if every element passes, and the loop stops at the first failure; an
        // empty list passes, and doDrop then adds nothing. For example, parts with keys 5 and 0
        // are refused together, because the second key is not positive.
        if (data instanceof java.util.List) {
            boolean result = true;
            ListIterator e = ((java.util.List)data).listIterator();
            for ( ; e.hasNext() && result; ) {
                result &= canDrop(parent, e.next());
            }

            return result;
        }else if ( data instanceof Keyed && ((Keyed)data).getKey() <= 0 ){
            return false;
        }else {
            return (data instanceof Part);
        }
    }

    /**
     * Lists are unpacked recursively; elements that are not Parts are skipped silently.
     */
    protected void doDrop(Object parent, Object data) throws Exception {        
        if (data instanceof java.util.List) {
            ListIterator e = ((java.util.List)data).listIterator();
            while (e.hasNext()) {
                doDrop(parent, e.next());
            }
        }else if ( data instanceof Part ){
            Part p = (Part)data;
            AlternatePart o;
            // A drop on a group adds the alternate to that group; a drop anywhere else, including
            // on an alternate node or empty space, adds it to the edited part. Each added
            // alternate is selected, so after a list drop the last one stays selected.
            if ( parent instanceof AlternatePartGroup ){
                o = ((AlternatePartGroup)parent).addAlternatePart(p);
                setSelected(o);
            }else if ( m_object != null ){
                o = m_object.addAlternatePart(p);
                setSelected(o);
            }            
        }

    }

    private void _mouseClicked(MouseEvent e) {
        // Double-clicking a Part node sends an edit event with code 0. Part nodes are the root and
        // the leaf under each resolved alternate.
        if ( e.getClickCount() > 1 ){
            Object node = tree.getLastSelectedPathComponent();
            Object o = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : null;
            if ( o instanceof Part )
                invoke(new EditEvent(o, 0));
        }
    }

    private void _valueChanged(TreeSelectionEvent e) {
        Object node = tree.getLastSelectedPathComponent();
        Object o = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : null;
        
        // Delete is enabled only for nodes that doDelete handles. The Object[] case is the node
        // that groups the part's top-level alternates, and an empty selection disables the button.
        tbDelete.setEnabled(o instanceof AlternatePart || o instanceof AlternatePartGroup || o instanceof Object[]);
        
        // Strings and arrays are not AbstractClients, so labels such as "N/A" and the alternates
        // node send no select event.
        if ( o instanceof AbstractClient )
            invoke(new SelectEvent(o));
    }
    
    /**
     * Returns the selected node's user object, or null when nothing is selected.
     */
    private Object getSelected() {
        Object selected = tree.getLastSelectedPathComponent();
        if ( selected instanceof TreeNodeAdapter )
            selected = ((TreeNodeAdapter)selected).getUserObject();
        return selected;
    }
    
    private void setSelected(Object target) {
        // Assumes a TreeModelAdapter is installed. The search matches by identity and forces every
        // node to build its children. When nothing matches, the current selection is left as it
        // is.
        TreePath tPath = ((TreeModelAdapter)tree.getModel()).getTreePath(target);
        if ( tPath != null )
            tree.setSelectionPath(tPath);
    }
    
    private void doNewAlternatePart() {
        if ( m_object == null )
            return;

        // The selector lists Part objects from the edited part's server.
        SelectorPanel panel = new SelectorPanel(m_object.getServerImpl(), Part.class);

        // The dialog has a single OK button, so choosing it returns 0 (OK_OPTION), and closing the
        // window returns a different value. The -1 message type is PLAIN_MESSAGE, so no icon is
        // shown.
        int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New " + ClassUtility.getDisplayName(AlternatePart.class), JOptionPane.DEFAULT_OPTION, -1, null, null, null);
        if (rc == JOptionPane.OK_OPTION) {
            try {
                Part  part = (Part)panel.getResult();
                
                Object target = getSelected();
                // The new alternate goes into the selected group if there is one; otherwise it
                // goes onto the part itself, even when a grouped alternate is selected.
                if ( target instanceof AlternatePartGroup ){
                    AlternatePart item = ((AlternatePartGroup)target).addAlternatePart(part);
                    setSelected(item);      
                }else{
                    AlternatePart item = m_object.addAlternatePart(part);
                    setSelected(item);      
                }
      
            }
            catch (Throwable x) {
                // Throwable is caught, so a selector result that is not a Part, which fails the
                // cast, is logged here as well.
                EventLog.dispatchException(x, this, "doNewAlternatePart()");
            }
        }
    }
    
    private void doNewAlternatePartGroup() {
        if ( m_object == null )
            return;

        try {
            // The new group always belongs to the edited part and is selected straight after
            // creation.
            AlternatePartGroup item = m_object.addAlternatePartGroup();
            setSelected(item);      
        }
        catch (Throwable x) {
            EventLog.dispatchException(x, this, "doNewAlternatePartGroup()");
        }
    }
    
    private void doDelete() {
        if ( m_object == null )
            return;
        
        Object target = getSelected();
        if ( target instanceof AlternatePart ){
            // A grouped alternate is removed from its group, and the group is then selected; a
            // top-level alternate is removed from the part, and the part is then selected.
            Keyed parent = ((AlternatePart)target).getParent();
            if ( parent instanceof AlternatePartGroup ){
                ((AlternatePartGroup)parent).removeAlternatePart((AlternatePart)target);
                setSelected(parent);
            }else{
                m_object.removeAlternate((AlternatePart)target);
                setSelected(m_object);
            }
        }else if ( target instanceof AlternatePartGroup ){
            m_object.removeAlternate((AlternatePartGroup)target);
            setSelected(m_object);
        }else if ( target instanceof Object[] ){
            // The alternates node removes every alternate it holds in one step; entries of any
            // other type are skipped.
            Object [] a = (Object[])target;
            for ( int i = 0; i < a.length; i++ ){
                if ( a[i] instanceof AlternatePart )
                    m_object.removeAlternate((AlternatePart)a[i]);
                else if ( a[i] instanceof AlternatePartGroup )
                    m_object.removeAlternate((AlternatePartGroup)a[i]);
            }
            setSelected(m_object);
        }
    }
    
    private void doClose() {
        // Close fires an EditEvent with code 16 rather than the 0 sent by a double-click, and
        // leaves it to listeners to act on it.
        invoke(new EditEvent(getObject(), 16));        
    }

    /**
     * Field initializers run before the constructor body, so these components already exist when
     * initForm is called.
     */
    JToolBar       toolBar       = new JToolBar();
    JButton        tbNewAltPart  = new ToolBarButton(AlternatePart.class);
    JButton        tbNewAltPartGroup = new ToolBarButton(AlternatePartGroup.class);
    JButton        tbDelete      = new ToolBarButton("images/btnDelete.gif");
    JButton        tbClose       = new ToolBarButton("Close", "images/btnClose.gif");
    JTree          tree          = new JTree();

    private void initForm()
    {
        // configure controls
        tbNewAltPart.setToolTipText("New " + ClassUtility.getDisplayName(AlternatePart.class) + "...");
        tbNewAltPart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNewAlternatePart();
            }
        });
        
        tbNewAltPartGroup.setToolTipText("New " + ClassUtility.getDisplayName(AlternatePartGroup.class));
        tbNewAltPartGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNewAlternatePartGroup();
            }
        });
        
        tbDelete.setEnabled(false);
        tbDelete.setToolTipText("Delete");
        tbDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doDelete();
            }
        });

        tbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });

        toolBar.setFloatable(false);
        toolBar.add(tbNewAltPart);
        toolBar.add(tbNewAltPartGroup);
        toolBar.addSeparator();
        toolBar.add(tbDelete);
        toolBar.addSeparator();
        toolBar.add(tbClose);

        tree.setCellRenderer(new TreeCellRenderer());
        // Drops on the tree go to this panel's drop, which accepts or rejects each one itself.
        tree.setDropTarget(new DropTarget(tree, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent dtde) {
                PartEditor.this.drop(dtde);
            }
        }));

        // Single selection keeps getSelected and the delete logic working on one node; deleting
        // many alternates at once goes through the Object[] node, not through a multiple
        // selection.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                _mouseClicked(e);
            }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                _valueChanged(e);
            }
        });
        
        // layout controls
        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }
    
    /* 
     * Coordinates between tree component and the hierarchy
     */
    class TreeModelAdapter extends DefaultTreeModel
    {
        TreeModelAdapter(TreeNodeAdapter root)
        {
            super(root);
        }
        
        /**
         * Depth-first search for the node whose user object is identical to the target, checking
         * the node itself before its children, last child first. The root is checked first, so
         * setSelected(m_object) always selects the root, even if the same Part also appears as a
         * leaf.
         */
        Object find(Object parent, Object target)
        {
            if ( parent instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)parent).getUserObject() == target )
                return parent;
            
            for ( int i = getChildCount(parent) - 1; i >= 0; i-- ){
                Object object = find(getChild(parent, i), target);
                if ( object != null )
                    return object;
            }
            
            return null;
        }
        
        TreePath getTreePath(Object object)
        {
            TreeNode target = (TreeNode)find(getRoot(), object);
            
            // Returns null when no node holds the object.
            return target != null ? new TreePath(getPathToRoot(target)) : null;
        }
    }
    
    /*
     * Generic tree node, adapts an object into a tree hierarchy
     */
    class TreeNodeAdapter extends DefaultMutableTreeNode implements ClientObjectListener, PropertyChangeListener
    {
        TreeNodeAdapter(Object object)
        {
            setUserObject(object);
        }
        
        /**
         * Moves this node's subscriptions from the old user object to the new one; setting null,
         * as clear does, only unsubscribes.
         */
        public void setUserObject(Object userObject)
        {
            Object o = getUserObject();
            if ( o instanceof AbstractClient ){
                ((AbstractClient)o).removeClientObjectListener(this);
                ((AbstractClient)o).removePropertyChangeListener(this);
            }
            
            super.setUserObject(userObject);
            
            o = getUserObject();
            if ( o instanceof AbstractClient ){
                ((AbstractClient)o).addClientObjectListener(this);
                ((AbstractClient)o).addPropertyChangeListener(this);
            }
        }
        
        public void propertyChange(PropertyChangeEvent e)
        {
            // A name change only repaints this node. A number or revision change on a Part drops
            // this node's children, because labels such as "number.revision" come from them.
            if ( "name".equals(e.getPropertyName()) ){
                ((TreeModelAdapter)tree.getModel()).nodeChanged(this);
            }else if ( ("partNumber".equals(e.getPropertyName()) || 
                       "partRevision".equals(e.getPropertyName())) && 
                       e.getSource() instanceof Part ) {
                clearAllChildren();
                ((TreeModelAdapter)tree.getModel()).nodeStructureChanged(this);
            }
        }
        
        public void dispatch(ClientObjectEvent e)
        {
            // Any change to this node's client object discards its subtree; init rebuilds it the
            // next time the tree asks for children.
            clearAllChildren();
            ((TreeModelAdapter)tree.getModel()).nodeStructureChanged(this);
        }

        private void init(Object object)
        {
            // Runs only while children is null. The root, recognised by identity with the edited
            // part, gets one child holding its alternates as an array, or no child when the list
            // is empty. A group gets one child per alternate.
            if ( children == null ){
                List objects = new java.util.Vector();
                if ( m_object == object ){
                        // getAlternateParts must return a Vector here, or the cast throws.
                        Vector alt = (Vector)m_object.getAlternateParts();
                        if(!alt.isEmpty()) objects.add(alt.toArray());
                } 
                else if ( object instanceof AlternatePartGroup ){
                    for ( Iterator e = ((AlternatePartGroup)object).getAlternateParts().iterator(); e.hasNext(); ) {
                        AlternatePart altPart = (AlternatePart)e.next();
                        objects.add(altPart);
                    }                   
                }
                else if ( object instanceof AlternatePart ){
                    // An alternate gets a single leaf: its resolved Part, or its number and
                    // revision such as "A100.B" from "A100" and "B", its number alone, or "N/A".
                    // Any other user object, such as a non-root Part or a String, gets no children
                    // and shows as a leaf.
                    AlternatePart altPart = (AlternatePart)object;
                    Part part = altPart.getPart();
                    if ( part != null )
                        objects.add(part);
                    else if ( altPart.getPartNumber() != null ) {
                        String partNumber = altPart.getPartNumber();
                        String revision   = altPart.getPartRevision();
                        if(revision != null)
                            objects.add(partNumber + "." + revision);
                        else 
                            objects.add(partNumber);
                    }
                    else
                        objects.add("N/A");
                }else if ( object instanceof Object[] ){
                    Object [] a = (Object[])object;
                    for ( int i = 0; i < a.length; i++ ){
                        objects.add(a[i]);
                    }
                }

                children = new Vector(objects.size());
                for ( ListIterator e = objects.listIterator(); e.hasNext(); ){
                    TreeNodeAdapter child = new TreeNodeAdapter(e.next());
                    // The parent link is needed by getPathToRoot and by toString, which reads the
                    // parent's user object.
                    child.setParent(this);
                    children.addElement(child);
                }
            }
        }
        
        protected void clearAllChildren()
        {
            if ( children == null )
                return;
            
            // Each child is cleared first, so its client-object and property listeners are removed
            // before the node is dropped.
            for ( ListIterator e = children.listIterator(); e.hasNext(); ){
                ((TreeNodeAdapter)e.next()).clear();
            }
            removeAllChildren();
            // Resetting to null rather than keeping an empty vector makes the next child query run
            // init again.
            children = null;
        }
        
        protected void clear()
        {
            clearAllChildren();
            
            setUserObject(null);
        }
        
        public int getChildCount()
        {
            // JTree reaches this through isLeaf and while expanding, so a node's children are
            // first built when it is drawn or searched.
            if ( children == null )
                init(getUserObject());
            return super.getChildCount();
        }
        
        public TreeNode getChildAt(int index)
        {
            if ( children == null )
                init(getUserObject());
            return super.getChildAt(index);
        }

        public String toString()
        {
            Object o = getUserObject();
            
            // Groups show their label with a count, for example "Brackets (3)". Grouped alternates
            // show "partNumber of groupName". Top-level alternates use their plain string form.
            if ( o instanceof AlternatePartGroup )
                return super.toString() + " (" + ((AlternatePartGroup)o).getAlternateParts().size() + ")";
            else if ( o instanceof AlternatePart ){
                Keyed parent = ((AlternatePart)o).getParent();
                if ( parent instanceof AlternatePartGroup )
                    return ((AlternatePart)o).getPartNumber() + " of " + parent.getName();
            }else if ( o != null && o.getClass().isArray() ){
                Object [] a = (Object [])o;
                // The alternates array under the root shows as "Alternates for A100 (2)"; any
                // other array is labelled from its element type.
                Object p = getParent() instanceof DefaultMutableTreeNode ? 
                           ((DefaultMutableTreeNode)getParent()).getUserObject() : null;
                if (p instanceof Part)
                  return "Alternates for " + ((Part)p).getPartNumber() + " (" + a.length + ")";
                else
                  return ClassUtility.getCollectionString(o.getClass().getComponentType()) + " (" + a.length + ")";
            }
            
            return super.toString();
        }
    }
    
    /*
     * Custom tree cell renderer that uses custom icons
     */
    class TreeCellRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            
            if ( value instanceof TreeNodeAdapter )
                value = ((TreeNodeAdapter)value).getUserObject();
            
            // Client objects get an icon chosen by their class; strings and arrays, or classes
            // with no icon, keep the default leaf or folder icon.
            javax.swing.Icon icon = value instanceof AbstractClient ? IconFactory.getDefaultImage(value.getClass()) : null;
            if ( icon != null )
                setIcon(icon);
            
            return result;
        }
    }
}
