/*
 * Serializable broadcast message that names a method and carries its parameters, plus the sender's
 * process id and a topic. Only the method name, parameters, process id, topic, service uid and
 * send-to-local flag are kept. The remaining BroadCastMessage getters return null, false or 0, and
 * their setters discard the value. getMessageId returns the process id.
 */
package com.lorvetro.distributedevent.jgroupsinvoker;

import com.lorvetro.core.messaging.BroadCastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class JGroupsInvocationMessage implements Serializable, BroadCastMessage {

	private static final long serialVersionUID = -7314561499493846615L;
 
	// Process information of sender
	private String processID = null;

	//topic name for this message
	private String messageTopic;
	
	//service UID
	private String messageServiceUID;

	private String methodName;

	/**
	 * Kept as a list so addParameter can append after construction.
	 */
	private ArrayList<Object> parameters;

	public JGroupsInvocationMessage(String methodName, Object[] parameters) {
		 this.methodName = methodName;
		 this.parameters = new ArrayList<Object>();
		 // An empty array leaves an empty list, and a null array throws NullPointerException here.
		 for (Object parameter : parameters) {
			this.parameters.add(parameter);
		}
	}

	public void addParameter(Object parameter) {
		this.parameters.add(parameter);
	}

	public String getMethodName() {
	
		return methodName;
	}

	public Object[] getParameters() {
		
		// Returns a new array each call, in construction order followed by addParameter order.
		// Receivers read by index, for example index 0 topic and index 1 subscription message.
		return parameters.toArray();
	}

	public String getProcessID() {
		return processID;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	
	public void setProcessID(String processID) {
		this.processID = processID;
	}

	@Override
	public Hashtable getHeaderInfo() {
		
		return null;
	}

	@Override
	public Hashtable getMessageBodyInfo() {
		
		return null;
	}

	@Override
	public void setMessageBodyInfo(Hashtable bodyInfo) {
		
	}

	@Override
	public void aetHeaderInfo(Hashtable headerInfo) {
		
	}

	@Override
	public boolean getReturnNeeded() {
		
		return false;
	}

	@Override
	public void setReturnNeeded(boolean val) {
		
	}

	@Override
	public boolean isReturnedMessage() {
		
		return false;
	}

	@Override
	public void setIsReturnedMessage(boolean val) {
		
		
	}

	@Override
	public String getMessageId() {
		
		// Every message from one process shares this id, because it is the process id and not a
		// per-message value.
		return processID;
	}

	@Override
	public void setMessageId(String id) {
		
	}

	@Override
	public int getMessageType() {
		return 0;
	}

	@Override
	public void setMessageType(int type) {
		
	}

	@Override
	public String getSourceInfo() {
		return null;
	}

	@Override
	public void setSourceInfo(String src) {
		
	}

	@Override
	public String getDestinationInfo() {
		return null;
	}

	@Override
	public void setDestinationInfo(String des) {
		
	}

	@Override
	public String getTopicName() {
		
		// Falls back to the agent's topic name when no topic was set.
		if(messageTopic==null) return "DistributeEvents";
		return messageTopic;
	}

	@Override
	public void setTopicName(String topic) {
		
		messageTopic= topic;
		
	}

	@Override
	public void setServiceUID(String suid) {
		messageServiceUID=suid;
		
	}

	@Override
	public String getServiceUID() {
		
		return messageServiceUID;
	}

	/**
	 * Defaults to true, so the sending process can receive its own message.
	 */
	boolean sendToLocal=true;
	
	@Override
	public boolean getSendToLocal() {
		return sendToLocal;
	}

	@Override
	public void setSendToLocal(boolean v) {
		sendToLocal=v;
		
	}

	@Override
	public String getListenerId() {
		
		return null;
	}

	@Override
	public void setListenerId(String id) {
		
		
	}

}
