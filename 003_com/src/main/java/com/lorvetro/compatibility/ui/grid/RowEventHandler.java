/*
 * Listener interface whose one method receives a dispatched RowEvent.
 */
package com.lorvetro.compatibility.ui.grid;

import java.util.EventListener;

public interface RowEventHandler extends EventListener {
  public void dispatch(RowEvent rev);
}
