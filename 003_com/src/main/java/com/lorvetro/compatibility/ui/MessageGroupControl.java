/*
 * A non-visual control that exposes a MessageGroup's configuration as properties and relays its
 * incoming messages to a script. The constructor creates the group and registers this control as
 * its listener; each MessageGroupEvent then reaches the messageGroupEvent script. start_ connects
 * the group and stop_ closes it. Every setter reads the old value from the group, delegates the
 * change, then fires a property change carrying the value that was passed in.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.messaging.ApplicationMessageListener;
import com.lorvetro.messaging.MessageGroup;
import com.lorvetro.messaging.MessageGroupEvent;
import com.lorvetro.messaging.Queue;

import java.util.Map;
import java.util.Vector;

public class MessageGroupControl extends CComponent implements INonVisualComponent, ApplicationMessageListener
{

	/**
	 * Serves both as the event name listed by getEvents and as the key under which the handling
	 * script is stored.
	 */
	public static final String MESSAGE_GROUP_EVENT = "messageGroupEvent";
	private static final String[] events = { MESSAGE_GROUP_EVENT, "formPropertyChanged", "globalPropertyChanged" };
	/**
	 * Created once in the constructor; every property here reads and writes this group directly,
	 * with no local copy.
	 */
	private MessageGroup messageGroup = null;

	public MessageGroupControl()
	{
		messageGroup = new MessageGroup();
		// Registration makes messageEvent the receiver of the group's events.
		messageGroup.addMessageListener(this);
	}

	public String getBaseName()
	{
		return "messageGroup";
	}

	public String[] getEvents()
	{
		return events;
	}

	public String getGroupName()
	{
		return messageGroup.getGroupName();
	}

	public Map getHashtable()
	{
		return messageGroup.getHashtable();
	}

	public String getHost1()
	{
		return messageGroup.getHost1();
	}

	public String getHost2()
	{
		return messageGroup.getHost2();
	}

	public String getHost3()
	{
		return messageGroup.getHost3();
	}

	public String getMessageGroupEventScript()
	{
		return retrieve(MESSAGE_GROUP_EVENT);
	}

	public Vector getMessageGroupMembers()
	{
		return messageGroup.getMessageGroup();
	}

	public int getMessageGroupSize()
	{
		return messageGroup.getMessageGroupSize();
	}

	public int getMessageGroupType()
	{
		return messageGroup.getMessageGroupType();
	}

	public Object getNativeComponent()
	{
		// Returns null because there is no Swing component to display.
		return null;
	}

	public int getProtocolType()
	{
		return messageGroup.getProtocolType();
	}

	public Queue getQueue()
	{
		return messageGroup.getQueue();
	}

	public String getTcpHostPort()
	{
		return messageGroup.getTcpHostPort();
	}

	public String getUdpAddr()
	{
		return messageGroup.getUdpAddr();
	}

	public String getUdpPort()
	{
		return messageGroup.getUdpPort();
	}

	public boolean isSendLocal()
	{
		return messageGroup.isSendLocal();
	}

	public void messageEvent(MessageGroupEvent evt)
	{
		ScriptArgument[] args = new ScriptArgument[1];
		// The event is passed as the single script argument named msgGroupEvent, so scripts refer
		// to it under that name.
		args[0] = new ScriptArgument("msgGroupEvent", evt);
		fireEvaluateScript(MESSAGE_GROUP_EVENT, args);
	}

	public boolean send(Object destination, String msgId, Object msgBody)
	{
		boolean result = false;
		// Returns the group's own success flag unchanged.
		result = messageGroup.send(destination, msgId, msgBody);
		return result;
	}
	public boolean send(String msgId, Object msgBody)
	{
		// Passes a null destination, leaving the choice of target to the group's send.
		return send(null,msgId,msgBody);
	}
	public void setGroupName(String groupName)
	{
		String old = messageGroup.getGroupName();
		messageGroup.setGroupName(groupName);
		// Fires the value as passed, not as read back from the group.
		firePropertyChange("groupName", old, groupName);
	}

	public void setHost1(String host1)
	{
		String old = messageGroup.getHost1();
		messageGroup.setHost1(host1);
		firePropertyChange("host1", old, host1);
	}

	public void setHost2(String host2)
	{
		String old = messageGroup.getHost2();
		messageGroup.setHost2(host2);
		firePropertyChange("host2", old, host2);
	}

	public void setHost3(String host3)
	{
		String old = messageGroup.getHost3();
		messageGroup.setHost3(host3);
		firePropertyChange("host3", old, host3);
	}

	public void setMessageGroupEventScript(String value)
	{
		put(MESSAGE_GROUP_EVENT, value);
	}

	public void setMessageGroupType(int messageGroupType)
	{
		int old = messageGroup.getMessageGroupType();
		messageGroup.setMessageGroupType(messageGroupType);
		firePropertyChange("messageGroupType", old, messageGroupType);
	}

	public void setProtocolType(int protocolType)
	{
		int old = messageGroup.getProtocolType();
		messageGroup.setProtocolType(protocolType);
		firePropertyChange("protocolType", old, protocolType);
	}

	public void setSendLocal(boolean sendLocal)
	{
		boolean old = messageGroup.isSendLocal();
		messageGroup.setSendLocal(sendLocal);
		firePropertyChange("sendLocal", old, sendLocal);
	}

	public void setTcpHostPort(String port)
	{
		String old = messageGroup.getTcpHostPort();
		messageGroup.setTcpHostPort(port);
		firePropertyChange("tcpHostPort", old, port);
	}

	public void setUdpAddr(String udpAddr)
	{
		String old = messageGroup.getUdpAddr();
		messageGroup.setUdpAddr(udpAddr);
		firePropertyChange("udpAddr", old, udpAddr);
	}

	public void setUdpPort(String udpPort)
	{
		String old = messageGroup.getUdpPort();
		messageGroup.setUdpPort(udpPort);
		firePropertyChange("udpPort", old, udpPort);
	}

	protected void start_(boolean lean) throws Exception
	{
		// Connection failures propagate to the caller through the declared Exception.
		messageGroup.connect();
	}

	protected void stop_()
	{
		// Closing the group stops further delivery through it.
		messageGroup.close();
	}
	
	public void setConfigDsListName(String dsListName) {
		// Follows the same read-old, delegate, fire pattern as the other setters.
		String old = messageGroup.getConfigDsListName();
		messageGroup.setConfigDsListName(dsListName);
		firePropertyChange("configDsListName", old, dsListName);
	}
	
	public String getConfigDsListName() {
		return messageGroup.getConfigDsListName();		
	}

}
