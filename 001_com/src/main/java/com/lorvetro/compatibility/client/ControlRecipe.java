package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DControlRecipe;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeMFC;
import com.lorvetro.shopflow.common.utility.GUID;
import com.lorvetro.shopflow.common.utility.GuidReference;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class ControlRecipe extends Categorical implements INamedUDA, IBoundObject, IStatefulObject, Serializable {
	
	private transient Vector initialOrderStepReferences = new Vector();
	private transient MasterRecipeSupport masterRecipeSupport;
	private DControlRecipe mInnerData;

	private Vector orderSteps = null;

	private transient ProcessOrderItemSupport processOrderItemSupport;
	private transient UDAInstance udaSupport;
	private transient RuntimeMFCListSupport runtimeMFCSupport;

	class MasterRecipeSupport extends ReferenceObjectSupport {
		protected MasterRecipeSupport(AbstractClient owner, long key) {
			super(MasterRecipe.class, owner, key);
		}
	}

	class ProcessOrderItemSupport extends ReferenceObjectSupport {
		protected ProcessOrderItemSupport(AbstractClient owner, long key) {
			super(ProcessOrderItem.class, owner, key);
		}
	}

	class RuntimeMFCListSupport extends DependentListSupport {
		RuntimeMFCListSupport(AbstractClient owner, com.lorvetro.shopflow.common.dataobjects.DRuntimeMFC[] objects) {
			super(owner, objects);
		}

		@Override
		protected Object fromInnerData(Object data) {
			return new RuntimeMFC((DRuntimeMFC) data, (Categorical) owner);
		}

		@Override
		protected Class getInnerType() {
			return com.lorvetro.shopflow.common.dataobjects.DRuntimeMFC.class;
		}

		@Override
		protected Object toInnerData(Object target) {
			return ((RuntimeMFC) target).getInnerData();
		}
	}

	protected ControlRecipe(Server server) {
		this(new DControlRecipe(), server);
		markNew();
	}
        /**
         * @param data The DControlRecipe inner data object that represents the inner data of this control recipe
         * @param server The server object that is associated with this object.
         */
	protected ControlRecipe(DControlRecipe data, Server server) {
		super(data, server);
		mInnerData = data;
		initialize(mInnerData);
	}

	protected ControlRecipe(Server server, MasterRecipe masterRecipe, ProcessOrderItem processOrderItem) {
		this(server, null, masterRecipe, processOrderItem);
	}
	
	protected ControlRecipe(Server server, String controlRecipeName, MasterRecipe masterRecipe, ProcessOrderItem processOrderItem) {
		this(new DControlRecipe(), server);
		markNew();
		
		try{
			setProcessOrderItem(processOrderItem);
			setMasterRecipe(masterRecipe);
			
			// Without a given name the control recipe gets a GUID as its name.
			//
			if (controlRecipeName == null){
				// A new GUID gives each unnamed control recipe a distinct name.
				controlRecipeName = (new GUID()).toString();
			}
			
			// super.setName is called directly because this class's setName ignores every call.
			super.setName(controlRecipeName);
			
			populateRuntimeMFCList(masterRecipe);
		}catch (Exception x){
			EventLog.dispatchException(x, this, "ControlRecipe()");
		}
		
	}
	
	protected ControlRecipe(Server server, String controlRecipeName, MasterRecipe masterRecipe, ProcessOrderItem processOrderItem, boolean copyParameters) {
		this(new DControlRecipe(), server);
		markNew();
		
		// Duplicate the master recipe's parameters onto this control recipe.
		//
		if (copyParameters){
			try{
		    	Parameter[] sourceParams = masterRecipe == null ? null : masterRecipe.getParameters();

		    	if (sourceParams != null && sourceParams.length > 0){
			        for(int dd = 0; dd < sourceParams.length; dd++) {
			        	DParameter srcDParam = (DParameter)sourceParams[dd].getInnerData();

			        	try{
				        	DParameter clonedDParam = (DParameter)com.lorvetro.core.utility.Utility.fromByteArray(
					        	   com.lorvetro.core.utility.Utility.toByteArray(srcDParam));

				        	// have to set the owners
				        	//
				        	clonedDParam.setOwnerKey( getKey() );
				        	clonedDParam.setOwnerType(ClassUtility.toObjectType(this));
				        	
				        	// add the parameter to this CR and give it the cloned data
				        	//
				            Parameter param = addParameter(clonedDParam.getName());
				            param.setInnerData(clonedDParam);
			        	}catch (Exception any){
			        		EventLog.dispatchException(any, this, "ProcessStepControlRecipe");
			        	}
			        }
		    	}
			}catch (Exception any){
				EventLog.dispatchException(any, this, "ProcessStepControlRecipe");
			}
		}// if copyParameters
		
		// The references are set before the name and the runtime MFCs, so populateRuntimeMFCList
		// and RuntimeMFC creation run against a recipe whose master recipe is already in place.
		try{
			setProcessOrderItem(processOrderItem);
			setMasterRecipe(masterRecipe);
			
			// Without a given name the control recipe gets a GUID as its name.
			//
			if (controlRecipeName == null){
				controlRecipeName = (new GUID()).toString();
			}
			
			super.setName(controlRecipeName);
			
			populateRuntimeMFCList(masterRecipe);
		}catch (Exception x){
			EventLog.dispatchException(x, this, "ControlRecipe()");
		}
		
	}

	/**
	 * Java serialization skips the transient support objects, so after default reading they are
	 * rebuilt from the deserialized mInnerData; without this the helpers would be null and every
	 * accessor would fail.
	 */
	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException,IOException {
		aInputStream.defaultReadObject();
		initialize(mInnerData);
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws IOException {
		// Called for its side effect: it copies UDA, master recipe key, process order item key,
		// initial order step references and runtime MFCs into mInnerData, so the serialized inner
		// data reflects the current state of the transient helpers.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Populates the list of RuntimeMFC objects based on the source MasterRecipe.
	 * This will create a list of RuntimeMFC objects which will be the object through
	 * which we will maintain the runtime behavior of only the mfc's which are relevant to this runtime instance.
	 */
	private void populateRuntimeMFCList( MasterRecipe masterRecipe ){

		// With no master recipe the loop runs zero times and the runtime MFC list stays empty. An
		// MFC that fails to convert is logged and skipped, so the list may be shorter than the
		// master recipe's MFC list.
		Vector mfcList = (masterRecipe == null) ? new Vector() : masterRecipe.getMFCs();
		for (int mm = 0; mm < mfcList.size(); mm++) {
			MFC mfc = (MFC)mfcList.get(mm);

			// create an RMFC for runtime usage
			//
			try{
				RuntimeMFC rtMfc = RuntimeMFC.createFromMFC( mfc, this );
				runtimeMFCSupport.addObject( rtMfc );

				EventLog.Write("Recorded a RuntimeMFC referenceType " + rtMfc.getReferenceType());

			}catch (Exception any){
				EventLog.writeError("Error creating RuntimeMFC from source " + mfc.getName() + "\r\n\t" + any.getMessage(), this, "populateRuntimeMFCList");
			}
		}// loop through mfc's in the MR
	}


	/**
	 * Finds the runtime MFC whose key equals the given key, or returns null when none matches. The
	 * first match wins.
	 */
	synchronized RuntimeMFC getRuntimeSuccessor( long successor_MFC_DBKey ){
		RuntimeMFC successor = null;
		Vector allObjs = (Vector)runtimeMFCSupport.getAllObjects();
		for( int ii = 0; ii < allObjs.size(); ii++ ){
			RuntimeMFC rtMfc = (RuntimeMFC)allObjs.get(ii);

			if (rtMfc.getKey() == successor_MFC_DBKey){
				successor = rtMfc;
				break;
			}
		}// loop through all runtime mfc's

		return successor;
	}


	/**
	 * Retrieves all RuntimeMFC objects of this ControlRecipe.
	 */
	public synchronized Vector getRuntimeMFCs(){
		return (Vector)runtimeMFCSupport.getAllObjects();
	}


	public RuntimeMFC getRuntimeMFC(long dbKey) {
		RuntimeMFC matchedMFC = null;
		Vector<RuntimeMFC> mfcList = getRuntimeMFCs();

		for (int mm = 0; mm < mfcList.size(); mm++) {
			RuntimeMFC mfc = mfcList.get(mm);

			if (mfc.getKey() == dbKey){
				matchedMFC = mfc;
				break;
			}
		}

		return matchedMFC;
	}

	@Override
	public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
		return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
	}

	@Override
	public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
		return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
	}

	@Override
	public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege) {
		return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
	}

	@Override
	public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
		return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
	}

	@Override
	public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
		return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
	}

	@Override
	public Vector getCurrentStates() {
		return super.getCurrentStates();
	}

	@Override
	public synchronized ObjectState getCurrentState(String relationshipName) {
		return super.getCurrentState(relationshipName);
	}

	@Override
	public synchronized String getCurrentStateName(String relationshipName) {
		return super.getCurrentStateName(relationshipName);
	}

	@Override
	public synchronized String getCurrentLocalizedStateName(String relationshipName) {
		return super.getCurrentLocalizedStateName(relationshipName);
	}

	@Override
	public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
		super.addTransitionEventListener(listener);
	}

	@Override
	public void removeTransitionEventListener(ITransitionEventListener listener) {
		super.removeTransitionEventListener(listener);
	}

	@Override
	public Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
		return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
	}

	@Override
	public Response testPreTransitionEventListeners(String relationshipName, String transitionName,	STAInstance staInstance) {
		return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
	}

	@Override
	public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
		return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
	}

	@Override
	public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
		return super.getFlexibleStateModel(relationshipName);
	}

	/** 
	 * 
	 * @param os The OrderStep object to add to the list of InitialOrderSteps on this ControlRecipe object
	 * @return boolean - An OrderStep must have a Control Recipe pointing to itself
	 * So if the param os is Null then the method will return false
	 * If the param os does not have a Control Recipe that points to itself, then
	 * method will return false
	 * If the Order Step is already in the list of initial Order Steps, then the method 
	 * will return false
	 * A True condition is achieved if: 
	 * The Order Step param is not null
	 * The Order Step has a Control Recipe and that control recipe is "this" control recipe
	 * the Order Step is not already on the list of initial Order Steps.
	 * The order step will be added to the Initial Order Step list
	 */
	public boolean addInitialOrderStep(OrderStep os) {
		ControlRecipe cr = null;
		
		if (os != null) {
			cr = os.getControlRecipe();
		}

		synchronized (this) {
			boolean result = false;
			// cr is null only when os is null, and the os null check short-circuits first, so
			// cr.equals is reached only for a non-null order step.
			if (os != null && cr.equals(this)) {
				result = true;
				// Order steps are matched by name, so two order steps with the same name count as
				// one initial order step.
				GuidReference gr = GuidReference.findGuidReference(initialOrderStepReferences, os.getName());
				if (gr == null) {
					initialOrderStepReferences.add(new GuidReference(os.getName()));
				} else if (gr.isDeleted()) {
					gr.markUnchanged();
				} else {
					result = false;
				}
			}
			return result;
		}
	}

	/**
	 * Clears the working list of OrderSteps associated with this ControlRecipe.  The next call to
	 * getOrderSteps() will load all matching OrderStep objects into the orderSteps Vector again.
	 */
	public synchronized void clearOrderStepCache(){
		orderSteps = null;
	}

	/**
	 * Used as a factory method for the creation of OrderStep objects.  OrderStep objects represent instances of Steps
	 * associated with a Shop Floor operation.
	 * 
	 * @param step - The Step to be referenced in this new OrderStep instance
	 * @return The new OrderStep object instance.
	 */
	public OrderStep createOrderStep(Step step) {
		OrderStep orderStep = null;
		MasterRecipe mr = getMasterRecipe();
		// The step is kept only when it belongs to the master recipe's route; otherwise the order
		// step is created without a step and is not added to the cached list.
		if (mr != null && step != null && mr.getRoute() != null && mr.getRoute().equals((Route) step.getParent())) {
			orderStep = new OrderStep(getServerImpl(), this, step);
		} else {
			orderStep = new OrderStep(getServerImpl(), this, null);
		}
		return orderStep;
	}

	/**
	 * Used as a factory method for the creation of OrderStep objects.  OrderStep objects represent instances of Steps
	 * associated with a Shop Floor operation.  The new OrderStep is added to the list of OrderSteps.
	 * 
	 * @param stepName The Name of the Step to be referenced in this new OrderStep instance
	 * @return The new OrderStep object instance.
	 */
	public OrderStep createOrderStep(String stepName) {
		OrderStep orderStep = null;
		MasterRecipe mr = getMasterRecipe();
		if (mr != null && mr.getRoute() != null) {
			Step step = mr.getRoute().getStep(stepName);
			
			if (step != null) {
				orderStep = new OrderStep(getServerImpl(), this, step);
				// Unlike createOrderStep(Step), this overload puts the new order step into the
				// cached list; when the step name is not on the route, the order step is created
				// without a step.
				getOrderSteps().add(orderStep);
			} else {
				orderStep = new OrderStep(getServerImpl(), this, null);
				getOrderSteps().add(orderStep);
			}
		} else {
			orderStep = new OrderStep(getServerImpl(), this, null);
			getOrderSteps().add(orderStep);
		}

		return orderStep;
	}

	/**
	 * If the param obj is a ControlRecipe, the database keys are compared to determine equality.
	 * If this Control Recipe has no database key yet, equality means being the same instance.
	 * Any object that is not a ControlRecipe is not equal.
	 * 
	 * @return boolean  
	 */
	@Override
	public synchronized boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof ControlRecipe) {
			// A key of zero or less means the recipe has no database key yet, so only identity
			// counts; two unsaved recipes are never equal even when their data matches. Once this
			// recipe has a key, any ControlRecipe with the same key is equal.
			if (getKey() <= 0) {
				result = (this == ((ControlRecipe) obj)) ? true : false;
			} else {
				result = (getKey() == ((ControlRecipe) obj).getKey()) ? true : false;
			}
		}
		return result;
	}

	@Override
	public String getClassType() {
		return "ControlRecipe";
	}

	/**
	 * Returns a vector of the OrderSteps referenced as initial OrderSteps that are not marked deleted.
	 * 
	 * @return a vector of OrderStep
	 */
	public synchronized Vector getInitialOrderSteps() {
		Vector result = new Vector();
		for (int i = 0; i < initialOrderStepReferences.size(); i++) {
			GuidReference gr = (GuidReference) initialOrderStepReferences.get(i);
			if (!gr.isDeleted()) {
				// getOrderStep returns null for a name with no loaded match, so the result may
				// contain null entries.
				result.add(getOrderStep(gr.getGuid()));
			}
		}
		return result;
	}

	/**
	 * Gets the Step reached by the main path of the entry queue of the Route associated with
	 * this ControlRecipe.
	 * 
	 * @return The initial Step object, or null indicating no initial step.
	 */
	public com.lorvetro.compatibility.client.Step getInitialRouteStep() {
		com.lorvetro.compatibility.client.Step result = null;
		Route route = getRoute();
		if (route != null) {
			Queue q = route.getEntryQueue();
			if (q != null) {
				Arc mainArc = q.getMainPath();
				// getMainPath is assumed to return an Arc whenever there is an entry queue; only
				// the target type is checked.
				Dependent d = mainArc.getTo();
				if (d instanceof com.lorvetro.compatibility.client.Step) {
					result = (Step) d;
				}
			}
		}
		return result;
	}

	@Override
	protected synchronized Object getInnerData() {
		super.getInnerData();
		// The transient helpers hold the live values, so they are copied back into the inner data
		// each time it is requested.
		mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
		mInnerData.setMasterRecipeKey(masterRecipeSupport.getInnerData());
		mInnerData.setProcessOrderItemKey(processOrderItemSupport.getInnerData());

		// Set Guid reference
		mInnerData.setInitialOrderStepReferences(GuidReference.toArray(initialOrderStepReferences));
		mInnerData.setRuntimeMFC((DRuntimeMFC[]) runtimeMFCSupport.getInnerData());
		return mInnerData;
	}

	public synchronized MasterRecipe getMasterRecipe() {
		return (MasterRecipe) masterRecipeSupport.getObject();
	}

	/**
	 * Gets the OrderStep object whose name is specified.  The OrderSteps are loaded in a Vector by the
	 * getOrderSteps() method; we cycle through the list comparing OrderStep names until we find a match
	 * or the list is exhausted.
	 *
	 * @param name The String name of the OrderStep object.
	 * @return The OrderStep object with the specified name or null if no match was found.
	 */
	public synchronized OrderStep getOrderStep(String name) {
		OrderStep orderStep = null;
		Vector vec = getOrderSteps();
		for (int i = 0; i < vec.size(); i++) {
			OrderStep temp = (OrderStep) vec.get(i);
			if ((temp.getName()).equals(name)) {
				orderStep = temp;
				break;
			}
		}
		return orderStep;
	}

	/**
	 * Returns a vector of OrderSteps.  If this is the first call, or orderSteps have been cleared,
	 * a filter will be used to load all objects associated with this ControlRecipe into the orderSteps vector.
	 * 
	 * @return The list (java.util.Vector) of OrderStep objects associated with this ControlRecipe.
	 */
	public synchronized Vector getOrderSteps() {
		// The first call loads every OrderStep whose control recipe key matches this one, then
		// caches the Vector. If the manager throws, the cache stays as an empty Vector until
		// clearOrderStepCache is called.
		if (orderSteps == null) {
			OrderStepFilter orderStepFilter = (OrderStepFilter)FilterSupport.createFilter(OrderStep.class, getServerImpl());
			orderStepFilter.forControlRecipeKeyEqualTo(this.getKey());
			orderSteps = new Vector();
			try {
				orderSteps.addAll(getServerImpl().getOrderStepManager().getObjects(orderStepFilter));
			} catch (MESException ex) {
				EventLog.logException(ex,this,"getOrderSteps()");
			}
		}
		return orderSteps;
	}

	public synchronized ProcessOrderItem getProcessOrderItem() {
		return (ProcessOrderItem) processOrderItemSupport.getObject();
	}

	public synchronized Route getRoute() {
		Route route = null;
		MasterRecipe mr = getMasterRecipe();
		if (mr != null) {
			route = mr.getRoute();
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

	private void initialize(DControlRecipe innerData) {
		// object type id of control recipes
		mInnerData.setObjectType((short) 113);
		masterRecipeSupport = new MasterRecipeSupport(this, innerData.getMasterRecipeKey());
		processOrderItemSupport = new ProcessOrderItemSupport(this, innerData.getProcessOrderItemKey());
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());

		// The reference list is rebuilt from the inner data array here, which replaces any entries
		// the field initializer or an earlier call put into the Vector.
		this.initialOrderStepReferences = GuidReference.toVector(innerData.getInitialOrderStepReferences());
		this.runtimeMFCSupport = new RuntimeMFCListSupport(this, innerData.getRuntimeMFC());
	}

	/**
	 * @param os The OrderStep that will be checked to determine if it's in the list of initial OrderSteps
	 * @return boolean - true if the OrderStep is in the list.
	 */
	public boolean isInitialOrderStep(OrderStep os) {
		return this.isInitialOrderStep(os.getName());
	}

	public synchronized boolean isInitialOrderStep(String orderStepName) {
		// An entry counts only while it exists and is not flagged as deleted.
		GuidReference gr = GuidReference.findGuidReference(initialOrderStepReferences, orderStepName);
		boolean isInitialStep = true;
		if (gr == null || gr.isDeleted()) {
			isInitialStep = false;
		}
		return isInitialStep;
	}

	@Override
	protected synchronized void refresh_() throws MESException{
		getServerImpl().getControlRecipeManager().refresh(this);
	}

	/** 
	 * @param os OrderStep to remove from Collection of InitialOrderSteps
	 * @return boolean - true if the OrderStep exists and was removed. For new objects, the collections remove method is invoked, return's it's value
	 * For saved object, the removed object is flagged as deleted, the method returns true. The saved object is not actually removed until it is saved.
	 * Returns false if the InitialOrderStepReference does not exist.
	 */
	public synchronized boolean removeInitialOrderStep(OrderStep os) {
		boolean result = false;
		// os must not be null; its name is read without a check.
		GuidReference gr = GuidReference.findGuidReference(initialOrderStepReferences, os.getName());

		if (gr != null) {
			if (gr != null) {
				// A reference that was never saved can be dropped outright, while a saved one is
				// only flagged so the save can delete it; save_ then removes flagged entries from
				// the Vector.
				if (gr.isNew()) {
					result = initialOrderStepReferences.remove(gr);
				} else {
					gr.markDeleted();
					result = true;
				}
			}
		}
		return result;
	}

	public Response save() {
		return save(null, null);
	}

	@Override
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		//Only allow save if the control recipe isn't currently in historical state
		disallowTransactionIfHistorical();
		getServerImpl().getControlRecipeManager().save(this, time, comment, accessPrivilege);
		
		// This runs only after the manager save returns without an exception, so the deleted flags
		// stay in place if the save fails and the next save still sees them.
		Iterator it = initialOrderStepReferences.iterator();
		
		// Clean up the initial order step references vector
		while (it.hasNext()) {
			GuidReference gr = (GuidReference) it.next();
			
			if (gr.isDeleted()) {
				// Scrub the object out of the collection to ensure that the
				// refs are synced.
				//
				it.remove();
			} else {
				gr.markUnchanged();	
			}
		}
	}

	protected synchronized void setInnerData(DControlRecipe innerData) {
		super.setInnerData(innerData);
		// The old helpers are released only when there was previous inner data. With a null
		// argument the helpers stay null and no refresh event fires.
		if (mInnerData != null){
			udaSupport.cleanup();
			masterRecipeSupport = null;
			processOrderItemSupport = null;
			udaSupport = null;
		}

		mInnerData = innerData;
		if (mInnerData != null){
			initialize(mInnerData);
			fireRefreshed();
		}
	}

	protected synchronized void setMasterRecipe(MasterRecipe masterRecipe) {
		masterRecipeSupport.setObject(masterRecipe);
	}

	/**
	 * Control Recipe names cannot be set from outside; this call is ignored.
	 * @param name - The String identified for this ControlRecipe.
	 */
	@Override
	public void setName(String name){
	}
	
	protected synchronized void setProcessOrderItem(ProcessOrderItem processOrderItem) {
		processOrderItemSupport.setObject(processOrderItem);
	}

	@Override
	public synchronized void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}
	
	public synchronized Response remove(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			remove_(trxTime, comment, accessPrivilege);
			// Deletion listeners are notified only after the manager delete succeeds. On failure
			// the response from the exception is returned instead.
			fireDeleted();
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}
	
	public Response remove() {
		return remove((Time)null, (String)null, (com.lorvetro.compatibility.client.AccessPrivilege)null);
	}
	
	protected synchronized void remove_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServerImpl().getControlRecipeManager().delete(this, time, comment, accessPrivilege);
		} catch (Exception e) {
			// Any exception from the manager is wrapped, so callers only have to handle
			// MESException.
			throw ErrorHandling.createMESException(this, e);
		}
	}

}
