package com.lorvetro.compatibility.common;

/**
 * <pre>
 * 
 *         the constants which are common betwen respurce set components and activity set components.
 * 
 *         </pre>
 * 
 */
public class CommonConstants {

	/*
	 * The link is a incoming to an Activity Set step
	 */
	public static final String IN_LINK_TYPE = "IN";

	/*
	 * The link is a outgoing from an Activity Set step
	 */
	public static final String OUT_LINK_TYPE = "OUT";
}
