package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.Cursor;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.TimeFormatter;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * PlantScheduler GanttChart control. This is the control representing the split pane that
 * displays the Gantt chart itself.
 */
public class GanttChart extends JPanel {
	private static final int HEADER_HEIGHT = 30;
	private static final int DEFAULT_ROW_HEIGHT = 25;
	private static final int GANTT_TOP_Y = 5;
	private static final int GANTT_HEIGHT = 15;
	private static final float MAX_RESOURCE_UTILIZATION = 1.5f;
	private static final int ACTUAL_HEIGHT = GANTT_HEIGHT / 3;

	private static final int HOUR_SCALE = 0;
	public static final int DAY_SCALE = 1;
	public static final int WEEK_SCALE = 2;
	public static final int MONTH_SCALE = 3;
	public static final int QUARTER_SCALE = 4;

	public static final long TIME_UNITS_PER_SECOND = 10000000l;
	public static final long TIME_UNITS_PER_MINUTE = TIME_UNITS_PER_SECOND * 60l;
	public static final long TIME_UNITS_PER_HOUR = TIME_UNITS_PER_MINUTE * 60l;
	public static final long TIME_UNITS_PER_DAY = TIME_UNITS_PER_HOUR * 24l;
	public static final long TIME_UNITS_PER_WEEK = TIME_UNITS_PER_DAY * 7l;

	public static final int DISPLAY_JOB_SCHEDULE = 0;
	public static final int DISPLAY_RESOURCE_SCHEDULE = 1;
	public static final int DISPLAY_RESOURCE_UTILIZATION = 2;

	private static final long[] m_scaleDuration = {
		TIME_UNITS_PER_HOUR,
		TIME_UNITS_PER_DAY,
		TIME_UNITS_PER_WEEK,
		TIME_UNITS_PER_DAY * 30l,
		TIME_UNITS_PER_DAY * 91l};
	private static final int[] m_scaleWidth = {60, 72, 105, 100, 120};
	private static final String[] m_scaleDurationStrings = {"h", "h", "d", "w", "w"};
	private String[] m_timeFormat = { "w m/d/y", "m/d/y", "m/d/y", "n Y", "n Y" };
	private static final int[] m_tickSpacing = { 0, 6, 15, 6, 40};

	private String[] m_leftJobLabels = {"Description", "Start Time", "End Time", "Duration", "Type"};
	private String[] m_leftResourceLabels = {"Description", "Job Name", "Start Time", "End Time", "Duration", "Type"};
	private String[] m_leftUtilizationLabels = {"Name", "Category"};
	private String[] m_leftLabels = m_leftJobLabels;
	private int[] m_leftJobWidth = {150, 150, 150, 80, 80};
	private int[] m_leftResourceWidth = {150, 150, 150, 150, 80, 80};
	private int[] m_leftUtilizationWidth = {150, 150};
	private int[] m_leftWidth = m_leftJobWidth;
	private String[] m_rightLabels = {"January", "February", "March", "April", "May", "June", "July",
										"August", "September", "October", "November", "December"};
	private int[] m_rightWidth = {100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
	private Font m_headerFont;
	private Font m_normalFont;
	private Font m_boldFont;

	private int m_numberOfRows = 100;	// the number of total rows to display
	private double m_timeZoom = 1;
	private boolean m_sizingCol;
	private int m_sizeStartX;
	private int m_sizeCol;
	private int m_sizeLastX;
	private int m_columnEdge;

	private int m_rowHeight = DEFAULT_ROW_HEIGHT;
	private int m_selectedRow = -1;
	private Object m_selectedObject = null;	// this will be cast to the right type

	private Time m_startTime = new Time(2000, 1, 2);
	private Time m_endTime = m_startTime.addYears(1);
	private Time m_actualStartTime = null;	// the actual start & end times as beginning of a day, week, month or quarter
	private Time m_actualEndTime = null;
	private int m_timeScale = WEEK_SCALE;
	private int m_timeWidth = 100;
	private int m_timeBlocks = 12;

	private Schedule m_schedule = null;
	private int m_display = DISPLAY_JOB_SCHEDULE;
	private Vector m_displayedObjects = null;	// gives the object displayed for each line
	private ResourceManager m_resourceManager = null;
	private float m_maxResourceUtilization = MAX_RESOURCE_UTILIZATION;	// max percent resource graph to display
	private PlantScheduler m_plantScheduler = null;
	private String m_timeOfDayFormat = "M/D/Y Z:T";	// time of day format for left panel

	private Task m_moveTask = null;
	private boolean m_movingTask = false;
	private int m_taskMoveStartX;
	private int m_taskMoveLastX;
	private Rectangle m_taskRectangle = null;
	private long m_timePerPixel = 0;	// we need to keep this for the currently displayed scale
	private int m_topRow = 0;
	private int m_visibleRows;

	// these are properties of the GanttChart
	private Color m_normalColor = Color.BLUE;
	private Color m_lateColor = Color.RED;
	private Color m_overloadColor = new Color(0, 192, 0);
	private Color m_resourceNormal = new Color(0, 128, 0);
	private Color m_resourceOverload = Color.RED;
	private Color m_actualFinished = Color.BLACK;
	private Color m_actualInProgress = Color.LIGHT_GRAY;

	private JMenuItem m_currentScale = null;
	private JMenuItem m_currentZoom = null;
	private JMenuItem m_currentPercent = null;

	private transient Vector m_displayRects = new Vector();

/**
 * GanttChart constructor.
 */
public GanttChart() {
	super();
	
    // The menus and panels must exist before the fonts, the time scale and the default menu
    // selections below, because those steps size and invalidate the panels.
    initForm();

	// create required fonts
	m_normalFont = this.getFont();
	m_headerFont = new Font(m_normalFont.getFontName(), Font.BOLD, m_normalFont.getSize());
	m_boldFont = new Font(m_normalFont.getFontName(), Font.BOLD, m_normalFont.getSize());

	m_leftLabels = m_leftJobLabels;
	m_leftWidth = m_leftJobWidth;
	setPrivateTimeScale();
	m_displayedObjects = new Vector();

	// initialize the default zoom and scale
	miZoom100_click();
	miScaleWeeks_click();
	miUtilization150_click();
}
/**
 * Method to activate this control.
 */
public void activated() {
}
/**
 * computeDaysInMonth.
 * @return int
 * @param time com.lorvetro.compatibility.ui.Time
 */
private int computeDaysInMonth(Time time) {
	Time t1 = new Time(time.getYear(), time.getMonth(), 1);
	return t1.addMonths(1).addDays(-1).getDay();
}
/**
 * displaySchedule.
 */
protected void displaySchedule() {
	if (m_schedule == null)
		return;
	int rows = 0, j = 0;
	if (m_display == DISPLAY_JOB_SCHEDULE) {
		Job job = null;
		Vector jobs = m_schedule.getJobs();
		for (j = 0; j < jobs.size(); ++j) {
			job = (Job)jobs.elementAt(j);
			++rows;
			if (job.getExpand()) {
				// Counts rows in the same way the left panel lists them, but ignores filtering, so
				// with filtering on the panel can be taller than the rows shown.
				rows += job.getTasks().size();
			}
		}
		// Keeps at least 50 rows, so the panel fills the view with empty striped rows when there
		// are few items; the utilization view uses a minimum of 20.
		m_numberOfRows = (rows < 50) ? 50 : rows;
		setPanelSize();
	}
	else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
		Resource resource = null;
		Vector resources = m_schedule.getResources();
		for (j = 0; j < resources.size(); ++j) {
			resource = (Resource)resources.elementAt(j);
			++rows;
			if (resource.getExpand()) {
				rows += resource.getTasks().size();
			}
		}
		m_numberOfRows = (rows < 50) ? 50 : rows;
		setPanelSize();
	}
	else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
		Vector resources = m_schedule.getResources();
		rows = resources.size();
		rows += m_schedule.getResourceCategories().size();
		m_numberOfRows = (rows < 20) ? 20 : rows;
		setPanelSize();
	}
	m_leftData.repaint();
	m_rightData.repaint();
}
/**
 * Does nothing.
 */
public void dispose() {
}
/**
 * getColX.
 * @return int
 * @param col int
 * @param array int [ ]
 */
private int getColX(int col, int[] array) {
	int x = 0;
	for (int i = 0; i < col; ++i)
		x += array[i];
	return x;
}	
/**
 * Gets the normalColor property (java.awt.Color) value.
 * @return The normalColor property value.
 * @see #setNormalColor
 */
public Color getNormalColor() {
	return m_normalColor;
}
/**
 * Gets the lateColor property (java.awt.Color) value.
 * @return The lateColor property value.
 * @see #setLateColor
 */
public Color getLateColor() {
	return m_lateColor;
}
/**
 * Gets the overloadColor property (java.awt.Color) value.
 * @return The overloadColor property value.
 * @see #setOverloadColor
 */
public Color getOverloadColor() {
	return m_overloadColor;
}
/**
 * Gets the resourceNormalColor property (java.awt.Color) value.
 * @return The resourceNormalColor property value.
 * @see #setResourceNormalColor
 */
public Color getResourceNormalColor() {
	return m_resourceNormal;
}
/**
 * Gets the resourceOverloadColor property (java.awt.Color) value.
 * @return The resourceOverloadColor property value.
 * @see #setResourceOverloadColor
 */
public Color getResourceOverloadColor() {
	return m_resourceOverload;
}
/**
 * Gets the actualFinishedColor property (java.awt.Color) value.
 * @return The actualFinishedColor property value.
 * @see #setActualFinishedColor
 */
public Color getActualFinishedColor() {
	return m_actualFinished;
}
/**
 * Gets the actualInProgressColor property (java.awt.Color) value.
 * @return The actualInProgressColor property value.
 * @see #setActualInProgressColor
 */
public Color getActualInProgressColor() {
	return m_actualInProgress;
}
/**
 * Gets the selectedObject property (java.lang.Object) value.
 * @return The selectedObject property value.
 */
public Object getSelectedObject() {
	return m_selectedObject;
}
/**
 * Gets the selectedRow property (int) value.
 * @return The selectedRow property value.
 * @see #setSelectedRow
 */
public int getSelectedRow() {
	return m_selectedRow;
}
/**
 * getTimeFormat.
 * @return java.lang.String
 * @param index int
 */
protected String getTimeFormat(int index) {
	String format = null;
	if (index >= 0 && index < m_timeFormat.length) {
		format = m_timeFormat[index];
	}
	return format;
}
/**
 * Gets the timeOfDayFormat property (java.lang.String) value.
 * This is the time format that we use for the left side of the chart
 * @return The timeOfDayFormat property value.
 * @see #setTimeOfDayFormat
 */
protected String getTimeOfDayFormat() {
	return m_timeOfDayFormat;
}
/**
 * headerMouseDown.
 * @param me java.awt.event.MouseEvent
 */
private void headerMouseDown(MouseEvent me) {
	int x = me.getX();
	int y = me.getY();
	if (getCursor() == Cursor.VSPLIT) {
		m_sizingCol = true;
		m_sizeStartX = x;
		// m_columnEdge holds the right edge of the column under the cursor, set by
		// headerMouseMoved. The sizing guide starts from there.
		m_sizeLastX = m_columnEdge;
		m_leftHeader.repaint();
		m_leftData.repaint();
	}
}
/**
 * headerMouseDragged.
 * @param me java.awt.event.MouseEvent
 */
