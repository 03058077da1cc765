package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.ui.event.CContainerEvent;
import com.lorvetro.compatibility.ui.event.CContainerListener;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.scales.ScalesControl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.editor.EditorSupport;
import com.lorvetro.smartedit.SmartEdit;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.plaf.metal.MetalComboBoxButton;

/**
 * Abstract class for all components that could contain other components.
 */
public abstract class CContainer extends CControl
{
	public static final String ENTER = "enter";
	public static final String LEAVE = "leave";
	
	/**
	 * the components which are a part of this container.
	 */
	protected Vector m_components = new Vector();

	/**
	 * Default constructor.
	 */
	public CContainer()
	{
		super();
	}
	
	public void dispose()
	{
		super.dispose();
		
		if (m_components != null )
		{
			for (int i=m_components.size()-1; i>=0; i--)
			{
				CComponent c = (CComponent)m_components.get(i);
				c.dispose();
			}
			removeAll();
		}
	}
	
	/**
	 * Adds a component to the end of the container.
	 * @param c the component to add.
	 */
	public void add(CComponent c)
	{
		if ( c instanceof TabPage )
			throw new IllegalArgumentException("Can only add TabPages to a tab control");
		
		if ( c instanceof CControl && this.getJComponent() != null)
			this.getJComponent().add(c.getJComponent());

		addInternal(c, -1);
	}
	
	/**
	 * Adds a component to the specified location on the container.
	 * @param c the component to add.
	 * @param index the index on which to add the component.
	 */
	public void add(CComponent c, int index)
	{
		if ( c instanceof TabPage )
			throw new IllegalArgumentException("Can only add TabPages to a tab control");
		
		if ( c instanceof CControl )
		{
			if(this.getJComponent() != null) 
			{
				int count = this.getJComponent().getComponentCount();
				if(count == 0) 
				{
					this.getJComponent().add(c.getJComponent());
				} 
				else 
				{
					// The Swing child list holds only visual components, while m_components also
					// holds INonVisualComponent entries, so the logical index is shifted down by
					// the non-visual children before it. Example: index 5 with two non-visual
					// children before it gives Swing position 3.
					int offset = nonVisualOffset(index);
					int loc = index - offset;
					// The position is clamped into the Swing child range; an index past the end
					// lands at count-1, so it goes before the last visual child rather than after
					// it.
					loc = loc > count ? count-1 : loc;
					loc = loc < 0 ? 0 : loc;
					this.getJComponent().add(c.getJComponent(),loc);
				}
			}
		}
	
		addInternal(c, index);
	}

	/**
	 * Calculates the offset of nonvisual components specified by an index
	 * amongst the components array list.
	 * 
	 * @param index the index to calculate nonvisual component offset
	 * @return the offset
	 */
	private int nonVisualOffset(int index) 
	{
		int offset = 0;
		// Only entries before index are counted, and the loop also stops at the list size, so an
		// index beyond the list counts every non-visual child.
		for(int i =0; i < m_components.size() && i < index;i++) 
		{
			if(m_components.get(i) instanceof INonVisualComponent)
				offset++;
		}
		return offset;
	}
	
	/*	
	 * Adds a listener notified whenever a component is added to or removed from this container.
	 */
	public void addContainerListener(CContainerListener listener)
	{
	    if (listener != null)
	    	addEventListener(CContainerListener.class, listener);
	}
	
	public void removeContainerListener(CContainerListener listener)
	{
	    if (listener != null)
	    	removeEventListener(CContainerListener.class, listener);
	}
	
	
	protected void addInternal(CComponent c, int index)
	{
		int tabIndex;

		if ( c != null )
		{
			// Removing first means re-adding a component already held moves it instead of storing
			// it twice.
			m_components.remove(c);
			
			c.setParent(this);
			if (c instanceof CControl)
			{
				tabIndex = ((CControl)c).getTabIndex();
		
				// A tab index of -1 means unassigned; the control gets one past the highest index
				// among the direct CControl children.
				if (tabIndex == -1)
				{
					int highest = findHighestTabIndex();
					((CControl)c).setTabIndex_(highest + 1);
				}
				else
					this.changeTabIndex(tabIndex, tabIndex);
		
			}

			//insert component at specified location.
			if ( index < -1 || index >= m_components.size())
				index = -1;
			if(index == -1) {
				m_components.add(c);
				index = m_components.size()-1;
			} else
				m_components.insertElementAt(c, index);
			
			Form f = this.getTopParent();

			// Children added after the form has started must be started here, because the form's
			// own start pass has already run.
			if ( f != null && f.isStarted())
			{
				if ( c instanceof CContainer )
				{
					// For a container, every nested descendant is started before the container
					// itself.
					ArrayList controls = new ArrayList();
					((CContainer)c).getAllControls_(controls);	
					Iterator iter = controls.iterator();
					while ( iter.hasNext() )
						startComponent((CComponent)iter.next(),f);

					startComponent(c,f);								
				}
				else 
					startComponent(c,f);								
			}
			
			// 800 is the id reported to listeners as componentAdded, and 801 as componentRemoved.
			fireContainerEvent(800, c);
		}
	}
	
