package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.property.PropertyPane;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.property.util.BeanIntrospector;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * Split pane that edits one Keyed object at a time, with the editor on the left and a property
 * sheet on the right. It has no tabs, so opening a new object closes the previous one.
 */
public class EditorControl extends JSplitPane implements IEditor, IEditEventListener, ISelectEventListener, KeyedStatusListener {

  // Constructor
  public EditorControl() {
    // Only the orientation is set here; initForm adds the right component.
    super(JSplitPane.HORIZONTAL_SPLIT);
    initForm();
  }
  
  /**
   * Returns the object being edited.
   */
  public Object getObject() {
    // The left component is the editor, or null when nothing is open.
    Component editor = getLeftComponent();
    return (editor instanceof IEditor) ? ((IEditor) editor).getObject() : null;
  }
  
  /**
   * Opens an editor on an object
   */
  public void setObject(Object object) {
    // close any existing object
    close(getObject());
    // edit only recognized objects     
    if (object instanceof Keyed) {
      // listen to events regarding the object
      ((Keyed) object).addKeyedStatusListener(this);
      // add the editor
      Component editor = addEditor(object);
      // open editor on the object
      if (editor instanceof IEditor)
        ((IEditor) editor).setObject(object);
      // reset the ActivitySet bean info and flush it from the caches
      if (propertyPane.getPropertySheetPanel() != null && object instanceof ActivitySet) {
        // Drops any replaced BeanInfo and cached introspection for ActivitySet so the property
        // sheet rebuilds its description before showing the object.
        BeanInfoFactory.substitute(ActivitySet.class, null);
        BeanIntrospector.flushFromCaches(ActivitySet.class);
      }
      // set the property sheet
      propertyPane.setSelectedItem(object);
    }
  }
  
  /**
   * Handles EditEvents fired by editors.
   */
  public void onEditEvent(EditEvent e) {
    // Tree-node sources are unwrapped so the close check compares against the edited object
    // itself.
    Object target = e.getSource();
    // resolve source node
    if (target instanceof IObjectNode)
      target = ((IObjectNode) target).getObject();
    // close an editor
    if (e.getType() == 16)
      close(target);
  }
  
  /**
   * Handles SelectEvents fired by editors.
   */
  public void onSelectEvent(SelectEvent e) {
    // get position of selection
    Object target = e.getSource();
    // unwrapp object
    if (target instanceof java.util.List)
      target = (((java.util.List) target).size() > 0) ? ((java.util.List) target).get(0) : null;
    // resolve source node
    if (target instanceof IObjectNode)
      target = ((IObjectNode) target).getObject();
    // default target
    if (target == null)
      target = getObject();
    // set the property sheet
    propertyPane.setSelectedItem(target);
    // View 1 is used for Keyed selections and view 0 for everything else, including a null target.
    propertyPane.setView(target instanceof Keyed ? 1 : 0);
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
    // redisplay editor if the object is active
    if (getObject() == e.getSource())
      setObject(e.getSource());
  }
  
  /**
   * Deleting the edited object closes its editor; other objects are ignored by close.
   */
  public void objectDeleted(KeyedStatusEvent e) {
    close(e.getSource());
  }
  
  
  
  /**
   * Constructs an editor for an object and adds it to this frame
   */
  private Component addEditor(Object target) {
    // For an uneditable type, or when construction fails, the left side is set to null, so the
    // split shows only the property pane.
    Component editor = null;
    if (canEdit(target)) {
      try { 
        if (target instanceof LabelDesign)
          editor = new LabelDesignEditor(null);
        else 
          editor = EditorFactory.createEditor(target);
      } catch (Exception x) {
        // Construction errors are logged and not rethrown, so setObject goes on to show the object
        // in the property pane.
        EventLog.logException(x, this, "addEditor(" + Utility.stripClassName(target.getClass().getName())+ ")");
      }
    }
    // set listeners between editor and frame
    if (editor instanceof IEditEvent)
      ((IEditEvent) editor).addEventListener(this);
    // An editor that fires both event kinds is registered for each, and removeEditor unregisters
    // both.
    if (editor instanceof ISelectEvent)
      ((ISelectEvent) editor).addEventListener(this);    
    // display the object on the editor
    setLeftComponent(editor);
    return editor;
  }
  
  /**
   * Removes an editor from this frame
   */
  private Component removeEditor() {
    // get editor
    Component editor = getLeftComponent();
    // remove listeners between editor and frame
    if (editor instanceof ISelectEvent)
      ((ISelectEvent) editor).removeEventListener(this);
    // The listeners are removed before the editor is cleared so that clearing it does not send
    // events back here.
    if (editor instanceof IEditEvent)
      ((IEditEvent) editor).removeEventListener(this);
    // remove the editor
    setLeftComponent(null);
    // return the editor
    return editor;
  }
  
  /**
   * Closes this editor on an object
   */
  private void close(Object object) {
    // get the object in the editor
    if (getObject() == object && object instanceof Keyed) {
      // stop listening for object events
      ((Keyed) object).removeKeyedStatusListener(this);
      // remove the editor
      Component editor = removeEditor();
      // clear object from the editor   
      if (editor instanceof IEditor)
        ((IEditor) editor).setObject(null);
      // clear the property sheet
      propertyPane.setSelectedItem(null);
    }
  }
  
  /**
   * Types listed here are never edited inline even though they are Keyed, and null or non-Keyed
   * targets are rejected as well.
   */
  private boolean canEdit(Object target) {
    if (
          (target instanceof DeAnzaForm)
      ||  (target instanceof Subroutine)
      ||  (target instanceof EventSheetHolder)
      ||  (target instanceof FlexibleStateModel)
    )
      return false;
    // Anything that is not Keyed, including null, cannot be edited.
    return (target instanceof Keyed);
  }
  
  // Components
  PropertyPane propertyPane = new PropertyPane();
  
  /**
   * Builds an editor frame.
   */
  private void initForm() {
    // panels
    propertyPane.setPreferredSize(new Dimension(0, 0));
    // The property pane has no up/down buttons and no view combo, so the view is set only by
    // onSelectEvent.
    propertyPane.setUpDownBtnVisible(false);
    propertyPane.setViewComboVisible(false);
    // The right side is fixed to the property pane, while the left side changes with each edited
    // object.
    setRightComponent(propertyPane);
    // split pane
    setDividerLocation(0.618);
    // A weight of 0.618 gives the editor side about 62% of any extra width.
    setResizeWeight(0.618);
    setOneTouchExpandable(true);
    // frame
    setSize(600, 370);
  }
}
