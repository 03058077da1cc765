/*
 * A tree node that forwards tree node events up the tree: on each reparenting it unregisters its
 * old parent as a listener and registers the new one. onTreeNodeEvent re-raises any received event
 * to the node's own listeners, so an event raised at a leaf passes through each ancestor that is
 * such a listener. The node also holds a tooltip string.
 */
package com.lorvetro.compatibility.buildtime;

import java.util.EventListener;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

class DefaultTreeNode extends DefaultMutableTreeNode implements ITreeNodeEvent, ITreeNodeEventListener {
  public DefaultTreeNode(Object userObject) {
    setUserObject(userObject);
  }

  // Event : ITreeNodeEvent
	EventListenerList m_listeners = new EventListenerList();
  public void addEventListener(ITreeNodeEventListener listener) {
    m_listeners.add(ITreeNodeEventListener.class, listener);
  }
  public void removeEventListener(ITreeNodeEventListener listener) {
    m_listeners.remove(ITreeNodeEventListener.class, listener);
  }

  // Event : ITreeNodeEventListener
  public void onTreeNodeEvent(TreeNodeEvent e) {
    invoke(e);
  }
  public void setParent(MutableTreeNode newParent) {
    // The old parent is unregistered before super changes it, while getParent() still returns it;
    // a null parent on either side fails instanceof and is skipped.
    if (getParent() instanceof ITreeNodeEventListener) {
      removeEventListener((ITreeNodeEventListener)getParent());
    }
    super.setParent(newParent);
    if (getParent() instanceof ITreeNodeEventListener) {
      addEventListener((ITreeNodeEventListener)getParent());
    }
  }
  protected void invoke(TreeNodeEvent e) {
    // The last-added listener is called first.
    EventListener[] listeners = m_listeners.getListeners(ITreeNodeEventListener.class);
    for (int i = listeners.length - 1; i >= 0; i--) {
      ((ITreeNodeEventListener)listeners[i]).onTreeNodeEvent(e);
    }
  }

  String tooltips;

  /**
   * Returns the tooltips.
   * @return String
   */
  public String getTooltips() {
    return tooltips;
  }

  /**
   * Sets the tooltips.
   * @param tooltips The tooltips to set
   */
  public void setTooltips(String tooltips) {
    this.tooltips = tooltips;
  }

}
