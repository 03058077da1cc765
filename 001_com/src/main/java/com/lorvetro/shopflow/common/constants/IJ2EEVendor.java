/*
 * Strings naming Java EE server vendors. JBoss has two distinct values, "JBoss" and "JBossAS", and
 * the second one sits under the community constant.
 */
package com.lorvetro.shopflow.common.constants;

public interface IJ2EEVendor
{
   public static final String J2EE_VENDOR_WEBSPHERE  = "WebSphere";
   public static final String J2EE_VENDOR_WEBLOGIC  = "WebLogic";
   public static final String J2EE_VENDOR_JBOSS  = "JBoss";
   public static final String J2EE_VENDOR_GLASSFISH  = "GlassFish";
   public static final String J2EE_VENDOR_JBOSS_COMMUNITY = "JBossAS";

   
}
