package com.lorvetro.shopflow.swing;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane that keeps all its tabs in one row and scrolls the row with arrow buttons when
 * the tabs do not fit, instead of wrapping them into several rows.
 */
public class SingleRowTabbedPane extends JTabbedPane {

    public SingleRowTabbedPane() {
        super(TOP, SCROLL_TAB_LAYOUT);
    }

    /**
     * @param hgap empty space left and right of the pane, in pixels
     * @param vgap empty space above and below the pane, in pixels
     */
    public SingleRowTabbedPane(int hgap, int vgap) {
        this();
        setBorder(BorderFactory.createEmptyBorder(vgap, hgap, vgap, hgap));
    }
}
