/*
 * Wraps a DTrackedObjectQueueHistory record of a tracked object's stay in a route queue and
 * exposes its fields read-only, converting begin and end times with toTime. The key getters turn
 * the stored route, queue, production line and production queue names into object keys, returning
 * -1 when a lookup finds nothing or throws. getQueueKey also writes the resolved route key and
 * name back into the record.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class QueueHistory extends Keyed implements IBoundObject, Serializable {

	/**
	 * The same object passed to the Keyed constructor, which also holds it.
	 */
	private DTrackedObjectQueueHistory mInnerData;

	protected QueueHistory(DTrackedObjectQueueHistory dTrackedObjectQueueHistory, Server server) {
		super(dTrackedObjectQueueHistory, server);
		mInnerData = dTrackedObjectQueueHistory;
		initialize();
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {

		//perform the default de-serialization first
		aInputStream.defaultReadObject();

		initialize();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		//perform the default serialization for all non-transient, non-static fields
		aOutputStream.defaultWriteObject();
	}

	public String getClassType() {
		return null;
	}

	public synchronized Object getInnerData() {
		return mInnerData;
	}

	/**
	 * Replaces the record and fires a refresh.
	 */
	public synchronized void setInnerData(DTrackedObjectQueueHistory innerData) {
		super.setInnerData(innerData);
		mInnerData = innerData;
		initialize();
		fireRefreshed();
	}

	private void initialize() {
	}

	public String getName() {
		return mInnerData.getName();
	}

	public synchronized String getBeginComment() {
		return mInnerData.getBeginComment();
	}

	public synchronized Time getBeginTime() {
		return toTime(mInnerData.getBeginTime());
	}

	public synchronized String getBeginUserName() {
		return mInnerData.getBeginUserName();
	}

	public synchronized int getBoxRevision() {
		return mInnerData.getBoxRevision();
	}

	public synchronized String getEndComment() {
		return mInnerData.getEndComment();
	}

	public synchronized Time getEndTime() {
		return toTime(mInnerData.getEndTime());
	}

	public synchronized String getEndUserName() {
		return mInnerData.getEndUserName();
	}

	public synchronized int getPauseDuration() {
		return mInnerData.getPauseDuration();
	}

	/**
	 * Looks up the production line by its stored name on each call; -1 means no such line or a
	 * failed lookup.
	 */
	public synchronized long getProductionLineKey() {
		try {
			Keyed o = _getProductionLine(getProductionLineName());
			if (o == null) {
				return -1;
			} else {
				return o.getKey();
			}
		} catch (Exception e) {
			return -1;
		}
	}

	public synchronized String getProductionLineName() {
		return mInnerData.getProductionLineName();
	}

	public synchronized long getProductionQueueKey() {
		try {
			Keyed o = _getProductionQueue(getProductionQueueName());
			if (o == null) {
				return -1;
			} else {
				return o.getKey();
			}
		} catch (Exception e) {
			return -1;
		}
	}

	public synchronized String getProductionQueueName() {
		return mInnerData.getProductionQueueName();
	}

	/**
	 * The route is found by its stored key when that key is positive, otherwise by name; the queue
	 * is then looked up by name within that route.
	 */
	public long getQueueKey() {
		try {
			Keyed o;
			if (mInnerData.getRouteKey() > 0) {
				o = getServerImpl().getRouteManager().getObject(mInnerData.getRouteKey());
			} else {
				o = _getRoute(getRouteName());
			}
			if (o == null) {
				return -1;
			} else {
				// Writes the resolved route key and name back into the record, so later
				// getRouteKey calls use the key directly instead of a name lookup.
				mInnerData.setRouteKey(((Route) o).getKey());
				mInnerData.setRouteName(((Route) o).getName());
				o = ((Route) o).getQueue(getQueueName());
				if (o == null) {
					return -1;
				} else {
					return o.getKey();
				}
			}
		} catch (Exception e) {
			return -1;
		}
	}

	public String getQueueName() {
		return mInnerData.getQueueName();
	}

	/**
	 * A positive stored route key is returned as is; otherwise the route is resolved by name, with
	 * -1 when it is not found or the lookup throws.
	 */
	public long getRouteKey() {
		try {
			if (mInnerData.getRouteKey() > 0) {
				return mInnerData.getRouteKey();
			} else {
				Keyed o = _getRoute(getRouteName());
				if (o == null) {
					return -1;
				} else {
					return o.getKey();
				}
			}
		} catch (Exception e) {
			return -1;
		}
	}

	public String getRouteName() {
		return mInnerData.getRouteName();
	}

	public synchronized long getTrackedQueueHistoryKey() {
		return mInnerData.getKey();
	}

	public synchronized long getTrackedObjectKey() {
		return mInnerData.getTrackedObjectKey();
	}

	public synchronized String getTrackedObjectType() {
		return mInnerData.getTrackedObjectType();
	}

	protected void setupDCInstance(DCInstance target) {
		super.setupDCInstance(target);

		target.setRouteName(getRouteName());
		// Passes the route key stored in the record, which may still be unresolved if getQueueKey
		// has not yet filled it in.
		target.setRouteKey(mInnerData.getRouteKey());
	}

}
