package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.shopflow.swing.ControlAnchor;
import com.lorvetro.shopflow.swing.ControlDock;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

public abstract class CControl extends CComponent
{

	/**
	 * The initial anchor and dock must be values accepted by ControlAnchor and ControlDock, since
	 * their setters check them.
	 */
	private int anchor = 5;
	private int dock = 0;
	/**
	 * -1 means no tab index has been set.
	 */
	private int tabIndex = -1;
	private MessagesHolder messagesHolder = null;
	private MessageIdHolder textId = null;
	private MessageIdHolder toolTipId = null;
	private boolean tabstop = true;
	private boolean focused = false;	

	public CControl()
	{
		// The holders take this control as owner, and both message ids are registered so that the
		// holder covers text and tooltip together.
		messagesHolder = new MessagesHolder(this);
		textId = new MessageIdHolder("textId",this);
		toolTipId = new MessageIdHolder("toolTipId",this);
		
		messagesHolder.addMessageId(textId);
		messagesHolder.addMessageId(toolTipId);
	}
	
	/**
	 * Send this control to the front of its container.
	 * <p>
	 * A window is brought to the front directly; any other control is moved up until it cannot be moved any further.
	 * </p>
	 */
	public final void bringToFront()
	{
		if (getNativeComponent() instanceof Window)
		{
			((Window) getNativeComponent()).toFront();
		}
		else
		{
			// moveUp is called until it returns null, which ends the loop at the top of the
			// z-order. If moveUp never returns null this loop does not end.
			while (moveUp() != null)
			{
			}
		}
	}
	
	/**
	 * Checks if control can be focused.
	 * A control is said to be focusable if its 'getJComponent' method is not null
	 * and, in Web mode, it is enabled and visible, otherwise its focusable property is true.
	 * <p>
	 * This method is meant to be used before calling the focus method in order
	 * to ensure that the focus method call will succeed.
	 * </p>
	 *
	 * @return <code>true</code> if the component is able to gain focus;
	 * <code>false</code> otherwise
	 */
	 public final boolean canFocus()
	 {
		 if (getJComponent() != null) 
		 {
				if (isWeb()){
						if (getEnabled() && isVisible()){
							return true;
						}
						return false;
					}else{
							 return getJComponent().isFocusable();
					}
		 }
		 return false;
	 }
	 
	 private boolean inClientArea(){
		 
		 boolean result = false;
		 
		 // With no parent this returns false, so a control without a parent never counts as
		 // visible through isVisible.
		 CControl parent = getParent();
		 
		 if(parent!= null){
			 
			 Rectangle cb = getBounds();
			 Point ps = parent.getSize();
			 // The parent's area is taken at origin 0,0, because the child's bounds are relative
			 // to the parent. Example: a parent of 200x100 holds a child at 150,0 only if the
			 // child is at most 50 wide and 100 high.
			 Rectangle pb = new Rectangle(0,0,ps.x,ps.y);
			 result = pb.contains(cb);
		 }
		 
		 return result;
	 }
	 /**
	  * Checks if control can be selected.
	  * A control is said to be selectable if its 'getJComponent' method is not null
	  * and it is enabled as well as visible (Web mode) or showing on screen (application mode).
	  * <p>
	  * This method is meant to be used to before calling the select method in order
	  * to ensure that the select method call will succeed.
	  * </p>
	  *
	  * @return <code>true</code> if the component is able to be selected;
	  * <code>false</code> otherwise
	  */
	 public final boolean canSelect()
	 {
		 if (getJComponent() != null) 
		 {
		
			//In Java application mode, one can only select a control is it is showing on screen.
			//In Web which isn't the case
			if (isWeb()){
				if (getEnabled() && getVisible()){
					return true;
				}
				return false;
			}else{
				if(getJComponent().isShowing() && getEnabled()){
					return true;
				}
				return false;
			}
		 }
	  	return false;
	 }
	
	public void setPreferredSize(Dimension preferredSize){
		if ((preferredSize != null) && (getJComponent() != null))
		{
			// The same size is used as minimum, maximum, preferred and current size, so layout
			// managers cannot stretch or shrink the control. The component is then validated at
			// once to apply it.
			Dimension old = getPreferredSize();
		    getJComponent().setMinimumSize(preferredSize);
		    getJComponent().setMaximumSize(preferredSize);
			getJComponent().setPreferredSize(preferredSize);
	        getJComponent().setSize(preferredSize);
			getJComponent().invalidate();
			getJComponent().validate();
	        firePropertyChange("preferredSize", old, preferredSize);
		}
	}
	
