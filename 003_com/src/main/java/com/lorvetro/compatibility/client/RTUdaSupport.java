/*
 * Classifies objects as runtime UDA types in two ways: by short object type code through
 * TR_UDA_TYPE, and by exact Java class through TR_UDA_CLASS. TR_UDA_CLASS holds client classes
 * together with their matching classes from the dataobjects package. getClientClass maps a type
 * code back to a client class and returns null where none is assigned. Both sets are filled once
 * in the static initializer, and the class declares no instance fields, so its serialization hooks
 * only do default reading and writing.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DBatch;
import com.lorvetro.shopflow.common.dataobjects.DBox;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DControlRecipe;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatch;
import com.lorvetro.shopflow.common.dataobjects.DLabel;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DPersistentObject;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrder;
import com.lorvetro.shopflow.common.dataobjects.DReport;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DTestInstance;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUserSequence;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlow;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;

public class RTUdaSupport implements Serializable
{
   /**
    * Holds boxed Short values, so a lookup must box a short; an Integer with the same value is not
    * equal to a Short and would not match.
    */
   public static final HashSet TR_UDA_TYPE = new HashSet();
   /**
    * Membership uses Class equality, so a subclass of a listed class is not itself a member.
    */
   public static final HashSet TR_UDA_CLASS = new HashSet();
   
   static
   {
      TR_UDA_TYPE.add( new Short( (short) 144 ) ); // DBObjectStateHistory.TYPE ) );
      TR_UDA_TYPE.add( new Short( (short) 105 ) ); // DBObject.BATCH ) );
      TR_UDA_TYPE.add( new Short( (short) 233 ) ); // DBObject.CONTROL_RECIPE_REPORT_INSTANCE ) );
      TR_UDA_TYPE.add( new Short( (short)   4 ) ); // DBObject.BOX ) );
      TR_UDA_TYPE.add( new Short( (short)  57 ) ); // DBObject.CHECKLIST ) );
      TR_UDA_TYPE.add( new Short( (short) 113 ) ); // DBObject.CONTROL_RECIPE ) );
      TR_UDA_TYPE.add( new Short( (short) 103 ) ); // DBObject.LABEL ) );
      TR_UDA_TYPE.add( new Short( (short)  19 ) ); // DBObject.LOT ) );
      TR_UDA_TYPE.add( new Short( (short) 114 ) ); // DBObject.ORDER_STEP ) );
      TR_UDA_TYPE.add( new Short( (short)  22 ) ); // DBObject.OBJECT ) );
      TR_UDA_TYPE.add( new Short( (short) 111 ) ); // DBObject.PROCESS_ORDER ) );
      TR_UDA_TYPE.add( new Short( (short) 118 ) ); // DBObject.RECIPE ) );
      TR_UDA_TYPE.add( new Short( (short)  35 ) ); // DBObject.RTBOM ) );
      TR_UDA_TYPE.add( new Short( (short) 106 ) ); // DBObject.SUBLOT ) );
      TR_UDA_TYPE.add( new Short( (short)  42 ) ); // DBObject.TEST_INSTANCE ) );
      TR_UDA_TYPE.add( new Short( (short)  47 ) ); // DBObject.UNIT ) );
      TR_UDA_TYPE.add( new Short( (short)  50 ) ); // DBObject.USER_SEQUENCE ) );
      TR_UDA_TYPE.add( new Short( (short)  52 ) ); // DBObject.WORK_FLOWS ) );
      TR_UDA_TYPE.add( new Short( (short)  54 ) ); // DBObject.WORK_ORDER ) );
      TR_UDA_TYPE.add( new Short( (short) 137 ) ); // DBObject.RUNTIME_ACTIVITY_SET ) );

      // Client and data classes are added in pairs so that either form of an object passes
      // isRTClass; RTBom is added without a data class.
      TR_UDA_CLASS.add( DObjectStateHistory.class );
      TR_UDA_CLASS.add( ObjectStateHistory.class );

      TR_UDA_CLASS.add( Batch.class );
      TR_UDA_CLASS.add( InventoryBatch.class );
      TR_UDA_CLASS.add( DBatch.class );
      TR_UDA_CLASS.add( DInventoryBatch.class );
      
      TR_UDA_CLASS.add( Box.class );
      TR_UDA_CLASS.add( DBox.class );
      
      TR_UDA_CLASS.add( Checklist.class );
      TR_UDA_CLASS.add( DChecklistInstance.class );
      
      TR_UDA_CLASS.add( ControlRecipe.class );
      TR_UDA_CLASS.add( DControlRecipe.class );
      
      TR_UDA_CLASS.add( Label.class );
      TR_UDA_CLASS.add( DLabel.class );
      
      TR_UDA_CLASS.add( Lot.class );
      TR_UDA_CLASS.add( DLot.class );
      
      TR_UDA_CLASS.add( OrderStep.class );
      TR_UDA_CLASS.add( DOrderStep.class );
      
      TR_UDA_CLASS.add( ProcessOrder.class );
      TR_UDA_CLASS.add( DProcessOrder.class );
      
      TR_UDA_CLASS.add( DsPersistentObject.class );
      TR_UDA_CLASS.add( DPersistentObject.class );

      TR_UDA_CLASS.add( Report.class );
      TR_UDA_CLASS.add( DReport.class );

      TR_UDA_CLASS.add( Sublot.class );
      TR_UDA_CLASS.add( DSublot.class );

      TR_UDA_CLASS.add( TestInstance.class );
      TR_UDA_CLASS.add( DTestInstance.class );

      TR_UDA_CLASS.add( Unit.class );
      TR_UDA_CLASS.add( DUnit.class );

      TR_UDA_CLASS.add( UserSequence.class );
      TR_UDA_CLASS.add( DUserSequence.class );

      TR_UDA_CLASS.add( Order.class );
      TR_UDA_CLASS.add( DWorkOrder.class );

      TR_UDA_CLASS.add( WorkFlow.class );
      TR_UDA_CLASS.add( DWorkFlow.class );

      TR_UDA_CLASS.add( RTBom.class );

      TR_UDA_CLASS.add( RuntimeActivitySet.class );
      TR_UDA_CLASS.add( DRuntimeActivitySet.class );

   }

   public static boolean isRTObject( short type )
   {
      // For example, isRTObject((short) 4) is true, while isRTObject((short) 91) is false even
      // though getClientClass(91) returns a class.
      return TR_UDA_TYPE.contains( new Short( type ) );
   }

   public static boolean isRTClass( Class c )
   {
      // A listed class passes, a class that only extends one does not, and null gives false
      // because null is never added.
      return TR_UDA_CLASS.contains( c );
   }

   /**
    * Returns the same codes that getClientClass accepts for these classes; for example, a Box
    * gives 4 and getClientClass(4) returns Box.class, and any unmatched target gives -1. The
    * checks run in order, so if one listed class extended another, the first test it passes would
    * decide the code.
    */
   private long getUDADefinitionKey(Keyed target)
   {
      // Maps the target's type to its UDA definition key

      if (target instanceof ObjectStateHistory) return 144;
      else if (target instanceof Box) return 4;
      else if (target instanceof Label) return 103;
      else if (target instanceof Checklist) return 57;
      else if (target instanceof Lot) return 19;
      else if (target instanceof DsPersistentObject) return 22;
      else if (target instanceof RTBom) return 35;
      else if (target instanceof TestInstance) return 42;
      else if (target instanceof Unit) return 47;
      else if (target instanceof UserSequence) return 50;
      else if (target instanceof WorkFlow) return 52;
      else if (target instanceof Order) return 54;
      else if (target instanceof RuntimeActivitySet) return 137;
      else return -1;
   }

   public static Class getClientClass( short objectType )
   {
      // Codes 105, 233, 113, 114, 111 and 118 are in TR_UDA_TYPE but return null here, so callers
      // must handle null even for a recognized type. Code 91 returns a class though it is not in
      // TR_UDA_TYPE, and any other code falls through to null.
      switch( objectType )
      {
         case 144 : return ObjectStateHistory.class; // DBObjectStateHistory.TYPE
         case 105 : return null; // DBObject.BATCH
         case 233 : return null; // DBObject.CONTROL_RECIPE_REPORT_INSTANCE
         case   4 : return Box.class; // DBObject.BOX
         case  57 : return Checklist.class; // DBObject.CHECKLIST
         case 113 : return null; // DBObject.CONTROL_RECIPE
         case 103 : return Label.class; // DBObject.LABEL
         case  19 : return Lot.class; // DBObject.LOT
         case 114 : return null; // DBObject.ORDER_STEP
         case  22 : return DsPersistentObject.class; // DBObject.OBJECT
         case 111 : return null; // DBObject.PROCESS_ORDER
         case 118 : return null; // DBObject.RECIPE
         case  35 : return BillOfMaterials.class; // DBObject.RTBOM
         case 106 : return Sublot.class; // DBObject.SUBLOT
         case  42 : return TestInstance.class; // DBObject.TEST_INSTANCE
         case  47 : return Unit.class; // DBObject.UNIT
         case  50 : return UserSequence.class; // DBObject.USER_SEQUENCE
         case  52 : return WorkFlow.class; // DBObject.WORK_FLOWS
         case  54 : return Order.class; // DBObject.WORK_ORDER
         case 137 : return RuntimeActivitySet.class; // DBObject.RUNTIME_ACTIVITY_SET
         case 91 : return DUnitOfMeasure.class; // unit of measure
      }
      return null;
   }
   
   private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
   {
      // Static fields are not part of serialized state and the class declares no instance fields,
      // so default reading restores nothing beyond the object itself.
      aInputStream.defaultReadObject();
   }

   /**
    * This method is used to allow serialization with clients
    */
   private void writeObject(ObjectOutputStream aOutputStream) throws IOException
   {
      aOutputStream.defaultWriteObject();
   }
}
