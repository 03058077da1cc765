/*
 * Checked exception for live data failures that carries an integer error code whose message comes
 * from a fixed table by index. It also holds a COM result code, its message and a native file name
 * and line number, none of which any constructor here sets. createFTException turns the name of an
 * error constant into an exception by reflection. toString adds the code and, when a COM result is
 * set, its hex value and message.
 */
package com.lorvetro.livedata;

import java.io.Serializable;
import java.lang.reflect.Field;

public class FTException
   extends Exception
   implements Serializable
{
   private static final long serialVersionUID = 1L;
   //--- Members ---//
   int errorCode;
   // A winerror.h COM error code.
   int hResult;
   /**
    * Text that toString shows only when hResult is nonzero.
    */
   String hResultMessage;
   // Populated by JNI
   String jniFilename;
   int jniLinenum;

   
   //--- Error Codes ---//
   
   public static final int ERR_NO_LISTENER = 1;
   /**
    * Codes run consecutively from 1 to 22, and each value is also the index of its text in
    * messages, so a new code needs its message added at the same position.
    */
   public static final int ERR_NO_LIVE_DATA = 2;
   public static final int ERR_NOT_CONNECTED = 3;
   public static final int ERR_UNEXPECTED_FAILURE = 4;
   public static final int ERR_FLAT_NAMESPACE = 5;
   public static final int ERR_NO_NAME = 6;
   public static final int ERR_SET_GROUP_STATE = 7;
   public static final int ERR_ADD_ITEM = 8;
   public static final int ERR_REMOVE_ITEM = 9;
   public static final int ERR_READ = 10;
   public static final int ERR_WRITE = 11;
   public static final int ERR_CANCEL = 12;
   public static final int ERR_TYPE = 13;
   public static final int ERR_LOGIN = 14;
   public static final int ERR_PATH = 15;
   public static final int ERR_BAD_PATH = 16;
   public static final int ERR_BAD_UPDATERATE = 17;
   public static final int ERR_NOT_FOUND = 18;
   public static final int ERR_PROCESS_START = 19;
   public static final int ERR_SET_GROUP_NAME = 20;
   public static final int ERR_SET_ITEM_NAME = 21;
   public static final int ERR_WRITE_NULL = 22;
   
   
   //--- Message Translations ---//
   
   static final String [] messages = {
      "No Error",                                               // 0
      "No listener present for async call",                     // 1
      "No live data available for specified FactoryTalk path",  // 2
      "The connection to the LiveData server is not open",      // 3
      "An unexpected FactoryTalk error occurred",               // 4
      "Browsing a flat namespace is unexpected",                // 5
      "No name for the item could be found",                    // 6
      "Could not set the group state information",              // 7
      "An error occurred adding the item to the group",         // 8
      "An error occurred removing the item from the group",     // 9
      "An error occurred reading tag data",                     // 10
      "An error occurred writing tag data",                     // 11
      "An error occurred trying to cancel an asynchronous operation", // 12
      "Could not set the data type for the item",               // 13
      "Could not log in",                                       // 14
      "Could not find the directory path specified",            // 15
      "The path specified had an invalid format",               // 16
      "Please enter an integer between 1 and 60000",            // 17
      "The specified object was not found",                     // 18
	  "Unable to start the FactoryTalk Live Data worker process",           // 19
      "Group Name is invalid",                                  // 20
      "Item ID is invalid",                                     // 21
      "Could not write null to tag data",
   };
   
   static final String nomessage = "Unknown Error ";
     
   //--- Construction ---//
   
   
   public FTException(int errorCode)
   {
      // The code is used directly as an array index, so it must be between 0 and 22; any other
      // value throws ArrayIndexOutOfBoundsException before the exception exists.
      super(messages[errorCode]);
      this.errorCode = errorCode;
   }
   
   
   public FTException(int errorCode, Throwable arg0)
   {
      super(messages[errorCode], arg0);
      this.errorCode = errorCode;
   }


   public FTException(String message) {
	   // errorCode stays 0 here, so getErrorCode returns 0 and toString shows "(0)".
	   super(message);
   } 
   
   
   static FTException createFTException(String constName)
   {
      try
      {
         // getField finds only public fields, so constName must be one of the ERR_ names; for
         // example "ERR_READ" yields code 10 with "An error occurred reading tag data". An unknown
         // name or any other failure returns null rather than throwing.
         Field fld = FTException.class.getField(constName);
         int errorCode = fld.getInt(null);
         return new FTException(errorCode);
      }
      catch (Throwable e)
      {
         return null;
      }
   }
   
   
   //- Accessors -//
   
   public int getErrorCode()
   {
      return errorCode;
   }

   public int getHResult()
   {
      return this.hResult;
   }
   
   public String getHResultMessage()
   {
      return this.hResultMessage;
   }
   
   
   public String getJniFilename()
   {
      return this.jniFilename;
   }
   
   
   public int getJniLinenum()
   {
      return this.jniLinenum;
   }
   
   
   public String toString()
   {
      StringBuffer buf = new StringBuffer(super.toString());
      buf.append(" (").append(this.errorCode).append(")");
      // A zero hResult means no COM result was recorded, so the second line is left out; an
      // hResult of -1 would add "ffffffff" and hResultMessage. With code 3 the first line ends
      // "The connection to the LiveData server is not open (3)".
      if (this.hResult != 0)
         buf.append("\n COM Error [").append(Integer.toHexString(hResult)).append("]: ").append(hResultMessage);
      return buf.toString();
   }
   
   
   
}
