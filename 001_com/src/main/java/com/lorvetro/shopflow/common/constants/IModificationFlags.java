package com.lorvetro.shopflow.common.constants;

/**
 * The constants mapping to the types of modification flags of an object.
 */

public interface IModificationFlags
{
   /**
    * Zero means new, so an unset short reads as a new object; deleted is 3 here but 1 among the
    * delta codes.
    */
   public static final short NEW = 0; // the object is new
   public static final short UNCHANGED = 1; // the object did not change
   public static final short MODIFIED = 2; // the object changed
   public static final short DELETED = 3; // the object is to be delted
   public static final short CHECKIN = 4; // the object is read-in only and is
   // to be checked-in
}
