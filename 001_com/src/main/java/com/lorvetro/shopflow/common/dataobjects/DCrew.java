/*
 * Serializable, XML-bound pairing of a crew id string with its DCrewTicket. Both fields are plain
 * references that start null and change only through the setters.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DCrew", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DCrew implements Serializable
{

	private DCrewTicket ticket;

	private String id;

	public String getId()
	{
		return id;
	}

	public DCrewTicket getTicket()
	{
		return ticket;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setTicket(DCrewTicket ticket)
	{
		this.ticket = ticket;
	}

}
