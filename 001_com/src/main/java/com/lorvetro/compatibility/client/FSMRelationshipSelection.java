package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DFSMRelationshipSelection;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Class is a client and wrapper of a DFSMRelationshipSelection data object.
 * 
 */
public class FSMRelationshipSelection implements Serializable {

	/**
	 * Wraps DFSMRelationshipSelection. The relationship names are edited in a Vector and pushed
	 * back into the data object by getInnerData.
	 */
	private DFSMRelationshipSelection innerdata = null;

	private Vector<String> relationshipNames = null;

	private transient ServerImpl server;

	/**
	 * Constructor. Creates a new empty fsm relationship selection.
	 * 
	 * @param server
	 *            the server instance that goes with the selection
	 */
	protected FSMRelationshipSelection(Server server) {

		this(new DFSMRelationshipSelection(), server);
	}

	/**
	 * Constructor. Creates a new fsm relationship selection using a predefined
	 * inner data.
	 * 
	 * @param dFSMRelationshipSelection
	 *            data to populate the new object with
	 * @param server
	 *            the server instance that goes with the selection
	 */
	protected FSMRelationshipSelection(
			DFSMRelationshipSelection dFSMRelationshipSelection, Server server) {

		this.innerdata = dFSMRelationshipSelection;
		this.server = (ServerImpl) server;
		initialize();
	}

	/**
	 * private method needed for serialization
	 * 
	 * @param aInputStream
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {

		aInputStream.defaultReadObject();
		// The server is transient, so it is rebound to the default server after reading.
		this.server = ServerImpl.getDefaultServer();
	}

	/**
	 * private method needed for serialization
	 * 
	 * @param aOutputStream
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {

		// This syncs the names into the data object so the serialized copy carries the current
		// list.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	protected Object getInnerData() {

		// An empty list is never written back, so removing every name leaves the previous array in
		// the data object.
		if (relationshipNames != null && !relationshipNames.isEmpty()) {
			String[] stringArray = (String[]) DataConverter.listToArray(relationshipNames, String.class);
			
			innerdata.setRelationshipNames(stringArray);
		}

		return innerdata;
	}

	/**
	 * Initializes all the field values from the inner data.
	 */
	protected void initialize() {

		relationshipNames = new Vector<String>();
		String[] relNames = innerdata.getRelationshipNames();
		if (relNames != null) {
			for (String relName : relNames) {
				relationshipNames.add(relName);
			}
		}
	}

	protected void setInnerData(DFSMRelationshipSelection innerData) {

		if (this.innerdata != null) {
			// Names from the old data are dropped. They are rebuilt from the new data only when
			// that data is not null. Otherwise the list stays null.
			relationshipNames.clear();
			relationshipNames = null;
		}

		this.innerdata = innerData;
		if (this.innerdata != null) {
			initialize();
		}

	}

	public Keyed getObject() {

		try {
			return server.getObjectManager(innerdata.getObjectType())
					.getObject(innerdata.getObjectKey());
		} catch(MESException e) {
			EventLog.logException(e,this,"getObject");
			return null;
		}
	}

	public Vector<String> getRelationshipNames() {

		// A copy is returned, so callers must use addRelationshipName to change the list.
		return new Vector<String>(relationshipNames);
	}

	public void addRelationshipName(String relationshipName) {

		// Null or blank names are ignored, and the rest are stored trimmed.
		if (relationshipName != null && relationshipName.trim().length() > 0) {
			relationshipNames.add(relationshipName.trim());
		}

	}

	public void setObject(Keyed object) {

		// Only stateful objects are recorded. Any other object leaves the selection unchanged.
		if (object != null && object instanceof IStatefulObject) {
			innerdata.setObjectKey(object.getKey());
			innerdata.setObjectType(DataTypeMapper.getObjectTypeByClassName(object
					.getClassType()));
		}

	}

}
