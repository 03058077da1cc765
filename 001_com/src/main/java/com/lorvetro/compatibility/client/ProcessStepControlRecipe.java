package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DControlRecipe;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeMFC;
import com.lorvetro.shopflow.common.dataobjects.DSpecification;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * ShopFlow representation of a ControlRecipe.
 */
public class ProcessStepControlRecipe extends Categorical implements INamedUDA, IBoundObject, IStatefulObject, Serializable {

  class MasterRecipeSupport extends ReferenceObjectSupport {

    protected MasterRecipeSupport(AbstractClient owner, long key) {
      super(MasterRecipe.class, owner, key);
    }

  }

  class TemplateRecipeSupport extends ReferenceObjectSupport {

    protected TemplateRecipeSupport(AbstractClient owner, long key) {
      super(TemplateRecipe.class, owner, key);
    }

  }

  class ProcessBomSupport extends ReferenceObjectSupport {

    protected ProcessBomSupport(AbstractClient owner, long key) {
      super(ProcessBillOfMaterials.class, owner, key);
    }

  }

  class ProcessOrderItemSupport extends ReferenceObjectSupport {

    protected ProcessOrderItemSupport(AbstractClient owner, long key) {
      super(ProcessOrderItem.class, owner, key);
    }

  }

  class RuntimeMFCListSupport extends DependentListSupport {

    RuntimeMFCListSupport(AbstractClient owner, DRuntimeMFC[] objects) {
      super(owner, objects);
    }

     @Override
     protected Object fromInnerData(Object data) {
       return new RuntimeMFC((DRuntimeMFC)data, (Categorical)owner);
     }

     @Override
     protected Class getInnerType() {
       return DRuntimeMFC.class;
     }

     @Override
     protected Object toInnerData(Object target) {
       return ((RuntimeMFC)target).getInnerData();
     }

   }

  class PartSupport extends ReferenceObjectSupport {

    protected PartSupport(AbstractClient owner, long key) {
      super(Part.class, owner, key);
    }

  }

  /**
   * Childs.
   */
  private transient MasterRecipeSupport masterRecipeSupport;
  private transient TemplateRecipeSupport templateRecipeSupport;
  private Vector processSteps = null;
  private Vector<ProcessStep> unsavedProcessSteps = new Vector<ProcessStep>();
  private transient ProcessBomSupport processBomSupport;
  private transient ProcessOrderItemSupport processOrderItemSupport;
  private transient UDAInstance udaSupport;
  private transient RuntimeMFCListSupport runtimeMFCSupport;
  private transient PartSupport partSupport;

  // Arc record while populate ControlRecipe
  private ArrayList<Arc> outgoingArcRecord = new ArrayList<Arc>();

  // searchable by index
  private TreeMap<Integer, Step> indexToRouteStep = new TreeMap<Integer, Step>();

  // numbered by the unique key of the Step
  private HashMap<Long, Integer> stepKeyToIndexMap = new HashMap<Long, Integer>();

  // This is a map of all child RouteSteps of an EmbeddedStep, mapped by their parent EmbeddedSteps
  private HashMap<Long, EmbeddedStep> stepKeyToParentEmbeddedStepMap = new HashMap<Long, EmbeddedStep>();

  /**
   * The inner data of this control recipe.
   */
  private DControlRecipe mInnerData;

  /**
   * This is used to create a temporary(detached) ControlRecipe client
   *
   * @param server the owner instance
   */
  protected ProcessStepControlRecipe(Server server) {
    this(new DControlRecipe(), null, server);
    markNew();
  }

  /**
   * This is used to build a temporary(detached) ControlRecipe client with the DControlRecipe
   *
   * @param data The ControlRecipe inner data
   * @param server the owner instance
   */
  protected ProcessStepControlRecipe(DControlRecipe data, Server server) {
    this(data, null, server);
  }

  /**
   * This is used to build a temporary(detached) ControlRecipe client with the DControlRecipe
   * and MasterRecipe
   *
   * @param data               The ControlRecipe inner data
   * @param recipe The master / template recipe
   * @param server             the owner instance
   */
  protected ProcessStepControlRecipe(DControlRecipe data, Keyed recipe, Server server) {
    super(data, server);
    mInnerData = data;
    initialize(mInnerData, recipe);
  }

  /**
   * Delegates with no name, so a GUID name is used, and with parameters not copied.
   */
  protected ProcessStepControlRecipe(Server server, MasterRecipe masterRecipe,
      ProcessOrderItem processOrderItem) {
    this(server, null, masterRecipe, processOrderItem, false);
    // use the ProcessBom of the MasterRecipe
    setProcessBom(getMasterRecipe().getProcessBOM());
  }

  protected ProcessStepControlRecipe(Server server, String controlRecipeName,
      MasterRecipe masterRecipe,
      ProcessOrderItem processOrderItem, boolean copyParameters) {
    this(new DControlRecipe(), masterRecipe, server);
    markNew();
    // Parameters are copied before anything else is set. Failures in the later steps are logged
    // and the object is still returned.
    if (copyParameters)
      copyParametersFromRecipe(masterRecipe);

    try {
      // step 1
      setProcessOrderItem(processOrderItem);

      // step 2 - use the ProcessBom of the MasterRecipe
      setProcessBom(getMasterRecipe().getProcessBOM());

      // step 3 -- use a generated name if no Control Recipe Name is given.
      if (controlRecipeName == null) {
        controlRecipeName = new GUID().toString();
      }
      // The override of setName here ignores its argument, so the name must go through super.
      super.setName(controlRecipeName); // setName on this class does nothing

      // step 4 -- Populate RuntimeMFCList from MasterRecipe's MFCs
      populateRuntimeMFCList(processOrderItem, masterRecipe);
    } catch (Exception x) {
      EventLog.dispatchException(x, this, "ProcessStepControlRecipe()");
    }

  }

