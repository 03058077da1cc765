/*
 * Wraps a Swing JComponent, obtained through getJComponent, behind property-style getters and
 * setters for position, size, colours, font, text, visibility, focus and tab order. Most public
 * methods do nothing, or return 0, null or false, when there is no JComponent. Setters read the
 * old value, apply the change either directly to the component or through an abstract underscore
 * hook that subclasses implement, and then fire a property change. In web mode, focus and
 * selection are kept in a local flag that is cleared across the whole form tree. Text and tooltip
 * can also be resolved from message ids in setupMessages.
 */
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

public abstract class CControl extends CComponent {
	/**
	 * Validated by ControlAnchor.checkValid; setDock with a non-zero value forces this back to 0,
	 * so anchor and dock are never both non-zero.
	 */
	private int anchor = 5;
	private int dock = 0;
	/**
	 * Stays -1 until setTabIndex_ stores a value, which is also copied into the JComponent client
	 * property "tabIndex".
	 */
	private int tabIndex = -1;
	private MessagesHolder messagesHolder = null;
	private MessageIdHolder textId = null;
	private MessageIdHolder toolTipId = null;
	private boolean tabstop = true;
	/**
	 * Read by getFocused only in web mode; desktop focus comes from getFocused_ instead.
	 */
	private boolean focused = false;
	
	/**
	 * Both id holders are created with this control and a property name, then registered with the
	 * holder so setupMessages can resolve them.
	 */
	public CControl() {
		super();
		messagesHolder = new MessagesHolder(this);
		textId = new MessageIdHolder("textId", this);
		toolTipId = new MessageIdHolder("toolTipId", this);
		messagesHolder.addMessageId(textId);
		messagesHolder.addMessageId(toolTipId);
	}
	
	/**
	 * A native Window is raised by the window system; any other control calls moveUp repeatedly
	 * until it returns null.
	 */
	public final void bringToFront() {
		if(getNativeComponent() instanceof Window) {
			((Window) getNativeComponent()).toFront();
		} else {
			while(moveUp() != null);
		}
	}

	/**
	 * Web mode uses isVisible, so every ancestor must also be visible and each control must lie
	 * inside its parent's bounds; desktop mode asks only Swing whether the component is focusable.
	 */
	public final boolean canFocus() {
		if(getJComponent() != null) {
			if(isWeb()) {
				return getEnabled() && isVisible();
			} else {
				return(getJComponent().isFocusable());
			}
		} else return false;
	}

	/**
	 * Bounds are in parent coordinates, so they are tested against a rectangle at the origin with
	 * the parent's size; with a 100x50 parent, child bounds (90,10,20,10) reach x=110 and give
	 * false. With no parent the result is false.
	 */
	private boolean inClientArea() {
		boolean result = false;
		CControl parent = getParent();
		if (parent != null) {
			Rectangle cb = this.getBounds();
			Point ps = parent.getSize();
			Rectangle pb = new Rectangle(0,0,ps.x, ps.y);				
			result = pb.contains(cb);
		}
	    return result;
	}

	
	/**
	 * Unlike canFocus, web mode checks only this control's own visible flag, while desktop mode
	 * requires Swing isShowing, which accounts for the whole ancestor chain.
	 */
	public final boolean canSelect() {
		if(getJComponent() != null) {
			if(isWeb()) {
				return getEnabled() && getVisible();
			} else {
				return getJComponent().isShowing() && getEnabled();
			}
		} else return false;
	}

