/*
 * Holds a system-property key and four application-server vendor names as shared string constants.
 */
package com.lorvetro.common.constants;

public interface IJ2EE {

	public static final String	VENDOR_SYSTEM_PROPERTY = "com.lorvetro.shopflow.j2eevendor";

	public static final String VENDOR_WEBSPHERE = "WebSphere";
	public static final String VENDOR_WEBLOGIC = "WebLogic";
	public static final String VENDOR_JBOSS = "JBoss";
	public static final String VENDOR_GLASSFISH = "GlassFish";
}
