/*
 * Draws the children, ports and connections of one bound IConnectable as a zoomable graph, and
 * lets the user select, move and link them with the mouse. The inner GraphModel builds its list of
 * graph components from the bound object only when that list is needed, and drops the list when
 * the object reports a change; renderers, looked up by component class, paint each component. A
 * mouse press records an anchor. The first drag switches the state machine from NORMAL to MOVE,
 * DRAG or SELECT. The release then applies the move, fires a control event for a port-to-port
 * drag, or replaces or toggles the selection, and always returns to NORMAL. Positions are stored
 * on the bound object through GraphDelegate, whose writes call resizeAndRepaint; that method snaps
 * external ports onto the design boundary and recomputes the preferred size on the event thread.
 * Mouse coordinates are divided by the zoom factor, so every hit test and stored point is in model
 * units.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.ConnectionFilter;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.EventListenerList;

/**
 * An IConnectable designer control.
 */
@SuppressWarnings("serial")
public class ConnectableControl extends JPanel implements ISelectEvent, IControlEvent, ClientObjectListener, PropertyChangeListener {
    // the zoom in/out scale...
    public final static int MAX_SCALE = 5;
    /**
     * With getFactor, MIN_SCALE gives 1 + (-10 * 0.05) = 0.5 and MAX_SCALE gives 1 + 5 * 0.10 =
     * 1.5, so zoom runs from 50% to 150%.
     */
    public final static int MIN_SCALE = -10;
    
    // the port positions...
    public final static int RADIUS = 9;
    /**
     * For RADIUS 9 this is 17; it is the inset for label text inside a connectable box and the
     * offset used when validateLayout snaps a port onto the boundary.
     */
    public final static int DIAMETER = RADIUS * 2 - 1;
    /**
     * Edge codes are stored on a Port as a short edge association; validateLayout treats any value
     * outside TOP..RIGHT (1..4) as unset and then picks the nearest edge.
     */
    public final static int TOP = 1;
    public final static int BOTTOM = 3;
    public final static int LEFT = 2;
    public final static int RIGHT = 4;
    
    /**
     * Spacing of the grid lines, the unit that resize rounds the preferred size up to, and the
     * lowest coordinate allowed for internal elements.
     */
    final static int GRIDSIZE = 100;
    /**
     * GraphDelegate uses these as the lower limit for the coordinates of internal elements, both
     * when reading a missing coordinate and when writing one.
     */
    final static int MINX = GRIDSIZE, MINY = GRIDSIZE;

    // the mouse states...
    final static int NORMAL = 1;
    /**
     * A gesture starts in NORMAL; the first drag event moves it to MOVE, DRAG or SELECT, and
     * onMouseReleased always puts it back to NORMAL.
     */
    final static int MOVE = 2;
    final static int DRAG = 3;
    final static int SELECT = 4;
    final static int INSERT = 5;
    /**
     * A DRAG release within 2 model units of the press point on both axes counts as a jitter and
     * creates no link.
     */
    final static Dimension DRAGSIZE = new Dimension(2, 2);

    // the components selection paint...
    final static Color COLOR_SELECTED = Color.RED;
    /**
     * getPaint chooses among these colours: selection first, then ports owned by another object,
     * then disabled ports, and otherwise the normal colour.
     */
    final static Color COLOR_NORMAL = Color.BLUE;
    final static Color COLOR_DISABLED = Color.LIGHT_GRAY;
    final static Color COLOR_EMBEDDED = Color.GRAY;

    // the grid paint...
    final static Color COLOR_GRID = Color.LIGHT_GRAY;

    // the outline paint...
    final static Color COLOR_OUTLINE = Color.LIGHT_GRAY;

    // the text paint...
    final static Color COLOR_TEXT = Color.GRAY;

    // the label font...
    final static Font FONT_LABEL = new Font("Arial Unicode MS", Font.PLAIN, 9);

    // the binding object...
    IConnectable m_object = null;
    
    // the registered listeners...
    EventListenerList m_listeners = new EventListenerList();
    
    // the object model...
    GraphModel m_model = new GraphModel(null);
    
    // the graph renderers...
    Hashtable m_renderer = new Hashtable();

    // the current selection...
    Vector m_selected = null;

    // the current state...
    int m_state = NORMAL;

    // the current anchor...
    IGraphComponent m_anchor = null;

    // the current mouse down...
    Point m_mouseDown = null;

    // the current mouse location...
    Point m_mouseLocation = null;

    // indicates showing the grid...
    boolean m_showGrid = true;

    // indicates showing labels...
    boolean m_showLabel = false;

    // the zoom in/out value...
    int m_scale = 0;

    // indicates the process of updating...
    int m_update = 0;

    /**
     * Caches external connection counts by port key, so labels and tooltips do not query the
     * server on every paint; only setObject clears it.
     */
    Hashtable<Long,Long> mapExtCount = new Hashtable<Long,Long>();