	public final Dimension getPreferredSize(){
		Dimension d = null;
		if (getJComponent() != null)
		{
			d = getJComponent().getPreferredSize();
		}
		return d;
	}
	/**
	 * adds specified mouse listener to receive mouse events from this component
	 * @param l mouse listener
	 */
	public void addMouseListener(MouseListener l) 
	{
		if (getJComponent() != null) 
		{
			getJComponent().addMouseListener(l);
		}
	}
	
	/**
	 * removes specified mouse listener to receive mouse events from this component
	 * @param l mouse listener
	 */
	public void removeMouseListener(MouseListener l) 
	{
		if (getJComponent() != null) 
		{
			getJComponent().removeMouseListener(l);
		}
	}
	
	/**
	 * adds specified mouse motion listener to receive mouse motion events from this component
	 * @param l mouse motion
	 */
	public void addMouseMotionListener(MouseMotionListener l) 
	{
		if (getJComponent() != null) 
		{
			getJComponent().addMouseMotionListener(l);
		}
	}
	
	/**
	 * removes specified mouse motion listener to receive mouse motion events from this component
	 * @param l mouse motion
	 */
	public void removeMouseMotionListener(MouseMotionListener l) 
	{
		if (getJComponent() != null) 
		{
			getJComponent().removeMouseMotionListener(l);
		}
	}
	
	/**
	 * adds specified component listener that receives component events from this component 
	 * @param l  component listener
	 */
	public void addComponentListener(ComponentListener l) 
	{
		if (getJComponent() != null) 
		{
			getJComponent().addComponentListener(l);
		}
	}
	
	/**
	 * removes specified component listener that receives component events from this component 
	 * @param l  component listener
	 */
	public void removeComponentListener(ComponentListener l) 
	{
		if (getJComponent() != null) 
		{
			getJComponent().removeComponentListener(l);
		}
	}
	
	/**
	 * adds specified key listener to receive keys events from this component
	 * @param l key listener
	 */
	public void addKeyListener(KeyListener l) 
	{
		if (getJComponent() != null) 
		{
			getJComponent().addKeyListener(l);
		}
	}
	
	

	
	public void setFocusTraversalPolicy(FocusTraversalPolicy value) {
		if (getJComponent() != null) 
		{
			getJComponent().setFocusTraversalPolicy(value);
		}
	}

	public void setFocusCycleRoot(boolean value) {
		getJComponent().setFocusCycleRoot(value);
	}

	/**
	 * Defines a new set of keystrokes to switch the focus to focusAction
	 * @param focusAction
	 * @param keysSet
	 */
	public void setFocusTraversalKeys(int focusAction, Set keysSet) {
		if (getJComponent() != null) 
		{
			getJComponent().setFocusTraversalKeys(focusAction, keysSet);
		}		
	}
	
	
	/**
	 * removes specified key listener to receive keys events from this component
	 * @param l key listener
	 */
	public void removeKeyListener(KeyListener l) 
	{
		if (getJComponent() != null) 
		{
			getJComponent().removeKeyListener(l);
		}
	}

	/**
	 * Attempts to give a particular control input focus of the form that contains it.
	 * <p>
	 * This is a final method that internally calls the protected focus_ method notice the trailing underscore. 
	 * </p>
	 *
	 * @return true if focus is give successfully
	 * false if focus is not given
	 */
	public final boolean focus()
	{
		if (isWeb()){
			// clearFocused runs before focused is set, because the clearing pass also reaches this
			// control and would reset the flag if the order were swapped.
			if (canFocus()) { clearFocused(); focused = true; return true;}
			return false;
		}else{
			return focus_();
		}
	}
	
	/**
	 * Transfers focus to the control.
	 * <p>
	 * This is a protected abstract method that needs to be implemented by all controls.
	 * </p>
	 *
	 * @return <code>true</code> if the focus change request is guaranteed to be
	 * granted; <code>false</code> otherwise
	 */
	 protected abstract boolean focus_();
	
	/**
	 * Determines whether the control can have child controls docked or otherwise layed on top of it.
	 *
	 * @return true if the control can have child controls docked or otherwise layed on top of it.
	 *         false The control cannot have child controls docked or otherwise layed on top
	 *         of it.
	 */
	public final boolean getAcceptsChildren()
	{
		// Only CContainer subclasses accept children, so this cannot be overridden per instance.
		return (this instanceof CContainer);
	}

	/**
	 * Gets the Anchor property for this control which determines how the client control anchors (changes in size) relative to its parent container forms.
	 *
	 * @return Anchor - Any one of the ControlAnchor values
	 */
	public final int getAnchor()
	{
		return anchor;
	}

