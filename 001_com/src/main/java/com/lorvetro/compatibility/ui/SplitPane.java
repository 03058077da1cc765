package com.lorvetro.compatibility.ui;

import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * Holds exactly two slots: index 0 is left or top and index 1 is right or bottom. The setters fill
 * an empty slot with a new Panel, so neither slot is null after construction.
 */
public class SplitPane extends CContainer
{

	protected static final String[] events = new String[] { "formPropertyChanged", "globalPropertyChanged" };

	public static final int HORIZONTAL_SPLIT = JSplitPane.HORIZONTAL_SPLIT;

	public static final int VERTICAL_SPLIT = JSplitPane.VERTICAL_SPLIT;

	/**
	 * Indicates if the controls are enabled
	 */
	protected boolean enabled = true;

	/**
	 * The left control and top control.
	 */
	protected CComponent leftTop = null;

	/**
	 * The right control and bottom controls.
	 */
	protected CComponent rightBottom = null;

	protected JSplitPane splitPane = null;

	/**
	 * The number of controls placed through add(CComponent).
	 */
	private int addedCount = 0;

	/**
	 * Creates a SplitPane
	 */
	public SplitPane()
	{
		// Continuous layout redraws the children while the divider is being dragged, not only when
		// it is released.
		splitPane = new JSplitPane();
		splitPane.setContinuousLayout(true);

		Dimension d = new Dimension(200, 200);

		this.setPreferredSize(d);

		// Start position in pixels. The later resize weight only affects how extra space is
		// shared.
		splitPane.setDividerLocation(123);

		// The left or top side gets 61.8% of any extra space on resize. For example, 100 extra
		// pixels give about 62 to the left and 38 to the right.
		splitPane.setResizeWeight(0.618);

		splitPane.setMinimumSize(new Dimension(10, 10));

		splitPane.setMaximumSize(new Dimension(2000, 2000));

		// Add the panes

		Panel c = new Panel();
		// Gives names such as panel base name + "0" + "splitPane". The replacement panels in the
		// setters use getName() instead of the base name.
		c.setName(c.getBaseName() + 0 + getBaseName());

		setLeftComponent(c);

		c = new Panel();
		c.setName(c.getBaseName() + 1 + getBaseName());

		setRightComponent(c);
	}

	/**
	 * Adds a control to the SplitPane. The order of add determines the location.
	 * At most two components can be added.
	 */
	@Override
	public void add(CComponent c)
	{
		// Fills slot 0 on the first call, otherwise slot 1. A third control is rejected.
		if (addedCount == 0)
			add(c, 0);
		else
		{
			if (addedCount > 1)
				throw new IllegalArgumentException("Cannot add more than two controls");

			add(c, 1);
		}

		addedCount++;
	}

	/**
	 * Adds a control to the SplitPane at the requested index
	 */
	@Override
	public void add(CComponent c, int index)
	{
		// Any index other than 0 or 1 throws. The new control takes this pane's stored enabled
		// value.
		if (index == 0)
			setLeftComponent(c);
		else if (index == 1)
			setRightComponent(c);
		else
			throw new IllegalArgumentException("Can only added control at index 0 and 1");

		setChildEnabled(c, enabled);
	}

	/**
	 * Disables the SplitPane and its children.
	 */
	@Override
	protected void disable()
	{
		splitPane.setEnabled(false);
		setChildrenEnabled(false);
	}

	/**
	 * Enables the SplitPane and its children.
	 */
	@Override
	protected void enable()
	{
		splitPane.setEnabled(true);
		setChildrenEnabled(true);
	}

	/**
	 * Gives focus to the SplitPane.
	 */
	@Override
	protected boolean focus_()
	{
		splitPane.requestFocus();

		return splitPane.hasFocus();
	}

	@Override
	public String getBaseName()
	{
		return "splitPane";
	}

	/**
	 * Returns the bottom control.
	 */
	public CComponent getBottomComponent()
	{
		return rightBottom;
	}

