/*
 * Holds a message id bound to a named property of an owning control and reports id changes through
 * the owner's firePropertyChange under that name. A null id reads as "" in getMessageId, equals
 * and toString. MessagesHolder also pushes its messages name into each holder it tracks.
 */
package com.lorvetro.compatibility.ui;

public class MessageIdHolder
{
	private String name;
	private String messageId;
	private String messagesName;
	private CControl owner;
	
	public MessageIdHolder()
	{
		// With no name and no owner, setMessageId stores the id but fires nothing.
		this(null, null);
	}

	public MessageIdHolder(String name, CControl owner)
	{
		this.owner = owner;
		this.name = name;
		this.messageId = null;
		this.messagesName = null;
	}
	
	public String getMessageId()
	{
		if (messageId == null)
		{
			return "";
		}
		return messageId;
	}
	
	public void setMessageId(String messageId)
	{
		String old = this.messageId;
		this.messageId = messageId;
		if (owner != null)
		{
			// The old value fired may be null, even though getMessageId reports it as "".
			owner.firePropertyChange(name, old, this.messageId);
		}
	}
	
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof MessageIdHolder)
		{
			MessageIdHolder that = (MessageIdHolder)obj;
			// Compares through getMessageId, so a null id and "" count as equal.
			result = getMessageId().equals(that.getMessageId());
		}
		return result;
	}
	
	public String getMessagesName()
	{
		return messagesName;
	}
	
	public void setMessagesName(String messagesName)
	{
		// Null over null is skipped. Any other assignment is stored, including null over a
		// non-null name.
		if (this.messagesName == null && messagesName == null)
		{
			return;
		}
		this.messagesName = messagesName;
	}

	public String toString()
	{
		return getMessageId();
	}
}
