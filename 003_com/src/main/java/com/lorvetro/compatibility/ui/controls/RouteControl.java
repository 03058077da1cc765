package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Arc;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Step;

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
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.event.EventListenerList;

/**
 * Displays a Route: its steps (the operation's image with the step's label under it), its queues
 * (circles) and the arcs between them. Steps, queues and arcs can be selected with the mouse, one
 * by a click or several by dragging a rectangle round them; the selection handlers are told each
 * time the selection changes. A subclass that is editable lets the user move steps and queues and
 * connect them with the mouse.
 */
public class RouteControl extends JPanel implements PropertyChangeListener, ClientObjectListener {

   /**
    * NORMAL means no drag is active. MOVE moves the selection, DRAG draws a connecting line, and
    * SELECT draws a selection rectangle.
    */
   static final int NORMAL = 1;
   static final int MOVE = 2;
   static final int DRAG = 3;
   static final int SELECT = 4;

   Route m_object = null;
   EventListenerList m_listeners = new EventListenerList();
   int m_state = NORMAL;
   /** The selected IGraphComponents, or null when nothing is selected. */
   Vector m_selected = null;
   Point m_mouseDown = null;
   /** The component under the mouse when it was pressed. */
   IGraphComponent m_anchor = null;
   Point m_mouseLocation = null;
   List m_path = null;
   GraphModel m_model = new GraphModel(null);
   /** Renderers by the exact class of the graph component. */
   Hashtable m_renderer = new Hashtable();
   /** Extra text lines under a step, by step. */
   Hashtable m_textTable = new Hashtable();

   public RouteControl() {
      super();
      addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            // A click on empty space passes null, which clears the selection.
            setSelection(getSelectedComponent(e.getX(), e.getY()));
         }

         public void mousePressed(MouseEvent e) {
            m_mouseDown = e.getPoint();
            // Only the press point and the component under it are recorded here; startDrag decides
            // what a drag does.
            m_anchor = getSelectedComponent(e.getX(), e.getY());
         }

