package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.ResourceArc;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ResourceStep;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Definition of class ResourceRouteControl; provides means for the client to
 * display a ResourceRoute object and select its ResourceStep and ResourceArc
 * elements.
 */

public class ResourceRouteControl extends JPanel implements PropertyChangeListener, ClientObjectListener {
   
   /**
    * Editing states; all four are acted on by the mouse handlers, and MOVE, DRAG and
    * SELECT each draw a tracking figure in paintComponent.
    */
   static final int NORMAL = 1;
   static final int MOVE = 2;
   static final int DRAG = 3;
   static final int SELECT = 4;
   static final int INSERT = 5;
   static final Dimension DRAGSIZE = new Dimension(2, 2);

   ResourceRoute m_object = null;
   EventListenerList m_listeners = new EventListenerList();
   // The following are used to track mouse operation and states for editing
   int m_state = NORMAL;
   /**
    * Holds IGraphComponent wrappers, not domain objects. It is null when nothing is selected, and
    * getState and getSelection both test for that.
    */
   Vector m_selected = null;
   IGraphComponent m_anchor = null;
   Point m_mouseDown = null;
   Point m_mouseLocation = null;
   List m_path = null;
   /**
    * Never null, so setObject always re-targets this model rather than building a new one.
    */
   GraphModel m_model = new GraphModel((ResourceRoute) null);
   /**
    * Keyed by the exact component class; getGraphRenderer and getShapeRenderer do not look at
    * superclasses.
    */
   Hashtable m_renderer = new Hashtable();
   /**
    * Extra text lines keyed by ResourceCondition, so every step sharing a condition shows the same
    * lines.
    */
   Hashtable m_textTable = new Hashtable();

   /**
    * ResourceRouteControl constructor; creates listeners for mouse and mouse
    * motion events and populates the hash table with available renderers.
    */

   public ResourceRouteControl() {
      super();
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
      // The default condition image is loaded synchronously here, before any painting can ask for
      // it.
      StepRenderer stepRenderer = new StepRenderer();
      stepRenderer.setDefaultImage(ResourceCondition.class, load("resourceCondition.gif"));
      m_renderer.put(ResourceStepComponent.class, stepRenderer);
      m_renderer.put(ResourceArcComponent.class, new ArcRenderer());
   }

   /**
    * Returns the ResourceRoute object for which browsing and editing operations
    * are supported.
    */

   public Object getObject() {
      return m_object;
   }

   /**
    * Resets panel size and size of the scroll pane if applicable.
    */

   private void resize() {
      // Adds two icon sizes of margin past the route's far corner. For example, x=10, width=100
      // and icon 32 give a preferred width of 174.
      Rectangle rect = m_object.getBounds();

      setPreferredSize(new Dimension(rect.x + rect.width + m_object.getIconSize() * 2, rect.y
            + rect.height + m_object.getIconSize() * 2));
      if (getParent() != null && getParent().getParent() instanceof JScrollPane) {
         ((JScrollPane) getParent().getParent()).revalidate();
      }
   }

   /**
    * Associates this control with a ResourceRoute object.
    * 
    * @param object
    *           The ResourceRoute object reference
    */

   public void setObject(Object object) {
      // Listeners are only removed when the current route is an AbstractClient; a null route is
      // skipped.
      if (m_object instanceof AbstractClient) {
         // Unregister as the listener for property and other client object events
         // of its current route
         m_object.removePropertyChangeListener(this);
         m_object.removeClientObjectListener(this);
      }
      m_object = (ResourceRoute) object;
      if (m_model != null) {
         m_model.setObject(m_object);
      } else {
         m_model = new GraphModel(m_object);
      }
      // Text lines belong to the old route's conditions, so they are dropped with it.
      m_textTable.clear();
      if (m_object != null) {
         resize();
         // Register as the listener for property and other client object events
         // of the new route
         m_object.addClientObjectListener(this);
         m_object.addPropertyChangeListener(this);
      }
      m_mouseLocation = null;
      m_mouseDown = null;
      m_anchor = null;
      m_state = NORMAL;
      // Clears the selection and path, and fires a SelectEvent with an empty list even when
      // nothing was selected.
      setSelection(null);
      repaint();
   }

