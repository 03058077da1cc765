package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.AccessPrivilegeFilter;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationFilter;
import com.lorvetro.compatibility.client.CreationSublotInfo;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDataDefinitionFilter;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LabelDesignFilter;
import com.lorvetro.compatibility.client.LabelVariable;
import com.lorvetro.compatibility.client.LabelVariableFilter;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProcessOrderFilter;
import com.lorvetro.compatibility.client.ProcessOrderItemFilter;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDataDefinitionFilter;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ReportDesignFilter;
import com.lorvetro.compatibility.client.ReportFilter;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.TransferSublotInfo;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.UserGroupFilter;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.createAccessPrivilege;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.createAccessPrivilegeFilter;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.deleteAccessPrivilege;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getAccessPrivilegeByKey;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getAccessPrivilegeByName;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getDistinctFilteredAccessPrivilegeColumn;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getFilteredAccessPrivilegeCount;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getFilteredAccessPrivileges;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegeByKey;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegeByName;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegesByName;
import com.lorvetro.compatibility.pnutsfunctions.application.getApplication;
import com.lorvetro.compatibility.pnutsfunctions.application.getFilteredApplicationCount;
import com.lorvetro.compatibility.pnutsfunctions.application.getFilteredApplications;
import com.lorvetro.compatibility.pnutsfunctions.batch.createCreationSublotInfo;
import com.lorvetro.compatibility.pnutsfunctions.batch.createTransferSublotInfo;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.getAllLabelDataDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.getFilteredLabelDataDefinitionCount;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.getFilteredLabelDataDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.getLabelDataDefinition;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.getAllLabelDesigns;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.getFilteredLabelDesignCount;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.getFilteredLabelDesigns;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.getLabelDesign;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.getAllLabelVariables;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.getFilteredLabelVariableCount;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.getFilteredLabelVariables;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.getLabelVariable;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.getLabelVariables;
import com.lorvetro.compatibility.pnutsfunctions.processorder.createProcessOrder;
import com.lorvetro.compatibility.pnutsfunctions.processorder.createProcessOrderFilter;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getAllProcessOrderNumbers;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getLoadedProcessOrderNumbers;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getLoadedProcessOrders;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getProcessOrderByKey;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getProcessOrderByName;
import com.lorvetro.compatibility.pnutsfunctions.processorderitem.createProcessOrderItemFilter;
import com.lorvetro.compatibility.pnutsfunctions.report.clearReportCache;
import com.lorvetro.compatibility.pnutsfunctions.report.clearReportDataDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.report.clearReportDesignCache;
import com.lorvetro.compatibility.pnutsfunctions.report.createReport;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportDataDefinition;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportDataDefinitionFilter;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportDataSet;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportDesign;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportDesignFilter;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportFilter;
import com.lorvetro.compatibility.pnutsfunctions.report.getFilteredReportDataDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.report.getFilteredReportDesigns;
import com.lorvetro.compatibility.pnutsfunctions.report.getFilteredReports;
import com.lorvetro.compatibility.pnutsfunctions.report.getReportByKey;
import com.lorvetro.compatibility.pnutsfunctions.report.getReportDataDefinition;
import com.lorvetro.compatibility.pnutsfunctions.report.getReportDesign;
import com.lorvetro.compatibility.pnutsfunctions.report.getReportToolManager;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.createUserGroup;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.createUserGroupFilter;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.deleteUserGroup;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getDistinctFilteredUserGroupColumn;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getFilteredUserGroupCount;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getFilteredUserGroups;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupByKey;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupByName;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupsByName;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getUserGroupByKey;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getUserGroupByName;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.removeUserSequenceByKey;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.removeUserSequenceByName;
import com.lorvetro.compatibility.pnutsfunctions.workflow.deleteWorkFlow;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.deleteWorkInstruction;
import com.lorvetro.operationalreporting.ReportDataSet;
import com.lorvetro.operationalreporting.ReportToolManager;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Adapter that exposes each script function as a typed Java method. Every method builds a new
 * function object, passes its arguments positionally in an Object array together with the shared
 * context, and casts the result. A result of another type fails with ClassCastException at the
 * cast. A null result passes through the cast unchanged.
 */
