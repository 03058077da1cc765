/*
 * Shows two ObjectControl editors side by side in a horizontal split pane. The edited object is
 * read from and set on the left editor only, while edit-event listeners are registered with both
 * sides, so events from either side reach the same listeners.
 */
package com.lorvetro.compatibility.buildtime;

class StepControl extends javax.swing.JSplitPane implements com.lorvetro.core.IEditor, IEditEvent {

  public Object getObject() {
    return leftEditor.getObject();
  }

  public void setObject(Object object) {
    leftEditor.setObject(object);
  }

  public StepControl() {
    super(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
    initForm();
  }

  public void addEventListener(IEditEventListener listener) {
    leftEditor.addEventListener(listener);
    rightEditor.addEventListener(listener);
  }

  public void removeEventListener(IEditEventListener listener) {
    leftEditor.removeEventListener(listener);
    rightEditor.removeEventListener(listener);
  }

  ObjectControl leftEditor = new ObjectControl();
  ObjectControl rightEditor = new ObjectControl();

  private void initForm() {
    this.setLeftComponent(leftEditor);
    this.setRightComponent(rightEditor);
    // The divider starts in the middle, and any extra width is shared equally between the two
    // sides.
    this.setDividerLocation(.5);
    this.setResizeWeight(.5);
    this.setOneTouchExpandable(true);
  }

}
