package com.lorvetro.compatibility.dorvilin;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.Checklist;
import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeDCS;
import com.lorvetro.compatibility.client.TestDefinitionFilter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.client.TestInstanceSet;
import com.lorvetro.compatibility.client.UnitBomFilter;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.client.UnitHistoryFilter;
import com.lorvetro.compatibility.client.UnitHoldReservationFilter;
import com.lorvetro.compatibility.client.UnitQueueHistoryFilter;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserFilter;
import com.lorvetro.compatibility.client.UserSequence;
import com.lorvetro.compatibility.client.UserSequenceFilter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.client.WorkCenterFilter;
import com.lorvetro.compatibility.client.WorkCenterHistoryFilter;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkFlowFilter;
import com.lorvetro.compatibility.client.WorkFlowHistoryFilter;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkInstructionFilter;
import com.lorvetro.compatibility.pnutsfunctions.account.getAccountByName;
import com.lorvetro.compatibility.pnutsfunctions.account.getAllAccounts;
import com.lorvetro.compatibility.pnutsfunctions.activity.getActivityByKey;
import com.lorvetro.compatibility.pnutsfunctions.activity.getActivityByName;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getActivitySetByName;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.deleteCarrierClass;
import com.lorvetro.compatibility.pnutsfunctions.checklist.editChecklistDialog;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.dcInstanceDialog;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.deleteEquipmentClass;
import com.lorvetro.compatibility.pnutsfunctions.gui.cursorAutoMode;
import com.lorvetro.compatibility.pnutsfunctions.gui.cursorDefault;
import com.lorvetro.compatibility.pnutsfunctions.gui.cursorWait;
import com.lorvetro.compatibility.pnutsfunctions.gui.datePicker;
import com.lorvetro.compatibility.pnutsfunctions.gui.deleteFormProperty;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogError;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogErrorFromId;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogOk;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogOkCancel;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogYesNo;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogYesNoCancel;
import com.lorvetro.compatibility.pnutsfunctions.gui.dropDown;
import com.lorvetro.compatibility.pnutsfunctions.gui.dropDownList;
import com.lorvetro.compatibility.pnutsfunctions.gui.edit;
import com.lorvetro.compatibility.pnutsfunctions.gui.getActiveDsForm;
import com.lorvetro.compatibility.pnutsfunctions.list.deleteList;
import com.lorvetro.compatibility.pnutsfunctions.part.deletePart;
import com.lorvetro.compatibility.pnutsfunctions.partclass.deletePartClass;
import com.lorvetro.compatibility.pnutsfunctions.persistentobject.deleteLocalPersistentObject;
import com.lorvetro.compatibility.pnutsfunctions.test.createTestDefinitionFilter;
import com.lorvetro.compatibility.pnutsfunctions.test.createTestInstanceFilter;
import com.lorvetro.compatibility.pnutsfunctions.test.createTestInstanceSet;
import com.lorvetro.compatibility.pnutsfunctions.test.editTestInstanceDialog;
import com.lorvetro.compatibility.pnutsfunctions.unit.createUnitBomFilter;
import com.lorvetro.compatibility.pnutsfunctions.unit.createUnitFilter;
import com.lorvetro.compatibility.pnutsfunctions.unit.createUnitHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.unit.createUnitHoldReservationFilter;
import com.lorvetro.compatibility.pnutsfunctions.unit.createUnitQueueHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.user.createUser;
import com.lorvetro.compatibility.pnutsfunctions.user.createUserFilter;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.createUserSequence;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.createUserSequenceFilter;
import com.lorvetro.compatibility.pnutsfunctions.utility.createTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.createTimeOfDay;
import com.lorvetro.compatibility.pnutsfunctions.utility.deleteFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.deleteProperty;
import com.lorvetro.compatibility.pnutsfunctions.utility.disableRuntimeObjectCaching;
import com.lorvetro.compatibility.pnutsfunctions.utility.enableRuntimeObjectCaching;
import com.lorvetro.compatibility.pnutsfunctions.utility.exec;
import com.lorvetro.compatibility.pnutsfunctions.utility.executeStatements;
import com.lorvetro.compatibility.pnutsfunctions.utility.filterItems;
import com.lorvetro.compatibility.pnutsfunctions.utility.filterItemsByTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatBigDecimal;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatDouble;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatLongDate;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatLongTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatNumber;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatShortDate;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatShortTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatText;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatTime;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.createWorkCenterFilter;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.createWorkCenterHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.createWorkCenterClass;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.createWorkCenterClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.deleteWorkCenterClass;
import com.lorvetro.compatibility.pnutsfunctions.workflow.createWorkFlow;
import com.lorvetro.compatibility.pnutsfunctions.workflow.createWorkFlowFilter;
import com.lorvetro.compatibility.pnutsfunctions.workflow.createWorkFlowHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.workflow.deleteWorkFlow;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.createWorkInstruction;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.createWorkInstructionFilter;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.deleteWorkInstruction;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.displayDocument;
import com.lorvetro.compatibility.pnutsfunctions.workorder.createWorkOrder;
import com.lorvetro.compatibility.pnutsfunctions.workorder.createWorkOrderDialog;
import com.lorvetro.compatibility.pnutsfunctions.workorder.createWorkOrderFilter;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Time;
import java.math.BigDecimal;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Forwards public API calls to their matching dorvilin function objects, running
 * each one against the shared context and casting or converting the result.
 */
