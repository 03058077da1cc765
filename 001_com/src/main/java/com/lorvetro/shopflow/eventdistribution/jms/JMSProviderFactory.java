/*
 * Maps a numeric provider type to an IServerDistributedEventMessagingProvider implementation.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

/**
 * JMS Provider Factory
 * 
 */
public class JMSProviderFactory {

	public static IServerDistributedEventMessagingProvider buildMessageProvider(int providerType,javax.jms.Connection jmsConnection) {
		
		IServerDistributedEventMessagingProvider messageProvider = null;
		
		// provider type 1 is ActiveMQ
		if (providerType==1) {
			try {
			    messageProvider = new JMSActiveMQImpl(jmsConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Null when the type is not 1 or when the ActiveMQ constructor threw; the stack trace has
		// already been printed.
		return messageProvider;
	}	
	
}
