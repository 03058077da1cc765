package com.lorvetro.shopflow.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * <pre>
	This version of FlowLayout allows for vertical (top-to-bottom) and
	horizontal (left-to-right) layout of components in a container.  Layout
	alignment may be to the left, centered, or to the right.
	
	Example:
	
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout2(FlowLayout2.CENTER,FlowLayout2.VERTICAL));
		p.add(new JButton("1"));
		p.add(new JButton("2"));
		p.add(new JButton("3"));
	
	</pre>
 *
*/
public class FlowLayout2 implements LayoutManager {
	/**
	 * This constant specifies alignment to the left for either a horizontal
	 * or vertical orientation.
	 */
	public static final int LEFT     = 2;
	/**
	 * This constant specifies alignment to the center for either a horizontal
	 * or vertical orientation.  It is the default alignment.
	 */
	public static final int CENTER   = 0;
	/**
	 * This constant specifies alignment to the right for either a horizontal
	 * or vertical orientation.
	 */
	public static final int RIGHT    = 4;
	/**
	 * This constant specifies a horizontal orientation.  It is the default
	 * orientation.
	 */
	public static final int HORIZONTAL = 0;
	/**
	 * This constant specifies a vertical orientation.
	 */
	public static final int VERTICAL = 1;

	/**
	 * This field holds the alignment value for a layout.
	 */
	private int align;
	/**
	 * Holds HORIZONTAL or VERTICAL. Any other value makes both size methods return only the insets
	 * and makes layoutContainer do nothing.
	 */
	private int orientation;
	/**
	 * Creates a flow layout with the default alignment (CENTER) and
	 * orientation (HORIZONTAL).
	 *
	 */
	public FlowLayout2() {
		// CENTER and HORIZONTAL are both 0, so a zeroed layout gets these same defaults.
		this(CENTER,HORIZONTAL);
	}
	/**
	 * Creates a flow layout with an specified alignment.
	 *
	 * @param align An int value (LEFT, CENTER, RIGHT) specifying the
	 *		alignment.
	 * @param orient An int value (HORIZONTAL, VERTICAL) specifying the
	 *		orientation.  Components are placed within a column (VERTICAL)
	 *		or a row (HORIZONTAL), with alignment left, right, center. 
	 */
	public FlowLayout2(int align, int orient) {
		// Values are not checked. In layoutVertical an alignment other than CENTER or RIGHT, LEFT
		// included, is placed at insets.left.
		this.align = align;
		orientation = orient;
	}
	/**
	 * Returns the current alignment value for the layout manager.
	 * @return The current alignment value.
	 */
	public int getAlignment() {
		return align;
	}
	/**
	 * Set the alignment for the layout. 
	 * @param align An int value for the alignment.
	 **/
	public void setAlignment(int align) {
		this.align = align;
	}
	/**
	 * Returns the current orientation value for the layout manager.
	 * @return The current orientation value.
	 */
	public int getOrientation() {
		return orientation;
	}
	/**
	 * Set the orientation for the layout. 
	 * @param orient An int value for the orientation.
	 **/
	public void setOrientation(int orient) {
		this.orientation = orient;
	}
	/**
	 *  Required by LayoutManager (not used).
	 */
	public void addLayoutComponent(String name, Component comp) { 
	}
	/**
	 * Required by LayoutManager (not used).
	 */
	public void removeLayoutComponent(Component comp) {
	}
	/**
	 * Returns the preferred dimension for this layout given the components
	 * in the target container.
	 *
	 * @param target The component that needs to be laid out.
	 * @return The preferred dimension for this container.
	 *
	 * @see Container
	 * @see #minimumLayoutSize
	 * @see java.awt.Container#getPreferredSize
	 */
	public Dimension preferredLayoutSize(Container target) {
		Dimension tarsiz = new Dimension(0, 0);

		// Sums extents along the flow axis and takes the largest extent across it. Invisible
		// components add nothing, and with no visible components only the insets remain.
		if (orientation == VERTICAL) {
			for (int i = 0 ; i < target.getComponentCount() ; i++) {
				Component m = target.getComponent(i);
				if (m.isVisible()) {
					Dimension d = m.getPreferredSize();
					tarsiz.width = Math.max(tarsiz.width, d.width);
					tarsiz.height += d.height;
				}
			}
		} else if (orientation == HORIZONTAL) {
			for (int i = 0 ; i < target.getComponentCount() ; i++) {
				Component m = target.getComponent(i);
				if (m.isVisible()) {
					Dimension d = m.getPreferredSize();
					tarsiz.height = Math.max(tarsiz.height, d.height);
					tarsiz.width += d.width;
				}
			}
		}

	    // Insets are added after the loop, so an empty container still reports its border size.
	    Insets insets = target.getInsets();
		tarsiz.width += insets.left + insets.right;
		tarsiz.height += insets.top + insets.bottom;
		return tarsiz;
	}
	/**
	 * Returns the minimum dimension for this layout given the components
	 * in the target container.
	 *
	 * @param target The component that needs to be laid out.
	 * @return The minimum dimension for this container.
	 *
	 * @see Container
	 * @see #preferredLayoutSize
	 * @see java.awt.Container#getMinimumSize
	 */
	public Dimension minimumLayoutSize(Container target) {
		// Same rule as preferredLayoutSize, but built from each component's minimum size.
		Dimension tarsiz = new Dimension(0, 0);

		if (orientation == VERTICAL) {
			for (int i = 0 ; i < target.getComponentCount() ; i++) {
				Component m = target.getComponent(i);
				if (m.isVisible()) {
					Dimension d = m.getMinimumSize();
					tarsiz.width = Math.max(tarsiz.width, d.width);
					tarsiz.height += d.height;
				}
			}
		} else if (orientation == HORIZONTAL) {
			for (int i = 0 ; i < target.getComponentCount() ; i++) {
				Component m = target.getComponent(i);
				if (m.isVisible()) {
					Dimension d = m.getMinimumSize();
					tarsiz.height = Math.max(tarsiz.height, d.height);
					tarsiz.width += d.width;
				}
			}
		}

	    Insets insets = target.getInsets();
		tarsiz.width += insets.left + insets.right;
		tarsiz.height += insets.top + insets.bottom;
		return tarsiz;
	}
	/**
	 * Lays out the container. This method will actually reshape the components
	 * in the target in order to satisfy the constraints of the FlowLayout2 object.
	 *
	 * @param target The specified component being laid out.
	 * @see     Container
	 */
	public void layoutContainer(Container target) {
		// There is no fallback, so an unknown orientation leaves every component where it was.
		if (orientation == VERTICAL) {
			layoutVertical(target);
			return;
		} else if (orientation == HORIZONTAL) {
			layoutHorizontal(target);
			return;
		}
	}
	/**
	 * Lays out the container vertically. This method will actually reshape
	 * the components in the target in order to satisfy the constraints of
	 * the FlowLayout2 object.
	 *
	 * @param target The specified component being laid out.
	 * @see #layoutHorizontal
	 * @see     Container
	 */
	private void layoutVertical(Container target) {
		int numComponents	= target.getComponentCount();

		if (numComponents == 0) {		// nothing to do
			return;
		}

		Insets insets		= target.getInsets();
		// Inner area inside the insets. It can be negative when the container is smaller than its
		// insets.
		int height 		= target.getSize().height - insets.top - insets.bottom;
		int width  		= target.getSize().width - insets.left - insets.right;

		/* compute scale factor based on the preferred dimensions */
		Dimension ps		= preferredLayoutSize(target);
		// If ps.width is 0, this double division gives Infinity or NaN instead of throwing.
		// Infinity is clamped to 1.0 below, but NaN fails the comparison and passes through.
		double sw			= (1.0 * width) / (1.0 * ps.width);
		double sh			= (1.0 * height) / (1.0 * ps.height);

		// Scales only ever shrink, never grow. For example, width 50 with a preferred width of 100
		// gives sw 0.5, so every component is drawn at half width.
		sw					= sw > 1.0 ? 1.0 : sw;  // do not scale beyond preferred size
		sh					= sh > 1.0 ? 1.0 : sh;

		/* compute the spacing between components */
		int extra				= (height - (int)(ps.height * sh)) / 2;
		// The gap uses half the leftover space. For example, a height of 300 with a scaled
		// preferred height of 200 gives extra 50, and with 3 components gap is 25.
		extra					= extra < 0 ?  0 : extra;

		int gap				= 0;
		if (numComponents > 1) {
			gap				= extra / (numComponents - 1);
		}

		// Centers the column with the gaps included: 300-200 is 100, halved is 50, minus (2*25)/2
		// gives a start of y = 25. The top inset is not added here.
		int y					= (height - (int)(ps.height * sh)) / 2 - ((numComponents - 1) * gap) / 2;

		/* set the scaled dimensions to center, top down */

		for (int i = 0; i < numComponents; i++) {
			// This loop places invisible components too, while preferredLayoutSize skipped them,
			// so those components push the column past the measured height.
			Component comp	= target.getComponent(i);
			Dimension d		= comp.getPreferredSize();
			// Each size is truncated on its own, so the scaled sizes can sum to a few pixels less
			// than (int)(ps.height*sh).
			int h				= (int)(d.height * sh);
			int w				= (int)(d.width * sw);
			int x				= insets.left;

			switch (align) {
			  case CENTER:
				x				= insets.left + (width - w) / 2;
				break;
			  case RIGHT:
				x				= insets.left + width - w;
				break;
			}
			comp.setBounds(x, y,w, h);
			// The next component starts below this one plus the gap.
			y 				+= (h + gap);
		}
	}
	/**
	 * Lays out the container horizontally. This method will actually reshape
	 * the components in the target in order to satisfy the constraints of
	 * the FlowLayout2 object.
	 *
	 * @param target The specified component being laid out.
	 * @see #layoutVertical
	 * @see     Container
	 */
	private void layoutHorizontal(Container target) {
		int numComponents	= target.getComponentCount();

		if (numComponents == 0) {		// nothing to do
			return;
		}
		Insets insets		= target.getInsets();
		int height 		= target.getSize().height - insets.top - insets.bottom;
		int width  		= target.getSize().width - insets.left - insets.right;

		/* compute scale factor based on the preferred dimensions */
		Dimension ps		= preferredLayoutSize(target);
		// Same scaling as layoutVertical, applied across a row.
		double sw			= (1.0 * width) / (1.0 * ps.width);
		double sh			= (1.0 * height) / (1.0 * ps.height);

		sw					= sw > 1.0 ? 1.0 : sw;  // do not scale beyond preferred size
		sh					= sh > 1.0 ? 1.0 : sh;

		/* compute the spacing between components */
		int extra				= (width - (int)(ps.width * sw)) / 2;
		extra					= extra < 0 ?  0 : extra;

		int gap				= 0;
		if (numComponents > 1) {
			gap				= extra / (numComponents - 1);
		}

		/* set the scaled dimensions to, left to right
		 * across the container.
		 */
		int x					= 0;		// horizontal position of component
		switch (align) {
		  case CENTER:
			/* center the row, starting horizontal position is the empty space on each side */
			x					= (width - (int)(ps.width * sw)) / 2 - ((numComponents - 1) * gap) / 2;
			break;
		  case RIGHT:
			// Right-aligns the row so its scaled width plus all gaps ends at the inner width.
			x					= width - ((int)(ps.width * sw) + ((numComponents - 1) * gap));
			break;
		}

		for (int i = 0; i < numComponents; i++) {
			Component comp	= target.getComponent(i);
			Dimension d		= comp.getPreferredSize();
			int h				= (int)(d.height * sh);
			int w				= (int)(d.width * sw);
			// Each component is centered vertically in the inner height.
			int y				= insets.top + (height - h) / 2;

			comp.setBounds(x, y,w, h);
			// Invisible components are placed and advance x here, even though the preferred width
			// left them out.
			x 				+= (w + gap);
		}
	}
}