public class FunctionsImpl implements Functions
{
  /**
   * Shared by every call in this class. Each function receives this same instance, so whatever it
   * holds applies to all calls made through this adapter.
   */
  private Context context;

  public Response deleteWorkFlow(WorkFlow object, AccessPrivilege accessReq)
  {
    // The access privilege is passed second. The Response cast requires the function to return a
    // Response or null.
    return (Response)(new deleteWorkFlow()).call(new Object[]{object, accessReq},context);
  }

  public Response deleteWorkInstruction(WorkInstruction object, AccessPrivilege accessReq)
  {
    return (Response)(new deleteWorkInstruction()).call(new Object[]{object, accessReq},context);
  }

  public Application getApplication(String applicationName)
  {
    return (Application)(new getApplication()).call(new Object[]{applicationName},context);
  }

  public Vector getAllLabelDataDefinitions()
  {
    // Passes an empty argument array rather than null, so the function always receives an array.
    return (Vector)(new getAllLabelDataDefinitions().call(new Object[]{},context));
  }

  public Vector getAllLabelDesigns()
  {
    return (Vector)(new getAllLabelDesigns().call(new Object[]{},context));
  }

  public Vector getAllLabelVariables()
  {
    return (Vector)(new getAllLabelVariables().call(new Object[]{},context));
  }

  public Vector getDistinctFilteredAccessPrivilegeColumn( String attName, AccessPrivilegeFilter filter )
  {
    // The attribute name goes first and the filter second. The result is cast to a raw Vector, so
    // element types are not checked here.
    return (Vector)(new getDistinctFilteredAccessPrivilegeColumn().call(new Object[]{attName, filter},context));
  }

  public Vector getDistinctFilteredUserGroupColumn( String attName, UserGroupFilter filter )
  {
    return (Vector)(new getDistinctFilteredUserGroupColumn().call(new Object[]{attName, filter},context));
  }

  public int getFilteredAccessPrivilegeCount( AccessPrivilegeFilter filter )
  {
    // Count functions are converted with toInt rather than a cast, so the int return type does not
    // depend on the exact boxed type the function returns.
    return toInt(new getFilteredAccessPrivilegeCount().call(new Object[]{filter},context));
  }

  public Vector getFilteredAccessPrivileges( AccessPrivilegeFilter accessPrivilegeFilter )
  {
    return (Vector)(new getFilteredAccessPrivileges().call(new Object[]{accessPrivilegeFilter},context));
  }

  public int getFilteredApplicationCount( ApplicationFilter filter )
  {
    return toInt(new getFilteredApplicationCount().call(new Object[]{filter},context));
  }

  public Vector getFilteredApplications( ApplicationFilter applicationFilter )
  {
    return (Vector)(new getFilteredApplications().call(new Object[]{applicationFilter},context));
  }
  
  public Vector getFilteredLabelVariables( LabelVariableFilter filterLabelVariable )
  {
    return (Vector)(new getFilteredLabelVariables().call(new Object[]{filterLabelVariable},context));
  }

  public int getFilteredLabelVariableCount( LabelVariableFilter filterLabelVariable )
  {
    return toInt(new getFilteredLabelVariableCount().call(new Object[]{filterLabelVariable},context));
  }

  public Vector getFilteredLabelDataDefinitions( LabelDataDefinitionFilter filterLabelDataDefinition )
  {
    return (Vector)(new getFilteredLabelDataDefinitions().call(new Object[]{filterLabelDataDefinition},context));
  }

  public int getFilteredLabelDataDefinitionCount( LabelDataDefinitionFilter filterLabelDataDefinition )
  {
    return toInt(new getFilteredLabelDataDefinitionCount().call(new Object[]{filterLabelDataDefinition},context));
  }

  public int getFilteredLabelDesignCount( LabelDesignFilter filterLabelDesign )
  {
    return toInt(new getFilteredLabelDesignCount().call(new Object[]{filterLabelDesign},context));
  }

  public Vector getFilteredLabelDesigns( LabelDesignFilter filterLabelDesign )
  {
    return (Vector)(new getFilteredLabelDesigns().call(new Object[]{filterLabelDesign},context));
  }

  public int getFilteredUserGroupCount( UserGroupFilter filter )
  {
    return toInt(new getFilteredUserGroupCount().call(new Object[]{filter},context));
  }

