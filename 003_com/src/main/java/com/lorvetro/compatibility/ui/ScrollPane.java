package com.lorvetro.compatibility.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Description of the class: scrollpane
 *
 */
public class ScrollPane extends CContainer
{
    //events
    protected static final String[] events = new String[]{};

    /**
     * Always display horizontal bar
     */
    public final static int HORIZONTAL_SCROLLBAR_ALWAYS = 32;
    /**
     * Display horizontal bar when needed
     */
    public final static int HORIZONTAL_SCROLLBAR_AS_NEEDED = 30;
    /**
     * Never display horizontal bar
     */
    public final static int HORIZONTAL_SCROLLBAR_NEVER = 31;
    /**
     * Always display vertical bar
     */
    public final static int VERTICAL_SCROLLBAR_ALWAYS = 22;
    /**
     * Display vertical bar when needed
     */
    public final static int VERTICAL_SCROLLBAR_AS_NEEDED = 20;
    /**
     * Never display vertical bar
     */
    public final static int VERTICAL_SCROLLBAR_NEVER = 21;


    /**
     * Children enabled value
     */
    protected boolean enabled = true;

    /**
     * Swing scroll pane wrapped by this control; every property setter below forwards to it or to
     * its viewport.
     */
    protected JScrollPane jscrolPane;

    /**
     * The single control shown in the viewport
     */
    protected transient CComponent view = null;

    /**
     * Constructs a ScrollPane object with no border and
     * scrollbars displayed as needed.
     */
    public ScrollPane()
    {
        // One zero-inset border serves as both outer and viewport border, so getBorderStyle
        // reports 0 until setBorderStyle is called.
        EmptyBorder eb = new EmptyBorder(0, 0, 0, 0);
        jscrolPane = new JScrollPane();
        jscrolPane.setBorder(eb);
        jscrolPane.setViewportBorder(eb);

        // The scrollbar constants of this class have the same values as Swing's (horizontal
        // 30/31/32, vertical 20/21/22), so they are passed to JScrollPane unchanged.
        jscrolPane.setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jscrolPane.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_AS_NEEDED);