	/**
	 * Minimum, maximum, preferred and current size are all pinned to the same value so a layout
	 * manager can neither stretch nor shrink the control; validate then lays it out at once. A
	 * null size is ignored.
	 */
	public void setPreferredSize(Dimension preferredSize) {
		if(preferredSize != null && getJComponent() != null) {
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

	public final Dimension getPreferredSize() {
		Dimension d = null;
		
		if(getJComponent() != null) {
			d = getJComponent().getPreferredSize();
		}
		return d;
	}
	
	/**
	 * This and the other listener methods forward to the JComponent and silently drop the call
	 * when there is none.
	 */
	public void addMouseListener(MouseListener l) {
		if(getJComponent() != null)
		   getJComponent().addMouseListener(l);
	}

	public void removeMouseListener(MouseListener l) {
		if(getJComponent() != null)
		   getJComponent().removeMouseListener(l);
	}
	
	public void addMouseMotionListener(MouseMotionListener l) {
		if(getJComponent() != null)
		   getJComponent().addMouseMotionListener(l);
	}
	
	public void removeMouseMotionListener(MouseMotionListener l) {
		if(getJComponent() != null)
		   getJComponent().removeMouseMotionListener(l);
	}
	
	public void addComponentListener(ComponentListener l) {
		if(getJComponent() != null)
		   getJComponent().addComponentListener(l);
	}
	
	public void removeComponentListener(ComponentListener l) {
		if(getJComponent() != null)
		   getJComponent().removeComponentListener(l);
	}	
	
	public void addKeyListener(KeyListener l) {
		if(getJComponent() != null)
		   getJComponent().addKeyListener(l);
	}
	
	public void setFocusTraversalPolicy(FocusTraversalPolicy value) {
		if(getJComponent() != null) {
			getJComponent().setFocusTraversalPolicy(value);
		}
	}
	
	public void setFocusCycleRoot(boolean value) {
		getJComponent().setFocusCycleRoot(value);			
	}

	public void setFocusTraversalKeys(int focusAction, Set keysSet) {
		if(getJComponent() != null) {
			getJComponent().setFocusTraversalKeys(focusAction, keysSet);
		}
	}
	
	public void removeKeyListener(KeyListener l) {
		if(getJComponent() != null)
		   getJComponent().removeKeyListener(l);
	}
	
	/**
	 * In web mode focus is only recorded: the flag is cleared on every control of the form and set
	 * on this one, and the method returns true when the control can take focus.
	 */
	public final boolean focus() {
		if(isWeb()) {
			if(canFocus()) {
				// Clearing first leaves at most one control in the form, including embedded forms,
				// with the flag set.
				clearFocused();
				this.focused = true;
				return true;
			}
			return false;
		} else {
			return(focus_());
		}
	}
	/**
	 * Subclass hook for desktop mode; returns whether the request actually gave the component
	 * focus.
	 */
	protected abstract boolean focus_();
	public final boolean getAcceptsChildren() {
		return(this instanceof CContainer);
	}
	public final int getAnchor() {
		return(anchor);
	}
	public final Color getBackColor() {
		return(getBackColor_());
	}
	protected Color getBackColor_() {
		if(getJComponent() != null) {
			return getJComponent().getBackground();
		} else return null;
	}
	/**
	 * Computed as top plus height, e.g. y=10 and height=25 give 35.
	 */
	public final int getBottom() {
		if(getJComponent() != null) {
			return(getJComponent().getY() + getJComponent().getHeight());
		} else return 0;
	}
	public Rectangle getBounds() {
		if(getJComponent() != null) {
			return(getJComponent().getBounds());
		} else return null;
	}
	/**
	 * Returns -1 when the control has no parent, otherwise the position reported by the parent.
	 */
	public final int getControlIndex() {
		int value = -1;
		if(getParent() != null) {
			value = getParent().getControlIndex(this);
		}
		return(value);
	}
	public final int getDock() {
		return(dock);
	}
	public final boolean getEnabled() {
		return (getEnabled_());
	}
	protected abstract boolean getEnabled_();
	
	public Form getForm() {
		return(getTopParent());
	}
	public final Font getFont() {
		if(getJComponent() != null) {
			return(getJComponent().getFont());
		} else return null;
	}
	public final Color getForeColor() {
		if(getJComponent() != null) {
			return(getJComponent().getForeground());
		} else return null;
	}
	public final int getHeight() {
		if(getJComponent() != null) {
			return(getJComponent().getHeight());
		} else return 0;
	}
	public final int getLeft() {
		if(getJComponent() != null) {
			return(getJComponent().getX());
		} else return 0;
	}
	public final Point getLocation() {
		if(getJComponent() != null) {
			return(getJComponent().getLocation());
		} else return null;
	}
	public final int getRight() {
		if(getJComponent() != null) {
			return(getJComponent().getX() + getJComponent().getWidth());
		} else return 0;
	}
	/**
	 * Width and height are returned in a Point as x and y, so callers such as setWidth and
	 * setHeight read .x and .y.
	 */
	public final Point getSize() {
		if(getJComponent() != null) {
			Dimension d = getJComponent().getSize();
			return(new Point(d.width, d.height));
		} else return null;
	}
	public final int getTabIndex() {
		return(tabIndex);
	}
	/**
	 * Reports true when there is no JComponent, otherwise the stored flag that setTabStop keeps in
	 * step with Swing focusability.
	 */
	public final boolean getTabStop() {
		if(getJComponent() != null) {
			return(tabstop);
		} else return true;
	}
	public final String getText() {
		return(getText_());
	}
	protected abstract String getText_();
	public final int getTop() {
		if(getJComponent() != null) {
			return(getJComponent().getY());
		} else return 0;
	}
	/**
	 * True only for Form instances, regardless of the parent chain.
	 */
	public final boolean getTopLevel() {
		boolean flag = false;
		if (this instanceof Form) {
			flag = true;
		}
		return flag;
	}
	
	public final CControl getTopLevelControl() {
		return(getTopParent());
	}
	public final boolean getVisible() {
		if(getJComponent() != null) {
			return(getJComponent().isVisible());
		} else return false;
	}
	public final int getWidth() {
		if(getJComponent() != null) {
			return (getJComponent().getWidth());
		} else return 0;
	}
	public final void hide() {
		setVisible(false);
	}
	
	public final void invalidate() {
		if(getJComponent() != null) {
			getJComponent().invalidate();
		}
	}

	/**
	 * Recurses up the parent chain: every ancestor must be visible, and this control must lie
	 * inside its parent's area. A control without a parent therefore gets false from inClientArea.
	 */
	public boolean isVisible() {
		boolean parentVisible = true;
		if (getParent() != null) 
			parentVisible = getParent().isVisible();
		return this.getVisible() && parentVisible && inClientArea();
	}

	
	
	public final boolean getFocused() {
		if(isWeb()) {
			return(this.focused);
		} else {
			return(getFocused_());
		}
	}
	
	protected abstract boolean getFocused_();
	
	public void repaint() {
		repaint_();
	}
	protected abstract void repaint_();

	/**
	 * These reset methods copy the parent's current value through the normal setter, so a property
	 * change fires; with no parent they do nothing.
	 */
	public final void resetBackColor() {
		if(getParent() != null) {
			getBackColor();
			setBackColor(getParent().getBackColor());
		}
	}
	
	public final void resetFont() {
		if(getParent() != null) {
			getFont();
			setFont(getParent().getFont());
		}
	}
	
	public final void resetForeColor() {
		if(getParent() != null) {
			getForeColor();
			setForeColor(getParent().getForeColor());
		}
	}
	
	/**
	 * Same web-mode flag update as focus, but without checking canFocus.
	 */
	public final void select() {
		if(isWeb()) {
			clearFocused();
			this.focused = true;
			
		} else {
			select_();
		}
	}
	
	protected void clearFocus() {
		this.focused = false;
	}
	
	private void clearFocused() {
		Form f = getTopParent();
		clearFormFocus(f);
	}
	
	/**
	 * Walks every control of the form, clearing each CControl's flag, and recurses into the form
	 * held by each EmbeddedForm so nested forms are cleared too. A null form is ignored.
	 */
	protected void clearFormFocus(Form f) {
		if(f != null) {
			List controls  = f.getAllControls();
			for(int i = 0; i < controls.size(); i++) {
				CComponent comp = (CComponent) controls.get(i);
				if(comp instanceof CControl) ((CControl) comp).clearFocus();
				if(comp instanceof EmbeddedForm) {
					Form efForm = ((EmbeddedForm) comp).getDsForm();
					clearFormFocus(efForm);
				}
			}
		}
	}
	
	
	protected abstract void select_();
	/**
	 * Mirror of bringToFront, using toBack or repeated moveDown calls.
	 */
	public final void sendToBack() {
		if(getNativeComponent() instanceof Window) {
			((Window) getNativeComponent()).toBack();
		} else {
			while(moveDown() != null);
		}
	}
	/**
	 * Validation throws before any state changes. The field is set before the dock reset, and
	 * setDock(0) does not call back, because only a non-zero dock resets the anchor. So
	 * setAnchor(5) stores 5, fires a dock change to 0, then fires the anchor change.
	 */
	public final void setAnchor(int value) {
		ControlAnchor.checkValid(value);
		int old = getAnchor();
		anchor = value;
		if(value != 0) {
			setDock(0);
		}
		firePropertyChange("anchor", old, value);
	}
	public final void setBackColor(Color value) {
		if(getJComponent() != null) {
			Color old = getBackColor();
			setBackColor_(value);
			firePropertyChange("backColor", old, value);
		}
	}
	protected abstract void setBackColor_(Color value);
	/**
	 * Fires the passed rectangle as the new value, whereas the int overload reads the bounds back
	 * after setting them.
	 */
	public final void setBounds(Rectangle value) {
		if(getJComponent() != null) {
			Rectangle old = getBounds();
			getJComponent().setBounds(value);
			firePropertyChange("bounds", old, value);
		}
	}
	public final void setBounds(int x, int y, int width, int height) {
		if(getJComponent() != null) {
			Rectangle old = getBounds();
			getJComponent().setBounds(x,y,width, height);
			Rectangle nb = getBounds();
			firePropertyChange("bounds", old, nb);
		}
	}
	/**
	 * Same as setSize; no border or inset is subtracted.
	 */
	public final void setClientSize(Point size) {
		setSize(size);
	}
	public final void setClientSize(int x, int y) {
		setSize(x,y);
	}
	/**
	 * Moves the control by removing it from the parent and adding it back at the given index;
	 * without a parent nothing happens.
	 */
	public final void setControlIndex(int value) {
		CContainer parent = getParent();
		if(parent != null) {
			parent.getControlIndex(this);
			parent.remove(this);
			parent.add(this,value);
		}
	}
	/**
	 * Symmetric with setAnchor: a non-zero dock resets the anchor to 0.
	 */
	public final void setDock(int value) {
		ControlDock.checkValid(value);
		int old = getDock();
		dock = value;
		if(value != 0) {
			setAnchor(0);
		}
		firePropertyChange("dock", old, value);
	}
	public final void setEnabled(boolean enabled) {
		if(getJComponent() != null) {
			boolean old = getEnabled();
			setEnabled_(enabled);
			firePropertyChange("enabled", old, enabled);
		}
	}
	
	protected abstract void setEnabled_(boolean value); 
	/**
	 * Hooks separate from setEnabled_; CheckBox implements them by switching the Swing component
	 * directly, without touching its stored flag or firing an event.
	 */
	protected  abstract void disable();
	protected  abstract void enable();
	
	public final void setFont(Font value) {
		if(getJComponent() != null) {
			Font old = getFont();
			setFont_(value);
			firePropertyChange("font", old, value);
		}
	}
	
	protected abstract void setFont_(Font value);
	
	public final void setForeColor(Color value) {
		if(getJComponent() != null) {
			Color old = getForeColor();
			setForeColor_(value);
			firePropertyChange("foreColor", old, value);
		}
	}

	protected abstract void setForeColor_(Color value);
	/**
	 * Keeps the current width and goes through setSize(int,int), so the preferred size is updated
	 * too.
	 */
	public final void setHeight(int value) {
		Point size = getSize();
		setSize(size.x, value);
	}
	public final void setLeft(int value) {
		Point loc = getLocation();
		setLocation(value, loc.y);
	}
	/**
	 * The event carries the location read back from the component; the Point overload fires the
	 * passed value.
	 */
	public final void setLocation(int x, int y) {
		if(getJComponent() != null) {
			Point old = getLocation();
			getJComponent().setLocation(x,y);
			Point nl = getLocation();
			firePropertyChange("location", old, nl);
		}
	}
	public final void setLocation(Point value) {
		if(getJComponent() != null) {
			Point old = getLocation();
			getJComponent().setLocation(value);
			firePropertyChange("location", old, value);
		}
	}
	/**
	 * Also sets the preferred size, so layout managers that honour it keep the new size; the Point
	 * overload changes only the current size.
	 */
	public final void setSize(int width, int height) {
		if(getJComponent() != null) {
			Point old = getSize();
			getJComponent().setSize(width, height);
			getJComponent().setPreferredSize(new Dimension(width, height));
			firePropertyChange("size", old, getSize());
		}
	}
	
	public final void setSize(Point value) {
		if(getJComponent() != null) {
			Point old = getSize();
			getJComponent().setSize(new Dimension(value.x, value.y));
			firePropertyChange("size", old, value);
		}
	}
	
	/**
	 * The control already holding the target index is looked up before this one is changed, since
	 * afterwards the lookup could find this control. That control and this control's previous
	 * index go to the parent's changeTabIndex. Once the form has started, its tab order is
	 * rebuilt.
	 */
	public final void setTabIndex(int value) {
		CContainer parent = getParent();
		CControl c = null;
		if(parent != null) {
			c = parent.findControlWithTabIndex(value);
		}
		int old = getTabIndex();
		setTabIndex_(value);
		if(parent != null) {
			parent.changeTabIndex(c, old);
			Form f =  parent.getTopParent();
			if(f != null && f.isStarted()) f.setFormTabOrder();
		}	
	}
	
	/**
	 * The field and the event are updated even when there is no JComponent; only the client
	 * property depends on it.
	 */
	protected  void setTabIndex_(int value) {
		int old = getTabIndex();
		tabIndex = value;
		if(getJComponent() != null) {
			getJComponent().putClientProperty("tabIndex", Integer.valueOf(tabIndex));
		}
		firePropertyChange("tabIndex", old, value);
	}
	
	public final void setTabStop(boolean value) {
		if(getJComponent() != null) {
			boolean old = getTabStop();
			this.tabstop = value;
			getJComponent().setFocusable(value);
			firePropertyChange("tabStop", old, value);
		}
	}
	
	/**
	 * Unlike most setters there is no JComponent check, so the subclass hooks must handle that
	 * case.
	 */
	public final void setText(String value) {
		String old = getText();
		setText_(value);
		firePropertyChange("text", old, value);
	}
	
	protected abstract void setText_(String value);
	
	public final void setTop(int value) {
		Point loc = getLocation();
		setLocation(loc.x, value);
	}
	public final void setVisible(boolean value) {
		if(getJComponent() != null) {
			boolean old = getVisible();
			setVisible_(value);
			firePropertyChange("visible", old, value);
		}
	}
	protected abstract void setVisible_(boolean value);
	public final void setWidth(int value) {
		Point size = getSize();
		setSize(value, size.y);
	}

	/**
	 * Does nothing without a DsMessages. Text is replaced only when a message is found. The
	 * tooltip falls back to the current text, so it is always re-applied and fires an event. The
	 * locale font, derived from the font before any change, is applied last.
	 */
	protected void setupMessages() {
		if(messagesHolder != null) {
			DsMessages dsm  = messagesHolder.getDsMessages();
			if(dsm != null) {
				Font f = dsm.getLocaleFont(getFont());
				if(textId != null) {
					String msg = dsm.getValue(textId.getMessageId());
					if(msg != null) {
						setText(msg);
					}
				}
				if(toolTipId != null) {
					String toolTipmsg = dsm.getValue(toolTipId.getMessageId());
					if(toolTipmsg == null) toolTipmsg = getToolTipText();
					setToolTipText(toolTipmsg);
				}
				if(f != null) setFont(f);
			}
		}
	}

	public final void show() {
		setVisible(true);
	}
	
	/**
	 * Containers are validated before the repaint so that changed children are laid out first.
	 */
	public final void update() {
		if(getJComponent() != null) {
			if(this instanceof CContainer) {
				getJComponent().validate();
			}
			getJComponent().repaint();
		}
	}
	
	public final void setToolTipText(String text) {
		if(getJComponent() != null) {
			String old = getToolTipText();
			setToolTipText_(text);
			firePropertyChange("toolTipText", old, text);
		}
	}
	
	protected abstract void setToolTipText_(String value);
	
	public final String getToolTipText() {
		if(getJComponent() != null) {
			return(getJComponent().getToolTipText());
		} else return null;
		
	}
	public MessagesHolder getMessages() {
		return messagesHolder;
	}
	/**
	 * Only the messages name is copied into this control's own holder, and the texts are not
	 * re-resolved here.
	 */
	public void setMessages(MessagesHolder mh) {
		messagesHolder.setMessagesName(mh.getMessagesName());
	}
	public MessageIdHolder getTextId() {
		return textId;
	}
	/**
	 * Copies the id into the existing holder and re-resolves the texts at once; setToolTipId works
	 * the same way.
	 */
	public void setTextId(MessageIdHolder ti) {
		textId.setMessageId(ti.getMessageId());
		setupMessages();
	}
	public MessageIdHolder getToolTipId() {
		return toolTipId;
	}
	public void setToolTipId(MessageIdHolder tti) {
		toolTipId.setMessageId(tti.getMessageId());
		setupMessages();
	}
	
	/**
	 * Subclasses return true to make setOpaque a no-op.
	 */
	public boolean opaqueNotSupported() {
		return false;
	}
	
	public boolean isOpaque() {
		return getJComponent() != null ? getJComponent().isOpaque() : false;
	}
	
	/**
	 * The event's new value is read back through isOpaque after the change.
	 */
	public void setOpaque(boolean value) {
		
		if (opaqueNotSupported())
			return;
		
		if(getJComponent() != null) {
			boolean oldValue = this.isOpaque();
		
			getJComponent().setOpaque(value);
			repaint(getJComponent());
		
			firePropertyChange("opaque", oldValue, isOpaque());
		}
	}
	
	// Repaints non-opaque ancestors up to and including the first opaque one.
	protected void repaint(JComponent target) {
		// A non-opaque component shows whatever its ancestors paint, so parents are repainted
		// until one paints its own full background; the walk also stops at the first container
		// that is not a JComponent.
		Container c = target.getParent();
		while (c instanceof JComponent) {
			((JComponent) c).repaint();
			if (((JComponent) c).isOpaque())
				break;
			c = c.getParent();
		}
		target.repaint();
	}
	
}