	/**
	 * Returns the current divider location, in pixels.
	 */
	public int getDividerLocation()
	{
		return splitPane.getDividerLocation();
	}

	/**
	 * Returns the size, in pixels, of the divider.
	 */
	public int getDividerSize()
	{
		return splitPane.getDividerSize();
	}

	/**
	 * Returns the value of the enabled property.
	 */
	@Override
	protected boolean getEnabled_()
	{
		return enabled;
	}

	@Override
	public String[] getEvents()
	{
		return events;
	}

	/**
	 * Returns the value of the focused property.
	 */
	@Override
	protected boolean getFocused_()
	{
		return splitPane.hasFocus();
	}

	/**
	 * Returns the last location the divider was at, in pixels.
	 */
	public int getLastDividerLocation()
	{
		return splitPane.getLastDividerLocation();
	}

	/**
	 * Returns the control to the left (or above) the divider.
	 */
	public CComponent getLeftComponent()
	{
		return leftTop;
	}

	/**
	 * Returns the maximum location of the divider, in pixels, that the UI will
	 * allow the user to position it at.
	 */
	public int getMaximumDividerLocation()
	{
		return splitPane.getMaximumDividerLocation();
	}

	/**
	 * Returns the minimum location of the divider, in pixels, that the UI will
	 * allow the user to position it at.
	 */
	public int getMinimumDividerLocation()
	{
		return splitPane.getMinimumDividerLocation();
	}

	/**
	 * Returns the native object that defines the SplitPane.
	 */
	@Override
	public java.lang.Object getNativeComponent()
	{
		return splitPane;
	}

	/**
	 * Returns the orientation for the split pane.
	 */
	public int getOrientation()
	{
		return splitPane.getOrientation();
	}

	/**
	 * Returns a number between 0 and 1 that indicates how extra space should be
	 * distributed when the split pane resizes.
	 */
	public double getResizeWeight()
	{
		return splitPane.getResizeWeight();
	}

	/**
	 * Returns the control to the right (or below) the divider.
	 */
	public CComponent getRightComponent()
	{
		return rightBottom;
	}

	/**
	 * The SplitPane has no text.
	 */
	@Override
	protected String getText_()
	{
		return null;
	}

	/**
	 * Convenience method for getLeftComponent.
	 */
	public CComponent getTopComponent()
	{
		return leftTop;
	}

	/**
	 * Returns whether the divider shows one-touch expand/collapse controls.
	 */
	public boolean isOneTouchExpandable()
	{
		return splitPane.isOneTouchExpandable();
	}

	/**
	 * Causes the SplitPane to be redrawn.
	 */
	@Override
	protected void repaint_()
	{
		splitPane.repaint();
	}

	/**
	 * Gives focus to the SplitPane.
	 */
	@Override
	protected void select_()
	{
		splitPane.requestFocus();
	}

	/**
	 * Sets the background color of the SplitPane.
	 */
	@Override
	protected void setBackColor_(java.awt.Color value)
	{
		splitPane.setBackground(value);
	}

	/**
	 * Sets the bottom control;
	 */
	public void setBottomComponent(CControl c)
	{
		setRightComponent(c);
	}

	/**
	 * Sets the divider location as a proportion of the JSplitPane's current size.
	 */
	public void setDividerLocation(double value)
	{
		// Takes a proportion from 0.0 to 1.0 of the current size. Unlike the int overload, it
		// fires no property change.
		splitPane.setDividerLocation(value);
	}

	/**
	 * Sets the divider location.
	 */
	public void setDividerLocation(int value)
	{
		// The old value is read before the change so listeners get both values.
		int old = getDividerLocation();

		splitPane.setDividerLocation(value);

		firePropertyChange("dividerLocation", old, value);
	}

	/**
	 * Sets the size, in pixels, of the divider.
	 */
	public void setDividerSize(int value)
	{
		int old = getDividerSize();

		splitPane.setDividerSize(value);

		firePropertyChange("dividerSize", old, value);
	}

