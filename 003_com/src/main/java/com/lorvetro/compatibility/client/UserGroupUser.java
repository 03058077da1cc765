/*
 * Represents one membership link between a user and a user group, wrapping a DUserGroupUser record
 * that holds the group key, the user key and the role. Reads and writes take the root lock object
 * and act on that record, and the setters report changes through firePropertyChange. The related
 * User and UserGroup are looked up by key through the server's managers on every call rather than
 * kept in fields. Renaming the group or the user does not edit this record: it creates a new link
 * with the same role and removes this one. How links sort depends on whether the parent is a
 * UserGroup or a User.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
* Provides a layer of abstraction for UserGroupUser objects. Provides methods
* to gain access to data, perform operations against the database and
* navigate through the object model.
*
* <p>This class is used to track which users belong to which groups.</p>
*
*/
public class UserGroupUser extends Dependent
   implements ILinkObject, Comparable, Serializable
{
   /**
    * The wrapped record, also handed to the superclass and replaced by setInnerData. Default
    * serialization writes it, and readObject runs initialize on it again.
    */
   DUserGroupUser dUserGroupUser;

   /**
    * Creates a new UserGroupUser object.
    *
    */
   protected UserGroupUser( Server server )
   {
      this( new DUserGroupUser(), server );

      // Only these convenience constructors call markNew, because they start from an empty record;
      // the constructors that take an existing record leave its state as given.
      markNew();
   }

   protected UserGroupUser( Categorical parent )
   {
     this(new DUserGroupUser(), parent );

     markNew();
   }

   protected UserGroupUser( DUserGroupUser dUserGroupUser, Server server )
   {
      // The record goes to the superclass first and is also kept here under its own type, so the
      // getters below need no cast.
      super( dUserGroupUser, server );

      this.dUserGroupUser = dUserGroupUser;

      initialize( dUserGroupUser );
   }

   protected UserGroupUser( DUserGroupUser dUserGroupUser, Categorical parent )
   {
      super( dUserGroupUser, parent );

      this.dUserGroupUser = dUserGroupUser;

      initialize( dUserGroupUser );
   }

   private void readObject( ObjectInputStream aInputStream )
      throws ClassNotFoundException, IOException
   {
      aInputStream.defaultReadObject();

      // Runs initialize again after the default fields are restored, matching what the
      // constructors do.
      initialize( dUserGroupUser );
   }

   private void writeObject( ObjectOutputStream aOutputStream )
      throws IOException
   {
      getInnerData(); // populate the inner data before default serialization
      aOutputStream.defaultWriteObject();
   }

   protected void refresh_()
      throws MESException
   {
      // Refreshes the linked user and group, each fetched again by key, rather than this record
      // itself.
      synchronized( getRootLockObject() )
      {
        getUser().refresh();
        getUserGroup().refresh();

      }

   }

   protected void save_( Time time, String comment, AccessPrivilege accessPrivilege )
      throws MESException
   {
      synchronized( getRootLockObject() )
      {
         // Saving goes to the group manager, which receives this link along with the time, comment
         // and privilege as given.
         getServerImpl().getUserGroupManager().save( this, time, comment, accessPrivilege );
      }
   }

   public int getModificationFlag()
   {
      return dUserGroupUser.getModificationFlag();
   }

   public boolean equals( Object obj )
   {
      synchronized( getRootLockObject() )
      {
        boolean result = false;

        if ( obj instanceof UserGroupUser )
        {
            UserGroupUser usu = (UserGroupUser) obj;

           // Two links are equal when both the group key and the user key match; role and parent
           // are ignored. So two objects built from different records for the same user and group
           // compare equal.
           result = (usu.getGroupKey() == getGroupKey() &&
                     usu.getUserKey() == getUserKey() );
        }
        return result;
      }

   }

   public String getClassType()
   {
      return "UserGroupUser";
   }

   protected Object getInnerData()
   {
      synchronized( getRootLockObject() )
      {
        // Lets the superclass bring its own data up to date first, because writeObject relies on
        // this call before serializing.
        super.getInnerData();
        return dUserGroupUser;
      }
   }

public void getLinkedObject( List result )
{
  // Only the group is appended as a linked object, not the user.
  appendLinks( result, getUserGroup() );
}

   protected void setInnerData( DUserGroupUser inner )
   {
      synchronized( getRootLockObject() )
      {
         super.setInnerData( inner );
         if( dUserGroupUser != null )
         {
         }

         dUserGroupUser = inner;

         // A null record clears the field without firing refreshed. A non-null record is
         // initialized and listeners are told the data was refreshed.
         if( dUserGroupUser != null )
         {
            initialize( dUserGroupUser );

            fireRefreshed();
         }
      }
   }

   private void initialize( DUserGroupUser UserGroupUser )
   {
   }

   public User getUser()
   {
      synchronized( getRootLockObject() )
      {
        User result = null;

        try
        {
            // The user is resolved by key from the user manager on every call. If the manager
            // returns nothing, or throws an MESException that is logged, the result is null.
            Object obj = getServerImpl().getUserManager().getObject( getUserKey() );

            if ( obj != null )
            {
              result = (User) obj;
           }
        }
        catch ( MESException ex )
        {
            EventLog.logException( ex, this, "fetchUser(" + toString() + ")" );
        }

        return result;
      }
   }

   public UserGroup getUserGroup()
   {
      synchronized( getRootLockObject() )
      {
         UserGroup result = null;

         try
         {
            // Same lookup pattern as getUser, but through the group manager using the group key.
            Object obj = getServerImpl().getUserGroupManager().getObject( getGroupKey() );

            if ( obj != null )
            {
              result = (UserGroup) obj;
           }
         }
         catch ( MESException ex )
         {
            EventLog.logException( ex, this, "fetchUserGroup(" + toString() + ")" );
         }

         return result;
      }
   }

   @Override
   public String toString()
   {
      // Shows the role, or an empty string when none is set, so log messages built from toString
      // name the role rather than the keys.
      return getRole();
   }

   public long getGroupKey()
   {
      synchronized( getRootLockObject() )
      {
         return dUserGroupUser.getGroupKey();
      }
   }

   public void setGroupKey( long key )
   {
      synchronized( getRootLockObject() )
      {
        // Both old and new values are read back through the getter, so the event carries what the
        // record actually holds.
        long oldValue = getGroupKey();

        dUserGroupUser.setGroupKey( key );

        firePropertyChange( "groupKey", oldValue, getGroupKey() );
      }
   }

   public long getUserKey()
   {
      synchronized( getRootLockObject() )
      {
         return dUserGroupUser.getUserKey();
      }
   }

   public void setUserKey( long key )
   {
      synchronized( getRootLockObject() )
      {
        long  oldValue = getUserKey();

        dUserGroupUser.setUserKey( key );

        firePropertyChange( "userKey", oldValue, getUserKey() );
      }
   }

   public String getRole()
   {
      synchronized( getRootLockObject() )
      {
         // A null role is reported as an empty string, so neither callers nor setRole's change
         // event get null from here.
         return (dUserGroupUser.getRole() == null ? "" :
                 dUserGroupUser.getRole());
      }
   }

   public void setRole( String role )
   {
      synchronized( getRootLockObject() )
      {
         String oldValue = getRole();

         dUserGroupUser.setRole( role );

         firePropertyChange( "role", oldValue, getRole() );
      }
   }

   public String getGroupName()
   {
        return getUserGroup().getName();
   }

   public String getUserName()
   {
        return getUser().getName();
   }

   public void setGroupName( String groupName)
   {
      synchronized( getRootLockObject() )
      {
         // Nothing happens if the name already matches. Otherwise a new link from the same user to
         // the named group is created and given this link's role, and only then is this link
         // removed from the user. The role is copied before the old link goes away.
         if ( ! groupName.equals ( getGroupName() ) )
         {
            try
            {
               User originalUser = getUser();

                UserGroup  group = (UserGroup) getServerImpl().getUserGroupManager().getObject( groupName );

                UserGroupUser newUserGroupUser = originalUser.addUserGroup ( group );

                newUserGroupUser.setRole( getRole() );

                getUser().removeUserGroupUser( this );

            }
            catch ( MESException ex )
            {
               // Any MESException in the steps above is logged and not rethrown, so the caller
               // gets no return signal.
               EventLog.logException( ex, this, "setGroupName(" + toString() + ")" );
            }
         }
      }
   }

   public void setUserName( String userName)
   {
      synchronized( getRootLockObject() )
      {
         // Mirrors setGroupName: the new link is added from the group's side to the named user,
         // then this link is removed from the group.
         if ( ! userName.equals ( getUserName() ) )
         {
            try
            {
               UserGroup originalGroup = getUserGroup();

                User  user = (User) getServerImpl().getUserManager().getObject( userName );

                UserGroupUser newUserGroupUser = originalGroup.addUser ( user );

                newUserGroupUser.setRole( getRole() );

                getUserGroup().removeUserGroupUser( this );

            }
            catch ( MESException ex )
            {
               EventLog.logException( ex, this, "setUserName(" + toString() + ")" );
            }
         }
      }
   }

   /* Implementation of java.util.Comparable */
   public int compareTo( Object o )
   {
      synchronized( getRootLockObject() )
      {
         // null and arguments that are not a UserGroupUser both sort as -1.
         if ( o == null )
         {
            return -1;
         }

         if ( ! (o instanceof UserGroupUser) )
         {
            return -1;
         }

        // For any parent that is neither a UserGroup nor a User, index stays 0 and every pair
        // compares equal. Under a group, user names "ann" and "Bob" give a negative result,
        // because case is ignored.
        int index = 0;

        if ( getParent() instanceof UserGroup )
        {
            // under a UserGroup.
            // just sort by user name
            index = getUserName().compareToIgnoreCase( ((UserGroupUser)o).getUserName());
        }
        else
        if ( getParent() instanceof User )
        {
            // under a User.
            // just sort by Group Name
            index = getGroupName().compareToIgnoreCase( ((UserGroupUser)o).getGroupName());
        }

         return index;
      }
   }


}
