/*
 * Client-side manager for process steps: it builds client proxy objects from the order step data
 * the server returns, and it runs save, delete and process execution transactions against the
 * server. Lookups by key, name, key list or filter go through the object retrieval proxy.
 * Transactions go through the process execution proxy, sending keys, converted quantities, a
 * timestamp, a comment and the current transaction info. Most transactions write the order step
 * the server returns back into the caller's ProcessStep with ManagerSupport.setData, so the local
 * object shows the server's result. The start, complete, consume and produce variants do this only
 * when refreshObjects is true. Every server failure is logged to the EventLog and rethrown as an
 * MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.AccessResource;
import com.lorvetro.compatibility.client.CreationSublotInfo;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.ISublotContainer;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessStep;
import com.lorvetro.compatibility.client.ProcessStepConsumedSublotInfo;
import com.lorvetro.compatibility.client.ProcessStepFilter;
import com.lorvetro.compatibility.client.ProcessStepProducedSublotInfo;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCreationSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DISublotContainer;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatch;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepOutput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepReturnData;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DTransactionProduceParam;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * This class extends the Data Manager to provide specifics for managing process steps
 */
public class ProcessStepManager extends ObjectManager {

	/**
	 * Binds the inherited ObjectManager to the process step cache taken from the server's site
	 * cache.
	 */
	public ProcessStepManager(ServerImpl server) {
		super(server, server.getSiteCache().getProcessStepCache());
	}

	/**
	 * This method creates the instance of the client proxy data object using the
	 * data transfer object.
	 */
	protected Keyed createObject(Object data) {
		// Maps each of the three data transfer types to its own ManagerSupport factory. The order
		// of the checks does not matter because the types are distinct classes.
		if (data instanceof DOrderStep) {
			return ManagerSupport.createProcessStep((DOrderStep) data, getServer());
		} else if (data instanceof DOrderStepInput) {
			return ManagerSupport.createOrderStepInput((DOrderStepInput) data, getServer());
		} else if (data instanceof DOrderStepOutput) {
			return ManagerSupport.createOrderStepOutput((DOrderStepOutput) data, getServer());
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}

	/**
	 * This method takes the data object associated with oldObj and updates
	 * its internal data fields to be those from newObj.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// Copies the new object's DOrderStep into the old proxy, so callers holding the old
		// instance see the new data. For any other pair, such as order step inputs or outputs,
		// this method does nothing, with no error.
		if ((oldObj instanceof ProcessStep) && (newObj instanceof ProcessStep)) {
			DOrderStep data = ManagerSupport.getData((ProcessStep) newObj);
			ManagerSupport.setData((ProcessStep) oldObj, data);
		}
	}

	/**
	 * This method gets the ProcessStep object from the server that matches key
	 * and creates a client side ProcessStep object.
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			// If the server returns null, createObject passes the null back to the caller. Any
			// exception, including a failure inside createObject, is logged with the key and
			// converted to an MESException.
			DOrderStep data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepByKey(key, null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * This method gets the ProcessStep object from the server that matches name
	 * and creates a client side ProcessStep object.
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			// Same flow as the key lookup, with the name used both for the server query and in the
			// log text.
			DOrderStep data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepByName(name, null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Retrieves the ProcessSteps with the given keys and returns a vector of
	 * client proxy ProcessSteps. If no keys are specified, an empty vector is
	 * returned.
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		// Both a null list and an empty list skip the server call and return a new empty Vector.
		if ((keys != null) && !(keys.isEmpty())) {
			Filter filter = new ProcessStepFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}

		return new Vector();
	}

	/**
	 * Retrieves all the ProcessSteps that match the search criteria and returns
	 * a vector of client proxy ProcessSteps. Only order steps of object type
	 * 188 are returned.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			// A null filter is allowed through. The IllegalArgumentException for a wrong filter
			// type is thrown inside the try, so the catch below logs it and the caller receives an
			// MESException, not the raw runtime exception.
			if ((filter != null) && !(filter instanceof ProcessStepFilter)) {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			DOrderStep[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderSteps(
					FilterSupport.getData(filter), null);
			// The list is sized to the full server result as an upper bound, because the loop
			// below may drop entries.
			ArrayList<DOrderStep> l = new ArrayList<DOrderStep>(data.length);
			for (int i = 0; i < data.length; i++) {
				// Only order steps whose object type is 188 are kept. For example, if the server
				// returns five order steps and three have type 188, the resulting Vector holds
				// three proxies.
				if (data[i].getObjectType() == 188)
					l.add(data[i]);
			}
			return createObjects(l.toArray(new DOrderStep[l.size()]));
		}

		catch (Exception ex) {
			// A null array from the server fails at data.length, and that failure is also reported
			// here as an MESException together with the filter.
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * This performs the save and returns primary key of process step.
	 * 
	 * @return Primary key.
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// A non-ProcessStep argument fails this cast inside the try, so it is reported as an
			// MESException.
			ProcessStep processStep = (ProcessStep) obj;
			// Make the call to save a process step
			DOrderStep dOrderStep = ManagerSupport.getData(processStep);
			// The server returns the saved order step rather than confirming the one that was
			// sent, and that returned data may differ from the input.
			DOrderStep result = getServer().getProxyFactory().getProcessExecutionProxy().saveOrderStep(dOrderStep,
					toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			// Reset object to show the attributes that were updated
			ManagerSupport.setData(processStep, result);
			// The key is read only after the server result has been stored in the step, not from
			// the data that was sent.
			return (processStep.getKey());
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Deletes by key alone. The local proxy is left untouched, so any cache or state clean-up is
	 * up to the caller of this method.
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// The trailing arguments follow the same pattern as the save call: timestamp, comment,
			// transfer type 2 and transaction info built from the access privilege.
			getServer().getProxyFactory().getProcessExecutionProxy().removeOrderStep(obj.getKey(), toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * This method adjusts the consumed quantity of a transaction that has
	 * already been completed.
	 */
	public void adjustConsumptionQuantity(ProcessStep processStep, ProcessStepConsumedSublotInfo consumedSublotInfo,
			MeasuredValue newConsumedQuantity, Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// A null newConsumedQuantity fails at getValue inside the try and surfaces as an
		// MESException.
		try {
			// Make the call to adjust the consumed quantity of the specified
			// process step
			DMeasuredValue newQuantity = DataConverter.toMeasuredValue(newConsumedQuantity.getValue(),
					newConsumedQuantity.getScale(), newConsumedQuantity.getSymbol());
			// The consumption record is identified by the consumed sublot info's key together with
			// the process step key.
			DOrderStep freshOS = getServer().getProxyFactory().getProcessExecutionProxy().adjustConsumptionQuantity(
					processStep.getKey(), consumedSublotInfo.getKey(), newQuantity, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));
			// Reset object to show the attributes that were updated
			ManagerSupport.setData(processStep, freshOS);
		} catch (Exception any) {
			EventLog.logException(any, this, "adjustConsumptionQuantity()");
			throw toMESException(any, processStep);
		}
	}