	/**
	 * Gets the background color for this control.
	 *
	 * @return backColor - A Color that represents the background color of the control.
	 */
	public final Color getBackColor()
	{
		return getBackColor_();
	}

	/**
	 * Gets the background color for this control.
	 *
	 * @return backColor - A Color that represents the background color of the control.
	 */
	protected Color getBackColor_()
	{
		if (getJComponent() != null) 
		{
			return getJComponent().getBackground();
		}
		return null;
	}

	/**
	 * Gets distance, in pixels, between the bottom edge of the client control and the top edge of its container's client area.
	 *
	 * @return The distance, in pixels, between the bottom edge of the client control and the top edge of its container's client area.
	 */
	public final int getBottom()
	{
		int rslt = 0;

		if (getJComponent() !=null)
		rslt = (int) (getJComponent().getY() + getJComponent().getHeight());

		return rslt;
	}

	/**
	 * Gets the size and location of the client controls in pixels, relative to the form
	 *
	 * @return A Rectangle object that represents the bounds of the client control.
	 */
	public Rectangle getBounds()
	{
		if (getJComponent() != null) 
		{
			return getJComponent().getBounds();
		}
		return null;
	}

	/**
	 * Gets the child control index of the client controls.
	 *
	 * @return The index of the child control within the parent.
	 */
	public final int getControlIndex()
	{
		int value = -1;

		if (getParent() != null)
		{
			value = getParent().getControlIndex(this);
		}

		return value;
	}

	/**
	 * Gets a value indicating whether the client control is docked to the parent form and determines which edge of the parent form it is docked to.
	 *
	 * @return value - Any one of the ControlDock values
	 */
	public final int getDock()
	{
		return dock;
	}

	/**
	 * Gets a value indicating whether the user can interact with the client control.
	 *
	 * @return true if the user can interact with the client control; otherwise, false.
	 */
	public final boolean getEnabled()
	{
		return getEnabled_();
	}

	/**
	 * Gets a value indicating whether the user can interact with the client control.
	 * 
	 * @return true if the user can interact with the client control; otherwise false.
	 */
	protected abstract boolean getEnabled_();

	/**
	 * Gets the Form that the client control resides on; otherwise a null value if the
	 * control does not reside on a form.
	 *
	 * @return The Form that the client control resides on; otherwise a null value if the
	 * control does not reside on a form.
	 */
	public Form getForm()
	{
		return getTopParent();
	}

	/**
	 * Gets the font of the text displayed by the client control.
	 *
	 * @return The Font to apply to the text displayed by the control.
	 */
	public final Font getFont()
	{
		if (getJComponent() != null) 
		{
			return getJComponent().getFont();
		}
		return null;
	}

	/**
	 * Gets the foreground color of the client control.
	 *
	 * @return The foreground Color of the control.
	 */
	public final Color getForeColor()
	{
		if (getJComponent() != null) 
		{
			return getJComponent().getForeground();
		}
		return null;
	}

	/**
	 * Gets the height of the client control.
	 *
	 * @return The height of the client control in pixels.
	 */
	public final int getHeight()
	{
		if (getJComponent() != null) 
		{
			return getJComponent().getHeight();
		}
		return 0;
	}

	/**
	 * Gets the distance between the left edge of the client control and its container's client
	 * area.
	 *
	 * @return The distance, in pixels, between the left edge of the client control and the left
	 *         edge of its container's client area.
	 */
	public final int getLeft()
	{
		if (getJComponent() != null) 
		{
			return getJComponent().getX();
		}
		return 0;
	}

	/**
	 * Gets the coordinates of the upper-left corner of the client control relative to the upper-left corner of its container.
	 *
	 * @return The Point that represents the upper-left corner of the client control relative to the upper-left corner of its container.
	 */
	public final Point getLocation()
	{
		if (getJComponent() != null) 
		{
			return getJComponent().getLocation();
		}
		return null;
	}

	/**
	 * Gets the distance, in pixels, between the right edge of the client control and the left edge of its container's client area.
	 *
	 * @return The distance, in pixels, between the right edge of the client control and the left edge of its container's client area.
	 */
	public final int getRight()
	{
		int rslt = 0;

		if (getJComponent() !=null)
			rslt = getJComponent().getX() + getJComponent().getWidth();

		return rslt;
	}

	/**
	 * Gets the height and width of the client control.
	 *
	 * @return A Point whose x and y represent the width and height of the object in pixels.
	 */
	public final Point getSize()
	{
		Dimension  rslt = null;

		if (getJComponent() != null)
		{
	        rslt =  getJComponent().getSize();  
	        // Size comes back as a Point with x as width and y as height, matching setSize(Point).
	        return new Point ((int) rslt.getWidth(), (int) rslt.getHeight());
	      
		}
		return null;

	}

