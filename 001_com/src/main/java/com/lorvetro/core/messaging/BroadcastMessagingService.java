/*
 * Keeps one process-wide service holding a single static messaging provider: the JGROUP type picks
 * one implementation, and any other type picks the ActiveMQ one. Listeners are kept per topic
 * name. buildService must run before getBroadCastMessagingService returns anything but null.
 * Outgoing messages go through sendTo, which stamps this service's GUID and, on a JMS error or
 * lost connection, rebuilds the provider and resends once. Incoming messages arrive at
 * onRAMessageReveive, which answers pings, routes responses to waiting RequestHandlers by message
 * id, and hands other messages to the topic's listeners, sending their replies back through the
 * provider.
 */
package com.lorvetro.core.messaging;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.messaging.actveMQ.ActiveMQImpl;
import com.lorvetro.shopflow.common.utility.GUID;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.jms.JMSException;

public class BroadcastMessagingService {
	/**
	 * getTopicName appends the site id to this prefix, so site "S1" gives
	 * "BROADCAST_MESSAGING_TOPICS1", and an unset site id gives "BROADCAST_MESSAGING_TOPICnull".
	 */
	public static final String RWMESSAGE_TOPIC_NAME = "BROADCAST_MESSAGING_TOPIC";
	/**
	 * Status codes from sendTo and reSendTo: 0 when the provider accepted the message, 1 when no
	 * connected provider exists, and 10 when sending threw.
	 */
	public static final int STATUS_OK = 0;
	
	public static final int STATUS_NOT_CONNECTED = 1;
	public static final int STATUS_OPERATION_ERROR = 10;
	
	public static final String TOPIC_DISTRIBUTEEVENT = "DistributeEvents";
	
	public static final String MESSAGE_TYPE_JGROUP="JGROUP";
	public static final String MESSAGE_TYPE_JMS_ACTIVEQ="ActiveMQ";
	//map the topicname and BroadCastMessageListener
	private HashMap<String, ArrayList<BroadCastMessageListener>> listenerHolder = new HashMap<String, ArrayList<BroadCastMessageListener>>();
	
	/**
	 * Shared by the whole process. sendTo closes it and sets it to null after a JMS failure, and
	 * buildService then creates a new one; isConnected reports false while it is null.
	 */
	private static IMessagingProvider messageProvider= null;
	
	private static BroadcastMessagingService service;
	
	//Map the request and response.
	private Hashtable<String, RequestHandler> RQ_RSMap = new Hashtable<String, RequestHandler>();

	private String processId;
	private String hostName; 
	
	private String uid;
	
	/**
	 * Kept so that sendTo can rebuild the provider with the same type and configuration.
	 */
	public String mType;
	public IMessageConfigs mConfig = null;
	
	/**
	 * buildService does not set this field; it is set only through setSiteId.
	 */
	private String siteId;
	
	public void setSiteId(String value) {
		this.siteId = value;
		
	}
	
	public String getSiteId() {
		return this.siteId;
	}
	
	/**
	 * Each site has its own topic and then its listeners.
	 */
	public String getTopicName () {
		return BroadcastMessagingService.RWMESSAGE_TOPIC_NAME + this.siteId;
		
	}
	
	/**
	 * The listener stays registered under its topic until removed here; removing the last one
	 * leaves an empty list in the map rather than dropping the key.
	 */
	public synchronized void removeListener(BroadCastMessageListener listener) {
		String topicName = listener.getTopicName();
		if ( topicName == null ) {
			return;
		}
		
		if ( listenerHolder == null || listenerHolder.containsKey(topicName.trim()) == false ) {
			System.out.println("Do not have listener yet!");
			return;
		}
			
		ArrayList<BroadCastMessageListener> listeners = listenerHolder.get(topicName);
		listeners.remove(listener);
		
	}

	public synchronized String getListenerInfo() {
		ArrayList<BroadCastMessageListener> listeners = null;
		StringBuffer sb = new StringBuffer();
		Set<String> s = this.listenerHolder.keySet();
		if ( s == null || s.size() <= 0 ) 
			return sb.toString();

		
		for(Iterator<String> it = s.iterator(); it.hasNext(); ) {
			String topic = it.next();
			listeners = this.listenerHolder.get(topic);
			if ( listeners == null ) 
				continue;
			for(int i = 0 ; i< listeners.size(); i++ ) {
				sb.append("@");
				sb.append(listeners.get(i).getClass().getName());
			}
		}
		
		return sb.toString();
	}
	
	
	public String getGUID() {
		return this.uid;
	}