	/**
	 * Determines if the SplitPane and its children are enabled. The SplitPane is
	 * enabled only if both its own enabled value and the parent are true.
	 */
	@Override
	protected void setEnabled_(boolean value)
	{
		this.enabled = value;
		// The Swing pane is enabled only when the parent is enabled too. The children receive this
		// pane's own value.
		splitPane.setEnabled(isParentEnabled() && value);

		setChildrenEnabled(value);
	}

	/**
	 * Sets a Font indicating the font of the SplitPane.
	 */
	@Override
	protected void setFont_(java.awt.Font value)
	{
		splitPane.setFont(value);
	}

	/**
	 * Sets the foreground color of the SplitPane.
	 */
	@Override
	protected void setForeColor_(java.awt.Color value)
	{
		splitPane.setForeground(value);
	}

	/**
	 * Sets the last location the divider was at, in pixels.
	 */
	public void setLastDividerLocation(int value)
	{
		int old = getLastDividerLocation();

		splitPane.setLastDividerLocation(value);

		firePropertyChange("lastDividerLocation", old, value);
	}

	/**
	 * Sets the control to the left (or above) the divider.
	 */
	public void setLeftComponent(CComponent c)
	{
		// Replacing a control first removes the old one from the container, so only one control
		// stays in slot 0.
		if (leftTop != null)
		{
			this.remove(leftTop);

			leftTop = null;
		}

		// A null argument puts an empty Panel in the slot instead of leaving it empty.
		if (c == null)
		{
			c = new Panel();
			c.setName(c.getBaseName() + "0" + getName());
		}

		// The Swing pane is updated before the wrapper is recorded and registered at index 0.
		splitPane.setLeftComponent(c.getJComponent());

		leftTop = c;

		addInternal(c, 0);
	}

	/**
	 * Sets the OneTouchExpandable property.
	 */
	public void setOneTouchExpandable(boolean value)
	{
		boolean old = isOneTouchExpandable();

		splitPane.setOneTouchExpandable(value);

		firePropertyChange("oneTouchExpandable", old, value);
	}

	/**
	 * Specifies the orientation of the JSplitPane.
	 */
	public void setOrientation(int value)
	{
		int old = getOrientation();

		splitPane.setOrientation(value);

		firePropertyChange("orientation", old, value);
	}

	/**
	 * Specifies how to distribute extra space when the JSplitPane is resized.
	 */
	public void setResizeWeight(double value)
	{
		double old = getResizeWeight();

		splitPane.setResizeWeight(value);

		firePropertyChange("resizeWeight", old, value);
	}

	
	/**
	 * Sets the control to the right (or below) the divider.
	 */
	public void setRightComponent(CComponent c)
	{
		// Mirrors setLeftComponent for slot 1.
		if (rightBottom != null)
		{
			this.remove(rightBottom);

			rightBottom = null;
		}

		// A null argument puts an empty Panel in slot 1.
		if (c == null)
		{
			c = new Panel();
			c.setName(c.getBaseName() + "1" + getName());
		}

		splitPane.setRightComponent(c.getJComponent());

		rightBottom = c;

		addInternal(c, 1);
	}

	/**
	 * The SplitPane has no text; the value is ignored.
	 */
	@Override
	protected void setText_(String value)
	{}

	/**
	 * Sets the ToolTip for the SplitPane.
	 */
	@Override
	protected void setToolTipText_(String text)
	{
		splitPane.setToolTipText(text);
	}

	/**
	 * Convenience method for setLeftComponent.
	 */
	public void setTopComponent(CComponent c)
	{
		setLeftComponent(c);
	}

	/**
	 * Determines whether the SplitPane is visible.
	 */
	@Override
	protected void setVisible_(boolean value)
	{
		splitPane.setVisible(value);
	}

	@Override
	protected void start_(boolean lean) throws Exception
	{}

	@Override
	protected void stop_()
	{}
}
