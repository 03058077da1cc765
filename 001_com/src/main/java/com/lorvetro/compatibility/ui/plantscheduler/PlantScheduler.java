package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.EventHandler;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.JTableHeader;

/**
 * Swing control hosting four tabs: job schedule, resource schedule, resource graph and resource
 * calendar. All three gantt charts share one Schedule and mirror color and format settings. The
 * visible component is m_this, not this control itself.
 */
public class PlantScheduler
    extends CControl {

  /**
   * These names double as keys for the stored script text and as the names passed to
   * fireEvaluateScript, so renaming one changes both.
   */
  public static final String ITEM_SELECTED = "itemSelected";
  public static final String SCHEDULE_CHANGED = "scheduleChanged";
  public static final String SELECT_INDEX_CHANGED = "selectedIndexChanged";

  // Events
  private static final String[] EVENTS = new String[]
      {
      "formPropertyChanged", "globalPropertyChanged", ITEM_SELECTED,
      SCHEDULE_CHANGED, SELECT_INDEX_CHANGED};

  /**
   * Last value asked for by setEnabled_, kept even when a disabled parent forces the panel off.
   */
  private boolean enabled = true;

  // Events
  private EventListenerList m_ItemSelected = new EventListenerList();
  /**
   * Listeners here take ScheduleEventHandler; m_SelectedIndexChanged takes EventHandler, and each
   * invoke overload casts to its own type.
   */
  private EventListenerList m_ScheduleChanged = new EventListenerList();
  private EventListenerList m_SelectedIndexChanged = new EventListenerList();
  // Properties

  /**
   * The plant schedule being displayed.
   */
  private Schedule m_schedule;

  /**
   * Whether or not the scheduler is filtering the displayed jobs using routing
   * data.
   */
  private boolean m_filteringEnabled = false;

  /**
   * Whether or not the scheduler is filtering the displayed resources based on
   * viewing criteria.
   */
  private boolean m_resourceFilteringEnabled = false;

  private ResourceManager resourceManager1 = new ResourceManager();

  /**
   * initForm must run first: it sizes the split panes, builds the tabs and attaches the panel, all
   * of which the setup below relies on.
   */
  public PlantScheduler() {
    initForm();

    // The resource graph page uses taller rows than the other two charts.
    ganttChart3.setRowHeight(72);
    // Display modes 0, 1 and 2 match tab indices 0, 1 and 2, which the page switches below also
    // assume.
    ganttChart1.setDisplay(0);
    ganttChart2.setDisplay(1);
    ganttChart3.setDisplay(2);
    ganttChart1.setResourceManager(resourceManager1);
    ganttChart2.setResourceManager(resourceManager2);
    ganttChart1.setPlantScheduler(this);
    ganttChart2.setPlantScheduler(this);
    ganttChart3.setPlantScheduler(this);
    resourceManager1.setPlantScheduler(this);
    resourceManager2.setPlantScheduler(this);

    // Starts with an empty schedule so no chart or manager is ever left without one.
    createSchedule();

    // setup internal event handlers
    addOnItemSelected(new ScheduleEventHandler() {

      public void dispatch(ScheduleEvent e) {
        // In web (lean) mode no script runs, though handlers added later are still called.
        if (!isWeb()) {
          ScriptArgument[] scriptArgs = new ScriptArgument[1];
          scriptArgs[0] = new ScriptArgument("ScheduleEvent",
                                             e);
          fireEvaluateScript(PlantScheduler.this.ITEM_SELECTED,
                             scriptArgs);
        }
      }
    }
    );
    addOnScheduleChanged(new ScheduleEventHandler() {

      public void dispatch(ScheduleEvent e) {
        if (!isWeb()) {
          ScriptArgument[] scriptArgs = new ScriptArgument[1];
          scriptArgs[0] = new ScriptArgument("ScheduleEvent",
                                             e);
          fireEvaluateScript(PlantScheduler.this.SCHEDULE_CHANGED,
                             scriptArgs);
        }
      }
    }
    );
    addOnSelectedIndexChanged(new EventHandler() {

      public void dispatch(Object source, EventObject e) {
        if (!isWeb()) {
          fireEvaluateScript(PlantScheduler.this.SELECT_INDEX_CHANGED, null);
        }
      }
    }
    );
  }

  /**
   * Returns the requested state, not whether the panel is enabled now.
   */
  protected boolean getEnabled_() {
    return enabled;
  }

  protected boolean focus_() {
    m_this.requestFocus();
    return m_this.hasFocus();
  }

  protected String getText_() {
    return null;
  }

  protected boolean getFocused_() {
    return m_this.hasFocus();
  }

  protected void repaint_() {
    m_this.repaint();
  }

  protected void select_() {
    m_this.requestFocus();

  }

  /**
   * Sets the panel first, then walks every child by reflection so nested charts and tables pick up
   * the color too.
   */
  protected void setBackColor_(Color value) {
    m_this.setBackground(value);
    try {
      Method method = Component.class.getMethod("setBackground",
                                                new Class[] { Color.class});
      invokeMethodRecursive(m_this, new Object[] {value},
                            method);
    }
    catch (Exception e) {
      EventLog.logException(e,
                            this,
                            "setBackColor_(Color value)");
    }
  }

  /**
   * A disabled parent wins over the requested value. Turning off also runs disable(), which cannot
   * be undone by enable().
   */
  protected void setEnabled_(boolean value) {
    enabled = value;
    if (isParentEnabled()) {
      m_this.setEnabled(value);
    }
    else {
      m_this.setEnabled(false);
    }
    if (!value) {
      disable();
    }
  }

  /**
   * Only re-enables the outer panel. Children, mouse listeners and one-touch expansion removed by
   * disable() stay off.
   */
  protected void enable() {
    m_this.setEnabled(true);
  }

  /**
   * Goes deeper than setEnabled, which Swing does not pass to children: it removes mouse listeners
   * from headers and data areas, since some of them still react while disabled. Only chart 1 and
   * resource manager 1 are handled here.
   */
  protected void disable() {
    //GanttChart1
    ganttChart1.setEnabled(false);
    ganttChart1.hLeftScroll.setEnabled(false);
    ganttChart1.hRightScroll.setEnabled(false);
    ganttChart1.m_leftBase.setEnabled(false);
    ganttChart1.m_leftData.setEnabled(false);
    MouseListener[] ldmls = ganttChart1.m_leftData.getMouseListeners();
    for (int i = 0; i < ldmls.length; i++) {
      ganttChart1.m_leftData.removeMouseListener(ldmls[i]);
    }
    ganttChart1.m_leftHeader.setEnabled(false);
    MouseListener[] lhmls = ganttChart1.m_leftHeader.getMouseListeners();
    for (int i = 0; i < lhmls.length; i++) {
      ganttChart1.m_leftHeader.removeMouseListener(lhmls[i]);
    }
    ganttChart1.m_rightBase.setEnabled(false);
    ganttChart1.m_rightData.setEnabled(false);
    ganttChart1.m_rightHeader.setEnabled(false);
    MouseListener[] rhmls = ganttChart1.m_rightHeader.getMouseListeners();
    for (int i = 0; i < rhmls.length; i++) {
      ganttChart1.m_rightHeader.removeMouseListener(rhmls[i]);
    }
    Component[] cs = ganttChart1.getComponents();
    for (int i = 0; i < cs.length; i++) {
      cs[i].setEnabled(false);
    }
    ganttChart1.vScroll.setEnabled(false);
    //ResourceManager
    resourceManager1.setEnabled(false);
    resourceManager1.tResources.setEnabled(false);
    resourceManager1.btnCancel.setEnabled(false);
    resourceManager1.btnOK.setEnabled(false);
    resourceManager1.edName.setEnabled(false);
    resourceManager1.lType.setEnabled(false);
    resourceManager1.pTop.setEnabled(false);
    resourceManager1.tPredecessors.setEnabled(false);
    JTableHeader jth = resourceManager1.tPredecessors.getTableHeader();
    // Grey text stands in for a disabled look, since a disabled table header is not greyed.
    jth.setForeground(Color.GRAY);
    MouseListener[] jthmls = jth.getMouseListeners();
    for (int i = 0; i < jthmls.length; i++) {
      jth.removeMouseListener(jthmls[i]);
    }
    //Other
    vSplitPane1.setEnabled(false);
    vSplitPane1.setOneTouchExpandable(false);
    tcView.setEnabled(false);
    m_this.setEnabled(false);
  }

  protected void setFont_(Font value) {
    m_this.setFont(value);
  }

  protected void setForeColor_(Color value) {
    m_this.setForeground(value);
    try {
      Method method = Component.class.getMethod("setForeground",
                                                new Class[] { Color.class});
      invokeMethodRecursive(m_this, new Object[] {value},
                            method);
    }
    catch (Exception e) {
      EventLog.logException(e,
                            this,
                            "setForeColor_(Color value)");
    }
  }

  protected void setText_(String value) {
    return;
  }

  protected void setVisible_(boolean value) {
    m_this.setVisible(value);
  }

  protected void setToolTipText_(String value) {
    m_this.setToolTipText(value);
  }

  public String getBaseName() {
    return "plantScheduler";
  }

  public Object getNativeComponent() {
    return m_this;
  }

  public String[] getEvents() {
    return EVENTS;
  }

  protected void start_(boolean lean) {
    setWeb(lean);
  }

  protected void stop_() {

  }

  /**
   * Key listeners are copied to every page so key events are caught whichever child holds focus.
   * removeKeyListener must list the same components.
   */
  public void addKeyListener(KeyListener l) {
    super.addKeyListener(l);
    JComponent[] c = new JComponent[]
        {
        tcView, ganttChart1, resourceManager1, ganttChart2, resourceManager2,
        ganttChart3, resourceCalendar1};
    for (int i = 0; i < c.length; i++) {
      c[i].addKeyListener(l);
    }
  }

  public void removeKeyListener(KeyListener l) {
    super.removeKeyListener(l);
    JComponent[] c = new JComponent[]
        {
        tcView, ganttChart1, resourceManager1, ganttChart2, resourceManager2,
        ganttChart3, resourceCalendar1};
    for (int i = 0; i < c.length; i++) {
      c[i].removeKeyListener(l);
    }
  }

  public String getItemSelectedScript() {
    return retrieve(ITEM_SELECTED);
  }

  public void setItemSelectedScript(String value) {
    put(ITEM_SELECTED,
        value);
  }

  public String getScheduleChangedScript() {
    return retrieve(SCHEDULE_CHANGED);
  }

  public void setScheduleChangedScript(String value) {
    put(SCHEDULE_CHANGED,
        value);
  }

  public String getSelectedIndexChangedScript() {
    return retrieve(SELECT_INDEX_CHANGED);
  }

  public void setSelectedIndexChangedScript(String value) {
    put(SELECT_INDEX_CHANGED,
        value);
  }

  public void addOnItemSelected(ScheduleEventHandler value) {
    m_ItemSelected.add(ScheduleEventHandler.class, value);
  }

  public void addOnScheduleChanged(ScheduleEventHandler value) {
    m_ScheduleChanged.add(ScheduleEventHandler.class, value);
  }

  public void addOnSelectedIndexChanged(EventHandler value) {
    m_SelectedIndexChanged.add(EventHandler.class,
                               value);

  }

  /**
   * Creates a schedule and calls setSchedule with this
   * schedule.  Used internally or for quick
   * set up in a demo.
   */
  public Schedule createSchedule() {
    Schedule s = new Schedule();
    setSchedule(s);
    return s;
  }

  public void dispose() {

  }

  public Color getNormalColor() {
    return ganttChart1.getNormalColor();
  }

  public Color getLateColor() {
    return ganttChart1.getLateColor();
  }

  public Color getOverloadColor() {
    return ganttChart1.getOverloadColor();
  }

  public Color getResourceNormalColor() {
    return ganttChart1.getResourceNormalColor();
  }

  public Color getResourceOverloadColor() {
    return ganttChart1.getResourceOverloadColor();
  }

  public Color getActualFinishedColor() {
    return ganttChart1.getActualFinishedColor();
  }

  public Color getActualInProgressColor() {
    return ganttChart1.getActualInProgressColor();
  }

  public boolean getResourceManagerVisible() {
    return resourceManager1.isVisible();
  }

  public Schedule getSchedule() {
    return m_schedule;
  }

  /**
   * Returns the format used to display dates or times in the gantt chart.
   *
   * @param index the scale number in the time scales array.
   *
   * @return the format string used to format the date.
   */
  public String getTimeFormat(int index) {
    return ganttChart1.getTimeFormat(index);
  }

  /**
   * Retrieves the selected row by index.
   * @param page The index of the tabbed page containing the desired selected
   * row.
   * @return the selected row, or -1 for an unknown page.
   */
  public int getSelectedRow(int page) {
    int row = -1;
    switch (page) {
      case 0:
        row = ganttChart1.getSelectedRow();
        break;
      case 1:
        row = ganttChart2.getSelectedRow();
        break;
      case 2:
        row = ganttChart3.getSelectedRow();
        break;
      default:
        break;
    }
    return row;
  }

  /**
   * Return an object currently selected in a GanttChart
   * @param page The index of the tabbed page containing the desired selected
   * object.
   * @return The selected object, or null if there is none.
   */
  public Object getSelectedObject(int page) {
    Object obj = null;
    switch (page) {
      case 0:
        obj = ganttChart1.getSelectedObject();
        break;
      case 1:
        obj = ganttChart2.getSelectedObject();
        break;
      case 2:
        obj = ganttChart3.getSelectedObject();
        break;
      default:
        break;
    }
    return obj;
  }

  /** Retrieves the currently selected tab index.
   * @return the currently selected tab index.
   */
  public int getSelectedIndex() {
    return tcView.getSelectedIndex();
  }

  /**
   * Gets the time of day format used by the gantt charts.
   *
   * @return the current time of day format.
   */
  public String getTimeOfDayFormat() {
    return ganttChart1.getTimeOfDayFormat();
  }

  /**
   * Reports whether the scheduler is filtering job load using routing data.
   *
   * @return true if the scheduler is filtering job load using routing data;
   *   otherwise, false.
   */
  public boolean isFilteringEnabled() {
    return m_filteringEnabled;
  }

  /**
   * Reports whether the scheduler is filtering displayed resources based on
   * viewing criteria.
   *
   * @return true if the scheduler is filtering displayed resources based on
   *   viewing criteria; otherwise, false.
   */
  public boolean isResourceFilteringEnabled() {
    return m_resourceFilteringEnabled;
  }

  /**
   * getListenerList holds alternating class and listener entries, so step by 2 and read i+1. Goes
   * last to first, so the most recently added handler runs first and the internal script handler
   * runs last.
   */
  private void invoke(EventListenerList target, ScheduleEvent e) {
    // Guaranteed to return a non-null array
    Object[] listeners = target.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      ( (ScheduleEventHandler) listeners[i + 1]).dispatch(e);
    }
  }

  private void invoke(EventListenerList target, EventObject e) {
    // Guaranteed to return a non-null array
    Object[] listeners = target.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      ( (EventHandler) listeners[i + 1]).dispatch(this, e);
    }
  }

  protected void onItemSelected(ScheduleEvent event) {
    invoke(m_ItemSelected, event);
  }

  protected void onScheduleChanged(ScheduleEvent event) {
    invoke(m_ScheduleChanged, event);
  }

  protected void onSelectedIndexChanged(ChangeEvent event) {
    invoke(m_SelectedIndexChanged, event);
  }

  public void removeOnItemSelected(ScheduleEventHandler value) {
    m_ItemSelected.remove(ScheduleEventHandler.class, value);
  }

  public void removeOnScheduleChanged(ScheduleEventHandler value) {
    m_ScheduleChanged.remove(ScheduleEventHandler.class, value);
  }

  public void removeOnSelectedIndexChanged(EventHandler value) {
    m_SelectedIndexChanged.remove(EventHandler.class, value);
  }

  /**
   * The old value is read from chart 1 before anything changes, so the property change event
   * reports the real previous color. The same pattern applies to the color setters below.
   */
  public void setNormalColor(Color value) {
    Color old = getNormalColor();
    ganttChart1.setNormalColor(value);
    ganttChart2.setNormalColor(value);
    ganttChart3.setNormalColor(value);
    firePropertyChange("normalColor", old, value);
  }

  public void setLateColor(Color value) {
    Color old = getLateColor();
    ganttChart1.setLateColor(value);
    ganttChart2.setLateColor(value);
    ganttChart3.setLateColor(value);
    firePropertyChange("lateColor", old, value);
  }

  public void setOverloadColor(Color value) {
    Color old = getOverloadColor();
    ganttChart1.setOverloadColor(value);
    ganttChart2.setOverloadColor(value);
    ganttChart3.setOverloadColor(value);
    firePropertyChange("overloadColor", old, value);
  }

  public void setResourceNormalColor(Color value) {
    Color old = getResourceNormalColor();
    ganttChart1.setResourceNormalColor(value);
    ganttChart2.setResourceNormalColor(value);
    ganttChart3.setResourceNormalColor(value);
    firePropertyChange("resourceNormalColor", old, value);
  }

  public void setResourceOverloadColor(Color value) {
    Color old = getResourceOverloadColor();
    ganttChart1.setResourceOverloadColor(value);
    ganttChart2.setResourceOverloadColor(value);
    ganttChart3.setResourceOverloadColor(value);
    firePropertyChange("resourceOverloadColor", old, value);
  }

  public void setActualFinishedColor(Color value) {
    Color old = getActualFinishedColor();
    ganttChart1.setActualFinishedColor(value);
    ganttChart2.setActualFinishedColor(value);
    ganttChart3.setActualFinishedColor(value);
    firePropertyChange("actualFinishedColor", old, value);
  }

  public void setActualInProgressColor(Color value) {
    Color old = getActualInProgressColor();
    ganttChart1.setActualInProgressColor(value);
    ganttChart2.setActualInProgressColor(value);
    ganttChart3.setActualInProgressColor(value);
    firePropertyChange("actualInProgressColor", old, value);
  }

  /**
   * Sets whether the scheduler filters job load using routing data.
   * The plant scheduler will not filter job operation load using routing data
   * by default.
   *
   * @param flag whether to filter job operation load using routing data.
   */
  public void setFilteringEnabled(boolean flag) {
    // Redraws only when the flag actually changes, so setting the same value costs nothing.
    if (flag != m_filteringEnabled) {
      m_filteringEnabled = flag;
      updateSchedule();
    }
  }

  /**
   * Sets the filtering of resources based on viewing criteria. Resource
   * filtering is disabled by default.
   *
   * @param flag whether to enable resource filtering.
   */
  public void setResourceFilteringEnabled(boolean flag) {
    if (flag != m_resourceFilteringEnabled) {
      m_resourceFilteringEnabled = flag;
      updateSchedule();
    }
  }

  /**
   * The old value comes from resource manager 1 only. A divider location of -1 lets each split
   * pane reset its divider from preferred sizes once the manager is shown again.
   */
  public void setResourceManagerVisible(boolean value) {
    boolean old = getResourceManagerVisible();
    resourceManager1.setVisible(value);
    resourceManager2.setVisible(value);
    if (value) {
      vSplitPane1.setDividerLocation( -1);
      vSplitPane2.setDividerLocation( -1);
    }
    firePropertyChange("resourceManagerVisible", old, value);
  }

  /**
   * The previous schedule is disposed, so callers must not keep using it after swapping. A null
   * argument fails at setResourceCalendar, after every view has already been given null.
   */
  public void setSchedule(Schedule schedule) {
    if (m_schedule != null) {
      m_schedule.dispose();
    }
    m_schedule = schedule;
    ganttChart1.setSchedule(m_schedule);
    ganttChart2.setSchedule(m_schedule);
    ganttChart3.setSchedule(m_schedule);
    resourceManager1.setSchedule(m_schedule);
    resourceManager2.setSchedule(m_schedule);
    resourceCalendar1.setSchedule(m_schedule);
    m_schedule.setResourceCalendar(resourceCalendar1);
  }

  /**
   * Selects the page at the specified index in the tabbed view.
   * This is an index-based selection method described in contrast
   * to the {@link #setSelectedRow setSelectedRow} method that
   * selects a specific row in a page's gantt chart.
   * @param index the index to select, valid indices range from 0 to
   *   3 where 0 indicates the Job Schedule tab (default), 1 indicates the
   *    Resource Schedule tab, 2 indicates the Resource Graph tab,
   *    and 3 indicates the Resource Calendar. Other values are ignored.
   */
  public void setSelectedIndex(int index) {
    // Four tabs exist, so only 0 to 3 are accepted and other values are ignored silently.
    if (index >= 0 && index < 4) {
      tcView.setSelectedIndex(index);
    }
  }

  /**
   * Selects a row in a page of the gantt chart.
   * This method has no effect when setting the selected row in the
   * Resource Calendar because it is not a gantt chart.
   * @param page The index of the tabbed page containing the desired selected
   * row.
   * @param row the row number to select in the table.
   */
  public void setSelectedRow(int page, int row) {
    switch (page) {
      case 0:
        ganttChart1.setSelectedRow(row);
        break;
      case 1:
        ganttChart2.setSelectedRow(row);
        break;
      case 2:
        ganttChart3.setSelectedRow(row);
        break;
      default:
        break;
    }
  }

  /**
   * Sets the format to use when displaying dates or times in the gantt chart,
   * (e.g. "h:mm", "MM/dd/yyyy").
   *
   * @param index the scale number in the time scales array.
   * @param format a date format string used to format the date or time.
   */
  public void setTimeFormat(int index, String format) {
    // setPrivateTimeScale runs only after all three formats are set, so each chart rebuilds its
    // scale with the new format.
    ganttChart1.setTimeFormat(index, format);
    ganttChart2.setTimeFormat(index, format);
    ganttChart3.setTimeFormat(index, format);
    ganttChart1.setPrivateTimeScale();
    ganttChart2.setPrivateTimeScale();
    ganttChart3.setPrivateTimeScale();
  }

  /**
   * Sets the time of day format on all gantt charts and invalidates them.
   *
   * @param format the time of day format.
   */
  public void setTimeOfDayFormat(String format) {
    ganttChart1.setTimeOfDayFormat(format);
    ganttChart2.setTimeOfDayFormat(format);
    ganttChart3.setTimeOfDayFormat(format);
    ganttChart1.invalidate();
    ganttChart2.invalidate();
    ganttChart3.invalidate();
  }

  /**
   * The calendar tab (3) has nothing to activate, but the event is still raised for every tab.
   */
  private void tcView_selectedIndexChanged(ChangeEvent e) {
    int index = tcView.getSelectedIndex();
    switch (index) {
      case 0:
        ganttChart1.activated();
        break;
      case 1:
        ganttChart2.activated();
        break;
      case 2:
        ganttChart3.activated();
        break;
      default:
        break;
    }
    onSelectedIndexChanged(e);
  }

  public void updateSchedule() {
    ganttChart1.displaySchedule();
    ganttChart2.displaySchedule();
    ganttChart3.displaySchedule();
  }

  private GanttChart ganttChart2 = new GanttChart();

  private GanttChart ganttChart3 = new GanttChart();
  private GanttChart ganttChart1 = new GanttChart();

  private ResourceCalendar resourceCalendar1 = new ResourceCalendar();
  private ResourceManager resourceManager2 = new ResourceManager();
  JTabbedPane tcView = new JTabbedPane();
  JSplitPane vSplitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ganttChart1,
                                          resourceManager1);
  JSplitPane vSplitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ganttChart2,
                                          resourceManager2);

  JPanel m_this = new JPanel();

  private void initForm() {
    // Zero preferred sizes let the 0.618 weight, not the content, decide the split. With the
    // weight at 0.618, extra height goes about 62% to the chart and 38% to the manager.
    ganttChart1.setPreferredSize(new Dimension(0, 0));
    resourceManager1.setPreferredSize(new Dimension(0, 0));
    vSplitPane1.setDividerLocation(0.618);
    vSplitPane1.setResizeWeight(0.618);
    vSplitPane1.setOneTouchExpandable(true);
    ganttChart2.setPreferredSize(new Dimension(0, 0));
    resourceManager2.setPreferredSize(new Dimension(0, 0));
    vSplitPane2.setDividerLocation(0.618);
    vSplitPane2.setResizeWeight(0.618);
    vSplitPane2.setOneTouchExpandable(true);
    tcView.setTabPlacement(JTabbedPane.BOTTOM);
    tcView.addTab("Job Schedule", vSplitPane1);
    tcView.addTab("Resource Schedule", vSplitPane2);
    tcView.addTab("Resource Graph", ganttChart3);
    tcView.addTab("Resource Calendar", resourceCalendar1);

    tcView.addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent e) {
        tcView_selectedIndexChanged(e);
      }
    }
    );

    m_this.setLayout(new BorderLayout());
    m_this.add(tcView, BorderLayout.CENTER);
  }

  // Sets the scale of time in gantt chart

  public void setTimeScale(int GanttChartSeq, int scale) {
    switch (GanttChartSeq) {
      case 0:
        ganttChart1.setTimeScale(scale);
        break;
      case 1:
        ganttChart2.setTimeScale(scale);
        break;
      case 2:
        ganttChart3.setTimeScale(scale);
        break;
      default:
        break;
    }

  }

  // Sets time zoom in gantt chart

  public void setTimeZoom(int GanttChartSeq, double zoom) {
    switch (GanttChartSeq) {
      case 0:
        ganttChart1.setTimeZoom(zoom);
        break;
      case 1:
        ganttChart2.setTimeZoom(zoom);
        break;
      case 2:
        ganttChart3.setTimeZoom(zoom);
        break;
      default:
        break;
    }
  }

  public boolean opaqueNotSupported() {
    return true;
  }

  /**
   * Reflection lets one walk handle both setForeground and setBackground. A failure on one
   * component is logged and the walk goes on into its children.
   */
  private void invokeMethodRecursive(Component component, Object[] args,
                                     Method method) {
    try {
      method.invoke(component,
                    args);
    }
    catch (Exception e) {
      EventLog.logException(e,
                            this,
                            "invokeMethodRecursive(Component component, Object[] args, Method method)");
    }

    if (component instanceof Container) {
      Container container = (Container) component;

      for (int i = 0; i < container.getComponents().length; i++) {
        Component comp = container.getComponents()[i];
        // A table header is a separate component, so for foreground only the walk goes into the
        // header instead of the table's own children.
        if (comp instanceof JTable && "setForeground".equals(method.getName())) {
          if ( ( (JTable) comp).getTableHeader() != null) {
            comp = ( (JTable) comp).getTableHeader();
          }
        }
        invokeMethodRecursive(comp, args, method);
      }
    }
  }

}
