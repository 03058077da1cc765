package com.lorvetro.compatibility.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A panel for a scroll pane: it fills the viewport when the viewport is larger than the panel's
 * preferred size and scrolls when it is smaller, a line being 10 pixels and a block the visible
 * extent.
 */
public class ScrollablePanel extends JPanel implements Scrollable {

    public Dimension getPreferredScrollableViewportSize() {
        // The viewport first asks for the panel's own preferred size.
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 10;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // One block scrolls the whole visible extent along the given orientation.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    public boolean getScrollableTracksViewportWidth() {
        // The width is tracked only while the viewport is wider than the preferred width. Narrower
        // than that, the panel keeps its width and scrolls.
        return getParent() != null && getParent().getWidth() > getPreferredSize().width;
    }

    public boolean getScrollableTracksViewportHeight() {
        return getParent() != null && getParent().getHeight() > getPreferredSize().height;
    }
}
