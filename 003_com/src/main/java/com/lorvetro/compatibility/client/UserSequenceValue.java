/*
 * Holds the values from one draw on a user sequence, wrapping a DUserSequenceValue record with its
 * tag and an array of long values. getValues copies that array into a new Vector of Integer, and
 * getValue returns the first element. The server reference is transient; after deserialization it
 * is set to the default server, so getDBTime has a server to ask.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUserSequenceValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class UserSequenceValue implements Serializable
{
   private DUserSequenceValue mInnerData;

   private transient ServerImpl server;

   protected UserSequenceValue( Server server )
   {
     // This constructor leaves the record null, so setInnerData must be called before getTag or
     // getValues.
     this( null, server );
   }

   protected UserSequenceValue( DUserSequenceValue innerData, Server server )
   {
      super();

      mInnerData = innerData;

      // The Server passed in must be a ServerImpl, because it is cast here.
      this.server = (ServerImpl) server;
   }

   private void readObject( ObjectInputStream aInputStream )
      throws ClassNotFoundException, IOException
   {
      aInputStream.defaultReadObject();
      this.server = ServerImpl.getDefaultServer();
   }

   private void writeObject( ObjectOutputStream aOutputStream )
      throws IOException
   {
      getInnerData(); // populate the inner data before default serialization
      aOutputStream.defaultWriteObject();
   }


   public Time getDBTime()
   {
      try
      {
         return server.getUtilityManager().getDBTime();
      }
      catch ( Exception x )
      {
         EventLog.logException( x, this, "getDBTime()" );
         // Any exception from the lookup is logged and yields null.
         return null;
      }
   }

   public String getTag()
   {
      return mInnerData.getTag();
   }

   public int getValue()
   {
      Vector  values = getValues();

      if ( values.isEmpty() )
      {
        // An empty or absent array gives -1. Otherwise the first value is returned: for values {7,
        // 8}, the result is 7.
        return -1;
      }
      else
      {
        return ((Integer)values.firstElement()).intValue();
      }
   }

   public Vector getValues()
   {
      Vector values = new Vector();

      long[] copyFrom = mInnerData.getValues();

      if( copyFrom != null )
      {
         for( int i = 0; i < copyFrom.length; i++ )
         {
            // Each long is narrowed to int, so a value beyond int range keeps only its low 32
            // bits.
            values.addElement( new Integer( (int)copyFrom[i] ) );
         }
      }

      return values;
   }

   protected Object getInnerData()
   {
      return mInnerData;
   }

   protected void setInnerData( DUserSequenceValue inner )
   {
      mInnerData = inner;
   }
}
