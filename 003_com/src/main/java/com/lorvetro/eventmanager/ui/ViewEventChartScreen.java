package com.lorvetro.eventmanager.ui;

import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.eventmanager.sheet.EMEvent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventDefinitionContainer;

import java.awt.Color;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.chart.app.ChartDisplay;
import nextapp.echo2.extras.app.BorderPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.DefaultKeyedValues;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * The screen to show EventManager chart
 * 
 */
public class ViewEventChartScreen extends ContentPane {

  // STYLE VARIABLES
  static final String STYLE_BORDER_PANE = "ViewEventChartScreen.BorderPane";
  static final String STYLE_BUTTON = "ViewEventChartScreen.Button";
  static final String STYLE_BUTTON_SELECTED = "ViewEventChartScreen.Button.Selected";

  static final String STYLE_ROW = "ViewEventChartScreen.Row";
  static final String STYLE_SPLIT_PANE = "ViewEventChartScreen.SplitPane";
  static final String STYLE_CHART = "ViewEventChartScreen.ChartDisplay";

  static final String SCREEN_NAME = "ViewEventChartScreen";

  // UI VARIABLES
  static final int EVENT_SUMMARY = 0;
  static final int PROCESSING_TIME = 1;
  static final int COMPOSITE = 2;
  /**
   * Number of largest groups shown separately before the rest are summed into "Others".
   */
  static final int SHOW_TOP_VALUES = 10;

  ChartDisplay chart;

  Button btnEventSummary;
  Button btnProcessingTime;
  Button btnComposite;

  /** A list of event histories to show */
  List histories = null;

