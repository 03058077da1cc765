package com.lorvetro.compatibility.client;

import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.IActivitySet;
import com.lorvetro.activityset.ActivitySetContainer;
import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.activityset.IParentRuntimeStep;
import com.lorvetro.activityset.Persistence;
import com.lorvetro.activityset.RuntimeStepEvent;
import com.lorvetro.activityset.RuntimeStepEventListener;
import com.lorvetro.activityset.TransitionEvent;
import com.lorvetro.activityset.TransitionEventListener;
import com.lorvetro.activityset.TransitionFunctions;
import com.lorvetro.activityset.TransitionUtility;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.operationalreporting.ByteArrayUtility;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySet;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;

/**
 * Implements a runtime activity set. A runtime activity set is based on an activity
 * set and contains runtime data.
 * @stereotype LockManageeKeyed
 * @mes.runtime.component name=Runtime activity set
 * @mes.runtime.advanced
 */
public class RuntimeActivitySet extends Keyed implements INamedUDA,Serializable
{
  public final static int ON_BEFORE_STEP_ACTIVATE        = 1;
  public final static int ON_BEFORE_STEP_DEACTIVATE      = 2;
  public final static int ON_AFTER_STEP_ACTIVATE         = 3;
  public final static int ON_AFTER_STEP_DEACTIVATE       = 4;
  public final static int ON_STEP_STATE_CHANGED          = 5;

  public final static int ON_TRANSITION_BEGIN_EVALUATION = 11;
  public final static int ON_TRANSITION_END_EVALUATION   = 12;
  public final static int ON_TRANSITION_BEGIN_PREPARATION= 13;
  public final static int ON_TRANSITION_END_PREPARATION  = 14;
  public final static int ON_TRANSITION_BEGIN_EXECUTE    = 15;
  public final static int ON_TRANSITION_END_EXECUTE      = 16;
  public final static int ON_TRANSITION_ACTIVATE         = 17;
  public final static int ON_TRANSITION_DEACTIVATE       = 18;

  /**
   * A flag to ensure that we are not in a state where we have ended a prior update before
   * we have properly finished that update.
   */
  private boolean isDataContextUpdating = false;

  private transient UDAInstance udaSupport;
  private DRuntimeActivitySet dRuntimeActivitySet;
  private transient Map activeSteps;
  private transient Map blockedSteps;
  private transient Map transInstanceMap;
  private transient Map activityContainerMap;
  private transient ActivitySet activitySet;
  private transient java.util.Map dataContext;
  private transient volatile boolean wakeup = false;
  private Environment environment = null;
  private transient java.util.Queue<RuntimeStepEvent> stepStateChangeQueue = null;
  private transient TransitionUtility transitionUtility = null;

  /**
   * Holds the  persistence state of the activity set.
   */
  private volatile int persistentState = 0;

  /**
   * The parent container.
   */
  private transient ActivitySetContainer parentContainer = null;

  private AccessPrivilege executeAccessPrivilege;

  private Map persistenceTypeMap;

  private transient Map properties;

  protected RuntimeActivitySet(ActivitySet aSet)
  {
    super(new DRuntimeActivitySet(),aSet.getServer());
    dRuntimeActivitySet = (DRuntimeActivitySet)getInnerData();
    dRuntimeActivitySet.setActivitySetKey(aSet.getKey());
    dRuntimeActivitySet.setPersistenceType(aSet.getPersistenceType());
    activitySet = aSet;
    setName(aSet.getName());
    initialize(dRuntimeActivitySet);
    // Variables receive their default values through setValue, which also fires property changes
    // and sets the wakeup flag.
    Iterator iter = aSet.getVariables().iterator();
    while (iter.hasNext())
    {
      ActivitySetVariable var = (ActivitySetVariable)iter.next();
      Object obj = ActivitySetUtility.getValueByString(getServerImpl(),var.getDataType(),var.getDefaultValue(),var.getPersistenceClass());
      setValue(var.getName(),obj);
    }
    markNew();
  }

  protected RuntimeActivitySet(DRuntimeActivitySet raSet,Server server)
  {
    super(raSet,server);
    dRuntimeActivitySet = raSet;
    initialize(dRuntimeActivitySet);
  }

