/*
 * Translates data objects from the shopflow dataobjects package into the compatibility client
 * classes that stand for them, and builds a readable label for such objects. Both static methods
 * are chains of instanceof tests run top to bottom, so when an object passes several tests the
 * earliest one decides the result, and moving a check can change answers. Some types are split
 * further by a numeric type field or, for generic objects, by a type name string. Neither method
 * keeps state, and objects matching no test fall back to their own name or their own runtime
 * class.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationItem;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.ConfigurationProperty;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LabelVariable;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.dataobjects.IVPVersion;

/**
 * Has only static members and no fields, so no instance is needed and the methods can be called in
 * any order.
 */
public class ImportUtility {

	/**
	 * Return an alternate display name for the given dkeyed object
	 * @param dObj - DObject
	 * @return String - alternate display name
	 */
	public static String getDisplayName(DKeyed dObj) {

		// Abstractions
		if (dObj instanceof DBom) {
			// Types that carry a revision are labelled by passing name and revision to
			// Utility.format; the same pattern repeats for label designs, parts, process BOMs and
			// report definitions below.
			DBom dbom = (DBom) dObj;
			return Utility.format(dbom.getBomName(), dbom.getRevision());
		}

		if (dObj instanceof DDataDictionaryClass) { 
			DDataDictionaryClass ddc = (DDataDictionaryClass) dObj;
			// Data dictionary classes are labelled without a revision: the bean name followed by
			// the namespace in square brackets, so bean Order in namespace sales gives Order
			// [sales].
			return ddc.getBeanName() + " [" + ddc.getNameSpace() + "]";
		}

		if (dObj instanceof DLabelDesign) {
			DLabelDesign ldes = (DLabelDesign) dObj;
			return Utility.format(ldes.getLabelDesignName(), ldes.getLabelDesignRevision());
		}

		if (dObj instanceof DPart) {
			// Parts use the part number, not getName, as the first element passed to
			// Utility.format.
			DPart part = (DPart) dObj;
			return Utility.format(part.getPartNumber(), part.getPartRevision());
		}

		if (dObj instanceof DProcessBom) {
			DProcessBom pbom = (DProcessBom) dObj;
			return Utility.format(pbom.getBomName(), pbom.getRevision());
		}

		if (dObj instanceof DReportDataDefinition) {
			DReportDataDefinition rdd = (DReportDataDefinition) dObj;
			return Utility.format(rdd.getReportDataDefinitionName(), rdd.getReportDataDefinitionRevision());
		}

		if (dObj instanceof DReportDesign) {
			DReportDesign rdes = (DReportDesign) dObj;
			return Utility.format(rdes.getReportDesignName(), rdes.getReportDesignRevision());
		}

		// This versioned case comes after the specific types, so an object that passes both an
		// earlier check and this one gets the earlier format.
		if (dObj instanceof IVPVersion) {
			String name = dObj.getName();
			String revision = ((IVPVersion) dObj).getRevision();
			// A revision equal to the NOT_VERSIONED sentinel gives the bare name; with the literal
			// first, a null revision does not throw and goes on to Utility.format instead.
			if ("NOT_VERSIONED".equals(revision)){
				return name;
			}
			else return Utility.format(name, revision);
		}
		
		// Unit conversions are labelled by the symbols of their two units rather than by their
		// name.
		if(dObj instanceof DUoMConversion){
			DUoMConversion dUoMConversion = (DUoMConversion) dObj;
			StringBuffer str = new StringBuffer();
			DUnitOfMeasure dUomSource = dUoMConversion.getSourceDUnitOfMeasure();	
			DUnitOfMeasure dUomTarget = dUoMConversion.getTargetDUnitOfMeasure();	
			// If either unit is missing, the label falls back to the conversion's own name.
			if (dUomSource == null || dUomTarget == null) {
				if (dObj != null){ 
					return dObj.getName();
				} else return null;
			}
		
			if (dUomSource != null){ 
			 // Both units are present past the check above, so the label is the source symbol, a
			 // spaced hyphen, then the target symbol: a kg to lb conversion yields kg - lb.
			 str.append(dUomSource.getSymbol());
			 str.append(" - ");
			}
			if (dUomTarget != null){ 
				 str.append(dUomTarget.getSymbol());
				}
			 if  (str.length() > 0) {
				 return str.toString(); 
			 }else return null;
		}

		

		// Every other type ends here, and so does a null argument, since instanceof is false for
		// null: null gives null, anything else its plain name.
		return (dObj == null) ? null : dObj.getName();
	}



