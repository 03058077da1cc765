/*
 * Wraps a Gantt chart panel as a scriptable form control. Most settings and task operations are
 * forwarded to the panel, and each display setter reports its change through firePropertyChange,
 * using the value read back from the panel. Once start_ registers this object as a listener on the
 * panel, panel events arrive in dispatch. dispatch turns item-selected and item-double-clicked
 * actions into script evaluations, keyed by the same names that getEvents returns and that the
 * script getters and setters use. stop_ undoes that registration and clears the task list, while
 * two separate listener lists let Java code subscribe to each item event.
 */
package com.lorvetro.compatibility.ui.ganttchart;

import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.utility.Utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.event.EventListenerList;

public class GanttChart extends CControl implements GanttChartEventListener {

    /**
     * These event names serve three uses at once: the keys under which scripts are stored with put
     * and retrieve, the names handed to fireEvaluateScript in dispatch, and entries of EVENTS.
     * Renaming one changes all three.
     */
    public static final String ITEM_SELECTED = "itemSelected";
    public static final String ITEM_DOUBLE_CLICKED = "itemDoubleClicked";
    /**
     * getEvents returns this array as the full set of event names the control exposes, so the two
     * item names here must stay in step with the constants above.
     */
    private static final String[] EVENTS = {"formPropertyChanged", "globalPropertyChanged", ITEM_SELECTED, ITEM_DOUBLE_CLICKED};
    private GanttChartPanel panel;
    /**
     * Holds the enabled state requested through setEnabled_. It can differ from the panel's actual
     * state when the parent is disabled or when enable or disable has been called.
     */
    private boolean enabled = true;
    /**
     * Listener lists for Java subscribers, one per event, read only by invoke.
     */
    private EventListenerList itemSelected = new EventListenerList();
    private EventListenerList itemDoubleClicked = new EventListenerList();

    public GanttChart() {
        panel = new GanttChartPanel();
        // The preferred size of 485 by 300 pixels is set on the control itself, not on the panel.
        setPreferredSize(new Dimension(485, 300));
        panel.setGanttChartPanel(panel);
    }

    /**
     * The panel calls this once start_ has registered the control. It maps the event's short
     * action code to the matching script event and passes the event target as a single argument
     * named "selected" or "doubleClicked". Actions other than the two known codes fall to the
     * empty default and are ignored.
     */
    public void dispatch(GanttChartEvent evt) {
        switch (evt.getAction()) {
            case GanttChartEvent.ITEM_SELECTED:
                fireEvaluateScript(ITEM_SELECTED, new ScriptArgument[]{new ScriptArgument("selected", evt.getTarget())});
                break;
            case GanttChartEvent.ITEM_DOUBLE_CLICKED:
                fireEvaluateScript(ITEM_DOUBLE_CLICKED, new ScriptArgument[]{new ScriptArgument("doubleClicked", evt.getTarget())});
                break;
            default:
        }
    }

    @Override
    protected boolean getEnabled_() {
        // Reports the requested state, not the panel's. For example, after setEnabled_(true) under
        // a disabled parent, the panel is off while this still returns true.
        return enabled;
    }

    @Override
    protected boolean focus_() {
        // Swing does not guarantee that a focus transfer completes at once, so the hasFocus result
        // can be false right after the request.
        panel.requestFocus();
        return panel.hasFocus();
    }

    @Override
    protected String getText_() {
        // The chart has no text of its own: getText_ yields null and setText_ ignores its value.
        return null;
    }

    @Override
    protected boolean getFocused_() {
        return panel.hasFocus();
    }

    @Override
    protected void repaint_() {
        panel.repaint();
    }

    @Override
    protected void select_() {
        panel.requestFocus();
    }

    @Override
    protected void setBackColor_(Color value) {
        panel.setBackground(value);
    }

    @Override
    protected void setEnabled_(boolean value) {
        // The request is stored first so getEnabled_ reflects it. The panel is enabled only when
        // the parent is enabled too, so value true with a disabled parent leaves the panel
        // disabled.
        enabled = value;
        panel.setEnabled(isParentEnabled() && value);
    }

    @Override
    protected void enable() {
        // Switches the panel directly without touching enabled, so getEnabled_ keeps reporting the
        // last setEnabled_ request.
        panel.setEnabled(true);
    }

    @Override
    protected void disable() {
        panel.setEnabled(false);
    }

    @Override
    protected void setFont_(Font value) {
        panel.setFont(value);
    }

    @Override
    protected void setForeColor_(Color value) {
        panel.setForeground(value);
    }

    @Override
    protected void setText_(String value) {
    }

    @Override
    protected void setVisible_(boolean value) {
        panel.setVisible(value);
    }

    @Override
    protected void setToolTipText_(String text) {
        panel.setToolTipText(text);
    }

