/*
 * Routes broadcast messages between local listeners and a JGroups or ActiveMQ provider through one
 * static instance, which buildService must create before getBroadCastMessagingService returns
 * non-null. Outgoing messages carry this instance's GUID; a JMS error or a lost connection
 * rebuilds the provider and resends once. At onRAMessageReveive, summon probes get service info
 * back, replies complete the handler that sendAndWait registered under the same id, and other
 * messages go to their topic's listeners, whose replies return through the provider.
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

	public static final String RWMESSAGE_TOPIC_NAME = "BROADCAST_MESSAGING_TOPIC";
	public static final int STATUS_OK = 0;
	public static final int STATUS_NOT_CONNECTED = 1;
	public static final int STATUS_OPERATION_ERROR = 10; 
	
	public static final String TOPIC_DISTRIBUTEEVENT = "DistributeEvents";
	
	public static final String MESSAGE_TYPE_JGROUP = "JGROUP"; 
	public static final String MESSAGE_TYPE_JMS_ACTIVEQ = "ActiveMQ";


	/**
	 * Topic name, as returned by a listener's getTopicName, mapped to that topic's listeners in
	 * registration order.
	 */
	private HashMap<String,ArrayList<BroadCastMessageListener>> listenerHolder = new HashMap();
	
	/**
	 * Static, so a rebuild replaces it for the single instance; it is null between a failed send's
	 * close and the rebuild.
	 */
	private static IMessagingProvider messageProvider;
	private static BroadcastMessagingService service; 
	
	private Hashtable<String,RequestHandler> RQ_RSMap = new Hashtable<String,RequestHandler>();
	private String processId;
	private String hostName;
	private String uid;
	
	/**
	 * Type and config are kept so that sendTo can rebuild the provider with the same settings.
	 */
	public String mType;
	public IMessageConfigs mConfig;
	
	
	private String siteId;
	
	public void setSiteId(String va) {
		siteId = va;
	}
	
	public String getSiteId() {
		return siteId;
	}
	
	public String getTopicName() {
		// The site id is appended directly: site 7 gives BROADCAST_MESSAGING_TOPIC7, and an unset
		// site gives BROADCAST_MESSAGING_TOPICnull.
		return RWMESSAGE_TOPIC_NAME + siteId;
	}
	

	/**
	 * A listener with no topic is ignored; otherwise it is removed from its topic's list by
	 * equals, and an emptied list stays in the map.
	 */
	public synchronized void removeListener(BroadCastMessageListener listener){
		String topicName = listener.getTopicName();
		if (topicName == null) return;

		if ((this.listenerHolder != null)
				&& (this.listenerHolder.containsKey(topicName.trim()))) {
			ArrayList<BroadCastMessageListener> listeners = this.listenerHolder.get(topicName);
			listeners.remove(listener);
		}
		else {
			System.out.println("Do not have listener yet!");
		}
	}
	
	public synchronized String getListenerInfo(){
		ArrayList<BroadCastMessageListener> listeners = null;  
		
		StringBuffer sb = new StringBuffer();
		Set<String> s = listenerHolder.keySet();
		if (s == null || s.size() <= 0) return "";
		for(Iterator<String> it = s.iterator(); it.hasNext();) {
			String topic = it.next();
			listeners = listenerHolder.get(topic);
			if (listeners==null) continue;
			for(int i = 0; i < listeners.size(); i++) {
				 
				sb.append("@");
				sb.append(listeners.get(i).getClass().getName());
			}
			 
		}
		
		return sb.toString();
	}
	
	public String getGUID() {
		return uid;
	}
	
	private BroadcastMessagingService(String type, IMessageConfigs config) throws Exception {
		this.mType = type;
		this.mConfig = config;
		
		GUID idGen = new GUID();
		// Each instance gets a fresh GUID, which sendTo and reSendTo stamp on outgoing messages.
		this.uid = idGen.toString();
		this.processId = ManagementFactory.getRuntimeMXBean().getName();
		this.hostName = InetAddress.getLocalHost().getHostName();
	}
	
	public String getMessageServiceInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("HostName=").append(this.hostName).append(";").append("\n");
		sb.append("ProcessId=").append(this.processId).append(";");
		sb.append("Listners:");
		sb.append(getListenerInfo());
		
		return sb.toString();
	}
	
	public static synchronized BroadcastMessagingService getBroadCastMessagingService() {
		return service;
	}
	
	public static synchronized void buildService(String type, IMessageConfigs config, String siteId) throws Exception {
		
		try {
			
			// Runs only while the provider or the instance is missing; a rebuild after sendTo
			// cleared the provider keeps the existing instance with its GUID and listeners.
			if (messageProvider == null || service == null) {
				
				if (type.equalsIgnoreCase(MESSAGE_TYPE_JGROUP)) {
					messageProvider = new JGroupMessageProviderImpl(config, siteId);
				}else {  
					messageProvider = new ActiveMQImpl(config, siteId);
				}
				
				if (service == null) {
					service = new BroadcastMessagingService(type, config);	
				}
				
				// The URL is printed only for an ActiveMQ provider that is not connected.
				if(!getBroadCastMessagingService().isConnected()) {
					if (messageProvider instanceof ActiveMQImpl) {
						System.out.println("JMS is on:" + ((ActiveMQImpl)messageProvider).getURL());
					}
				}else {
					EventLog.Write("Message Service is on, provider is:" + type);
					// Any type other than JGROUP, in any case, created an ActiveMQImpl above, so
					// the cast holds.
					if (!type.equalsIgnoreCase(MESSAGE_TYPE_JGROUP)) {
						EventLog.Write("JMS is on:" + ((ActiveMQImpl)messageProvider).getURL());
					}
					
				}
				
				
			}
		}catch (Exception ex) {
			EventLog.logException(ex, BroadcastMessagingService.getBroadCastMessagingService(), "buildService");
			throw ex;
		}
		 
		 
	}
	
	// A listener does not receive a message carrying its own listener id.
	private boolean isForMe(BroadCastMessage message, BroadCastMessageListener listener) {
		// Send-to-local bypasses the id check, and a missing id on either side counts as
		// deliverable.
		if (message.getSendToLocal()) return true;
		
		if (message.getListenerId() == null || listener.getUniqId() == null)
			return true;
		
    	if (message.getListenerId().trim().equals(listener.getUniqId().trim()))
    		return false;
    	
    	return true;
	}

	public void onRAMessageReveive(BroadCastMessage message) {
		
		String messageId = message.getMessageId();
		message.getListenerId();
		
		
		if (message != null) {
			EventLog.Write("Got Message:" + message.getMessageType() + ", messageId=" + messageId + ",topicName:" + message.getTopicName());
		}
		
		// Only a summon that is a DummyMessage is answered: it is filled with this service's info
		// and the same object is sent out again. Any other summon goes on to normal dispatch.
		if(message.getMessageType() == BroadCastMessage.MESSAGE_TYPE_SUMMON_TYPE) {
			if (message instanceof DummyMessage) {
				((DummyMessage)message).setMessgeServiceInfo(this.getMessageServiceInfo());
				this.sendTo(message); 
				return;
			}
		}
		
		
		
		String topic = message.getTopicName();
		ArrayList<BroadCastMessageListener> listeners = this.listenerHolder.get(topic);
		
		if (message.isReturnedMessage()) {
			try {
				EventLog.Write("This message is response message");
				
				// The reply first completes any handler waiting on its id, then goes to the
				// listener whose unique id equals OLISTNERID in the body. Errors are only logged,
				// and the method returns, so a reply never reaches ordinary dispatch.
				if (message.getMessageId() != null) 
					this.putReponse(message.getMessageId(), message);
				
				Hashtable t = message.getMessageBodyInfo();
				if (t != null) {
					String oid = (String)t.get("OLISTNERID");
					
					if (listeners != null) {
						for(BroadCastMessageListener indi : listeners ) {
							if ( oid != null && indi.getUniqId() != null && oid.equals(indi.getUniqId()) ) {
								indi.onRAMessage(message);
							}
						}
					}
				}
			}catch (Exception ex) {
				EventLog.writeError(ex.toString());
			}
			return;
		}
		
		if (topic == null) {
			EventLog.Write("No TOPIC for this JMV yet!");
			return;
		}	
		
		if (listeners == null) {
			EventLog.Write("No Listeners!!!! for " + topic);
			return;
		}
		
		// Each listener is handled on its own; an exception from one is printed and the loop moves
		// on.
		for(int i = 0; i < listeners.size(); i++) {
		
			try {
				
				if (!isForMe(message, listeners.get(i)))
					continue;
				
				BroadCastMessage returnMessage = listeners.get(i).onRAMessage(message);
	        	
				if (returnMessage != null) {
	                
					// The reply is marked as returned and gets the request's service UID, so the
					// receiving side takes its reply branch.
					returnMessage.setIsReturnedMessage(true);
					returnMessage.setServiceUID(message.getServiceUID());  
					
		        	
		        	
					try {
						returnMessage.setMessageId(message.getMessageId());
						

						// Taken when the reply's id is null or still differs; the body is then
						// replaced by the request's listener id under OLISTNERID, which the
						// receiving reply branch uses to pick a listener.
						if (returnMessage.getMessageId() == null || !messageId.equals(returnMessage.getMessageId())) {
							EventLog.Write("Send RequestId should mached returned requestID: But it does not. Reset Returned messageID");
							EventLog.Write("Send RequestID=" + messageId + ", returned RequestID=" + returnMessage.getMessageId());
							
							returnMessage.setIsReturnedMessage(true);
							Hashtable t = new Hashtable();
							t.put("OLISTNERID", message.getListenerId());
							
							returnMessage.setMessageBodyInfo(t);
							
						}  
						
						
						// A non-OK status from the provider is only logged.
						int code = messageProvider.responseBack(message, returnMessage);
						if (code != STATUS_OK) {
							EventLog.writeError("Message can not be responsed back since the message service is down: " + messageId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}

	private String generateGUID() throws Exception {
		GUID idGen = new GUID();
		return idGen.toString();
	}
	
	public synchronized void registerListener(BroadCastMessageListener listner) throws Exception { 
		String guid = null;
		if (listenerHolder == null) {
			listenerHolder = new HashMap<String,ArrayList<BroadCastMessageListener>>();
		}
		
		String topic = listner.getTopicName();
		if (topic == null) {
			EventLog.writeError("Listener " + listner.getClass().getName() + " does not have topicName. It is not be registered");
			return;
		}
		
		System.out.println("Listener for cluster/Topic Name: " + topic + " is added to the system");
		
		ArrayList<BroadCastMessageListener> listeners = listenerHolder.get(topic);
		
		if (listeners == null) {
			listeners = new ArrayList<BroadCastMessageListener>();
		}
		
		// A listener already in the list, by equals, keeps its unique id; a new one gets a fresh
		// GUID, which isForMe and the OLISTNERID match compare against.
		if (!listeners.contains(listner)) {
			guid = generateGUID();
			listner.setUniqId(guid);
			listeners.add(listner);
		}
		
		listenerHolder.put(topic, listeners);
	}

	public int sendTo(BroadCastMessage message) {
		EventLog.Write("Send message out. MessageID:" + message.getMessageId() + " and Message:" + message);
		int status = STATUS_OK;
		if (isConnected()) {
			if (message.getTopicName() == null || message.getTopicName().trim().length() == 0) {
				EventLog.writeError("No Topic defined in the message. Message is dropped");
				Thread.dumpStack();
			}
			
			message.setServiceUID(this.getGUID()); 
			
			try { 
				messageProvider.sentTo(message);
			} catch (Exception any) {
				status = STATUS_OPERATION_ERROR;
				any.printStackTrace();
 
				try {
					// On a JMS error or lost connection the provider is closed and cleared, so
					// buildService creates a new one, then the message is sent once more.
					if (any instanceof JMSException || !messageProvider.isConnected()) {
						messageProvider.close();
						messageProvider = null;
						buildService(this.mType, this.mConfig, this.siteId);
						Thread.sleep(50);
						// reSendTo makes one attempt with no rebuild, so this cannot loop. If the
						// rebuild throws, the error is logged and STATUS_OPERATION_ERROR is
						// returned, as it is for other errors while still connected.
						status = reSendTo(message);
						return status;
					}
				}catch (Exception anyq) {
					EventLog.writeError("Send message fail. Rebuild service, but got error:" + anyq.getCause());
				}
			}
		} else {
			status = STATUS_NOT_CONNECTED;
		}

		return status;
	}

	private int reSendTo(BroadCastMessage message) {
		EventLog.Write("reSend message out. MessageID:" + message.getMessageId() + " and Message:" + message);
		int status = STATUS_OK;
		if (isConnected()) {
			try {
				message.setServiceUID(this.getGUID());
				messageProvider.sentTo(message);
			} catch (Exception any) {
				status = STATUS_OPERATION_ERROR;
				EventLog.Write("resend got exception:" + any.getCause());
				any.printStackTrace();
			}
		} else {
			status = STATUS_NOT_CONNECTED;
		}

		return status;
	}


	/**
	 * Called by AsynMessageSender before it sends, so a fast reply already finds its handler;
	 * Hashtable.put replaces any handler held under the same id.
	 */
	synchronized void registerReponseHandler(String id, RequestHandler handler) throws Exception {
		if (RQ_RSMap.contains(id)) {
			throw new Exception("ID:" + id + "has been registed before");
		}
		RQ_RSMap.put(id, handler);
	}
	
	synchronized void putReponse (String id, BroadCastMessage message) throws Exception {
		// A reply whose id has no handler, because the wait already ended and was unregistered or
		// none was made, is logged and dropped.
		if (!RQ_RSMap.containsKey(id)) {
			EventLog.Write("No more request for id:" + id);
			return;
		}
		RequestHandler handler = RQ_RSMap.get(id);
		handler.putResult(message);
	}
	
	synchronized void unRegisterReponseHandler(String id) throws Exception {
		RQ_RSMap.remove(id);
	}
	
	
	public boolean isConnected() {
		if (messageProvider != null)
			return messageProvider.isConnected();
		else
			return false;
	}


	public BroadCastMessage sendAndWait(BroadCastMessage message, long millisecond, int retryCounter) throws Exception {
		EventLog.Write("Try to send and wait for response: " + message.getMessageId() + " for message: " + message);
		// Each call gets a new sender, so its retry count starts at zero. The result is null after
		// the retries run out, for a missing id, or for a negative retryCounter.
		AsynMessageSender sender = new AsynMessageSender();
		
		return sender.sendTo(message, millisecond, retryCounter);
	}
	
	public static void main(String[] args) {
		ArrayList<Number> x = new ArrayList<Number>();
		
		boo(x);
}


	public static void boo(List<? extends Number> foo3) {
	}

}
