package com.lorvetro.compatibility.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class DsTreeCellRenderer extends JPanel implements TreeCellRenderer {
	private boolean mInitializedWithCheckbox;
	private JCheckBox mCheckbox;
	private TreeLabel mLabel;
	private TreeView mTreePane;
	//---------------- Constants
	public final static int HIT_CHECKBOX = 1;
	public final static int HIT_LABEL = 2;
	public final static int HIT_NOTHING = 0;
	public final static int ICON_WIDTH = 21;
	public final static int ICON_HEIGHT = 19;
	//--------- Constructor
	DsTreeCellRenderer(TreeView pane) {
		super();
		mInitializedWithCheckbox = false;
		mCheckbox = new JCheckBox();
		mLabel = new TreeLabel();
		// Set up this panel to just layout two components at the top left corner
		// The checkbox comes first and the label second
		setLayout(null);
		add(mLabel);
		mTreePane = pane;
		initialize(mInitializedWithCheckbox);
	}
	//------------------- Helpers
	/**
	 * Initialize this TreeCellRenderer to have a checkbox or without.
	 * The checkbox is only added to the panel when it is needed, since
	 * at the time of construction we did not know whether to use the
	 * checkbox or not.
	 * @param withCheckbox <code>boolean</code> indicates whether to display the checkbox
	 */
	private void initialize(boolean withCheckbox) {
		// The checkbox is always child 0 when present, so removing index 0 takes it out and the
		// label stays the only child.
		if (withCheckbox != mInitializedWithCheckbox) {
			if (mInitializedWithCheckbox) {
				remove(0);
			} 
			else {
				add(mCheckbox, 0);
			}
			mInitializedWithCheckbox = withCheckbox;
		}
	}
	//-------------- Public API
	/**
	 * The renderers asks for this (the panel proper) to be the cell renderer.
	 * We customize this panel to have the checkbox and label in it as set
	 * up in the TreeNode's object, and we return this panel.
	 * @param tree    JTree the tree used by the renderer
	 * @param value   Object containing the (description of) the node to render
	 * @param isSelected boolean   indicates whether the item is selected
	 * @param expanded boolean   indicates whether the item is expanded
	 * @param leaf boolean   indicates whether the item is a leaf
	 * @param row int   row to be used when rendering the item
	 * @param hasFocus boolean   indicates whether the item has focus or not
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The renderer is reused for every row, so the checkbox state is re-synced to the tree on
		// each call.
		initialize(mTreePane.getCheckBoxes());
		String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
		setEnabled(tree.isEnabled());
		if (mInitializedWithCheckbox) {
			if (value instanceof TreeNode) {
				mCheckbox.setSelected(((TreeNode) value).getChecked());
			}
		}
		mLabel.setFont(tree.getFont());
		mLabel.setText(stringValue);
		mLabel.setSelected(isSelected);
		mLabel.setFocus(hasFocus);
		if (value instanceof TreeNode) {
			ImageIcon image = ((TreeNode) value).getIcon();
			// An icon is scaled only when it exceeds both limits; a 32x32 icon becomes 18x19,
			// while a 40x10 icon is left as is.
			if ((image != null) && (image.getImage() != null) &&	((image.getIconWidth() > ICON_WIDTH) && (image.getIconHeight() > ICON_HEIGHT))) {
				ImageIcon tmp = new ImageIcon(image.getImage().getScaledInstance(ICON_WIDTH - 3, ICON_HEIGHT, Image.SCALE_DEFAULT));
				if (tmp != null && tmp.getImage() != null) {
					image = tmp;
				}
			}
			if ((image != null) && (image.getImage() != null)) {
				mLabel.setIcon(image);
			}
			else {
				mLabel.setIcon(null);
			}
		}
		mLabel.setVerticalAlignment(SwingConstants.CENTER);
		return this;
	}

	/**
	 * The TreeRenderer needs to know where to switch selection on in response to a click.
	 * We have the checkbox next to the text, so we need to know whether we should enable the
	 * selection state based on the mouse button pushed down event or not. So the MouseAdapter
	 * queries with this hitTest method to find out what is hit. We can use this hit to tell
	 * us what method should be invoked on our TreeNode. For instance if we hit the checkbox, the node
	 * performs a node checking operation, whereas if we hit the label, it switches the selection state
	 * of the node to selected. (Node state compared to the TreeSelection model.)
	 * @return int   the hit found
	 * @param x int   x-implicit parameter position coordinate
	 * @param y int   y-implicit parameter position coordinate
	 */
	public int hitTest(int x, int y) {
		// For the moment we are mainly concerned with Xs.
		int result = HIT_LABEL;

		// Only the x coordinate is tested, because the checkbox is laid out first, at x 0; a click
		// within its preferred width counts as a checkbox hit.
		if (mInitializedWithCheckbox && x <= mCheckbox.getPreferredSize().width) {
			result = HIT_CHECKBOX;
		}
		return result;
	}

	/**
	 * Lies about the preferred size of self, but it is only an approximation.
	 */
	public Dimension getPreferredSize() {
		Dimension result = mLabel.getPreferredSize();
		if (mInitializedWithCheckbox) {
			Dimension d_check = mCheckbox.getPreferredSize();
			// Width adds the two parts side by side; height is the taller one, matching doLayout.
			result = new Dimension(d_check.width + result.width, Math.max(result.height, d_check.height));
		}
		return result;
	}

	public void doLayout() {
		// Sizes the checkbox and the label and centers them vertically against each other.
		Dimension d_check = mCheckbox.getPreferredSize();
		Dimension d_label = mLabel.getPreferredSize();
		int y_check = 0;
		int x_label = 0;
		int y_label = 0;
		if (mInitializedWithCheckbox) {
			// The shorter part is offset by half the difference; a 16 high checkbox beside a 20
			// high label sits at y 2.
			if (d_check.height < d_label.height) {
				y_check = (d_label.height - d_check.height) / 2;
			} 
			else {
				y_label = (d_check.height - d_label.height) / 2;
			}
			mCheckbox.setLocation(0, y_check);
			mCheckbox.setBounds(0, y_check, d_check.width, d_check.height);
			x_label = d_check.width;
		}
		mLabel.setLocation(x_label, y_label);
		mLabel.setBounds(x_label, y_label, d_label.width, d_label.height);
	}

	public void setBackground(Color color) {
		super.setBackground(color);
		if (color != null) {
			if (mLabel != null) {
				mLabel.setBackground(color);
			}
			if (mCheckbox != null) {
				mCheckbox.setBackground(color);
			}
		}
	}

	public void setFont(Font fo) {
		// Called by the JPanel constructor (updateUI) before mLabel exists.
		if (mLabel != null) mLabel.setFont(fo);
	}

	public void setForeground(Color color) {
		super.setForeground(color);
		if (color != null) {
			if (mLabel != null) {
				mLabel.setForeground(color);
			}
			if (mCheckbox != null) {
				mCheckbox.setForeground(color);
			}
		}
	}

	/**
	 * Inner class TreeLabel.
	 * A label that paints the selection background and the focus rectangle
	 * behind its text.
	 */
	class TreeLabel extends JLabel {
		boolean isSelected;
		boolean hasFocus;

		public void paint(Graphics g) {
			// The checkbox takes on the label's background on each paint so both show the same
			// colour on selected rows.
			DsTreeCellRenderer.this.mCheckbox.setBackground(super.getBackground());
			Color bColor = null;
			int imageOffset = 0;
			String str = getText();
			if (isSelected) {
				bColor = UIManager.getColor("Tree.selectionBackground");
			}
			else {
				bColor = getBackground();
			}
			if ((str != null) && (0 < str.length())) {
				Dimension d = getPreferredSize();
				imageOffset = 0;
				Icon currentI = getIcon();
				if(currentI != null) {
					// The fill starts after the icon, so the selection colour covers only the
					// text; one pixel of the icon gap is overlapped.
					imageOffset = currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
				}
				if (isOpaque() || isSelected) {
					
					g.setColor(bColor);
					if (getComponentOrientation().isLeftToRight()) {
						g.fillRect(imageOffset, 0, d.width - 1 - imageOffset, d.height - 1);
					}
					else {
		                g.fillRect(0, 0, d.width - 1 - imageOffset, d.height - 1);
					}
				}
				if (hasFocus) {
					g.setColor(UIManager.getColor("Tree.selectionBorderColor"));
		            g.drawRect(imageOffset, 0, d.width - 1 - imageOffset, d.height - 1);
				}
			}
			super.paint(g);
		}

		public Dimension getPreferredSize() {
			Dimension retDimension = super.getPreferredSize();
			if (retDimension != null) {
				// The extra 3 pixels leave room for the focus rectangle, and the pane's delta adds
				// row height.
				retDimension = new Dimension(retDimension.width + 3, retDimension.height + mTreePane.getDelta());
			}
			return retDimension;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public void setFocus(boolean hasFocus) {
			this.hasFocus = hasFocus;
		}
	}
}
