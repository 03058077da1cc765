package com.lorvetro.compatibility.ui;

import java.util.EventObject;

/**
 * Event for editing a tree node's label. Listeners may set cancelEdit to true to veto the edit.
 */
public class NodeLabelEditEvent extends EventObject
{
	/**
	 * The node being edited.
	 */
  public final TreeNode node;
	/**
 	* Records the current label of this node. May be null.
 	*/
  public final String label;
  public boolean cancelEdit = false;
  
  /**
 	* Creates a new <code>NodeLabelEditEvent</code> object without a label.
 	* 
 	* @param source the node being edited; also the source of the event.
 	*/
  public NodeLabelEditEvent(TreeNode source)
  {
		super(source);
		node = source;
		label = null; 
  }

	/**
 	* Creates a new <code>NodeLabelEditEvent</code> object.
 	* 
 	* @param source the node being edited; also the source of the event.
 	* @param newLabel the label of the node.
 	*/
  public NodeLabelEditEvent(TreeNode source, String newLabel)
  {
		super(source);
		node = source;
		label = newLabel; 
  }

  /**
   * Does nothing; only the cancelEdit field carries the veto.
   */
  public void cancelEdit()
  {
	}
}