	/**
	 * This method adjusts the material, contributor and quantity consumed
	 * during a transaction that has already been completed.
	 */
	public void adjustMaterialConsumption(ProcessStep processStep, ProcessStepConsumedSublotInfo consumedSublotInfo,
			Part newMaterial, String newContributorID, MeasuredValue newConsumedQuantity, Time trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Make the call to adjust the consumed material of the specified
			// process step
			DMeasuredValue newQuantity = DataConverter.toMeasuredValue(newConsumedQuantity.getValue(),
					newConsumedQuantity.getScale(), newConsumedQuantity.getSymbol());
			// A null newMaterial is sent as key -1L. The contributor ID and the quantity are
			// always sent, whatever the material.
			DOrderStep freshOS = getServer().getProxyFactory().getProcessExecutionProxy().adjustMaterialConsumption(
					processStep.getKey(), consumedSublotInfo.getKey(), newMaterial == null ? -1L : newMaterial.getKey(), newContributorID,
					newQuantity, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			// Reset object to show the attributes that were updated
			ManagerSupport.setData(processStep, freshOS);
		} catch (Exception any) {
			EventLog.logException(any, this, "adjustMaterialConsumption()");
			throw toMESException(any, processStep);
		}
	}

	/**
	 * This method adjusts the produced quantity of a transaction that has
	 * already been completed.
	 */
	public void adjustProductionQuantity(ProcessStep processStep, ProcessStepProducedSublotInfo producedSublotInfo,
			MeasuredValue newProducedQuantity, Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Make the call to adjust the produced quantity of the specified
			// process step
			DMeasuredValue newQuantity = DataConverter.toMeasuredValue(newProducedQuantity.getValue(),
					newProducedQuantity.getScale(), newProducedQuantity.getSymbol());
			// Mirrors adjustConsumptionQuantity, but identifies the record by the produced sublot
			// info's key and calls the production adjustment on the server.
			DOrderStep freshOS = getServer().getProxyFactory().getProcessExecutionProxy().adjustProductionQuantity(
					processStep.getKey(), producedSublotInfo.getKey(), newQuantity, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));
			// Reset object to show the attributes that were updated
			ManagerSupport.setData(processStep, freshOS);
		} catch (Exception any) {
			EventLog.logException(any, this, "adjustProductionQuantity()");
			throw toMESException(any, processStep);
		}
	}

	/**
	 * This method is used to perform a Consume transaction. The sublot and
	 * quantity are passed in as parameters. Returns the new order step input,
	 * or null if the server returned no inputs.
	 */
	public DOrderStepInput consumeSublot(ProcessStep processStep, Sublot sublot, MeasuredValue quantity, Time trxTime,
			String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Stays null if the server's order step carries no input array, so callers must handle a
		// null return even when the call succeeds.
		DOrderStepInput newOSI = null;
		try {
			// The sublot key comes from the sublot's underlying data object, not from the proxy
			// itself.
			DSublot dSublot = ManagerSupport.getData(sublot);
			// The server returns both the refreshed order step and the key of the input it
			// created, so the new input can be picked out of the step's inputs.
			DOrderStepReturnData returnData = getServer().getProxyFactory().getProcessExecutionProxy().consumeSublot(
					processStep.getKey(), dSublot.getKey(), toMeasuredValue(quantity), toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			// Reset object to show the attributes that were updated
			DOrderStep freshOS = returnData.getOrderStep();
			// A missing input array is only logged. The step is still refreshed and marked saved
			// below, and the method still returns normally.
			if (freshOS.getOrderStepInputs() == null)
				EventLog.writeError("Server.consumeSublot returned NULL OrderStepInput", this, "consumeSublot");
			else
				newOSI = (DOrderStepInput) DataObjectUtility.findObject(freshOS.getOrderStepInputs(), "getKey", String
						.valueOf(returnData.getOrderStepInputKey()));
			// The data is stored first and the step is marked unchanged afterwards, so anything
			// notified by the saved event already sees the refreshed attributes.
			ManagerSupport.setData(processStep, freshOS);
			ManagerSupport.markUnchangedAndFireSaved(processStep);
		} catch (Exception any) {
			EventLog.logException(any, this, "consumeSublot()");
			throw toMESException(any, processStep);
		}
		return newOSI;
	}

	/**
	 * This method is used to perform a Consume transaction of a part. Returns
	 * the new order step input, or null if the server returned no inputs.
	 */
	public DOrderStepInput consumePart(ProcessStep processStep, Part material, String id, MeasuredValue quantity,
			Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		DOrderStepInput newOSI = null;
		try {
			// Consumes by material key plus the caller's id rather than by a sublot. The remaining
			// flow matches consumeSublot, including the null return when the server sends no
			// inputs.
			DOrderStepReturnData returnData = getServer().getProxyFactory().getProcessExecutionProxy().consumeMaterial(
					processStep.getKey(), material.getKey(), id, toMeasuredValue(quantity), toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			// Reset object to show the attributes that were updated
			DOrderStep freshOS = returnData.getOrderStep();
			if (freshOS.getOrderStepInputs() == null)
				EventLog.writeError("Server.consumeSublot returned NULL OrderStepInput", this, "consumeSublot");
			else
				newOSI = (DOrderStepInput) DataObjectUtility.findObject(freshOS.getOrderStepInputs(), "getKey", String
						.valueOf(returnData.getOrderStepInputKey()));
			ManagerSupport.setData(processStep, freshOS);
			ManagerSupport.markUnchangedAndFireSaved(processStep);
		} catch (Exception any) {
			EventLog.logException(any, this, "consumeSublot()");
			throw toMESException(any, processStep);
		}
		return newOSI;
	}

	/**
	 * This method performs a Produce Transaction. It creates a new sublot with
	 * the given sublotName, part, container and quantity and then performs a
	 * production for the passed in process step.
	 */
	public DOrderStepOutput produceSublot(ProcessStep processStep, String batchName, String sublotName, MeasuredValue quantity,
			Keyed container, Part part, int productionType, Vector<ProcessStepConsumedSublotInfo> userSpecifiedPSCSI, Time trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		// The server's own output key picks the new output out of the refreshed step, the same way
		// consumeSublot picks the new input.
		DOrderStepOutput newOSO = null;
		// A container that is neither an ISublotContainer nor a Pallet is only logged, and the
		// production still goes ahead with that container's key and type.
		if (container != null && !(container instanceof ISublotContainer) && !(container instanceof Pallet)) {
			EventLog.writeError("object not either ISublotContainer or Pallet");
		}
		try {
			// With no container, the server gets key -1L and type 0. Otherwise the type code is
			// looked up from the container's class type.
			long containerKey = (container == null ? -1L : container.getKey());
			short containerType = (container == null ? (short) 0 : DataTypeMapper
					.getObjectTypeByClassName(container.getClassType()));
			DOrderStepInput[] dUserSpecifiedPSCSIArray = null;
			// A null or empty list is sent as a null array rather than an empty one. Each element
			// is sent as its full order step input data, not just its key.
			if (userSpecifiedPSCSI != null && !userSpecifiedPSCSI.isEmpty()) {
				dUserSpecifiedPSCSIArray = new DOrderStepInput[userSpecifiedPSCSI.size()];
				for (int i = 0; i < userSpecifiedPSCSI.size(); i++) {
					dUserSpecifiedPSCSIArray[i] = ManagerSupport.getData(userSpecifiedPSCSI.get(i));
				}
			}
			// The batch and sublot names, the part, the production type and the optional consumed
			// inputs all travel in a single call that creates the sublot and records the
			// production.
			DOrderStepReturnData returnData = getServer().getProxyFactory().getProcessExecutionProxy().produceSublotVersion2(
					processStep.getKey(), batchName, sublotName, toMeasuredValue(quantity), containerKey, containerType,
					part.getKey(), productionType, dUserSpecifiedPSCSIArray, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));
			// Reset object to show the attributes that were updated
			DOrderStep freshOS = returnData.getOrderStep();
			// Unlike the consume methods, there is no guard here for a missing output array before
			// the search.
			newOSO = (DOrderStepOutput) DataObjectUtility.findObject(freshOS.getOrderStepOutputs(), "getKey", String
					.valueOf(returnData.getOrderStepOutputKey()));
			ManagerSupport.setData(processStep, freshOS);
			ManagerSupport.markUnchangedAndFireSaved(processStep);
		} catch (Exception any) {
			// Failures are printed to the standard error stream as well as written to the
			// EventLog.
			any.printStackTrace();
			EventLog.logException(any, this, "produceSublot()");
			throw toMESException(any, processStep);
		}
		return newOSO;
	}

	/**
	 * This method is used to undo the consumption described by the given
	 * consumed sublot info of the process step.
	 */
	public void undoConsumeSublot(ProcessStep processStep, ProcessStepConsumedSublotInfo consumedSublotInfo, Time trxTime,
			String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// The server undoes the consumption named by the consumed sublot info's key and
			// returns the step's new state, which replaces the local data.
			DOrderStep freshOS = getServer().getProxyFactory().getProcessExecutionProxy().undoConsumeSublot(
					processStep.getKey(), consumedSublotInfo.getKey(), toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));
			// Reset object to show the attributes that were updated
			ManagerSupport.setData(processStep, freshOS);
		} catch (Exception any) {
			EventLog.logException(any, this, "undoConsumeSublot()");
			throw toMESException(any, processStep);
		}
	}

	/**
	 * This method is used to undo the production described by the given
	 * produced sublot info of the process step.
	 */
	public void undoProduceSublot(ProcessStep processStep, ProcessStepProducedSublotInfo producedSublotInfo, Time trxTime,
			String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// The produced record's key is read from the info's underlying data object.
			DOrderStep freshOS = getServer().getProxyFactory().getProcessExecutionProxy().undoProduceSublot(
					processStep.getKey(), ManagerSupport.getData(producedSublotInfo).getKey(), toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));
			// Reset object to show the attributes that were updated
			ManagerSupport.setData(processStep, freshOS);
		} catch (Exception any) {
			EventLog.logException(any, this, "undoConsumeSublot()");
			throw toMESException(any, processStep);
		}
	}

	/**
	 * This method is used to undo the production of a pallet described by the
	 * given produced sublot info of the process step.
	 */
	public void undoProducePallet(ProcessStep processStep, ProcessStepProducedSublotInfo producedSublotInfo, Time trxTime,
			String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Sends exactly the same server request as undoProduceSublot. The pallet case uses no
			// separate server operation here.
			DOrderStep freshOS = getServer().getProxyFactory().getProcessExecutionProxy().undoProduceSublot(
					processStep.getKey(), ManagerSupport.getData(producedSublotInfo).getKey(), toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));
			// Reset object to show the attributes that were updated
			ManagerSupport.setData(processStep, freshOS);
		} catch (Exception any) {
			EventLog.logException(any, this, "undoConsumeSublot()");
			throw toMESException(any, processStep);
		}
	}
	
	/**
	 * Starts a consumption from sourceBatch toward goalQuantity, naming the batch and sublot to
	 * withdraw into. The resource and named path are optional.
	 */
	public void startConsume(ProcessStep processStep, InventoryBatch sourceBatch, MeasuredValue goalQuantity,
			String withdrawalBatchName, String withdrawalSublotName, AccessResource processStepResource, boolean refreshObjects,
			NamedPath namedPath, Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// transfer type 2 makes the server return the refreshed objects
			short xferType = 0;
			// Without refreshObjects the transfer type stays 0, and the returned data is ignored
			// below.
			if (refreshObjects) {
				xferType = 2;
			}			
			// A missing resource is sent as key -1L with type 0, and a missing named path as key
			// -1L.
			long resourceKey = (processStepResource == null ? -1L : processStepResource.getKey());
			short resourceType = (processStepResource == null ? (short) 0 : DataTypeMapper
					.getObjectTypeByClassName(processStepResource.getClassType()));
			long namedPathKey = (namedPath == null ? -1L : namedPath.getKey());
			
			DOrderStepReturnData returnData = getServer().getProxyFactory().getProcessExecutionProxy().startConsume(
					processStep.getKey(), sourceBatch.getKey(), toMeasuredValue(goalQuantity), withdrawalBatchName,
					withdrawalSublotName, resourceKey, resourceType, namedPathKey, toTimestamp(trxTime), comment, xferType,
					getCurrentTrxInfo(accessPrivilege));
			
			// Reset object to show the attributes that were updated
			if (refreshObjects) {
				DOrderStep freshOS = returnData.getOrderStep();
				ManagerSupport.setData(processStep, freshOS);
				ManagerSupport.markUnchangedAndFireSaved(processStep);
				DInventoryBatch dSourceBatch = returnData.getInventoryBatch();
				ManagerSupport.setData(sourceBatch, dSourceBatch);
			}
		} catch (Exception any) {
			any.printStackTrace();
			EventLog.logException(any, this, "startConsume()");
			throw toMESException(any, processStep);
		}
	}

	/**
	 * Finishes a started consumption with separate actual quantities for the source side and the
	 * target side. No resource or named path is sent.
	 */
	public void completeConsume( ProcessStep processStep, InventoryBatch sourceBatch, MeasuredValue actualSourceConsumeQuantity,
			MeasuredValue actualTargetConsumeQuantity, boolean refreshObjects, Time trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException {
		try {
			short xferType = 0;
			if (refreshObjects) {
				xferType = 2;
			}			
			DOrderStepReturnData  returnData = getServer().getProxyFactory().getProcessExecutionProxy().completeConsume(
					processStep.getKey(), sourceBatch.getKey(), toMeasuredValue(actualSourceConsumeQuantity), toMeasuredValue(actualTargetConsumeQuantity),
					toTimestamp(trxTime), comment, xferType, getCurrentTrxInfo(accessPrivilege) );
			// The same refresh rule as startConsume applies: the step and the source batch are
			// updated only when refreshObjects is set.
			if (refreshObjects) {
				DOrderStep freshOS = returnData.getOrderStep();
				ManagerSupport.setData(processStep, freshOS);
				ManagerSupport.markUnchangedAndFireSaved(processStep);
				DInventoryBatch dSourceBatch = returnData.getInventoryBatch();
				ManagerSupport.setData(sourceBatch, dSourceBatch);
			}
		} catch (Exception any) {
			any.printStackTrace();
			EventLog.logException(any, this, "completeConsume()");
			throw toMESException(any, processStep);
		}
	}

	/**
	 * Runs a whole consumption in one call. It combines startConsume's withdrawal names, resource
	 * and named path with completeConsume's two actual quantities.
	 */
	public void consume( ProcessStep processStep, InventoryBatch sourceBatch, MeasuredValue actualSourceConsumeQuantity,
		MeasuredValue actualTargetConsumeQuantity, String withdrawalBatchName, String withdrawalSublotName, AccessResource processStepResource, 
		boolean refreshObjects, NamedPath namedPath, Time trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException {
		try {
			short xferType = 0;
			if (refreshObjects) {
				xferType = 2;
			}			
			long resourceKey = (processStepResource == null ? -1L : processStepResource.getKey());
			short resourceType = (processStepResource == null ? (short) 0 : DataTypeMapper
					.getObjectTypeByClassName(processStepResource.getClassType()));
			long namedPathKey = (namedPath == null ? -1L : namedPath.getKey());
			DOrderStepReturnData  returnData = getServer().getProxyFactory().getProcessExecutionProxy().consume(
					processStep.getKey(), sourceBatch.getKey(), toMeasuredValue(actualSourceConsumeQuantity), 
					toMeasuredValue(actualTargetConsumeQuantity), withdrawalBatchName, withdrawalSublotName, resourceKey, resourceType, namedPathKey, 
					toTimestamp(trxTime), comment, xferType, getCurrentTrxInfo(accessPrivilege) );
			if (refreshObjects) {
				DOrderStep freshOS = returnData.getOrderStep();
				ManagerSupport.setData(processStep, freshOS);
				ManagerSupport.markUnchangedAndFireSaved(processStep);
				DInventoryBatch dSourceBatch = returnData.getInventoryBatch();
				ManagerSupport.setData(sourceBatch, dSourceBatch);
			}
		} catch (Exception any) {
			any.printStackTrace();
			EventLog.logException(any, this, "consume()");
			throw toMESException(any, processStep);
		}
	}

	/**
	 * Starts a production of part into targetContainer. All of its arguments are gathered into one
	 * DTransactionProduceParam rather than passed one by one.
	 */
	public void startProduce(ProcessStep processStep, Part part, String producedBatchName, String producedSublotName, 
		Time producedSublotExpirationTime, MeasuredValue goalProduceQuantity, int productionType, Vector<ProcessStepConsumedSublotInfo> userSpecifiedPSCSI,
		ISublotContainer targetContainer, AccessResource processStepResource, boolean refreshObjects, NamedPath namedPath, Time trxTime,
		String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// validation
			if (part == null) {
				throw ErrorHandling.createMESException("0127",
				        new String[] { "Part" }, getServer());
			}
			if (targetContainer == null) {
				throw ErrorHandling.createMESException("0127",
				        new String[] { "target ISublotContainer" }, getServer());
			}
			short xferType = 0;
			if (refreshObjects) {
				xferType = 2;
			}			
			long resourceKey = (processStepResource == null ? -1L : processStepResource.getKey());
			short resourceType = (processStepResource == null ? (short) 0 : DataTypeMapper
					.getObjectTypeByClassName(processStepResource.getClassType()));
			long namedPathKey = (namedPath == null ? -1L : namedPath.getKey());
			
			// Only the keys of the consumed sublot infos are sent here, whereas produceSublot
			// sends their full data objects. A null or empty list again becomes null.
			long[] dUserSpecifiedPSCSIKeys = null;
			if (userSpecifiedPSCSI != null && !userSpecifiedPSCSI.isEmpty()) {
				dUserSpecifiedPSCSIKeys = new long[userSpecifiedPSCSI.size()];
				for (int i = 0; i < userSpecifiedPSCSI.size(); i++) {
					dUserSpecifiedPSCSIKeys[i] = userSpecifiedPSCSI.get(i).getKey();
				}
			}
			
			DTransactionProduceParam parameters = new DTransactionProduceParam();
			
			parameters.setProcessStepKey( processStep.getKey() );
			parameters.setPartKey( part.getKey() );
			parameters.setProducedBatchName ( producedBatchName );
			parameters.setProducedSublotName(producedSublotName);
			// The expiration time goes through the same timestamp conversion as trxTime.
			parameters.setProducedSublotExpirationTime(toTimestamp(producedSublotExpirationTime));			
			parameters.setProductionType(productionType);
			parameters.setProduceQuantity(toMeasuredValue(goalProduceQuantity));
			parameters.setUserSpecifiedPSCSIKeys(dUserSpecifiedPSCSIKeys);
			// The container is cast to Keyed to obtain its key. A container that is not Keyed
			// raises a ClassCastException, which is reported as an MESException.
			parameters.setTargetContainerKey(((Keyed) targetContainer).getKey());
			// The container type comes from the container itself, not from the DataTypeMapper
			// lookup used for the resource.
			parameters.setTargetContainerType(targetContainer.getObjectType());
			parameters.setProcessStepResourceKey( resourceKey );
			parameters.setProcessStepResourceType( resourceType );
			parameters.setNamedPathKey( namedPathKey );
			parameters.setTrxTime( toTimestamp(trxTime) );
			parameters.setComment( comment );
			parameters.setXferType( xferType );
			parameters.setTrxInfo(getCurrentTrxInfo(accessPrivilege));
			
			DOrderStepReturnData  returnData = getServer().getProxyFactory().getProcessExecutionProxy().startProduce( parameters);
			if (refreshObjects) {
				DOrderStep freshOS = returnData.getOrderStep();
				ManagerSupport.setData(processStep, freshOS);
				ManagerSupport.markUnchangedAndFireSaved(processStep);
				// No batch object is passed in, so the returned target batch is handed to the
				// inventory batch manager. The container is then refreshed from the container data
				// the server returned.
				DInventoryBatch dTargetBatch = returnData.getInventoryBatch();
				getServer().getInventoryBatchManager().refreshInventoryBatch(dTargetBatch);
				DISublotContainer dContainer = returnData.getContainer();
				getServer().getInventoryBatchManager().refreshContainer(targetContainer, dContainer);
			}
		} catch (Exception any) {
			any.printStackTrace();
			EventLog.logException(any, this, "startProduce()");
			throw toMESException(any, processStep);
		}
	}

	/**
	 * Finishes a started production with the actual quantity. The target container is still
	 * required and is checked before any server call.
	 */
	public void completeProduce(ProcessStep processStep, ISublotContainer targetContainer,
			MeasuredValue actualProduceQuantity, boolean refreshObjects, Time trxTime, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			// validation
			if (targetContainer == null) {
				throw ErrorHandling.createMESException("0127",
				        new String[] { "target ISublotContainer" }, getServer());
			}
			short xferType = 0;
			if (refreshObjects) {
				xferType = 2;
			}			
			DOrderStepReturnData returnData = getServer().getProxyFactory().getProcessExecutionProxy().completeProduce(processStep.getKey(), ((Keyed) targetContainer).getKey(), targetContainer.getObjectType(),
					toMeasuredValue(actualProduceQuantity), toTimestamp(trxTime), comment, xferType, getCurrentTrxInfo(accessPrivilege));
			
			// Reset object to show the attributes that were updated
			if (refreshObjects) {
				DOrderStep freshOS = returnData.getOrderStep();
				ManagerSupport.setData(processStep, freshOS);
				ManagerSupport.markUnchangedAndFireSaved(processStep);
				DInventoryBatch dTargetBatch = returnData.getInventoryBatch();
				getServer().getInventoryBatchManager().refreshInventoryBatch(dTargetBatch);
				// Here the container reloads itself, instead of taking the server's returned
				// container data as startProduce does.
				targetContainer.refresh();
			}
		} catch (Exception any) {
			any.printStackTrace();
			EventLog.logException(any, this, "completeProduce()");
			throw toMESException(any, processStep);
		}
	}

	/**
	 * Produces several sublots in one batch from a list of creation infos. No output is returned,
	 * and no refreshObjects choice is offered.
	 */
	public void produceSublots(ProcessStep processStep, String batchName, Vector<CreationSublotInfo> creationSublotInfoItems, Part part,
			int productionType, Vector<ProcessStepConsumedSublotInfo> userSpecifiedPSCSI, Time trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		try {
			DOrderStepInput[] dUserSpecifiedPSCSIArray = null;
			DCreationSublotInfo[] dCreationSublotInfoArray = null;
			// Each optional list is converted separately, and a null or empty list is sent as a
			// null array.
			if (userSpecifiedPSCSI != null && !userSpecifiedPSCSI.isEmpty()) {
				dUserSpecifiedPSCSIArray = new DOrderStepInput[userSpecifiedPSCSI.size()];
				for (int i = 0; i < userSpecifiedPSCSI.size(); i++) {
					dUserSpecifiedPSCSIArray[i] = ManagerSupport.getData(userSpecifiedPSCSI.get(i));
				}
			}

			if (creationSublotInfoItems != null && !creationSublotInfoItems.isEmpty()) {
				dCreationSublotInfoArray = new DCreationSublotInfo[creationSublotInfoItems.size()];
				for (int i = 0; i < creationSublotInfoItems.size(); i++) {
					dCreationSublotInfoArray[i] = ManagerSupport.getData(creationSublotInfoItems.elementAt(i));
				}
			}

			// The server's return value is ignored.
			getServer().getProxyFactory().getProcessExecutionProxy().produceSublotsForProcessStep(processStep.getKey(), batchName,
					dCreationSublotInfoArray, part.getKey(), productionType, dUserSpecifiedPSCSIArray, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			// The process step data is not reset here

			ManagerSupport.markUnchangedAndFireSaved(processStep);
		} catch (Exception any) {
			any.printStackTrace();
			EventLog.logException(any, this, "produceSublot()");
			throw toMESException(any, processStep);
		}
	}

	/**
	 * Runs a whole production in one call. It takes startProduce's arguments with an actual rather
	 * than a goal quantity, plus a target sublot name.
	 */
	public void produce(ProcessStep processStep, Part part, String producedBatchName, String producedSublotName, Time producedSublotExpirationTime,
			MeasuredValue actualProduceQuantity, int productionType, Vector<ProcessStepConsumedSublotInfo> userSpecifiedPSCSI,
			ISublotContainer targetContainer, String targetSublotName, AccessResource processStepResource, boolean refreshObjects,
			NamedPath namedPath, Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// validation
			if (part == null) {
				throw ErrorHandling.createMESException("0127",
						new String[] { "Part" }, getServer());
			}
			if (targetContainer == null) {
				throw ErrorHandling.createMESException("0127",
						new String[] { "target ISublotContainer" }, getServer());
			}
			
			short xferType = 0;
			if (refreshObjects) {
				xferType = 2;
			}			
			long resourceKey = (processStepResource == null ? -1L : processStepResource.getKey());
			short resourceType = (processStepResource == null ? (short) 0 : DataTypeMapper
					.getObjectTypeByClassName(processStepResource.getClassType()));
			long namedPathKey = (namedPath == null ? -1L : namedPath.getKey());			
			
			long[] dUserSpecifiedPSCSIKeys = null;
			if (userSpecifiedPSCSI != null && !userSpecifiedPSCSI.isEmpty()) {
				dUserSpecifiedPSCSIKeys = new long[userSpecifiedPSCSI.size()];
				for (int i = 0; i < userSpecifiedPSCSI.size(); i++) {
					dUserSpecifiedPSCSIKeys[i] = userSpecifiedPSCSI.get(i).getKey();
				}
			}
			
			DTransactionProduceParam parameters = new DTransactionProduceParam();
			
			parameters.setProcessStepKey( processStep.getKey() );
			parameters.setPartKey( part.getKey() );
			parameters.setProducedBatchName ( producedBatchName );
			parameters.setProducedSublotName(producedSublotName);
			parameters.setProducedSublotExpirationTime(toTimestamp(producedSublotExpirationTime));			
			parameters.setProductionType(productionType);
			parameters.setProduceQuantity(toMeasuredValue(actualProduceQuantity));
			parameters.setUserSpecifiedPSCSIKeys(dUserSpecifiedPSCSIKeys);
			parameters.setTargetContainerKey(((Keyed) targetContainer).getKey());
			parameters.setTargetContainerType(targetContainer.getObjectType());
			// targetSublotName is the only parameter that startProduce does not also set.
			parameters.setTargetSublotName(targetSublotName);
			parameters.setProcessStepResourceKey( resourceKey );
			parameters.setProcessStepResourceType( resourceType );
			parameters.setNamedPathKey( namedPathKey );
			parameters.setTrxTime( toTimestamp(trxTime) );
			parameters.setComment( comment );
			parameters.setXferType( xferType );
			parameters.setTrxInfo(getCurrentTrxInfo(accessPrivilege));			
					
			DOrderStepReturnData  returnData = getServer().getProxyFactory().getProcessExecutionProxy().produce(
					parameters );
			// With refreshObjects set, the step, the target batch and the container are all
			// refreshed from the server's return data, as in startProduce.
			if (refreshObjects) {
				DOrderStep freshOS = returnData.getOrderStep();
				ManagerSupport.setData( processStep, freshOS );
				ManagerSupport.markUnchangedAndFireSaved( processStep );
				DInventoryBatch dTargetBatch = returnData.getInventoryBatch();
				getServer().getInventoryBatchManager().refreshInventoryBatch(dTargetBatch);
				DISublotContainer dContainer = returnData.getContainer();
				getServer().getInventoryBatchManager().refreshContainer(targetContainer, dContainer);
			}
		} catch (Exception any) {
			any.printStackTrace();
			EventLog.logException(any, this, "produce()");
			throw toMESException(any, processStep);
		}
	}
	
}
