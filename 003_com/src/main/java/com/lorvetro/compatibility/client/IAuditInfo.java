package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;

/**
 * A time and transaction id together identify when and in which transaction a record was written.
 */
public interface IAuditInfo
{

/**********************************************************************
* Returns the processing time of the transaction.
*/

public Time getAuditTime();

/**********************************************************************
* Returns the unique identifier for this transaction.
*/

public String getAuditTrxId();

}