	/**
	 * Gets the index value of the client control in the tab order.
	 *
	 * @return The index value of the client control in the tab order.
	 */
	public final int getTabIndex()
	{
		return tabIndex;
	}

	/**
	 * Gets a value indicating whether the user can give the focus to this control using the TAB key.
	 *
	 * @return true if the user can give the focus to the client control using the TAB key; otherwise, false. The default is true.
	 */
	public final boolean getTabStop()
	{
		if (getJComponent() != null)
		{
			return tabstop;
		}
		// Without a Swing component this reports the default true, whatever was stored earlier.
		return true;
	}

	/**
	 * Gets the text associated with the client control.
	 *
	 * @return The text associated with the client control.
	 */
	public final String getText()
	{
		return getText_();
	}

	/**
	 * Gets the text associated with the client control.
	 *
	 * @return The text associated with the client control.
	 */
	protected abstract String getText_();

	/**
	 * Gets the distance, in pixels, between the top edge of the client control and the top edge of its container's client area.
	 *
	 * @return The distance, in pixels, between the top edge of the client control and the top edge of its container's client area.
	 */
	public final int getTop()
	{
		int rslt = 0;

		if (getJComponent() != null)
		rslt = (int) getJComponent().getY();

		return rslt;
	}

	/**
	 * Indicates whether this client control is a top level control, i.e. a form.
	 *
	 * @return true if this control is a Form; otherwise false.
	 */
	public final boolean getTopLevel()
	{
		boolean flag = false;

		if (this instanceof com.lorvetro.compatibility.ui.Form)
		{
			flag = true;
		}

		return flag;
	}

	/**
	 * Gets the top most container form control.
	 *
	 * @return the top most container form control.
	 */
	public final CControl getTopLevelControl()
	{
		return getTopParent();
	}

	/**
	 * Gets a value indicating whether the client control itself is set to be displayed.
	 *
	 * @return true if the client control is set to be displayed; otherwise, false
	 */
	public final boolean getVisible()
	{
		if (getJComponent() != null)
		{
			return getJComponent().isVisible();
		}
		return false;
	}

	/**
	 * Gets the width of the client control.
	 *
	 * @return The width of the client control in pixels.
	 */
	public final int getWidth()
	{
		if (getJComponent() != null)
		{
			return getJComponent().getWidth();
		}
		return 0;
	}

	/**
	 * Conceals the client control from the user.
	 */
	public final void hide()
	{
		setVisible(false);
	}

	/**
	 * Invalidates the client control so that it is laid out again.
	 */
	public final void invalidate()
	{
		if (getJComponent() != null)
		{
			getJComponent().invalidate();
		}
	}

	/**
	 * Determine if the current control is truly visible.This occurs if this control and all
	 * containing parts are visible AND it is contained within the client area of its parent.
	 *
	 * @return true if this control is visible and contained within the client area of its parent; otherwise, false.
	 */
	public boolean isVisible()
	{
		// Visibility is recursive up the parent chain, so a control counts as visible only when
		// every ancestor is visible and this control lies inside its parent's client area.
		boolean parentVisible = (getParent() == null ? true : getParent().isVisible());

		if (getVisible() && parentVisible && inClientArea())
		{
			return true;
		}
		return false;
	}

	/**
	 * Gets a value indicating whether the client control has input focus.
	 *
	 * @return true if the client control has focus; otherwise, false.
	 */
	public final boolean getFocused()
	{
			if (isWeb()){
				return focused;
			}else{
				return getFocused_();
			}
	}

	/**
	 * Gets a value indicating whether the client control has input focus.
	 * 
	 * @return true if the client control has focus; otherwise, false.
	 */
	 protected abstract boolean getFocused_();
	
	/**
	 * Causes the client control to redraw the invalidated regions within its client area.
	 */
	public void repaint()
	{
		repaint_();
	}
	
	/**
	 * Causes the client control completely repaint itself
	 * 
	 */
	protected abstract void repaint_();
		
	/**
	 * Resets the BackColor property to its parent's value
	 */
	public final void resetBackColor()
	{
		if (getParent() != null)
		{
			getBackColor();
			Color inherite = getParent().getBackColor();
			setBackColor(inherite);
		}
	}

	/**
	 * Resets the font to the parent control's Font
	 */
	public final void resetFont()
	{
		if (getParent() != null)
		{
			getFont();
			Font inherite = getParent().getFont();
			setFont(inherite);
		}
	}

