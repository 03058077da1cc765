/*
 * Short codes 0 to 5 for ECO delta kinds: added, deleted, modified, alternate modified, and
 * exploded-state changes.
 */
package com.lorvetro.shopflow.common.constants;

public interface IECODeltaTypes
{
   public static final short ADDED = 0;
   public static final short DELETED = 1;
   public static final short MODIFIED = 2;
   public static final short MODIFIED_ALTERNATE = 3;
   public static final short CHANGE_TO_EXPLODED = 4;
   public static final short CHANGE_TO_UNEXPLODED = 5;
}
