/*
 * Pairs a message identifier with its message text as a serializable JAXB bean. The accessors read
 * and write the two strings directly.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DLocaleMessage",namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLocaleMessage extends DDataObject implements Serializable {
	/**
	 * Either string may be null or empty, and nothing here requires an identifier to have text.
	 */
	private String message;
	private String messageId;
	
	public DLocaleMessage() {
		super();
	}
	
	public String getMessage() {
		return this.message;
	}
	public String getMessageId() {
		return this.messageId;
	}
	public void setMessage( String message ) {
		this.message = message;
	}
	public void setMessageId( String messageId ) {
		this.messageId = messageId;
	}
	
}
