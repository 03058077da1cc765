/*
 * Draws each row of a Swing tree as a panel holding an optional checkbox to the left of a custom
 * label, and reuses that one panel for every row. Each render call asks the owning TreeView
 * whether checkboxes are on, adds or removes the checkbox child to match, then loads the node's
 * text, checked state, selection, focus and a possibly scaled icon into the shared components. The
 * layout is manual: getPreferredSize and doLayout put the checkbox at x 0 and the label after it,
 * and centre the shorter of the two vertically. hitTest uses the same checkbox preferred width so
 * callers can tell whether a click landed on the checkbox.
 */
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

// included to provide checkbox control capabilities
// could be expanded to include additional rendering

public class DsTreeCellRenderer extends JPanel implements TreeCellRenderer
{
	/**
	 * True exactly when mCheckbox is child 0 of this panel; initialize keeps this flag and the
	 * child list in step.
	 */
	private boolean mInitializedWithCheckbox;
	private JCheckBox mCheckbox;
	private TreeLabel mLabel;
	/**
	 * Owning view, read on every render for the checkbox setting and by TreeLabel for the extra
	 * row height.
	 */
	private TreeView mTreePane;

	/**
	 * Return codes of hitTest; it yields only HIT_CHECKBOX or HIT_LABEL.
	 */
	public static final int HIT_CHECKBOX				= 1;
	public static final int HIT_LABEL					= 2;
	public static final int HIT_NOTHING				= 0;
	/**
	 * An icon wider and taller than these limits is scaled down when a row is rendered.
	 */
	public static final int ICON_WIDTH				= 21;
	public static final int ICON_HEIGHT				= 19;

	DsTreeCellRenderer(TreeView treeView)
	{
		mInitializedWithCheckbox = false;

		mCheckbox = new JCheckBox();
		mLabel = new TreeLabel();

		// With no layout manager, doLayout alone decides where the children sit.
		setLayout(null);
		add(mLabel);

		mTreePane = treeView;

		initialize(mInitializedWithCheckbox);
	}

