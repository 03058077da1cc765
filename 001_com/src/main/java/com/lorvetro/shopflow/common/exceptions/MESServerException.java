package com.lorvetro.shopflow.common.exceptions;

import com.lorvetro.shopflow.common.dataobjects.DError;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This exception should be thrown when the error is on the server side.
 */
@XmlRootElement(name = "MESServerException", namespace = "exceptions.common.shopflow.lorvetro.com")
@XmlType(name = "MESServerException", namespace = "exceptions.common.shopflow.lorvetro.com")
public class MESServerException extends MESException {

	private static final long serialVersionUID = 1;

	/**
	 * Default constructor.
	 */
	public MESServerException() {
		// Empty form, needed for XML binding and for subclasses.
		super();
	}	
	
	/**
	 * Constructor taking the exception information.
	 * 
	 * @param aDError is a <code>DError</code>
	 */
	public MESServerException(DError aDError){
		// Copies the DError fields so they survive the trip to the client.
		super(aDError);
	}
}
