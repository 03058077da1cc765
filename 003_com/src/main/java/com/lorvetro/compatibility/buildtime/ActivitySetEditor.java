/*
 * Edits an ActivitySet as a graph of steps and transitions joined by links. A toolbar and a
 * right-click menu sit above a split pane: the ActivitySetControl canvas is on top, and a detail
 * editor below switches between step, transition and variable controls as the canvas selection
 * changes. setObject binds one set and moves every listener registration from the old set to the
 * new one, and those callbacks re-bind the same set to refresh the view. Actions create or delete
 * elements through the set, place them from its grid size and the current selection, and mirror
 * each transition name in the canvas's transition data.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.activity.Activity;
import com.lorvetro.activity.IActivity;
import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetElement;
import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.client.ActivitySetLink;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.ActivitySetVariable;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.AddOnFilter;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.common.LinkUtility;
import com.lorvetro.compatibility.controls.ActivitySetControl;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.ui.ActivityControl;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.controls.ControlEvent;
import com.lorvetro.compatibility.ui.controls.IControlEventListener;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

  /**
   * Serves as the editor for one ActivitySet at a time. It is the source of IEditEvents, which it
   * fires itself, and it forwards ISelectEvent registrations to its canvas and variable control.
   * It also listens to its own canvas for link gestures and selection changes, and listens to the
   * bound set for saves, refreshes, deletions, access changes and child removals.
   */
  class ActivitySetEditor
    extends JPanel
    implements IEditor, IEditEvent, ISelectEvent,
               ISelectEventListener,
               IControlEventListener,
               PropertyChangeListener,
               ClientObjectListener, 
               KeyedStatusListener,
               AccessControlListener
  {
    /**
     * Holds the bound set, or null when none is bound. Most actions read it without a null check,
     * so they assume setObject has already bound a set.
     */
    private ActivitySet m_object = null;
    /**
     * Holds only IEditEventListener registrations. Selection listeners are kept by the controls
     * they are passed to.
     */
    private EventListenerList m_listeners = new EventListenerList ();
    /**
     * Records which list DlgSelectStep opens on: true for add-ons, false for activity sets. The
     * field lives on the editor, so the choice carries over from one dialog to the next.
     */
    transient boolean showRegular = true;
    /**
     * Holds the canvas point of the last right-click. The Add Step menu action places the new step
     * there.
     */
    transient Point anchor = null;

    /**
     * Only builds the components. Nothing is shown in the canvas until setObject is called.
     */
    public ActivitySetEditor () {
      initForm ();
    }

    /**
     * Property changes are registered for in setObject, but they trigger no action here.
     */
    public void propertyChange (PropertyChangeEvent evt) {}
    /**
     * Reacts only to the removal of an ActivitySetVariable, by printing the editor's class name
     * and the variable's name to standard output. Every other client-object event is ignored.
     */
    public void dispatch (ClientObjectEvent evt) {
      if (evt.getID () == ClientObjectEvent.CLIENTOBJECT_REMOVED &&
          evt.getChild () instanceof ActivitySetVariable)
      {
        ActivitySetVariable variable = (ActivitySetVariable)evt.getChild ();
        System.out.println (getClass ().getName () + " REMOVED " + variable.getName ());
      }
    }
    
    // KeyedStatusListener
    public void objectSaved (KeyedStatusEvent e) {
      // Re-binding the same object reruns the whole setObject sequence. It reloads the set if it
      // is not fully loaded, pushes it to the canvas again and resets the lower pane. Listeners
      // are removed before they are re-added, so each stays registered once.
      setObject (getObject ());
    }
    public void objectRefreshed (KeyedStatusEvent e) {
      setObject (getObject ());
    }
    public void objectDeleted (KeyedStatusEvent e) {
      // Unbinds the editor. This leaves the canvas and the detail pane with no object.
      setObject (null);
    }
    
    // AccessControlListener
    public void accessChanged (AccessControlEvent e) {
      // Codes 2 and 4 re-bind only when the event asks for a refresh. Otherwise the break skips
      // the re-bind. When a refresh is asked for, control falls through into case 8, which
      // re-binds every time. All other codes are ignored.
      switch (e.getAction ()) {
        case 2:
        case 4:
          if (!e.getRefresh ()) break;
        case 8:
          setObject (getObject ());
          break;
        default:
          break;
      }
    }

    // IEditor
    public Object getObject () {return m_object;}
    /**
     * The order matters. Listeners leave the old set first, so it no longer calls back once it is
     * replaced. The new set is then loaded in full if needed, stored, shown on the canvas, and the
     * detail pane is reset. Listeners are attached last, once the editor is ready for the new
     * set's events.
     */
    public void setObject (Object object) {
      
      // The instanceof test also excludes null, so the first binding skips this block.
      if (m_object instanceof ActivitySet) {
        m_object.removePropertyChangeListener (this);
        m_object.removeClientObjectListener (this);
        m_object.removeKeyedStatusListener (this);
        m_object.removeAccessControlListener (this); 
      }

      // The cast and the refresh share one try. A null argument, a refresh failure or any other
      // exception is swallowed, and binding continues with the object as it is.
      try {if (!((ActivitySet)object).isFullLoaded ()) ((Categorical)object).refresh ();}
      catch (Exception x) {}

      // A null argument binds nothing. A non-null object that is not an ActivitySet throws
      // ClassCastException here, after the old set has already lost its listeners.
      m_object = (ActivitySet)object;
      activitySetControl.setObject (m_object);
      // A null event makes onSelectEvent fall back to the bound set, so the lower pane shows the
      // variable control for the new set.
      onSelectEvent (null);

      // Skipped for null, so an unbound editor gets no further callbacks.
      if (m_object instanceof ActivitySet) {
        m_object.addAccessControlListener (this);
        m_object.addKeyedStatusListener (this);
        m_object.addClientObjectListener (this);
        m_object.addPropertyChangeListener (this);
      }
    
    }
    
    // IEditEvent
    public void addEventListener (IEditEventListener listener) {
      m_listeners.add (IEditEventListener.class, listener);
    }
    public void removeEventListener (IEditEventListener listener) {
      m_listeners.remove (IEditEventListener.class, listener);
    }
    /**
     * getListeners returns a copy in the order listeners were added. Walking it from the end
     * notifies the most recently added listener first. Using the copy means a listener that
     * removes itself during dispatch does not disturb the loop.
     */
    private void invoke (EditEvent e) {
      EventListener[] listeners = m_listeners.getListeners (IEditEventListener.class);
      for (int i = listeners.length-1; 0 <= i; --i)
        ((IEditEventListener)listeners [i]).onEditEvent (e);
    }
    
    // ISelectEvent
    public void addEventListener (ISelectEventListener listener) {
      // The editor keeps no list of its own here. Each selection listener is registered on both
      // the canvas and the variable control, so it receives selections from either component.
      activitySetControl.addEventListener (listener);
      variableControl.addEventListener (listener);
    }
    public void removeEventListener (ISelectEventListener listener) {
      activitySetControl.removeEventListener (listener);
      variableControl.removeEventListener (listener);
    }
    
    // IControlEventListener
    public void onControlEvent (ControlEvent e) {
      // Type 1 carries a two-element Object array, read as (from, to). A link is created only when
      // both entries are ActivitySetElements, and whatever addLink returns becomes the canvas
      // selection. Any other type, or a non-element entry, does nothing.
      switch (e.getType ()) {
        case 1:
          Object[] data = (Object[])e.getData ();
          if (data [0] instanceof ActivitySetElement &&
              data [1] instanceof ActivitySetElement)
          {
            Dependent added = addLink ((ActivitySetElement)data [0], (ActivitySetElement)data [1]);
            if (added != null) activitySetControl.setSelection (added);
          }
          break;
        default:
          break;
      }
    }
    
    // ISelectEventListener
    public void onSelectEvent (SelectEvent e) {
      // The event source may be a list, in which case only its first element counts, or a single
      // object. An empty list, a null event or a null source falls back to the bound set.
      Object o = (e != null) ? e.getSource () : null;
      Component control = null;
      Component current = (bottomPane.getComponentCount () > 0) ? bottomPane.getComponent (0) : null;
      // The editor currently shown is unbound first, so it lets go of its object before another
      // editor, or the same one, is bound again.
      if (current instanceof IEditor) ((IEditor)current).setObject (null);
      if (o instanceof List)
        if (((List)o).size () > 0) o = ((List)o).get (0); else o = null;
      if (o == null) o = getObject ();
      // A link has no detail editor of its own, so its parent is shown instead.
      if (o instanceof ActivitySetLink) o = ((ActivitySetLink)o).getParent ();
      // Steps go to stepControl and transitions to transitionControl. Everything else, including
      // the set itself, goes to variableControl. For example, selecting a link whose parent is a
      // transition shows transitionControl bound to that transition.
      if (o instanceof ActivitySetStep) control = stepControl;
      else if (o instanceof ActivitySetTransition) control = transitionControl;
      else control = variableControl;
      
      if (control == null)
        bottomPane.removeAll ();
      else if (control != current) {
        bottomPane.removeAll ();
        bottomPane.add (control, BorderLayout.CENTER);
      }
      // Binds the chosen control to the resolved object even when the control was already showing.
      if (control instanceof IEditor) ((IEditor)control).setObject (o);
      bottomPane.validate ();
      // Re-applies the current divider position after the bottom component has been replaced and
      // revalidated.
      vSplitPane.setDividerLocation (vSplitPane.getDividerLocation ());
    }
    
    // Drag & Drop
    public void drop (DropTargetDropEvent e) {
      // TransferableAdapter turns the dragged data into an element, a list or another object, and
      // canDrop checks it before the drop is accepted. Rejected data is refused. Exceptions,
      // including ones from conversion or step creation, are passed to EventLog instead of being
      // thrown to the drag-and-drop system.
      try {
        Object data = TransferableAdapter.toObject (e.getTransferable ());
        if (canDrop (data)) {
          e.acceptDrop (DnDConstants.ACTION_COPY_OR_MOVE);
          Object result = doDrop (e.getLocation (), data);
          e.dropComplete (true);

          // A single dropped item selects one step. A dropped list selects the whole array of new
          // steps.
          if (result instanceof ActivitySetStep)
            activitySetControl.setSelection ((ActivitySetStep)result);
          else if (result instanceof ActivitySetStep [])
            activitySetControl.setSelection ((ActivitySetStep [])result);
        }
        else e.rejectDrop ();
      }
      catch (Exception x) {EventLog.dispatchException (x, this, "drop(...)");}
    }
    /**
     * Each element of a list is checked recursively, so one bad element rejects the whole list. An
     * empty list is accepted whenever a set is bound.
     */
    protected boolean canDrop (Object data) {
      if (data instanceof List) {
        // every element of a list must be droppable
        ListIterator e = ((List)data).listIterator ();
        while (e.hasNext ()) if (!canDrop (e.next ())) return false;
        return getObject () instanceof ActivitySet;
      }
      else {
        if (data instanceof Keyed) {
          // A keyed item whose key is zero or negative is rejected. So is an item with the bound
          // set's own key, which keeps the set from being dropped into itself.
          if (((Keyed)data).getKey () <= 0 || ((Keyed)data).getKey () == m_object.getKey ())
            return false;
        }
        return getObject () instanceof ActivitySet;
      }
    }
    /**
     * Creates steps at the drop point. An AddOn or an ActivitySet becomes one new step placed at
     * pt. Any other non-list item creates nothing and returns null.
     */
    protected Object doDrop (Point pt, Object data) {
      Object result = null;
      if (data instanceof List) {
        // For a list, each element is dropped in turn, and pt then moves right by that step's
        // width plus one grid width, which lays the steps out in a row. For example, with a grid
        // width of 10, a first step 80 wide at (100,50) puts the next one at (190,50). The
        // caller's Point object is changed in place.
        int delta = ((ActivitySet)getObject ()).getGridSize ().width;
        List l = new Vector ();
        ListIterator e = ((List)data).listIterator ();
        while (e.hasNext ()) {
          ActivitySetStep step = (ActivitySetStep)doDrop (pt, e.next ());
          l.add (step);
          pt.translate (step.getBounds ().width+delta, 0);
        }
        result = (ActivitySetStep [])Utility.toArray (ActivitySetStep.class, l);
      }
      else if (data instanceof AddOn) {
        ActivitySetStep step = ((ActivitySet)getObject ()).addStep ((AddOn)data);
        step.setLocation (pt.x, pt.y);
        result = step;
      }
      else if (data instanceof ActivitySet) {
        ActivitySetStep step = ((ActivitySet)getObject ()).addStep ((ActivitySet)data);
        step.setLocation (pt.x, pt.y);
        result = step;
      }
      return result;
    }
    
    // toolbar/menu-bar actions
    private void doNewStep (Object o) {
      if (m_object == null) return;
      ActivitySetStep step = null;
      if (o instanceof AddOn) {
        step = m_object.addStep ((AddOn)o);
      } else if (o instanceof ActivitySet) {
        step = m_object.addStep ((ActivitySet)o);
      } else {
        step = m_object.addStep ();
        step.setActivityClassName (null);
      }
  
      // The selected element counts only when exactly one is selected. A multiple selection is
      // treated like no selection.
      Object selected = (activitySetControl.getSelection ().size () == 1) ?
        activitySetControl.getSelection ().get (0) : null;
      int hgap = m_object.getGridSize ().width;
      int vgap = 2*m_object.getGridSize ().height;
  
      // Below a selected transition that has no outgoing steps, the new step is centred under it,
      // two grid heights down. For example, with transition bounds (100,200,40,20), a step width
      // of 80 and a 10x10 grid, the step goes to x=100+20-40=80 and y=200+20+20=240. When the
      // transition already has outgoing steps, the new step goes one grid width to the right of
      // their combined bounds.
      if (selected instanceof ActivitySetTransition) {
        List outgoing = m_object.getOutgoingSteps ((ActivitySetTransition)selected);
        if (outgoing.size () == 0) {
          Rectangle r = ((ActivitySetTransition)selected).getBounds ();
          step.setLocation (
            r.x+((r.width)>>1)-((step.getBounds ().width)>>1),
            r.y+r.height+vgap);
        } else {
          Rectangle r = m_object.getBounds (outgoing);
          step.setLocation (r.x+r.width+hgap, r.y);
        }
      }
      else if (selected instanceof ActivitySetStep && ((ActivitySetStep)selected).getType () == 3) {
        Rectangle r = ((ActivitySetStep)selected).getBounds ();
        step.setLocation (r.x+r.width+hgap, r.y);
      }
      else {
        // With no usable selection, the step goes one grid width to the right of the whole diagram
        // and is centred vertically on it.
        Rectangle r = m_object.getBounds ();
        step.setLocation (r.x+r.width+hgap, r.y+((r.height-step.getBounds ().height)>>1));
      }
      activitySetControl.setSelection ((ActivitySetStep)step);
    }

    private void doNewRegularStep () {
      if (m_object == null) return;
      // The type-specific constructor hides the Regular/Macro radio buttons, so only add-ons are
      // offered. The result is read after dispose. It comes from the list selection and the object
      // manager, which stay available after dispose.
      DlgSelectStep dlg = new DlgSelectStep (this, AddOn.class);
      boolean rc = dlg.showDialog ();
      dlg.dispose ();
      // A cancelled dialog adds nothing.
      if (rc) doNewStep (dlg.getResult ());
    }
    
    private void doNewMacroStep () {
      if (m_object == null) return;
      // Same as doNewRegularStep, except that only activity sets are offered.
      DlgSelectStep dlg = new DlgSelectStep (this, ActivitySet.class);
      boolean rc = dlg.showDialog ();
      dlg.dispose ();
      if (rc) doNewStep (dlg.getResult ());
    }
    
    private void doNewTransition () {
      if (m_object == null) return;
      
      // Each new transition's name is added to the canvas's transition data. doDelete removes the
      // same name again.
      ActivitySetTransition transition = m_object.addTransition ();
      if(transition != null){
        activitySetControl.getTrData().addTransitionData(transition.getName());
      }

      Object selected = (activitySetControl.getSelection ().size () == 1) ?
        activitySetControl.getSelection ().get (0) : null;
      // Transitions use five grid widths of horizontal gap, where new steps use one. A selected
      // step with no outgoing transitions gets the transition centred two grid heights below it.
      // Otherwise the transition goes to the right of the step's outgoing transitions, of a
      // selected transition, or of the whole diagram.
      int hgap = 5*m_object.getGridSize ().width;
      int vgap = 2*m_object.getGridSize ().height;

      if (selected instanceof ActivitySetStep) {
        List outgoing = m_object.getOutgoingTransitions ((ActivitySetStep)selected);
        if (outgoing.size () == 0) {
          Rectangle r = ((ActivitySetStep)selected).getBounds ();
          transition.setLocation (
            r.x+((r.width)>>1)-((transition.getBounds ().width)>>1),
            r.y+r.height+vgap);
        } else {
          Rectangle r = m_object.getBounds (outgoing);
          transition.setLocation (r.x+r.width+hgap, r.y);
        }
      }
      else if (selected instanceof ActivitySetTransition) {
        Rectangle r = ((ActivitySetTransition)selected).getBounds ();
        transition.setLocation (r.x+r.width+hgap, r.y);
      }
      else {
        Rectangle r = m_object.getBounds ();
        transition.setLocation (r.x+r.width+hgap, r.y+((r.height-transition.getBounds ().height)>>1));
      }
      activitySetControl.setSelection ((ActivitySetTransition)transition);
    }
    /**
     * For each selected transition, its entry is removed from the transition data by name first.
     * The whole selection is then removed from the set in one call. Nothing happens when the
     * selection is empty. The cast expects getSelection to return a Vector.
     */
    private void doDelete () {

      Vector<Object> selectedItems = (Vector<Object>) activitySetControl.getSelection();
			if (selectedItems.size() == 0)
				return;

			// remove related transitiondata from datastore
      for (Object selectedItem : selectedItems) {

        if (selectedItem instanceof ActivitySetTransition) {
          ActivitySetTransition transition = (ActivitySetTransition) selectedItem;
          String transitionName = transition.getName();
          activitySetControl.getTrData().deleteTransitionData(transitionName);
        }
      }

      m_object.remove (activitySetControl.getSelection ());
    }
    /**
     * Grows or shrinks both grid dimensions by delta, with each kept at 10 or more. For example,
     * zooming out by 5 from 12x12 gives 7x7, which is raised to 10x10. The toolbar passes +5 and
     * -5.
     */
    private void doZoom (int delta) {
      Dimension d = m_object.getGridSize ();
      m_object.setGridSize (new Dimension (
        java.lang.Math.max (d.width+delta, 10),
        java.lang.Math.max (d.height+delta, 10)));
    }
    private void doPreferences () {
      // The four flags travel by index: grid, step name, transition condition, transition name.
      // PreferencesPanel and the setters below use the same order.
      PreferencesPanel panel = new PreferencesPanel (new boolean [] {
        activitySetControl.getShowGrid (),
        activitySetControl.getShowStepName (),
        activitySetControl.getShowTransitionCondition (),
        activitySetControl.getShowTransitionName ()
      });
      // DEFAULT_OPTION with no custom options shows a single OK button. Closing the window returns
      // CLOSED_OPTION, so the settings are left unchanged.
      int rc = JOptionPane.showOptionDialog (this, panel, "Preferences",
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.PLAIN_MESSAGE, null, null, null);
      if (rc == JOptionPane.OK_OPTION) {
        boolean [] values = panel.getResult ();
        activitySetControl.setShowGrid (values [0]);
        activitySetControl.setShowStepName (values [1]);
        activitySetControl.setShowTransitionCondition (values [2]);
        activitySetControl.setShowTransitionName (values [3]);
      }
    }
    /**
     * Shows the wait cursor while the canvas is rendered and copied. Any Throwable is logged, and
     * the finally block always restores the default cursor.
     */
    private void doSnapshot () {
      try {
        setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
        Snapshot s = new Snapshot ();
        s.copyToClipboard ();
      }
      catch (Throwable x) {EventLog.logException (x, this, "doSnapshot()");}
      finally {
        setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
      }
    }
    /**
     * Fires an EditEvent with code 16 and the bound set to the registered listeners, newest first.
     * Closing the host window is left to them.
     */
    private void doClose () {invoke (new EditEvent (getObject (), 16));}
    /**
     * A failed validation becomes a two-column table with one row per error: the error object's
     * text and its message. A null error array gives an empty table inside the message dialog.
     */
    private void doValidate () {
      Response r = m_object.validate ();
      if (!r.isOk ()) {
        com.lorvetro.compatibility.client.Error [] errors = r.getErrors ();
        String [] [] msg = new String [errors != null ? errors.length : 0] [];
        for (int i=0; i<msg.length; ++i)
          msg [i] = new String [] {
            errors [i].getErrorObject ().toString (),
            errors [i].getErrorMessage ()};
        JOptionPane.showMessageDialog (this, new JScrollPane (
          new MessageTable (msg, new String [] {"Name", "Description"})));
      }
      else {
        JOptionPane.showMessageDialog (this, "No problems found.");
      }
    }
    /**
     * Opens the dialog on the last chosen type, with the radio buttons visible. Picking the
     * "<null>" entry has key 0, so getResult returns null and a blank step is created. The new
     * step is placed at pt, which is the right-click anchor, and selected.
     */
    private void doAddStep (Point pt) {
      DlgSelectStep dlg = new DlgSelectStep (this);
      boolean rc = dlg.showDialog (); // true==ok; false==cancel
      dlg.dispose();
      if (rc) {
        Object o = dlg.getResult ();
        ActivitySetStep step = null;
        if (o instanceof AddOn) {
          step = m_object.addStep ((AddOn)o);
        } else if (o instanceof ActivitySet) {
          step = m_object.addStep ((ActivitySet)o);
        } else {
          step = m_object.addStep ();
          step.setActivityClassName (null);
        }
        if (step != null) {
          step.setLocation (pt.x, pt.y);
          activitySetControl.setSelection ((ActivitySetStep)step);
        }
      }
    }
    /**
     * Runs insertBefore against the single selected element. The new elements are selected only
     * when something was added, which requires the selection to be a step or a transition.
     */
    private void doInsertBefore () {
      DlgSelectStep dlg = new DlgSelectStep (this);
      boolean rc = dlg.showDialog (); // true==ok; false==cancel
      dlg.dispose();
      if (rc) {
        Object selected = (activitySetControl.getSelection ().size () == 1) ?
          activitySetControl.getSelection ().get (0) : null;
        List added = insertBefore (selected, dlg.getResult ());
        if (!added.isEmpty ()) activitySetControl.setSelection ((ActivitySetElement [])
          Utility.toArray (ActivitySetElement.class, added));
      }
    }
    /**
     * Same as doInsertBefore, but it inserts after the selected element.
     */
    private void doInsertAfter () {
      DlgSelectStep dlg = new DlgSelectStep (this);
      boolean rc = dlg.showDialog (); // true==ok; false==cancel
      dlg.dispose();
      if (rc) {
        Object selected = (activitySetControl.getSelection ().size () == 1) ?
          activitySetControl.getSelection ().get (0) : null;
        List added = insertAfter (selected, dlg.getResult ());
        if (!added.isEmpty ()) activitySetControl.setSelection ((ActivitySetElement [])
          Utility.toArray (ActivitySetElement.class, added));
      }
    }
    private void doAddLinkTo () {
      // Lists every valid link target for the single selected element. VERTICAL_WRAP with zero
      // visible rows fills each column to the list's height before starting the next one. The
      // chosen element becomes the link's destination, and the new link or transition is selected.
      Object selected = (activitySetControl.getSelection ().size () == 1) ?
        activitySetControl.getSelection ().get (0) : null;
      ActivitySetElement[] available = getCanLinkTo (selected);
      JList l = new JList (available);
      l.setLayoutOrientation (JList.VERTICAL_WRAP);
      l.setVisibleRowCount (0);
      l.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
      l.setPreferredSize(new Dimension(272,382));
      int rc = JOptionPane.showOptionDialog (this,
        new Object[] {new JScrollPane (l)}, "Add Link To",
        JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE, null, null, null);
      if (rc == JOptionPane.OK_OPTION) {
        ActivitySetElement o = (ActivitySetElement)l.getSelectedValue ();
        if (o != null) {
          // addLink can return null, for example for links out of the terminal step. In that case
          // the selection is left unchanged.
          Dependent added = addLink ((ActivitySetElement)selected, o);
          if (added != null) activitySetControl.setSelection (added);
        }
      }
    }
    private void doAddLinkFrom () {
      // Mirrors doAddLinkTo: the chosen element becomes the link's source and the selected element
      // its destination.
      Object selected = (activitySetControl.getSelection ().size () == 1) ?
        activitySetControl.getSelection ().get (0) : null;
      ActivitySetElement[] available = getCanLinkFrom (selected);
      JList l = new JList (available);
      l.setLayoutOrientation (JList.VERTICAL_WRAP);
      l.setVisibleRowCount (0);
      l.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
      l.setPreferredSize(new Dimension(272,382));
      int rc = JOptionPane.showOptionDialog (this,
        new Object[] {new JScrollPane (l)}, "Add Link From",
        JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE, null, null, null);
      if (rc == JOptionPane.OK_OPTION) {
        ActivitySetElement o = (ActivitySetElement)l.getSelectedValue ();
        if (o != null) {
          Dependent added = addLink (o, (ActivitySetElement)selected);
          if (added != null) activitySetControl.setSelection (added);
        }
      }
    }
    /**
     * Inserts the chosen step above the selected element and reroutes that element's incoming
     * links onto the new elements. It returns the added elements with the new step first. A
     * selection that is neither a step nor a transition gives an empty list. A null dialog result
     * is passed on as a null AddOn.
     */
    private List insertBefore (Object selected, Object object) {
      int hgap = m_object.getGridSize ().width;
      int vgap = 2*m_object.getGridSize ().height;

      Vector added = new Vector ();
      // For a transition t, descendants at or below t's top are collected before anything moves,
      // so elements level with t are pushed along with it.
      if (selected instanceof ActivitySetTransition) {
        ActivitySetTransition t = (ActivitySetTransition)selected;
        Vector incomingLinks = m_object.getIncomingLinks (t);
        List descendants = getDescendantsGE (t);

        // add aoStep
        Rectangle r = t.getBounds ();
        // The new step takes t's place: centred horizontally on t with the same top. t itself is
        // then pushed down by the step's height plus vgap.
        ActivitySetStep newStep = (object instanceof ActivitySet) ?
          m_object.addStep ((ActivitySet)object) :
          m_object.addStep ((AddOn)object);
        newStep.setLocation (
          r.x+((r.width)>>1)-((newStep.getBounds ().width)>>1),
          r.y);
        added.add (newStep);
        r = newStep.getBounds ();
        
        // move tFirst and its descendants down
        t.setLocation (t.getLocation ().x, t.getLocation ().y+r.height+vgap);
        // Descendants move only if their combined top is now within vgap of t's new bottom. For
        // example, with a 10x10 grid (vgap 20) and a 40-high step, t moves from y=100 to y=160. If
        // t is 20 high, descendants whose top is at or above 200 shift down by 60.
        if (m_object.getBounds (descendants).y <= t.getBounds ().y+t.getBounds ().height+vgap)
          move (descendants, r.height+vgap);
        
        // if incomingLinks.size () > 0, add tNew
        if (!incomingLinks.isEmpty ()) {
          // With incoming links present, a new transition takes the new step's place, and the new
          // step and t are pushed down again by the transition's height plus vgap.
          ActivitySetTransition newTransition = m_object.addTransition ();
          if(newTransition != null){
            activitySetControl.getTrData().addTransitionData(newTransition.getName());
          }
          newTransition.setLocation (
            r.x+((r.width)>>1)-((newTransition.getBounds ().width)>>1),
            r.y);
          added.add (newTransition);
          r = newTransition.getBounds ();

          // move tFirst and its descendants down
          newStep.setLocation (newStep.getLocation ().x, newStep.getLocation ().y+r.height+vgap);
          t.setLocation (t.getLocation ().x, t.getLocation ().y+r.height+vgap);
          if (m_object.getBounds (descendants).y <= t.getBounds ().y+t.getBounds ().height+vgap)
            move (descendants, r.height+vgap);
            
          // addLink tNew -> aoStep, incomingLink.from -> tNew, removeLink incomingLink.from -> t
          m_object.addLink (newTransition, newStep);
          // Each incoming link is removed and re-created from the same source into the new
          // transition. The result is the chain source → new transition → new step → t. Without
          // incoming links, only new step → t is added.
          ListIterator e = incomingLinks.listIterator ();
          while (e.hasNext ()) {
            ActivitySetLink link = (ActivitySetLink)e.next ();
            ActivitySetElement from = link.getFrom ();
            m_object.remove (link);
            m_object.addLink (from, newTransition);
          }
        }
        m_object.addLink (newStep, t);
      }

      else if (selected instanceof ActivitySetStep) {
        // For a step s, the new step takes s's place and s moves down. A new transition is then
        // placed below the new step, and s moves down again, so the vertical order becomes new
        // step, new transition, s.
        ActivitySetStep s = (ActivitySetStep)selected;
        
        Vector incomingLinks = m_object.getIncomingLinks (s);
        List descendants = getDescendantsGE (s);

        // add aoStep
        Rectangle r = s.getBounds ();
        ActivitySetStep newStep = (object instanceof ActivitySet) ?
          m_object.addStep ((ActivitySet)object) :
          m_object.addStep ((AddOn)object);
        newStep.setLocation (
          r.x+((r.width)>>1)-((newStep.getBounds ().width)>>1),
          r.y);
        added.add (newStep);
        r = newStep.getBounds ();

        // move sFirst and its descendants down
        s.setLocation (s.getLocation ().x, s.getLocation ().y+r.height+vgap);
        if (m_object.getBounds (descendants).y <= s.getBounds ().y+s.getBounds ().height+vgap)
          move (descendants, r.height+vgap);
          
        // add tNew
        ActivitySetTransition newTransition = m_object.addTransition ();
        if(newTransition != null){
          activitySetControl.getTrData().addTransitionData(newTransition.getName());
        }
        newTransition.setLocation (
          r.x+((r.width)>>1)-((newTransition.getBounds ().width)>>1),
          r.y+r.height+vgap);
        added.add (newTransition);
        r = newTransition.getBounds ();
  
        // move sFirst and its descendants down
        s.setLocation (s.getLocation ().x, s.getLocation ().y+r.height+vgap);
        if (m_object.getBounds (descendants).y <= s.getBounds ().y+s.getBounds ().height+vgap)
          move (descendants, r.height+vgap);
          
        // addLink aoStep -> tNew, incomingLink.from -> aoStep, tNew -> s
        m_object.addLink (newStep, newTransition);
        // The incoming links of s are moved onto the new step, giving source → new step → new
        // transition → s.
        ListIterator e = incomingLinks.listIterator ();
        while (e.hasNext ()) {
          ActivitySetLink link = (ActivitySetLink)e.next ();
          ActivitySetElement from = link.getFrom ();
          m_object.remove (link);
          m_object.addLink (from, newStep);
        }
        m_object.addLink (newTransition, s);
      }
      return added;
    }
    /**
     * Inserts the chosen element or elements below the selected one, which stays where it is. Only
     * descendants strictly below the selected element's top are pushed, each time a new element
     * would come within vgap of them.
     */
    private List insertAfter (Object selected, Object object) {
      int hgap = m_object.getGridSize ().width;
      int vgap = 2*m_object.getGridSize ().height;

      Vector added = new Vector ();
      if (selected instanceof ActivitySetTransition) {
        ActivitySetTransition t = (ActivitySetTransition)selected;
        Vector outgoingLinks = m_object.getOutgoingLinks (t);
        List descendants = getDescendantsGT (t);

        // add aoStep
        Rectangle r = t.getBounds ();
        // The new step is centred one vgap below the selected transition t.
        ActivitySetStep newStep = (object instanceof ActivitySet) ?
          m_object.addStep ((ActivitySet)object) :
          m_object.addStep ((AddOn)object);
        newStep.setLocation (
          r.x+((r.width)>>1)-((newStep.getBounds ().width)>>1),
          r.y+r.height+vgap);
        added.add (newStep);
        r = newStep.getBounds ();

        // move all descendants down
        if (m_object.getBounds (descendants).y <= r.y+r.height+vgap)
          move (descendants, r.height+vgap);

        // If t had outgoing links, a new transition goes below the new step and takes over those
        // links. The result is t → new step → new transition → old targets. Otherwise only t → new
        // step is added.
        if (!outgoingLinks.isEmpty ()) {
          ActivitySetTransition newTransition = m_object.addTransition ();
          if(newTransition != null){
            activitySetControl.getTrData().addTransitionData(newTransition.getName());
          }
          newTransition.setLocation (
            r.x+((r.width)>>1)-((newTransition.getBounds ().width)>>1),
            r.y+r.height+vgap);
          added.add (newTransition);
          r = newTransition.getBounds ();

          // move all descendants down
          if (m_object.getBounds (descendants).y <= r.y+r.height+vgap)
            move (descendants, r.height+vgap);

          // addLink aoStep -> tNew, move the outgoing links of t to tNew
          m_object.addLink (newStep, newTransition);
          ListIterator e = outgoingLinks.listIterator ();
          while (e.hasNext ()) {
            ActivitySetLink link = (ActivitySetLink)e.next ();
            ActivitySetElement to = link.getTo ();
            m_object.remove (link);
            m_object.addLink (newTransition, to);
          }
        }
        m_object.addLink (t, newStep);
      }

      else if (selected instanceof ActivitySetStep) {
        // For a selected step s, a transition is placed below s and then a step below that
        // transition. The outgoing links of s move to the new step, giving s → new transition →
        // new step → old targets.
        ActivitySetStep s = (ActivitySetStep)selected;
        
        Vector outgoingLinks = m_object.getOutgoingLinks (s);
        List descendants = getDescendantsGT (s);

        // add tNew
        Rectangle r = s.getBounds ();
        ActivitySetTransition newTransition = m_object.addTransition ();
        if(newTransition != null){
          activitySetControl.getTrData().addTransitionData(newTransition.getName());
        }
        newTransition.setLocation (
          r.x+((r.width)>>1)-((newTransition.getBounds ().width)>>1),
          r.y+r.height+vgap);
        added.add (newTransition);
        r = newTransition.getBounds ();

        // move all descendants down
        if (m_object.getBounds (descendants).y <= r.y+r.height+vgap)
          move (descendants, r.height+vgap);

        // add aoStep
        ActivitySetStep newStep = (object instanceof ActivitySet) ?
          m_object.addStep ((ActivitySet)object) :
          m_object.addStep ((AddOn)object);
        newStep.setLocation (
          r.x+((r.width)>>1)-((newStep.getBounds ().width)>>1),
          r.y+r.height+vgap);
        added.add (newStep);
        r = newStep.getBounds ();
  
        // move all descendants down
        if (m_object.getBounds (descendants).y <= r.y+r.height+vgap)
          move (descendants, r.height+vgap);
          
        // addLink tNew -> aoStep, aoStep -> outgoingLink.to, s -> tNew
        m_object.addLink (newTransition, newStep);
        ListIterator e = outgoingLinks.listIterator ();
        while (e.hasNext ()) {
          ActivitySetLink link = (ActivitySetLink)e.next ();
          ActivitySetElement to = link.getTo ();
          m_object.remove (link);
          m_object.addLink (newStep, to);
        }
        m_object.addLink (s, newTransition);
      }
      return added;
    }
    /**
     * Shifts each element down by deltaY and keeps its x. It expects only steps and transitions,
     * the two kinds getLocation resolves.
     */
    private void move (List objects, int deltaY) {
      ListIterator e = objects.listIterator ();
      while (e.hasNext ()) {
        ActivitySetElement o = (ActivitySetElement)e.next ();
        Point pt = getLocation (o);
        setLocation (o, pt.x, pt.y+deltaY);
      }
    }
    /**
     * Collects everything reachable from target through outgoing links and drops target itself,
     * which is present when a cycle leads back to it. It then keeps only elements whose top is at
     * or below target's top. For example, with target at y=100 and descendants at y=80, 100 and
     * 140, it keeps the ones at 100 and 140.
     */
    private List getDescendantsGE (ActivitySetElement target) {
      int y = getLocation (target).y;
      List result = new Vector ();
      getDescendants (target, result);
      if (result.contains (target)) result.remove (target);
      // Iterates backwards so that removing by index does not skip the next element.
      for (int i=result.size ()-1; 0<=i; --i) {
        ActivitySetElement o = (ActivitySetElement)result.get (i);
        if (getLocation (o).y < y) result.remove (i);
      }
      return result;
    }
    /**
     * Same as getDescendantsGE, but elements level with target are dropped too. In the example
     * above, only the one at y=140 remains.
     */
    private List getDescendantsGT (ActivitySetElement target) {
      int y = getLocation (target).y;
      List result = new Vector ();
      getDescendants (target, result);
      if (result.contains (target)) result.remove (target);
      for (int i=result.size ()-1; 0<=i; --i) {
        ActivitySetElement o = (ActivitySetElement)result.get (i);
        if (getLocation (o).y <= y) result.remove (i);
      }
      return result;
    }
    /**
     * A depth-first walk along outgoing links. result doubles as the visited set, so cycles end
     * without revisiting. Order is discovery order.
     */
    private void getDescendants (ActivitySetElement target, List result) {
      ListIterator e = m_object.getOutgoingLinks (target).listIterator ();
      while (e.hasNext ()) {
        ActivitySetElement to = ((ActivitySetLink)e.next ()).getTo ();
        if (result.contains (to)) continue;
        result.add (to);
        getDescendants (to, result);
      }
    }
    /**
     * Steps and transitions each expose their own location. Any other element yields null.
     */
    private Point getLocation (ActivitySetElement target) {
      if (target instanceof ActivitySetStep)
        return ((ActivitySetStep)target).getLocation ();
      else if (target instanceof ActivitySetTransition)
        return ((ActivitySetTransition)target).getLocation ();
      else
        return null;
    }
    /**
     * Sets the location of a step or transition. Any other element is left unchanged.
     */
    private void setLocation(ActivitySetElement target, int x, int y) {
      if (target instanceof ActivitySetStep)
        ((ActivitySetStep)target).setLocation (x, y);
      else if (target instanceof ActivitySetTransition)
        ((ActivitySetTransition)target).setLocation (x, y);
    }
    
    /**
     * Refuses links out of the terminal step and links into the initial step by returning null. A
     * step-to-step pair is joined through a new transition created by the set, which this method
     * then places. Every other pair, and a step pair for which the set returns no transition,
     * falls back to a plain link created by the set.
     */
    private Dependent addLink (ActivitySetElement from, ActivitySetElement to) {
      if (from == m_object.getTerminalStep () ||
          to   == m_object.getInitialStep ()) return null;

      if (from instanceof ActivitySetStep && to instanceof ActivitySetStep) {
        // Outgoing transitions are captured before the new transition exists, so this list holds
        // only the earlier ones. The two link counts are read after it is added.
        List       outgoing = m_object.getOutgoingTransitions ((ActivitySetStep)from);
        ActivitySetTransition transition = ((ActivitySet)getObject ()).addTransition ((ActivitySetStep)from, (ActivitySetStep)to);
        int toInLinkNumber   = 0;
        int fromOutlinkNumber = m_object.getOutgoingLinks(from).size();
        toInLinkNumber = m_object.getIncomingLinks(to).size();
        
        if(transition != null){
          activitySetControl.getTrData().addTransitionData(transition.getName());
          Rectangle r0 = ((ActivitySetStep)from).getBounds ();
          Rectangle r1 = ((ActivitySetStep)to  ).getBounds ();
          Point tPoint;
          // Equal bounds mean a step linked to itself. Without earlier outgoing transitions, the
          // new transition is centred one grid height below the step, with x never below 0.
          // Otherwise it lines up with the step's left edge at the top of the earlier outgoing
          // transitions.
          if (r0.equals (r1)) {
            tPoint = new Point(
              ((outgoing.size () > 0)) ?
                (r0.x) :
                (java.lang.Math.max (0, r0.x+((r0.width)>>1)-((transition.getBounds ().width)>>1))),
              (outgoing.size () > 0) ?
                m_object.getBounds (outgoing).y :
                (r0.y+r0.height+m_object.getGridSize ().height));
          } else {
            // step-to-step
            int x0 =  r0.x+(r0.width>>1);
            // The link runs from the middle of the source's bottom edge (x0,y0) to the middle of
            // the target's top edge (x1,y1).
            int y0 =  r0.y+r0.height;
            int x1 =  r1.x+(r1.width >>1);
            int y1 =  r1.y;
            if (LinkUtility.verticalLineCheck(r0, r1)) {
              // When LinkUtility.verticalLineCheck accepts the two bounds, x is half a width left
              // of the source's left edge, with 0 as the minimum, and y is halfway between the two
              // anchor points.
              tPoint = new Point(java.lang.Math.max(r0.x-(r0.width>>1),0), ((y0+y1)>>1));
            } else if ((fromOutlinkNumber > 1) && (y0 < y1)) {
              // When the source already fans out and the target lies below, the transition's right
              // edge sits at the target's centre, one target height above its top.
              tPoint = new Point(x1-transition.getBounds().width, y1-r1.height);
            } else if ((toInLinkNumber > 1) && (y0 < y1)) {
              // When the target already has several incoming links and lies below, the
              // transition's right edge sits at the source's centre, one source height below its
              // bottom.
              tPoint = new Point(x0-transition.getBounds().width, y0+r0.height);
            } else {
              // Otherwise the transition is centred on the midpoint. For example, with source
              // (0,0,80,40), target (200,200,80,40) and a 40x20 transition: x0=40, y0=40, x1=240,
              // y1=200, so tPoint=((40+240-40)/2, (40+200-20)/2)=(120,110).
              tPoint = new Point(((x0+x1-transition.getBounds().width)>>1),
                                 ((y0+y1-transition.getBounds().height)>>1));
            }
          }
          // LinkUtility.checkOverLap may move the point away from existing steps and transitions
          // before it is applied.
          tPoint = LinkUtility.checkOverLap(m_object.getSteps(), m_object.getTransitions(), tPoint);
          transition.setLocation(tPoint.x, tPoint.y);
          return (Dependent)transition;
        }
      }
      return (Dependent)((ActivitySet)getObject ()).addLink (from, to);
    }
    /**
     * For a transition target, the candidate sources are the steps the set's canLink accepts. For
     * a step target, they are the accepted transitions plus every step except the terminal step,
     * and except the target itself when it is the initial step. Steps skip canLink because addLink
     * joins step pairs through a new transition. Any other target gives an empty array.
     */
    private ActivitySetElement[] getCanLinkFrom (Object target) {
      Vector available = new Vector ();
      if (target instanceof ActivitySetTransition) {
        ListIterator e = m_object.getSteps ().listIterator ();
        while (e.hasNext ()) {
          ActivitySetElement o = (ActivitySetElement)e.next ();
          if (m_object.canLink (o, (ActivitySetElement)target))
            available.add (o);
        }
      }
      else if (target instanceof ActivitySetStep) {
        ListIterator e = m_object.getTransitions ().listIterator ();
        while (e.hasNext ()) {
          ActivitySetElement o = (ActivitySetElement)e.next ();
          if (m_object.canLink (o, (ActivitySetElement)target))
            available.add (o);
        }
        e = m_object.getSteps ().listIterator ();
        while (e.hasNext ()) {
          ActivitySetStep o = (ActivitySetStep)e.next ();
          if (o == m_object.getTerminalStep ()) continue;
          if (target == o && o == m_object.getInitialStep ()) continue;
          available.add (o);
        }
      }
      return (ActivitySetElement[])Utility.toArray (ActivitySetElement.class, Utility.sort (available));
    }
    /**
     * Mirrors getCanLinkFrom. A step can link to any step except the initial step, and except
     * itself when it is the terminal step. The result is sorted with Utility.sort.
     */
    private ActivitySetElement[] getCanLinkTo (Object target) {
      Vector available = new Vector ();
      if (target instanceof ActivitySetTransition) {
        ListIterator e = m_object.getSteps ().listIterator ();
        while (e.hasNext ()) {
          ActivitySetElement o = (ActivitySetElement)e.next ();
          if (m_object.canLink ((ActivitySetElement)target, o))
            available.add (o);
        }
      }
      else if (target instanceof ActivitySetStep) {
        ListIterator e = m_object.getTransitions ().listIterator ();
        while (e.hasNext ()) {
          ActivitySetElement o = (ActivitySetElement)e.next ();
          if (m_object.canLink ((ActivitySetElement)target, o))
            available.add (o);
        }
        e = m_object.getSteps ().listIterator ();
        while (e.hasNext ()) {
          ActivitySetStep o = (ActivitySetStep)e.next ();
          if (o == m_object.getInitialStep ()) continue;
          if (target == o && o == m_object.getTerminalStep ()) continue;
          available.add (o);
        }
      }
      return (ActivitySetElement[])Utility.toArray (ActivitySetElement.class, Utility.sort (available));
    }

    /**
     * Enables each menu item for the single selected element, which is null when zero or several
     * elements are selected. Add Step needs that null case. Insert After is off for the terminal
     * step and Insert Before for the initial step. The link items need at least one candidate. The
     * click point is saved as the anchor for Add Step.
     */
    private void contextMenu_popup (MouseEvent e) {
      if (m_object == null) return;
      Object selected = (activitySetControl.getSelection ().size () == 1) ?
        activitySetControl.getSelection ().get (0) : null;
      miAddStep.setEnabled (selected == null);
      miInsertAfter.setEnabled (selected instanceof ActivitySetElement && selected != m_object.getTerminalStep ());
      miInsertBefore.setEnabled (selected instanceof ActivitySetElement && selected != m_object.getInitialStep ());
      miAddLinkTo.setEnabled (getCanLinkTo (selected).length > 0);
      miAddLinkFrom.setEnabled (getCanLinkFrom (selected).length > 0);
      anchor = new Point (e.getX (), e.getY ());
      contextMenu.show (e.getComponent (), e.getX (), e.getY ());
    }

    /**
     * The right-click menu. Its items are enabled in contextMenu_popup and wired in initForm.
     */
    JPopupMenu contextMenu = new JPopupMenu ();
    JMenuItem miAddStep =  new JMenuItem ("Add Step...");
    JMenuItem miInsertAfter = new JMenuItem ("Insert Step After...");
    JMenuItem miInsertBefore = new JMenuItem ("Insert Step Before...");
    JMenuItem miAddLinkTo = new JMenuItem ("Add Link To...");
    JMenuItem miAddLinkFrom = new JMenuItem ("Add Link From...");
    
    JToolBar toolBar = new JToolBar ();
    JButton tbRegularStep = new ToolBarButton (AddOn.class);
    JButton tbMacroStep = new ToolBarButton (ActivitySet.class);
    JButton tbTransition = new ToolBarButton (ActivitySetTransition.class);
    JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
    JButton tbValidate = new ToolBarButton("images/btnValidate.gif");
    JButton tbZoomIn = new ToolBarButton("images/btnZoomIn.gif");
    JButton tbZoomOut = new ToolBarButton("images/btnZoomOut.gif");
    JButton tbPreferences = new ToolBarButton("images/btnPreferences.gif");
    JButton tbSnapshot = new ToolBarButton("images/btnSnapshot.gif");
    JButton tbClose = new ToolBarButton("images/btnClose.gif");
    
    /**
     * The canvas. It supplies the selection that every action reads, holds the transition data
     * kept in sync with transition names, and is the drop target.
     */
    ActivitySetControl activitySetControl = new ActivitySetControl ();
    /**
     * The three detail editors. onSelectEvent places one of them in bottomPane at a time.
     */
    ActivitySetStepControl stepControl = new ActivitySetStepControl ();
    ActivitySetTransitionControl transitionControl = new ActivitySetTransitionControl ();
    ActivitySetVariableControl variableControl = new ActivitySetVariableControl ();
    JScrollPane topPane = new JScrollPane (activitySetControl);
    JPanel bottomPane = new JPanel ();
    JSplitPane vSplitPane = new JSplitPane (JSplitPane.VERTICAL_SPLIT);

    /**
     * Wires every action to its handler and lays out the panel. The editor registers on its canvas
     * for both control events and selection events. The casts pick the addEventListener overload.
     */
    private void initForm () {
      miAddStep.addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent e) {doAddStep (anchor);}
        }
      );
      miInsertAfter.addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent e) {doInsertAfter ();}
        }
      );
      miInsertBefore.addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent e) {doInsertBefore ();}
        }
      );
      miAddLinkTo.addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent e) {doAddLinkTo ();}
        }
      );
      miAddLinkFrom.addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent e) {doAddLinkFrom ();}
        }
      );
      contextMenu.add (miAddStep);
      contextMenu.addSeparator ();
      contextMenu.add (miInsertAfter);
      contextMenu.add (miInsertBefore);
      contextMenu.addSeparator ();
      contextMenu.add (miAddLinkTo);
      contextMenu.add (miAddLinkFrom);

      tbRegularStep.setToolTipText ("Regular Step");
      tbRegularStep.addActionListener (
       new ActionListener () {
          public void actionPerformed (ActionEvent e) {doNewRegularStep ();}
        }
      );
      tbMacroStep.setToolTipText ("Macro Step");
      tbMacroStep.addActionListener (
       new ActionListener () {
          public void actionPerformed (ActionEvent e) {doNewMacroStep ();}
        }
      );
      tbTransition.setToolTipText ("Transition");
      tbTransition.addActionListener (
       new ActionListener () {
          public void actionPerformed (ActionEvent e) {doNewTransition ();}
        }
      );
      tbDelete.setToolTipText ("Delete");
      tbDelete.addActionListener (
       new ActionListener () {
          public void actionPerformed (ActionEvent e) {doDelete ();}
        }
      );
      tbValidate.setToolTipText ("Validate");
      tbValidate.addActionListener (
       new ActionListener () {
          public void actionPerformed (ActionEvent e) {doValidate ();}
        }
      );
      tbZoomIn.setToolTipText ("Zoom In");
      tbZoomIn.addActionListener (
       new ActionListener () {
          public void actionPerformed (ActionEvent e) {doZoom (5);}
        }
      );
      tbZoomOut.setToolTipText ("Zoom Out");
      tbZoomOut.addActionListener (
       new ActionListener () {
          public void actionPerformed (ActionEvent e) {doZoom (-5);}
        }
      );
      tbPreferences.setToolTipText ("Preferences");
      tbPreferences.addActionListener (
       new ActionListener () {
          public void actionPerformed (ActionEvent e) {doPreferences ();}
        }
      );
      tbSnapshot.setToolTipText ("Snapshot");
      tbSnapshot.addActionListener (
       new ActionListener () {
          public void actionPerformed (ActionEvent e) {doSnapshot ();}
        }
      );
      tbClose.setToolTipText ("Close");
      tbClose.addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent e) {doClose ();}
        }
      );
      toolBar.setFloatable (false);
      toolBar.add (tbRegularStep);
      toolBar.add (tbMacroStep);
      toolBar.add (tbTransition);
      toolBar.addSeparator ();
      toolBar.add (tbDelete);
      toolBar.addSeparator ();
      toolBar.add (tbValidate);
      toolBar.addSeparator ();
      toolBar.add (tbZoomIn);
      toolBar.add (tbZoomOut);
      toolBar.add (tbPreferences);
      toolBar.add (tbSnapshot);
      toolBar.addSeparator ();
      toolBar.add (tbClose);

      activitySetControl.setBackground (Color.white);
      activitySetControl.addEventListener ((IControlEventListener)this);
      activitySetControl.addEventListener ((ISelectEventListener)this);
      // Drops on the canvas are handed to the editor's drop method.
      activitySetControl.setDropTarget (new DropTarget (activitySetControl, new DropTargetAdapter () {
        public void drop (DropTargetDropEvent dtde) {ActivitySetEditor.this.drop (dtde);}}));
      activitySetControl.addMouseListener (
        new MouseAdapter () {
          // The menu opens on a completed right-button click, not on press or release.
          public void mouseClicked (MouseEvent e) {
            if (SwingUtilities.isRightMouseButton (e))
              contextMenu_popup (e);
          }
        }
      );
      
      // Zero preferred sizes leave the split to the divider and the resize weight, instead of the
      // children's sizes.
      topPane.setPreferredSize (new Dimension (0, 0));
      bottomPane.setLayout (new BorderLayout ());
      bottomPane.setPreferredSize (new Dimension (0, 0));
      vSplitPane.setTopComponent (topPane);
      vSplitPane.setBottomComponent (bottomPane);
      vSplitPane.setDividerLocation (0.618);
      // The top pane receives 0.618 of any extra space when the editor is resized.
      vSplitPane.setResizeWeight (0.618);
      vSplitPane.setOneTouchExpandable (true);
  
      setLayout (new BorderLayout ());
      add (toolBar, BorderLayout.NORTH);
      add (new JScrollPane (vSplitPane), BorderLayout.CENTER);
    }
    /**
     * Copies the grid cell, span, weights and internal padding onto ct. Fill, anchor and insets
     * are left as they were.
     */
    private void makeConst (GridBagConstraints ct, int column, int row, int gw, int gh, double wx, double wy, int ipadx, int ipady) {
      ct.gridx = column; ct.gridy = row;
      ct.gridwidth = gw; ct.gridheight = gh;
      ct.weightx = wx; ct.weighty = wy;
      ct.ipadx = ipadx; ct.ipady = ipady;
    }

    
    /**
     * Four check boxes indexed 0 grid, 1 step name, 2 transition condition, 3 transition name. The
     * constructor needs at least four values. getResult returns a new array in the same order.
     */
    class PreferencesPanel extends JPanel {
      PreferencesPanel (boolean [] values) {
        initForm ();
        cbShowGrid.setSelected (values [0]);
        cbShowStepName.setSelected (values [1]);
        cbShowTransitionCondition.setSelected (values [2]);
        cbShowTransitionName.setSelected (values [3]);
      }
      boolean [] getResult () {
        return new boolean [] {
          cbShowGrid.isSelected (),
          cbShowStepName.isSelected (),
          cbShowTransitionCondition.isSelected (),
          cbShowTransitionName.isSelected ()
        };
      }

      JCheckBox cbShowGrid = new JCheckBox ("Show Grid");
      /**
       * Labels use each class's display name from ClassUtility.
       */
      JCheckBox cbShowStepName = new JCheckBox ("Show " + ClassUtility.getDisplayName (ActivitySetStep.class) + " Name");
      JCheckBox cbShowTransitionCondition = new JCheckBox ("Show " + ClassUtility.getDisplayName (ActivitySetTransition.class) + " Condition");
      JCheckBox cbShowTransitionName = new JCheckBox ("Show " + ClassUtility.getDisplayName (ActivitySetTransition.class) + " Name");

      private void initForm () {
        setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
        add (cbShowGrid);
        // 11-pixel rigid gaps separate the check boxes.
        add (Box.createRigidArea (new Dimension (0, 11)));
        add (cbShowStepName);
        add (Box.createRigidArea (new Dimension (0, 11)));
        add (cbShowTransitionCondition);
        add (Box.createRigidArea (new Dimension (0, 11)));
        add (cbShowTransitionName);
      }
    }
    /**
     * One row in the step dialog, built from the text columns a filter query returns. Only add-on
     * rows set className and type. Activity-set rows leave them null and 0. Key 0 marks the
     * "<null>" placeholder.
     */
    class ObjectAttributes {
      long key;
      int type;
      String name = null;
      String description = null;
      String category = null;
      String className = null;
      Icon image = null;
      ObjectAttributes (String name, String description, String category, long key, String className, int type) {
        this (name, description, category, key);
        this.className = className;
        this.type = type;
      }
      ObjectAttributes (String name, String description, String category, long key) {
        this.name = name;
        this.description = description;
        this.category = category;
        this.key = key;
      }
      public String getName () {return name;}
      /**
       * Fills an empty description lazily. It instantiates the add-on's class as a bean through
       * CComponent's class loader and asks it for its activity description. Any failure leaves the
       * description unchanged. Only a non-empty result ends the lookups, so an add-on without a
       * description is instantiated again on every call.
       */
      public String getDescription () {
        if ((description == null || description.length () == 0) && className != null) {
          try {
            ClassLoader cl = CComponent.class.getClassLoader ();
            Object bean = Beans.instantiate (cl, className);
            if (bean instanceof IActivity)
              description = ((IActivity)bean).getActivityDescription ();
            else if (bean instanceof Activity)
              description = ((Activity)bean).getActivityDescription ();
          } catch (Throwable e) {}
        }
        return description;
      }
      public Icon getImage () {
        // Rows with key 0 or less get no icon. Activity-set rows, which have no class name, use
        // the default ActivitySet icon.
        if (image == null && key > 0) {
          if (className == null)
            image = IconFactory.getDefaultImage (ActivitySet.class);
          else {
            try {
              Class cls = Class.forName (className);
              // Subclasses of ActivityControl share ActivityControl's bean info. Other classes use
              // their own 16x16 colour icon.
              BeanInfo info = BeanInfoFactory.getBeanInfo (ActivityControl.class.isAssignableFrom (cls) ? ActivityControl.class : cls);
              image = new ImageIcon (info.getIcon (BeanInfo.ICON_COLOR_16x16));
            }
            catch (Throwable e) {}
            // If the class or its icon cannot be loaded, type 3 falls back to the LibraryHolder
            // default icon and every other type to the AddOn default icon.
            if (image == null)
              switch (type) {
                case 3: image = IconFactory.getDefaultImage (LibraryHolder.class); break;
                default: image = IconFactory.getDefaultImage (AddOn.class); break;
              }
          }
        }
        return image;
      }
      public String getCategory () {return category;}
      public long getKey () {return key;}

      /**
       * The default list renderer shows this text, which is the row's name.
       */
      public String toString () {return getName ();}
    }
    /**
     * A modal picker for an add-on or an activity set, with a category filter and a description
     * pane. showDialog blocks until close or the window's close box hides the dialog. rc tells the
     * caller whether OK or a double-click ended it.
     */
    class DlgSelectStep extends JBaseDialog {
      ObjectManager manager = null;
      boolean rc = false;
      DlgSelectStep (Component parent) {
        // The owner is the parent itself when it is a Frame, otherwise its nearest Frame ancestor.
        // The dialog opens on the type last chosen through showRegular.
        this ((parent instanceof Frame) ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass (Frame.class, parent), true);
        setLocationRelativeTo (parent);
        rbRegular.setSelected (showRegular);
        rbMacro.setSelected (!showRegular);
        setType (showRegular ? AddOn.class : ActivitySet.class);
      }
      DlgSelectStep (Component parent, Class type) {
        this ((parent instanceof Frame) ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass (Frame.class, parent), true);
        setLocationRelativeTo (parent);
        // A fixed type also updates showRegular, so later unrestricted dialogs, and
        // doSelectCategory in this one, use the same type.
        showRegular = type == AddOn.class;
        rbRegular.setSelected (showRegular);
        rbMacro.setSelected (!showRegular);
        setType (type);
        pBottom.setVisible(false);
      }
      DlgSelectStep(Frame parent, boolean modal) {
        super (parent, modal);
        initForm ();
        // Gives OK and Cancel a common width, the larger of their preferred widths.
        UIUtilities.setMaximumWidthToMaximumPreferredWidth (new JComponent [] {btnOK, btnCancel});
      }
      /**
       * Gets the server's object manager for the type, which getResult later uses to fetch the
       * chosen object. The category choices are the distinct non-null categories, sorted, with
       * null put first to mean "all". For example, rows with categories B, null, A and B give
       * [null, A, B]. The list starts unfiltered with its first row selected.
       */
      private void setType (Class type) {
        manager = m_object.getServerImpl ().getObjectManager (type);
        ObjectAttributes[] available = (ObjectAttributes[])getAvailable (type);
        Vector c = new Vector ();
        if (available != null) {
          for (int i = 0; i < available.length; i++) {
            String s = available [i].getCategory ();
            if (s != null)
              if (!c.contains (s)) c.add (s);
          }
          Utility.sort (c);
        }
        c.insertElementAt (null, 0);
        cbCategory.setModel (new DefaultComboBoxModel (c));
        lAvailable.setListData (available);
        if (available != null && available.length > 0)
          lAvailable.setSelectedIndex (0);
        lType.setText (ClassUtility.getDisplayName (type) + ":");
        setTitle ("Select " + ClassUtility.getDisplayName (type));
      }
      /**
       * Re-queries the server for the current type each time, then narrows the rows to the chosen
       * category. Choosing null shows every row.
       */
      private void doSelectCategory (String selected) {
        ObjectAttributes[] available = (ObjectAttributes[])getAvailable (showRegular ? AddOn.class : ActivitySet.class);
        available = filter (selected, available);
        lAvailable.setListData (available);
        if (available != null && available.length > 0)
          lAvailable.setSelectedIndex (0);
      }
      /**
       * Uses exact, case-sensitive matching. A non-null category drops rows whose category is
       * null. A null category or a null array returns the input unchanged.
       */
      private ObjectAttributes[] filter (String category, ObjectAttributes[] available) {
        if (category != null && available != null) {
          Vector result = new Vector ();
          for (int i = 0; i < available.length; i++) {
            if (category.equals (available [i].getCategory ()))
              result.add (available [i]);
          }
          available = (ObjectAttributes[])Utility.toArray (ObjectAttributes.class, result);
        }
        return available;
      }
      /**
       * Fetches the full object for the selected row's key. Nothing selected, or the placeholder
       * with key 0, returns null. A failed fetch is passed to EventLog and also returns null.
       */
      public Object getResult () {
        Object o = lAvailable.getSelectedValue ();
        long key = o instanceof ObjectAttributes ? ((ObjectAttributes)o).getKey () : 0;
        if (key > 0) {
          try {return manager.getObject (key);}
          catch (Exception x) {
            EventLog.dispatchException (x, this, "getResult(" + key + ")");
            return null;
          }
        }
        else
          return null;
      }
      /**
       * For a modal dialog, show blocks until the dialog is hidden. rc starts false and becomes
       * true only through OK or a double-click.
       */
      public boolean showDialog () {
        show ();
        return rc;
      }
      protected void closeDialog () {
        // Closes without changing rc, so a close that did not go through OK still reports false.
        close (rc);
      }
      private void close (boolean rc) {
        this.rc = rc;
        DlgSelectStep_windowClosing ();
      }
      private void DlgSelectStep_windowClosing () {
        // Only hides the dialog. The caller reads the result and then disposes of it.
        setVisible (false);
      }
      
      /**
       * Add-on rows come from six columns, with the key and type parsed as numbers. The
       * activity-set query uses four columns and has no type. Any exception, including a number
       * that cannot be parsed, is passed to EventLog, and the rows parsed before it are kept.
       */
      private Object[] getAvailable (Class type) {
        List result = new Vector ();
        try {
          if (type == AddOn.class) {
            AddOnFilter filter = new AddOnFilter (m_object.getServerImpl ());
            Vector l = filter.getArrayData (new String [] {"ADDON.addon_name", "ADDON.description", "ADDON.category", "ADDON.addon_key", "ADDON.class_name", "ADDON.type"});
            for (int i=0; i<l.size (); ++i) {
              String [] values = (String [])l.get (i);
              result.add (
                new ObjectAttributes (
                  values [0],
                  values [1],
                  values [2],
                  Long.parseLong (values [3]),
                  values [4],
                  Integer.parseInt (values [5])));
            }
            Utility.sort (result);
            // The placeholder is added after sorting, so it is always the first add-on row.
            result.add (0, new ObjectAttributes ("<null>", "<null activity>", null, 0));
          }
          else if (type == ActivitySet.class){
            ActivitySetFilter filter = new ActivitySetFilter (m_object.getServerImpl ());
            // Only a saved set, with a key above 0, adds a search condition carrying its own key.
            if (m_object.getKey() > 0) {
              filter.addSearchBy ((short)2, (short)3, new java.lang.Long (m_object.getKey ()));
            }
            Vector l = filter.getArrayData (new String [] {"ACTIVITY_SET.activity_set_name", "ACTIVITY_SET.description", "ACTIVITY_SET.category", "ACTIVITY_SET.activity_set_key"});   
            for (int i=0; i<l.size (); ++i) {
              String [] values = (String [])l.get (i);
              result.add (
                new ObjectAttributes (
                  values [0],
                  values [1],
                  values [2],
                  Long.parseLong (values [3])));
            }
            Utility.sort (result);
          }
        }
        catch (Exception x) {EventLog.dispatchException (x, this, "getAvailable(" + type + ")");}
        return Utility.toArray (ObjectAttributes.class, result);
      }
      private void doubleClicked (JList source) {
        // A double-click accepts the highlighted row, just like OK.
        close (true);
      }
      private void itemSelected (Object value) {
        // An empty description is shown when no row is selected. Setting the caret to 0 scrolls
        // back to the top. This call can trigger the bean lookup in getDescription.
        String description = (value instanceof ObjectAttributes) ? ((ObjectAttributes)value).getDescription () : null; 
        taDescription.setText (description != null ? description : "");
        taDescription.setCaretPosition (0);
      }
      JList lAvailable = new JList ();
      JTextArea taDescription = new JTextArea ();
      JLabel lType = new JLabel ("Type:");
      JButton btnOK = new JButton ();
      JButton btnCancel = new JButton ();
      JPanel pBottom = new JPanel ();
      JRadioButton rbRegular = new JRadioButton ("Regular Step");
      JRadioButton rbMacro = new JRadioButton ("Macro Step");
      JComboBox cbCategory = new JComboBox ();
      private void initForm () {
        lAvailable.setCellRenderer (new ListCellRenderer ());
        lAvailable.setLayoutOrientation (JList.VERTICAL_WRAP);
        lAvailable.setVisibleRowCount (0);
        lAvailable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        lAvailable.getSelectionModel ().addListSelectionListener (
          new ListSelectionListener () {
            public void valueChanged (ListSelectionEvent e) {
              // Intermediate events during a drag are skipped, so the description is loaded once
              // for each final selection.
              if (!e.getValueIsAdjusting ())
                itemSelected (lAvailable.getSelectedValue ());
            }
          }
        );
        lAvailable.addMouseListener (
          new MouseAdapter () {
            public void mouseClicked (MouseEvent e) {
              if (e.getClickCount () > 1)
                doubleClicked ((JList)e.getSource ());
            }
          }
        );
        taDescription.setBackground (UIManager.getColor ("Label.background"));
        taDescription.setEditable (false);
        taDescription.setLineWrap (true);
        taDescription.setWrapStyleWord (true);
        btnOK.setText (UIConstants.okButtonText);
        btnOK.setMnemonic (UIConstants.okButtonMnemonic);
        btnOK.addActionListener (
          new ActionListener () {
            public void actionPerformed (ActionEvent e) {
              close (true);
            }
          }
        );
        btnCancel.setText (UIConstants.cancelButtonText);
        btnCancel.setMnemonic (UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener (
          new ActionListener () {
            public void actionPerformed (ActionEvent e) {
              close (false);
            }
          }
        );
        JPanel pRight = new JPanel ();
        pRight.setLayout (new BoxLayout (pRight, BoxLayout.Y_AXIS));
        pRight.add (btnOK);
        pRight.add (Box.createRigidArea (new Dimension (0, 8)));
        pRight.add (btnCancel);
        pRight.add (Box.createVerticalGlue ());
        
        rbRegular.addActionListener (
          new ActionListener () {
            public void actionPerformed (ActionEvent e) {
              // Each radio button reloads the list for its type and stores the choice in
              // showRegular for later dialogs.
              setType (AddOn.class);
              showRegular = true;
            }
          }
        );
        rbMacro.addActionListener (
          new ActionListener () {
            public void actionPerformed (ActionEvent e) {
              setType (ActivitySet.class);
              showRegular = false;
            }
          }
        );
        ButtonGroup buttonGroup = new ButtonGroup ();
        buttonGroup.add (rbRegular);
        buttonGroup.add (rbMacro);
        
        pBottom.setLayout (new BoxLayout (pBottom, BoxLayout.X_AXIS));
        pBottom.add (rbRegular);
        pBottom.add (Box.createRigidArea (new Dimension (11, 0)));
        pBottom.add (rbMacro);
        
        cbCategory.addActionListener (
          new ActionListener () {
            public void actionPerformed (ActionEvent e) {
              // Every change of category re-queries and filters the list.
              doSelectCategory ((String)cbCategory.getSelectedItem ());
            }
          }
        );
        
        JPanel pTop = new JPanel ();
        pTop.setLayout (new BoxLayout (pTop, BoxLayout.X_AXIS));
        pTop.add (new JLabel ("Category:"));
        pTop.add (Box.createRigidArea (new Dimension (8, 0)));
        pTop.add (cbCategory);
        
        lType.setBorder (UIManager.getBorder ("TableHeader.background")); 
        lType.setBorder (UIManager.getBorder ("TableHeader.cellBorder"));
        JPanel pAvailable = new JPanel ();
        pAvailable.setLayout (new BorderLayout ());
        pAvailable.add (new JScrollPane (lAvailable), BorderLayout.CENTER);
        pAvailable.add (lType, BorderLayout.NORTH);
        JLabel lDescription = new JLabel ("Description:");
        lDescription.setBorder (UIManager.getBorder ("TableHeader.background")); 
        lDescription.setBorder (UIManager.getBorder ("TableHeader.cellBorder"));
        JPanel pDescription = new JPanel ();
        pDescription.setLayout (new BorderLayout ());
        pDescription.add (new JScrollPane (taDescription), BorderLayout.CENTER);
        pDescription.add (lDescription, BorderLayout.NORTH);
        JSplitPane vSplitPane = new JSplitPane (JSplitPane.VERTICAL_SPLIT);
        vSplitPane.setTopComponent (pAvailable);
        vSplitPane.setBottomComponent (pDescription);
        vSplitPane.setDividerLocation (0.85);
        vSplitPane.setResizeWeight (0.85);
        vSplitPane.setOneTouchExpandable (true);
        JPanel pCenter = new JPanel ();
        pCenter.setLayout (new BorderLayout (0, 11));
        pCenter.add (vSplitPane, BorderLayout.CENTER);
        pCenter.add (pBottom, BorderLayout.SOUTH);
        pCenter.add (pTop, BorderLayout.NORTH);
          
        JPanel panel = new JPanel ();
        panel.setLayout (new BorderLayout (11, 0));
        panel.add (pCenter, BorderLayout.CENTER);
        panel.add (pRight, BorderLayout.EAST);
        panel.setBorder (UIConstants.dialogBorder);
        getContentPane ().setLayout (new BorderLayout ());
        getContentPane ().add (panel, BorderLayout.CENTER);
        // Pressing Enter activates OK.
        getRootPane ().setDefaultButton (btnOK);
        setVisible (false);
        setSize (647, 400);
        addWindowListener (
          new WindowAdapter () {
            // The close box hides the dialog and leaves rc unchanged.
            public void windowClosing (WindowEvent e) {
              DlgSelectStep_windowClosing ();
            }
          }
        );
      }
    }
    /**
     * Rows come from rowData and headers from columnNames. Each row must have at least as many
     * entries as there are headers. AbstractTableModel leaves cells non-editable.
     */
    class MessageTable extends JTable {
      public MessageTable(final String[][] rowData, final String[] columnNames) {
        super(new AbstractTableModel() {
          public String getColumnName (int column) {return columnNames [column].toString ();}
          public int getRowCount() {return rowData.length;}
          public int getColumnCount() {return columnNames.length;} 
          public Object getValueAt (int row, int col) {return rowData[row][col];}
        });
      }
    }
    /**
     * Renders the canvas to an image at its preferred size rather than the size visible in the
     * viewport. It resizes the canvas for the paint and then restores the old size. Calling
     * paintComponent draws only the canvas's own painting into an opaque RGB image. A zero
     * preferred size makes BufferedImage throw, and doSnapshot logs that.
     */
    class Snapshot implements ClipboardOwner {
      Image img;
      Snapshot() {
        Dimension size = activitySetControl.getPreferredSize ();
        BufferedImage image = new BufferedImage (size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = image.createGraphics ();
        Dimension old = activitySetControl.getSize ();
        activitySetControl.setSize (size);
        activitySetControl.paintComponent (g2d);
        img = new ImageIcon (image).getImage ();
        g2d.dispose ();
        activitySetControl.setSize (old);
      }
      /**
       * Places the image on the system clipboard with this snapshot as owner. Losing ownership
       * triggers no action.
       */
      public void copyToClipboard () {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents (new ClipboardImage (img), this);
      }
      public void lostOwnership (Clipboard cb, Transferable trans) {}
    }  
    /**
     * Offers the image in a single flavor, imageFlavor. A request for any other flavor throws
     * UnsupportedFlavorException.
     */
    class ClipboardImage implements Transferable {
      Image image;
      ClipboardImage (Image img) {image = img;}
      public synchronized DataFlavor[] getTransferDataFlavors  () {
        return new DataFlavor[] {DataFlavor.imageFlavor};
      }
      public boolean isDataFlavorSupported (DataFlavor flavor) {
        return DataFlavor.imageFlavor.equals (flavor);
      }
      public synchronized Object getTransferData (DataFlavor flavor)
                               throws UnsupportedFlavorException, IOException {
        if (!DataFlavor.imageFlavor.equals (flavor))
          throw new UnsupportedFlavorException (flavor);
        return image;
      }
    }
  /**
   * Adds each ObjectAttributes row's icon to the default label. The text still comes from the
   * row's toString.
   */
  class ListCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent (
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean hasFocus) {
      JLabel label = (JLabel)super.getListCellRendererComponent (list, value, index, isSelected, hasFocus);
      if (value instanceof ObjectAttributes)
        label.setIcon (((ObjectAttributes)value).getImage ());
      return label;
    }
  }
}