         public void mouseReleased(MouseEvent e) {
            onMouseReleased(e);
         }
      });
      addMouseMotionListener(new MouseMotionAdapter() {
         public void mouseDragged(MouseEvent e) {
            // The kind of drag is decided once, at the first drag event after a press; later
            // events only track the mouse.
            if (m_state == NORMAL && m_mouseDown != null)
               m_state = startDrag();
            m_mouseLocation = e.getPoint();
            repaint();
         }

         public void mouseMoved(MouseEvent e) {
            // The crosshair shows over any step, queue or arc.
            setCursor(Cursor.getPredefinedCursor(getSelectedComponent(e.getX(), e.getY()) == null
                  ? Cursor.DEFAULT_CURSOR : Cursor.CROSSHAIR_CURSOR));
         }
      });
      StepRenderer stepRenderer = new StepRenderer();
      // load gives null when the image is missing. A step with no operation image then draws no
      // image at all.
      stepRenderer.setDefaultImage(load("operation.gif"));
      m_renderer.put(RouteStepComponent.class, stepRenderer);
      m_renderer.put(RouteQueueComponent.class, new QueueRenderer());
      m_renderer.put(RouteArcComponent.class, new ArcRenderer());
   }

   /**
    * Whether the user may change the route with the mouse: drag the border of a step or queue to
    * move the selection, drag from the middle of one to another to connect them. Off here; an
    * editing control turns it on.
    */
   protected boolean isEditable() {
      return false;
   }

   /** Called when the user has dragged from one step or queue to another in an editable control. */
   protected void onConnect(Object from, Object to) {
   }

   /** What a drag starting at the pressed point does. */
   private int startDrag() {
      // A move starting on a shape that is not selected selects that shape alone first. A selected
      // shape moves the whole selection.
      if (isEditable() && m_anchor instanceof IShapeComponent) {
         if (((IShapeComponent) m_anchor).isMove(m_mouseDown.x, m_mouseDown.y)) {
            if (!isSelected(m_anchor))
               setSelection(m_anchor);
            return MOVE;
         }
         return DRAG;
      }
      // A press on empty space starts a selection rectangle. A drag from a component that cannot
      // be moved or connected does nothing.
      return m_anchor == null ? SELECT : NORMAL;
   }

   private void onMouseReleased(MouseEvent e) {
      switch (m_state) {
      case SELECT:
         // Only components wholly inside the rectangle are selected; a rectangle enclosing none
         // clears the selection.
         setSelection(getSelectedComponents(getRect(m_mouseDown, e.getPoint())));
         break;
      case MOVE:
         // In MOVE m_selected is never null, because startDrag made sure the anchor is selected.
         // Example: press at (10,10) and release at (25,5) give move(15,-5).
         for (Enumeration en = m_selected.elements(); en.hasMoreElements();) {
            Object o = en.nextElement();
            if (o instanceof IShapeComponent)
               ((IShapeComponent) o).move(e.getX() - m_mouseDown.x, e.getY() - m_mouseDown.y);
         }
         break;
      case DRAG:
         IGraphComponent target = getSelectedComponent(e.getX(), e.getY());
         // Dropping on the same shape, on an arc or on empty space connects nothing.
         if (target instanceof IShapeComponent && target != m_anchor)
            onConnect(m_anchor.getObject(), target.getObject());
         break;
      }
      // All drag state is reset whatever the drag did, so the next press starts from NORMAL.
      m_mouseLocation = null;
      m_mouseDown = null;
      m_anchor = null;
      m_state = NORMAL;
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      repaint();
   }

   /** The Route shown, or null. */
   public Object getObject() {
      return m_object;
   }

   /** Shows the Route (null clears the control) and clears the selection. */
   public void setObject(Object object) {
      // The old route drops this control's listeners first, so its changes stop resizing and
      // repainting this control.
      if (m_object instanceof AbstractClient) {
         m_object.removePropertyChangeListener(this);
         m_object.removeClientObjectListener(this);
      }
      // Anything other than a Route or null fails the cast.
      m_object = (Route) object;
      m_model.setObject(m_object);
      // The text lines belong to the old route's steps, so they are dropped.
      m_textTable.clear();
      if (m_object != null) {
         resize();
         m_object.addClientObjectListener(this);
         m_object.addPropertyChangeListener(this);
      }
      m_mouseLocation = null;
      m_mouseDown = null;
      m_anchor = null;
      m_state = NORMAL;
      // The handlers are told, with an empty list, that nothing is selected.
      setSelection(null);
      repaint();
   }

   /** Makes the control as large as the route plus a margin of two icons. */
   private void resize() {
      // Example: bounds (20,30,400,200) and icon size 32 give a margin of 64 and a preferred size
      // of 484 x 294.
      Rectangle rect = m_object.getBounds();
      int margin = m_object.getIconSize() * 2;
      setPreferredSize(new Dimension(rect.x + rect.width + margin, rect.y + rect.height + margin));
      // In a scroll pane the viewport is revalidated, so its scroll bars follow the new size.
      if (getParent() instanceof JViewport)
         ((JViewport) getParent()).revalidate();
      else
         revalidate();
   }

   public void propertyChange(PropertyChangeEvent e) {
      // Only a bounds change resizes; every property change repaints.
      if ("bounds".equals(e.getPropertyName()))
         resize();
      repaint();
   }

   public void dispatch(ClientObjectEvent e) {
      // The GraphModel also listens to the route and drops its components on the same events.
      resize();
      repaint();
   }

   public void addOnRouteStepSelected(SelectEventHandler listener) {
      m_listeners.add(SelectEventHandler.class, listener);
   }

   public void removeOnRouteStepSelected(SelectEventHandler listener) {
      m_listeners.remove(SelectEventHandler.class, listener);
   }

   private void invoke(SelectEvent e) {
      Object[] listeners = m_listeners.getListenerList();
      // The list holds class and listener pairs; walking it from the end calls the last handler
      // added first.
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
         if (listeners[i] == SelectEventHandler.class)
            ((SelectEventHandler) listeners[i + 1]).dispatch(e);
      }
   }

   /** Loads an image of the images folder beside this class, waiting until it is complete. */
   private Image load(String fname) {
      // The path is relative to this class's package.
      URL url = RouteControl.class.getResource("images/" + fname);
      if (url == null)
         return null;
      Image result = Toolkit.getDefaultToolkit().getImage(url);
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(result, 1);
      try {
         // Waits so the first paint has the whole image. If interrupted, the image is returned as
         // far as it has loaded.
         tracker.waitForID(1);
      } catch (InterruptedException e) {}
      return result;
   }

   private IGraphRenderer getGraphRenderer(Object o) {
      // The lookup is by exact class, so a subclass of a component class gets no renderer and is
      // not drawn.
      Object result = m_renderer.get(o.getClass());
      return result instanceof IGraphRenderer ? (IGraphRenderer) result : null;
   }

   /**
    * The two corners may be given in any order; the size is never negative.
    */
   private Rectangle getRect(Point pt1, Point pt2) {
      return new Rectangle(Math.min(pt1.x, pt2.x), Math.min(pt1.y, pt2.y), Math.abs(pt1.x - pt2.x),
            Math.abs(pt1.y - pt2.y));
   }

   /**
    * The component under the point: a step or queue before an arc, and of several arcs the first.
    * Null when there is none.
    */
   protected IGraphComponent getSelectedComponent(int x, int y) {
      IGraphComponent firstArc = null;
      for (Enumeration e = m_model.getGraphComponents().elements(); e.hasMoreElements();) {
         IGraphComponent igc = (IGraphComponent) e.nextElement();
         // Shapes win over arcs even when an arc lies over them. Among shapes the first in model
         // order wins, so steps come before queues.
         if (igc.contains(x, y)) {
            if (igc instanceof IShapeComponent)
               return igc;
            if (firstArc == null)
               firstArc = igc;
         }
      }
      return firstArc;
   }

   /** The components whose bounds lie wholly inside the rectangle. */
   private Vector getSelectedComponents(Rectangle rect) {
      Vector result = new Vector();
      for (Enumeration e = m_model.getGraphComponents().elements(); e.hasMoreElements();) {
         IGraphComponent igc = (IGraphComponent) e.nextElement();
         Rectangle target = igc.getBounds();
         // Rectangle.contains excludes the right and bottom edges, so the far corner must lie
         // strictly inside. Components without bounds are never selected.
         if (target != null && rect.contains(target.x, target.y)
               && rect.contains(target.x + target.width, target.y + target.height))
            result.addElement(igc);
      }
      return result;
   }

   private boolean isSelected(IGraphComponent target) {
      return m_selected != null && m_selected.contains(target);
   }

   public void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D) g;
      g2.setColor(getBackground());
      g2.fillRect(0, 0, getWidth(), getHeight());
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // Drag feedback is painted before the graph, so it appears beneath it.
      if (m_state != NORMAL && m_mouseDown != null && m_mouseLocation != null) {
         Stroke s = g2.getStroke();
         g2.setColor(Color.black);
         g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0F,
               new float[] { 3.0F }, 0.0F));
         if (m_state == SELECT) {
            Rectangle drag = getRect(m_mouseDown, m_mouseLocation);
            // The rectangle turns red once it encloses something.
            if (!getSelectedComponents(drag).isEmpty())
               g2.setColor(Color.red);
            g2.drawRect(drag.x, drag.y, drag.width, drag.height);
         } else if (m_state == DRAG) {
            g2.drawLine(m_mouseDown.x, m_mouseDown.y, m_mouseLocation.x, m_mouseLocation.y);
         } else if (m_state == MOVE && m_selected != null) {
            for (Enumeration e = m_selected.elements(); e.hasMoreElements();) {
               Object o = e.nextElement();
               Object renderer = m_renderer.get(o.getClass());
               if (o instanceof IShapeComponent && renderer instanceof IShapeRenderer)
                  ((IShapeRenderer) renderer).paintBorder(g2, (IShapeComponent) o,
                        m_mouseLocation.x - m_mouseDown.x, m_mouseLocation.y - m_mouseDown.y);
            }
         }
         g2.setStroke(s);
      }
      for (Enumeration e = m_model.getGraphComponents().elements(); e.hasMoreElements();) {
         IGraphComponent igc = (IGraphComponent) e.nextElement();
         IGraphRenderer renderer = getGraphRenderer(igc);
         // Boolean.TRUE marks a selected component; the renderers only test for non-null.
         if (renderer != null)
            renderer.paint(g2, igc, isSelected(igc) ? Boolean.TRUE : null);
      }
   }

   /** The selected steps, queues and arcs; an empty list when nothing is selected. */
   public List getSelection() {
      // A new list on every call, so changing it does not change the selection.
      List result = new Vector(m_selected != null ? m_selected.size() : 0);
      if (m_selected != null) {
         for (int i = 0; i < m_selected.size(); i++)
            result.add(((IGraphComponent) m_selected.elementAt(i)).getObject());
      }
      return result;
   }

   /** Highlights the arcs of the list; the other arcs are drawn faded. Null shows all alike. */
   public void setPath(List path) {
      // The test is by identity, so passing the same list again after changing it does not
      // repaint.
      if (m_path != path) {
         m_path = path;
         repaint();
      }
   }

   /**
    * Selects what is given: null for nothing, a graph component, a step, queue or arc of the
    * route, or an array or collection of those. The path is cleared and the selection handlers
    * get a SelectEvent whose source is the list of selected objects.
    */
   public void setSelection(Object value) {
      Vector selected = new Vector();
      // An array is handled like a collection of its elements.
      if (value instanceof Object[])
         value = Arrays.asList((Object[]) value);
      if (value instanceof Collection) {
         for (Iterator it = ((Collection) value).iterator(); it.hasNext();)
            addComponentOf(it.next(), selected);
      } else if (value != null) {
         addComponentOf(value, selected);
      }
      // An empty selection is stored as null, and every reader checks for null.
      m_selected = selected.isEmpty() ? null : selected;
      // Any change of selection removes the highlighted path.
      setPath(null);
      repaint();
      // The handlers are told even when the selection did not change.
      invoke(new SelectEvent(getSelection()));
   }

   private void addComponentOf(Object o, Vector selected) {
      // A graph component is taken as it is, even one that is not in this route's model.
      if (o instanceof IGraphComponent) {
         selected.addElement(o);
         return;
      }
      for (Enumeration e = m_model.getGraphComponents().elements(); e.hasMoreElements();) {
         IGraphComponent igc = (IGraphComponent) e.nextElement();
         // Matches by identity or equals, and takes only the first match. Objects not in the route
         // are skipped; the same object given twice is added twice.
         if (igc.getObject() == o || (o != null && o.equals(igc.getObject()))) {
            selected.addElement(igc);
            return;
         }
      }
   }

   /**
    * Sets a line of text shown under the object (a step); lines are numbered from 0 and a
    * negative position is ignored.
    */
   public void setTextAt(Object object, int position, Object info) {
      // The lines are kept by the object's own key. A negative position still leaves an empty
      // entry.
      Vector texts = (Vector) m_textTable.get(object);
      if (texts == null) {
         texts = new Vector();
         m_textTable.put(object, texts);
      }
      if (position >= 0) {
         // setSize pads with nulls, and null lines are not drawn. Example: setting position 2 on
         // an empty entry leaves rows 0 and 1 blank.
         if (position >= texts.size())
            texts.setSize(position + 1);
         texts.setElementAt(info, position);
         repaint();
      }
   }

   /** The graph components of the route: steps, then queues, then arcs, rebuilt on change. */
   class GraphModel implements ClientObjectListener {
      Route m_route = null;
      Vector m_graph = null;

      GraphModel(Route route) {
         setObject(route);
      }

      void setObject(Route route) {
         if (m_route != null)
            m_route.removeClientObjectListener(this);
         m_route = route;
         // The components are rebuilt lazily, on the next getGraphComponents.
         m_graph = null;
         if (m_route != null)
            m_route.addClientObjectListener(this);
      }

      public void dispatch(ClientObjectEvent e) {
         // Any route event drops the components; the next read builds new ones from the route.
         m_graph = null;
      }

      Vector getGraphComponents() {
         if (m_graph == null) {
            Vector result = new Vector();
            if (m_route != null) {
               // This order also sets the paint order (arcs over shapes) and the hit order of
               // getSelectedComponent.
               for (Iterator i = m_route.getSteps().iterator(); i.hasNext();)
                  result.addElement(new RouteStepComponent((Step) i.next()));
               for (Iterator i = m_route.getQueues().iterator(); i.hasNext();)
                  result.addElement(new RouteQueueComponent((Queue) i.next()));
               for (Iterator i = m_route.getArcs().iterator(); i.hasNext();)
                  result.addElement(new RouteArcComponent((Arc) i.next()));
            }
            m_graph = result;
         }
         return m_graph;
      }
   }

   /** Draws a step: the image of its operation, a frame, and its label and text lines below. */
   class StepRenderer implements IShapeRenderer {
      private Image m_default;

      void setDefaultImage(Image image) {
         m_default = image;
      }

      private Image getImage(Step step) {
         Operation operation = step.getOperation();
         DsImage img = operation != null ? operation.getImage() : null;
         // The default image is used when the operation, its image or the image's content is
         // missing.
         if (img != null && img.getImage() != null)
            return img.getImage().getImage();
         return m_default;
      }

      public void paint(Graphics2D g, IGraphComponent target, Object state) {
         Step step = (Step) target.getObject();
         Color c = g.getColor();
         Stroke s = g.getStroke();
         Font f = g.getFont();
         Rectangle rect = target.getBounds();
         int iconsize = m_object.getIconSize();
         Image image = getImage(step);
         // The icon is centred in the bounds; >> binds after -, so this is (width - icon) / 2.
         // Example: width 60 and icon 32 give an offset of 14.
         if (image != null)
            g.drawImage(image, rect.x + (rect.width - iconsize >> 1), rect.y + (rect.height - iconsize >> 1),
                  iconsize, iconsize, null);
         if (state != null) {
            g.setColor(Color.red);
            g.setStroke(new BasicStroke(2.0F));
            g.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
         } else if (step.getBorder()) {
            // A bordered step is drawn black when it has no arcs and blue when it has some.
            // Selection overrides both with red.
            g.setColor((step.getIncomingArcs().isEmpty() && step.getOutgoingArcs().isEmpty()) ? Color.black
                  : Color.blue);
            g.setStroke(new BasicStroke(2.0F));
            g.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
         }
         g.setFont(new Font(f.getFamily(), Font.BOLD, f.getSize()));
         g.setColor(getForeground());
         FontMetrics fm = g.getFontMetrics();
         // Text may be as wide as the label or the step, whichever is wider.
         int width = Math.max(step.getLabelWidth(), rect.width);
         // Adds one eighth of the font height as spacing. Example: height 16 gives 18.
         int lineHeight = fm.getHeight() + (fm.getHeight() >> 3);
         // The label's baseline lies just below the step, and text line i goes on row i + 1
         // beneath it.
         drawCentred(g, fm, String.valueOf(step.getRouteStepAndOperationName()), rect.x + (rect.width >> 1), width,
               rect.y + rect.height + fm.getAscent());
         Vector text = (Vector) m_textTable.get(step);
         if (text != null) {
            g.setFont(f);
            fm = g.getFontMetrics();
            for (int i = 0; i < text.size(); i++) {
               Object info = text.elementAt(i);
               if (info != null)
                  drawCentred(g, fm, info.toString(), rect.x + (rect.width >> 1), width,
                        rect.y + rect.height + fm.getAscent() + lineHeight * (i + 1));
            }
         }
         // The font, stroke and colour are restored so the next renderer starts from the caller's
         // state.
         g.setFont(f);
         g.setStroke(s);
         g.setColor(c);
      }

      /** Draws the text centred on x, cut short with "..." when wider than width. */
      private void drawCentred(Graphics2D g, FontMetrics fm, String text, int x, int width, int baseline) {
         if (fm.stringWidth(text) > width) {
            // Characters are dropped until the text plus "..." fits. When nothing fits, only "..."
            // is drawn.
            while (text.length() > 0 && fm.stringWidth(text + "...") > width)
               text = text.substring(0, text.length() - 1);
            text = text + "...";
         }
         g.drawString(text, x - fm.stringWidth(text) / 2, baseline);
      }

      public void paintBorder(Graphics2D g, IShapeComponent target, int offsetx, int offsety) {
         Rectangle rect = target.getBounds();
         g.drawRect(rect.x + offsetx + 1, rect.y + offsety + 1, rect.width - 2, rect.height - 2);
      }
   }

   /**
    * Draws a queue as a circle round its location whose radius is its height: entry and exit
    * queues filled, the others hollow.
    */
   class QueueRenderer implements IShapeRenderer {
      public void paint(Graphics2D g, IGraphComponent target, Object state) {
         Queue queue = (Queue) target.getObject();
         Rectangle rect = target.getBounds();
         // The bounds' x and y are the centre and the height is the radius. Example: height 10
         // draws a 20 pixel circle.
         int r = rect.height;
         Color c = g.getColor();
         Stroke s = g.getStroke();
         // Queue.NORMAL is filled with the background; every other type is filled light grey.
         g.setColor(queue.getType() == Queue.NORMAL ? getBackground() : Color.lightGray);
         g.fillOval(rect.x - r, rect.y - r, 2 * r, 2 * r);
         g.setColor(state != null ? Color.red : Color.black);
         g.setStroke(new BasicStroke(state != null ? 2.0F : 1.0F));
         g.drawOval(rect.x - r, rect.y - r, 2 * r, 2 * r);
         g.setStroke(s);
         g.setColor(c);
      }

      public void paintBorder(Graphics2D g, IShapeComponent target, int offsetx, int offsety) {
         Rectangle rect = target.getBounds();
         int r = rect.height;
         g.drawOval(rect.x + offsetx - r, rect.y + offsety - r, 2 * r, 2 * r);
      }
   }

   /**
    * Draws an arc with its arrow head: red when selected; else blue when it has rules and grey
    * when not, or light grey when a path is shown and the arc is off it. Main path arcs are solid,
    * the others dashed.
    */
   class ArcRenderer implements IGraphRenderer {
      public void paint(Graphics2D g, IGraphComponent target, Object state) {
         Arc arc = (Arc) target.getObject();
         RouteArcComponent component = (RouteArcComponent) target;
         Color c = g.getColor();
         Stroke s = g.getStroke();
         // Red for a selected arc wins; otherwise the path decides between the rule colour and
         // faded light grey.
         if (state != null)
            g.setColor(Color.red);
         else if (m_path == null || m_path.contains(arc))
            g.setColor(arc.getRules().isEmpty() ? Color.gray : Color.blue);
         else
            g.setColor(Color.lightGray);
         if (arc.isMainPath())
            g.setStroke(new BasicStroke(2.0F));
         else
            g.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0F,
                  new float[] { 3.0F }, 0.0F));
         // The arc's geometry is worked out only when it is needed, before drawing.
         if (!component.isValid())
            component.calculate();
         Point[] line = component.getLine();
         if (line != null) {
            // Draws the segments between consecutive points; fewer than two points draw no line.
            for (int i = line.length - 1; i > 0; i--)
               g.drawLine(line[i - 1].x, line[i - 1].y, line[i].x, line[i].y);
         }
         Point[] arrow = component.getArrow();
         if (arrow != null) {
            int[] x = new int[arrow.length];
            int[] y = new int[arrow.length];
            for (int i = 0; i < arrow.length; i++) {
               x[i] = arrow[i].x;
               y[i] = arrow[i].y;
            }
            g.fillPolygon(x, y, arrow.length);
         }
         g.setStroke(s);
         g.setColor(c);
      }
   }
}
