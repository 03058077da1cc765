package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * ATRow is a lot equivalent to an instantiated ATDefinition.
 * As such, it provides access to the dependent ATDefinition(s) just like
 * its ATDefinition equivalent.
 */
public class ParentUTRow extends UTRow implements Serializable
{
   /**
    * @param dATDefinition the ATDefinition to create the ATRow with.
    */
   protected ParentUTRow(DATDefinition dATDefinition, Server server)
   {
      super(dATDefinition,server);
   }

   /**
    * @param atDefinition the ATDefinition to create the ATRow with.
    */
   protected ParentUTRow(UTDefinition atDefinition, Server server)
   {
      super(atDefinition,server);
   }

   /**
    * @param atRow the row data to create the ATRow with.
    */
   protected ParentUTRow(DATRow atRow, Server server)
   {
      super(atRow,server);
   }

   /** 
    * Important methods to assure that the ATRow is correctly serializable
    */
   private void readObject(ObjectInputStream stream)
         throws ClassNotFoundException, IOException
   {
      stream.defaultReadObject();
   }

   private void writeObject(ObjectOutputStream stream)
         throws IOException
   {
      getInnerData();
      stream.defaultWriteObject();
   }

   /**
    * Rejects a null definition, one that is not dependent, and one that this row's definition does
    * not list by name as a dependent. Each case throws its own error.
    */
   protected void validateDependentATDefinition(
         UTDefinition dependentATDefinition) throws MESException
   {
      //Validation of the AT Definition
      if (dependentATDefinition == null)
      {
         throw ErrorHandling.createMESException(
               this, "0127",
               new String[] { "dependentATDefinition" });
      }

      if (!dependentATDefinition.isDependent())
      {
         throw ErrorHandling.createMESException(
               this, "8201", null);
      }

      UTDefinition parentATDefinition =
            (UTDefinition)this.getUTDefinition();

      // The lookup is by name, so a dependent definition with the same name passes even when it is
      // a different object.
      if (parentATDefinition.getDependentUTDefinition(
            dependentATDefinition.getName()) == null)
      {
         throw ErrorHandling.createMESException(
               this, "8202",
               new String[] { dependentATDefinition.getName(),
                              parentATDefinition.getName() });
      }
   }

   /**
    * Wraps createDependentUTRow_ and turns a thrown MESException into its Response, so callers
    * check the Response and never catch.
    */
   public Response createDependentUTRow(
         UTDefinition dependentATDefinition,
         String atRowName)
   {
      Response r = new Response();
      try
      {
          DependentUTRow dependentATRow = this.createDependentUTRow_(dependentATDefinition, atRowName);
          r.setResult(dependentATRow);
      }
      catch (MESException de)
      {
          r = de.getResponse();
      }
      return r;
   }

   public DependentUTRow createDependentUTRow_(
         UTDefinition dependentATDefinition,
         String atRowName) throws MESException
   {
      //Validation of the AT Definition argument
      this.validateDependentATDefinition(dependentATDefinition);

      // The row is created through the manager for the dependent definition, so it must pass
      // validation first.
      DependentUTRow newATRow = getServerImpl().getATManager(dependentATDefinition)
                                                              .createDependentATRow(this, atRowName);

      // The new row is tracked locally only after the manager has created it. If creation throws,
      // nothing is added.
      dependentATRowSupport.addObject(newATRow);
      return newATRow;
   }

   /**
    * Gets the dependent ATRow identified by the name passed. Null will be
    * returned if no dependent ATRow has the name passed.
    *
    * @param dependentATDefinition AT Definition to retrieve atRow from
    * @param dependentATRowName the name of the row to obtain
    * @return the dependent ATRow or null if no such row exists
    */
   public DependentUTRow getDependentUTRowByName(
      UTDefinition dependentATDefinition,
         String dependentATRowName)
   {
      try
      {
         // Validate AT Definition
         this.validateDependentATDefinition(dependentATDefinition);

         // Get all rows of dependent AT Definition
         Vector atRows = this.getDependentUTRows(dependentATDefinition);

         // Find row with matching name
         DependentUTRow foundItem = null;
         // Stops at the first name match, so when names repeat the earliest row in the returned
         // order wins.
         for (int i = 0; foundItem == null && i < atRows.size(); i++)
         {
            DependentUTRow atRow = (DependentUTRow)atRows.get(i);
            // The comparison is case-sensitive. A row with a null name throws NullPointerException
            // here, and MESException is the only exception caught.
            if (atRow.getName().equals(dependentATRowName))
               foundItem = atRow;
         }
         return foundItem;
      }
      catch (MESException e)
      {
         // Validation failures are logged and turned into null, so a caller cannot tell an invalid
         // definition from a missing row.
         EventLog.logException(e, this, "getDependentATRowByName(...)");
         return null;
      }
   }

   /**
    * Gets all the dependent UTRow for this ATRow.
    *
    * @return a Vector of all the dependents UTRow
    */
   public Vector getDependentUTRows()
   {
      // Returns a new Vector, so changes to the result do not touch the tracked rows.
      if(dependentATRowSupport!=null)
         return new Vector(dependentATRowSupport.getAllObjects());
      return new Vector();
   }

   /**
    * Returns a collection of all dependent atRows related to current atRow.
    *
    * @param dependentATDefinition the UTDefinition of dependent AT
    * @return a Vector of all the dependents ATRow
    */
   public synchronized Vector getDependentUTRows(UTDefinition dependentATDefinition)
   {
      if(dependentATRowSupport!=null)
         return dependentATRowSupport.getDependentATRows(dependentATDefinition);
      return new Vector();
   }
   
   /**
    * Removes the dependent ATRow.
    *
    * @param dependentATRow the dependent ATRow to remove
    */
   public synchronized void removeDependentUTRow(DependentUTRow dependentATRow)
         throws MESException
   {
      // Unlike the getters, this does not check dependentATRowSupport for null.
      dependentATRowSupport.removeObject(dependentATRow);
   }
   
   /**
    * @see com.lorvetro.compatibility.client.UTRow#markUnchanged()
    */
   @Override
   public void markUnchanged()
   {
      super.markUnchanged();
      
      // Don't forget the dependent AT rows
      Vector dependentATRows = this.getDependentUTRows();
      for(int i=0; i<dependentATRows.size(); i++)
      {
         Object nextDependentATRow = dependentATRows.elementAt(i);
         if(nextDependentATRow instanceof DependentUTRow)
            ((DependentUTRow)nextDependentATRow).markUnchanged();         
      }
   }

}