   /**
    * Property change event handler; determines if a property of interest has
    * changed and, if so, updates the display.
    */

   public void propertyChange(PropertyChangeEvent e) {
      // Only a bounds change alters the preferred size; every other property only needs a repaint.
      if ("bounds".equals(e.getPropertyName())) {
         resize();
      }
      repaint();
   }

   /**
    * Any structural event on the route may move its extent, so it always resizes.
    */
   public void dispatch(ClientObjectEvent e) {
      resize();
      repaint();
   }

   public void addOnResourceStepSelected(SelectEventHandler listener) {
      m_listeners.add(SelectEventHandler.class, listener);
   }

   public void removeOnResourceStepSelected(SelectEventHandler listener) {
      m_listeners.remove(SelectEventHandler.class, listener);
   }

   private void invoke(SelectEvent e) {
      Object[] listeners = m_listeners.getListenerList();

      // getListenerList holds (class, listener) pairs, so the walk steps by two from the end; the
      // most recently added handler is notified first.
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
         if (listeners[i] == SelectEventHandler.class) {
            ((SelectEventHandler) listeners[i + 1]).dispatch(e);
         }
      }
   }

   private Image load(String fname) {
      Image result = Toolkit.getDefaultToolkit().getImage(
            getClass().getResource(new StringBuilder("images/").append(fname).toString()));
      // Blocks until the image is fully loaded, so the first paint has pixels. An interrupt is
      // swallowed and the image may then be incomplete.
      MediaTracker tracker = new MediaTracker(ResourceRouteControl.this);

      tracker.addImage(result, 1);
      try {
         tracker.waitForID(1);
      } catch (InterruptedException e) {}
      return result;
   }

   private IGraphRenderer getGraphRenderer(Object o) {
      // Exact runtime class lookup; a subclass of a registered component gets no renderer.
      Object result = m_renderer.get(o.getClass());

      return result instanceof IGraphRenderer ? (IGraphRenderer) result : null;
   }

   private IShapeRenderer getShapeRenderer(Object o) {
      Object result = m_renderer.get(o.getClass());

      return result instanceof IShapeRenderer ? (IShapeRenderer) result : null;
   }

   private void drawTrackLine(Graphics2D g, Point start, Point end) {
      Color c = g.getColor();
      Stroke s = g.getStroke();

      g.setColor(Color.black);
      g.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0F, new float[] { 3.0F }, 0.0F));
      g.drawLine(start.x, start.y, end.x, end.y);
      g.setStroke(s);
      g.setColor(c);
   }

   private void drawTrackMove(Graphics2D g, Vector selected, int offsetx, int offsety) {
      Object o;

      for (Enumeration e = selected.elements(); e.hasMoreElements();) {
         o = e.nextElement();
         if (o instanceof IShapeComponent) {
            // Only shape components show a moved outline; arcs in the selection are not drawn
            // while moving.
            getShapeRenderer(o).paintBorder(g, (IShapeComponent) o, offsetx, offsety);
         }
      }
   }

   private void drawTrackRect(Graphics2D g, Rectangle rect, boolean empty) {
      Color c = g.getColor();
      Stroke s = g.getStroke();

      g.setColor(empty ? Color.black : Color.red);
      g.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0F, new float[] { 3.0F }, 0.0F));
      g.drawRect(rect.x, rect.y, rect.width, rect.height);
      g.setStroke(s);
      g.setColor(c);
   }

   /**
    * Normalises two corners in any order. For example, (50,40) and (10,70) give x=10, y=40, width
    * 40, height 30.
    */
   private Rectangle getRect(Point pt1, Point pt2) {
      return new Rectangle(Math.min(pt1.x, pt2.x), Math.min(pt1.y, pt2.y), Math.abs(pt1.x - pt2.x),
            Math.abs(pt1.y - pt2.y));
   }

   // Returns the IGraphComponent object representing the ResourceStep or
   // ResourceArc corresponding to the mouse event
   protected IGraphComponent getSelectedComponent(int x, int y) {
      IGraphComponent igc;

      Vector result = new Vector();

      for (Enumeration e = m_model.getGraphComponents().elements(); e.hasMoreElements();) {
         igc = (IGraphComponent) e.nextElement();
         // A shape under the point wins at once over any arc. Among arcs only, the first in model
         // order is returned.
         if (igc.contains(x, y)) {
            if (igc instanceof IShapeComponent) {
               return igc;
            } else {
               result.addElement(igc);
            }
         }
      }
      return result.size() > 0 ? (IGraphComponent) result.firstElement() : null;
   }

   private Vector getSelectedComponents(Rectangle rect) {
      IGraphComponent igc;
      Rectangle target;

      Vector result = new Vector();

      for (Enumeration e = m_model.getGraphComponents().elements(); e.hasMoreElements();) {
         igc = (IGraphComponent) e.nextElement();
         target = igc.getBounds();
         // A component is chosen only when both corners of its bounds lie inside the rubber band;
         // partial overlap does not count.
         if (rect.contains(target.x, target.y)
               && rect.contains(target.x + target.width, target.y + target.height)) {
            result.addElement(igc);
         }
      }
      return result;
   }

   // Returns the state of the graph component(determines if the component is
   // selected)
   private Object getState(IGraphComponent target) {
      // Renderers only test for non-null, so selected means TRUE and unselected means null.
      if ((m_selected != null) && m_selected.contains(target)) {
         return new Boolean(true);
      }
      return null;
   }

   private void onMouseClicked(MouseEvent e) {
      IGraphComponent selected = getSelectedComponent(e.getX(), e.getY());

      setSelection(selected);
   }

   private void onMouseDragged(MouseEvent e) {
      // An editable control moves the selection when the drag starts on a step's border, draws a
      // connection when it starts inside a step, and a selection rectangle off every component.
      if (m_state == NORMAL && m_mouseDown != null) {
         if (isEditable() && m_anchor instanceof IShapeComponent) {
            if (((IShapeComponent) m_anchor).isMove(m_mouseDown.x, m_mouseDown.y)) {
               if (getState(m_anchor) == null)
                  setSelection(m_anchor);
               m_state = MOVE;
            } else {
               m_state = DRAG;
            }
         } else if (m_anchor == null) {
            m_state = SELECT;
         }
      }
      m_mouseLocation = new Point(e.getX(), e.getY());
      repaint();
   }

   /** Whether the user may move and connect steps with the mouse; an editing control says yes. */
   protected boolean isEditable() {
      return false;
   }

   /** Called when the user has dragged from one step to another in an editable control. */
   protected void onConnect(Object from, Object to) {
   }

   private void onMouseMove(MouseEvent e) {
      switch (m_state) {
      case NORMAL:
         IGraphComponent igc = getSelectedComponent(e.getX(), e.getY());

         if (igc == null) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
         }
         break;
      }
   }

   private void onMousePressed(MouseEvent e) {
      m_mouseDown = new Point(e.getX(), e.getY());
      m_anchor = getSelectedComponent(m_mouseDown.x, m_mouseDown.y);
   }

   private void onMouseReleased(MouseEvent e) {
      switch (m_state) {
      case SELECT:
         // Rubber-band selection replaces any earlier selection; it never adds to it.
         setSelection(getSelectedComponents(getRect(m_mouseDown, e.getPoint())));
         break;
      case MOVE:
         for (Enumeration en = m_selected.elements(); en.hasMoreElements();) {
            Object o = en.nextElement();
            if (o instanceof IShapeComponent)
               ((IShapeComponent) o).move(e.getX() - m_mouseDown.x, e.getY() - m_mouseDown.y);
         }
         break;
      case DRAG:
         IGraphComponent target = getSelectedComponent(e.getX(), e.getY());
         if (target instanceof IShapeComponent && target != m_anchor)
            onConnect(m_anchor.getObject(), target.getObject());
         break;
      }
      // Every release returns to NORMAL, whatever state the drag was in.
      m_mouseLocation = null;
      m_mouseDown = null;
      m_anchor = null;
      m_state = NORMAL;
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      repaint();
   }

   /**
    * Paints the ResourceStep and ResourceArc definitions of the given
    * ResourceRoute object as a component on this panel. The drawing is based
    * on the location of the ResourceStep, the associated image of the
    * ResourceCondition and the ResourceArc's path.
    * 
    * @param g
    *           The Graphics environment(color, stroke and shape of the graphic)
    */

   public void paintComponent(Graphics g) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
      IGraphComponent igc;
      // Tracking figures are drawn before the components, so the components paint over them.
      switch (m_state) {
      case MOVE:
         drawTrackMove((Graphics2D) g, m_selected, m_mouseLocation.x - m_mouseDown.x,
               m_mouseLocation.y - m_mouseDown.y);
         break;
      case DRAG:
         drawTrackLine((Graphics2D) g, m_mouseDown, m_mouseLocation);
         break;
      case SELECT:
         Rectangle drag = getRect(m_mouseDown, m_mouseLocation);

         drawTrackRect((Graphics2D) g, drag, getSelectedComponents(drag).isEmpty());
         break;
      }
      for (Enumeration e = m_model.getGraphComponents().elements(); e.hasMoreElements();) {
         igc = (IGraphComponent) e.nextElement();
         // Gets the appropriate renderer for the IGraphComponent and makes a
         // call to the paint() method of that renderer
         getGraphRenderer(igc).paint((Graphics2D)g, igc, getState(igc));
      }
   }

   public List getSelection() {
      // Returns the domain objects (steps and arcs), never the wrappers, and never null; with no
      // selection it returns an empty list.
      List result = new Vector(m_selected != null ? m_selected.size() : 0);

      if (m_selected != null) {
         for (int i = 0; i < m_selected.size(); i++) {
            result.add(((IGraphComponent) m_selected.elementAt(i)).getObject());
         }
         return result;
      }
      return result;
   }

   public void setPath(List path) {
      // Compared by identity, so passing the same list again does not repaint even if its contents
      // changed.
      if (m_path != path) {
         m_path = path;
         repaint();
      }
   }

   protected void setSelection(Object value) {
      if (value == null) {
         m_selected = null;
      } else if (value instanceof Vector) {
         // A Vector is stored by reference, not copied; later changes to it change the selection.
         m_selected = (Vector) value;
      } else {
         m_selected = new Vector();
         m_selected.addElement(value);
      }
      // Any selection change clears the highlighted path before listeners are told.
      setPath(null);
      invoke(new SelectEvent(getSelection()));
   }

   public void setTextAt(Object object, int position, Object info) {
      Vector texts = (Vector) m_textTable.get(object);

      // The entry is created even when the position is then ignored.
      if (texts == null) {
         texts = new Vector();
         m_textTable.put(object, texts);
      }
      // A negative position is ignored. A position past the end pads the list with nulls, which
      // paint skips.
      if (position >= 0) {
         if (position >= texts.size()) {
            texts.setSize(position + 1);
         }
         texts.setElementAt(info, position);
         repaint();
      }
   }

   // This class dynamically creates graph components from the
   // route(ResourceStepComponent and ResourceArcComponent)
   class GraphModel implements ClientObjectListener {

      ResourceRoute m_object = null;
      /**
       * Built lazily; null means it must be rebuilt from the route on the next request.
       */
      Vector m_graph = null;

      GraphModel(ResourceRoute object) {
         setObject(object);
      }

      /**
       * Moves the event registration to the new route and drops the cached components.
       */
      private void setObject(ResourceRoute object) {
         if (m_object != null) {
            m_object.removeClientObjectListener(this);
         }
         m_object = object;
         m_graph = null;
         if (m_object != null) {
            m_object.addClientObjectListener(this);
         }
      }

      /**
       * Any route event invalidates the cache, so steps and arcs are rebuilt on the next paint or
       * hit test.
       */
      public void dispatch(ClientObjectEvent e) {
         m_graph = null;
      }

      // dynamically creates graph components using the route's
      // ResourceStep and ResourceArc objects
      private Vector getGraphComponents(ResourceRoute route) {
         // Steps come before arcs, which is the order hit testing and painting follow.
         Vector result = new Vector();
         if (null != route) {
            ResourceStep step;
            for (ListIterator i = route.getResourceSteps().listIterator(); i.hasNext();) {
               step = (ResourceStep) i.next();
               result.addElement(new ResourceStepComponent(step));
            }
            ResourceArc arc;
            for (ListIterator i = route.getArcs().listIterator(); i.hasNext();) {
               arc = (ResourceArc) i.next();
               result.addElement(new ResourceArcComponent(arc));
            }
            return result;
         }
         return result;
      }

      // Returns the Vector containing the IGraphComponent objects
      Vector getGraphComponents() {
         if (m_graph == null) {
            m_graph = getGraphComponents(m_object);
         }
         return m_graph;
      }
   }

   // Class definition for the StepRenderer which contains definition of the
   // abstract data type implementations
   class StepRenderer implements IShapeRenderer {

      Hashtable m_map = new Hashtable();

      /**
       * Paints the ResourceStep with the associated ResourceCondition image on
       * the rendered panel
       * 
       * @param g
       *           The Graphics environment
       * @param target
       *           The IGraphComponent object
       * @param state
       *           The state of the graph component representing whether it is
       *           selected or unselected
       */

      public void paint(Graphics2D g, IGraphComponent target, Object state) {
         ResourceStep step = (ResourceStep) target.getObject();
         Vector text = step.getResourceCondition() != null
               ? (Vector) m_textTable.get(step.getResourceCondition()) : null;
         Color c = g.getColor();
         Stroke s = g.getStroke();
         Font f = g.getFont();
         Rectangle rect = target.getBounds();

         int iconsize = ((ResourceRoute) step.getParent()).getIconSize();
         // Shift binds looser than minus, so this centres the icon: width 48 and icon 32 give an
         // offset of 8.
         g.drawImage(getImage(step), rect.x + (rect.width - iconsize >> 1),
               rect.y + (rect.height - iconsize >> 1), iconsize, iconsize, null);
         // The red selection frame takes precedence over the step's own border.
         if (state != null) {
            g.setColor(Color.red);
            g.setStroke(new BasicStroke(2.0F));
            g.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
         } else if (step.getBorder()) {
            // An unconnected step is framed in black and a connected one in blue.
            g.setColor((step.getIncomingArcs().isEmpty() && step.getOutgoingArcs().isEmpty()) ? Color.black
                  : Color.blue);
            g.setStroke(new BasicStroke(2.0F));
            g.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
         }
         g.setColor(Color.black);
         g.setFont(new Font(f.getFamily(), Font.BOLD, f.getSize()));
         Object o = getStepObject(step);
         String label = new StringBuilder(String.valueOf(step.toString())).append(":")
               .append(o != null ? o.toString() : "???").toString();
         FontMetrics fm = g.getFontMetrics();
         // The label box width comes from the step itself, not from the measured text.
         int width = step.getLabelWidth();

         g.setColor(getForeground());
         drawString(g, label, rect.x + (rect.width >> 1) - (width >> 1), rect.y + rect.height,
               width, fm.getHeight());
         if (text != null) {
            int height = fm.getHeight();
            // Lines are spaced by font height plus an eighth: height 16 gives 18, and line i sits
            // at the step bottom plus 18*(i+1).
            height += height >> 3;
            for (int i = 0; i < text.size(); i++) {
               Object info = text.elementAt(i);
               if (info != null) {
                  drawString(g, info instanceof String ? (String) info : info.toString(), rect.x
                        + (rect.width >> 1) - (width >> 1), rect.y + rect.height + (height * (i + 1)),
                        width, height);
               }
            }
         }
         g.setFont(f);
         g.setStroke(s);
         g.setColor(c);
      }

      public void paintBorder(Graphics2D g, IShapeComponent target, int offsetx, int offsety) {
         Color c = g.getColor();
         Stroke s = g.getStroke();
         Rectangle rect = target.getBounds();

         g.setColor(Color.black);
         g.setStroke(new BasicStroke(2.0F));
         g.drawRect(rect.x + offsetx + 1, rect.y + offsety + 1, rect.width - 2, rect.height - 2);
         g.setStroke(s);
         g.setColor(c);
      }

      private void drawString(Graphics2D g, String text, int x, int y, int width, int height) {
         if ((text == null) || (text.length() == 0)) {
            return;
         }

         TextLayout tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
         Rectangle2D r = tl.getBounds();
         double deltaX = 0;
         double deltaY = 0;

         // Text wider than the box is shortened by Swing's label layout; narrower text is centred
         // horizontally.
         if (width < r.getWidth()) {
            Rectangle viewR = new Rectangle(x, y, width, height);
            Rectangle iconR = new Rectangle(0, 0, 0, 0);
            Rectangle textR = new Rectangle(0, 0, 0, 0);

            // Clips the text to the available width
            text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null,
                  javax.swing.SwingConstants.CENTER, javax.swing.SwingConstants.CENTER,
                  javax.swing.SwingConstants.CENTER, javax.swing.SwingConstants.CENTER, viewR,
                  iconR, textR, 0);
            tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
         } else {
            deltaX = (width - r.getWidth()) / 2;
         }
         int h = g.getFontMetrics().getAscent();

         // When the box is taller than the ascent, the baseline is lifted so the text sits
         // vertically centred.
         if (height >= h) {
            deltaY = g.getFontMetrics().getDescent() + ((height - h) / 2);
         }
         // Subtracting the layout's x bound removes leading side bearing, so the visible glyphs
         // start at x.
         tl.draw(g, (float) (x + deltaX - r.getX()), (float) (y + height - deltaY));
      }

      private void setDefaultImage(Class type, Image image) {
         if ((image != null) && (type != null)) {
            m_map.put(type, image);
         }
      }

      private Image getImage(ResourceStep step) {
         Categorical o = getStepObject(step);
         DsImage img = (o instanceof ResourceCondition) ? ((ResourceCondition) o).getImage()
               : null;

         // A condition's own image wins; otherwise the default registered for the condition's
         // class is used.
         if ((img != null) && (img.getImage() != null)) {
            return img.getImage().getImage();
         } else {
            return (Image) m_map.get(o != null ? o.getClass() : ResourceCondition.class);
         }
      }

      private Categorical getStepObject(ResourceStep step) {
         return step.getResourceCondition();
      }
   }

   // Class definition for ArcRenderer which contains definitions for the
   // abstract data type implementations
   class ArcRenderer implements IGraphRenderer {

      /**
       * ArcRenderer Class paint method: Paints the ResourceArc graph component
       * of the ResourceRoute based upon the color and the stroke of the
       * line(dashed or solid line)
       * 
       * @param g
       *           The Graphics environment
       * @param target
       *           The graph component
       * @param state
       *           State of the graph component of the ResourceRoute
       */

      public void paint(Graphics2D g, IGraphComponent target, Object state) {
         ResourceArc arc = (ResourceArc) target.getObject();
         Color c = g.getColor();
         Stroke s = g.getStroke();

         // Selected arcs are red. With no path, or when the arc is on the path, the colour shows
         // whether it has rules (gray for none, blue for some). Arcs off the path are faded.
         if (state != null) {
            g.setColor(Color.red);
         } else if ((m_path == null) || m_path.contains(arc)) {
            g.setColor((arc.getRules().isEmpty()) ? Color.gray : Color.blue);
         } else {
            g.setColor(Color.lightGray);
         }
         // Main-path arcs are solid and two pixels wide; all others are dashed.
         if (arc.isMainPath()) {
            g.setStroke(new BasicStroke(2.0F));
         } else {
            g.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                  1.0F, new float[] { 3.0F }, 0.0F));
         }
         // The geometry is recomputed only when the end bounds have changed since the last
         // calculation.
         if (!((ResourceArcComponent) target).isValid()) {
            ((ResourceArcComponent) target).calculate();
         }
         Point[] line = ((ResourceArcComponent) target).getLine();

         // Draws each segment between consecutive points; a line with fewer than two points draws
         // nothing.
         for (int i = line.length - 1; i > 0; i--) {
            g.drawLine(line[i - 1].x, line[i - 1].y, line[i].x, line[i].y);
         }
         Point[] arrow = ((ResourceArcComponent) target).getArrow();
         int[] x = new int[arrow.length];
         int[] y = new int[arrow.length];

         for (int i = 0; i < arrow.length; i++) {
            x[i] = arrow[i].x;
            y[i] = arrow[i].y;
         }
         g.fillPolygon(x, y, arrow.length);
         g.setStroke(s);
         g.setColor(c);
      }
   }
}