    /** the ConnectableControl constructor...*/
    public ConnectableControl() {
        // Swing delivers press, then any drags, then release, then click for the same gesture, so
        // the click handler runs after the release handler has reset the state to NORMAL.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                onMouseClicked(e);
            }
            public void mousePressed(MouseEvent e) {
                onMousePressed(e);
            }
            public void mouseReleased(MouseEvent e) {
                onMouseReleased(e);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                onMouseDragged(e);
            }
            public void mouseMoved(MouseEvent e) {
                onMouseMove(e);
            }
        });
        
        // Renderers are keyed by exact runtime class, because getGraphRenderer and
        // getShapeRenderer look them up with getClass().
        m_renderer.put(ConnectableComponent.class, new ConnectableRenderer());
        m_renderer.put(PortComponent.class, new PortRenderer());
        m_renderer.put(ConnectionComponent.class, new ConnectionRenderer());
        // Registering with the shared ToolTipManager is what makes Swing call
        // getToolTipText(MouseEvent) as the pointer hovers.
        ToolTipManager.sharedInstance().registerComponent(this);
    }
    
    /** 
     * Getter for the binding object.
     */
    public Object getObject() {
        // Returns the bound IConnectable, or null while nothing is bound.
        return m_object;
    }

    /** 
     * Setter for the binding object.
     */
    public void setObject(Object object) {
        // The listeners are detached from the old object first, so events from it stop triggering
        // relayouts of this control.
        if (m_object instanceof AbstractClient) {
            ((AbstractClient)m_object).removePropertyChangeListener(this);
            ((AbstractClient)m_object).removeClientObjectListener(this);
        }
        // The argument must be null or an IConnectable; anything else fails this cast after the
        // old listeners have already been removed.
        m_object = (IConnectable)object;
        // The model is created with the field, so normally it is rebound here, which also drops
        // its cached components.
        if (m_model != null) 
            m_model.setObject(m_object);
        else
            m_model = new GraphModel(m_object);
        // Any non-null bound object is expected to be an AbstractClient, since both listener
        // registrations cast to it.
        if (m_object != null) {
            ((AbstractClient)m_object).addClientObjectListener(this);
            ((AbstractClient)m_object).addPropertyChangeListener(this);
        }
        // Any gesture in progress is abandoned, because its anchor and points refer to components
        // of the previous object.
        m_mouseLocation = null;
        m_mouseDown = null;
        m_anchor = null;
        m_state = NORMAL;
        // The cached counts belong to the previous object's ports, and type 3 counts also depend
        // on the bound object's key.
        mapExtCount.clear();
        
        // reset the selection to null...
        setSelection((Object)null);
        // Relayout is deferred to the event thread; the select event above has already been fired
        // with an empty list.
        resizeAndRepaint();
    }

    /**
     * Inherited from ClientObjectListener...
     */
    public void dispatch(ClientObjectEvent e) {
        // Any change reported by the bound object schedules a relayout; GraphModel listens to the
        // same object and drops its component list.
        resizeAndRepaint();
    }

    /**
     * Inherited from the propertyChangeListener.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Property names ending in ".location" mean coordinates changed, so each connectable and
        // port component clears its cached geometry before the relayout; names starting with
        // "Port." or "Connection." only change appearance and just repaint.
        String name = evt.getPropertyName();
        if (name != null) {
            if (name.endsWith(".location")) {
                // Only connectable and port components are cleared; connection components are left
                // as they are.
                for(IGraphComponent gc : m_model.getGraphComponents()) {
                    if (gc instanceof ConnectableComponent)
                        ((ConnectableComponent)gc).clear();
                    else if (gc instanceof PortComponent) 
                        ((PortComponent)gc).clear();
                }
                resizeAndRepaint();
            }
            else if (name.startsWith("Port.") || name.startsWith("Connection."))
                repaint();
        }
    }

    /*
     * Inherited from ISelectEvent.
     */
    public void addEventListener(ISelectEventListener listener) {
        // Select listeners and control listeners share one EventListenerList, kept apart by their
        // listener class.
        m_listeners.add(ISelectEventListener.class, listener);
    }

    /*
     * Inherited from ISelectEvent.
     */
    public void removeEventListener(ISelectEventListener listener) {
        m_listeners.remove(ISelectEventListener.class, listener);
    }

    /*
     * Invoked to fire select events.
     */
    private void invoke(SelectEvent e) {
        // notify the listeners last to first...
        Object[] listeners = m_listeners.getListeners(ISelectEventListener.class);
        // Listeners are called from last to first, so the most recently added one is notified
        // first.
        for (int i = listeners.length - 1; i >= 0; --i) {
            ((ISelectEventListener) listeners[i]).onSelectEvent(e);
        }
    }

    /*
     * Inherited from IControlEvent.
     */
    public void addEventListener(IControlEventListener listener) {
        // Control listeners receive the port pairs that a DRAG gesture produces in
        // onMouseReleased.
        m_listeners.add(IControlEventListener.class, listener);
    }

    /*
     * Inherited from IControlEvent.
     */
    public void removeEventListener(IControlEventListener listener) {
        m_listeners.remove(IControlEventListener.class, listener);
    }

    /*
     * Invoked to fire control events.
     */
    private void invoke(ControlEvent e) {
        // notify the listeners last to first...
        Object[] listeners = m_listeners.getListeners(IControlEventListener.class);
        // Same order as select events: the newest control listener is notified first.
        for (int i = listeners.length - 1; i >= 0; --i) {
            ((IControlEventListener) listeners[i]).onControlEvent(e);
        }
    }

    /**
     * Implemented to handle mouse click.
     */
    private void onMouseClicked(MouseEvent e) {
        // The hit test works in model units, so it is not affected by the current zoom.
        IGraphComponent selected = getSelectedComponent(getX(e), getY(e));
        // A double-click on a port tries to rotate it (spinInternalPort_ only changes ports of
        // type 4 or 5); the click still goes on to update the selection below.
        if (e.getClickCount() == 2 && selected instanceof PortComponent) {
            spinInternalPort_((PortComponent)selected);
        }
        // Ctrl-click adds or removes the hit component; a plain click replaces the selection, and
        // a click on empty space clears it because selected is then null.
        if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK)
            toggleSelection(selected);
        else
            setSelection(selected);
    }

    /**
     * Implemented to handle mouse drag.
     */
    private void onMouseDragged(MouseEvent e) {
        // Stored in model units; MOVE, DRAG and SELECT painting and the release handler all read
        // this last location.
        m_mouseLocation = getPoint(e);
        // The first drag event only decides the new state; scrolling and tracking feedback start
        // with the next event.
        switch (m_state) {
            case NORMAL:
                // check to change to either MOVE or DRAG state...
                if (m_anchor instanceof IShapeComponent) {
                    // check if the anchor component is enclosed in the selected components...
                    if (((IShapeComponent)m_anchor).isMove(m_mouseDown.x, m_mouseDown.y)) {
                        // check to reset the selection...
                        if (m_selected == null || !m_selected.contains(m_anchor))
                            setSelection(m_anchor);
                        // Moving starts from a component that is not yet selected, so that
                        // component alone becomes the selection; a press inside an existing
                        // multiple selection moves the whole group.
                        m_state = MOVE;
                    } 
                    else {
                        // change to the DRAG state...
                        m_state = DRAG;
                    }
                }
                else {
                    // change to the SELECT state...
                    m_state = SELECT;
                }
                // Pressing on empty space, or on a connection (which is not a shape), leads to
                // rubber-band selection.
                break;
            case MOVE:
            case DRAG:
            case SELECT:
                /**
                 * Try and prescroll the viewport.
                 */
                // GUARANTEE: the parent container must be a scroll pane...
                JScrollPane container = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
                // Without an enclosing scroll pane, getAncestorOfClass returns null and the drag
                // does not scroll.
                if (container != null) {
                    JViewport viewport = container.getViewport();
                    // Example: view x from 0 with width 400, pointer at x 450, preferred width
                    // 1000, gives pt.x = max(min(450, 1000) - 400, 0) = 50, so the view moves
                    // right just enough to show the pointer.
                    Dimension d = getPreferredSize();
                    Rectangle r = viewport.getViewRect();
                    Point pt = viewport.getViewPosition();
                    Point pm = e.getPoint();
                    // Scrolls the viewport so the pointer stays in view, clamped to between 0 and
                    // the preferred size; the checks use pixel coordinates.
                    if (pm.x < r.x)
                        pt.x = Math.max(pm.x, 0);
                    else if (r.x + r.width < pm.x)
                        pt.x = Math.max(Math.min(pm.x, d.width) - r.width, 0);
                    // Same rule on the vertical axis, using the view height and the preferred
                    // height.
                    if (pm.y < r.y)
                        pt.y = Math.max(pm.y, 0);
                    else if (r.y + r.height < pm.y)
                        pt.y = Math.max(Math.min(pm.y, d.height) - r.height, 0);
                    // setViewPosition is called on every drag event, even when pt is unchanged.
                    viewport.setViewPosition(pt);
                }
                break;
            default:
                break;
        }
        // Repainting on every drag keeps the outline, line or rubber band under the pointer.
        repaint();
    }

    /**
     * Implemented to handle mouse move.
     */
    private void onMouseMove(MouseEvent e) {
        // Cursor feedback is given only while no gesture is in progress.
        switch (m_state) {
            case NORMAL:
                // check to change set the cursor states...
                IGraphComponent igc = getSelectedComponent(getX(e), getY(e));
                // Empty space gives the default cursor, a shape's move area gives the move cursor,
                // and anything else gives the crosshair that a DRAG gesture starts from.
                if (igc == null) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                else if (igc instanceof IShapeComponent && ((IShapeComponent)igc).isMove(getX(e), getY(e))) {
                    // check for the MOVE state...
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                }
                else {
                    // indicates the DRAG state...
                    setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                }
                break;
            case MOVE:
            case DRAG:
            case SELECT:
            default:
                break;
        }
    }

    /**
     * Implemented to handle mouse press.
     */
    private void onMousePressed(MouseEvent e) {
        // The anchor is the topmost component under the press, or null; the first drag event
        // decides from it whether the gesture is a move, link or rubber-band select.
        m_mouseDown = getPoint(e);
        m_anchor = getSelectedComponent(m_mouseDown.x, m_mouseDown.y);
    }

    /**
     * Implemented to handle mouse release.
     */
    private void onMouseReleased(MouseEvent e) {
        // A press and release without a drag stays in NORMAL, and the selection is then handled by
        // onMouseClicked.
        switch (m_state) {
            case NORMAL:
                // GUARANTEE: Nothing to do in the normal state...
                break;
            case MOVE:
                // update the selectd component locations...
                int dx = m_mouseLocation.x - m_mouseDown.x;
                int dy = m_mouseLocation.y - m_mouseDown.y;
                Object o;
                IShapeComponent c;
                // The selection is non-null here, because entering MOVE made sure it contains the
                // anchor.
                for (Iterator it = m_selected.iterator(); it.hasNext();) {
                    // get the next iteration object...
                    o = it.next();
                    // Connection components in the selection are not shapes, so they are skipped
                    // and follow their ports instead.
                    if (!(o instanceof IShapeComponent))
                        continue;
                    c = (IShapeComponent)o;
                    // move the component...
                    c.move(dx, dy);
                    // get the port type...
                    if (o instanceof PortComponent && !((PortComponent)o).isEmbedded()) {
                        // A moved external port that is not of type 4 or 5 has its edge
                        // association reset to -1, so the next validateLayout snaps it to
                        // whichever boundary edge is now nearest.
                        short portType = ((PortComponent)o).m_object.getType();
                        // reset the edge association of non-internal ports...
                        if (portType != 4 && portType != 5)
                            ((PortComponent)o).setEdgeAssociation((short)-1);
                    }
                }
                break;
            case DRAG:
                // Uses the last drag location, so a link needs more than DRAGSIZE of movement on
                // at least one axis.
                if (Math.abs(m_mouseLocation.x - m_mouseDown.x) <= DRAGSIZE.width &&
                    Math.abs(m_mouseLocation.y - m_mouseDown.y) <= DRAGSIZE.height)
                    break;
                // The target is the topmost component under the last drag location; releasing over
                // the anchor itself creates nothing.
                Object from = m_anchor;
                Object to = getSelectedComponent(m_mouseLocation.x, m_mouseLocation.y);
                if (from == to)
                    break;
                // Graph components are unwrapped to their domain objects, because listeners work
                // with ports, not with graph components.
                if (from instanceof IGraphComponent)
                    from = ((IGraphComponent)from).getObject();
                if (to instanceof IGraphComponent)
                    to = ((IGraphComponent)to).getObject();
                // Only a port-to-port drag fires an event, with code 1, the bound object as source
                // and the ordered pair {from, to}; any other pairing does nothing.
                if (from instanceof Port && to instanceof Port) {
                    // fire a control event for the dragged port pair...
                    invoke(new ControlEvent(getObject(), 1, new Object[] { from, to } ));
                }
                break;
            case SELECT:
                // Unlike MOVE and DRAG, the rectangle here uses the actual release point,
                // converted to model units.
                Rectangle drag = getRect(m_mouseDown, getPoint(e));
                // Only components lying wholly inside the rectangle are picked, with embedded
                // ports replaced by their owners.
                Vector selected = getSelectedComponents(drag);
                if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK)
                    toggleSelection(selected);
                else
                    setSelection(selected);
                break;
            default:
                break;
        }
        // Every gesture ends with the state reset, whatever branch ran, so the next press starts
        // clean.
        m_mouseLocation = null;
        m_mouseDown = null;
        m_anchor = null; 
        m_state = NORMAL;
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        repaint(); 
    }
    
    /**
     * Inherited from JComponent.
     */
    public String getToolTipText(MouseEvent e) {
        // The tooltip target is found with the same model-unit hit test as clicks.
        Point pt = getPoint(e);
        // Port and connection text, when it is present and non-empty, takes priority; otherwise
        // the label text from getText is used, which may carry a connection count.
        Object target = getSelectedComponent(pt.x, pt.y);
        // return the text assosciated with the port...
        if (target instanceof PortComponent && 
            ((PortComponent)target).m_object.getText() != null &&
            ((PortComponent)target).m_object.getText().length() > 0)
            return ((PortComponent)target).m_object.getText();
        // return the text assosciated with the connection...
        else if (target instanceof ConnectionComponent && 
                 ((ConnectionComponent)target).m_object.getText() != null &&
                 ((ConnectionComponent)target).m_object.getText().length() > 0)
            return ((ConnectionComponent)target).m_object.getText();
        else if (target instanceof IGraphComponent) 
            return getToolTipText(((IGraphComponent)target).getObject());
        // Empty space falls back to the component's ordinary tooltip.
        return super.getToolTipText(e);
    }

    /**
     * Getter for the property zoom in/out scale.
     */
    public int getScale() {
        return m_scale;
    }
    /**
     * Setter for the property zoom in/out scale.
     */
    public void setScale(int value) {
        // Out-of-range values are clamped rather than rejected; setScale(8) stores 5, giving a
        // factor of 1.5.
        if (value < MIN_SCALE)
            value = MIN_SCALE;
        else if (value > MAX_SCALE)
            value = MAX_SCALE;
        m_scale = value;
        // The preferred size depends on the factor, so a relayout is needed as well as a repaint.
        resizeAndRepaint();
    }
    
    /**
     * Getter for the show grid flag.
     */
    public boolean getShowGrid() {
        return m_showGrid;
    }
    /**
     * Setter for the show grid flag.
     */
    public void setShowGrid(boolean value) {
        // A repaint happens only when the flag actually changes.
        if (m_showGrid != value) {
            m_showGrid = value;
            repaint();
        }
    }
    
    /**
     * Getter for the show label flag.
     */
    public boolean getShowLabel() {
        return m_showLabel;
    }
    /**
     * Setter for the show label flag.
     */
    public void setShowLabel(boolean value) {
        // Port labels are drawn only while this flag is set; connectable labels are drawn either
        // way.
        if (m_showLabel != value) {
            m_showLabel = value;
            repaint();
        }
    }

    /*
     * isInternal.
     */
    private boolean isInternal(short type) {
        // Port types 4 and 5 are the internal ones; every other type is treated as external.
        if (type != 4 && type != 5)
            return false;
        return true;
    }
    /*
     * isInternal.
     */
    private boolean isInternal(Object o) {
        // Every IConnectable counts as internal, so child boxes grow the boundary and are kept at
        // or beyond MINX/MINY; objects that are neither ports nor connectables are not internal.
        if (o instanceof Port)
            return isInternal(((Port)o).getType());
        return o instanceof IConnectable;
    }

    /**
     *****************************************
     * This group of constants is used to describe the design layout...
     *****************************************
     */

    public static final int BOUNDARY_OUTER_SPACING = 50;
    /**
     * Added to the width and height of the union of internal bounds, which leaves room to the
     * right of and below the contents.
     */
    public static final int BOUNDARY_INNER_SPACING = 75;
    /**
     * Minimum box: origin (50,50), size 200 by 100, used even when there are no internal elements.
     */
    public static final Rectangle DEFAULT_BOUNDARY = new Rectangle(BOUNDARY_OUTER_SPACING, 
                                             BOUNDARY_OUTER_SPACING, 
                                             200, 
                                             100);
    /**
     * Stroke width of the drawn boundary, also the gap validateLayout leaves between the boundary
     * and a snapped port.
     */
    public static final int BOUNDARY_THICKNESS = 3;
    public static final Color BOUNDARY_COLOR = Color.LIGHT_GRAY;

    /**
     * Gets the total rectangular boundary for this design.
     *
     * @return a Rectangle instance giving the top-left co-ordinate, width and height.
     */
    public Rectangle getBoundary() {
        // Cloned so the shared constant is never changed by the add calls below.
        Rectangle bounds = (Rectangle)DEFAULT_BOUNDARY.clone();
        Iterator it = m_model.getGraphComponents().iterator();
        while (it.hasNext()) {
            IGraphComponent igc = (IGraphComponent)it.next();
            // Only internal elements grow the boundary; external ports sit outside it and are
            // snapped to it by validateLayout.
            if (isInternal(igc.getObject()))
                bounds.add(igc.getBounds());
        }
        // Example: one child at (100,100,150,80) joined with (50,50,200,100) gives
        // (50,50,200,130), and the inner spacing turns that into (50,50,275,205).
        bounds.width += BOUNDARY_INNER_SPACING;
        bounds.height += BOUNDARY_INNER_SPACING;
        return bounds;
    }

    /**
     * Draws the design's boundary.
     *
     * @param g
     */
    private void drawBoundary(Graphics2D g) {
        // The boundary is recomputed from the model on every paint.
        Rectangle bounds = getBoundary();
        if (bounds != null) {
            // save the current painters...
            Paint p = g.getPaint();
            Stroke s = g.getStroke();
            // paint the boundary...
            g.setColor(BOUNDARY_COLOR);
            // Drawn with the zoom transform already applied, so the 3-unit stroke scales with the
            // zoom.
            g.setStroke(new BasicStroke(BOUNDARY_THICKNESS));
            g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
            // restore the current pensils...
            g.setStroke(s);
            g.setPaint(p);
        }
    }
    /**
     * Called after the zoom scale has been set, so the panel size is divided by the factor to
     * cover the visible area in model units; an 800-pixel-wide panel at factor 0.5 needs grid
     * lines up to 1600.
     */
    private void drawGrid(Graphics2D g, int gridwidth, int gridheight) {
        // save the current painters...
        Paint p = g.getPaint();
        Stroke s = g.getStroke();

        // draw the grid...
        int width = getWidth();
        int height = getHeight();
        if (m_scale != 0) {
            width = (int)((double)width / getFactor());
            height = (int)((double)height / getFactor());
        }
        g.setPaint(COLOR_GRID);
        // Dashes of 3 units on and 3 off.
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 3f }, 0f));
        // Lines run from 0 in steps of gridwidth up to the scaled size.
        for(int i = 0; i < width; i += gridwidth)
            g.drawLine(i, 0, i, height);
        for(int i = 0; i < height; i += gridheight)
            g.drawLine(0, i, width, i);

        // restore the current pensils...
        g.setStroke(s);
        g.setPaint(p);
    }
    
    /*
     * drawTrackLine.
     */
    private void drawTrackLine(Graphics2D g, Point start, Point end) {
        // save the current painters...
        Paint p = g.getPaint();
        Stroke s = g.getStroke();
    
        // draw the line...
        g.setPaint(Color.black);
        // The link preview uses the same 3-on, 3-off dash as the grid, drawn in black from the
        // press point to the last drag location.
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 3f }, 0f));
        g.drawLine(start.x, start.y, end.x, end.y);
    
        // restore the current pensils...
        g.setStroke(s);
        g.setPaint(p);
    }
    
    /*
     * drawTrackMove.
     */
    private void drawTrackMove(Graphics2D g, Vector selected, int offsetx, int offsety) {
        // Each shape in the selection is drawn as an outline shifted by the drag offset;
        // connection components are skipped.
        for (Iterator it = selected.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof IShapeComponent)
                getShapeRenderer(o).paintBorder(g, (IShapeComponent)o, offsetx, offsety);
        }
    }

    /*
     * drawTrackRect.
     */
    private void drawTrackRect(Graphics2D g, Rectangle rect, boolean empty) {
        // save the current painters...
        Paint p = g.getPaint();
        Stroke s = g.getStroke();
    
        // draw the track rectangle...
        g.setPaint(empty ? Color.black : Color.red);
        // The rubber band is black while it encloses nothing and red once at least one component
        // lies wholly inside.
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 3f }, 0f));
        // The rectangle comes from getRect, so its width and height are never negative.
        g.drawRect(rect.x, rect.y, rect.width, rect.height);
    
        // restore the current pensils...
        g.setStroke(s);
        g.setPaint(p);
    }

    /**
     * Overriden to paint the designer control.
     */
    public void paintComponent(Graphics g) {
        // fill the background..
        g.setColor(getBackground());
        // The background fill happens before scaling, so it covers the whole panel in pixels at
        // any zoom.
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // scale as per the zoom factor...
        if (m_scale != 0) 
            ((Graphics2D)g).scale(getFactor(), getFactor());
        
        // draw the grid... 
        if (getShowGrid())
            drawGrid((Graphics2D)g, GRIDSIZE, GRIDSIZE);
        
        // draw the boundary...
        drawBoundary((Graphics2D)g);
        
        // draw the appropriate indications...
        switch (m_state) {
            // The layers are grid, boundary, gesture feedback, then components, so the feedback
            // lies beneath the components.
            case NORMAL:
                break;
            case MOVE:
                // MOVE previews outlines at the offset from the press point to the last drag
                // location.
                drawTrackMove((Graphics2D)g, m_selected, m_mouseLocation.x - m_mouseDown.x, m_mouseLocation.y - m_mouseDown.y);
                break;
            case DRAG:
                drawTrackLine((Graphics2D)g, m_mouseDown, m_mouseLocation);
                break;
            case SELECT:
                // The rectangle is hit-tested on every paint to choose its colour.
                Rectangle drag = getRect(m_mouseDown, m_mouseLocation);
                drawTrackRect((Graphics2D)g, drag, getSelectedComponents(drag).isEmpty());
                break;
            default:
                break;
        }
        
        // set the rendering hint to anti-aliased paint...
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // render each component in the graph...
        for (IGraphComponent igc : m_model.getGraphComponents()) {
            // Unselected components are painted first and selected ones in a second pass, so
            // selected components end up on top.
            Object state = getState(igc);
            if (state == null)
                getGraphRenderer(igc).paint((Graphics2D)g, igc, state);
        }


        // Second pass: only components whose state marks them as selected.
        for (Iterator it = m_model.getGraphComponents().iterator(); it.hasNext();) {
            IGraphComponent igc = (IGraphComponent)it.next();
            Object state = getState(igc);
            if (state != null)
                getGraphRenderer(igc).paint((Graphics2D)g, igc, state);
        }
    }
    
    /*
     * Getter for IGraphRenderer.
     */
    private IGraphRenderer getGraphRenderer(Object o) {
        // Looks up the renderer by exact class; null or an unknown class gives null.
        Object result = (o != null ? m_renderer.get(o.getClass()) : null);
        return (result instanceof IGraphRenderer ? (IGraphRenderer)result : null);
    }
    /*
     * Getter for IShapeRenderer.
     */
    private IShapeRenderer getShapeRenderer(Object o) {
        // Only renderers that can also draw move outlines (shape renderers) are returned; the
        // connection renderer gives null.
        Object result = m_renderer.get(o.getClass());
        return (result instanceof IShapeRenderer ? (IShapeRenderer)result : null);
    }
    
    /*
     * Gets the select rectangle.
     */
    private Rectangle getRect(Point pt1, Point pt2) {
        // Makes the rectangle the same whichever direction the drag went; points (50,80) and
        // (20,10) give (20,10,30,70).
        return new Rectangle(Math.min(pt1.x, pt2.x), Math.min(pt1.y, pt2.y), Math.abs(pt1.x - pt2.x), Math.abs(pt1.y - pt2.y));
    }
    
    /*
     * Gets the component that is selected.
     */
    private IGraphComponent getSelectedComponent(int x, int y) {
        // Non-shape hits such as connections are kept only as a fallback, so a port or box under
        // the point wins even if a connection also contains it.
        Vector<IGraphComponent> result = new Vector<IGraphComponent>();
        
        List<IGraphComponent> l = m_model.getGraphComponents();
        // Scans from the end of the list, which is painted last and therefore on top.
        for (int i = l.size() - 1; i >= 0; i--) {
            IGraphComponent igc = l.get(i);
            if (igc.contains(x, y)) {
                if (igc instanceof IShapeComponent)
                    return igc;
                result.addElement(igc);
            }
        }
        // The fallback is the first non-shape hit found, which is the one highest in paint order.
        return (result.size() > 0 ? result.firstElement() : null);
    }
    /*
     * Gets the component that is selected.
     */
    private Vector<IGraphComponent> getSelectedComponents(Rectangle rect) {
        // A component is picked only if its bounds lie wholly inside the rectangle.
        Vector<IGraphComponent> result = new Vector<IGraphComponent>();
        
        Iterator it = m_model.getGraphComponents().iterator();
        while (it.hasNext()) {
            IGraphComponent igc = (IGraphComponent)it.next();
            if (rect.contains(igc.getBounds())) {
                // An embedded port stands for its owner box, and the contains check stops the
                // owner from being added twice.
                if (igc instanceof PortComponent && ((PortComponent)igc).isEmbedded())
                    igc = ((PortComponent)igc).m_owner;
                if (!result.contains(igc))
                    result.add(igc);
            }
        }
        return result;
    }
    
    /*
     * Gets the state assosciated with the graph component.
     */
    private Object getState(IGraphComponent target) {
        // Any non-null state means selected; the renderers only test state != null.
        if (m_selected != null && m_selected.contains(target))
            return new Boolean(true);
        return null;
    }

    /**
     * Gets the current selection.
     */
    public List getSelection() {
        // Returns a new list of the domain objects behind the selected components, empty when
        // nothing is selected.
        List result = new Vector<Object>(m_selected != null ? m_selected.size() : 0);
        if (m_selected != null) {
            for (int i = 0; i < m_selected.size(); i++)
                result.add(((IGraphComponent)m_selected.elementAt(i)).getObject());
            return result;
        }
        return result;
    }
    /**
     * Sets the selection.
     */
    public void setSelection(Keyed target) {
        // Finds the component whose object is the same instance as target; when there is none, the
        // lookup gives null and the selection is cleared.
        setSelection(m_model.getGraphComponent(target));
    }
    /**
     * Accepts null (clear), a Vector (stored as given), or a single component, which is wrapped in
     * a new one-element Vector.
     */
    private void setSelection(Object value) {
        if (value == null)
            m_selected = null;
        else if (value instanceof Vector)
            m_selected = (Vector)value;
        else {
            // A single value always starts a fresh selection, replacing anything selected before.
            m_selected = new Vector<Object>();
            // embedded ports select their owner instead...
            if (value instanceof PortComponent) {
                PortComponent pc = (PortComponent)value;
                if (pc.isEmbedded())
                    value = pc.m_owner;
            }
            // Listeners receive the selected object only when exactly one is selected; otherwise
            // they receive an empty list.
            m_selected.addElement(value);
        }
        // fire the select event...
        if (m_selected != null && m_selected.size() == 1) 
            invoke(new SelectEvent(getSelection()));
        else
            invoke(new SelectEvent(new Vector<Object>()));
    }
    /**
     * With nothing selected this falls back to setSelection; a null value with an existing
     * selection changes nothing and fires no event.
     */
    private void toggleSelection(Object value) {
        if (m_selected == null)
            setSelection(value);
        else if (value != null) {
            // Each element of a rubber-band result is flipped on its own, so components already
            // selected are removed and new ones added.
            if (value instanceof Vector) {
                Iterator e = ((Vector)value).iterator();
                while (e.hasNext()) {
                    Object o = e.next();
                    if (m_selected.contains(o)) 
                        m_selected.remove(o);
                    else
                        m_selected.add(o);
                }
            }
            else if (m_selected.contains(value)) 
                m_selected.remove(value);
            else
                m_selected.add(value);
            // As in setSelection, the event carries the object only for a single selection,
            // otherwise an empty list.
            if (m_selected != null && m_selected.size() == 1) 
                invoke(new SelectEvent(getSelection()));
            else
                invoke(new SelectEvent(new Vector<Object>()));
        }
    }
    
    /*
     * Gets the paint to render the graph component.
     */
    protected Color getPaint(Object target, boolean selected) {
        // Selection overrides everything; a port owned by another object than the bound one is
        // drawn as embedded; a disabled port is grey; anything else is drawn in the normal colour.
        if (selected)
            return COLOR_SELECTED;
        else if (target instanceof Port) {
            Port port = (Port)target;
            if (port.getOwner() != m_object)
                return COLOR_EMBEDDED;
            else if (!port.isEnabled())
                return COLOR_DISABLED;
        }
        return COLOR_NORMAL;
    }

    /*
     * Gets the stroke to render the graph component.
     */
    protected BasicStroke getStroke(Object target) {
        // Ports and connections use a 1-unit line, dashed 4 on and 2 off when disabled;
        // connectable boxes use a solid 2-unit line.
        if (target instanceof Port || target instanceof Connection) {
            float[] dashPattern = {4f, 2f};
            boolean enabled = (target instanceof Port ? ((Port)target).isEnabled() : ((Connection)target).isEnabled());
            if (enabled)
                return new BasicStroke(1f);
            else 
                return new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dashPattern, 0f);
        }
        else
            return new BasicStroke(2f);
    }

    /*
     * Gets the text to render.
     */
    protected String getText(Object target) {
        // Only ports owned by the bound object get a count suffix; a port whose toString is "P1"
        // with 3 counted connections shows "P1(3)", and a zero count shows the plain name.
        long cnt = 0L;
        if (target instanceof Port && m_object == ((Port)target).getOwner()) 
            cnt = getExternalConnectionCount((Port)target);
        return (cnt > 0L ? target.toString() + "(" + cnt + ")" : target.toString());
    }

    /**
     * Gets the text paint.
     */
    protected Color getTextColor(Object target) {
        return COLOR_TEXT;
    }

    /**
     * Gets the text font.
     */
    protected Font getTextFont(Object target) {
        return FONT_LABEL;
    }

    /*
     * Gets the tooltip text...
     */
    protected String getToolTipText(Object target) {
        // Tooltips reuse the label text, including any connection count.
        return getText(target);
    }

    /*
     * Gets the zoom factor as per the scale.
     */
    private double getFactor() {
        // Each positive step adds 10% and each negative step takes away 5%; scale 3 gives 1.3 and
        // scale -4 gives 0.8.
        return (m_scale > 0 ? (1.0 + ((double)m_scale * 0.10)) : 
                (m_scale < 0 ? (1.0 + ((double)m_scale * 0.05)) : 1.0));
    }
    
    /*
     * Gets the converted measure.
     */
    private int convert(int value) {
        // Turns pixels into model units, truncating; pixel 130 at factor 1.3 becomes 100.
        return m_scale != 0 ? (int)((double)value / getFactor()) : value;
    }
    /**
     * Public so that callers can map this control's pixel coordinates into model units.
     */
    public Point convert(Point value) {
        return new Point(convert(value.x), convert(value.y));
    }
    /**
     * Every mouse handler goes through this conversion, so gesture points are in model units.
     */
    private Point getPoint(MouseEvent e) {
        return new Point(getX(e), getY(e));
    }
    private int getX(MouseEvent e) {
        return convert(e.getX());
    }
    private int getY(MouseEvent e) {
        return convert(e.getY());
    }

    /*
     * getExternalConnectionCount.
     */
    private long getExternalConnectionCount(Port target) {
        // Each port key is queried at most once until setObject clears the cache; a failed query
        // is logged and cached as 0, so it is not retried.
        long value;
        switch (target.getType()) {
            case 1:
                // count the connections ending at the port...
                Long result = mapExtCount.get(target.getKey());
                if (result != null) 
                    return result.longValue();
                value = 0L;
                try {
                    // Type 1 counts connections whose destination is this port.
                    ConnectionFilter f = new ConnectionFilter(target.getServer());
                    f.forDestinationPortKeyEqualTo(target.getKey());
                    value = f.getCount();
                } catch (Throwable x) {
                    EventLog.logException(x, this, "getExternalConnectionCount(" + target + ")");
                }
                mapExtCount.put(target.getKey(), value);
                return value;
            case 2:
                // count the connections starting at the port...
                result = mapExtCount.get(target.getKey());
                if (result != null) 
                    return result.longValue();
                value = 0L;
                try {
                    // Type 2 counts connections whose source is this port.
                    ConnectionFilter f = new ConnectionFilter(target.getServer());
                    f.forSourcePortKeyEqualTo(target.getKey());
                    value = f.getCount();
                } catch (Throwable x) {
                    EventLog.logException(x, this, "getExternalConnectionCount(" + target + ")");
                }
                mapExtCount.put(target.getKey(), value);
                return value;
            case 3:
                // count the connections at either end of the port, limited to the bound object...
                result = mapExtCount.get(target.getKey());
                if (result != null) 
                    return result.longValue();
                value = 0L;
                try {
                    ConnectionFilter f0 = new ConnectionFilter(target.getServer());
                    // Both filters carry the same search term, built from codes 9 and 3 and the
                    // bound object's key, which requires the bound object to be Keyed.
                    f0.addSearchBy((short)9,
                                   (short)3, 
                                   ((Keyed)m_object).getKey());
                    f0.forDestinationPortKeyEqualTo(target.getKey());
                    ConnectionFilter f = new ConnectionFilter(target.getServer());
                    f.addSearchBy((short)9,
                                   (short)3, 
                                   ((Keyed)m_object).getKey());
                    f.forSourcePortKeyEqualTo(target.getKey());
                    // The destination filter is ORed onto the source filter, so a connection at
                    // either end of the port is counted.
                    f.addOr(f0);
                    value = f.getCount();
                } catch (Throwable x) {
                    EventLog.logException(x, this, "getExternalConnectionCount(" + target + ")");
                }
                mapExtCount.put(target.getKey(), value);
                return value;
            default:
                // Other port types show no count.
                return 0;
        }
    }

    /*
     * Validate the layout...
     */
    private void validateLayout() {
        // Runs only inside the runnable queued by resizeAndRepaint, before resize, so the
        // preferred size includes the snapped ports.
        Rectangle bounds = getBoundary();
        if (bounds != null && m_object != null) {
            // Only the bound object's own external ports are snapped; child ports and internal
            // ports keep their positions.
            for (Iterator it = m_object.getPorts().iterator(); it.hasNext();) {
                Port p = (Port)it.next();
                if (isInternal(p.getType()))
                    continue;
                
                // Get the component bounds...
                IShapeComponent igc = (IShapeComponent)m_model.getGraphComponent(p);
                // Each candidate keeps the port's size, clamps it along one edge, and places it
                // outside that edge with a gap of BOUNDARY_THICKNESS.
                Rectangle r = igc.getBounds();
                
                // Get all the possible new bounds...
                Rectangle rTop = new Rectangle(
                    Math.min(Math.max(r.x, bounds.x), bounds.x + bounds.width - r.width), 
                    bounds.y - r.height - BOUNDARY_THICKNESS, r.width, r.height);
                Rectangle rBottom = new Rectangle(
                    Math.min(Math.max(r.x, bounds.x), bounds.x + bounds.width - r.width), 
                    bounds.y + bounds.height + BOUNDARY_THICKNESS, r.width, r.height);
                Rectangle rLeft = new Rectangle(
                    bounds.x - r.width - BOUNDARY_THICKNESS,
                    Math.min(Math.max(r.y, bounds.y), bounds.y + bounds.height - r.height), r.width, r.height);
                Rectangle rRight = new Rectangle(
                    bounds.x + bounds.width + BOUNDARY_THICKNESS, 
                    Math.min(Math.max(r.y, bounds.y), bounds.y + bounds.height - r.height), r.width, r.height);

                // Get the different nearest squared distances...
                double dTop = Point2D.distanceSq(r.getCenterX(), r.getCenterY(), rTop.getCenterX(), rTop.getCenterY());
                // Distances are compared squared, which keeps the order the same without taking
                // roots.
                double dBottom = Point2D.distanceSq(r.getCenterX(), r.getCenterY(), rBottom.getCenterX(), rBottom.getCenterY());
                double dLeft = Point2D.distanceSq(r.getCenterX(), r.getCenterY(), rLeft.getCenterX(), rLeft.getCenterY());
                double dRight = Point2D.distanceSq(r.getCenterX(), r.getCenterY(), rRight.getCenterX(), rRight.getCenterY());
                
                // Get the possible new positions...
                int placement = p.getEdgeAssociation();
                // A stored edge from 1 to 4 is kept; otherwise the strictly nearest candidate
                // wins, any tie goes to LEFT, and the choice is written back to the port so later
                // relayouts keep it.
                if (placement < TOP || placement > RIGHT) {
                    placement = LEFT;
                    if (dTop < dBottom && dTop < dLeft && dTop < dRight)
                        placement = TOP;
                    else if (dBottom < dTop && dBottom < dLeft && dBottom < dRight)
                        placement = BOTTOM;
                    else if (dRight < dLeft && dRight < dTop && dRight < dBottom)
                        placement = RIGHT;
                    p.setEdgeAssociation((short)placement);
                }
                
                // move is relative, so subtracting the current location and adding the target puts
                // the port's location at the boundary line minus DIAMETER; with bounds.y 50 a TOP
                // port ends with y 33.
                Point pt = ((PortComponent)igc).getLocation();
                switch (placement) {
                    case TOP:
                        igc.move(rTop.x - r.x, 
                                 -pt.y + bounds.y - DIAMETER);
                        break;
                    case BOTTOM:
                        igc.move(rBottom.x - r.x, 
                                 -pt.y + bounds.y + bounds.height - DIAMETER);
                        break;
                    // rLeft and rRight share the same clamped y, so either gives the vertical
                    // shift here and for LEFT.
                    case RIGHT:
                        igc.move(-pt.x + bounds.x + bounds.width - DIAMETER,
                                 rLeft.y - r.y);
                        break;
                    // Any other value is handled as LEFT.
                    default:
                    case LEFT:
                        igc.move(-pt.x + bounds.x - DIAMETER,
                                 rRight.y - r.y);
                        break;
                }
            }
        }
    }
    
    /*
     * Adjust the prefered size.
     */
    private void resize() {
        // The width rounds the furthest extent up to a whole grid cell and adds one spare cell:
        // maxX 250 gives (2 + 1 + 1) * 100 = 400, and maxX 300 gives (3 + 0 + 1) * 100 = 400.
        Rectangle rect = m_model.getBounds();
        double width = (((int)rect.getMaxX() / GRIDSIZE + ((int)rect.getMaxX() % GRIDSIZE > 0 ? 1 : 0) + 1) * GRIDSIZE);
        double height = (((int)rect.getMaxY() / GRIDSIZE + ((int)rect.getMaxY() % GRIDSIZE > 0 ? 1 : 0) + 1) * GRIDSIZE);
        // Converted back to pixels; at factor 0.5 a 400-unit width becomes 200 pixels.
        if (m_scale != 0) {
            double factor = getFactor();
            width *= factor;
            height *= factor;
        }
        setPreferredSize(new Dimension((int)width, (int)height));
        // Setting the view again and revalidating makes the enclosing scroll pane pick up the new
        // preferred size.
        Container c = SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
        if (c instanceof JScrollPane) {
            ((JScrollPane)c).getViewport().setView(this);
            ((JScrollPane)c).revalidate();
        }
    }

    /*
     * Adjust the prefered size on a GUI thread...
     */
    private synchronized void resizeAndRepaint() {
        // block multiple updates...
        if (m_update++ == 0) { 
            // The counter coalesces bursts of changes: only the call that finds it at zero queues
            // a runnable, and later calls only increment it until the runnable resets it.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Snapping runs before resize because moving ports changes the model bounds
                    // that resize measures.
                    validateLayout();
                    resize();
                    repaint();
                    // Reset last, so calls made during the runnable (such as setLocation from the
                    // port moves) do not queue another one.
                    m_update = 0;
                }

            });
        }
    }

    /*
     * Spins the internal port.
     */
    public void spinInternalPort() {
        // Acts only when exactly one port component is selected.
        if (m_selected != null && m_selected.size() == 1 && m_selected.get(0) instanceof PortComponent) {
            spinInternalPort_((PortComponent)m_selected.get(0));
        }
    }

    /*
     * Spins the internal port.
     */
    private void spinInternalPort_(PortComponent p) {
        // Only ports of type 4 or 5 rotate; for these the edge is never reset by a move.
        if (p.m_object.getType() == 4 || p.m_object.getType() == 5) {
            int edgeAssociation = p.getEdgeAssociation();
            // Cycles TOP to RIGHT, RIGHT to BOTTOM, BOTTOM to LEFT and LEFT to TOP (1 to 4, 4 to
            // 3, 3 to 2, 2 to 1); an unset -1 becomes LEFT.
            edgeAssociation = ((edgeAssociation + 2) % 4) + 1;
            p.setEdgeAssociation((short)edgeAssociation);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////


    class GraphModel implements ClientObjectListener {
        /**
         * Builds and caches the graph components of one IConnectable, listening to it so that the
         * cache is dropped when the object changes.
         */
        IConnectable m_object = null;
        /**
         * A null list means stale; getGraphComponents rebuilds it on the next call.
         */
        Vector<IGraphComponent> m_graph = null;
        IGraphDelegate m_delegate = null;
        
        GraphModel(IConnectable object) {
            setObject(object);
        }
        
        /**
         * Moves the listener from the old object to the new one, makes a delegate for the new
         * object, and drops the cached list.
         */
        private void setObject(IConnectable object) {
            if (m_object instanceof Keyed)
                ((Keyed)m_object).removeClientObjectListener(this);
            m_object = object;
            // Every component built for this object reads and writes its position through this
            // delegate, and so through the bound object's coordinates.
            m_delegate = new GraphDelegate(m_object);
            m_graph = null;
            if (m_object instanceof Keyed)
                ((Keyed)m_object).addClientObjectListener(this);
        }
        
        /**
         * Any change drops the whole list; new component instances are built lazily on the next
         * access.
         */
        public void dispatch(ClientObjectEvent e) {
            m_graph = null;
        }
        
        /**
         * Children are gathered by concrete type; any other type has no children and gives an
         * empty list. The client Area is written out in full because java.awt.geom.Area is
         * imported.
         */
        private List getConnectables(IConnectable target) {
            List result = new Vector<IConnectable>();
            if (target instanceof Site) {
                Site o = (Site)target;
                result.addAll(o.getAreas());
            }
            else if (target instanceof com.lorvetro.compatibility.client.Area) {
                com.lorvetro.compatibility.client.Area o = (com.lorvetro.compatibility.client.Area)target;
                result.addAll(o.getAreas());
                result.addAll(o.getProductionLines());
                result.addAll(o.getStorageZones());
            }
            else if (target instanceof ProductionLine) {
                ProductionLine o = (ProductionLine)target;
                result.addAll(o.getCarriers());
                result.addAll(o.getWorkCenters());
                result.addAll(o.getStorageUnits());
            }
            else if (target instanceof WorkCenter) {
                WorkCenter o = (WorkCenter)target;
                result.addAll(o.getCarriers());
                result.addAll(o.getEquipment());
                result.addAll(o.getStorageUnits());
            }
            else if (target instanceof Equipment) {
                Equipment o = (Equipment)target;
                result.addAll(o.getEquipment());
            }
            else if (target instanceof StorageZone) {
                StorageZone o = (StorageZone)target;
                result.addAll(o.getCarriers());
                result.addAll(o.getStorageUnits());
            }
            return result;
        }
        
        /**
         * Order is each child with its ports, then the bound object's own ports, then connections;
         * this order sets paint layering and the reverse-order hit test.
         */
        private Vector<IGraphComponent> getGraphComponents(IConnectable target) {
            Vector<IGraphComponent> result = new Vector<IGraphComponent>();
            if (target != null) {
                Iterator e = getConnectables(target).iterator();
                while (e.hasNext()) {
                    IConnectable o = (IConnectable)e.next();
                    // add the connectable...
                    ConnectableComponent cc = new ConnectableComponent(o, m_delegate);
                    result.addElement(cc);
                    // add the external / internal IO ports...
                    for (short type : new short[] { 1, 2, 3 }) {
                        for (Port port : o.getPorts(type)) 
                            result.addElement(new PortComponent(port, cc));
                    }
                }
                // add the ports...
                for (Port p : target.getPorts()) 
                    result.addElement(new PortComponent(p, m_delegate));
                // cache the ports...
                Hashtable<Long,PortComponent> cache = new Hashtable<Long,PortComponent>();
                // Ports are indexed by key so connections can find their end components; if two
                // ports share a key, the later one wins.
                for (IGraphComponent igc : result) {
                    if (igc instanceof PortComponent) 
                        cache.put(((Port)igc.getObject()).getKey(), (PortComponent)igc);
                }
                // add the connections...
                for (Connection c : target.getConnections()) {
                    // Get the ports...
                    Port src = c.getSourcePorts().get(0);
                    // Only the first source and first destination port of a connection are drawn.
                    Port dest = c.getDestinationPorts().get(0);
                    // Get the graph ports...
                    PortComponent from = (src != null ? cache.get(src.getKey()) : null);
                    PortComponent to = (dest != null ? cache.get(dest.getKey()) : null);
                    // A connection whose endpoint has no port component in this graph is left out.
                    if (from != null && to != null)
                        result.addElement(new ConnectionComponent(c, from, to));
                }
                return result;
            }
            return result;
        }
        
        /**
         * The list is rebuilt lazily after setObject or after a change event.
         */
        Vector<IGraphComponent> getGraphComponents() {
            if (m_graph == null)
                m_graph = getGraphComponents(m_object);
            return m_graph;
        }

        /**
         * Matches by identity with a linear scan; returns null when no component wraps that
         * object.
         */
        IGraphComponent getGraphComponent(Object object) {
            for (Iterator it = getGraphComponents().iterator(); it.hasNext();) {
                IGraphComponent c = (IGraphComponent)it.next();
                if (c.getObject() == object)
                    return c;
            }
            return null;
        }
        
        /**
         * Starts from an empty rectangle at the origin, so the union always reaches back to (0,0);
         * resize uses only its maximum edges.
         */
        Rectangle getBounds() {
            Rectangle result = new Rectangle();
            for (IGraphComponent igc : getGraphComponents()) 
                result.add(igc.getBounds());
            return result;
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    class GraphDelegate implements IGraphDelegate {
        IConnectable owner;

        GraphDelegate(IConnectable owner) {
            this.owner = owner;
        }

        /**
         * A missing coordinate defaults to (MINX, MINY) for internal elements and to the origin
         * for anything else.
         */
        public Point getLocation(Keyed target) {
            Point result = owner.getCoordinate(target);
            if (result == null) {
                // scale internal elements to a minimum of MINX and MINY...
                if (isInternal(target))
                    result = new Point(MINX, MINY);
                else
                    result = new Point(0, 0);
            }
            return result;
        }

        /**
         * Internal elements are raised to at least MINX/MINY, so (40,250) is stored as (100,250);
         * each write schedules a relayout.
         */
        public void setLocation(Keyed target, Point value) {
            boolean internal = isInternal(target);
            // scale internal elements to a minimum of MINX and MINY...
            if (internal)
                value = new Point(Math.max(MINX, value.x), Math.max(MINY, value.y));
            owner.setCoordinate(target, value);
            resizeAndRepaint();
        }
    }


    /*
     * The ConnectableComponent Graph Renderer class.
     */
    class ConnectableRenderer implements IShapeRenderer {
        final static int LABEL_SHAPE_VGAP = 5;

        /**
         * Draws a box filled and outlined, then its label inset by DIAMETER on each side.
         */
        public void paint(Graphics2D g, IGraphComponent igc, Object state) {
            // get the rectangle and paint...
            IConnectable target = (IConnectable)igc.getObject();
            Rectangle rect = igc.getBounds();
            paint(g, rect, getPaint(target, state != null), getStroke(target));

            // get the label if connectable or port is set...
            String text = (!getShowLabel() && igc instanceof PortComponent ? null : getText(target));
            // Connectable boxes are not port components, so their label is drawn whether or not
            // the show-label flag is set.
            if (text != null && !text.isEmpty()) {
                // draw the text on the top of the rect...
                drawString(g, text, getForeground(), getFont(), rect.x + DIAMETER, rect.y + DIAMETER, 
                           rect.width - DIAMETER - DIAMETER, rect.height - DIAMETER - DIAMETER);
            }
        }

        /**
         * Draws the move outline at the offset, with the corner kept at or above 0 so it cannot be
         * dragged off the top or left; while the offset is non-zero it also shows the prospective
         * coordinates.
         */
        public void paintBorder(Graphics2D g, IShapeComponent igc, int offsetx, int offsety) {
            // get the rectangle and paint the the border...
            IConnectable target = (IConnectable)igc.getObject();
            Rectangle rect = igc.getBounds();
            // These clamped values are also the coordinates shown in the preview label.
            int x = Math.max(rect.x + offsetx, 0);
            int y = Math.max(rect.y + offsety, 0);
            paint(g, new Rectangle(x, y, rect.width, rect.height), COLOR_OUTLINE, getStroke(target));

            // get the label if connectable or port is set and draw the co-ordinates...
            if (offsetx != 0 || offsety != 0)
                paintString(g, format(x, y), getTextColor(target), getTextFont(target), 
                            x + DIAMETER, y + DIAMETER, rect.width - DIAMETER - DIAMETER, rect.height - DIAMETER - DIAMETER);
        }

        /**
         * Fills with a fixed light colour, then draws the border inset by one unit, and restores
         * the caller's paint and stroke.
         */
        private void paint(Graphics2D g, Rectangle rect, Color color, Stroke stroke) {
            // save the current painters...
            Paint p = g.getPaint();
            Stroke s = g.getStroke();

            // draw the border...
            g.setColor(new Color(180, 220, 255));
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
            g.setPaint(color);
            g.setStroke(stroke);
            g.draw(new Rectangle2D.Double(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2));

            // restore the current pensils...
            g.setStroke(s);
            g.setPaint(p);
        }

        /**
         * Text wider than the area is shortened with layoutCompoundLabel; text that fits is
         * centred horizontally, and in both cases it is placed vertically using the font metrics.
         */
        private void drawString(Graphics2D g, String text, Color color, Font font, int x, int y, int width, int height) {
            // Gets the text glyph metrics...
            if (text != null && text.length() != 0) {
                // Gets the text rectangle for the string...
                TextLayout tl = new TextLayout(text, font, g.getFontRenderContext());
                Rectangle2D r = tl.getBounds();
                // Adjust the text to fit in the rectangle...
                double deltaX = 0f;
                double deltaY = 0f;
                // layoutCompoundLabel returns the text clipped to the view width, so the new
                // layout is built from the shortened string.
                if (width < r.getWidth()) {
                    Rectangle viewR = new Rectangle(x, y, width, height);
                    Rectangle iconR = new Rectangle(0, 0, 0, 0);
                    Rectangle textR = new Rectangle(0, 0, 0, 0);
                    text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null, 0, 0, 0, 0,
                                                              viewR, iconR, textR, 0);
                    tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
                }
                else
                    // Adjuest the horizontal...
                    deltaX = (width - r.getWidth()) / (double)2;

                // Adjuest the vertical...
                int h = g.getFontMetrics().getAscent();  
                // The baseline sits at y + height - deltaY; with height 66, ascent 10 and descent
                // 3, deltaY is 3 + 28 = 31 and the baseline ends up 35 below y.
                if (height >= h)
                    deltaY = g.getFontMetrics().getDescent() + ((height - h) / 2);

                // save the current painters...
                Paint p = g.getPaint();

                // draw the text...
                g.setPaint(color);
                // Subtracting the layout's x origin cancels the glyphs' left bearing, so the
                // centring uses the visible ink.
                tl.draw(g, (float)(x + deltaX - r.getX()), (float)(y + height - deltaY)); 

                // restore the current painters...
                g.setPaint(p);
            }
        }

        /**
         * A throwaway JLabel is painted so that the HTML from format is rendered, centred in the
         * given area.
         */
        private void paintString(Graphics2D g, String text, Color color, Font font, int x, int y, int width, int height) {
            // create the label component...
            JLabel c = new JLabel(text, SwingConstants.CENTER);
            c.setForeground(color);
            c.setFont(font);

            // draw the centered label component...
            SwingUtilities.paintComponent(g, c, ConnectableControl.this, x, y, width, height);
        }

        /**
         * Coordinates divisible by 10 are shown in red; (120, 45) gives "<html>[<font
         * color=red>120</font>, 45]</html>".
         */
        private String format(int x, int y) {
            String xStr = String.format(x % 10 == 0 ? "<font color=red>%d</font>" : "%d", x);
            String yStr = String.format(y % 10 == 0 ? "<font color=red>%d</font>" : "%d", y);
            return String.format("<html>[%s, %s]</html>", xStr, yStr);
        }
    }

    // //////////////////////////////////////////////////////////

    /*
     * The PortComponent Graph Renderer class.
     */
    class PortRenderer implements IShapeRenderer {
        final static int LABEL_SHAPE_HGAP = 3;
        final static int LABEL_SHAPE_VGAP = 5;

        /**
         * Draws the rotated port image, then the label beside it when the show-label flag is set.
         */
        public void paint(Graphics2D g, IGraphComponent igc, Object state) {
            // get the rectangle and paint...
            Port target = (Port)igc.getObject();
            Rectangle rect = igc.getBounds();
            paint((PortComponent)igc, g, rect, getPaint(target, state != null), getStroke(target), target.getType());

            // get the label if connectable or port is set...
            String text = (!getShowLabel() && igc instanceof PortComponent ? null : getText(target));
            // Port labels appear only when the show-label flag is on.
            if (text != null && !text.isEmpty()) {
                // Gets the text rectangle for the string...
                Rectangle2D r = new TextLayout(text, getTextFont(target), g.getFontRenderContext()).getBounds();
                int height = (int)Math.ceil(r.getHeight());
                int width = (int)Math.ceil(r.getWidth());
                // place the text...
                int x, y, pos = ((PortComponent)igc).getPosition();
                // The label side comes from the component's position: above for TOP, left-aligned
                // before it for LEFT, after it for RIGHT, and below for anything else.
                switch (pos) {
                    case ConnectableControl.TOP:
                        x = rect.x;
                        y = rect.y - height - PortRenderer.LABEL_SHAPE_VGAP;
                        break;
                    case ConnectableControl.LEFT:
                        x = rect.x - width - PortRenderer.LABEL_SHAPE_HGAP;
                        y = rect.y + (int)((rect.height - r.getHeight()) / 2);
                        break;
                    case ConnectableControl.RIGHT:
                        x = rect.x + rect.width + PortRenderer.LABEL_SHAPE_HGAP;
                        y = rect.y + (int)((rect.height - r.getHeight()) / 2);
                        break;
                    default:
                    case ConnectableControl.BOTTOM:
                        x = rect.x; 
                        y = rect.y + rect.height + PortRenderer.LABEL_SHAPE_VGAP;
                        break;
                }
                // The width passed is the text's own measured width, so the label is normally
                // drawn in full.
                drawString(g, text, getTextColor(target), getTextFont(target), x, y, width);
            }
        }

        /**
         * Draws the port image in the outline colour at the offset; the coordinate preview appears
         * only for ports owned by the bound object.
         */
        public void paintBorder(Graphics2D g, IShapeComponent igc, int offsetx, int offsety) {
            // get the rectangle and paint the the border...
            Port target = (Port)igc.getObject();
            Rectangle rect = igc.getBounds();
            int x = Math.max(rect.x + offsetx, 0);
            int y = Math.max(rect.y + offsety, 0);
            paint((PortComponent)igc, g, new Rectangle(x, y, rect.width, rect.height), 
                  COLOR_OUTLINE, getStroke(target), target.getType());

            // get the label if connectable or port is set and draw the co-ordinates...
            if ((offsetx != 0 || offsety != 0) && m_object == target.getOwner()) {
                paintString(g, format(x, y), getTextColor(target), getTextFont(target), 
                            x, y + rect.height + LABEL_SHAPE_VGAP);
            }
        }

        /**
         * Picks the image for the port's type and state, then rotates it by quarter turns to face
         * the port's edge, translating so the turned image still lands at rect's corner.
         */
        private void paint(PortComponent p, Graphics2D g, Rectangle rect, Color color, BasicStroke stroke, short type) {
            // get the paint attributes...
            boolean embedded = p.isEmbedded();
            boolean selected = m_selected != null && m_selected.contains(p);
            // draw the shape...
            BufferedImage portImage = PortComponent.getImage(type, selected, embedded, stroke);
            int w = portImage.getWidth();
            int h = portImage.getHeight();
            int rotateQuadrant = 0, translateX = 0, translateY = 0;
            // Each quarter turn of a w-by-h image moves it out of the rect, and the translation
            // puts it back: TOP turns once and shifts right by h, BOTTOM turns three times and
            // shifts down by w, RIGHT turns twice and shifts by (w, h). An embedded port adds a
            // half turn, so it faces the opposite way.
            switch (p.getEdgeAssociation()) {
                case ConnectableControl.TOP:
                    rotateQuadrant = 1;
                    translateX = h;
                    if (embedded) {
                        rotateQuadrant += 2;
                        translateX -= h;
                        translateY += w;
                    }
                    break;
                case ConnectableControl.LEFT:
                    if (embedded) {
                        rotateQuadrant += 2;
                        translateX += w;
                        translateY += h;
                    }
                    break;
                case ConnectableControl.BOTTOM:
                    rotateQuadrant = 3;
                    translateY = w;
                    if (embedded) {
                        rotateQuadrant += 2;
                        translateX += h;
                        translateY -= w;
                    }
                    break;
                case ConnectableControl.RIGHT:
                    rotateQuadrant = 2;
                    translateX = w;
                    translateY = h;
                    if (embedded) {
                        rotateQuadrant += 2;
                        translateX -= w;
                        translateY -= h;
                    }
                    break;
                default:
                    break;
            }
            // The caller's transform is saved and restored, so the zoom scale survives drawing the
            // image.
            AffineTransform old = g.getTransform();
            AffineTransform a = AffineTransform.getTranslateInstance(rect.x + translateX, rect.y + translateY);
            // Concatenating applies the rotation to the image first and the translation after it.
            a.concatenate(AffineTransform.getQuadrantRotateInstance(rotateQuadrant));
            g.drawImage(portImage, a, null);
            g.setTransform(old);
        }

        /**
         * The baseline goes at y plus the text height, so the top of the text sits roughly at y.
         */
        private void drawString(Graphics2D g, String text, Color color, Font font, int x, int y, int width) {
            // Gets the text glyph metrics...
            if (text != null && text.length() != 0) {
                // Gets the text rectangle for the string...
                TextLayout tl = new TextLayout(text, font, g.getFontRenderContext());
                Rectangle2D r = tl.getBounds();
                // Adjust the text to fit in the rectangle...
                if (width < r.getWidth()) {
                    Rectangle viewR = new Rectangle(x, y, width, (int)Math.ceil(r.getHeight()));
                    Rectangle iconR = new Rectangle(0, 0, 0, 0);
                    Rectangle textR = new Rectangle(0, 0, 0, 0);
                    text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null, 0, 0, 0, 0,
                                                              viewR, iconR, textR, 0);
                    // The shortened text is laid out again before drawing.
                    tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
                }
                // save the current painters...
                Paint p = g.getPaint();

                // draw the text...
                g.setPaint(color);
                tl.draw(g, x, (float)(y + tl.getBounds().getHeight())); 

                // restore the current painters...
                g.setPaint(p);
            }
        }

        /**
         * The coordinate label is painted left-aligned in a strip GRIDSIZE wide and one font line
         * high.
         */
        private void paintString(Graphics2D g, String text, Color color, Font font, int x, int y) {
            // create the label component...
            JLabel c = new JLabel(text, SwingConstants.LEFT);
            c.setForeground(color);
            c.setFont(font);
            // draw the label component...
            SwingUtilities.paintComponent(g, c, ConnectableControl.this, x, y, GRIDSIZE, g.getFontMetrics().getHeight());
        }

        /**
         * Same formatting as the box preview: coordinates divisible by 10 are shown in red.
         */
        private String format(int x, int y) {
            String xStr = String.format(x % 10 == 0 ? "<font color=red>%d</font>" : "%d", x);
            String yStr = String.format(y % 10 == 0 ? "<font color=red>%d</font>" : "%d", y);
            return String.format("<html>[%s, %s]</html>", xStr, yStr);
        }
    }

    // /////////////////////////////////////

    /*
     * The ConnectionComponent Graph Renderer class.
     */
    class ConnectionRenderer implements IGraphRenderer {
        /**
         * Draws the connection as a straight line between its end points, then fills its arrow
         * shapes with the same paint and restores the caller's paint and stroke.
         */
        public void paint(Graphics2D g, IGraphComponent igc, Object state) {
            Connection target = (Connection)igc.getObject();
            ConnectionComponent cc = (ConnectionComponent)igc;
            Paint p = g.getPaint();
            Stroke s = g.getStroke();
            g.setPaint(getPaint(target, state != null));
            g.setStroke(getStroke(target));
            // The start and end come from the connection component.
            g.draw(new Line2D.Double(cc.getStart(), cc.getEnd()));
            for (Area arrow : cc.getArrows()) 
                g.fill(arrow);
            g.setStroke(s);
            g.setPaint(p);
        }
    }
}