  private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException
  {
    // Only non-transient fields come back from the stream; every transient map, the queue and the
    // transition utility are null until initialize rebuilds them from the restored data object.
    aInputStream.defaultReadObject();
    initialize(dRuntimeActivitySet);
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws IOException
  {
    // Calling getInnerData first copies the state, user defined attributes and the serialized data
    // context into dRuntimeActivitySet, so the default write below carries current values rather
    // than whatever was last loaded.
    getInnerData(); // this has the side-effect to serialize the blob object which is
                    // then serialized itself by the default serialization write.
    aOutputStream.defaultWriteObject();
  }

  public synchronized Vector getActiveSteps() {
    return new Vector(activeSteps.values());
  }

  private void initialize(DRuntimeActivitySet raSet)
  {
    udaSupport = new UDAInstance(this,raSet.getUserDefinedAttributes());
    activeSteps = new java.util.HashMap();
    transInstanceMap = null;
    activityContainerMap = new java.util.HashMap();
    persistentState = raSet.getState();
    properties = new java.util.HashMap();

    dataContext = null;
    try
    {
      // A data context that cannot be deserialized is logged and replaced by an empty map in the
      // finally block, so dataContext is never null afterwards.
      if(raSet.getBlobDataContext() != null)
      {
        Map persDataContext = (Map)ByteArrayUtility.byteArrayToObject(raSet.getBlobDataContext());
        dataContext= ActivitySetUtility.toTransientValues(getServerImpl(),
            ActivitySetUtility.getDescriptor(getActivitySet(), true, false, false),
            persDataContext);
      }
    } 
    catch(Exception exc)
    {
      EventLog.logException(exc,ActivitySetUtility.class,"Serializing data context failed");
    }
    finally
    {
      dataContext = (dataContext==null?new HashMap():dataContext);
    }
    blockedSteps = new java.util.HashMap();

    stepStateChangeQueue = new ConcurrentLinkedQueue<RuntimeStepEvent>();
    // The queue is always empty after initialize, so events queued before reinitialization are
    // lost.
    stepStateChangeQueue.clear();

    transitionUtility = TransitionUtility.newInstance();
  }

  protected void initializeTransitionInstances()
  {
    // The map is built lazily and only once; counts are taken from activeSteps at that moment and
    // afterwards are kept current only through changeActiveStepCount.
    if(transInstanceMap != null)
      return;
    transInstanceMap = new java.util.HashMap();
    Iterator transIter = getActivitySet().getTransitions().iterator();
    while(transIter.hasNext())
    {
      ActivitySetTransition trans = (ActivitySetTransition)transIter.next();
      Iterator linkIter = getActivitySet().getIncomingLinks(trans).iterator();
      // max counts incoming links and active counts those whose source step is active at this
      // moment; a transition with no incoming links gets 0 of 0 and is therefore active
      // immediately.
      int max=0;
      int active=0;
      while(linkIter.hasNext())
      {
        ActivitySetLink link = (ActivitySetLink)linkIter.next();
        ActivitySetStep step = (ActivitySetStep)link.getFrom();
        max++;
        if(activeSteps.containsKey(step))
          active++;
      }
      transInstanceMap.put(trans,new TransitionInstance(max,active));
    }
  }

  public synchronized Object getUDA(String column) throws MESException
  {
    return udaSupport.getUDA(column);
  }

  public synchronized void setUDA(java.lang.Object value,String key) throws MESException
  {
    udaSupport.setUDA(value,key);
  }


  public String getClassType() {return "RuntimeActivitySet";}

  public synchronized ActivitySet getActivitySet()
  {
    if(activitySet == null)
    {
      try
      {
        activitySet = (ActivitySet)this.getServerImpl().getActivitySetManager().getObject(dRuntimeActivitySet.getActivitySetKey());
      }
      catch(MESException exc)
      {
        EventLog.logException(exc,this,"getActivitySet()");
      }
    }
    return activitySet;
  }

  /**
   * Gives access to the inner data of this instance for this key.
   * This method is used internally by the managers to initialize from
   * fetched inner data objects.
   */
  protected Object getInnerData()
  {
    // During construction by super, dRuntimeActivitySet is still unset, so only the base data is
    // returned.
    if (dRuntimeActivitySet == null)
      return super.getInnerData();
    super.getInnerData();
    dRuntimeActivitySet.setState(getPersistentState());
    dRuntimeActivitySet.setUserDefinedAttributes(udaSupport.getInnerData());

    // The value map is stored as a blob object.
    Map persDataContext = ActivitySetUtility.toPersistentValues(dataContext, getActivitySet().getPersistenceClassMap());
    byte[] pers = dRuntimeActivitySet.getBlobDataContext();
    try
    {
      // If serialization fails, pers keeps the previously stored blob data context.
      pers = ByteArrayUtility.objectToByteArray(persDataContext);     
    } catch (Exception exc)
    {
      EventLog.logException(exc, this, "Error during serialization of the data context.");
    }
    dRuntimeActivitySet.setBlobDataContext(pers);

    /* Set the station key from the environment */
    if(environment != null && environment.getStation() != null)
    {
      dRuntimeActivitySet.setStationKey(environment.getStation().getKey());
    }

    /* Set the modification flag. */
    if (dRuntimeActivitySet.getKey() != 0)
      dRuntimeActivitySet.setModificationFlag((short) 2);
    return dRuntimeActivitySet;
  }

  /**
   * sets the inner Object and makes initializations based on the contents
   * @param innerData the inner data object, complies to the general data object structure
   */
  protected void setInnerData(DRuntimeActivitySet innerData)
  {
    super.setInnerData(innerData);
    // The old support objects are cleaned and dropped only when prior data exists; initialize then
    // rebuilds them for the new data.
    if (dRuntimeActivitySet != null)
    {
      //cleare old data
     udaSupport.cleanup();
     dataContext.clear();
     properties.clear();

      udaSupport = null;
      dataContext = null;
      properties = null;
    }

    dRuntimeActivitySet = innerData;
    if (dRuntimeActivitySet != null)
    {
      initialize(dRuntimeActivitySet);
      fireRefreshed();
    }
  }

  /**
   * Checks whether the runtime activity set has been started
   * @mes.runtime.advanced
   */
  public synchronized boolean isStarted()
  {
    if(activeSteps != null && activeSteps.size() > 0) return true;
    return false;
  }

  /**
   * Checks whether the runtime activity set has finished.
   * @mes.runtime.advanced
   */
  public synchronized boolean isFinished()
  {
    boolean ended = activeSteps != null;
    ended = ended && (1 == activeSteps.size());
    ended = ended && (activeSteps.containsKey(getActivitySet().getTerminalStep()));
    return ended;
  }

  /**
   * Starts the runtime activity set. This creates the initial step and activates it.
   * @mes.runtime.advanced
   */
  public synchronized boolean start(UserTransaction utx)
  {
    return start(utx,true);
  }

  /**
   * Starts the runtime activity set without validation. This creates the initial step and activates it.
   * @mes.runtime.advanced
   */
  public synchronized boolean startWithoutValidation(UserTransaction utx)
  {
    return start(utx,false);
  }

  /**
   * Starts the runtime activity set without validation. This creates the initial step and activates it.
   * @mes.runtime.advanced
   */
  public synchronized boolean startWithoutValidation()
  {
    return start(null,false);
  }

  private synchronized boolean start(UserTransaction utx, boolean validate)
  {
    // A set counts as started when at least one step is active, so a finished set with its
    // terminal step active cannot be started again.
    if(isStarted())
    {
      EventLog.Write("Cannot start already started runtime activity set "+getName());
      return false;
    }
    ActivitySet set = getActivitySet();
    if(validate && !set.isValid())
    {
      EventLog.Write("Cannot start invalid runtime activity set "+getName());
      return false;
    }
    ActivitySetStep initStep = set.getInitialStep();
    // The start time is recorded and persistence begins only after the initial step has activated
    // successfully.
    if( activateStep(initStep,utx) )
    {
      dRuntimeActivitySet.setStartTime(toTimestamp(new Time()));
      getPersistence().startActivitySet(this,getActiveRuntimeStep(initStep),getExecuteAccessPrivilege());
      processStepStateChanges();
      return true;
    }
    EventLog.writeError("Cannot activate initial step of runtime activity set "+getName());
    return false;
  }

  /**
   * Starts the runtime activity set. This creates the initial step and activates it.
   * @mes.runtime.advanced
   */
  public synchronized boolean start()
  {
    return start(null);
  }

  /**
   * Returns the executing access privilege. Access based on this access privilege is restricted
   * according to the execute step control list.
   */
  public AccessPrivilege getExecuteAccessPrivilege()
  {
    return executeAccessPrivilege;
  }

  /**
   * Sets the executing access privilege. Access based on this access privilege is restricted
   * according to the execute step control list.
   */
  public void setExecuteAccessPrivilege(AccessPrivilege ap)
  {
    executeAccessPrivilege = ap;
  }

  /**
   * Restores a the passed list of steps and their associated values.
   * @mes.runtime.advanced
   */
  public synchronized boolean restoreSteps(java.util.List rSteps)
  {
    // Restoring is refused once any step is active; transition instances are built before the
    // steps are added, so changeActiveStepCount updates the counts incrementally.
    if( isStarted() ) return false;

    initializeTransitionInstances();
    Iterator iter = rSteps.iterator();
    while(iter.hasNext())
    {
      RuntimeActivitySetStep rStep = (RuntimeActivitySetStep)iter.next();
      ActivitySetStep step = rStep.getActivitySetStep();
      // Duplicate steps in the list are skipped and only the first is kept.
      if(activeSteps.containsKey(step))
      {
        continue;
      }

      rStep.setInputItems();
      IActivity cont = rStep.getActivityContainer();
      if( cont instanceof IParentRuntimeStep)
      {
        ((IParentRuntimeStep)cont).setParentRuntimeStep(rStep);
      }
      rStep.registerActivityStateChangeEventListener();
      activeSteps.put(step,rStep);
      if( rStep.getBlockingTransition() != null)
        blockedSteps.put(step,rStep.getBlockingTransition());
      changeActiveStepCount(step,1);
    }
    this.getPersistence().restore(this);
    return true;
  }

  /**
   * Evaluates the outgoing transition points of active steps.
   * Steps can be deactivated and activated, if a link condition is considered true.
   * If the transition (which is modelled as a link and a target step) is considered true,
   * the current thread will execute the steps.
   * @mes.runtime.advanced
   */
  public synchronized boolean evaluateTransitions(UserTransaction utx) throws Exception
  {
    // Evaluation is skipped (returning true) while an update is in progress; the flag is checked
    // again between transitions because beginUpdate is not synchronized and can be set
    // concurrently.
    if (this.isUpdating())
    {
      return true; // don't waste time is updating is currently in progress
    }

    initializeTransitionInstances();

    if (this.isUpdating())
    {
      return true; // don't waste time is updating is currently in progress
    }

    processStepStateChanges();

    Iterator transIter = getActivitySet().getTransitions().iterator();
    while(transIter.hasNext())
    {

      if (this.isUpdating())
      {
        return true; // don't waste time is updating is currently in progress
      }

      ActivitySetTransition trans = (ActivitySetTransition)transIter.next();
      TransitionInstance ti = (TransitionInstance)transInstanceMap.get(trans);
      // Only transitions whose predecessor steps are all active are considered; a transition that
      // is already prepared is not evaluated again but only executed.
      if(!ti.isActive())
        continue;

      if(!isTransitionPrepared(trans))
      {
        if(evaluateTransitionCondition(trans))
        {
          prepareTransition(trans);
        }
      }
      // At most one transition is executed per call; true is returned after the first success, so
      // callers loop to handle further transitions.
      if(isTransitionPrepared(trans) && executeTransition(trans, utx))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Evaluates the outgoing transition points of active steps.
   * Steps can be deactivated and activated, if a link condition is considered true.
   * If the transition (which is modelled as a link and a target step) is considered true,
   * the current thread will execute the steps.
   * @mes.runtime.advanced
   */
  public synchronized boolean evaluateTransitions() throws Exception
  {
    return evaluateTransitions(null);
  }

  /**
   * Forces the preparation of the passed active transition and sets a wake-up of the
   * runtime activity set.
   * If the activity set's transition evaluation is sleeping at the moment, it
   * will be restarted.
   * @mes.runtime.advanced
   */
  public synchronized boolean forcePreparation(ActivitySetTransition trans)
  {
    if(!isTransitionActive(trans))
        return false;
    // Only an active transition that is not yet prepared can be forced; the wakeup flag signals
    // waiting evaluators.
    if(isTransitionPrepared(trans))
        return false;
    if(prepareTransition(trans))
    {
      setWakeup(true);
      return true;
    }
    return false;
  }

  /**
   * Evaluates the outgoing transition points of active steps in a loop for the given
   * number of milli seconds.
   * Steps can be deactivated and activated, if a link condition is considered true.
   * If the transition (which is modelled as a link and a target step) is considered true,
   * the current thread will execute the steps.
   * @mes.runtime.advanced
   */
  public boolean evaluateTransitions(long millis) throws Exception
  {
    long start = System.currentTimeMillis();
    // Polls about every 10 ms until a transition executes or the time runs out; zero or negative
    // millis returns false without evaluating. Interrupts are swallowed and the interrupt flag is
    // not restored.
    while(System.currentTimeMillis() - start < millis)
    {
      if(evaluateTransitions())
        return true;
      try {Thread.sleep(10);} catch (InterruptedException exc){};
    }
    return false;
  }

  /**
   * Checks whether the passed transition can be executed. This is true, if there have been all
   * incoming activity set link conditions evaluated to true. The transition is prepared and
   * waits for execution.
   * @mes.runtime.advanced
   */
  public synchronized boolean isTransitionPrepared(ActivitySetTransition trans)
  {
    // A transition counts as prepared when any step is blocked by it, because prepareTransition
    // blocks all predecessor steps of the transition together.
    if(blockedSteps.containsValue(trans))
      return true;
    else return false;
  }

  /**
   * Checks whether the link condition of the given activity set transition should be evaluated,
   * which is the case when all of its predecessor steps are active.
   * @mes.runtime.advanced
   */
  public synchronized boolean isTransitionActive(ActivitySetTransition trans)
  {
    initializeTransitionInstances();
    TransitionInstance ti = (TransitionInstance)transInstanceMap.get(trans);
    return ti.isActive();
  }

  /**
   * Checks whether the there is currently a transition prepared and waiting for execution.
   * A prepared transition can be evaluated by calling executeTransition(), which executed
   * the prepared transition. Transitions are implicitelly prepared, when calling
   * evaluateTransitions() and the link conditions of the transitions are met.
   * A transition can be forced into preparation, when it is active, but not prepared,
   * by calling forcePreparation().
   * @mes.runtime.advanced
   */
  public synchronized boolean isAnyTransitionPrepared()
  {
    if(blockedSteps.size() > 0)
      return true;
    else return false;
  }

  /**
   * Capture the currently executing runtime steps and the current values in
   * order to make the execution of the passed transitions possible even
   * after a shutdown of the client process.
   */
  protected boolean prepareTransition(ActivitySetTransition trans)
  {
    fireTransitionEvent(ON_TRANSITION_BEGIN_PREPARATION,trans,null,true);
    java.util.Iterator iter = getActivitySet().getIncomingLinks(trans).iterator();
    Map toBlock = new java.util.HashMap();
    while(iter.hasNext())
    {
      ActivitySetLink link = (ActivitySetLink)iter.next();
      ActivitySetStep step = (ActivitySetStep)link.getFrom();
      // Preparation fails, and no step is blocked, if any predecessor is already blocked by this
      // or another transition; toBlock is filled completely before anything is written to
      // blockedSteps.
      if(blockedSteps.containsKey(step))
      {
        fireTransitionEvent(ON_TRANSITION_END_PREPARATION,trans,null,false);
        return false;
      }
      toBlock.put(step,trans);
    }
    blockedSteps.putAll(toBlock);

    List toPersist = new ArrayList();

    iter = toBlock.keySet().iterator();
    while (iter.hasNext())
    {
      ActivitySetStep step = (ActivitySetStep)iter.next();
      RuntimeActivitySetStep rStep = getActiveRuntimeStep(step);
      toPersist.add(rStep);
      // We freeze the state of the runtime steps.
      rStep.stop();
    }
    getPersistence().prepareTransition(this, trans, toPersist,getExecuteAccessPrivilege());
    fireTransitionEvent(ON_TRANSITION_END_PREPARATION,trans,null,true);
    return true;
  }

  /**
   * Checks whether the link condition of the passed transition evaluates to true and
   * the transition can be executed.
   */
  protected boolean evaluateTransitionCondition(ActivitySetTransition trans) throws Exception
  {
    fireTransitionEvent(ON_TRANSITION_BEGIN_EVALUATION, trans, null, true);
    Object result = null;
    boolean retValue = false;
    Context cont = null;
    try
    {
      String condition = trans.getCondition();
      try
      {
        transitionUtility.setActivitySet(getActivitySet());
        transitionUtility.setTransition(trans);
        transitionUtility.setRuntimeActivitySet(this);
        cont = ActivitySetUtility.getPnutsContext(transitionUtility);
        TransitionFunctions.register(getEnvironment(), cont, cont.getCurrentPackage());
      } catch (ClassNotFoundException exc)
      {
        EventLog.logException(exc, this, "evaluateTransitionCondition()");
        return false;
      }

      try
      {
        // Exceptions from the script propagate to the caller; the finally block still fires the
        // end evaluation event, with a null result and false.
        result = Pnuts.eval(condition, cont);
      } catch (Exception exc)
      {
        throw exc;
      }

      // Any result that is not a Boolean, including null, counts as false.
      if (result instanceof Boolean)
      {
        Boolean bool = (Boolean) result;
        retValue = bool.booleanValue();
      }
      return retValue;
    } finally
    {
      fireTransitionEvent(ON_TRANSITION_END_EVALUATION, trans, result, retValue);
    }
  }

  /**
   * Executes the prepared transition by deactivating the predecessor steps and activating
   * the postdecessor steps.
   */
  protected boolean executeTransition(ActivitySetTransition trans,UserTransaction utx) throws Exception
  {
    fireTransitionEvent(ON_TRANSITION_BEGIN_EXECUTE,trans,null,true);
    // Queued state changes are applied first, so the terminal state check below sees the latest
    // persistent states.
    processStepStateChanges();

    Iterator iter = getActivitySet().getIncomingLinks(trans).iterator();
    while(iter.hasNext())
    {
      ActivitySetLink link = (ActivitySetLink)iter.next();
      ActivitySetStep step = (ActivitySetStep)link.getFrom();
      // Execution requires every predecessor step to be in a terminal state; otherwise the
      // transition stays prepared and false is returned, so a later call can try again.
      int state = getActiveRuntimeStep(step).getPersistentState();
      if (!ActivitySetUtility.isTerminalState(state))
      {
        fireTransitionEvent(ON_TRANSITION_END_EXECUTE,trans,null,false);
        return false; // all predecessors must be successful or have a defined terminal state
      }
    }

    List inSteps = new ArrayList();
    List outSteps = new ArrayList();

    iter = getActivitySet().getIncomingLinks(trans).iterator();
    while (iter.hasNext())
    {
      ActivitySetLink link = (ActivitySetLink) iter.next();
      ActivitySetStep step = (ActivitySetStep) link.getFrom();
      // The runtime step is captured before deactivation, because deactivateStep removes it from
      // activeSteps and getActiveRuntimeStep would then return null.
      inSteps.add(getActiveRuntimeStep(step));
      // Steps deactivated before a failure stay deactivated; the exception leaves the set
      // partially transitioned.
      if (!deactivateStep(step))
      {
        throw new Exception("Deactivation of a step failed");
      }
    }

    iter = getActivitySet().getOutgoingLinks(trans).iterator();
    while (iter.hasNext())
    {
      ActivitySetLink link = (ActivitySetLink) iter.next();
      ActivitySetStep step = (ActivitySetStep) link.getTo();
      if (!activateStep(step,utx))
      {
        throw new Exception("Activation of a step failed");
      }
      outSteps.add(getActiveRuntimeStep(step));
    }

    // The end time is set only when the terminal step is the single active step once the successor
    // steps have been activated.
    if (isFinished())
      dRuntimeActivitySet.setEndTime(toTimestamp(new Time()));

    getPersistence().executeTransition(this, trans, inSteps, outSteps, getExecuteAccessPrivilege());
    processStepStateChanges();
    fireTransitionEvent(ON_TRANSITION_END_EXECUTE,trans,null,true);
    return true;
  }

  /**
   * Executes the prepared transition by deactivating the predecessor steps and activating
   * the postdecessor steps.
   */
  protected boolean executeTransition(ActivitySetTransition trans) throws Exception
  {
    return executeTransition(trans,null);
  }

  /**
   * Activates the step and adds it to the list of active steps.
   * When the step container is an activity set container, it gets the persistence type
   * and the executing access privilege of this runtime activity set.
   */
  protected boolean activateStep(ActivitySetStep step,UserTransaction utx)
  {
    // Activating an already active step is refused, so a step can never be counted twice in the
    // transition instances.
    if(activeSteps.containsKey(step))
      return false;
    initializeTransitionInstances();
    RuntimeActivitySetStep rStep;
    try
    {
      IActivity activity = getActivityContainer(step);
      processStepStateChanges();
      rStep = new RuntimeActivitySetStep(this,step,activity, getInputContext(step));
      if(activity instanceof IParentRuntimeStep)
      {
        ((IParentRuntimeStep)activity).setParentRuntimeStep(rStep);
      }
      fireRuntimeStepEvent(ON_BEFORE_STEP_ACTIVATE,rStep);
    }
    catch (ClassNotFoundException exc)
    {
      return false;
    }

    // The order matters: activate, then set the input items, hand the persistence type and
    // privilege to a nested set, and then start. The step is registered as active only after start
    // succeeds.
    rStep.activate();
    rStep.setInputItems();

    if(rStep.getActivityContainer() instanceof ActivitySetContainer)
    {
      ActivitySetContainer cont = (ActivitySetContainer)rStep.getActivityContainer();
      cont.setPersistenceType(this.getPersistenceType());
      cont.setExecuteAccessPrivilege(getExecuteAccessPrivilege());
    }
    // If start fails the step is not put into activeSteps, but its container stays cached in
    // activityContainerMap.
    if( ! rStep.start(utx)) return false;
    activeSteps.put(step,rStep);
    changeActiveStepCount(step,1);
    fireRuntimeStepEvent(ON_AFTER_STEP_ACTIVATE,rStep);
    return true;
  }

  /**
   * see activateStep()
   */
  protected boolean activateStep(ActivitySetStep step)
  {
    return activateStep(step,null);
  }

  /**
   * Deactivates the step and removes it from the list of active steps.
   */
  protected boolean deactivateStep(ActivitySetStep step)
  {
    if(!activeSteps.containsKey(step))
      return false;
    initializeTransitionInstances();
    RuntimeActivitySetStep rStep = getActiveRuntimeStep(step);
    fireRuntimeStepEvent(ON_BEFORE_STEP_DEACTIVATE,rStep);
    rStep.deactivate();
    activeSteps.remove(step);

    blockedSteps.remove(step);
    // The step has already been removed from the active and blocked maps; if reset fails, the
    // counts of its outgoing transitions are left unchanged and false is returned.
    if(!rStep.reset()) return false;
    changeActiveStepCount(step,-1);
    fireRuntimeStepEvent(ON_AFTER_STEP_DEACTIVATE,rStep);

    return true;
  }

  /**
   * Returns the active runtime step or null, if the step is not active.
   */
  public synchronized RuntimeActivitySetStep getActiveRuntimeStep(ActivitySetStep step)
  {
    return (RuntimeActivitySetStep)activeSteps.get(step);
  }

  /**
   * Returns a map containing all input mapped input variables and their values.
   * The map is keyed by the input variable name.
   */
  protected Map getInputContext(ActivitySetStep step)
  {
    HashMap result = new HashMap();
    java.util.Iterator iter = step.getInputMapping().entrySet().iterator();
    while(iter.hasNext())
    {
      Map.Entry entry = (Map.Entry)iter.next();
      Object value = getValue((String)entry.getValue());
      result.put(entry.getKey(),value);
    }
    return result;
  }

  /**
   * Updates the data context with the mapped output items of a step.
   */
  protected void updateDataContext(RuntimeActivitySetStep rStep, int state)
  {
    //update for state 7 with an ok last response, and always for state 2
    Response resp = rStep.getActivityContainer().getLastError();
    // The data context is updated for state 7 only when the container's last response exists and
    // is ok, and always for state 2. The resp != null check comes before resp.isOk(), and the &&
    // short-circuits, so a null response is never dereferenced.
    boolean update = 7 == state;
    update = update && (resp != null);
    update = update && resp.isOk();
    update = update || 2 == state;
    if(!update) return;

    Map output = rStep.getOutputItemsMap();
    Iterator iter = rStep.getActivitySetStep().getOutputMapping().entrySet().iterator();
    while(iter.hasNext())
    {
      Map.Entry entry = (Map.Entry)iter.next();
      if(output.containsKey(entry.getValue()))
      {
        Object value = output.get(entry.getValue());
        setValue((String)entry.getKey(),value);
      }
    }
    // The step is marked as updated and the whole set is saved, so the mapped outputs are
    // persisted together with the changed values.
    rStep.setDataContextUpdated();
    getPersistence().saveRuntimeSet(this,getExecuteAccessPrivilege());
  }

  /**
   * Returns the backing activity container, creating it on first access.
   * Can be used to access a very special container functionality which is not otherwise
   * accessible through the runtime activity set's own interface.
   */
  public IActivity getActivityContainer(ActivitySetStep step) throws ClassNotFoundException
  {
    return getActivityContainer(step,0);
  }

  /**
   * Returs the backing activity container with the given state.
   * Can be used to access a very special container functionality which is not otherwise
   * accessible through the runtime activity set's own interface.
   */
  public IActivity getActivityContainer(ActivitySetStep step,int state) throws ClassNotFoundException
  {
    // Synchronizes on the map rather than on this, so container creation does not depend on the
    // set's monitor.
    synchronized(activityContainerMap)
    {
      IActivity result = (IActivity)activityContainerMap.get(step);
      try
      {
        if(result == null)
        {
          // The container is created once per step and cached; the state argument affects only the
          // first creation.
          result = ActivitySetUtility.createContainer(step,true,state);
          if (environment != null)
            result.setEnvironment(environment);
          result.setConfiguration(step.getRefActivity().getConfiguration());
          if (result instanceof ActivitySetContainer)
          {
            RuntimeStepEventListener[] lsnrArray = (RuntimeStepEventListener[]) getListeners(RuntimeStepEventListener.class);
            for (int i = 0; i < lsnrArray.length; i++)
            {
              ((ActivitySetContainer) result).addRuntimeStepEventListener(lsnrArray[i]);
            }
            TransitionEventListener[] lsnrTransitionArray = (TransitionEventListener[]) getListeners(TransitionEventListener.class);
            for (int i = 0; i < lsnrTransitionArray.length; i++)
            {
              ((ActivitySetContainer) result).addTransitionEventListener(lsnrTransitionArray[i]);
            }
          }
          // A new container is started immediately only if the environment is set and the
          // container already has a general environment.
          if (environment != null && result.getEnvironmentGeneral() != null)
          {
            if (result instanceof IActivitySet)
              ((IActivitySet)result).activitySetStart_();
          }
          activityContainerMap.put(step,result);
        }
        // A cached container that still has no general environment receives the environment later
        // and is started at that point.
        if (environment != null && result.getEnvironmentGeneral() == null)
        {
          result.setEnvironment(environment);
          if (result instanceof IActivitySet)
            ((IActivitySet)result).activitySetStart_();
        }
      } catch(Exception e)
      {
        EventLog.logException(e,this,"getActivityContainer()");
      }
      return result;
    }
  }

  /**
   * Notifies all outgoing transitions of a change of the number of active steps.
   */
  protected void changeActiveStepCount(ActivitySetStep step,int increment)
  {
    Iterator linkIter = getActivitySet().getOutgoingLinks(step).iterator();
    while(linkIter.hasNext())
    {
      boolean active;
      ActivitySetLink link = (ActivitySetLink)linkIter.next();
      ActivitySetTransition trans = (ActivitySetTransition)link.getTo();
      // transInstanceMap must already be built here; every caller in this class runs
      // initializeTransitionInstances or activate/deactivate first, which builds it.
      TransitionInstance ti = (TransitionInstance)transInstanceMap.get(trans);
      active = ti.isActive();
      // The result replaces the old instance in the map, because TransitionInstance is immutable;
      // the activation state is compared before and after so events fire only when it actually
      // flips.
      ti = ti.changeActiveSteps(increment);
      transInstanceMap.put(trans,ti);
      if(active != ti.isActive())
      {
        if(ti.isActive())
        {
          fireTransitionEvent(ON_TRANSITION_ACTIVATE,trans,null,true);
        } else
        {
          fireTransitionEvent(ON_TRANSITION_DEACTIVATE,trans,null,true);
        }
      }
    }
  }

  /**
   * Immitates a property accessor, but does not support javabeans indexed
   * properties for supporting efficient structure access.
   * When setting a variable a property change event is raised, setting the
   * corresponding value.
   * @mes.runtime.advanced
   */
  public void setValue(String varName,Object obj)
  {
    Object old = dataContext.get(varName);
    dataContext.put(varName, obj);
    firePropertyChange("dataContext."+varName,old,obj);
    // Every value change sets wakeup, so a sleeping evaluation loop can re-check transition
    // conditions.
    setWakeup(true);
  }
  /**
   * Immitates a property accessor, but does not support javabeans indexed
   * properties for supporting efficient structure access.
   * @mes.runtime.advanced
   */

  public Object getValue(String varName)
  {
    return dataContext.get(varName);
  }

  /**
   * Attaches a RuntimeStepEventListener
   * @mes.runtime.advanced
   */
  public void addRuntimeStepEventListener(RuntimeStepEventListener listener)
  {
    addEventListener(RuntimeStepEventListener.class,listener);
  }

  /**
   * Removes a RuntimeStepEventListener
   * @mes.runtime.advanced
   */
  public void removeRuntimeStepEventListener(RuntimeStepEventListener listener)
  {
    removeEventListener(RuntimeStepEventListener.class,listener);
  }

  /**
   * Attaches a transition event listener.
   * @mes.runtime.advanced
   */
  public void addTransitionEventListener(TransitionEventListener listener)
  {
    addEventListener(TransitionEventListener.class,listener);
  }

  /**
   * Removes a transition event listener.
   * @mes.runtime.advanced
   */
  public void removeTransitionEventListener(TransitionEventListener listener)
  {
    removeEventListener(TransitionEventListener.class,listener);
  }


  /**
   * Returns true, if the passed step is currently active.
   * @mes.runtime.advanced
   */
  public synchronized boolean isStepActive(ActivitySetStep step)
  {
    return activeSteps.containsKey(step);
  }

  public synchronized void processStepStateChanges()
  {
    initializeTransitionInstances();
    // Events are drained until the queue is empty, and events queued by other threads during the
    // loop are processed in the same call.
    for(RuntimeStepEvent event = pollRuntimeStepChangedEvent(); event != null; event = pollRuntimeStepChangedEvent())
    {
      RuntimeActivitySetStep rStep = event.getRuntimeStep();
      int state = event.getState();

      // Outputs are merged before the new state is persisted, so the saved set already contains
      // the step's results.
      if(ActivitySetUtility.isTerminalState(state))
        updateDataContext(rStep, state);

      rStep.setPersistentState(state);
      getPersistence().setStepState(this, rStep, state,getExecuteAccessPrivilege());
      fireRuntimeStepEvent(ON_STEP_STATE_CHANGED, event.getRuntimeStep(),
        event.getState());

    } // for

  }

  /**
   * Returns the state of the passed step.
   * If the step is currently not active, 0 is returned.
   * @mes.runtime.advanced
   */
  public synchronized int getStepState(ActivitySetStep step)
  {
    // 0 stands for not active; otherwise the live state of the step is returned, not its
    // persistent state.
    if(!activeSteps.containsKey(step))
      return 0;

    RuntimeActivitySetStep rStep = (RuntimeActivitySetStep)activeSteps.get(step);
    return rStep.getState();
  }

  /**
   * Fires a runtime step event.
   */
  protected void fireRuntimeStepEvent(int methodId,RuntimeActivitySetStep rStep)
  {
      fireRuntimeStepEvent(methodId, rStep, rStep.getState());
  }


  /**
   * Fires a runtime step event.
   */
  protected void fireRuntimeStepEvent(int methodId,RuntimeActivitySetStep rStep,int state)
  {
    RuntimeStepEventListener[] lsnrArray = (RuntimeStepEventListener[])getListeners(RuntimeStepEventListener.class);
    // No event object is built when there are no listeners; unknown method ids are silently
    // ignored.
    if (lsnrArray.length == 0)
      return;
    RuntimeStepEvent stepEvnt = new RuntimeStepEvent(this, rStep,state);
    for(int idx=0; idx<lsnrArray.length; idx++)
    {
      RuntimeStepEventListener stepLsnr = lsnrArray[idx];
      switch(methodId)
      {
        case ON_BEFORE_STEP_ACTIVATE:
          stepLsnr.onBeforeStepActivated(stepEvnt);
          break;
        case ON_BEFORE_STEP_DEACTIVATE:
          stepLsnr.onBeforeStepDeactivated(stepEvnt);
          break;
        case ON_AFTER_STEP_ACTIVATE:
          stepLsnr.onAfterStepActivated(stepEvnt);
          break;
        case ON_AFTER_STEP_DEACTIVATE:
          stepLsnr.onAfterStepDeactivated(stepEvnt);
          break;
        case ON_STEP_STATE_CHANGED:
          stepLsnr.onStepStateChanged(stepEvnt);
          break;
      }
    }
  }

  /**
   * Fires a transition event.
   */
  protected void fireTransitionEvent(int methodId,ActivitySetTransition trans,Object evalResult,boolean executed)
  {
    TransitionEventListener[] lsnrArray = (TransitionEventListener[])getListeners(TransitionEventListener.class);
    if (lsnrArray.length == 0)
      return;
    TransitionEvent event = new TransitionEvent(this,trans,evalResult,executed);
    for(int idx=0; idx<lsnrArray.length; idx++)
    {
      TransitionEventListener lsnr = lsnrArray[idx];
      switch(methodId)
      {
        case ON_TRANSITION_BEGIN_EVALUATION:
          lsnr.onBeginEvaluation(event);
          break;
        case ON_TRANSITION_END_EVALUATION:
          lsnr.onEndEvaluation(event);
          break;
        case ON_TRANSITION_BEGIN_PREPARATION:
          lsnr.onBeginPreparation(event);
          break;
        case ON_TRANSITION_END_PREPARATION:
          lsnr.onEndPreparation(event);
          break;
        case ON_TRANSITION_BEGIN_EXECUTE:
          lsnr.onBeginExecute(event);
          break;
        case ON_TRANSITION_END_EXECUTE:
          lsnr.onEndExecute(event);
          break;
        case ON_TRANSITION_ACTIVATE:
          lsnr.onActivate(event);
          break;
        case ON_TRANSITION_DEACTIVATE:
          lsnr.onDeactivate(event);
          break;
      }
    }
  }

  /**
   * Returns the wake-up flag.
   */
  public boolean isWakeup()
  {
    return wakeup;
  }

  /**
   * Sets the wake-up flag and fires a property change event.
   */
  public void setWakeup(boolean wakeup)
  {
    boolean old = isWakeup();
    this.wakeup = wakeup;
    firePropertyChange("wakeup",old,isWakeup());
  }

  public String toString()
  {
    return getName();
  }

  /**
   * Returns the environment of this runtime activity set.
   */
  public Environment getEnvironment()
  {
    return environment;
  }

  /**
   * Sets the environment of this runtime activity set.
   */
  public void setEnvironment(Environment environment)
  {
    Environment old = getEnvironment();
    this.environment = environment;
    firePropertyChange("environment",old,getEnvironment());
  }

  /**
   * Returns the persistence belonging to the persistence type.
   */
  public Persistence getPersistence()
  {
    return ActivitySetUtility.getPersistence(getPersistenceType());
  }

  /**
   * Sets the persistence type. Only allowed as long as the set has not been saved.
   */
  public void setPersistenceType(int persistenceType)
  {
    // The persistence type can only be changed while the set is new; once it has been saved, it is
    // fixed.
    if(!isNew())
      throw new IllegalStateException("Cannot change persistence type, when it was saved once.");
    int old = getPersistenceType();
    dRuntimeActivitySet.setPersistenceType(persistenceType);
    firePropertyChange("persistenceType",old,getPersistenceType());
  }

  /**
   * Returns the persistence type.
   */
  public int getPersistenceType()
  {
    return dRuntimeActivitySet.getPersistenceType();
  }

  public TransitionUtility getTransitionUtility()
  {
    return transitionUtility;
  }

  public void setTransitionUtility(TransitionUtility transitionUtility)
  {
    this.transitionUtility = transitionUtility;
  }

  /**
   * Queues a state change of a runtime step for later processing.
   */
  public void queueRuntimeStepChangedEvent(RuntimeActivitySetStep rStep, int state)
  {
    stepStateChangeQueue.add(new RuntimeStepEvent(this, rStep, state));
  }

  /**
   * Returns the next queued state change or null.
   */
  protected RuntimeStepEvent pollRuntimeStepChangedEvent()
  {
    return stepStateChangeQueue.poll();
  }

  /**
   * Internal class to support transition instances.
   * Transitions are supported as a list of modelling elements in an activity set.
   * For the runtime environment transition elements must be instance based and
   * also remember the current number of active steps or active links, in order
   * to avoid recalculating everything.
   * Also for a given definition, there may be many instances of the same transition
   * active.
   * Therefore transitions can be instantiated from their definitions and serve as
   * instance based IDs.
   */
  public final class TransitionInstance
  {
    final int maxActiveStepCount;
    final int activeStepCount;

    public TransitionInstance(int maxActiveSteps)
    {
      maxActiveStepCount = maxActiveSteps;
      activeStepCount = 0;
    }
    public TransitionInstance(int maxActiveSteps,int activeSteps)
    {
      maxActiveStepCount = maxActiveSteps;
      activeStepCount = activeSteps;
    }
    public int getActiveStepCount()
    {
      return activeStepCount;
    }
    public int getMaxActiveStepCount()
    {
      return maxActiveStepCount;
    }
    public boolean isActive()
    {
      // A transition is active only when every predecessor step is active. Example: with three
      // incoming links and two active steps (3 vs 2) it is inactive, and it becomes active once
      // the third step is activated.
      if(activeStepCount == maxActiveStepCount) return true;
      else return false;
    }
    public TransitionInstance changeActiveSteps(int count)
    {
      // Instances are immutable, so each count change yields a new object that the caller has to
      // put back into transInstanceMap.
      return new TransitionInstance(maxActiveStepCount,activeStepCount+count);
    }
  }

  /**
   * Saves the runtime activity set through its persistence.
   */
  public void save(Time t,String comment,AccessPrivilege privilege)
  {
    getPersistence().saveRuntimeSet(this,getExecuteAccessPrivilege());
  }
  /**
   * Saves the runtime activity set through its persistence.
   */
  public void save()
  {
    getPersistence().saveRuntimeSet(this,getExecuteAccessPrivilege());
  }

  /**
   * Saves the runtime activity set and returns the errors in a response.
   */
  public Response saveWithResponse()
  {
    Response r = new Response();
    try
    {
      save();
    } catch (Exception e)
    {
     Error error = new Error(e,getServerImpl());
     r.addError(error);
    }
    return r;
  }

  /**
   * Returns the current persistent state
   * @return one of the defined states by DRuntimeActivitySet
   * @mes.runtime.advanced
   */
  public int getPersistentState()
  {
    return persistentState;
  }
  /**
   * Sets the current persistent state
   * @param state one of the defined states by DRuntimeActivitySet
   * @mes.runtime.advanced
   */
  public void setPersistentState(int state)
  {
    int old = getPersistentState();
    persistentState = state;
    firePersistentStateChanged("persistentState",old,getPersistentState());
  }

  /**
   * Fires a property change event and initiates the persistence of the
   * object.
   */
  protected void firePersistentStateChanged(String propertyName, int oldValue, int newValue)
  {
    // A real change saves the whole set before listeners are notified; setting the same value does
    // neither.
    if (oldValue != newValue)
    {
      save();
      firePropertyChange(propertyName,new Integer(oldValue), new Integer(newValue));
    }
  }

  /**
   * Fires a property change event for a persistent property.
   */
  protected void firePersistenceChanged(String propertyName, int oldValue, int newValue)
  {
    if (oldValue != newValue)
    {
      firePropertyChange(propertyName,new Integer(oldValue), new Integer(newValue));
    }
  }

  /**
   * Shuts down the runtime activity set. Stops all activity containers of contained
   * activity sets.  After this call the activity set should not be used anymore.
   * @mes.runtime.advanced
   */
  public void shutdown()
  {
    // Only containers that have already been created are stopped; the map itself is not cleared.
    Iterator it = activityContainerMap.entrySet().iterator();
    while(it.hasNext())
    {
      Map.Entry me = (Map.Entry) it.next();
      if (me.getValue() instanceof IActivitySet)
      {
        ((IActivitySet)me.getValue()).activitySetStop_();
      }
    }
  }

  /**
   * Sets the parent container of this runtime activity set
   * @param container
   * @mes.runtime.advanced
   */
  public void setParentContainer(ActivitySetContainer container)
  {
    // The parent can be set once, and setting the same container again is allowed; any different
    // container is rejected.
    if (parentContainer != null && parentContainer != container)
      throw new IllegalArgumentException("Cannot change the hosting container");
    this.parentContainer = container;
  }

  /**
   * Returns the parent container of this runtime activity set or null.
   * @return the hosting activity set container
   * @mes.runtime.advanced
  * */
  public ActivitySetContainer getParentContainer()
  {
    return parentContainer;
  }

  /**
   * Returns the time stamp of the end of the execution. Returns null as long as the set has
   * not finished.
   * @return
   * @mes.runtime.advanced
   */
  public Time getEndTime()
  {
    return toTime(dRuntimeActivitySet.getEndTime());
  }

  /**
   * Returns the time stamp of the start of the execution. Returns null as long as the set has
   * not started.
   * @return
   * @mes.runtime.advanced
   */
  public Time getStartTime()
  {
    return toTime(dRuntimeActivitySet.getStartTime());
  }

  /**
   * Returns a custom property with the passed name.
   * This can be used to store any java object local to the runtime activity set.
   * In comparison to the user set value, the value it would not be restored after a shutdown.
   * @param name
   * @return
   * @mes.runtime.advanced
   */
  public Object getProperty(String name)
  {
    return properties.get(name);
  }


  /**
   * Sets a custom property with the passed name.
   * This can be used to store any java object local to the runtime activity set.
   * In comparison to the user set value, the value it would not be restored after a shutdown.
   * @param name
   * @mes.runtime.advanced
   */
  public void setProperty(String name, Object value)
  {
    properties.put(name, value);
  }

  /**
   * Goes directly to it's manager to delete this runtime activity set.
   * @param trxTime the time that the transaction will occur
   * @param comment the comment to be associated with the transaction
   * @param accessPrivilege the user who is causing the transaction to occur
   * @mes.runtime.advanced
   */
  public void Delete(Time trxTime,String comment,AccessPrivilege accessPrivilege) throws MESException
  {
    this.delete_(trxTime,comment,accessPrivilege);
  }

   /**
     * The internal delete implementation.
     */
  protected void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
  {
      this.getServerImpl().getRuntimeActivitySetManager().delete(this, time,comment,accessPrivilege);
  }

  /**
   * Goes directly to it's manager to delete this runtime activity set.
   * @param trxTime the time that the transaction will occur
   * @param comment the comment to be associated with the transaction
   * @param accessPrivilege the user who is causing the transaction to occur
   * @return Response.isOk()=true if the delete is successful.
   * @mes.runtime.advanced
   */
  public Response delete(Time trxTime,String comment, AccessPrivilege accessPrivilege)
  {
    Response r = new Response();
    try
    {
      this.Delete(trxTime,comment,accessPrivilege);
    } catch (MESException e)
    {
      r = e.getResponse();
    }
    return r;
  }

  /**
  * Returns a true if the activity set is involved in updating activities or transitions and false
  * otherwise.
  * @return a flag set to true is we are already involved in running/preparing activities
  */
  public boolean isUpdating()
  {
    return isDataContextUpdating;
  }

  /**
   * Used to signal that changes to this runtime activity set are beginning.
   * Attempts to evaluate transitions when this is set will be postponed until this flag is cleared.
   */
  public void beginUpdate()
  {
    // Not synchronized, so evaluateTransitions may see the flag late and still be in the middle of
    // a transition.
    isDataContextUpdating = true;
  }

  /**
   * Used to signal that changes to this runtime activity set are finishing. As a result of this
   * all attempts to update will be reallowed.
   */
  public void endUpdate()
  {
    isDataContextUpdating = false;
  }
}