	/**
	 * Resets the control's foreground color to its parent's foreground color.
	 */
	public final void resetForeColor()
	{
		if (getParent() != null)
		{
			getForeColor();
			Color inherite = getParent().getForeColor();
			setForeColor(inherite);
		}
	}

	/**
	 * Makes this control the active control.
	 * <p>
	 * This is a final method that internally calls the protected select_ method notice the trailing underscore. 
	 * </p>
	 */
	public final void select()
	{
			
			if (isWeb()){
				// Same order as in focus: clear the whole form tree first, then mark this control.
				// Unlike focus, no canFocus check is made here, so a disabled or hidden control
				// can become the focused one in Web mode.
				clearFocused();
				focused = true;
			}else{
				select_();
			}
		
		
	}

	protected void clearFocus(){
		focused = false;
	}
	
	private void clearFocused(){
		Form f = getTopParent();
		clearFormFocus(f);
	}
	
	
	/**
	 * Method to call to unfocus all elements on the current Ds form or recursively on embdedded Ds forms;
	 * @param f
	 */
	protected void clearFormFocus(Form f){
		
		if(f!=null){
			
			List controls = f.getAllControls();
			for(int i=0;i<controls.size();i++){
				// Every entry in getAllControls must be a CComponent, or this cast throws
				// ClassCastException.
				CComponent comp = (CComponent)controls.get(i);
				
				if(comp instanceof CControl){
					((CControl)comp).clearFocus();
				}
				
				if(comp instanceof EmbeddedForm){
					//do the same for all embedded forms
					Form efForm = ((EmbeddedForm)comp).getDsForm();
					// Embedded forms are cleared recursively. An embedded form that contains its
					// own host form would recurse without end.
					clearFormFocus(efForm);
				}
			}	
		}
	}

	/**
	 * Makes this control the active control.
	 * <p>
	 * This is a protected abstract method that needs to be implemented by all controls.
	 * </p>
	 */
	 protected abstract void select_();
	
	
	/**
	 * Sends the control to the back of the z-order.
	 * <p>
	 * A window is sent to the back directly; any other control is moved down until it cannot be moved any further.
	 * </p>
	 */
	public final void sendToBack()
	{
		if (getNativeComponent() instanceof Window)
		{
			((Window) getNativeComponent()).toBack();
		}
		else
		{
			// Same as bringToFront: repeat moveDown until it returns null.
			while (moveDown() != null)
			{
			}
		}
	}

	/**
	 * Sets the Anchor property for this control which determines how the client control anchors (changes in size) relative to its parent container.
	 *
	 * @param value The new Anchor enumeration select one or more of the ControlAnchor values.
	 */
	public final void setAnchor(int value)
	{
		ControlAnchor.checkValid(value);

		int old = getAnchor();
		anchor = value;

		// Anchor and dock exclude each other: a nonzero anchor resets dock to 0. setDock resets
		// anchor only for a nonzero dock, so the two setters do not call each other endlessly; the
		// inner call passes 0 and stops there.
		if (value != 0)
		{
			setDock(0);
		}
		firePropertyChange("anchor", old, value);
	}

	/**
	 * Sets the background color for this control.
	 *
	 * @param value The Color that represents the background color of the control.
	 */
	public final void setBackColor(Color value)
	{
		if (getJComponent() != null) 
		{
			Color old = getBackColor();
			setBackColor_(value);
			firePropertyChange("backColor", old, value);
		}
	}

	/**
	 * Sets the background color for this control.
	 *
	 * @param value The Color that represents the background color of the control.
	 */
	protected abstract void setBackColor_(Color value);

	/**
	 * Sets the size and location of the client controls in pixels, relative to the form
	 *
	 * @param value A Rectangle object that represents the bounds of the client control.
	 */
	public final void setBounds(Rectangle value)
	{
		if (getJComponent() != null) 
		{
			Rectangle old = getBounds();
			getJComponent().setBounds(value);
			firePropertyChange("bounds", old, value);
		}
	}

	/**
	 * Sets the size and location of the client controls in pixels, relative to the form
	 *
	 * @param x The new left position of the client control.
	 * @param y The new top position of the client control.
	 * @param width The new width of the control.
	 * @param height The new height of the control.
	 */
	public final void setBounds(int x, int y, int width, int height)
	{
		if (getJComponent() != null) 
		{
			Rectangle old = getBounds();
			getJComponent().setBounds(x, y, width, height);

			// The new bounds are read back after setting, so the event carries what Swing actually
			// applied.
			Rectangle nb = getBounds();
			firePropertyChange("bounds", old, nb);
		}
	}

	/**
	 * Sets the height and width of the client control.
	 *
	 * @param size A Point that represents the width and height of the object in pixels.
	 */
	public final void setClientSize(Point size)
	{
		setSize(size);
	}

