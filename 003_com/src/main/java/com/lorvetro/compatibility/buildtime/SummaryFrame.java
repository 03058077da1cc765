/*
 * Wraps a SummaryView in a resizable, closable, maximizable and iconifiable internal frame, and
 * forwards the edited object and both kinds of listener registration to that view. close shuts the
 * frame only when asked for the view's own type, and closing the frame by any route clears the
 * view's object.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.eventlog.EventLog;

class SummaryFrame extends javax.swing.JInternalFrame
    implements com.lorvetro.core.IEditor, IEditEvent, com.lorvetro.core.ISelectEvent {

  SummaryFrame() {
    super(null, true, true, true, true);
    initForm();
  }

  Class getType() {
    return view.getType();
  }

  public void addEventListener(IEditEventListener listener) {
    view.addEventListener(listener);
  }

  public void removeEventListener(IEditEventListener listener) {
    view.removeEventListener(listener);
  }

  public void addEventListener(ISelectEventListener listener) {
    view.addEventListener(listener);
  }

  public void removeEventListener(ISelectEventListener listener) {
    view.removeEventListener(listener);
  }

  public Object getObject() {
    return view.getObject();
  }

  public void setObject(Object object) {
    view.setObject(object);
  }

  public void close(Class type) {
    if (type.equals(getType()))
      try {
        // setClosed can be vetoed; the resulting exception is sent to EventLog and the frame stays
        // open.
        setClosed(true);
      } catch (Exception x) {
        EventLog.dispatchException(x, this, "close(" + type.getName() + ")");
      }
  }

  /**
   * Created during field initialization, before the constructor body runs initForm, so the view
   * exists when it is added to the content pane.
   */
  SummaryView view = new SummaryView(this);

  private void initForm() {
    this.setSize(600, 370);
    this.getContentPane().add(view);
    this.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
      // Leaves the view with no object once the frame has closed.
      public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
        SummaryFrame.this.setObject(null);
      }
    });
  }

}