private void headerMouseDragged(MouseEvent me) {
	int x = me.getX();
	int y = me.getY();
	if (m_sizingCol) {
		m_sizeLastX = m_columnEdge + (x - m_sizeStartX);
		m_leftHeader.repaint();
		m_leftData.repaint();
	}
}
/**
 * headerMouseMoved.
 * @param me java.awt.event.MouseEvent
 */
private void headerMouseMoved(MouseEvent me) {
	int x = me.getX();
	int y = me.getY();
	m_columnEdge = 0;
	int columnMargin = 3;
	for (int i = 0; i < m_leftWidth.length; ++i) {
		m_columnEdge += m_leftWidth[i];
		// The cursor becomes a splitter within 3 pixels of a column's right edge. m_sizeCol
		// records which column will be resized.
		if (x >= m_columnEdge - columnMargin && x <= m_columnEdge + columnMargin) {
			setCursor(Cursor.VSPLIT);
			m_sizeCol = i;
			break;
		}
		else {
			setCursor(Cursor.DEFAULT);
		}
	}
}
/**
 * headerMouseUp.
 * @param me java.awt.event.MouseEvent
 */
private void headerMouseUp(MouseEvent me) {
	if (m_sizingCol) {
		int x = me.getX();
		int y = me.getY();
		m_sizingCol = false;
		// The new width is the old width plus the drag distance. setColumnWidth ignores widths of
		// zero or less.
		setColumnWidth(m_sizeCol, m_leftWidth[m_sizeCol] - m_sizeStartX + x);
		setCursor(Cursor.DEFAULT);
		setPanelSize();
	}
}
/**
 * leftDataDoubleClick.
 * @param me java.awt.event.MouseEvent
 */
private void leftDataDoubleClick(MouseEvent me) {
	// A double-click below the listed rows does nothing. A negative row is not guarded here.
	if (m_selectedRow >= m_displayedObjects.size()) {
		return;
	}
	Object obj = m_displayedObjects.elementAt(m_selectedRow);
	if (obj instanceof Job && m_display == DISPLAY_JOB_SCHEDULE) {
		boolean flag = ((Job)obj).getExpand();
		((Job)obj).setExpand(!flag);
		displaySchedule();
	}
	else if (obj instanceof Resource && m_display == DISPLAY_RESOURCE_SCHEDULE) {
		boolean flag = ((Resource)obj).getExpand();
		((Resource)obj).setExpand(!flag);
		displaySchedule();
	}
	else if (obj instanceof ResourceCategory && m_display == DISPLAY_RESOURCE_UTILIZATION) {
		boolean flag = ((ResourceCategory)obj).getExpand();
		((ResourceCategory)obj).setExpand(!flag);
		displaySchedule();
	}
}
/**
 * leftDataMouseDown.
 * @param me java.awt.event.MouseEvent
 */
private void leftDataMouseDown(MouseEvent me) {
	int row = 0, col = 0;
	int x = me.getX();
	int y = me.getY();
	if (y <= 0 ||y > m_leftData.getHeight() || x <= 0 || x > m_leftData.getWidth())
		return;
	// The row is the y position divided by the row height. It is not offset by m_topRow because
	// this panel is itself moved by scrolling.
	row = y / m_rowHeight;
	setSelectedRow(row);
	m_leftData.repaint();
}
/**
 * leftScrollBar_scroll.
 */
private void leftScrollBar_scroll() {
	int x = -hLeftScroll.getValue();
	m_leftHeader.setLocation(x, 0);
	m_leftData.setLocation(x, m_leftData.getLocation().y);
}
/**
 * setZoom.
 * @param miZoom javax.swing.JMenuItem
 * @param ratio double
 */
private void setZoom(JMenuItem miZoom, double ratio) {
	if (m_currentZoom != null)
		m_currentZoom.setSelected(false);
	m_currentZoom = miZoom;
	m_currentZoom.setSelected(true);
	setTimeZoom(ratio);
}
/**
 * miZoom50_click.
 */
private void miZoom50_click() {
	setZoom(miZoom50, 0.5);
}
/**
 * miZoom75_click.
 */
private void miZoom75_click() {
	setZoom(miZoom75, 0.75);
}
/**
 * miZoom100_click.
 */
private void miZoom100_click() {
	setZoom(miZoom100, 1.0);
}
/**
 * miZoom150_click.
 */
private void miZoom150_click() {
	setZoom(miZoom150, 1.5);
}
/**
 * miZoom200_click.
 */
private void miZoom200_click() {
	setZoom(miZoom200, 2.0);
}
/**
 * miZoom300_click.
 */
private void miZoom300_click() {
	setZoom(miZoom300, 3.0);
}
/**
 * setScale.
 * @param miScale javax.swing.JMenuItem
 * @param scale int
 */
private void setScale(JMenuItem miScale, int scale) {
	if (m_currentScale != null)
		m_currentScale.setSelected(false);
	m_currentScale = miScale;
	m_currentScale.setSelected(true);
	setTimeScale(scale);
}
/**
 * miScaleDays_click.
 */
private void miScaleDays_click() {
	setScale(miScaleDays, DAY_SCALE);
}
/**
 * miScaleWeeks_click.
 */
private void miScaleWeeks_click() {
	setScale(miScaleWeeks, WEEK_SCALE);
}
/**
 * miScaleMonths_click.
 */
private void miScaleMonths_click() {
	setScale(miScaleMonths, MONTH_SCALE);
}
/**
 * miScaleQuarters_click.
 */
private void miScaleQuarters_click() {
	setScale(miScaleQuarters, QUARTER_SCALE);
}
/**
 * setUtilization.
 * @param miUtilization javax.swing.JMenuItem
 * @param percent float - the max percent value of the graph
 */
private void setUtilization(JMenuItem miUtilization, float percent) {
	setMaxResourceUtilization(percent);
	if (m_currentPercent != null) {
		m_currentPercent.setSelected(false);
	}
	m_currentPercent = miUtilization;
	m_currentPercent.setSelected(true);
}
/**
 * miUtilization100_click.
 */
private void miUtilization100_click() {
	setUtilization(miUtilization100, 1.0f);
}
/**
 * miUtilization150_click.
 */
private void miUtilization150_click() {
	setUtilization(miUtilization150, 1.5f);
}
/**
 * miUtilization200_click.
 */
private void miUtilization200_click() {
	setUtilization(miUtilization200, 2.0f);
}
/**
 * miUtilization300_click.
 */
private void miUtilization300_click() {
	setUtilization(miUtilization300, 3.0f);
}
/**
 * miUtilization500_click.
 */
private void miUtilization500_click() {
	setUtilization(miUtilization500, 5.0f);
}
/**
 * miMoveTop_click.
 */
private void miMoveTop_click() {
	Object selobj = m_displayedObjects.elementAt(m_selectedRow);
	Task task = null;
	Job job = null;
	Vector items = null;
	int index = -1;
	if (selobj instanceof Job) {
		job = (Job)selobj;
		items = m_schedule.getJobs();
		index = m_schedule.findJobIndex(job);
	}
	else if (selobj instanceof Task) {
		task = (Task)selobj;
		items = task.getJob().getTasks();
		index = task.getJob().findTaskIndex(task);
	}
	if (items != null && index >= 0) {
		items.removeElementAt(index);
		items.insertElementAt(selobj, 0);
		displaySchedule();
		m_leftData.paintImmediately(0, 0, m_leftData.getWidth(), m_leftData.getHeight());
		int newIndex = m_displayedObjects.indexOf(selobj);
		setSelectedRow(newIndex);
	}
}
/**
 * miMoveUp_click.
 */
private void miMoveUp_click() {
	Object selobj = m_displayedObjects.elementAt(m_selectedRow);
	Task task = null;
	Job job = null;
	Vector items = null;
	int index = -1;
	if (selobj instanceof Job) {
		job = (Job)selobj;
		items = m_schedule.getJobs();
		index = m_schedule.findJobIndex(job);
	}
	else if (selobj instanceof Task) {
		task = (Task)selobj;
		items = task.getJob().getTasks();
		index = task.getJob().findTaskIndex(task);
	}
	if (items != null && index >= 0) {
		items.removeElementAt(index);
		// Relies on the Move up item being disabled at index 0. At index 0 the insert position
		// would be -1.
		items.insertElementAt(selobj, index - 1);
		displaySchedule();
		m_leftData.paintImmediately(0, 0, m_leftData.getWidth(), m_leftData.getHeight());
		int newIndex = m_displayedObjects.indexOf(selobj);
		setSelectedRow(newIndex);
	}
}
/**
 * miMoveDown_click.
 */
private void miMoveDown_click() {
	Object selobj = m_displayedObjects.elementAt(m_selectedRow);
	Task task = null;
	Job job = null;
	Vector items = null;
	int index = -1;
	if (selobj instanceof Job) {
		job = (Job)selobj;
		items = m_schedule.getJobs();
		index = m_schedule.findJobIndex(job);
	}
	else if (selobj instanceof Task) {
		task = (Task)selobj;
		items = task.getJob().getTasks();
		index = task.getJob().findTaskIndex(task);
	}
	if (items != null && index >= 0) {
		items.removeElementAt(index);
		// After the removal, index + 1 is the slot just after the next sibling. When that position
		// is the end of the list, the item is appended.
		if (items.size() > index + 1)
			items.insertElementAt(selobj, index + 1);
		else
			items.addElement(selobj);
		displaySchedule();
		m_leftData.paintImmediately(0, 0, m_leftData.getWidth(), m_leftData.getHeight());
		int newIndex = m_displayedObjects.indexOf(selobj);
		setSelectedRow(newIndex);
	}
}
/**
 * miMoveBottom_click.
 */
private void miMoveBottom_click() {
	Object selobj = m_displayedObjects.elementAt(m_selectedRow);
	Task task = null;
	Job job = null;
	Vector items = null;
	int index = -1;
	if (selobj instanceof Job) {
		job = (Job)selobj;
		items = m_schedule.getJobs();
		index = m_schedule.findJobIndex(job);
	}
	else if (selobj instanceof Task) {
		task = (Task)selobj;
		items = task.getJob().getTasks();
		index = task.getJob().findTaskIndex(task);
	}
	if (items != null && index >= 0) {
		items.removeElementAt(index);
		items.addElement(selobj);
		displaySchedule();
		m_leftData.paintImmediately(0, 0, m_leftData.getWidth(), m_leftData.getHeight());
		int newIndex = m_displayedObjects.indexOf(selobj);
		setSelectedRow(newIndex);
	}
}
/**
 * miExpandAll_click.
 */
private void miExpandAll_click() {
	if (m_schedule == null)
		return;
	if (m_display == DISPLAY_JOB_SCHEDULE) {
		m_schedule.expandAllJobs();
	}
	else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
		m_schedule.expandAllResources();
	}
	else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
		m_schedule.expandAllResourceCategories();
	}
}
/**
 * miCollapseAll_click.
 */
