/*
 * Sets the MES_SEQUENCE counter, before the command script runs, to a value above every key
 * already in use. preCommandScript first runs the inherited pre-step. It then takes the largest
 * key found across ten identity columns and the largest stored sequence_number, keeps the greater
 * of the two, adds one and writes the result back. All three helpers read through the inherited
 * dbc connection.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

import java.sql.ResultSet;

/**
 * Initializes the MES_SEQUENCE table value using the following calculation.
 *                                  
 * MAX(MAX( <identity fields> ),MAX( sequence_number from MES_SEQUENCE ))+ 1
 * 
 */
public class Migrate60046100 extends CommandFileHelper
{
  public Migrate60046100 ()
  {
  }

  public void preCommandScript () throws Exception
  {
    super.preCommandScript();

    long maxIdentity = getMaxIdentityValue();

    long maxMESSequence = getMaxMESSequenceValue();

    // Worked example: an identity maximum of 500 and a stored sequence of 480 keep 500, and the
    // increment stores 501; an identity maximum of -1 (all tables empty) and a sequence of 0 give
    // 1.
    long newSequenceValue = maxIdentity;
    if (maxMESSequence > newSequenceValue)
    {
      newSequenceValue = maxMESSequence;
    }
    newSequenceValue++;

    // The update has no where clause, so every row of MES_SEQUENCE gets the same value, and
    // nothing is stored if the table has no rows.
    dbc.execute("update MES_SEQUENCE set sequence_number = "+newSequenceValue);
  }

  /**
   * An aggregate without group by always returns one row; when MES_SEQUENCE is empty its max is
   * SQL NULL, which getLong reads as 0, so -1 stays only if no row comes back.
   */
  private long getMaxMESSequenceValue ()
    throws Exception
  {
    long rval = -1;

    ResultSet rs = dbc.executeQuery("select max(sequence_number) from MES_SEQUENCE");
    if (rs.next())
    {
      rval = rs.getLong(1);
    }
    rs.close();

    return(rval);
  }

  /**
   * Keeps a running maximum starting at -1 over ten fixed table and column pairs; an empty table
   * reports -1 and so never raises the result, and -1 is returned when all ten are empty.
   */
  private long getMaxIdentityValue ()
    throws Exception
  {
    long rval = -1;
    long currVal = -1;
    String stmnt = null;

    // The assignment inside each condition leaves currVal holding the current reading, so the
    // comparison and the copy use the same value.
    if ((currVal = getIdentityValue("TRACKED_OBJECT_STATUS",
                                    "tobj_status_key")) > rval)
    {
      rval = currVal;
    }
    if ((currVal = getIdentityValue("TRACKED_OBJECT_HISTORY",
                                    "tobj_history_key")) > rval)
    {
      rval = currVal;
    }
    if ((currVal = getIdentityValue("TOBJ_QUEUE_HISTORY",
                                    "tobj_queue_history_key")) > rval)
    {
      rval = currVal;
    }
    if ((currVal = getIdentityValue("HOLD_RESERVATION",
                                    "hold_reservation_key")) > rval)
    {
      rval = currVal;
    }

    if ((currVal = getIdentityValue("TRX_BASE", "trx_key")) > rval)
    {
      rval = currVal;
    }

    if ((currVal = getIdentityValue("TOS_STACK", "tos_stack_key")) > rval)
    {
      rval = currVal;
    }
 
    if ((currVal = getIdentityValue("RESOURCE_OBJECT_STATUS",
                                    "robj_status_key")) > rval)
    {
      rval = currVal;
    }
    if ((currVal = getIdentityValue("RESOURCE_OBJECT_HISTORY",
                                    "robj_history_key")) > rval)
    {
      rval = currVal;
    }

    if ((currVal = getIdentityValue("TBOM","tbom_key")) > rval)
    {
      rval = currVal;
    }
    if ((currVal = getIdentityValue("TBOM_PART_LIST",
                                    "tbom_part_list_key")) > rval)
    {
      rval = currVal;
    }

    return(rval);
  }

  private long getIdentityValue (String table,String column)
    throws Exception
  {
    long rval = -1;

    // isnull turns the NULL max of an empty table into -1, matching the default. Table and column
    // names are concatenated into the text, and the only caller passes fixed literals.
    ResultSet rs = dbc.executeQuery("select isnull( max( "+column+" ), -1 ) from "+table);
    if (rs.next())
    {
      rval = rs.getLong(1);
    }
    rs.close();

    return(rval);
  }
}
