package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.SPParameter;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCrewTicket;
import com.lorvetro.shopflow.common.dataobjects.DDataSet;
import com.lorvetro.shopflow.common.dataobjects.DEmailAttachment;
import com.lorvetro.shopflow.common.dataobjects.DEmailMessage;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DRow;
import com.lorvetro.shopflow.common.dataobjects.DSPDefinition;
import com.lorvetro.shopflow.common.dataobjects.DSPOutput;
import com.lorvetro.shopflow.common.dataobjects.DSPParameter;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
  * The utility manager class.
  */
public class UtilityManager // Not extending from ObjectManager.
{
  // The server implementation.
  private ServerImpl server;

  /**
    * Creates a new <tt>UtilityManager</tt> instance.
    * @param server the server implementation.
    */
  public UtilityManager(ServerImpl server)
  {
    this.server = server;
  }

  /**
    * Returns the server implementation for these managed objects.
    * @return the server implementation for these managed objects.
    */
  public ServerImpl getServer()
  {
    return server;
  }

  /**
    * Creates an application log entry.
    * @param reason the reason of the log entry.
    * @param comment the comment of the log entry.
    * @param accessPrivilege the security context.
    * @exception MESException is thrown by {@link MESException}.
    */
  public void createAppLogEntry(String reason,
                                String comment,
                                AccessPrivilege accessPrivilege)
    throws MESException
  {
    // Any failure, including from the proxy lookup, is logged with the reason and comment and then
    // rethrown as an MESException, so callers only ever see that one checked type.
    try
    {
      getServer().getProxyFactory().getClientUtilityProxy().
        createAppLogEntry(reason, comment,
                          getCurrentTrxInfo(accessPrivilege));
    }
    catch(Exception ex)
    {
      EventLog.logException(ex, this,
                            "createAppLogEntry(" + reason + "," +
                            comment + ")");
      throw toMESException(ex);
    }
  }

  /**
    * Generates a SQL where clause from the specified <i>filter</i>, and
    * returns the generated SQL where clause part.
    * @param filter the filter to generate the where clause from.
    * @return the generated SQL where clause part.
    * @exception MESException is thrown by {@link MESException}.
    */
  public String generateWhereClause(DFilter filter)
    throws MESException
  {
    try
    {
      // A fresh, default read info is built for each call; no timeout or other read option from
      // the caller reaches the where clause generation.
      DReadInfo readInfo = new DReadInfo();
      String whereclause =
        getServer().getProxyFactory().getClientUtilityProxy().
          generateWhereClause(filter, readInfo);
      return whereclause;
    }
    catch(Exception ex)
    {
      EventLog.logException(ex, this, "generateWhereClause(filter)");
      throw toMESException(ex);
    }
  }

  /**
    * Returns the current transaction state with the specified access
    * privilege.
    * @param accessPrivilege the security context.
    * @return the current transaction state with the specified access
    * privilege.
    * @exception Exception is thrown by {@link Exception}.
    */
  private DTrxInfo getCurrentTrxInfo(AccessPrivilege accessPrivilege)
    throws Exception
  {
    // The server's current transaction info is copied rather than passed on, so setting the
    // privilege key below never alters the shared server state.
    DTrxInfo currentTrxInfo = getServer().getTrxInfo().getCurrentTrxInfo();
    DTrxInfo newTrxInfo = new DTrxInfo();
    DataObjectCopier.copy(currentTrxInfo, newTrxInfo);
    // The copy of the outer object does not carry these tickets on its own here; each present
    // ticket is copied into a new object so the result shares no ticket with the server's
    // transaction info.
    if(currentTrxInfo.getSignatureUserTicket() != null)
    {
      DUserTicket newSignatureUserTicket = new DUserTicket();
      DataObjectCopier.copy(currentTrxInfo.getSignatureUserTicket(),
                            newSignatureUserTicket);
      newTrxInfo.setSignatureUserTicket(newSignatureUserTicket);
    }
    if(currentTrxInfo.getApprovingUserTicket() != null)
    {
      DUserTicket newApprovingUserTicket = new DUserTicket();
      DataObjectCopier.copy(currentTrxInfo.getApprovingUserTicket(),
                            newApprovingUserTicket);
      newTrxInfo.setApprovingUserTicket(newApprovingUserTicket);
    }
    if(currentTrxInfo.getCrewTicket() != null)
    {
      DCrewTicket newCrewTicket = new DCrewTicket();
      DataObjectCopier.copy(currentTrxInfo.getCrewTicket(), newCrewTicket);
      newTrxInfo.setCrewTicket(newCrewTicket);
    }
    // A null privilege is sent as key -1; any other privilege sends its own key.
    newTrxInfo.setAccessPrivilegeKey(accessPrivilege == null ? -1L :
                                     accessPrivilege.getKey());
    return newTrxInfo;
  }

