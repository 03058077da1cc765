package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInfo;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents the current states for an object in the system
 * 
 */
public class TransitionInfo extends AbstractClient implements Serializable {
	/**
	 * Backs all the getters; the lists and configuration below are built from it on first use and
	 * cached.
	 */
	private DTransitionInfo	innerData		= null;
	private Vector			objectStates	= null;
	private FSMConfiguration fsmConfig		= null;
	private ObjectStateHistory objectStateHistory = null;
	
	protected TransitionInfo(Server server) {
		this(new DTransitionInfo(), server);
		markNew();
	}

	protected TransitionInfo(DTransitionInfo dTransitionInfo, Server server) {
		super(dTransitionInfo, server);
		this.innerData = dTransitionInfo;
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	@Override
	protected Object getInnerData() {
		return innerData;
	}

	protected void setInnerData(DTransitionInfo innerData) {
		this.innerData = innerData;
	}
    
	@Override
	public String getClassType() {
		// Reports the data object's class name, not a fixed string as other clients do.
		return ((Object) innerData).getClass().getName();
	}
	
	/**
	 * Returns the object key to which this transition info lines up with
	 * @return the object key
	 */
	public long getObjectKey() {
		return innerData.getObjectKey();
	}
	
	/**
	 * Returns the SFE object type to which this transition info lines up with
	 * @return the SFE object type
	 */
	public long getObjectType() {
		return innerData.getObjectType();
	}
	
	/**
	 * Returns the SFE object class type to which this transition info lines up with
	 * @return the SFE object class type
	 */
	public String getObjectClassType() {
		return DataTypeMapper.getClassNameByType(innerData.getObjectType());
	}
	
	/**
	 * Returns the current object-states on the SFE object
	 * @return Vector of {@link ObjectState}
	 */
	public Vector getObjectStates() {
		// Built once; later changes to the inner data are not reflected in the cached list.
		if ( objectStates == null ) {
			objectStates = new Vector();
			DObjectState[] dObjectStates = innerData.getCurrentStates();
			// A null state array gives an empty list, not null.
			for ( int i=0; dObjectStates != null && i < dObjectStates.length; i++)
				objectStates.add(new ObjectState(dObjectStates[i], getServerImpl()));
		}
		
		return objectStates;
	}
	
	public FSMConfigurationItem getFSMConfigurationItem() {
		FSMConfiguration config = getFSMConfiguration();
		if ( config != null ) {
			Vector items = config.getConfigurationItems();
			if ( items != null ) {
				Iterator it = items.iterator();
				while ( it.hasNext() ) {
					FSMConfigurationItem item = (FSMConfigurationItem)it.next();
					// Returns the first item whose key matches the stored configuration item key,
					// or null if the configuration or match is missing.
					if ( item.getKey() == innerData.getFsmConfigItemKey() )
						return item;
				}
			}
		}
		return null;
	}
	
	public FSMConfiguration getFSMConfiguration() {
		
		try {
			
			// Fetched once per instance; after a failed lookup it stays null and the fetch is
			// tried again next call.
			if ( fsmConfig == null ) {
				short objectType = innerData.getObjectType();
				String className = DataTypeMapper.getClassNameByType(objectType);
				fsmConfig = (FSMConfiguration)
								getServerImpl().getFSMConfigurationManager().getObject(className);
			}
			
		} catch ( MESException e) {
			// The error is logged and swallowed, so callers get null, not an exception.
			EventLog.logException(e, this, "getFSMConfiguration()");
		}
		
		return fsmConfig;
	}
	
	public ObjectStateHistory getObjectStateHistory() {
		if (objectStateHistory == null) {
			// Built once and cached like the object states.
			DObjectStateHistory osh = innerData.getObjectStateHistory();
			objectStateHistory = ManagerSupport.createObjectStateHistory(osh, getServer());
		}
		return objectStateHistory;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public boolean isAudit() {
		return false;
	}

	@Override
	public boolean isHistorical() {
		return false;
	}

}
