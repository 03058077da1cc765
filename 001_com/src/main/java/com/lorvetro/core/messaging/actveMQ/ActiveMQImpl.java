/*
 * Connects to an ActiveMQ broker and uses one per-site topic as a broadcast channel. The
 * constructor reads the URL and credentials from the config, connects a JmsAgent and attaches a
 * listener to the topic. Outgoing BroadCastMessage objects are Java-serialized into a MapMessage
 * byte field and published to that topic. Incoming MapMessages are decoded the reverse way through
 * a class filter and handed to the BroadcastMessagingService singleton.
 */
package com.lorvetro.core.messaging.actveMQ;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.messaging.BroadCastMessage;
import com.lorvetro.core.messaging.BroadcastMessagingService;
import com.lorvetro.core.messaging.IMessageConfigs;
import com.lorvetro.core.messaging.IMessagingProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

public class ActiveMQImpl implements IMessagingProvider {
	private JmsAgent jmsAgent;
	TopicListener listner;
	private String siteId = "";
	private String providerURL;
	
	@Override
	public void close() {
		try{
		jmsAgent.close();
		}catch(Exception e){}
		
	}
	
	public String getURL(){
		return providerURL;
	}
	public ActiveMQImpl(IMessageConfigs config,String siteId) throws Exception{
		this.siteId = siteId;
		// Reads the PROVIDER_URL, USER_NAME and USER_PASSWORD entries of the config map; each
		// value is cast to String.
		providerURL = (String)config.getMessageConfigInfo().get("PROVIDER_URL");
		int providerType = 1;
		String name = (String)config.getMessageConfigInfo().get("USER_NAME");
		String pass =(String)config.getMessageConfigInfo().get("USER_PASSWORD");
		jmsAgent = new JmsAgent("ActiveMQ",providerType,providerURL);
		jmsAgent.connect(name,pass);
		listner = new TopicListener();
		// The topic name is the fixed prefix plus siteId, so siteId "A1" gives
		// "BROADCAST_MESSAGING_TOPICA1"; sentTo and responseBack build the same name, which lets
		// senders and this listener meet on one topic.
		jmsAgent.getTopicConsumer("BROADCAST_MESSAGING_TOPIC" + siteId).setMessageListener(listner);
	}
	
	 /**
	  * The classes the broadcast messages carry: the messages with their headers and bodies, and the
	  * distributed events with their data objects; anything else in the bytes is not read.
	  */
	 private static final ObjectInputFilter MESSAGE_CLASSES =
		 ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;java.util.concurrent.*;java.math.*;java.sql.*;java.time.*;com.lorvetro.**;!*");

	 public static BroadCastMessage toObject(byte[] bytes) { 
		 Object obj = null;
		   try {
		
			      ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			      ObjectInputStream ois = new ObjectInputStream(bis);
			      // The filter is set before readObject so that each class in the stream is
			      // checked against the list; the trailing "!*" rejects any class not matched
			      // earlier.
			      ois.setObjectInputFilter(MESSAGE_CLASSES);
			      obj = ois.readObject(); 
			      if(obj instanceof BroadCastMessage)
			    	  return (BroadCastMessage)obj; 
			      else
			    	  return null;
		    } 
		   catch (Exception ex) { 
			   		 
		    } 
		    // A filter rejection, malformed bytes or a null array all raise exceptions that end
		    // here, giving null.
		    return null; 
	}
	     
	    
	    private static byte[] toByteArray(BroadCastMessage obj) { 
	        byte[] bytes = null; 
	        ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
	        try { 
	            ObjectOutputStream oos = new ObjectOutputStream(bos); 
	            oos.writeObject(obj); 
	            oos.flush(); 
	            oos.close(); 
	            bos.close(); 
	            // The array is taken after the object stream is flushed and closed, so it holds
	            // the complete serialized form; if writing fails, null is returned.
	            bytes = bos.toByteArray(); 
	        } 
	        catch (Exception ex) {
	  
	        }
	        return bytes; 
	    }
	    


	@Override
	public Object convertToProviderMessage(BroadCastMessage message)
			throws Exception {
	      MapMessage m = jmsAgent.getSession().createMapMessage();
		  // The "EXCHANGE_DATA" key must match the key that convertFromProviderMessage reads.
		  m.setBytes("EXCHANGE_DATA", ActiveMQImpl.toByteArray(message));
		  return m;
	}

	@Override
	public BroadCastMessage convertFromProviderMessage(Object message) {
		if(message instanceof MapMessage){
			try{
				// A non-MapMessage argument, a missing field or an undecodable payload each yield
				// null.
				Object obj = ActiveMQImpl.toObject(((MapMessage)message).getBytes("EXCHANGE_DATA"));
				if(obj instanceof BroadCastMessage)
				 return (BroadCastMessage)obj;
				else 
					return null;
			}catch(JMSException jExc){
				jExc.printStackTrace();
			}
			
		}
		return null;
	}

	@Override
	public int sentTo(BroadCastMessage message) throws Exception {
		MapMessage m = (MapMessage)convertToProviderMessage(message);
		// Publishes without waiting for a reply and always reports 0.
		jmsAgent.sendMessageToTopicWithNoReply("BROADCAST_MESSAGING_TOPIC" + siteId, m);
		return 0;
	}

	@Override
	public int responseBack(BroadCastMessage message, BroadCastMessage responseBack)throws Exception {
		MapMessage m = (MapMessage)convertToProviderMessage(responseBack);
		// Only responseBack is serialized and published, on the same site topic as ordinary sends.
		jmsAgent.sendMessageToTopicWithNoReply("BROADCAST_MESSAGING_TOPIC" + siteId, m);
		return 0;
	}
	@Override
	public boolean isConnected() {
		// Reports true once the agent object exists, without querying the broker.
		if(jmsAgent != null)
		 return true;
		else
			return false;
	}
		
	private class TopicListener implements MessageListener{

		public void onMessage(Message arg0) {
			EventLog.Write("Got message from JMS");
			if(arg0 instanceof MapMessage){
				// Messages that arrive before the service singleton exists are dropped.
				if(BroadcastMessagingService.getBroadCastMessagingService() == null){
					return;
				}
				// Messages that decode to null are not passed on to the service.
				BroadCastMessage mess = convertFromProviderMessage(arg0);
				if(mess != null)
					BroadcastMessagingService.getBroadCastMessagingService().
				  onRAMessageReveive(convertFromProviderMessage(arg0));
			}
			
		}
		
	}
	
	

}