	/**
	 * Return the AE type for the given DObject
	 * @param o - some DObject
	 * @return Class - AE class
	 */
	public static Class getType(Object  o) {

		// Type abstractions
		if (o instanceof DAccessPrivilege) return AccessPrivilege.class;
		// The checks return at the first match, so when one data type extends another, the order
		// of their lines decides which client class is returned.
		if (o instanceof DAccount) return Account.class;
		if (o instanceof DActivitySet) return ActivitySet.class;

		if (o instanceof DAddOn) {
			// add-on type 3 is a library
			if (((DAddOn) o).getType() == 3) {
				return LibraryHolder.class;
			} else {
				// Any add-on type other than the library one, including unexpected values, maps to
				// AddOn.
				return AddOn.class;
			}
		}
		if (o instanceof DApplication) return Application.class; 
		if (o instanceof DArea) return Area.class;
		if (o instanceof DATRow) return ATRow.class;
		if (o instanceof DApplicationItem) return ApplicationItem.class;
		if (o instanceof DConfigurationProperty) return ConfigurationProperty.class;
		if (o instanceof DATDefinition) return ATDefinition.class;

		// Abstractions
		if (o instanceof DBom) return BillOfMaterials.class;
		if (o instanceof DCarrier) return Carrier.class;
		if (o instanceof DCarrierClass) return CarrierClass.class;
		if (o instanceof DChecklistDefinition) return ChecklistDefinition.class;
		if (o instanceof DDataDictionary) return DataDictionary.class;
		if (o instanceof DDataDictionaryClass) return DataDictionaryClass.class;
		if (o instanceof DDCSDefinition) return DataCollectionSet.class;
		if (o instanceof DEquipment) return Equipment.class;
		if (o instanceof DEquipmentClass) return EquipmentClass.class;

		if (o instanceof DForm) {
			// form type 1 is a DeAnza form, type 3 an event sheet
			if (((DForm) o).getType() == 1) {
				return DeAnzaForm.class;
			}
			if (((DForm) o).getType() == 3) {
				return EventSheetHolder.class;	
			}
			// Forms of any other type are not translated: the data object's own runtime class is
			// returned, so callers can get a dataobjects class back from this method.
			return o.getClass();
		}

		if (o instanceof DHierarchy) return Hierarchy.class;
		if (o instanceof DLabelDesign) return LabelDesign.class;
		// DLibrary maps to Subroutine, which differs from the LibraryHolder chosen above for
		// library add-ons.
		if (o instanceof DLibrary) return Subroutine.class;
		if (o instanceof DList) return DsList.class;
		if (o instanceof DLabelVariable) return LabelVariable.class;
		if (o instanceof DLabelDataDefinition) return LabelDataDefinition.class;
		if (o instanceof DLocale) return Locale.class;
		if (o instanceof DLocation) return Location.class;
		if (o instanceof DMasterRecipe) return MasterRecipe.class;
		if (o instanceof DMessagePack) return DsMessages.class;
		if (o instanceof DNamedFilter) return NamedFilter.class;
		if (o instanceof DNamedPath) return NamedPath.class;
		if (o instanceof DPart) return Part.class;
		if (o instanceof DPartClass) return PartClass.class;
		// Process BOMs get their own client class, separate from the BillOfMaterials used for DBom
		// earlier in this chain.
		if (o instanceof DProcessBom) return ProcessBillOfMaterials.class;
		if (o instanceof DProductionLine) return ProductionLine.class;
		if (o instanceof DProductionQueue) return ProductionQueue.class;
		if (o instanceof DReportDataDefinition) return ReportDataDefinition.class;
		if (o instanceof DReportDesign) return ReportDesign.class;
		if (o instanceof DResourceCondition) return ResourceCondition.class;
		if (o instanceof DResourceRoute) return ResourceRoute.class;
		if (o instanceof DRoute) return Route.class;
		if (o instanceof DRouteOperation) return Operation.class;
		if (o instanceof DShift) return Shift.class;
		if (o instanceof DSite) return Site.class;
		if (o instanceof DStation) return Station.class;
		if (o instanceof DStorageUnit) return StorageUnit.class;
		if (o instanceof DStorageUnitClass) return StorageUnitClass.class;
		if (o instanceof DStorageZone) return StorageZone.class;
		if (o instanceof DTestDefinition) return TestDefinition.class;
		if (o instanceof DUDADefinition) return UDADefinition.class;
		if (o instanceof DUser) return User.class;
		if (o instanceof DUserGroup) return UserGroup.class;
		if (o instanceof DWorkCenter) return WorkCenter.class;
		if (o instanceof DWorkCenterClass) return WorkCenterClass.class;
		if (o instanceof DWorkInstruction) return WorkInstruction.class;
		if (o instanceof DWorkSchedule) return WorkSchedule.class;


		// Generic objects are matched by their type name
		if (o instanceof DGeneric) {

			// Generic objects carry their kind as a string, so the client class is found by
			// comparing that string with each candidate's stripped class name.
			String typeName = ((DGeneric) o).getType();

			// Only these two client classes can be matched by name; adding a generic kind means
			// adding its class here, and an earlier entry wins if two stripped names are equal.
			Class generics[] =	new Class[] {
					DsImage.class,		
					NamedFilter.class
			};

			for (int i=0; i < generics.length; i++) {
				// The first candidate whose Utility.stripClassName result equals the type name is
				// returned; a null or unknown type name matches nothing and control falls through
				// to the default return at the end.
				if (Utility.stripClassName(generics[i].getName()).equals(typeName)) {
					return generics[i];
				}
			}

		} else if (o instanceof DFlexibleStateModel) {
			// This else-if chain is reached only when the object is not a DGeneric, because the
			// generic branch heads the chain.
			return FlexibleStateModel.class;
		} else if (o instanceof DSemanticPropertySet) {
			return SemanticPropertySet.class;
		} else if (o instanceof DSemanticProperty) {
			return SemanticProperty.class;
		} else if (o instanceof DFSMConfiguration) {
			return FSMConfiguration.class;
		} else if (o instanceof DVPVersionConfiguration) {
			return VPVersionConfiguration.class;
		} else if (o instanceof DUnitOfMeasure) {
			return UnitOfMeasure.class;

		} else if (o instanceof DTaskGroup) { 
			return TaskGroup.class;
		} else if (o instanceof DTask) {
			// task types: 159 editor, 160 form, 158 activity set
			short taskType= ((DTask) o).getTaskType();
			// A task whose type is none of the three listed values leaves the chain without
			// returning and gets its own runtime class from the final line.
			if ( taskType ==  159) {
				return EditorTask.class;
			} else if ( taskType == 160 ) {
				return FormTask.class;
			} else if ( taskType == 158) {
				return ActivitySetTask.class;
			} 
		} else if (o instanceof DLDTemplate) {
			return LDTemplate.class;
		} else if (o instanceof DLDTagSetDefinition) {
			return LDTagSetDefinition.class;
		} else if (o instanceof DTemplateRecipe) {
			return TemplateRecipe.class;
		} else if (o instanceof DUoMConversion) {
			// getDisplayName gives these conversions a label built from unit symbols rather than
			// their name.
			return UoMConversion.class;
		}
		
		// The object's own class is the default for anything unmatched; since every instanceof
		// test fails for null, a null argument reaches this line and throws NullPointerException.
		return o.getClass();
	}
}