    @Override
    public String getBaseName() {
        return "ganttChart";
    }

    @Override
    public Object getNativeComponent() {
        return panel;
    }

    @Override
    public String[] getEvents() {
        return EVENTS;
    }

    /**
     * getListenerList returns class and listener pairs, so each listener sits at an odd index.
     * Walking from the end notifies the most recently added listener first. With two listeners the
     * array has length 4, and i takes 2 then 0, calling entries 3 and 1. The cast relies on every
     * entry being added under GanttChartEventListener.class, as the add methods do.
     */
    private void invoke(EventListenerList target, GanttChartEvent e) {
        Object[] listeners = target.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            ((GanttChartEventListener) listeners[i + 1]).dispatch(e);
        }
    }

    /**
     * Java listeners added here are reached through onItemSelected and invoke, not through
     * dispatch, which only evaluates scripts.
     */
    public void addOnItemSelected(GanttChartEventListener value) {
        itemSelected.add(GanttChartEventListener.class, value);
    }

    public void removeOnItemSelected(GanttChartEventListener value) {
        itemSelected.remove(GanttChartEventListener.class, value);
    }

    protected void onItemSelected(GanttChartEvent event) {
        invoke(itemSelected, event);
    }

    /**
     * Scripts are stored under the event name, the same key that dispatch passes to
     * fireEvaluateScript.
     */
    public String getItemSelectedScript() {
        return retrieve(ITEM_SELECTED);
    }

    public void setItemSelectedScript(String value) {
        put(ITEM_SELECTED, value);
    }

    public void addOnItemDoubleClicked(GanttChartEventListener value) {
        itemDoubleClicked.add(GanttChartEventListener.class, value);
    }

    public void removeOnItemDoubleClicked(GanttChartEventListener value) {
        itemDoubleClicked.remove(GanttChartEventListener.class, value);
    }

    protected void onItemDoubleClicked(GanttChartEvent event) {
        invoke(itemDoubleClicked, event);
    }

    public String getItemDoubleClickedScript() {
        return retrieve(ITEM_DOUBLE_CLICKED);
    }

    public void setItemDoubleClickedScript(String value) {
        put(ITEM_DOUBLE_CLICKED, value);
    }

    @Override
    protected void start_(boolean lean) {
        // Stores the lean flag via setWeb, then registers this control with the panel. Item
        // scripts triggered by panel events depend on this registration.
        setWeb(lean);
        panel.addEventListener(this);
    }

    @Override
    protected void stop_() {
        // Reverses the registration made in start_, then clears the panel's tasks by passing null.
        panel.removeEventListener(this);
        panel.setGTasks(null);
    }
    
     public GanttChartColumn[] getColumns() {
        // Returns the panel's column list as a GanttChartColumn array built by Utility.toArray.
        return Utility.toArray(GanttChartColumn.class, panel.getColumns());
    }
    
      /**
       * Task names are unique. A null name, or one that getGTask already finds, throws
       * IllegalArgumentException before any task is created. The new task is given the panel when
       * constructed and is then added to it.
       */
      public GTask addGTask(String name) {
        if (name == null) {
            throw new IllegalArgumentException("GTask name cannot be null");
        }
        if (getGTask(name) != null) {
            throw new IllegalArgumentException("GTask '" + name + "' already exist");
        }
        GTask result = new GTask(name, panel);
        panel.addGTask(result);
        return result;
    }
     
      /**
       * Performs the same null and duplicate checks as the single-argument form. The predecessors
       * go only to the GTask constructor; the panel then receives the finished task.
       */
      public GTask addGTask(String name, GTask... predecessors) {
        if (name == null) {
            throw new IllegalArgumentException("GTask name cannot be null");
        }
        if (getGTask(name) != null) {
            throw new IllegalArgumentException("GTask '" + name + "' already exist");
        }
        GTask result = new GTask(name, panel, predecessors);
        panel.addGTask(result);
        return result;
    }
      
        /**
         * Looks the task up by name first, so an unknown name passes null on to the panel's
         * removeGTask.
         */
        public void removeGTask(String name) {
            removeGTask(getGTask(name));
    }
        
        public void removeGTask(GTask target) {
        panel.removeGTask(target);
    }
        
        public GTask getGTask(String name) {
        return panel.getGTask(name);
    }
        
           public GTask[] getGTasks() {
        return Utility.toArray(GTask.class, panel.getGTasks());
    }
        
         public Color getAlternateRowColor() {
        return panel.getAlternateRowColor();
    }
         
              public Color getHeaderBackColor() {
        return panel.getHeaderBackground();
    }
              
                  public Color getHeaderForeColor() {
        return panel.getHeaderForeground();
    }
                  
                      public Font getHeaderFont() {
        return panel.getHeaderFont();
    }
                      
                          public int getHeaderHeight() {
        return panel.getHeaderHeight();
    }
                          
                          
                                  public Color getLineColor() {
        return panel.getLineColor();
    }
                                  
                                          public int getRowHeight() {
        return panel.getRowHeight();
    }
                                          
                                              public GTask getSelectedGTask() {
        return panel.getSelectedGTask();
    }
                                          
                                              public Color getSelectedTaskColor() {
        return panel.getSelectedTaskColor();
    }
                                              
                                                  public Color getSelectionBackColor() {
        return panel.getSelectionBackground();
    }
                                                  
                                                      public Color getSelectionForeColor() {
        return panel.getSelectionForeground();
    }
                                                      
                                                          public Color getTaskColor() {
        return panel.getTaskColor();
    }
                                                          
                                                              public void setColumns(GanttChartColumn[] columns) {
        // The old columns are captured before the change so the event carries both states.
        GanttChartColumn[] oldValues = getColumns();
        // Each new column's text id is registered with the messages before the panel takes the
        // columns. A null array registers nothing and is still passed to the panel through
        // Utility.toList.
        if (columns != null) {
            for (int i = 0; i < columns.length; i++) {
                getMessages().addMessageId(columns[i].getTextId());
            }
        }
        panel.setColumns(Utility.toList(columns));
        // The new value is read back from the panel rather than taken from the argument.
        firePropertyChange("columns", oldValues, getColumns());
    }
                                                              
                                                                  /**
                                                                   * Unlike the display setters, replacing the tasks or
                                                                   * the selection fires no property change.
                                                                   */
                                                                  public void setGTasks(GTask[] tasks) {
        panel.setGTasks(tasks);
    }
                                                                  
                                                                      public void setAlternateRowColor(Color value) {
        // Every display setter follows this pattern: read the old value, set the new one on the
        // panel, then fire with the value read back from the panel. Listeners therefore see what
        // the panel actually kept.
        Color oldValue = getAlternateRowColor();
        panel.setAlternateRowColor(value);
        firePropertyChange("alternateRowColor", oldValue, getAlternateRowColor());
    }
                                                                      
                                                                           public void setHeaderBackColor(Color value) {
        Color oldValue = getHeaderBackColor();
        panel.setHeaderBackground(value);
        firePropertyChange("headerBackColor", oldValue, getHeaderBackColor());
    }
                                                               
                                                               
                                                                       public void setHeaderForeColor(Color value) {
        Color oldValue = getHeaderForeColor();
        panel.setHeaderForeground(value);
        firePropertyChange("headerForeColor", oldValue, getHeaderForeColor());
    }
                                                               
                                                                     public void setHeaderFont(Font value) {
        Font oldValue = getHeaderFont();
        panel.setHeaderFont(value);
        firePropertyChange("headerFont", oldValue, getHeaderFont());
    }
                                                               
                                                                  public void setHeaderHeight(int value) {
        int oldValue = getHeaderHeight();
        panel.setHeaderHeight(value);
        firePropertyChange("headerHeight", oldValue, getHeaderHeight());
    }
                                                               
                                                                  public void setLineColor(Color value) {
        Color oldValue = getLineColor();
        panel.setLineColor(value);
        firePropertyChange("lineColor", oldValue, getLineColor());
    }
                                                               
                                                                     public void setRowHeight(int value) {
        int oldValue = getRowHeight();
        panel.setRowHeight(value);
        firePropertyChange("rowHeight", oldValue, getRowHeight());
    }
                                                               
                                                                    public void setSelectedGTask(GTask target) {
        panel.setSelectedGTask(target);
    }
                                                               
                                                                  public void setSelectedTaskColor(Color value) {
        Color oldValue = getSelectedTaskColor();
        panel.setSelectedTaskColor(value);
        firePropertyChange("selectedTaskColor", oldValue, getSelectedTaskColor());
    }
                                                               
                                                                  public void setSelectionBackColor(Color value) {
        Color oldValue = getSelectionBackColor();
        panel.setSelectionBackground(value);
        firePropertyChange("selectionBackColor", oldValue, getSelectionBackColor());
    }
                                                               
                                                                      public void setSelectionForeColor(Color value) {
        Color oldValue = getSelectionForeColor();
        panel.setSelectionForeground(value);
        firePropertyChange("selectionForeColor", oldValue, getSelectionForeColor());
    }
                                                               
                                                                     public void setTaskColor(Color value) {
        Color oldValue = getTaskColor();
        panel.setTaskColor(value);
        firePropertyChange("taskColor", oldValue, getTaskColor());
    }

    @Override
    public boolean opaqueNotSupported() {
        return true;
    }
    
}
