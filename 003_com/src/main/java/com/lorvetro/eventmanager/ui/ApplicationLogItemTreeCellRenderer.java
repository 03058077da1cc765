package com.lorvetro.eventmanager.ui;

import com.lorvetro.compatibility.client.Application;

import echopointng.Tree;
import echopointng.tree.DefaultTreeCellRenderer;

import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Font;
import nextapp.echo2.app.Label;

/**
 * Renders application log item nodes as their check boxes and sets the
 * label font depending on the node type.
 */
public class ApplicationLogItemTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;

	public ApplicationLogItemTreeCellRenderer() {
	}

	/**
	 * Returns the text to display for the node.
	 *
	 * @param tree the tree that the node is part of
	 * @param value the value of the node
	 * @param selected whether the node is selected
	 * @param expanded whether the node is expanded
	 * @param leaf whether the node is a leaf node
	 */
	public Label getTreeCellRendererText(Tree tree, Object value,
			boolean selected, boolean expanded, boolean leaf) {
			Label label = super.getTreeCellRendererText(tree, value, selected, 
					expanded, leaf);
			Font font = null;
			if(label != null){
				// value is checked against Application itself, not against the tree node that
				// wraps it, so this branch fires only when the renderer is passed the bare
				// Application.
				if (value instanceof Application)
					font = new Font(Font.COURIER_NEW, Font.BOLD + Font.ITALIC,new Extent(20));	
				else
					font = new Font(Font.ARIAL, Font.PLAIN,new Extent(14));
				label.setFont(font);
			}
			
			return label;
	}

	/** 
	 * The value of the node is rendered as a checkbox.  This method returns
	 * the check box, or null if the node has none.
	 */
		public Component getTreeCellRendererComponent(Tree tree, Object value, boolean selected, boolean expanded,
			boolean leaf) {
			// Only nodes whose user object is a CheckBox get a component; Application and
			// ApplicationItem nodes return null and fall back to their text label.
			if (value instanceof ApplicationLogItemTree) {
				ApplicationLogItemTree node = (ApplicationLogItemTree)value;
				Object obj = node.getUserObject();
				if (obj instanceof CheckBox){
					return (CheckBox)obj; 
				}
			}
			return null;
		}

	
}