  protected ProcessStepControlRecipe(Server server, String controlRecipeName,
      TemplateRecipe templateRecipe,
      ProcessBillOfMaterials pBom, Vector<Part> parts, ProcessOrderItem processOrderItem,
      boolean copyParameters) {
    this(new DControlRecipe(), templateRecipe, server);
    markNew();
    if (copyParameters)
      copyParametersFromRecipe(templateRecipe);

    try {
      // step 1 - set ProcessOrderItem
      setProcessOrderItem(processOrderItem);

      // step 2 - set ProcessBOM with the provided one
      setProcessBom(pBom);

      // step 3 - set Control Recipe Name; set to random name if null
      if (controlRecipeName == null) {
        controlRecipeName = new GUID().toString();
      }
      super.setName(controlRecipeName); // setName on this class does nothing

      // step 4 - populate RuntimeMFCList from Template MFCs augmented by the provided Parts
      populateRuntimeMFCList(processOrderItem, templateRecipe, pBom, parts);
    } catch (Exception x) {
      EventLog.dispatchException(x, this, "ProcessStepControlRecipe()");
    }

  }

  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    // Transient supports are null after reading and are rebuilt from the restored inner data. The
    // recipe is then fetched again by key.
    aInputStream.defaultReadObject();
    initialize(mInnerData, null);
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    // Must run before defaultWriteObject. The supports are transient, so their values survive only
    // through mInnerData.
    getInnerData();// update inner data before serialize
    aOutputStream.defaultWriteObject();
  }

  private void copyParametersFromRecipe(Categorical recipe) {
    if (recipe == null)
      return;

    try {
      Parameter[] sourceParams = recipe.getParameters();

      // Recreate each Parameter from a serialized copy of the source data.
      if (sourceParams != null && sourceParams.length > 0) {
        for (int dd = 0; dd < sourceParams.length; dd++) {
          DParameter srcDParam = (DParameter) sourceParams[dd].getInnerData();
          try {
            final DParameter clonedDParam = (DParameter) com.lorvetro.core.utility.Utility.fromByteArray(com.lorvetro.core.utility.Utility.toByteArray(srcDParam));
            clonedDParam.setOwnerKey(this.getKey());
            clonedDParam.setOwnerType(ClassUtility.toObjectType(this));
            clonedDParam.setModificationFlag((short) 0);
            Parameter param = addParameter(clonedDParam.getName());
            param.setInnerData(clonedDParam);
          } catch (Exception any) {
            EventLog.dispatchException(any, this, "copyParametersFromRecipe");
          }
        }
      }
    } catch (Exception any) {
      EventLog.dispatchException(any, this, "copyParametersFromRecipe");
    }
  }

  // ------------ IStatefulObject interface ------------
  /**
   * apply a transition to this object.
   *
   * @param trxTime The time of the transaction.
   * @param relationshipName   The name of the relationship.
   * @param transitionName The name of the transition to be applied.
   * @param comment        A descriptive comment concerning the transition.
   * @param accessPrivilege        The access privileges of the user.
   *
   * @return A Response object indicating the status of the operation.
   */
  @Override
  public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
    return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
  }

  /**
   * apply a transition to this object.
   *
   * @param trxTime The time of the transaction.
   * @param relationshipName   The name of the relationship.
   * @param transitionName The name of the transition to be applied.
   * @param staInstance    The {@link STAInstance} associated with the transaction.
   * @param comment        A descriptive comment concerning the transition.
   * @param accessPrivilege        The access privileges of the user.
   *
   * @return A {@link Response Response} object indicating the status of the operation.
   */
  @Override
  public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName,
      STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
    return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
  }

  /**
   * Change the state of this object.
   *
   * @param trxTime The time of the transaction.
   * @param relationshipName   The name of the relationship.
   * @param stateName      The name of the new state.
   * @param comment        A descriptive comment concerning the transition.
   * @param accessPrivilege        The access privileges of the user.
   *
   * @return A Response object indicating the status of the operation.
   */
  @Override
  public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege) {
    return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
  }

  /**
   * Change the state of this object.
   *
   * @param trxTime The time of the transaction.
   * @param relationshipName   The name of the relationship.
   * @param stateName      The name of the new state.
   * @param staInstance    The STAInstance associated with the transaction.
   * @param comment        A descriptive comment concerning the transition.
   * @param accessPrivilege        The access privileges of the user.
   *
   * @return A Response object indicating the status of the operation.
   */
  @Override
  public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
    return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
  }

  /**
   * Change the FlexibleStateModel for a relationship.
   *
   * @param trxTime The time of the transaction.
   * @param relationshipName   The name of the relationship.
   * @param fsm            The {@link FlexibleStateModel} to be applied to this instance.
   * @param comment        A descriptive comment concerning the transition.
   * @param accessPrivilege        The access privileges of the user.
   *
   * @return A {@link Response Response} object indicating the status of the request.
   */
  @Override
  public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
    return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
  }

  /**
   * Get the current states of this object.
   *
   * @return A Vector of ObjectState's.
   */
  @Override
  public synchronized Vector getCurrentStates() {
    return super.getCurrentStates();
  }

  /**
   * Return the ObjectState of this object for the specified relationship.
   *
   * @param relationshipName The name of the relationship.
   *
   * @return The requested ObjectState.
   */
  @Override
  public synchronized ObjectState getCurrentState(String relationshipName) {
    return super.getCurrentState(relationshipName);
  }

  /**
   * Get the name of the current state of this object for the named relationship.
   *
   * @param relationshipName The name of the relationship.
   *
   * @return The name of the current state.
   */
  @Override
  public synchronized String getCurrentStateName(String relationshipName) {
    return super.getCurrentStateName(relationshipName);
  }

  /**
   * Get the localized name of the current state of this object for the named relationship.
   *
   * @param relationshipName The name of the relationship.
   *
   * @return The name of the current state.
   */
  @Override
  public synchronized String getCurrentLocalizedStateName(String relationshipName) {
    return super.getCurrentLocalizedStateName(relationshipName);
  }

  /**
   * Add the supplied listener as a PreTransitionEventListener.
   *
   * @param listener A PreTransitionEventListener.
   */
  @Override
  public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
    super.addTransitionEventListener(listener);
  }

  /**
   * Remove the supplied listener as a PreTransitionEventListener.
   *
   * @param listener A PreTransitionEventListener.
   */
  @Override
  public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
    super.removeTransitionEventListener(listener);
  }

  /**
   * Test PreTransitionEventListeners that have been registered for this object.
   *
   * @param relationshipName The name of the relationship.
   * @param transitionName   The name of the transition.
   *
   * @return A Response object indicating whether the transition should be allowed.
   */
  @Override
  public Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
  }

  /**
   * Test PreTransitionEventListeners that have been registered for this object.
   *
   * @param relationshipName The name of the relationship.
   * @param transitionName   The name of the transition.
   * @param staInstance  A {@link STAInstance STAInstance}.
   *
   * @return A Response object indicating whether the transition should be allowed.
   */
  @Override
  public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance) {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
  }

  /**
   * Get the FlexibleStateModel used by this object.
   *
   * @param relationshipName The name of the relationship.
   *
   * @return The FlexibleStateModel for this relationship.
   */
  @Override
  public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
    return super.getFlexibleStateModel(relationshipName);
  }

  /**
   * Test whether a SemanticProperty is defined for the current state.
   *
   * @param relationshipName   The relationship name for the state model.
   * @param semanticProperty The SemanticProperty to be tested.
   *
   * @return true if the SemanticProperty is valid for the current state.
   */
  @Override
  public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
    return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
  }

  /**
   * Drops the cache, so the next getProcessSteps reloads from the server.
   */
  public synchronized void clearProcessStepCache() {
    if (processSteps != null) {
      processSteps.clear();
      processSteps = null;
    }
  }

  public synchronized void addRuntimeMFC(RuntimeMFC runtimeMFC) {
    // Mark this as not modified so it won't be updated
    ((DRuntimeMFC) runtimeMFC.getInnerData()).setModificationFlag((short) 0);

    runtimeMFCSupport.addObject(runtimeMFC);
  }

  public synchronized RuntimeMFC createFromRuntimeMFC(RuntimeMFC runtimeMFC, Part part,
      MeasuredValue lowerBoundaryQuantity, MeasuredValue quantity, MeasuredValue upperBoundaryQuantity) {
    RuntimeMFC newRuntimeMFC = null;

    try {
      if (runtimeMFC == null)
        return null;

      // Make sure parameters are loaded as part of the cloning process
      runtimeMFC.getParameters();

      // Clone and set the inner data
      final DRuntimeMFC dRuntimeMFC = (DRuntimeMFC) runtimeMFC.getInnerData();
      final DRuntimeMFC newDRuntimeMFC = (DRuntimeMFC) DataObjectCopier.deepCopy(dRuntimeMFC);
      // The copy gets the negated key of the source, so it is distinguishable from the original
      // until saved. Example: key 42 becomes -42. A source key that is already negative becomes
      // positive.
      newDRuntimeMFC.setKey(dRuntimeMFC.getKey() * -1);
      newDRuntimeMFC.setModificationFlag((short) 0);

      // Negate the key of all parameters as well
      DParameter[] parameters1 = newDRuntimeMFC.getParameters();
      if (parameters1 != null && parameters1.length > 0) {
        for (int i = 0; i < parameters1.length; i++) {
          DParameter param = parameters1[i];
          param.setModificationFlag((short) 0);
          // The copied parameters and their specifications are negated the same way and marked
          // unmodified, matching the copied MFC.
          param.setKey(param.getKey() * -1);

          DSpecification specs = param.getSpecifiction();
          if (specs != null) {
            specs.setModificationFlag((short) 0);
            specs.setKey(specs.getKey() * -1);
          }
        }
      }

      // Create a new runtime MFC and add to list
      newRuntimeMFC = new RuntimeMFC(newDRuntimeMFC, this);
      newRuntimeMFC.setPart(part);
      newRuntimeMFC.setReferenceType((short) 21);
      newRuntimeMFC.setLowerBoundaryQuantity(lowerBoundaryQuantity);
      newRuntimeMFC.setQuantity(quantity);
      newRuntimeMFC.setUpperBoundaryQuantity(upperBoundaryQuantity);

      runtimeMFCSupport.addObject(newRuntimeMFC);

    } catch (Exception e) {
      EventLog.logException(e, this, "createFromRuntimeMFC");
    }
    return newRuntimeMFC;
  }

  private ProcessStep createProcessStep(Step step) throws Exception {
    ProcessStep processStep = null;
    getMasterRecipe();
    processStep = new ProcessStep(getServerImpl(), this, step);

    return processStep;
  }

  /**
   * Returns boolean indicating whether the specified object is equal to this one.
   */
  @Override
  public synchronized boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof ProcessStepControlRecipe) {
      if (getKey() <= 0) // object not been saved
        result = this == (ProcessStepControlRecipe) obj;
      else
        result = getKey() == ((ProcessStepControlRecipe) obj).getKey();
    }
    return result;
  }

  @Override
  public String getClassType() {
    return "ControlRecipe";
  }

  public synchronized Vector getInitialProcessSteps() {
    Vector result = new Vector();

    Vector allProcessSteps = getProcessSteps();
    for (int ii = 0; ii < allProcessSteps.size(); ii++) {
      ProcessStep ps = (ProcessStep) allProcessSteps.get(ii);
      if (ps.getPreviousProcessSteps().size() == 0) {
        result.add(ps);
      }
    }

    return result;
  }

  /**
   * This method is used for ProcessExecution. Return an initial route step that has follow path
   * defined. If none has, return the first one
   * @return the initial route step, or null if the route has none
   */
  public Step getInitialRouteStep() {
    Step result = null;

    // get initial RouteSteps to enter this route
    ArrayList<Step> initialRouteSteps = getInitialRouteSteps();
    for (int rr = 0; rr < initialRouteSteps.size(); rr++) {
      Step aRouteStep = initialRouteSteps.get(rr);
      Vector<Step> vectorOfSteps = followMainPath(aRouteStep);
      if (vectorOfSteps != null) {
        result = aRouteStep;
        break;
      }
    }

    // if no complete path was found, return the first step
    if (result == null && initialRouteSteps.size() > 0) {
      result = initialRouteSteps.get(0);
    }

    return result;
  }

  public ArrayList<Step> getInitialRouteSteps() {
    Route route = getRoute();
    return getInitialRouteSteps(route);
  }

  /**
   * Initial steps are the Step targets of the arcs leaving the route's entry queue. Targets that
   * are not Steps are skipped. An empty list is returned for a null route or a route without an
   * entry queue.
   */
  private ArrayList<Step> getInitialRouteSteps(Route route) {
    ArrayList<Step> initialRouteSteps = new ArrayList<Step>();

    if (route != null) {
      Queue entryQ = route.getEntryQueue();
      if (entryQ != null) {
        Vector outArcs = entryQ.getOutgoingArcs();
        for (int aa = 0; aa < outArcs.size(); aa++) {
          Arc arc = (Arc) outArcs.get(aa);
          Dependent mustBeStep = arc.getTo();
          if (mustBeStep instanceof Step) {
            initialRouteSteps.add((Step) mustBeStep);
          }
        }

        return initialRouteSteps;
      }
    }

    return initialRouteSteps;
  }

  /**
   * Pushes every support's current value back into mInnerData before it is returned, so the
   * serialized or saved data matches the client state. It assumes initialize has run, because the
   * supports other than master and template are dereferenced without a null check.
   */
  @Override
  protected synchronized Object getInnerData() {
    super.getInnerData(); // Allow decorator to set its inner data before it is retrieved.
    mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
    if (templateRecipeSupport != null) {
      mInnerData.setTemplateRecipeKey(templateRecipeSupport.getInnerData());
    }
    if (masterRecipeSupport != null) {
      mInnerData.setMasterRecipeKey(masterRecipeSupport.getInnerData());
    } else {
      // A missing master support writes -1, the marker for a template-based recipe.
      mInnerData.setMasterRecipeKey(-1); // indicate that this is template-based
    }
    mInnerData.setProcessBomKey(processBomSupport.getInnerData());
    mInnerData.setProcessOrderItemKey(processOrderItemSupport.getInnerData());
    mInnerData.setRuntimeMFC((DRuntimeMFC[]) runtimeMFCSupport.getInnerData());
    mInnerData.setProducedPartKey(partSupport.getInnerData());
    return mInnerData;
  }

  public synchronized MasterRecipe getMasterRecipe() {
    MasterRecipe masterRecipe = null;
    if (masterRecipeSupport != null) {
      masterRecipe = (MasterRecipe) masterRecipeSupport.getObject();
    }
    return masterRecipe;
  }

  public synchronized TemplateRecipe getTemplateRecipe() {
    TemplateRecipe templateRecipe = null;
    if (templateRecipeSupport != null) {
      templateRecipe = (TemplateRecipe) templateRecipeSupport.getObject();
    }
    return templateRecipe;
  }

  public synchronized ProcessStep getProcessStep(String name) {
    ProcessStep processStep = null;

    Vector vec = getProcessSteps();
    for (int i = 0; i < vec.size(); i++) {
      ProcessStep temp = (ProcessStep) vec.get(i);
      if (temp.getName().equals(name)) {
        processStep = temp;
        break;
      }
    }

    return processStep;
  }

  public synchronized ProcessStep getProcessStep(long dbKey) {
    ProcessStep processStep = null;

    Vector vec = getProcessSteps();
    for (int i = 0; i < vec.size(); i++) {
      ProcessStep temp = (ProcessStep) vec.get(i);
      if (dbKey == temp.getKey()) {
        processStep = temp;
        break;
      }
    }

    return processStep;
  }

  // find the ProcessStep created from the given route step
  private ProcessStep getProcessStep(Step step) {
    if (step == null)
      return null;

    ProcessStep processStep = null;

    Vector vec = getProcessSteps();
    for (int i = 0; processStep == null && i < vec.size(); i++) {
      ProcessStep ps = (ProcessStep) vec.get(i);
      if (step.getKey() == ps.getRouteStep().getKey()) {
        // Stops at the first ProcessStep whose route step key matches.
        processStep = ps;
      }
    }

    return processStep;
  }

  /**
   * Loads lazily from the server, ordered by sequence number, and caches the result. A load
   * failure is logged and leaves an empty cached vector until clearProcessStepCache.
   */
  public synchronized Vector getProcessSteps() {
    if (processSteps == null) {
      final ProcessStepFilter processStepFilter = (ProcessStepFilter) FilterSupport.createFilter(ProcessStep.class, getServerImpl());
      processStepFilter.forControlRecipeKeyEqualTo(getKey());
      // sort so that ProcessSteps are added to the vector in their sequence order
      processStepFilter.orderBySequenceNumber(true);

      processSteps = new Vector();
      try {
        processSteps.addAll(getServerImpl().getProcessStepManager().getObjects(processStepFilter));
      } catch (MESException ex) {
        ex.printStackTrace();
        EventLog.logException(ex, this, "getProcessSteps()");
      }
    }
    return processSteps;
  }

  public synchronized void siblingDeleted(ProcessStep sibling) {
    if (processSteps != null) {
      processSteps.remove(sibling);
    }
  }

  public synchronized ProcessBillOfMaterials getProcessBom() {
    return (ProcessBillOfMaterials) processBomSupport.getObject();
  }

  public synchronized ProcessOrderItem getProcessOrderItem() {
    return (ProcessOrderItem) processOrderItemSupport.getObject();
  }

  public long getProcessOrderItemKey() {
    return mInnerData.getProcessOrderItemKey();
  }

  /**
   * A master recipe's route takes precedence. The template recipe's route is used only when no
   * master recipe is set.
   */
  public synchronized Route getRoute() {
    Route route = null;
    MasterRecipe mr = getMasterRecipe();
    if (mr != null) {
      route = mr.getRoute();
    } else {
      TemplateRecipe templateRecipe = getTemplateRecipe();
      if (templateRecipe != null) {
        route = templateRecipe.getRoute();
      }
    }
    return route;
  }

  synchronized UDAInstance getUDA() {
    return udaSupport;
  }

  @Override
  public synchronized Object getUDA(String key) throws MESException {
    return udaSupport.getUDA(key);
  }

  /**
   * Type code 191 is stamped on every initialization, including after deserialization. When no
   * recipe is passed, the stored master key is tried before the template key, and only keys
   * greater than zero count as set.
   */
  private void initialize(DControlRecipe innerData, Keyed recipe) {
    mInnerData.setObjectType((short) 191);

    if (recipe == null) // if not passed in, retrieve from database using the recipe keys
    {
      try {
        if (innerData.getMasterRecipeKey() > 0) {
          recipe = getServerImpl().getMasterRecipeManager().getObject(innerData.getMasterRecipeKey());
        } else if (innerData.getTemplateRecipeKey() > 0) {
          recipe = getServerImpl().getTemplateRecipeManager().getObject(innerData.getTemplateRecipeKey());
        }
      } catch (MESException e) {
        EventLog.logException(e, this, "initialize");
      }
    }

    // At most one of the master and template supports is created. The other stays null, which
    // getInnerData and the getters rely on.
    if (recipe instanceof MasterRecipe) {
      masterRecipeSupport = new MasterRecipeSupport(this, recipe.getKey());
      setMasterRecipe((MasterRecipe) recipe);
    } else if (recipe instanceof TemplateRecipe) {
      templateRecipeSupport = new TemplateRecipeSupport(this, recipe.getKey());
      setTemplateRecipe((TemplateRecipe) recipe);
    }
    processBomSupport = new ProcessBomSupport(this, innerData.getProcessBomKey());
    processOrderItemSupport = new ProcessOrderItemSupport(this, innerData.getProcessOrderItemKey());
    udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    runtimeMFCSupport = new RuntimeMFCListSupport(this, innerData.getRuntimeMFC());
    partSupport = new PartSupport(this, innerData.getProducedPartKey());
  }

  @Override
  protected synchronized void refresh_() throws MESException {
    getServerImpl().getProcessStepControlRecipeManager().refresh(this);
  }

  /**
   * Not implemented; always returns false.
   *
   * @param os - ProcessStep to be removed
   * @return false
   */
  public boolean removeInitialProcessStep(ProcessStep os) {
    boolean result = false;

    return result;
  }

  public Response save() {
    return save(null, null);
  }

  @Override
  protected void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
    disallowTransactionIfHistorical();

    getServerImpl().getProcessStepControlRecipeManager().save(this, time, comment, accessPrivilege);
  }

  protected synchronized void setInnerData(DControlRecipe innerData) {
    // Old supports are cleaned up only when there was previous inner data. Everything is then
    // rebuilt from the new data, and listeners hear of it through fireRefreshed.
    super.setInnerData(innerData); // Allow decorator to clear it's inner data before it is
    // replaced.

    if (mInnerData != null) {
      runtimeMFCSupport.cleanup();
      udaSupport.cleanup();
      masterRecipeSupport = null;
      templateRecipeSupport = null;
      processBomSupport = null;
      processOrderItemSupport = null;
      udaSupport = null;
      partSupport = null;
      runtimeMFCSupport = null;
    }

    mInnerData = innerData;
    if (mInnerData != null) {
      initialize(mInnerData, null);
      fireRefreshed();
    }
  }

  protected synchronized void setMasterRecipe(MasterRecipe masterRecipe) {
    if (masterRecipeSupport != null) {
      masterRecipeSupport.setObject(masterRecipe);
    }

    mInnerData.setMasterRecipeKey(masterRecipe == null ? -1 : masterRecipe.getKey());
  }

  protected void setTemplateRecipe(TemplateRecipe templateRecipe) {
    if (templateRecipeSupport != null) {
      templateRecipeSupport.setObject(templateRecipe);
    }

    mInnerData.setTemplateRecipeKey(templateRecipe == null ? -1 : templateRecipe.getKey());
  }

  /**
   * Does nothing; the name of the control recipe is set when it is constructed.
   */
  @Override
  public void setName(String name) {
  }

  /**
   * Also sets the produced part from the BOM. A null BOM throws here.
   */
  protected synchronized void setProcessBom(ProcessBillOfMaterials processBom) {
    processBomSupport.setObject(processBom);
    // Set the part produced
    this.setPartProduced(processBom.getPartProduced());
  }

  /**
   * Also copies the item's quantity as the target quantity. A null item throws here.
   */
  protected synchronized void setProcessOrderItem(ProcessOrderItem processOrderItem) {
    processOrderItemSupport.setObject(processOrderItem);

    // Set the target quantity
    this.setTargetQuantity(processOrderItem.getQuantity());
  }

  @Override
  public synchronized void setUDA(Object value, String key) throws MESException {
    udaSupport.setUDA(value, key);
  }

  public synchronized Response remove(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();
    try {
      remove_(trxTime, comment, accessPrivilege);
      fireDeleted();
    } catch (MESException e) {
      r = e.getResponse();
    }
    return r;
  }

  public Response remove() {
    return remove(null, null, null);
  }

  protected synchronized void remove_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      getServerImpl().getProcessStepControlRecipeManager().delete(this, time, comment, accessPrivilege);
    } catch (Exception e) {
      throw ErrorHandling.createMESException(this, e);
    }
  }

  /**
   * Get the part produced as a result of this process.
   *
   * @return The produced Part.
   */
  public synchronized Part getPartProduced() {
    return (Part) partSupport.getObject();
  }

  /**
   * Set the part produced by this process.
   *
   * @param producedPart The produced Part.
   */
  public synchronized void setPartProduced(Part producedPart) {
    partSupport.setObject(producedPart);
  }

  /**
   * Get the quantity of the primary part to be produced by the process.
   *
   * @return the quantity of the primary part to be produced by the process.
   */
  public synchronized MeasuredValue getTargetQuantity() {
    return toMeasuredValue(mInnerData.getTargetQuantity());
  }

  /**
   * Set the quantity of the primary part to be produced by the process.
   *
   * @param targetQuantity The quantity of the primary part to be produced by the process.
   */
  public synchronized void setTargetQuantity(MeasuredValue targetQuantity) {
    MeasuredValue oldValue = getTargetQuantity();
    mInnerData.setTargetQuantity(toMeasuredValue(targetQuantity));
    firePropertyChange("targetQuantity", oldValue, getTargetQuantity());
  }

  private void populateRuntimeMFCList(ProcessOrderItem processOrderItem, MasterRecipe masterRecipe) {
    // if master recipe is not found, do not add default zero-quantity mfc record
    Vector mfcList = (masterRecipe == null ? new Vector() : masterRecipe.getMFCs());
    for (int mm = 0; mm < mfcList.size(); mm++) {
      MFC mfc = (MFC) mfcList.get(mm);
      try {
        RuntimeMFC rtMfc = RuntimeMFC.createFromMFC(mfc, this, true/* Auto save */);
        Part part = rtMfc.getPart();
        // A reference type 21 entry for the produced part takes the order item's quantity instead
        // of the recipe's.
        if (rtMfc.getReferenceType() == 21 && part != null && part.equals(masterRecipe.getProcessBOM().getPartProduced())) {
          // set quantity from the process order item
          rtMfc.setQuantity(processOrderItem.getQuantity());
        }
        runtimeMFCSupport.addObject(rtMfc);
        EventLog.Write("Recorded a RuntimeMFC referenceType " + rtMfc.getReferenceType());
      } catch (Exception any) {
        EventLog.writeError("Error creating RuntimeMFC from source " + mfc.getName()
            + "\r\n\t" + any.getMessage(), this, "populateRuntimeMFCList");
      }
    }
  }

  private void populateRuntimeMFCList(ProcessOrderItem processOrderItem, TemplateRecipe templateRecipe, ProcessBillOfMaterials processBom, Vector<Part> parts) {
    try {
      // create RuntimeMFC from the templateMFCs for the given ProcessBom
      HashMap<TemplateMFC, ArrayList<ProcessBomItem>> templateMfcToBomItemMap = templateRecipe.mapTemplateMFCsToProcessBom(processBom);
      Set keySet = templateMfcToBomItemMap.keySet();
      Iterator iter = keySet.iterator();
      while (iter.hasNext()) {
        TemplateMFC templateMFC = (TemplateMFC) iter.next();
        ArrayList<ProcessBomItem> bomItemList = templateMfcToBomItemMap.get(templateMFC);
        // A template MFC is turned into a runtime MFC only when it maps to exactly one item. Zero
        // or several matches are only logged.
        if (bomItemList.size() == 1) {
          RuntimeMFC rtMfc = RuntimeMFC.createFromTemplateMFC(templateMFC, this, bomItemList.get(0), null, true/* Auto save */);
          runtimeMFCSupport.addObject(rtMfc);
        } else
          EventLog.Write("TemplateMFC " + templateMFC.getName() + " [" + templateMFC.getMatchPattern() + "," + templateMFC.getMatchValue() + "] "
              + " mapped to " + bomItemList.size()
              + " ProcessBomItem.");
      }
    } catch (Exception any) {
      EventLog.logException(any, this, "populateRuntimeMFCList");
    }

    // create RuntimeMFC from the templateMFCs for the given Parts
    if (parts == null || parts.size() == 0)
      return;

    try {
      HashMap<TemplateMFC, ArrayList<Part>> templateMfcToPartMap = templateRecipe.mapTemplateMFCsToPartList(parts);
      Set keySet = templateMfcToPartMap.keySet();
      Iterator iter = keySet.iterator();
      while (iter.hasNext()) {
        TemplateMFC templateMFC = (TemplateMFC) iter.next();
        ArrayList<Part> partList = templateMfcToPartMap.get(templateMFC);
        if (partList.size() == 1) {
          // This overload is called without the auto-save flag, unlike the BOM-based path above.
          RuntimeMFC rtMfc = RuntimeMFC.createFromTemplateMFC(templateMFC, this, null, partList.get(0));
          Part part = rtMfc.getPart();
          if (rtMfc.getReferenceType() == 21 && part != null && part.equals(processBom.getPartProduced())) {
            // modify quantity from the process order item
            rtMfc.setQuantity(processOrderItem.getQuantity());
          }

          runtimeMFCSupport.addObject(rtMfc);
        } else
          EventLog.Write("TemplateMFC " + templateMFC.getName() + " [" + templateMFC.getMatchPattern() + "," + templateMFC.getMatchValue() + "] "
              + " mapped to " + partList.size()
              + " Parts.");
      }
    } catch (Exception any) {
      EventLog.logException(any, this, "populateRuntimeMFCList");
    }

  }

  /**
   * Linear search by key. Returns null when no runtime MFC matches.
   */
  synchronized RuntimeMFC getRuntimeSuccessor(long successor_MFC_DBKey) {
    RuntimeMFC successor = null;

    Vector allObjs = (Vector) runtimeMFCSupport.getAllObjects();
    for (int ii = 0; ii < allObjs.size(); ii++) {
      RuntimeMFC rtMfc = (RuntimeMFC) allObjs.get(ii);
      if (rtMfc.getKey() == successor_MFC_DBKey) {
        successor = rtMfc;
        break;
      }
    }

    return successor;
  }

  public synchronized Vector getRuntimeMFCs() {
    return (Vector) runtimeMFCSupport.getAllObjects();
  }

  public synchronized RuntimeMFC getRuntimeMFC(final long dbKey) {
    RuntimeMFC matchedMFC = null;
    Vector<RuntimeMFC> mfcList = getRuntimeMFCs();
    for (int mm = 0; mm < mfcList.size(); mm++) {
      RuntimeMFC mfc = mfcList.get(mm);
      if (mfc.getKey() == dbKey) {
        matchedMFC = mfc;
        break;
      }
    }
    return matchedMFC;
  }

  public synchronized RuntimeMFC getRuntimeMFC(String partNumber) {
    if (partNumber == null)
      return null;

    RuntimeMFC matchedMFC = null;
    Vector<RuntimeMFC> mfcList = getRuntimeMFCs();
    for (int mm = 0; mm < mfcList.size(); mm++) {
      RuntimeMFC mfc = mfcList.get(mm);
      if (partNumber.equals(mfc.getPartNumber())) {
        matchedMFC = mfc;
        break;
      }
    }
    return matchedMFC;
  }

  public synchronized RuntimeMFC getRuntimeMFC(Part part) {
    if (part == null)
      return null;

    RuntimeMFC matchedMFC = null;
    Vector<RuntimeMFC> mfcList = getRuntimeMFCs();
    for (int mm = 0; mm < mfcList.size(); mm++) {
      RuntimeMFC mfc = mfcList.get(mm);
      // Runtime MFCs without a part are skipped.
      if (mfc.getPart() != null && mfc.getPart().getKey() == part.getKey()) {
        matchedMFC = mfc;
        break;
      }
    }
    return matchedMFC;
  }

  /**
   * This method returns a complete Step List that contains steps from Entry Queue to Exit
   * Queue. If there is no path from one Step to Exit Queue. It returns null;
   */
  private Vector<Step> followMainPath(Step initialRouteStep) {
    Vector<Step> orderedRouteSteps = new Vector<Step>();

    // add this initial one
    orderedRouteSteps.add(initialRouteStep);

    boolean completePath = false;

    Arc path = initialRouteStep.getMainPath();
    while (path != null && path.isMainPath()) {
      Dependent dq = path.getTo();
      if (dq instanceof Queue) {
        Queue qu = (Queue) dq;
        if (qu.getType() == 2) { // exit queue
          completePath = true;
          break;
        } else {
          Arc fromQueueArc = qu.getMainPath();
          // Past a non-exit queue, the walk continues only to a step of route step type 1. Any
          // other target, or a missing arc, leaves the path incomplete.
          path = null; // stop unless the main path continues through a normal step
          if (fromQueueArc != null) {
            Dependent ds = fromQueueArc.getTo();
            if (ds instanceof Step
                && ((Step) ds).getRouteStepType() == 1) {
              orderedRouteSteps.add((Step) ds);

              path = ((Step) ds).getMainPath();
            }
          }
        }
      } else {
        break;
      }
    }

    // An incomplete path yields null rather than a partial list. Callers use that null to test
    // completeness.
    if (completePath == false) {
      orderedRouteSteps.clear();
      orderedRouteSteps = null;
    }

    return orderedRouteSteps;
  }

  public synchronized Response createProcessStepSequence(String comment, AccessPrivilege accessPrivilege) {
    Response res = new Response();

    Vector<ProcessStep> savedProcessSteps = null;
    try {
      savedProcessSteps = createProcessStepSequence_(comment, accessPrivilege);
    } catch (Exception any) {
      savedProcessSteps = new Vector<ProcessStep>();
      res.addError(new Error(any, this.getServer()));
    }

    res.setResult(savedProcessSteps);
    return res;
  }

  public Vector getProcessStepWithSameStepIndex(int sequenceNumber, int stepIndex) {
    Vector matchedProcessSteps = new Vector();

    Vector allObjects = getProcessSteps();
    for (int ii = 0; ii < allObjects.size(); ii++) {
      ProcessStep ps = (ProcessStep) allObjects.get(ii);
      if (ps.getSequenceNumber() == sequenceNumber
          && ps.getStepIndex() == stepIndex)
        matchedProcessSteps.add(ps);
    }

    return matchedProcessSteps;
  }

  private Vector<ProcessStep> createProcessStepSequence_(String comment, AccessPrivilege accessPrivilege) throws Exception {
    Vector<ProcessStep> savedProcessSteps = new Vector<ProcessStep>();

    unsavedProcessSteps = createUnsavedProcessStepSequence_();

    try {
      DOrderStep[] dObjects = getServerImpl().getProcessStepControlRecipeManager().createProcessStepSequence(this, unsavedProcessSteps, new Time().getCalendar(), comment, accessPrivilege);
      // Saved steps are returned only when the server sends exactly one data object per unsaved
      // step. Otherwise an error is logged and an empty vector is returned.
      if (dObjects != null && dObjects.length == unsavedProcessSteps.size()) {
        for (int ii = 0; ii < dObjects.length; ii++) {
          ProcessStep ps = new ProcessStep(dObjects[ii], getServerImpl());
          savedProcessSteps.add(ps);
        }
      }
      else {
        EventLog.writeError("Server error in creating ProcessStep. " +
            "DOrderStep array is null or does not contain enough entries (expected "
            + unsavedProcessSteps.size() + ")",
            this, "createProcessStepSequence_");
      }
    } catch (Exception any) {
      any.printStackTrace();
      EventLog.writeError(any.getMessage(), this, "createProcessStepSequence_");
      throw any;
    }

    // Emptying the vector forces getUnsavedProcessStepSequence to rebuild the sequence next time.
    unsavedProcessSteps.clear(); // this will trigger a new creation of sequence

    return savedProcessSteps;
  }

  /**
   * Rebuilds the unsaved sequence from scratch. All four traversal maps are cleared first, because
   * recordRouteStep numbers steps by the current size of stepKeyToIndexMap, so stale entries would
   * shift every new index.
   */
  private Vector<ProcessStep> createUnsavedProcessStepSequence_() throws Exception {
    outgoingArcRecord.clear();
    indexToRouteStep.clear();
    stepKeyToIndexMap.clear();
    stepKeyToParentEmbeddedStepMap.clear();
    unsavedProcessSteps.clear();

    Vector<ProcessStep> tempUnsavedProcessSteps = new Vector<ProcessStep>();

    traverseRoute(getRoute(), null);

    // create ProcessStep
    Set<Integer> theIndexes = indexToRouteStep.keySet();
    // Unsaved ProcessSteps get distinct negative keys (-1, -2, -3, ...) in index order. This keeps
    // them apart from saved keys, which are positive, and still lets buildRelationship find them
    // by key.
    long newKey = -1;
    Iterator<Integer> iter = theIndexes.iterator();
    // TreeMap iteration is in ascending index order, so ProcessSteps are created in the order
    // their route steps were first reached.
    while (iter.hasNext()) {
      Integer index = iter.next();
      Step routeStep = indexToRouteStep.get(index);
      try {
        ProcessStep ps = createProcessStep(routeStep);

        // new created ProcessStep need unique temp DBkey to be identifiable by map
        DOrderStep innerData = (DOrderStep) ps.getInnerData();
        innerData.setKey(newKey--);

        // The step index ties each ProcessStep back to its route step through
        // getIndexByRouteStepKey. buildRelationship below depends on it.
        ps.setStepIndex(index.intValue()); // important for further relationship building

        tempUnsavedProcessSteps.add(ps);
      } catch (Exception any) {
        EventLog.writeError("createProcessStep " + any.getMessage(), this, "createProcessStepSequence_");
        throw any;
      }
    }

    // build the OrderSequenceStructure
    for (int ss = 0; ss < tempUnsavedProcessSteps.size(); ss++) {
      ProcessStep unsavedPs = tempUnsavedProcessSteps.get(ss);
      unsavedPs.buildRelationship(tempUnsavedProcessSteps);
    }

    return tempUnsavedProcessSteps;
  }

  public synchronized Vector<ProcessStep> getUnsavedProcessStepSequence() {
    try {
      // Built lazily. Any failure yields an empty vector, and the next call will try again.
      if (unsavedProcessSteps == null || unsavedProcessSteps.isEmpty()) {
        unsavedProcessSteps = createUnsavedProcessStepSequence_();
      }
    } catch (Exception e) {
      unsavedProcessSteps = new Vector<ProcessStep>();
    }
    return unsavedProcessSteps;
  }

  private boolean isCompletePath(Step step) {
    Vector<Step> mainPathSteps = followMainPath(step);
    return (mainPathSteps != null);
  }

  private void recordRouteStep(Step step, EmbeddedStep parentEmbeddedStep) throws Exception {
    Integer index = stepKeyToIndexMap.get(step.getKey());
    if (index == null) {
      // A new step gets the next dense index, equal to the number of steps already seen. The first
      // step is 0, the second 1, and so on; a step reached again by another arc keeps its first
      // index.
      index = stepKeyToIndexMap.size();
      stepKeyToIndexMap.put(step.getKey(), index);
    }

    // The first Step recorded for an index wins. A later visit of the same step key never replaces
    // it, so indexToRouteStep stays one-to-one with stepKeyToIndexMap.
    if (!indexToRouteStep.containsKey(index))
      indexToRouteStep.put(index, step);
  }

  private boolean hasOutgoingArcRecorded(Step step) {
    boolean retVal = false;

    Vector outgoingArcs = step.getOutgoingArcs();

    for (int aa = 0; aa < outgoingArcs.size(); aa++) {
      Arc anArc = (Arc) outgoingArcs.get(aa);
      if (outgoingArcRecord.contains(anArc)) {
        retVal = true;
        break;
      }
    }

    return retVal;
  }

  /**
   * Recursive method.
   */
  private void walkThroughStep(Step step, EmbeddedStep parentEmbeddedStep) throws Exception {
    Vector outgoingArcs = step.getOutgoingArcs();
    if (outgoingArcs == null)
      return;

    // record outgoing arcs created earlier first
    for (int aa = 0; aa < outgoingArcs.size(); aa++) {
      Arc anArc = (Arc) outgoingArcs.get(aa);
      if (!outgoingArcRecord.contains(anArc))
        outgoingArcRecord.add(anArc);
    }

    Vector nextSteps = step.getNextSteps();

    // check all next steps
    for (int nn = 0; nn < nextSteps.size(); nn++) {
      Step next = (Step) nextSteps.get(nn);
      // Steps inside an embedded route remember their enclosing EmbeddedStep, which
      // getParentEmbeddedStep looks up later.
      if (parentEmbeddedStep != null) {
        stepKeyToParentEmbeddedStepMap.put(next.getKey(), parentEmbeddedStep);
      }

      // An EmbeddedStep is never recorded as a step itself. Only the first route of the
      // EmbeddedStep is descended into, and its steps are recorded in its place.
      if (next instanceof EmbeddedStep) { // go deeper on route structure
        Route embeddedRoute = (Route) ((EmbeddedStep) next).getRoutes().get(0);
        traverseRoute(embeddedRoute, (EmbeddedStep) next);
      } else {
        recordRouteStep(next, parentEmbeddedStep);
      }

      if (!hasOutgoingArcRecorded(next)) {
        walkThroughStep(next, parentEmbeddedStep);
      }
    }// end-for
  }// end-walkThroughStep()

  /**
   * Recursive method.
   *
   * Records every step reachable from the entry queue of the route, descending into embedded routes.
   */
  private void traverseRoute(Route theRoute, EmbeddedStep parentEmbeddedStep) throws Exception {
    if (theRoute == null) {
      String invalidRoute = getName() + " does not have a valid Route";
      EventLog.writeError(invalidRoute);
      throw new Exception(invalidRoute);
    }

    ArrayList<Step> initialRouteSteps = getInitialRouteSteps(theRoute);
    for (int ii = 0; ii < initialRouteSteps.size(); ii++) {
      Step step = initialRouteSteps.get(ii);
      if (parentEmbeddedStep != null) {
        stepKeyToParentEmbeddedStepMap.put(step.getKey(), parentEmbeddedStep);
      }

      if (step instanceof EmbeddedStep) { // go deeper on route structure
        Route embeddedRoute = (Route) ((EmbeddedStep) step).getRoutes().get(0);
        traverseRoute(embeddedRoute, (EmbeddedStep) step);
      } else { // record normal step
        recordRouteStep(step, parentEmbeddedStep);
      }

      walkThroughStep(step, parentEmbeddedStep);
    }

    // Finish processing an EmbeddedRoute. No more else-needed.
    if (parentEmbeddedStep != null) {
      return;
    }

    // print out
    Set<Integer> indexes = indexToRouteStep.keySet();
    if (indexes != null && indexes.size() > 0) {
      Iterator<Integer> iter = indexes.iterator();
      while (iter.hasNext()) {
        Integer index = iter.next();
        Step routeStep = indexToRouteStep.get(index);
        System.out.println(routeStep.getKey() + " => " + routeStep.getName() + " theIndex " + index);
      }
    } else {
      String errorMsg = getName() + " has no qualified RouteStep to create sequence.";
      EventLog.writeError(errorMsg, this, "traverseRoute");
      throw new Exception(errorMsg);
    }
  }// end-traverseRoute()

  /**
   * Returns -1 for a step not recorded by the last traversal.
   */
  synchronized int getIndexByRouteStepKey(long stepKey) {
    Integer theIndex = stepKeyToIndexMap.get(stepKey);
    if (theIndex != null)
      return theIndex.intValue();

    return -1;
  }

  synchronized boolean isArcRecorded(Arc anArc) {
    return (outgoingArcRecord.contains(anArc));
  }

  /**
   * To get the EmbeddedStep that contains a given RouteStep.
   *
   * Returns the parent EmbeddedStep of a RouteStep contained within EmbeddedRoute
   * Return null if Step does not exist within an EmbeddedStep, or Step is an EmbeddedStep
   */
  synchronized EmbeddedStep getParentEmbeddedStep(Step step) {
    if (step == null)
      return null;

    return stepKeyToParentEmbeddedStepMap.get(step.getKey());
  }

  public synchronized Response removeProcessStepSequence(Time trxTime, int sequenceNumber, String comment, AccessPrivilege accessPrivilege) {
    Response res = new Response();
    try {
      removeProcessStepSequence_(trxTime, sequenceNumber, comment, accessPrivilege);
    } catch (Exception any) {
      res.addError(new Error(any, this.getServer()));
    }
    return res;
  }

  private void removeProcessStepSequence_(Time trxTime, int sequenceNumber, String comment, AccessPrivilege accessPrivilege) throws Exception {
    // Negative sequence numbers are rejected before the server call.
    if (sequenceNumber < 0)
      throw ErrorHandling.createMESException("9021", null, this.getServer());

    try {
      getServerImpl().getProcessStepControlRecipeManager().removeProcessStepSequence(this, sequenceNumber, (trxTime == null ? null : trxTime.getCalendar()), comment, accessPrivilege);
    } catch (Exception any) {
      any.printStackTrace();
      EventLog.writeError(any.getMessage(), this, "removeProcessStepSequence_");
      throw any;
    }
  }

  public synchronized void removeRuntimeMFC(RuntimeMFC runtimeMFC) {
    runtimeMFCSupport.removeObject(runtimeMFC);
  }

}