	/**
	 * Sets the height and width of the client control.
	 *
	 * @param x The width of the client control in pixels.
	 * @param y The height of the client control in pixels.
	 */
	public final void setClientSize(int x, int y)
	{
		setSize(x, y);
	}

	/**
	 * Sets the child control index of the client controls.
	 *
	 * @param value The index of the child control within the parent.
	 */
	public final void setControlIndex(int value)
	{
		CContainer parent = getParent();
		if (parent != null)
		{
			// Where a control is removed and added again at the given index, the index counts
			// after the removal.
			parent.getControlIndex(this);
			parent.remove(this);
			parent.add(this, value);
		}
	}

	/**
	 * Sets a value indicating whether the client control is docked to the parent form and determines which edge of the parent form it is docked to.
	 *
	 * @param value An any one of the ControlDock values.
	 */
	public final void setDock(int value)
	{
		ControlDock.checkValid(value);

		int old = getDock();
		dock = value;

		// A nonzero dock clears the anchor. The call passes 0, so setAnchor does not call setDock
		// again.
		if (value != 0)
		{
			setAnchor(0);
		}
		firePropertyChange("dock", old, value);
	}

	/**
	 * Sets a value indicating whether the user can interact with the client control.
	 *
	 * @param enabled true if the user can interact with the client control; otherwise, false.
	 */
	public final void setEnabled(boolean enabled)
	{
		if (getJComponent() != null) 
		{
			boolean old = getEnabled();
			setEnabled_(enabled);
			firePropertyChange("enabled", old, enabled);
		}
	}

	/**
	 * Sets a value indicating whether the user can interact with the client control.
	 *
	 * @param enabled true if the user can interact with the client control; otherwise, false.
	 */
	protected abstract void setEnabled_(boolean enabled);

	/**
	 * Disable this client control
	 */
	protected abstract void disable();

	/**
	 * Enable this client control
	 */
	protected abstract void enable();

	/**
	 * Sets the font of the text displayed by the client control.
	 *
	 * @param value The Font to apply to the text displayed by the control.
	 */
	public final void setFont(Font value)
	{
		if (getJComponent() != null) 
		{
			Font old = getFont();
			setFont_(value);
			firePropertyChange("font", old, value);
		}
	}

	/**
	 * Sets the font of the text displayed by the client control.
	 *
	 * @param value The Font to apply to the text displayed by the control.
	 */
	protected abstract void setFont_(Font value);

	/**
	 * Sets the foreground color of the client control.
	 *
	 * @param value The foreground Color of the control.
	 */
	public final void setForeColor(Color value)
	{
		if (getJComponent() != null) 
		{
			Color old = getForeColor();
			setForeColor_(value);
			firePropertyChange("foreColor", old, value);
		}
	}

	/**
	 * Sets the foreground color of the client control.
	 *
	 * @param value The foreground Color of the control.
	 */
	protected abstract void setForeColor_(Color value);

	/**
	 * Sets the height of the client control.
	 *
	 * @param value The height of the client control in pixels.
	 */
	public final void setHeight(int value)
	{
		// getSize returns null without a Swing component, so this call, like setWidth, setLeft and
		// setTop, throws NullPointerException in that case.
		Point size = getSize();
		setSize(size.x, value);
	}

	/**
	 * Sets the distance between the left edge of the client control and its container's client
	 * area.
	 *
	 * @param value The distance, in pixels, between the left edge of the client control and
	 *            the left edge of its container's client area.
	 */
	public final void setLeft(int value)
	{
		Point loc = getLocation();
		setLocation(value, loc.y);
	}

	/**
	 * Sets the coordinates of the upper-left corner of the client control relative to the
	 * upper-left corner of its container.
	 *
	 * @param x An int that specifies the new left value.
	 * @param y An int that specifies the new top value.
	 */
	public final void setLocation(int x, int y)
	{
		if (getJComponent() != null) 
		{
			Point old = getLocation();
			getJComponent().setLocation(x, y);
			Point nl = getLocation();
			firePropertyChange("location", old, nl);
		}
	}

	/**
	 * Sets the coordinates of the upper-left corner of the client control relative to the
	 * upper-left corner of its container.
	 *
	 * @param value A Point that represents the upper-left corner of the client control relative to the upper-left corner of its container.
	 */
	public final void setLocation(Point value)
	{
		if (getJComponent() != null) 
		{
			Point old = getLocation();
			getJComponent().setLocation(value);
			firePropertyChange("location", old, value);
		}
	}

