package com.lorvetro.livedata;

import java.util.Hashtable;

/** 
  * This type represents a "transaction" that refers to an asynchronous
  * read or write operation.  An instance of this type is created
  * and used as identifier for the transaction. 
  * <p>
  * <b>Package:</b> com.lorvetro.livedata
  * <b>Parent:</b> None
  * <dl>
  * <dt><b>Requirements:</b></dt>
  *   <dd>Win32 native operating system</dd>
  *   <dd>COM/DCOM installed</dd>
  * </dl>
  */
public class FTLDTransaction
{
  private int trxid;

  static int cnt = 0;
  static Hashtable map = new Hashtable();
  private int cancelId;

  /** 
    * Initializes this object and registers it under a new transaction ID.
    */
  protected FTLDTransaction()
  {
    // Locking map keeps choosing an ID and registering it atomically; the synchronized method
    // locks the instance only.
    synchronized(map)
    {
      trxid = newTransactionID();
      map.put(new Integer(trxid), this);
    }
  }

  /** 
    * Returns the transaction ID corresponding to this transaction.
    * <p>
    * <b>Note:</b> Transaction ID's are unique among the transactions that
    * are currently registered.
    *@return A transaction ID value for this transaction.
    */
  public int getTransactionID()
  {
    return trxid;
  }

  protected synchronized int newTransactionID()
  {
    do
    {
      // The counter wraps before reaching Integer.MAX_VALUE and skips IDs still in use, so 0 and
      // MAX_VALUE are never issued.
      cnt++;
      if (cnt == Integer.MAX_VALUE)
        cnt = 1;
    } while(map.containsKey(new Integer(cnt)));
    return cnt;
  }

  protected void cleanup()
  {
    // Until cleanup runs, the ID stays reserved and the static map keeps this object reachable.
    map.remove(new Integer(trxid));
  }

  public static FTLDTransaction getTransaction(int trx)
  {
    return (FTLDTransaction)map.get(new Integer(trx));
  }
}
