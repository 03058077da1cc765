package com.lorvetro.compatibility.dorvilin;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.ActivitySetTaskFilter;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.AreaFilter;
import com.lorvetro.compatibility.client.ConnectionFilter;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.EditorTaskFilter;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.FormTaskFilter;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTagSetDefinitionFilter;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.LDTemplateFilter;
import com.lorvetro.compatibility.client.NamedFilterFilter;
import com.lorvetro.compatibility.client.PortFilter;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.ShiftFilter;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.SiteFilter;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TaskGroupFilter;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.client.WorkScheduleFilter;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.clearActivitySetTaskCache;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.createActivitySetTask;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.createActivitySetTaskFilter;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.getActivitySetTaskByName;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.getFilteredActivitySetTaskCount;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.getFilteredActivitySetTasks;
import com.lorvetro.compatibility.pnutsfunctions.area.clearAreaCache;
import com.lorvetro.compatibility.pnutsfunctions.area.createArea;
import com.lorvetro.compatibility.pnutsfunctions.area.createAreaFilter;
import com.lorvetro.compatibility.pnutsfunctions.area.getAreaByKey;
import com.lorvetro.compatibility.pnutsfunctions.area.getAreaByName;
import com.lorvetro.compatibility.pnutsfunctions.area.getFilteredAreaCount;
import com.lorvetro.compatibility.pnutsfunctions.area.getFilteredAreas;
import com.lorvetro.compatibility.pnutsfunctions.connection.clearConnectionCache;
import com.lorvetro.compatibility.pnutsfunctions.connection.createConnectionFilter;
import com.lorvetro.compatibility.pnutsfunctions.connection.getFilteredConnections;
import com.lorvetro.compatibility.pnutsfunctions.editortask.clearEditorTaskCache;
import com.lorvetro.compatibility.pnutsfunctions.editortask.createEditorTask;
import com.lorvetro.compatibility.pnutsfunctions.editortask.createEditorTaskFilter;
import com.lorvetro.compatibility.pnutsfunctions.editortask.getEditorTaskByName;
import com.lorvetro.compatibility.pnutsfunctions.editortask.getFilteredEditorTaskCount;
import com.lorvetro.compatibility.pnutsfunctions.editortask.getFilteredEditorTasks;
import com.lorvetro.compatibility.pnutsfunctions.filter.createNamedFilterFilter;
import com.lorvetro.compatibility.pnutsfunctions.formtask.clearFormTaskCache;
import com.lorvetro.compatibility.pnutsfunctions.formtask.createFormTask;
import com.lorvetro.compatibility.pnutsfunctions.formtask.createFormTaskFilter;
import com.lorvetro.compatibility.pnutsfunctions.formtask.getFilteredFormTaskCount;
import com.lorvetro.compatibility.pnutsfunctions.formtask.getFilteredFormTasks;
import com.lorvetro.compatibility.pnutsfunctions.formtask.getFormTaskByName;
import com.lorvetro.compatibility.pnutsfunctions.image.createImage;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.clearLiveDataTagSetDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.createLiveDataTagSetDefinition;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.createLiveDataTagSetDefinitionFilter;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.getFilteredLiveDataTagSetDefinitionCount;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.getFilteredLiveDataTagSetDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.getLiveDataTagSetDefinitionByKey;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.getLiveDataTagSetDefinitionByName;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.clearLiveDataTemplateCache;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.createLiveDataTemplate;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.createLiveDataTemplateFilter;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.getFilteredLiveDataTemplateCount;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.getFilteredLiveDataTemplates;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.getLiveDataTemplateByKey;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.getLiveDataTemplateByName;
import com.lorvetro.compatibility.pnutsfunctions.library.getLibraryByKey;
import com.lorvetro.compatibility.pnutsfunctions.library.getLibraryByName;
import com.lorvetro.compatibility.pnutsfunctions.pallet.clearPalletCache;
import com.lorvetro.compatibility.pnutsfunctions.port.clearPortCache;
import com.lorvetro.compatibility.pnutsfunctions.port.createPortFilter;
import com.lorvetro.compatibility.pnutsfunctions.port.getFilteredPorts;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.createProductionQueue;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.createResourceCondition;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.createResourceRoute;
import com.lorvetro.compatibility.pnutsfunctions.shift.clearShiftCache;
import com.lorvetro.compatibility.pnutsfunctions.shift.createShift;
import com.lorvetro.compatibility.pnutsfunctions.shift.createShiftFilter;
import com.lorvetro.compatibility.pnutsfunctions.shift.getCurrentShift;
import com.lorvetro.compatibility.pnutsfunctions.shift.getFilteredShiftCount;
import com.lorvetro.compatibility.pnutsfunctions.shift.getFilteredShifts;
import com.lorvetro.compatibility.pnutsfunctions.shift.getShiftByKey;
import com.lorvetro.compatibility.pnutsfunctions.shift.getShiftByName;
import com.lorvetro.compatibility.pnutsfunctions.shift.setCurrentShift;
import com.lorvetro.compatibility.pnutsfunctions.site.clearSiteCache;
import com.lorvetro.compatibility.pnutsfunctions.site.createSite;
import com.lorvetro.compatibility.pnutsfunctions.site.createSiteFilter;
import com.lorvetro.compatibility.pnutsfunctions.site.getFilteredSiteCount;
import com.lorvetro.compatibility.pnutsfunctions.site.getFilteredSites;
import com.lorvetro.compatibility.pnutsfunctions.site.getSiteByKey;
import com.lorvetro.compatibility.pnutsfunctions.site.getSiteByName;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.clearTaskGroupCache;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.createTaskGroup;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.createTaskGroupFilter;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.getFilteredTaskGroupCount;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.getFilteredTaskGroups;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.getTaskGroupByName;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.clearWorkScheduleCache;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.createWorkSchedule;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.createWorkScheduleFilter;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.getFilteredWorkScheduleCount;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.getFilteredWorkSchedules;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.getWorkScheduleByKey;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.getWorkScheduleByName;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Implements Functions by delegating each method to the Pnuts function object of the same name, so
 * Java callers and scripts share one implementation. Each method builds a fresh function object,
 * packs its arguments into an Object array in declared order, and calls it with this instance's
 * context. The result is cast to the interface's return type, so a function that returns some
 * other type throws ClassCastException here rather than later in the caller.
 */
