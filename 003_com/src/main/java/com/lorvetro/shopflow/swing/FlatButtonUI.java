/*
 * Extends the Metal button look with four styles. FLAT has a black line border, STANDARD a raised
 * bevel, SUPERFLAT no border and ROUND a RoundBorder. installDefaults sets the starting border
 * from the style, and the inner Listener swaps borders as the button model changes. paint fills
 * SUPERFLAT buttons with rolloverColor under the mouse, and paintFocus draws a rounded focus
 * outline for ROUND. Style and round-border settings must be set before installDefaults runs to
 * affect the first border.
 */
package com.lorvetro.shopflow.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

/** A ButtonUI that make a flat button that appears raised when you move the mouse over
 */
public class FlatButtonUI extends MetalButtonUI
{
	public final static int FLAT = 0;
	public final static int STANDARD = 1;
	public final static int SUPERFLAT = 2;
	public final static int ROUND = 3;
	protected Color rolloverColor = new Color( 224, 224, 224 );
	/**
	 * Read again on every paint and state change, so a later change affects those but not a border
	 * that is already installed.
	 */
	protected int style = FLAT;
	/**
	 * Used as the RoundBorder size and as the arc width and height of the ROUND focus outline.
	 */
	protected int roundBorderSize = 0;
	protected Color roundBorderColor = Color.black;

	public FlatButtonUI()
	{
		super();
	}

	public int getStyle()
	{
		return style;
	}

	public void setStyle( int style )
	{
		this.style = style;
	}

	public void setRolloverColor( Color c )
	{
		rolloverColor = c;
	}

	public Color getRolloverColor()
	{
		return rolloverColor;
	}

	/**
	 * A style outside the four constants keeps the Metal default border, but rollover is still
	 * enabled.
	 */
	public void installDefaults( AbstractButton b )
	{
		super.installDefaults( b );

		switch( style )
		{
		case FLAT:
			b.setBorder( BorderFactory.createLineBorder( Color.black ) );
			break;

		case STANDARD:
			b.setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED ) );
			break;
		
		case SUPERFLAT:
			b.setBorder( BorderFactory.createEmptyBorder( ) );
			break;

		case ROUND:
			b.setBorder( new RoundBorder( roundBorderSize, roundBorderColor ) );
			break;
		
		}
		b.setRolloverEnabled( true );
	}
	
	/**
	 * Left empty so nothing is filled while the button is pressed; pressed feedback comes only
	 * from border changes in Listener.
	 */
	protected void paintButtonPressed( Graphics g, AbstractButton b )
	{
	}
	
	public void paintFocus( Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect )
	{
		if( this.style == ROUND )
		{
			boolean isDefault = ( b instanceof JButton ) && ( (JButton)b ).isDefaultButton();
			// The default button's outline sits 3 pixels in, other buttons' 2. For an 80x24
			// default button this gives x=y=3, w=73, h=17.
			int x = isDefault ? 3 : 2;
			int y = x;
			int w = b.getWidth() - 1 - x * 2;
			int h = b.getHeight() - 1 - y * 2;
			
			// Drawing on a copy keeps the antialiasing hint off the caller's Graphics.
			Graphics2D g2d = (Graphics2D)g.create();
			g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			g2d.setColor( getFocusColor() );
			g2d.drawRoundRect( x, y, w, h, roundBorderSize, roundBorderSize );
			g2d.dispose();
		}
		else
		{
			super.paintFocus( g, b, viewRect, textRect, iconRect );
		}
	}
	
	public void paint( Graphics g, JComponent c )
	{
		if( c.isEnabled() && ( (AbstractButton)c ).getModel().isRollover() && this.style == SUPERFLAT )
		{
			Border b = c.getBorder();
			if( b == null )
				b = BorderFactory.createEmptyBorder();
			Insets margins = b.getBorderInsets( c );
			Color bak = g.getColor();
			Insets ins = c.getInsets();
			// When a border is set, JComponent.getInsets returns that border's insets, so these
			// differences are zero and the fill covers the whole button.
			ins.left -= margins.left;
			ins.right -= margins.right;
			ins.top -= margins.top;
			ins.bottom -= margins.bottom;
			g.setColor( rolloverColor );
			g.fillRect( ins.left, ins.top, c.getSize().width - ins.left - ins.right, c.getSize().height
					- ins.top - ins.bottom );
			g.setColor( bak );
		}
		// Painted after the fill so the text and icon draw on top of the rollover colour.
		super.paint( g, c );
	}
	
	
	
	
	/**
	 * Basic UI also installs the returned listener as the model's change listener, which is how
	 * stateChanged receives model events.
	 */
	protected BasicButtonListener createButtonListener( AbstractButton b )
	{
		Listener Res = new Listener( b );
		b.addMouseListener( Res );
		b.addMouseMotionListener( Res );
		return Res;
	}

	//control the change of border over the mouse
	class Listener extends BasicButtonListener
	{

		public Listener( AbstractButton b )
		{
			super( b );
		}

		//change the border
		public void stateChanged( ChangeEvent evt )
		{
			AbstractButton b = (AbstractButton)evt.getSource();
			ButtonModel model = b.getModel();
			// A disabled button keeps whatever border it has, and the base handling is skipped as
			// well.
			if( !b.isEnabled() )
				return;
			if( model.isPressed() )
			{
				if( style == STANDARD || style == FLAT )
					b.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
			}
			else
			{
				if( style == STANDARD )
					b.setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED ) );
				else if( style == FLAT )
				{
					b.setBorder( BorderFactory.createLineBorder( Color.black ) );
				}
			}

			if( model.isRollover() && !model.isPressed() )
			{
				if( style == FLAT )
					b.setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED ) );
			}
			else
			{
				if( style == FLAT )
				{
					b.setBorder( BorderFactory.createLineBorder( Color.black ) );
				}
			}

		
			// The base listener still handles the model change after the border swap.
			super.stateChanged( evt );
		}
	}

	public int getRoundBorderSize()
	{
		return roundBorderSize;
	}

	public void setRoundBorderSize( int value )
	{
		roundBorderSize = value;
	}

	public Color getRoundBorderColor()
	{
		return roundBorderColor;
	}

	public void setRoundBorderColor( Color value )
	{
		roundBorderColor = value;
	}

}