	private void startComponent(CComponent c,Form f)
	{
        try
        {
            if ( c instanceof CControl )
            {
               	((CControl)c).setupMessages();
				if ( !this.isWeb() )
					((CControl)c).addKeyListener(f);
            }
            if ( c.getScriptListener() == null )
                c.setScriptListener(f.getScriptListener());
			// startComponent can be called with this container itself; the start_ call is skipped
			// then, but message setup and key listener still apply.
			if ( !c.equals(this))
			{
				c.start_(this.isWeb());
			}
         }
        catch ( Exception ex )
        {
            EventLog.logException(ex,this,"startComponent()");
        }
	}

	private void stopComponent(CComponent c,Form f)
	{
		// Mirrors startComponent: the container itself is never stopped through this path.
		if ( !c.equals(this))
		{
			c.stop_();
		}

		if ( c instanceof CControl )
		{
			((CControl)c).removeKeyListener(f);
		}
	}
	
	private void fireContainerEvent(int id, CComponent child)
	{
        Object listeners[] = this.getListenerList();
        CContainerEvent evt = null;
        // The listener list stores class and listener in pairs, so it is walked two at a time from
        // the end; the event object is built only once, and only if some container listener
        // exists.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == CContainerListener.class)
            {
                if ( evt == null)
                	evt = new CContainerEvent(this,id,child);

                if ( id == 800 )
                	((CContainerListener)listeners[i+1]).componentAdded(evt);	
                else if ( id == 801 )
                    ((CContainerListener)listeners[i+1]).componentRemoved(evt);
            }
        }
	}
	
	/**
	 * Permits moving a control to a new location in the tab order.  The newIndex
	 * indicates where the control will appear in the tab order.
	 *
	 * @param ctl - control to move
	 * @param newIndex - new location for the control in the tab order
	 */
	protected void changeTabIndex(CControl ctl, int newIndex)
	{
		int index;
		
		if ( ctl != null )
		{
			index = newIndex;

			// -1 moves the control to one past the highest index now in use by direct children.
			if (index == -1)
				index = findHighestTabIndex() + 1;

			ctl.setTabIndex_(index);
		}
	}
	/**
	 * Permits moving a control from one location in the tab order to another.
	 * oldIndex will be swapped with the new index.
	 *
	 * @param newIndex - new location for the control in the tab order
	 * @param oldIndex - old location for the control in the tab order
	 */
	protected void changeTabIndex(int newIndex, int oldIndex)
	{
		
		// Only direct children are searched; if none holds newIndex, nothing changes.
		CControl toSwap = this.findControlWithTabIndex(newIndex);
		
		if ( toSwap != null )
		{
			// The control found at newIndex takes oldIndex, or goes to the end of the order when
			// oldIndex is -1; the caller is left to set newIndex on its own control.
			if (oldIndex != -1)
				toSwap.setTabIndex_(oldIndex);
	
			else
			{
				int highest = findHighestTabIndex();
				toSwap.setTabIndex_(highest + 1);
			}
	
		}
	}

	/**
	 * Answers whether the specific control is directly contained by
	 * this container.
	 *
	 * @param ctl - the control to check for
	 *
	 * @return true - control is directly contained
	 * <br> false - control is not contained.  It may be indirectly
	 * contained or it may not exist at all.
	 */
	public final boolean contains(CControl ctl)
	{
	    boolean value;

		// Only the direct children are checked, with equals semantics of Vector.contains.
		value = m_components.contains(ctl);

		return value;
	}

	/**
	 * Set the enabled state of the specified child to either true or false
	 * as defined by state.  When enabling, a child is only enabled if its
	 * own enabled property is set.
	 *
	 * @param dc
	 * @param state
	 */
	protected void setChildEnabled(CComponent dc, boolean state)
	{
		if (state == true)
		{
			if ( dc instanceof CControl )
			{
				// Enabling honours each child's own enabled property, so a child switched off
				// stays off; disabling applies to every CControl or Timer.
				if (((CControl)dc).getEnabled())
					((CControl)dc).enable();
			}
			else if ( dc instanceof Timer )
			{
				if (((Timer)dc).getEnabled())
					((Timer)dc).enable();
			}
		}
		else
		{
			if ( dc instanceof CControl )
				((CControl)dc).disable();
			else if ( dc instanceof Timer )
				((Timer)dc).disable();
		}
	}

	/**
	 * Set the enabled state of all children to either true or false
	 * as defined by state.
	 *
	 * @param state
	 */
	protected void setChildrenEnabled(boolean state)
	{
		for (int i=0; i<m_components.size(); i++){
			setChildEnabled((CComponent)m_components.elementAt(i), state);
		}
	}

	/**
	 * Returns the control at the given name, or null.
	 * Must deal with sub controls.
	 */
	public CComponent findNamedControl(String name)
	{
		CComponent dc=null;
		CComponent tmp=null;
		if (name != null){
			for (int i=0; i<m_components.size(); i++){
				dc = (CComponent)m_components.elementAt(i);
				// Depth-first search: each direct child is checked by name before its descendants
				// are searched, so an earlier subtree wins over a later direct child.
				if (dc.getName() != null && dc.getName().equals(name))
					return dc;
				else if (dc instanceof CContainer)
				{
					tmp = ((CContainer)dc).findNamedControl(name);
					if (tmp != null)
						return tmp;
				}
				else if ( dc instanceof DsGrid )
				{
					// Grids are searched as well, since they hold named sub-controls without being
					// containers.
					tmp = ((DsGrid)dc).findNamedControl(name);
					if ( tmp != null )
						return tmp;
				}
			}
		}
		return null;
	}

	/**
     * Returns the control with the given activity name, or null.
     * Must deal with sub controls.
     */
    protected CComponent findActivityControl(String name)
    {
        CComponent dc=null;
        CComponent tmp=null;
        if (name != null){
            for (int i=0; i<m_components.size(); i++){
                dc = (CComponent)m_components.elementAt(i);
                if (dc.getActivityName() != null && dc.getActivityName().equals(name))
                    return dc;
                else if (dc instanceof CContainer)
                {
                    tmp = ((CContainer)dc).findActivityControl(name);
                    if (tmp != null)
                        return tmp;
                }
            }
        }
        return null;
    }
	/**
	 * Given a class type, return a control with a given name
	 */
	public CComponent findNamedControl(Class type, String name)
	{
		CComponent dc=null;	
		CComponent tmp=null;

		if (type != null) {
			for (int i=0; i<m_components.size(); i++){
				dc = (CComponent)m_components.elementAt(i);
				// A child whose name matches but whose type does not is not descended into; its
				// subtree is skipped.
				if (dc.getName() != null && dc.getName().equals(name) && type.isInstance(dc))
						return dc;
				else if (dc instanceof CContainer)
				{
					tmp = ((CContainer)dc).findNamedControl(type, name);
					if (tmp != null)
						return tmp;
				}
			}
			return null;
		}
		else
			dc = findNamedControl(name);

		return dc;
	}

	/**
	 * Finds the component which is the child of this container and is closeset
	 * to the location specified by x and y.
	 *
	 * @return dc the closest child component within the container.
	 * @param x the x coordinate.
	 * @param y the y coordinate.
	 */
	public CControl findControlAt(int x, int y)
	{
		CControl dc = null;

		if (this.getJComponent() != null) 
		{
			Component jf = this.getJComponent().findComponentAt(x, y);
			
			// When a scroll pane is present the hit lands on its viewport, so the viewport's
			// parent is used to match the wrapping control.
			if ( jf instanceof JViewport ) // the jcontrol is actually stored inside the viewport when there is a scrollbar.
				jf = ((JViewport)jf).getParent();
			
			// The arrow button of a combo box is not the combo box's own component, so it is
			// mapped back to its combo box.
			if (jf instanceof MetalComboBoxButton)
			{
				MetalComboBoxButton but = (MetalComboBoxButton)jf;
				dc = (CControl)this.locateJComponent(but.getComboBox());
			}
			else if (jf instanceof JComponent)
			{
				dc = (CControl)this.locateJComponent((JComponent)jf);
			}

		}
		return dc;
	}
	

	/**
	 * Finds the component which is the child of this container and is closeset
	 * to the location specified by point loc.
	 *
	 * @return dc the closest child component within the container.
	 * @param loc the point to check.
	 */
	public CControl findControlAt(Point loc)
	{
		CControl dc = null;
		if (this.getJComponent() != null) 
		{
			Component jf = this.getJComponent().findComponentAt(loc);
			if ( jf instanceof JViewport ) // the jcontrol is actually stored inside the viewport when there is a scrollbar.
				jf = ((JViewport)jf).getParent();
			
			if (jf instanceof MetalComboBoxButton)
			{
				MetalComboBoxButton but = (MetalComboBoxButton)jf;
				dc = (CControl)this.locateJComponent(but.getComboBox());
			}
			else if (jf instanceof JComponent)
				dc = (CControl)this.locateJComponent((JComponent)jf);

			
			// If the deepest hit component wraps no known control, the Swing parent chain is
			// walked upward until one does or the top is reached.
			if ( dc == null && jf != null)
			{			
				// walk up the parents until one belongs to a known control
				jf = jf.getParent();
				
				while ( dc == null && jf != null)
				{
					if (jf instanceof MetalComboBoxButton)
					{
						MetalComboBoxButton but = (MetalComboBoxButton)jf;
						dc = (CControl)this.locateJComponent(but.getComboBox());
					}
					else if (jf instanceof JComponent)
					{
						dc = (CControl)locateJComponent((JComponent)jf);
					}
						
					if (dc == null)
                    	jf = jf.getParent();
				}
			}
				
		}
		return dc;
	}
	
	public CControl getControlAt(int x, int y)
	{
		CControl dc = null;
		if (this.getJComponent() != null) 
		{
			// Unlike findControlAt, getComponentAt only looks at the immediate Swing children and
			// does not walk parents.
			Component jf = this.getJComponent().getComponentAt(x, y);					
			if (jf instanceof JComponent)
				dc = (CControl)this.locateJComponent((JComponent)jf);
		}
		return dc;
	}


	/**
	 * Finds the component which is the child of this container and is closeset
	 * to the location specified by point loc.
	 *
	 * @return dc the closest child component within the container.
	 * @param loc the point to check.
	 */
	public CControl getControlAt(Point loc)
	{
		CControl dc = null;
		if (this.getJComponent() != null) 
		{
			Component jf = this.getJComponent().getComponentAt(loc);					
			if (jf instanceof JComponent)
				dc = (CControl)this.locateJComponent((JComponent)jf);
		}
		return dc;
	}
	/**
	 * Finds the component of this container, or of its nested containers,
	 * which wraps the given JComponent.
	 *
	 * @return dc the matching component, or null if none is found.
	 * @param jc the JComponent to look up.
	 */
	protected CComponent locateJComponent(JComponent jc)
	{
		CComponent dc = null;

		if ( jc != null )
		{
			// The container itself counts as a match for its own Swing component.
			if ( jc == this.getJComponent())
				dc = this;
			else
			{
				for (int i=0; i<m_components.size(); i++){
					dc = (CComponent)m_components.elementAt(i);
					
					if ( jc == dc.getJComponent() )
						break;
					else if ( dc instanceof CContainer )
					{
						CComponent tmp = ((CContainer)dc).locateJComponent(jc);
						if ( tmp != null )
						{
							dc = tmp;
							break;
						}
					}
					
					// Reset so that when no child matches, null is returned instead of the last
					// child examined.
					dc = null;
				}
			}				
		}
		
		return dc;
	}

	protected void getAllControls_(List controls)
	{

		Enumeration e;
		CComponent c;

		if ( controls != null )
		{
			e = m_components.elements();
			while ( e.hasMoreElements())
			{
				c = (CComponent)e.nextElement();
				// The list is filled depth-first with each parent before its descendants, and this
				// container is not included.
				controls.add(c);

				if ( c instanceof CContainer )
					((CContainer)c).getAllControls_(controls);
			}
		}
	}

	/**
	 * Returns the DataComponent at the given index.
	 *
	 * @param index the index of the component to get.
	 * @return dc the component or null.
	 */
	public CComponent getControl(int index)
	{
		CComponent c = null;
		
		if (index >= 0 && index < m_components.size())
			c = (CComponent)m_components.elementAt(index);
		
		return c;
	}

	/**
	 * Get the number of children in this container.
	 *
	 * @return count the number of children.
	 */
	public int getControlCount()
	{
		return m_components.size();
	}

	/**
	 * Returns the index of a given DataComponent.
	 *
	 * @param dc the object to lookup.
	 * @return the index of the component or -1 if not found.
	 */
	public final int getControlIndex(CComponent dc)
	{
		return m_components.indexOf(dc);
	}

	/**
	 * Get all child components of this container.
	 *
	 * @return dca an array of children
	 */
	public CComponent[] getControls()
	{
		CComponent[] dca = new CComponent[m_components.size()];
		// A new array is returned, so changes to it do not alter the child list.
		m_components.copyInto(dca);
		return dca;
	}

	/**
	 * Set the children of this container.
	 *
	 * @param dca the children of this container
	 */
	public void setControls(CComponent[] dca)
	{
		// All current children are removed and stopped first; dca must not be null.
		this.removeAll();

		for (int i=0; i<dca.length; i++){
			this.add(dca[i]);
		}
	}

	/**
	 * Performs the layout of the internal components.
	 * DO NOT USE recursively
	 * (or layout may be performed sevral times).
	 */
	public final void performLayout()
	{
		if (this.getJComponent() != null ) {
			getJComponent().validate();
		}
	}

	/**
	 * Remove a specific component from the container.
	 *
	 * @param c the component.
	 */
	public void remove(CComponent c)
	{
		
		// Children are stopped while still attached to this container, so they can still reach the
		// top form.
		removeInternal(c);
			
		if ( c instanceof CControl )
		{
			if (this.getJComponent() != null ) {
				getJComponent().remove(c.getJComponent());
			}
		}
		
		m_components.remove(c);
		
		this.repaint();

		fireContainerEvent(801, c);
	}

	public CComponent removeControlAt(int i)
	{
		// An out-of-range index yields null; the call then does no removal but still fires a
		// removal event with a null child.
		CComponent dc = this.getControl(i);
		
		removeInternal(dc);
			
		if ( dc instanceof CControl )
		{
			if (this.getJComponent() != null ) {
				// The Swing child is removed by reference, since its Swing position differs from
				// the logical index i when non-visual children precede it.
				getJComponent().remove(dc.getJComponent());
			}
		}

		m_components.remove(dc);
		fireContainerEvent(801, dc);
		
		return dc;
	}

	private void removeInternal(CComponent c)
	{
		CContainer cc;
		Iterator iter;
		Form f = this.getTopParent();
		if ( f != null && f.isStarted())
		{
			if (c instanceof CContainer )
			{
				ArrayList controls = new ArrayList();
				cc = (CContainer)c;
				cc.getAllControls_(controls);

				iter = controls.iterator();
				while ( iter.hasNext() )
					stopComponent((CComponent)iter.next(),f);
			}
			else
				stopComponent(c,f);
		}
	}

	/**
	 * Remove a component from an index.
	 *
	 * @param i the child index to remove
	 */
	public void remove(int i)
	{
		this.removeControlAt(i);
	}

	/**
	 * Remove all the children from this container.
	 */
	public void removeAll()
	{
		Enumeration e;
		CComponent c;
	
		if (this.getJComponent() != null ) 
		{
			getJComponent().removeAll();
		}

		Form f = this.getTopParent();
		
		// Every descendant is stopped, not only the direct children.
		if ( f != null	&& f.isStarted())
		{
			ArrayList controls = new ArrayList();
			this.getAllControls_(controls);					
			
			Iterator iter = controls.iterator();
			while ( iter.hasNext() )				
				stopComponent((CComponent)iter.next(),f);			
		}
		
		// Removal events fire for direct children only, and before the list is cleared, so
		// listeners can still see them as members.
		e = m_components.elements();
		while ( e.hasMoreElements())
		{
			c = (CComponent)e.nextElement();
			fireContainerEvent(801, c);
		}
		m_components.removeAllElements();		
	}

	/**
	 * Force a revalidation of the layout.
	 */
	public void validate()
	{
		if ( this.getJComponent() != null ) {
			// Invalidating first forces layout to be recomputed even if Swing thinks it is
			// current; updateUI then reapplies the look and feel to this component.
			getJComponent().invalidate();
			getJComponent().doLayout();
			getJComponent().validate();
			getJComponent().updateUI();

		}

	}

	/**
	 * Retrieve the CControl children of this container, if any.
	 *
	 * @return the children.
	 */
	protected ArrayList getCControls()
	{
		ArrayList controls = new ArrayList();
		CComponent c = null;

		for (int i=0; i<this.getControlCount(); i++)
		{
			c = this.getControl(i);
			
			if ( c instanceof CControl )
				controls.add(c);			
		}

		return controls;
	}

	/**
	 * Is the control able to receive focus.
	 *
	 * @return true or false
	 */
	private boolean canFocus(CControl c)
	{
		if ( c instanceof CContainer )
		{
			// A container counts as focusable if it is focusable itself or any nested CControl is.
			if ( c.canFocus() )
				return true;
			else
			{
				ArrayList a = ((CContainer)c).getCControls();

				for ( int i = 0; i < a.size(); i++ )
				{
					if ( this.canFocus((CControl)a.get(i)) )
						return true;
				}
			}
			
			return false;
		}

		return c.canFocus();
	}

	/**
	 * Returns the next control in the tab order after the given tab index.
	 *
	 * @param lastIndex - the index to search from
	 *
	 * @return c - the next control in the tab order.
	 * <br> OR
	 * <br> null if no control is found
	 */
	public CControl findNextTabIndex(int lastIndex)
	{
		ArrayList controls = getCControls();
		CControl c = null;
		CControl nextControl = null;

		for (int i = 0; i < controls.size(); i++ )
		{
			c = (CControl)controls.get(i);
			// Picks the focusable direct child with the smallest tab index above lastIndex; among
			// equal indices the first one in child order is kept.
			if (canFocus(c) && (c.getTabIndex() > lastIndex))
			{
				if (nextControl == null)
					nextControl = c;
				else if (c.getTabIndex() < nextControl.getTabIndex())
					nextControl = c;
				
				//this is a bit of an optimization 
				//we know that if the next tab index is +1 then we won't find anything better.
				if ( nextControl.getTabIndex() == lastIndex + 1 )
				{				
					return nextControl;
				}				
			}
		}

		return nextControl;
	}

	/**
	 * Find any control with the given tab index.
	 *
	 * @param index
	 *
	 * @return - Control which answers to the given index or
	 *         null if none found
	 */
	protected CControl findControlWithTabIndex(int index)
	{
		ArrayList controls = getCControls();
		CControl c = null;
		
		for (int i = 0; i < controls.size(); i++ )
		{
			c = (CControl)controls.get(i);
			
			if (c.getTabIndex() == index)
				return c;
		}
		
		return null;
	}
	
	/**
	 * Returns the highest tab index to be used as a new index
	 * for a control
	 *
	 * @return the highest tab index
	 */
	private int findHighestTabIndex()
	{
		// Starts at -1 so an empty container gives 0 as the next free index.
		int highest = -1;
		ArrayList controls = getCControls();
		CControl c = null;

		for (int i = 0; i < controls.size(); i++ )
		{
			c = (CControl)controls.get(i);
			
			if (c.getTabIndex() > highest)
				highest = c.getTabIndex();
		}

		return highest;
	}

	/**
	 * Create an array of Doro Gui components representing this container and
	 * all of it's children.
	 *
	 * This array will represent the likely sequence to tab through the pieces
	 * of a container.  That is a TabControl represents a separate scope where a CControl means
	 * the control is in the same scope.
	 *
	 * This exists because the z order and the tab order are unfortunately separate
	 * and Java doesn't represent a tab order of it's own.  So we have to create
	 * the list each time focus goes into the container.
	 *
	 * Vectors in the list exist where separate tab scopes exist for a control.
	 */
	public Vector createTabList()
	{
		Vector temp = new Vector();
		Vector tabList = new Vector();

		makeTabList(this, temp);
		expandList(tabList, temp);

		return tabList;
	}

	/**
	 * Expand the list built by makeTabList to change sub Vectors into the contents they represent.
	 */
	protected void expandList(Vector dest, Vector source)
	{
		for (int i = 0; i < source.size(); i++)
		{
			Object obj = source.get(i);
			if (obj instanceof CControl)
			{
				if (canTab((CControl)obj))
					dest.add(obj);

				// A tab page or card also adds its parent control, so the owning tab control or
				// deck becomes a stop.
				if (obj instanceof TabPage) {
					dest.add(((TabPage)obj).getParent());
				}
				// cards are handled like tab pages
				if (obj instanceof Card) {
					dest.add(((Card)obj).getParent());
				}
			}
			else if (obj instanceof Vector)
			{
				expandList(dest, (Vector)obj);
			}
		}
	}

	/**
	 * This method creates an accurate list of how to tab through a container and
	 * it's children.  The list consists of Vectors and controls.  Vectors indicate
	 * sub containers which can be captured separately.
	 */
	protected void makeTabList(CContainer cont, Vector olist)
	{
		Vector temp;

		if (cont == null)
			return;

		// Containers that are not tab stops contribute nothing, and neither do tab pages whose tab
		// control is not a tab stop.
		if (cont.getTabStop() == false)
			return;

		if ((cont instanceof TabPage) && (((TabPage)cont).getParent().getTabStop() == false))
			return;

		CControl next = cont.findNextTabIndex(-1);

		while (next != null)
		{
			if(next instanceof CContainer)
			{
				//Outside web mode, a TabControl or Deck only expands it's
				//active portion
				if(this.isWeb()) {
					temp = new Vector();
					// In web mode every nested container is expanded in full, not just its
					// selected page or current card.
					olist.add(temp);
					this.makeTabList((CContainer)next, temp);
				} else if (next instanceof TabControl)
				{
					if (((TabControl)next).getSelectedTab() != null)
					{
						temp = new Vector();
						// The selected page itself is placed before its contents so expandList can
						// also add the owning tab control.
						temp.add(((TabControl)next).getSelectedTab());
						olist.add(temp);
						makeTabList(((TabControl)next).getSelectedTab(), temp);
					}
				}
				else if (next instanceof Deck)
				{
					if (((Deck)next).getCurrentCard() != null)
					{
						temp = new Vector();
						// The current card sits in the outer list, not in the nested one, before
						// its contents.
						olist.add(((Deck)next).getCurrentCard());
						olist.add(temp);
						makeTabList(((Deck)next).getCurrentCard(), temp);
					}
				}
				else
				{
					temp = new Vector();
					olist.add(temp);
					makeTabList((CContainer)next, temp);
				}
			}
			else if (next instanceof EmbeddedForm)
			{
				temp = new Vector();
				olist.add(temp);

				//If it's an embedded form, capture the active form to look for Controls.
				//If the embedded form isn't active, then this will capture a null embedded
				//form as there is no form.
				if (((EmbeddedForm)next).getDsForm() != null)
					makeTabList(((EmbeddedForm)next).getDsForm(), temp);
			}
			else
				olist.add(next);

			// Walks children in increasing tab index; controls sharing an index after the first
			// one are skipped, because the next search asks for indices above this one.
			next = cont.findNextTabIndex(next.getTabIndex());
		}
	}

    /**
     * Checks if the given control is able to receive focus
     * as a result of the tab key being hit.
     *
     * @param c - the control to check
     *
     * @return true - the control can be focused if the tab key is hit
     * <br> false = the control can't be focused when the tab key is hit
     */
    protected boolean canTab(CComponent c)
    {
        // Web mode allows fewer control types and also requires that the control can take focus;
        // desktop mode allows grids, scales, round buttons and tab controls, and ignores canFocus.
        if(this.isWeb()) {
        	if  (
	    		!(c instanceof ComboBox) && 
	        	!(c instanceof SmartEdit) &&
		        !(c instanceof DateTimePicker) && 
		        !(c instanceof Edit) && 
		        !(c instanceof FlatButton) && 
		        !(c instanceof FlatCheckBox) &&
		        !(c instanceof FlatRadioButton) && 
		        !(c instanceof ListBox) &&
		        !(c instanceof MaskEdit))
        	 {
	            return false;
	        }
	        else
	        	return ((CControl)c).canFocus();
        } 
	    else if  (	
	        	!(c instanceof ComboBox) && 
	        	!(c instanceof SmartEdit) &&
		        !(c instanceof DateTimePicker) && 
		        !(c instanceof Edit) && 
		        !(c instanceof FlatButton) && 
                !(c instanceof RoundButton) &&
		        !(c instanceof FlatCheckBox) &&
		        !(c instanceof FlatRadioButton) && 
		        !(c instanceof ListBox) &&
		        !(c instanceof MaskEdit) &&
                !(c instanceof DsGrid) &&
                !(c instanceof ScalesControl) &&
		        (!(c instanceof TabControl)))
        {
            return false;
        }
        return true;
    }

	/**
	 * The component on c which has AWT focus may be an object contained in c.  This method
	 * attempts to discover that sub-object and returns it or c.  It's a really sick way
	 * to deal with this object model discrepancy between AWT and the rest of the world.
	 *
	 * For example, a Grid is a JScrollPane out to the world (perhaps rightly so because
	 * you've got scrollbars on it), but it's really a JTable with a column header
	 * to AWT.  However, focus is inside the JTable part of the object, not the
	 * JScrollPane sort of addressed to everyone else.  So in orderr for a consistent
	 * object model, we have to peer into the internals of JScrollPane (probably a total
	 * hack) to discover if the object itself or something inside the object has focus.
	 *
	 * Similar things apply to the other components indicated below as well.
	 *
	 * @param c - the control
	 *
	 * @return c (itself) or an object inside c which has AWT focus.
	 */
	protected JComponent getFocusComponent(CControl c)
	{
		JComponent jf;

		jf = c.getJComponent();

		if ( c instanceof Edit )
			jf = ((Edit)c).getTextComponent();
		else if ( c instanceof ListBox )
			jf = ((ListBox)c).getList();
		else if (c instanceof TreeView) {
			jf = ((TreeView)c).getJTree();
		}
		else if ( c instanceof DsGrid )
		{
			//JScrollPane
			jf = (JComponent)jf.getComponent(0);
			//JViewPort
			jf = (JComponent)jf.getComponent(0);
		}
		else if ( c instanceof ComboBox )
		{
	        // Only for style 1 is focus looked for on the embedded text field; otherwise the combo
	        // component itself is returned.
	        if (((ComboBox)c).getStyle() == 1)
	        {
	            Component [] comps = jf.getComponents();

				for ( int i = 0; i < comps.length; i++ ){
					if ( comps[i] instanceof JTextField ){
						jf = (JComponent)comps[i];
						break;
					}
				}
			}
		}
		else if ( c instanceof DateTimePicker )
		{
			//JPanel
			jf = (JComponent)jf.getComponent(0);
			//DateEditor
			jf = (JComponent)jf.getComponent(0);
			//JText
			jf = (JComponent)jf.getComponent(0);
		}
		else if (c instanceof SmartEdit) 
		{
			SmartEdit smt = (SmartEdit)c;
			EditorSupport es = smt.getEditorSupportControl().getEditorSupport();
			jf = es.getInitialFocusedComponent();
		}
		return jf;
	}
    
	 public boolean checkControlName(CContainer c,CComponent com1, String value)
	 {
		boolean response = true;
		
		// A value equal to this container's name is rejected first; child names are then checked
		// recursively, skipping com1 itself, and a child with a null name would throw here.
		if (this.getName().equals(value))
		{
			return false;
		} 
		else 
		{
		   	for (int i=0; i<c.getControlCount(); i++) {
		   		if (!c.getControl(i).equals(com1)) {
					if (c.getControl(i).getName().equals(value))
			    		return false;
				}
				if(c.getControl(i) instanceof CContainer) {
					response = checkControlName((CContainer)c.getControl(i),com1,value);
					if(response == false) 
						return false;
		   		}
			}
   		}
		return response;
	 }
}
