/*
 * java.util.logging Formatter that writes each LogRecord as one Castor-marshalled LogMessage
 * fragment. getHead supplies the XML declaration and opening <log>, and getTail supplies the
 * closing </log>, so a handler's output forms one document. format builds the LogMessage, adds
 * thread id, process id and live thread count, and marshals it. Any failure becomes a one-line
 * error text rather than an exception.
 */
package com.lorvetro.common.logging;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.lang.management.ManagementFactory;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.exolab.castor.xml.Marshaller;

public class XMLFormatter extends Formatter
{
	public static final String	HEADDER		= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<log>";
	public static final String	TAILER		= "\n</log>";
	public static final String	ENCODING	= "UTF-8";

	private String				applicationName = "ShopOpsServer";
	private Long				processID   	= null;

	public XMLFormatter()
	{

	}

	public XMLFormatter(String applicationName) 
	{
		super();
		this.applicationName = applicationName;
	}

	@Override
	public String format(LogRecord rec)
	{
		try
		{
			// Create instance of LogMessage.
			LogMessage logMessage = new LogMessage(rec);

			// Set thread and process info.
			this.setThreadInfo(logMessage);

			// Serialize into XML.
			return serializeXMLLogMessage(logMessage);
		}
		catch (Throwable t)
		{
			return new StringBuilder("Error calling XMLFormatter.format: ").append(t.getMessage()).toString();
		}
	}

	@Override
	public String getHead(Handler handler)
	{
		return HEADDER;
	}

	private String getProcessID()
	{
		if (processID == null)
		{
			// The runtime name is expected as pid@host; the part before '@' is parsed and cached.
			// A name without '@' is returned whole, and a non-numeric prefix yields "0" and is
			// parsed again on the next call.
			String jvmName = ManagementFactory.getRuntimeMXBean().getName();
			int index = jvmName.indexOf('@');
			if (index < 0)
			{
				return jvmName;
			}
			
			try 
			{
				processID = Long.parseLong(jvmName.substring(0, index));
			} 
			catch (NumberFormatException e) 
			{
			}
		}
		
		return processID == null ? "0" : processID.toString();
	}

	@Override
	public String getTail(Handler handler)
	{
		return TAILER;
	}

	public String serializeXMLLogMessage(LogMessage xmlLogMsg) throws Exception
	{
		ByteArrayOutputStream out 		= new ByteArrayOutputStream();
		OutputStreamWriter 	  writer 	= new OutputStreamWriter(out, ENCODING);
		Marshaller marshaller = new Marshaller(writer);
		marshaller.setEncoding(ENCODING);
		marshaller.marshal(xmlLogMsg);

		String str = out.toString(ENCODING);
		// Drops Castor's own XML declaration, so only HEADDER's declaration appears in the stream.
		if (str.indexOf("<?") >= 0)
		{
			int index = str.indexOf("?>");
			str = str.substring(index + 2);
		}

		return str;
	}

	private void setThreadInfo(LogMessage logMessage)
	{
		// Errors here are swallowed, leaving the fields at their defaults so formatting continues.
		try
		{
			logMessage.setThreadID(Thread.currentThread().getId());
			logMessage.setProcessID(getProcessID());			
			logMessage.setThreadCount(ManagementFactory.getThreadMXBean().getThreadCount());
		} 
		catch (Throwable e) 
		{
		}
	}
}
