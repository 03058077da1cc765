/*
 * Names a DsMessages set for an owning control and fetches it lazily from the server reached
 * through the owner's top-level Form. Setting the name normalises blank input to null, drops a
 * cached set whose name no longer matches, fires "messagesHolder" on the owner and pushes the name
 * to every registered MessageIdHolder. Equality and toString use the name, with null read as "".
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.io.Serializable;
import java.util.ArrayList;

public class MessagesHolder implements Serializable
{
	private String messagesName;
	private DsMessages dsMessages;
	private CControl owner;
	/**
	 * The MessageIdHolders added through addMessageId; each receives the name on every later
	 * setMessagesName.
	 */
	private ArrayList messageIds;
	
	public MessagesHolder()
	{
		this(null);
	}

	public MessagesHolder(CControl owner)
	{
		this.owner = owner;
		this.messageIds = new ArrayList();
		this.messagesName = null;
	}
	
	public void addMessageId(MessageIdHolder holder)
	{
		messageIds.add(holder);
		// A new holder immediately receives the current name, which may be null.
		holder.setMessagesName(messagesName);
	}
	
	protected ArrayList getMessageIds()
	{
		return messageIds;
	}
	
	public String getMessagesName()
	{
		if (messagesName == null)
		{
			return "";
		}
		return messagesName;
	}
	
	protected ServerImpl getServer()
	{
		// Returns null when there is no owner, no top-level Form, or no server on that Form.
		Form f = owner != null ? owner.getTopParent(): null;
		return f != null? f.getServer():null;
	}
	
	public void setMessagesName(String messagesName)
	{
		// A blank name such as "  " is stored as null.
		if (messagesName != null && messagesName.trim().length() == 0)
		{
			messagesName = null;
		}
		String old = this.messagesName;
		this.messagesName = messagesName;
		// When the new name is null, equals(null) is false, so the cached set is always dropped.
		if (this.dsMessages != null && !this.dsMessages.getName().equals(messagesName))
		{
			dsMessages = null;
		}
		if (owner != null)
		{
			owner.firePropertyChange("messagesHolder", old, this.messagesName);
		}
		for (int i = 0; i < messageIds.size(); i++)
		{
			MessageIdHolder holder = (MessageIdHolder)messageIds.get(i);
			holder.setMessagesName(messagesName);
		}
	}
	
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof MessagesHolder)
		{
			MessagesHolder that = (MessagesHolder)obj;
			// Compares names through getMessagesName, so null and "" are equal.
			result = getMessagesName().equals(that.getMessagesName());
		}
		return result;
	}

	public DsMessages getDsMessages()
	{
		// The lookup runs only with a name and no cached set. Any failure, including a missing
		// server, leaves null, so the next call tries again.
		if (dsMessages == null && messagesName != null)
		{
			try
			{
				dsMessages = (DsMessages)getServer().getMessagesManager().getObject(messagesName);
			}
			catch (Exception e)
			{
				dsMessages = null;
			}
		}
		return dsMessages;
	}
	
	public String toString()
	{
		return getMessagesName();
	}
}
