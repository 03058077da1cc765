/*
 * Edits one connectable object in a Swing panel, with an object tree above and a diagram control
 * and toolbar below. Toolbar buttons, the Delete key, drag-and-drop and the diagram's own control
 * events all change the edited object: they add or remove ports, connections and references, and
 * set diagram coordinates. Selections from the tree and the diagram are re-published to this
 * editor's select listeners, and edit listeners are shared with the tree. While the object is
 * Keyed, the editor listens to its change and status events and rebinds itself, coalescing change
 * bursts into one rebind on the Swing event thread.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.ui.controls.ConnectableControl;
import com.lorvetro.compatibility.ui.controls.ControlEvent;
import com.lorvetro.compatibility.ui.controls.IControlEventListener;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

class ConnectableEditor extends JPanel
   implements IEditor, IEditEvent, ISelectEvent, ISelectEventListener, IControlEventListener, ClientObjectListener, KeyedStatusListener
{
   /**
    * Maps the port type codes sent by the five add-port buttons (1 to 5) to the base name doAdd
    * gives a new port; a code without an entry falls back to the class prefix.
    */
   static Hashtable<Short, String> map = new Hashtable<Short, String>();
   static
   {
      map.put((short) 1, "INPUT");
      map.put((short) 2, "OUTPUT");
      map.put((short) 3, "BIDIRECTIONAL");
      map.put((short) 4, "INTERNAL");
      map.put((short) 5, "INTERNAL_BIDIRECTIONAL");
   }

   /**
    * Builds only the UI; nothing is edited until setObject is called.
    */
   public ConnectableEditor()
   {
      initForm();
   }

   //  ClientObjectListener
   public void dispatch(ClientObjectEvent e)
   {
      // Change events do not rebind at once: setObjectLater collapses a burst of them into a
      // single rebind queued on the Swing event thread.
      setObjectLater();
   }

   //  KeyedStatusListener
   public void objectSaved(KeyedStatusEvent e)
   {
      // Rebinding the same object makes the tree and diagram reload it after a save.
      setObject(getObject());
   }
   public void objectRefreshed(KeyedStatusEvent e)
   {
      setObject(getObject());
   }
   public void objectDeleted(KeyedStatusEvent e)
   {
      // A deleted object is dropped, which also unregisters this editor from it.
      setObject(null);
   }

   //  ISelectEventListener
   public void onSelectEvent(SelectEvent e)
   {
      // The source may be a list, and then only its first element decides the event. Ports,
      // connections and connectables pass through unchanged. Anything else is replaced by a
      // selection of the edited object itself, and nothing is sent when no object is bound.
      Object target = e.getSource();
      if (target == null)
         return;

      if (target instanceof List)
      {
         if (((List<?>) target).size() > 0)
            target = ((List<?>) target).get(0);
         else
            target = null;
      }

      if (target instanceof Connection)
         invoke(e);
      else if (target instanceof Port)
         invoke(e);
      else if (target instanceof IConnectable)
         invoke(e);
      else if (m_object != null)
         invoke(new SelectEvent(m_object));

      // The source is read again because target may have been replaced above. The spin button is
      // enabled only when exactly one port is selected and it is internal or internal
      // bidirectional. A source that is not a list leaves the button as it was.
      if ((target = e.getSource()) instanceof List)
      {
         List<?> l = (List<?>) target;
         if (l != null && l.size() == 1 && l.get(0) instanceof Port)
         {
            Port p = (Port) l.get(0);
            tbInternalPortSpin.setEnabled(p.isInternal() || p.isInternalBidirectional());
         }
         else
            tbInternalPortSpin.setEnabled(false);
      }
      // The Delete binding on the diagram fires only while the diagram or a child has focus, so
      // focus is pulled back after each selection.
      cConnectable.requestFocus();
   }

   // IControlEventListener
   public void onControlEvent(ControlEvent e)
   {
      // Only type 1 is handled, where the data is a two-element array of source and target port.
      // For ports A and B the connection is named "A-B", or "A-B1" if that name is taken. Failures
      // are sent to the event log, not thrown.
      switch (e.getType())
      {
         case 1:
         {
            Object[] data = (Object[]) e.getData();
            if (data[0] instanceof Port && data[1] instanceof Port)
            {
               try
               {
                  Connection added = m_object.addConnection_(generateName(Connection.class, ((Port) data[0]).getName() + "-" + ((Port) data[1]).getName()), (Port) data[0], (Port) data[1]);
                  if (added != null)
                     cConnectable.setSelection(added);
               }
               catch (Throwable x)
               {
                  EventLog.dispatchException(x, this, "onControlEvent(" + data[0] + ", " + data[1] + ")");
               }
            }
            break;
         }
      }
   }

   public Object getObject()
   {
      return m_object;
   }
   /**
    * The old object is unregistered before the field changes so that it stops notifying this
    * editor. A non-null argument that is not an IConnectable throws ClassCastException at the
    * cast, after the old listeners were already removed.
    */
   public void setObject(Object object)
   {
      if (m_object instanceof Keyed)
      {
         ((Keyed) m_object).removeClientObjectListener(this);
         ((Keyed) m_object).removeKeyedStatusListener(this);
      }

      m_object = (IConnectable) object;

      tree.setObject(object);
      cConnectable.setObject(object);

      if (m_object instanceof Keyed)
      {
         ((Keyed) m_object).addClientObjectListener(this);
         ((Keyed) m_object).addKeyedStatusListener(this);
      }
   }

   //   IEditEvent
   public void addEventListener(IEditEventListener listener)
   {
      // The listener goes into the tree as well as the local list, so it hears edit events from
      // the tree and the close event from doClose.
      tree.addEventListener(listener);
      m_listeners.add(IEditEventListener.class, listener);
   }
   public void removeEventListener(IEditEventListener listener)
   {
      m_listeners.remove(IEditEventListener.class, listener);
      tree.removeEventListener(listener);
   }
   /**
    * Walks the array from its end, so the listener added last is notified first.
    */
   private void invoke(EditEvent e)
   {
      EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
      for (int i = listeners.length - 1; i >= 0; --i)
         ((IEditEventListener) listeners[i]).onEditEvent(e);
   }

   //   ISelectEvent
   public void addEventListener(ISelectEventListener listener)
   {
      m_listeners.add(ISelectEventListener.class, listener);
   }
   public void removeEventListener(ISelectEventListener listener)
   {
      m_listeners.remove(ISelectEventListener.class, listener);
   }
   /**
    * Same reverse order as the edit-event dispatch; select and edit listeners share one list,
    * separated by class key.
    */
   private void invoke(SelectEvent e)
   {
      EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
      for (int i = listeners.length - 1; i >= 0; --i)
         ((ISelectEventListener) listeners[i]).onSelectEvent(e);
   }

   /**
    * The drop point is converted into diagram coordinates before placement. Accepted drops allow
    * copy or move. Any exception goes to the event log.
    */
   public void drop(DropTargetDropEvent e)
   {
      try
      {
         Object data = TransferableAdapter.toObject(e.getTransferable());
         if (canDrop(data))
         {
            e.acceptDrop(DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE);
            doDrop(cConnectable.convert(e.getLocation()), data);
            e.dropComplete(true);
         }
         else
            e.rejectDrop();
      }
      catch (Exception x)
      {
         EventLog.dispatchException(x, this, "drop(...)");
      }
   }
   /**
    * A list passes only if every element passes and a connectable is being edited, so an empty
    * list passes whenever the edited object is an IConnectable. A Keyed item must itself be an
    * IConnectable and a valid reference for the edited object. Any other item passes only when the
    * edited object is an IConnectable.
    */
   protected boolean canDrop(Object data)
   {
      if (data instanceof List)
      {
         for (Iterator e = ((List<?>) data).iterator(); e.hasNext();)
         {
            if (!canDrop(e.next()))
               return false;
         }
         return getObject() instanceof IConnectable;
      }
      else
      {
         if (data instanceof Keyed)
         {
            if (!(data instanceof IConnectable))
               return false;
            else if (!ReferenceSupport.get(m_object).isValidReference(data))
               return false;
         }
         else
            return getObject() instanceof IConnectable;
      }
      return true;
   }
   /**
    * The point is moved in place, so list items stack downwards: with delta 100, each next item
    * lands 200 units (delta shifted left by one) below the previous one. Items that are not
    * IConnectable are skipped silently.
    */
   protected void doDrop(Point pt, Object data)
   {
      if (data instanceof List)
      {
         int delta = 100;
         for (Iterator e = ((List<?>) data).iterator(); e.hasNext();)
         {
            doDrop(pt, e.next());
            pt.translate(0, delta << 1);
         }
      }
      else if (data instanceof IConnectable)
      {
         ReferenceSupport.get(m_object).addReference(data);
         m_object.setCoordinate((Keyed) data, pt);
         cConnectable.setSelection((Keyed) data);
      }
   }

   /**
    * Adds a port of the given type and picks its position. Internal kinds go to a fixed point.
    * Other kinds are placed on the left edge, and every new port is then given edge association 2.
    * A MESException is logged; other exceptions propagate.
    */
   private void doAdd(short portType)
   {
      try
      {
         String prefix = map.get(portType);
         Port added = m_object.addPort_(generateName(Port.class, prefix != null ? prefix : com.lorvetro.compatibility.client.ClassUtility.getPrefix(Port.class)), portType);
         if (added != null)
         {
            cConnectable.setSelection(added);
            if (added.isInternal() || added.isInternalBidirectional())
               m_object.setCoordinate(added, new Point(100, 60));
            else
            {
               // Keyed by y, so the map sorts existing left-edge ports top to bottom; two ports
               // with the same y keep only one entry. The new port is excluded so it does not
               // block its own slot.
               TreeMap<Integer, Port> portsOnLeftEdge = new TreeMap<Integer, Port>();
               for (Port port: m_object.getPorts())
               {
                  if (port == added)
                     continue;
                  else if (port.isInternal() || port.isInternalBidirectional())
                     continue;
                  else if (port.getEdgeAssociation() != 2)
                     continue;
                  else
                  {
                     Point pt = m_object.getCoordinate(port);
                     portsOnLeftEdge.put(Integer.valueOf(pt.y), port);
                  }
               }

               // place the new port in the first wide enough gap on the left edge, or else the widest one
               List<Integer> yCoordinates = new ArrayList<Integer>(portsOnLeftEdge.keySet());
               Rectangle r = cConnectable.getBoundary();
               // The two end entries sit 17 inside the top and bottom of the boundary, so gaps are
               // also measured against the edges.
               yCoordinates.add(0, r.y + 17);
               yCoordinates.add(yCoordinates.size(), r.y + r.height - 17);

               // The first gap wider than 34 wins; otherwise the widest gap wins. Example:
               // boundary y 0, height 200, ports at 40 and 60 give 17, 40, 60, 183. The gaps are
               // 23, 20 and 123, so index is 3 and y is 183 minus 61, which is 122. With no ports,
               // 17 and 183 give y 100.
               int maxGap = 0, index = 0;
               for (int i = 1; i < yCoordinates.size(); ++i)
               {
                  int gap = yCoordinates.get(i) - yCoordinates.get(i - 1);
                  if (gap > 34)
                  {
                     maxGap = gap;
                     index = i;
                     break;
                  }
                  else if (gap > maxGap)
                  {
                     maxGap = gap;
                     index = i;
                  }
               }

               // Midpoint of the chosen gap, counted back from its lower end. If every gap is zero
               // or less, index stays 0 and y is the top entry.
               int y = yCoordinates.get(index) - (maxGap >> 1);
               // x is taken from the control's default boundary, not from the current boundary r.
               m_object.setCoordinate(added, new Point(ConnectableControl.DEFAULT_BOUNDARY.x - 17, y));
            }
            added.setEdgeAssociation((short) 2);
         }
      }
      catch (MESException e)
      {
         EventLog.logException(e, this, "doAdd");
      }
   }
   /**
    * The whole editor is repainted after the control rotates the selected internal port.
    */
   private void doSpin()
   {
      cConnectable.spinInternalPort();
      repaint();
   }
   /**
    * Ports and connections are removed only when the edited object owns them. Every other selected
    * item is treated as a reference and removed through ReferenceSupport.
    */
   private void doDelete()
   {
      for (Iterator<?> e = cConnectable.getSelection().iterator(); e.hasNext();)
      {
         Object o = e.next();
         if (o instanceof Port)
         {
            Port p = (Port) o;
            if (m_object.equals(p.getOwner()))
            {
               m_object.removePort(p);
            }
         }
         else if (o instanceof Connection)
         {
            Connection c = (Connection) o;
            if (m_object.equals(c.getOwner()))
            {
               m_object.removeConnection(c);
            }
         }
         else
         {
            ReferenceSupport.get(m_object).removeReference(o);
         }
      }
   }
   /**
    * The scale is not clamped here; the buttons disable at the limits instead. Zooming in from 4
    * reaches 5 and disables zoom in, and zooming out is disabled once the scale reaches -10.
    */
   private void doZoom(int delta)
   {
      cConnectable.setScale(cConnectable.getScale() + delta);
      tbZoomIn.setEnabled(cConnectable.getScale() < 5);
      tbZoomOut.setEnabled(cConnectable.getScale() > -10);
   }
   /**
    * DEFAULT_OPTION shows a single OK button. Closing the dialog any other way returns a value
    * other than OK_OPTION, so the current settings stay. Index 0 is the grid flag and index 1 the
    * label flag.
    */
   private void doPreferences()
   {
      PreferencesPanel panel = new PreferencesPanel(new boolean[] { cConnectable.getShowGrid(), cConnectable.getShowLabel() });
      int rc = JOptionPane.showOptionDialog(this, panel, "Preferences", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
      if (rc == JOptionPane.OK_OPTION)
      {
         boolean[] values = panel.getResult();
         cConnectable.setShowGrid(values[0]);
         cConnectable.setShowLabel(values[1]);
      }
   }
   /**
    * The finally block restores the normal cursor even when rendering or clipboard access fails.
    */
   private void doSnapshot()
   {
      try
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         new Snapshot().copyToClipboard();
      }
      catch (Throwable x)
      {
         EventLog.logException(x, this, "doSnapshot()");
      }
      finally
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
   }
   /**
    * Close is only announced: an edit event of type 16 carries the current object, and the
    * listeners decide what happens.
    */
   private void doClose()
   {
      invoke(new EditEvent(getObject(), 16));
   }
   /**
    * Names are made unique only among items of the same kind on the edited object. A free name is
    * returned unchanged. Otherwise 1, 2 and so on are appended until one is free: if "INPUT" and
    * "INPUT1" are taken, the result is "INPUT2". The set is finite, so the loop ends.
    */
   private String generateName(Class type, String name)
   {
      HashSet<String> available = new HashSet<String>();
      int n = 1;
      if (type == Connection.class)
      {
         for (Connection c : m_object.getConnections())
            available.add(c.getName());
      }
      else
      {
         for (Port p : m_object.getPorts())
            available.add(p.getName());
      }
      if (!available.contains(name))
         return name;
      for (String key; true;)
      {
         if (!available.contains((key = name + (n++))))
            return key;
      }
   }
   /**
    * The counter lets only the first call of a burst queue a rebind; later calls just increment it
    * until the queued task resets it to zero.
    */
   private synchronized void setObjectLater()
   {
      if (m_update++ == 0)
      {
         SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  setObject(getObject());
                  m_update = 0;
               }
            });
      }
   }

   /**
    * The edited object, or null when nothing is bound; the add, delete and naming code reads it
    * without a null check.
    */
   IConnectable m_object = null;
   /**
    * Holds both edit and select listeners, told apart by their class key.
    */
   EventListenerList m_listeners = new EventListenerList();

   /**
    * Nonzero while a rebind is queued on the event thread.
    */
   int m_update = 0;

   /**
    * Component initialization
    */
   JToolBar toolBar = new JToolBar();
   /**
    * Sits alone on the top toolbar; the other buttons go on the toolbar above the diagram.
    */
   JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
   JToolBar toolBar1 = new JToolBar();
   JButton tbInput = new ToolBarButton("images/inputPort.png");
   JButton tbOutput = new ToolBarButton("images/outputPort.png");
   JButton tbBidirectional = new ToolBarButton("images/bidirectionalPort.png");
   JButton tbInternal = new ToolBarButton("images/internalPort.png");
   JButton tbInternalBidirectional = new ToolBarButton("images/internalBidirectionalPort.png");
   JButton tbInternalPortSpin = new ToolBarButton("images/spinningPort90degrees.png");
   JButton tbRemove = new ToolBarButton("images/btnDelete.gif");
   JButton tbZoomIn = new ToolBarButton("images/btnZoomIn.gif");
   JButton tbZoomOut = new ToolBarButton("images/btnZoomOut.gif");
   JButton tbPreferences = new ToolBarButton("images/btnPreferences.gif");
   JButton tbSnapshot = new ToolBarButton("images/btnSnapshot.gif");
   /**
    * Upper pane of the split; its selections are mirrored into the diagram in initForm.
    */
   ObjectControl tree = new ObjectControl();
   ConnectableControl cConnectable = new ConnectableControl();
   JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

   /**
    * Wires each button to its action, feeds tree selections and diagram events back into this
    * editor, binds Delete and drag-and-drop on the diagram, and lays out both toolbars and the
    * split pane.
    */
   private void initForm()
   {
      tbClose.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doClose();
            }
         });

      toolBar.setFloatable(false);
      toolBar.add(tbClose);
      tbInput.setToolTipText("Add Input Port");
      tbInput.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // The codes passed to doAdd here and in the next four buttons are the keys of the
               // static name map.
               doAdd((short) 1);
            }
         });
      tbOutput.setToolTipText("Add Output Port");
      tbOutput.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doAdd((short) 2);
            }
         });
      tbBidirectional.setToolTipText("Add Bidirectional Port");
      tbBidirectional.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doAdd((short) 3);
            }
         });
      tbInternal.setToolTipText("Add Internal Port");
      tbInternal.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doAdd((short) 4);
            }
         });
      tbInternalBidirectional.setToolTipText("Add Internal Bidirectional Port");
      tbInternalBidirectional.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doAdd((short) 5);
            }
         });
      tbInternalPortSpin.setToolTipText("Spin a selected internal port 90 degree clockwise");
      // Starts disabled; onSelectEvent enables it when a single internal port is selected.
      tbInternalPortSpin.setEnabled(false);
      tbInternalPortSpin.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doSpin();
            }
         });
      tbRemove.setToolTipText("Remove");
      tbRemove.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doDelete();
            }
         });
      tbZoomIn.setToolTipText("Zoom In");
      tbZoomIn.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doZoom(+1);
            }
         });
      tbZoomOut.setToolTipText("Zoom Out");
      tbZoomOut.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doZoom(-1);
            }
         });
      tbPreferences.setToolTipText("Preferences");
      tbPreferences.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doPreferences();
            }
         });
      tbSnapshot.setToolTipText("Snapshot");
      tbSnapshot.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               doSnapshot();
            }
         });

      toolBar1.setFloatable(false);
      toolBar1.add(tbInput);
      toolBar1.add(tbOutput);
      toolBar1.add(tbBidirectional);
      toolBar1.add(tbInternal);
      toolBar1.add(tbInternalBidirectional);
      toolBar1.add(tbInternalPortSpin);
      toolBar1.addSeparator();
      toolBar1.add(tbRemove);
      toolBar1.addSeparator();
      toolBar1.add(tbZoomIn);
      toolBar1.add(tbZoomOut);
      toolBar1.add(tbPreferences);
      toolBar1.add(tbSnapshot);

      tree.addEventListener(new ISelectEventListener()
         {
            public void onSelectEvent(SelectEvent e)
            {
               Object o = e.getSource();
               // Only ports, connections and connectables other than the edited object are
               // selected in the diagram. Any Keyed selection is re-published to this editor's own
               // select listeners.
               if ((o instanceof Port) || (o instanceof Connection) || (o instanceof IConnectable && !m_object.equals(o)))
               {
                  cConnectable.setSelection((Keyed) o);
                  cConnectable.repaint();
               }
               if (o instanceof Keyed)
                  invoke(new SelectEvent(o));
            }
         });

      cConnectable.setBackground(Color.white);
      cConnectable.setFocusable(true);
      // The casts choose which addEventListener overload of the control is called, since this
      // editor implements both listener types.
      cConnectable.addEventListener((IControlEventListener) this);
      cConnectable.addEventListener((ISelectEventListener) this);
      // Delete works while focus is inside the diagram and runs the same removal as the Remove
      // button.
      cConnectable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "VK_DELETE");
      cConnectable.getActionMap().put("VK_DELETE", new AbstractAction()
         {
            public void actionPerformed(ActionEvent e)
            {
               doDelete();
            }
         });

      // The adapter forwards only the drop itself to the editor; the other drag callbacks keep the
      // adapter's empty defaults.
      cConnectable.setDropTarget(new DropTarget(cConnectable, new DropTargetAdapter()
         {
            public void drop(DropTargetDropEvent dtde)
            {
               ConnectableEditor.this.drop(dtde);
            }
         }));

      JPanel pBottom = new JPanel();
      pBottom.setLayout(new BorderLayout());
      pBottom.add(toolBar1, BorderLayout.NORTH);
      pBottom.add(new JScrollPane(cConnectable), BorderLayout.CENTER);

      vSplitPane.setTopComponent(tree);
      vSplitPane.setBottomComponent(pBottom);
      // The divider starts at 0.618 of the height, and the resize weight gives the top pane the
      // same share of any extra space.
      vSplitPane.setDividerLocation(0.618);
      vSplitPane.setResizeWeight(0.618);
      vSplitPane.setOneTouchExpandable(true);

      setLayout(new BorderLayout());
      add(toolBar, BorderLayout.NORTH);
      add(vSplitPane, BorderLayout.CENTER);
   }

   /**
    * Checkbox dialog for the diagram's display flags; the array order is grid first, then label,
    * both in and out.
    */
   class PreferencesPanel extends JPanel
   {
      PreferencesPanel(boolean[] values)
      {
         initForm();

         cbShowGrid.setSelected(values[0]);
         cbShowLabel.setSelected(values[1]);
      }

      /**
       * A new array in the same order as the constructor's input.
       */
      boolean[] getResult()
      {
         return new boolean[] { cbShowGrid.isSelected(), cbShowLabel.isSelected() };
      }

      JCheckBox cbShowGrid = new JCheckBox("Show Grid");
      JCheckBox cbShowLabel = new JCheckBox("Show Label");

      private void initForm()
      {
         setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
         // An 11-unit rigid gap goes above each checkbox.
         add(Box.createRigidArea(new Dimension(0, 11)));
         add(cbShowGrid);
         add(Box.createRigidArea(new Dimension(0, 11)));
         add(cbShowLabel);
      }
   }

   /**
    * Renders the diagram to an image at creation time; copyToClipboard then publishes that fixed
    * image.
    */
   class Snapshot implements ClipboardOwner
   {
      Image img;

      Snapshot()
      {
         // The control is sized to its preferred size while painting so the whole diagram is
         // drawn, and its old size is restored afterwards.
         Dimension size = cConnectable.getPreferredSize();
         BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
         Graphics2D g2d = image.createGraphics();
         Dimension old = cConnectable.getSize();
         cConnectable.setSize(size);
         // Calls paintComponent directly, so only the control's own painting is captured, not its
         // border or children.
         cConnectable.paintComponent(g2d);
         img = new ImageIcon(image).getImage();
         g2d.dispose();
         cConnectable.setSize(old);
      }

      public void copyToClipboard()
      {
         Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
         clipboard.setContents(new ClipboardImage(img), this);
      }
      /**
       * Nothing needs releasing when another owner takes the clipboard.
       */
      public void lostOwnership(Clipboard cb, Transferable trans)
      {
      }
   }

   /**
    * Offers the snapshot in the image flavor only and rejects every other flavor.
    */
   class ClipboardImage implements Transferable
   {
      Image image;

      ClipboardImage(Image img)
      {
         image = img;
      }

      public synchronized DataFlavor[] getTransferDataFlavors()
      {
         return new DataFlavor[] { DataFlavor.imageFlavor };
      }
      public boolean isDataFlavorSupported(DataFlavor flavor)
      {
         return DataFlavor.imageFlavor.equals(flavor);
      }
      public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
      {
         // Any other flavor throws, as the Transferable contract requires.
         if (!DataFlavor.imageFlavor.equals(flavor))
            throw new UnsupportedFlavorException(flavor);
         return image;
      }
   }
}
