/*
 * Event sent to group listeners when a cancel completes, carrying the group and the transaction
 * passed to the cancel notification.
 */
package com.lorvetro.livedata;

import java.util.EventObject;

public class FTLDGroupCancelEvent
   extends EventObject
{
   FTLDTransaction tx;
   
   public FTLDGroupCancelEvent(FTLDGroup source, FTLDTransaction tx) {
      super(source);
      this.tx = tx;
   }
   
   
   public FTLDTransaction getTransaction() {
      return this.tx;
   }
}
