/*
 * Manages order steps for client code, on top of a base object manager that holds the site's
 * order-step cache. Reads go through a retrieval proxy, and ManagerSupport turns the returned data
 * objects into client objects. Changes go through a process-execution proxy, and each such call
 * returns the whole updated order step, which is copied back into the caller's OrderStep. The
 * transaction methods report failure as a Response, while the lookup methods throw MESException
 * or, in some helpers, return empty or null. Inputs and outputs with certain object-type codes are
 * built together with their process step, which is fetched from the manager registered under code
 * 188.
 */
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

public class OrderStepManager extends ObjectManager {

	/**
	 * Gives the base manager the server and the site's order-step cache; the retrieve, save and
	 * delete overrides below are the hooks it calls.
	 */
	public OrderStepManager(ServerImpl server) {
		super(server, server.getSiteCache().getOrderStepCache());
	}
	
	/**
	 * Sends the input's key, the converted quantity, the timestamp and the comment to the server,
	 * then overwrites orderStep with the full order step it returns. On any exception the error is
	 * logged and turned into a Response tied to orderStep, and orderStep keeps its previous data
	 * because setData is never reached.
	 */
	public Response changeActualQuantity(Time trxTime, OrderStep orderStep,
			OrderStepInput osi, MeasuredValue actualQuantity, String comment,
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			DOrderStep dOrderStep = getServer().getProxyFactory()
					.getProcessExecutionProxy()
					.changeActualQuantityForOrderStepInput(
							osi.getKey(),
							toMeasuredValue(actualQuantity),
							toTimestamp(trxTime),
							comment,
							(short) 2,
							getCurrentTrxInfo(accessPrivilege));
			// Runs only after a successful proxy call, so the caller's object changes only when
			// the server accepted the change.
			ManagerSupport.setData(orderStep, dOrderStep);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "changeActualQuantity(...)");
			r = toResponse(ex, orderStep);
		}

		return r;
	}

	/**
	 * Picks the client type from the runtime class of data, then from its object-type code. Null
	 * gives null, and any other class throws IllegalArgumentException naming that class.
	 */
	@Override
	protected Keyed createObject(Object data) {
		if (data instanceof DOrderStep) {
			return ManagerSupport.createOrderStep((DOrderStep) data,
					getServer());
		} else if (data instanceof DOrderStepInput) {
			DOrderStepInput osi = (DOrderStepInput)data;
			// An input with object type 189 is built together with the process step whose key is
			// the input's order-step key; getProcessStep may return null, and that null is passed
			// on unchanged.
			if(osi.getObjectType()==189) { //return the version of OrderStepInput object
				return ManagerSupport.createProcessStepConsumedSublotInfo(getProcessStep(
						osi.getOrderStepKey()),osi, getServer());
			} if(osi.getObjectType()==192) { //return the version of OrderStepInput object
				return ManagerSupport.createPlannedConsumption(getProcessStep(
						osi.getOrderStepKey()), osi, getServer());
			} else {
				return ManagerSupport.createOrderStepInput((DOrderStepInput) data,
						getServer());
			}
		} else if (data instanceof DOrderStepOutput) {
			DOrderStepOutput oso = (DOrderStepOutput) data ;
			// An output with object type 193 becomes a planned production tied to its process
			// step; all other outputs become plain OrderStepOutputs.
			if (oso.getObjectType()==193) {
				return ManagerSupport.createPlannedProduction(getProcessStep(
						oso.getOrderStepKey()), (DOrderStepOutput)data, getServer());
			}
			return ManagerSupport.createOrderStepOutput((DOrderStepOutput) data,
					getServer());
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		} else {
			return null;
		}
	}

	/**
	 * Refreshes the existing instance in place with the new object's data, so references already
	 * held to oldObj see the update. Pairs that are not both OrderSteps are left untouched.
	 */
	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if (oldObj instanceof OrderStep && newObj instanceof OrderStep) {
			DOrderStep data = ManagerSupport.getData((OrderStep) newObj);
			ManagerSupport.setData((OrderStep) oldObj, data);
		}
	}

	/**
	 * Passes null as the proxy's second argument. A null result from the proxy reaches
	 * createObject and comes back as null. Failures are logged with the key and rethrown as
	 * MESException.
	 */
	@Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			DOrderStep data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getOrderStepByKey(key,
							null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, new StringBuilder(
					"retrieveObjectFromDB(").append(key).append(")")
					.toString());
			throw toMESException(ex);
		}
	}

	/**
	 * Same as the key lookup, but by name; the name is placed in the log text on failure.
	 */
	@Override
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DOrderStep data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getOrderStepByName(name,
							null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, new StringBuilder(
					"retrieveObjectFromDB(").append(name).append(")")
					.toString());
			throw toMESException(ex);
		}
	}

	/**
	 * A null or empty key list returns an empty Vector without calling the server; otherwise the
	 * keys become a search term on an OrderStepFilter and the filter overload does the work.
	 */
	@Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		if (keys == null || keys.isEmpty()) {
			return new Vector();
		} else {
			Filter filter = new OrderStepFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			// A null filter is allowed and forwarded as FilterSupport.getData(null); a filter for
			// any type other than 114 is rejected before the server is called.
			if (filter != null && filter.getObjectType() != 114) {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			DOrderStep[] data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getOrderSteps(
							FilterSupport.getData(filter),
							null);
			// Keeps only entries whose own object type is 114. For example, if the server returns
			// five rows and two have another type, three order steps are created.
			ArrayList<DOrderStep> l = new ArrayList<DOrderStep>(data.length);
			for (int i = 0; i < data.length; i++) {
				if (data[i].getObjectType() == 114) {
					l.add(data[i]);
				}
			}
			return createObjects(l.toArray(new DOrderStep[l.size()]));
		} catch (Exception ex) {
			EventLog
					.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * Sends the order step's data, copies the server's result back into the same object, and only
	 * then reads the key. That way the returned key is the one in the server's result, not the one
	 * sent.
	 */
	@Override
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		try {
			OrderStep orderStep = (OrderStep) obj;
			DOrderStep dOrderStep = ManagerSupport.getData(orderStep);
			DOrderStep result = getServer().getProxyFactory()
					.getProcessExecutionProxy().saveOrderStep(dOrderStep,
							toTimestamp(trxTime), comment,
							(short) 2,
							getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(orderStep, result);
			return orderStep.getKey();
		} catch (Exception ex) {
			EventLog.logException(ex, this, new StringBuilder("saveToDB(").append(
					obj.getName()).append(")").toString());
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Sends only the key; the local object and any cached copy are not changed here.
	 */
	@Override
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getProcessExecutionProxy()
					.removeOrderStep(obj.getKey(), toTimestamp(trxTime),
							comment,
							(short) 2,
							getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this, new StringBuilder(
					"deleteFromDB(").append(obj.getKey()).append(")")
					.toString());
			throw toMESException(ex, obj);
		}
	}
	
	/**
	 * A null sublot is sent as key -1. As in the other transactions, the returned order step
	 * replaces orderStep's data, and failures become a Response.
	 */
	public Response attachSublot(Time trxTime, OrderStep orderStep, OrderStepInput osi, Sublot sublot, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			DOrderStep dOrderStep = getServer().getProxyFactory()
					.getProcessExecutionProxy().attachSublotToOrderStepInput(
							osi.getKey(), (sublot != null ? sublot.getKey() : -1L),
							toTimestamp(trxTime), comment, (short) 2,
							getCurrentTrxInfo(accessPrivilege));
					
			ManagerSupport.setData(orderStep, dOrderStep);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "attacheSublot(...)");
			r = toResponse(ex, orderStep);
		}

		return r;
	}
	
	/**
	 * Needs only the input's key, because the server decides which sublot to detach; the result is
	 * copied into orderStep as in attachSublot.
	 */
	public Response detachSublot(Time trxTime, OrderStep orderStep, OrderStepInput osi, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			DOrderStep dOrderStep = getServer().getProxyFactory()
					.getProcessExecutionProxy().detachSublotFromOrderStepInput(
							osi.getKey(), 
							toTimestamp(trxTime), comment, (short) 2,
							getCurrentTrxInfo(accessPrivilege));
					
			ManagerSupport.setData(orderStep, dOrderStep);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "detachSublot(...)");
			r = toResponse(ex, orderStep);
		}

		return r;
	}
	
	/**
	 * Converts the two Vectors to data arrays in the same order. A null or empty Vector is sent as
	 * null rather than as an empty array. Any element of the wrong class throws
	 * ClassCastException, which the catch turns into a failed Response.
	 */
	public Response produceSublots(Time trxTime, OrderStep orderStep, OrderStepOutput oso, String batchName, Vector creationSublotInfoItems, Vector sourceSublotInfoItems, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			DCreationSublotInfo[] dCreationSublotInfoItems = null;
			if (creationSublotInfoItems != null && !creationSublotInfoItems.isEmpty()) {
				dCreationSublotInfoItems = new DCreationSublotInfo[creationSublotInfoItems.size()];
				for (int i = 0; i < creationSublotInfoItems.size(); i++) {
					dCreationSublotInfoItems[i] = ManagerSupport.getData((CreationSublotInfo) creationSublotInfoItems.elementAt(i));
				}
			}
			
			DSourceSublotInfo[] dDSourceSublotInfoItems = null;
			if (sourceSublotInfoItems != null && !sourceSublotInfoItems.isEmpty()) {
				dDSourceSublotInfoItems = new DSourceSublotInfo[sourceSublotInfoItems.size()];
				for (int i = 0; i < sourceSublotInfoItems.size(); i++) {
					dDSourceSublotInfoItems[i] = ManagerSupport.getData((SourceSublotInfo) sourceSublotInfoItems.elementAt(i));
				}
			}			
			
			DOrderStep dOrderStep = getServer().getProxyFactory()
					.getProcessExecutionProxy().produceSublotsForOrderStepOutput(
							oso.getKey(), batchName, dCreationSublotInfoItems, dDSourceSublotInfoItems, 
							toTimestamp(trxTime), comment, (short) 2,
							getCurrentTrxInfo(accessPrivilege));
					
			ManagerSupport.setData(orderStep, dOrderStep);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "produceSublots(...)");
			r = toResponse(ex, orderStep);
		}

		return r;
	}
	
	/**
	 * Never throws. A failure is logged and the same Vector is returned, so after a failure
	 * partway through the loop it holds the items built so far. An empty result cannot be told
	 * apart from a failed call.
	 */
	public Vector getProducedSublotInfoItems(OrderStepOutput oso) {
		Vector returnValues = new Vector();
		try {
			DProducedSublotInfo[] values  = getServer().getProxyFactory().getProcessExecutionProxy().getProducedSublotInfoItemsByOrderStepOutputKey(
					oso.getKey(), null);
			if (values != null && values.length > 0) {
				for (int i = 0; i < values.length; i++) {
					returnValues.add(ManagerSupport.createProducedSublotInfo(values[i], getServer()));
				}
				return returnValues;
			}
		} catch (Exception ex) {
			EventLog.logException(ex, this,
					"getProducedSublotInfoItems(...)");
		}
		return returnValues;
	}
	
	/**
	 * relationshipDirection is passed straight to the server. Each returned order step is built
	 * fresh through ManagerSupport, not through this manager's cache. Errors give an empty or
	 * partly filled Vector, as in getProducedSublotInfoItems.
	 */
	public Vector getRelatedOrderStepsForOrderStepInput(OrderStepInput orderStepInput, short relationshipDirection) {
		Vector returnOrderStepInput = new Vector();
		try {
			DOrderStep[] orderSteps = getServer().getProxyFactory().getProcessExecutionProxy().getRelatedOrderStepsForOrderStepInput(
					orderStepInput.getKey(), relationshipDirection, null);
			if (orderSteps != null && orderSteps.length > 0) {
				for (int i = 0; i < orderSteps.length; i++) {
					returnOrderStepInput.add(ManagerSupport.createOrderStep(orderSteps[i],	getServer()));
				}
				return returnOrderStepInput;
			}
		} catch (Exception ex) {
			EventLog.logException(ex, this,
					"getRelatedOrderStepsForOrderStepInput(...)");
		}
		return returnOrderStepInput;
	}
	
	/**
	 * Mirrors the input version but starts from an output key.
	 */
	public Vector getRelatedOrderStepsForOrderStepOutput(OrderStepOutput orderStepOutput, short relationshipDirection) {
		Vector returnOrderStepOutput = new Vector();
		try {
			DOrderStep[] orderSteps = getServer().getProxyFactory().getProcessExecutionProxy().getRelatedOrderStepsForOrderStepOutput(
					orderStepOutput.getKey(), relationshipDirection, null);
			if (orderSteps != null && orderSteps.length > 0) {
				for (int i = 0; i < orderSteps.length; i++) {
					returnOrderStepOutput.add(ManagerSupport.createOrderStep(orderSteps[i],	getServer()));
				}
				return returnOrderStepOutput;
			}
		} catch (Exception ex) {
			EventLog.logException(ex, this,
					"getRelatedOrderStepsForOrderStepOutput(...)");
		}
		return returnOrderStepOutput;
	}

	/**
	 * Builds a nested filter: an input filter matching osiKey, placed inside an order-step filter.
	 * getObjects returns the order steps that own such an input, and the first one is asked for
	 * the input with that key. If nothing matches, the result is null.
	 */
	public OrderStepInput getOrderStepInput(long osiKey) throws MESException {
		try {
			OrderStepInputFilter itemFilter = new OrderStepInputFilter(getServer());
			itemFilter.addSearchBy((short) 2, (short) 1, osiKey);
			OrderStepFilter orderStepFilter = new OrderStepFilter(getServer());
			orderStepFilter.addSearchBy((short) 2, (short) 2, (short) 5, itemFilter);
			List orderSteps = getObjects(
					orderStepFilter);
			OrderStepInput returnData = null;
			if (orderSteps != null && orderSteps.size() > 0) {
				returnData = ((OrderStep)orderSteps.get(0)).getOrderStepInput(osiKey);
			}
			return returnData;
		} catch (Exception ex) {
			EventLog.logException(ex, this, new StringBuilder(
					"getOrderStepInput(").append(
					osiKey).append(")").toString());
			throw toMESException(ex);
		}
	}
	
	/**
	 * Accepts only input filters (type 119) or null, and builds the results with the base
	 * createObjects; errors are logged and thrown as MESException carrying the filter.
	 */
	public Vector getOrderStepInputs(Filter filter) throws com.lorvetro.compatibility.client.MESException {
		try {
			if (filter != null
					&& filter.getObjectType() != 119
					){
				throw new IllegalArgumentException("Invalid type: "
						+ filter.getObjectType());
			}
			DOrderStepInput[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
			.getOrderStepInputs(FilterSupport.getData(filter), null);
			return super.createObjects(data);
		} catch (Exception ex) {
			com.lorvetro.core.eventlog.EventLog.logException(ex, this, "getOrderStepInputs(...)");
			throw toMESException(ex, filter);
		}
	}
	
	/**
	 * Same two-level lookup as getOrderStepInput, but with an output filter and the owning order
	 * step's getOrderStepOutput.
	 */
	public OrderStepOutput getOrderStepOutput(long osoKey) throws MESException {
		try {
			OrderStepOutputFilter itemFilter = new OrderStepOutputFilter(getServer());
			itemFilter.addSearchBy((short) 2, (short) 1, osoKey);
			OrderStepFilter orderStepFilter = new OrderStepFilter(getServer());
			orderStepFilter.addSearchBy((short) 2, (short) 2, (short) 5, itemFilter);
			List orderSteps = getObjects(
					orderStepFilter);
			OrderStepOutput returnData = null;
			if (orderSteps != null && orderSteps.size() > 0) {
				returnData = ((OrderStep)orderSteps.get(0)).getOrderStepOutput(osoKey);
			}
			return returnData;
		} catch (Exception ex) {
			EventLog.logException(ex, this, new StringBuilder(
					"getOrderStepOutput(").append(
					osoKey).append(")").toString());
			throw toMESException(ex);
		}
	}
	
	/**
	 * Accepts only output filters (type 120) or null; otherwise works like getOrderStepInputs.
	 */
	public Vector getOrderStepOutputs(Filter filter) throws com.lorvetro.compatibility.client.MESException {
		try {
			if (filter != null
					&& filter.getObjectType() != 120
					){
				throw new IllegalArgumentException("Invalid type: "
						+ filter.getObjectType());
			}
			DOrderStepOutput[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
			.getOrderStepOutputs(FilterSupport.getData(filter), null);
			return super.createObjects(data);
		} catch (Exception ex) {
			com.lorvetro.core.eventlog.EventLog.logException(ex, this, "getOrderStepOutputs(...)");
			throw toMESException(ex, filter);
		}
	}
	
	/**
	 * Passes the question straight to the server with null as the last argument; any failure
	 * becomes an MESException.
	 */
	public boolean hasProductionOccurred(long orderStepInputKey, long sublotKey) throws com.lorvetro.compatibility.client.MESException {
		try {
			return getServer().getProxyFactory().getProcessExecutionProxy()
					.hasProductionOccurred(orderStepInputKey, sublotKey, null);
		} catch (Exception ex) {
			com.lorvetro.core.eventlog.EventLog.logException(ex, this, "hasProductionOccurred(...)");
			throw toMESException(ex);
		}
	}
	
	/**
	 * Converts the item Vectors exactly as produceSublots does, null for null or empty, but calls
	 * the coproduct operation on the server.
	 */
	public Response produceCoproductSublots(Time trxTime, OrderStep orderStep, OrderStepOutput oso, 
			String batchName, Vector creationSublotInfoItems, Vector sourceSublotInfoItems, String comment, 
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			DCreationSublotInfo[] dCreationSublotInfoItems = null;
			if (creationSublotInfoItems != null && !creationSublotInfoItems.isEmpty()) {
				dCreationSublotInfoItems = new DCreationSublotInfo[creationSublotInfoItems.size()];
				for (int i = 0; i < creationSublotInfoItems.size(); i++) {
					dCreationSublotInfoItems[i] = ManagerSupport.getData((CreationSublotInfo) creationSublotInfoItems.elementAt(i));
				}
			}
			
			DSourceSublotInfo[] dDSourceSublotInfoItems = null;
			if (sourceSublotInfoItems != null && !sourceSublotInfoItems.isEmpty()) {
				dDSourceSublotInfoItems = new DSourceSublotInfo[sourceSublotInfoItems.size()];
				for (int i = 0; i < sourceSublotInfoItems.size(); i++) {
					dDSourceSublotInfoItems[i] = ManagerSupport.getData((SourceSublotInfo) sourceSublotInfoItems.elementAt(i));
				}
			}			
			
			DOrderStep dOrderStep = getServer().getProxyFactory()
					.getProcessExecutionProxy().produceCoproductSublotsForOrderStepOutput(
							oso.getKey(), batchName, dCreationSublotInfoItems, dDSourceSublotInfoItems, 
							toTimestamp(trxTime), comment, (short) 2,
							getCurrentTrxInfo(accessPrivilege));
					
			ManagerSupport.setData(orderStep, dOrderStep);
		} catch (Exception ex) {
			com.lorvetro.core.eventlog.EventLog.logException(ex, this, "produceCoproductSublots(...)");
			r = toResponse(ex, orderStep);
		}

		return r;
	}
	
	/**
	 * Accepts type 190 filters or null. Each produced-sublot record is wrapped together with its
	 * output, which takes one further server query per record.
	 */
	public Vector getProcessStepProducedSublotInfos(Filter filter) throws com.lorvetro.compatibility.client.MESException {
		try {
			if (filter != null
					&& filter.getObjectType() != 190
					){
				throw new IllegalArgumentException("Invalid type: "
						+ filter.getObjectType());
			}
			DProducedSublotInfo[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
			.getProducedSublotInfos(FilterSupport.getData(filter), null);
			return createProducedSublots(data);
		} catch (Exception ex) {
			com.lorvetro.core.eventlog.EventLog.logException(ex, this, "getOrderStepOutputs(...)");
			throw toMESException(ex, filter);
		}
	}
	
	/**
	 * A null array gives an empty Vector; otherwise the Vector is sized to the array and filled in
	 * order.
	 */
	private Vector createProducedSublots(DProducedSublotInfo[] data) {
		Vector l =  new Vector(data != null ? data.length : 0);
		if(data!=null) {
			for (int i = 0; i < data.length; i++) {
				l.add(createProducedSublotInfo(data[i]));
			}
			return l;
		} else {
			return l;
		}
		
	}
	
	/**
	 * A null element becomes a null entry in the Vector, and a non-data object throws
	 * IllegalArgumentException naming its class.
	 */
	private Object createProducedSublotInfo(Object data) {
		if (data instanceof DProducedSublotInfo) {
			OrderStepOutput orderStepOutput = getOrderStepOutputFromProducedSublotInfo((DProducedSublotInfo)data);
			return ManagerSupport.createProcessStepProducedSublotInfo(orderStepOutput, (DProducedSublotInfo)data, getServer());
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		} else {
			return null;
		}
	}
	
	/**
	 * Any failure is logged and gives null, so the wrapper is then built with a null output
	 * instead of failing the whole list.
	 */
	private OrderStepOutput getOrderStepOutputFromProducedSublotInfo(DProducedSublotInfo data) {
		long osoKey = -1;
		try {
			osoKey = data.getOrderStepOutputKey();
			OrderStepOutput oso = getProcessStepOrderStepOutput(osoKey);
			return oso;
		} catch (Exception ex) {
			EventLog.logException(ex, this, new StringBuilder(
					"getProcessSteps(").append(osoKey).append(")").toString());
			return null;
		}
	}
	
	/**
	 * Wraps an output-key filter in a ProcessStepFilter and calls getOrderSteps directly, so no
	 * type-114 check is applied here. Errors are logged and give null rather than an exception.
	 */
	private OrderStepOutput getProcessStepOrderStepOutput(long osoKey) {
		try {
			OrderStepOutputFilter itemFilter = new OrderStepOutputFilter(getServer());
			itemFilter.addSearchBy((short) 2, (short) 1, osoKey);
			ProcessStepFilter orderStepFilter = new ProcessStepFilter(getServer());
			orderStepFilter.addSearchBy((short) 2, (short) 2, (short) 5, itemFilter);
			DOrderStep[] data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getOrderSteps(
							FilterSupport.getData(orderStepFilter),
							null);			
			Vector<OrderStep> orderSteps = createObjects(data);
			OrderStepOutput returnData = null;
			if (orderSteps != null && orderSteps.size() > 0) {
				returnData = ((OrderStep)orderSteps.get(0)).getOrderStepOutput(osoKey);
			}
			return returnData;
		} catch (Exception ex) {
			EventLog.logException(ex, this, new StringBuilder(
					"getOrderStepOutput(").append(
					osoKey).append(")").toString());
			return null;
		}
	}
	
	/**
	 * Looks up the key through the manager registered for code 188. A result that is not a
	 * ProcessStep, or any exception, gives null, and callers pass that null on to ManagerSupport.
	 */
	private ProcessStep getProcessStep(long psKey) {
		try {
			Keyed ps = getServer().getObjectManager((short) 188).getObject(psKey);
			if (!(ps instanceof ProcessStep)) {
				return null;
			}
			return (ProcessStep)ps;
		} catch (Exception ex) {
			EventLog.logException(ex, this, new StringBuilder(
					"getProcessStep(").append(
					psKey).append(")").toString());
			return null;
		}
		
	}
}