  /**
    * Returns a <tt>Vector</tt> of the values of the columns for each row
    * in the result set collected from <i>active</i> data.
    * @param sqlStatement a valid SQL statement.
    * @param cmdTimeout the database query timeout.
    * @return a <tt>Vector</tt> of the values of the columns for each row
    * in the result set.
    * @exception MESException is thrown by {@link MESException}.
    */
  public Vector getArrayDataFromActive(String sqlStatement,
                                       int cmdTimeout)
    throws MESException
  {
    // Same query path as the historical variant; only the flag differs, and that flag alone picks
    // which database is read.
    return getArrayData(sqlStatement, cmdTimeout, false);
  }

  /**
    * Returns a <tt>Vector</tt> of the values of the columns for each row
    * in the result set collected from <i>historical</i> data.
    * @param sqlStatement a valid SQL statement.
    * @param cmdTimeout the database query timeout.
    * @return a <tt>Vector</tt> of the values of the columns for each row
    * in the result set.
    * @exception MESException is thrown by {@link MESException}.
    */
  public Vector getArrayDataFromHistorical(String sqlStatement,
                                           int cmdTimeout)
    throws MESException
  {
    return getArrayData(sqlStatement, cmdTimeout, true);
  }

  /**
    * This method is the support for
    * {@link #getArrayDataFromActive(String, int)} and
    * {@link #getArrayDataFromHistorical(String, int)}.
    * @param sqlStatement a valid SQL statement.
    * @param cmdTimeout the database query timeout.
    * @param isHistorical flag whether to use historical data.
    * @return a <tt>Vector</tt> of the values of the columns for each row
    * in the result set.
    * @exception MESException is thrown by {@link MESException}.
    */
  protected Vector getArrayData(String sqlStatement,
                                int cmdTimeout,
                                boolean isHistorical)
    throws MESException
  {
    // The timeout is passed through unchanged in the read info; no check is made here on zero or
    // negative values.
    DReadInfo readInfo = new DReadInfo();
    readInfo.setDatabaseQueryTimeout(cmdTimeout);
    Vector vArrayData = new Vector();
    try
    {
      DDataSet dataset = null;
      if(isHistorical)
      {
        dataset = getServer().getProxyFactory().getClientUtilityProxy().
          getArrayDataFromHistorical(sqlStatement, readInfo);
      }
      else
      {
        dataset = getServer().getProxyFactory().getClientUtilityProxy().
          getArrayDataFromActive(sqlStatement, readInfo);
      }
      // A null dataset or null row array gives an empty vector, never null, so callers can iterate
      // the result without a null check.
      if(dataset != null)
      {
        DRow[] rows = dataset.getDataRows();
        if(rows != null)
        {
          for(int i = 0; i < rows.length; i++)
          {
            // Each element of the vector is one row's value array, in the order the dataset
            // returned the rows.
            vArrayData.add(rows[i].getValues());
          }
        }
      }
      return vArrayData;
    }
    catch(Exception ex)
    {
      // The full SQL text is written into the event log on failure.
      EventLog.logException(ex, this,
                            "getArrayData(" + sqlStatement + "," +
                            cmdTimeout + "," + isHistorical + ")");
      throw toMESException(ex);
    }
  }

  /**
    * Invokes a named Stored Procedure on the active database.
    * The <i>Response</i> contains an {@link SPOutput} object with all the
    * output results.
    * @param procName the name of the Stored Procedure to execute.
    * @param parameters an array of all the names and values of the
    * parameter(s) for the stored procedure.
    * @param returnValue the name and type of the stored procedure's
    * return value. May be null if no return value.
    * @return a response with an {@link SPOutput} object with all the
    * output results.
    */
  public Response getStoredProcArrayDataFromActive(String procName,
                                                   SPParameter[] parameters,
                                                   SPParameter returnValue)
    throws MESException
  {
    // Failures are not thrown here: the exception is turned into a Response and returned, unlike
    // the query methods above, which throw.
    Response response = new Response();
    try
    {
      // A null parameter array becomes a zero-length parameter array, and a null return value
      // stays null in the definition.
      DSPDefinition definition =
        toDSPDefinition(procName, parameters, returnValue);
      DSPOutput result =
        getServer().getProxyFactory().getClientUtilityProxy().
          getStoredProcArrayDataFromActive(definition,
                                           null);
      response.setResult(ManagerSupport.createSPOutput(result));
    }
    catch(Exception ex)
    {
      EventLog.logException(ex, this,
                            "getStoredProcArrayDataFromActive(" +
                            procName + ")");
      response = toResponse(ex);
    }
    return response;
  }

