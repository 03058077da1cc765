/*
 * Maps between numeric object-type codes, Java classes and readable display names for the client's
 * object types. Two static tables are built once at class load: mapSingular holds hand-picked
 * display names and later caches derived ones, and mapClass holds both code-to-class and
 * class-to-code entries in one table. toClass and toObjectType read mapClass; the Keyed overload
 * first picks runtime or template codes from the object's own state, and the Class overload falls
 * back to DataTypeMapper when the table has no code. getDisplayName splits the stripped class name
 * at capitals when no hand-picked name exists, and getPrefix asks an optional script-editor helper
 * through reflection before falling back to the lowercased class name.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.scales.Scales;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Deprecation warnings are suppressed because the tables are filled through the boxing constructor
 * new Short, which later Java releases mark deprecated.
 */
@SuppressWarnings("deprecation")
public class ClassUtility implements Serializable {
   /**
    * Keys are Class objects and values are display strings; getDisplayName also adds derived names
    * at run time, so the table gains one entry for each unlisted class it is asked about.
    */
   static Hashtable mapSingular;
   static {
      // A class listed here gets exactly this name from getDisplayName, so Order displays as Work
      // Order instead of its split class name.
      mapSingular = new Hashtable();
      mapSingular.put(AddOn.class, "Activity");
      mapSingular.put(BillOfMaterials.class, "Bill of Materials");
      mapSingular.put(CarrierClass.class, "CarrierClass");
      mapSingular.put(Checklist.class, "Checklist Instance");
      mapSingular.put(DataCollectionSet.class, "DCS Definition");
      mapSingular.put(DeAnzaForm.class, "Form");
      mapSingular.put(DsImage.class, "Image");
      mapSingular.put(DsList.class, "List");
      mapSingular.put(DsMessages.class, "Message");
      mapSingular.put(DsPersistentObject.class, "Persistent Object");
      mapSingular.put(EquipmentClass.class, "EquipmentClass");
      mapSingular.put(EventSheetHolder.class, "Event Sheet");
      mapSingular.put(LibraryHolder.class, "Library");
      mapSingular.put(MFC.class, "MFC");
      mapSingular.put(NamedFilter.class, "Filter");
      mapSingular.put(Operation.class, "Route Operation");
      mapSingular.put(Order.class, "Work Order");
      mapSingular.put(ParentATRow.class, "Parent AT Row");
      mapSingular.put(PartClass.class, "PartClass");
      mapSingular.put(ProcessBillOfMaterials.class, "Process Bill of Materials");
      mapSingular.put(RTBom.class, "Runtime Bill of Materials");
      mapSingular.put(RuntimeActivitySet.class, "Runtime Activity Set");
      mapSingular.put(RuntimeDCS.class, "Runtime DCS");
      mapSingular.put(StorageUnitClass.class, "StorageUnitClass");
      mapSingular.put(UnitOfMeasure.class, "Unit of Measure");
      mapSingular.put(ObjectStateHistory.class, "Object State History");
      mapSingular.put(WorkCenterClass.class, "WorkCenterClass");
      mapSingular.put(LDTemplate.class, "LiveData Template");
      mapSingular.put(LDTagSetDefinition.class, "LiveData TagSet Definition");
      mapSingular.put(LDTagSet.class, "LiveData TagSet");
      mapSingular.put(UoMConversion.class, "UoM Conversion");
      mapSingular.put(StateProxy.class, "State Proxy");
      // Lookup is by the exact Class key, so a class that implements JasperReport or JRDataSource
      // does not match these two entries.
      mapSingular.put(JasperReport.class, "Jasper Report");
      mapSingular.put(JRDataSource.class, "Jasper Data Source");
   }

