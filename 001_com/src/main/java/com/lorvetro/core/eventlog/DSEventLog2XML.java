/*
 * Builds one XML log-entry fragment as a string for each of three event kinds: admin, application
 * server and client. Each builder opens a deanzalogentry element with source, time and user as
 * attributes, then writes each remaining field as a child element on its own line. The description
 * goes last, in a msg element whose text wrapDataTag wraps as CDATA, and then the entry is closed.
 * The methods share no state beyond the constant tag names, so they can be called in any order and
 * from any thread.
 */
package com.lorvetro.core.eventlog;

public class DSEventLog2XML {	
	/**
	 * Taken from the platform, so the fragments end lines with "\r\n" on Windows and with "\n" on
	 * most other systems.
	 */
	static final String CRLF = System.getProperty("line.separator");
	/**
	 * The public names are the root element and its three attributes, plus the level element name;
	 * the private names below are child elements used only inside this class.
	 */
	public static final String DEANZA_ENTRY_LOG_STR = "deanzalogentry";
	public static final String SOURCE_STR = "source";
	public static final String TRX_TIME_STR = "time";
	public static final String ADVANTAGE_USER_STR = "user";
	public static final String WINDOWS_USER_STR = "windowsuser";
	public static final String TYPE_STR = "level";	
	private static final String APPLICATION_SERVER_NAME_STR = "appserver";
	private static final String DATABASE_TYPE_STR = "dbtype";
	private static final String SITE_NUMBER_STR = "sitenum";
	private static final String SITE_ID_STR = "siteid";	
	private static final String TRANSACTION_NAME_STR = "action";
	private static final String MSG_STR = "msg";
	private static final String TRX_ID_STR = "trxid";
	private static final String CLIENT_MACHINE_STR = "clientmachine";
	

	/**
	 * CDATA lets characters such as < and & in a description pass through as text rather than as
	 * markup; for example "a<b" becomes "<![CDATA[a<b]]>". A null description becomes the text
	 * "null", which is what StringBuffer.append already writes for the other null fields.
	 */
	private static String wrapDataTag(String data) {
		if (data != null) {
			return new StringBuilder("<![CDATA[").append(data).append("]]>").toString();
		} else {
			return "<![CDATA[null]]>"; 
		}		
	}
	
	/**
	 * Writes eight children in a fixed order: dbtype, windowsuser, appserver, sitenum, siteid,
	 * level, action and msg. The type argument becomes the level child, not an attribute. Only the
	 * description is CDATA-wrapped; every other value is inserted exactly as given.
	 */
	public static String fromAdminEventEntry(String time, String type, String source, String advantageUser, String WindowsUser, String applicationServerName, String dbType, String siteNumber, 
			                           String siteID, String transactionName, String description){
		StringBuffer sb= new StringBuffer("");
		// The attributes are separated by single spaces, with none before the closing '>', so
		// source "S", time "T" and user "U" give <deanzalogentry source="S" time="T" user="U">.
		sb.append("<").append(DEANZA_ENTRY_LOG_STR).append(" ");		
		sb.append(SOURCE_STR).append("=\"").append(source).append("\"").append(" ");
		sb.append(TRX_TIME_STR).append("=\"").append(time).append("\"").append(" ");		
		sb.append(ADVANTAGE_USER_STR).append("=\"").append(advantageUser).append("\"");			
		sb.append(">").append(CRLF);
		sb.append("<").append(DATABASE_TYPE_STR).append(">").append(dbType).append("</").append(DATABASE_TYPE_STR).append(">").append(CRLF);		
		sb.append("<").append(WINDOWS_USER_STR).append(">").append(WindowsUser).append("</").append(WINDOWS_USER_STR).append(">").append(CRLF);
		sb.append("<").append(APPLICATION_SERVER_NAME_STR).append(">").append(applicationServerName).append("</").append(APPLICATION_SERVER_NAME_STR).append(">").append(CRLF);
		sb.append("<").append(SITE_NUMBER_STR).append(">").append(siteNumber).append("</").append(SITE_NUMBER_STR).append(">").append(CRLF);
		sb.append("<").append(SITE_ID_STR).append(">").append(siteID).append("</").append(SITE_ID_STR).append(">").append(CRLF);
		sb.append("<").append(TYPE_STR).append(">").append(type).append("</").append(TYPE_STR).append(">").append(CRLF);
		sb.append("<").append(TRANSACTION_NAME_STR).append(">").append(transactionName).append("</").append(TRANSACTION_NAME_STR).append(">").append(CRLF);
		sb.append("<").append(MSG_STR).append(">").append(wrapDataTag(description)).append("</").append(MSG_STR).append(">").append(CRLF);
		sb.append("</").append(DEANZA_ENTRY_LOG_STR).append(">").append(CRLF);		
		return sb.toString();
	}
	
	/**
	 * Same root line as the admin form, followed by windowsuser, appserver, the msgID written as a
	 * trxid child, and then msg.
	 */
	public static String fromAppServerEventEntry(String time, String source, String advantageUser, String WindowsUser, String applicationServerName, String msgID, 
			                                     String description ){
		StringBuffer sb= new StringBuffer("");
		sb.append("<").append(DEANZA_ENTRY_LOG_STR).append(" ");		
		sb.append(SOURCE_STR).append("=\"").append(source).append("\"").append(" ");
		sb.append(TRX_TIME_STR).append("=\"").append(time).append("\"").append(" ");		
		sb.append(ADVANTAGE_USER_STR).append("=\"").append(advantageUser).append("\"");			
		sb.append(">").append(CRLF);		
		sb.append("<").append(WINDOWS_USER_STR).append(">").append(WindowsUser).append("</").append(WINDOWS_USER_STR).append(">").append(CRLF);
		sb.append("<").append(APPLICATION_SERVER_NAME_STR).append(">").append(applicationServerName).append("</").append(APPLICATION_SERVER_NAME_STR).append(">").append(CRLF);
		sb.append("<").append(TRX_ID_STR).append(">").append(msgID).append("</").append(TRX_ID_STR).append(">").append(CRLF);
		sb.append("<").append(MSG_STR).append(">").append(wrapDataTag(description)).append("</").append(MSG_STR).append(">").append(CRLF);
		sb.append("</").append(DEANZA_ENTRY_LOG_STR).append(">").append(CRLF);		
		return sb.toString();		
	}
	
	/**
	 * The shortest form: after the root line come only windowsuser, clientmachine and msg.
	 */
	public static String fromClientEventEntry( String time, String source, String advantageUser, String WindowsUser, String clientMachine, String description ){
		StringBuffer sb= new StringBuffer("");
		sb.append("<").append(DEANZA_ENTRY_LOG_STR).append(" ");		
		sb.append(SOURCE_STR).append("=\"").append(source).append("\"").append(" ");
		sb.append(TRX_TIME_STR).append("=\"").append(time).append("\"").append(" ");		
		sb.append(ADVANTAGE_USER_STR).append("=\"").append(advantageUser).append("\"");			
		sb.append(">").append(CRLF);
		sb.append("<").append(WINDOWS_USER_STR).append(">").append(WindowsUser).append("</").append(WINDOWS_USER_STR).append(">").append(CRLF);
		sb.append("<").append(CLIENT_MACHINE_STR).append(">").append(clientMachine).append("</").append(CLIENT_MACHINE_STR).append(">").append(CRLF);
		sb.append("<").append(MSG_STR).append(">").append(wrapDataTag(description)).append("</").append(MSG_STR).append(">").append(CRLF);
		sb.append("</").append(DEANZA_ENTRY_LOG_STR).append(">").append(CRLF);		
		return sb.toString();
	}
}
