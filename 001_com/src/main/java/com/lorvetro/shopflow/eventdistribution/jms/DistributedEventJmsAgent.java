/*
 * Wraps one JMS connection with a single lazily created session and the caches that build topics,
 * consumers and producers on it. JMSConsumerManager, JMSProducerManager and JMSTopicManager all
 * call back into getSession and getTopicManager, so they share this one session. The flags for
 * transaction, acknowledge mode and persistence should be set before the first getSession or
 * getTopic* call, because the session and producers read them only when they are created. close
 * releases everything in a fixed order and nulls the fields.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

import javax.jms.MapMessage;

/**
 * JMS Agent
 * 
 */
public class DistributedEventJmsAgent {

	private javax.jms.Connection connection = null;
	private JMSConsumerManager consumerManager = null;
	private JMSProducerManager producerManager = null;
	private JMSTopicManager topicManager = null;
	private javax.jms.Session session = null;
	/**
	 * Read only when the session is created; changing it afterwards does not affect the existing
	 * session.
	 */
	protected int acknowledgeMode = javax.jms.Session.AUTO_ACKNOWLEDGE;
	private String agentName;
	private int providerType;
	protected boolean persistent = false;
	protected boolean transacted = false;
	/**
	 * Passed to every send; in JMS a time-to-live of zero means messages never expire.
	 */
	private long timeToLive = 0;

	public DistributedEventJmsAgent(String agentName, javax.jms.Connection jmsConnection) {
		
		this.agentName = agentName;
		connection = jmsConnection; 
		consumerManager = new JMSConsumerManager();
		producerManager = new JMSProducerManager();
		topicManager = new JMSTopicManager();
		
	}

	public int getAcknowledgeMode() {
		return acknowledgeMode;
	}

	public String getAgentName() {
		return agentName;
	}

	public int getProviderType() {
		return providerType;
	}

	protected JMSTopicManager getTopicManager() {
		return topicManager;
	}

	public javax.jms.MessageConsumer getTopicConsumer(String topicName) throws Exception {
		return consumerManager.getTopicConsumer(this,topicName);
	}

	public javax.jms.MessageProducer getTopicProducer(String topicName) throws Exception {
		return producerManager.getTopicProducer(this,topicName);
	}
	
	/**
	 * Creates the session on first use and returns the same one afterwards, so transacted and
	 * acknowledgeMode are fixed from the first call.
	 */
	public javax.jms.Session getSession() throws Exception {
		if (session==null) {
			session = connection.createSession(transacted,acknowledgeMode);
		}
		return session;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public boolean isTransacted() {
		return transacted;
	}

	/**
	 * The value is stored as an object under the given key; any type the session's MapMessage
	 * accepts could be read back with getObject.
	 */
	public MapMessage createMapMessage(String messageKey,String messageValue) throws Exception {
		
		MapMessage mapMessage = getSession().createMapMessage();
		mapMessage.setObject(messageKey,messageValue);
		return mapMessage;
	
	}
	/**
	 * Delivery mode is chosen per send from the current persistent flag, so it wins over the mode
	 * set when the producer was cached; priority stays at the JMS default.
	 */
	public void sendMessageToTopicWithNoReply(String destTopicName,javax.jms.Message msg) throws Exception {
		getTopicProducer(destTopicName).send(msg,persistent ? javax.jms.DeliveryMode.PERSISTENT : javax.jms.DeliveryMode.NON_PERSISTENT,javax.jms.Message.DEFAULT_PRIORITY,
				getTimeToLive());
	}
			
		
	public void setAcknowledgeMode(int acknowledgeMode) {
		this.acknowledgeMode = acknowledgeMode;
	}
	public void setProviderType(int providerType) {
		this.providerType = providerType;
	}
	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}
	public void setTransacted(boolean transacted) {
		this.transacted = transacted;
	}

	/**
	 * Synchronized so a time-to-live set on one thread is seen by sends on another.
	 */
	public synchronized long getTimeToLive() {
		return timeToLive;
	}

	public synchronized void setTimeToLive(long timeToLive) {
		this.timeToLive = timeToLive;
	}

	/**
	 * Closes consumers, then producers, then the session, then the connection; an exception stops
	 * the sequence at that step and is only printed.
	 */
	public void close() {

		try {
			if (consumerManager!=null) {
				consumerManager.close();
				consumerManager = null;
			}
			if (producerManager!=null) {
				producerManager.close();
				producerManager = null;
			}
			if (session!=null) {
				session.close();
				session = null;
			}
			if (connection!=null) {
				connection.close();
				connection = null;
			}
		} catch (Exception e) {
			System.out.println("close():"+e.getMessage());
		}
	}
}
