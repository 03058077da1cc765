package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.messaging.ApplicationMessageListener;
import com.lorvetro.messaging.MessageGroup;
import com.lorvetro.messaging.MessageGroupEvent;
import com.lorvetro.messaging.Queue;

import java.util.Map;
import java.util.Vector;

/**
 * Wraps a MessageGroup and forwards each received message to the event sheet. Setters write
 * through to the group and fire a property change with the old value.
 */
public class MessageGroupEventContainer extends EventDefinitionContainer implements

		ApplicationMessageListener {

	private MessageGroup messageGroup = null;

	public MessageGroupEventContainer() {

		super(MessageGroupEventDefinition.class);

		// The group is created and listened to at construction, so getters and setters work before
		// start_.
		messageGroup = new MessageGroup();

		messageGroup.addMessageListener(this);

	}

	public String getBaseName() {

		return "esMessageGroup";

	}

	/**
	 * Returns the group name of the <code>MessageGroup</code>.
	 * 
	 * @return String group name
	 */

	public String getGroupName() {

		return messageGroup.getGroupName();

	}

	/**
	 * Returns the <code>Hashtable</code>.
	 * 
	 * @return Map
	 */

	public Map getHashtable() {

		return messageGroup.getHashtable();

	}

	/**
	 * Returns the host1 value of <code>MessageGroup</code>.
	 * 
	 * @return java.lang.String
	 */

	public String getHost1() {

		return messageGroup.getHost1();

	}

	/**
	 * Returns the host2 value of <code>MessageGroup</code>.
	 * 
	 * @return java.lang.String
	 */

	public String getHost2() {

		return messageGroup.getHost2();

	}

	/**
	 * Returns the host3 value of <code>MessageGroup</code>.
	 * 
	 * @return java.lang.String
	 */

	public String getHost3() {

		return messageGroup.getHost3();

	}

	/**
	 * Returns the message group members.
	 * 
	 * @return Vector
	 */

	public Vector getMessageGroupMembers() {

		return messageGroup.getMessageGroup();

	}

	/**
	 * Returns the number of message group members.
	 * 
	 * @return int
	 */

	public int getMessageGroupSize() {

		return messageGroup.getMessageGroupSize();

	}

	/**
	 * Get method for message group type.
	 * 
	 * @return Message group type
	 */

	public int getMessageGroupType() {

		return messageGroup.getMessageGroupType();

	}

	/**
	 * Returns protocol type.
	 * 
	 * @return int
	 */

	public int getProtocolType() {

		return messageGroup.getProtocolType();

	}

	public Queue getQueue() {

		return messageGroup.getQueue();

	}

	/**
	 * Returns the host port number of the <code>MessageGroup</code>.
	 * 
	 * @return String
	 */

	public String getTcpHostPort() {

		return messageGroup.getTcpHostPort();

	}

	/**
	 * Returns string representation of UDP address.
	 * 
	 * @return String
	 */

	public String getUdpAddr() {

		return messageGroup.getUdpAddr();

	}

	/**
	 * Returns string representation of UDP port.
	 * 
	 * @return String
	 */

	public String getUdpPort() {

		return messageGroup.getUdpPort();

	}

	/**
	 * Returns whether messages are passed to self.
	 * 
	 * @return boolean
	 */

	public boolean isSendLocal() {

		return messageGroup.isSendLocal();

	}

	/*
	 * Method to support ApplicationMessageListener interface.
	 * Fire message group event.
	 */

	public void messageEvent(MessageGroupEvent evt) {
		// Always dispatches to the first child, which is assumed to be the single
		// messageGroupEvent definition. Messages arriving before an event sheet is attached are
		// dropped.
		if (this.getEventSheet() != null) {
			ScriptArgument[] args = new ScriptArgument[1];
			args[0] = new ScriptArgument("msgGroupEvent", evt);
			getEventSheet().processEvent((EventDefinition) getChild(0), args);
		}
	}

	/**
	 * Send message to destination.
	 * 
	 * @param destination
	 *            java.lang.Object
	 * @param msgId
	 *            java.lang.String
	 * @param msgBody
	 *            java.lang.Object
	 * @return boolean
	 */

	public boolean send(Object destination, String msgId, Object msgBody) {

		boolean result = false;

		result = messageGroup.send(destination, msgId, msgBody);

		return result;

	}

	/**
	 * Send message without a destination. This is the convenience method.
	 * 
	 * @param msgId
	 *            java.lang.String
	 * @param msgBody
	 *            java.lang.Object
	 * @return boolean
	 */

	public boolean send(String msgId, Object msgBody) {

		return send(null, msgId, msgBody);

	}

	protected void setEnabledImpl(boolean oldValue, boolean newValue) {
	}

	/**
	 * Set the group name.
	 * 
	 * @param groupName
	 *            java.lang.String
	 */

	public void setGroupName(String groupName) {

		String old = messageGroup.getGroupName();

		messageGroup.setGroupName(groupName);

		changes.firePropertyChange("groupName", old, groupName);

	}

	/**
	 * Set the host 1.
	 * 
	 * @param host1
	 *            java.lang.String
	 */

	public void setHost1(String host1) {

		String old = messageGroup.getHost1();

		messageGroup.setHost1(host1);

		changes.firePropertyChange("host1", old, host1);

	}

	/**
	 * Set the host 2.
	 * 
	 * @param host2
	 *            java.lang.String
	 */

	public void setHost2(String host2) {

		String old = messageGroup.getHost2();

		messageGroup.setHost2(host2);

		changes.firePropertyChange("host2", old, host2);

	}

	/**
	 * Set the host 3.
	 * 
	 * @param host3
	 *            java.lang.String
	 */

	public void setHost3(String host3) {

		String old = messageGroup.getHost3();

		messageGroup.setHost3(host3);

		changes.firePropertyChange("host3", old, host3);

	}

	/**
	 * Set method for MessageGroupType value.
	 */

	public void setMessageGroupType(int messageGroupType) {

		int old = messageGroup.getMessageGroupType();

		messageGroup.setMessageGroupType(messageGroupType);

		changes.firePropertyChange("messageGroupType", old, messageGroupType);

	}

	/**
	 * Set the protocol type.
	 * 
	 * @param protocolType
	 *            Protocol enumeration
	 */

	public void setProtocolType(int protocolType) {

		int old = messageGroup.getProtocolType();

		messageGroup.setProtocolType(protocolType);

		changes.firePropertyChange("protocolType", old, protocolType);

	}

	/**
	 * Method to set whether messages are passed to self.
	 * 
	 * @param sendLocal
	 *            boolean
	 */

	public void setSendLocal(boolean sendLocal) {

		boolean old = messageGroup.isSendLocal();

		messageGroup.setSendLocal(sendLocal);

		changes.firePropertyChange("sendLocal", old, sendLocal);

	}

	/**
	 * Set the host port number. Must be a number or null.
	 * 
	 * @param port
	 *            java.lang.String
	 */

	public void setTcpHostPort(String port) {

		// The value is parsed only to check it. A non-numeric port throws NumberFormatException
		// before anything changes, and no event is fired.
		if (port != null)
			Integer.parseInt(port);

		String old = messageGroup.getTcpHostPort();

		messageGroup.setTcpHostPort(port);

		changes.firePropertyChange("tcpHostPort", old, port);

	}

	/**
	 * Set string representation of UDP address.
	 * 
	 * @param udpAddr
	 *            java.lang.String
	 */

	public void setUdpAddr(String udpAddr) {

		String old = messageGroup.getUdpAddr();

		messageGroup.setUdpAddr(udpAddr);

		changes.firePropertyChange("udpAddr", old, udpAddr);

	}

	/**
	 * Set string representation of UDP port. Must be a number or null.
	 * 
	 * @param udpPort
	 *            java.lang.String
	 */

	public void setUdpPort(String udpPort) {

		// This check works the same way as the one in setTcpHostPort.
		if (udpPort != null)
			Integer.parseInt(udpPort);

		String old = messageGroup.getUdpPort();

		messageGroup.setUdpPort(udpPort);

		changes.firePropertyChange("udpPort", old, udpPort);

	}

	/*
	 * Method to start the message group.
	 */

	protected void start_() {

		try {

			messageGroup.connect();

			// Joining on the current thread never ends early, so this is a fixed wait of up to 500
			// ms after connect.
			Thread.currentThread().join(500);

		} catch (Exception e) {

			logException(e, this, "start_");

		}

	}

	/**
	 * Stop method.
	 */

	protected void stop_() {

		messageGroup.close();

	}

	public void setConfigDsListName(String dsListName) {

		String old = messageGroup.getConfigDsListName();

		messageGroup.setConfigDsListName(dsListName);

		changes.firePropertyChange("configDsListName", old, dsListName);

	}

	public String getConfigDsListName() {

		return messageGroup.getConfigDsListName();

	}

}