	/**
	 * The uid is a fresh GUID for each instance and is stamped on every outgoing message as the
	 * service UID. A failing host-name lookup throws out of buildService.
	 */
	private  BroadcastMessagingService(String type, IMessageConfigs config) throws Exception {
		this.mType = type;
		this.mConfig = config;
		GUID idGen = new GUID();
		uid = idGen.toString();
        processId = ManagementFactory.getRuntimeMXBean().getName();
        hostName =  InetAddress.getLocalHost().getHostName();
        
	}
	
	
	/**
	 * This text is what ping replies carry back in onRAMessageReveive.
	 */
	public String getMessageServiceInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("HostName=").append(this.hostName).append(";").append("\n");
		sb.append("ProcessId=").append(this.processId).append(";");
		sb.append("Listners:");
		sb.append(this.getListenerInfo());
		return sb.toString();
	}
	
	public synchronized static  BroadcastMessagingService getBroadCastMessagingService() {
		return service;
	}
		
	/**
	 * Does work only when the provider or the service is missing. After sendTo has cleared the
	 * provider, only the provider is recreated, and the existing service keeps its uid, listeners
	 * and pending handlers. The type is compared case-insensitively.
	 */
	public synchronized static void buildService(String type, IMessageConfigs config, String siteId) throws Exception{
		try {
			
			if ( messageProvider == null || service == null ) {
				
				if (type.equalsIgnoreCase(BroadcastMessagingService.MESSAGE_TYPE_JGROUP)) {
					messageProvider = new JGroupMessageProviderImpl(config, siteId);
				}else {
					messageProvider = new ActiveMQImpl(config,siteId);
				}
				
				if ( service == null ) {
					service = new BroadcastMessagingService(type,config);
				}
				// The URL is printed only for an ActiveMQ provider that is not connected.
				if ( ! BroadcastMessagingService.getBroadCastMessagingService().isConnected() ) {
					if ( messageProvider instanceof ActiveMQImpl ) {
						System.out.println("JMS is on:" + ((ActiveMQImpl)messageProvider).getURL());
					}
				}else {
				    // In the connected case, the provider type is logged, and so is the URL for
				    // any type other than JGROUP.
				    EventLog.Write("Message Service is on, provider is:" + type);
				    if ( type.equalsIgnoreCase(BroadcastMessagingService.MESSAGE_TYPE_JGROUP) == false ) {
				    	EventLog.Write("JMS is on:" + ((ActiveMQImpl)messageProvider).getURL());
				    }
				}
			}
		}catch(Exception ex) {
			// The service passed here is null if the constructor itself failed.
			EventLog.logException(ex, BroadcastMessagingService.getBroadCastMessagingService(), "buildService");
			throw ex;
		}
	}
	
	/**
	 * Returns true when the message is marked send-to-local or either id is missing. Otherwise it
	 * returns true only when the trimmed ids differ: message id " abc " and listener id "abc"
	 * compare equal, so that listener is skipped.
	 */
	private boolean isForMe(BroadCastMessage message, BroadCastMessageListener listener)  {
		if ( message.getSendToLocal() ) return true;
		if ((message.getListenerId() == null ) ||
				(listener.getUniqId() == null ) ) return true;
		return ( message.getListenerId().trim().equals(listener.getUniqId().trim()) == false );
	}
	
	/**
	 * The checks run in order: pings are answered first, then returned messages are routed, and
	 * only the rest reach the topic's listeners.
	 */
	public void onRAMessageReveive(BroadCastMessage message) {
		String messageId = message.getMessageId();
		message.getListenerId();
		if ( message != null ) {
			EventLog.Write("Got Message:" + message.getMessageType() + ", messageId=" + messageId + ",topicName:" + message.getTopicName());
		}
		
		// ping message: answer with this service's info
		if (( message.getMessageType() == 2001) &&
				( message instanceof DummyMessage)) {
			((DummyMessage)message).setMessgeServiceInfo(this.getMessageServiceInfo());
			// The same message object goes back out with the info filled in, and no listener sees
			// it.
			this.sendTo(message);
			return;
		}
		
		String topic = message.getTopicName();
		ArrayList<BroadCastMessageListener> listeners = this.listenerHolder.get(topic);
		// A response first wakes any RequestHandler waiting on its message id. Then, if the body
		// info holds OLISTNERID, only the listener whose uid matches receives it. Errors are
		// logged, and the message never falls through to normal dispatch.
		if ( message.isReturnedMessage() ) {
			try {
				EventLog.Write("This message is response message");
				if ( message.getMessageId() != null )
					this.putReponse(message.getMessageId(), message);
				Hashtable t = message.getMessageBodyInfo();
				if ( t != null ) {
					String oid = (String)t.get("OLISTNERID");
					if ( listeners != null ) {
	   					for(BroadCastMessageListener indi:listeners) {
	   						if ( ( oid != null) && (indi.getUniqId() != null) && ( oid.equals(indi.getUniqId()))) { 
	   							indi.onRAMessage(message);
	   						}
	   					}
				    } 
				}
			}catch(Exception ex) {
				EventLog.writeError(ex.toString());
			}
			return;
		}
		
			
		
		if (topic == null ) {
			EventLog.Write("No TOPIC for this JMV yet!") ;
			return ;
		}

		if ( listeners == null ) {
			EventLog.Write("No Listeners!!!! for " + topic);
			return;
		}
		
		
		// Each listener is tried separately, so an exception from one is printed and the loop
		// moves on to the next.
		for(int i =0; i < listeners.size(); i++) {
			try {
				if( !this.isForMe(message, listeners.get(i)) ) 
					continue;
				BroadCastMessage returnMessage = listeners.get(i).onRAMessage(message);
				if ( returnMessage != null ) {
					// The reply is marked returned and given the request's service UID so the
					// sender's service can recognise it.
					returnMessage.setIsReturnedMessage(true);
					returnMessage.setServiceUID(message.getServiceUID());
					
					try {
						returnMessage.setMessageId(message.getMessageId());
						// This branch is taken when the id read back is null or differs from the
						// request's. The reply then carries the request's listener id under
						// OLISTNERID, which the returned-message branch above uses to pick the
						// receiving listener.
						if ( returnMessage.getMessageId() == null || (!messageId.equals(returnMessage.getMessageId()))) {
							EventLog.Write("Send RequestId should mached returned requestID: But it does not. Reset Returned messageID") ;
							EventLog.Write("Send RequestID=" + messageId + ", returned RequestID=" + returnMessage.getMessageId() );
							returnMessage.setIsReturnedMessage(true);
							Hashtable t = new Hashtable();
							t.put("OLISTNERID", message.getListenerId());
							returnMessage.setMessageBodyInfo(t);
						}
						
						// A non-OK code is only logged; the reply is not retried.
						int code = messageProvider.responseBack(message, returnMessage);
						if ( code != STATUS_OK ) {
							EventLog.writeError("Message can not be responsed back since the message service is down: " + messageId ) ;
						}
					}catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	
	}
	
	private String generateGUID() throws Exception{
		GUID idGen = new GUID();
		return idGen.toString();
	}
	
	/**
	 * Generate id for listener. Id is used to avoid the listener are listening
	 * to itself. 
	 * @param listner
	 * @throws Exception
	 */
	
	public synchronized void registerListener(BroadCastMessageListener listner) throws Exception {
		String guid = null;
		
		// The field is initialised at declaration, and this re-creates it only if it has become
		// null.
		if ( listenerHolder == null ) listenerHolder = new HashMap<String, ArrayList<BroadCastMessageListener>>();
		
		
		String topic = listner.getTopicName();
		if ( topic == null ) {
			EventLog.writeError("Listener " + listner.getClass().getName() + " does not have topicName. It is not be registered");
			return;
		}
		
		System.out.println("Listener for cluster/Topic Name: " + topic + " is added to the system");
		
		ArrayList<BroadCastMessageListener> listeners = listenerHolder.get(topic);
		if ( listeners == null ) {
			listeners = new ArrayList<BroadCastMessageListener>();
		}
		// Only a listener not already in the list gets a new GUID as its uid, so registering the
		// same listener twice keeps its first id. isForMe compares messages against this id.
		if (listeners.contains(listner) == false ) {
			guid = generateGUID();
			listner.setUniqId(guid);
			listeners.add(listner);
		}
		// Stores the list under the topic on every call, which also covers a list created just
		// above.
		listenerHolder.put(topic, listeners);
		
	}
	
	public int sendTo( BroadCastMessage message) {
		EventLog.Write("Send message out. MessageID:" 
				+ message.getMessageId() + " and Message:" + message);
		
		int status = BroadcastMessagingService.STATUS_OK;
		
		if ( this.isConnected() ) {
		
			if ( ( message.getTopicName() == null ) || ( message.getTopicName().trim().length() == 0) ) {
				EventLog.writeError("No Topic defined in the message. Message is dropped");
				Thread.dumpStack();
			}
			
			// Every message sent from this process carries the same service GUID.
			message.setServiceUID(getGUID());
			
			try {
				
				messageProvider.sentTo(message);
				
				
			}catch( Exception any ) {
				// The status stays 10 unless the rebuild path below runs, in which case reSendTo's
				// result replaces it. Other exceptions with a still-connected provider return 10
				// without a retry.
				status = STATUS_OPERATION_ERROR;
				any.printStackTrace();
				try {
					
					// A JMS error or lost connection closes the provider and clears it, so
					// buildService creates a new provider before the resend.
					if (( any instanceof JMSException) || 
							(messageProvider.isConnected() == false)) {
						messageProvider.close();
						messageProvider = null;
						BroadcastMessagingService.buildService(this.mType, this.mConfig, this.siteId);
						
						// After a short pause there is one resend; reSendTo never rebuilds or
						// retries, so a message gets at most two attempts here.
						Thread.sleep(50);
						status = reSendTo(message);
					}
				}catch(Exception anyq) {
					EventLog.writeError("Send message fail. Rebuild service, but got error:" + anyq.getCause());
					// A failure while rebuilding or resending returns STATUS_OPERATION_ERROR.
					return status;
				}
			}
		}else {
			//Need to return to caller that the message can not be sent out.
			status = STATUS_NOT_CONNECTED;
		}
		return status;
	}

	/**
	 * Makes a single attempt with no recovery, and it stamps the same service GUID as sendTo.
	 */
	private int reSendTo( BroadCastMessage message) {
		EventLog.Write("reSend message out. MessageID:" 
				+ message.getMessageId() + " and Message:" + message);
		
		int status = BroadcastMessagingService.STATUS_OK;
		
		if ( this.isConnected() ) {
		
			try {
				message.setServiceUID(getGUID());
				messageProvider.sentTo(message);
				
				
			}catch( Exception any ) {
				status =  BroadcastMessagingService.STATUS_OPERATION_ERROR;
					EventLog.Write("resend got exception:" + any.getCause());
					any.printStackTrace();
			}
		}else {
			//Need to return to caller that the message can not be sent out.
			status = STATUS_NOT_CONNECTED;
		}
		return status;
	}
	
	
	synchronized void registerReponseHandler(String id, RequestHandler handler) throws Exception{
		if (this.RQ_RSMap.contains(id)) throw new Exception("ID:" + id + "has been registed before");
		// Handlers are keyed by message id; putReponse finds the handler by this key, and
		// unRegisterReponseHandler removes it when the wait ends.
		this.RQ_RSMap.put(id, handler);
	}
	
	synchronized void putReponse(String id, BroadCastMessage message) throws Exception{
		// A response that arrives after its handler was removed, such as after a timeout, is
		// logged and dropped.
		if (this.RQ_RSMap.containsKey(id) == false )  {
			EventLog.Write("No more request for id:" + id);
			return;
		}else {
			this.RQ_RSMap.get(id).putResult(message);
		}
	}
	
	synchronized void unRegisterReponseHandler(String id) throws Exception {
	    this.RQ_RSMap.remove(id);
	}
	
	
	public boolean isConnected() {
		// Returns false while the provider is null, e.g. between sendTo clearing it and
		// buildService replacing it.
		if ( messageProvider != null )
			return messageProvider.isConnected();
		
		return false;
	}
	
	/**
	 * 
	 * @param message: the messge to be sent to the server, reponse needed. 
	 * @param millisecond: The time for waitting for the reponse come back. 
	 * In the case of no response received, it will resend the message. 
	 * @param retryCounter: try resent time if there is no response come back in the 
	 * waittime specified by millseconds. 
	 * @return the response message or null if none came back
	 * @throws Exception
	 */
	public BroadCastMessage sendAndWait(BroadCastMessage message, long millisecond, int retryCounter) throws Exception{
		
		EventLog.Write("Try to send and wait for response: " + message.getMessageId() + " for message: " + message);
		// Each call uses a new sender, so its resend counter starts at zero for every request.
		AsynMessageSender sender = new AsynMessageSender();
		return sender.sendTo(message, millisecond, retryCounter);
	}
	
	public static void main(String[] args) {
		// Passes an ArrayList<Number> to a parameter typed List<? extends Number>; boo does
		// nothing with it.
		ArrayList<Number> x = new ArrayList<Number>();
		boo(x);
	 }
	public static void boo( 
	List<? extends Number> foo3)
	{ 
	 }
	
	
}
