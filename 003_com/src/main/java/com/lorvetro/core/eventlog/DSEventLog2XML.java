/*
 * Builds one XML fragment per event-log entry from plain strings, in three shapes: admin,
 * application-server and client events. Each builder opens a deanzalogentry element with source,
 * time and user as attributes, adds one child element per remaining field, and closes the element.
 * Every line ends with the platform line separator. Only the message text passes through
 * wrapDataTag; every other value is appended exactly as given, and a null argument appears as the
 * text null because StringBuffer appends it that way. The class holds no state, so the methods can
 * be called in any order.
 */
package com.lorvetro.core.eventlog;

public class DSEventLog2XML 
{
	/**
	 * Read from the line.separator system property once at class load, so output uses "\r\n" on
	 * Windows and "\n" on most other systems; every line of each fragment, the last one included,
	 * ends with it.
	 */
	static final String CRLF = System.getProperty("line.separator");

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
	 * Puts the message inside a CDATA section; a null message becomes a CDATA section holding the
	 * word null, so the msg element always has content.
	 */
	private static String wrapDataTag(String str)
	{
		if(str != null)
			return "<![CDATA[" + str + "]]>";
		else
			return "<![CDATA[null]]>";
	}
	
/**
 * Admin entries carry the most fields: after the opening element come dbtype, windowsuser,
 * appserver, sitenum, siteid, level, action and msg, in that fixed order; here type becomes a
 * level child element, not an attribute.
 */
public static String fromAdminEventEntry(String time, String type,
			String source, String advantageUser, String WindowsUser, String applicationServerName, 
			String dbType, String siteNumber, String siteID, 
			String transactionName, String description)
	{
		StringBuffer sb = new StringBuffer("");

		sb.append("<").append(DEANZA_ENTRY_LOG_STR).append(" ");
		sb.append(SOURCE_STR).append("=\"").append(source).append("\"").append(" ");
		sb.append(TRX_TIME_STR).append("=\"").append(time).append("\"").append(" ");
		// No space follows the last attribute, because the tag closes immediately after it.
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
	 * The msgID argument is written inside a trxid element, and the fragment has four children
	 * after the opening element.
	 */
	public static String fromAppServerEventEntry(String time,
			String source, String advantageUser, String WindowsUser, 
			String applicationServerName, String msgID, String description)
	{
		StringBuffer sb = new StringBuffer("");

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
	 * For example time "t1", source "s", user "u", Windows user "w", machine "m" and message "hi"
	 * give the opening line <deanzalogentry source="s" time="t1" user="u">, then
	 * <windowsuser>w</windowsuser>, <clientmachine>m</clientmachine>, <msg><![CDATA[hi]]></msg>
	 * and </deanzalogentry>.
	 */
	public static String fromClientEventEntry(String time,
			String source, String advantageUser, String WindowsUser, 
			String clientMachine, String description)
	{
		StringBuffer sb = new StringBuffer("");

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
