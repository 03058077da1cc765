/*
 * Picks and builds the Swing component that edits a design object. A static table, filled once
 * when the class loads, maps a domain class to an editor class. createEditor(Object) handles
 * inventory carriers first, then passes the object's class (or the object itself when it is
 * already a Class) to createEditor(Class). That method looks the class up and reflectively builds
 * a fresh editor, or an ObjectEditor when the class has no entry. Reflection or cast failures
 * propagate as exceptions; EditFrame and EditorControl catch and log them and carry on without an
 * editor.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkSchedule;

import java.awt.Component;
import java.util.Hashtable;

/**
 * This utility class sets up the correspondance between objects and editors in design time.
 */
public class EditorFactory {
  /**
   * Maps object classes to editor classes.
   */
  static Hashtable map = new Hashtable();
  static {
    // Keys are matched by exact class through Hashtable.get, so a subclass of a listed type finds
    // no entry and falls back to ObjectEditor. For example, a Part yields a new PartEditor, while
    // an object of an unlisted class yields an ObjectEditor. Every editor class listed needs an
    // accessible no-argument constructor and must extend Component, because createEditor
    // instantiates it with newInstance and casts the result.
    map.put(Account.class, AccountEditor.class);
    map.put(ActivitySet.class, ActivitySetEditor.class);
    map.put(AddOn.class, AddOnEditor.class);
    map.put(Application.class, ApplicationEditor.class);
    map.put(ATDefinition.class, ATDefinitionEditor.class);
    map.put(BillOfMaterials.class, BOMEditor.class);
    map.put(CarrierClass.class, CarrierClassEditor.class);
    map.put(ChecklistDefinition.class, ChecklistEditor.class);
    map.put(DataCollectionSet.class, DCSDefinitionEditor.class);
    map.put(DataDictionary.class, DataDictionaryEditor.class);
    map.put(DataDictionaryClass.class, DataDictionaryClassControl.class);
    map.put(DsImage.class, ImageEditor.class);
    map.put(DsList.class, ListEditor.class);
    map.put(DsMessages.class, MessagesEditor.class);
    map.put(EquipmentClass.class, EquipmentClassEditor.class);
    map.put(FSMConfiguration.class, FSMConfigurationEditor.class);
    map.put(Hierarchy.class, HierarchyEditor.class);
    map.put(LabelDataDefinition.class, LabelDataDefinitionEditor.class);
    // EditFrame and EditorControl build a LabelDesignEditor themselves, passing a frame or null,
    // before they reach this factory. This entry therefore matters only to calls that come
    // straight to createEditor.
    map.put(LabelDesign.class, LabelDesignEditor.class);
    map.put(LibraryHolder.class, LibraryHolderEditor.class);
    map.put(Locale.class, LocaleEditor.class);
    map.put(MasterRecipe.class, MasterRecipeEditor.class);
    map.put(TemplateRecipe.class, MasterRecipeEditor.class);
    map.put(NamedFilter.class, FilterEditor.class);
    map.put(Part.class, PartEditor.class);
    map.put(PartClass.class, PartClassEditor.class);
    map.put(ProcessBillOfMaterials.class, ProcessBomEditor.class);
    map.put(ReportDataDefinition.class, ReportDataDefinitionEditor.class);
    map.put(ReportDesign.class, ReportDesignEditor.class);
    map.put(ResourceRoute.class, ResourceRouteEditor.class);
    map.put(Route.class, RouteEditor.class);
    map.put(SemanticProperty.class, SemanticPropertyEditor.class);
    map.put(SemanticPropertySet.class, SemanticPropertySetEditor.class);
    map.put(StorageUnitClass.class, StorageUnitClassEditor.class);
    map.put(UDADefinition.class, UDAEditor.class);
    map.put(User.class, UserEditor.class);
    map.put(UserGroup.class, UserGroupEditor.class);
    map.put(VPVersionConfiguration.class, VPHierachyConfig.class);
    map.put(WorkInstruction.class, WorkInstructionEditor.class);
    map.put(WorkSchedule.class, WorkScheduleEditor.class);
    map.put(ActivitySetTask.class, ActivitySetTaskEditor.class);
    map.put(EditorTask.class, EditorTaskEditor.class);
    map.put(FormTask.class, FormTaskEditor.class);
    map.put(TaskGroup.class, TaskGroupEditor.class);
    map.put(WorkCenterClass.class, WorkCenterClassEditor.class);
    // Replaces the MasterRecipeEditor value put for the same key earlier in this block, because a
    // Hashtable holds one value per key. TemplateRecipe objects therefore open in
    // TemplateRecipeEditor, and of the two puts only this later one decides the result.
    map.put(TemplateRecipe.class, TemplateRecipeEditor.class);
    // These plant-model types all share one editor class. Each request still gets its own
    // instance, because createEditor calls newInstance every time instead of reusing an editor.
    map.put(Site.class, ConnectableEditor.class);
    map.put(Area.class, ConnectableEditor.class);
    map.put(ProductionLine.class, ConnectableEditor.class);
    map.put(WorkCenter.class, ConnectableEditor.class);
    map.put(Equipment.class, ConnectableEditor.class);
    map.put(StorageZone.class, ConnectableEditor.class);
    map.put(StorageUnit.class, ConnectableEditor.class);
  }

  /**
   * Builds an editor specialized to a particular object or class of objects
   * @return the editor
   */
  public static Component createEditor(Object target) throws Exception {
    // create a configurator for an inventory carrier
    if (target instanceof Carrier) {
      // Only inventory carriers get a ConnectableEditor here. Any other Carrier falls through to
      // the table lookup, and since Carrier itself has no entry (only CarrierClass does), it ends
      // up with an ObjectEditor. Because this check runs before the lookup, it takes precedence
      // over anything the table holds.
      if (((Carrier) target).isTypeInventory()) 
        return (Component) ConnectableEditor.class.newInstance();
    }
    // create an editor specialized to the object's class
    return createEditor((target instanceof Class) ? (Class) target : target.getClass());
  }

  /**
   * Builds an editor specialized to a certain class of objects
   * @return the editor
   */
  public static Component createEditor(Class t) throws Exception {
    // get type from hashtable
    Class type = (Class) map.get(t);
    // default the type
    if (type == null)
      type = ObjectEditor.class;
    // build the object
    Object defaultEditor = type.newInstance();
    // build the editor        
    return (Component) defaultEditor;
  }
}
