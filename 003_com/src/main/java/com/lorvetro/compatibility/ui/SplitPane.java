package com.lorvetro.compatibility.ui;

import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * Wraps a JSplitPane that always holds exactly two child components. An empty side is filled with
 * a placeholder Panel, so neither side is ever null after construction.
 */
public class SplitPane extends CContainer {

    // data members
    protected static final String[] events = new String[] {
            "formPropertyChanged", "globalPropertyChanged" };

    public static final int HORIZONTAL_SPLIT = JSplitPane.HORIZONTAL_SPLIT;

    public static final int VERTICAL_SPLIT = JSplitPane.VERTICAL_SPLIT;


    protected boolean enabled = true;

    protected CComponent leftTop = null;

    protected CComponent rightBottom = null;

    protected JSplitPane splitPane = null;

    /**
     * The number of controls placed through add(CComponent).
     */
    private int addedCount = 0;

    public SplitPane() {
        splitPane = new JSplitPane();

        splitPane.setContinuousLayout(true);
        // The divider starts at 123 of 200 px. A resize weight of 0.618 gives the left/top side
        // about 62 % of any extra space.
        Dimension d = new Dimension(200, 200);
        setPreferredSize(d);

        splitPane.setDividerLocation(123);
        splitPane.setResizeWeight(0.618);
        splitPane.setMinimumSize(new Dimension(10, 10));
        splitPane.setMaximumSize(new Dimension(2000, 2000));

        // Both sides get placeholder panels, which add(CComponent) without an index replaces in
        // turn.
        Panel c = new Panel();
        c.setName(c.getBaseName() + "0" + getBaseName());
        setLeftComponent(c);
        c = new Panel();
        c.setName(c.getBaseName() + "1" + getBaseName());
        setRightComponent(c);
    }

    /**
     * Fills side 0 on the first call, otherwise side 1. A third control is rejected.
     */
    public void add(CComponent c) {
        if (addedCount == 0) {
            add(c, 0);
        }
        else if (addedCount == 1) {
            add(c, 1);
        }
        else {
            throw new IllegalArgumentException(
                    "Cannot add more than two controls");
        }
        addedCount++;
    }

    /**
     * Adds the specified child CControl to this container at the specified index.
     * Only 2 components (objects) can be added: one at index 0 and one at index
     * 1. An IllegalArgumentException is thrown if any other index is specified.
     *
     * @param c
     *            CComponent The CControl to be added to this container.
     * @param index
     *            int The index of the CControl to be added
     * @throws IllegalArgumentException
     *             If index is > 1 or < 0.
     */
    public void add(CComponent c, int index) {
        if (index == 0) {
            setLeftComponent(c);
        }
        else if (index == 1) {
            setRightComponent(c);
        }
        else {
            throw new IllegalArgumentException(
                    "Can only added control at index 0 and 1");
        }

        // The new child follows this pane's own enabled flag, not the parent's.
        setChildEnabled(c, enabled);
    }

    protected void disable() {
        splitPane.setEnabled(false);
        setChildrenEnabled(false);
    }

    protected void enable() {
        splitPane.setEnabled(true);
        setChildrenEnabled(true);
    }

    protected boolean focus_() {
        splitPane.requestFocus();
        return splitPane.hasFocus();
    }

    /**
     * Returns the base name of the CControl. Called during component adding.
     *
     * @return String The Base name of the control.
     */
    public String getBaseName() {
        return "splitPane";
    }

    public CComponent getBottomComponent() {
        return rightBottom;
    }

    public int getDividerLocation() {
        return splitPane.getDividerLocation();
    }

    public int getDividerSize() {
        return splitPane.getDividerSize();
    }

    protected boolean getEnabled_() {
        return enabled;
    }

    /**
     * Returns the list of supported events bindable by script.
     *
     * @return String[]
     */
    public String[] getEvents() {
        return events;
    }

    protected boolean getFocused_() {
        return splitPane.hasFocus();
    }

    public int getLastDividerLocation() {
        return splitPane.getLastDividerLocation();
    }

    public CComponent getLeftComponent() {
        return leftTop;
    }

    public int getMaximumDividerLocation() {
        return splitPane.getMaximumDividerLocation();
    }

