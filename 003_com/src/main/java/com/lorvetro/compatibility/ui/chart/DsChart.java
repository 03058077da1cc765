/*
 * Wraps a Swing panel as a chart control that draws two axes, a dataset, an optional legend and an
 * optional background image. Each paint works out the layout first: the legend height comes from
 * the number of point sets, computePhysicalSettings turns the panel size into pixel ranges for the
 * axes, and the legend is measured before the axes are fitted again. Drawing then goes from back
 * to front. A mouse press or drag stores the cursor position, and a click hit-tests the dataset
 * there and sends a HitEvent to the registered listeners and to the itemSelected script. Each
 * property setter copies its value into the axis, legend or dataset that uses it, in most cases
 * invalidates, and fires a property change carrying the previous value.
 */
package com.lorvetro.compatibility.ui.chart;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.MessageIdHolder;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class DsChart extends CControl implements MouseListener, MouseMotionListener {
  public final static int SYMBOL_SIZE = 10;
  protected final static int BAR_CHART_LABEL_SPACE = 30;  // used to leave room above the axis for bar chart labels
  /**
   * Cached style number; getChartStyle reloads it from the dataset whenever one exists, so the
   * dataset's mode is the real source.
   */
  private int m_ChartStyle = 1;
  private HitEventListener m_ItemSelected;

  private EventListenerList listeners;
  private static final Object[] EMPTY_OBJECT_ARRAY = new Object[]{};
  private Color m_LabelColor = Color.black;
  private Font m_LabelFont = new Font("Arial", Font.PLAIN, 12);
  private Color m_LegendColor = Color.black;
  private Font m_LegendFont = new Font ("Arial", Font.PLAIN, 12);
  private Color m_TickColor = Color.black;
  private Font m_TickFont = new Font("Arial", Font.BOLD , 8);
  private String m_XAxisLabel = "X Axis";
  private String m_YAxisLabel = "Y Axis";

  /**
   * Legend height in pixels; computePhysicalSettings subtracts it from the panel height to place
   * the x axis above the legend.
   */
  private int lheight;
  /**
   * Panel size captured by the last layout pass; paint compares it by reference with the current
   * size to decide whether to lay out again.
   */
  private Dimension asize;

  protected DsAxis xAxis;
  protected DsAxis yAxis;
  protected DsDataset dataset;
  protected ImageIcon bgImage;
  protected DsLegend legend;
  protected XYColor colors;

  /**
   * Cursor position stored by mousePressed and mouseDragged; mouseClicked hit-tests at this stored
   * point, not at the click event's own coordinates.
   */
  private int m_lastMouseX;
  private int m_lastMouseY;

  private boolean m_drawLegend;
  private boolean enabled = true;  // managed here rather than by the base control

  private MessageIdHolder xAxisLabelId = null;
  private MessageIdHolder yAxisLabelId = null;



  public DsChart(){
    super();
    // Field initialisers, including the inner panel, run before this body, so initForm already has
    // a panel to size.
    initForm();

    // Any exception in this block is discarded, and the fields set after the failing step keep
    // their earlier values.
    try {
      dataset = new DsDataset(this);
      dataset.setMode(m_ChartStyle);
      bgImage = null;
      m_drawLegend = true;

      // The numbers 1 and 2 given to the axes are passed through unchanged; the getters here pick
      // the axis by 0 for x and anything else for y.
      xAxis = new DsAxis(this, 1, m_LabelFont, m_LabelColor, m_TickFont, m_TickColor);
      xAxis.axisLabel = m_XAxisLabel;
      yAxis = new DsAxis(this, 2, m_LabelFont, m_LabelColor, m_TickFont, m_TickColor);
      yAxis.axisLabel = m_YAxisLabel;
      legend = new DsLegend(dataset, m_LegendColor, m_LegendFont);
      colors = new XYColor();

      // Records the panel size of 300 by 200 set in initForm.
      resetSize();

      // The two holders are registered with the message store, so setupMessages can later swap the
      // axis labels for localized text.
      xAxisLabelId = new MessageIdHolder("xAxisLabelId", this);
      yAxisLabelId = new MessageIdHolder("yAxisLabelId", this);
      getMessages().addMessageId(xAxisLabelId);
      getMessages().addMessageId(yAxisLabelId);

    } catch (Exception e) {}
  }

  /**
   * Adds a <code>HitEventListener</code> to the <code>HitEventListener</code> list.
   *
   * @param value The <code>HitEventListener</code> to be added
   */
  public void addOnItemSelected(HitEventListener value) {
    // The list is created on the first registration only, so a chart with no listeners keeps it
    // null.
    if (listeners == null) {
      listeners = new EventListenerList();
    }
    listeners.add(HitEventListener.class, value);
  }

  /**
   * Returns itemSelected script for this component
   */
  public String getItemSelectedScript(){
    return retrieve(ITEM_SELECTED);
  }

  /**
   * Sets itemSelected script for this component
   * @param value A script string
   */
  public void setItemSelectedScript(String value){
    put(ITEM_SELECTED, value);
  }

  public void adjustPhysicalSettings(int lheight, DsLegend legend) {
    // Both parameters are ignored: the layout reads the lheight field, so callers must store the
    // measured legend height in that field first.
    computePhysicalSettings((JPanel)getJComponent());
  }

  public ImageIcon createChartImage() {
    ImageIcon icon = null;
    // The image uses the control's current width and height, and a zero size makes BufferedImage
    // throw.
    BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g2d = image.createGraphics();

    // The static type is Graphics2D, so this calls the panel's own paint(Graphics2D) overload
    // directly and skips the Swing paint pipeline.
    m_this.paint(g2d);

    icon = new ImageIcon(image);
    g2d.dispose();

    return icon;
  }

  /**
   * compute boundary points for axis and legend based on location and size of Chart
   *
   */
  public void computePhysicalSettings(JPanel panel) {
    // Fixed margins: 20 px on the right, 25 px at the top for the y axis end, and 55 px on the
    // left for the y tick labels.
    int phMaxX = panel.getWidth() - 20;
    int phMaxY = 25;
    int phMinX = 55;
    int offset = 0;
    // Styles 2 and 3 always reserve an extra 30 px below the plot. Style 1 does so only when x
    // tick labels are rotated.
    if ( getChartStyle() == 2 || getChartStyle() == 3 ||
         (getChartStyle() == 1 &&  xAxis.getRotateTicks()) ) {
      offset = BAR_CHART_LABEL_SPACE;
    }
    // Example: a 300 by 200 panel, style 1 without rotated ticks, lheight 40 gives 200-6-30-40-0 =
    // 124. Style 2 gives 94.
    int phMinY = (int)panel.getSize().getHeight() - 6 - BAR_CHART_LABEL_SPACE - lheight - offset;

    xAxis.setPhysical(phMinX, phMinY, phMinX, phMaxX);
    // The y axis runs from the bottom pixel (phMinY) up to 25, so larger values map to smaller
    // screen y.
    yAxis.setPhysical(phMinX, phMinY, phMinY, phMaxY);
  }

  private void DsChart_resize(Object source, Event e) {
    invalidate();
  }

  public ImageIcon getBgImage() {
    return bgImage;
  }

  public int getChartStyle(){
    // Keeps the cached style in step with the dataset, which may change mode on its own.
    if (dataset != null) {
      m_ChartStyle = dataset.getMode();
    }
    return m_ChartStyle;
  }

  public XYColor getColors() {
    return colors;
  }

  public DsDataset getDataset() {
    return dataset;
  }

  public boolean getDrawAxis(int axis) {
    // Any axis number other than 0 selects the y axis; the other per-axis getters and setters here
    // follow the same rule.
    if (axis == 0)
      return xAxis.bDrawAxis;
    else
      return yAxis.bDrawAxis;
  }

  public boolean getDrawAxisLabel(int axis) {
    if (axis == 0)
      return xAxis.bDrawLabel;
    else
      return yAxis.bDrawLabel;
  }

  public boolean getDrawLegend() {
    return m_drawLegend;
  }

  public boolean getDrawTickLabels(int axis) {
      if (axis == 0)
        return xAxis.bDrawTickLabels;
      else
        return yAxis.bDrawTickLabels;
  }

  public boolean getDrawTicks(int axis) {
    if (axis == 0)
      return xAxis.bDrawTicks;
    else
      return yAxis.bDrawTicks;
  }

  /**
   * return objects at given screen coordinates
   */
  public Vector getHitObjectsAt(int screenX, int screenY) {
    // Returns whatever the dataset reports for that pixel; mouseClicked wraps it in a HitEvent.
    return dataset.testHit(screenX, screenY);
  }

  public boolean getIntegerTicks() {
    return dataset.getIntegerTicks();
  }

  public Color getLabelColor() {
    return m_LabelColor;
  }

  public Font getLabelFont() {
    return m_LabelFont;
  }

  public DsLegend getLegend() {
    return legend;
  }

  public Color getLegendColor() {
    return m_LegendColor;
  }

  public Font getLegendFont() {
    return m_LegendFont;
  }

  public Color getTickColor() {
    return m_TickColor;
  }

  public Font getTickFont() {
    return m_TickFont;
  }

  public double getXAxisMax() {
    return dataset.getXAxisMax();
  }

  public double getXAxisMin() {
    return dataset.getXAxisMin();
  }

  public double getYAxisMax() {
    return dataset.getYAxisMax();
  }

  public double getYAxisMin() {
    return dataset.getYAxisMin();
  }

  public DsAxis getXAxis() {
    return xAxis;
  }

  public String getXAxisLabel() {
    return m_XAxisLabel;
  }

  public MessageIdHolder getXAxisLabelId() {
    return xAxisLabelId;
  }
  public void setXAxisLabelId(MessageIdHolder xi) {
    // Copies only the id into the holder already registered with the messages, so the passed
    // holder itself is not registered.
    xAxisLabelId.setMessageId(xi.getMessageId());
  }

  public MessageIdHolder getYAxisLabelId() {
    return yAxisLabelId;
  }
  public void setYAxisLabelId(MessageIdHolder yi) {
    yAxisLabelId.setMessageId(yi.getMessageId());
  }

  public boolean getXAxisTickRotated() {
    return xAxis.getRotateTicks();
  }

  public String getXAxisTickFormat() {
    return xAxis.sTickFormat;
  }

  public DsAxis getYAxis() {
    return yAxis;
  }

  public String getYAxisTickFormat() {
    return yAxis.sTickFormat;
  }

  public String getYAxisLabel(){
    return m_YAxisLabel;
  }

  /**
   * map a logical x value to a physical screen value
   */
  public int mapX(double lval) {
      return xAxis.map(lval);
  }

  /**
   * map a logical y value to a physical screen value
   */
  public int mapY(double lval) {
    return yAxis.map(lval);
  }

  /**
   * Notifies all listeners of the HitEvent.
   *
   */
  protected void onItemSelected(HitEvent event) {

    Object[] listeners = getListenerList();
    // Treats the array as pairs of class then listener and walks them from last to first, so the
    // listener added last is called first.
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==HitEventListener.class)
        ((HitEventListener)listeners[i+1]).dispatch(event);
    }

    // In web mode, set by start_ with lean serialization, only Java listeners are notified and the
    // itemSelected script is not run.
    if (!isWeb())
    {
        ScriptArgument [] args = new ScriptArgument[1];
        args[0] = new ScriptArgument("HitEvent", event);
        fireEvaluateScript(ITEM_SELECTED, args);
    }

  }

  /**
   * Returns the number of registered listeners for a specified event.
   *
   * @param type The type of listener. For example, StateChangeListener.
   * @return The number of listeners for the specified event (0 = no listeners).
   */
  protected final int getListenerCount(Class type) {
    if (listeners != null) {
      return listeners.getListenerCount(type);
    }
    return 0;
  }

