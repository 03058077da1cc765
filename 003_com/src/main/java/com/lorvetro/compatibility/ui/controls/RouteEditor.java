/*
 * Route editing control that shows a route through a RouteControl placed inside a scroll pane, and
 * exposes the scroll pane as its native component. Styling, focus and key calls are forwarded to
 * one or both of these Swing components, and the route itself is stored on the inner control. When
 * the inner control reports a selected step, the constructor's handler wraps the step in a script
 * argument and runs the stored step-selected script, except in web mode, which start_ sets.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class RouteEditor extends CControl
{
	// events
	public final static String ROUTE_STEP_SELECTED = "routeStepSelected";

	/**
	 * Event names this control reports through getEvents; the step-selected name is also the key
	 * under which its script is stored.
	 */
	private static final String[] EVENTS = new String[] { "formPropertyChanged",
														  "globalPropertyChanged", 
														  ROUTE_STEP_SELECTED 
														};

	RouteControl m_control = new RouteControl();
	JScrollPane m_this = new JScrollPane(m_control);
	private boolean enabled = true;
	
	public RouteEditor()
	{		
		// Field initializers have already created both components, so the colour can be applied to
		// them here.
		setBackColor_(Color.white);
		
		addOnRouteStepSelected( 
				new SelectEventHandler() { 
					public void dispatch( SelectEvent e )
					{					
						Object o = e.getSource();
						
						// A list source contributes only its first element; an empty list stays a
						// List, is not a Step, and is ignored.
						if ( o instanceof List && !((List)o).isEmpty() )
							o = ((List)o).get(0);
						
						if ( o instanceof Step )
						{
							ScriptArgument[] args = new ScriptArgument[1];
							
							args[0] = new ScriptArgument("RouteStep", o);				
														
							// The step selection script is only evaluated outside the web client
							if ( !RouteEditor.this.isWeb() )		
								fireEvaluateScript( ROUTE_STEP_SELECTED, args);
						}
					}
				}
			);
	}
	
	protected boolean getEnabled_()
	{
		return enabled;
	}		
	protected boolean focus_()
	{
		m_control.requestFocus();
		return m_control.hasFocus();
	}
	protected String getText_()
	{
		return null;
	}
	protected boolean getFocused_()
	{
		return m_control.hasFocus();
	}	
	protected void repaint_()
	{
		m_control.repaint();
	}
	protected void select_()
	{
		m_control.requestFocus();
	}		
	protected void setBackColor_(Color value)
	{
		m_this.setBackground( value );	
		m_control.setBackground( value );
	}
	protected void setEnabled_(boolean value) 
	{
		enabled = value;
		
		// The requested flag is kept even when the parent is disabled, so getEnabled_ reports the
		// request while the scroll pane stays disabled.
		if ( isParentEnabled() )
			m_this.setEnabled( value );			
		else
			m_this.setEnabled( false );
	}
	protected void enable()
	{
		// Unlike setEnabled_, enable and disable switch the inner control as well and leave the
		// stored flag untouched.
		m_control.setEnabled( true );
		m_this.setEnabled( true );
	}
	protected void disable()
	{
		m_control.setEnabled( false );
		m_this.setEnabled( false );
	}
	protected void setFont_(Font value)
	{
		m_control.setFont( value );
		m_this.setFont( value );
	}
	protected void setForeColor_(Color value)
	{
		m_this.setForeground( value );	
		m_control.setForeground( value );
	}
	protected void setText_(String value)
	{
		return;
	}
	protected void setVisible_(boolean value)
	{
		m_this.setVisible( value );
	}
	protected void setToolTipText_(String text)
	{
		m_this.setToolTipText(text);
	}
	public String getBaseName()
	{
		return "controlRoute";
	}	
	public Object getNativeComponent()
	{
		return m_this;
	}	
	public RouteControl getRouteControl()
	{
		return m_control;
	}
	public String[] getEvents()
	{
		return EVENTS;
	}
	public String getRouteStepSelectedScript()
	{
		return retrieve(ROUTE_STEP_SELECTED);
	}
	
	public Step selectRouteStepAt(int x,int y)
	{
		Step step = null;
		// Only a hit on a step changes the selection; a miss or any other shape returns null and
		// keeps the current selection.
		Object selected = m_control.getSelectedComponent(x,y);
		
		if ( selected != null )		
			if (selected instanceof RouteStepComponent )
			{
				m_control.setSelection( selected );
				step = (Step)((RouteStepComponent)selected).getObject();
			}		
		
		return step;		
	}
	
	public void setRouteStepSelectedScript(String value)
	{
		put(ROUTE_STEP_SELECTED, value);
	}
	protected void start_(boolean lean)
	{
		// The lean flag becomes web mode, which stops the constructor's handler from running the
		// step-selected script.
		setWeb(lean);
	}
	protected void stop_()
	{
		m_control.setObject( null );
	}

	public void addKeyListener( KeyListener l )
	{
		super.addKeyListener( l );
		// Registering on the inner control too lets listeners receive keys typed while it holds
		// focus.
		m_control.addKeyListener( l );
	}

	public void removeKeyListener( KeyListener l )
	{
		super.removeKeyListener( l );
		m_control.removeKeyListener( l );
	}
	
	public void addOnRouteStepSelected(SelectEventHandler handler)
	{
		m_control.addOnRouteStepSelected( handler );
	}
	
	public void removeOnRouteStepSelected(SelectEventHandler handler)
	{
		m_control.removeOnRouteStepSelected( handler );
	}
	
	public Route getObject()
	{
		return (Route)m_control.getObject();
	}
	
	public void setObject(Route object)
	{
		m_control.setObject( object );
	}
	
	public void setTextAt(Object object,int position,Object info)
	{
		m_control.setTextAt( object, position, info );
	}
	
	public ImageIcon createRouteImage()
	{
		ImageIcon icon = null;
		Dimension size = m_control.getPreferredSize();
		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		Dimension old = m_control.getSize();
		
		// The control is resized to its preferred size so the paint covers the whole route, then
		// restored so the on-screen layout is unchanged.
		m_control.setSize( size );
		m_control.paintComponent(g2d);		
		icon = new ImageIcon(image);
		g2d.dispose();
		m_control.setSize( old );
		
		return icon;
	}		
	
	public boolean opaqueNotSupported()
	{
		return true;
	}
}