  /**
   * Constructor
   */
  public ViewEventChartScreen() {

    // ++++ Chart
    chart = new ChartDisplay();
    chart.setStyleName(STYLE_CHART);

    // ++++ BorderPane
    BorderPane bp = new BorderPane();
    bp.setStyleName(STYLE_BORDER_PANE);
    bp.add(chart);

    // ++++ Buttons
    btnEventSummary = new Button(Messages.getString("ViewEventChartScreen.EventSummary"));
    btnEventSummary.setToolTipText(Messages.getString("ViewEventChartScreen.EventSummary.ToolTip"));
    btnEventSummary.setStyleName(STYLE_BUTTON);
    btnEventSummary.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        show(EVENT_SUMMARY);
      }
    });

    btnProcessingTime = new Button(Messages.getString("ViewEventChartScreen.ProcessingTime"));
    btnProcessingTime.setToolTipText(Messages.getString("ViewEventChartScreen.ProcessingTime.ToolTip"));
    btnProcessingTime.setStyleName(STYLE_BUTTON);
    btnProcessingTime.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        show(PROCESSING_TIME);
      }
    });

    btnComposite = new Button(Messages.getString("ViewEventChartScreen.Composite"));
    btnComposite.setToolTipText(Messages.getString("ViewEventChartScreen.Composite.ToolTip"));
    btnComposite.setStyleName(STYLE_BUTTON);
    btnComposite.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        show(COMPOSITE);
      }
    });

    Button btnRefresh = new Button(Messages.getString("Button.Refresh"));
    btnRefresh.setToolTipText(Messages.getString("Button.Refresh.ToolTip"));
    btnRefresh.setStyleName(STYLE_BUTTON);
    btnRefresh.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        histories = null;
        // Clearing the cache makes getEventHistories fetch again. The screen then redraws
        // whichever chart type was last shown.
        show(EventManagerGuiApp.getApp().getView(SCREEN_NAME));
      }
    });

    // ++++ Row
    Row row = new Row();
    row.setStyleName(STYLE_ROW);
    row.add(btnEventSummary);
    row.add(btnProcessingTime);
    row.add(btnComposite);
    row.add(btnRefresh);

    // ++++ SplitPane
    SplitPane vSplitPane = new SplitPane();
    vSplitPane.setStyleName(STYLE_SPLIT_PANE);
    vSplitPane.add(row);
    vSplitPane.add(bp);

    add(vSplitPane);
  }

  /*
   * (non-Javadoc)
   * 
   * @see nextapp.echo2.app.Component#init()
   */
  public void init() {
    super.init();
    // show the chart again
    show(EventManagerGuiApp.getApp().getView(SCREEN_NAME));

    if (!EventManager.getEventManager().getEnvironment().isQueueHistoryEnabled()) {
      OptionDialog.showMessageDialog(this, Messages.getString("ViewEventChartScreen.QueueHistoryNotEnabled.Title"),
          Messages.getString("ViewEventChartScreen.QueueHistoryNotEnabled.Message"), 2);
    }
  }

  /**
   * @return the EventManager's queue histories
   */
  private List getEventHistories() {
    if (histories == null) {
      histories = EventManager.getEventManager().getEnvironment().getEventHistories(false);
    }
    // Never returns null. If the environment gives null, the cache stays null, so the next call
    // asks again.
    return histories != null ? histories : new Vector();

  }

  /**
   * Show the chart
   * 
   * @param type:
   *          the chart type to show
   */
  private void show(int type) {

    // An unknown type leaves c null. The chart, the stored view and the button styles then stay
    // unchanged.
    JFreeChart c = null;

    switch (type) {
    case EVENT_SUMMARY:
      c = ChartFactory.createBarChart3D(Messages.getString("ViewEventChartScreen.EventSummary.Title"), // chart
                                                                                                      // title
          Messages.getString("ViewEventChartScreen.EventSummary.CAxisLabel"), // domain
                                                                              // axis
                                                                              // label
          Messages.getString("ViewEventChartScreen.EventSummary.VAxisLabel"), // range
                                                                              // axis
                                                                              // label
          getEventSummary(), // data
          PlotOrientation.HORIZONTAL, // orientation
          true, // include legend
          true, // tooltips?
          true // URLs?
          );
      // use integer tick units on the range axis
      ((CategoryPlot) c.getPlot()).getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      break;
    case PROCESSING_TIME:
      c = ChartFactory.createPieChart3D(Messages.getString("ViewEventChartScreen.ProcessingTime.Title"), // chart
                                                                                                         // title
          getProcessingTime(), // data
          true, // include legend
          true, // tooltips?
          true // URLs?
          );
      break;
    case COMPOSITE:
      c = ChartFactory.createXYLineChart(Messages.getString("ViewEventChartScreen.Composite.Title"), // chart
                                                                                                       // title
          Messages.getString("ViewEventChartScreen.Composite.XAxisLabel"), // X-axis
                                                                           // label
          Messages.getString("ViewEventChartScreen.Composite.YAxisLabel"), // Y-axis
                                                                           // label
          getComposite(), // data
          PlotOrientation.VERTICAL, true, // Show legend
          true, // tooltips?
          true // URLs?
          );
      // use integer tick units on the domain axis
      ((XYPlot) c.getPlot()).getDomainAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      break;
    default:
      break;
    }
    if (c != null) {
      // add the key range as sub-title
      if (getEventHistories().size() > 0)
        c.addSubtitle(new TextTitle(getSubtitle()));

      c.setBackgroundPaint(Color.WHITE);
      chart.setChart(c);

      // change the style of the button that was clicked
      setButtonState(EventManagerGuiApp.getApp().getView(SCREEN_NAME), STYLE_BUTTON);
      EventManagerGuiApp.getApp().setView(SCREEN_NAME, type);
      setButtonState(EventManagerGuiApp.getApp().getView(SCREEN_NAME), STYLE_BUTTON_SELECTED);
    }
  }

  private void setButtonState(int view, String style) {
    switch (view) {
    case EVENT_SUMMARY:
      btnEventSummary.setStyleName(style);
      break;
    case PROCESSING_TIME:
      btnProcessingTime.setStyleName(style);
      break;
    case COMPOSITE:
      btnComposite.setStyleName(style);
      break;
    default:
      break;
    }
  }

  /**
   * @param target
   * @return the event container
   */
  private EventContainer getEventContainer(EventDefinition target) {
    // A definition nested in an EventDefinitionContainer is grouped under that container.
    // Otherwise it is grouped under its event sheet.
    if (target.getParent() instanceof EventDefinitionContainer)
      return (EventDefinitionContainer) target.getParent();
    else
      return target.getEventSheet();
  }

  /**
   * @return data for event summary
   */
  private CategoryDataset getEventSummary() {
    // loop through all histories, increase counter for each event definition's source
    Hashtable map = new Hashtable();
    Iterator e = getEventHistories().iterator();
    while (e.hasNext()) {
      EMEvent evt = (EMEvent) e.next();
      Object source = getEventContainer(evt.getEventDefinition());
      // Counts are keyed by the container's toString, so two containers with equal strings share
      // one bar.
      Number value = ((Number) map.get(source.toString()));
      if (value != null)
        map.put(source.toString(), new Long(value.longValue() + 1));
      else
        map.put(source.toString(), new Long(1));
    }

    // convert the value of the Hashtable to a category set
    DefaultCategoryDataset result = new DefaultCategoryDataset();
    if (map.size() != 0) {
      Object[] obj = toSortedArray(map);
      for (int i = 0; i < ((String[]) obj[0]).length; i++)
        result.addValue(((Long[]) obj[1])[i], ((String[]) obj[0])[i], "");
    }
    return result;
  }

  /**
   * @return data for processing time
   */
  private PieDataset getProcessingTime() {
    // loop through all histories, increase the total processing time of each event definition
    Hashtable map = new Hashtable();
    Iterator e = getEventHistories().iterator();
    while (e.hasNext()) {
      EMEvent evt = (EMEvent) e.next();
      Object source = evt.getEventDefinition();
      // Keys have the form 'container.definition' (see toString below). Processing times for the
      // same key are summed into a Long.
      Number value = ((Number) map.get(toString((EventDefinition) source)));
      if (value != null)
        map.put(toString((EventDefinition) source), new Long(value.longValue() + evt.getProcessingTime()));
      else
        map.put(toString((EventDefinition) source), new Long(evt.getProcessingTime()));
    }

    // convert the value of the Hashtable to a pie dataset
    DefaultKeyedValues result = new DefaultKeyedValues();
    if (map.size() != 0) {
      Object[] obj = toSortedArray(map);
      for (int i = 0; i < ((String[]) obj[0]).length; i++)
        result.addValue(((String[]) obj[0])[i], ((Long[]) obj[1])[i].doubleValue());
    }
    return new DefaultPieDataset(result);
  }

  /**
   * @return time series for composite chart
   */
  private XYDataset getComposite() {
    // loop through all histories, put event history into the container that match its event definition
    Hashtable map = new Hashtable();
    // x is the position in the history list, so each event gets one point on a shared axis. y is
    // the queue time divided by 1000, so 2500 becomes 2.5.
    double[] x = new double[getEventHistories().size()];
    double[] y = new double[x.length];

    for (int i = 0; i < x.length; i++) {
      // The list is fetched again on every pass. Repeated calls return the same cached list unless
      // histories is cleared.
      EMEvent evt = (EMEvent) getEventHistories().get(i);
      Object source = evt.getEventDefinition();
      List values = (List) map.get(toString((EventDefinition) source));
      x[i] = i;
      y[i] = evt.getQueueTime() / 1000.0;
      if (values == null) {
        values = new Vector();
        map.put(toString((EventDefinition) source), values);
      }
      // Each point keeps the global index i, so per-definition series line up with the queue-time
      // series. An event at position 7 with processing time 1200 becomes the point (7, 1.2).
      values.add(new double[] { i, evt.getProcessingTime() / 1000.0 });
    }

    // convert the value of the Hashtable to a series
    DefaultXYDataset result = new DefaultXYDataset();
    // The queue-time series is added first. The per-definition series follow in Hashtable key
    // order, which has no fixed order.
    result.addSeries(Messages.getString("ViewEventChartScreen.Composite.QueueTime"), new double[][] { x, y });// value
                                                                                                               // is
                                                                                                               // queue
                                                                                                               // time

    Enumeration e = map.keys();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      List values = (List) map.get(key);
      x = new double[values.size()];
      y = new double[x.length];
      for (int i = 0; i < x.length; i++) {
        double[] point = (double[]) values.get(i);
        x[i] = point[0];
        y[i] = point[1];
      }
      result.addSeries(key, new double[][] { x, y });// value is processing time
    }
    return result;
  }

  /**
   * @return the subtitle for the chart. The subtitle is intended to show the key value range of the chart (time range
   *         in this case)
   */
  private String getSubtitle() {
    List l = getEventHistories();
    // The caller only builds a subtitle when the list is non-empty. The first and last entries are
    // taken as the start and end of the range, so this relies on the list's own order.
    Date begin = new Date(((EMEvent) l.get(0)).getEventTime());
    Date end = new Date(((EMEvent) l.get(l.size() - 1)).getEventTime());
    return "[" + Messages.formatDateTimeShort(begin) + " - " + Messages.formatDateTimeShort(end) + "]";
  }

  /**
   * @param target
   * @return the string in format 'EventContainer.EventDefinition'
   */
  private String toString(EventDefinition target) {
    // Two definitions with the same name in the same container map to one key, so their values are
    // merged.
    return getEventContainer(target).getName() + "." + target.getName();
  }

  /**
   * @param h
   * @return a sorted bit of the Hashtable
   */
  public static Map.Entry[] getSortedMap(Hashtable h) {
    // The returned entries are the Hashtable's own entries, sorted in descending order of their
    // Long values.
    Set set = h.entrySet();

    // convert the Hashtable to an array of Map.Entry
    Map.Entry[] result = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);

    // sort the array by the descending value of the Entry
    Arrays.sort(result, new Comparator() {

      public int compare(Object arg0, Object arg1) {
        Long key1 = (Long) ((Map.Entry) arg0).getValue();
        Long key2 = (Long) ((Map.Entry) arg1).getValue();
        // Reversing the arguments sorts the values in descending order. Every value must be a
        // Long, or the cast throws ClassCastException.
        return key2.compareTo(key1);
      }
    });
    return result;
  }

  /**
   * @param h
   * @return a sorted bit of the Hashtable in the form of 2 arrays (keys and values)
   */
  private Object[] toSortedArray(Hashtable h) {
    // get the sorted map
    Map.Entry[] entries = getSortedMap(h);

    // convert the map to arrays
    int arrayLength = entries.length > SHOW_TOP_VALUES ? SHOW_TOP_VALUES + 1 : entries.length;
    String[] keyArray = new String[arrayLength];
    Long[] valueArray = new Long[arrayLength];
    Object[] result = { keyArray, valueArray };

    // is the key of the map an event container?
    boolean isContainer = entries[0] != null && entries[0].getKey() instanceof EventContainer;

    // this loop is for getting the top values in the map
    for (int i = 0; i < entries.length && i < SHOW_TOP_VALUES; i++) {
      keyArray[i] = (String) entries[i].getKey();
      valueArray[i] = (Long) entries[i].getValue();
    }
    // this block is for grouping the rest of the map into "Others"
    if (entries.length > SHOW_TOP_VALUES) {
      long sum = 0;
      // Entries past the top SHOW_TOP_VALUES are already the smallest because the array is sorted
      // in descending order, so their sum is the "Others" bar.
      for (int i = SHOW_TOP_VALUES; i < entries.length; i++)
        sum += ((Long) entries[i].getValue()).longValue();
      keyArray[SHOW_TOP_VALUES] = Messages.getString("ViewEventChartScreen.Others");
      valueArray[SHOW_TOP_VALUES] = new Long(sum);
    }

    return result;
  }
}