	private void initialize(boolean withCheckbox)
	{
		// Children change only when the mode really switches, so the checkbox is never added
		// twice; remove(0) works because the checkbox is always inserted at index 0, ahead of the
		// label.
		if(withCheckbox != mInitializedWithCheckbox)
		{
			if(mInitializedWithCheckbox)
				remove(0);
			else
				add(mCheckbox, 0);

			mInitializedWithCheckbox = withCheckbox;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,		boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Re-read on every call because this single instance renders all rows, and the view's
		// setting can change between paints.
		initialize(mTreePane.getCheckBoxes());

		String stringValue = tree.convertValueToText(value, isSelected,	expanded, leaf, row, hasFocus);

		this.setEnabled(tree.isEnabled());

		// For a value that is not a TreeNode the checkbox keeps the state of the previously
		// rendered row.
		if(mInitializedWithCheckbox && value instanceof TreeNode)
			mCheckbox.setSelected(((TreeNode)value).getChecked());

		mLabel.setFont(tree.getFont());
		mLabel.setText(stringValue);
		mLabel.setSelected(isSelected);
		mLabel.setFocus(hasFocus);

		if(value instanceof TreeNode)
		{
			ImageIcon image = ((TreeNode)value).getIcon();
			
			// Scales only when both sides exceed the limits: a 32x32 icon becomes 18x19
			// (ICON_WIDTH - 3 by ICON_HEIGHT), while a 32x16 icon is left as it is.
			if(image != null && image.getImage() != null && image.getIconWidth() > ICON_WIDTH && image.getIconHeight() > ICON_HEIGHT)
			{
				ImageIcon tmp = new ImageIcon(image.getImage().getScaledInstance((ICON_WIDTH - 3), ICON_HEIGHT, Image.SCALE_DEFAULT));
				
				// Keeps the original icon if scaling produced no image.
				if(tmp != null && tmp.getImage() != null)
					image = tmp;
			}
			
			if(image != null && image.getImage() != null)
				mLabel.setIcon(image);
			else
				mLabel.setIcon(null);
		}

		mLabel.setVerticalAlignment(SwingConstants.CENTER);

		// Swing paints the returned component as a stamp for this row only, so the state set above
		// lasts until the next row is rendered.
		return this;
	}

	public int hitTest(int x, int y)
	{
		int hit = HIT_LABEL;

		if(mInitializedWithCheckbox)
		{
			// x is relative to the renderer's left edge: with a checkbox preferred width of 20, x
			// from 0 to 20 hits the checkbox and x 21 hits the label.
			if(x <= mCheckbox.getPreferredSize().width)
			{
				hit = HIT_CHECKBOX;
			}
		}

		return hit;
	}

	public Dimension getPreferredSize()
	{
		Dimension result = mLabel.getPreferredSize();

		if(mInitializedWithCheckbox)
		{
			Dimension d_check = mCheckbox.getPreferredSize();
			// Widths add and heights take the maximum, so a 20x20 checkbox and a 50x18 label give
			// 70x20.
			result = new Dimension(d_check.width + result.width, Math.max(result.height, d_check.height));
		}

		return result;
	}

	public void doLayout()
	{
		Dimension d_check = mCheckbox.getPreferredSize();
		Dimension d_label = mLabel.getPreferredSize();
		int y_check = 0;
		int x_label = 0;
		int y_label = 0;

		if(mInitializedWithCheckbox)
		{
			// Only the shorter child is offset; a 24-high label and a 20-high checkbox put the
			// checkbox at y 2.
			if(d_check.height < d_label.height)
				y_check = (d_label.height - d_check.height) / 2;
			else
				y_label = (d_check.height - d_label.height) / 2;

			mCheckbox.setLocation(0, y_check);
			mCheckbox.setBounds(0, y_check, d_check.width, d_check.height);
			x_label = d_check.width;
		}

		mLabel.setLocation(x_label, y_label);
		mLabel.setBounds(x_label, y_label, d_label.width, d_label.height);
	}

	// ------------------------------------------------------------------------

	public void setBackground(Color color)
	{
		super.setBackground(color);

		// The null checks matter because the JPanel constructor can install look-and-feel colours
		// before mLabel and mCheckbox are assigned; a null colour reaches only the panel.
		if(color != null)
		{
			if(mLabel != null)
				mLabel.setBackground(color);

			if(mCheckbox != null)
				mCheckbox.setBackground(color);
		}
	}

	public void setFont(Font font)
	{
		// The font goes only to the label; the panel's own font is left unchanged.
		if(mLabel != null) mLabel.setFont(font);
	}

	public void setForeground(Color color)
	{
		super.setForeground(color);

		if(color != null)
		{
			if(mLabel != null)
				mLabel.setForeground(color);

			if(mCheckbox != null)
				mCheckbox.setForeground(color);
		}
	}

	// =========================================================================

	class TreeLabel extends JLabel
	{
		/**
		 * Both flags are set by the renderer just before Swing paints the row.
		 */
		boolean isSelected;
		boolean hasFocus;

		public void paint(Graphics g)
		{
			// Each paint copies the label's background onto the checkbox so both halves of the row
			// match.
			mCheckbox.setBackground(super.getBackground());

			Color bColor = null;
			int imageOffset = 0;
			String text = getText();

			if(isSelected)
			{
				// A selected row takes the look-and-feel selection colour instead of the label's
				// own background.
				bColor = UIManager.getColor("Tree.selectionBackground");
			}
			else
			{
				bColor = this.getBackground();
			}

			if((text != null) && (text.length() > 0))
			{
				Dimension d = getPreferredSize();

				imageOffset = 0;

				Icon currentI = getIcon();

				if(currentI != null)
					imageOffset = currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);

				if(isOpaque() || isSelected)
				{
					g.setColor(bColor);

					// Right-to-left, the icon sits at the trailing end, so the same width is
					// filled starting from 0.
					if(getComponentOrientation().isLeftToRight())
						g.fillRect(imageOffset, 0, d.width - 1 - imageOffset, d.height - 1);
					else
						g.fillRect(0, 0, d.width - 1 - imageOffset, d.height - 1);
				}

				if(hasFocus)
				{
					g.setColor(UIManager.getColor("Tree.selectionBorderColor"));
					g.drawRect(imageOffset, 0, d.width - 1 - imageOffset, d.height - 1);
				}
			}

			// Painted last so that the icon and text appear on top of the fill and focus border.
			super.paint(g);
		}

		public Dimension getPreferredSize()
		{
			Dimension retDimension = super.getPreferredSize();
			
			if(retDimension != null)
				retDimension = new Dimension(retDimension.width + 3, retDimension.height + mTreePane.getDelta());

			return retDimension;
		}

		public void setSelected(boolean isSelected)
		{
			this.isSelected = isSelected;
		}

		public void setFocus(boolean hasFocus)
		{
			this.hasFocus = hasFocus;
		}
	}
}
