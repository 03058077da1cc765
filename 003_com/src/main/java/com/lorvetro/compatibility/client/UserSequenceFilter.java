/*
 * Builds a chainable search over user sequences. Each method records one condition through the
 * inherited addSearchBy and returns this. Description and name searches use the same codes as
 * UserGroupFilter for starting-with (8) and containing (10). The key search compares a long with
 * code 1. Serialization calls getInnerData first, so the base data is ready before default
 * writing.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IUserSequenceFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UserSequenceFilter extends Filter
   implements IUserSequenceFilterAttributes, Serializable
{
   public UserSequenceFilter( Server server )
   {
      super( (short) 50, server );
   }

   private void readObject( ObjectInputStream aInputStream )
      throws ClassNotFoundException, IOException
   {
      aInputStream.defaultReadObject();
   }

   private void writeObject( ObjectOutputStream aOutputStream )
      throws IOException
   {
      getInnerData(); // populate the inner data before default serialization
      aOutputStream.defaultWriteObject();
   }

   public UserSequenceFilter forDescriptionStartingWith( String value )
   {
      addSearchBy( (short) 5, (short) 8, value );
      return this;
   }

   public UserSequenceFilter forDescriptionContaining( String value )
   {
      addSearchBy( (short) 5, (short) 10, value );
      return this;
   }

   public UserSequenceFilter forUserSequenceNameStartingWith( String value )
   {
      addSearchBy( (short) 3, (short) 8, value );
      return this;
   }

   public UserSequenceFilter forUserSequenceNameContaining( String value )
   {
      addSearchBy( (short) 3, (short) 10, value );
      return this;
   }
   public UserSequenceFilter forUserSequenceKeyEqualTo( long key )
   {
      // The key condition uses attribute code 2, separate from code 3 used by the name methods
      // above.
      addSearchBy( (short) 2, (short) 1, key );
      return this;
   }
}
