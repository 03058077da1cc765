/*
 * Draws a horizontal dosing bar split into three zones for below-tolerance, in-tolerance and
 * above-tolerance, whose widths are percentages of the bar that must sum to 100. setBarValues
 * stores a fill level per zone as a percentage of that zone, switches between a normal and a
 * zoomed set of zone shares, picks the fill colour and repaints. paintComponent then hands the
 * stored levels to paintBars, which lays out the zones, draws each one with paintBar and adds an
 * optional nominal marker inside the in-tolerance zone. Preferred, minimum and maximum sizes
 * derive from maxX and maxY and collapse to zero while the panel is hidden.
 */
package com.lorvetro.scales.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.JPanel;

public final class DosageBar extends JPanel
{

	/**
	 * Preferred size in pixels; the minimum is half of it and the maximum double.
	 */
	private int maxX = 450;
	private int maxY = 50;

	private Color dosageBarBgColor = Color.gray;
	private Color dosageBarFgColor = Color.BLACK;
	private Color belowToleranceColor = Color.BLUE;
	private Color inToleranceColor = Color.GREEN;
	private Color aboveToleranceColor = Color.RED;
	private Color barColor = belowToleranceColor;
	private Color nominalMarkerColor = Color.WHITE;

	/**
	 * Zone shares in percent for normal mode; the zoomed set below widens the in-tolerance zone to
	 * 80.
	 */
	private int normalBluePercent = 50;
	private int normalGreenPercent = 30;
	private int normalRedPercent = 20;

	private int zoomedBluePercent = 10;
	private int zoomedGreenPercent = 80;
	private int zoomedRedPercent = 10;

	/**
	 * Shares currently in use, copied from the normal or zoomed set by setBarRatio; each set sums
	 * to 100.
	 */
	private int bluePercent = normalBluePercent;
	private int greenPercent = normalGreenPercent;
	private int redPercent = normalRedPercent;

	/**
	 * Fill levels per zone, as percentages of that zone's width, set only through setBarValues.
	 */
	private int green;
	private int red;

	public int getBlue()
	{
		return blue;
	}

	public int getGreen()
	{
		return green;
	}

	public int getRed()
	{
		return red;
	}

	private int blue;
	/**
	 * legendBarHeight, delimiter and nominalMarkerHeight are percentages of the bar's height
	 * (delimiter also of its width), turned into pixels in paintBars.
	 */
	private int legendBarHeight = 10;
	private int delimiter = 1;
	private int insets = 0;
	private int nominalMarkerHeight = 10;
	private boolean nominalMarker = true;

	/**
	 * Starts at the default 450 by 50 pixel size with double buffering on.
	 */
	public DosageBar()
	{
		this.setSize( maxX, maxY );
		this.setDoubleBuffered( true );
	}

	/**
	 * Returns to the normal zone shares and hides the nominal marker, since a position of 0 is not
	 * drawn.
	 */
	public void initialize() throws Exception
	{
		setBarRatioNormal();
		setNominalMarkerPos( 0 );
	}

	/**
	 * Each share must be zero or more and the three must total 100: 50/30/20 passes, 50/30/30
	 * throws.
	 */
	private void assertGoodArguments( int belowTolerancePercent, int inTolerancePercent, int aboveTolerancePercent ) throws IllegalArgumentException
	{
		if( belowTolerancePercent < 0 || inTolerancePercent < 0 || aboveTolerancePercent < 0 )
			throw new IllegalArgumentException( "Percentage for dosageBar areas must be positive" );
		if( belowTolerancePercent + inTolerancePercent + aboveTolerancePercent != 100 )
			throw new IllegalArgumentException( "Percentage for dosageBar areas must add up to 100%" );
	}

	private void setBarRatio( int belowTolerancePercent, int inTolerancePercent, int aboveTolerancePercent ) throws IllegalArgumentException
	{
		assertGoodArguments( belowTolerancePercent, inTolerancePercent, aboveTolerancePercent );

		bluePercent = belowTolerancePercent;
		greenPercent = inTolerancePercent;
		redPercent = aboveTolerancePercent;
		repaint();
	}

