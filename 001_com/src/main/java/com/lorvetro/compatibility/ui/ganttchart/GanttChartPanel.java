package com.lorvetro.compatibility.ui.ganttchart;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Cursor;
import com.lorvetro.compatibility.ui.MessageIdHolder;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * This class is not a public class and cannot be accessed outside of this package.
 */
class GanttChartPanel extends JPanel implements PropertyChangeListener {
  /*
   * Members
   */
  private int headerHeight = 25;
  private int rowHeight = 33;
  private int columnWidth = 100;
  private List<GTask> tasks;
  private GTask selected;
  private List<GanttChartColumn> columns;
  private EventListenerList listeners = new EventListenerList();

  /*
   * Look and Feel Members
   */
  private Font fHeaderFont;
  private Color cHeaderBackground;
  private Color cHeaderForeground;
  private Color cAlternateRow;
  private Color cLine;
  private Color cSelectedTaskColor;
  private Color cSelectionBackground;
  private Color cSelectionForeground;
  private Color cTaskColor;

  /**
   * The panel whose enabled state controls the child components and mouse selection.
   */
  private GanttChartPanel ganttChartPanel = null;
  /**
   * Creates a new gantt chart component.
   */
  GanttChartPanel() {
    super(true);
    setHeaderFont(UIManager.getFont("TableHeader.font"));
    setHeaderBackground(UIManager.getColor("TableHeader.background"));
    setHeaderForeground(UIManager.getColor("TableHeader.foreground"));
    setAlternateRowColor(new Color(255,255,224));
    setLineColor(UIManager.getColor("Table.gridColor"));
    setSelectedTaskColor(Color.BLUE);
    setSelectionBackground(UIManager.getColor("Table.selectionBackground"));
    setSelectionForeground(UIManager.getColor("Table.selectionForeground"));
    setTaskColor(Color.GRAY);
    setBackground(UIManager.getColor("Table.background"));
    setForeground(UIManager.getColor("Table.foreground"));
    setFont(UIManager.getFont("Table.font"));

    initForm();
  }
  /*
   * Component
   */
  @Override
public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    setChildrenEnabled(enabled);
  }
  protected void setChildrenEnabled(boolean flag){
	  // The loop acts on the panel set through setGanttChartPanel, not on this one, so enabling
	  // fails with a null reference until that panel is assigned.
	  for (int i=0;i<getGanttChartPanel().getComponentCount();i++){
          getGanttChartPanel().getComponent(i).setEnabled(flag);
	  }
  }

  /*
   * PropertyChangeListener
   */
  @Override