  /**
    * Invokes a named Stored Procedure on the historical database.
    * The <i>Response</i> contains an {@link SPOutput} object with all the
    * output results.
    * @param procName the name of the Stored Procedure to execute.
    * @param parameters an array of all the names and values of the
    * parameter(s) for the stored procedure.
    * @param returnValue the name and type of the stored procedure's
    * return value. May be null if no return value.
    * @return a response with an {@link SPOutput} object with all the
    * output results.
    */
  public Response getStoredProcArrayDataFromHistorical(String procName,
                                                       SPParameter[] parameters,
                                                       SPParameter returnValue)
    throws MESException
  {
    Response response = new Response();
    try
    {
      DSPDefinition definition =
        toDSPDefinition(procName, parameters, returnValue);
      DSPOutput result =
        getServer().getProxyFactory().getClientUtilityProxy().
          getStoredProcArrayDataFromHistorical(definition,
                                               null);
      response.setResult(ManagerSupport.createSPOutput(result));
    }
    catch(Exception ex)
    {
      EventLog.logException(ex, this,
                            "getStoredProcArrayDataFromHistorical(" +
                            procName + ")");
      response = toResponse(ex);
    }
    return response;
  }

  /**
    * Creates a Stored Procedure definition.
    * @param procName the name of the Stored Procedure.
    * @param parameters an array of all the names and values of the
    * parameter(s) for the stored procedure.
    * @param returnValue the name and type of the stored procedure's
    * return value. May be null if no return value.
    * @return the Stored Procedure definition.
    */
  private DSPDefinition toDSPDefinition(String procName,
                                        SPParameter[] parameters,
                                        SPParameter returnValue)
  {
    DSPDefinition result = new DSPDefinition();
    DSPParameter[] dataParameters =
      new DSPParameter[parameters != null ? parameters.length : 0];
    for(int i = 0; i < dataParameters.length; i++)
      dataParameters[i] = ManagerSupport.getData(parameters[i]);
    result.setName(procName);
    result.setParameters(dataParameters);
    result.setReturnValue((returnValue != null) ?
                          ManagerSupport.getData(returnValue) : null);
    return result;
  }

  /**
    * Executes a set of SQL statements.
    * @param sqlStatements a set of valid statements. These statements may
    * Insert, Update or Delete data.
    * @param accessPrivilege the security context.
    * @return the result of each of the statements.
    * @exception MESException is thrown by {@link MESException}.
    */
  public int[] executeStatements(String[] sqlStatements,
                                 AccessPrivilege accessPrivilege)
    throws MESException
  {
    try
    {
      // The statements go to the proxy together with a copied transaction info that carries the
      // caller's privilege key.
      return getServer().getProxyFactory().getClientUtilityProxy().
        executeStatements(sqlStatements,
                          getCurrentTrxInfo(accessPrivilege));
    }
    catch(Exception ex)
    {
      EventLog.logException(ex, this,
                            "executeStatements(...)");
      throw toMESException(ex);
    }
  }

  /**
    * Replaces a null String with a blank String.
    * @param value the string which may be null;
    * @return the same string, or an empty string if it was null;
    */
  public static String nullToEmptyString(String value)
  {
    String result = value;
    // Only null is replaced; an existing empty or blank string is returned as it is.
    if(result == null) result = "";
    return result;
  }

  /**
    * Sends an email message using the Shopflow application server.
    * @param fromAddress the sender's address.
    * @param toAddress the recipient's address.
    * @param ccAddress the carbon copy address.
    * @param bccAddress the blind carbon copy address.
    * @param subject the message subject.
    * @param message the message body.
    * @param useHTML true if email should be sent using MIME-type
    * text/html; false is email should be sent using MIME-type text/plain.
    * @param attachments a <tt>Vector</tt> of attachments to be sent with
    * the email.
    * @param accessPrivilege the current user's privileges, to manage
    * different views of data.
    * @return the status of the operation.
    */
  public Response sendEmail(String fromAddress,
                            String toAddress,
                            String ccAddress,
                            String bccAddress,
                            String subject,
                            String message,
                            boolean useHTML,
                            Vector attachments,
                            AccessPrivilege accessPrivilege)
  {
    Response response = new Response();
    try
    {
      DEmailMessage email = new DEmailMessage();
      email.setFromAddress(fromAddress);
      email.setToAddresses(toAddress);
      email.setCcAddresses(ccAddress);
      email.setBccAddresses(bccAddress);
      email.setSubject(subject);
      email.setMessage(message);
      // Both MIME types name utf-8 as the charset; useHTML only switches between html and plain
      // text.
      email.setMimeType(useHTML ? "text/html;charset=utf-8" :
                        "text/plain;charset=utf-8");
      ArrayList list = new ArrayList();
      // A null attachment vector is treated as no attachments.
      for(int i = 0; attachments != null && i < attachments.size(); i++)
      {
        DEmailAttachment attachment = Converter.toEmailAttachment(
          attachments.get(i));
        // One attachment that cannot be converted stops the whole send with error "0051"; no email
        // is sent and the error comes back as a failed Response.
        if(attachment == null)
        {
          throw ErrorHandling.createMESException(
            "0051",
            null, getServer());
        }
        list.add(attachment);
      }
      // Attachments are only set when there is at least one, so an email without attachments
      // leaves that field untouched.
      if(!list.isEmpty())
      {
        email.setAttachments((DEmailAttachment [])
          DataConverter.listToArray(list, DEmailAttachment.class));
      }
      getServer().getProxyFactory().getClientUtilityProxy().
        sendEmailWithAttachments(email,
                                 getCurrentTrxInfo(accessPrivilege));
      // On success the result is an empty string; callers check the Response for errors rather
      // than for a value.
      response.setResult("");
    } // try
    catch(Exception ex)
    {
      EventLog.logException(ex, this,
                            "sendEmail(...)");
      response = toResponse(ex);
    }
    return response;
 }

