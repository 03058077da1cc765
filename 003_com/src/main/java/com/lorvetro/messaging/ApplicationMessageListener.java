/*
 * Callback through which an application receives MessageGroupEvent notifications.
 */
package com.lorvetro.messaging;

public interface ApplicationMessageListener {

  public void messageEvent(MessageGroupEvent event);
}