public void propertyChange(PropertyChangeEvent e) {
    redoLayout();
  }
  /*
   * EventListener
   */
  public void addEventListener(GanttChartEventListener listener) {
    listeners.add(GanttChartEventListener.class, listener);
  }
  public void removeEventListener(GanttChartEventListener listener) {
    listeners.remove(GanttChartEventListener.class, listener);
  }
  /**
   * Listeners are called last-added first, so the most recently registered listener sees each
   * event before the others.
   */
  private void invoke(GanttChartEvent e) {
    Object[] listenerArray = listeners.getListeners(GanttChartEventListener.class);

    for (int i = listenerArray.length-1; i>=0; i--) {
      ((GanttChartEventListener)listenerArray[i]).dispatch(e);
    }
  }
  /*
   * GanttChart Getter/Setter Methods
   */
  /**
   * Gets the background color of every even numbered row starting at 0
   * @return the alternate row color
   */
  public Color getAlternateRowColor() {
    return cAlternateRow;
  }
  /**
   * Gets the number of columns in the gantt
   * @return the column count, or 0 if none
   */
  private int getColumnCount() {
    return columns != null ? columns.size() : 0;
  }
  /**
   * Gets the column at the indicated index
   * @return A column, or null if none
   */
  public GanttChartColumn getColumn(int i) {
    if (i >= 0 && i < getColumnCount()) {
      return columns.get(i);
    }
    return null;
  }
  /**
   * Gets the active columns
   * @return A set of all active columns
   */
  public List<GanttChartColumn> getColumns() {
    return columns != null ? columns : new Vector<GanttChartColumn>();
  }

  /**
   * Gets the width of a single column in the chart, in pixels.
   * @return the gantt column width
   */
  protected int getColumnWidth() {
    return columnWidth;
  }
  /**
   * Adds a gantt task to the gantt
   * @param target The gantt task to add
   */
  public void addGTask(GTask target) {
    if (target != null) {
      getGTasks().add(target);
      target.addPropertyChangeListener(this);
      redoLayout();
    }
  }
  /**
   * Removes a gantt task from the gantt
   * @param target The gantt task to remove
   */
  public void removeGTask(GTask target) {
    if (target != null) {
      // Whether the task was selected is recorded before removal so the selection can be cleared
      // after the relayout.
      boolean isSelected = (selected == target);
      // Successors drop this task as a predecessor first, so no connection is later drawn to a
      // task that is no longer in the list.
      GTask[] successors = target.getSuccessors();
      for (int i=0; i<successors.length; i++) {
        successors[i].removePredecessor(target);
      }
      target.removePropertyChangeListener(this);
      getGTasks().remove(target);
      redoLayout();
      if (isSelected) {
        setSelectedGTask(null);
      }
    }
  }
  /**
   * Gets the number of gantt tasks in the gantt
   * @return the number of gantt tasks, or 0 if none
   */
  private int getGTaskCount() {
    return getGTasks().size();
  }
  /**
   * Gets the gantt task identified by name
   * @return the gantt task matching name, or null if not found
   */
  public GTask getGTask(String name) {
    if (name != null) {
      GTask t;
      for (Iterator<GTask> e=getGTasks().iterator(); e.hasNext(); ) {
        if (name.equals((t=e.next()).getName())) {
          return t;
        }
      }
    }
    return null;
  }
  /**
   * Gets the gantt task at the indicated index
   * @param i The index of the expected gantt task
   * @pre i >= 0 && i < getGTaskCount()
   * @return the gantt task at the indicated index, or null if index is invalid
   */
  public GTask getGTask(int i) {
    if (i >= 0 && i < getGTaskCount()) {
      return tasks.get(i);
    }
    return null;
  }
  /**
   * Gets the gantt tasks contained in the gantt
   * @return the gantt tasks
   */
  public List<GTask> getGTasks() {
    if (tasks == null) {
      tasks = new Vector<GTask>();
    }
    return tasks;
  }
  /**
   * Gets the gantt's header background color
   * @return the header background color that will be used by the gantt chart
   */
  public Color getHeaderBackground() {
    return cHeaderBackground;
  }
  /**
   * Gets the gantt's header foreground color
   * @return the header foreground color that will be used by the gantt chart
   */
  public Color getHeaderForeground() {
    return cHeaderForeground;
  }
  /**
   * Gets the gantt's header font
   * @return the header font that will be used by the gantt chart
   */
  public Font getHeaderFont() {
    return fHeaderFont;
  }
  /**
   * Gets the gantt's header height
   * @return the header height, in pixels
   */
  public int getHeaderHeight() {
    return headerHeight;
  }
  /**
   * Gets the gantt's line color
   * @return the line color used in gantt chart
   */
  public Color getLineColor() {
    return cLine;
  }
  /**
   * Gets the gantt's row height
   * @return the row height, in pixels
   */
  public int getRowHeight() {
    return rowHeight;
  }
  /**
   * Gets the selected gantt task
   * @return the selected gantt task, or null if no task is selected
   */
  public GTask getSelectedGTask() {
    return selected;
  }
  /*
   * GanttChart Colors
   */
  /**
   * Gets the color of the selected gantt task
   * @return the color of the selected gantt task
   */
  public Color getSelectedTaskColor() {
    return cSelectedTaskColor;
  }
  /**
   * Gets the bar selection background color
   * @return the bar selection background color that will be used by the gantt
   */
  public Color getSelectionBackground() {
    return cSelectionBackground;
  }
  /**
   * Gets the bar selection foreground color
   * @return the bar selection foreground color that will be used by the gantt
   */
  public Color getSelectionForeground() {
    return cSelectionForeground;
  }
  /**
   * Gets the gantt task color
   * @return the color of the gantt task
   */
  public Color getTaskColor() {
    return cTaskColor;
  }
  /*
   * GanttChart Display Methods
   */
  /**
   * @param target String to capitalize.
   * @return target String with first character capitalized.
   */
  private String capitalize(String target) {
    if (target != null && target.length() != 0) {
      // The English locale keeps capitalising independent of the default locale, so a property
      // such as "id" still maps to getId.
      return new StringBuilder(target.substring(0, 1).toUpperCase(Locale.ENGLISH)).append(target.substring(1)).toString();
    }
    return target;
  }
  /**
   * @param type The class to look up the getter in.
   * @param property String representing a property name.
   *                 Assumes getter method starts with 'get' or 'is'
   * @return Method representing the getter method of the property,
   *         or null, if not found.
   */
  private Method getGetter(Class type, String property) {
    capitalize(property);
    Method m = null;
    try {
      // The "get" prefix is tried first and "is" only when no public no-argument getter with that
      // name exists.
      m = type.getMethod(new StringBuilder("get").append(capitalize(property)).toString(), null);
    } catch (Throwable t) {
    }
    if (m == null) {
      try {
        m = type.getMethod(new StringBuilder("is").append(capitalize(property)).toString(), null);
      } catch (Throwable t) {
      }
    }
    return m;
  }
  /**
   * @return the value of the property, as an object
   * @param property String representing a property name.
   * @param target GanttTask representing the object to get information from.
   */
  private Object getValue(String property, GTask target) {
    try {
      // A property written as "#n" reads user-defined attribute n from the task, so "#3" calls
      // getUDA(3); any other text is looked up as a getter.
      if (property != null && property.startsWith("#")) {
        //UDA
        int i = Integer.parseInt(property.substring(1));
        return target.getUDA(i);
      } else {
        Method m = getGetter(target.getClass(), property);
        if (m != null) {
          return m.invoke(target, null);
        } else {
          throw new IllegalArgumentException(new StringBuilder("'").append(property).append("' not found").toString());
        }
      }
    } catch (Throwable x) {
      // Every failure, including a malformed "#" index or an unknown property, is logged and
      // yields null, so the cell is drawn empty.
      EventLog.logException(x, this, "getValue(...)");
    }
    return null;
  }
  /**
   * @param column The column whose property is read.
   * @param target GanttTask representing the object to get information from.
   * @return the string representation of the property in target.
   *         for example, if property is "name" then getName() will be called on target.
   *         If property starts with '#', it will be interpretted as a UDA field
   */
  private String getValue(GanttChartColumn column, GTask target) {
    Object value = getValue(column.getProperty(), target);
    // Array values are shown with their nested contents rather than the array identity.
    if (value instanceof Object[]) {
      return Arrays.deepToString((Object[])value);
    } else if (value instanceof String) {
      return (String)value;

    } else if (value != null) {

      return String.valueOf(value);
    }
    return null;
  }
  /**
   * Get the localized display text that will be used for {@code column}
   * @param column The gantt chart column containing localized display text
   * @return a localized version of the display text used by column, or the column name if no text can be extracted
   */
  public String getDisplayText(GanttChartColumn column) {
    MessageIdHolder textId = column.getTextId();
    String result = null;
    if (textId != null && textId.getMessageId() != null &&  textId.getMessagesName() != null) {
      try {
        // The localized heading comes from the named message set on the default server; any
        // failure there is logged and the column name is used instead.
        DsMessages dsm = (DsMessages)ServerImpl.getDefaultServer().getMessagesManager().getObject(textId.getMessagesName());
        if (dsm != null) {
          result = dsm.getValue(textId.getMessageId());
        }
      } catch (Throwable x) {
        EventLog.logException(x, this, "getDisplayText(...)");
      }
    }
    if (result == null) {
      result = column.getName();
    }
    return result;
  }
  /**
   * Sets the columns displayed in the gantt
   * @param columns A list of columns to be displayed
   */
  public void setColumns(List<GanttChartColumn> columns) {
    this.columns = columns;
    redoLayout();
  }
  /**
   * Sets the tasks being shown in the gantt
   * @param tasks The tasks to be displayed
   */
  public void setGTasks(GTask[] tasks) {
    // Tasks being replaced stop sending property changes to this panel before the list is cleared,
    // so they no longer trigger relayouts.
    boolean found = false;
    for (Iterator<GTask> e=getGTasks().iterator(); e.hasNext(); ) {
      GTask target = e.next();
      target.removePropertyChangeListener(this);
    }
    getGTasks().clear();
    if (tasks != null) {
      // A null entry in the array fails when the listener is added, after it has already been put
      // in the list.
      for (int i=0; i<tasks.length; i++) {
        getGTasks().add(tasks[i]);
        tasks[i].addPropertyChangeListener(this);
        if (selected != null && selected == tasks[i]) {
          found = true;
        }
      }
    }
    // The old selection is kept only if the same object is in the new array; otherwise it is
    // cleared and listeners are told.
    if (selected != null && !found) {
      setSelectedGTask(null);
    }
    redoLayout();
  }
  /*
   * Look and Feel Setters
   */
  /**
   * Changes the background color of every even numbered row starting at 0
   * @param value The alternate background color
   */
  public void setAlternateRowColor(Color value) {
    cAlternateRow = value;
    repaint();
  }
  /**
   * Changes the header's background color
   * @param value The new background color
   */
  public void setHeaderBackground(Color value) {
    cHeaderBackground = value;
    repaint();
  }
  /**
   * Changes the header's foreground color
   * @param value The new text color
   */
  public void setHeaderForeground(Color value) {
    cHeaderForeground = value;
    repaint();
  }
  /**
   * Changes the header's font
   * @param value The new font
   */
  public void setHeaderFont(Font value) {
    fHeaderFont = value;
    repaint();
  }
  /**
   * Changes the height of the fixed part of the gantt that contains the
   * column headers
   * @param value the new height, in pixels, of the header
   */
  public void setHeaderHeight(int value) {
    headerHeight = value;
    redoLayout();
  }
  /**
   * Changes the color of the grid lines
   * @param value The new line color
   */
  public void setLineColor(Color value) {
    cLine = value;
    repaint();
  }
  /**
   * Changes the height of each row in the gantt
   * @param value The new height, in pixels, of each row
   */
  public void setRowHeight(int value) {
    rowHeight = value;
    redoLayout();
  }
  /**
   * Changes the selected line to a specific row
   * @param selected The new gantt task to select, or null for no selection
   */
  public void setSelectedGTask(GTask selected) {
    this.selected = selected;
    repaint();
    // Event id 0 marks a selection change and is sent even when the selection is cleared with
    // null.
    invoke(new GanttChartEvent(this, (short) 0, selected));
  }
  /**
   * Changes the color of the selected gantt task
   * @param value The new color will be used for the selected gantt task
   */
  public void setSelectedTaskColor(Color value) {
    cSelectedTaskColor = value;
    repaint();
  }
  /**
   * Changes the color of the row selection's background
   * @param value The new background color of row selection
   */
  public void setSelectionBackground(Color value) {
    cSelectionBackground = value;
    repaint();
  }
  /**
   * Changes the color of the row selection's text color
   * @param value The new text color for row selection
   */
  public void setSelectionForeground(Color value) {
    cSelectionForeground = value;
    repaint();
  }
  /**
   * Changes the gantt task color
   * @param value The new color for the gantt task
   */
  public void setTaskColor(Color value) {
    cTaskColor = value;
    repaint();
  }
  /*
   * GanttChart
   */
  protected GanttChartPanel getGanttChartPanel() {
	return ganttChartPanel;
}
  protected void setGanttChartPanel(GanttChartPanel ganttChartPanel) {
    this.ganttChartPanel = ganttChartPanel;
  }