	/**
	 * Sets the height and width of the client control.
	 *
	 * @param width The width of the client control in pixels.
	 * @param height The height of the client control in pixels.
	 */
	public final void setSize(int width, int height)
	{
		if (getJComponent() != null) 
		{
			Point old = getSize();
			getJComponent().setSize(width, height);
			// Preferred size follows the new size, so a later layout pass keeps the size set here.
			// The Point overload below sets only the current size and does not do this.
			getJComponent().setPreferredSize(new Dimension(width,height));
			firePropertyChange("size", old, getSize());
		}
	}

	/**
	 * Sets the height and width of the client control.
	 *
	 * @param value A Point whose x and y are the width and height of the client control in pixels.
	 * 
	 */
	public final void setSize(Point value)
	{
		if (getJComponent() != null) 
		{
			Point old = getSize();
			getJComponent().setSize(new Dimension(value.x,value.y));
			firePropertyChange("size", old, value);
		}
	}

	
	/**
	 * Sets the index value of the client control in the tab order.
	 *
	 * @param value The index value of the client control in the tab order.
	 */
	public final void setTabIndex(int value)
	{				
		
		CContainer parent = getParent();
		// The control that holds the requested tab index is looked up before this control's index
		// changes, so changeTabIndex can give that control the old index.
		CControl c = (parent != null ? parent.findControlWithTabIndex(value) : null);
		
	    int old = getTabIndex();
	    setTabIndex_(value);
	    
	    if (parent!=null){
		    //sort pass here
		    parent.changeTabIndex(c, old);
			//sync with container
			Form f = parent.getTopParent();
			
			// Form tab order is rebuilt only once the form has started. Earlier changes only
			// update the stored indexes.
			if ((f!=null) && (f.isStarted())) //ensure form is started?
				f.setFormTabOrder();
	    }
	}
	
	/**
	 *Protected method to set tab index on a particular control
	 *It is called by setTabIndex above
	 * 
	 */
	protected void setTabIndex_(int value){
		int old = getTabIndex();		
        tabIndex = value;

        if (getJComponent()!=null)
        	getJComponent().putClientProperty("tabIndex", new Integer(tabIndex));
        
        firePropertyChange("tabIndex", old, value);
	    
	}
	/**
	 * Sets a value indicating whether the user can give the focus to this control using the TAB key.
	 *
	 * @param value true if the user can give the focus to the client control using the TAB key; otherwise, false. The default is true.
	 */
	public final void setTabStop(boolean value)
	{
		 if(getJComponent() != null){
			boolean old = getTabStop();
			tabstop = value;
			// Tab stop is applied through Swing focusability, so turning it off also stops the
			// control from taking focus by other means, and canFocus returns false in application
			// mode.
			getJComponent().setFocusable(value);			
			firePropertyChange("tabStop", old, value);
		}
	}
	

	
	/**
	 * Sets the text associated with the client control.
	 *
	 * @param value The text associated with the client control.
	 */
	public final void setText(String value)
	{
		String old = getText();
		setText_(value);
		firePropertyChange("text", old, value);
	}

	
	/**
	 * Sets the text associated with the client control.
	 *
	 * @param value The text associated with the client control.
	 */
	protected abstract void setText_(String value);
	
	/**
	 * Sets the distance, in pixels, between the top edge of the client control and the top edge of its container's client area.
	 *
	 * @param value The distance, in pixels, between the top edge of the client control and the top edge of its container's client area.
	 */
	public final void setTop(int value)
	{
		Point loc = getLocation();
		setLocation(loc.x, value);
	}

	/**
	 * Sets a value indicating whether the client control is displayed.
	 *
	 * @param value true if the client control is displayed; otherwise, false
	 */
	public final void setVisible(boolean value)
	{
		if (getJComponent() != null) 
		{
			boolean old = getVisible();
			setVisible_(value);
			firePropertyChange("visible", old, value);
		}
	}
	
	
	/**
	 * Sets a value indicating whether the client control is displayed.
	 *
	 * @param value true if the client control is displayed; otherwise, false
	 */
	protected abstract void setVisible_(boolean value);

