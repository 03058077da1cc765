/*
 * Stand-in for JACOB's com.jacob.com.DispatchEvents (the sink that routes the events of a COM object,
 * such as Internet Explorer's, to a Java object through jacob.dll). The project only declares a field
 * of this type; this machine has no COM objects whose events could be routed.
 */
package com.jacob.com;

/**
 * This stub has no constructor but the default one and routes no events, unlike JACOB's
 * DispatchEvents, which is built from a COM object and the Java object that receives its events.
 */
public class DispatchEvents {
}