/**
   * Lays out both halves of the chart again and updates the scroll bar.
   */
  protected void redoLayout() {
    pLeft.redoLayout();
    pRight.redoLayout();
    updateVScrollBar();
    repaint();
  }
  /**
   * Draws the string inside the box at x,y with the given width and height.
   * Text too wide for the box is truncated with "...".
   * @param g Graphics2D
   * @param text String
   * @param x int
   * @param y int
   * @param width int
   * @param height int
   * @param hAlignment Horizontal Alignment.  Valid values are 0 (center), 2 (left), and 4 (right)
   */
  protected void drawString(Graphics2D g, String text, int x, int y, int width, int height, int hAlignment) {
    if (text != null && text.length() != 0) {
      TextLayout tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
      Rectangle2D r = tl.getBounds();
      double deltaX = 0.0D;
      double deltaY = 0.0D;
      // Text wider than the box is shortened with an ellipsis by the Swing label layout, and
      // alignment is then ignored, so shortened text always starts at x.
      if (width < r.getWidth()) {
        Rectangle viewR = new Rectangle(x, y, width, height);
        Rectangle iconR = new Rectangle(0, 0, 0, 0);
        Rectangle textR = new Rectangle(0, 0, 0, 0);
        text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null,
            0, 0, 0, 0, viewR, iconR, textR, 0);
        tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
      } else {
        if (hAlignment == SwingConstants.CENTER) {
          deltaX = (width-r.getWidth()) / 2.0D;
        } else if (hAlignment == SwingConstants.RIGHT) {
          deltaX = width-r.getWidth()-1;
        } else if (hAlignment == SwingConstants.LEFT) {
          deltaX = 1;
        }
      }
      int h = g.getFontMetrics().getAscent();
      if (height >= h) {
        // Text is centred vertically on its ascent; when the box is lower than the ascent the
        // baseline sits on the bottom edge.
        deltaY = g.getFontMetrics().getDescent() + (height-h)/2;
      }
      // Subtracting the bounds x removes the glyph's leading bearing so the drawn ink starts at x
      // plus deltaX.
      tl.draw(g, (float)(x+deltaX-r.getX()), (float)(y+height-deltaY));
    }
  }
  /**
   * Adjusts the vertical scroll bar to the body height and the visible area.
   */
  protected void updateVScrollBar() {
    vScrollBar.setUnitIncrement(getRowHeight());
    vScrollBar.setMinimum(0);
    vScrollBar.setMaximum(pLeft.pBody.getHeight());
    // Display height includes the header strip, so the visible amount is the viewport height minus
    // headerHeight; a height of 0 means the left panel has no scroll pane ancestor yet and the
    // scroll bar is left as it was.
    int h = pLeft.getDisplayHeight();
    if (h != 0) {
        h -= getHeaderHeight();
    	vScrollBar.setVisibleAmount(h);
    	// Block scrolling moves by whole rows only: with a visible amount of 200 and rows of 33, a
    	// block is 200 - 200 % 33 = 198 pixels, six rows.
    	vScrollBar.setBlockIncrement(h - h%getRowHeight());
    }
    // The scroll column is shown only when the body is taller than the visible area.
    pScroll.setVisible(vScrollBar.getVisibleAmount() < vScrollBar.getMaximum());
    invalidate();
    validate();
  }
  /**
   * @param direction int Less than 0 is backwards, greater than 0 is forwards
   * @param type int Unknown, Block, or Unit Scroll Type
   * @param amount int Total amount of units or rows to scroll
   */
  protected void vMouseWheelScroll(int direction, int type, int amount) {
    int oldValue = vScrollBar.getValue();
    int newValue = oldValue;
    int delta;
    if (type == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
      // Unit scroll moves amount times the unit increment, which is the row height, with the sign
      // taken from direction.
      delta = amount * vScrollBar.getUnitIncrement(direction) * (direction>0? 1: -1);
      newValue = oldValue + delta;
      // A sum that wraps past the int range is pinned to the scroll bar's maximum or minimum
      // instead of jumping to the opposite end.
      if (delta > 0 && newValue < oldValue) {
        newValue = vScrollBar.getMaximum();
      } else if (delta < 0 && newValue > oldValue) {
        newValue = vScrollBar.getMinimum();
      }
    } else if (type == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
      delta = vScrollBar.getBlockIncrement(direction) * (direction>0? 1: -1);
      newValue = oldValue + delta;
    }
    if (newValue != oldValue) {
      vScrollBar.setValue(newValue);
    }
  }
  /*
   * Initialization
   */
  LeftPanel pLeft = new LeftPanel();
  RightPanel pRight = new RightPanel();
  JScrollBar vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
  JPanel pScroll = new JPanel();
  private void initForm() {
    JScrollPane spLeft = new JScrollPane(pLeft, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    JScrollPane spRight = new JScrollPane(pRight, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    // A viewport change on the left side alters the display height, so the vertical bar is
    // recomputed each time.
    spLeft.getViewport().addChangeListener(new ChangeListener() {
      @Override
	public void stateChanged(ChangeEvent e) {
        updateVScrollBar();
      }
    });
    JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, spLeft, spRight);
    hSplitPane.setOneTouchExpandable(true);
    // About 38.2% of extra width goes to the left pane, the golden ratio split.
    hSplitPane.setResizeWeight(.382D); //Golden Ratio!
    vScrollBar.addAdjustmentListener(new AdjustmentListener() {
      @Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
        // The body panels are shifted up by the scroll value under a fixed header, so at value 0
        // the body starts at headerHeight and at value 66 it starts 66 pixels higher.
        int y = getHeaderHeight()-e.getValue();
        pLeft.pBody.setLocation(0, y);
        pRight.pBody.setLocation(0, y);
      }
    });
    //Fix the view height to allow room for the horizontal scrollbar
    JPanel pSpacer = new JPanel();
    // The spacer matches the horizontal scroll bar height of the split panes so the vertical bar
    // lines up with their viewports and not with the scroll bar strip under them.
    pSpacer.setPreferredSize(new Dimension(0, ((Number)UIManager.get("ScrollBar.width")).intValue()));
    pScroll.setLayout(new BorderLayout());
    pScroll.add(vScrollBar, BorderLayout.CENTER);
    pScroll.add(pSpacer, BorderLayout.SOUTH);
    pScroll.addMouseWheelListener(new MouseWheelListener() {
      @Override
	public void mouseWheelMoved(MouseWheelEvent e) {
        if (vScrollBar.isVisible() && e.getScrollAmount() != 0) {
          vMouseWheelScroll(e.getWheelRotation()<0? -1: 1, e.getScrollType(), e.getScrollAmount());
        }
      }
    });
    setLayout(new BorderLayout());
    add(hSplitPane, BorderLayout.CENTER);
    add(pScroll, BorderLayout.EAST);
  }
  /**
   * The estimated gantt chart's header panel abstract class.
   * Implemented drawColumns() will draw the actual header of the chart
   */
  abstract class HeaderPanel extends JPanel {
    Color cLine = Color.DARK_GRAY;
    Border bBorder = UIManager.getBorder("TableHeader.cellBorder");
    /**
     * Blank constructor header panel.
     */
    HeaderPanel() {
      super(true);
    }
    /*
     * JComponent
     */
    @Override
	public void paintComponent(Graphics g2d) {
      Graphics2D g = (Graphics2D) g2d;
      g.setColor(getHeaderBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
      drawColumns(g);
    }
    /*
     * HeaderPanel
     * Implemented drawColumns() actually draws the header.
     */
    /**
     * draws all columns that should be visible.
     * @param g Graphics2D
     */
    protected abstract void drawColumns(Graphics2D g);
  }
  /**
  * The estimated gantt chart's header panel.
  * Used for column detection and resizing
  */
  class LeftHeaderPanel extends HeaderPanel {
    /**
     * boolean indicating the right bound of the header should be sized
     */
    boolean sizingColumn = false;
    /**
     * the last x value stored from a mouse event for organizing purposes
     */
    int sizingLastX = 0;
    /**
     * the last selected column
     */
    int sizeColumn = 0;
    /**
     * the edge of {@link #sizeColumn}
     */
    int columnEdge = 0;
    /**
     * Blank constructor for creating a single header panel
     */
    LeftHeaderPanel() {
      super();
      addMouseListener(new MouseAdapter() {
        @Override
		public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() >= 2) {
            headerMouseDoubleClicked(e);
          }
        }
        @Override
		public void mousePressed(MouseEvent e) {
          if (SwingUtilities.isLeftMouseButton(e)) {
            headerMouseDown(e);
          }
        }
        @Override
		public void mouseReleased(MouseEvent e) {
          headerMouseUp(e);
        }
      });
      addMouseMotionListener(new MouseMotionAdapter() {
        @Override
		public void mouseDragged(MouseEvent e) {
          headerMouseDragged(e);
        }
        @Override
		public void mouseMoved(MouseEvent e) {
          headerMouseMoved(e);
        }
      });
    }
    /*
     * HeaderPanel
     */
    @Override
	protected void drawColumns(Graphics2D g) {
      int x = 0;
      int width, height=getHeight();
      Color oldColor = g.getColor();
      Font oldFont = g.getFont();
      g.setFont(getHeaderFont());
      for (int i=0; i<getColumnCount(); i++) {
        GanttChartColumn column = getColumn(i);
        width = column.getWidth();
        bBorder.paintBorder(this, g, x, 0, width, height);
        g.setColor(getHeaderForeground());
        drawString(g, getDisplayText(column), x + 1, 1, width - 2, height - 2, SwingConstants.CENTER);
        x += width;
      }
      if (this.sizingColumn) {
        g.setColor(cLine != null ? cLine : Color.DARK_GRAY);
        g.drawLine(sizingLastX, 0, sizingLastX, getHeight());

        // The shown width follows the mouse from the column's right edge, with a floor of 10
        // pixels, the same rule applied when the drag ends.
        int w = Math.max(getColumnWidth(sizeColumn) - columnEdge + this.sizingLastX, 10);
        String s = Integer.toString(w);
        TextLayout tl = new TextLayout(s, g.getFont(), g.getFontRenderContext());
        Rectangle2D r = tl.getBounds();
        int deltaX = (int)Math.ceil(r.getWidth()) + g.getFontMetrics().charWidth('W');
        int deltaY = (int)Math.ceil(r.getHeight()) + g.getFontMetrics().getMaxDescent();
        // The live width label is drawn right of the guide line when shrinking and left of it when
        // growing, and not at all when the width is unchanged.
        if (w < getColumnWidth(sizeColumn)) {
        	drawString(g, s, sizingLastX, getHeight()-deltaY, deltaX, deltaY, SwingConstants.CENTER);
        } else if (w > getColumnWidth(sizeColumn)) {
          drawString(g, s, sizingLastX-deltaX, getHeight()-deltaY, deltaX, deltaY, SwingConstants.CENTER);
        }
      }
      g.setFont(oldFont);
      g.setColor(oldColor);
    }
    /**
     * Gets the index of the column containing the x value
     * @param x The x value to get column from.
     * @return The column index, or -1 if no column at x
     */
    private int getColumnAtX(int x) {
      int right, left = 0;
      for (int i=0; i<getColumnCount(); i++) {
        right = left + getColumn(i).getWidth();
        if (left <= x && x < right) {
          return i;
        }
        left = right;
      }
      return -1;
    }
    /**
     * @param i int
     * @return int width of column i
     */
    private int getColumnWidth(int i) {
      GanttChartColumn c = getColumn(i);
      return c != null ? c.getWidth() : 0;
    }
    /**
     *
     * @param i int
     * @param width int
     */
    private void setColumnWidth(int i, int width) {
      GanttChartColumn c = getColumn(i);
      if (c != null) {
        c.setWidth(width);
      }
    }
    private void refresh() {
      GanttChartPanel.this.pLeft.repaint();
    }
    /**
     *
     * @param me MouseEvent
     */
    private void headerMouseDown(MouseEvent me) {
      // A drag starts only when the move handler has already set the resize cursor over an edge.
      if (getCursor() == Cursor.VSPLIT) {
        sizingColumn = true;
        sizingLastX = me.getX();
        refresh();
      }
    }
    /**
     * @param me MouseEvent
     */
    private void headerMouseDragged(MouseEvent me) {
      if (sizingColumn) {
        sizingLastX = me.getX();
        refresh();
      }
    }
    /**
     * @param me MouseEvent
     */
    private void headerMouseMoved(MouseEvent me) {
      // The resize cursor appears within 3 pixels either side of any column's right edge;
      // columnEdge and sizeColumn keep that edge for the next press.
      int x = me.getX();
      columnEdge = 0;
      int columnMargin = 3;
      for (int i=0; i<getColumnCount(); i++) {
        columnEdge += getColumnWidth(i);
        if (columnEdge-columnMargin <= x && x <= columnEdge+columnMargin) {
          setCursor(Cursor.VSPLIT);
          sizeColumn = i;
          return;
        } else {
          setCursor(Cursor.DEFAULT);
        }
      }
    }
    /**
     * @param me MouseEvent
     */
    private void headerMouseUp(MouseEvent me) {
      if (sizingColumn) {
        sizingColumn = false;
        // The new width is the old width plus how far the mouse moved past the stored edge, never
        // below 10 pixels.
        setColumnWidth(sizeColumn, Math.max(getColumnWidth(sizeColumn) - columnEdge + me.getX(), 10));
        this.setCursor(Cursor.DEFAULT);
        GanttChartPanel.this.pLeft.redoLayout();
      }
    }
    /**
     * @param me MouseEvent
     */
    private void headerMouseDoubleClicked(MouseEvent me) {
      // A right double-click fits all columns to the display width; any other double-click fits
      // only the column under the mouse, and a click past the last column does nothing.
      if (SwingUtilities.isRightMouseButton(me)) {
        GanttChartPanel.this.pLeft.resizeColumnsToFit(4);
      } else {
        int column = getColumnAtX(me.getX());
        GanttChartPanel.this.pLeft.resizeColumnToFit(column, 4);
      }
    }
  }
  /**
  * The estimated gantt chart's header panel.
  * Used for column drawing
  */
  class RightHeaderPanel extends HeaderPanel {
    /**
     * Blank constructor for creating a single header panel
     */
    RightHeaderPanel() {
      super();
    }
    /*
     * HeaderPanel
     */
    @Override
	protected void drawColumns(Graphics2D g) {
      int columnWidth = GanttChartPanel.this.getColumnWidth();
      // Minor ticks split each column into five; a columnWidth below 5 makes the tick step 0 and
      // the loop never ends.
      int tickWidth = columnWidth / 5;
      // Ticks start at about 61.8% of the header height, so they fill the lower part.
      int height = getHeight(), width = getWidth(), y = (int)(height * .618D);
      Color oldColor = g.getColor();
      g.setColor(cLine);
      for (int x=0; x<width; x+=tickWidth) {
        g.drawLine(x, y, x, height);
      }
      for (int x=0; x<width; x+=columnWidth) {
        bBorder.paintBorder(this, g, x, 0, columnWidth, height);
      }
      g.setColor(oldColor);
    }
  }
  /**
   * The estimated gantt chart's body panel.
   * This class is responsible for displaying the gantt tasks of the chart.
   */
  abstract class BodyPanel extends JPanel {
    /**
     * Blank constructor for creating a single body panel
     */
    BodyPanel() {
      super(true);
      addMouseListener(new MouseAdapter() {
        @Override
		public void mousePressed(MouseEvent e) {
          // Selection by mouse depends on the enabled state of the panel held in ganttChartPanel,
          // which must be set before any mouse press or this throws.
          if (getGanttChartPanel().isEnabled()) {
            GTask t = getGTaskAtY(e.getY());
            setSelectedGTask(t);
          }
        }
        @Override
		public void mouseClicked(MouseEvent e) {
          if (getGanttChartPanel().isEnabled() && e.getClickCount() > 1) {
            getGTaskAtY(e.getY());
            // The double-click event carries the task chosen by the preceding press; the task
            // looked up here is not used.
            invoke(new GanttChartEvent(this, (short) 1, selected));
          }
        }
      });
    }
    private GTask getGTaskAtY(int y) {
      int h;
      for (int i=0; i<getGTaskCount(); i++) {
        h = getRowHeight();
        // Row i spans one rowHeight; a y of exactly h still counts as the upper row, so y 33 with
        // rows of 33 selects row 0 and y 34 selects row 1.
        if (y <= h) {
          return getGTask(i);
        } else {
          y -= h;
        }
      }
      // Below the last row no task is found, and a press there clears the selection.
      return null;
    }
    /**
     * @param target GTask
     * @return true if target is the selected gantt task
     */
    protected boolean isSelected(GTask target) {
      if (target == selected) {
        return true;
      }
      return false;
    }
    /*
     * JComponent
     */
    @Override
	public void paintComponent(Graphics g2d) {
      Graphics2D g = (Graphics2D) g2d;
      int height = getHeight();
      int width = getWidth();
      g.setColor(GanttChartPanel.this.getBackground());
      g.fillRect(0, 0, width, height);
      if (getAlternateRowColor() != null) {
        fillAltRowBackground(g);
      }
      fillSelectionBackground(g);
      drawRows(g);
      if (getLineColor() != null) {
        drawHorizontalLine(g);
        drawVerticalLine(g);
      }
    }
    // Abstract
    /**
     * @param g Graphics2D
     */
    protected abstract void drawVerticalLine(Graphics2D g);
    /**
     * @param g Graphics2D
     * @param task GTask
     * @param y int
     * @param height int
     * @param selected boolean
     */
    protected abstract void drawTask(Graphics2D g, GTask task, int y, int height, boolean selected);

    // Painting Methods
    /**
     * fills the rows with the alternate color if alternate rows are opted.
     *
     * @param g Graphics2D
     */
    protected void fillAltRowBackground(Graphics2D g) {
      int rowHeight = getRowHeight();
      int height = getHeight();
      int width = getWidth();
      Color oldColor = g.getColor();
      g.setColor(getAlternateRowColor());
      // Rows 0, 2, 4 and so on get the alternate colour across the whole panel height, even below
      // the last task.
      for (int y=0, i=0; y<height; y+=rowHeight, i++) {
        if (i%2 == 0) {
          g.fillRect(0, y, width, rowHeight);
        }
      }
      g.setColor(oldColor);
    }
    protected void fillSelectionBackground(Graphics2D g) {
      int y=0;
      int height = getRowHeight();
      Color oldColor = g.getColor();
      g.setColor(getSelectionBackground());

      GTask t;
      for (Iterator<GTask> e=getGTasks().iterator(); e.hasNext(); ) {
        if (isSelected(t=e.next())) {
          g.fillRect(0, y, getWidth(), height);
        }
        y += height;
      }
      g.setColor(oldColor);
    }
    /**
     * call drawTask() on each gantt task in the gantt
     *
     * @param g Graphics2D
     */
    protected void drawRows(Graphics2D g) {
      int y=0;
      int height = getRowHeight();
      GTask t;
      for (Iterator<GTask> e=getGTasks().iterator(); e.hasNext(); ) {
        drawTask(g, t=e.next(), y, height, isSelected(t));
        // Row spacing uses the panel's rowHeight field directly rather than getRowHeight().
        y += rowHeight;
      }
    }
    /**
     * draws the horizontal lines
     *
     * @param g Graphics2D
     */
    protected void drawHorizontalLine(Graphics2D g) {
      int rowHeight = getRowHeight();
      int height = getHeight();
      int width = getWidth();
      Color oldColor = g.getColor();
      g.setColor(getLineColor());
      for (int y=0; y<height; y+=rowHeight) {
        g.drawLine(0, y, width, y);
      }
      g.setColor(oldColor);
    }
  }
  /**
   * The estimated gantt chart's left body panel.  Draws the initial columns
   * in relation to the left header panel supplied.
   */
  class LeftBodyPanel extends BodyPanel {
    /**
     * Blank constructor for creating a single body panel
     */
    LeftBodyPanel() {
      super();
    }
    /*
     * BodyPanel
     */
    @Override
	protected void drawVerticalLine(Graphics2D g) {
      int height = getHeight(), x = 0;
      Color oldColor = g.getColor();
      g.setColor(getLineColor());
      for (int i=0; i<getColumnCount(); i++) {
        g.drawLine(x, 0, x, height);
        x += getColumn(i).getWidth();
      }
      // While a column is being dragged the guide line is carried down through the body at the
      // mouse position.
      if (pLeft.pHeader.sizingColumn) {
        g.drawLine(pLeft.pHeader.sizingLastX, 0, pLeft.pHeader.sizingLastX, getHeight());
      }
      g.drawLine(x, 0, x, height);
      g.setColor(oldColor);
    }
    /**
     * drawTask draws each of the tasks on the left body.
     * Currently, no vertical lines for each of the tasks are shown,
     * this will be drawn in drawVerticalLine
     */
    @Override
	protected void drawTask(Graphics2D g, GTask task, int y, int height, boolean selected) {
      int x = 0;
      int w;
      GanttChartColumn column;
      Color oldColor = g.getColor();
      g.setColor(selected && getSelectionForeground() != null ? getSelectionForeground() : GanttChartPanel.this.getForeground());
      Font oldFont = g.getFont();
      g.setFont(GanttChartPanel.this.getFont());
      for (int i=0; i<getColumnCount(); i++) {
        column = getColumn(i);
        w = column.getWidth();
        drawString(g, getValue(column, task), x + 1, y + 1, w - 2, height - 2, column.getHorizontalAlignment());
        x += w;
      }
      g.setFont(oldFont);
      g.setColor(oldColor);
    }

  }
  /**
   * The estimated gantt chart's right body panel.  Draws the rest of the series of gantt bars
   */
  class RightBodyPanel extends BodyPanel {
    RightBodyPanel() {
      super();
    }
    /*
     * JComponent
     */
    @Override
	public void paintComponent(Graphics g2d) {
      super.paintComponent(g2d);
      GTask target;
      for (Iterator<GTask> e=getGTasks().iterator(); e.hasNext(); ) {
        target = e.next();
        for (Iterator<GTaskConnection> connections=target.getConnections().iterator(); connections.hasNext(); ) {
          GTask predecessor = connections.next().getPredecessor();
          drawConnection((Graphics2D)g2d, predecessor, target);
        }
      }
    }
    /*
     * BodyPanel
     */
    private Dimension getArrowDimension() {
      return new Dimension(7, 4);
    }
    /**
     * @param target GTask
     * @return Rectangle
     */
    private Rectangle getBounds(GTask target) {
      int height = getRowHeight();
      int h = height/3;
      int i = getGTasks().indexOf(target);
      if (i != -1) {
        // Bars use task start and duration as pixel offsets and occupy the middle third of the
        // row, the same box drawTask fills.
        return new Rectangle((int)target.getStart(), i*height+h, (int)target.getDuration(), height-h-h);
      }
      return null;
    }
    /**
     * the arrow head points at the end of the connection line
     * @param from Point where last line was drawn from
     * @param to Point where line is drawn to
     * @return Point[] tip, left point, and right point
     */
    private Point[] calculateArrowPoints(Point from, Point to) {
      int width = getArrowDimension().width;
      int height = getArrowDimension().height;
      Point[] result = new Point[] { new Point(to.x, to.y), new Point(), new Point() };
      result[1].x = to.x - height;
      result[2].x = to.x + height;
      if (from.y < to.y) { //line goes down
        // The arrow head's two base points lie 7 pixels back along the vertical line and 4 pixels
        // to each side of the tip.
        result[1].y = result[2].y = result[0].y - width;
      } else if (from.y > to.y) { //line goes up
        result[1].y = result[2].y = result[0].y + width;
      }
      return result;
    }
    /**
     * @param src bounds of the predecessor task
     * @param dest bounds of the successor task
     * @return the points of the connecting line, or null if none
     */
    private Point[] calculateLineSegments(Rectangle src, Rectangle dest) {
      if (src!= null && dest != null) {
        Point pt1 = null;
        Point pt2 = null;
        // Tasks on the same row have equal y and get no connecting line.
        if (src.y < dest.y) { //dest is on a lower level than src
          pt1 = new Point(src.x + src.width, src.y + src.height);
          pt2 = new Point(dest.x, dest.y);
        } else if (src.y > dest.y) { //dest is on a higher level than src
          pt1 = new Point(src.x + src.width, src.y);
          pt2 = new Point(dest.x, dest.y + dest.height);
        }
        if (pt1 != null && pt2 != null) {
          if (pt1.x == pt2.x) {
            return new Point[] { pt1, pt2 };
          } else {
            // When the ends are not vertically aligned the line runs down from the predecessor's
            // end, across at the midpoint height, and into the successor's start.
            int y = (pt1.y + pt2.y)/2;
            return new Point[] { pt1, new Point(pt1.x, y), new Point(pt2.x, y), pt2 };
          }
        }
      }
      return null;
    }

    /**
     * @param g Graphics2D
     * @param predecessor GTask to draw line from
     * @param target GTask to draw line to
     */
    protected void drawConnection(Graphics2D g, GTask predecessor, GTask target) {
      Point[] pts = calculateLineSegments(getBounds(predecessor), getBounds(target));
      if (pts != null) {
        Color oldColor = g.getColor();
        // A connection takes the selected colour when either end is the selected task.
        g.setColor(!isSelected(target) && !isSelected(predecessor) ? getTaskColor() : getSelectedTaskColor());
        for (int i=1; i<pts.length; i++) {
          g.drawLine(pts[i-1].x, pts[i-1].y, pts[i].x, pts[i].y);
        }
        // The arrow is based on the last segment, which is always vertical, so the tip points
        // straight into the successor bar.
        Point[] arrow = calculateArrowPoints(pts[pts.length-2], pts[pts.length-1]);
        int[] x = new int[arrow.length];
        int[] y = new int[arrow.length];
        for (int i=0; i<arrow.length; i++) {
          x[i] = arrow[i].x;
          y[i] = arrow[i].y;
        }
        g.fillPolygon(x, y, arrow.length);
        g.setColor(oldColor);
      }
    }
    @Override
	protected void drawTask(Graphics2D g, GTask task, int y, int height, boolean selected) {
      int x=0, w, h;
      Color oldColor = g.getColor();
      g.setColor(selected && getSelectedTaskColor() != null ? getSelectedTaskColor() : getTaskColor());
      double start = task.getStart();
      w = (int)task.getDuration();
      h = height/3;
      g.fillRect((int)start, y+h, w, height-h-h);
      g.setColor(oldColor);
    }
    @Override
	protected void drawVerticalLine(Graphics2D g) {
      int width, columnWidth = GanttChartPanel.this.getColumnWidth();
      int height = getHeight(), x = 0;
      width = getWidth();
      Color oldColor = g.getColor();
      g.setColor(getLineColor());
      for (; x<width; x += columnWidth) {
        g.drawLine(x, 0, x, height);
      }
      g.setColor(oldColor);
    }
  }
  /**
   * The estimated gantt chart left panel.  Houses the LeftHeaderPanel and
   * the LeftBodyPanel
   */
  class LeftPanel extends JPanel {
    LeftHeaderPanel pHeader;
    LeftBodyPanel pBody;
    LeftPanel() {
      super(true);
      pHeader = new LeftHeaderPanel();
      pBody = new LeftBodyPanel();
      initForm();
    }
    /**
     * Width is the sum of column widths and height is the header plus one row per task.
     */
    protected void redoLayout() {
      int width = 0;
      for (int i=0; i<getColumnCount(); i++) {
        width += getColumn(i).getWidth();
      }
      pHeader.setSize(width, getHeaderHeight());
      // The body offset honours the current scroll value only while the scroll panel is visible,
      // so relayout keeps the same rows in view.
      pBody.setLocation(0, pHeader.getHeight()-(pScroll.isVisible() ? vScrollBar.getValue() : 0));
      pBody.setSize(width, getGTaskCount() * getRowHeight());
      setSize(pBody.getWidth(), pHeader.getHeight() + pBody.getHeight());
      setPreferredSize(getSize());
      revalidate();
    }
    /**
     * Gets the ideal column width in pixels
     * @param column The column
     * @return The ideal column width, or 0 if cannot be determined
     */
    protected int getIdealColumnWidth(GanttChartColumn column) {
      int delta, result = 0;
      if (column != null) {
        // The ideal width is the widest of the heading and all cell texts, each with one "W" width
        // of slack.
        FontMetrics fm = pHeader.getFontMetrics(getHeaderFont());
        delta = fm.charWidth('W');
        String heading = getDisplayText(column);
        if (heading != null) {
          result = fm.stringWidth(heading) + delta;
        } else {
          result = delta;
        }
        if (getGTaskCount() > 0) {
          fm = pBody.getFontMetrics(GanttChartPanel.this.getFont());
          delta = fm.charWidth('W');
          String s;
          for (int i=0; i<getGTaskCount(); i++) {
            s = getValue(column, getGTask(i));
            if (s != null && s.length() != 0) {
              result = Math.max(result, fm.stringWidth(s) + delta);
            }
          }
        }
      }
      return result;
    }
    /**
     * Gets the ideal widths of all columns in pixels
     * @return the ideal width of each column, 0 where nothing can be determined
     */
    protected int[] getIdealColumnsWidth() {
      int[] colWidth = new int[getColumnCount()];
      for (int i=0; i<colWidth.length; i++) {
        colWidth[i] = getIdealColumnWidth(getColumn(i));
      }
      return colWidth;
    }
    /**
     * @return int The height of the display
     */
    protected int getDisplayHeight() {
      JScrollPane sp = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
      return sp != null ? sp.getViewport().getHeight() : 0;
    }
    /**
     * @return int The width of the display
     */
    protected int getDisplayWidth() {
      JScrollPane sp = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
      return sp != null ? sp.getViewport().getWidth() : 0;
    }
    /**
     * Resize column to ideal width
     * @param index The column index
     * @param padding
     */
    protected void resizeColumnToFit(int index, int padding) {
      GanttChartColumn column = getColumn(index);
      if (column != null) {
        int width = getIdealColumnWidth(column);
        column.setWidth(width);
        redoLayout();
      }
    }
    /**
     * Resize columns to fit horizontal space
     * @param padding
     */
    protected void resizeColumnsToFit(int padding) {
      // Layout is redone first so the display width reflects the current viewport.
      redoLayout();
      int[] widths = getIdealColumnsWidth();
      int width = getDisplayWidth();
      int w, n;
      for (int i=0; i<widths.length; i++) {
        widths[i] += padding;
        width -= widths[i];
      }
      // Only spare width is shared out: each column gets padding plus an even share, and the
      // remainder goes one pixel at a time from the left; with 103 spare pixels over 4 columns
      // that is 25 each plus one more for the first three.
      if (widths.length > 0 && width > 0) {
        w = width/widths.length; //even space for each column now
        n = width%widths.length; //spread 1 pixel around from left-to-right until spaces run out
        for (int i=0; i<widths.length; i++) {
          widths[i] += w + (i < n ? 1 : 0);
        }
      }
      for (int i=0; i<widths.length; i++) {
        GanttChartPanel.this.getColumn(i).setWidth(widths[i]);
      }
      redoLayout();
    }
    // Initialization
    private void initForm() {
      pHeader.setLocation(0, 0);
      // The 2000 by 500 sizes only hold until the first redoLayout sizes the panels from columns
      // and tasks.
      pHeader.setSize(2000, getHeaderHeight());
      pBody.setLocation(0, pHeader.getHeight());
      pBody.setSize(2000, 500);
      this.setSize(2000, pHeader.getHeight() + pBody.getHeight());
      setPreferredSize(getSize());
      // Absolute positioning is needed because the body is moved by hand when the vertical bar
      // scrolls.
      setLayout(null);
      add(pHeader);
      add(pBody);
    }
  }
  /**
   * The estimated gantt chart right panel.  Houses the RightHeaderPanel
   * and the RightBodyPanel.
   */
  class RightPanel extends JPanel {
    RightHeaderPanel pHeader;
    RightBodyPanel pBody;
    RightPanel() {
      super(true);
      pHeader = new RightHeaderPanel();
      pBody = new RightBodyPanel();
      initForm();
    }
    protected void redoLayout() {
      int width, end = 0;
      for (int i=0; i<getGTaskCount(); i++) {
        end = Math.max(end, (int)Math.ceil(getGTask(i).getEnd()));
      }
      // Right-hand width is whole columns covering the latest task end plus one spare column; with
      // columnWidth 100 and end 250 that is (1 + 2 + 1) * 100 = 400 pixels, and with end 200 it is
      // (1 + 2 + 0) * 100 = 300.
      width = (1 + end/getColumnWidth() + (end%getColumnWidth() == 0 ? 0 : 1)) * getColumnWidth();
      pHeader.setSize(width, getHeaderHeight());
      pBody.setLocation(0, pHeader.getHeight()-(pScroll.isVisible() ? vScrollBar.getValue() : 0));
      pBody.setSize(width, getGTaskCount() * getRowHeight());
      setSize(pBody.getWidth(), pHeader.getHeight() + pBody.getHeight());
      setPreferredSize(getSize());
      revalidate();
    }
    // Initialization
    private void initForm() {
      pHeader.setLocation(0, 0);
      pHeader.setSize(2000, getHeaderHeight());
      pBody.setLocation(0, pHeader.getHeight());
      pBody.setSize(2000, 500);
      this.setSize(2000, pHeader.getHeight() + pBody.getHeight());
      setPreferredSize(getSize());
      setLayout(null);
      add(pHeader);
      add(pBody);
    }
  }


}
