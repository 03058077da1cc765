package com.lorvetro.shopflow.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Wafermap component.
 * Wafer diameters, edge exclusion and grid offsets are given in microns.
 *
 *  + 100000 nominal units from one edge of the square image to the other
 *
 *  + four coordinate systems are used
 *    a) /surface/ coordinate system, in microns, with the origin at the
 *        center of the wafer.
 *
 *    b) /nominal/ coordinate system of the square image, 100000 units from one
 *        edge to the other, with the center of the wafer at (50000,50000).
 *
 *    c) /die index/ coordinate system that identifies the position in the die
 *        array; the first column has index 0, the second column index 1, etc.
 *        The same holds for rows.
 *
 *    d) /die row-column/ coordinate system used to identify specific die locations
 *        from the outside, bounded by the left/right column and top/bottom row indices.
 *
 */
public class JWafermap extends JPanel implements MouseListener {
	/** Notch angle */
	private static final int NOTCH_ANGLE = 4; 

	/** Flat angle */
	private static final int FLAT_ANGLE = 50;

	/** distance in nominal units from one edge to the other on a square image */
	private static final int NOMINAL_IMAGE_SIZE = 100000;

	/** Maximum size of font */
	private static final int MAX_FONT_SIZE = 24;

	/** Minimum size of font */
	private static final int MIN_FONT_SIZE = 7;

	/** Minimum edge exclusion, in microns */
	private static final double MINIMUM_EDGE_EXCLUSION = 2000.0d;

	/** Constant identifying {@link #setFeatureLocation} value for the top */
	public static final int FEATURE_TOP   = 1;
	
	/** Constant identifying {@link #setFeatureLocation} value for the left */
	public static final int FEATURE_LEFT   = 2;
	
	/** Constant identifying {@link #setFeatureLocation} value for the right */
	public static final int FEATURE_RIGHT  = 3;
	
	/** Constant identifying {@link #setFeatureLocation} value for the bottom */
	public static final int FEATURE_BOTTOM = 4;
	
	/** Constant identifying {@link #setFeatureType} value for a flat */
	public static final int FEATURE_FLAT   = 1;

	/** Constant identifying {@link #setFeatureType} value for a notch */
	public static final int FEATURE_NOTCH  = 2;
	
	/** Die location value for a die that lies inside the wafer (not on the edge) */
	public static final int DIE_INSIDE  = 1;
	
	/** Die location value for a die that lies on the edge of the wafer */
	public static final int DIE_ON   = 2;
	
	/** Die location value for a die that lies outside the wafer */
	public static final int DIE_OUTSIDE = 3;

	/** Constant identifying {@link #setWaferSize} value for a 50.8 mm wafer */
	public static final int WAFER_SIZE_50  = 1;

	/** Constant identifying {@link #setWaferSize} value for a 76.2 mm wafer */
	public static final int WAFER_SIZE_80 = 2;

	/** Constant identifying {@link #setWaferSize} value for a 100 mm wafer */
	public static final int WAFER_SIZE_100 = 3;

	/** Constant identifying {@link #setWaferSize} value for a 125 mm wafer */
	public static final int WAFER_SIZE_125 = 4;

	/** Constant identifying {@link #setWaferSize} value for a 150 mm wafer */
	public static final int WAFER_SIZE_150 = 5;

	/** Constant identifying {@link #setWaferSize} value for a 200 mm wafer */
	public static final int WAFER_SIZE_200 = 6;

	/** Flat length in microns, indexed by wafer size */
	public static double[] flatLength = 
	        {0.0d,
	         15880.0d,
	         22220.0d,
	         32500.0d,
	         42500.0d,
	         47500.0d,
	         57500.0d
	         };

	/** Wafer diameter in microns, indexed by wafer size */
	public static int[] waferDiameter = {
	    0,      /* [0] */
	    50800,  /* [WAFER_SIZE_50] */
	    76200,  /* [WAFER_SIZE_80] */
	    100000, /* [WAFER_SIZE_100] */
	    125000, /* [WAFER_SIZE_125] */
	    150000, /* [WAFER_SIZE_150] */
	    200000  /* [WAFER_SIZE_200] */
	};
	/** The color of the border around the wafer */
	private Color m_BorderColor = java.awt.Color.gray;
	
	/** The lower Y bound of a rectangular array, using the die index coordinate system */
	private int m_BottomRowIndex = 0;

	/** Array of {@link Die} */
	private Die m_DieArray[][];

	/** The die x dimension */
	private double m_DieXdimension;

	/** The die y dimension */
	private double m_DieYdimension;
	
	/** Draw the border around the wafer? */
	private boolean	m_DrawBorder = true;

	/** Draw the die on the wafer map? */
	private boolean	m_DrawDie  = true;
	
	/** Draw the gridlines between the die? (Note that if the die does not exist, then no
	 * border will be drawn) */
	private boolean	m_DrawGrid = true;

	/** Draw the text on the wafer map?  */
	private boolean	m_DrawText = true;
	
	/** The edge exclusion in microns */
	private double m_EdgeExclusion = 0.0d;

	/** Location of the flat (top, left, right, bottom) */
	private int m_FeatureLocation = FEATURE_BOTTOM;

	/** FEATURE_FLAT or FEATURE_NOTCH */
	private int m_FeatureType = FEATURE_NOTCH;

	/** The colors of the grids */
	private Color m_GridColor = java.awt.Color.gray;

	/** X portion of grid offset */
	private double m_GridOffsetX = 0.0d;
	
	/** Y portion of grid offset */
	private double m_GridOffsetY = 0.0d;
	
	/** The left-most X bound of a rectangular array, using the die index coordinate system */
	private int	m_LeftColumnIndex = 0;

	/** Event listeners */
	private EventListenerList m_Listeners = new EventListenerList();

	/** Maximum width of die text */
	private int m_MaxNameWidth;

	/** Text color */
	private Color m_NameColor = java.awt.Color.black;

	/** Text calculation is required */
	private boolean m_NeedsTextSize = true;

	/** The right-most X bound of a rectangular array, using the die index coordinate system */
	private int	m_RightColumnIndex = 9;

	/** 'true' --> a die on the wafer border is shown as part of the wafer */
	private boolean	m_ShowDieOnBorder = false;
	
	/** Font that can be used to display text in each die */
	private Font m_TextFont = null;

	/** The top-most Y bound of a rectangular array, using the die index coordinate system */
	private int	m_TopRowIndex = 9;
	
	/** index specifying size; see associated constants */
	private int m_WaferSize = WAFER_SIZE_150;

	/** die array index of the pressed die; set to 'null' otherwise */
	private Point m_MouseDie = null;
	
	/** Average value computed for the die */
	private double m_Average;

	/** maximum value computed for the die */
	private double m_Maximum;

	/** minimum value computed for the die */
	private double m_Minimum;
	
	/** standard deviation computed for the die */
	private double m_StandardDeviation;
	
	/** Number of valid die */
	private int m_Count;
	
	/** Statistics are up to date? */
	private boolean m_Computed = false;
	/** 'true' if the user has set the target or range */
	private boolean m_UserSetTarget;
	
	/** Target value used when colorizing the die */
	private double m_Target;

	/** Upper range value used when colorizing die */
	private double m_UpperRange;
	
	/** Lower range value used when colorizing die */
	private double m_LowerRange;

	/** Colors used to show die above the target */
	private Color m_upperColors[];

	/** Colors used to show die below target */
	private Color m_lowerColors[];
	
	/** If a resize event occurs, or any value is changed so that wafer function is
	 * reset, then bounding rectangles need to be recalculated */
	private boolean m_LayoutValid = false;
	
	/** The bounding box offset from the origin */
	private Point m_BoundingBoxOffset = new Point(0,0);

	/** The image size, always square */
	private int m_ImageSize = 0;

	/** Coordinates of the flat/notch START (leftmost end of flat/notch)
     * in the surface coordinate system */
	private DPoint m_FeatureStartSurface = new DPoint(0.0d, 0.0d);

	/** Coordinates of the flat/notch END  (rightmost end of flat/notch)
	 * in the surface coordinate system */
	private DPoint m_FeatureEndSurface   = new DPoint(0.0d, 0.0d);
	
	/** Coordinates of the flat/notch START (leftmost end of flat/notch)
	 * in the graphical display coordinate system */
	private Point  m_FeatureStartDraw = new Point(0,0);

	/** Coordinates of the flat/notch END (rightmost end of flat/notch)
	 * in the graphical display coordinate system */
	private Point  m_FeatureEndDraw   = new Point(0,0);
	
	/** Coordinates of the notch vertex in the graphical display coordinate system */
	private Point  m_FeatureCenterDraw = new Point(0, 0);
	
	/** Starting angle for drawing the wafer edge arc, degrees, 0 points right */
	private int m_FeatureStartAngleDraw = 0;

	/** Extent of the wafer edge arc, degrees */
	private int m_FeatureAngleDraw = 360;
	
	public JWafermap() {
		initForm();
		resetColorArrays();
		createDieArray();
		
		addComponentListener( new ComponentAdapter() {
		    public void componentResized(ComponentEvent event) {
		        m_LayoutValid = false;
		    }
		});
	}
	