  public Vector getFilteredUserGroups( UserGroupFilter userGroupFilter )
  {
    return (Vector)(new getFilteredUserGroups().call(new Object[]{userGroupFilter},context));
  }

  public AccessPrivilege getHistoricalAccessPrivilegeByKey( long objectKey, String locationId )
  {
    // The long key is boxed because call takes Object[]. Argument order is positional: key first,
    // then location id. Swapping them changes which parameter the function reads.
    return (AccessPrivilege)(new getHistoricalAccessPrivilegeByKey().call(new Object[]{new Long(objectKey), locationId},context));
  }

  public AccessPrivilege getHistoricalAccessPrivilegeByName( String accessPrivilegeName, String locationId )
  {
    return (AccessPrivilege)(new getHistoricalAccessPrivilegeByName().call(new Object[]{accessPrivilegeName, locationId},context));
  }

  public Vector getHistoricalAccessPrivilegesByName( String accessPrivilegeName )
  {
    return (Vector)(new getHistoricalAccessPrivilegesByName().call(new Object[]{accessPrivilegeName},context));
  }

  public UserGroup getHistoricalUserGroupByKey( long objectKey, String locationId )
  {
    // Same key-then-location order as getHistoricalAccessPrivilegeByKey. The key is boxed to Long.
    return (UserGroup)(new getHistoricalUserGroupByKey().call(new Object[]{new Long(objectKey), locationId},context));
  }

  public Vector getHistoricalUserGroupsByName( String userGroupName )
  {
    return (Vector)(new getHistoricalUserGroupsByName().call(new Object[]{userGroupName},context));
  }

  public UserGroup getHistoricalUserGroupByName( String userGroupName, String locationId )
  {
    return (UserGroup)(new getHistoricalUserGroupByName().call(new Object[]{userGroupName, locationId},context));
  }

  public LabelDataDefinition getLabelDataDefinition( String labelDataDefinitionName )
  {
    return (LabelDataDefinition)(new getLabelDataDefinition().call(new Object[]{labelDataDefinitionName},context));
  }

  /**
   * This overload shares a function with the name-based lookup above. The function can tell them
   * apart only by the runtime type of the single element: Long here, String there. Passing the id
   * as a String would route it to the name lookup.
   */
  public LabelDataDefinition getLabelDataDefinition( long labelDataDefinitionId )
  {
    return (LabelDataDefinition)(new getLabelDataDefinition().call(new Object[]{new Long(labelDataDefinitionId)},context));
  }

  /**
   * Shares its function with the two-argument overload below. One Long element selects key lookup,
   * and two Strings select lookup by name and revision. The array length and element types must
   * stay as they are.
   */
  public LabelDesign getLabelDesign( long key )
  {
    return (LabelDesign)(new getLabelDesign().call(new Object[]{new Long(key)},context));
  }

  public LabelDesign getLabelDesign( String labelName, String labelDesignRevision )
  {
    // Name first, revision second, both as Strings.
    return (LabelDesign)(new getLabelDesign().call(new Object[]{labelName,labelDesignRevision},context));
  }

  public LabelVariable getLabelVariable( long labelVariableId )
  {
    return (LabelVariable)(new getLabelVariable().call(new Object[]{new Long(labelVariableId)},context));
  }

  public Vector getLabelVariables( LabelDataDefinition labelDataDefinition )
  {
    return (Vector)(new getLabelVariables().call(new Object[]{labelDataDefinition},context));
  }
  

  public Response removeUserSequenceByKey( long userSequenceKey, AccessPrivilege accessReq )
  {
    // The key is boxed to Long, which separates this call from removeUserSequenceByName's String
    // argument.
    return (Response)(new removeUserSequenceByKey().call(new Object[]{new Long(userSequenceKey),accessReq},context));
  }

  public Response removeUserSequenceByName( String userSequenceName, AccessPrivilege accessReq )
  {
    return (Response)(new removeUserSequenceByName().call(new Object[]{userSequenceName,accessReq},context));
  }

  public UserGroup createUserGroup( String userGroupName )
  {
    return (UserGroup)(new createUserGroup().call(new Object[]{userGroupName},context));
  }

  public UserGroupFilter createUserGroupFilter()
  {
    return (UserGroupFilter)(new createUserGroupFilter().call(new Object[]{},context));
  }