        //remove any default viewport children
        jscrolPane.getViewport().removeAll();
        // Default preferred size is 75 wide by 150 high.
        Dimension d = new Dimension(75, 150);
        setPreferredSize(d);
    }

    /**
     * Adds a control at the end of the collection
     * @param c control added
     */
    public void add( CComponent c )
    {
        // The viewport shows a single view, so only one child is accepted; a second add throws
        // until the current view is removed.
        if( view == null )
        {
            // The Swing component goes into the viewport first, then the child is registered with
            // the container at the end (-1) and given the container's current enabled state.
            jscrolPane.getViewport().add(c.getJComponent());
            addInternal( c, -1 );
            setChildEnabled( c, enabled );
            view = c;
        }
        else
        {
            // Nothing has been changed yet when this is thrown, so the existing view stays in
            // place.
            throw new IllegalArgumentException("only one control can be added");
        }
    }

    /**
     * Adds a control at specified index in the collection
     * @param c control added
     * @param index index were the control is added, zero based
     */
    public void add( CComponent c, int index )
    {
        // With at most one child, 0 is the only valid position; any other index throws, even on an
        // empty pane.
        if( index == 0 )
        {
            add( c );
        }
        else
        {
            throw new IllegalArgumentException("Invalide index");
        }
    }

    /**
     * Check if the specified value is a valid border style.
     * @param value value tested
     *@throws IllegalArgumentException exception throw if the value is invalid
     */
    protected void checkValidLayoutStyle( int value )
    {
        // Accepts only 0 to 3, the same range that setBorderStyle maps to a border.
        if ((value != 0) &&
                (value != 1) &&
                (value != 2) &&
                (value != 3))
        {
            throw new IllegalArgumentException("Invalid LayoutStyle value");
        }
    }

    /**
     * Disables the viewport and the children but leaves the enabled field unchanged, so
     * getEnabled_ still returns the stored value.
     */
    protected void disable()
    {
        jscrolPane.getViewport().setEnabled(false);
        setChildrenEnabled(false);
    }

    protected void enable()
    {
        jscrolPane.getViewport().setEnabled(true);
        setChildrenEnabled(true);
    }

    /**
     * Requests the focus for the viewport.
     * @return true if the viewport has the focus afterwards
     */
    protected boolean focus_()
    {
        // requestFocus is asynchronous, so hasFocus may still be false right after the request.
        jscrolPane.getViewport().requestFocus();
        return jscrolPane.getViewport().hasFocus();
    }

    /**
     * @see CComponent#getBaseName
     */
    public String getBaseName()
    {
        return "scrollPane";
    }

    /**
     * Return the border style value. Available values are:
     * <UL><LI> 0 - No border
     * <LI> 1 - Single-line thin border
     * <LI> 2 - Sunken border
     * <LI> 3 - Raised border.</UL>
     * The default value is 0.
     */
    public final int getBorderStyle()
    {
        // Reverse of setBorderStyle: EmptyBorder gives 0, LineBorder 1, LOWERED bevel 2, RAISED
        // bevel 3. Any other border, or none, gives 0.
        Border b = jscrolPane.getBorder();
        int type = 0;
        if (b instanceof EmptyBorder)
        {
            type = 0;
        }
        else if (b instanceof LineBorder)
        {
            type = 1;
        }
        else if (b instanceof BevelBorder)
        {
            BevelBorder bb = (BevelBorder) b;

            // Matches setBorderStyle, where 2 creates a LOWERED bevel and 3 a RAISED one.
            if (bb.getBevelType() == BevelBorder.LOWERED)
            {
                type = 2;
            }
            else if(bb.getBevelType() == BevelBorder.RAISED)
            {
                type = 3;
            }
        }
        return type;
    }


    /**
     * Returns the value of the enabled property of the control, whether the
     * container is active or inactive. An active container can be selected or
     * have the focus of the input device.
     * @return boolean value of the enabled property
     */
    protected boolean getEnabled_()
    {
        return enabled;
    }

    /**
     * Return a list of events supported by the container.
     * @return String[] array of events
     */
    public String[] getEvents()
    {
        // The same shared array is returned on every call.
        return events;
    }


    /**
     * Determines if the container has the focus of the input device
     * @return true if container has the focus of the input device.
     */
    protected boolean getFocused_()
    {
        return jscrolPane.getViewport().hasFocus();
    }

    /**
     * Determines whether the horizontal scrollbar appears always,
     * never or as needed.
     * Valid values are:
     * <UL><LI>HORIZONTAL_SCROLLBAR_AS_NEEDED: display bar as needed
     * <LI>HORIZONTAL_SCROLLBAR_NEVER: never display bar
     * <LI>HORIZONTAL_SCROLLBAR_ALWAYS: always display bar.
     * The default is HORIZONTAL_SCROLLBAR_AS_NEEDED.
     * @return bar style
     */
    public int getHorizontalScrollBarPolicy()
    {
        return jscrolPane.getHorizontalScrollBarPolicy();
    }

    /**
     * Provides access to the native javax.swing component representing
     * the scroll-pane.
     * @return JScrollPane javax.swing scroll-pane
     */
    public Object getNativeComponent()
    {
        return jscrolPane;
    }

    /**
     * Return null.
     * @return String null
     */
    protected String getText_()
    {
        return null;
    }

    /**
     * Determines whether the vertical scrollbar appears always,
     * never or as needed.
     * <UL><LI>VERTICAL_SCROLLBAR_AS_NEEDED: display bar as needed
     * <LI>VERTICAL_SCROLLBAR_NEVER: never display bar
     * <LI>VERTICAL_SCROLLBAR_ALWAYS: always display bar.
     * <br>Default is VERTICAL_SCROLLBAR_AS_NEEDED.
     * @return bar style
     */
    public int getVerticalScrollBarPolicy()
    {
        return jscrolPane.getVerticalScrollBarPolicy();
    }

    /**
     * Determine if wheel scroll is enabled
     * @return true if wheel scroll
     */
    public boolean isWheelScrollingEnabled()
    {
        return jscrolPane.isWheelScrollingEnabled();
    }

    /**
     * Removes a control from the collection.
     * @param c control removed
     * @see CContainer#remove
     */
    public void remove( CComponent c )
    {
        // A control that is not the current view is ignored without an error.
        if( c == view )
        {
            // The view field is cleared and the viewport emptied before the base container drops
            // the child, so add() accepts a new view afterwards.
            view = null;
            jscrolPane.setViewportView(null);
            super.remove(c);
        }
    }

    /**
     * Removes the object at specified index from the collection of children.
     * @param i index of the removed object, zero base
     * @return CComponent object removed
     */
    public CComponent removeControlAt (int i)
    {
        CComponent result = null;

        // Only index 0 with a view present removes anything; otherwise null is returned and
        // nothing changes.
        if( (i == 0) && (view != null) )
        {
            view = null;
            jscrolPane.setViewportView(null);
            result = super.removeControlAt(i);
        }
        return result;
    }

    /**
     * Removes all children from the collection of children.
     * @see CContainer#removeAll
     */
    public void removeAll()
    {
        // Does nothing when the pane is already empty.
        if(view != null)
        {
            view = null;
            jscrolPane.setViewportView(null);
            super.removeAll();
        }
    }

    /**
     * Repaints the container.
     * @see CComponent#repaint_
     */
    protected void repaint_()
    {
        jscrolPane.getViewport().repaint();
    }

    /**
     * Requests the focus for the viewport.
     * @see CComponent#select_
     */
    protected void select_()
    {
        jscrolPane.getViewport().requestFocus();
    }

    /**
     * Sets the component's background color
     * @param value background color
     * @see CComponent#setBackColor_
     */
    protected void setBackColor_(Color value)
    {
        // The pane and its viewport are both colored, so the area around a view smaller than the
        // viewport matches the pane.
        jscrolPane.setBackground(value);
        jscrolPane.getViewport().setBackground(value);
    }

    /**
     * Sets the border style.
     * Valid values are:
     * <UL><LI> NONE (0) - No border
     * <LI> SINGLE (1) - Single-line thin border
     * <LI> FIXED_3D (2) - Sunken border
     * <LI> RAISED_3D (3) - Raised border.</UL>
     * @param value border style
     */
    public final void setBorderStyle(int value)
    {
        // Values that pass this check but are not 0 to 3 fall to the default case, which leaves
        // the border unchanged yet still fires the change event.
        BorderStyle.checkValid(value);
        // Reads the old style before the border is replaced so the property change event carries
        // both the old and the new value.
        int old = getBorderStyle();
        // 2 maps to a LOWERED bevel and 3 to a RAISED bevel, the same mapping getBorderStyle reads
        // back.
        switch(value)
        {
            case 0:
                jscrolPane.setBorder(BorderFactory.createEmptyBorder());
                break;
            case 1:
                jscrolPane.setBorder(BorderFactory.createLineBorder(Color.black));
                break;
            case 2:
                jscrolPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                break;
            case 3:
                jscrolPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                break;
            default:
                break;
        }
        // firePropertyChange sends no event when old and new values are equal.
        firePropertyChange("borderStyle", old, value);
    }

    /**
     * Sets the enabled property of the control, whether the
     * container is active or inactive. An active container can be selected
     * or have the focus of the input device.
     * @param value boolean enabled property value
     */
    protected void setEnabled_(boolean value)
    {
        // The requested value is always stored, even when a disabled parent keeps the viewport
        // disabled, so it takes effect once the parent is enabled.
        enabled = value;

        //the viewport is enabled only if the parent is enabled
        if (isParentEnabled())
            jscrolPane.getViewport().setEnabled(value);
        else
            jscrolPane.getViewport().setEnabled(false);
        // Children receive the requested value, not the effective one.
        setChildrenEnabled(value);
    }


    /**
     * Sets the font of the container.
     * @param value new font
     * @see CComponent#setFont_
     */
    protected void setFont_(Font value)
    {
        jscrolPane.getViewport().setFont(value);
    }

    /**
     * Sets the foreground color
     * @param value foreground color
     * @see CComponent#setForeColor_
     */
    protected void setForeColor_(Color value)
    {
        jscrolPane.getViewport().setForeground(value);
    }

    /**
     * Determines whether the horizontal scrollbar appears always,
     * never or as needed.
     * Valid values are:
     * <UL><LI>HORIZONTAL_SCROLLBAR_AS_NEEDED: display bar as needed
     * <LI>HORIZONTAL_SCROLLBAR_NEVER: never display bar
     * <LI>HORIZONTAL_SCROLLBAR_ALWAYS: always display bar.
     * The default is HORIZONTAL_SCROLLBAR_AS_NEEDED.
     * @param policy bar style
     */
    public void setHorizontalScrollBarPolicy(int policy)
    {
        // The policy is not checked here. JScrollPane rejects values outside its own constants
        // with IllegalArgumentException before any event is fired.
        int old = getHorizontalScrollBarPolicy();
        jscrolPane.setHorizontalScrollBarPolicy(policy);
        firePropertyChange("horizontalScrollBarPolicy", old, policy);
    }

    /**
     * Does Nothing.
     * @param value String ignored
     */
    protected void setText_(String value)
    {
    }

    /**
     * Sets the tooltip text
     * @param value tooltip text
     * @see CComponent#setToolTipText_
     */
    protected void setToolTipText_(String value)
    {
        jscrolPane.setToolTipText(value);
    }

    /**
     * Determines whether the vertical scrollbar appears always, 
     * never or as needed.
     * <UL><LI>VERTICAL_SCROLLBAR_AS_NEEDED: display bar as needed
     * <LI>VERTICAL_SCROLLBAR_NEVER: never display bar
     * <LI>VERTICAL_SCROLLBAR_ALWAYS: always display bar.
     * <br>Default is VERTICAL_SCROLLBAR_AS_NEEDED.
     * @param policy bar style
     */
    public void setVerticalScrollBarPolicy(int policy)
    {
        // Invalid policies make JScrollPane throw before the event is fired.
        int old = getVerticalScrollBarPolicy();
        jscrolPane.setVerticalScrollBarPolicy(policy);
        firePropertyChange("verticalScrollBarPolicy", old, policy);
    }


    /**
     * Set the visible property
     * @param value visible property value
     * @see CComponent#setVisible_
     */
    protected void setVisible_(boolean value)
    {
        jscrolPane.setVisible(value);
    }

    /**
     * Determines whether mouse wheel events should scroll the client area.
     * @param handleWheel true if the mouse wheel should scroll the client area
     */
    public void setWheelScrollingEnabled(boolean handleWheel)
    {
        // Reads the old value first so the change event reports the actual transition.
        boolean old = isWheelScrollingEnabled();
        jscrolPane.setWheelScrollingEnabled(handleWheel);
        firePropertyChange("wheelScrollingEnabled", old, handleWheel);
    }

    /**
     * Set the web representation for the current container.
     * @param lean boolean. if true, a lean representation is preferred
     * @see CComponent#start_
     */
    protected void start_(boolean lean)
    {
		// Sets the web representation from the lean flag.
		setWeb( lean );
    }

    /**
     * Does nothing.
     * @see CComponent#stop_
     */
    protected void stop_()
    {
    }

    /**
     * Sets whether the container's is opaque.
     * @param value boolean, true if the container is opaque.
     */
    public void setOpaque(boolean value)
    {
        super.setOpaque(value);
        // The base container always records the opacity; the viewport is updated only where
        // opacity is supported.
        if (opaqueNotSupported())
        {
            return;
        }
        
        // setOpaque can run before the constructor assigns jscrolPane, for example when called
        // from the superclass constructor, so the field may still be null here.
        if(jscrolPane != null)
        {
            jscrolPane.getViewport().setOpaque(value);
        }
    }
}
