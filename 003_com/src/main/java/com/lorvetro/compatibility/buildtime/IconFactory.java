/*
 * Resolves Swing icons for the classes listed in its table. During class initialisation a static
 * table of rows is turned into two Hashtables keyed by Class: one of default icons loaded from
 * Icons/<name>.<ext> and one of folder icons from Icons.folder/<name>Folder.<ext>, both found as
 * resources relative to this class's package. getDefaultImage and getFolderImage only read these
 * prebuilt maps, so a class with no row, a null extension or a failed load yields null.
 * getIconForObject works apart from the maps: for a LabelDesign it picks one of three icon files
 * from the object's state and caches each loaded icon by path in imgBuffer.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.AlternateBomItem;
import com.lorvetro.compatibility.client.AlternatePart;
import com.lorvetro.compatibility.client.AlternatePartGroup;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.ConsumptionPlan;
import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DataDictionaryElement;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.DsPersistentObject;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.EmbeddedStep;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.ExceptionDay;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.MFC;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.ObjectStateHistory;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessBomItem;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProcessStep;
import com.lorvetro.compatibility.client.ProcessStepControlRecipe;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionPlan;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.RTBom;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ResourceStep;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.State;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TemplateMFC;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.Transition;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.UserSequence;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkDay;
import com.lorvetro.compatibility.client.WorkEvent;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.scales.Scales;

import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Holds only static state, so the icon maps are built once, when the class first initialises in
 * its class loader, and are then shared by every caller.
 */
public class IconFactory
{
	// map of large icons for classes
	static Hashtable m_images = new Hashtable();

	// map of folder icons for classes
	static Hashtable m_folders = new Hashtable();