  public Response deleteUserGroup( UserGroup userGroup )
  {
    // Both deleteUserGroup overloads use one function, distinguished by whether the array has one
    // or two elements. The one-element form passes no access privilege.
    return (Response)(new deleteUserGroup().call(new Object[]{userGroup},context));
  }

  public Response deleteUserGroup( UserGroup userGroup, AccessPrivilege accessReq )
  {
    // The access privilege goes second, after the group, matching the order used by the other
    // delete and remove methods.
    return (Response)(new deleteUserGroup().call(new Object[]{userGroup,accessReq},context));
  }

  public UserGroup getUserGroupByKey( long userGroupKey )
  {
    return (UserGroup)(new getUserGroupByKey().call(new Object[]{new Long(userGroupKey)},context));
  }

  public UserGroup getUserGroupByName( String userGroupName )
  {
    return (UserGroup)(new getUserGroupByName().call(new Object[]{userGroupName},context));
  }

  public AccessPrivilege createAccessPrivilege( String accessPrivilegeName )
  {
    return (AccessPrivilege)(new createAccessPrivilege().call(new Object[]{accessPrivilegeName},context));
  }

  public AccessPrivilegeFilter createAccessPrivilegeFilter()
  {
    return (AccessPrivilegeFilter)(new createAccessPrivilegeFilter().call(new Object[]{},context));
  }

  public Response deleteAccessPrivilege( AccessPrivilege accessPrivilege )
  {
    return (Response)(new deleteAccessPrivilege().call(new Object[]{accessPrivilege},context));
  }

  public AccessPrivilege getAccessPrivilegeByKey( long accessPrivilegeObjectKey )
  {
    return (AccessPrivilege)(new getAccessPrivilegeByKey().call(new Object[]{new Long(accessPrivilegeObjectKey)},context));
  }

  public AccessPrivilege getAccessPrivilegeByName( String accessPrivilegeName )
  {
    return (AccessPrivilege)(new getAccessPrivilegeByName().call(new Object[]{accessPrivilegeName},context));
  }

  /**
   * Void wrapper: the function's return value, if any, is discarded. Only the side effect of the
   * call matters.
   */
  public void clearReportDataDefinitionCache()
  {
    (new clearReportDataDefinitionCache()).call(new Object[]{},context);
  }

  public ReportDataDefinition createReportDataDefinition( String reportDataDefinitionName, String reportDataDefinitionRevision )
  {
    // Name first, revision second. getReportDataDefinition uses the same order.
    return (ReportDataDefinition)(new createReportDataDefinition().call(new Object[]{reportDataDefinitionName,reportDataDefinitionRevision},context));
  }

  public ReportDataDefinition getReportDataDefinition( String reportDataDefinitionName, String reportDataDefinitionRevision )
  {
    return (ReportDataDefinition)(new getReportDataDefinition().call(new Object[]{reportDataDefinitionName,reportDataDefinitionRevision},context));
  }

  public ReportDataDefinitionFilter createReportDataDefinitionFilter()
  {
    return (ReportDataDefinitionFilter)(new createReportDataDefinitionFilter().call(new Object[]{},context));
  }

  public Vector getFilteredReportDataDefinitions( ReportDataDefinitionFilter filter )
  {
    return (Vector)(new getFilteredReportDataDefinitions().call(new Object[]{filter},context));
  }

  /**
   * Discards the function's result, like the other cache-clearing methods.
   */
  public void clearReportDesignCache()
  {
    (new clearReportDesignCache()).call(new Object[]{},context);
  }

  public ReportDesign createReportDesign( String reportDesignName, String reportDesignRevision )
  {
    return (ReportDesign)(new createReportDesign().call(new Object[]{reportDesignName, reportDesignRevision},context));
  }

  public ReportDesign getReportDesign( String reportDesignName, String reportDesignRevision )
  {
    return (ReportDesign)(new getReportDesign().call(new Object[]{reportDesignName, reportDesignRevision},context));
  }

  public ReportDesignFilter createReportDesignFilter()
  {
    return (ReportDesignFilter)(new createReportDesignFilter().call(new Object[]{},context));
  }

  public Vector getFilteredReportDesigns( ReportDesignFilter filter )
  {
    return (Vector)(new getFilteredReportDesigns().call(new Object[]{filter},context));
  }

