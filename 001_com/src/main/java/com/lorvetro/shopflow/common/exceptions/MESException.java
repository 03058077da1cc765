package com.lorvetro.shopflow.common.exceptions;

import com.lorvetro.shopflow.common.dataobjects.DError;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * MESException is the class representing all the exceptions that can occurr.
 */
@XmlRootElement(name = "MESException", namespace = "exceptions.common.shopflow.lorvetro.com")
@XmlType(name = "MESException", namespace = "exceptions.common.shopflow.lorvetro.com")
public class MESException extends Exception {
	/**
	 * Fields stay package-private; subclasses in this package read and write them directly.
	 */
	private static final long serialVersionUID = 1;
	String[] arguments;
	String   formattedMessage;
	String	 messageId;
	String	 messagePackName;
	long     objectKey;
	String   objectName;
	String   objectType;
	
	
	/**
	 * Default constructor.
	 */
	public MESException() {
		super();
	}

	/**
	 * Constructor taking the descriptive error.
	 * 
	 * @param aDError is a <code>DError</code>
	 */
	public MESException(DError aDError){
		// Throws NullPointerException on a null DError, before any field is copied.
		super(aDError.getFormattedMessage());
		// The formatted message is also kept as the Throwable message, so getMessage and
		// getFormattedMessage agree at construction.
		setDError(aDError);
	}
	
	/**
	 * Constructor taking the message associated with the exception.
	 * 
	 * @param aErrorString is a String
	 */
	public MESException(String aErrorString){
		super(aErrorString);
	}

	
	/**
	 * This method returns the MESException object as a DError object.
	 * 
	 * @return DError
	 */
	public DError getDError(){
		
		// Builds a new DError on each call; callers may change it without touching this exception.
		DError derror = new DError();
		
		derror.setArguments(this.getArguments());
		// An exception built from a plain string has no formatted message, so the Throwable
		// message is used instead.
		derror.setFormattedMessage(this.getFormattedMessage() == null ? this.getMessage() : this.getFormattedMessage());
		derror.setMessageId(this.getMessageId());
		derror.setMessagePackName(this.getMessagePackName());
		derror.setObjectKey(this.getObjectKey());
		derror.setObjectName(this.getObjectName());
		derror.setObjectType(this.getObjectType());
		
		return derror;
		
	}
	/**
	 * This method return the arguments for this message
	 * 
	 * @return String[]
	 */
	public String[] getArguments(){
		return arguments;
	}
	
	/**
	 * This method returns the formatted message
	 * 
	 * @return String
	 */
	public String getFormattedMessage(){
		return formattedMessage;	
	}
	
	/**
	 * This method returns the Message id for this exception
	 * 
	 * @return	String
	 */
	public String getMessageId(){
		return messageId;
	}
	
	/**
	 * This method returns the message pack name
	 * 
	 * @return	String
	 */
	public String getMessagePackName(){
		return messagePackName;
	}

	/**
	 * This method returns the object key associated with this exception 
	 * 
	 * @return	long
	 */
	public long getObjectKey(){
		return objectKey;
	}
	
	/**
	 * This method returns the object name associated with this exception 
	 * 
	 * @return	String
	 */
	public String getObjectName(){
		return objectName;
	}

	/**
	 * This method returns the object type associated with this exception 
	 * 
	 * @return	String
	 */
	public String getObjectType(){
		return objectType;
	}

	/**
	 * This method sets the argumentes associated with this exception 
	 * 
	 * @param	value String[]
	 */
	public void setArguments(String[] value) {
		// The array is stored as given, not copied.
		this.arguments = value;
	}

	/**
	 * Overwrites every field, including those with null or 0 values, but leaves the Throwable
	 * message unchanged.
	 */
	public void setDError(DError derror) {
		this.setArguments(derror.getArguments()); 
		this.setFormattedMessage(derror.getFormattedMessage());	
		this.setMessageId(derror.getMessageId());
		this.setMessagePackName(derror.getMessagePackName());
		this.setObjectKey(derror.getObjectKey());
		this.setObjectName(derror.getObjectName());
		this.setObjectType(derror.getObjectType());
	}
	
	/**
	 * This method sets the formatted message associated with this exception 
	 * 
	 * @param	value String
	 */
	public void setFormattedMessage(String value) {
		this.formattedMessage = value;
	}
	
	/**
	 * This method sets the messageId associated with this exception 
	 * 
	 * @param	value String
	 */
	public void setMessageId(String value) {
		this.messageId = value;
	}
	
	/**
	 * This method sets the message pack name associated with this exception 
	 * 
	 * @param	value String
	 */
	public void setMessagePackName(String value) {
		this.messagePackName = value;
	}
	
	/**
	 * This method sets the object key associated with this exception 
	 * 
	 * @param	value long
	 */
	public void setObjectKey(long value) {
		this.objectKey = value;
	}
	
	/**
	 * This method sets the object name associated with this exception 
	 * 
	 * @param	value String
	 */
	public void setObjectName(String value) {
		this.objectName = value;
	}
	
	/**
	 * This method sets the object type associated with this exception 
	 * 
	 * @param	value String
	 */
	public void setObjectType(String value) {
		this.objectType = value;
	}


}
