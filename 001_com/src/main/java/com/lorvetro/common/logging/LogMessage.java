/*
 * Serializable record of one log entry, built either from a java.util.logging LogRecord or field
 * by field through its setters. The LogRecord constructor reads user name, transaction id and site
 * number from parameter positions 0, 1 and 2. It also copies level, source and message, stores the
 * timestamp as a Calendar and turns any Throwable into one string per trace line. Process id,
 * thread id and thread count are not set there; XMLFormatter fills them after construction. The
 * time also has a string form, converted in both directions through ISO8601DateFormat.
 */
package com.lorvetro.common.logging;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.LogRecord;


public class LogMessage implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String logLevel;
	private Calendar logTime;
	private String message;
	/**
	 * Stays 0 when the record supplies fewer than three parameters or the third does not parse as
	 * an integer.
	 */
	private int siteNumber;
	private String sourceClassName;
	private String sourceMethodName;
	/**
	 * One element per printed trace line.
	 */
	private String[] stackTrace;
	private String transactionId;
	private String userName;
	private String processID;
	private long threadID;
	private int threadCount;;

	public LogMessage()
	{
	}

	public LogMessage(LogRecord logRecord)
	{
		Object[] params = logRecord.getParameters();
		if (params != null)
		{
			// Parameters are cast to String, so a non-String value at positions 0 to 2 throws
			// ClassCastException out of the constructor.
			userName = params.length > 0 ? (String)params[0] : null;
			transactionId = params.length > 1 ? (String)params[1] : null;

			try
			{
				siteNumber = params.length > 2 ? Integer.parseInt((String)params[2]) : 0;
			}
			catch (NumberFormatException nfe)
			{
				siteNumber = 0;
			}
		}

		Date date = new Date(logRecord.getMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		logTime = cal;
		logLevel = logRecord.getLevel().toString();
		sourceClassName = logRecord.getSourceClassName();
		sourceMethodName = logRecord.getSourceMethodName();
		message = logRecord.getMessage();

		Throwable thrown = logRecord.getThrown();
		if (thrown != null)
		{
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(bo);

			thrown.printStackTrace(ps);
			// The printed trace is normalized to LF before splitting, so each array element is one
			// trace line whatever the platform line separator is.
			String temp = bo.toString().replaceAll(System.getProperty("line.separator"), "\n");
			String[] newStackTrace = temp.split("\n");
			if (stackTrace == null || stackTrace.length == 0)
			{
				stackTrace = newStackTrace;
			}
			else
			{
				// When a trace is already present, the new lines are appended after it, and the
				// first new line is prefixed with "Caused by: ".
				String[] combinedStackTrace = new String[stackTrace.length + newStackTrace.length];

				int newStackTraceIndex = 0;
				for (int i = 0; i < stackTrace.length; i++)
				{
					combinedStackTrace[newStackTraceIndex++] = stackTrace[i];
				}

				for (int i = 0; i < newStackTrace.length; i++)
				{
					if (i == 0)
					{
						combinedStackTrace[newStackTraceIndex++] = "Caused by: " + newStackTrace[i];
					}
					else
					{
						combinedStackTrace[newStackTraceIndex++] = newStackTrace[i];
					}
				}

				stackTrace = combinedStackTrace;
			}
		}
	}

	public String getLogLevel()
	{
		return logLevel;
	}

	public void setLogLevel(String logLevel)
	{
		this.logLevel = logLevel;
	}

	public Calendar getLogTime()
	{
		return logTime;
	}

	/**
	 * Returns null for an unset time; otherwise returns the Calendar's instant formatted by
	 * ISO8601DateFormat.
	 */
	public String getLogTimeString()
	{
		if (logTime == null)
		{
			return null;
		}

		String timeString = (new ISO8601DateFormat()).format(logTime.getTime());
		return (logTime != null ? timeString : null);
	}

	public void setLogTime(Calendar logTime)
	{
		this.logTime = logTime;
	}

	/**
	 * A null string, a null parse result and a ParseException all clear the time instead of
	 * throwing, so bad input leaves logTime null rather than unchanged.
	 */
	public void setLogTimeString(String logTimeString)
	{
		try
		{
			if (logTimeString == null)
			{
				logTime = null;
				return;
			}

			Date date = (new ISO8601DateFormat()).parse(logTimeString);

			if (date == null)
			{
				logTime = null;
				return;
			}
			Calendar cal = new GregorianCalendar();

			cal.setTime(date);
			logTime = cal;
		}
		catch (ParseException pe)
		{
			logTime = null;
		}
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public int getSiteNumber()
	{
		return siteNumber;
	}

	public void setSiteNumber(int siteNumber)
	{
		this.siteNumber = siteNumber;
	}

	public String getSourceClassName()
	{
		return sourceClassName;
	}

	public void setSourceClassName(String sourceClassName)
	{
		this.sourceClassName = sourceClassName;
	}

	public String getSourceMethodName()
	{
		return sourceMethodName;
	}

	public void setSourceMethodName(String sourceMethod)
	{
		this.sourceMethodName = sourceMethod;
	}

	public String[] getStackTrace()
	{
		return stackTrace;
	}

	public void setStackTrace(String[] stackTrace)
	{
		this.stackTrace = stackTrace;
	}

	public String getTransactionId()
	{
		return transactionId;
	}

	public void setTransactionId(String transactionId)
	{
		this.transactionId = transactionId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
	public String getProcessID() 
	{
		return processID;
	}

	public void setProcessID(String processID)
	{
		this.processID = processID;
	}

	public long getThreadID()
	{
		return threadID;
	}

	public void setThreadID(long threadID)
	{
		this.threadID = threadID;
	}

	public int getThreadCount()
	{
		return threadCount;
	}

	public void setThreadCount(int threadCount)
	{
		this.threadCount = threadCount;
	}

}