private void miCollapseAll_click() {
	if (m_schedule == null)
		return;
	if (m_display == DISPLAY_JOB_SCHEDULE) {
		m_schedule.collapseAllJobs();
	}
	else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
		m_schedule.collapseAllResources();
	}
	else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
		m_schedule.collapseAllResourceCategories();
	}
}
/**
 * panelResize.
 */
private void panelResize(JPanel panel) {
	if (panel.getWidth() > 0 && panel.getHeight() > 0)
		updateScrollBars();
	// The number of visible rows rounds up so a partly visible last row is still painted.
	if (panel.getHeight() > 0)
		m_visibleRows = (int)Math.ceil((float)panel.getHeight() / m_rowHeight);
}
/**
 * rightDataKeyDown.
 * @param ke java.awt.event.KeyEvent
 */
private void rightDataKeyDown(KeyEvent ke) {
	int k = ke.getKeyCode();
	// Escape cancels a drag without changing the task, because only the mouse release applies the
	// time delta.
	if (k == KeyEvent.VK_ESCAPE && m_movingTask) {
        m_movingTask = false;
		setCursor(Cursor.DEFAULT);
        m_rightData.repaint();
    }
}
/**
 * rightDataMouseDown.
 * @param me java.awt.event.MouseEvent
 */
private void rightDataMouseDown(MouseEvent me) {
	if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
		return;	// tasks cannot be moved in the utilization display
	}
	int x = me.getX();
    int y = me.getY();
    if (getCursor() == Cursor.VSPLIT) {
        m_movingTask = true;
        m_rightData.requestFocus();
        m_taskMoveStartX = x;
        // m_taskRectangle and m_moveTask come from the last mouse move. The splitter cursor is
        // only set while the pointer is over a task's rectangle.
        m_taskMoveLastX = m_taskRectangle.x;
        m_rightData.repaint();
    }
}
/**
 * rightDataMouseDragged.
 * @param me java.awt.event.MouseEvent
 */
private void rightDataMouseDragged(MouseEvent me) {
	if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
		return;	// tasks cannot be moved in the utilization display
	}
	int x = me.getX();
    int y = me.getY();
    if (m_movingTask) {
        m_taskMoveLastX = m_taskRectangle.x + (x - m_taskMoveStartX);
        m_rightData.repaint();
    }
}
/**
 * rightDataMouseMoved.
 * @param me java.awt.event.MouseEvent
 */
private void rightDataMouseMoved(MouseEvent me) {
	if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
		return;	// tasks cannot be moved in the utilization display
	}
	int x = me.getX();
    int y = me.getY();
    for (int i = 0; i < m_displayRects.size(); ++i) {
        Rectangle r = (Rectangle)m_displayRects.elementAt(i);
        if (r.contains(x, y)) {
            // Rectangle index i holds the i-th visible row, so m_topRow is added to get the index
            // into m_displayedObjects.
            Object obj = m_displayedObjects.elementAt(i + m_topRow);
            if (obj instanceof Task) {
                setCursor(Cursor.VSPLIT);
                m_moveTask = (Task)obj;
                m_taskRectangle = r;
            }
            else {
                setCursor(Cursor.DEFAULT);
            }
            break;
        }
        else {
            setCursor(Cursor.DEFAULT);
        }
    }
}
/**
 * rightDataMouseUp.
 * @param me java.awt.event.MouseEvent
 */
private void rightDataMouseUp(MouseEvent me) {
	if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
		return;	// tasks cannot be moved in the utilization display
	}
	if (m_movingTask) {
        int deltaX = m_taskMoveLastX - m_taskRectangle.x;
        // Converts the drag distance in pixels into time units using the per-pixel rate of the
        // current scale and zoom; a drag of 10 pixels on the week scale at 100% shifts the task by
        // about ten 105ths of a week.
        long deltaTime = deltaX * m_timePerPixel;
        m_movingTask = false;
		setCursor(Cursor.DEFAULT);
		Vector predecessorTasks = null;
		if (!m_moveTask.isUnconstrained()) {
			predecessorTasks = m_moveTask.getPredecessorTasks();
			for (int i = 0; i < predecessorTasks.size(); ++i) {
				PredecessorTask pt = (PredecessorTask)predecessorTasks.elementAt(i);
				long duration = pt.getLongAdjustConstraintDuration();
				// Each predecessor constraint is lengthened or shortened by the same time delta,
				// with the unit string chosen by the current scale: "h" for hours and days, "d"
				// for weeks, "w" for months and quarters.
				pt.setLongAdjustConstraintDuration(duration + deltaTime, m_scaleDurationStrings[m_timeScale]);
			}
			// now reschedule the task per the schedule constraints
			// Setting the start time here to the task's current start time will have this effect
			m_moveTask.setScheduledStart(m_moveTask.getScheduledStartTime());
		}
		else {
			// an unconstrained task is simply shifted by the moved time
			Time st = m_moveTask.getScheduledStartTime();
			m_moveTask.setScheduledStart(st.add(deltaTime));
		}
		if (m_plantScheduler != null) {
			Job jChanged = m_moveTask.getJob();
			ScheduleEvent se = new ScheduleEvent(this, jChanged);
			m_plantScheduler.onScheduleChanged(se);
		}
		displaySchedule();
	}
}
/**
 * rightScrollBar_scroll.
 */
private void rightScrollBar_scroll() {
	int x = -hRightScroll.getValue();
	m_rightHeader.setLocation(x, 0);
	m_rightData.setLocation(x, m_rightData.getLocation().y);
}
/**
 * setActualStartAndEndTime.
 */
private void setActualStartAndEndTime() {
	int startYear = m_startTime.getYear();
	int startMonth = m_startTime.getMonth();
	int startDay = m_startTime.getDay();
	int startDow = m_startTime.getDayOfWeek();
	int endYear = m_endTime.getYear();
	int endMonth = m_endTime.getMonth();
	int endDay = m_endTime.getDay();
	int endDow = m_endTime.getDayOfWeek();

	switch (m_timeScale) {
	// HOUR_SCALE falls through to the day rounding, so hour blocks also start at midnight.
	case HOUR_SCALE:
		// we allow times to be started at hour, day, week, month and quarters only
	case DAY_SCALE:
		m_actualStartTime = new Time(startYear, startMonth, startDay);	// we have already converted to just the date
		// The end is moved to the next midnight, so the last day is shown in full.
		m_actualEndTime = new Time(endYear, endMonth, endDay).addDays(1);
		break;
	case WEEK_SCALE:
		// back up to the start of the week
		m_actualStartTime = new Time(startYear, startMonth, startDay).addDays(-startDow);
		m_actualEndTime = new Time(endYear, endMonth, endDay).addDays(7 - endDow);
		break;
	case QUARTER_SCALE:
		int sMonth = 0;
		int eMonth = 0;
		int eYear = endYear;
		if (startMonth == 1 || startMonth == 2 || startMonth == 3)
			sMonth = 1;
		else if (startMonth == 4 || startMonth == 5 || startMonth == 6)
			sMonth = 4;
		else if (startMonth == 7 || startMonth == 8 || startMonth == 9)
			sMonth = 7;
		else
			sMonth = 10;
		m_actualStartTime = new Time(startYear, sMonth, 1);
		if (endMonth == 1 || endMonth == 2 || endMonth == 3)
			eMonth = 4;
		else if (endMonth == 4 || endMonth == 5 || endMonth == 6)
			eMonth = 7;
		else if (endMonth == 7 || endMonth == 8 || endMonth == 9)
			eMonth = 10;
		else {
			eMonth = 1;
			// For the October to December quarter, the next quarter starts in January of the
			// following year.
			++eYear;
		}
		// The first day of the next quarter minus one day is the last day of the quarter, for
		// example the last day of March for the first quarter.
		m_actualEndTime = new Time(eYear, eMonth, 1).addDays(-1);
		break;
	case MONTH_SCALE:
	default:
		// Any unknown scale is forced to MONTH_SCALE so the later lookups by m_timeScale stay
		// within the arrays.
		m_timeScale = MONTH_SCALE;
		m_actualStartTime = new Time(startYear, startMonth, 1);	// we already have the right time with the month (as the day is 1)
		m_actualEndTime = new Time(endYear, endMonth, 1).addMonths(1).addDays(-1);
		break;
	}

}
/**
 * setColumnWidth.
 * @param col int
 * @param width int
 */
public void setColumnWidth(int col, int width) {
	if (col < 0 || col >= m_leftWidth.length || width <= 0)
		return;
	m_leftWidth[col] = width;
	m_leftHeader.invalidate();
	m_leftData.invalidate();
}
/**
 * setDisplay.
 */
public void setDisplay(int display) {
	if (display < DISPLAY_JOB_SCHEDULE || display > DISPLAY_RESOURCE_UTILIZATION)
		return;
	m_display = display;
	if (m_display == DISPLAY_JOB_SCHEDULE) {
		m_leftLabels = m_leftJobLabels;
		m_leftWidth = m_leftJobWidth;
		m_rightData.setContextMenu(null);
		// Switching views clears or resets the checked utilization item. The maximum itself is not
		// reset, so the checkmark can differ from m_maxResourceUtilization.
		m_currentPercent = null;
		m_leftData.setContextMenu(jobTaskContextMenu);
	}
	else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
		m_leftLabels = m_leftResourceLabels;
		m_leftWidth = m_leftResourceWidth;
		m_rightData.setContextMenu(null);
		m_currentPercent = null;
		m_leftData.setContextMenu(null);
	}
	else {
		m_leftLabels = m_leftUtilizationLabels;
		m_leftWidth = m_leftUtilizationWidth;
		m_rightData.setContextMenu(capacityPercentContextMenu);
		m_currentPercent = miUtilization150;
		m_leftData.setContextMenu(null);
	}
	if (m_schedule != null) {
		if (m_display == DISPLAY_JOB_SCHEDULE) {
			m_schedule.setJobGantt(this);
		}
		else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
			m_schedule.setResourceGantt(this);
		}
		else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
			m_schedule.setUtilizationGantt(this);
		}
	}
	m_leftData.invalidate();
	m_rightData.invalidate();
}
/**
 * Sets the normalColor property (java.awt.Color) value.
 * @param value The new normalColor value.
 * @see #getNormalColor
 */
public void setNormalColor(Color value) {
	m_normalColor = value;
	m_leftData.invalidate();
}
/**
 * Sets the lateColor property (java.awt.Color) value.
 * @param value The new lateColor value.
 * @see #getLateColor
 */
public void setLateColor(Color value) {
	m_lateColor = value;
	m_leftData.invalidate();
}
/**
 * Sets the overloadColor property (java.awt.Color) value.
 * @param value The new overloadColor value.
 * @see #getOverloadColor
 */
public void setOverloadColor(Color value) {
	m_overloadColor = value;
	m_leftData.invalidate();
}
/**
 * Sets the resourceNormalColor property (java.awt.Color) value.
 * @param value The new resourceNormalColor value.
 * @see #getResourceNormalColor
 */
public void setResourceNormalColor(Color value) {
	m_resourceNormal = value;
	m_leftData.invalidate();
}
/**
 * Sets the resourceOverloadColor property (java.awt.Color) value.
 * @param value The new resourceOverloadColor value.
 * @see #getResourceOverloadColor
 */
