/*
 * Integer message codes: 0 to 5 index MessageFactory's text table, and -1 marks a status whose
 * message text is supplied directly.
 */
package com.lorvetro.common.exceptions;

public interface IStatusMessageCodes {

	int STATUS_MESSAGE_CODE_START = 0;
	int STATUS_MESSAGE_CODE_END = 1999;
	
	int ADMIN_STATUS_MESSAGE_CODE_START = 2000;
	int ADMIN_STATUS_MESSAGE_CODE_END = 2999;
	
	
	int DYNAMIC_MESSAGE_CODE =-1;
	int UNDEFINED_MESSAGE_CODE = 0;

	int FAILED_TO_SEND_EMAIL = 1;
	int INVALID_USER_NAME_OR_PASSWORD = 2;
	int SYSTEM_ACTION_NOT_FOUND = 3;
	int FAILED_TO_REFRESH_OBJECT = 4;
	int AUTHORIZATION_FAILED = 5;

}
