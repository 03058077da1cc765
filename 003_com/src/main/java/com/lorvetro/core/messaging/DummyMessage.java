/*
 * Minimal message used as a summon probe. It keeps type, id, flags, topic, service UID and
 * listener id; header, body, source and destination are never stored, so their getters return null
 * and their setters discard input.
 */
package com.lorvetro.core.messaging;

import java.util.Hashtable;

public class DummyMessage implements BroadCastMessage {

	private int messageType;
	/**
	 * Filled in by the service when it answers a summon, with the host name, process id and
	 * listener class names.
	 */
	private String messageServiceInfo;
	boolean returnNeeded;
	String messageId;
	boolean isReturned;
	private String topicName;
	private String uid;
	
	public void setMessgeServiceInfo(String info) {
		this.messageServiceInfo = info;
	}
	
	public String getMessgeServiceInfo() {
		return this.messageServiceInfo;
	}
	public Hashtable getHeaderInfo() {
		return null;
	}

	/**
	 * A null body means a returned DummyMessage reaches only the handler waiting on its id, never
	 * a listener through OLISTNERID.
	 */
	public Hashtable getMessageBodyInfo() {
		return null;
	}

	public void setMessageBodyInfo(Hashtable bodyInfo) {
		return;
	}
	
	public void aetHeaderInfo(Hashtable headerInfo) {
		
	}
	
	public boolean getReturnNeeded() {
		return returnNeeded;
	} 
	
	public void setReturnNeeded(boolean val) {
		returnNeeded = val;
	}

	public String getMessageId() {
		return messageId;
	}
	
	public void setMessageId(String id) {
		messageId = id;
	}
	
	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int type) {
		messageType = type;
	}

	public boolean isReturnedMessage() {
		return isReturned;
	}

	public void setIsReturnedMessage(boolean val ) {
		isReturned = val;
	}

	
	public String getSourceInfo() {
		return null;
	}

	public void setSourceInfo(String src) {
		
	}


	public String getDestinationInfo() {
		return null;
	}

	public void setDestinationInfo(String des) {
		return;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topic) {
		topicName = topic;
	}
	
	public void setServiceUID(String suid) {
		this.uid = suid;
	}
	
	public String getServiceUID() {
		return this.uid;
	}

	/**
	 * Defaults to false, so a listener whose unique id equals this message's listener id does not
	 * receive the probe.
	 */
	boolean sendToLocal = false;
	private String listenerId;
	
	public boolean getSendToLocal() {
		return sendToLocal;
	}
	public void setSendToLocal(boolean v) {
		sendToLocal = v;
	}
	public String getListenerId(){
		return this.listenerId;
	}
	public void setListenerId(String id) {
		this.listenerId = id;
	}
	
	
}
