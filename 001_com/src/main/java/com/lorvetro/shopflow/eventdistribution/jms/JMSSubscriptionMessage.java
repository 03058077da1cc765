/*
 * Serializable holder for the published object. It travels inside JMSInvocationMessage.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

import java.io.Serializable;

/**
 * JMS Subscription Message
 * 
 * 
 */
public class JMSSubscriptionMessage implements  Serializable {

	private static final long serialVersionUID = 6728250722626336444L;
	/**
	 * Must itself be serializable when sent; otherwise writeObject throws and toByteArray yields
	 * null.
	 */
	private Object payload = null;
	
		public JMSSubscriptionMessage(Object payload) {
			this.payload = payload;
		}
		public Object getPayload() {
			return payload;
		}
	}
