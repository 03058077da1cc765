/*
 * Wraps a single ticket string in a Serializable, XML-bound object that DCrew holds as its ticket.
 * The value is null until setTicket is called.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DCrewTicket", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DCrewTicket implements Serializable
{

	private String ticket;

	public String getTicket()
	{
		return ticket;
	}

	public void setTicket(String ticket)
	{
		this.ticket = ticket;
	}

}
