package com.lorvetro.eventmanager.sheet;

/**
 * 
 * Listener for the Failover Communication Channel.
 *
 */
public interface IFCCListener 
{
  /**
   * Allows the listener to receive message from the FCC.
   * @param message The message object received.
   * @throws Exception Thrown if there is a problem receiving the message.
   */
  public void receive(String message) throws Exception;
}
