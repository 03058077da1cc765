/*
 * Carries a remote method call as a method name plus an ordered parameter list, stamped with the
 * sender's process ID, to be sent as a broadcast message. The constructor copies the given array
 * into a growable list, and addParameter can append more before sending. Only the method name,
 * parameters, process ID, topic, service UID and send-to-local flag hold state; the remaining
 * BroadCastMessage accessors return fixed values or ignore their argument.
 */
package com.lorvetro.distributedevent.jgroupsinvoker;

import com.lorvetro.core.messaging.BroadCastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This Object type is used to inject an Object into receiving JVM's.
 *
 */
public class JGroupsInvocationMessage implements Serializable, BroadCastMessage{

	private static final long serialVersionUID = -7314561499493846615L;
	private String methodName;
	/**
	 * Kept as a list so addParameter can extend it after construction; order matters because the
	 * receiver reads parameters by index.
	 */
	private ArrayList<Object> parameters;
	private String processID = null;

	/**
	 * This method only sets the methodName and the parameter array which
     * will be used by an invoker to invoke a method.
     *
     * @param methodName methodName to run.
     * @param parameters the parameters to use for the method.
	 */
	public JGroupsInvocationMessage (String methodName, Object[] parameters) {
		// The parameters array must be non-null, since the for-each loop dereferences it; its
		// elements may be null and are copied in order.
		this.methodName = methodName;
		this.parameters = new ArrayList<Object>();
		for (Object parameter: parameters) {
			this.parameters.add(parameter);
		}
	}

	public void addParameter(Object parameter) {
		parameters.add(parameter);
	}

	public String getMethodName () {
		return methodName;
	}

	/**
	 * toArray builds a new array on each call, so changing the returned array does not change this
	 * message.
	 */
	public Object[] getParameters () {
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

	
	// following are blank stubs

	public Hashtable getHeaderInfo() {
		return null;
	}

	public Hashtable getMessageBodyInfo() {
		return null;
	}

	public void setMessageBodyInfo(Hashtable bodyInfo) {
	}

	public void aetHeaderInfo(Hashtable headerInfo) {
	}
	
	public boolean getReturnNeeded() {
		return false;
	}

	public void setReturnNeeded(boolean val) {
	}

	public boolean isReturnedMessage() {
		return false;
	}

	public void setIsReturnedMessage(boolean val) {
	}
	
	/**
	 * Returns the process ID set by setProcessID, so it is null until that is called.
	 */
	public String getMessageId() {
		return processID;
	}

	public void setMessageId(String id) {
	}

	public int getMessageType() {
		return 0;
	}

	public void setMessageType(int type) {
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
	}

	private String messageTopic;
	/**
	 * Falls back to "DistributeEvents" while no topic is set or after setTopicName(null).
	 */
	public String getTopicName() {
		if(messageTopic == null)
			return "DistributeEvents";
		return messageTopic;
	}

	public void setTopicName(String topic) {
		this.messageTopic = topic;
	}

	private String messageServiceUID;
	public void setServiceUID(String suid) {
		messageServiceUID = suid;
	}

	public String getServiceUID() {
		return messageServiceUID;
	}	
	/**
	 * Package-private and true by default, so a message is marked for local delivery unless
	 * setSendToLocal(false) is called.
	 */
	boolean sendToLocal=true;
	public boolean getSendToLocal() {
		return this.sendToLocal;
	}

	public void setSendToLocal(boolean v) {
		this.sendToLocal=v;
	}
	
     public String getListenerId() 
     {
    	 return null;
     }
     public void setListenerId(String id) 
     {
    	
     }

}