	/**
	 * initializes all static maps (m_images, m_folders)
	 */
	static
	{
		// Each row is {class key, base file name, extension of the default icon, extension of the
		// folder icon}; a null extension means that kind of icon is not loaded. For example {
		// Connection.class, "connection", "gif", "png" } yields Icons/connection.gif in m_images
		// and Icons.folder/connectionFolder.png in m_folders, while { Batch.class, "batch", "gif",
		// null } gives Batch a default icon but no folder icon. Rows may share a base name, as MFC
		// and TemplateMFC do with "mfc"; each row still loads its own ImageIcon under its own key.
		Object[][] classIconFileRelations = new Object[][] {
				{ AccessPrivilege.class, "accessPrivilege", "gif", "gif" },
				{ Account.class, "account", "gif", "gif" },
				{ ActivitySet.class, "activitySet", "gif", "gif" },
				{ ActivitySetStep.class, "activitySetStep", "gif", null },
				{ ActivitySetTask.class, "activitySetTask", "gif", "gif" },
				{ ActivitySetTransition.class, "activitySetTransition", "gif", null },
				{ AddOn.class, "addon", "gif", "gif" },
				{ AlternateBomItem.class, "altBomItem", "gif", null },
				{ AlternatePart.class, "altPart", "gif", null },
				{ AlternatePartGroup.class, "altPartGroup", "gif", null },
				{ Application.class, "application", "gif", "gif" },
				{ ApplicationLogItem.class, "logItem", "gif", "gif" },
				{ Area.class, "area", "gif", "gif" },
				{ ATDefinition.class, "appTable", "gif", "gif" },
				{ ATRow.class, "aTRow", "gif", "gif" },
				{ Batch.class, "batch", "gif", null },
				{ BillOfMaterials.class, "billofmaterials", "gif", "gif" },
				{ BomItem.class, "bomItem", "gif", null },
				{ Box.class, "box", "gif", null },
				{ Carrier.class, "carrier", "gif", "gif" },
				{ CarrierClass.class, "carrierclass", "gif", "gif" },
				{ ChecklistDefinition.class, "checklist", "gif", "gif" },
				{ Connection.class, "connection", "gif", "png" },
				{ ConsumptionPlan.class, "consumptionPlan", "gif", null },
				{ ControlRecipe.class, "controlRecipe", "gif", null },
				{ DataCollectionSet.class, "datacollectionset", "gif", "gif" },
				{ DataDictionary.class, "datadictionary", "gif", "gif" },
				{ DataDictionaryClass.class, "datadictionaryclass", "gif", "gif" },
				{ DataDictionaryElement.class, "datadictionaryelement", "gif", null },
				{ DeAnzaForm.class, "form", "gif", "gif" },
				{ DsImage.class, "image", "gif", "gif" },
				{ DsList.class, "list", "gif", "gif" },
				{ DsMessages.class, "message", "gif", "gif" },
				{ DsPersistentObject.class, "persistent Object", "gif", null },
				{ EditorTask.class, "editorTask", "gif", "gif" },
				{ EmbeddedStep.class, "embeddedStep", "gif", null },
				{ Equipment.class, "equipment", "gif", "gif" },
				{ EquipmentClass.class, "equipmentclass", "gif", "gif" },
				{ EventSheetHolder.class, "eventSheet", "gif", "gif" },
				{ ExceptionDay.class, "exceptionDay", "gif", null },

				{ FlexibleStateModel.class, "flexibleStateModel", "gif", "gif" },
				{ FormTask.class, "formTask", "gif", "gif" },
				{ FSMConfiguration.class, "FSMConfiguration", "gif", "gif" },
				{ Hierarchy.class, "hierarchy", "gif", "gif" },
				{ Label.class, "label", "gif", null },
				{ LabelDataDefinition.class, "labeldatadefinition", "gif", "gif" },
				{ LabelDesign.class, "labeldesign", "gif", "gif" },
				{ LDTagSetDefinition.class, "ldTagSetDefinition", "gif", "gif" },
				{ LDTemplate.class, "ldTemplate", "gif", "gif" },
				{ LibraryHolder.class, "libraryHolder", "gif", "gif" },
				{ Locale.class, "locale", "gif", "gif" },
				{ Location.class, "location", "gif", "gif" },
				{ Lot.class, "lot", "gif", null },
				{ MasterRecipe.class, "masterRecipe", "gif", "gif" },
				{ MFC.class, "mfc", "gif", null },
				{ NamedFilter.class, "filter", "gif", "gif" },
				{ ObjectStateHistory.class, "objectStateHistory", "gif", null },
				{ Operation.class, "operation", "gif", "gif" },
				{ Order.class, "workOrder", "gif", null },
				{ OrderStep.class, "orderStep", "gif", null },
				{ Part.class, "part", "gif", "gif" },
				{ PartClass.class, "partclass", "gif", "gif" },
				{ Port.class, "port", "png", "png" },
				{ ProcessBillOfMaterials.class, "processBom", "gif", "gif" },
				{ ProcessBomItem.class, "processBomItem", "gif", null },
				{ ProcessOrder.class, "processOrder", "gif", null },
				{ ProcessStep.class, "processStep", "gif", null },
				{ ProcessStepControlRecipe.class, "processStepControlRecipe", "gif", null },
				{ ProductionLine.class, "productionLine", "gif", "gif" },
				{ ProductionPlan.class, "productionPlan", "gif", null },
				{ ProductionQueue.class, "productionQueue", "gif", "gif" },
				{ Queue.class, "routeQueue", "gif", null },
				{ ReportDataDefinition.class, "reportDataDefinition", "gif", "gif" },
				{ ReportDesign.class, "reportDesign", "gif", "gif" },
				{ ResourceCondition.class, "resourceCondition", "gif", "gif" },
				{ ResourceRoute.class, "resourceRoute", "gif", "gif" },
				{ ResourceStep.class, "resourceStep", "gif", null },
				{ Report.class, "report", "gif", null },
				{ RTBom.class, "runtimeBom", "gif", null },
				{ Route.class, "route", "gif", "gif" },
				{ RuntimeActivitySet.class, "runtimeActivitySet", "gif", null },
				{ Scales.class, "scale", "gif", null },
			{ SemanticProperty.class, "semanticProperty", "gif", "gif" },
			{ SemanticPropertySet.class, "semanticPropertySet", "gif", "gif" },
				{ Shift.class, "shift", "gif", "gif" },
				{ Site.class, "site", "gif", "gif" },
				{ STAInstance.class, "appTable", "gif", "gif" },
				{ State.class, "state", "gif", null },
				{ Station.class, "station", "gif", "gif" },
				{ Step.class, "routeStep", "gif", null },
				{ StorageUnit.class, "storageUnit", "gif", "gif" },
				{ StorageUnitClass.class, "storageUnitClass", "gif", "gif" },
				{ StorageZone.class, "storageZone", "gif", "gif" },
				{ Sublot.class, "sublot", "gif", null },
				{ Subroutine.class, "library", "gif", "gif" },
				{ TaskGroup.class, "taskGroup", "gif", "gif" },
				{ TemplateMFC.class, "mfc", "gif", null },
				{ TemplateRecipe.class, "templateRecipe", "gif", "gif" },
				{ TestDefinition.class, "testDefinition", "gif", "gif" },
				{ Transition.class, "transition", "gif", null },
				{ UDADefinition.class, "uda", "gif", "gif" },
				{ Unit.class, "unit", "gif", null },
				{ UnitOfMeasure.class, "unitOfMeasure", "gif", "gif" },
				{ User.class, "user", "gif", "gif" },
				{ UserGroup.class, "userGroup", "gif", "gif" },
				{ UserSequence.class, "userSequence", "gif", null },
				{ VPVersionConfiguration.class, "versionPlatform", "gif", "gif" },
				{ WorkCenter.class, "workCenter", "gif", "gif" },
				{ WorkCenterClass.class, "workCenterClass", "gif", "gif" },
				{ WorkDay.class, "workDay", "gif", null },
				{ WorkEvent.class, "workEvent", "gif", null },
				{ WorkFlow.class, "workFlow", "gif", null },
				{ WorkInstruction.class, "workinstructions", "gif", "gif" },
				{ WorkSchedule.class, "workSchedule", "gif", "gif" }
		};
		// Load image and folder images for classes
		for (Object[] iconFileRelation : classIconFileRelations) {
			// Skips rows without a class or base name. A null class would make Hashtable.put
			// throw, and clazz.getName() in load's catch would then throw again, escaping the
			// static block and failing class initialisation; a null name would only build a path
			// such as Icons/null.gif.
			if (iconFileRelation[0] == null || iconFileRelation[1] == null) {
				continue;
			}
			// The default icon path is Icons/ + base name + "." + extension, so Port's row, with
			// "png", gives Icons/port.png.
			if (iconFileRelation[2] != null) {
				// m_images and m_folders must stay declared above this static block, because
				// initialisers run in textual order and Java rejects a simple-name reference to a
				// field declared later.
				load(m_images, (Class) iconFileRelation[0], "Icons/" + iconFileRelation[1] + "." + iconFileRelation[2]);
			}
			// Folder icons take the suffix Folder before the extension and live in a separate
			// Icons.folder directory, so workSchedule with "gif" gives
			// Icons.folder/workScheduleFolder.gif; a row with null here leaves its class absent
			// from m_folders.
			if (iconFileRelation[3] != null) {
				load(m_folders, (Class) iconFileRelation[0], "Icons.folder/" + iconFileRelation[1] + "Folder."
						+ iconFileRelation[3]);
			}
		}
	}

