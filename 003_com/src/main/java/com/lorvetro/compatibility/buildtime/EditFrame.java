package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.PropertyPane;
import com.lorvetro.shopflow.swing.SingleRowTabbedPane;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Tabbed internal frame that keeps one editor per object in m_map, shows the selected editor's
 * object in a property pane, and relays editor events to its own listeners. Each object in m_map
 * has exactly one tab, and Keyed objects also carry this frame as a property and status listener
 * until removeEditor runs.
 */
class EditFrame extends JInternalFrame implements IEditor, IEditEvent, ISelectEvent, IEditEventListener, ISelectEventListener,
  PropertyChangeListener, KeyedStatusListener, ChangeListener {

  // Formats
  static DateFormat FORMATTER = DateFormat.getDateInstance();
  // map from object to editor
  private Hashtable m_map = new Hashtable();
  // observers
  private EventListenerList m_listeners = new EventListenerList();

  /**
   *  Constructs an empty EditFrame
   */
  public EditFrame() {
    // The four flags make the frame resizable, closable, maximizable and iconifiable; the title is
    // set later from the edited object.
    super((String) null, true, true, true, true);
    initForm();
  }
  
  /**
   * Returns the object being edited.
   */
  public Object getObject() {
    // The selected tab decides which object counts as current, so switching tabs changes what
    // getObject returns.
    Component editor = editorPane.getSelectedComponent();
    return (editor instanceof IEditor) ? ((IEditor) editor).getObject() : null;
  }
  
  /**
   * Opens an editor on an object
   */
  public void setObject(Object object) {
    // get editor for object
    Component editor = getEditor(object);
    // open editor on the object
    if (editor instanceof IEditor)
      ((IEditor) editor).setObject(object);
    // activate the editor
    if (editor != null)
      editorPane.setSelectedComponent(editor);
    // set the property sheet
    propertyPane.setSelectedItem(object);
    // set the caption
    if (object != null)
      setTitle(ClassUtility.getDisplayName(object.getClass()) + " - " + toString(object));
    // set the icon
    Icon icon = (object != null) ? IconFactory.getDefaultImage(object.getClass()) : null;
    // A null icon keeps the previous frame icon rather than clearing it.
    if (icon != null)
      setFrameIcon(icon);
    // show tabs
    if (object.getClass() == DsMessages.class)
      editorPane.setTabPlacement(JTabbedPane.TOP);
  }

  /**
   * Handles events from this editor.
   */
  public void onEditEvent(EditEvent e) {
    // Update the caption of the edit frame for ATDefinition events
    if (e.getType() == 17 && e.getSource() instanceof ATDefinition) {
      // A type 17 event from an ATDefinition only retitles the frame and is not passed on to this
      // frame's own listeners.
      Object object = e.getSource();
      if (object != null)
        setTitle(ClassUtility.getDisplayName(object.getClass()) + " - " + toString(object));
      return;
    }
    invoke(e);
  }

  /**
   * Adds an observer for EditEvents.
   */
  public void addEventListener(IEditEventListener listener) {
    m_listeners.add(IEditEventListener.class, listener);
  }

  /**
   * Removes an observer of EditEvents.
   */
  public void removeEventListener(IEditEventListener listener) {
    m_listeners.remove(IEditEventListener.class, listener);
  }

  /**
   * Notifies all observers of an event.
   */
  private void invoke(EditEvent e) {
    // Listeners are called last-added first, matching the usual Swing firing order.
    EventListener[] listeners = (EventListener[]) m_listeners.getListeners(IEditEventListener.class);
    for (int i = listeners.length - 1; i >= 0; i--)
      ((IEditEventListener) listeners[i]).onEditEvent(e);
  }

  /**
   * Adds an observer for SelectEvents.
   */
  public void addEventListener(ISelectEventListener listener) {
    m_listeners.add(ISelectEventListener.class, listener);
  }

  /**
   * Removes an observer of SelectEvents.
   */
  public void removeEventListener(ISelectEventListener listener) {
    m_listeners.remove(ISelectEventListener.class, listener);
  }

  /**
   * Notifies all observers of an event.
   */
  private void invoke(SelectEvent e) {
    EventListener[] listeners = (EventListener[]) m_listeners.getListeners(ISelectEventListener.class);
    for (int i = listeners.length - 1; i >= 0; i--)
      ((ISelectEventListener) listeners[i]).onSelectEvent(e);
  }

  /**
   * Intercepts SelectEvents fired by editors in this frame to 
   * update the property pane.
   */
  public void onSelectEvent(SelectEvent e) {
    // get position of selection
    Object target = e.getSource();
    // unwrapp object
    if (target instanceof java.util.List)
      target = (((java.util.List) target).size() > 0) ? ((java.util.List) target).get(0) : null;
    // default target
    if (target == null)
      target = getObject();
    // set the property sheet
    propertyPane.setSelectedItem(target);
    // View 1 is used for Keyed selections and view 0 for everything else, including a null target.
    propertyPane.setView(target instanceof Keyed ? 1 : 0);
  }

  /**
   * Intercepts PropertyChangeEvents fired by objects being edited.
   */
  public void propertyChange(PropertyChangeEvent e) {
    // Only a rename affects the caption and tab text, so other property changes are ignored.
    if (!"name".equals(e.getPropertyName()))
      return;
    // change the caption and the tab
    refresh(e.getSource());
  }

  /**
   * Intercepts KeyedStatusEvents fired by objects being edited.
   */
  public void objectSaved(KeyedStatusEvent e) {
  }

  /**
   * Intercepts KeyedStatusEvents fired by objects being edited.
   */
  public void objectRefreshed(KeyedStatusEvent e) {
    // redisplay property sheet if the object is active
    if (getObject() == e.getSource())
      propertyPane.setSelectedItem(e.getSource());
    // change the caption and the tab
    refresh(e.getSource());
  }

  /**
   * Intercepts KeyedStatusEvents fired by objects being edited.
   */
  public void objectDeleted(KeyedStatusEvent e) {
    // The cast assumes status events only come from Keyed sources, which holds because addEditor
    // registers this listener only on Keyed objects.
    close((Keyed) e.getSource());
  }

  /**
   * Returns the editor of an object if any.
   */
  private Component getEditor(Object target) {
    // Lookup is by the object's equals and hashCode, so an equal object reuses the existing tab
    // instead of opening a second one.
    Component editor = (Component) m_map.get(target);
    return (editor != null) ? editor : addEditor(target);
  }

  /**
   * Constructs an editor for an object and adds it to this frame
   */
  private Component addEditor(Object target) {
    Component editor = createEditor(target);
    if (editor != null) {
      // An object whose editor could not be built is not recorded, so a later setObject tries
      // again.
      m_map.put(target, editor);
      // add an editor with the caption and hints
      editorPane.addTab(toString(target), editor);
      // set listeners between editor and frame
      if (editor instanceof IEditEvent)
        ((IEditEvent) editor).addEventListener(this);
      // An editor that fires both event kinds is registered for each, and removeEditor unregisters
      // both.
      if (editor instanceof ISelectEvent)
        ((ISelectEvent) editor).addEventListener(this);
      // set listeners between object and frame
      if (target instanceof Keyed) {
        ((Keyed) target).addPropertyChangeListener(this);
        ((Keyed) target).addKeyedStatusListener(this);
      }
    }
    return editor;
  }

  /**
   * Constructs an editor for an object.
   */
  private Component createEditor(Object target) {
    // A null target falls through to EditorFactory with t left null; the logging in the catch
    // block then dereferences t.
    Class t = (target != null) ? target.getClass() : null;
    try {
      if (t == LabelDesign.class) 
        return new LabelDesignEditor(this);
      else if (t == FlexibleStateModel.class)
        return new FlexibleStateModelEditor_v2(this);
      else if (t == LDTemplate.class)
      	return new LDTemplateEditor(this);
      else if (t == LDTagSetDefinition.class)
      	return new LDTagSetDefinitionEditor(this);
      else
        return EditorFactory.createEditor(target);
    } catch (Exception x) {
      // A failed editor construction is logged and yields null, so the caller shows no tab but
      // still updates the property pane and title.
      EventLog.dispatchException(x, this, "createEditor(" + t.getName() + ")");
      return null;
    }
  }

  /**
   * Removes an editor from this frame.
   */
  private void removeEditor(Object object) {
    // get the editor from the map
    Component editor = (Component) m_map.get(object);
    // remove listeners between editor and frame
    if (editor instanceof ISelectEvent)
      ((ISelectEvent) editor).removeEventListener(this);
    // The listeners are detached before setObject(null) so that clearing the editor does not send
    // events back into this frame.
    if (editor instanceof IEditEvent)
      ((IEditEvent) editor).removeEventListener(this);
    // clear object from the editor   
    if (editor instanceof IEditor)
      ((IEditor) editor).setObject(null);
    // remove listeners between object and frame
    if (object instanceof Keyed) {
      ((Keyed) object).removePropertyChangeListener(this);
      ((Keyed) object).removeKeyedStatusListener(this);
    }
    // remove the object from this frame
    editorPane.remove(editor);
    // The map entry is removed last because the earlier steps look the editor up by this key.
    m_map.remove(object);
  }

  /**
   * Closes this frame if it is editing a particular type of objects.
   */
  public void close(Class type) {
    // A null current object never matches, so a frame with no selected editor stays open.
    if (type.isInstance(getObject())) {
      try {
        // Closing fires internalFrameClosed, and that handler runs closeAll to detach every
        // editor.
        setClosed(true);
      } catch (Exception x) {
        EventLog.dispatchException(x, this, "close(" + type.getName() + ")");
      }
    }
  }

  /**
   * Closes the editor of an object, and this frame when nothing is left to edit.
   */
  public void close(Keyed object) {
    // ensure object is being managed
    if (!m_map.containsKey(object))
      return;
    // remove its editor
    removeEditor(object);
    // shutdown if nothing else to edit
    if (m_map.isEmpty()) {
      // Removing the last editor closes the whole frame instead of leaving an empty one open.
      try {
        setClosed(true);
      } catch (Exception x) {
        // If closing is vetoed, the exception is logged and the empty frame stays open.
        EventLog.dispatchException(x, this, "close(" + object.toString() + ")");
      }
    } else
      // notify an object is closed
      stateChanged(null);
  }

  /**
   * Handles internal frame going away.
   */
  private void closeAll() {
    // get the active object
    Object active = getObject();
    // close all but the active object
    Enumeration keys = m_map.keys();
    // Hashtable enumerations are not fail-fast, so entries can be removed during this walk. The
    // active editor is kept so that it stays selected while the others are removed.
    while (keys.hasMoreElements()) {
      Object o = keys.nextElement();
      if (active != o)
        removeEditor(o);
    }
    // clear the property sheet 
    propertyPane.setSelectedItem(null);
    // close the active object
    keys = m_map.keys();
    // The second pass removes whatever is left, normally just the active object.
    while (keys.hasMoreElements())
      removeEditor(keys.nextElement());
    // clear the title
    setTitle(null);
  }

  /**
   * Refreshes an editor tab including the frame caption.
   */
  private void refresh(Object target) {
    // change the caption
    if (getObject() == target)
      setTitle(ClassUtility.getDisplayName(target.getClass()) + " - " + toString(target));
    // get the editors position
    int index = editorPane.indexOfComponent((Component) m_map.get(target));
    // rename the tab
    if (index != -1)
      editorPane.setTitleAt(index, toString(target));
  }

  /**
   * Updates the property pane and the frame caption when an editor
   * becomes current.
   */
  public void stateChanged(ChangeEvent e) {
    // This runs on every tab change and after close(Keyed) removes one editor, so the property
    // pane and title follow whichever tab is now selected.
    Object object = getObject();
    propertyPane.setSelectedItem(object);
    if (object != null) {
      setTitle(ClassUtility.getDisplayName(object.getClass()) + " - " + toString(object));
      // Tab changes are published as a SelectEvent on the newly current object; nothing is sent
      // when no tab remains.
      invoke(new SelectEvent(object));
    }
  }

  /**
   * Returns a string the represents an object being edited.
   * @param target is the object.
   */
  private String toString(Object target) {
    // Audited Keyed objects get the audit date in brackets, for example "Route1 [Jan 5, 2020]".
    // When the type has no audit calendar the suffix is " [N/A]".
    String suffix = "";
    if (target instanceof Keyed && ((Keyed) target).isAudit()) {
      Calendar c = null;
      if (target instanceof Categorical)
        c = ((Categorical) target).getAuditTime().getCalendar();
      else if (target instanceof UDADefinition)
        c = ((UDADefinition) target).getAuditTime().getCalendar();
      // FORMATTER is a shared static DateFormat, which is not thread-safe, so it is used only from
      // the Swing thread.
      suffix = " [" + ((c != null) ? FORMATTER.format(c.getTime()) : "N/A") + "]";
    }
    return target.toString() + suffix;
  }

  // Components
  PropertyPane propertyPane = new PropertyPane();
  /**
   * Tabs start at BOTTOM, and setObject moves them to TOP once a DsMessages object is opened.
   */
  SingleRowTabbedPane editorPane = new SingleRowTabbedPane();
  /**
   * The editor is on the left and the property sheet on the right.
   */
  JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editorPane, propertyPane);

  /**
   * Builds an editor frame.
   */
  private void initForm() {
    // panels
    propertyPane.setPreferredSize(new Dimension(0, 0));
    // Zero preferred sizes let the split divider move freely in either direction.
    propertyPane.setUpDownBtnVisible(false);
    propertyPane.setViewComboVisible(false);
    editorPane.setPreferredSize(new Dimension(0, 0));
    editorPane.setTabPlacement(JTabbedPane.BOTTOM);
    editorPane.addChangeListener(this);
    // split pane
    hSplitPane.setDividerLocation(0.618);
    // A weight of 0.618 gives the editor side about 62% of any extra width, so 100 extra pixels
    // become about 62 on the left and 38 on the right.
    hSplitPane.setResizeWeight(0.618);
    hSplitPane.setOneTouchExpandable(true);
    // frame
    setSize(600, 370);
    getContentPane().add(hSplitPane);
    // add listener
    addInternalFrameListener(new InternalFrameAdapter() {
      // Editors and listeners are released only after the frame is actually closed; a vetoed close
      // leaves them attached.
      public void internalFrameClosed(InternalFrameEvent e) {
        closeAll();
      }
    });
  }
  
  /*
   *  Skips reselecting an already selected frame when the selection
   *  request comes from the look and feel's AWT event helper.
   */
  public void setSelected(boolean selected) throws PropertyVetoException {
    // Only reselection coming from the look and feel's event helper is skipped. Deselection and
    // every other caller go through as normal.
    if(selected == true && isPatchNeeded()) {
        if (super.isSelected() == true) {
            return;
        } else {
            super.setSelected(selected);
        }
    } else {
        super.setSelected(selected);
    }
   }

  /*
   *  Returns true when called from BasicLookAndFeel$AWTEventHelper.eventDispatched.
   */
  private boolean isPatchNeeded() {

    try {
        // Walks the current call stack and checks each frame's class and method name.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            if ( "javax.swing.plaf.basic.BasicLookAndFeel$AWTEventHelper".equals(stackTrace[i].getClassName()) &&
                "eventDispatched".equals(stackTrace[i].getMethodName())) {
                return true;
            }
        } 
    } catch (Throwable t) {}
    // If the stack cannot be read, the usual selection path is used.
    return false;
  }
}