	/**
	 * Add a listener for {@link DieEvent} messages.
	 *
	 * @param listener {@link DieEventListener} to add
	 */
	public void addDieEventListener(DieEventListener listener) {
		m_Listeners.add(DieEventListener.class,listener);
	}
	/**
	 * Remove a listener for {@link DieEvent} messages.
	 *
	 * @param listener {@link DieEventListener} to remove
	 */
	public void removeDieEventListener(DieEventListener listener) {
		m_Listeners.remove(DieEventListener.class,listener);
	}
	/**
	 * Clear the target and range
	 */
	public void clearTargetAndRange() {
		m_UserSetTarget = false;
		m_Computed = false;
	}
	/**
	 * Compute the various statistics for the wafer
	 */
	public void computeStatistics() {
		if ( m_Computed ) {
			return;
		}
		// zero the statistics
		m_Count = 0;
		// Maximum and minimum start at the opposite extremes. With no valid die they stay there,
		// and the average and deviation stay 0.
		m_Maximum = -Double.MAX_VALUE;
		m_Minimum = Double.MAX_VALUE;
		double sum = 0.0d;
		m_Average = 0.0d;
		m_StandardDeviation = 0.0d;
		// fill the Vector of values and compute the max, min, count and ave
		int nCol = numberOfColumns();
		int nRow = numberOfRows();
		Vector data = new Vector();
		double value;
		for ( int r = 0; r < nRow; r++ ) {
			for ( int c = 0; c < nCol; c++ ) {
				// Only die that both exist and are valid count toward the statistics.
				if ( m_DieArray[c][r].m_exists ) {
					if ( m_DieArray[c][r].m_valid ) {
						m_Count++;
						value = m_DieArray[c][r].m_value;
						// compute maximum and minimum values
						m_Maximum = (value > m_Maximum) ? value : m_Maximum;
						m_Minimum = (value < m_Minimum) ? value : m_Minimum;
						// compute the sum of the values
						sum += value;
						// add value to the vector
						data.addElement(new Double(value));
					}
				}
			}
		}
		// compute the average
		if (m_Count > 0) {
			m_Average = sum / m_Count;
		}
		// compute the standard deviation
		if ( m_Count > 1 ) {
			double d1 = 0.0d;
			for (int j = 0; j < data.size(); j++) {
				double val = ((Double)data.elementAt(j)).doubleValue();
				d1 += (val-m_Average)*(val-m_Average);
			}
			// The sample deviation divides by count minus one, so it needs at least two values.
			// For example, the values 1, 2 and 3 give a variance of 2/2 = 1.
			double variance = d1 / (m_Count - 1);
			m_StandardDeviation = Math.sqrt(variance);
		}
		// With no user target, the target is the average. Both ranges are the largest of three
		// times the deviation and the distances from the average to the maximum and to the
		// minimum, so every value maps within the color scale. For example, average 10, deviation
		// 1, max 15 and min 9 give a range of 5.
		if ( !m_UserSetTarget ) {
			double scale = m_StandardDeviation * 3.0d;
			double upper = m_Maximum - m_Average;
			double lower = m_Average - m_Minimum;
			scale = ( ( scale < upper ) ? upper : scale );
			scale = ( ( scale < lower ) ? lower : scale );
			m_Target = m_Average;
			m_UpperRange = scale;
			m_LowerRange = scale;
		}
		// Setting the flag last lets the getters skip recomputation until a value or validity
		// changes.
		this.m_Computed = true;
	}

	/**
	 * Cause the wafermap to be recolorized
	 */
	public void colorizeDie() {
		this.computeStatistics();
		Color color;
		double value; int index;
		int nCol = numberOfColumns();
		int nRow = numberOfRows();
		for ( int r = 0; r < nRow; r++ ) {
			for ( int c = 0; c < nCol; c++ ) {
				Die aDie = m_DieArray[c][r];
				if ( aDie.m_exists && aDie.m_valid ) {
					// The first upper color is the fallback, used when the value is NaN and so
					// fails both comparisons.
					color = m_upperColors[0];  // default color
					value = aDie.m_value;
					if ( value >= m_Target ) {
						// The distance above the target is scaled so that the full upper range
						// maps to index 255. For example, target 10, range 5 and value 12.5 give
						// round(127.5) = 128. A zero range gives infinity or NaN, which the int
						// cast and clamp turn into an index.
						index = checkIndex( (int)Math.round((255.0d*(value - m_Target))/m_UpperRange) );
						color = m_upperColors[index];
					} else if ( value < m_Target ) {
						index = checkIndex( (int)Math.round((255.0d*(m_Target - value))/m_LowerRange) );
						color = m_lowerColors[index];
					}
					aDie.m_color = color;
				} else {
					// Die that are missing or invalid are always drawn light gray after
					// recolorizing.
					aDie.m_color = java.awt.Color.lightGray;
				}
			}
		}
		// This call needs the component to already have a parent.
		this.getParent().invalidate();
	}

	/**
	 * Convert the column coordinate used by this interface to the internal
	 * DieArray column index. These values are the same when ascending, but
	 * can be different when descending.
	 *
	 * @param col external column coordinate
	 * @return internal column index
	 */
	public int colToIndex(int col) {
		int theCol = 0;
		// When the left index is larger than the right, external columns count down from left to
		// right. For example, with left 5 and right 0, column 3 maps to internal index 2.
		if ( m_LeftColumnIndex > m_RightColumnIndex ) {
			theCol = m_LeftColumnIndex - col;
		} else {
			theCol = col - m_LeftColumnIndex;
		}
		return theCol;
	}


	/**
	 * convert the nominal wafer diameter in MICRONS to the closest wafer size value
	 * by ordering the values and falling to the largest bin value
	 * @param diameter nominal wafer diameter in microns
	 * @return wafer size class index
	 */
	public int convertWaferDiameterToSize(int diameter) {
		int eps = 254;
		// Each size bin starts 254 microns below its nominal diameter, and anything below the 100
		// mm bin falls to the smallest size. For example, 99800 maps to 100 mm, while 76000 maps
		// to 80 under the 76200 - 254 limit.
		int waferSize = (diameter > 200000-eps)  ? WAFER_SIZE_200 :
		                (diameter > 150000-eps)  ? WAFER_SIZE_150
		               :((diameter > 125000-eps) ? WAFER_SIZE_125
		               :((diameter > 100000-eps) ? WAFER_SIZE_100 
		               :((diameter > 76200-eps) ? WAFER_SIZE_80 : WAFER_SIZE_50)));
		return waferSize;
	}
	
	/**
	 * Get the average of the die colored in this wafermap
	 *
	 * @return the average value.
	 */
	public double getAverage() {
		if ( !m_Computed )
			this.computeStatistics();
		return m_Average;
	}

	/**
	 * Get the color of the border around the wafer
	 *
	 * @return the color of the border around the wafer
	 */
	public Color getBorderColor() {
		return m_BorderColor;
	}

	/**
	 * Get the bottom-most Y bound of a rectangular array, using the die index coordinate system
	 *
	 * @return the bottom-most Y bound of a rectangular array
	 */
	public int getBottomRowIndex() {
		return m_BottomRowIndex;
	}
	
	/**
	 * Get the count of die that are colored in this wafermap
	 *
	 * @return the number of die that are colored in this wafermap
	 */
	public int getCount() {
		if ( !m_Computed )
			this.computeStatistics();
		return m_Count;
	}

	/**
	 * Get the full die array
	 * @return the full die array
	 */
	public Die[][] getDieArray() {
		return m_DieArray;
	}

	/**
	 * Get the wafermap die row and column under a certain screen location
	 *
	 * @param screenX X component of screen location
	 * @param screenY Y component of screen location
	 * @return the wafermap die row and column
	 */
	public Point getRowColumnAt(int screenX,int screenY) {
		// Only existing die are hit-tested. The screen rectangles are valid only after a paint has
		// laid out the die.
		if ( m_DieArray == null ) {
			return null;
		}
		int nCol = numberOfColumns();
		int nRow = numberOfRows();
		for ( int r = 0; r < nRow; r++ ) {
			for ( int c = 0; c < nCol; c++ ) {
				Die aDie = m_DieArray[c][r];
				if ( aDie.m_exists ) {
					if ( aDie.m_screenRect.contains(screenX,screenY) ) {
						int col = indexToCol(c);
						int row = indexToRow(r);
						return new Point(col,row);
					}
				}
			}
		}
        return null;
	}

	/**
	 * Get the die x/y dimension ratio (width/height) aka "the die aspect ratio"
	 *
	 * @return the die x/y dimension ratio
	 */
	public double getDieAspectRatio() {
		// The ratio is NaN or infinite until the die size has been computed.
		return m_DieXdimension/m_DieYdimension;
	}