	/**
	 * to hold loaded Icon objects.
	 */
	private static Hashtable imgBuffer = new Hashtable();

	/**
	 * Returns a state-dependent icon for a LabelDesign, or null for any other object.
	 */
	public static Icon getIconForObject(Object ds) {
		// Stays null for any object that is not a LabelDesign, and also when loading throws, so
		// callers must handle a null result.
		Icon img = null;
		// instanceof is false for null, so a null argument also falls through to return null.
		if (ds instanceof LabelDesign) {
			String labelDesignIcon = null;
			// Locked is checked first, so a locked design shows the fixed icon even when
			// retrieveLabelDesign() would return null.
			if (((LabelDesign) ds).isLocked()) {
				labelDesignIcon = "Icons/labeldesignFixed.gif";
			}
			else if (((LabelDesign) ds).retrieveLabelDesign() == null) {
				// Reached only for unlocked designs whose retrieveLabelDesign() returns null.
				labelDesignIcon = "Icons/labeldesignEmpty.gif";
			}
			else {
				// The normal state uses the same file that the static table loads into m_images
				// for LabelDesign, but this path caches its own ImageIcon in imgBuffer.
				labelDesignIcon = "Icons/labeldesign.gif";
			}
			// The cache is keyed by resource path, so it holds at most three entries however many
			// designs exist; the state checks above still run on every call, whether the icon is
			// cached or not.
			if (imgBuffer.containsKey(labelDesignIcon)) {
				img = (Icon) imgBuffer.get(labelDesignIcon);
			}
			else {
				try {
					// A path without a leading slash is resolved against this class's package, the
					// same way load resolves the table's paths.
					URL imageURL = IconFactory.class.getResource(labelDesignIcon);
					img = new ImageIcon(imageURL);
				}
				catch (Exception x) {
					// On failure img stays null, the exception goes to EventLog tagged with the
					// attempted path, and null is returned.
					EventLog.dispatchException(x, IconFactory.class, "load(" + labelDesignIcon + ")");
				}
				// Only successful loads are cached, so a path that failed is tried again on the
				// next call rather than remembered as missing.
				if (img != null) {
					imgBuffer.put(labelDesignIcon, img);
				}
			}
		}
		return img;
	}

	/**
	 * Loads one icon into the given map under clazz; within this class it is called only from the
	 * static block, with m_images or m_folders, once per non-null extension of each row.
	 */
	private static void load(Hashtable hash, Class clazz, String fileName) {
		try {
			URL imageURL = IconFactory.class.getResource(fileName);
			hash.put(clazz, new ImageIcon(imageURL));
		}
		catch (Exception x) {
			// Failures are logged rather than rethrown, so one bad row leaves only that class
			// without an icon and initialisation goes on with the remaining rows; the context
			// string names both the class and the path tried.
			EventLog.dispatchException(x, IconFactory.class, "load(" + clazz.getName() + ", " + fileName + ")");
		}
	}

	/**
	 * Lookup is by the exact Class object, so a subclass of a listed class gets null unless it has
	 * its own row; Hashtable.get throws NullPointerException for a null clazz.
	 */
	public static Icon getDefaultImage(Class clazz) {
		return (Icon) m_images.get(clazz); 
	}

	/**
	 * Returns null for classes whose row has a null folder extension, such as ActivitySetStep, as
	 * well as for unlisted classes; the same exact-class and null-argument rules as
	 * getDefaultImage apply.
	 */
	public static Icon getFolderImage(Class clazz) {
		return (Icon) m_folders.get(clazz); 
	}
}