    public int getMinimumDividerLocation() {
        return splitPane.getMinimumDividerLocation();
    }

    public Object getNativeComponent() {
        return splitPane;
    }

    public int getOrientation() {
        return splitPane.getOrientation();
    }

    public double getResizeWeight() {
        return splitPane.getResizeWeight();
    }

    public CComponent getRightComponent() {
        return rightBottom;
    }

    protected String getText_() {
        return null;
    }

    public CComponent getTopComponent() {
        return leftTop;
    }

    public boolean isOneTouchExpandable() {
        return splitPane.isOneTouchExpandable();
    }

    protected void repaint_() {
        splitPane.repaint();
    }

    /**
     * Requests the focus for the split pane.
     */
    protected void select_() {
        splitPane.requestFocus();
    }

    protected void setBackColor_(java.awt.Color value) {
        splitPane.setBackground(value);
    }

    /**
     * Same as setRightComponent.
     *
     * @param c
     *            CControl
     */
    public void setBottomComponent(CControl c) {
        setRightComponent(c);
    }

    public void setDividerLocation(double value) {
        splitPane.setDividerLocation(value);
    }

    public void setDividerLocation(int value) {
        int old = getDividerLocation();
        splitPane.setDividerLocation(value);
        firePropertyChange("dividerLocation", old, value);
    }

    public void setDividerSize(int value) {
        int old = getDividerSize();
        splitPane.setDividerSize(value);
        firePropertyChange("dividerSize", old, value);
    }

    protected void setEnabled_(boolean value) {
        enabled = value;
        // The JSplitPane is enabled only if both the parent and this pane are. The children
        // receive just this pane's value.
        splitPane.setEnabled(isParentEnabled() && value);
        setChildrenEnabled(value);
    }

    protected void setFont_(java.awt.Font value) {
        splitPane.setFont(value);
    }

    protected void setForeColor_(java.awt.Color value) {
        splitPane.setForeground(value);
    }

    public void setLastDividerLocation(int value) {
        int old = getLastDividerLocation();
        splitPane.setLastDividerLocation(value);
        firePropertyChange("lastDividerLocation", old, value);
    }

    /**
     * Passing null puts in a fresh placeholder panel rather than leaving the side empty. The old
     * child is removed from the container first so it is not registered twice.
     */
    public void setLeftComponent(CComponent c) {
        if (leftTop != null) {
            remove(leftTop);
            leftTop = null;
        }
        Panel p;
        if (c == null) {
            p = new Panel();
            c = p;
            // The placeholder name uses getName(), while the constructor's placeholders use
            // getBaseName().
            c.setName(c.getBaseName() + "0" + getName());
        }
        splitPane.setLeftComponent(c.getJComponent());
        leftTop = c;
        addInternal(c, 0);
    }

    public void setOneTouchExpandable(boolean value) {
        boolean old = isOneTouchExpandable();
        splitPane.setOneTouchExpandable(value);
        firePropertyChange("oneTouchExpandable", old, value);
    }

    public void setOrientation(int value) {
        int old = getOrientation();
        splitPane.setOrientation(value);
        firePropertyChange("orientation", old, value);
    }

    public void setResizeWeight(double value) {
        double old = getResizeWeight();
        splitPane.setResizeWeight(value);
        firePropertyChange("resizeWeight", old, value);
    }

    public void setRightComponent(CComponent c) {
        if (rightBottom != null) {
            remove(rightBottom);
            rightBottom = null;
        }
        if (c == null) {
            c = new Panel();
            c.setName(c.getBaseName() + "1" + getName());
        }
        splitPane.setRightComponent(c.getJComponent());
        rightBottom = c;
        addInternal(c, 1);
    }

    /**
     * Meaningless method for a splitPane. Does nothing.
     *
     * @param value
     *            String
     */
    protected void setText_(String value) {
    }

    protected void setToolTipText_(String text) {
        splitPane.setToolTipText(text);
    }

    public void setTopComponent(CComponent c) {
        setLeftComponent(c);
    }

    protected void setVisible_(boolean value) {
        splitPane.setVisible(value);
    }

    protected void start_(boolean lean) throws Exception {
        // NOP
    }

    protected void stop_() {
        // NOP
    }

}