	/**
	 * Get the specified die color.
	 * 
	 * @param col  column specifier
	 * @param row  row specifier
	 * @return  die color for the specified row/column
	 */
	public Color getDieColor(int col,int row) {
		int x = colToIndex(col);
		int y = rowToIndex(row);
		Color color = java.awt.Color.white;
		// Coordinates outside the array are swallowed, and the getter returns its default value
		// instead.
		try{
			color = m_DieArray[x][y].m_color;
		} catch (Exception e) {}
		return color;
	}
	/**
	 * Get the specified die existence state. The die will not be shown unless this
	 * parameter is true.
	 * 
	 * @param col  column specifier
	 * @param row  row specifier
	 * @return  true if the die should be drawn on the screen
	 */
	public boolean getDieExists(int col,int row) {
		int x = colToIndex(col);
		int y = rowToIndex(row);
		boolean exists = false;
		try{
			exists = m_DieArray[x][y].m_exists;
		} catch (Exception e) {}
		return exists;
	}
	/**
	 * Get the specified die text string
	 * 
	 * @param col  column specifier
	 * @param row  row specifier
	 * @return  the die text string
	 */
	public String getDieText(int col,int row) {
		int x = colToIndex(col);
		int y = rowToIndex(row);
		String text = null;
		try{
			text = m_DieArray[x][y].m_text;
		} catch (Exception e) {}
		return text;
	}
	/**
	 * Get the specified die validity state
	 * 
	 * @param col  column specifier
	 * @param row  row specifier
	 * @return  the die validity state
	 */
	public boolean getDieValid(int col,int row) {
		int x = colToIndex(col);
		int y = rowToIndex(row);
		boolean valid = false;
		try{
			valid = m_DieArray[x][y].m_valid;
		} catch (Exception e) {}
		return valid;
	}

	/**
	 * Get the specified die value
	 * 
	 * @param col  column specifier
	 * @param row  row specifier
	 * @return  the die value
	 */
	public double getDieValue(int col,int row) {
		int x = colToIndex(col);
		int y = rowToIndex(row);
		double value = 0.0d;
		try{
			value = m_DieArray[x][y].m_value;
		} catch (Exception e) {}
		return value;
	}

	/**
	 * Get the die x dimension in microns.  
	 *
	 * @return Die x dimension in microns.
	 */
	public double getDieXdimension() {
		return m_DieXdimension;
	}

	/**
	 * Get the die y dimension in microns.
	 *
	 * @return Die y dimension in microns.
	 */
	public double getDieYdimension() {
		return m_DieYdimension;
	}

	/**
	 * Should we draw a border around the wafer map?
	 *
	 * @return Should we draw a border around the wafer?
	 */
	public boolean getDrawBorder() {
		return m_DrawBorder;
	}
	
	/**
	 * Should we draw die on the wafer map?
	 *
	 * @return Should we draw die on the wafer map?
	 */
	public boolean getDrawDie() {
		return m_DrawDie;
	}

	/**
	 * Should we draw the gridlines between the die?
	 *
	 * @return Should we draw the gridlines between the die?
	 */
	public boolean getDrawGrid() {
		return m_DrawGrid;
	}
	
	/**
	 * Should we draw the text for each die on the wafer map?
	 *
	 * @return Should we draw the text for each die?
	 */
	public boolean getDrawText() {
		return m_DrawText;
	}

	/**
	 * Get the edge exclusion in microns
	 *
	 * @return Edge exclusion in microns
	 */
	public double getEdgeExclusion() {
		return m_EdgeExclusion;
	}

	/**
	 * Get the location of the flat for wafer orientation
	 *
	 * @return the location of the flat for wafer orientation
	 */
	public int getFeatureLocation() {
		return m_FeatureLocation;
	}

	/**
	 * Get the type of the feature for wafer orientation
	 *
	 * @return the type of the feature for wafer orientation
	 */
	public int getFeatureType() {
		return m_FeatureType;
	}


	/**
	 * Gets the grid color
	 *
	 * @return the grid color
	 */
	public Color getGridColor() {
		return m_GridColor;
	}

	/**
	 * Get X offset for the die grid
	 *
	 * @return X offset for the die grid
	 */
	public double getGridOffsetX() {
		return m_GridOffsetX;
	}

	/**
	 * Get Y offset for the die grid
	 *
	 * @return Y offset for the die grid
	 */
	public double getGridOffsetY() {
		return m_GridOffsetY;
	}

	/**
	 * Get the lower range value
	 * @return the lower range value
	 */
	public double getLowerRange() {
		// After a user set the target, the stored target and ranges are returned without
		// recomputing the statistics.
		if ( !m_Computed && !m_UserSetTarget ) {
			this.computeStatistics();
		}
		return m_LowerRange;
	}
	
	/**
	 * Get the left-most X bound of a rectangular array, using the die index coordinate system
	 *
	 * @return the left-most X bound
	 */
	public int getLeftColumnIndex() {
		return m_LeftColumnIndex;
	}

	/**
	 * Get the array of lower colors
	 * @return the array of lower colors
	 */
	public Color[] getLowerColorArray() {
		return m_lowerColors;
	}
	
	/**
	 * Get the maximum of the populated die values
	 *
	 * @return the maximum value.
	 */
	public double getMaximum() {
		if ( !m_Computed ) {
			this.computeStatistics();
		}
		return m_Maximum;
	}
	
	/**
	 * Get the minimum of the populated die values
	 *
	 * @return the minimum value.
	 */
	public double getMinimum() {
		if ( !m_Computed ) {
			this.computeStatistics();
		}
		return m_Minimum;
	}
	
	/**
	 * Get the color of the text for each die
	 *
	 * @return the color of the text for each die
	 */
	public Color getNameColor() {
		return m_NameColor;
	}
	/**
	 * Get the range of the populated die values
	 *
	 * @return the range of the populated die values
	 */
	public double getRange() {
		if ( !m_Computed ) {
			this.computeStatistics();
		}
		return m_Maximum - m_Minimum;
	}

	/**
	 * Get the right-most X bound of a rectangular array, using the die index coordinate system
	 *
	 * @return the right-most X bound
	 */
	public int getRightColumnIndex() {
		return m_RightColumnIndex;
	}

	/**
	 * Get the setting for show dies on the border?
	 *
	 * @return the dieOnBorder setting
	 */
	public boolean getShowDieOnBorder() {
		return m_ShowDieOnBorder;
	}
	
	/**
	 * Get the standard deviation of the populated die values
	 *
	 * @return the standard deviation of the populated die values.
	 */
	public double getStandardDeviation() {
		if ( !m_Computed )
			this.computeStatistics();
		return m_StandardDeviation;
	}
	/**
	 * Get the target value
	 * @return the target value
	 */
	public double getTarget() {
		if ( !m_Computed && !m_UserSetTarget ) {
			this.computeStatistics();
		}
		return m_Target;
	}

	/**
	 * Get the top-most Y bound of a rectangular array, using the die index coordinate system
	 *
	 * @return the top-most Y bound
	 */
	public int getTopRowIndex() {
		return m_TopRowIndex;
	}

	/**
	 * Get the upper range value
	 * @return the upper range value
	 */
	public double getUpperRange() {
		if ( !m_Computed && !m_UserSetTarget ) {
			this.computeStatistics();
		}
		return m_UpperRange;
	}
	/**
	 * Get the array of upper colors
	 * @return the array of upper colors
	 */
	public Color[] getUpperColorArray() {
		return m_upperColors;
	}
	/**
	 * Get wafer size
	 *
	 * @return wafer size
	 */
	public int getWaferSize() {
		return m_WaferSize;
	}
	
	/**
	 * Convert the internal DieArray column coordinate to the column coordinate
	 * used by this interface. These values are the same when ascending, but
	 * can be different when descending (for example you might want to number
	 * columns to "the left" of the center increasing integer values.
	 *
	 * @param index internal column coordinate
	 * @return external column coordinate
	 */
	public int indexToCol(int index) {
		int theCol = 0;
		if ( m_LeftColumnIndex > m_RightColumnIndex ) {
			theCol = m_LeftColumnIndex - index;
		} else {
			theCol = m_LeftColumnIndex + index;
		}
		return theCol;
	}
	/**
	 * Convert the internal DieArray row coordinate to the row coordinate
	 * used by this interface. These values are the same when ascending, but
	 * can be different when descending (for example you might want to number
	 * rows below the center increasing integer values.
	 *
	 * @param index internal row coordinate
	 * @return external row coordinate
	 */
	public int indexToRow(int index) {
		int theRow = 0;
		// Rows follow the same rule as columns. When top is greater than bottom, external rows
		// count down as the internal index grows.
		if ( m_TopRowIndex > m_BottomRowIndex ) {
			theRow = m_TopRowIndex - index;
		} else {
			theRow = m_TopRowIndex + index;
		}
		return theRow;
	}
	/**
	 * Get number of columns
	 * @return number of columns
	 */
	public int numberOfColumns() {
		// The count is inclusive of both bounds and does not depend on direction. For example,
		// left 9 and right 0 give 10 columns.
		int number = Math.abs(m_RightColumnIndex - m_LeftColumnIndex);
		return number + 1;
	}
	/**
	 * Get number of rows
	 * @return number of rows
	 */
	public int numberOfRows() {
		int number = Math.abs(m_BottomRowIndex - m_TopRowIndex);
		return number + 1;
	}
	/**
	   * This draws the contents of the Wafermap view.
	   * @param g Graphics context
      */
	public void paintComponent(Graphics g) {
		// The background is pushed into the graphics object so that clearRect in doPaint fills
		// with this panel's background color.
		if ( g instanceof Graphics2D ) {
			Graphics2D sunGra2D = (Graphics2D)g;
			sunGra2D.setBackground(getBackground());
		}
		doPaint(g);
	}
	/**
	 * Reset the color arrays to the default values (white to green above
	 * the target, white to red below the target).
	 */
	public void resetColorArrays() {
		// The default scale has 256 steps. Index 0 is white, and the scale fades to pure green
		// above the target and pure red below it.
		m_upperColors = new Color[256];
		m_lowerColors = new Color[256];
		int val;
		for ( int i = 0; i < 256; i++) {
			val = 255 - i;
			m_upperColors[i] = new Color(val,255,val);
			m_lowerColors[i] = new Color(255,val,val);
		}
	}
	/**
	 * Convert the row coordinate used by this interface to the internal
	 * DieArray row index. These values are the same when ascending, but
	 * can be different when descending.
	 *
	 * @param row external row coordinate
	 * @return internal row index
	 */
	public int rowToIndex(int row) {
		int theRow = 0;
		if ( m_TopRowIndex > m_BottomRowIndex ) {
			theRow = m_TopRowIndex - row;
		} else {
			theRow = row - m_TopRowIndex;
		}
		return theRow;
	}