   /**
    * Holds two kinds of entry in one table: Short code to Class, and, after the reverse loop
    * below, Class back to Short code; toClass queries it with a Short key and toObjectType with a
    * Class key.
    */
   static Hashtable mapClass;
   static {
      mapClass = new Hashtable();

      // Codes are keyed by boxed Short, so a lookup must box a short too; an Integer with the same
      // value is a different key and finds nothing.
      mapClass.put(new Short((short) 144), ObjectStateHistory.class);
      mapClass.put(new Short((short) 91), UnitOfMeasure.class);
      mapClass.put(new Short((short) 35), RTBom.class);
      mapClass.put(new Short((short) 137), RuntimeActivitySet.class);
      mapClass.put(new Short((short) 138), RuntimeActivitySetStep.class);
      mapClass.put(new Short((short) 98), AccessPrivilege.class);
      mapClass.put(new Short((short) 1), Account.class);
      mapClass.put(new Short((short) 123), ActivitySet.class);
      mapClass.put(new Short((short) 126), ActivitySetLink.class);
      mapClass.put(new Short((short) 124), ActivitySetStep.class);
      mapClass.put(new Short((short) 125), ActivitySetTransition.class);
      mapClass.put(new Short((short) 127), ActivitySetVariable.class);
      mapClass.put(new Short((short) 96), AddOn.class);
      mapClass.put(new Short((short) 72), AlternateBomItem.class);
      mapClass.put(new Short((short) 171), Area.class);
      mapClass.put(new Short((short) 194), AlternatePart.class);
      mapClass.put(new Short((short) 195), AlternatePartGroup.class);
      mapClass.put(new Short((short) 93), Application.class);
      mapClass.put(new Short((short) 94), ApplicationItem.class);
      mapClass.put(new Short((short) 95), ConfigurationProperty.class);
      mapClass.put(new Short((short) 60), ATDefinition.class);
      mapClass.put(new Short((short) 61), ATColumnDefinition.class);
      mapClass.put(new Short((short) 62), ATIndexDefinition.class);
      mapClass.put(new Short((short) 64), ATRow.class);
      mapClass.put(new Short((short) 168), ParentATRow.class);
      mapClass.put(new Short((short) 169), DependentATRow.class);
      mapClass.put(new Short((short) 105), Batch.class);
      mapClass.put(new Short((short) 2), BillOfMaterials.class);
      mapClass.put(new Short((short) 3), BomItem.class);
      mapClass.put(new Short((short) 4), Box.class);
      mapClass.put(new Short((short) 5), Carrier.class);
      mapClass.put(new Short((short) 67), CarrierClass.class);
      mapClass.put(new Short((short) 6), ChecklistDefinition.class);
      mapClass.put(new Short((short) 83), ChecklistDefinitionItem.class);
      mapClass.put(new Short((short) 57), Checklist.class);
      mapClass.put(new Short((short) 58), ChecklistItem.class);
      mapClass.put(new Short((short) 206), Connection.class);
      mapClass.put(new Short((short) 113), ControlRecipe.class);
      mapClass.put(new Short((short) 7), ConsumedPart.class);
      mapClass.put(new Short((short) 75), ConsumptionPlan.class);
      mapClass.put(new Short((short) 141), DataDictionaryClass.class);
      mapClass.put(new Short((short) 142), DataDictionaryElement.class);
      mapClass.put(new Short((short) 8), DataCollectionSet.class);
      mapClass.put(new Short((short) 82), DataCollectionItem.class);
      mapClass.put(new Short((short) 9), DCInstance.class);
      mapClass.put(new Short((short) 10), DefectRepairEntry.class);
      mapClass.put(new Short((short) 11), EmbeddedStep.class);
      mapClass.put(new Short((short) 12), Equipment.class);
      mapClass.put(new Short((short) 68), EquipmentClass.class);
      mapClass.put(new Short((short) 87), EventSheetHolder.class);
      mapClass.put(new Short((short) 201), ExceptionDay.class);
      mapClass.put(new Short((short) 13), DeAnzaForm.class);
      mapClass.put(new Short((short) 128), FlexibleStateModel.class);
      mapClass.put(new Short((short) 233), InventoryBatch.class);
      mapClass.put(new Short((short) 129), SemanticProperty.class);
      mapClass.put(new Short((short) 135), SemanticPropertyOverride.class);
      mapClass.put(new Short((short) 130), SemanticPropertySet.class);
      mapClass.put(new Short((short) 133), State.class);
      mapClass.put(new Short((short) 134), Transition.class);
      mapClass.put(new Short((short) 140), TransitionInstance.class);
      mapClass.put(new Short((short) 131), FSMConfiguration.class);
      mapClass.put(new Short((short) 136), FSMConfigurationItem.class);
      mapClass.put(new Short((short) 143), ObjectState.class);
      mapClass.put(new Short((short) 152), VPVersionConfiguration.class);
      mapClass.put(new Short((short) 153), VPVersionConfigItem.class);
      // DsImage is listed under two codes, 14 and 104; both decode to DsImage, but the reverse
      // entry keeps whichever of them the loop below visits last, which follows Hashtable key
      // order.
      mapClass.put(new Short((short) 14), DsImage.class);
      mapClass.put(new Short((short) 104), DsImage.class);
      mapClass.put(new Short((short) 15), Hierarchy.class);
      mapClass.put(new Short((short) 59), HoldReservation.class);

      mapClass.put(new Short((short) 103), Label.class);
      mapClass.put(new Short((short) 122), LabelHistory.class);
      mapClass.put(new Short((short) 101), LabelDesign.class);
      mapClass.put(new Short((short) 100), LabelDataDefinition.class);
      mapClass.put(new Short((short) 102), LabelVariable.class);

      mapClass.put(new Short((short) 16), Subroutine.class);
      mapClass.put(new Short((short) 147), LibraryHolder.class);
      mapClass.put(new Short((short) 17), DsList.class);
      mapClass.put(new Short((short) 19), Lot.class);
      mapClass.put(new Short((short) 88), Locale.class);
      mapClass.put(new Short((short) 18), Location.class);

      mapClass.put(new Short((short) 107), MasterRecipe.class);

      mapClass.put(new Short((short) 20), DsMessages.class);
      mapClass.put(new Short((short) 108), MFC.class);

      mapClass.put(new Short((short) 66), NamedFilter.class);

      mapClass.put(new Short((short) 114), OrderStep.class);
      mapClass.put(new Short((short) 119), OrderStepInput.class);
      mapClass.put(new Short((short) 120), OrderStepOutput.class);
      mapClass.put(new Short((short) 121), OrderStepRelationship.class);

      mapClass.put(new Short((short) 207), Pallet.class);

      mapClass.put(new Short((short) 70), Parameter.class);
      mapClass.put(new Short((short) 21), Part.class);
      mapClass.put(new Short((short) 69), PartClass.class);
      mapClass.put(new Short((short) 22), DsPersistentObject.class);
      mapClass.put(new Short((short) 214), Port.class);
      mapClass.put(new Short((short) 109), ProcessBillOfMaterials.class);
      mapClass.put(new Short((short) 110), ProcessBomItem.class);
      mapClass.put(new Short((short) 111), ProcessOrder.class);
      mapClass.put(new Short((short) 112), ProcessOrderItem.class);
      mapClass.put(new Short((short) 23), ProductionLine.class);
      mapClass.put(new Short((short) 78), ProductionPlan.class);
      mapClass.put(new Short((short) 24), ProductionQueue.class);

      mapClass.put(new Short((short) 115), ReportDataDefinition.class);
      mapClass.put(new Short((short) 117), ReportDesign.class);
      mapClass.put(new Short((short) 118), Report.class);

      mapClass.put(new Short((short) 25), ResourceArc.class);
      mapClass.put(new Short((short) 26), ResourceCondition.class);
      mapClass.put(new Short((short) 28), ResourceRoute.class);
      mapClass.put(new Short((short) 29), ResourceStep.class);
      mapClass.put(new Short((short) 30), Route.class);
      mapClass.put(new Short((short) 31), Arc.class);
      mapClass.put(new Short((short) 32), Operation.class);
      mapClass.put(new Short((short) 33), Queue.class);
      mapClass.put(new Short((short) 34), Step.class);

      mapClass.put(new Short((short) 198), Shift.class);

      mapClass.put(new Short((short) 170), Site.class);
      mapClass.put(new Short((short) 71), Specification.class);
      mapClass.put(new Short((short) 38), Station.class);
      mapClass.put(new Short((short) 208), StorageUnit.class);
      mapClass.put(new Short((short) 209), StorageUnitClass.class);
      mapClass.put(new Short((short) 211), StorageZone.class);
      mapClass.put(new Short((short) 106), Sublot.class);

      mapClass.put(new Short((short) 41), TestDefinition.class);
      mapClass.put(new Short((short) 42), TestInstance.class);
      mapClass.put(new Short((short) 43), TestResult.class);

      mapClass.put(new Short((short) 46), UDADefinition.class);
      mapClass.put(new Short((short) 47), Unit.class);
      mapClass.put(new Short((short) 48), User.class);
      mapClass.put(new Short((short) 49), UserGroup.class);
      mapClass.put(new Short((short) 99), UserGroupUser.class);
      mapClass.put(new Short((short) 50), UserSequence.class);

      mapClass.put(new Short((short) 51), WorkCenter.class);
      mapClass.put(new Short((short) 166), WorkCenterClass.class);
      mapClass.put(new Short((short) 200), WorkDay.class);
      mapClass.put(new Short((short) 202), WorkEvent.class);
      mapClass.put(new Short((short) 52), WorkFlow.class);
      mapClass.put(new Short((short) 53), WorkInstruction.class);
      mapClass.put(new Short((short) 54), Order.class);
      mapClass.put(new Short((short) 55), OrderItem.class);
      mapClass.put(new Short((short) 199), WorkSchedule.class);
      mapClass.put(new Short((short) 155), DataDictionary.class);
      mapClass.put(new Short((short) 158), ActivitySetTask.class);

      mapClass.put(new Short((short) 165), DisplayItem.class);
      mapClass.put(new Short((short) 172), LDTemplate.class);
      mapClass.put(new Short((short) 173), LDTagSetDefinition.class);
      mapClass.put(new Short((short) 174), LDTagDefinition.class);
      mapClass.put(new Short((short) 175), LDTagSet.class);
      mapClass.put(new Short((short) 176), LDTag.class);
      mapClass.put(new Short((short) 183), STADefinition.class);
      mapClass.put(new Short((short) 184), STADefinitionItem.class);
      mapClass.put(new Short((short) 185), STADefinitionIndex.class);
      mapClass.put(new Short((short) 186), STAInstance.class);
      mapClass.put(new Short((short) 187), STAInstanceItem.class);
      mapClass.put(new Short((short) 188), ProcessStep.class);
      mapClass.put(new Short((short) 191), ProcessStepControlRecipe.class);
      mapClass.put(new Short((short) 196), RuntimeMFC.class);
      // Scales is coded like the other types; getDisplayName turns the name derived for it,
      // Scales, into the singular Scale.
      mapClass.put(new Short((short) 204), Scales.class);
      mapClass.put(new Short((short) 221), TemplateRecipe.class);
      mapClass.put(new Short((short) 92), UoMConversion.class);
      mapClass.put(new Short((short) 222), ApplicationLogItem.class);
      mapClass.put(new Short((short) 231), StateProxy.class);
      mapClass.put(new Short((short) 234), NamedPath.class);
      mapClass.put(new Short((short) 237), JasperReport.class);
      mapClass.put(new Short((short) 238), JRDataSource.class);
      // add the reverse mapping from class to object type
      for (ListIterator e = Utility.toList(mapClass.keys()).listIterator(); e.hasNext();) {
         // Each Short key's Class value becomes a key that points back to the Short, giving
         // toObjectType its class-to-code entries.
         Object key = e.next();
         Object value = mapClass.get(key);
         // Where two codes share one class, a later put replaces the earlier one, so only one code
         // per class survives in the reverse direction.
         mapClass.put(value, key);
      }
      // These run after the loop, so they override whatever code the loop stored for each class;
      // DataDictionary decodes from 155 but encodes to 141, the code toClass maps to
      // DataDictionaryClass.
      mapClass.put(DataDictionary.class, new Short((short) 141));
      mapClass.put(ATRow.class, new Short((short) 64));
      mapClass.put(ParentATRow.class, new Short((short) 168));
      mapClass.put(DependentATRow.class, new Short((short) 169));
   }