public class FunctionsImpl implements Functions {
   /**
    * Shared dorvilin context that every forwarded call runs against. Nothing in this class assigns
    * it, so it stays null unless it is set elsewhere, and each call() receives whatever value it
    * holds at that moment. A fresh function object is built per call, so the context is the only
    * state that carries over from one call to the next.
    */
   private Context context;

   //************************************************************************
   // createTestDefinitionFilter
   //************************************************************************
   @Override
   public TestDefinitionFilter createTestDefinitionFilter() {
      // Casting the raw result fails with a ClassCastException if the dorvilin function returns a
      // different type. A null result passes the cast and is returned as null.
      return (TestDefinitionFilter) new createTestDefinitionFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createTestInstanceFilter
   //************************************************************************
   @Override
   public TestInstanceFilter createTestInstanceFilter(String testDefName) {
      return (TestInstanceFilter) new createTestInstanceFilter().call(
         new Object[] {testDefName}, context);
   }

   //************************************************************************
   // createTestInstanceSet
   //************************************************************************
   @Override
   public TestInstanceSet createTestInstanceSet(String testDefName) {
      return (TestInstanceSet) new createTestInstanceSet().call(
         new Object[] {testDefName}, context);
   }

   //************************************************************************
   // createTime
   //************************************************************************
   @Override
   public Time createTime() {
      // No arguments. The dorvilin function decides what a Time with no arguments holds.
      return (Time) new createTime().call(new Object[] {}, context);
   }

   //************************************************************************
   // createTime
   //************************************************************************
   @Override
   public Time createTime(int year,
                          int month,
                          int day) {
      // Primitives are boxed by hand because call() takes an Object[]. The order year, month, day
      // must match what the dorvilin createTime function expects. No range check is done here, so an
      // out-of-range month or day goes through as it is.
      return (Time) new createTime().call(new Object[] {new Integer(year), new Integer(month),
         new Integer(day)}, context);
   }

   //************************************************************************
   // createTime
   //************************************************************************
   @Override
   public Time createTime(int year,
                          int month,
                          int day,
                          int hours,
                          int minutes,
                          int seconds) {
      // Six-argument form in the order year, month, day, hours, minutes, seconds. The dorvilin
      // function tells the overloads apart by argument count, so this count must stay at six.
      return (Time) new createTime().call(
         new Object[] {new Integer(year), new Integer(month), new Integer(day),
                       new Integer(hours), new Integer(minutes), new Integer(seconds)}, context);
   }

   //************************************************************************
   // createTime
   //************************************************************************
   @Override
   public Time createTime(String argTime) {
      // String form of createTime: parsing and any failure on a malformed or null string happen
      // inside the dorvilin function.
      return (Time) new createTime().call(new Object[] {argTime}, context);
   }

   //************************************************************************
   // createTimeOfDay
   //************************************************************************
   @Override
   public Time createTimeOfDay(int hours,
                               int minutes,
                               int seconds) {
      // Only hours, minutes and seconds are passed. The date part of the returned Time is whatever
      // the dorvilin function supplies.
      return (Time) new createTimeOfDay().call(
         new Object[] {new Integer(hours), new Integer(minutes), new Integer(seconds)}, context);
   }

   //************************************************************************
   // createUnitBomFilter
   //************************************************************************
   @Override
   public UnitBomFilter createUnitBomFilter() {
      return (UnitBomFilter) new createUnitBomFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createUnitFilter
   //************************************************************************
   @Override
   public UnitFilter createUnitFilter() {
      return (UnitFilter) new createUnitFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createUnitHistoryFilter
   //************************************************************************
   @Override
   public UnitHistoryFilter createUnitHistoryFilter() {
      return (UnitHistoryFilter) new createUnitHistoryFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createUnitHoldReservationFilter
   //************************************************************************
   @Override
   public UnitHoldReservationFilter createUnitHoldReservationFilter() {
      return (UnitHoldReservationFilter) new createUnitHoldReservationFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createUnitQueueHistoryFilter
   //************************************************************************
   @Override
   public UnitQueueHistoryFilter createUnitQueueHistoryFilter() {
      return (UnitQueueHistoryFilter) new createUnitQueueHistoryFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createUser
   //************************************************************************
   @Override
   public User createUser(String argUserName) {
      return (User) new createUser().call(new Object[] {argUserName}, context);
   }

   //************************************************************************
   // createUser
   //************************************************************************
   @Override
   public User createUser(String argUserName,
                          String argPassword) {
      // Two-argument form that also passes the password. The single-argument overload leaves the
      // password to the dorvilin side.
      return (User) new createUser().call(new Object[] {argUserName, argPassword}, context);
   }

   //************************************************************************
   // createUserFilter
   //************************************************************************
   @Override
   public UserFilter createUserFilter() {
      return (UserFilter) new createUserFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createUserSequence
   //************************************************************************
   @Override
   public UserSequence createUserSequence(String argUserSequenceName) {
      return (UserSequence) new createUserSequence().call(new Object[] {argUserSequenceName},
         context);
   }

   //************************************************************************
   // createUserSequenceFilter
   //************************************************************************
   @Override
   public UserSequenceFilter createUserSequenceFilter() {
      return (UserSequenceFilter) new createUserSequenceFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createWorkCenterFilter
   //************************************************************************
   @Override
   public WorkCenterFilter createWorkCenterFilter() {
      return (WorkCenterFilter) new createWorkCenterFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createWorkCenterHistoryFilter
   //************************************************************************
   @Override
   public WorkCenterHistoryFilter createWorkCenterHistoryFilter() {
      return (WorkCenterHistoryFilter) new createWorkCenterHistoryFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createWorkCenterClass
   //************************************************************************
   @Override
   public WorkCenterClass createWorkCenterClass(String argWorkCenterClassName) {
      return (WorkCenterClass) new createWorkCenterClass().call(
         new Object[] {argWorkCenterClassName}, context);
   }

   //************************************************************************
   // createWorkCenterClassFilter
   //************************************************************************
   @Override
   public WorkCenterClassFilter createWorkCenterClassFilter() {
      return (WorkCenterClassFilter) new createWorkCenterClassFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createWorkFlow
   //************************************************************************
   @Override
   public WorkFlow createWorkFlow(String argLabel,
                                  String argResourceRouteName) {
      // The label comes first and the resource route name second, and the dorvilin function reads
      // them by position.
      return (WorkFlow) new createWorkFlow().call(new Object[] {argLabel, argResourceRouteName},
         context);
   }

   //************************************************************************
   // createWorkFlowFilter
   //************************************************************************
   @Override
   public WorkFlowFilter createWorkFlowFilter() {
      return (WorkFlowFilter) new createWorkFlowFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createWorkFlowHistoryFilter
   //************************************************************************
   @Override
   public WorkFlowHistoryFilter createWorkFlowHistoryFilter() {
      return (WorkFlowHistoryFilter) new createWorkFlowHistoryFilter().call(new Object[] {},
         context);
   }

   //************************************************************************
   // createWorkInstruction
   //************************************************************************
   @Override
   public WorkInstruction createWorkInstruction() {
      return (WorkInstruction) new createWorkInstruction().call(new Object[] {}, context);
   }

   //************************************************************************
   // createWorkInstructionFilter
   //************************************************************************
   @Override
   public WorkInstructionFilter createWorkInstructionFilter() {
      return (WorkInstructionFilter) new createWorkInstructionFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createWorkOrder
   //************************************************************************
   @Override
   public Order createWorkOrder(String argOrderNumber) {
      return (Order) new createWorkOrder().call(new Object[] {argOrderNumber}, context);
   }

   //************************************************************************
   // createWorkOrderDialog
   //************************************************************************
   @Override
   public Order createWorkOrderDialog() {
      return (Order) new createWorkOrderDialog().call(new Object[] {}, context);
   }

   //************************************************************************
   // createWorkOrderFilter
   //************************************************************************
   @Override
   public OrderFilter createWorkOrderFilter() {
      return (OrderFilter) new createWorkOrderFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // cursorAutoMode
   //************************************************************************
   @Override
   public void cursorAutoMode(boolean cursorSpecific) {
      // The flag is boxed to a Boolean before it is passed.
      new cursorAutoMode().call(new Object[] {new Boolean(cursorSpecific)},
         context);
   }

   //************************************************************************
   // cursorDefault
   //************************************************************************
   @Override
   public void cursorDefault() {
      new cursorDefault().call(new Object[] {}, context);
   }

   //************************************************************************
   // cursorWait
   //************************************************************************
   @Override
   public void cursorWait() {
      new cursorWait().call(new Object[] {}, context);
   }

   //************************************************************************
   // datePicker
   //************************************************************************
   @Override
   public DateTimePicker datePicker() {
      return (DateTimePicker) new datePicker().call(new Object[] {}, context);
   }

   //************************************************************************
   // dcInstanceDialog
   //************************************************************************
   @Override
   public Response dcInstanceDialog(RuntimeDCS controller,
                                    DCInstance item) {
      // Controller and item are passed in this order as positional arguments, and the result must
      // be a Response.
      return (Response) new dcInstanceDialog().call(new Object[] {controller, item}, context);
   }

   //************************************************************************
   // deleteCarrierClass
   //************************************************************************
   @Override
   public Response deleteCarrierClass(CarrierClass item) {
      return (Response) new deleteCarrierClass().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteEquipmentClass
   //************************************************************************
   @Override
   public Response deleteEquipmentClass(EquipmentClass item) {
      return (Response) new deleteEquipmentClass().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteFile
   //************************************************************************
   @Override
   public boolean deleteFile(String path) {
      // The raw result goes through toBoolean, not a cast, so the dorvilin function may hand back a
      // Boolean or some other value that toBoolean knows how to convert. A null or unexpected
      // result is handled by toBoolean and not by this method.
      return toBoolean(new deleteFile().call(new Object[] {path}, context));
   }

   //************************************************************************
   // deleteFormProperty
   //************************************************************************
   @Override
   public void deleteFormProperty(Form form,
                                  String propertyName) {
      // Form-specific overload. The single-argument overload below leaves the choice of form to
      // the dorvilin function.
      new deleteFormProperty().call(new Object[] {form, propertyName}, context);
   }

   //************************************************************************
   // deleteFormProperty
   //************************************************************************
   @Override
   public void deleteFormProperty(String propertyName) {
      // No form is given, so the dorvilin function picks the target form itself. The argument count
      // is what separates this from the two-argument form.
      new deleteFormProperty().call(new Object[] {propertyName}, context);
   }

   //************************************************************************
   // deleteList
   //************************************************************************
   @Override
   public Response deleteList(DsList item) {
      // Delete by object. The overload below deletes by name, and the same dorvilin function gets
      // either type in position zero.
      return (Response) new deleteList().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteList
   //************************************************************************
   @Override
   public Response deleteList(String name) {
      // Delete by name. The dorvilin function must accept a String as well as a DsList in the same
      // position.
      return (Response) new deleteList().call(new Object[] {name}, context);
   }

   //************************************************************************
   // deleteLocalPersistentObject
   //************************************************************************
   @Override
   public Response deleteLocalPersistentObject(String className,
                                               String name) {
      // Two-argument form. The three-argument overload adds an AccessPrivilege, and the dorvilin
      // function tells the two apart by argument count.
      return (Response) new deleteLocalPersistentObject().call(new Object[] {className, name},
         context);
   }

   //************************************************************************
   // deleteLocalPersistentObject
   //************************************************************************
   @Override
   public Response deleteLocalPersistentObject(String className,
                                               String name,
                                               AccessPrivilege accessPrivilege) {
      // The access privilege is passed through unchanged as the third argument, and null is not
      // replaced with a default.
      return (Response) new deleteLocalPersistentObject().call(
         new Object[] {className, name, accessPrivilege}, context);
   }

   //************************************************************************
   // deletePart
   //************************************************************************
   @Override
   public Response deletePart(Part item) {
      return (Response) new deletePart().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deletePartClass
   //************************************************************************
   @Override
   public Response deletePartClass(PartClass item) {
      return (Response) new deletePartClass().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteProperty
   //************************************************************************
   @Override
   public Object deleteProperty(String name) {
      // The result is returned uncast, so callers get whatever the dorvilin function gives back, null
      // included.
      return new deleteProperty().call(new Object[] {name}, context);
   }

   //************************************************************************
   // deleteWorkCenterClass
   //************************************************************************
   @Override
   public Response deleteWorkCenterClass(WorkCenterClass item) {
      return (Response) new deleteWorkCenterClass().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteWorkCenterClass
   //************************************************************************
   @Override
   public Response deleteWorkCenterClass(WorkCenterClass item,
                                         AccessPrivilege accessPrivilege) {
      // Same as the single-argument delete, with the access privilege appended as a second
      // element.
      return (Response) new deleteWorkCenterClass().call(
         new Object[] {item, accessPrivilege}, context);
   }

   //************************************************************************
   // deleteWorkFlow
   //************************************************************************
   @Override
   public Response deleteWorkFlow(WorkFlow item) {
      return (Response) new deleteWorkFlow().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteWorkInstruction
   //************************************************************************
   @Override
   public Response deleteWorkInstruction(WorkInstruction item) {
      return (Response) new deleteWorkInstruction().call(new Object[] {item}, context);
   }

   //************************************************************************
   // dialogError
   //************************************************************************
   @Override
   public void dialogError(String message) {
      new dialogError().call(new Object[] {message}, context);
   }

   //************************************************************************
   // dialogErrorFromId
   //************************************************************************
   @Override
   public void dialogErrorFromId(String controlName,
                                 String controlMessageId,
                                 String[] maskVariables) {
      // The mask variables array is passed as one element and is not spread into separate
      // arguments.
      new dialogErrorFromId().call(new Object[] {controlName, controlMessageId, maskVariables},
         context);
   }

   //************************************************************************
   // dialogOk
   //************************************************************************
   @Override
   public void dialogOk(String title,
                        String message) {
      new dialogOk().call(new Object[] {title, message}, context);
   }

   //************************************************************************
   // dialogOkCancel
   //************************************************************************
   @Override
   public int dialogOkCancel(String title,
                             String message) {
      // The button choice comes back as a boxed object and is turned into a primitive by toInt.
      // The meaning of each int value is set by the dorvilin dialog function, not here.
      return toInt(new dialogOkCancel().call(new Object[] {title, message}, context));
   }

   //************************************************************************
   // dialogYesNo
   //************************************************************************
   @Override
   public int dialogYesNo(String title,
                          String message) {
      // Same conversion as dialogOkCancel: the result passes through toInt, so a change to the
      // dorvilin return type must still be accepted by toInt.
      return toInt(new dialogYesNo().call(new Object[] {title, message}, context));
   }

   //************************************************************************
   // dialogYesNoCancel
   //************************************************************************
   @Override
   public int dialogYesNoCancel(String title,
                                String message) {
      // Same conversion as the other dialogs. The three-button dialog can return more than two
      // distinct values, and this method passes each one through unchanged.
      return toInt(new dialogYesNoCancel().call(new Object[] {title, message}, context));
   }

   //************************************************************************
   // disableRuntimeObjectCaching
   //************************************************************************
   @Override
   public void disableRuntimeObjectCaching() {
      new disableRuntimeObjectCaching().call(new Object[] {}, context);
   }

   //************************************************************************
   // displayDocument
   //************************************************************************
   @Override
   public void displayDocument(String title,
                               String docPath) {
      new displayDocument().call(new Object[] {title, docPath}, context);
   }

   //************************************************************************
   // dropDown
   //************************************************************************
   @Override
   public ComboBox dropDown() {
      return (ComboBox) new dropDown().call(new Object[] {}, context);
   }

   //************************************************************************
   // dropDownList
   //************************************************************************
   @Override
   public ComboBox dropDownList() {
      return (ComboBox) new dropDownList().call(new Object[] {}, context);
   }

   //************************************************************************
   // edit
   //************************************************************************
   @Override
   public Edit edit() {
      return (Edit) new edit().call(new Object[] {}, context);
   }

   //************************************************************************
   // editChecklistDialog
   //************************************************************************
   @Override
   public Response editChecklistDialog(Object controller,
                                       Checklist checklist) {
      // The controller is typed as Object here, so any type reaches the dorvilin function unchecked.
      return (Response) new editChecklistDialog().call(new Object[] {controller, checklist},
         context);
   }

   //************************************************************************
   // editTestInstanceDialog
   //************************************************************************
   @Override
   public Response editTestInstanceDialog(Object controller,
                                          TestInstance testInstance) {
      // As in editChecklistDialog, the controller is passed untyped, followed by the test
      // instance.
      return (Response) new editTestInstanceDialog().call(
         new Object[] {controller, testInstance}, context);
   }

   //************************************************************************
   // enableRuntimeObjectCaching
   //************************************************************************
   @Override
   public void enableRuntimeObjectCaching() {
      new enableRuntimeObjectCaching().call(new Object[] {}, context);
   }

   //************************************************************************
   // exec
   //************************************************************************
   @Override
   public void exec(String path) {
      new exec().call(new Object[] {path}, context);
   }

   //************************************************************************
   // executeStatements
   //************************************************************************
   @Override
   public int [] executeStatements(String [] statements) {
      // The double cast has the same effect as a single one. The dorvilin function must return an
      // actual int[] and not an Integer[] or a List, or a ClassCastException is thrown here. Each
      // statement string is passed as one array element, so the function gets a single argument,
      // not one argument per statement.
      return (int []) (int [])new executeStatements().call(new Object[] {statements}, context);
   }

   //************************************************************************
   // filterItems
   //************************************************************************
   @Override
   public Vector filterItems(Vector items,
                             Vector categories,
                             String getIdMethod,
                             boolean inclusive,
                             boolean includeNull) {
      // The two flags are boxed to Booleans in the order inclusive, then includeNull. getIdMethod
      // is passed as a method name that the dorvilin side resolves on each item, so a misspelled name
      // only fails when the call runs.
      return (Vector) new filterItems().call(
         new Object[] {items, categories, getIdMethod, new Boolean(inclusive),
                       new Boolean(includeNull)}, context);
   }

   //************************************************************************
   // filterItemsByTime
   //************************************************************************
   @Override
   public Vector filterItemsByTime(Vector items,
                                    String getTimeMethod,
                                    Time fromTime,
                                    Time toTime) {
      // getTimeMethod is a method name resolved on each item by the dorvilin function. Both bounds
      // are passed as given, including null, and any null handling is left to that function.
      return (Vector) new filterItemsByTime().call(
         new Object[] {items, getTimeMethod, fromTime, toTime}, context);
   }

   //************************************************************************
   // formatBigDecimal
   //************************************************************************
   @Override
   public String formatBigDecimal(BigDecimal value) {
      return (String) new formatBigDecimal().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatDouble
   //************************************************************************
   @Override
   public String formatDouble(Double value) {
      // A boxed Double is taken, so null can be passed through to the dorvilin function.
      return (String) new formatDouble().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatLongDate
   //************************************************************************
   @Override
   public String formatLongDate(Time value) {
      return (String) new formatLongDate().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatLongTime
   //************************************************************************
   @Override
   public String formatLongTime(Time value) {
      return (String) new formatLongTime().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatNumber
   //************************************************************************
   @Override
   public String formatNumber(double value,
                              int numberDecimal) {
      // Both numbers are boxed, the value as a Double and the count of decimal places as an
      // Integer.
      return (String) new formatNumber().call(
         new Object[] {new Double(value), new Integer(numberDecimal)}, context);
   }

   //************************************************************************
   // formatShortDate
   //************************************************************************
   @Override
   public String formatShortDate(Time value) {
      return (String) new formatShortDate().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatShortTime
   //************************************************************************
   @Override
   public String formatShortTime(Time value) {
      return (String) new formatShortTime().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatText
   //************************************************************************
   @Override
   public String formatText(String value) {
      return (String) new formatText().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatTime
   //************************************************************************
   @Override
   public String formatTime(Time value) {
      return (String) new formatTime().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatTime
   //************************************************************************
   @Override
   public String formatTime(Time value,
                            String timeFormatString) {
      // The format string is passed as a second argument. The single-argument overload uses
      // whatever default format the dorvilin function applies.
      return (String) new formatTime().call(new Object[] {value, timeFormatString}, context);
   }

   //************************************************************************
   // getAccountByName
   //************************************************************************
   @Override
   public Account getAccountByName(String name) {
      return (Account) new getAccountByName().call(new Object[] {name}, context);
   }

   //************************************************************************
   // getActivityByName
   //************************************************************************
   @Override
   public AddOn getActivityByName(String name) {
      // Cast to AddOn, not to an Activity type, so the dorvilin function must return an AddOn
      // instance or the cast fails.
      return (AddOn) new getActivityByName().call(new Object[] {name}, context);
   }

   //************************************************************************
   // getActivityByKey
   //************************************************************************
   @Override
   public AddOn getActivityByKey(long activityKey) {
      // The long is autoboxed to a Long. A dorvilin function that expects an Integer here would see a
      // different boxed type than the other int-based wrappers pass.
      return (AddOn) new getActivityByKey().call(new Object[] {activityKey}, context);
   }

   //************************************************************************
   // getActivitySetByName
   //************************************************************************
   @Override
   public ActivitySet getActivitySetByName(String name) {
      return (ActivitySet) new getActivitySetByName().call(new Object[] {name}, context);
   }

   //************************************************************************
   // getActiveDsForm
   //************************************************************************
   @Override
   public Form getActiveDsForm() {
      // Returns null unchanged if the dorvilin function finds no active form.
      return (Form) new getActiveDsForm().call(new Object[] {}, context);
   }

   //************************************************************************
   // getAllAccounts
   //************************************************************************
   @Override
   public Vector getAllAccounts() {
      // A raw Vector is returned. Element types are not checked here.
      return (Vector) new getAllAccounts().call(new Object[] {}, context);
   }
}
