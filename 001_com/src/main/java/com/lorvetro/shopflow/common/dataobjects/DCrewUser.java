/*
 * Describes one crew member as a Serializable, XML-bound object: the member's DUserTicket, a role
 * string, and a flag marking whether this entry is the current user.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DCrewUser", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DCrewUser 
implements Serializable 
{

	private DUserTicket ticket;

	/**
	 * Starts false, so an entry counts as the current user only after setCurrentUser(true) is
	 * called.
	 */
	private boolean currentUser = false;

	private String role;

	public boolean isCurrentUser() {
		return currentUser;
	}

	public String getRole() {
		return role;
	}

	public DUserTicket getTicket() {
		return ticket;
	}

	public void setCurrentUser(boolean currentUser) {
		this.currentUser = currentUser;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setTicket(DUserTicket ticket){
		this.ticket = ticket;
	}

}
