/*
 * Draws an activity set as an editable graph of steps, transitions and links on a dashed grid, and
 * turns mouse gestures into selection, moves and link requests. GraphModel wraps the set's steps,
 * transitions and links in component objects, caches them and drops the cache whenever the set
 * fires a client object event. A press records the point and the component under it, the first
 * drag chooses MOVE, DRAG or SELECT, later drags autoscroll, and the release applies the gesture
 * and returns to NORMAL. Painting fills the background, draws the grid and the gesture feedback,
 * then non-link components through the class-keyed renderers, then links. Selection changes go to
 * ISelectEventListener listeners, and link requests go to IControlEventListener listeners as
 * ControlEvent id 1.
 */
package com.lorvetro.compatibility.controls;

import com.lorvetro.activity.IActivity;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetElement;
import com.lorvetro.compatibility.client.ActivitySetLink;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.ui.controls.ControlEvent;
import com.lorvetro.compatibility.ui.controls.IControlEvent;
import com.lorvetro.compatibility.ui.controls.IControlEventListener;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.EventListenerList;

public class ActivitySetControl extends JPanel implements IEditor, IControlEvent, ISelectEvent, PropertyChangeListener, ClientObjectListener {
    /**
     * Route data that LinkRenderer passes to each link component's calculate; setObject assigns it
     * and initialises it from the new set.
     */
    TransitionData trData;
    /**
     * The displayed set; null until setObject gives one, and the grid, resize and snapping all
     * read it.
     */
    ActivitySet             m_object;
    /**
     * One list holds both control and selection listeners, told apart by the class key used on add
     * and remove.
     */
    EventListenerList       m_listeners;
    
    /**
     * Gesture state: NORMAL at rest, switched by the first drag event and reset to NORMAL on
     * release and in setObject.
     */
    int                     m_state;
    /**
     * Selected IGraphComponent wrappers, or null when nothing is selected; a Vector given to
     * setSelection is stored as it is and later toggled in place.
     */
    Vector                  m_selected;
    
    /**
     * Component under the pointer at the last press, or null over empty space.
     */
    IGraphComponent         m_anchor;
    /**
     * Press point and latest drag point; both are null outside a gesture, and m_mouseLocation
     * stays null until the first drag event.
     */
    Point                   m_mouseDown;
    Point                   m_mouseLocation;
    
    /**
     * Replaced by setPath and reset to null by every selection change.
     */
    List                    m_path;
    GraphModel              m_model;
    /**
     * Maps a component class to its renderer; lookup uses the exact runtime class, so a subclass
     * finds no renderer.
     */
    Hashtable               m_renderer;
    
    boolean                 m_showGrid;
    boolean                 m_showStepName;
    boolean                 m_showTransitionCondition;
    boolean                 m_showTransitionName;
    
    /**
     * Default label width for steps and transitions; 0 means each label uses its own measured
     * width.
     */
    int                     m_textWidth;
    
