package com.lorvetro.compatibility.client;

import java.util.Vector;

/*****************************************************************
* This interface is used by objects which are able to own application log items.
*/

public interface IApplicationLogItemSupport
{
   /**
    * The name must be unique among this owner's items; checkUnique is the check that enforces it.
    */
   ApplicationLogItem addApplicationLogItem(String name);
   void removeApplicationLogItem(ApplicationLogItem item);
   ApplicationLogItem getApplicationLogItem(String name);
   Vector getApplicationLogItems();

   /**
    * The failure, if any, is reported by an unchecked exception because no checked one is
    * declared.
    */
   void checkUnique(String name);
}