  /**
   * Discards the function's result, like the other cache-clearing methods.
   */
  public void clearReportCache()
  {
    (new clearReportCache()).call(new Object[]{},context);
  }

  public Report createReport( String reportDesignName, String reportDesignRevision )
  {
    // This method takes a design name and revision, not a report name. They are passed in that
    // order.
    return (Report)(new createReport().call(new Object[]{reportDesignName,reportDesignRevision},context));
  }

  public Report getReportByKey( long rptKey )
  {
    // The key is boxed to Long before the call.
    return (Report)(new getReportByKey().call(new Object[]{new Long(rptKey)},context));
  }

  public ReportFilter createReportFilter()
  {
    return (ReportFilter)(new createReportFilter().call(new Object[]{},context));
  }

  public Vector getFilteredReports( ReportFilter reportFilter )
  {
    return (Vector)(new getFilteredReports().call(new Object[]{reportFilter},context));
  }

  public ReportDataSet createReportDataSet()
  {
    return (ReportDataSet)(new createReportDataSet().call(new Object[]{},context));
  }

  public ReportToolManager getReportToolManager()
  {
    // The result is cast directly to ReportToolManager. Each call creates a new function object,
    // and the shown code does not keep the manager between calls.
    return (ReportToolManager)(new getReportToolManager().call(new Object[]{},context));
  }

  public String[] getLoadedProcessOrderNumbers()
  {
    // Cast to String[], not Vector, so the function must return an array. An empty result must be
    // an empty array or null, not a Vector.
    return (String[]) ((new getLoadedProcessOrderNumbers()).call(new Object[]{},context));
  }

  public Vector getLoadedProcessOrders()
  {
      // Returns a Vector, unlike the String[] form above, so the two methods depend on different
      // return types from their functions.
      return (Vector)((new getLoadedProcessOrders()).call(new Object[]{},context));
  }

  public ProcessOrder getProcessOrderByName(String processOrderNumber)
  {
    return (ProcessOrder)(new getProcessOrderByName().call(new Object[]{processOrderNumber},context));
  }

  public ProcessOrder getProcessOrderByKey(long processOrderKey)
  {
    // The key is boxed to Long. getProcessOrderByName passes the order number as a String instead.
    return (ProcessOrder)(new getProcessOrderByKey().call(new Object[]{new Long(processOrderKey)},context));
  }

  public ProcessOrder createProcessOrder( String processOrderNumber )
  {
    return (ProcessOrder)(new createProcessOrder().call(new Object[]{processOrderNumber},context));
  }

  public ProcessOrderFilter createProcessOrderFilter()
  {
    return (ProcessOrderFilter)(new createProcessOrderFilter().call(new Object[]{},context));
  }

  public ProcessOrderItemFilter createProcessOrderItemFilter()
  {
    return (ProcessOrderItemFilter)(new createProcessOrderItemFilter().call(new Object[]{},context));
  }

  public String[] getAllProcessOrderNumbers()
  {
    // Same String[] cast rule as getLoadedProcessOrderNumbers.
    return (String[])(new getAllProcessOrderNumbers().call(new Object[]{},context));
  }

  public TransferSublotInfo createTransferSublotInfo( Sublot sublot, MeasuredValue quantity )
  {
    // Two elements, a Sublot and a quantity. This count selects the Sublot-based path in the
    // shared function.
    return (TransferSublotInfo)(new createTransferSublotInfo().call(new Object[]{sublot,quantity},context));
  }

  /**
   * Shares its function with the Sublot-based overload above. Three elements mean batch number,
   * sublot number and quantity. Two elements mean a Sublot and a quantity. Quantity is always
   * last.
   */
  public TransferSublotInfo createTransferSublotInfo( String batchNumber, String sublotNumber, MeasuredValue quantity )
  {
    return (TransferSublotInfo)(new createTransferSublotInfo().call(new Object[]{batchNumber,sublotNumber,quantity},context));
  }

  public CreationSublotInfo createCreationSublotInfo( String subLotNumber, MeasuredValue quantity )
  {
    // The sublot number comes before the quantity, and the order must match what the function
    // expects.
    return (CreationSublotInfo)(new createCreationSublotInfo().call(new Object[]{subLotNumber,quantity},context));
  }

}
