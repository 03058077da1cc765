/*
 * ActiveMQ-backed provider built on a DistributedEventJmsAgent named "ActiveMQ". Outgoing
 * JMSInvocationMessage objects are Java-serialized into a MapMessage under "EXCHANGE_DATA" and
 * sent to the given topic. On construction it registers a listener on the fixed topic
 * "FTPCEventDistribution". Incoming MapMessages are converted back by DistributedEventUtilily and
 * handed to the JMSSubscriptionHandler singleton.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

import com.lorvetro.shopflow.common.utility.DistributedEventUtilily;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * JMSActiveMQImpl
 *
 */
public class JMSActiveMQImpl implements IServerDistributedEventMessagingProvider {

	private DistributedEventJmsAgent jmsAgent = null;
	TopicListener listner;

	public JMSActiveMQImpl(Connection jmsConnection) throws Exception {

		jmsAgent = new DistributedEventJmsAgent("ActiveMQ",jmsConnection);
		listner = new TopicListener();
		// Registering here means any JMS failure while creating the session or consumer is thrown
		// out of the constructor.
		jmsAgent.getTopicConsumer("FTPCEventDistribution").setMessageListener(listner);
		
	}

	@Override
	public Object convertToProviderMessage(JMSInvocationMessage message) throws Exception {
		MapMessage mapMessage = jmsAgent.getSession().createMapMessage();
		mapMessage.setBytes("EXCHANGE_DATA",toByteArray(message));
		return mapMessage;
	}

	@Override
	public int sendTo(String topic,JMSInvocationMessage message) throws Exception {
		MapMessage mapMessage = (MapMessage)convertToProviderMessage(message);
		jmsAgent.sendMessageToTopicWithNoReply(topic,mapMessage);
		// Always returns 0 once the send completes; send failures surface as exceptions.
		return 0;
	}

	@Override
	public boolean isConnected() {
		// The result depends only on whether the agent field is set.
		if (jmsAgent!=null) {
			return true;
		}
		return false;
	}

	@Override
	public void close() {
		try {
		   this.jmsAgent.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private class TopicListener implements MessageListener {
		public void onMessage(Message message) {
			if (message instanceof MapMessage) {
			JMSInvocationMessage jmsMsg = DistributedEventUtilily.convertFromProviderMessage(message);
			if (jmsMsg!=null) {
				// Routing uses the topic name carried inside the envelope, not the JMS destination
				// the message arrived on.
				String topicname = jmsMsg.getTopicName();
				JMSSubscriptionHandler.getInstance().deliverPublishedMessage(topicname, jmsMsg.getJMSSubscriptionMessage());
				}
			}
		}
	}
	/**
	 * Returns null if serialization throws; the stack trace is printed and no exception reaches
	 * the caller.
	 */
	private byte[] toByteArray(JMSInvocationMessage obj)
	{
	  byte[] bytes = null;
	  ByteArrayOutputStream bos = new ByteArrayOutputStream();
	  try {
	    ObjectOutputStream oos = new ObjectOutputStream(bos); 
	    oos.writeObject(obj);
	    oos.flush(); 
	    oos.close(); 
	    // ByteArrayOutputStream.close has no effect, so its bytes can still be read after it.
	    bos.close();
	    bytes = bos.toByteArray();
	  } catch (Exception ex) {
		ex.printStackTrace();
	  }
	  return bytes;
	}


}
