package com.lorvetro.jms;

/**
 * Listener for JMS message events.
 * */

public interface JmsMessageListener 
{
	/**
	* Called for each received message.
	* */
	void messageEvent(final JmsMessageEvent e);
}