/**
 * Paints the whole chart, including legend and background, for printing.
 * @param bGraphics  graphics attribute that is passed up from the
 * print method
 */
  public void print(Graphics2D bGraphics){

    // Repeats the panel's layout pass, but gives the legend the full control width instead of the
    // span between the axes.
    asize = m_this.getSize();

    // Before measuring, the legend gets 20 px plus 20 px per point set, for example 80 px for
    // three sets, or 40 px when hidden.
    if (m_drawLegend)
      lheight = 20 + 20*dataset.pointSet.size();
    else
      lheight = 40;

    computePhysicalSettings((JPanel)getJComponent());
    // The legend box starts at the y axis pixel and sits flush with the bottom edge of the
    // control.
    legend.setSize(xAxis.phMin, (int)asize.getHeight() - lheight, (int)asize.getWidth(), lheight);
    legend.drawLegendHorizontal(bGraphics, false);
    lheight = legend.height;
    // lheight was just replaced with the height the legend measured, so this second layout fits
    // the axes to the real legend.
    adjustPhysicalSettings(lheight, legend);

    // Logical bounds are refreshed before the axes paint, because axis painting and mapX or mapY
    // depend on them.
    dataset.computeLogicalBounds();
    bGraphics.setColor(getBackColor());
    bGraphics.fillRect(0, 0, m_this.getWidth() -1, m_this.getHeight()-1);
    if (bgImage != null){
      // The image is inset 20 px inside the plot box. With x from 55 to 280 and y from 25 to 124,
      // it is drawn at (75,45), size 185 by 59.
      bGraphics.drawImage(bgImage.getImage(), xAxis.phMin + 20, yAxis.phMax + 20, xAxis.phMax - xAxis.phMin - 40,
                          yAxis.phMin - yAxis.phMax - 40, m_this);
    }
    xAxis.paint(bGraphics);
    yAxis.paint(bGraphics);
    dataset.paint(bGraphics);

    if (m_drawLegend) legend.drawLegend(bGraphics);

  }

  /**
   * Removes a <code>HitEventListener</code> from the <code>HitEventListener</code> list.
   *
   * @param value The <code>HitEventListener</code> to be removed
   */
  public void removeOnItemSelected(HitEventListener value) {
    if (listeners != null) {
      listeners.remove(HitEventListener.class, value);
    }
  }

  public void resetSize(){
    asize = m_this.getSize();
  }

  public void setBgImage(ImageIcon bm) {
    ImageIcon old = getBgImage();
    bgImage = bm;
    invalidate();
    firePropertyChange("bgImage", old, bm);
  }

  public void setBgImageFileName(String imageFileName) {
    try {
      bgImage = new ImageIcon(imageFileName);
      invalidate();
    } catch (Exception e) {
    }
  }

  public void setChartStyle(int value) {
    // Values outside 1 to 5 are ignored and fire no property change.
    if (1 <= value && value<= 5) {
      // Reads the old value through getChartStyle so it reflects the dataset's mode rather than a
      // stale cache.
      int old = getChartStyle();
      m_ChartStyle = value;

      if (dataset != null) {
        dataset.setMode(value);
        invalidate();
      }
      firePropertyChange("chartStyle", old, value);
    }
  }

  public void setDrawAxis(int axis, boolean flag) {
    if (axis == 0)
      xAxis.bDrawAxis = flag;
    else
      yAxis.bDrawAxis = flag;
    invalidate();
  }

  public void setDrawAxisLabel(int axis, boolean flag) {
    if (axis == 0)
      xAxis.bDrawLabel = flag;
    else
      yAxis.bDrawLabel = flag;
    invalidate();
  }

  public void setDrawLegend(boolean flag) {
    boolean old = getDrawLegend();
    m_drawLegend = flag;
    invalidate();
    firePropertyChange("drawLegend", old, flag);
  }

  public void setDrawTicks(int axis, boolean flag) {
    if (axis == 0)
      xAxis.bDrawTicks = flag;
    else
      yAxis.bDrawTicks = flag;
    invalidate();
  }

  public void setDrawTickLabels(int axis, boolean flag) {
    if (axis == 0)
      xAxis.bDrawTickLabels = flag;
    else
      yAxis.bDrawTickLabels = flag;
    invalidate();
  }

  public void setIntegerTicks(boolean flag) {
    // The flag goes to both the dataset and the y axis, and the dataset's value is the one
    // reported back.
    boolean old = getIntegerTicks();
    dataset.setIntegerTicks(flag);
    yAxis.setIntegerTicks(flag);
    firePropertyChange("integerTicks", old, flag);
  }

  public void setLabelColor(Color value) {
    Color old = getLabelColor();
    m_LabelColor = value;
    xAxis.axisLabelColor = m_LabelColor;
    yAxis.axisLabelColor = m_LabelColor;
    invalidate();
    firePropertyChange("labelColor", old, value);
  }

  public void setLabelFont(Font value) {
    Font old = getLabelFont();
    m_LabelFont = value;
    xAxis.axisLabelFont = m_LabelFont;
    yAxis.axisLabelFont = m_LabelFont;
    invalidate();
    firePropertyChange("labelFont", old, value);
  }

  public void setLegendColor(Color value) {
    Color old = getLegendColor();
    m_LegendColor = value;
    legend.legendColor = m_LegendColor;
    invalidate();
    firePropertyChange("legendColor", old, value);
  }

  public void setLegendFont(Font value){
    Font old = getLegendFont();
    m_LegendFont = value;
    legend.legendFont = m_LegendFont;
    invalidate();
    firePropertyChange("legendFont", old, value);
  }

  public void setLogical(double minX, double maxX, double minY, double maxY){
    xAxis.setLogical(minX, maxX);
    yAxis.setLogical(minY, maxY);
  }

  public void setTickColor(Color value){
    Color old = getTickColor();
    m_TickColor = value;
    xAxis.tickLabelColor = m_TickColor;
    yAxis.tickLabelColor = m_TickColor;
    invalidate();
    firePropertyChange("tickColor", old, value);
  }

  public void setTickFont(Font value){
    Font old = getTickFont();
    m_TickFont = value;
    xAxis.tickLabelFont = m_TickFont;
    yAxis.tickLabelFont = m_TickFont;
    invalidate();
    firePropertyChange("tickFont", old, value);
  }

  public void setXAxisMax(double value){
    double old = getXAxisMax();
    dataset.setXAxisMax(value);
    firePropertyChange("xAxisMax", old, value);
  }

  public void setXAxisMin(double value){
    double old = getXAxisMin();
    dataset.setXAxisMin(value);
    firePropertyChange("xAxisMin", old, value);
  }

  public void setYAxisMax(double value){
    double old = getYAxisMax();
    dataset.setYAxisMax(value);
    firePropertyChange("yAxisMax", old, value);
  }

  public void setYAxisMin(double value){
    double old = getYAxisMin();
    dataset.setYAxisMin(value);
    firePropertyChange("yAxisMin", old, value);
  }

  /**
   * The stored label is what getXAxisLabel returns, even after setupMessages puts localized text
   * on the axis.
   */
  public void setXAxisLabel(String value){
    String old = getXAxisLabel();
    m_XAxisLabel = value;
    xAxis.axisLabel = m_XAxisLabel;
    invalidate();
    firePropertyChange("xAxisLabel", old, value);
  }

  public void setXAxisTickFormat(String format){
    String old = getXAxisTickFormat();
    xAxis.sTickFormat = format;
    firePropertyChange("xAxisTickFormat", old, format);
  }

  public void setXAxisTickRotated(boolean flag) {
    boolean old = getXAxisTickRotated();
    xAxis.setRotateTicks(flag);
    firePropertyChange("xAxisTickRotated", old, flag);
  }

  public void setYAxisLabel(String value){
    String old = getYAxisLabel();
    m_YAxisLabel = value;
    yAxis.axisLabel = m_YAxisLabel;
    invalidate();
    firePropertyChange("yAxisLabel", old, value);
  }

  public void setYAxisTickFormat(String format){
    String old = getYAxisTickFormat();
    yAxis.sTickFormat = format;
    firePropertyChange("yAxisTickFormat", old, format);
  }

  /**
   * Paints the chart panel to the graphics context.
   *
   */
  public void update(Graphics g) {
    m_this.paint(g);
  }

  private void DsChart_click
    (Object source, Event e) {
    Vector v = dataset.testHit(m_lastMouseX, m_lastMouseY);
    onItemSelected(new HitEvent(this, v, m_lastMouseX, m_lastMouseY));
  }

  private void DsChart_mouseDown
    (Object source, MouseEvent e) {
    m_lastMouseX = e.getX();
    m_lastMouseY = e.getY();
  }

  /**
   * Only records the position; selection is reported by mouseClicked, which Swing delivers after
   * the press.
   */
  public void mousePressed(MouseEvent e) {
    m_lastMouseX = e.getX();
    m_lastMouseY = e.getY();
  }

  public void mouseReleased(MouseEvent event) {}
  public void mouseEntered(MouseEvent event){}
  public void mouseExited(MouseEvent event){}

  public void mouseClicked(MouseEvent event) {
    // Uses the position saved at press or drag, so a click always tests the point where the button
    // went down.
    Vector v = dataset.testHit(m_lastMouseX, m_lastMouseY);
    onItemSelected(new HitEvent(this, v, m_lastMouseX, m_lastMouseY));
   }

 /**
  * Invoked when the mouse cursor has been moved onto a component but no buttons have been pushed.
  */
 public void mouseMoved(MouseEvent event) {
   int identifier = 0;
   DsChart chart = null;
   // Only group 0 of the dataset is scanned for tooltips.
   for (int i=0; i<getDataset().elementCount(identifier); i++) {
    DsXYPoint point = getDataset().elementAt(i,identifier);
    if (point.isInCircle(event.getPoint().x, event.getPoint().y)) {
      setToolTipText_(point.getToolTip());
      repaint();
      break;
    }
    // Each point that misses clears the tooltip, so it stays empty unless a later point matches
    // and the loop breaks.
    setToolTipText_("");
  }
 }

  public void mouseDragged(MouseEvent event) {
    m_lastMouseX = event.getX();
    m_lastMouseY = event.getY();
  }

  protected boolean focus_(){
    boolean ret = false;
    // The result reflects whether the panel reports focus right after the request.
    m_this.requestFocus();
    if (m_this.hasFocus())
      ret = true;
    return ret;
  }

  protected boolean getEnabled_(){
    return enabled;
  }

  protected String getText_(){
    return null;
  }

  protected boolean getFocused_(){
    boolean ret = false;
    if (m_this.hasFocus())
      ret = true;
    return ret;
  }

  protected void repaint_(){
    m_this.repaint();
  }

  protected void select_(){
    m_this.requestFocus();
  }

  protected void setBackColor_(Color value) {
    m_this.setBackground(value);
  }

  protected void setEnabled_(boolean value){
    enabled = value;
    // Mouse listeners are attached only while both this control and its parent are enabled, so a
    // disabled chart never reports hits or tooltips.
    if (isParentEnabled()) {
      m_this.setEnabled(value);
      if (value) {
        m_this.addMouseListener(this);
        m_this.addMouseMotionListener(this);
      } else {
        m_this.removeMouseListener(this);
        m_this.removeMouseMotionListener(this);
      }
    } else {
      // A disabled parent overrides the requested value, but the enabled field still keeps it for
      // getEnabled_.
      m_this.setEnabled(false);
      m_this.removeMouseListener(this);
      m_this.removeMouseMotionListener(this);
    }
  }

  protected void enable() {
    m_this.setEnabled(true);
  }

  protected void disable() {
    m_this.setEnabled(false);
  }

  protected void setFont_(Font value){
    m_this.setFont(value);
  }

  protected void setForeColor_(Color value) {
    m_this.setForeground(value);
  }

  protected void setText_(String value){
  }

  protected void setVisible_(boolean value){
    m_this.setVisible(value);
  }

  protected void setToolTipText_(String value){
    m_this.setToolTipText(value);
  }

  public String getBaseName(){
    return "chart";
  }

  public Object getNativeComponent() {
    return m_this;
  }

  public String[] getEvents() {
    return EVENTS;
  }

  /**
   * Perform setup tasks called only during startup or running of
   * the application.
   * @param lean lean to true, if we are doing a lean serialization
   */
  protected void start_(boolean lean){
    // Lean serialization switches the control to web mode, which onItemSelected checks before
    // running scripts.
    setWeb(lean);
  }

  protected void stop_() {}

 /** Setup the language and message data */
  protected void setupMessages(){
    super.setupMessages();
    DsMessages dsm = (getMessages() != null ? getMessages().getDsMessages() : null);

    if (dsm != null) {
      if (xAxisLabelId != null) {
        // The localized text is written straight to the axis, leaving m_XAxisLabel at its design
        // value.
        String msg = dsm.getValue(xAxisLabelId.getMessageId());
        if (msg != null)
          xAxis.axisLabel = msg;
      }

      if (yAxisLabelId != null) {
        String msg = dsm.getValue(yAxisLabelId.getMessageId());
        if (msg != null)
          yAxis.axisLabel = msg;
      }

      // Fonts go through the public setters, so each replacement also invalidates and fires a
      // property change.
      Font f = dsm.getLocaleFont(getLabelFont());
      if (f != null)
        setLabelFont(f);

      f = dsm.getLocaleFont(getLegendFont());
      if (f != null)
        setLegendFont(f);

      f = dsm.getLocaleFont(getTickFont());
      if (f != null)
        setTickFont(f);
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////////////
  //   The following is used to make the actual chart component that appears on the screen


  /**
   * itemSelected event id.
   */
  public static final String ITEM_SELECTED = "itemSelected";

  /**
   * Event names reported by getEvents; ITEM_SELECTED is the one whose script onItemSelected runs.
   */
  private static final String[] EVENTS = {"formPropertyChanged", "globalPropertyChanged", ITEM_SELECTED};

  private Container components = new Container();
  /**
   * The Swing component actually shown; the control's drawing, focus, colours and listeners are
   * all routed through it.
   */
  private DsChartPanel m_this = new DsChartPanel();

  private void initForm(){
    m_this.setSize(300, 200);
    m_this.setName("chart1");
  }

  class DsChartPanel extends JPanel{

    protected Image chartImage = null;

    public DsChartPanel(){
      // A resize drops the cached image so paintComponent creates one at the new size.
      this.addComponentListener(new ComponentAdapter () {
        public void componentResized(ComponentEvent e) {
          chartImage = null;
        }
      });
    }

    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      paint((Graphics2D)g);

      // The image is created after painting and only when none is cached; createImage gives a
      // blank offscreen image, not a copy of the drawing.
      if(chartImage == null) {
        chartImage = createImage(getWidth(), getHeight());
      }
    }

    public Image getChartImage() {
      return chartImage;
    }

    public void paint(Graphics2D g){
      // The previous text antialiasing hint is saved so it can be put back at the end, keeping the
      // change local to this paint.
      Object antialias = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      // Compares Dimension objects by reference, so the layout is redone whenever the panel
      // returns a different object than the one stored.
      if (asize != m_this.getSize()) {
        asize = m_this.getSize();

        if (m_drawLegend)
          lheight = 20 + 20*dataset.pointSet.size();
        else
          lheight = 40;

        computePhysicalSettings(this);
        // Unlike print, the legend width here is the axis span, phMax minus phMin.
        legend.setSize(xAxis.phMin, (int)asize.getHeight() - lheight, xAxis.phMax - xAxis.phMin, lheight);
        legend.drawLegendHorizontal(g, false);
        // Must come before adjustPhysicalSettings, which reads this field, not its argument.
        lheight = legend.height;
        adjustPhysicalSettings(lheight, legend);
      }

      // The background fill covers everything painted before, so it must come ahead of the image,
      // axes, data and legend.
      dataset.computeLogicalBounds();
      g.setColor(m_this.getBackground());
      g.fillRect(0, 0, m_this.getWidth() -1, m_this.getHeight()-1);

      if (bgImage != null){
        g.drawImage(bgImage.getImage(), xAxis.phMin + 20, yAxis.phMax + 20, xAxis.phMax - xAxis.phMin - 40,
             yAxis.phMin - yAxis.phMax - 40, m_this);
      }
      xAxis.paint(g);
      yAxis.paint(g);
      dataset.paint(g);

      if (m_drawLegend) legend.drawLegend(g);

      // Puts back the hint saved at the start of paint.
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialias);
    }

  }

  /**
   * Returns true if this component will not support opacity.
   *
   * @return Boolean
   */
  public boolean opaqueNotSupported(){
    // Reports to the base control that this component does not support opacity settings.
    return true;
  }

}
