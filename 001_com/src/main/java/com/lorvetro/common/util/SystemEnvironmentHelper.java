/*
 * Reports the current user name in upper case and the local host's name and address; each host
 * lookup prints its error and returns "undetermined" if it throws.
 */
package com.lorvetro.common.util;

import java.net.InetAddress;

public class SystemEnvironmentHelper {
	public static String getUserName() {
		String userName = System.getProperty("user.name");
		// System.getProperty returns null when user.name is unset, and toUpperCase then throws
		// NullPointerException.
		return userName.toUpperCase();
	}
		
	public static String getHostName() {
		String hostName = "undetermined";
		 
		try {
			hostName = InetAddress.getLocalHost().getHostName();
		}
		catch(Exception ex) {
			System.out.println("Failed to detect host name: "+ex.getMessage());
		}
		return hostName;
	}
	
	public static String getHostAddress() {
		String hostAddr = "undetermined";
		
		try {
			hostAddr = InetAddress.getLocalHost().getHostAddress();
		}
		catch(Exception ex) {
			System.out.println("Failed to detect host address: "+ex.getMessage());
		}
		return hostAddr;
	}
}
