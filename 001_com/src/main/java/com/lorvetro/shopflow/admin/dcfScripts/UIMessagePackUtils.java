/*
 * Fills the message pack named PlantOperationsUIMessage and its en/US locale pack from an
 * in-memory map of message ids to texts, creating either pack row if it does not exist yet.
 * loadPlantOpsUIMessagePack reads the site number and pid, resolves the message pack and then the
 * locale pack under it, deletes their existing ids and texts, and inserts a MESSAGE_ID row plus a
 * LOCALE_MESSAGE row for each entry. Fresh pack keys are taken from the MES_SEQUENCE counter row.
 * All SQL is assembled as text and executed on the one DBConnectionAdmin handed in by the caller.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBTypes;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.common.db.agent.DBURL;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.regexp.RE;

public class UIMessagePackUtils
{
  /**
   * Only the system-defined LOCALE row with these language and country codes is used for the
   * locale pack.
   */
  private static final String LOCALE_LANGUAGE = "en";
  private static final String LOCALE_COUNTRY  = "US";
  /**
   * Stored in trx_id on each row inserted by this class.
   */
  private static final String TRX_ID          = "system message pack";

  /**
   * The message pack key must exist before the locale pack can be looked up, and clearing old rows
   * before inserting lets the load be rerun without duplicating ids.
   */
  public static void loadPlantOpsUIMessagePack(DBConnectionAdmin dbc)
      throws Exception
  {
    // map of message ids and their english language values
    HashMap     messages = new HashMap();

    // message ids go here

    int     siteNum   = getSiteNum(dbc);
    // A failed pid lookup throws here, so nothing has been created or deleted yet; the pid later
    // fills dm_insert_id and dm_update_id.
    int     pid       = getCurrentPid(dbc);
    long    messagePackKey= fetchOrCreateMessagePack(dbc, siteNum, pid);
    long    localePackKey = fetchOrCreateLocalePack(dbc, messagePackKey, siteNum, pid);

    // The ids are removed for the whole message pack, but texts only for this locale pack, so
    // texts of other locales stay in place.
    deleteMessageIds(dbc, messagePackKey, siteNum, pid);
    deleteMessages(dbc, localePackKey, siteNum, pid);

    // For each entry, the key is the message id and the value is its en/US text, inserted under
    // the same id into both tables.
    for(Iterator it = messages.keySet().iterator(); it.hasNext(); )
    {
      String  msgId     = (String)it.next();
      String  msgText   = (String)messages.get(msgId);

      insertMessageId(dbc, messagePackKey, siteNum, pid, msgId);
      insertMessageText(dbc, messagePackKey, localePackKey, siteNum, pid, msgId, msgText);
    }
  }

  private static void deleteMessageIds(DBConnectionAdmin dbc, long messagePackKey, int siteNum, int pid)
      throws Exception
  {
    // Deletes all ids of this pack regardless of locale.
    String stmnt = "delete from MESSAGE_ID where message_pack_key = " +  Long.toString(messagePackKey);

    try
    {
      dbc.execute(stmnt);
    }
    catch(SQLException e) {  } // don't error on a missing MESSAGE_ID table
  }

  private static void deleteMessages(DBConnectionAdmin dbc, long localePackKey, int siteNum, int pid)
      throws Exception
  {
    String stmnt = "delete from LOCALE_MESSAGE where locale_pack_key = " +  Long.toString(localePackKey);

    try
    {
      dbc.execute(stmnt);
    }
    catch(SQLException e) {  } // don't error on a missing LOCALE_MESSAGE table
  }

  private static void insertMessageId(DBConnectionAdmin dbc, long messagePackKey, int siteNum, int pid,
      String msgId)
      throws Exception
  {
    // Only the message id needs quoting through toDBString; the remaining values are numbers or
    // the fixed TRX_ID literal.
    String stmnt = "insert into MESSAGE_ID (message_pack_key, site_num, message_id, " +
                   "dm_insert_id, dm_update_id, trx_id) values (" + Long.toString(messagePackKey) + ", " +
                   Integer.toString(siteNum) + ", " + toDBString(dbc, msgId) + ", " +
                   Integer.toString(pid) + ", " + Integer.toString(pid) + ", '" + TRX_ID + "' )";

    dbc.execute(stmnt);
  }

  private static void insertMessageText(DBConnectionAdmin dbc, long messagePackKey, long localePackKey, int siteNum, int pid,
      String msgId, String msgText)
      throws Exception
  {
    // Links the text to its locale pack and its message pack and repeats the message id used in
    // MESSAGE_ID.
    String stmnt = "insert into LOCALE_MESSAGE (locale_pack_key, site_num, message_id, " +
                   "message, message_pack_key, dm_insert_id, dm_update_id, trx_id) values (" +
                   Long.toString(localePackKey) + ", " + Integer.toString(siteNum) + ", " + toDBString(dbc, msgId) +
                   ", " + toDBString(dbc, msgText) + ", " + Long.toString(messagePackKey) + ", " + Integer.toString(pid) +
                   ", " + Integer.toString(pid) + ", '" + TRX_ID + "' )";

    dbc.execute(stmnt);
  }

  /**
   * Looks the pack up by its fixed name; the first matching key is returned, and a pack is created
   * only when none exists.
   */
  private static long fetchOrCreateMessagePack(DBConnectionAdmin dbc, int siteNum, int pid)
      throws Exception
  {
    long rval = -1;
    String stmnt = "select message_pack_key " +
                   "from MESSAGE_PACK " +
                   "where message_pack_name = '" + "PlantOperationsUIMessage" + "'";
    ResultSet rs = dbc.executeQuery(stmnt);

    if(rs.next())
      rval = rs.getLong(1);
    else
      rval = createMessagePack(dbc, siteNum, pid);

    return rval;
  }

  /**
   * Returns the en/US system-defined locale key; because -1 means not found and raises an
   * exception, no caller receives -1.
   */
  private static long getLocaleKey(DBConnectionAdmin dbc)
      throws Exception
  {
    StringBuffer query = new StringBuffer("select locale_key from LOCALE where iso_language_code = '");
    query.append(LOCALE_LANGUAGE);
    query.append("' and iso_country_code = '");
    query.append(LOCALE_COUNTRY);
    query.append("' and system_defined = 1");

    long rval = -1;

    ResultSet rs = dbc.executeQuery(query.toString());

    if (rs.next())
      rval = rs.getLong(1);

    DBExecute.closeResultSet(rs);

    if (rval == -1)
      throw new Exception("Unable to lookup Locale for " + LOCALE_LANGUAGE + "/" + LOCALE_COUNTRY);

    return (rval);
  }

  /**
   * The locale lookup throws before any LOCALE_PACK query when the en/US locale is missing.
   */
  private static long fetchOrCreateLocalePack(DBConnectionAdmin dbc, long messagePackKey, int siteNum, int pid)
      throws Exception
  {
    long rval = -1;

    long localeKey = getLocaleKey(dbc);

    String stmnt = "select locale_pack_key from LOCALE_PACK " +
                   "where message_pack_key = " + Long.toString(messagePackKey) +
                          " and locale_key = " + Long.toString(localeKey);

    ResultSet rs = dbc.executeQuery(stmnt);

    if(rs.next())
      rval = rs.getLong(1);
    else
      rval = createLocalePack(dbc, messagePackKey, siteNum, pid, localeKey);

    return(rval);
  }

  /**
   * Takes a new key from the counter, picks the lowest user key belonging to a privilege 4 group
   * as creator and last modifier, and inserts the MESSAGE_PACK row with system_defined 1.
   */
  private static long createMessagePack(DBConnectionAdmin dbc, int siteNum, int pid)
      throws Exception
  {
    // get admin user key
    // WARNING: this might not return the most appropriate key.
    long    userKey         = -1;
    long    messagePackKey  = -1;

    messagePackKey = getBuildtimeKey(dbc);
    String stmnt = "select min( SYS_USER.user_key ) from SYS_USER, SYS_USER_GROUP, "+
      "SYS_USER_GROUP_LIST where "+
      "SYS_USER.user_key = SYS_USER_GROUP_LIST.user_key and "+
      "SYS_USER_GROUP.group_key = SYS_USER_GROUP_LIST.group_key and "+
      "SYS_USER_GROUP.privilege = 4";
    ResultSet rs = dbc.executeQuery(stmnt);

    if(rs.next())
    {
      userKey = rs.getLong(1);
      rs.close();
    }
    else
      throw new Exception("Unable to retrieve an admin user key.");

    // Only vendor codes 10, 11 and 12 are accepted; any other code throws before the insert.
    String currentTimeFunc = getCurrentTimeFunc(dbc);

    // The time expression is inserted as SQL, so the database fills creation_time and
    // last_modified_time when the row is written.
    stmnt = "insert into MESSAGE_PACK (message_pack_key, site_num, " +
      "message_pack_name, creator_key, creation_time, last_modifier_key, " +
      "last_modified_time, dm_insert_id, dm_update_id, trx_id, " +
      "system_defined ) values (" +
      Long.toString(messagePackKey) + ", " + Integer.toString(siteNum) +
      ", '" + "PlantOperationsUIMessage" + "', " + Long.toString(userKey) + ", " +
      currentTimeFunc + ", " + Long.toString(userKey) +", "+ currentTimeFunc +", " +
      Integer.toString(pid) + ", " + Integer.toString(pid) + ", '" + TRX_ID + "', 1" +
      " )";

    dbc.execute(stmnt);

    return messagePackKey;
  }

  private static long createLocalePack(DBConnectionAdmin dbc, long  messagePackKey, int siteNum, int pid, long localeKey)
      throws Exception
  {
    long    localePackKey = -1;

    // Shares the counter with createMessagePack, so a run that creates both packs takes two
    // successive values, e.g. 501 and 502 from a stored 500, when no one else advances it
    // meanwhile.
    localePackKey = getBuildtimeKey(dbc);

    // Written with font_size 10 and system_defined 0 for the given message pack and locale.
    String stmnt = "insert into LOCALE_PACK (locale_pack_key, site_num, " +
      "message_pack_key, font_size, dm_insert_id, dm_update_id, trx_id, system_defined, locale_key " +
      ") values (" + Long.toString(localePackKey) + ", " + Integer.toString(siteNum) +
      ", " + Long.toString(messagePackKey) + ", 10, " + Integer.toString(pid) + ", " +
      Integer.toString(pid) + ", '" + TRX_ID + "', 0, " + Long.toString(localeKey) + " )";

    dbc.execute(stmnt);

    return localePackKey;
  }

  /**
   * Bumps the seq_num_id 1 row and reads back the new value, e.g. 500 becomes 501 and 501 is
   * returned. Without that row the update matches nothing and the select throws.
   */
  private static long getBuildtimeKey(DBConnectionAdmin dbc)
      throws Exception
  {
    long    rval  = -1;

    String  stmnt = "update MES_SEQUENCE set sequence_number = " +
      "sequence_number + 1 where seq_num_id = 1";

    dbc.execute(stmnt);

    stmnt = "select sequence_number from MES_SEQUENCE where seq_num_id = 1";
    ResultSet rs = dbc.executeQuery(stmnt);

    if(rs.next())
    {
      rval = rs.getLong(1);
      rs.close();
    }
    else
      throw new Exception("Unable to get buildtime sequence number.");

    return rval;
  }

  /**
   * Returns the first row of DM_CURRENT_PID, or throws if the table is empty.
   */
  private static int getCurrentPid(DBConnectionAdmin dbc)
      throws Exception
  {
    int rval = -1;

    String stmnt = "select pid from DM_CURRENT_PID";
    ResultSet rs = dbc.executeQuery(stmnt);

    if(rs.next())
    {
      rval = rs.getInt(1);
      rs.close();
    }
    else
      throw new Exception("Unable to get current PID.");

    return rval;
  }

  /**
   * Gives the first SITE_INFO site_num, or -1 when no row exists or the query fails; -1 is then
   * stored as site_num in the inserted rows.
   */
  private static int getSiteNum(DBConnectionAdmin dbc)
      throws Exception
  {
    int rval = -1;

    try
    {
      String stmnt = "select site_num from SITE_INFO";
      ResultSet rs = dbc.executeQuery(stmnt);

      if(rs.next())
        rval = rs.getInt(1);

      rs.close();
    }
    catch(SQLException e)
    {
      // don't error on a missing SITE_INFO table
    }

    return rval;
  }

  /**
   * Chooses the current-time SQL expression by vendor code: SYSDATE for 10, getdate() for 11,
   * CURRENT TIMESTAMP for 12.
   */
  private static String getCurrentTimeFunc(DBConnectionAdmin dbc)
      throws Exception
  {
    String  rval;
    int     vendorCode = dbc.getDbUrl().getVendorCode();

    switch(vendorCode)
    {
    case 10:
      rval = "SYSDATE";
      break;
    case 11:
      rval = "getdate()";
      break;
    case 12:
      rval = "CURRENT TIMESTAMP";
      break;
    default:
      throw new Exception("Unknown DB Vendor type.");
    }

    return rval;
  }

  /**
   * Builds an SQL string literal by doubling single quotes and wrapping the text, adding N on
   * SERVER_TYPE_MSSQL; it's becomes 'it''s' or N'it''s'.
   */
  private static String toDBString(DBConnectionAdmin dbc, String s)
      throws Exception
  {
    String  head;

    // vendor code 11 takes unicode string literals
    if(dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_MSSQL)
      head = "N'";
    else
      head = "'";

    RE      re  = new RE("'");

    // Flag 0 makes subst replace every match.
    s = re.subst(s, "''", 0);
    s = head + s + "'";

    return s;
  }

  /**
   * Connects as admin through a fixed URL on port 1433, runs the UI pack load, and prints only the
   * exception message on failure.
   */
  public static void main(String args[])
  {
    try
    {
      DBURL dbUrl = new DBURL("sql:type4:localhost:prod:sa:PASSWORD", 1433);
      DBConnectionAdmin dbc = DBConnectionFactory.openAdminConnection(1, dbUrl);
      loadPlantOpsUIMessagePack(dbc);
    }
    catch(Exception e)
    {
      System.out.println(e.getMessage());
    }
  }
}
