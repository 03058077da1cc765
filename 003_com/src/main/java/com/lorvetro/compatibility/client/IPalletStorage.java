/*
 * Declares how a holder adds and removes pallets and reports what it contains. The single-pallet
 * and array forms each take a time, descriptive text and an AccessPrivilege, and each returns a
 * Response. The array forms also have a longer overload that carries a machine host name, a
 * program name and an STAInstance. Only the array removal forms take a User. Two queries report
 * the contained pallets and their count.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;

import java.util.Vector;

/*****************************************************************
* This interface defines the interface for adding and removing 
* pallets.
*/

public interface IPalletStorage
{

   /**
    * Here the text argument is named automaticText, while the array forms name theirs text.
    */
   public Response addPallet(Time time,
                             Pallet palToAdd,
                             String automaticText,
                             AccessPrivilege privilege) throws MESException;
   /**
    * Mirrors addPallet argument for argument and, unlike removePallets, takes no User.
    */
   public Response removePallet(Time time,
                                Pallet palToRemove,
                                String automaticText,
                                AccessPrivilege privilege) throws MESException;

   /*****************************************************************
   * Adds multiple pallets.
   */

   public Response addPallets(Time time,
                              Pallet[] pallets,
                              String text,
                              AccessPrivilege privilege) throws MESException;

   /*****************************************************************
   * Adds multiple pallets.
   */

   public Response addPallets(Time time,
                              Pallet[] pallets,
                              String text,
                              AccessPrivilege privilege,
                              String machineHostName,
                              String programName,
                              STAInstance staInstance) throws MESException;

   /*****************************************************************
   * Removes multiple pallets
   */

   public Response removePallets(Time time,
                                 User userToRemove,
                                 Pallet[] pallets,
                                 String text,
                                 AccessPrivilege privilege) throws MESException;
   /*****************************************************************
   * Removes multiple pallets
   */

   public Response removePallets(Time time,
                                 User userToRemove,
                                 Pallet[] pallets,
                                 String text,
                                 AccessPrivilege privilege,
                                 String machineHostName,
                                 String programName,
                                 STAInstance staInstance) throws MESException;

   /**
    * The pallets come back as a Vector of Pallet and the count as a long; both queries declare
    * MESException.
    */
   public Vector<Pallet> getContainedPallets() throws MESException;
   public long getContainedPalletCount() throws MESException;

}
