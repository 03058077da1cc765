/*
 * Maps message codes to fixed English text through a replaceable, lazily created shared instance;
 * any code without an entry falls back to entry 0.
 */
package com.lorvetro.common.exceptions;

public class MessageFactory {

	private static MessageFactory instance = null;
	
	private String messageArray[] = {
			"Undefined message code",  //0
			"Failed to send email", //1
			"Invalid username or password", //2
			"Invalid system action or system action not found", //3
			"Failed to refresh object!", //4
			"The specified user is not in the right security group to run this program." //5
		};

public static MessageFactory getInstance() {
	if (instance == null)
	{
		instance = new MessageFactory();
	}
	
	return instance;
}

static public void setInstance(MessageFactory factory) {
	
	instance = factory;
	
}

public String getMessage(int code) {
	// A code must lie within 0..1999 and within the table. Code 2 gives "Invalid username or
	// password"; -1 or 6 give "Undefined message code".
	if ((code >= IStatusMessageCodes.STATUS_MESSAGE_CODE_START) && (code <= IStatusMessageCodes.STATUS_MESSAGE_CODE_END)
			&& (code < messageArray.length))
		return messageArray[code];
	else
		return messageArray[IStatusMessageCodes.UNDEFINED_MESSAGE_CODE];
}
}
