/*
 * Serializable message value carrying a group name, a payload and a sender hostname. Equality
 * compares all three fields and treats nulls as equal, while toString shows only the payload.
 */
package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

public class FCCMessage
	implements	Serializable

{	private String					groupName;
	private Serializable			message;
	private String					senderHostname;

	/**
	 * Two nulls are equal; when only one side is null, the equals method of the non-null value
	 * decides.
	 */
	private boolean equals (Serializable first, Serializable second)

	{

		if (first != null)

		{
			return(first.equals(second));
		}
		else if (second != null)

		{
			return(second.equals(first));
		}
		else

		{
			return(true);
		}
	}

	public boolean equals (Object other)

	{

		if (other != null && other instanceof FCCMessage)

		{
			FCCMessage	otherMessage	=	(FCCMessage)other;

			return(equals(otherMessage.groupName, groupName) && equals(otherMessage.message, message) && equals(otherMessage.senderHostname, senderHostname));
		}
		else

		{
			return(false);
		}
	}

	public String getGroupName ()

	{
		return(groupName);
	}

	public Serializable getMessage ()

	{
		return(message);
	}

	public String getSenderHostname ()

	{
		return(senderHostname);
	}

	public void setGroupName (String groupName)

	{
		this.groupName	=	groupName;
	}

	public void setMessage (Serializable message)

	{
		this.message	=	message;
	}

	public void setSenderHostname (String senderHostname)

	{
		// Stores the hostname uppercased, so node1 becomes NODE1, and null becomes UNKNOWN-SENDER.
		this.senderHostname	=	senderHostname != null ? senderHostname.toUpperCase() : "UNKNOWN-SENDER";
	}

	public String toString ()

	{

		// With no payload the result is null rather than a string.
		if (message == null)

		{
			return(null);
		}
		else

		{
			return(message.toString());
		}
	}
}
