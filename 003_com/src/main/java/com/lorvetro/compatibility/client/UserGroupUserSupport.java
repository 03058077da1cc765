/*
 * Converts between UserGroupUser client objects and their DUserGroupUser records for
 * DependentListSupport. toInnerData takes each object's record through getInnerData. fromInnerData
 * wraps a record in a new UserGroupUser whose parent is the owner.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class UserGroupUserSupport extends DependentListSupport
   implements Serializable
{
   UserGroupUserSupport( AbstractClient owner, DUserGroupUser[] objects )
   {
      super( owner, objects );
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

   protected Class getInnerType()
   {
      return DUserGroupUser.class;
   }

   protected Object toInnerData( Object target )
   {
      return ((UserGroupUser) target).getInnerData();
   }

   protected Object fromInnerData( Object data )
   {
      // The owner must be a Categorical for this cast to succeed, because it becomes the parent of
      // every link rebuilt from a record.
      return new UserGroupUser( (DUserGroupUser) data, (Categorical) owner );
   }
}