public void setResourceOverloadColor(Color value) {
	m_resourceOverload = value;
	m_leftData.invalidate();
}
/**
 * Sets the actualFinishedColor property (java.awt.Color) value.
 * @param value The new actualFinishedColor value.
 * @see #getActualFinishedColor
 */
public void setActualFinishedColor(Color value) {
	m_actualFinished = value;
	m_leftData.invalidate();
}
/**
 * Sets the actualInProgressColor property (java.awt.Color) value.
 * @param value The new actualInProgressColor value.
 * @see #getActualInProgressColor
 */
public void setActualInProgressColor(Color value) {
	m_actualInProgress = value;
	m_leftData.invalidate();
}
/**
 * Sets the maxResourceUtilization property (float) value.
 * This is the highest utilization shown by the utilization graph; values below 1 are raised to 1.
 * @param max float
 */
public void setMaxResourceUtilization(float max) {
	// The graph maximum never drops below 100%, which keeps the 100% line inside the row and the
	// divisors nonzero.
	if (max < 1f)
		max = 1f;
	m_maxResourceUtilization = max;
	if (m_display == DISPLAY_RESOURCE_UTILIZATION)
		m_rightData.invalidate();
}
/**
 * setPanelSize.
 */
private void setPanelSize() {
	int height = m_numberOfRows * m_rowHeight;
	int leftWidth = 0;
	int rightWidth = 0;
	for (int i = 0; i < m_leftWidth.length; ++i) {
		leftWidth += m_leftWidth[i];
	}
	for (int i = 0; i < m_rightWidth.length; ++i) {
		rightWidth += m_rightWidth[i];
	}
	// Only the time side is scaled by zoom. The left column widths are always shown at their
	// actual size.
	double doubleRight = (double)rightWidth * m_timeZoom;
	rightWidth = (int)doubleRight;
	m_leftData.setSize(leftWidth, height);
	m_leftHeader.setSize(leftWidth, HEADER_HEIGHT);
	m_rightData.setSize(rightWidth, height);
	m_rightHeader.setSize(rightWidth, HEADER_HEIGHT);
	updateScrollBars();
	m_rightData.invalidate();
	m_rightHeader.invalidate();
	m_leftData.invalidate();
	m_leftHeader.invalidate();
}
/**
 * setPrivateTimeScale.
 */
protected void setPrivateTimeScale() {
	
	// first set up the actual start and end times as times that match our scale
	setActualStartAndEndTime();
	setTimeBlocks();
	// The label and width arrays are replaced, so they always have m_timeBlocks entries. The
	// painting and position code index them in step with each other.
	m_rightLabels = new String[m_timeBlocks];
	m_rightWidth = new int[m_timeBlocks];
	Time rt = m_actualStartTime;
	int month, qtr;
	for (int i = 0; i < m_timeBlocks; ++i) {
		String timeFormat = m_timeFormat[m_timeScale];
		switch (m_timeScale) {
		case HOUR_SCALE:
			m_rightLabels[i] = TimeFormatter.format(rt, timeFormat);
			m_rightWidth[i] = m_scaleWidth[m_timeScale];
			rt = rt.addHours(1);
			break;
		case DAY_SCALE:
			m_rightLabels[i] = TimeFormatter.format(rt, timeFormat);
			m_rightWidth[i] = m_scaleWidth[m_timeScale];
			rt = rt.addDays(1);
			break;
		case WEEK_SCALE:
			m_rightLabels[i] = TimeFormatter.format(rt, timeFormat);
			m_rightWidth[i] = m_scaleWidth[m_timeScale];
			rt = rt.addDays(7);
			break;
		case MONTH_SCALE:
			m_rightLabels[i] = TimeFormatter.format(rt, timeFormat);
			// Month columns are 3 pixels per day, so a 31-day month is 93 pixels wide and February
			// is 84 or 87.
			m_rightWidth[i] = computeDaysInMonth(rt) * 3;
			rt = rt.addMonths(1);
			break;
		case QUARTER_SCALE:
			month = rt.getMonth();
			qtr = 0;
			if (month == 1 || month == 2 || month == 3)
				qtr = 1;
			else if (month == 4 || month == 5 || month == 6)
				qtr = 2;
			else if (month == 7 || month == 8 || month == 9)
				qtr = 3;
			else
				qtr = 4;
			// Quarter labels are built directly and do not use m_timeFormat.
			m_rightLabels[i] = "QTR" + String.valueOf(qtr) + " " + String.valueOf(rt.getYear());
			m_rightWidth[i] = m_scaleWidth[m_timeScale];
			rt = rt.addMonths(3);
			break;
		}
	}
	setPanelSize();
	setTimePerPixel();
}
/**
 * Sets the plantScheduler property (com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler) value.
 * @param ps com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler
 */
protected void setPlantScheduler(PlantScheduler ps) {
	m_plantScheduler = ps;
}
/**
 * Sets the resourceManager property (com.lorvetro.compatibility.ui.plantscheduler.ResourceManager) value.
 * @param rm com.lorvetro.compatibility.ui.plantscheduler.ResourceManager
 */
protected void setResourceManager(ResourceManager rm) {
	m_resourceManager = rm;
}
/**
 * setRowHeight.
 */
public void setRowHeight(int height) {
	// Row heights of 10 or less are ignored, so bars that are 15 pixels high with a 5-pixel top
	// offset stay roughly within a row.
	if (height <= 10)
		return;
	m_rowHeight = height;
	setPanelSize();
	m_leftData.invalidate();
	m_rightData.invalidate();
}
/**
 * setSchedule.
 */
public void setSchedule(Schedule s) {
	m_schedule = s;
	if (m_schedule != null) {
		if (m_display == DISPLAY_JOB_SCHEDULE) {
			m_schedule.setJobGantt(this);
		}
		else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
			m_schedule.setResourceGantt(this);
		}
		else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
			m_schedule.setUtilizationGantt(this);
		}
	}
	displaySchedule();
}
/**
 * Sets the selectedRow property (int) value.
 * @param row The new selectedRow value.
 * @see #getSelectedRow
 */
public void setSelectedRow(int row) {
	// Only a real change of row clears and re-resolves the selected object and sends the selection
	// event to the scheduler.
	if (m_selectedRow != row) {
		m_selectedRow = row;
		m_selectedObject = null;
		if (m_selectedRow >= 0 && m_selectedRow < m_displayedObjects.size()) {
			m_selectedObject = m_displayedObjects.elementAt(m_selectedRow);
		}
		// The move menu items are updated only when a resource manager is attached. Otherwise they
		// keep their last enabled state.
		if (m_resourceManager != null) {
			if (m_selectedObject != null) {
				m_resourceManager.setCurrent(m_selectedObject);
				int index = -1;
				int count = 0;
				if (m_selectedObject instanceof Job) {
					count = m_schedule.getJobs().size();
					index = m_schedule.findJobIndex((Job)m_selectedObject);
					setupJobTaskContextMenu(index, count);
				}
				else if (m_selectedObject instanceof Task) {
					count = ((Task)m_selectedObject).getJob().getTasks().size();
					index = ((Task)m_selectedObject).getJob().findTaskIndex((Task)m_selectedObject);
					setupJobTaskContextMenu(index, count);
				}
				else {
					miMoveTop.setEnabled(false);
					miMoveUp.setEnabled(false);
					miMoveDown.setEnabled(false);
					miMoveBottom.setEnabled(false);
				}
			}
			else {
				m_resourceManager.setCurrent(null);
				miMoveTop.setEnabled(false);
				miMoveUp.setEnabled(false);
				miMoveDown.setEnabled(false);
				miMoveBottom.setEnabled(false);
			}
		}
		if (m_plantScheduler != null && m_selectedObject != null) {
			ScheduleEvent se = new ScheduleEvent(this, m_selectedObject);
			m_plantScheduler.onItemSelected(se);
		}
		m_leftData.invalidate();
	}
}
/**
 * setTimeBlocks.
 */
private void setTimeBlocks() {
	
	long sl = m_actualStartTime.toLong();
	long el = m_actualEndTime.toLong();
	long delta = el - sl;
	long nblocks = delta / m_scaleDuration[m_timeScale];
	m_timeBlocks = (int)nblocks;
	// At least one block is always made. The integer division drops any partial block, so the tail
	// of the range beyond the last whole block gets no header.
	m_timeBlocks = (m_timeBlocks == 0) ? 1 : m_timeBlocks;

}
/**
 * setTimeFormat.
 * @param index int
 * @param format java.lang.String
 */
protected void setTimeFormat(int index, String format) {
	if (index >= 0 && index < m_timeFormat.length)
		m_timeFormat[index] = format;
}
/**
 * Sets the timeOfDayFormat property (java.lang.String) value.
 * This is the time format that we use for the left side of the chart
 * @param format The new timeOfDayFormat value.
 * @see #getTimeOfDayFormat
 */
protected void setTimeOfDayFormat(String format) {
	m_timeOfDayFormat = format;
}
/**
 * setStartAndEndTime.
 */
public void setStartAndEndTime(Time start, Time end) {
	// Ranges where the end is not after the start are ignored, so the existing range stays in
	// place.
	if (end.toLong() > start.toLong()) {
		m_startTime = start;
		m_endTime = end;
		setPrivateTimeScale();
	}
}
/**
 * setTimePerPixel.
 */
private void setTimePerPixel() {
	int totalWidth = 0;
	for (int i = 0; i < m_rightWidth.length; ++i) {
		totalWidth += Math.round((double)m_rightWidth[i] * m_timeZoom);
	}
	double averageWidth = (double)totalWidth / m_rightWidth.length;
	// Divides one scale block's duration by the average zoomed block width, so a dragged pixel
	// maps to a fixed amount of time even when month blocks differ in width. For example, the week
	// scale at 100% zoom gives a week's units divided by 105 pixels.
	m_timePerPixel = Math.round(m_scaleDuration[m_timeScale] / averageWidth);
}
/**
 * setTimeScale.
 */
public void setTimeScale(int scale) {
	// Only DAY_SCALE through QUARTER_SCALE can be set from outside. Other values are ignored and
	// leave the current scale unchanged.
	if (scale < DAY_SCALE || scale > QUARTER_SCALE)	// HOUR_SCALE is not allowed here
		return;
	m_timeScale = scale;
	setPrivateTimeScale();
}
/**
 * setTimeZoom.
 */
public void setTimeZoom(double zoom) {
	// An unchanged zoom returns early, which also means the constructor's call at 100% does not
	// redo the layout.
	if (m_timeZoom == zoom)
		return;
	m_timeZoom = zoom;
	setPanelSize();
	setTimePerPixel();
	displaySchedule();
}
/**
 * setupJobTaskContextMenu.
 * @param index int
 * @param count int
 */
private void setupJobTaskContextMenu(int index, int count) {
	// With no position found, or a single sibling, every move item is disabled. Otherwise Top and
	// Up are disabled at the first position, and Down and Bottom at the last.
	if (index == -1 || count <= 1) {
		miMoveTop.setEnabled(false);
		miMoveUp.setEnabled(false);
		miMoveDown.setEnabled(false);
		miMoveBottom.setEnabled(false);
		return;
	}
	if (index == 0) {
		miMoveTop.setEnabled(false);
		miMoveUp.setEnabled(false);
	}
	else {
		miMoveTop.setEnabled(true);
		miMoveUp.setEnabled(true);
	}
	if (index == count - 1) {
		miMoveDown.setEnabled(false);
		miMoveBottom.setEnabled(false);
	}
	else {
		miMoveDown.setEnabled(true);
		miMoveBottom.setEnabled(true);
	}
}
/**
 * updateScrollBars.
 */
