/*
 * A Swing tree that shows ObjectTreeNode items, draws their icons, and turns user actions into
 * events for registered listeners. Selecting a node whose user object is an IObjectNode fires a
 * SelectEvent, double-clicking fires an EditEvent, and dragging starts a copy drag with the node's
 * transferable. Before an unloaded filtered collection expands, the user is asked through
 * FilterFactory.verbose, and a false answer vetoes the expansion. Expanding any collection shows a
 * wait cursor from the will-expand step until the expanded step.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

class ObjectTreeView extends JTree implements IEditEvent, ISelectEvent,
                                              DragGestureListener {

  /**
   * Holds the edit and select listeners together; the class passed to add and getListeners keeps
   * the two sets apart.
   */
  EventListenerList m_listeners = new EventListenerList();

  public ObjectTreeView() {
    // Registers this view as its own drag gesture listener, so dragGestureRecognized runs when a
    // drag starts on the tree.
    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
    setRowHeight(22);
    setCellRenderer(new TreeCellRenderer());
    addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) { _mouseClicked(e); }
      });
    addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) { _valueChanged(e); }
      });
    addTreeWillExpandListener(new TreeWillExpandListener() {
        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
          // The path's last component is a node, and its user object decides whether a prompt is
          // needed.
          Object target = (event.getPath() != null) ? event.getPath().getLastPathComponent() : null;
          if (target instanceof DefaultMutableTreeNode) {
            target = ((DefaultMutableTreeNode)target).getUserObject();
          }
          if (target instanceof FilteredCollection) {
            FilteredCollection oc = (FilteredCollection)target;
            if (!oc.isLoaded()) {
              // The prompt is shown only while the collection is unloaded; once it is loaded,
              // expansion goes ahead without asking.
              if (!FilterFactory.verbose(SwingUtilities.getAncestorOfClass(Frame.class, ObjectTreeView.this), oc.getFilter())) {
                // Throwing here stops the expansion before the wait cursor below is set.
                throw new ExpandVetoException(null);
              }
            }
          } else if (target instanceof AuditFilteredCollection) {
            AuditFilteredCollection aoc = (AuditFilteredCollection)target;
            if (!aoc.isLoaded()) {
              if (!FilterFactory.verbose(SwingUtilities.getAncestorOfClass(Frame.class, ObjectTreeView.this), aoc.getFilter())) {
                throw new ExpandVetoException(null);
              }
            }
          }
          // Sets the wait cursor on the tree and on the first component of the enclosing frame's
          // content pane; treeExpanded restores the default on both. The cast requires that frame
          // to be a JFrame.
          if (isCollection(event.getPath())) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        JFrame fm = (JFrame)SwingUtilities.getAncestorOfClass(Frame.class, ObjectTreeView.this);
            fm.getContentPane().getComponent(0).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          }
        }
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {}
      });
    addTreeExpansionListener(new TreeExpansionListener() {
        public void treeExpanded(TreeExpansionEvent event) {
          if (isCollection(event.getPath())) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        JFrame fm = (JFrame)SwingUtilities.getAncestorOfClass(Frame.class, ObjectTreeView.this);
            fm.getContentPane().getComponent(0).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }
        }
        public void treeCollapsed(TreeExpansionEvent event) {}
      });
  }

  /**
   * True when the path's last node holds an IObjectCollection, or is one itself; a null path gives
   * false.
   */
  private boolean isCollection(TreePath tpath) {
    Object o = (tpath != null) ? tpath.getLastPathComponent() : null;
    if (o instanceof DefaultMutableTreeNode) {
      o = ((DefaultMutableTreeNode)o).getUserObject();
    }
    return (o instanceof IObjectCollection);
  }

  /**
   * Moves the selection to the node that holds the given object. Null is ignored. Nothing happens
   * when the selected node already holds that same instance, which avoids firing a second
   * selection event. When the model finds no path, the selection is cleared.
   */
  protected void setSelection(Object object) {
    if (object != null) {
      Object node = getLastSelectedPathComponent();
      Object o = (node instanceof ObjectTreeNode) ? ((ObjectTreeNode)node).getUserObject() : null;
      if (o != object) {
        TreePath tpath = ((ObjectTreeModel)getModel()).find(object);
        if (tpath != null) {
          this.setSelectionPath(tpath);
        } else {
          this.clearSelection();
        }
      }
    }
  }

  public void addEventListener(IEditEventListener listener) {
    m_listeners.add(IEditEventListener.class, listener);
  }

  public void removeEventListener(IEditEventListener listener) {
    m_listeners.remove(IEditEventListener.class, listener);
  }

  /**
   * Listeners are called from the last one registered to the first; the select variant below does
   * the same.
   */
  private void invoke(EditEvent e) {
    EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
    for (int i = listeners.length - 1; i >= 0; i--) {
      ((IEditEventListener)listeners[i]).onEditEvent(e);
    }
  }

  public void addEventListener(ISelectEventListener listener) {
    m_listeners.add(ISelectEventListener.class, listener);
  }

  public void removeEventListener(ISelectEventListener listener) {
    m_listeners.remove(ISelectEventListener.class, listener);
  }

  private void invoke(SelectEvent e) {
    EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
    for (int i = listeners.length - 1; i >= 0; i--) {
      ((ISelectEventListener)listeners[i]).onSelectEvent(e);
    }
  }

  class TreeCellRenderer extends DefaultTreeCellRenderer {

    public TreeCellRenderer() {
      super();
    }

    /**
     * Draws the default label first, then replaces the icon only when the node's object is an
     * IObjectNode with a non-null image; otherwise the default leaf or folder icon stays. The
     * foreground is reset to the tree's own color whether or not the row is selected.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      Component result = super.getTreeCellRendererComponent(tree, value, sel,
          expanded, leaf, row, hasFocus);
      if (value instanceof ObjectTreeNode) {
        value = ((ObjectTreeNode)value).getUserObject();
      }
      Icon icon = (value instanceof IObjectNode) ?
          ((IObjectNode)value).getImage() : null;
      if (icon != null) {
        setIcon(icon);
      }
      setForeground(tree.getForeground());
      return result;
    }
  }

  /**
   * Starts a drag only when the pressed point is on a node whose object is an IObjectNode with a
   * transferable; gestures on empty space or on other nodes are ignored.
   */
  public void dragGestureRecognized(DragGestureEvent e) {
    TreePath path = getPathForLocation(e.getDragOrigin().x, e.getDragOrigin().y);
    Object node = (path != null) ? path.getLastPathComponent() : null;
    Object o = (node instanceof ObjectTreeNode) ? ((ObjectTreeNode)node).getUserObject() : null;
    if ((o instanceof IObjectNode) && (((IObjectNode)o).getTransferable() != null)) {
        e.startDrag(DragSource.DefaultCopyDrop, ((IObjectNode)o).getTransferable(), new DragSourceAdapter());
    }
  }

  /**
   * Acts on double and later clicks. It uses the current selection, which the first click of the
   * pair has set, rather than the point that was clicked.
   */
  private void _mouseClicked(MouseEvent e) {
    if (e.getClickCount() > 1) {
      Object node = getLastSelectedPathComponent();
      Object o = (node instanceof ObjectTreeNode) ? ((ObjectTreeNode)node).getUserObject() : null;
      if (o instanceof IObjectNode) {
        invoke(new EditEvent(o, 0));
      }
    }
  }

  /**
   * Reports the newly selected node's object; a cleared selection or an object that is not an
   * IObjectNode sends nothing.
   */
  private void _valueChanged(TreeSelectionEvent e) {
    Object node = getLastSelectedPathComponent();
    Object o = (node instanceof ObjectTreeNode) ? ((ObjectTreeNode)node).getUserObject() : null;
    if (o instanceof IObjectNode) {
      invoke(new SelectEvent(o));
    }
  }
}
