package com.lorvetro.shopflow.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A grid layout whose columns and rows are not all the same size: each column is as wide as the
 * widest preferred width in it and each row as high as the highest preferred height in it.
 * Components are placed row by row like GridLayout; when the rows are set, the columns follow
 * from the component count, else the rows do.
 */
public class GridLayout2 extends GridLayout {

    public GridLayout2(int rows, int cols, int hgap, int vgap) {
        super(rows, cols, hgap, vgap);
    }

    /**
     * Returns {rows, cols}. With rows set, cols = ceil(n / rows), at least 1; for example 7
     * components in 3 rows give 3 columns. GridLayout refuses rows and columns both 0, so cols is
     * never 0 in the else branch.
     */
    private int[] grid(Container parent) {
        int n = parent.getComponentCount();
        int rows = getRows();
        int cols = getColumns();
        if (rows > 0)
            cols = Math.max(1, (n + rows - 1) / rows);
        else
            rows = Math.max(1, (n + cols - 1) / cols);
        return new int[] {rows, cols};
    }

    /**
     * widths and heights must be zeroed and sized cols and rows; they are filled with each
     * column's and row's largest size and left filled for layoutContainer.
     */
    private Dimension layoutSize(Container parent, boolean preferred, int[] widths, int[] heights) {
        int[] grid = grid(parent);
        int cols = grid[1];
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            // Row-major order: with 3 columns, component 4 is at row 1, column 1.
            int r = i / cols;
            int col = i % cols;
            widths[col] = Math.max(widths[col], d.width);
            heights[r] = Math.max(heights[r], d.height);
        }
        Insets insets = parent.getInsets();
        // Gaps lie only between cells, so n columns add n - 1 gaps.
        int w = insets.left + insets.right + (widths.length - 1) * getHgap();
        int h = insets.top + insets.bottom + (heights.length - 1) * getVgap();
        for (int i = 0; i < widths.length; i++)
            w += widths[i];
        for (int i = 0; i < heights.length; i++)
            h += heights[i];
        return new Dimension(w, h);
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int[] grid = grid(parent);
            return layoutSize(parent, true, new int[grid[1]], new int[grid[0]]);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int[] grid = grid(parent);
            return layoutSize(parent, false, new int[grid[1]], new int[grid[0]]);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            if (parent.getComponentCount() == 0)
                return;
            int[] grid = grid(parent);
            int[] widths = new int[grid[1]];
            int[] heights = new int[grid[0]];
            Dimension pref = layoutSize(parent, true, widths, heights);
            Insets insets = parent.getInsets();
            // Space beyond the preferred size is shared out evenly; with less space the cells
            // shrink in proportion.
            double sx = pref.width > 0 ? (double) (parent.getWidth() - insets.left - insets.right - (widths.length - 1) * getHgap())
                    / (pref.width - insets.left - insets.right - (widths.length - 1) * getHgap()) : 1;
            double sy = pref.height > 0 ? (double) (parent.getHeight() - insets.top - insets.bottom - (heights.length - 1) * getVgap())
                    / (pref.height - insets.top - insets.bottom - (heights.length - 1) * getVgap()) : 1;
            // Example: columns whose preferred widths total 200 px, with 300 px free, give sx =
            // 1.5, so an 80 px column becomes 120. Truncating to int can leave up to a pixel per
            // column unused at the far edge.
            for (int i = 0; i < widths.length; i++)
                widths[i] = (int) (widths[i] * sx);
            for (int i = 0; i < heights.length; i++)
                heights[i] = (int) (heights[i] * sy);
            int cols = grid[1];
            for (int i = 0; i < parent.getComponentCount(); i++) {
                int r = i / cols;
                int c = i % cols;
                int x = insets.left;
                // x is the left inset plus each earlier column's width and one gap per column.
                for (int k = 0; k < c; k++)
                    x += widths[k] + getHgap();
                int y = insets.top;
                for (int k = 0; k < r; k++)
                    y += heights[k] + getVgap();
                // Each component fills its whole cell, not just its preferred size.
                parent.getComponent(i).setBounds(x, y, widths[c], heights[r]);
            }
        }
    }
}