	/**
	 * Set the color of the border surrounding the wafermap
	 *
	 * @param borderColor The color to set
	 */
	public void setBorderColor(java.awt.Color borderColor) {
		m_BorderColor = borderColor;
		if ( this.m_DrawBorder ) {
			this.invalidate();
		}
	}
	/**
	 * Sets the bottom-most Y bound of a rectangular array, using the die index coordinate system
	 *
	 * @param bottomRowIndex The bottomRowIndex to set
	 */
	public void setBottomRowIndex(int bottomRowIndex) {
		m_BottomRowIndex = bottomRowIndex;
		this.createDieArray();
		this.invalidate();
	}

	/**
	 * Set the color arrays to the indicated values.
	 * @param upper color array used to show die above the target
	 * @param lower color array used to show die below the target
	 * @throws IllegalArgumentException if array lengths are not 256
	 */
	public void setColorArrays(java.awt.Color[] upper,java.awt.Color[] lower) {
		// The arrays are kept by reference, not copied. Both must have 256 entries because color
		// indexes are clamped to 0 through 255.
		if (upper.length != 256)
			throw new IllegalArgumentException("Upper array length must be 256");
		if (lower.length != 256)
			throw new IllegalArgumentException("Lower array length must be 256");
		this.m_upperColors = upper;
		this.m_lowerColors = lower;
	}

	/**
	 * Set the specified die color.
	 * 
	 * @param col  column specifier
	 * @param row  row specifier
	 * @param color  die color for the specified row/column
	 */
	public void setDieColor(int col,int row,java.awt.Color color) {
		int x = colToIndex(col);
		int y = rowToIndex(row);
		try{
			m_DieArray[x][y].m_color = color;
			this.invalidate();
		} catch (Exception e) {}
	}

	/**
	 * Set the specified die color.
	 * 
	 * @param col  column specifier
	 * @param row  row specifier
	 * @param red  the red   component of the die color
	 * @param green the green component of the die color
	 * @param blue the blue  component of the die color
	 */
	public void setDieColor(int col,int row,int red,int green,int blue) {
		int x = colToIndex(col);
		int y = rowToIndex(row);
		try{
			m_DieArray[x][y].m_color = new Color(red,green,blue);
			this.invalidate();
		} catch (Exception e) {}
	}