public class FunctionsImpl implements Functions {
  /**
   * Shared by every delegated call, so all functions run against the same Pnuts context and see
   * the same script-level state.
   */
  private Context context;

  @Override
  public DsImage createImage(String name) {
    // The cast only checks the type, so a null result from the function passes through as null.
    return (DsImage) new createImage().call(new Object[] { name }, context);
  }

  @Override
  public ResourceCondition createResourceCondition(String name) {
    return (ResourceCondition) new createResourceCondition().call(new Object[] { name }, context);
  }

  @Override
  public ResourceRoute createResourceRoute(String name) {
    return (ResourceRoute) new createResourceRoute().call(new Object[] { name }, context);
  }

  @Override
  public ProductionQueue createProductionQueue(String name) {
    return (ProductionQueue) new createProductionQueue().call(new Object[] { name }, context);
  }

  @Override
  public NamedFilterFilter createNamedFilterFilter() {
    // Takes no arguments, but an empty array is still passed because call expects an argument
    // array, never null.
    return (NamedFilterFilter) new createNamedFilterFilter().call(new Object[] {}, context);
  }

  @Override
  public void clearFormTaskCache() {
    // The return value of the clear function is ignored; only its side effect on the form task
    // cache matters.
    new clearFormTaskCache().call(new Object[] {}, context);
  }

  @Override
  public FormTask createFormTask(String name) {
    return (FormTask) new createFormTask().call(new Object[] { name }, context);
  }

