/*
 * Short codes that mark an FSM relationship as automatic (1) or manual (2).
 */
package com.lorvetro.shopflow.common.constants;

public interface IFSMRelationshipTypes
{
   public static final short TYPE_AUTOMATIC = (short)1;
   public static final short TYPE_MANUAL = (short)2;
}
