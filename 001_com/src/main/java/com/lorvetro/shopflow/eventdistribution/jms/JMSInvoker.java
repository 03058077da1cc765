/*
 * Entry point that publishes objects to topics and registers local subscribers. The provider is
 * built through JMSProviderFactory, and subscriptions go to the shared JMSSubscriptionHandler.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

/**
 * JMS invoker for distributed event
 * 
 */
public class JMSInvoker {
	private IServerDistributedEventMessagingProvider messageProvider = null;
	private JMSSubscriptionHandler jmsSubscriptionHandler = null;
	
	public JMSInvoker (javax.jms.Connection jmsConnection) {
		jmsSubscriptionHandler = JMSSubscriptionHandler.getInstance();
		// provider type 1 selects the ActiveMQ implementation
		createMessageProvider(1,jmsConnection);
	}

	/**
	 * The factory returns null for an unknown type or a failed construction; after that, publish
	 * does nothing and isConnected returns false.
	 */
	public void createMessageProvider(int providerType,javax.jms.Connection jmsConnection) {
		messageProvider = JMSProviderFactory.buildMessageProvider(providerType,jmsConnection);
	}

	/**
	 * Publishing is skipped when there is no provider. Any exception is printed and not rethrown,
	 * so callers cannot tell that a send failed.
	 */
	public void publish(String topic,Object object) {

		try {
		   if (messageProvider!=null && messageProvider.isConnected()) {
			   JMSInvocationMessage jmsInvocationMessage = new JMSInvocationMessage(topic,new JMSSubscriptionMessage(object));
			   messageProvider.sendTo(topic,jmsInvocationMessage);
		   }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public boolean isConnected() {
		if (messageProvider!=null && messageProvider.isConnected()) {
            return messageProvider.isConnected();
		}
		return false;
	}

	/**
	 * Only records the subscriber locally; delivery happens when the provider's listener receives
	 * a message for this topic.
	 */
	public void subscribe(JMSTopicSubscriber jGroupsTopicSubscriber,String topic) {
		jmsSubscriptionHandler.addSubscription(topic,jGroupsTopicSubscriber);
	}

}
