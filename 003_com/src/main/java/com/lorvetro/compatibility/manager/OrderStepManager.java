package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.CreationSublotInfo;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.client.OrderStepFilter;
import com.lorvetro.compatibility.client.OrderStepInput;
import com.lorvetro.compatibility.client.OrderStepInputFilter;
import com.lorvetro.compatibility.client.OrderStepOutput;
import com.lorvetro.compatibility.client.OrderStepOutputFilter;
import com.lorvetro.compatibility.client.ProcessStep;
import com.lorvetro.compatibility.client.ProcessStepFilter;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.SourceSublotInfo;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCreationSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepOutput;
import com.lorvetro.shopflow.common.dataobjects.DProducedSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DSourceSublotInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * OrderStep manager.
 */
public class OrderStepManager extends ObjectManager {


	/**
	 * Constructor of class OrderStepManager 
	 */
	public OrderStepManager(ServerImpl server) {
		// The manager shares the site order step cache, so objects it creates and refreshes are
		// the ones other callers get from that cache.
		super(server, server.getSiteCache().getOrderStepCache());
	}
	
	

	/**
	 * Change actual quantity for the order step input
	 * @param trxTime	transaction time 
	 * @param osi	the order step input object
	 * @param actualQuantity	actual quantity 
	 * @param comment	comment
	 * @param accessPrivilege	security access privilege object
	 * @return response object
	 */
	public Response changeActualQuantity(Time trxTime, OrderStep orderStep, OrderStepInput osi, MeasuredValue actualQuantity, String comment, AccessPrivilege accessPrivilege) {
		// Public transaction methods never throw. Failures are logged and reported in the returned
		// Response, and success returns an empty Response.
		Response r = new Response();
		try {
			DOrderStep dOrderStep = getServer().getProxyFactory().getProcessExecutionProxy()
										.changeActualQuantityForOrderStepInput(
											osi.getKey(), 
											toMeasuredValue(actualQuantity), 
											toTimestamp(trxTime), 
											comment, 
											(short) 2, 
											getCurrentTrxInfo(accessPrivilege) );
			// The backend returns the whole updated order step. Copying it into the caller's
			// object keeps inputs, outputs and quantities in step with the server after the
			// change.
			ManagerSupport.setData(orderStep, dOrderStep);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "changeActualQuantity(...)");
			r = toResponse(ex, orderStep);
		}
		return r;
	}



	

	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#createObject(java.lang.Object)
	 */
	protected Keyed createObject(Object data) {
		if (data instanceof DOrderStep) {
			return ManagerSupport.createOrderStep((DOrderStep)data, getServer());
		}
		if (data instanceof DOrderStepInput) {
			DOrderStepInput osi = (DOrderStepInput)data;
			// Object type 189 builds a consumed sublot info bound to its parent process step
			// rather than a plain order step input, so the type is checked before the generic
			// fallback below.
			if (osi.getObjectType() == 189) {
				return ManagerSupport.createProcessStepConsumedSublotInfo(
							getProcessStep(osi.getOrderStepKey()), // get parent process step  for the step input
							osi, 
							getServer());
			} else if (osi.getObjectType() == 192) {
				// Object type 192 builds a planned consumption, also bound to its parent process
				// step. Any other input type falls through to a plain order step input.
				return ManagerSupport.createPlannedConsumption(
							getProcessStep(osi.getOrderStepKey()), // get parent process step  for the step input
							osi, 
							getServer());
			}
			return ManagerSupport.createOrderStepInput(osi, getServer());
		}
		if (data instanceof DOrderStepOutput) {
			DOrderStepOutput oso = (DOrderStepOutput)data;
			// Object type 193 builds a planned production bound to its parent process step. Every
			// other output type becomes a plain order step output.
			if (oso.getObjectType() == 193) {
				return ManagerSupport.createPlannedProduction(
							getProcessStep(oso.getOrderStepKey()), // get parent process step  for the step output
							oso, 
							getServer());
			}
			return ManagerSupport.createOrderStepOutput((DOrderStepOutput)data, getServer());
		}
		// Null data yields null, but any other unsupported class fails loudly, naming the class in
		// the message.
		if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}

	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#updateObject(com.lorvetro.compatibility.client.Keyed,com.lorvetro.compatibility.client.Keyed)
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// Only order step to order step refreshes are handled. The cached old instance takes the
		// new data, so existing references to it see the update. Mixed or other types are left
		// untouched.
		if (oldObj instanceof OrderStep && newObj instanceof OrderStep) {
			DOrderStep data = ManagerSupport.getData((OrderStep)newObj);
			ManagerSupport.setData((OrderStep)oldObj, data);
		}
	}

	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectFromDB(long)
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			DOrderStep data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
										.getOrderStepByKey(key, null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB("+key+")");
			throw toMESException(ex);
		}
	}

	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectFromDB(java.lang.String)
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DOrderStep data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
										.getOrderStepByName(name, null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB("+name+")");
			throw toMESException(ex);
		}
	}

	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectsFromDB(java.util.List)
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		// Null or empty key lists return an empty vector without calling the backend.
		if (keys != null && !keys.isEmpty()) {
			Filter filter = new OrderStepFilter(getServer());
			// All keys are searched in one filter, so one round trip covers the whole list instead
			// of one call per key.
			filter.addSearchBy((short) 2, (short) 2, keys );
			return retrieveObjectsFromDB(filter);
		}
		return new Vector();
	}

	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectsFromDB(com.lorvetro.compatibility.client.Filter)
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			// A null filter is passed through to the backend unchanged. A filter built for any
			// type other than 114 is rejected before the remote call.
			if (filter != null && filter.getObjectType() != 114) {
				throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
			}
			DOrderStep[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
										.getOrderSteps( FilterSupport.getData(filter), null);
			ArrayList l = new ArrayList(data.length);
			for (int i=0; i<data.length; i++) {
				// The backend may return order steps of other object types for the same filter.
				// Only type 114 is kept, so callers of this manager never get those subtypes.
				if (data[i].getObjectType() == 114) {
					// keep only entries of the plain order step type
					l.add(data[i]);
				}
			}
			return createObjects((DOrderStep[])l.toArray(new DOrderStep[l.size()]));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#saveToDB(com.lorvetro.compatibility.client.Keyed,java.util.Calendar,java.lang.String,com.lorvetro.compatibility.client.AccessPrivilege)
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// The cast fails with ClassCastException for anything that is not an OrderStep. That
			// is caught below and turned into an MESException like any backend error.
			OrderStep orderStep = (OrderStep)obj;
			DOrderStep dOrderStep = ManagerSupport.getData(orderStep);
			DOrderStep result = getServer().getProxyFactory().getProcessExecutionProxy()
								.saveOrderStep(
									dOrderStep, 
									toTimestamp(trxTime), 
									comment, 
									(short) 2, 
									getCurrentTrxInfo(accessPrivilege) );
			// The saved data returned by the backend replaces the local data before the key is
			// read, so a newly created step returns its assigned key.
			ManagerSupport.setData(orderStep, result);
			return orderStep.getKey();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB("+obj.getName()+")");
			throw toMESException(ex, obj);
		}
		
	}

	/**
	 * @see com.lorvetro.compatibility.manager.ObjectManager#deleteFromDB(com.lorvetro.compatibility.client.Keyed,java.util.Calendar,java.lang.String,com.lorvetro.compatibility.client.AccessPrivilege)
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getProcessExecutionProxy()
					.removeOrderStep(
						obj.getKey(), 
						toTimestamp(trxTime), 
						comment, 
						(short) 2, 
						getCurrentTrxInfo(accessPrivilege) );
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB("+obj.getKey()+")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Attach the sublot to the order step input
	 * @param trxTime	transaction time 
	 * @param osi	the order step input object
	 * @param sublot	the sublot
	 * @param comment	transaction comment
	 * @param accessPrivilege	access privilege
	 * @return response
	 */
	public Response attachSublot(Time trxTime, OrderStep orderStep, OrderStepInput osi, Sublot sublot, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			DOrderStep dOrderStep = getServer().getProxyFactory().getProcessExecutionProxy()
										.attachSublotToOrderStepInput(
											osi.getKey(), 
											(sublot != null ? sublot.getKey() : -1), 
											toTimestamp(trxTime), 
											comment, 
											(short) 2, 
											getCurrentTrxInfo(accessPrivilege) );
			// On failure this line is skipped, so the caller's order step keeps its previous data.
			ManagerSupport.setData(orderStep, dOrderStep);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "attacheSublot(...)");
			r = toResponse(ex, orderStep);
		}
		return r;
	}

	/**
	 * Detach the sublot from the order step input
	 * @param trxTime	transaction time 
	 * @param osi	the order step input object
	 * @param comment	transaction comment
	 * @param accessPrivilege	access privilege
	 * @return response
	 */
	public Response detachSublot(Time trxTime, OrderStep orderStep, OrderStepInput osi, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			DOrderStep dOrderStep = getServer().getProxyFactory().getProcessExecutionProxy()
										.detachSublotFromOrderStepInput(
											osi.getKey(), 
											toTimestamp(trxTime), 
											comment, 
											(short) 2,
											getCurrentTrxInfo(accessPrivilege) );
			// The refreshed order step replaces the local data only when the detach succeeds.
			ManagerSupport.setData(orderStep, dOrderStep);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "detachSublot(...)");
			r = toResponse(ex, orderStep);
		}
		return r;
	}

	/**
	 * Produce new sublots for the order step output object
	 * @param trxTime	transaction time 
	 * @param orderStep	the order step object
	 * @param oso	the order step output object
	 * @param batchName	the batch name 
	 * @param creationSublotInfoItems	vector of creation sublot info items
	 * @param sourceSublotInfoItems	vector of source sublot info items
	 * @param comment	transaction comment
	 * @param accessPrivilege	access privilege
	 * @return response
	 */
	public Response produceSublots(	Time trxTime, 
									OrderStep orderStep, 
									OrderStepOutput oso, 
									String batchName,
									Vector creationSublotInfoItems, 
									Vector sourceSublotInfoItems, 
									String comment, 
									AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			// Null or empty vectors are sent to the backend as null arrays rather than zero-length
			// arrays.
			DCreationSublotInfo[] dCreationSublotInfoItems = null;
			// Load the creation sublot infos
			if (creationSublotInfoItems != null && !creationSublotInfoItems.isEmpty()) {
				dCreationSublotInfoItems = new DCreationSublotInfo[creationSublotInfoItems.size()];
				for (int i=0 ; i<creationSublotInfoItems.size(); i++) {
					// Each element must be a CreationSublotInfo. Any other element type makes the
					// cast fail, and the whole call returns an error Response before anything is
					// sent to the backend.
					dCreationSublotInfoItems[i] = ManagerSupport.getData((CreationSublotInfo)creationSublotInfoItems.elementAt(i));
				}
			}
			
			DSourceSublotInfo[] dDSourceSublotInfoItems = null;
			// load the source sublot infos
			if (sourceSublotInfoItems != null &&  !sourceSublotInfoItems.isEmpty()) {
				dDSourceSublotInfoItems = new DSourceSublotInfo[sourceSublotInfoItems.size()];
				for (int i=0 ; i<sourceSublotInfoItems.size(); i++) {
					// Each element must be a SourceSublotInfo. A wrong type fails the whole call
					// the same way.
					dDSourceSublotInfoItems[i] = ManagerSupport.getData((SourceSublotInfo)sourceSublotInfoItems.elementAt(i));
				}
			}
			
			DOrderStep dOrderStep = getServer().getProxyFactory().getProcessExecutionProxy()
										.produceSublotsForOrderStepOutput(
											oso.getKey(), 
											batchName,
											dCreationSublotInfoItems, 
											dDSourceSublotInfoItems, 
											toTimestamp(trxTime), 
											comment, 
											(short) 2, 
											getCurrentTrxInfo(accessPrivilege) );
			// The order step is refreshed from the result so the outputs carry the newly produced
			// sublots.
			ManagerSupport.setData(orderStep, dOrderStep);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "produceSublots(...)");
			r = toResponse(ex, orderStep);
		}
		return r;
	}

	/**
	 * Get produced sublot info items from order step output object
	 * @param oso the order step output object
	 * @return the vector of produced sublot info
	 */
	public Vector getProducedSublotInfoItems(OrderStepOutput oso){
		// Errors are logged and swallowed here, so an empty vector can mean either no produced
		// sublots or a failed lookup.
		Vector returnValues = new Vector();
		try{
			DProducedSublotInfo[] values = getServer().getProxyFactory().getProcessExecutionProxy()
												.getProducedSublotInfoItemsByOrderStepOutputKey(oso.getKey(), null);
			if(values != null && values.length > 0){
				for(int i = 0; i < values.length; i++){
					returnValues.add(ManagerSupport.createProducedSublotInfo(values[i], getServer()));
				}
			}
		}catch(Exception ex){
			EventLog.logException(ex, this, "getProducedSublotInfoItems(...)");
		}
		return returnValues;
	}

	/**
	 * Will return Vector of OrderStep objects
	 *  related to the order step input object
	 * @param orderStepInput	the order step input object
	 * @param relationshipDirection relationship direction
	 * @return the vector of related order steps
	 */
	public Vector getRelatedOrderStepsForOrderStepInput(OrderStepInput orderStepInput, short relationshipDirection) {
		Vector returnOrderStepInput = new Vector();
		try {
			// A failure is only logged. The caller gets an empty or partial vector and no
			// exception.
			DOrderStep[] orderSteps = getServer().getProxyFactory().getProcessExecutionProxy()
												.getRelatedOrderStepsForOrderStepInput(orderStepInput.getKey(),
													relationshipDirection, null);
			if (orderSteps != null && orderSteps.length > 0) {
				for (int i=0; i<orderSteps.length; i++) {
					returnOrderStepInput.add(ManagerSupport.createOrderStep(orderSteps[i], getServer()));
				}
			}
		} catch(Exception ex) {
			EventLog.logException(ex, this, "getRelatedOrderStepsForOrderStepInput(...)");
		}
		return returnOrderStepInput;
	}

	/**
	 * Will return Vector of OrderStep objects
	 *  related to the order step output object
	 * @param orderStepOutput	the order step output object
	 * @param relationshipDirection relationship direction
	 * @return the vector of related order steps
	 */
	public Vector getRelatedOrderStepsForOrderStepOutput(OrderStepOutput orderStepOutput, short relationshipDirection) {
		Vector returnOrderStepOutput = new Vector();
		try {
			// Like the input variant, failures are logged and an empty vector is returned instead
			// of an exception.
			DOrderStep[] orderSteps = getServer().getProxyFactory().getProcessExecutionProxy()
												.getRelatedOrderStepsForOrderStepOutput(orderStepOutput.getKey(),
													relationshipDirection, null);
			if (orderSteps != null && orderSteps.length > 0) {
				for (int i=0; i<orderSteps.length; i++) {
					returnOrderStepOutput.add(ManagerSupport.createOrderStep(orderSteps[i], getServer()));
				}
			}
		} catch(Exception ex) {
			EventLog.logException(ex, this, "getRelatedOrderStepsForOrderStepOutput(...)");
		}
		return returnOrderStepOutput;
	}

	/**
	 * Get order step input by key
	 * @param osiKey order step input key
	 * @return the order step input object
	 * @throws MESException MESException
	 */
	public OrderStepInput getOrderStepInput(long osiKey) throws MESException {
		try {
			OrderStepInputFilter itemFilter = new OrderStepInputFilter(getServer());
			// The input is found through its owning order step: search order steps whose inputs
			// match the key, then pick the input from the first match.
			itemFilter.addSearchBy((short) 2, (short) 1, osiKey);
			
			OrderStepFilter orderStepFilter = new OrderStepFilter(getServer());
			orderStepFilter.addSearchBy((short) 2, (short) 2, (short) 5, itemFilter);
			List orderSteps = getObjects(orderStepFilter);
			OrderStepInput returnData = null;
			// When no order step owns the key, null is returned rather than an exception.
			if (orderSteps != null && orderSteps.size() > 0) {
				
				// Only the first order step is used, since an input key belongs to a single order
				// step.
				returnData = ((OrderStep)orderSteps.get(0)).getOrderStepInput(osiKey);
			}
			return returnData;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getOrderStepInput("+osiKey+")");
			throw toMESException(ex);
		}
	}

	/**
	 * Get vector of order step inputs matching the filter
	 * @param filter the order step input filter
	 * @return the vector of order step input
	 * @throws MESException MESException
	 */
	public Vector getOrderStepInputs(Filter filter) throws MESException {
		try {
			// Filters for any object type other than 119 are rejected. Every returned element is
			// then built through createObject, so typed inputs become their specific objects.
			if (filter != null && filter.getObjectType() != 119) {
				throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
			}
			DOrderStepInput[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
					.getOrderStepInputs( FilterSupport.getData(filter), null);
			return super.createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getOrderStepInputs(...)");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * Get order step output by key
	 * @param osoKey order step output key
	 * @return the order step output
	 * @throws MESException MESException
	 */
	public OrderStepOutput getOrderStepOutput(long osoKey) throws MESException {
		try {

			OrderStepOutputFilter itemFilter = new OrderStepOutputFilter(getServer());
			// The output is looked up through its owning order step, the same way as inputs. The
			// result is null when no order step matches.
			itemFilter.addSearchBy((short) 2, (short) 1, osoKey);
			
			OrderStepFilter orderStepFilter = new OrderStepFilter(getServer());
			orderStepFilter.addSearchBy((short) 2, (short) 2, (short) 5, itemFilter);
			List orderSteps = getObjects(orderStepFilter);
			OrderStepOutput returnData = null;
			
			if (orderSteps != null && orderSteps.size() > 0) {
				returnData = ((OrderStep)orderSteps.get(0)).getOrderStepOutput(osoKey);
			}
			return returnData;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getOrderStepOutput("+osoKey+")");
			throw toMESException(ex);
		}
	}

	/**
	 * Get vector of order step outputs matching the filter
	 * @param filter the order step output filter
	 * @return the vector of order step outputs
	 * @throws MESException MESException
	 */
	public Vector getOrderStepOutputs(Filter filter) throws MESException {
		try {
			// Filters for any object type other than 120 are rejected before any backend call.
			if (filter != null && filter.getObjectType() != 120) {
				throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
			}
			DOrderStepOutput[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
										.getOrderStepOutputs( FilterSupport.getData(filter), null );
			return super.createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getOrderStepOutputs(...)");
			throw toMESException(ex, filter);
		}
	}
	
	/**
	 * Determine whether or not a production has occurred for a specified order step input and consumed sublot
	 * @param orderStepInputKey Order step input key
	 * @param sublotKey Consumed sublot key
	 * @return true if a production has occurred
	 * @throws MESException if an error occurs in the backend
	 */
	public boolean hasProductionOccurred(long orderStepInputKey, long sublotKey) throws MESException {
		try {
			// This is a direct backend query. Unlike the list lookups, errors are rethrown as
			// MESException instead of being swallowed.
			return getServer().getProxyFactory().getProcessExecutionProxy()
						.hasProductionOccurred(orderStepInputKey, sublotKey, null);
		} catch(Exception ex) {
			EventLog.logException(ex, this, "hasProductionOccurred(...)");
			throw toMESException(ex);
		}
	}	
	
	
	
	public Response produceCoproductSublots(
		Time trxTime, 
		OrderStep orderStep, 
		OrderStepOutput oso, 
		String batchName,
		Vector creationSublotInfoItems,
		Vector sourceSublotInfoItems,
		String comment, 
		AccessPrivilege accessPrivilege) {
		
		Response r = new Response();
		try {
			DCreationSublotInfo[] dCreationSublotInfoItems = null;
			if (creationSublotInfoItems != null && !creationSublotInfoItems.isEmpty()) {
				dCreationSublotInfoItems = new DCreationSublotInfo[creationSublotInfoItems.size()];
				for (int i=0 ; i<creationSublotInfoItems.size(); i++) {
					dCreationSublotInfoItems[i] = ManagerSupport.getData((CreationSublotInfo)creationSublotInfoItems.elementAt(i));
				}
			}
			DSourceSublotInfo[] dDSourceSublotInfoItems = null;
			if (sourceSublotInfoItems != null &&  !sourceSublotInfoItems.isEmpty()) {
				dDSourceSublotInfoItems = new DSourceSublotInfo[sourceSublotInfoItems.size()];
				for (int i=0 ; i<sourceSublotInfoItems.size(); i++) {
					dDSourceSublotInfoItems[i] = ManagerSupport.getData((SourceSublotInfo)sourceSublotInfoItems.elementAt(i));
				}
			}

			// This works like produceSublots but calls the coproduct backend operation. The null
			// and empty handling of both vectors is the same.
			DOrderStep dOrderStep = getServer().getProxyFactory().getProcessExecutionProxy()
										.produceCoproductSublotsForOrderStepOutput(
											oso.getKey(), 
											batchName,
											dCreationSublotInfoItems, 
											dDSourceSublotInfoItems, 
											toTimestamp(trxTime), 
											comment, 
											(short) 2, 
											getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData(orderStep, dOrderStep);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "produceCoproductSublots(...)");
			r = toResponse(ex, orderStep);
		}
		return r;

	}	

	/**
	 * Get vector of process step produced sublot infos matching the filter
	 * @param filter the process step produced sublot filter
	 * @return the vector of process step produced sublot infos
	 * @throws MESException MESException
	 */
	public Vector getProcessStepProducedSublotInfos(Filter filter) throws MESException {
		try {
			// Filters for any object type other than 190 are rejected. Results are built with
			// their owning order step output attached.
			if (filter != null && filter.getObjectType() != 190) {
				throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
			}
			DProducedSublotInfo[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
										.getProducedSublotInfos( FilterSupport.getData(filter), null );
			return createProducedSublots(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getOrderStepOutputs(...)");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * create vector of process step produced sublot infos from DProducedSublotInfo[]
	 * @param data DProducedSublotInfo[]
	 * @return the vector of process step produced sublot infos
	 */
	private Vector createProducedSublots(DProducedSublotInfo[] data) {
		// A null array yields an empty vector, sized to the input length otherwise.
		Vector l = new Vector( (data != null ? data.length:0) );
		if (data != null) {
			for (int i=0; i<data.length; i++) {
				l.add(createProducedSublotInfo(data[i]));
			}
		}
		return l;
	}	
	
	/**
	 * Create a process step produced sublot info from a DProducedSublotInfo
	 * @param data DProducedSublotInfo
	 * @return the process step produced sublot info
	 */
	private Object createProducedSublotInfo(Object data) {
		// Null input returns null. Any non DProducedSublotInfo object throws
		// IllegalArgumentException naming its class.
		if (data instanceof DProducedSublotInfo) {
			OrderStepOutput orderStepOutput = getOrderStepOutputFromProducedSublotInfo((DProducedSublotInfo)data);
			return ManagerSupport.createProcessStepProducedSublotInfo(
						orderStepOutput, 
						(DProducedSublotInfo)data, 
						getServer());
		}
		if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}

	/**
	 * Get the order step output from the produced sublot info
	 * @param data DProducedSublotInfo
	 * @return the order step output
	 */
	private OrderStepOutput getOrderStepOutputFromProducedSublotInfo(DProducedSublotInfo data) {
		// The key is set to -1 before the try, so the log message still has a value if reading the
		// key fails.
		long osoKey = -1;
		try {
			osoKey = data.getOrderStepOutputKey();
			return getProcessStepOrderStepOutput(osoKey);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getProcessSteps("+osoKey+")");
			// A failed lookup leaves the produced sublot info with a null order step output
			// instead of failing the whole list.
			return null;
		}
	}
	
	/**
	 * Get the order step output for the order step output key
	 * @param osoKey order step output key
	 * @return the order step output
	 */
	private OrderStepOutput getProcessStepOrderStepOutput(long osoKey) {
		try {
			
			OrderStepOutputFilter itemFilter = new OrderStepOutputFilter(getServer());
			itemFilter.addSearchBy((short) 2, (short) 1, osoKey);
			
			ProcessStepFilter orderStepFilter = new  ProcessStepFilter(getServer());
			// Order steps are searched by output key through a process step filter, and the raw
			// data is built through createObjects.
			orderStepFilter.addSearchBy((short) 2, (short) 2, (short) 5, itemFilter);
			DOrderStep[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
										.getOrderSteps( FilterSupport.getData(orderStepFilter), null );
			Vector<OrderStep> orderSteps = createObjects(data);			
			OrderStepOutput returnData = null;
			// The first owning step supplies the output. When there is no match or an error
			// occurs, null is returned.
			if (orderSteps != null && orderSteps.size() > 0) {
				returnData = (orderSteps.get(0)).getOrderStepOutput(osoKey);
			}
			return returnData;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getOrderStepOutput("+osoKey+")");
			return null;
		}
	}	
	

	private ProcessStep getProcessStep(long psKey) {
		try {
			// Process steps come from the object manager registered for type 188, which may serve
			// them from its cache. Anything that is not a ProcessStep, and any failure, yields
			// null.
			Keyed ps = getServer().getObjectManager((short) 188).getObject(psKey);
			if (!(ps instanceof ProcessStep)) {
				return null;
			}
			return (ProcessStep)ps;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getProcessStep("+psKey+")");
			return null;
		}
	}
}
