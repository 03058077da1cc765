package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IAccessLevels;

/*****************************************************************
* The interfaces defines the access control related methods to the object.
* The IAdminObject defines general administrative operations. This
* interfaces provides administrative methods for reading a writing the
* access levels for an object. Access controlled methods are not
* available through this interface.
*/

public interface IAccessControl extends IAccessLevels
{
   /**
    * The order must match the numeric access level constants used as indexes: entry 0 reads
    * "Read/Write" and entry 1 reads "Read Only".
    */
   String[] ACCESS_LEVEL = new String[] {
      "Read/Write",
      "Read Only"
   };

   /*****************************************************************
   * This method is used by a client to request that this object take a read
   * lock on the corresponding server data object.
   *
   *
   * This operation has the side effect of refreshing the data of the client
   * object.
   *
   * In addition, the version number of the client instance is
   * updated with the latest version number of the object.
   */

   void checkIn(boolean forceCheckIn) throws Exception;

   /*****************************************************************
   * This method is used by a client to request that this object take a read
   * lock on the corresponding server data object.
   *
   *
   * This operation has the side effect of refreshing the data of the client
   * object.
   *
   * In addition, the version number of the client instance is
   * updated with the latest version number of the object.
   */

   void checkIn(boolean forceCheckIn, AccessPrivilege privilege) throws Exception;

   /*****************************************************************
   * This method is used by a client to request that this object take a read
   * lock on the corresponding server data object.
   *
   *
   * This operation has the side effect of refreshing the data of the client
   * object.
   *
   * In addition, the version number of the client instance is
   * updated with the latest version number of the object.
   */

   void checkOut(boolean jit) throws Exception;

   /*****************************************************************
   * This method is used by a client to request that this object take a read
   * lock on the corresponding server data object.
   *
   *
   * This operation has the side effect of refreshing the data of the client
   * object.
   *
   * In addition, the version number of the client instance is
   * updated with the latest version number of the object.
   */

   void checkOut(boolean jit, AccessPrivilege privilege) throws Exception;

   /*****************************************************************
   * This method is used by a client to remove a read lock on the
   * corresponding server data object. If no read lock exists no
   * action is taken.
   * <BR><BR>
   * The client calls this method when it no longer needs to protect the
   * read data from changes made by others or when it has completed
   * transaction processing on updated data.
   */

   void undoCheckOut() throws Exception;

   /*****************************************************************
   * This method is used by a client to remove a read lock on the
   * corresponding server data object.
   * <BR><BR>
   * The client calls this method when it no longer needs to protect the
   * read data from changes made by others or when it has completed
   * transaction processing on updated data.
   */

   void undoCheckOut(AccessPrivilege privilege) throws Exception;

   /*****************************************************************
   * Returns the user who has this object checked out or null if it is not.
   */

   User getCheckedOutBy();

   /*****************************************************************
   * Returns true of this object is checked out for editing by this session.
   */

   boolean isCheckedOut();

   /*****************************************************************
   * Returns the current access level which dictates what operations
   * are available to the client.
   */

   short getAccessLevel();

   /*****************************************************************
   * Sets the access level for this object.
   */

   void setAccessLevel(short level) throws Exception;

   /*****************************************************************
   * Sets the access level for this object.
   */

   void setAccessLevel(short level, AccessPrivilege privilege) throws Exception;

   /*****************************************************************
   * Returns the version number of this client object. This is used to determine
   * write-write conflicts. When a client checks out an object it will be assigned
   * the current version number. Notification events will update this the client
   * with the version number of any servers. When a client checks in an object
   * an exception will be thrown if the version on the server is not the same as
   * the clients version at the time of check in.
   **/

   int getVersion();

   /*****************************************************************
   * Sets the version number of this client object. This is used to determine
   * write-write conflicts. When a client checks out an object it will be assigned
   * the current version number. Notification events will update this the client
   * with the version number of any servers. When a client checks in an object
   * an exception will be thrown if the version on the server is not the same as
   * the clients version at the time of check in.
   **/

   void setVersion(int version);

}