	/**
	 * Set the specified die values. Function optionally colors the die
	 * upon completion.
	 *
	 * @param data Value array
	 * @param autoColor Cause die colors to be computed upon completion
	 * @param clearTargetAndRange Clear the user-specified target and range
	 * @param checkValid Check for valid value range, if specified
	 * @param minValid Minimum valid value (inclusive)
	 * @param maxValid Maximum valid value (inclusive)
	 * @throws IllegalArgumentException if the data array size does not
	 * match the die array size.
	 */
	public void setDieData(int[][] data,boolean autoColor,boolean clearTargetAndRange,boolean checkValid,int minValid,int maxValid) {
		int nCol = numberOfColumns();
		int nRow = numberOfRows();
		// The data is indexed as [column][row], so only the first row's length is checked against
		// the row count.
		if ((data.length != nCol) || (data[0].length != nRow)) {
			throw new IllegalArgumentException("Array size does not match");
		}
		for ( int r = 0; r < nRow; r++ ) {
			for ( int c = 0; c < nCol; c++ ) {
				Die aDie = m_DieArray[c][r];
				if ( checkValid ) {
					// In-range values mark the die valid and existing. Out-of-range values clear
					// validity, zero the value and gray the die. Without checkValid, only the
					// value changes.
					if ( (data[c][r] >= minValid) && (data[c][r] <= maxValid) ) {
						aDie.m_value = (double)data[c][r];
						aDie.m_valid = true;
						aDie.m_exists=true;
					} else {
						aDie.m_valid = false;
						aDie.m_value = 0.0d;
						aDie.m_color = java.awt.Color.lightGray;
					}
				} else {
					aDie.m_value = (double)data[c][r];
				}
			}
		}
		// Keeping a user target unless told to clear it lets repeated data loads share one color
		// scale.
		if ( m_UserSetTarget && clearTargetAndRange ) {
			m_UserSetTarget = false;
		}
		// Statistics are forced to recompute before colorizing, even if autoColor is false.
		m_Computed = false;
		this.computeStatistics();
		if ( autoColor ) {
			this.colorizeDie();
		}
	}
	/**
	 * Set the specified die values. Function optionally colors the die
	 * upon completion.
	 *
	 * @param data Value array
	 * @param autoColor Cause die colors to be computed upon completion
	 * @param clearTargetAndRange Clear the user-specified target and range
	 * @param checkValid Check for valid value range, if specified
	 * @param minValid Minimum valid value (inclusive)
	 * @param maxValid Maximum valid value (inclusive)
	 * @throws IllegalArgumentException if the data array size does not
	 * match the die array size.
	 */
	public void setDieData(double[][] data,boolean autoColor,boolean clearTargetAndRange,boolean checkValid,double minValid,double maxValid) {
		int nCol = numberOfColumns();
		int nRow = numberOfRows();
		if ((data.length != nCol) || (data[0].length != nRow)) {
			throw new IllegalArgumentException("Array size does not match");
		}
		for ( int r = 0; r < nRow; r++ ) {
			for ( int c = 0; c < nCol; c++ ) {
				Die aDie = m_DieArray[c][r];
				if ( checkValid ) {
					if ( (data[c][r] >= minValid) && (data[c][r] <= maxValid) ) {
						aDie.m_value = data[c][r];
						aDie.m_valid = true;
						aDie.m_exists=true;
					} else {
						aDie.m_valid = false;
						aDie.m_value = 0.0d;
						aDie.m_color = java.awt.Color.lightGray;
					}
				} else {
					aDie.m_value = data[c][r];
				}
			}
		}
		if ( m_UserSetTarget && clearTargetAndRange ) {
			m_UserSetTarget = false;
		}
		m_Computed = false;
		this.computeStatistics();
		if ( autoColor ) {
			this.colorizeDie();
		}
	}
	/**
	 * Set the specified die existance state.
	 * 
	 * @param col  column specifier
	 * @param row  row specifier
	 * @param exists  true if the die should be drawn
	 */
	public void setDieExists(int col,int row,boolean exists) {
		int x = colToIndex(col);
		int y = rowToIndex(row);
		try{
			m_DieArray[x][y].m_exists = exists;
			this.invalidate();
		} catch (Exception e) {}
	}
	/**
	 * Set the specified die text
	 * 
	 * @param col column specifier
	 * @param row row specifier
	 * @param text the die text
	 */
	public void setDieText(int col,int row,String text) {
		int x = colToIndex(col);
		int y = rowToIndex(row);
		try{
			m_DieArray[x][y].m_text = text;
			this.m_NeedsTextSize = true;
			this.invalidate();
		} catch (Exception e) {}
	}
	/**
	 * Set the specified die validity
	 * 
	 * @param col  column specifier
	 * @param row  row specifier
	 * @param valid  true if the die is valid
	 */
	public void setDieValue(int col,int row,boolean valid) {
		// This overload sets validity, not the value.
		int x = colToIndex(col);
		int y = rowToIndex(row);
		try{
			m_DieArray[x][y].m_valid = valid;
			this.m_Computed = false;
		} catch (Exception e) {}
	}
	/**
	 * Set the specified die value
	 * 
	 * @param col  column specifier
	 * @param row  row specifier
	 * @param value  int value
	 */
	public void setDieValue(int col,int row,int value) {
		int x = colToIndex(col);
		int y = rowToIndex(row);
		try{
			m_DieArray[x][y].m_value = (double)value;
			this.m_Computed = false;
		} catch (Exception e) {}
	}
	/**
	 * Set the specified die value
	 * 
	 * @param col  column specifier
	 * @param row  row specifier
	 * @param value  double value
	 */
	public void setDieValue(int col,int row,double value) {
		int x = colToIndex(col);
		int y = rowToIndex(row);
		try{
			m_DieArray[x][y].m_value = value;
			this.m_Computed = false;
		} catch (Exception e) {}
	}

	
	/**
	 * Sets whether we should draw the border around the wafer
	 * @param drawBorder The drawBorder to set
	 */
	public void setDrawBorder(boolean drawBorder) {
		m_DrawBorder = drawBorder;
		this.invalidate();
	}
	/**
	 * Sets whether we should draw die on the wafer map
	 * @param drawDie The drawDie to set
	 */
	public void setDrawDie(boolean drawDie) {
		m_DrawDie = drawDie;
		this.invalidate();
	}
	/**
	 * Sets whether we should draw the gridlines between the die.
	 * @param drawGrid The drawGrid to set
	 */
	public void setDrawGrid(boolean drawGrid) {
		m_DrawGrid = drawGrid;
		this.invalidate();
	}
	/**
	 * Sets whether we should draw the text from each die
	 * @param value The drawText to set
	 */
	public void setDrawText(boolean value) {
		m_DrawText = value;
		this.invalidate();
	}
	/**
	 * Set the edge exclusion in microns. This is added to the minimum edge
	 * exclusion to give the distance from the edge of the wafer to the first
	 * possible location for die.
	 *
	 * @param edgeExclusion the edge exclusion to set
	 */
	public void setEdgeExclusion(double edgeExclusion) {
		m_EdgeExclusion = edgeExclusion;
		this.createDieArray();
		this.invalidate();
	}
	/**
	 * Set the location for the feature in the wafer. 
	 *
	 * @param featureLocation The featureLocation to set
	 * @throws IllegalArgumentException if featureLocation does not contain a
	 * defined value.
	 */
	public void setFeatureLocation(int featureLocation) {
		switch ( featureLocation ) {
			case FEATURE_TOP :
			case FEATURE_LEFT :
			case FEATURE_RIGHT :
			case FEATURE_BOTTOM :
				m_FeatureLocation = featureLocation;
				this.createDieArray();
				this.invalidate();
				break;
			default :
				throw new IllegalArgumentException("Illegal value for featureLocation: "+" "+featureLocation);
		}
	}
	/**
	 * Set the type feature for the wafer. 
	 *
	 * @param featureType The feature type to set
	 * @throws IllegalArgumentException if featureType does not contain a
	 * defined value.
	 */
	public void setFeatureType(int featureType) {
		// An invalid type throws before any state changes. All valid types rebuild the die array.
		switch ( featureType ) {
			case FEATURE_FLAT :
			case FEATURE_NOTCH :
				break;
			default :
				throw new IllegalArgumentException("Unexpected feature type:  " + featureType);
		}
        m_FeatureType         = featureType;
		this.createDieArray();
		this.invalidate();
	}
	/**
	 * Sets the grid color setting
	 * @param gridColor The gridColor to set
	 */
	public void setGridColor(java.awt.Color gridColor) {
		this.m_GridColor = gridColor;
		if ( this.m_DrawGrid ) {
			this.invalidate();
		}
	}
	/**
	 * Set X offset for the die grid in microns.
	 *
	 * @param value X offset
	 */
	public void setGridOffsetX(double value) {
		m_GridOffsetX = value;
		this.createDieArray();
		this.invalidate();
	}
	/**
	 * Set Y offset for the die grid in microns.
	 *
	 * @param value Y offset
	 */
	public void setGridOffsetY(double value) {
		m_GridOffsetY = value;
		this.createDieArray();
		this.invalidate();
	}
	/**
	 * Set the left-most X bound of a rectangular array, using the die index coordinate system
	 *
	 * @param leftColumnIndex The leftColumnIndex to set
	 */
	public void setLeftColumnIndex(int leftColumnIndex) {
		m_LeftColumnIndex = leftColumnIndex;
		this.createDieArray();
		this.invalidate();
	}
	/**
	 * Set the die text color
	 * @param value The nameColor to set
	 */
	public void setNameColor(Color value) {
		m_NameColor = value;
		this.invalidate();
	}
	/**
	 * Sets the right-most X bound of a rectangular array, using the die index coordinate system
	 *
	 * @param rightColumnIndex The rightColumnIndex to set
	 */
	public void setRightColumnIndex(int rightColumnIndex) {
		m_RightColumnIndex = rightColumnIndex;
		this.createDieArray();
		this.invalidate();
	}
	/**
	 * Set whether die on the wafer border are shown
	 * @param value The dieOnBorder to set.
	 */
	public void setShowDieOnBorder(boolean value) {
		m_ShowDieOnBorder = value;
		this.createDieArray();
		this.invalidate();
	}
	/**
	 * Set the target and range values.
	 * @param target target value
	 * @param upperRange upper range value
	 * @param lowerRange lower range value
	 */
	public void setTargetAndRange(double target,double upperRange,double lowerRange) {
		// Setting a target makes the stored target and ranges survive recomputation, until
		// clearTargetAndRange or setDieData clears them.
		m_Target = target;
		m_UpperRange = upperRange;
		m_LowerRange = lowerRange;
		m_UserSetTarget = true;
	}
	/**
	 * Sets the top-most Y bound of a rectangular array, using the die index coordinate system
	 * @param topRowIndex The topRowIndex to set
	 */
	public void setTopRowIndex(int topRowIndex) {
		m_TopRowIndex = topRowIndex;
		this.createDieArray();
		this.invalidate();
	}
	/**
	 * Set wafer size
	 * @param waferSize The wafer size index, See the WAFER_SIZE_* constants
	 */
	public void setWaferSize(int waferSize) {
		// Unknown size indexes are silently ignored and leave the current size unchanged.
		switch (waferSize) {
			case WAFER_SIZE_50:
			case WAFER_SIZE_80:
			case WAFER_SIZE_100:
			case WAFER_SIZE_125:
			case WAFER_SIZE_150:
			case WAFER_SIZE_200:
				m_WaferSize = waferSize;
				this.createDieArray();
				this.invalidate();
				break;
			default:
				break;
		}
	}

	/**
	 * Calculates if the rectangle bounded by ll/ur is on the wafer or not.
	 * Uses the diagonal of the rectangle to determine whether the rectangle
	 * lies within the circle defining the wafer and if so, lies outside the
	 * cone of the flat/notch.
	 *
	 * @param dieOrig Lower left origin
	 * @return the Return value; die are marked as DIE_INSIDE if they
	 * are completely inside the wafer, DIE_OUTSIDE of they are completely
	 * outside the wafer, or DIE_ON if they are on the wafer edge.
	 */
	private int calculateDieLocation(DPoint dieOrig) {
		DPoint lowLeft;
		DPoint lowRght;
		DPoint uprRght;
		DPoint uprLeft;
		double closePoint;
		double farPoint; 
		double minX;
		double maxX;
		double minY;
		double maxY;
		double radius;

		int retval      = 0;
		int featureType = getFeatureType();

		int diam        = waferDiameter[getWaferSize()];
		int featureLoc     = getFeatureLocation();
		// The usable radius is the nominal radius minus both the user edge exclusion and the fixed
		// 2000 micron minimum. For example, a 150 mm wafer with 3000 microns of exclusion gives
		// 75000 - 5000 = 70000.
		radius	        = ( diam / 2.0d ) - ( m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION) );

		lowLeft      = new DPoint( dieOrig.x, dieOrig.y );
		lowRght      = new DPoint( dieOrig.x + m_DieXdimension, dieOrig.y );
		uprRght      = new DPoint( dieOrig.x + m_DieXdimension, dieOrig.y + m_DieYdimension );
		uprLeft      = new DPoint( dieOrig.x, dieOrig.y + m_DieYdimension );

		// Taking the corner nearer the center in x and y, by absolute value, gives the closest and
		// farthest corner distances. Closest beyond the radius means fully outside, and farthest
		// inside the radius means fully inside.
		if ( Math.abs( lowLeft.x ) > Math.abs( lowRght.x ) ) {
			minX = lowRght.x;
			maxX = lowLeft.x;
		} else {
			minX = lowLeft.x;
			maxX = lowRght.x;
		}

		if ( Math.abs( lowLeft.y ) > Math.abs( uprLeft.y ) ) {
			minY = uprLeft.y;
			maxY = lowLeft.y;
		} else {
			minY = lowLeft.y;
			maxY = uprLeft.y;
		}

		closePoint = Math.sqrt( minX * minX + minY * minY );
		farPoint   = Math.sqrt( maxX * maxX + maxY * maxY );

		if ( closePoint > radius ) {
			retval = DIE_OUTSIDE;
		} else if ( farPoint < radius ) {
			retval = DIE_INSIDE;
		} else { 
			retval = DIE_ON;
		}
		// Die already outside the circle skip the feature test. The feature test can only push a
		// die further out or onto the edge.
		if ( retval == DIE_OUTSIDE ) {
			return retval;
		}

