/*
 * Decides whether a throwable signals a failed login by searching the text of its own toString()
 * for fixed keywords grouped per application server: JBoss, WebLogic and WebSphere. The
 * one-argument form passes a null vendor, which makes every group eligible. A named vendor,
 * matched case-insensitively, limits the search to that vendor's group. Groups are tried in a
 * fixed order, and the first match returns true.
 */
package com.lorvetro.shopflow.common.exceptions;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "SecurityExceptionHelper", namespace = "exceptions.common.shopflow.lorvetro.com")
public class SecurityExceptionHelper {

	// JBoss's authentication exceptions
	private static String JBOSS_AUTHENTICATION_EXCEPTION_KEYWORD_01 = "checkSecurityAssociation";
	private static String JBOSS_AUTHENTICATION_EXCEPTION_KEYWORD_02 = "Authentication exception";
	/**
	 * Matched as an exact substring, parentheses included, so a text reading "401 Unauthorized"
	 * does not match.
	 */
	private static String JBOSS_AUTHENTICATION_EXCEPTION_KEYWORD_03 = "(401)Unauthorized";
	
	// WebLogic's authentication exceptions
	private static String WEBLOGIC_AUTHENTICATION_EXCEPTION_KEYWORD_01 = "javax.security.auth.login.LoginException";
	private static String WEBLOGIC_AUTHENTICATION_EXCEPTION_KEYWORD_02 = "org.omg.CORBA.NO_PERMISSION";
	private static String WEBLOGIC_AUTHENTICATION_EXCEPTION_KEYWORD_03 = "weblogic.security.auth.login.UsernamePasswordLoginModule";
	
	// WebSphere's authentication exceptions
	private static String WEBSPHERE_AUTHENTICATION_EXCEPTION_KEYWORD_01 = "com.ibm.websphere.security.auth.WSLoginFailedException";

	public static boolean isAuthenticationException(Throwable aThrowable) {
		// A null vendor counts as no vendor given, so all three keyword groups are checked.
		return isAuthenticationException(aThrowable, null);
	}

	/**
	 * @param aThrowable			the throwable to find the inner exception
	 * @param aJ2EEVendorName		the vendor name of the runtime environment (can be left empty or null)
	 * @return						true if the given exception is an authentication exception, false otherwise
	 */
	public static boolean isAuthenticationException(Throwable aThrowable, String aJ2EEVendorName) {		
		
		
		// A null throwable returns false instead of throwing.
		if (aThrowable == null)
			return false;
		
		String eToString = aThrowable.toString();
		// Only a subclass that overrides toString() can yield null here, and it is treated as not
		// an authentication exception.
		if (eToString == null)
			return false;
		
		// An empty name counts the same as null. An unrecognised name such as "Tomcat" matches no
		// group, so the result is always false.
		boolean noJ2EEVendorSpecified = aJ2EEVendorName==null || aJ2EEVendorName.length()==0;
		
		// Example: vendor "jboss" with text containing "org.omg.CORBA.NO_PERMISSION" returns
		// false, because the WebLogic group is skipped.
		if (
				(noJ2EEVendorSpecified || aJ2EEVendorName.equalsIgnoreCase("JBoss"))
				&& (
						(eToString.indexOf(JBOSS_AUTHENTICATION_EXCEPTION_KEYWORD_01) >= 0) ||
					 	(eToString.indexOf(JBOSS_AUTHENTICATION_EXCEPTION_KEYWORD_02) >= 0) ||
					 	(eToString.indexOf(JBOSS_AUTHENTICATION_EXCEPTION_KEYWORD_03) >= 0)
				)
			)
			return true;	
		else
			if (
					(noJ2EEVendorSpecified || aJ2EEVendorName.equalsIgnoreCase("WebLogic"))
					&& (
							(eToString.indexOf(WEBLOGIC_AUTHENTICATION_EXCEPTION_KEYWORD_01) >= 0) ||
						 	(eToString.indexOf(WEBLOGIC_AUTHENTICATION_EXCEPTION_KEYWORD_02) >= 0) ||
						 	(eToString.indexOf(WEBLOGIC_AUTHENTICATION_EXCEPTION_KEYWORD_03) >= 0)
					)
			)
				return true;	
			else
				if (
						(noJ2EEVendorSpecified || aJ2EEVendorName.equalsIgnoreCase("WebSphere"))
						&& (
								(eToString.indexOf(WEBSPHERE_AUTHENTICATION_EXCEPTION_KEYWORD_01) >= 0)
						)
				)
					return true;	
				else
					return false;
	}
}
