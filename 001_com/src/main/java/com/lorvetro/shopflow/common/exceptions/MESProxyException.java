package com.lorvetro.shopflow.common.exceptions;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This exception should be thrown when a ClientProxy is handling the exception and there is no
 * descriptive error information that can be returned to the client.
 */
@XmlRootElement
@XmlType(name = "MESProxyException", namespace = "exceptions.common.shopflow.lorvetro.com")
public class MESProxyException extends MESException {

	/**
	 * Default constructor.
	 */
	public MESProxyException() {
		// Has no DError fields; getDError will carry only a null message.
		super();
	}

	/**
	 * Constructor taking the message associated with the exception.
	 * 
	 * @param aErrorString is a String
	 */
	public MESProxyException(String aErrorString) {
		// Only the Throwable message is set; the formatted message stays null until setDError is
		// called.
		super(aErrorString);
	}

	/**
	 * When handling the server exceptions on the client the implementation should use this method to
	 * create an appropriate MESException with the correct descriptive error set. This provides for
	 * accurate and appropriate feedback on exceptions (with the messages from the server) to the UI
	 * layer.
	 * 
	 * @param aThrowable is a Throwable
	 */
	public MESProxyException(Throwable aThrowable) {
		// Some throwables have a null message, so toString, which at least names the class, is
		// used instead.
		super(aThrowable.getMessage() != null ? aThrowable.getMessage() : aThrowable.toString());

		// Only server exceptions carry error details worth passing on; any other throwable gives
		// just its message.
		if (aThrowable instanceof MESServerException)
			this.setDError(((MESServerException)aThrowable).getDError());

	}
	
}