	/**
	 * Draws one zone: a legend strip of staticHeight in legendCol across its full width at the
	 * top, then, below a gap of delHeight, the fill in fg for len pixels and the rest in bg; the
	 * gap shows the boundary colour that paintBars painted underneath.
	 */
	private void paintBar( Graphics g, int startX, int startY, int len, int width, int height, int staticHeight, int delHeight, int caretHeight, Color bg, Color fg,
			Color legendCol )
	{
		int freeSpace = staticHeight + delHeight;
		g.setColor( bg );
		g.fillRect( startX + len, startY + freeSpace, width - len, height - freeSpace );
		g.setColor( legendCol );
		g.fillRect( startX, startY, width, staticHeight );
		g.setColor( fg );
		g.fillRect( startX, startY + freeSpace, len, height - freeSpace );
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setPreferredSize(java.awt.Dimension)
	 */
	@Override
	public void setPreferredSize( Dimension d )
	{
		// Only records the size for the size getters below; the superclass setter is not called.
		maxX = d.width;
		maxY = d.height;
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// A hidden bar reports zero size so layouts give it no space.
		if( !isVisible() )
			return new Dimension( 0, 0 );

		return new Dimension( maxX, maxY );
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getMinimumSize()
	 */
	@Override
	public Dimension getMinimumSize()
	{
		if( !isVisible() )
			return new Dimension( 0, 0 );

		return new Dimension( maxX / 2, maxY / 2 );
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getMaximumSize()
	 */
	@Override
	public Dimension getMaximumSize()
	{
		if( !isVisible() )
			return new Dimension( 0, 0 );

		return new Dimension( maxX * 2, maxY * 2 );
	}

	/**
	 * Draws an upward triangle with its apex at (offsetX, offsetY) and its base caretHeight lower,
	 * a vertical line from the panel top down to that apex, and a downward triangle hanging from y
	 * 0 with its apex at caretHeight. Both loops start at index 1, so each polygon gets the three
	 * distinct vertices and skips the repeated first point.
	 */
	private void paintNominalMarker( Graphics g, int offsetX, int offsetY, int caretHeight )
	{
		Graphics2D g2 = (Graphics2D)g;
		int xPoints[] = { offsetX, caretHeight + offsetX, -caretHeight + offsetX, offsetX };
		int yPoints[] = { offsetY, caretHeight + offsetY, caretHeight + offsetY, offsetY };

		Polygon polygon = new Polygon();
		for( int index = 1; index < xPoints.length; index++ )
		{
			polygon.addPoint( xPoints[index], yPoints[index] );
		}
		g2.setColor( getNominalMarkerColor() );
		g2.fillPolygon( polygon );
		g2.draw( polygon );
		g2.drawLine( offsetX, 0, offsetX, offsetY );

		int xPoints2[] = { offsetX, caretHeight + offsetX, -caretHeight + offsetX, offsetX };
		int yPoints2[] = { caretHeight, 0, 0, caretHeight };
		polygon.reset();
		for( int index = 1; index < xPoints.length; index++ )
		{
			polygon.addPoint( xPoints2[index], yPoints2[index] );
		}
		g2.fillPolygon( polygon );
		g2.draw( polygon );
	}

	/**
	 * Lays the zones out left to right, each preceded by a delimiter gap, over a background filled
	 * in the boundary colour. With 450 by 50, no insets and 50/30/20: delimiterLen is 450/100*1 =
	 * 4, dwidth is (450 - 4*4)/100 = 4.34 because all three zones are non-zero plus one trailing
	 * gap, so the zones are 217, 130.2 and 86.8 wide; legendHeight is 5, and delimiterHeight
	 * truncates 0.5 to 0 and is raised to 1.
	 */
	private void paintBars( Graphics g, int width, int height, int blue, int green, int red )
	{
		// init
		height -= insets * 2; // +-x inset
		width -= insets * 2; // +-x inset
		int startX = insets; // +x inset
		int startY = insets; // +x inset
		// dosageBar Boundary
		g.setColor( dosageBarFgColor );
		g.fillRect( startX, startY, width, height );
		double dheight = (double)height / 100;
		// Integer division comes first, so widths under 100 give 0 and fall back to 1 pixel.
		int delimiterLen = width / 100 * delimiter;
		if( delimiterLen == 0 )
			delimiterLen = 1;
		double dwidth = (double)( width - ( ( bluePercent != 0 ? 1 : 0 ) + ( greenPercent != 0 ? 1 : 0 ) + ( redPercent != 0 ? 1 : 0 ) + 1 ) * delimiterLen ) / 100;
		int delimiterHeight = (int)( dheight * delimiter );
		if( delimiterHeight == 0 )
			delimiterHeight = 1;
		int legendHeight = (int)( dheight * legendBarHeight );
		if( legendHeight == 0 )
			legendHeight = 2;

		int nominalMarkerHeight = (int)( dheight * this.nominalMarkerHeight );

		// widths
		double blueWidth = dwidth * bluePercent; // below-tolerance area
		double blueLen = blueWidth / 100 * blue; // below-tolerance area
		double greenWidth = dwidth * greenPercent; // in-tolerance area
		double greenLen = greenWidth / 100 * green; // in-tolerance area
		double redWidth = dwidth * redPercent; // above-tolerance area
		double redLen = redWidth / 100 * red; // above-tolerance area
		// nominalMarkerPos is a percentage of the in-tolerance zone: 50 on a 130.2 px zone puts
		// the marker 65 px in, while 0 means no marker.
		int nominalMarkerPos = (int)( greenWidth / 100 * this.nominalMarkerPos ); // in-tolerance area

		// BLUE bar (below tolerance)
		startX += delimiterLen;
		// Fill lengths truncate: a blue level of 40 on a 217 px zone fills 86 px.
		paintBar( g, startX, startY, (int)blueLen, (int)blueWidth, height, legendHeight, delimiterHeight, nominalMarkerPos != 0 ? nominalMarkerHeight : 0, dosageBarBgColor,
				barColor, belowToleranceColor );

		// GREEN bar (in tolerance)
		if( blueWidth > 0 )
			startX += blueWidth + delimiterLen;
		// The compound += on startX truncates the double widths, so in the example the green zone
		// starts at 4+217+4 = 225 and the red one at 225+130.2+4, truncated to 359; a zero-width
		// zone adds no extra gap.
		paintBar( g, startX, startY, (int)greenLen, (int)greenWidth, height, legendHeight, delimiterHeight, nominalMarkerPos != 0 ? nominalMarkerHeight : 0, dosageBarBgColor,
				barColor, inToleranceColor );
		// The marker sits at the bottom edge of the bar, its own height above that edge.
		if( isNominalMarker() && nominalMarkerPos != 0 )
		{
			paintNominalMarker( g, startX + nominalMarkerPos, startY + height - nominalMarkerHeight, nominalMarkerHeight );
		}

		// RED bar (above tolerance)
		if( greenWidth > 0 )
			startX += greenWidth + delimiterLen;
		paintBar( g, startX, startY, (int)redLen, (int)redWidth, height, legendHeight, delimiterHeight, nominalMarkerPos != 0 ? nominalMarkerHeight : 0, dosageBarBgColor,
				barColor, aboveToleranceColor );
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );
		// Uses the current size rather than the preferred one, so the bar scales with its layout.
		paintBars( g, getSize().width, getSize().height, blue, green, red );
	}

	/**
	 * Green is not consulted: any red fill gives the above-tolerance colour, a full blue zone the
	 * in-tolerance colour, anything else the below-tolerance colour.
	 */
	private Color calculateBarColor()
	{
		if( red > 0 )
			return aboveToleranceColor;
		if( blue == 100 )
			return inToleranceColor;
		return belowToleranceColor;
	}

	/**
	 * Which share set is in use; setBarRatio() reapplies it after the sets change.
	 */
	private boolean isZoom = false;

	private void setBarRatioNormal()
	{
		setBarRatio( normalBluePercent, normalGreenPercent, normalRedPercent );
		isZoom = false;
	}

	private void setBarRatioZoom()
	{
		setBarRatio( zoomedBluePercent, zoomedGreenPercent, zoomedRedPercent );
		isZoom = true;
	}

	/**
	 * Reapplies the shares of the current mode, so edits to that mode's set show at once.
	 */
	private void setBarRatio()
	{
		if( isZoom )
			setBarRatioZoom();
		else
			setBarRatioNormal();
	}

	//
	// Public methods
	//

	public void setBarValues( int blue, int green, int red )
	{
		if( this.red == red && this.blue == blue && this.green == green ) // nothing new, just return
			return;

		this.red = red;
		this.blue = blue;
		this.green = green;

		try
		{
			// Zooms in once the blue zone is full with no red, and zooms out only when blue drops
			// below 90 or red exceeds 10, so a zoomed bar at blue 95, red 0 stays zoomed instead
			// of toggling.
			if( blue == 100 && red == 0 )
				setBarRatioZoom();
			else if( isZoom && ( blue < 90 || red > 10 ) )
				setBarRatioNormal();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		this.barColor = calculateBarColor();
		repaint();
	}

	/**
	 * The inset is subtracted on both sides of width and height before layout.
	 */
	public final void setInsets( int pixels )
	{
		insets = pixels;
		repaint();
	}

	private int nominalMarkerPos;

	/**
	 * A percentage along the in-tolerance zone; stored without a repaint, so it appears at the
	 * next paint.
	 */
	public final void setNominalMarkerPos( int nominalMarkerPos )
	{
		this.nominalMarkerPos = nominalMarkerPos;
	}

	final Color getDosageBarBgColor()
	{
		return dosageBarBgColor;
	}

	final void setDosageBarBgColor( Color dosageBarBgColor )
	{
		this.dosageBarBgColor = dosageBarBgColor;
		repaint();
	}

	final Color getDosageBarFgColor()
	{
		return dosageBarFgColor;
	}

	final void setDosageBarFgColor( Color dosageBarFgColor )
	{
		this.dosageBarFgColor = dosageBarFgColor;
		repaint();
	}

	final Color getAboveToleranceColor()
	{
		return aboveToleranceColor;
	}

	final void setAboveToleranceColor( Color aboveToleranceColor )
	{
		this.aboveToleranceColor = aboveToleranceColor;
		repaint();
	}

	final Color getBelowToleranceColor()
	{
		return belowToleranceColor;
	}

	/**
	 * Colour setters repaint at once, but the fill colour held in barColor is re-derived only in
	 * setBarValues.
	 */
	final void setBelowToleranceColor( Color belowToleranceColor )
	{
		this.belowToleranceColor = belowToleranceColor;
		repaint();
	}

	final Color getInToleranceColor()
	{
		return inToleranceColor;
	}

	final void setInToleranceColor( Color inToleranceColor )
	{
		this.inToleranceColor = inToleranceColor;
		repaint();
	}

	final void setNominalMarkerColor( Color nominalMarkerColor )
	{
		this.nominalMarkerColor = nominalMarkerColor;
		repaint();
	}

	final Color getNominalMarkerColor()
	{
		return nominalMarkerColor;
	}

	/**
	 * @return dosageBar percentages as array {belowTolerance, inTolerance, aboveTolerance}. Sum of the three values must be 100%.
	 */
	public final int[] getPercentageNormal()
	{
		// A fresh array on each call, so changing it does not alter the bar.
		return new int[] { normalBluePercent, normalGreenPercent, normalRedPercent };
	}

	/**
	 * @param percentage
	 *        dosageBar percentages as array {belowTolerance, inTolerance, aboveTolerance}. Sum of the three values must be 100%.
	 * @see #assertGoodArguments(int, int, int)
	 * @throws IllegalArgumentException
	 */
	public final void setPercentageNormal( int[] percentage ) throws IllegalArgumentException
	{
		// Needs at least three elements; the set is validated before any field changes, so a
		// rejected set leaves the old shares in place.
		assertGoodArguments( percentage[0], percentage[1], percentage[2] );
		normalBluePercent = percentage[0];
		normalGreenPercent = percentage[1];
		normalRedPercent = percentage[2];
		setBarRatio();
	}

	/**
	 * @return dosageBar percentages as array {belowTolerance, inTolerance, aboveTolerance}. Sum of the three values must be 100%.
	 */
	public final int[] getPercentageZoom()
	{
		return new int[] { zoomedBluePercent, zoomedGreenPercent, zoomedRedPercent };
	}

	/**
	 * @param percentage dosageBar percentages as array {belowTolerance, inTolerance, aboveTolerance}. Sum of the three values must be 100%.
	 * @see #assertGoodArguments(int, int, int)
	 * @throws IllegalArgumentException
	 */
	public final void setPercentageZoom( int[] percentage ) throws IllegalArgumentException
	{
		assertGoodArguments( percentage[0], percentage[1], percentage[2] );
		zoomedBluePercent = percentage[0];
		zoomedGreenPercent = percentage[1];
		zoomedRedPercent = percentage[2];
		setBarRatio();
	}

	public final boolean isNominalMarker()
	{
		return nominalMarker;
	}

	/**
	 * Shows or hides the marker without changing its stored position.
	 */
	public final void setNominalMarker( boolean nominalMarker )
	{
		this.nominalMarker = nominalMarker;
		repaint();
	}
};
