/*
 * Contract for messages carried by the broadcast service. The message id pairs a request with its
 * reply, and the returned flag sends an incoming message down the reply path. The listener id
 * keeps a listener from receiving its own message unless send-to-local is set, and the service UID
 * is stamped on by the sender.
 */
package com.lorvetro.core.messaging;

import java.io.Serializable;
import java.util.Hashtable;


public interface BroadCastMessage extends Serializable {
	public static int MESSAGE_TYPE_RESPONSE_TYPE = 0;
	public static int MESSAGE_TYPE_SUMMON_TYPE = 2001; 
	
	
	public Hashtable getHeaderInfo();

	public Hashtable getMessageBodyInfo();
	
	public void setMessageBodyInfo(Hashtable bodyInfo);

	public void aetHeaderInfo(Hashtable headerInfo);

	public boolean getReturnNeeded();

	public void setReturnNeeded(boolean returnNeeded);

	public boolean isReturnedMessage();

	public void setIsReturnedMessage(boolean isReturned);	
	
	public String getMessageId(); 

	public void setMessageId(String messageId);

	public int getMessageType();

	public void setMessageType(int messageType);

	public String getSourceInfo();

	public void setSourceInfo(String sourceInfo);

	public String getDestinationInfo();

	public void setDestinationInfo(String destinationInfo);

	public String getTopicName();

	public void setTopicName(String topicName); 
	
	public void setServiceUID(String serviceUid);
	
	public String getServiceUID();
	
	public boolean getSendToLocal();
	
	public void setSendToLocal(boolean sendToLocal);
	
	public String getListenerId();
	
	public void setListenerId(String listenerId);
	
}