   /**
    * Static fields take no part in Java serialization, so the tables are never written or read
    * here; each JVM builds its own at class load.
    */
   private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
      //deserialize the non-static fields first
      aInputStream.defaultReadObject();
   }

   private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
      //serialize the non-static fields first
      aOutputStream.defaultWriteObject();
   }

   /**
    * A hand-picked or cached name wins; on a miss the name is derived and cached, so later calls
    * for that class are a single table hit. The Scales to Scale swap happens after caching, so the
    * table keeps Scales and the swap repeats on every call.
    */
   public static String getDisplayName(Class aType) {
      String result = (String) mapSingular.get(aType);
      if (result == null) {
         result = getDefaultDisplayName(aType);
         if (result != null)
            mapSingular.put(aType, result);
      }
      if (result.equals("Scales"))
         return "Scale";
      return result;
   }

   /**
    * Joins the split parts with single spaces: a stripped name such as WorkCenter splits into Work
    * and Center, is built as " Work Center" and is returned from index 1 as Work Center. One part
    * or none returns the stripped name unchanged.
    */
   private static String getDefaultDisplayName(Class aType) {
      String s = Utility.stripClassName(aType.getName());
      String[] a = splitCapitalizedWord(s);
      if (a != null && a.length > 1) {
         StringBuffer sbuf = new StringBuffer();
         for (int i = 0; i < a.length; i++) {
            sbuf.append(" ").append(a[i]);
         }
         return sbuf.substring(1);
      }
      return s;
   }

   /**
    * Splits a name into words, treating a leading run of capitals as an acronym. When the second
    * character is a capital, the first run of capitals minus its last letter becomes one word and
    * the rest is split again: DCInstance finds the run DCI, yields DC, then recurses on Instance,
    * giving DC and Instance.
    */
   private static String[] splitCapitalizedWord(String aTarget) {
      if (aTarget.length() > 1 && Character.isUpperCase(aTarget.charAt(1))) {
         Pattern p = Pattern.compile("[A-Z]+");
         Matcher m = p.matcher(aTarget);
         if (m.find()) {
            // The last capital of the run starts the next word, which is why m.end() - 1 both ends
            // the acronym and begins the substring passed to the recursive call.
            return (String[]) Utility.add(new String[] {
                  aTarget.substring(m.start(), m.end() - 1)
            }, splitCapitalizedWord(aTarget.substring(m.end() - 1)));
         }
      }
      // Otherwise each capital plus the non-capitals after it is one word, so digits stay attached
      // to the word before them. Characters before the first capital match no group and are
      // dropped, and a name with no capitals gives an empty array.
      Vector result = new Vector();
      Pattern p = Pattern.compile("[A-Z][^A-Z]*");
      Matcher m = p.matcher(aTarget);
      while (m.find()) {
         result.add(m.group());
      }
      return Utility.toArray(String.class, result);
   }

   /**
    * Returns null for a code with no entry, which includes most of the runtime and template codes
    * that toObjectType(Keyed) can return.
    */
   public static Class toClass(short aObjectType) {
      return (Class) mapClass.get(new Short(aObjectType));
   }

   /**
    * Reads the class-to-code entry made by the reverse loop; when the class has no entry, or the
    * lookup throws, the code comes from DataTypeMapper by stripped class name instead.
    */
   public static short toObjectType(Class aType) {
      try {
         Object value = mapClass.get(aType);
         // Also covers a missing entry, since null is not a Number and so skips the early return.
         if (value instanceof Number)
            return ((Number) value).shortValue();
      } catch (Exception x) {
         EventLog.logException(x, ClassUtility.class, "toObjectType(" + Utility.stripClassName(aType.getName()) + ")");
      }
      return DataTypeMapper.getObjectTypeByClassName(Utility.stripClassName(aType.getName()));
   }

   /**
    * Some classes carry more than one code depending on the object's state, so state is tested
    * before the class table. BillOfMaterials gives 35 when runtime and 39 when template, BomItem
    * 36 or 40, AlternateBomItem 73 or 74, ConsumptionPlan 76 or 77 and ProductionPlan 79 or 80; an
    * object that is neither falls through to toObjectType(Class). Of these codes only 35 has an
    * entry in mapClass.
    */
   public static short toObjectType(Keyed aTarget) {
      try {
         // instanceof also matches subclasses, so a subclass of any of these five types gets the
         // same runtime or template codes.
         if (aTarget instanceof BillOfMaterials) {
            if (((BillOfMaterials) aTarget).isRuntimeBom())
               return 35;
            else if (((BillOfMaterials) aTarget).isTemplateBom())
               return 39;
         } else if (aTarget instanceof BomItem) {
            if (((BomItem) aTarget).isRuntime())
               return 36;
            else if (((BomItem) aTarget).isTemplate())
               return 40;
         } else if (aTarget instanceof AlternateBomItem) {
            if (((AlternateBomItem) aTarget).isRuntime())
               return 73;
            else if (((AlternateBomItem) aTarget).isTemplate())
               return 74;
         } else if (aTarget instanceof ConsumptionPlan) {
            if (((ConsumptionPlan) aTarget).isRuntime())
               return 76;
            else if (((ConsumptionPlan) aTarget).isTemplate())
               return 77;
         } else if (aTarget instanceof ProductionPlan) {
            if (((ProductionPlan) aTarget).isRuntime())
               return 79;
            else if (((ProductionPlan) aTarget).isTemplate())
               return 80;
         } else if (aTarget.getClass() == ProcessStepControlRecipe.class) {
            return 113;
         } else if (aTarget.getClass() == ProcessStep.class) {
            return 114;
         }
      } catch (Exception x) {
         // An exception from a state test is logged and the code then comes from the class table,
         // as for an object with no special case.
         EventLog.logException(x, ClassUtility.class, "toObjectType(" + Utility.stripClassName(aTarget.getClass().getName()) + ")");
      }
      return toObjectType(aTarget.getClass());
   }

   /**
    * Returns null only for a null class. The helper is loaded by name at run time, so this class
    * runs without it; when present, its static getPrefix(Class) result is used.
    */
   public static String getPrefix(Class aType) {
      String result = null;
      if (aType != null) {
         try {
            // Class.forName throws rather than returning null, so a missing helper, a missing
            // method or a failing invoke all land in the catch and leave result null.
            Class t = Class.forName("com.lorvetro.compatibility.scripteditor.memberhelp.KnownClassHelper");
            Method m = (t != null) ? t.getMethod("getPrefix", Class.class) : null;
            if (m != null)
               result = (String) m.invoke(null, aType);
         } catch (Exception e) {
            // helper not available; fall back to the class name below
         }
         // Also reached when the helper returns null; for a stripped name such as WorkCenter the
         // fallback prefix is workcenter.
         if (result == null)
            result = Utility.stripClassName(aType.getName()).toLowerCase();
      }
      return result;
   }
}
