/*
 * Client view of a user-defined number sequence, wrapping a DUserSequence record with its tag,
 * description, increment, initial and maximum values. Getters and setters act on the record under
 * this object's monitor, and setters fire property changes. Server operations (changing or
 * resetting the tag, drawing values, saving) go through the user sequence manager and return a
 * Response. On an MESException the error is logged and the exception's own response is returned
 * instead. After deserialization the object registers itself in the manager's cache on the default
 * server.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUserSequence;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UserSequence extends Keyed implements Serializable
{
   /**
    * The wrapped record, shared with the superclass through the constructor and replaced by
    * setInnerData.
    */
   private DUserSequence  mInnerData;

   protected UserSequence( Server server )
   {
      this( new DUserSequence(), server );

      markNew();
   }

   protected UserSequence( DUserSequence innerData, Server server )
   {
      super( innerData, server );

      mInnerData = innerData;

      initialize( mInnerData );
   }

   private void readObject( ObjectInputStream aInputStream )
      throws ClassNotFoundException, IOException
   {
      aInputStream.defaultReadObject();

      initialize( mInnerData );

      // Deserialized copies are registered with the default server's cache, not with whatever
      // server the original object was bound to.
      ServerImpl.getDefaultServer().getUserSequenceManager().addObjectToCache(this);
   }

   private void writeObject( ObjectOutputStream aOutputStream )
      throws IOException
   {
      getInnerData(); // populate the inner data before default serialization
      aOutputStream.defaultWriteObject();
   }

   public String getClassType()
   {
      return "UserSequence";
   }

   protected synchronized Object getInnerData()
   {
      super.getInnerData();
      return mInnerData;
   }

   protected synchronized void setInnerData( DUserSequence inner )
   {
      super.setInnerData( inner );

      if( mInnerData != null )
      {
      }

      mInnerData = inner;

      if( mInnerData != null )
      {
         initialize( mInnerData );

         fireRefreshed();
      }
   }

   private void initialize( DUserSequence UserSequence )
   {
   }

   public Response changeTag( String tag )
   {
      // Passes a null privilege to the full overload.
      return changeTag( tag, null );
   }

   public synchronized Response changeTag( String tag, AccessPrivilege accessPrivilege )
   {
      Response r = new Response();

      try
      {
         getServerImpl().getUserSequenceManager().changeTag( this, tag, accessPrivilege );
      }
      catch( MESException de )
      {
         // On failure the empty Response built above is discarded and replaced by the one carried
         // by the exception.
         r = de.getResponse();

         EventLog.logException( de, this, "changeTag(" + tag + ")" );
      }

      return r;
   }

   public final synchronized String getDescription()
   {
      return mInnerData.getDescription();
   }

   public synchronized int getIncrementValue()
   {
      // The record's value is narrowed to int by a cast, which keeps only the low 32 bits of a
      // larger number. The matching setter also takes an int.
      return (int) mInnerData.getIncrementValue();
   }

   public synchronized int getInitialValue()
   {
      return (int) mInnerData.getInitialValue();
   }

   public synchronized int getMaxValue()
   {
      return (int) mInnerData.getMaxValue();
   }

   public Response getNextValue()
   {
      // A single value is drawn by asking for a batch of one. The Response's result is then a
      // UserSequenceValue whose getValue returns that number.
      return getNextNValues( 1 );
   }

   public synchronized Response getNextNValues( int nSequenceNumbers )
   {
      Response r = new Response();

      try
      {
         UserSequenceValue userSequenceValue = getServerImpl().getUserSequenceManager().getNextNValues( this, nSequenceNumbers );
         // Only on success does the Response hold the UserSequenceValue from the manager; on
         // failure it comes from the exception instead.
         r.setResult( userSequenceValue );
      }
      catch( MESException de )
      {
         r = de.getResponse();

         EventLog.logException( de, this, "getNextNValues(" + nSequenceNumbers + ")" );
      }

      return r;
   }

   public synchronized String getTag()
   {
      return mInnerData.getTag();
   }

   public synchronized Response resetSequence( String tag )
   {
      Response r = new Response();

      try
      {
         // Reset always passes a null privilege; unlike changeTag, there is no overload that
         // accepts one.
         getServerImpl().getUserSequenceManager().reset( this, tag, null );
      }
      catch( MESException de )
      {
         r = de.getResponse();

         EventLog.logException( de, this, "resetSequence(" + tag + ")" );
      }

      return r;
   }

   public Response save()
   {
      return save( null );
   }

   public synchronized Response save( AccessPrivilege accessPrivilege )
   {
      Response r = new Response();

      try
      {
         getServerImpl().getUserSequenceManager().save( this, null, null, accessPrivilege );
         // Parameter support is cleared only after the manager's save returns without throwing.
         clearParametersSupport();
      }
      catch( MESException de )
      {
         r = de.getResponse();

         EventLog.logException( de, this, "save(" + this.toString() + ")" );
      }

      return r;
   }

   public final synchronized void setDescription( String description )
   {
      // Both values are read through getDescription, so the event reports what the record holds
      // after the set.
      String oldValue = getDescription();

      mInnerData.setDescription( description );

      firePropertyChange( "description", oldValue, getDescription() );
   }

   public synchronized void setIncrementValue( int incrementValue )
   {
      int oldValue = getIncrementValue();

      mInnerData.setIncrementValue( incrementValue );

      firePropertyChange( "incrementValue", oldValue, getIncrementValue() );
   }

   public synchronized void setInitialValue( int initialValue )
   {
      int oldValue = getInitialValue();

      mInnerData.setInitialValue( initialValue );

      firePropertyChange( "initialValue", oldValue, getInitialValue() );
   }

   public synchronized void setMaxValue( int maxValue )
   {
      int oldValue = getMaxValue();

      mInnerData.setMaxValue( maxValue );

      firePropertyChange( "maxValue", oldValue, getMaxValue() );
   }

   public void setName( String name )
   {
      // Unlike the other setters, setName takes no monitor and fires no property change.
      mInnerData.setName( name );
   }

   public synchronized void setTag( String tag )
   {
      String oldValue = getTag();

      mInnerData.setTag( tag );

      firePropertyChange( "tag", oldValue, getTag() );
   }
}