	/**
	 * Sets the width of the client control.
	 *
	 * @param value The width of the client control in pixels.
	 */
	public final void setWidth(int value)
	{
		Point size = getSize();
		setSize(value, size.y);
	}
	
	
	protected void setupMessages(){
		
		if(messagesHolder!=null){
			
			DsMessages dsm = messagesHolder.getDsMessages();
			
			if(dsm != null){
						
				// The locale font is computed from the current font before the text and tooltip
				// are changed, and applied last.
				Font f = dsm.getLocaleFont(getFont());
							
				if(textId != null){
					String msg = dsm.getValue(textId.getMessageId());
					// A missing text message leaves the current text as it is.
					if(msg!= null){
						setText(msg);
					}
				}
				
				if(toolTipId != null){
					String toolTipmsg = dsm.getValue(toolTipId.getMessageId());
					// If no message is found for the tooltip id, the current tooltip text is set
					// again, which still fires a property change.
					if(toolTipmsg == null){
						toolTipmsg = getToolTipText();
					}
					setToolTipText(toolTipmsg);
				}
				
				if(f!=null){
					 setFont(f);
				}
			}
		}
	}

	/**
	 * Displays the control to the user.
	 */
	public final void show()
	{
		setVisible(true);
	}

	/**
	 * Updates the Control and all its siblings.
	 */
	public final void update()
	{
		if (getJComponent() != null) 
		{
			// Only containers are validated, since they hold children to lay out; every control is
			// repainted.
			if (this instanceof CContainer){
				getJComponent().validate();
			}
			getJComponent().repaint();
		}
	}
	
	/**
	 * Sets the tooltip of the component
	 *
	 * @param  the string to display
	 */
	public final void setToolTipText(String text)
	{
		if (getJComponent() != null)
		{
			String old = getToolTipText();
			setToolTipText_(text);
			firePropertyChange("toolTipText", old, text);
		}
	}

	/**
	 * sets the tooltip of the component
	 *
	 * @param  the string to display
	 */
	protected abstract void setToolTipText_(String text);

	/**
	 * Returns the tooltip of the component or null if none was specified
	 *
	 * @return the string to display
	 */
	public final String getToolTipText()
	{
		if (getJComponent() != null)
		{
			return getJComponent().getToolTipText();
		}
		return null;
	}
	
	
	/**
	 * Returns message holder 
	 */
	
	public MessagesHolder getMessages(){
		return messagesHolder;
	}
	
	public void setMessages(MessagesHolder mh){
		// Only the messages name is copied into this control's own holder. The holder object
		// passed in is not kept.
		messagesHolder.setMessagesName(mh.getMessagesName());
	}
	
	public MessageIdHolder  getTextId(){
		return textId;
		
	}
	
	public void setTextId(MessageIdHolder ti){
		// Only the message id is copied into the existing holder, which keeps it registered with
		// messagesHolder. Messages are then applied again at once.
		textId.setMessageId(ti.getMessageId());
		setupMessages();
	}
	
	public MessageIdHolder  getToolTipId(){
		return toolTipId;
	}
	
	public void setToolTipId(MessageIdHolder tti){
		toolTipId.setMessageId(tti.getMessageId());
		setupMessages();
	}
	
	public boolean opaqueNotSupported()
	{
		return false; 
	}
	
	 /** Checks if the control is opaque.
	   * 
	   * A component is opaque is the component paints all of its pixels; otherwise
	   * the lower level component could be seen (e.g. a rectangle is colored only on its edges does not consider opaque) 
	   * 
	   */
	 public boolean isOpaque(){
		 
		 boolean result=false;
		 if(getJComponent()!=null){
			result = getJComponent().isOpaque();
		 }
		 return result; 
	 }
	 
	 /** 
	  * Sets or remove the opaque property to the component
 	  * @param value true: set to opaque false: remove opaque
 	  * 
 	 */
	 
	 public void setOpaque(boolean value){
		 
		 // Subclasses that return true from opaqueNotSupported ignore every setOpaque call without
		 // a property change event.
		 if(opaqueNotSupported()){ // reject the request
			 return;
		 }
		 
		 if(getJComponent()!=null){
			 boolean oldValue = isOpaque();
			 getJComponent().setOpaque(value);
			 repaint(getJComponent());
			 // The new value is read back instead of taken from the argument, so the event shows
			 // what the component actually holds.
			 firePropertyChange("opaque", oldValue, isOpaque());
		 }
	 }
	 

	/**
	 * Requests javax.swing.JComponent of the component to repaint itself and its containers until it reaches an opaque container 
	 * (e.g. JPanel, JInternalFrame etc.) 
	 * 
	 * @param target JComponent to request to repaint
	 */
	 protected void repaint(JComponent target){

		 // Parents are repainted from the nearest one outwards, stopping after the first opaque
		 // JComponent, since an opaque ancestor paints over everything behind it. The loop also
		 // stops at the first parent that is not a JComponent.
		 for(Container c=target.getParent(); c instanceof JComponent; c=c.getParent())
		 {
		     ((JComponent) c).repaint();
		     if(((JComponent) c).isOpaque())
		 		 break;
		 }
         target.repaint();
	 }
	

}