protected void updateScrollBars() {
	Dimension rcSize = m_rightBase.getSize();
	Dimension rgSize = m_rightData.getSize();
	Dimension lcSize = m_leftBase.getSize();
	Dimension lgSize = m_leftData.getSize();
	int scrollBarHeight = ((Integer)javax.swing.UIManager.get("ScrollBar.width")).intValue();

	// The content area excludes the header and the horizontal scroll bar, and the visible amount
	// is clamped to the content size so the thumb never exceeds the track.
	rcSize.height -= HEADER_HEIGHT + scrollBarHeight;
	rcSize.width = (rcSize.width > rgSize.width) ? rgSize.width : rcSize.width;
	rcSize.height = (rcSize.height > rgSize.height) ? rgSize.height : rcSize.height;
	lcSize.height -= HEADER_HEIGHT + scrollBarHeight;
	lcSize.width = (lcSize.width > lgSize.width) ? lgSize.width : lcSize.width;
	lcSize.height = (lcSize.height > lgSize.height) ? lgSize.height : lcSize.height;

	// vertical scrollbar - ranges of 0 - (yMax - rcSize.height)

	vScroll.setMaximum(m_rightData.getHeight());
	vScroll.setMinimum(0);
	vScroll.setVisibleAmount(rcSize.height);
	vScroll.setBlockIncrement(rcSize.height);
	vScroll.setUnitIncrement(m_rowHeight);

	// horizontal ranges of 0 - m_rightData width
	// we have to adjust the scroll position  based on the length to prevent blanking out the panel
	int max = hRightScroll.getMaximum();
	int val = hRightScroll.getValue();
	int ravgColWidth = (int)Math.ceil(rgSize.width / ((m_rightWidth.length > 0) ? m_rightWidth.length : 1.0));
	hRightScroll.setMaximum(rgSize.width);
	hRightScroll.setMinimum(0);
	hRightScroll.setVisibleAmount(rcSize.width);
	hRightScroll.setBlockIncrement(rcSize.width);
	hRightScroll.setUnitIncrement(Math.min(ravgColWidth, rcSize.width));
	// Keeps the scroll thumb at the same relative position when the content width changes. The old
	// maximum is the divisor, so it has to be nonzero.
	hRightScroll.setValue(hRightScroll.getMaximum() * val / max);
	// force the move of the scroll window
	rightScrollBar_scroll();

	// horizontal ranges of 0 - m_leftData width
	// let's set the unit increment to the average column width
	int lavgColWidth = (int)Math.ceil(lgSize.width / ((m_leftWidth.length > 0) ? m_leftWidth.length : 1.0));
	hLeftScroll.setMaximum(lgSize.width);
	hLeftScroll.setMinimum(0);
	hLeftScroll.setVisibleAmount(lcSize.width);
	hLeftScroll.setBlockIncrement(lcSize.width);
	hLeftScroll.setUnitIncrement(Math.min(lavgColWidth, lcSize.width));
}
/**
 * vScrollBar_scroll.
 */
private void vScrollBar_scroll() {
	// The top visible row is the scroll offset divided by the row height, rounded down. The
	// partial-row and painting checks depend on it.
	m_topRow = vScroll.getValue() / m_rowHeight;
	// 30 is the header height, so the data panels slide up under the fixed header as the view is
	// scrolled.
	int y = 30 - vScroll.getValue();
	m_leftData.setLocation(m_leftData.getLocation().x, y);
	m_rightData.setLocation(m_rightData.getLocation().x, y);
}

	JPopupMenu timeHeaderContextMenu = new javax.swing.JPopupMenu();
	JMenu menuZoom = new javax.swing.JMenu("Zoom");
	JMenuItem miZoom50 = new javax.swing.JCheckBoxMenuItem("50%");
	JMenuItem miZoom75 = new javax.swing.JCheckBoxMenuItem("75%");
	JMenuItem miZoom100 = new javax.swing.JCheckBoxMenuItem("100%");
	JMenuItem miZoom150 = new javax.swing.JCheckBoxMenuItem("150%");
	JMenuItem miZoom200 = new javax.swing.JCheckBoxMenuItem("200%");
	JMenuItem miZoom300 = new javax.swing.JCheckBoxMenuItem("300%");
	JMenu menuTimeScale = new javax.swing.JMenu("Time Scale");
	JMenuItem miScaleDays = new javax.swing.JCheckBoxMenuItem("Days");
	JMenuItem miScaleWeeks = new javax.swing.JCheckBoxMenuItem("Weeks");
	JMenuItem miScaleMonths = new javax.swing.JCheckBoxMenuItem("Months");
	JMenuItem miScaleQuarters = new javax.swing.JCheckBoxMenuItem("Quarters");

	JPopupMenu capacityPercentContextMenu = new javax.swing.JPopupMenu();
	JMenu menuMaxGraphPercent = new javax.swing.JMenu("Max Graph Percent");
	JMenuItem miUtilization100 = new javax.swing.JCheckBoxMenuItem("100%");
	JMenuItem miUtilization150 = new javax.swing.JCheckBoxMenuItem("150%");
	JMenuItem miUtilization200 = new javax.swing.JCheckBoxMenuItem("200%");
	JMenuItem miUtilization300 = new javax.swing.JCheckBoxMenuItem("300%");
	JMenuItem miUtilization500 = new javax.swing.JCheckBoxMenuItem("500%");

	JPopupMenu jobTaskContextMenu = new javax.swing.JPopupMenu();
	JMenuItem miMoveTop = new javax.swing.JMenuItem("Move to top");
	JMenuItem miMoveUp = new javax.swing.JMenuItem("Move up");
	JMenuItem miMoveDown = new javax.swing.JMenuItem("Move down");
	JMenuItem miMoveBottom = new javax.swing.JMenuItem("Move to bottom");

	JPopupMenu expandContextMenu = new javax.swing.JPopupMenu();
	JMenuItem miExpandAll = new javax.swing.JMenuItem("Expand All");
	JMenuItem miCollapseAll = new javax.swing.JMenuItem("Collapse All");
	HeaderPanel m_leftHeader = new LeftHeaderPanel();
	DataPanel m_leftData = new LeftDataPanel();
	JPanel m_leftBase = new BasePanel();
	JScrollBar hLeftScroll = new JScrollBar(JScrollBar.HORIZONTAL);
	HeaderPanel m_rightHeader = new RightHeaderPanel();
	DataPanel m_rightData = new RightDataPanel();
	JPanel m_rightBase = new BasePanel();
	JScrollBar hRightScroll = new javax.swing.JScrollBar(JScrollBar.HORIZONTAL);
	JScrollBar vScroll = new javax.swing.JScrollBar();

/**
 * Builds the context menus, the left and right panels and the scroll bars and wires up their listeners.
 */
