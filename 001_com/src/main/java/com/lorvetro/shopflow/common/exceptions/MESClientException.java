package com.lorvetro.shopflow.common.exceptions;

import com.lorvetro.shopflow.common.dataobjects.DError;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This exception should be thrown when the error is on the client side.
 */
@XmlRootElement
@XmlType(name = "MESClientException", namespace = "exceptions.common.shopflow.lorvetro.com")
public class MESClientException extends MESException {
	
	/**
	 * Default constructor.
	 */
	public MESClientException() {		
		// Leaves every error field unset; objectKey stays 0 and getDError falls back to the
		// exception message.
		super();
	}	
	
	/**
	 * Constructor taking the descriptive error.
	 * 
	 * @param aDError is a <code>DError</code>
	 */
	public MESClientException(DError aDError){
		// The DError is copied field by field into this exception, so later changes to it are not
		// seen here.
		super(aDError);
	}
}
