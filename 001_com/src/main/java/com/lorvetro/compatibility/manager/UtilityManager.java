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

public class UtilityManager
{
  private ServerImpl server;

  public UtilityManager(
    ServerImpl server)
  {
    this.server = server;
  }

  public ServerImpl getServer()
  {
    return server;
  }

  /**
   * Create an application log entry with the reason and comment.
   */
  public void createAppLogEntry(
    String reason,
    String comment,
    AccessPrivilege accessPrivilege)
    throws MESException
  {
    try {
      getServer().getProxyFactory().getClientUtilityProxy().createAppLogEntry(
        reason, comment, getCurrentTrxInfo(accessPrivilege));
    } catch (Exception ex) {
      EventLog.logException(ex, this, "createAppLogEntry(" + reason + "," + comment + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Create a WHERE clause based on the specified filter.
   */
  public String generateWhereClause(
    DFilter filter)
    throws MESException
  {
    try {
      com.lorvetro.shopflow.common.dataobjects.DReadInfo readInfo = new com.lorvetro.shopflow.common.dataobjects.DReadInfo();
      String whereClause = getServer().getProxyFactory().getClientUtilityProxy().generateWhereClause(filter, readInfo);
      return whereClause;
    } catch (Exception ex) {
      EventLog.logException(ex, this, "generateWhereClause(filter)");
      throw toMESException(ex);
    }
  }

  private DTrxInfo getCurrentTrxInfo(AccessPrivilege accessPrivilege) throws Exception
  {
    DTrxInfo currentTrxInfo = getServer().getTrxInfo().getCurrentTrxInfo();
    // The server's current transaction info is copied into a fresh object, and each ticket is
    // copied separately, so that the proxy call receives its own instances and changes made to
    // them do not reach the shared current info.
    DTrxInfo newTrxInfo = new DTrxInfo();
    DataObjectCopier.copy(currentTrxInfo, newTrxInfo);

    // Tickets are copied only when present; a null ticket stays null on the copy instead of
    // becoming an empty ticket.
    if (currentTrxInfo.getSignatureUserTicket() != null) {
      DUserTicket newSignatureUserTicket = new DUserTicket();
      DataObjectCopier.copy(currentTrxInfo.getSignatureUserTicket(), newSignatureUserTicket);
      newTrxInfo.setSignatureUserTicket(newSignatureUserTicket);
    }

    if (currentTrxInfo.getApprovingUserTicket() != null) {
      DUserTicket newApprovingUserTicket = new DUserTicket();
      DataObjectCopier.copy(currentTrxInfo.getApprovingUserTicket(), newApprovingUserTicket);
      newTrxInfo.setApprovingUserTicket(newApprovingUserTicket);
    }

    if (currentTrxInfo.getCrewTicket() != null) {
      DCrewTicket newCrewTicket = new DCrewTicket();
      DataObjectCopier.copy(currentTrxInfo.getCrewTicket(), newCrewTicket);
      newTrxInfo.setCrewTicket(newCrewTicket);
    }

    // A null privilege is sent as key -1 rather than rejected, so callers may omit it.
    newTrxInfo.setAccessPrivilegeKey(accessPrivilege == null ? -1L : accessPrivilege.getKey());
    return newTrxInfo;
  }

  /**
   * Get the data from the active database using the specified sql
   * statement and timeout.
   */
  public Vector getArrayDataFromActive(
    String sqlStatement,
    int cmdTimeout)
    throws MESException
  {
    return getArrayData(sqlStatement, cmdTimeout, false);
  }

  /**
   * Get the data from the historical database using the specified sql
   * statement and timeout.
   */
  public Vector getArrayDataFromHistorical(
    String sqlStatement,
    int cmdTimeout)
    throws MESException
  {
    return getArrayData(sqlStatement, cmdTimeout, true);
  }

  /**
   * Get the data from the database using the specified sql
   * statement and timeout.
   */
  protected Vector getArrayData(
    String sqlStatement,
    int cmdTimeout,
    boolean isHistorical)
    throws MESException
  {
    // The timeout is carried on the read info, not on the statement; the same value is used for
    // both the active and the historical database.
    DReadInfo readInfo = new DReadInfo();
    readInfo.setDatabaseQueryTimeout(cmdTimeout);
    Vector vArrayData = new Vector();

    try {
      DDataSet dataset = null;

      if(isHistorical) {
      	dataset = getServer().getProxyFactory().getClientUtilityProxy().getArrayDataFromHistorical(sqlStatement, readInfo);
      } else {
      	dataset = getServer().getProxyFactory().getClientUtilityProxy().getArrayDataFromActive(sqlStatement, readInfo);
      }
      
      // A null dataset or a null row array gives an empty vector, so callers never receive null on
      // success.
      if (dataset != null) {
        DRow[] rows = dataset.getDataRows();

        if (rows != null) {

          for (int i = 0; i < rows.length; i++) {
            // Each element of the result is the value array of one row, in the order the dataset
            // returned them.
            vArrayData.add(rows[i].getValues());
          }
        }
      }

      return vArrayData;
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getArrayData(" + sqlStatement + "," + cmdTimeout + "," + isHistorical + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Get the data from the database using stored procedure.
   */
  public Response getStoredProcArrayDataFromActive(
    String procName,
    SPParameter[] parameters,
    SPParameter returnValue)
    throws MESException
  {
	  // Unlike the query methods, failures here are logged and returned inside the Response
	  // instead of being thrown.
	  Response response = new Response();

	  try {
		  DSPDefinition arg = toDSPDefinition(procName, parameters, returnValue);
		  DSPOutput result = getServer().getProxyFactory().getClientUtilityProxy().getStoredProcArrayDataFromActive(arg, null);
		  response.setResult(ManagerSupport.createSPOutput(result));
	  } catch (Exception ex) {
		  EventLog.logException(ex, this, "getStoredProcArrayDataFromActive(" + procName + ")");
		  response = toResponse(ex);
	  }

	  return response;
  }
  
  /**
   * Get the data from the database using stored procedure.
   */
  public Response getStoredProcArrayDataFromHistorical(
    String procName,
    SPParameter[] parameters,
    SPParameter returnValue)
    throws MESException
  {
	  Response response = new Response();

	  try {
		  DSPDefinition arg = toDSPDefinition(procName, parameters, returnValue);
		  DSPOutput result = getServer().getProxyFactory().getClientUtilityProxy().getStoredProcArrayDataFromHistorical(arg, null);
		  response.setResult(ManagerSupport.createSPOutput(result));
	  } catch (Exception ex) {
		  EventLog.logException(ex, this, "getStoredProcArrayDataFromHistorical(" + procName + ")");
		  response = toResponse(ex);
	  }

	  return response;
  }

  private DSPDefinition toDSPDefinition(String procName, SPParameter[] parameters, SPParameter returnValue)
  {
	  DSPDefinition result = new DSPDefinition();
	  // A null parameter array becomes an empty array, so the definition never carries null
	  // parameters.
	  DSPParameter[] p = new DSPParameter[parameters != null ? parameters.length : 0];

	  for (int i = 0 ; i < p.length ; ++i) {
		  p[i] = ManagerSupport.getData(parameters[i]);
	  }

	  result.setName(procName);
	  result.setParameters(p);
	  // The return value stays null when none is given; it is not converted to an empty parameter.
	  result.setReturnValue(returnValue != null ? ManagerSupport.getData(returnValue) : null);

	  return result;
  }

  /**
   * Execute an array of sql statements.  Returns an array of integers specifying the number or rows effected by
   * each executed statement.
   */
  public int[] executeStatements(
    String[] sqlStatements,
   AccessPrivilege accessPrivilege)
    throws MESException
  {
    try {
      // The statements and the transaction info are passed in a single call; the returned counts
      // line up with the statements by index.
      return getServer().getProxyFactory().getClientUtilityProxy().executeStatements(sqlStatements, getCurrentTrxInfo(accessPrivilege));
    } catch (Exception ex) {
      EventLog.logException(ex, this, "executeStatements(...)");
      throw toMESException(ex);
    }
  }

  /**
   * Return an non-null string.  If the string passed in is null, then an empty
   * string will be returned.  If the string passed in is not null, then the string's
   * original value will be returned.
   */
  public static String nullToEmptyString(
    String value)
  {
    // Example: null gives "", and "abc" is returned unchanged.
    String result = value;

    if (result == null) {
      result = "";
    }

    return result;
  }

  /**
   * Send the email message specified.
   * 
   * @param  fromAddress      email address the message is coming from
   * @param  toAddress        email address the message is going to
   * @param  ccAddress        carbon copy address (leave null if none)
   * @param  bccAddress       blind carbon copy address (leave null if none)
   * @param  subject          email subject line
   * @param  message          email message contents
   * @param  useHTML          whether message contents should be treated as HTML
   * @param  listOfAttachments
   *                          (optional) collection of email attachments
   */
  public Response sendEmail(
    String fromAddress,
    String toAddress,
    String ccAddress,
    String bccAddress,
    String subject,
    String message,
    boolean useHTML,
    Vector listOfAttachments, AccessPrivilege accessPrivilege)
  {
    Response response = new Response();

    try {

      DEmailMessage email = new DEmailMessage();

      email.setFromAddress(fromAddress);
      email.setToAddresses(toAddress);
      email.setCcAddresses(ccAddress);
      email.setBccAddresses(bccAddress);
      email.setSubject(subject);
      email.setMessage(message);
      // Both MIME types name UTF-8 so the body is read with the same charset whether it is plain
      // text or HTML.
      email.setMimeType(useHTML? "text/html;charset=utf-8" : "text/plain;charset=utf-8");

      DEmailAttachment attachment;
      ArrayList attachList = new ArrayList();

      // A null attachment list is treated as no attachments.
      for(int i=0; listOfAttachments != null && i < listOfAttachments.size(); i++) {
        Object obj = listOfAttachments.get(i);

        attachment = Converter.toEmailAttachment(obj);

        // One attachment that cannot be converted stops the whole send; no partial message is
        // sent.
        if(attachment == null) {
          throw ErrorHandling.createMESException("0051", null, getServer());
        }

        attachList.add(attachment);
      }

      //if we have attachments
      if(!attachList.isEmpty()) {      	
        email.setAttachments((DEmailAttachment[]) DataConverter.listToArray(attachList, DEmailAttachment.class));
      }

      //send the email
      getServer().getProxyFactory().getClientUtilityProxy().sendEmailWithAttachments(email, getCurrentTrxInfo(accessPrivilege));

      //empty result on success
      response.setResult("");

    } catch (Exception ex) {
      EventLog.logException(ex, this, "sendEmail(...)");
      response = toResponse(ex);
    }

    return response;
  }

  /**
   * Get the total history for a tracked object key.  The tobjType indicates the the tracked object type.  A value of
   * Box will return total history for a box.  A value of Lot will return total history for a Lot.
   */
  public Vector getTotalHistory(
    long tobjKey,
    String tobjType)
    throws MESException
  {
    try {
      Vector v = new Vector();
      DTrackedObjectStepHistory[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getTotalHistory(tobjKey, tobjType, null);

      if (data != null) {

        // Only "Box", "Lot" and "Unit" are matched, with exact case; any other type returns an
        // empty vector even when history rows exist. A null type with non-null data throws and is
        // reported as an MESException.
        if (tobjType.equals("Box")) {

          for (int i = 0; i < data.length; i++) {
            v.add(ManagerSupport.createBoxHistory(data[i], getServer()));
          }

          return v;
        } else {

          if (tobjType.equals("Lot")) {

            for (int i = 0; i < data.length; i++) {
              v.add(ManagerSupport.createLotHistory(data[i], getServer()));
            }

            return v;
          } else {

            if (tobjType.equals("Unit")) {

              for (int i = 0; i < data.length; i++) {
                v.add(ManagerSupport.createUnitHistory(data[i], getServer()));
              }

              return v;
            }
          }
        }
      }

      return v;
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getTotalHistory(" + tobjKey + "," + tobjType + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Get the current database system time.
   */
  public Time getDBTime()
  	throws MESException
  {
    // A null database timestamp, or one that cannot be parsed, gives a null Time rather than an
    // exception.
    Time dbTime =null;

    try {
      dbTime = toTime(getServer().getProxyFactory().getClientUtilityProxy().getDBSystemTime(null));
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getDBTime()");
      throw toMESException(ex);
    }
    
    return dbTime;
  }

  /**
   * Translate an exception to a MESException.
   */
  private MESException toMESException(Throwable x)
  {
    return ExceptionHandling.toMESException(x, getServer());
  }

  /**
   * Translate an exception to a Response object.
   *
   * @param x error to translate
   */
  private Response toResponse(Exception x)
  {
    return ExceptionHandling.toResponse(x, getServer());
  }

  /**
   * This function can be used to convert a DTimestamp to a Time Object
   * @param value
   * @return Time
   */
  protected Time toTime(DTimestamp value)
  {
    if(value != null) {
      try {
        Calendar c = ISO8601CalendarFormat.parse(value.getTimestamp(),value.getTimezone());
        // The parsed calendar keeps the timezone sent with the timestamp, and the Time is built
        // with the server's own timezone.
        return c != null ? new Time(c,getServer().getTimeZone()) : null;
      }
      catch (Exception x) {
        // A null timestamp is logged as an empty string so the log line can still be built.
        String t = (value.getTimestamp() != null ? value.getTimestamp() : "") + ";" + value.getTimezone();
        EventLog.logException(x,this,"toTime(" + t + ")");
        return null;
      }
    }
    else {
      return null;
    }
  }
}
