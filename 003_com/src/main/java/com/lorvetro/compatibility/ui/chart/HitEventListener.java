/*
 * Callback that receives each HitEvent through dispatch.
 */
package com.lorvetro.compatibility.ui.chart;

import java.util.EventListener;

public interface HitEventListener extends EventListener {
  public void dispatch(HitEvent e);
}