private void initForm() {
	// time header menu: zoom and time scale
	miZoom50.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miZoom50_click();
		}
	});
	miZoom75.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miZoom75_click();
		}
	});
	miZoom100.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miZoom100_click();
		}
	});
	miZoom150.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miZoom150_click();
		}
	});
	miZoom200.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miZoom200_click();
		}
	});
	miZoom300.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miZoom300_click();
		}
	});
	menuZoom.add(miZoom50);
	menuZoom.add(miZoom75);
	menuZoom.add(miZoom100);
	menuZoom.add(miZoom150);
	menuZoom.add(miZoom200);
	menuZoom.add(miZoom300);
	miScaleDays.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miScaleDays_click();
		}
	});
	miScaleWeeks.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miScaleWeeks_click();
		}
	});
	miScaleMonths.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miScaleMonths_click();
		}
	});
	miScaleQuarters.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miScaleQuarters_click();
		}
	});
	menuTimeScale.add(miScaleDays);
	menuTimeScale.add(miScaleWeeks);
	menuTimeScale.add(miScaleMonths);
	menuTimeScale.add(miScaleQuarters);
	timeHeaderContextMenu.add(menuZoom);
	timeHeaderContextMenu.add(menuTimeScale);

	// utilization graph menu
	miUtilization100.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miUtilization100_click();
		}
	});
	miUtilization150.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miUtilization150_click();
		}
	});
	miUtilization200.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miUtilization200_click();
		}
	});
	miUtilization300.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miUtilization300_click();
		}
	});
	miUtilization500.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miUtilization500_click();
		}
	});
	menuMaxGraphPercent.add(miUtilization100);
	menuMaxGraphPercent.add(miUtilization150);
	menuMaxGraphPercent.add(miUtilization200);
	menuMaxGraphPercent.add(miUtilization300);
	menuMaxGraphPercent.add(miUtilization500);
	capacityPercentContextMenu.add(menuMaxGraphPercent);

	// job / task ordering menu
	miMoveTop.setEnabled(false);
	miMoveTop.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miMoveTop_click();
		}
	});
	miMoveUp.setEnabled(false);
	miMoveUp.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miMoveUp_click();
		}
	});
	miMoveDown.setEnabled(false);
	miMoveDown.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miMoveDown_click();
		}
	});
	miMoveBottom.setEnabled(false);
	miMoveBottom.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miMoveBottom_click();
		}
	});
	jobTaskContextMenu.add(miMoveTop);
	jobTaskContextMenu.add(miMoveUp);
	jobTaskContextMenu.add(miMoveDown);
	jobTaskContextMenu.add(miMoveBottom);

	// expand / collapse menu
	miExpandAll.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miExpandAll_click();
		}
	});
	miCollapseAll.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			miCollapseAll_click();
		}
	});
	expandContextMenu.add(miExpandAll);
	expandContextMenu.add(miCollapseAll);

	// left side
	m_leftHeader.setSize(2000, HEADER_HEIGHT);
	m_leftHeader.setLocation(0, 0);
	m_leftHeader.setBackground(Color.LIGHT_GRAY);
	m_leftHeader.setContextMenu(expandContextMenu);
	m_leftHeader.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e))
				headerMouseDown(e);
		}
		public void mouseReleased(MouseEvent e) {
			headerMouseUp(e);
		}
	});
	m_leftHeader.addMouseMotionListener(new MouseMotionAdapter() {
		public void mouseDragged(MouseEvent e) {
			headerMouseDragged(e);
		}
		public void mouseMoved(MouseEvent e) {
			headerMouseMoved(e);
		}
	});
	m_leftData.setSize(2000, 2000);
	m_leftData.setLocation(0, HEADER_HEIGHT);
	m_leftData.setBackground(Color.WHITE);
	m_leftData.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1)
				leftDataDoubleClick(e);
		}
		public void mousePressed(MouseEvent e) {
			leftDataMouseDown(e);
		}
	});
	m_leftBase.setLayout(null);
	m_leftBase.add(m_leftHeader);
	m_leftBase.add(m_leftData);
	hLeftScroll.addAdjustmentListener(new AdjustmentListener() {
		public void adjustmentValueChanged(AdjustmentEvent e) {
			leftScrollBar_scroll();
		}
	});
	JPanel pLeft = new JPanel();
	pLeft.setLayout(new BorderLayout());
	pLeft.add(hLeftScroll, BorderLayout.SOUTH);
	pLeft.add(m_leftBase, BorderLayout.CENTER);

	// right side
	m_rightHeader.setSize(2000, HEADER_HEIGHT);
	m_rightHeader.setLocation(0, 0);
	m_rightHeader.setBackground(Color.LIGHT_GRAY);
	m_rightHeader.setContextMenu(timeHeaderContextMenu);
	m_rightData.setSize(2000, 2000);
	m_rightData.setLocation(0, HEADER_HEIGHT);
	m_rightData.setBackground(Color.WHITE);
	m_rightData.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e))
				rightDataMouseDown(e);
		}
		public void mouseReleased(MouseEvent e) {
			rightDataMouseUp(e);
		}
	});
	m_rightData.addMouseMotionListener(new MouseMotionAdapter() {
		public void mouseDragged(MouseEvent e) {
			rightDataMouseDragged(e);
		}
		public void mouseMoved(MouseEvent e) {
			rightDataMouseMoved(e);
		}
	});
	m_rightData.addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			rightDataKeyDown(e);
		}
	});
	m_rightBase.setLayout(null);
	m_rightBase.add(m_rightHeader);
	m_rightBase.add(m_rightData);
	hRightScroll.addAdjustmentListener(new AdjustmentListener() {
		public void adjustmentValueChanged(AdjustmentEvent e) {
			rightScrollBar_scroll();
		}
	});
	JPanel pRight = new JPanel();
	pRight.setLayout(new BorderLayout());
	pRight.add(hRightScroll, BorderLayout.SOUTH);
	pRight.add(m_rightBase, BorderLayout.CENTER);

	JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pLeft, pRight);
	hSplitPane.setDividerLocation(0.382);
	hSplitPane.setResizeWeight(0.382);
	hSplitPane.setDividerSize(6);

	// vertical scroll bar shared by both sides, with a spacer below it for the horizontal scroll bars
	vScroll.addAdjustmentListener(new AdjustmentListener() {
		public void adjustmentValueChanged(AdjustmentEvent e) {
			vScrollBar_scroll();
		}
	});
	JPanel pScrollSpacer = new JPanel();
	pScrollSpacer.setPreferredSize(new Dimension(0, ((Integer)UIManager.get("ScrollBar.width")).intValue()));
	JPanel pScroll = new JPanel();
	pScroll.setLayout(new BorderLayout());
	pScroll.add(vScroll, BorderLayout.CENTER);
	pScroll.add(pScrollSpacer, BorderLayout.SOUTH);

	setLayout(new BorderLayout());
	add(pScroll, BorderLayout.EAST);
	add(hSplitPane, BorderLayout.CENTER);
}

	class LeftDataPanel extends DataPanel {
		
		LeftDataPanel() {
			super();
		}
		
		public void paintComponent(Graphics g) {
			g.clearRect(0, 0, getWidth(), getHeight());
			drawLines(g, m_leftWidth, 1d, m_leftBase.getWidth(), true);
			drawLeftText(g);
			// Repainting the right side here keeps it in step with the rows just rebuilt in
			// m_displayedObjects.
			m_rightBase.repaint();
			if (m_sizingCol) {
				g.setColor(Color.DARK_GRAY);
				g.drawLine(m_sizeLastX, 1, m_sizeLastX, getHeight());
			}
		}

		private void drawLeftText(Graphics g) {
			if (m_schedule == null)
				return;
			// The displayed-object list is rebuilt on every paint of the left panel. The right
			// panel and the mouse handlers rely on it, so the order here defines the row order
			// everywhere.
			int oldRow = m_displayedObjects.size();
			m_displayedObjects.removeAllElements();
			int row = 0;
			boolean enableFiltering = false;
			boolean enableResourceFiltering = false;
			if (m_plantScheduler != null) {
				enableFiltering = m_plantScheduler.isFilteringEnabled();
				enableResourceFiltering = m_plantScheduler.isResourceFilteringEnabled();
			}
			if (m_display == DISPLAY_JOB_SCHEDULE) {
				Job job = null;
				Vector jobs = m_schedule.getJobs();
				for (int j = 0; j < jobs.size(); ++j) {
					job = (Job)jobs.elementAt(j);
					// When filtering is on, only jobs whose isFiltered is true are listed. When
					// filtering is off, every job is listed.
					if (!enableFiltering || (enableFiltering && job.isFiltered())) {
						drawJobText(g, row++, job);
						m_displayedObjects.addElement(job);
						if (job.getExpand()) {
							Vector tasks = job.getTasks();
							Task t = null;
							for (int i = 0; i < tasks.size(); ++i) {
								t = (Task)tasks.elementAt(i);
								drawJobTaskText(g, row++, t);
								m_displayedObjects.addElement(t);
							}
						}
					}
				}
			}
			else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
				Resource resource = null;
				Vector resources = m_schedule.getResources();
				for (int j = 0; j < resources.size(); ++j) {
					resource = (Resource)resources.elementAt(j);
					if (!enableResourceFiltering || (enableResourceFiltering && resource.isFiltered())) {
						drawResourceText(g, row++, resource, false);
						m_displayedObjects.addElement(resource);
						if (resource.getExpand()) {
							Vector tasks = resource.getTasks();
							Task t = null;
							for (int i = 0; i < tasks.size(); ++i) {
								t = (Task)tasks.elementAt(i);
								drawResourceTaskText(g, row++, t);
								m_displayedObjects.addElement(t);
							}
						}
					}
				}
			}
			else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
				ResourceCategory rc = null;
				Resource resource = null;
				Vector resourceCategories = m_schedule.getResourceCategories();
				for (int i = 0; i < resourceCategories.size(); ++i) {
					rc= (ResourceCategory)resourceCategories.elementAt(i);
					drawResourceCategoryText(g, row++, rc);
					m_displayedObjects.addElement(rc);
					if (rc.getExpand()) {
						Vector resources = rc.getResources();
						for (int j = 0; j < resources.size(); ++j) {
							resource = (Resource)resources.elementAt(j);
							drawResourceText(g, row++, resource, true);
							m_displayedObjects.addElement(resource);
						}
					}
				}
			}
			
			// reset the current selection if the number of rows changed
			if (row != oldRow)
				setSelectedRow(-1);
		}

		private void drawJobText(Graphics g, int row, Job j) {
			// Only rows inside the visible window are painted. The caller still counts every row,
			// so row numbers remain absolute.
			if (row < m_topRow || row > m_topRow + m_visibleRows)
				return;
			// row, col, text
			writeDataCellText(g, row, 0, "  " + j.getName(), 0, true);
			writeDataCellText(g, row, 1, TimeFormatter.format(j.getScheduledStart(), m_timeOfDayFormat), 1, true);
			writeDataCellText(g, row, 2, TimeFormatter.format(j.getScheduledFinish(), m_timeOfDayFormat), 1, true);
			writeDataCellText(g, row, 3, j.getScheduledDuration(), 1, true);
		}
		
		private void drawJobTaskText(Graphics g, int row, Task t) {
			if (row < m_topRow || row > m_topRow + m_visibleRows)
				return;
			// row, col, text
			writeDataCellText(g, row, 0, "          " + t.getName(), 0, false);
			writeDataCellText(g, row, 1, TimeFormatter.format(t.getScheduledStartTime(), m_timeOfDayFormat), 1, false);
			writeDataCellText(g, row, 2, TimeFormatter.format(t.getScheduledFinishTime(), m_timeOfDayFormat), 1, false);
			writeDataCellText(g, row, 3, t.getDurationString(), 1, false);
			writeDataCellText(g, row, 4, t.getTypeString(), 1, false);
		}
		
		private void drawResourceCategoryText(Graphics g, int row, ResourceCategory rc) {
			if (row < m_topRow || row > m_topRow + m_visibleRows)
				return;
			// row, col, text
			writeDataCellText(g, row, 0, "  " + rc.getCategory(), 0, true);
		}
		
		private void drawResourceTaskText(Graphics g, int row, Task t) {
			if (row < m_topRow || row > m_topRow + m_visibleRows)
				return;
			// row, col, text
			writeDataCellText(g, row, 0, "          " + t.getName(), 0, false);
			writeDataCellText(g, row, 1, "  " + t.getJob().getName(), 0, false);
			writeDataCellText(g, row, 2, TimeFormatter.format(t.getScheduledStartTime(), m_timeOfDayFormat), 1, false);
			writeDataCellText(g, row, 3, TimeFormatter.format(t.getScheduledFinishTime(), m_timeOfDayFormat), 1, false);
			writeDataCellText(g, row, 4, t.getDurationString(), 1, false);
			writeDataCellText(g, row, 5, t.getTypeString(), 1, false);
		}
		
		private void drawResourceText(Graphics g, int row, Resource r, boolean bCategory) {
			if (row < m_topRow || row > m_topRow + m_visibleRows)
				return;
			String indent = "  ";
			if (bCategory)
				indent = "          ";
			// row, col, text
			writeDataCellText(g, row, 0, indent + r.getName(), 0, !bCategory);
			if (bCategory) {
				writeDataCellText(g, row, 1, "  " + r.getCategory(), 0, false);
			}
		}
				
		/**
		 * writeDataCellText.
		 */
		private void writeDataCellText(Graphics g, int row, int col, String text, int alignment, boolean bold) {
			// Text for rows past m_numberOfRows or columns past the current left layout is
			// silently dropped. Null text is dropped as well.
			if (row < 0 || row >= m_numberOfRows || col < 0 || col >= m_leftWidth.length || text == null) {
				return;
			}
			
			g.setFont((bold) ? m_boldFont : m_normalFont);
			g.setColor(Color.BLACK);
			int rowTop = row * m_rowHeight;
			int colx = getColX(col, m_leftWidth);
			DsGraphics.drawString((Graphics2D)g, text, colx, rowTop, m_leftWidth[col], m_rowHeight, alignment, 1, false);
		}
	
	}

	
	class BasePanel extends JPanel {
		
		BasePanel() {
			super(true);
		}

		public void setBounds(int x, int y, int width, int height) {
			// panelResize is called only when the size actually changes, which keeps moving the
			// panel from recomputing the scroll bars.
			boolean resize = getWidth() != width || getHeight() != height;
			super.setBounds(x, y, width, height);
			if (resize)
				panelResize(this);
		}
	}


	class DataPanel extends JPanel {
		JPopupMenu contextMenu = null;
		
		MouseListener listener = new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				if (javax.swing.SwingUtilities.isRightMouseButton(e))
					contextMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		};
		
		DataPanel() {
			super(true);
		}

		protected void setContextMenu(JPopupMenu cm) {
			// The listener is removed before it is replaced so it is never registered twice. A
			// null menu leaves the panel without a right-click handler.
			if (contextMenu != null)
				removeMouseListener(listener);
			contextMenu = cm;
			if (contextMenu != null)
				addMouseListener(listener);
		}

		protected void drawLines(Graphics g, int[] width, double scale, int panelWidth, boolean hightlightSelected) {
			int leftxy = 0, rowTop = 0;
			int panelHeight = getHeight();
			// The drawing starts 2 pixels left of the visible area and panelWidth grows by 4, so
			// the edge lines at both sides of the viewport are drawn too.
			int startX = Math.abs(getLocation().x) - 2;
			panelWidth += 4;	// offset allows us to draw our own edge lines
			int w = 0;
			Color c = new Color(255, 255, 192);
			g.setColor(c);

			// we want to start & end with an even row to keep the colors on the same right-side row
			int rowStart = m_topRow / 2 * 2;	// this is because we draw the shaded only on even rows
			int finishRow = (rowStart + m_visibleRows > m_numberOfRows) ? m_numberOfRows : rowStart + m_visibleRows;
			int row;
			rowTop = rowStart * m_rowHeight;
			for (row = rowStart; row < finishRow && rowTop < panelHeight; row += 2) {	//  draw alternate background
				g.fillRect(startX, rowTop, panelWidth, m_rowHeight);
				rowTop += (2 * m_rowHeight);	// draw shaded only on even rows
			}	// next alternate one

			// here is the time to highlight the selected row
			if (hightlightSelected && m_selectedRow >= 0 && m_selectedRow >= rowStart && m_selectedRow < finishRow) {
				rowTop = m_selectedRow * m_rowHeight;
				g.setColor(Color.CYAN);
				g.fillRect(startX, rowTop, panelWidth, m_rowHeight);
			}	// return to normal colors

			// now let's draw the lines
			rowTop = rowStart * m_rowHeight;
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(startX, rowTop, panelWidth + startX, rowTop);
			for (row = rowStart + 1; row <= finishRow; ++row) {	// top line
				rowTop += m_rowHeight;
				if (rowTop >= panelHeight)
					break;
				g.drawLine(startX, rowTop, panelWidth + startX, rowTop);
			}
			for (int x1 = 0; x1 < width.length; ++x1) {
				w = (int)Math.round(((double)width[x1]) * scale);
				leftxy += w;
				if (leftxy >= panelWidth + startX)
					break;
				if (leftxy - 1 >= startX)
					g.drawLine(leftxy - 1, 0, leftxy - 1, panelHeight - 1);
			}
			return;
		}
	}


	class HeaderPanel extends JPanel {
		JPopupMenu contextMenu = null;
		
		MouseListener listener = new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				if (javax.swing.SwingUtilities.isRightMouseButton(e))
					contextMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		};
		
		HeaderPanel() {
			super(true);
		}

		protected void setContextMenu(JPopupMenu cm) {
			if (contextMenu != null)
				removeMouseListener(listener);
			contextMenu = cm;
			if (contextMenu != null)
				addMouseListener(listener);
		}

		/**
		 * This draws the characters in the header.
		 */
		protected void drawHeader(Graphics g, String[] labels, int[] width, boolean center, double scale, int tick) {
			int x, w, ws, columnx = 0, leftxy = 0, topxy = 0;
			// let's make the background a light gray
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(0, 0, getWidth(), HEADER_HEIGHT);
			// and throw a line at the bottom
			g.setColor(Color.BLACK);
			g.drawLine(0, HEADER_HEIGHT - 1, getWidth(), HEADER_HEIGHT - 1);
			
			g.setColor(getParent().getForeground());
			g.setFont(m_headerFont);
			for (x = 0; x < labels.length; ++x) {
				w = (int)Math.round(((double)width[x]) * scale);
				DsGraphics.Raised(g, w, HEADER_HEIGHT, this.getBackground(), columnx, topxy);
				DsGraphics.drawString((Graphics2D)g, labels[x], leftxy + 2, topxy + 1, w - 4, HEADER_HEIGHT - 2,
									1, (center) ? 1 : 0, !center);
				if (tick > 0) {		// now draw tick marks
					ws = (int)Math.round(((double)tick) * scale);
					int th = 10;	// half height
					int ty = topxy + th * 2 - 2;	// the 1-2 on the end moves us away from the line
					// Tick marks are spaced at the zoomed tick spacing within each column. A
					// spacing of 0 turns them off, and HOUR_SCALE has a spacing of 0.
					for (int tx = leftxy + ws; tx < leftxy + w; tx += ws) {
						g.drawLine(tx, ty, tx, ty + th);
					}
				}
				leftxy += w;
				columnx += w;
			}
		}
	}


	class LeftHeaderPanel extends HeaderPanel {
		
		LeftHeaderPanel() {
			super();
		}
		
		// to correctly draw the headers, we need to change the class to paint our header instead!
		public void paintComponent(Graphics g) {
			drawHeader(g, m_leftLabels, m_leftWidth, true, 1d, 0);
			if (m_sizingCol) {
				// mark where the edge of the column being sized will be
				g.setColor(Color.DARK_GRAY);
				g.drawLine(m_sizeLastX, 1, m_sizeLastX, getHeight());
			}
		}

	}


	class RightHeaderPanel extends HeaderPanel {
		
		RightHeaderPanel() {
			super();
		}
		
		public void paintComponent(Graphics g) {
			drawHeader(g, m_rightLabels, m_rightWidth, false, m_timeZoom, m_tickSpacing[m_timeScale]);
		}

	}


	class RightDataPanel extends DataPanel {
		
		RightDataPanel() {
			super();
		}

		public void paintComponent(Graphics g) {
			g.clearRect(0, 0, getWidth(), getHeight());
			drawLines(g, m_rightWidth, m_timeZoom, m_rightBase.getWidth(), false);
			drawRightChart((Graphics2D)g);
			if (m_movingTask) {
				g.setColor(Color.DARK_GRAY);
				g.drawRect(m_taskMoveLastX, m_taskRectangle.y, m_taskRectangle.width, m_taskRectangle.height);
				// Shows the dragged bar outline and a full-height guide line at the proposed new
				// start until the mouse is released or Escape is pressed.
				g.drawLine(m_taskMoveLastX, 1, m_taskMoveLastX, getHeight());	// mark where the task start will be
			}
		}

		/**
		 * This function computes the x location for a given time.
		 * If the time (long) we are computing is outside the times being displayed, we would return a position off the screen
		 * @return int
		 * @param ltime long
		 */
		private int computeXForLongTime(long ltime, long lstart, long lend) {
			int x = 0;
			if (ltime < lstart) {
				// Times before the range return -1, and times after it return one pixel past the
				// panel width, so callers can test against the visible range and drop off-screen
				// bars.
				x = -1;	// completely out of range to the left
			} else if (ltime > lend) {
				Dimension size = m_rightData.getSize();
				x = size.width + 1;	// completely out of range to the right
			} else {
				long delta = ltime - lstart;
				// Finds which header block the time falls in by whole scale durations. For month
				// and quarter scales the real block lengths differ from the fixed 30 and 91 day
				// durations, so the position is approximate there.
				int count = (int)(delta / m_scaleDuration[m_timeScale]);
				long blockStart = lstart + m_scaleDuration[m_timeScale] * count; 
				double blockPercent = (double)(ltime - blockStart) / m_scaleDuration[m_timeScale];
				int xa = 0;
				// A count past the last block means the time lies beyond the drawn blocks, so it
				// is placed just off the right edge like any time after the end.
				if (count < m_rightWidth.length) {
					for (int i = 0; i < count; ++i) {
						xa += (int)Math.round(m_rightWidth[i] * m_timeZoom);
					}
					x = xa + (int)Math.round(blockPercent * m_rightWidth[count] * m_timeZoom);
				} else {	// completely out of range to the right
					Dimension size = m_rightData.getSize();
					x = size.width + 1;
				}
			}
			return x;
		}

		/**
		 * This function computes the x location for a given time.
		 * If the time (time) we are computing is outside the times being displayed, we would return a position off the screen
		 * @param time Time
		 */
		private int computeXForTime(Time time) {
			int x = 0;
			if (time != null) {
				long lt = time.toLong();					// the time to compute x
				long ls = m_actualStartTime.toLong();		// the start time
				long le = m_actualEndTime.toLong();			// the end time
				x = computeXForLongTime(lt, ls, le);
			}
			return x;
		}

		/**
		 * This draws the job gantt, resource gantt or utilization page lines.
		 */
		private void drawRightChart(Graphics2D g) {
			if (m_display == DISPLAY_JOB_SCHEDULE) {
				drawJobGantt(g);
			}
			else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
				drawResourceGantt(g);
			}
			else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
				drawUtilizationGantt(g);
			}
		}

		private void drawJobGantt(Graphics2D g) {
			Time st = null, et = null, bt = null;
			Time ast = null, aet = null;
			int x1 = 0, x2 = 0, x3 = 0, x4 = 0, x5 = 0;
			int rh = GANTT_HEIGHT;		// rectangle height
			int top = GANTT_TOP_Y;	// top row coordinate for Y
			Rectangle r = null, r2 = null;
			boolean bDiagonal = false;
			m_displayRects.removeAllElements();
			// The visible horizontal range in panel coordinates, widened by 2 pixels on each side
			// so bars clipped at the view edges keep their outline off-screen.
			int startX = Math.abs(m_rightData.getLocation().x) - 2;
			int endX = startX + m_rightBase.getWidth() + 4;
			for (int i = 0; i < m_displayedObjects.size(); ++i) {
				if (i < m_topRow || i > m_topRow + m_visibleRows || i >= m_displayedObjects.size()) {
					top += m_rowHeight;
					continue;
				}
				Object obj = m_displayedObjects.elementAt(i);
				boolean finished = false;
				boolean drawBar = true;
				boolean drawActual = false;
				Color c = null;
				bDiagonal = false;
				x3 = 0;
				if (obj instanceof Job) {
					st = ((Job)obj).getScheduledStart();
					et = ((Job)obj).getScheduledFinish();
					ast = ((Job)obj).getActualStart();
					aet = ((Job)obj).getCurrentFinish();
					finished = ((Job)obj).isFinished();
					c = (((Job)obj).isLate()) ? m_lateColor : m_normalColor;
					bDiagonal = true;
				}
				else if (obj instanceof Task) {
					st = ((Task)obj).getScheduledStartTime();
					et = ((Task)obj).getScheduledFinishTime();
					ast = ((Task)obj).getActualStart();
					aet = ((Task)obj).getActualFinish();
					if (aet != null)
						finished = true;
					bt = ((Task)obj).getBaseStartTime();
					c = (((Task)obj).causesOverload()) ? m_overloadColor : m_normalColor;
				}
				x1 = computeXForTime(st);
				x2 = computeXForTime(et);
				if (ast != null) {
					x4 = computeXForTime(ast);
					if (aet == null) {
						// if we are not given the finish, let's use 'now'
						aet = new Time();	// now
						if (aet.toLong() < ast.toLong())
							aet = ast;
					}
					x5 = computeXForTime(aet);
					drawActual = true;
				}
				if (obj instanceof Task) {
					x3 = computeXForTime(bt);
				}
				// here is where we optimize - it is not very efficient to draw lines that are off the screen
				// if either x1 or x2 is in range, then we have to draw the whole thing
				// if x1 < lRange && x2 > rRange, then we draw from lRange to rRange
				if (x2 < startX || x1 > endX) {	// completely off the screen (skip it)
					// Placeholder rectangles off the panel keep m_displayRects aligned with the
					// visible displayed rows, so the mouse hit-test can map a rectangle index back
					// to a row by adding m_topRow.
					m_displayRects.addElement(new Rectangle(-100, -100, 0, 0));
					drawBar = false;
				}
				else if (x1 < startX && x2 < endX) {	// x1 is off to the left
					x1 = startX;
				}
				else if (x1 > startX && x2 > endX) {		// x2 is off to the right
					x2 = endX;
				}
				else if (x1 < startX && x2 > endX) {	// off both ends
					x1 = startX;
					x2 = endX;
				}
				if (drawBar) {
					r = new Rectangle(x1, top, x2 - x1, rh);
					if (bDiagonal) {	// jobs are drawn in diagonal
						g.setPaint(DsGraphics.getDiagonalPaint(c));
					}
					else {	// tasks are drawn with a white fill
						g.setColor(Color.WHITE);
					}
					g.fillRect(r.x, r.y, r.width, r.height);
					g.setColor(c);
					g.drawRect(r.x, r.y, r.width, r.height);
					m_displayRects.addElement(r);
				}
				// The base start marker is only drawn for tasks at a positive x. A null base time
				// gives 0, and a time before the range gives -1, so neither draws a marker.
				if (x3 > 0) {	// draw the triangle at the base task start (if needed)
					int yy = top + m_rowHeight - 5;
					int[] xPoints = {x3, x3 - 3, x3 + 3};
					int[] yPoints = {yy - 7, yy, yy};
					g.setColor(Color.BLACK);
					g.fillPolygon(xPoints, yPoints, 3);
				}
				if (drawActual) {
					// here is where we optimize - it is not very efficient to draw lines that are off the screen
					// if either x1 or x2 is in range, then we have to draw the whole thing
					// if x1 < lRange && x2 > rRange, then we draw from lRange to rRange
					if (x5 < startX || x4 > endX) {	// completely off the screen (skip it)
						drawActual = false;
					}
					else if (x4 < startX && x5 < endX) {	// x1 is off to the left
						x4 = startX;
					}
					else if (x4 > startX && x5 > endX) {	// x2 is off to the right
						x5 = endX;
					}
					else if (x4 < startX && x5 > endX) {	// off both ends
						x4 = startX;
						x5 = endX;
					}
					if (drawActual) {
						r2 = new Rectangle(x4, top + GANTT_HEIGHT - ACTUAL_HEIGHT, x5 - x4, ACTUAL_HEIGHT);
						g.setColor((finished) ? m_actualFinished : m_actualInProgress);
						g.fillRect(r2.x, r2.y, r2.width, r2.height);
					}
				}
				top += m_rowHeight;
			}
		}
		
		private void drawResourceGantt(Graphics2D g) {
			Time st = null, et = null, bt = null;
			int x1 = 0, x2 = 0, x3 = 0;
			int rh = GANTT_HEIGHT;	// rectangle height
			int top = 5;			// top row coordinate for Y
			Rectangle r = null, r2 = null;
			m_displayRects.removeAllElements();
			int startX = Math.abs(m_rightData.getLocation().x) - 2;
			int endX = startX + m_rightBase.getWidth() + 4;
			for (int i = 0; i < m_displayedObjects.size(); ++i) {
				if (i < m_topRow || i > m_topRow + m_visibleRows || i >= m_displayedObjects.size()) {
					top += m_rowHeight;
					continue;
				}
				Object obj = m_displayedObjects.elementAt(i);
				if (obj instanceof Resource) {
					Vector tasks = ((Resource)obj).getTasks();
					Task t = null;
					for (int j = 0; j < tasks.size(); ++j) {
						t = (Task)tasks.elementAt(j);
						st = t.getScheduledStartTime();
						et = t.getScheduledFinishTime();
						x1 = computeXForTime(st);
						x2 = computeXForTime(et);
						// here is where we optimize - it is not very efficient to draw lines that are off the screen
						// if either x1 or x2 is in range, then we have to draw the whole thing
						// if x1 < lRange && x2 > rRange, then we draw from lRange to rRange
						if (x2 < startX || x1 > endX) {	// completely off the screen (skip it)
							continue;
						}
						else if (x1 < startX && x2 < endX) {	// x1 is off to the left
							x1 = startX;
						}
						else if (x1 > startX && x2 > endX) {		// x2 is off to the right
							x2 = endX;
						}
						else if (x1 < startX && x2 > endX) {	// off both ends
							x1 = startX;
							x2 = endX;
						}
						r2 = new Rectangle(x1, top, x2 - x1, rh);
						Color c = (t.causesOverload()) ? m_overloadColor : m_normalColor;
						g.setPaint(DsGraphics.getDiagonalPaint(c));
						g.fillRect(r2.x, r2.y, r2.width, r2.height);
						g.setColor(c);
						g.drawRect(r2.x, r2.y, r2.width, r2.height);
					}
					// Resource rows also get a placeholder so the rectangle indexes stay aligned
					// with the rows; its zero size means the row is never hit, so a resource
					// cannot be dragged.
					m_displayRects.addElement(new Rectangle(-100, -100, 0, 0));	// resources cannot be moved
				}
				else if (obj instanceof Task) {
					st = ((Task)obj).getScheduledStartTime();
					et = ((Task)obj).getScheduledFinishTime();
					bt = ((Task)obj).getBaseStartTime();
					x1 = computeXForTime(st);
					x2 = computeXForTime(et);
					x3 = computeXForTime(bt);
					// here is where we optimize - it is not very efficient to draw lines that are off the screen
					// if either x1 or x2 is in range, then we have to draw the whole thing
					// if x1 < lRange && x2 > rRange, then we draw from lRange to rRange
					if (x2 < startX || x1 > endX) {	// completely off the screen (skip it)
						// The skipped task still takes up its row, so top is advanced here because
						// the continue bypasses the increment at the end of the loop.
						m_displayRects.addElement(new Rectangle(-100, -100, 0, 0));
						top += m_rowHeight;
						continue;
					}
					else if (x1 < startX && x2 < endX) {	// x1 is off to the left
						x1 = startX;
					}
					else if (x1 > startX && x2 > endX) {		// x2 is off to the right
						x2 = endX;
					}
					else if (x1 < startX && x2 > endX) {	// off both ends
						x1 = startX;
						x2 = endX;
					}
					r = new Rectangle(x1, top, x2 - x1, rh);
					Color c = (((Task)obj).causesOverload()) ? m_overloadColor : m_normalColor;
					g.setColor(Color.WHITE);
					g.fillRect(r.x, r.y, r.width, r.height);
					g.setColor(c);
					g.drawRect(r.x, r.y, r.width, r.height);
					m_displayRects.addElement(r);
					// draw the triangle
					int yy = top + m_rowHeight - 5;
					int[] xPoints = {x3, x3 - 3, x3 + 3};
					int[] yPoints = {yy - 7, yy, yy};
					g.setColor(Color.BLACK);
					g.fillPolygon(xPoints, yPoints, 3);
				}
				top += m_rowHeight;
			}
		}
		
		private void drawUtilizationGantt(Graphics2D g) {
			// Load buckets are one scale step finer than the header blocks: days for the week
			// scale, weeks for the month scale, months of 30 days for the quarter scale.
			// HOUR_SCALE keeps hours, and any other value falls back to weeks.
			long bucketSize = m_scaleDuration[WEEK_SCALE];	// this is the default size of time in which we are getting our bucket lengths
			if (m_timeScale == HOUR_SCALE)
				bucketSize = m_scaleDuration[m_timeScale];
			else if (m_timeScale > HOUR_SCALE && m_timeScale <= QUARTER_SCALE)
				bucketSize = m_scaleDuration[m_timeScale - 1];

			int rowBottom = m_rowHeight;
			// The y offset of the 100% line inside a row. At a maximum of 1.5 and a row height of
			// 25 it is round(0.5 * 25 / 1.5) = 8 pixels below the row top.
			int linePos = Math.round((m_maxResourceUtilization - 1) * m_rowHeight / m_maxResourceUtilization);
			for (int i = 0; i < m_displayedObjects.size(); ++i) {
				if (i < m_topRow || i > m_topRow + m_visibleRows || i >= m_displayedObjects.size()) {
				}
				else {
					Object obj = m_displayedObjects.elementAt(i);
					if (obj instanceof ResourceCategory) {
						ResourceCategory rc = (ResourceCategory)obj;
						float[] buckets = rc.computeLoad(m_actualStartTime, m_actualEndTime, bucketSize);
						displayBucket(g, buckets, bucketSize, rowBottom, linePos);
					}
					else if (obj instanceof Resource) {
						Resource r = (Resource)obj;
						float[] buckets = r.computeLoad(m_actualStartTime, m_actualEndTime, bucketSize);
						displayBucket(g, buckets, bucketSize, rowBottom, linePos);
					}
				}
				rowBottom += m_rowHeight;
				// The 100% line position and the row bottom move together by one row height,
				// including for rows that are skipped as not visible.
				linePos += m_rowHeight;	// one row of pixels
			}
		}
		
		private void displayBucket(Graphics2D g, float[] buckets, long bucketSize, int rowBottom, int linePos) {
			long startTime = m_actualStartTime.toLong();
			long endTime = m_actualEndTime.toLong();
			long currentTime = startTime;
			int startX = Math.abs(m_rightData.getLocation().x) - 2;
			int endX = startX + m_rightBase.getWidth() + 4;
			int x1 = computeXForLongTime(currentTime, startTime, endTime);
			currentTime += bucketSize;
			for (int j = 0; j < buckets.length; ++j) {
				int x2 = computeXForLongTime(currentTime, startTime, endTime);
				// Load values above the graph maximum are clipped to the full row height, but the
				// color test below uses the unclipped value, so clipped bars still show as
				// overloaded.
				float value = (buckets[j] > m_maxResourceUtilization) ? m_maxResourceUtilization : buckets[j];
				int height = Math.round(value * m_rowHeight / m_maxResourceUtilization);
				int dx1 = x1;
				int dx2 = x2;
				// here is where we optimize - it is not very efficient to draw lines that are off the screen
				// if either x1 or x2 is in range, then we have to draw the whole thing
				// if x1 < lRange && x2 > rRange, then we draw from lRange to rRange
				if (x2 < startX) {
					// A bucket that ends left of the visible area is skipped. x1 is kept current
					// so the next bucket starts where this one ended.
					x2 = x1;
					currentTime += bucketSize;
					continue;
				}
				else if (x1 > endX) {
					// Buckets only move to the right, so once one starts past the visible area the
					// rest are off-screen as well.
					break;
				}
				else if (x1 < startX && x2 < endX) {	// x1 is off to the left
					dx1 = startX;
				}
				else if (x1 > startX && x2 > endX) {		// x2 is off to the right
					dx2 = endX;
				}
				else if (x1 < startX && x2 > endX) {	// off both ends
					dx1 = startX;
					dx2 = endX;
				}
				g.setColor((buckets[j] <= 1f) ? m_resourceNormal : m_resourceOverload);
				g.fillRect(dx1, rowBottom - height, dx2 - dx1, height);
				x1 = x2;
				currentTime += bucketSize;
			}
			// let's draw a dashed line at the 100% mark
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] {3f}, 0.0f));
			g.drawLine(startX, linePos, endX, linePos);
		}
	}

}