  @Override
  public FormTaskFilter createFormTaskFilter() {
    return (FormTaskFilter) new createFormTaskFilter().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredFormTaskCount(FormTaskFilter filter) {
    // The count comes back as an Object and is narrowed through toInt rather than cast, so the
    // function's numeric return type need not be exactly Integer.
    return toInt(new getFilteredFormTaskCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredFormTasks(FormTaskFilter filter) {
    // Returned as a raw Vector; callers must cast each element themselves, and nothing here checks
    // the element type.
    return (Vector) new getFilteredFormTasks().call(new Object[] { filter }, context);
  }

  @Override
  public FormTask getFormTaskByName(String name) {
    // A name with no matching form task yields whatever the function returns, passed through
    // unchanged; a null result is not turned into an exception here.
    return (FormTask) new getFormTaskByName().call(new Object[] { name }, context);
  }

  @Override
  public void clearTaskGroupCache() {
    new clearTaskGroupCache().call(new Object[] {}, context);
  }

  @Override
  public TaskGroup createTaskGroup(String name) {
    return (TaskGroup) new createTaskGroup().call(new Object[] { name }, context);
  }

  @Override
  public TaskGroupFilter createTaskGroupFilter() {
    return (TaskGroupFilter) new createTaskGroupFilter().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredTaskGroupCount(TaskGroupFilter filter) {
    return toInt(new getFilteredTaskGroupCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredTaskGroups(TaskGroupFilter filter) {
    return (Vector) new getFilteredTaskGroups().call(new Object[] { filter }, context);
  }

  @Override
  public TaskGroup getTaskGroupByName(String name) {
    return (TaskGroup) new getTaskGroupByName().call(new Object[] { name }, context);
  }

  @Override
  public void clearActivitySetTaskCache() {
    new clearActivitySetTaskCache().call(new Object[] {}, context);
  }

  @Override
  public ActivitySetTask createActivitySetTask(String name) {
    return (ActivitySetTask) new createActivitySetTask().call(new Object[] { name }, context);
  }

  @Override
  public ActivitySetTaskFilter createActivitySetTaskFilter() {
    return (ActivitySetTaskFilter) new createActivitySetTaskFilter().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredActivitySetTaskCount(ActivitySetTaskFilter filter) {
    return toInt(new getFilteredActivitySetTaskCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredActivitySetTasks(ActivitySetTaskFilter filter) {
    return (Vector) new getFilteredActivitySetTasks().call(new Object[] { filter }, context);
  }

  @Override
  public ActivitySetTask getActivitySetTaskByName(String name) {
    return (ActivitySetTask) new getActivitySetTaskByName().call(new Object[] { name }, context);
  }

  @Override
  public void clearEditorTaskCache() {
    new clearEditorTaskCache().call(new Object[] {}, context);
  }

  @Override
  public EditorTask createEditorTask(String name) {
    return (EditorTask) new createEditorTask().call(new Object[] { name }, context);
  }

  @Override
  public EditorTaskFilter createEditorTaskFilter() {
    return (EditorTaskFilter) new createEditorTaskFilter().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredEditorTaskCount(EditorTaskFilter filter) {
    return toInt(new getFilteredEditorTaskCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredEditorTasks(EditorTaskFilter filter) {
    return (Vector) new getFilteredEditorTasks().call(new Object[] { filter }, context);
  }

  @Override
  public EditorTask getEditorTaskByName(String name) {
    // The lookup result is returned without checks, so callers must handle a null result the same
    // way as in the other ByName lookups.
    return (EditorTask) new getEditorTaskByName().call(new Object[] { name }, context);
  }

  @Override
  public AddOn getLibraryByName(String name) {
    // Library lookups return AddOn, so the library function's result must be an AddOn or this cast
    // fails.
    return (AddOn) new getLibraryByName().call(new Object[] { name }, context);
  }

  @Override
  public AddOn getLibraryByKey(long key) {
    // The long key is autoboxed to Long inside the Object array, so the function receives a Long,
    // never a primitive.
    return (AddOn) new getLibraryByKey().call(new Object[] { key }, context);
  }

  @Override
  public void clearLiveDataTagSetDefinitionCache() {
    new clearLiveDataTagSetDefinitionCache().call(new Object[] {}, context);
  }

  @Override
  public void clearLiveDataTemplateCache() {
    new clearLiveDataTemplateCache().call(new Object[] {}, context);
  }

  @Override
  public LDTagSetDefinition createLiveDataTagSetDefinition(String name) {
    return (LDTagSetDefinition) new createLiveDataTagSetDefinition().call(new Object[] { name }, context);
  }

  @Override
  public LDTagSetDefinitionFilter createLiveDataTagSetDefinitionFilter() {
    return (LDTagSetDefinitionFilter) new createLiveDataTagSetDefinitionFilter().call(new Object[] {}, context);
  }

  @Override
  public LDTemplate createLiveDataTemplate(String name) {
    return (LDTemplate) new createLiveDataTemplate().call(new Object[] { name }, context);
  }

  @Override
  public LDTemplateFilter createLiveDataTemplateFilter() {
    return (LDTemplateFilter) new createLiveDataTemplateFilter().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredLiveDataTagSetDefinitionCount(LDTagSetDefinitionFilter filter) {
    // Narrowed through toInt in the same way as the other count methods.
    return toInt(new getFilteredLiveDataTagSetDefinitionCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredLiveDataTagSetDefinitions(LDTagSetDefinitionFilter filter) {
    return (Vector) new getFilteredLiveDataTagSetDefinitions().call(new Object[] { filter }, context);
  }

  @Override
  public int getFilteredLiveDataTemplateCount(LDTemplateFilter filter) {
    return toInt(new getFilteredLiveDataTemplateCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredLiveDataTemplates(LDTemplateFilter filter) {
    return (Vector) new getFilteredLiveDataTemplates().call(new Object[] { filter }, context);
  }

  @Override
  public LDTagSetDefinition getLiveDataTagSetDefinitionByName(String name) {
    return (LDTagSetDefinition) new getLiveDataTagSetDefinitionByName().call(new Object[] { name }, context);
  }

  @Override
  public LDTemplate getLiveDataTemplateByName(String name) {
    return (LDTemplate) new getLiveDataTemplateByName().call(new Object[] { name }, context);
  }

  @Override
  public LDTagSetDefinition getLiveDataTagSetDefinitionByKey(long ldTagSetDefinitionKey) {
    // The key parameter is autoboxed to Long, the same as the other ByKey lookups, despite its
    // longer name.
    return (LDTagSetDefinition) new getLiveDataTagSetDefinitionByKey().call(new Object[] { ldTagSetDefinitionKey }, context);
  }

  @Override
  public LDTemplate getLiveDataTemplateByKey(long ldTemplateKey) {
    return (LDTemplate) new getLiveDataTemplateByKey().call(new Object[] { ldTemplateKey }, context);
  }

  @Override
  public void clearAreaCache() {
    new clearAreaCache().call(new Object[] {}, context);
  }

  @Override
  public Area createArea(String name) {
    return (Area) new createArea().call(new Object[] { name }, context);
  }

  @Override
  public AreaFilter createAreaFilter() {
    return (AreaFilter) new createAreaFilter().call(new Object[] {}, context);
  }

  @Override
  public Area getAreaByKey(long key) {
    // The long key is boxed to Long; a key with no match returns whatever the function yields,
    // with no check here.
    return (Area) new getAreaByKey().call(new Object[] { key }, context);
  }

  @Override
  public Area getAreaByName(String name) {
    return (Area) new getAreaByName().call(new Object[] { name }, context);
  }

  @Override
  public int getFilteredAreaCount(AreaFilter filter) {
    return toInt(new getFilteredAreaCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredAreas(AreaFilter filter) {
    return (Vector) new getFilteredAreas().call(new Object[] { filter }, context);
  }

  @Override
  public void clearSiteCache() {
    new clearSiteCache().call(new Object[] {}, context);
  }

  @Override
  public Site createSite(String name) {
    return (Site) new createSite().call(new Object[] { name }, context);
  }

  @Override
  public SiteFilter createSiteFilter() {
    return (SiteFilter) new createSiteFilter().call(new Object[] {}, context);
  }

  @Override
  public Site getSiteByKey(long key) {
    return (Site) new getSiteByKey().call(new Object[] { key }, context);
  }

  @Override
  public Site getSiteByName(String name) {
    return (Site) new getSiteByName().call(new Object[] { name }, context);
  }

  @Override
  public int getFilteredSiteCount(SiteFilter filter) {
    return toInt(new getFilteredSiteCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredSites(SiteFilter filter) {
    return (Vector) new getFilteredSites().call(new Object[] { filter }, context);
  }

  @Override
  public void clearShiftCache() {
    new clearShiftCache().call(new Object[] {}, context);
  }

  @Override
  public Shift createShift(String name) {
    return (Shift) new createShift().call(new Object[] { name }, context);
  }

  @Override
  public ShiftFilter createShiftFilter() {
    return (ShiftFilter) new createShiftFilter().call(new Object[] {}, context);
  }

  @Override
  public Shift getShiftByKey(long key) {
    // Same boxing of the long key to Long as the other key lookups.
    return (Shift) new getShiftByKey().call(new Object[] { key }, context);
  }

  @Override
  public Shift getShiftByName(String name) {
    return (Shift) new getShiftByName().call(new Object[] { name }, context);
  }

  @Override
  public int getFilteredShiftCount(ShiftFilter filter) {
    return toInt(new getFilteredShiftCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredShifts(ShiftFilter filter) {
    return (Vector) new getFilteredShifts().call(new Object[] { filter }, context);
  }

  @Override
  public Shift getCurrentShift() {
    // Reads the current shift through the shared context, so the result depends on earlier
    // setCurrentShift calls made through the same context.
    return (Shift) new getCurrentShift().call(new Object[] {}, context);
  }

  @Override
  public void setCurrentShift(Shift shift) {
    // A null shift is passed straight to the function in the argument array; any handling of null
    // is left to setCurrentShift.
    new setCurrentShift().call(new Object[] { shift }, context);
  }

  @Override
  public void clearWorkScheduleCache() {
    new clearWorkScheduleCache().call(new Object[] {}, context);
  }

  @Override
  public WorkSchedule createWorkSchedule(String name) {
    return (WorkSchedule) new createWorkSchedule().call(new Object[] { name }, context);
  }

  @Override
  public WorkScheduleFilter createWorkScheduleFilter() {
    return (WorkScheduleFilter) new createWorkScheduleFilter().call(new Object[] {}, context);
  }

  @Override
  public WorkSchedule getWorkScheduleByKey(long key) {
    return (WorkSchedule) new getWorkScheduleByKey().call(new Object[] { key }, context);
  }

  @Override
  public WorkSchedule getWorkScheduleByName(String name) {
    return (WorkSchedule) new getWorkScheduleByName().call(new Object[] { name }, context);
  }

  @Override
  public int getFilteredWorkScheduleCount(WorkScheduleFilter filter) {
    return toInt(new getFilteredWorkScheduleCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredWorkSchedules(WorkScheduleFilter filter) {
    return (Vector) new getFilteredWorkSchedules().call(new Object[] { filter }, context);
  }

  @Override
  public void clearConnectionCache() {
    // Clears only the connection cache; filters created earlier through createConnectionFilter are
    // not reset by this call.
    new clearConnectionCache().call(new Object[] {}, context);
  }

  @Override
  public ConnectionFilter createConnectionFilter() {
    return (ConnectionFilter) new createConnectionFilter().call(new Object[] {}, context);
  }

  @Override
  public Vector getFilteredConnections(ConnectionFilter filter) {
    // Unlike most entity groups here, connections have no count function, so callers needing a
    // count take the size of this Vector.
    return (Vector) new getFilteredConnections().call(new Object[] { filter }, context);
  }

  @Override
  public void clearPortCache() {
    new clearPortCache().call(new Object[] {}, context);
  }

  @Override
  public PortFilter createPortFilter() {
    return (PortFilter) new createPortFilter().call(new Object[] {}, context);
  }

  @Override
  public Vector getFilteredPorts(PortFilter filter) {
    // Ports also lack a count function; use the size of the returned Vector.
    return (Vector) new getFilteredPorts().call(new Object[] { filter }, context);
  }

  @Override
  public void clearPalletCache() {
    // Pallets expose only a cache clear here, with no create, filter or lookup methods.
    new clearPalletCache().call(new Object[] {}, context);
  }

}
