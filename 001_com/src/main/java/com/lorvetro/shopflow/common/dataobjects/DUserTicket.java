package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds two independent string tickets that are serialized together; neither value is checked or
 * derived here.
 */
@XmlRootElement
@XmlType(name = "DUserTicket", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUserTicket implements Serializable {
	/**
	 * Both fields start as null until they are set.
	 */
	private String ticket;
	private String trxTicket;
	
	/**
	 * @return Returns the ticket.
	 */
	public String getTicket() {
		return ticket;
	}
	/**
	 * @param ticket The ticket to set.
	 */
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	/**
	 * @return Returns the trxTicket.
	 */
	public String getTrxTicket() {
		return trxTicket;
	}
	/**
	 * @param trxTicket The trxTicket to set.
	 */
	public void setTrxTicket(String trxTicket) {
		this.trxTicket = trxTicket;
	}
}
