/*
 * Wraps a JMS context built from a JmsConfig and runs it in one of two modes, chosen with
 * setReceiver before start. In receiver mode, start installs a JMS MessageListener that takes the
 * payload out of object or text messages, wraps it in a JmsMessageEvent and hands it to each
 * registered JmsMessageListener. In sender mode, start opens the sender, and send wraps a
 * Serializable in an ObjectMessage. The listener list is shared between the registration methods
 * and the JMS callback. Configure first, then call start, then send, then stop, which closes the
 * context.
 */
package com.lorvetro.jms;

import com.lorvetro.core.eventlog.EventLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import pnuts.lang.PnutsException;

public class JmsMessaging {
	// ----------------------------------
	// Notification
	// ----------------------------------
	final List messageListeners = new ArrayList();

	/**
	 * Adds the specified EventLister
	 * 
	 * @param l
	 *            A reference to an EventListener implementation object
	 */
	public final void addMessageListener(JmsMessageListener l) {
		if (l != null) {
			// Duplicates are ignored, so a listener added twice is still called once per message.
			if (!messageListeners.contains(l)) {
				messageListeners.add(l);
			}
		}
	}

	/**
	 * Removes the specified EventListener
	 * 
	 * @param l
	 *            A reference to an EventListener implementation object
	 */
	public void removeMessageListeners(JmsMessageListener l) {
		if (l != null) {
			messageListeners.remove(l);
		}
	}

	/**
	 * Start
	 * 
	 * @throws Exception
	 */
	public void start() throws Exception {
		// A new context is built from the config as it stands at each start, so config changes
		// made later take effect only at the next start.
		jmsContxt = JmsContext.createJmsContext(jmsConfig);
		// /////////
		// Is in receiving mode
		// /////////
		if (receiver) {
			jmsContxt.setListener(new MessageListener() {
				public void onMessage(Message msg) {

					try {
						// Create and fire the event

						Serializable obj = null;
						// Any other message type leaves obj null, and listeners still get an event
						// whose payload is null.
						if (msg instanceof ObjectMessage) {
							obj = ((ObjectMessage) msg).getObject();
						} else if (msg instanceof TextMessage) {
							obj = ((TextMessage) msg).getText();
						}
						JmsMessageEvent event = new JmsMessageEvent(obj);

						for (Iterator it = messageListeners.iterator(); it
								.hasNext();) {
							JmsMessageListener listener = (JmsMessageListener) it
									.next();
							// Each listener is guarded on its own, so one that throws does not
							// keep later listeners from getting the same event.
							try {
								listener.messageEvent(event);
							} catch (Exception e) {
								logException(e, this, "onMessage");
							}
						}
					} catch (JMSException e) {
						logException(e, this, "messageReceived-outer");
					}
				}
			});

			jmsContxt.startReceiver();
		}
		// //////
		// Is in sending mode
		// //////
		else {
			jmsContxt.startSender();
		}
	}

	/**
	 * stop
	 */
	public void stop() {
		// jmsContxt is null until start runs, so calling stop before start does nothing.
		if (jmsContxt != null)
			jmsContxt.close();
	}

	/**
	 * log exception
	 * 
	 * @param e
	 * @param src
	 * @param method
	 */
	protected void logException(Throwable e, Object src, String method) {
		// src is not used: every entry is logged against JmsMessaging, and only the method name
		// goes into the text.
		EventLog.logException(e, JmsMessaging.class, "Error thrown from " + method);

	}

	/**
	 * Return true on success
	 * 
	 */
	public boolean send(Serializable obj) throws Exception {
		// receiver defaults to true, so send throws unless setReceiver(false) was called before;
		// this failure is thrown, not returned as false.
		if (this.receiver) {
			throw new PnutsException(
					"Could not send message since the JMSMessage is a receiver.");
		}
		boolean result = true;
		try {
			jmsContxt.send(jmsContxt.getSession().createObjectMessage(obj));
		} catch (Exception exp) {
			// Every other failure is logged and reported as false. This includes calling send
			// before start, when jmsContxt is still null.
			result = false;
			logException(exp, this, "send");
		}
		return result;
	}

	// 0----------------------------------------------------------------------
	// 0 properties
	// 0----------------------------------------------------------------------
	public JmsConfig getJmsConfig() {
		return jmsConfig;
	}

	public void setJmsConfig(JmsConfig jmsConfig) {
		this.jmsConfig = jmsConfig;
	}

	public boolean isReceiver() {
		return receiver;
	}

	public void setReceiver(boolean receiver) {
		this.receiver = receiver;
	}

	JmsContext jmsContxt;
	private JmsConfig jmsConfig = new JmsConfig();
	/**
	 * New instances start in receiver mode.
	 */
	private boolean receiver = true;
}
