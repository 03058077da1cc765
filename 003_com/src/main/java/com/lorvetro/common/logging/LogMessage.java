package com.lorvetro.common.logging;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.LogRecord;

import com.lorvetro.shopflow.common.utility.ISO8601DateFormat;

/**
 * This is a log message DTO (data transfer object) which contains 
 * all the data for a log message and supports GET/SET methods.  
 * <p>
 */
public class LogMessage 
 implements Serializable 
{
  private static final long serialVersionUID = 1L;
  //log record
  private String         logLevel;
  private Calendar       logTime;
  private String         message;
  private int            siteNumber;
  private String         sourceClassName;
  private String         sourceMethodName;
  private String[]       stackTrace;
  private String         transactionId;
  private String         userName;
  private String processID;
  private long   threadID;
  private int   threadCount;
  
  /** No args constructor */
  public LogMessage() { }
  
  /**
   * The parameters are read by position: 0 is the user, 1 the transaction ID and 2 the site number
   * as a string. Any of these that is not a String throws ClassCastException.
   */
  public LogMessage( LogRecord logRecord )
  {
    Object[] params = logRecord.getParameters();
    if( params != null )
    {
      userName        = ( params.length > 0 ? (String) params[0] : null );
      transactionId   = ( params.length > 1 ? (String) params[1] : null );
      try
      {
        // A missing or unparseable site becomes 0, which HtmlFormatter treats as "no site". A null
        // params[2] throws NumberFormatException and lands here too.
        siteNumber = ( params.length > 2 ? Integer.parseInt( (String)params[2] ) : 0 );
      }
      catch( NumberFormatException nfe )
      {
        siteNumber = 0;
      }
      
    }
    Date date = new Date( logRecord.getMillis() );
    // Uses the default time zone and locale, so the logged time follows the JVM's settings.
    Calendar cal = Calendar.getInstance();
    cal.setTime( date );
    logTime = cal;
    logLevel          = logRecord.getLevel().toString();
    sourceClassName   = logRecord.getSourceClassName();
    sourceMethodName  = logRecord.getSourceMethodName();
    message           = logRecord.getMessage();
    
    Throwable thrown = logRecord.getThrown();
    if( thrown != null ) {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream( bo );
      thrown.printStackTrace( ps );
      // The separator is used as a regex. This works for "\n" and "\r\n", which contain no special
      // characters.
      String temp = bo.toString().replaceAll(System.getProperty("line.separator"),"\n"); //normalize the line separators
      String[] newStackTrace = temp.split("\n"); //split the string on the \n char
      // In this constructor stackTrace is always null at this point, so only the first branch can
      // run here. The merge branch keeps any earlier lines and prefixes "Caused by: " to the first
      // new line.
      if(this.stackTrace == null || stackTrace.length == 0)
    	  stackTrace = newStackTrace; //original stackTrace assignment if none exists
      else
      {
    	  //copy the stack trace lines with the prepended explanation 
    	  String[] combinedStackTrace = new String[this.stackTrace.length+newStackTrace.length];
    	  // The write index runs across both loops; it ends at the combined length, filling the
    	  // array exactly.
    	  int newStackTraceIndex = 0;
    	  //copy over the previous stack trace
    	  for(int i=0; i < stackTrace.length; i++)
    		  combinedStackTrace[newStackTraceIndex++] = stackTrace[i];
    	  //add the new stack trace lines
    	  for(int i=0; i < newStackTrace.length; i++)
    	  {
    		  if( i==0 )
    	  	  //add the new string here for the "causeOf / causeBy"
    			  combinedStackTrace[newStackTraceIndex++] = "Caused by: " + newStackTrace[i];
    		  else
    			  combinedStackTrace[newStackTraceIndex++] = newStackTrace[i];
    	  }
    	  stackTrace = combinedStackTrace; //reassign
      }
    }
    
  }
  
  public String getLogLevel()
  {
    return logLevel;
  }
 
  public void setLogLevel( String logLevel )
  {
    this.logLevel = logLevel;
  }
 
  /**
  * @return Returns the logTime.
  */
  public Calendar getLogTime() { return logTime; }
  
  /**
  * @return Returns the logTime in string format.
  */
  public String getLogTimeString() 
  {
    
    if( logTime == null ) 
    {
      return null;
    }
    Date tempDate = logTime.getTime(); 
    ISO8601DateFormat dateFormat = new ISO8601DateFormat();
    String timeString = dateFormat.format( tempDate );
    // logTime was already checked above, so this always returns timeString.
    return logTime != null ? timeString : null;
  }
    
  /**
  * @param logTime The logTime to set.
  */
  public void setLogTime( Calendar logTime )  { this.logTime = logTime; }

  /**
  * @param logTimeString The logTime from string format to set.
  */
  public void setLogTimeString( String logTimeString )
  {
    
    try 
    {
      if( logTimeString==null ) 
      {
        logTime = null;
        return;
      }
      // Any string that cannot be parsed leaves logTime null instead of throwing.
      Date date = new ISO8601DateFormat().parse( logTimeString );
      if( date==null ) 
      {
        logTime = null;
        return;
      }
      Calendar cal = new GregorianCalendar();
      cal.setTime( date ); 
      logTime = cal;
    }
    
    catch( ParseException pe )
    {
      logTime = null;
    }
  } 
      
  /**
  * @return Returns the message.
  */
  public String getMessage()  { return message; }
  
  /**
  * @param message The message to set.
  */
  public void setMessage( String message )  { this.message = message; }

  /**
  * @return Returns the siteNumber.
  */
  public int getSiteNumber() { return siteNumber; }
  
  /**
  * @param siteNumber The siteNumber to set.
  */
  public void setSiteNumber( int siteNumber ) { this.siteNumber = siteNumber; }
    
  /**
  * @return Returns the sourceClassName.
  */
  public String getSourceClassName() { return sourceClassName; }

  /**
  * @param sourceClassName The sourceClassName to set.
  */
  public void setSourceClassName( String sourceClassName ) { this.sourceClassName = sourceClassName; } 
  
  /**
  * @return Returns the sourceMethodName.
  */
  public String getSourceMethodName() { return sourceMethodName; }

  /**
  * @param sourceMethod The sourceMethodName to set.
  */
  public void setSourceMethodName( String sourceMethod )  { sourceMethodName = sourceMethod; }
       
  /**
  * @return Returns the stackTrace.
  */
  public String[] getStackTrace()  { return stackTrace; }
          
  /**
  * @param stackTrace The stackTrace to set.
  */
  public void setStackTrace( String[] stackTrace )  { this.stackTrace = stackTrace; }
    
  /**
  * @return Returns the transactionId.
  */
  public String getTransactionId() { return transactionId; }
  
  /**
  * @param transactionId The transactionId to set.
  */
  public void setTransactionId( String transactionId )  { this.transactionId = transactionId; }
  
  /**
  * @return Returns the userName.
  */
  public String getUserName() { return userName; }
  
  /**
  * @param userName The userName to set.
  */
  public void setUserName( String userName )  { this.userName = userName; }

  
    
  /**
   * @return Returns the processID.
   */
  public String getProcessID() { return processID; }
  
  /**
   * @param processID  the processID to set.
   */
  public void setProcessID( String processID )  { this.processID = processID; }
  
  
  /**
   * @return Returns the threadID.
   */
  public long getThreadID() { return threadID; }
  
  /**
   * @param threadID  the threadID to set.
   */
  public void setThreadID( long threadID )  { this.threadID = threadID; }
  
  
  /**
   * @return Returns the threadCount.
   */
  public int getThreadCount() { return threadCount; }
  
  /**
   * @param threadCount  the threadCount to set.
   */
  public void setThreadCount( int threadCount )  { this.threadCount = threadCount; }
  
}
