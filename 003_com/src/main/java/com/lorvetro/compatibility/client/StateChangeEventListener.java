package com.lorvetro.compatibility.client;

import java.util.EventListener;

/**
 * StateChangeEventListener
 */
@SuppressWarnings("unchecked")
public interface StateChangeEventListener extends EventListener
{

  /**
   * @param event StateChangeEvent
   */
  public void onStateChange(StateChangeEvent event);
}