    /**
     * The model starts with no set, so its component list is empty and hit tests find nothing
     * until setObject is called.
     */
    public ActivitySetControl() {
        
        m_object = null;
        m_listeners = new EventListenerList();
        
        m_state = NORMAL;
        m_selected = null;
        
        m_anchor = null;
        m_mouseDown = null;
        m_mouseLocation = null;
        
        m_path = null;
        m_model = new GraphModel(null);
        m_renderer = new Hashtable();
        
        m_showGrid = true;
        m_showStepName = true;
        m_showTransitionCondition = false;
        m_showTransitionName = false;
        
        m_textWidth = 0;
        
        addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent event) {
                    ActivitySetControl.this.onMouseClicked(event);
                    
                }
                public void mousePressed(MouseEvent event) {
                    ActivitySetControl.this.onMousePressed(event);
                    
                }
                public void mouseReleased(MouseEvent event) {
                    ActivitySetControl.this.onMouseReleased(event);
                    
                }
            }
        );
        
        addMouseMotionListener(
            new MouseMotionAdapter() {
                public void mouseDragged(MouseEvent event) {
                    ActivitySetControl.this.onMouseDragged(event);
                    
                }
                public void mouseMoved(MouseEvent event) {
                    ActivitySetControl.this.onMouseMove(event);
                    
                }
            }
        );
        
        // Each component class that the model creates needs an entry here, because painting calls
        // the looked-up renderer directly.
        m_renderer.put(ActivitySetStepComponent.class, new StepRenderer());
        m_renderer.put(ActivitySetTransitionComponent.class, new TransitionRenderer());
        m_renderer.put(ActivitySetLinkComponent.class, new LinkRenderer());
        
        // Registration makes Swing ask getToolTipText(MouseEvent) as the pointer moves, which
        // gives per-component tooltips.
        ToolTipManager.sharedInstance().registerComponent(this);
        
    }
    
    /**
     * When no data has been set, a fresh instance is returned without being stored; setObject
     * stores the result itself.
     */
    public TransitionData getTrData() {
        if (trData == null) {
            return new TransitionData();
        }
        return trData;
    }
    
    public void setTrData(TransitionData trData) {
        this.trData = trData;
    }
    
    public Object getObject() { return m_object; }
    
    /**
     * Sets the preferred size to the set's extent rounded up to whole grid blocks of five cells,
     * plus two spare blocks. Example: grid 10x10 gives 50-pixel blocks; bounds x=20, width=110 end
     * at 130, 130/50 = 2 with remainder 30, so 3 + 2 = 5 blocks, 250 pixels wide. The panel must
     * sit in a viewport inside a JScrollPane, because the parent of its parent is cast to
     * JScrollPane.
     */
    private void resize() {
        
        Rectangle rect = m_object.getBounds();
        Dimension grid = new Dimension(m_object.getGridSize().width*5, m_object.getGridSize().height*5);
        
        int width  = rect.x + rect.width;
        int height = rect.y + rect.height;
        
        int factorx  = (width / grid.width) + ((width % grid.width) > 0? 1 : 0) + 2;
        int factory  = (height / grid.height) + ((height % grid.height) > 0? 1 : 0) + 2;
        
        setPreferredSize(new Dimension(grid.width*factorx, grid.height*factory));
        ((JScrollPane)getParent().getParent()).revalidate();
        
    }
    
    /**
     * Rebinds the control to another set: listeners leave the old set and join the new one, the
     * model is rebound, the gesture is cancelled and the selection cleared, which fires a
     * SelectEvent with an empty list. The argument must be null or an ActivitySet, or the cast
     * throws ClassCastException.
     */
    public void setObject(Object object) {
        
        // instanceof is false for null, so the first call, with no previous set, skips the
        // removal.
        if(m_object instanceof AbstractClient) {
            ((AbstractClient)m_object).removePropertyChangeListener(this);
            ((AbstractClient)m_object).removeClientObjectListener(this);
            
        }
        
        m_object = (ActivitySet)object;
        // Rebinding makes the model drop its cached components, so old wrappers are no longer
        // hit-tested or painted.
        if(m_model != null){ m_model.setObject(m_object);
        } else { m_model = new GraphModel(m_object);
        }
        
        if(m_object != null) {
            resize();
            ((AbstractClient)m_object).addClientObjectListener(this);
            ((AbstractClient)m_object).addPropertyChangeListener(this);
            // A failure while initialising route data is printed and swallowed, so the set is
            // still shown; trData keeps the instance that was assigned.
            try {
                trData = getTrData();
                trData.initASTrnsitionData(m_object);
            } catch(Exception e) { System.out.println(e); }
        }
        
        m_mouseLocation = null;
        m_mouseDown = null;
        m_anchor = null;
        m_state = NORMAL;
        
        // The cast picks the private Object overload, which treats null as no selection, instead
        // of the Dependent ones.
        setSelection((Object)null);
        repaint();
        
    }
    
    public boolean getShowGrid() { return m_showGrid; }
    /**
     * The show and width setters repaint only when the value really changes, so setting the same
     * value twice costs nothing.
     */
    public void setShowGrid(boolean value) {
        if(m_showGrid != value) {
            m_showGrid = value;
            repaint();
        }
    }
    
    public boolean getShowStepName() { return m_showStepName; }
    public void setShowStepName(boolean value) {
        if(m_showStepName != value) {
            m_showStepName = value;
            repaint();
        }
    }
    
    public boolean getShowTransitionCondition() { return m_showTransitionCondition; }
    public void setShowTransitionCondition(boolean value) {
        if(m_showTransitionCondition != value) {
            m_showTransitionCondition = value;
            repaint();
        }
    }
    
    public boolean getShowTransitionName() { return m_showTransitionName; }
    public void setShowTransitionName(boolean value) {
        if(m_showTransitionName != value) {
            m_showTransitionName = value;
            repaint();
        }
    }
    
    public int getTextWidth() { return m_textWidth; }
    public void setTextWidth(int value) {
        if(m_textWidth != value) {
            m_textWidth = value;
            repaint();
        }
    }

    /**
     * Display properties of single steps: "backColor", "borderColor" and "textColor" (Colors) and
     * "textWidth" (an Integer) override the control's own for that step.
     */
    private final Hashtable m_properties = new Hashtable();

    /**
     * Returns null when the element has no properties or the name is not set; the map is a
     * Hashtable, so lookup goes by the element's equals and hashCode.
     */
    public Object getProperty(ActivitySetElement target, String name) {
        Hashtable p = (Hashtable)m_properties.get(target);
        return (p != null)? p.get(name) : null;
    }

    /**
     * A null value removes the name, but the element keeps its possibly empty map until
     * clearProperties; a null target throws, since Hashtable rejects null keys.
     */
    public void setProperty(ActivitySetElement target, String name, Object value) {
        Hashtable p = (Hashtable)m_properties.get(target);
        if(p == null)
            m_properties.put(target, p = new Hashtable());
        if(value == null)
            p.remove(name);
        else
            p.put(name, value);
        repaint();
    }

    public void clearProperties(ActivitySetElement target) {
        m_properties.remove(target);
        repaint();
    }
    
    /**
     * A change of bounds or grid size recomputes the preferred size; any other property change
     * only repaints.
     */
    public void propertyChange(PropertyChangeEvent e) {
        
        if("bounds".equals(e.getPropertyName())) {
            resize();
        } else if("gridSize".equals(e.getPropertyName())) {
            resize();
        }
        
        repaint();
        
    }
    
    /**
     * On a removal event, the first selected wrapper found from the end whose object is the
     * removed child leaves the selection; no SelectEvent is fired for it. Every event then resizes
     * and repaints.
     */
    public void dispatch(ClientObjectEvent e) {
        
        // CLIENTOBJECT_REMOVED: a child object was removed, drop it from the selection
        if(e.getID() == ClientObjectEvent.CLIENTOBJECT_REMOVED) {
            if(m_selected != null) {
                for(int i = m_selected.size()-1; i >= 0; i--) {
                    if(((IGraphComponent)m_selected.get(i)).getObject() == e.getChild()) {
                        m_selected.remove(i);
                        break;
                    }
                }
            }
        }
        
        resize();
        repaint();
        
    }
    
    public void addEventListener(IControlEventListener listener) {
        m_listeners.add(IControlEventListener.class, listener);
    }
    
    public void removeEventListener(IControlEventListener listener) {
        m_listeners.remove(IControlEventListener.class, listener);
    }
    /**
     * getListeners returns listeners in the order they were added, so the reverse loop calls the
     * most recently added listener first.
     */
    private void invoke(ControlEvent e) {
        Object[] listeners = m_listeners.getListeners(IControlEventListener.class);
        for(int i = listeners.length-1; i >= 0; i--) {
            ((IControlEventListener)listeners[i]).onControlEvent(e);
        }
    }
    
    public void addEventListener(ISelectEventListener listener) {
        m_listeners.add(ISelectEventListener.class, listener);
    }
    
    public void removeEventListener(ISelectEventListener listener) {
        m_listeners.remove(ISelectEventListener.class, listener);
    }
    private void invoke(SelectEvent e) {
        Object[] listeners = m_listeners.getListeners(ISelectEventListener.class);
        for(int i = listeners.length-1; i >= 0; i--) {
            ((ISelectEventListener)listeners[i]).onSelectEvent(e);
        }
    }
    
    /**
     * Any Throwable from the lookup is logged and turned into null, so a broken reference cannot
     * break tooltip building.
     */
    private IActivity getRefActivity(ActivitySetStep target) {
        try {
            return target.getRefActivity();
        } catch (Throwable x) {
            EventLog.logException(x, this, "getRefActivity(" + target.getName() + ")");
            return null;
        }
    }
    
    /**
     * Returns null when no renderer is registered for the exact class or the renderer lacks this
     * interface.
     */
    private IGraphRenderer getGraphRenderer(Object o) {
        Object result = m_renderer.get(o.getClass());
        return result instanceof IGraphRenderer? (IGraphRenderer)result : null;
    }
    
    private IShapeRenderer getShapeRenderer(Object o) {
        Object result = m_renderer.get(o.getClass());
        return result instanceof IShapeRenderer? (IShapeRenderer)result : null;
    }
    
    /**
     * Draws dashed light gray lines every width and height pixels across the whole panel; both
     * steps must be positive, since each loop advances by them. Colour and stroke are restored
     * afterwards.
     */
    private void drawGrid(Graphics2D g, int width, int height) {
        
        Color c = g.getColor();
        Stroke s = g.getStroke();
        g.setColor(Color.LIGHT_GRAY);
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {3},0));
        
        for(int i = 0; i < getWidth(); i += width) {
            g.drawLine(i, 0, i, getHeight());
        }
        
        for(int i = 0; i < getHeight(); i += height) {
            g.drawLine(0, i, getWidth(), i);
        }
        
        g.setStroke(s);
        g.setColor(c);
        
    }
    
    /**
     * Dashed black rubber line shown from the press point to the pointer during a DRAG gesture.
     */
    private void drawTrackLine(Graphics2D g, Point start, Point end) {
        
        Color c = g.getColor();
        Stroke s = g.getStroke();
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {3},0));
        
        g.drawLine(start.x, start.y, end.x, end.y);
        
        g.setStroke(s);
        g.setColor(c);
        
    }
    
    /**
     * Shows where a MOVE would put each selected shape by asking its renderer for an outline
     * shifted by the drag offset; selected links are skipped.
     */
    private void drawTrackMove(Graphics2D g, Vector selected, int offsetx, int offsety) {
        
        Enumeration e = selected.elements();
        while(e.hasMoreElements()) {
            Object o = e.nextElement();
            if(o instanceof IShapeComponent) {
                getShapeRenderer(o).paintBorder(g, (IShapeComponent)o, offsetx, offsety);
            }
        }
        
    }
    
    /**
     * Black when the rectangle would enclose no component, red when releasing now would select
     * something.
     */
    private void drawTrackRect(Graphics2D g, Rectangle rect, boolean empty) {
        
        Color c = g.getColor();
        Stroke s = g.getStroke();
        g.setColor(empty? Color.black : Color.red);
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {3},0));
        
        g.drawRect(rect.x, rect.y, rect.width, rect.height);
        
        g.setStroke(s);
        g.setColor(c);
        
    }
    
    /**
     * Normalises two corners in any order. Example: (10,40) and (30,5) give x=10, y=5, width=20,
     * height=35.
     */
    private Rectangle getRect(Point pt1, Point pt2) {
        return new Rectangle(Math.min(pt1.x, pt2.x), Math.min(pt1.y, pt2.y), Math.abs(pt1.x - pt2.x), Math.abs(pt1.y - pt2.y));
    }
    
    /**
     * Hit test scanning the model from its last component to its first. The first shape containing
     * the point is returned at once, so shapes beat links wherever they overlap; otherwise the
     * first non-shape hit in the reverse scan, the one latest in the model, is returned, or null.
     */
    private IGraphComponent getSelectedComponent(int x, int y) {
        
        Vector result = new Vector();
        
        List components  = m_model.getGraphComponents();
        for(int i = components.size()-1; i >= 0; i--) {
            
            IGraphComponent igc = ((IGraphComponent)components.get(i));
            if(igc.contains(x, y)) {
                if(igc instanceof IShapeComponent) {
                    return igc;
                }
                result.addElement(igc);
            }
        }
        
        return result.size() > 0? (IGraphComponent)result.firstElement() : null;
    }
    
    /**
     * A component is chosen only when its whole bounds lie in the rectangle: Rectangle.contains
     * needs the top-left corner and also the bottom-right corner strictly inside, so touching the
     * right or bottom edge is not enough.
     */
    private Vector getSelectedComponents(Rectangle rect) {
        
        Vector result = new Vector();
        
        Enumeration e = m_model.getGraphComponents().elements();
        while(e.hasMoreElements()) {
            
            IGraphComponent igc = (IGraphComponent)e.nextElement();
            Rectangle target = igc.getBounds();
            if(rect.contains(target.x, target.y) && rect.contains(target.x  + target.width, target.y + target.height)) {
                result.addElement(igc);
            }
        }
        
        return result;
    }
    
    /**
     * Renderers only test the result against null, so any non-null value means selected.
     */
    private Object getState(IGraphComponent target) {
        return ((m_selected != null) && (m_selected.contains(target)))? new Boolean(true) : null;
    }
    
    /**
     * Returns null over empty space or a component of another kind, which shows no tooltip.
     */
    public String getToolTipText(MouseEvent event) {
        
        IGraphComponent c = getSelectedComponent(event.getX(), event.getY());
        Object o = (c != null)? c.getObject() : null;
        
        if(o instanceof ActivitySetStep) {
            return getToolTipText((ActivitySetStep)o);
            
        } else if(o instanceof ActivitySetTransition) {
            return getToolTipText((ActivitySetTransition)o);
            
        } else if(o instanceof ActivitySetLink) {
            return getToolTipText((ActivitySetLink)o);
        }
        
        return null;
    }
    
    /**
     * Type 4 steps name their activity set; other steps name their activity class with the package
     * stripped, when one is given. A non-empty description of the referenced activity goes on a
     * new line.
     */
    private String getToolTipText(ActivitySetStep target) {
        
        StringBuffer result = new StringBuffer(target.getName());
        
        if(target.getType() == 4) {
            result.append(" : ").append(target.getActivitySet().toString());
            
        } else {
            if(target.getActivityClassName() != null) {
                result.append(" : ").append(Utility.stripClassName(target.getActivityClassName()));
            }
        }
        
        IActivity activity = getRefActivity(target);
        String description = activity != null? activity.getActivityDescription() : null;
        if((description != null) && (description.length() > 0)) {
            result.append("\n").append(description);
        }
        
        return result.toString();
    }
    
    /**
     * The name alone, or name plus " : " and the condition when the condition is non-empty.
     */
    private String getToolTipText(ActivitySetTransition target) {
        
        StringBuffer result = new StringBuffer(target.getName());
        String condition = target.getCondition();
        if((condition != null) && (condition.length() > 0)) {
            result.append(" : ").append(condition);
        }
        
        return result.toString();
    }
    
    /**
     * Both ends print through string concatenation, so each end shows its toString value.
     */
    private String getToolTipText(ActivitySetLink target) {
        return target.getFrom() + " -> " + target.getTo();
    }
    
    /**
     * Appends each non-null error message on a line of its own; null messages are skipped.
     */
    private void addErrors(StringBuffer sbuf, com.lorvetro.compatibility.client.Error[] errors) {
        
        for(int i = 0; i < errors.length; i++) {
            String e = errors[i].getErrorMessage();
            if(e != null) {
                sbuf.append("\n").append(e);
            }
        }
        
    }
    
    /**
     * Plain click replaces the selection with the component hit, so a click on empty space clears
     * it; Ctrl toggles that component. A Ctrl-click on empty space changes nothing while a
     * selection exists.
     */
    private void onMouseClicked(MouseEvent e) {
        
        IGraphComponent selected = getSelectedComponent(e.getX(), e.getY());
        if((e.getModifiersEx() & e.CTRL_DOWN_MASK) == e.CTRL_DOWN_MASK) {
            toggleSelection(selected);
        } else {
            setSelection(selected);
        }
        
    }
    
    /**
     * The first drag event after a press only picks the gesture; later events autoscroll the
     * enclosing scroll pane and repaint the feedback.
     */
    private void onMouseDragged(MouseEvent e) {
        
        m_mouseLocation = new Point(e.getX(), e.getY());
        switch(m_state) {
            case NORMAL:
                if(m_anchor instanceof IShapeComponent) {
                    
                    // Pressing on a shape's move area starts MOVE; an unselected anchor first
                    // becomes the only selection, so dragging it does not carry the earlier
                    // selection along. Pressing elsewhere on a shape starts DRAG, a link request.
                    if(((IShapeComponent)m_anchor).isMove(m_mouseDown.x, m_mouseDown.y)) {
                        if((m_selected == null) || (!m_selected.contains(m_anchor))) {
                            setSelection(m_anchor);
                        }
                        m_state = MOVE;
                        
                    } else {
                        m_state = DRAG;
                    }
                } else {
                    // Empty space or a link under the press starts a rubber-band selection.
                    m_state = SELECT;
                }
                break;
            case MOVE:
            case DRAG:
            case SELECT:
                // When the pointer leaves the visible area, the view shifts so the pointer lies on
                // its edge, bounded by 0 and the preferred size. Example: view 0..400 wide,
                // pointer x=450, preferred width 1000 gives view x = 450 - 400 = 50; a pointer at
                // x=-20 gives 0.
                JScrollPane container = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
                if(container != null) {
                    
                    JViewport viewport =  container.getViewport();
                    Dimension d = getPreferredSize();
                    
                    Rectangle r = viewport.getViewRect();
                    Point pt    = viewport.getViewPosition();
                    if(m_mouseLocation.x < r.x) {
                        pt.x = Math.max(m_mouseLocation.x, 0);
                    } else if((r.x + r.width) < m_mouseLocation.x) {
                        pt.x = Math.max(Math.min(m_mouseLocation.x, d.width) - r.width, 0);
                    }
                    
                    if(m_mouseLocation.y < r.y) {
                        pt.y = Math.max(m_mouseLocation.y, 0);
                    } else if((r.y + r.height) < m_mouseLocation.y) {
                        pt.y = Math.max(Math.min(m_mouseLocation.y, d.height) - r.height, 0);
                    }
                    
                    viewport.setViewPosition(pt);
                }
                break;
        }
        
        repaint();
    }
    
    /**
     * Only at rest does the cursor follow the pointer: move cursor over a shape's move area,
     * crosshair over the rest of a component where a drag starts a link, default over empty space.
     */
    private void onMouseMove(MouseEvent e) {
        
        switch(m_state) {
            case NORMAL:
                IGraphComponent igc = getSelectedComponent(e.getX(), e.getY());
                if(igc == null) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } else if((igc instanceof IShapeComponent) && ((IShapeComponent)igc).isMove(e.getX(), e.getY())) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                } else {
                    setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));                    
                }
                break;
            case MOVE:
            case DRAG:
            case SELECT:
        }
        
    }
    
    /**
     * State stays NORMAL here; only a following drag turns the press into a gesture, so a plain
     * click is handled by onMouseClicked alone.
     */
    private void onMousePressed(MouseEvent e) {
        
        m_mouseDown = new Point(e.getX(), e.getY());
        m_anchor = getSelectedComponent(m_mouseDown.x, m_mouseDown.y);
        
    }
    
    /**
     * Applies the gesture that the drags chose, then always resets the gesture fields, state and
     * cursor.
     */
    private void onMouseReleased(MouseEvent e) {
        
        switch(m_state) {
            case MOVE:
                // MOVE is set only by a drag event, which also set m_mouseLocation, so both points
                // exist here. Every selected shape moves by the total offset; links are not moved
                // by this loop.
                int dx = m_mouseLocation.x - m_mouseDown.x;
                int dy = m_mouseLocation.y - m_mouseDown.y;
                
                Enumeration s = m_selected.elements();
                while(s.hasMoreElements()) {
                    
                    Object o = s.nextElement();
                    if(o instanceof IShapeComponent) {
                        ((IShapeComponent)o).move(dx, dy);
                    }
                    
                }
                break;
            case DRAG:
                // Releases within DRAGSIZE of the press on both axes count as a slip and request
                // no link.
                if((Math.abs(m_mouseLocation.x - m_mouseDown.x) <= DRAGSIZE.width) && (Math.abs(m_mouseLocation.y - m_mouseDown.y) <= DRAGSIZE.height)) {
                    break;
                }
                
                IGraphComponent from = m_anchor;
                IGraphComponent to = getSelectedComponent(m_mouseLocation.x, m_mouseLocation.y);
                // The control does not add the link itself; a listener has to act on event id 1.
                // Both ends may be the same component if the release lands on the press component.
                if(((from != null) && (to != null)))  {
                    // event id 1: request to insert a link between the two objects
                    invoke(new ControlEvent(getObject(), 1, new Object[] {from.getObject(), to.getObject()}));
                }
                break;
            case SELECT:
                // Uses the release point rather than the last drag point, so the final rectangle
                // matches where the button came up; with Ctrl each enclosed component is toggled.
                Vector selected = getSelectedComponents(getRect(m_mouseDown, e.getPoint()));
                if((e.getModifiersEx() & e.CTRL_DOWN_MASK) == e.CTRL_DOWN_MASK) {
                    toggleSelection(selected);
                } else {
                    setSelection(selected);
                }
                break;
            case NORMAL:
        }
        
        m_mouseLocation = null;
        m_mouseDown = null;
        m_anchor = null;
        m_state = NORMAL;
        
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        repaint();
    }
    
    /**
     * Order matters: gesture feedback is drawn before the components, so components paint over it,
     * and links come last, so their lines lie on top of steps and transitions.
     */
    public void paintComponent(Graphics g) {
        
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        
        if(m_showGrid) {
            // Grid lines every five cells, the same block size that resize rounds to.
            Dimension d = (((ActivitySet)getObject()).getGridSize());
            drawGrid((Graphics2D)g, d.width*5, d.height*5);
        }
        
        switch(m_state) {
            case MOVE:
                drawTrackMove((Graphics2D)g, m_selected, m_mouseLocation.x - m_mouseDown.x, m_mouseLocation.y - m_mouseDown.y);
                break;
            case DRAG:
                drawTrackLine((Graphics2D)g, m_mouseDown, m_mouseLocation);
                break;
            case SELECT:
                Rectangle drag  = getRect(m_mouseDown, m_mouseLocation );
                drawTrackRect((Graphics2D)g, drag, getSelectedComponents(drag).isEmpty());
                break;
            case NORMAL:
        }
        // paint steps and transitions first, links afterwards.
        Map<ActivitySetLinkComponent, Object> inLinkMap = new HashMap<ActivitySetLinkComponent, Object>();
        Map<ActivitySetLinkComponent, Object> outLinkMap = new HashMap<ActivitySetLinkComponent, Object>();
        Enumeration<IGraphComponent> e = m_model.getGraphComponents().elements();
        while(e.hasMoreElements()) {
            IGraphComponent igc = e.nextElement();
            Object state  = getState(igc);
            if(igc instanceof ActivitySetLinkComponent){
                ActivitySetLinkComponent link = (ActivitySetLinkComponent)igc;
                if(link.getType().equals("IN"))
                    inLinkMap.put(link, state);
                else
                    outLinkMap.put(link, state);

            } else {
                getGraphRenderer(igc).paint((Graphics2D)g, igc, state);
            }
        }

        //Paint in links
        paintLinks(inLinkMap, (Graphics2D)g);
        //Paint out links
        paintLinks(outLinkMap, (Graphics2D)g);
        
    }

    /**
     * Paints each link with the selection state gathered for it in paintComponent.
     */
    private void paintLinks(Map<ActivitySetLinkComponent, Object> linkMap, Graphics2D g){
        for(ActivitySetLinkComponent link : linkMap.keySet()) {
            getGraphRenderer(link).paint(g, link, linkMap.get(link));
        }
    }

    /**
     * Builds a new list of the underlying objects in selection order; it is empty, never null,
     * when nothing is selected.
     */
    public List getSelection() {
        
        List result = new Vector(m_selected != null? m_selected.size() : 0);
        if(m_selected != null) {
            for(int i = 0; i < m_selected.size(); i++) {
                result.add(((IGraphComponent)m_selected.elementAt(i)).getObject());
            }
        }
        
        return result;
    }
    
    /**
     * Compares by reference, so an equal but different list still replaces the path and repaints.
     */
    public void setPath(List path) {
        if(m_path != path) {
            m_path = path;
            repaint();
        }
    }
    
    /**
     * An object with no component clears the selection, because the lookup returns null.
     */
    public void setSelection(Dependent target) {
        setSelection(m_model.getGraphComponent(target));
    }
    
    /**
     * Objects without a component are skipped; a null array or no matches gives an empty, non-null
     * selection.
     */
    public void setSelection(Dependent[] target) {
        Vector v = new Vector();
        if(target != null) {
            for(int i = 0; i < target.length; i++) {
                IGraphComponent c = m_model.getGraphComponent(target[i]);
                if(c != null) {
                    v.add(c);
                }
            }
        }
        setSelection(v);
    }
    
    /**
     * Every call clears the path and fires a SelectEvent, even when the selection did not change.
     */
    private void setSelection(Object value) {
        if(value == null) {
            m_selected = null;
            
        } else if(value instanceof Vector) {
            m_selected = (Vector)value;
            
        } else {
            m_selected = new Vector();
            m_selected.addElement(value);
        }
        
        setPath(null);
        invoke(new SelectEvent(getSelection()));
    }
    
    /**
     * Symmetric difference: each given component leaves the selection if present and joins it
     * otherwise. Example: {A, B} toggled with {B, C} becomes {A, C}. An emptied selection stays an
     * empty Vector, not null.
     */
    private void toggleSelection(Object value) {
        
        if(m_selected == null) {
            setSelection(value);
            
        } else if (value != null) {
            

            if(value instanceof Vector) {
                ListIterator e = ((Vector)value).listIterator();
                while(e.hasNext()) {
                    Object o = e.next();
                    if(m_selected.contains(o)) {
                        m_selected.remove(o);
                    } else {
                        m_selected.add(o);
                    }
                }
            } else {
                if(m_selected.contains(value)) {
                    m_selected.remove(value);
                } else {
                    m_selected.add(value);
                }
            }
            
            setPath(null);
            invoke(new SelectEvent(getSelection()));
        }
    }
    
    /**
     * Lazy component cache for one set: built on the first getGraphComponents call and dropped on
     * setObject or any event from the set, so the wrappers are new objects after each rebuild.
     */
    class GraphModel implements ClientObjectListener {
        
        ActivitySet     m_object;
        Vector          m_graph;
        
        GraphModel(ActivitySet object) {
            m_object = null;
            m_graph = null;
            setObject(object);
        }
        
        /**
         * Unregisters from the old set before registering with the new one, so no set keeps
         * notifying a model it no longer feeds.
         */
        private void setObject(ActivitySet object) {
            
            if(m_object != null) {
                m_object.removeClientObjectListener(this);
            }
            
            m_object = object;
            m_graph = null;
            
            if(m_object != null) {
                m_object.addClientObjectListener(this);
            }
            
        }
        
        /**
         * Any kind of event drops the whole cache; the next read rebuilds every wrapper.
         */
        public void dispatch(ClientObjectEvent e) {
            
            m_graph = null;
            
        }
        
        /**
         * Order is steps, then transitions, then links, the order that painting and the hit test
         * walk. A null set gives an empty list.
         */
        private Vector getGraphComponents(ActivitySet target) {
            
            Vector result = new Vector();
            if(target != null) {
                
                ListIterator e = target.getSteps().listIterator();
                while(e.hasNext()) {
                    result.addElement(new ActivitySetStepComponent((ActivitySetStep)e.next()));
                }

                ListIterator e1 = target.getTransitions().listIterator();
                while(e1.hasNext()) {
                    result.addElement(new ActivitySetTransitionComponent((ActivitySetTransition)e1.next()));
                }
                
                ListIterator e2 = target.getLinks().listIterator();
                while(e2.hasNext()) {
                    result.addElement(new ActivitySetLinkComponent((ActivitySetLink)e2.next()));
                }
                
            }
            
            return result;
        }
        
        /**
         * The cached Vector is returned itself, not copied.
         */
        Vector getGraphComponents() {
            if(m_graph == null) {
                m_graph = getGraphComponents(m_object);
            }
            return m_graph;
        }
        
        /**
         * Matches by identity against the wrapped objects and returns null when none matches.
         */
        IGraphComponent getGraphComponent(Object object) {
            
            ListIterator e = getGraphComponents().listIterator();
            while(e.hasNext()) {
                IGraphComponent c = (IGraphComponent)e.next();
                if(c.getObject() == object) {
                    return c;
                }
            }
            
            return null;
        }
        
    }
    
    /**
     * Draws steps; map holds Long keys with Calendar expiry times for isInvalid.
     */
    class StepRenderer implements IShapeRenderer {
        
        Image imgRegular;
        Image imgMacro;
        
        HashMap map;
        
        /**
         * Images are loaded from the "images" folder next to this class, and the constructor waits
         * until both have loaded.
         */
        StepRenderer() {
            
            imgRegular = load("addon.gif");
            imgMacro = load("activitySet.gif");
            
            map = new HashMap();
            
        }
        
        /**
         * Layers a step: optional gradient fill, outline by type, centred icon, then the name.
         */
        public void paint(Graphics2D g, IGraphComponent target, Object state) {
            
            ActivitySetStep step = (ActivitySetStep)target.getObject();
            
            Dimension grid = ((ActivitySet)step.getParent()).getGridSize();
            Rectangle rect = target.getBounds();
            
            Color color1 = getBackColor(step);
            if(color1 != null) {
                Paint p = g.getPaint();
                Color color2 = Color.WHITE;
                // Gradient from the back colour at the top-left corner to white at the
                // bottom-right, inset one pixel, with corners rounded by a third of the height.
                g.setPaint(new GradientPaint(rect.x, rect.y, color1, rect.x + rect.width, rect.y + rect.height, color2));
                g.fillRoundRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2, rect.height/3, rect.height/3);
                g.setPaint(p);
            }
            
            paint(g, rect, step.getType(), getBorderColor(step, state != null), getStroke(step));
            
            Image icon = getImage(step);
            if(icon != null) {
                int width = icon.getWidth(null);
                int height = icon.getHeight(null);
                // Icons are scaled only up, by whole factors, and then clipped to the box.
                // Example: box 40x40 and icon 16x16 give 2.5, cut to 2, so 32x32 at offset
                // (40-32)/2 + 1 = 5; a 64x64 icon keeps scale 1 and is cut to 40x40.
                double scale = Math.max(1, Math.min((double)rect.width / width, (double)rect.height / height));
                Dimension d = new Dimension(Math.min(rect.width, width * (int)scale), Math.min(rect.height, height * (int)scale));
                g.drawImage(icon, rect.x + ((rect.width > d.width)? ((rect.width - d.width) >> 1) + 1 : 0), rect.y + ((rect.height > d.height)? ((rect.height - d.height) >> 1) + 1 : 0), d.width, d.height, null);
            }
            
            Color c = g.getColor();
            g.setColor(getTextColor(step));
            if(ActivitySetControl.this.getShowStepName()) {
                TextLayout tl = new TextLayout(step.getName(), g.getFont(), g.getFontRenderContext());
                Rectangle2D r = tl.getBounds();
                
                int height = (int)Math.ceil(r.getHeight());
                int width = getTextWidth(step);
                if(width == 0) {
                    width = (int)Math.ceil(r.getWidth());
                }
                
                int y = 0;
                // type 2 draws its name below the symbol, all others inside the box
                if(step.getType() == 2){
                    y = rect.y + rect.height + Math.max(5, grid.height >> 2);
                    drawString(g, step.getName(), Math.max(0, rect.x + (rect.width - width)/2), y, width, height);
                }else{
                    // Other types draw the whole name on a baseline 5 pixels above the bottom
                    // edge; the label width only places it horizontally.
                    y = rect.y + rect.height - 5;
                    tl.draw(g, Math.max(0, rect.x + (rect.width - width)/2), y);
                }
            }
            g.setColor(c);
            
        }
        
        /**
         * Draws the light gray outline where a move would put the step, snapped to the set's grid
         * at the shifted top-left corner.
         */
        public void paintBorder(Graphics2D g, IShapeComponent target, int offsetx, int offsety) {
            
            ActivitySetStep step = (ActivitySetStep)target.getObject();
            Rectangle rect = target.getBounds();
            
            Point pt = ((ActivitySet)ActivitySetControl.this.getObject()).snapToGrid(rect.x + offsetx, rect.y + offsety);
            paint(g, new Rectangle(pt.x, pt.y, rect.width, rect.height), step.getType(), Color.LIGHT_GRAY, getStroke(step));
            
        }
        
        private void paint(Graphics2D g, Rectangle rect, int type, Color color, Stroke stroke) {
            
            Color c = g.getColor();
            Stroke s = g.getStroke();
            g.setColor(color);
            g.setStroke(stroke);
            
            switch(type) {
                case 1:
                    g.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
                    g.drawRect(rect.x + 5, rect.y + 5, rect.width - 10, rect.height - 10);
                    break;
                case 2: {
                    int x = rect.x + (rect.width >> 1);
                    g.drawLine(x, rect.y, x, rect.y + rect.height);
                    
                    int y = rect.y + (rect.height >> 1);
                    g.drawLine(rect.x, y, rect.x + rect.width, y);
                    
                    int dx = (rect.x + rect.width - x) / 3;
                    int dy = (rect.y + rect.height - y) / 3;
                    g.drawLine(rect.x + dx, y + dy, rect.x + rect.width - dx, y + dy);
                    g.drawLine(rect.x + dx * 2, rect.y + rect.height - dy, rect.x + rect.width - dx * 2, rect.y + rect.height - dy);
                    break;
                }
                default:
                    g.drawRoundRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2, rect.height/3, rect.height/3);
                    break;
            }
            
            g.setStroke(s);
            g.setColor(c);
            
        }
        
        /**
         * y is the top of the text, whose baseline sits one text height lower; text wider than
         * width is shortened by layoutCompoundLabel to fit the width. Null or empty text draws
         * nothing.
         */
        private void drawString(Graphics2D g, String text, int x, int y, int width) {
            
            if((text == null) || (text.length() == 0)) {
                return;
            }
            
            TextLayout tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
            Rectangle2D r = tl.getBounds();
            if(width < r.getWidth()) {
                
                Rectangle viewR = new Rectangle(x, y, width, (int)Math.ceil(r.getHeight()));
                Rectangle iconR = new Rectangle(0, 0, 0, 0);
                Rectangle textR = new Rectangle(0, 0, 0, 0);
                text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null, 0, 0, 0, 0, viewR, iconR, textR, 0);
                tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
                
            }
            tl.draw(g, x, (float)(y + tl.getBounds().getHeight()));
            
        }
        
        /**
         * Centres text in a width by height box: text that fits is moved right by half the spare
         * width, wider text is shortened. Vertical centring uses the font's ascent and descent
         * once the box is at least one ascent tall, and r.getX aligns the first glyph's ink with
         * the box.
         */
        private void drawString(Graphics2D g, String text, int x, int y, int width, int height) {
            
            if((text == null) || (text.length() == 0)) {
                return;
            }
            
            TextLayout tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
            Rectangle2D r = tl.getBounds();
            
            double deltaX = 0, deltaY = 0;
            if(width < r.getWidth()) {
                
                Rectangle viewR = new Rectangle(x, y, width, height);
                Rectangle iconR = new Rectangle(0, 0, 0, 0);
                Rectangle textR = new Rectangle(0, 0, 0, 0);
                text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null, 0, 0, 0, 0, viewR, iconR, textR, 0);
                tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
                
            } else {
                deltaX = (width - r.getWidth()) / 2;
            }

            int h = g.getFontMetrics().getAscent();
            if(height >= h) {
                deltaY = g.getFontMetrics().getDescent() + ((height - h) / 2);
            }
            
            tl.draw(g, (float)((x + deltaX) - r.getX()), (float)((y + height) - deltaY));
            
        }
        
        /**
         * Walks the nested image holders and returns null as soon as any link is missing.
         */
        private Image getImage(ActivitySetStep target) {
            
            DsImage img = target.getImage();
            return (img != null) && (img.getImage() != null) && (img.getImage().getImage() != null)? img.getImage().getImage() : null;
        }
        
        /**
         * Waits until the image is loaded; an interrupt ends the wait early and the image is
         * returned as it is.
         */
        private Image load(String fname) {
            Image result = Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/" + fname));
            MediaTracker tracker = new MediaTracker(ActivitySetControl.this);
            tracker.addImage(result, 1);
            try { tracker.waitForID(1); }
            catch(InterruptedException e) {}
            
            return result;
        }
        
        /**
         * True while the expiry time stored for the key is still ahead; an expired entry is
         * removed, and a missing key is never invalid.
         */
        private boolean isInvalid(Long key) {
            
            Calendar t = (Calendar)map.get(key);
            if(t != null) {
                if(Calendar.getInstance().before(t)) {
                    return true;
                }
                map.remove(key);
            }
            
            return false;
        }
        
        /**
         * A backColor property wins; otherwise type 4 is light gray and type 3 with a non-empty
         * class name takes its add-on's colour. Null means the step gets no fill.
         */
        private Color getBackColor(ActivitySetStep target) {
            
            Color color = (Color)getProperty(target, "backColor");
            if(color != null)
                return color;
                        
            switch(target.getType()) {
                case 4:
                    color = Color.LIGHT_GRAY;
                    break;
                case 3:
                    if((target.getActivityClassName() != null) && (target.getActivityClassName().length() > 0)) {
                        AddOn addOn = target.getAddOn();
                        if(addOn != null) {
                            color = addOn.getColor();
                        }
                    }
                    break;
            }
            
            return color;
        }
        
        /**
         * Selection blue wins over a borderColor property, so selected steps always show blue.
         */
        private Color getBorderColor(ActivitySetStep target, boolean selected) {
            
            if(selected) {
                return Color.BLUE;
            }

            Color color = (Color)getProperty(target, "borderColor");
            return (color != null)? color : Color.BLACK;
        }
       
        /**
         * Save points get a solid line, all other steps a dashed one.
         */
        private BasicStroke getStroke(ActivitySetStep target) {
            return target.isSavePoint()? new BasicStroke(1) : new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {3},0);
        }
        
        private Color getTextColor(ActivitySetStep target) {
            Color color = (Color)getProperty(target, "textColor");
            return (color != null)? color : Color.BLACK;
        }
        
        /**
         * A per-step textWidth property overrides the control's width; either may be 0, which
         * means use the measured width.
         */
        private int getTextWidth(ActivitySetStep target) {
            Integer width = (Integer)getProperty(target, "textWidth");
            return (width != null)? width.intValue() : ActivitySetControl.this.getTextWidth();
        }
    }
    
    /**
     * Draws a transition as a cross of 3-pixel lines, with the condition above and the name below
     * its right arm.
     */
    class TransitionRenderer implements IShapeRenderer {
        
        public void paint(Graphics2D g, IGraphComponent target, Object state) {
            
            ActivitySetTransition transition = (ActivitySetTransition)target.getObject();
            
            Dimension grid = ((ActivitySet)transition.getParent()).getGridSize();
            Rectangle rect = target.getBounds();
            
            paint(g, rect, getBorderColor(transition, state != null), new BasicStroke(3));
            
            Color c = g.getColor();
            g.setColor(getTextColor(transition));
            if(ActivitySetControl.this.getShowTransitionCondition()) {
                Rectangle2D r = new TextLayout(transition.getCondition(), g.getFont(), g.getFontRenderContext()).getBounds();
                int width = getTextWidth(transition);
                if(width == 0) {
                    width = (int)Math.ceil(r.getWidth());
                }
                // Condition text starts right of the centre by at least 5 pixels or a quarter grid
                // cell, and its top sits one text height above the same gap over the centre, so
                // the text ends just above it. Example: grid 20x20 gives gaps of 5.
                drawString(g, transition.getCondition(), (rect.x + (rect.width >> 1)) + Math.max(5, grid.width >> 2), (rect.y + (rect.height >> 1)) - Math.max(5, grid.height >> 2) - (int)Math.floor(r.getHeight()), width);
            }
            
            if(ActivitySetControl.this.getShowTransitionName()) {
                Rectangle2D r = new TextLayout(transition.getName(), g.getFont(), g.getFontRenderContext()).getBounds();
                int width = getTextWidth(transition);
                if(width == 0) {
                    width = (int)Math.ceil(r.getWidth());
                }
                // The name goes below the centre by the same gap, to the right of the vertical
                // line.
                drawString(g, transition.getName(), (rect.x + (rect.width >> 1)) + Math.max(5, grid.width >> 2), (rect.y + (rect.height >> 1)) + Math.max(5, grid.height >> 2), width);
            }
            g.setColor(c);
            
        }
        
        /**
         * Same snapped light gray preview as for steps, with the transition's 3-pixel stroke.
         */
        public void paintBorder(Graphics2D g, IShapeComponent target, int offsetx, int offsety) {
            
            Rectangle rect = target.getBounds();
            
            Point pt = ((ActivitySet)ActivitySetControl.this.getObject()).snapToGrid(rect.x + offsetx, rect.y + offsety);
            paint(g, new Rectangle(pt.x, pt.y, rect.width, rect.height), Color.LIGHT_GRAY, new BasicStroke(3));
            
        }
        
        /**
         * One horizontal and one vertical line through the centre of the bounds.
         */
        private void paint(Graphics2D g, Rectangle rect, Color color, Stroke stroke) {
            
            Color c = g.getColor();
            Stroke s = g.getStroke();
            g.setColor(color);
            g.setStroke(stroke);
            
            int y = rect.y + (rect.height >> 1);
            g.drawLine(rect.x, y, rect.x + rect.width, y);
            
            int x = rect.x + (rect.width >> 1);
            g.drawLine(x, rect.y, x, rect.y + rect.height);
            
            g.setStroke(s);
            g.setColor(c);
            
        }
        
        /**
         * Same top-anchored, shortened-if-too-wide drawing as the step renderer's five-argument
         * drawString.
         */
        private void drawString(Graphics2D g, String text, int x, int y, int width) {
            
            if((text == null) || (text.length() == 0)) {
                return;
            }
            
            TextLayout tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
            Rectangle2D r = tl.getBounds();
            if(width < r.getWidth()) {
                
                Rectangle viewR = new Rectangle(x, y, width, (int)Math.ceil(r.getHeight()));
                Rectangle iconR = new Rectangle(0, 0, 0, 0);
                Rectangle textR = new Rectangle(0, 0, 0, 0);
                text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null, 0, 0, 0, 0, viewR, iconR, textR, 0);
                tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
                
            }
            tl.draw(g, x, (float)(y + tl.getBounds().getHeight()));
            
        }
        
        /**
         * Transitions have no border property: blue when selected, black otherwise.
         */
        private Color getBorderColor(ActivitySetTransition target, boolean selected) {
            
            if(selected) {
                return Color.BLUE;
            }

            return Color.BLACK;
        }

        /**
         * Transition labels are always gray.
         */
        private Color getTextColor(ActivitySetTransition target) {
            return Color.GRAY;
        }
       
        /**
         * Transitions read only the control's width, with no per-element override.
         */
        private int getTextWidth(ActivitySetTransition target) {
            return ActivitySetControl.this.getTextWidth();
        }
        
    }
    
    /**
     * Draws links as polylines whose geometry the link component computes from the route data.
     */
    class LinkRenderer implements IGraphRenderer {
        
        public void paint(Graphics2D g, IGraphComponent target, Object state) {
            
            ActivitySetLink link = (ActivitySetLink)target.getObject();
            
            Color c = g.getColor();
            Stroke s = g.getStroke();
            
            g.setColor(getBorderColor(link, state != null));
            g.setStroke(new BasicStroke(1));
            
            // Geometry is recomputed only when the component reports it invalid, using the trData
            // field that setObject assigns.
            if(!((ActivitySetLinkComponent)target).isValid()) {
                ((ActivitySetLinkComponent)target).calculate(ActivitySetControl.this.trData);
            }
            
            Point[][] lines = ((ActivitySetLinkComponent)target).getLines();
            for(int j = 0; j < lines.length; j++) {
                Point[] line = lines[j];
                // Each polyline is drawn segment by segment from its last point back to its first;
                // a single-point line draws nothing.
                for(int i = line.length - 1; i > 0; i--) {
                    g.drawLine(line[i - 1].x, line[i - 1].y, line[i].x, line[i].y);
                }
                
            }
            
            g.setStroke(s);
            g.setColor(c);
            
        }
        
        /**
         * Blue when selected; otherwise links starting at a transition are a darker gray than
         * other links.
         */
        private Color getBorderColor(ActivitySetLink target, boolean selected) {
            if(selected) {
                return Color.BLUE;
            }
            
            return target.getFrom() instanceof ActivitySetTransition? Color.GRAY.darker() : Color.GRAY.brighter();
        }

    }
    
    /**
     * Gesture states stored in m_state.
     */
    static final int    NORMAL = 1;
    static final int    MOVE   = 2;
    static final int    DRAG   = 3;
    static final int    SELECT = 4;
    static final int    INSERT = 5;
    
    /**
     * Largest pointer movement on each axis that still counts as a slip when a DRAG ends.
     */
    static final Dimension  DRAGSIZE = new Dimension(2, 2);
    
}