		// The feature start is the point where the flat or notch chord meets the circle, measured
		// from the center. Its x is half the chord length and its y is the distance from the
		// center to the chord.
		DPoint edgeData = calculateFeatureStart( diam, featureType );    

		// for a bottom feature
		if ( featureLoc == FEATURE_BOTTOM ) { 
			// The chord line is pulled inward by the total edge exclusion. It is negated for a
			// bottom feature because die y grows upward in surface coordinates. A die whose top is
			// below this line is outside; a die that straddles it is outside only if it also
			// extends past the chord's ends.
			double edgeTop = -( edgeData.y      - (m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION))) ;
			double edgeLeft = -( edgeData.x     - (m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION))) ;
			if ( edgeTop > uprLeft.y ) {
				retval = DIE_OUTSIDE;
			} else if ( ( edgeTop < uprLeft.y ) && ( edgeTop > lowLeft.y ) ) {
				if ( ( lowLeft.x < edgeLeft ) || ( lowRght.x > -edgeLeft ) ) {
					retval = DIE_OUTSIDE;
				} else {
					retval = DIE_ON;
				}
			}
			//  for a top feature
		} else if ( featureLoc == FEATURE_TOP ) { 
			// For a top feature the chord lies at positive y, so a die whose bottom is above the
			// line is outside.
			double edgeBottom  = edgeData.y      - (m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION));
			double edgeLeft  = -( edgeData.x     - (m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION))) ;
			if ( lowLeft.y > edgeBottom ) {
				retval = DIE_OUTSIDE;
			} else if ( ( uprLeft.y > edgeBottom ) && ( lowLeft.y < edgeBottom ) ) {
				if ( ( lowLeft.x < edgeLeft ) || ( lowRght.x > -edgeLeft ) ) {
					retval = DIE_OUTSIDE;
				} else {
					retval = DIE_ON;
				}
			}
			//  for a left feature
		} else if ( featureLoc == FEATURE_LEFT ) {
			// For a left feature the chord's distance from the center becomes an x limit and its
			// half-length becomes a y limit.
			double edgeRight = -( edgeData.y    - (m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION))) ;
			double edgeTop = -( edgeData.x     - (m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION))) ;
			if ( edgeRight > lowRght.x ) {
				retval = DIE_OUTSIDE;
			} else if ( ( edgeRight < lowRght.x ) && ( edgeRight > lowLeft.x ) ) {
				if ( ( uprLeft.y < edgeTop ) || ( lowLeft.y > -edgeTop ) ) {
					retval = DIE_OUTSIDE;
				} else {
					retval = DIE_ON;
				}
			}
			// for a right feature
		} else if ( featureLoc == FEATURE_RIGHT ) {
			// For a right feature the chord lies at positive x, so a die whose left side is beyond
			// this line is outside.
			double edgeLeft  = ( edgeData.y    - (m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION))) ;
			double edgeTop = -( edgeData.x     - (m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION))) ;
			if ( lowLeft.x > edgeLeft ) {
				retval = DIE_OUTSIDE;
			} else if ( ( edgeLeft < lowLeft.x ) && ( edgeLeft > lowRght.x ) ) {
				if ( ( uprRght.y < -edgeTop ) || ( lowRght.y > edgeTop ) ) {
					retval = DIE_OUTSIDE;
				} else {
					retval = DIE_ON;
				}
			}
		}

		return retval;
	}

	/**
	 * Calculate the screen dimensions for all of the die, given the
	 * current bounding rectangle and offset.
	 *
	 * @param imageSize image size
	 * @param xOffset X offset
	 * @param yOffset Y offset
	 */
	private void calculateDieRectangle(int imageSize, int xOffset, int yOffset) {
		int nCol = numberOfColumns();
		int nRow = numberOfRows();
		for ( int r = 0; r < nRow; r++ ) {
			for ( int c = 0; c < nCol; c++ ) {
				if ( m_DieArray[c][r].m_exists ) {
					Die aDie = m_DieArray[c][r];
					Rectangle theDieCoords = dieRowColToNominalCoords(aDie);
					// Nominal units are scaled into the square image and then shifted by the
					// centering offset. The integer product can only overflow for very large
					// images.
					int screenX = Math.round((theDieCoords.x*imageSize)/NOMINAL_IMAGE_SIZE + xOffset);
					int screenY = Math.round((theDieCoords.y*imageSize)/NOMINAL_IMAGE_SIZE + yOffset);
					// The extra half pixel and the ceiling make neighboring die overlap instead of
					// leaving gaps.
					int screenW = (int)Math.ceil((theDieCoords.width*imageSize/NOMINAL_IMAGE_SIZE) + 0.5d);
					int screenH = (int)Math.ceil((theDieCoords.height*imageSize/NOMINAL_IMAGE_SIZE) + 0.5d);
					aDie.m_screenRect = new Rectangle(screenX,screenY,screenW,screenH);
				}
			}
		}
		m_LayoutValid = true;
	}

	/**
	 * Calculate the die size using the information provided.
	 * @return the left (x) and top (y) offsets caused by the feature.
	 */
	private DPoint calculateDieSize() {
		// Die size is the usable span divided evenly by the column and row counts. The side
		// opposite the feature loses the cut depth, which is the radius minus the chord distance.
		// For example, a 150 mm flat has chord distance sqrt(75000² - 23750²) ≈ 71140, so the
		// depth is about 3860 microns.
		int nCols     = numberOfColumns();
		int nRows     = numberOfRows();
		int diameter   = waferDiameter[getWaferSize()];
		double radius = ((double)diameter)/2.0d;
		DPoint edgeData = calculateFeatureStart( diameter, getFeatureType() ); 
		int featureLoc = getFeatureLocation();
		double xOffset = 0.0d, yOffset = 0.0d, topOffset = 0.0d, leftOffset = 0.0d;
		// for a bottom feature
		if ( featureLoc == FEATURE_BOTTOM ) { 
			yOffset = radius - edgeData.y;
			// for a top feature
		} else if ( featureLoc == FEATURE_TOP ) { 
			// Only top and left features return a nonzero offset, because the grid is built from
			// the upper-left corner. Bottom and right features only shrink the span.
			yOffset = radius - edgeData.y;
			topOffset = yOffset;
			// for a left feature
		} else if (featureLoc == FEATURE_LEFT ) {
			xOffset = radius - edgeData.y;
			leftOffset = xOffset;
			// for a right feature
		} else { 
			xOffset = radius - edgeData.y;
		}
		// The usable span is the diameter minus twice the total exclusion, minus the feature depth
		// along the feature's axis.
		double waferXSize = diameter - 2.0*( m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION)) - xOffset;
		double waferYSize = diameter - 2.0*( m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION)) - yOffset;
		this.m_DieXdimension = ( waferXSize ) / nCols;
		this.m_DieYdimension = ( waferYSize ) / nRows;
		return new DPoint(leftOffset,topOffset);
	}
	/**
	 * calculate startX and StartY, the place where the flat or notch meets the wafer wall.
	 * @param diameter the wafer diameter
	 * @param featureType the feature type
	 * @return the point at which the flat or notch meets the wafer surface
	 */
	private DPoint calculateFeatureStart( int diameter, int featureType ) {
		double xStart = 0.0d;
		double yStart = 0.0d;
		double radius = diameter / 2.0d;
		// The wafer size used for the flat length is read from the field, not derived from the
		// diameter argument.
		int waferSize = getWaferSize();
		if ( featureType == FEATURE_FLAT ) {
			// A flat chord's half-length comes from the flat length table for the current size. A
			// notch uses a fixed 2000 micron half-width. When the radius is not larger than the
			// half-width, y stays 0.
			xStart = flatLength[waferSize] / 2.0d;
			if ( radius > xStart ) {
				yStart = Math.sqrt( radius * radius - xStart * xStart );
			}
		} else {
			xStart = MINIMUM_EDGE_EXCLUSION;
			if ( radius > xStart ) {
				yStart = Math.sqrt( radius * radius - xStart * xStart );
			}
		}
		return new DPoint( xStart, yStart );
	}
	/**
	 * Calculate the largest text string that may be populated to the die label field
	 *
	 * @param g corresponding Graphics object
	 */
	private void calculateTextSize(Graphics g) {
		String maxString = null;
		this.m_NeedsTextSize = false;
		int maxWidth = 0;
		boolean first = true;
		Rectangle dieScreenRect = null;
		Font font = null;
		Dimension size = null;
		m_TextFont = null;
		// Font sizes are tried from 24 down to 7 points, and the first size where the longest text
		// fits inside a die with a 2 pixel margin is kept. If none fits, the font stays null and
		// no text is drawn.
		for ( int pointSize = MAX_FONT_SIZE; pointSize >= MIN_FONT_SIZE; pointSize-- ) {
			font = new Font("Arial",Font.PLAIN,pointSize);
			g.setFont(font);
			// The widest string is chosen once, at the largest font size. Smaller sizes then only
			// re-measure that one string, on the assumption that the width order is the same at
			// every size.
			if ( first ) {
				int nCol = numberOfColumns();
				int nRow = numberOfRows();
				for ( int r = 0; r < nRow; r++ ) {
					for ( int c = 0; c < nCol; c++ ) {
						if ( m_DieArray[c][r].m_exists && (m_DieArray[c][r].m_text != null) ) {
							size = calculateTextSize(g,m_DieArray[c][r].m_text);
							// The fit test uses the rectangle of the last text-bearing die that
							// was visited. This relies on all die sharing one screen size.
							dieScreenRect = m_DieArray[c][r].m_screenRect;
							if ( size.width > maxWidth ) {
								maxString = m_DieArray[c][r].m_text;
								maxWidth = size.width;
							}
						}
					}
				}
				first = false;
			}
			// When no die has text, the loop ends at once and the font stays null.
			if ( maxString == null ) {
				break;
			}
			size = calculateTextSize(g,maxString);
			if (( size.width < (dieScreenRect.width - 2) ) &&
				( size.height < (dieScreenRect.height - 2) )) {
				m_TextFont = font;
				break;
			}
		}
	}
	/**
	 * Calculate the size a text string in the graphics object
	 *
	 * @param g corresponding Graphics object
	 * @param text String to use
	 * @return text size in the graphics object using the current font
	 */
	private Dimension calculateTextSize(Graphics g,String text) {
		// Measured bounds are truncated to whole pixels.
		Rectangle2D rect = g.getFontMetrics().getStringBounds(text,g);
		return new Dimension((int)rect.getWidth(),(int)rect.getHeight());
	}
	/**
	 * check the lower and upper range of the index value;
	 * ensure that it is in the range [0..255]; return this value
	 * @param value the integer index value
	 * @return the checked index value in the range [0..255]
	 */
	private int checkIndex(int value) {
		// Color index values are clamped to 0 through 255 to match the 256-entry color arrays.
		if ( value > 255 ) {
			value = 255;
		} else if ( value < 0 ) {
			value = 0;
		}
		return value;
	}
	/**
	 * Create the die array based on the current setting. Also sets
	 * various parameters used by other sections.
	 */
	private synchronized void createDieArray() {
		int nCol = numberOfColumns();
		int nRow = numberOfRows();
		// A fresh array replaces the old one, so every per-die value, text, color, validity and
		// existence flag set earlier is discarded. Callers must set die data again after any
		// geometry setter.
		m_DieArray = new Die[nCol][nRow];

		int	diameter = waferDiameter[getWaferSize()];
		DPoint offset = calculateDieSize();
		// The die grid starts at the upper-left corner of the usable square, which is the wafer
		// radius minus the total edge exclusion. The top and left offsets from calculateDieSize
		// move that corner inward when the feature is on the top or left. For example, a 150 mm
		// wafer with no extra exclusion gives 75000 - 2000 = 73000 microns, so xStart is -73000
		// when there is no left offset.
		double xStart = - ((( diameter / 2.0d ) - ( m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION))) - offset.x);
		double yStart = (( diameter / 2.0d ) - ( m_EdgeExclusion + (MINIMUM_EDGE_EXCLUSION))) - offset.y ;

		for ( int c = 0; c < nCol; c++ ) {

			for ( int r = 0; r < nRow; r++ ) {
				Die die = new Die();
				m_DieArray[c][r] = die; 
				die.m_originX = xStart + c * m_DieXdimension + m_GridOffsetX;
				// Rows count downward from yStart, and each origin is the lower-left corner of the
				// die. So row 0 spans yStart - dieY up to yStart. The grid offsets shift every die
				// by the same amount without changing the die size.
				die.m_originY = yStart - (r + 1) * m_DieYdimension + m_GridOffsetY;
				DPoint dieOrig = new DPoint( die.m_originX, die.m_originY );
				int value = calculateDieLocation( dieOrig );
				// A die exists only when it lies fully inside the usable area. An edge die also
				// exists when showing die on the border is enabled. Outside die keep the default
				// state of the Die class.
				if ( value == DIE_INSIDE ) {
					die.m_exists = true;
				} else if ( value == DIE_ON && m_ShowDieOnBorder ) {
					die.m_exists = true;
				}
				// record the external column/row of the die
				die.m_dieCol = (byte) indexToCol(c);
				die.m_dieRow = (byte) indexToRow(r);
			}
		}
		// New die have no screen rectangles yet. Clearing these flags makes the next paint rebuild
		// the layout and recompute the font before any rectangle is used.
		this.m_LayoutValid = false;
		this.m_NeedsTextSize = true;
	}
	
	/**
	 * Convert a die row/column coordinates and the wafer diameter into nominal
	 * units and put the new values into a rectangle
	 *
	 * @param theDie Die to use
	 * @return the nominal coordinates, in a Rectangle
	 */
	private Rectangle dieRowColToNominalCoords(Die theDie) {
		Rectangle aRect = new Rectangle();
		int diameter = waferDiameter[getWaferSize()];
        double xNominal = NOMINAL_IMAGE_SIZE * m_DieXdimension/diameter;
        double yNominal = NOMINAL_IMAGE_SIZE * m_DieYdimension/diameter;
        // Surface origins are in microns from the center and are mapped so the wafer spans 0 to
        // 100000. For example, -75000 on a 150 mm wafer maps to 0.
        double originX = (NOMINAL_IMAGE_SIZE/2.0d) + NOMINAL_IMAGE_SIZE*theDie.m_originX/diameter;
        double originY = (NOMINAL_IMAGE_SIZE/2.0d) + NOMINAL_IMAGE_SIZE*theDie.m_originY/diameter;
		aRect.width = (int)Math.round(xNominal);
		aRect.height= (int)Math.round(yNominal);
		aRect.x = (int)Math.round(originX);
		aRect.y = (int)Math.round(originY);
		return aRect;
	}
	private void initForm() {
		this.setBackground(new java.awt.Color(221,221,227));
        this.setSize( 300, 300 );
	}
	public void mouseClicked(MouseEvent e) {};
	public void mousePressed(MouseEvent e) {
		this.Wafermap_mouseDown(e);
	};
	public void mouseReleased(MouseEvent e) {
		this.Wafermap_mouseUp(e);
	};
	public void mouseEntered(MouseEvent e) {};
	public void mouseExited(MouseEvent e) {};

	private int mPaintIteration = 0;
	
	private void doPaint(Graphics g) {
		// The layout is rebuilt lazily on paint, after a resize or any geometry change.
		if ( !m_LayoutValid ) {
			validateInternalLayout();
		}
			
		++mPaintIteration;
		Dimension size = this.getSize();
		// The wafer is drawn in the largest centered square that fits the panel.
		int imageSize = ( (size.width < size.height) ? size.width : size.height);
	    int xOffset = (size.width - imageSize)/2;
	    int yOffset = (size.height - imageSize)/2;
		g.clearRect(0,0,size.width,size.height);
		// Draw the wafermap die and grid
		paintWafermapDie( g, imageSize, xOffset, yOffset );
		// Draw the border, if requested
		if ( m_DrawBorder ) {
	        paintWafermapBorder( g, imageSize, xOffset, yOffset );
		}
	    // Draw the die text, if activated
	    if ( m_DrawText ) {
			paintWafermapText( g, imageSize, xOffset, yOffset );
		}
	}

	/** 
	 * Fire a die selected event
	 * @param e the die selected event
	 */
	private void fireDieEvent(DieEvent e) {
		// Guaranteed to return a non-null array
		Object[] listeners = m_Listeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for ( int i = listeners.length-2; i>=0; i-=2 ) {
			if ( listeners[i] == DieEventListener.class ) {
				((DieEventListener)listeners[i+1]).dieSelected(e);
			}
		}
	}
	/**
	 * Draw the border around the wafer
	 *
	 * @param g Graphics context
	 * @param imageSize Image size
	 * @param xOffset X offset
	 * @param yOffset Y offset
	 */
	private void paintWafermapBorder(Graphics g, int imageSize, int xOffset, int yOffset) {
		// The feature is drawn before the border color is set, so it uses whatever color the
		// graphics object already held.
		if ( m_FeatureType == FEATURE_FLAT ) {
			g.drawLine(m_FeatureStartDraw.x,m_FeatureStartDraw.y,m_FeatureEndDraw.x,m_FeatureEndDraw.y);
		} else {
			g.drawLine(m_FeatureStartDraw.x,m_FeatureStartDraw.y,m_FeatureCenterDraw.x,m_FeatureCenterDraw.y);
			g.drawLine(m_FeatureCenterDraw.x,m_FeatureCenterDraw.y,m_FeatureEndDraw.x,m_FeatureEndDraw.y);
		}
		g.setColor(this.getBorderColor());
		// The arc runs counterclockwise from the feature start to its end, so the circle edge
		// skips the flat or notch.
		g.drawArc(m_BoundingBoxOffset.x, m_BoundingBoxOffset.y, m_ImageSize, m_ImageSize, m_FeatureStartAngleDraw, m_FeatureAngleDraw);
	}
	/**
	 * Draw die on the wafer
	 *
	 * @param g Graphics context
	 * @param imageSize Image size
	 * @param xOffset X offset
	 * @param yOffset Y offset
	 */
	private void paintWafermapDie(Graphics g, int imageSize, int xOffset, int yOffset) { 
		int	nCol = numberOfColumns();
		int	nRow = numberOfRows();
		for ( int r = 0; r < nRow; r++ ) {
			for ( int c = 0; c < nCol; c++ ) {
				Die aDie = m_DieArray[c][r];
				if ( aDie.m_exists ) {
					if ( m_DrawDie ) {
						g.setColor(aDie.m_color);
						g.fillRect(aDie.m_screenRect.x,aDie.m_screenRect.y,aDie.m_screenRect.width,aDie.m_screenRect.height);
					}
					if ( m_DrawGrid ) {
						g.setColor(m_GridColor);
						g.drawRect(aDie.m_screenRect.x,aDie.m_screenRect.y,aDie.m_screenRect.width,aDie.m_screenRect.height);
					}
				}
			}
		}
	}
	/**
	 * Draw die text on the wafer
	 *
	 * @param g Graphics context
	 * @param imageSize Image size
	 * @param xOffset X offset
	 * @param yOffset Y offset
	 */
	private void paintWafermapText(Graphics g, int imageSize, int xOffset, int yOffset) { 
		if ( m_NeedsTextSize ) {
			this.calculateTextSize(g);
		}
		if ( m_TextFont != null ) {
			int	nCol = numberOfColumns();
			int	nRow = numberOfRows();
			g.setFont(m_TextFont);
			g.setColor(m_NameColor);
			for ( int r = 0; r < nRow; r++ ) {
				for ( int c = 0; c < nCol; c++ ) {
					Die aDie = m_DieArray[c][r];
					if ( aDie.m_exists && (aDie.m_text != null) ) {
						g.setColor(this.getForeground());
						// The text is drawn with its baseline at the die's top edge, in the
						// foreground color. This overrides the name color set above.
						g.drawString(aDie.m_text,aDie.m_screenRect.x,aDie.m_screenRect.y);
					}
				}
			}
		}
	}
	
	/**
	 * Internal use only. Performs work required to position die on the wafer.
	 * This is only called if one or more user parameters changes or if a
	 * component resize event occurs.
	 */
	private void validateInternalLayout() {
		if (m_LayoutValid) {
			return;
		}
		
		Dimension size = this.getSize();
		m_ImageSize    = ( (size.width < size.height)    
		                   ? size.width : size.height);
		m_BoundingBoxOffset.setLocation((size.width - m_ImageSize)/2,(size.height - m_ImageSize)/2);
		int diameter = waferDiameter[getWaferSize()];
		DPoint   baseFeatureLocation = calculateFeatureStart(diameter, getFeatureType());
		switch (getFeatureLocation()) {
			case FEATURE_TOP:
				// The feature endpoints are placed by location. Surface y is taken here in screen
				// direction, so a top feature has negative y. A bottom feature stores its start at
				// positive x.
				m_FeatureStartSurface.x = - (m_FeatureEndSurface.x = baseFeatureLocation.x);
				m_FeatureEndSurface.y = m_FeatureStartSurface.y = - baseFeatureLocation.y;
				break;
			case FEATURE_LEFT:
				m_FeatureEndSurface.y = - (m_FeatureStartSurface.y = baseFeatureLocation.x);
				m_FeatureEndSurface.x = m_FeatureStartSurface.x = - baseFeatureLocation.y;
				break;
			case FEATURE_RIGHT:
				m_FeatureStartSurface.y = - (m_FeatureEndSurface.y = baseFeatureLocation.x);
				m_FeatureEndSurface.x = m_FeatureStartSurface.x = baseFeatureLocation.y;
				break;
			case FEATURE_BOTTOM:
				m_FeatureEndSurface.x = - (m_FeatureStartSurface.x = baseFeatureLocation.x);
				m_FeatureEndSurface.y = m_FeatureStartSurface.y = baseFeatureLocation.y;
				break;
			default:
				break;
		}

		convertSurfaceToDraw(m_FeatureStartSurface,diameter,m_FeatureStartDraw);
		convertSurfaceToDraw(m_FeatureEndSurface  ,diameter,m_FeatureEndDraw);
		// The notch vertex is the chord midpoint pushed inward by half the chord length, forming a
		// right-angled V.
		m_FeatureCenterDraw.x = (m_FeatureStartDraw.x+m_FeatureEndDraw.x)/2;		
		m_FeatureCenterDraw.y = (m_FeatureStartDraw.y+m_FeatureEndDraw.y)/2;
		if ((m_FeatureLocation == FEATURE_LEFT) || (m_FeatureLocation == FEATURE_RIGHT)) {
			m_FeatureCenterDraw.x += (m_FeatureEndDraw.y-m_FeatureStartDraw.y)/2;
		} else {
			m_FeatureCenterDraw.y += (m_FeatureEndDraw.x-m_FeatureStartDraw.x)/2;
		}

		// Y is negated because screen y points down while arc angles count counterclockwise.
		// Adding 360 until the end angle is no smaller than the start gives a positive sweep.
		m_FeatureStartAngleDraw = (int)Math.toDegrees(Math.atan2(-m_FeatureStartSurface.y,m_FeatureStartSurface.x));
		m_FeatureAngleDraw      = (int)Math.toDegrees(Math.atan2(-m_FeatureEndSurface.y,m_FeatureEndSurface.x));
		while (m_FeatureAngleDraw < m_FeatureStartAngleDraw) {
			m_FeatureAngleDraw += 360;
		}
		m_FeatureAngleDraw -= m_FeatureStartAngleDraw;
	    calculateDieRectangle(m_ImageSize,m_BoundingBoxOffset.x,m_BoundingBoxOffset.y);
	}
	
	private void convertSurfaceToDraw(DPoint surface,int diameter,Point draw) {
		// The truncation to int can put a feature endpoint one pixel away from the rounded die
		// positions.
		draw.x = m_BoundingBoxOffset.x+(int)(m_ImageSize/2.0d + (surface.x * m_ImageSize)/diameter);
		draw.y = m_BoundingBoxOffset.y+(int)(m_ImageSize/2.0d + (surface.y * m_ImageSize)/diameter);
	}
	private void Wafermap_mouseDown(MouseEvent e) {
		if ( m_DieArray == null ) {
			return;
		}
		int nCol = numberOfColumns();
		int nRow = numberOfRows();
		for ( int r = 0; r < nRow; r++ ) {
			for ( int c = 0; c < nCol; c++ ) {
				Die aDie = m_DieArray[c][r];
				if ( aDie.m_exists ) {
					if ( aDie.m_screenRect.contains(e.getX(),e.getY()) ) {
						// The pressed die is stored by internal index. The release only fires an
						// event if it lands in the same die's rectangle.
						m_MouseDie = new Point(c,r);
						return;
					}
				}
			}
		}
		m_MouseDie = null;
	}
	private void Wafermap_mouseUp(MouseEvent e) {
		if ( m_MouseDie == null ) {
			return;
		}
		// The stored index assumes the die array was not rebuilt between press and release.
		if ( m_DieArray[m_MouseDie.x][m_MouseDie.y].m_screenRect.contains(e.getX(),e.getY()) ) {
			int col = indexToCol(m_MouseDie.x);
			int row = indexToRow(m_MouseDie.y);
			fireDieEvent(new DieEvent(this,col,row));
		}
		m_MouseDie = null;
	}
	
    class DPoint implements Serializable {
    	
        /**
         * The X coordinate of this <code>DPoint</code>.
         */
        public double x;

        /**
         * The Y coordinate of this <code>DPoint</code>.
         */
        public double y;
        
        DPoint(double ax, double ay) {
            this.x = ax;
            this.y = ay;
        }

        /**
         * Changes the point to have the specified double coordinate values.
         */
        public void move(double ax, double ay) {
            this.x = ax;
            this.y = ay;
        }

        /** 
         * Translates the point, at location (x,y), by ax along the x axis and ay along 
         * the y axis so that it now represents the point (x+ax,y+ay). 
         * @param ax The distance to move this point along the x axis.
         * @param ay The distance to move this point along the y axis.
         */
        public void translate(double ax, double ay) {
            this.x += ax;
            this.y += ay;
        }

        /**
         * Determines whether or not two points are equal. Two instances of
         * <code>DPoint</code> are equal if the values of their 
         * <code> x </code> and <code> y </code> member fields are the same.
         * @param obj an object to be compared with this <code>DPoint</code>
         * @return <code>true</code> if the object to be compared is
         *         an instance of <code>DPoint</code> and has
         *         the same values; <code>false</code> otherwise.
         */
        public boolean equals(Object obj) {
            // Equality compares doubles exactly, so NaN never equals itself and 0.0 equals -0.0.
            // hashCode is not overridden to match.
            if (obj instanceof DPoint) {
                DPoint pt = (DPoint)obj;
                return (this.x == pt.x) && (this.y == pt.y);
            } 
            return false;
        }
        
	    /**
         * Returns a string representation of this <code>DPoint</code> 
         * and its values.
         * @return a <code>String</code> representing this 
         * <code>DPoint</code>'s values.
         */
        public String toString() {
            return getClass().getName() + "[x=" + x + ",y=" + y + "]";
        }
    }

};
