package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.swing.Die;
import com.lorvetro.shopflow.swing.DieEvent;
import com.lorvetro.shopflow.swing.DieEventListener;
import com.lorvetro.shopflow.swing.JWafermap;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Adapts a JWafermap to the CControl model: the JWafermap is the native component, die clicks are
 * forwarded to the "dieSelected" rule script, and property setters fire change events using the
 * value read back before the update.
 */
public class Wafermap extends CControl implements DieEventListener 
{
	public static final String DIE_SELECTED = "dieSelected";

	/**
	 * Event names offered to the script layer; DIE_SELECTED must stay in this list for
	 * dieSelected() to be bindable to a script.
	 */
	private static final String[] events = new String[] {
		DIE_SELECTED, "formPropertyChanged", "globalPropertyChanged"
	};

	private JWafermap jwafermap;
	/**
	 * Tracks the requested enabled state separately from the component, because setEnabled_ may
	 * leave the component disabled while the parent is disabled.
	 */
	private boolean enabled = true;
	/**
	 * Guards start_ so a second start does not register this listener twice and fire each die
	 * selection twice.
	 */
	private boolean started = false;

/**
 * Wafermap constructor
 */
public Wafermap() 
{
	// Created once per control; every getter and setter below delegates to this instance.
	jwafermap = new JWafermap();
}
/**
 * getEnabled_()
 *
 * @return boolean
 */
protected boolean getEnabled_() 
{
	return enabled;
}
/**
 * focus_()
 *
 * @return boolean
 */
protected boolean focus_() 
{
	jwafermap.requestFocus();
	// The result reflects focus right after the request; focus may arrive later, so false does not
	// mean the request failed.
	return jwafermap.hasFocus();
}
/**
 * getText_()
 *
 * @return java.lang.String
 */
protected java.lang.String getText_() 
{
	// This control has no text; null is always returned and setText_ ignores its value.
	return null;
}
/**
 * getFocused_()
 *
 * @return boolean
 */
protected boolean getFocused_() 
{
	return jwafermap.hasFocus();
}
/**
 * repaint_()
 */
protected void repaint_() 
{
	jwafermap.repaint();
}
/**
 * select_()
 */
protected void select_() 
{
	jwafermap.requestFocus();
}
/**
 * setBackColor_()
 *
 * @param value java.awt.Color
 */
protected void setBackColor_(java.awt.Color value) 
{
	jwafermap.setBackground(value);
}
/**
 * setEnabled_()
 *
 * @param value boolean
 */
protected void setEnabled_(boolean value) 
{
	// Stored before the parent check so that getEnabled_ reports the requested state even when the
	// parent keeps the map disabled.
	enabled = value;

	// The map becomes interactive only when both this control and its parent are enabled;
	// otherwise it is disabled and its own mouse listener is removed.
	if (isParentEnabled()) 
	{
		if (value) 
		{
			jwafermap.setEnabled(value);
			// The map listens to its own mouse events; removing that listener is what stops clicks
			// from selecting dies.
			jwafermap.addMouseListener(jwafermap);
		}
		else 
		{
			jwafermap.setEnabled(false);
			jwafermap.removeMouseListener(jwafermap);
		}
	}
	else 
	{
		jwafermap.setEnabled(false);
		jwafermap.removeMouseListener(jwafermap);
	}
}
/**
 * enable()
 */
protected void enable() 
{
	// Unlike setEnabled_, this changes only the component state and leaves the mouse listener and
	// the stored flag untouched.
	jwafermap.setEnabled(true);
}
/**
 * disable()
 */
protected void disable() 
{
	jwafermap.setEnabled(false);
}
/**
 * setFont_()
 *
 * @param value java.awt.Font
 */
protected void setFont_(java.awt.Font value) 
{
	jwafermap.setFont(value);
}
/**
 * setForeColor_()
 *
 * @param value java.awt.Color
 */
protected void setForeColor_(java.awt.Color value) 
{
	jwafermap.setForeground(value);
}
/**
 * setText_()
 *
 * @param value java.lang.String
 */
protected void setText_(java.lang.String value) 
{

}
/**
 * setVisible_()
 *
 * @param value boolean
 */
protected void setVisible_(boolean value) 
{
	jwafermap.setVisible(value);
}
/**
 * setToolTipText_()
 *
 * @param value java.lang.String
 */
protected void setToolTipText_(String value) 
{
	jwafermap.setToolTipText(value);
}
/**
 * getBaseName()
 *
 * @return java.lang.String
 */
public String getBaseName() 
{
	return "wafermap";
}
/**
 * getNativeComponent()
 *
 * @return java.lang.Object
 */
public Object getNativeComponent() 
{
	return jwafermap;
}
/**
 * getEvents()
 *
 * @return java.lang.String[]
 */
public String[] getEvents() 
{
	return events;
}
/**
 * start_()
 *
 * @param lean boolean
 */
protected void start_(boolean lean) 
{
	// Repeated starts are ignored until stop_ clears the flag.
	if (started) 
	{
		return;
	}

	started = true;
	setWeb(lean);

	// In lean mode no die listener is added, so die clicks never reach the script.
	if (!lean) 
	{
		jwafermap.addDieEventListener(this);
	}
}
/**
 * stop_()
 */
protected void stop_() 
{
	started = false;
	// Safe to call even if the listener was never added in lean mode.
	jwafermap.removeDieEventListener(this);
}
/**
 * dieSelected()
 *
 * @param e DieEvent
 */
public void dieSelected(DieEvent e) 
{
	// The script sees the event under the name "DieEvent".
	final ScriptArgument[] args = new ScriptArgument[] { new ScriptArgument(
			"DieEvent", e) };

	fireEvaluateScript(DIE_SELECTED, args);
}
/**
 * getDieSelectedScript()
 *
 * @return java.lang.String
 */
public java.lang.String getDieSelectedScript() 
{
	return retrieve(DIE_SELECTED);
}
/**
 * setDieSelectedScript()
 *
 * @param value java.lang.String
 */
public void setDieSelectedScript(java.lang.String value) {
	put(DIE_SELECTED, value);
}
/**
 * createWafermapImage() Capture current wafermap as an image
 *
 * @return javax.swing.ImageIcon
 */
public ImageIcon createWafermapImage() 
{
	// Captures the map at this control's current size into an RGB image with no alpha channel.
	BufferedImage bufImg = null;
	JWafermap jwafermap = this.jwafermap;
	ImageIcon image = null;
	// getWidth() and getHeight() must both be positive here; a control that has not been laid out
	// with a size of zero makes the BufferedImage constructor throw.
	bufImg = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
	Graphics2D g2d = bufImg.createGraphics();
	jwafermap.paint(g2d);
	image = new ImageIcon(bufImg);
	// The graphics context is released only after painting; the image keeps its pixels afterwards.
	g2d.dispose();
	return image;
}
/**
 * clearTargetAndRange()
 */
public void clearTargetAndRange() 
{
	this.jwafermap.clearTargetAndRange();
}

/**
 * computeStatistics()
 */
public void computeStatistics() 
{
	this.jwafermap.computeStatistics();
}

/**
 * colorizeDie()
 */
public void colorizeDie() 
{
	this.jwafermap.colorizeDie();
}

/**
 * colToIndex()
 *
 * @param column int
 * @return int
 */
public int colToIndex(int column) 
{
	return this.jwafermap.colToIndex(column);
}

/**
 * convertWaferDiameterToSize()
 *
 * @param waferDiameterMils int
 * @return int
 */
public int convertWaferDiameterToSize(int waferDiameterMils) 
{
	return this.jwafermap.convertWaferDiameterToSize(waferDiameterMils);
}

/**
 * getAverage()
 *
 * @return double
 */
public double getAverage() 
{
	return this.jwafermap.getAverage();
}

/**
 * getBorderColor()
 *
 * @return Color
 */
public java.awt.Color getBorderColor() 
{
	return this.jwafermap.getBorderColor();
}

/**
 * getBottomRowIndex()
 *
 * @return int
 */
public int getBottomRowIndex() 
{
	return this.jwafermap.getBottomRowIndex();
}

/**
 * getCount()
 *
 * @return int
 */
public int getCount() 
{
	return this.jwafermap.getCount();
}

/**
 * getDieArray()
 *
 * @return Die [][]
 */
public Die[][] getDieArray() 
{
	return this.jwafermap.getDieArray();
}

/**
 * getDieAspectRatio()
 *
 * @return double
 */
public double getDieAspectRatio() 
{
	return this.jwafermap.getDieAspectRatio();
}

/**
 * getDieColor()
 *
 * @param x int
 * @param y int
 * @return Color
 */
public java.awt.Color getDieColor(int x, int y) 
{
	return this.jwafermap.getDieColor(x, y);
}

/**
 * getDieExists()
 *
 * @param x int
 * @param y int
 * @return boolean
 */
public boolean getDieExists(int x, int y) 
{
	return this.jwafermap.getDieExists(x, y);
}

/**
 * getDieText()
 *
 * @param column int
 * @param row int
 * @return java.lang.String
 */
public String getDieText(int column, int row) 
{
	return this.jwafermap.getDieText(column, row);
}

/**
 * getDieValid()
 *
 * @param x int
 * @param y int
 * @return boolean
 */
public boolean getDieValid(int x, int y) 
{
	return this.jwafermap.getDieValid(x, y);
}

/**
 * getDieValue()
 *
 * @param x int
 * @param y int
 * @return double
 */
public double getDieValue(int x, int y) 
{
	return this.jwafermap.getDieValue(x, y);
}

/**
 * getDieXdimension()
 *
 * @return double
 */
public double getDieXdimension() 
{
	return this.jwafermap.getDieXdimension();
}

/**
 * getDieYdimension()
 *
 * @return double
 */
public double getDieYdimension() 
{
	return this.jwafermap.getDieYdimension();
}

/**
 * getDrawBorder()
 *
 * @return boolean
 */
public boolean getDrawBorder() 
{
	return this.jwafermap.getDrawBorder();
}

/**
 * getDrawDie()
 *
 * @return boolean
 */
public boolean getDrawDie() 
{
	return this.jwafermap.getDrawDie();
}

/**
 * getDrawGrid()
 *
 * @return boolean
 */
public boolean getDrawGrid() 
{
	return this.jwafermap.getDrawGrid();
}

/**
 * getDrawText()
 *
 * @return boolean
 */
public boolean getDrawText() 
{
	return this.jwafermap.getDrawText();
}

/**
 * getEdgeExclusion()
 *
 * @return double
 */
public double getEdgeExclusion() 
{
	return this.jwafermap.getEdgeExclusion();
}

/**
 * getFeatureLocation()
 *
 * @return int
 */
public int getFeatureLocation() 
{
	return this.jwafermap.getFeatureLocation();
}

/**
 * getFeatureType()
 *
 * @return int
 */
public int getFeatureType() 
{
	return this.jwafermap.getFeatureType();
}

/**
 * getGridColor()
 *
 * @return Color
 */
public java.awt.Color getGridColor() 
{
	return this.jwafermap.getGridColor();
}

/**
 * getGridOffsetX()
 *
 * @return double
 */
public double getGridOffsetX() 
{
	return this.jwafermap.getGridOffsetX();
}

/**
 * getGridOffsetY()
 *
 * @return double
 */
public double getGridOffsetY() 
{
	return this.jwafermap.getGridOffsetY();
}

/**
 * getLowerRange()
 *
 * @return double
 */
public double getLowerRange() 
{
	return this.jwafermap.getLowerRange();
}

/**
 * getLeftColumnIndex()
 *
 * @return int
 */
public int getLeftColumnIndex() 
{
	return this.jwafermap.getLeftColumnIndex();
}

/**
 * getLowerColorArray()
 *
 * @return Color []
 */
public java.awt.Color[] getLowerColorArray() {
	return this.jwafermap.getLowerColorArray();
}

/**
 * getMaximum()
 *
 * @return double
 */
public double getMaximum() 
{
	return this.jwafermap.getMaximum();
}

/**
 * getMinimum()
 *
 * @return double
 */
public double getMinimum() 
{
	return this.jwafermap.getMinimum();
}

/**
 * getNameColor()
 *
 * @return Color
 */
public java.awt.Color getNameColor() 
{
	return this.jwafermap.getNameColor();
}

/**
 * getRange()
 *
 * @return double
 */
public double getRange() 
{
	return this.jwafermap.getRange();
}

/**
 * getRightColumnIndex()
 *
 * @return int
 */
public int getRightColumnIndex() 
{
	return this.jwafermap.getRightColumnIndex();
}

/**
 * getRowColumnAt()
 *
 * @param x int
 * @param y int
 * @return Point
 */
public Point getRowColumnAt(int x, int y) 
{
	return this.jwafermap.getRowColumnAt(x, y);
}
	
/**
 * getShowDieOnBorder()
 *
 * @return boolean
 */
public boolean getShowDieOnBorder() 
{
	return this.jwafermap.getShowDieOnBorder();
}

/**
 * getStandardDeviation()
 *
 * @return double
 */
public double getStandardDeviation() 
{
	return this.jwafermap.getStandardDeviation();
}

/**
 * getTarget()
 *
 * @return double
 */
public double getTarget() 
{
	return this.jwafermap.getTarget();
}

/**
 * getTopRowIndex()
 *
 * @return int
 */
public int getTopRowIndex() 
{
	return this.jwafermap.getTopRowIndex();
}

/**
 * getUpperRange()
 *
 * @return double
 */
public double getUpperRange() 
{
	return this.jwafermap.getUpperRange();
}

/**
 * getUpperColorArray()
 *
 * @return Color []
 */
public java.awt.Color[] getUpperColorArray() 
{
	return this.jwafermap.getUpperColorArray();
}

/**
 * getWaferSize()
 *
 * @return int
 */
public int getWaferSize() 
{
	return this.jwafermap.getWaferSize();
}

/**
 * indexToCol()
 *
 * @param ndx int
 * @return int
 */
public int indexToCol(int ndx) 
{
	return this.jwafermap.indexToCol(ndx);
}

/**
 * indexToRow()
 *
 * @param ndx int
 * @return int
 */
public int indexToRow(int ndx) 
{
	return this.jwafermap.indexToRow(ndx);
}

/**
 * numberOfColumns()
 *
 * @return int
 */
public int numberOfColumns() 
{
	return this.jwafermap.numberOfColumns();
}

/**
 * numberOfRows()
 *
 * @return int
 */
public int numberOfRows() 
{
	return this.jwafermap.numberOfRows();
}

/**
 * resetColorArrays()
 */
public void resetColorArrays() 
{
	this.jwafermap.resetColorArrays();
}

/**
 * rowToIndex()
 *
 * @param row int
 * @return int
 */
public int rowToIndex(int row) 
{
	return this.jwafermap.rowToIndex(row);
}

/**
 * setBorderColor()
 *
 * @param borderColor java.awt.Color
 */
public void setBorderColor(java.awt.Color borderColor) 
{
	// The old value is read before the update so the change event carries a true before/after
	// pair; a listener gets no event when both values are equal.
	java.awt.Color oldValue = this.getBorderColor();
	this.jwafermap.setBorderColor(borderColor);
	firePropertyChange("borderColor", oldValue, borderColor);
}

/**
 * setBottomRowIndex()
 *
 * @param bottomRowIndex int
 */
public void setBottomRowIndex(int bottomRowIndex) 
{
	int oldValue = this.getBottomRowIndex();
	this.jwafermap.setBottomRowIndex(bottomRowIndex);
	firePropertyChange("bottomRowIndex", oldValue, bottomRowIndex);
}

/**
 * setColorArrays()
 *
 * @param upperColorArray Color []
 * @param lowerColorArray Color []
 */
public void setColorArrays(java.awt.Color[] upperColorArray, java.awt.Color[] lowerColorArray) 
{
	// No property change is fired for the color arrays, the die data, the die values or the target
	// and range, so property listeners miss these updates.
	this.jwafermap.setColorArrays(upperColorArray, lowerColorArray);
}

/**
 * setDieColor()
 *
 * @param x int
 * @param y int
 * @param c java.awt.Color
 */
public void setDieColor(int x, int y, java.awt.Color c) 
{
	this.jwafermap.setDieColor(x, y, c);
}

/**
 * setDieColor()
 *
 * @param x int
 * @param y int
 * @param r int
 * @param g int
 * @param b int
 */
public void setDieColor(int x, int y, int r, int g, int b) 
{
	this.jwafermap.setDieColor(x, y, r, g, b);
}

/**
 * setDieData()
 *
 * @param data int [][]
 * @param computeStatistics boolean
 * @param clearTargetAndRage boolean
 * @param checkValid boolean
 * @param min int
 * @param max int
 */
public void setDieData(int[][] data, boolean computeStatistics, boolean clearTargetAndRage, boolean checkValid, int min, int max) 
{
	// Parameters pass through unchanged; the int and double overloads differ only in the data and
	// bound types.
	this.jwafermap.setDieData(data, computeStatistics, clearTargetAndRage, checkValid, min, max);
}

/**
 * setDieData()
 *
 * @param data double [][]
 * @param computeStatistics boolean
 * @param clearTargetAndRage boolean
 * @param checkValid boolean
 * @param min double
 * @param max double
 */
public void setDieData(double[][] data, boolean computeStatistics, boolean clearTargetAndRage, boolean checkValid, double min, double max) 
{
	this.jwafermap.setDieData(data, computeStatistics, clearTargetAndRage, checkValid, min, max);
}

/**
 * setDieExists()
 *
 * @param x int
 * @param y int
 * @param state boolean
 */
public void setDieExists(int x, int y, boolean state) 
{
	this.jwafermap.setDieExists(x, y, state);
}

/**
 * setDieText()
 *
 * @param column int
 * @param row int
 * @param value java.lang.String
 */
public void setDieText(int column, int row, String value) 
{
	this.jwafermap.setDieText(column, row, value);
}

/**
 * setDieValue()
 *
 * @param column int
 * @param row int
 * @param value boolean
 */
public void setDieValue(int column, int row, boolean value) 
{
	this.jwafermap.setDieValue(column, row, value);
}

/**
 * setDieValue()
 *
 * @param column int
 * @param row int
 * @param value int
 */
public void setDieValue(int column, int row, int value) 
{
	this.jwafermap.setDieValue(column, row, value);
}

/**
 * setDieValue()
 *
 * @param column int
 * @param row int
 * @param value double
 */
public void setDieValue(int column, int row, double value) 
{
	this.jwafermap.setDieValue(column, row, value);
}

/**
 * setDrawBorder()
 *
 * @param drawBorder boolean
 */
public void setDrawBorder(boolean drawBorder) 
{
	boolean oldValue = this.getDrawBorder();
	this.jwafermap.setDrawBorder(drawBorder);
	firePropertyChange("drawBorder", oldValue, drawBorder);
}

/**
 * setDrawDie()
 *
 * @param drawDie boolean
 */
public void setDrawDie(boolean drawDie) 
{
	boolean oldValue = this.getDrawDie();
	this.jwafermap.setDrawDie(drawDie);
	firePropertyChange("drawDie", oldValue, drawDie);
}

/**
 * setDrawGrid()
 *
 * @param drawGrid boolean
 */
public void setDrawGrid(boolean drawGrid) 
{
	boolean oldValue = this.getDrawGrid();
	this.jwafermap.setDrawGrid(drawGrid);
	firePropertyChange("drawGrid", oldValue, drawGrid);
}

/**
 * setDrawText()
 *
 * @param drawText boolean
 */
public void setDrawText(boolean drawText) 
{
	boolean oldValue = this.getDrawText();
	this.jwafermap.setDrawText(drawText);
	firePropertyChange("drawText", oldValue, drawText);
}

/**
 * setEdgeExclusion()
 *
 * @param edgeExclusion double
 */
public void setEdgeExclusion(double edgeExclusion) 
{
	double oldValue = this.getEdgeExclusion();
	this.jwafermap.setEdgeExclusion(edgeExclusion);
	firePropertyChange("edgeExclusion", oldValue, edgeExclusion);
}

/**
 * setFeatureLocation()
 *
 * @param featureLocation int
 */
public void setFeatureLocation(int featureLocation) 
{
	int oldValue = this.getFeatureLocation();
	this.jwafermap.setFeatureLocation(featureLocation);
	firePropertyChange("featureLocation", oldValue, featureLocation);
}

/**
 * setFeatureType()
 *
 * @param featureType int
 */
public void setFeatureType(int featureType) 
{
	int oldValue = this.getFeatureType();
	this.jwafermap.setFeatureType(featureType);
	firePropertyChange("featureType", oldValue, featureType);
}

/**
 * setGridColor()
 *
 * @param gridColor java.awt.Color
 */
public void setGridColor(java.awt.Color gridColor) 
{
	java.awt.Color oldValue = this.getGridColor();
	this.jwafermap.setGridColor(gridColor);
	firePropertyChange("gridColor", oldValue, gridColor);
}

/**
 * setGridOffsetX()
 *
 * @param gridOffsetX double
 */
public void setGridOffsetX(double gridOffsetX) 
{
	double oldValue = this.getGridOffsetX();
	this.jwafermap.setGridOffsetX(gridOffsetX);
	firePropertyChange("gridOffsetX", oldValue, gridOffsetX);
}

/**
 * setGridOffsetY()
 *
 * @param gridOffsetY double
 */
public void setGridOffsetY(double gridOffsetY) 
{
	double oldValue = this.getGridOffsetY();
	this.jwafermap.setGridOffsetY(gridOffsetY);
	firePropertyChange("gridOffsetY", oldValue, gridOffsetY);
}

/**
 * setLeftColumnIndex()
 *
 * @param leftColumnIndex int
 */
public void setLeftColumnIndex(int leftColumnIndex) 
{
	int oldValue = this.getLeftColumnIndex();
	this.jwafermap.setLeftColumnIndex(leftColumnIndex);
	firePropertyChange("leftColumnIndex", oldValue, leftColumnIndex);
}

/**
 * setNameColor()
 *
 * @param value java.awt.Color
 */
public void setNameColor(java.awt.Color value) 
{
	java.awt.Color oldValue = this.getNameColor();
	this.jwafermap.setNameColor(value);
	firePropertyChange("nameColor", oldValue, value);
}

/**
 * setRightColumnIndex()
 *
 * @param rightColumnIndex int
 */
public void setRightColumnIndex(int rightColumnIndex) 
{
	int oldValue = this.getRightColumnIndex();
	this.jwafermap.setRightColumnIndex(rightColumnIndex);
	firePropertyChange("rightColumnIndex", oldValue, rightColumnIndex);
}

/**
 * setShowDieOnBorder()
 *
 * @param value boolean
 */
public void setShowDieOnBorder(boolean value) 
{
	boolean oldValue = this.getShowDieOnBorder();
	this.jwafermap.setShowDieOnBorder(value);
	firePropertyChange("showDieOnBorder", oldValue, value);
}

/**
 * setTargetAndRange()
 *
 * @param target double
 * @param upperRange double
 * @param lowerRange double
 */
public void setTargetAndRange(double target, double upperRange, double lowerRange) 
{
	this.jwafermap.setTargetAndRange(target, upperRange, lowerRange);
}

/**
 * setTopRowIndex()
 *
 * @param topRowIndex int
 */
public void setTopRowIndex(int topRowIndex)
{
	int oldValue = this.getTopRowIndex();
	this.jwafermap.setTopRowIndex(topRowIndex);
	firePropertyChange("topRowIndex", oldValue, topRowIndex);
}

/**
 * setWaferSize()
 *
 * @param waferSize int
 */
public void setWaferSize(int waferSize)
{
	int oldValue = this.getWaferSize();
	this.jwafermap.setWaferSize(waferSize);

	firePropertyChange("waferSize", oldValue, waferSize);
}

/**
 * opaqueNotSupported()
 *
 * @return boolean
 */
public boolean opaqueNotSupported()
{
	// Reports that this control does not support the opaque setting.
	return true;
}
}