  /**
    * Gets total history for Box, Lot or Unit.
    * @param tobjKey key for the object.
    * @param tobjType type of the object. "Box", "Lot" or "Unit".
    * @return total history.
    * @exception MESException is thrown by {@link MESException}.
    */
  public Vector getTotalHistory(long tobjKey, String tobjType)
    throws MESException
  {
    try
    {
      Vector v = new Vector();
      DTrackedObjectStepHistory[] data =
        getServer().getProxyFactory().getObjectRetrievalProxy().
          getTotalHistory(tobjKey, tobjType, null);
      // A type other than "Box", "Lot" or "Unit" (the match is case-sensitive) gives an empty
      // vector, not an error. The type string must not be null when data is returned, since equals
      // is called on it.
      if(data != null)
      {
        if(tobjType.equals("Box"))
        {
          for(int i = 0; i < data.length; i++)
          {
            v.add(ManagerSupport.createBoxHistory(data[i], getServer()));
          }
        }
        else if(tobjType.equals("Lot"))
        {
          for(int i = 0; i < data.length; i++)
          {
            v.add(ManagerSupport.createLotHistory(data[i], getServer()));
          }
        }
        else if(tobjType.equals("Unit"))
        {
          for(int i = 0; i < data.length; i++)
          {
            v.add(ManagerSupport.createUnitHistory(data[i], getServer()));
          }
        }
      }
      return v;
    }
    catch(Exception ex)
    {
      EventLog.logException(ex, this,
                            "getTotalHistory(" + tobjKey + "," +
                            tobjType + ")");
      throw toMESException(ex);
    }
  }

  /**
    * Returns the DB system time.
    * @return the DB system time.
    * @exception MESException is thrown by {@link MESException}.
    */
  public Time getDBTime()
    throws MESException
  {
    Time dbTime = null;
    try
    {
      // The database time is converted below; if that conversion fails, null is returned without
      // an exception.
      dbTime = toTime(getServer().getProxyFactory().getClientUtilityProxy().
                        getDBSystemTime(null));
    }
    catch(Exception ex)
    {
      EventLog.logException(ex, this, "getDBTime()");
      throw toMESException(ex);
    }
    return dbTime;
  }

  // Exception processing support:

  /**
    * Converts the specified exception into a <tt>MESException</tt>.
    * @param x the exception to convert.
    * @return the resultant <tt>MESException</tt>.
    * @see #toResponse
    */
  private MESException toMESException(Throwable x)
  {
    return ExceptionHandling.toMESException(x, getServer());
  }

  /**
    * Converts the specified exception into a <tt>Response</tt>.
    * @param x the exception to convert.
    * @return <tt>Response</tt> version of <tt>x</tt>.
    * @see #toMESException
    */
  private Response toResponse(Exception x)
  {
    return ExceptionHandling.toResponse(x, getServer());
  }

  /**
    * Converts a database timestamp into a <tt>Time</tt> in the server
    * time zone.
    * @param value the timestamp to convert.
    * @return the converted time, or null if it cannot be converted.
    */
  protected Time toTime(DTimestamp value)
  {
    // Returns null both for a null timestamp and for one that cannot be parsed; a parse failure is
    // only logged, never thrown.
    if(value != null)
    {
      try
      {
        Calendar c = ISO8601CalendarFormat.parse(value.getTimestamp(),
                                                 value.getTimezone());
        // The timestamp is parsed in its own time zone and then shown in the server's time zone.
        return (c != null) ? new Time(c, getServer().getTimeZone()) : null;
      }
      catch(Exception x)
      {
        // A null timestamp is logged as an empty string, so the log text is never built from a
        // null value.
        String t = (value.getTimestamp() != null ? value.getTimestamp() : "");
        t += ";" + value.getTimezone();
        EventLog.logException(x, this, "toTime(" + t + ")");
        return null;
      }
    }
    return null;
  }
}
