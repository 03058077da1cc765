package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DDefectRepairEntry;
import com.lorvetro.shopflow.common.dataobjects.DTestInstance;
import com.lorvetro.shopflow.common.dataobjects.DTestResult;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents a collection of TestInstance objects used for a batch
 * insert operation.  The set contains only TestInstances created from the
 * TestDefinition object used to create this set.  This object also implements
 * the protocol for saving a set of test instances.
 */
public class TestInstanceSet implements Serializable {

	/**
	 * Every instance in the set belongs to this definition. The create methods pass its name down,
	 * and the add methods reject instances whose definition is not equal to it.
	 */
	private TestDefinition m_testDefinition;
	/**
	 * Holds both unsaved and already saved instances in insertion order. save() sends only those
	 * with pending changes.
	 */
	private Vector m_tis;

	/**
	 * The definition must be non-null, and the set always starts empty.
	 */
	protected TestInstanceSet(TestDefinition definition) 
		throws IllegalArgumentException {
		if (definition == null) {
			throw new IllegalArgumentException("TestDefinition is null.");
		}
		m_testDefinition= definition;

		// initialize instance variables
		m_tis = new Vector();
	}

	private void readObject (ObjectInputStream aInputStream) 
		throws ClassNotFoundException, IOException {	
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) 
		throws IOException {
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Creates a TestInstance object for the given equipment.
	 * @param equipment the equipment
	 */
	public TestInstance createTestInstance(Equipment equipment) 
		throws IllegalArgumentException {
		if (equipment == null) {
			throw new IllegalArgumentException("Equipment is null.");
		}
		if (equipment.isNew()) {
			throw new IllegalArgumentException("Equipment has not been saved.");	
		}
		// The subject builds the instance from the definition name. It is added to the set unsaved
		// and is written only by a later save().
		TestInstance ti = equipment.createTestInstance(m_testDefinition.getName());
		m_tis.add(ti);
		return ti;
	}

	/**
	 * Creates a TestInstance object for the given lot.
	 * @param lot the lot
	 */
	public TestInstance createTestInstance(Lot lot) 
		throws IllegalArgumentException {
		if (lot == null) {
			throw new IllegalArgumentException("Lot is null.");
		}
		if (lot.isNew()) {
			throw new IllegalArgumentException("Lot has not been saved.");	
		}
		TestInstance ti = lot.createTestInstance(m_testDefinition.getName());
		m_tis.add(ti);
		return ti;
	}

	/**
	 * Creates a TestInstance object for the given step.
	 * @param step the step
	 */
	public TestInstance createTestInstance(Step step) 
		throws IllegalArgumentException {
		if (step == null) {
			throw new IllegalArgumentException("Step is null.");
		}
		if (step.isNew()) {
			throw new IllegalArgumentException("Step has not been saved.");	
		}
		TestInstance ti = step.createTestInstance(m_testDefinition.getName());
		m_tis.add(ti);
		return ti;
	}
	
	/**
	 * Creates a TestInstance object for the given unit.
	 * @param unit the unit
	 */
	public TestInstance createTestInstance(Unit unit) 
		throws IllegalArgumentException {
		if (unit == null) {
			throw new IllegalArgumentException("Unit is null.");
		}
		if (unit.isNew()) {
			throw new IllegalArgumentException("Unit has not been saved.");	
		}
		TestInstance ti = unit.createTestInstance(m_testDefinition.getName());
		m_tis.add(ti);
		return ti;
	}
	
	/**
	 * Creates a list of TestInstance objects for a vector of instances, which
	 * must be one of the following object types: Equipment, Step, Lot, or Unit.
	 * @param vector the vector of Step, Equipment, Lot, or Unit objects
	 */	 
	public Vector createTestInstances(Vector vector) 
		throws IllegalArgumentException {
		// A null vector returns null here, while addTestInstances throws for the same input.
		if (vector == null) {
			return null;
		}

//	check the validity of the vector before creating any test instances.
		for (int i = 0; i < vector.size(); i++) {
			// An element that is not Keyed fails this cast, also before anything is created.
			Keyed object = (Keyed)vector.get(i);
			if (object == null) {
				throw new IllegalArgumentException("At least one object in the vector is null.");
			}
			if (object.isNew()) {
				throw new IllegalArgumentException("At least one object in the vector has not been saved.");	
			}
			if (object instanceof Equipment == false 
				&& object instanceof Lot == false 
				&& object instanceof Unit == false
				&& object instanceof Step == false) {
				throw new IllegalArgumentException("At least one object in the vector is not an Equipment, Step, Lot, or Unit.");	
			}
		}

//	create all the test instance objects
		for (int i = 0; i < vector.size(); i++) {
			Keyed obj = (Keyed)vector.get(i);
			if (obj instanceof Equipment) {
				createTestInstance((Equipment)obj);
			}
			else if (obj instanceof Lot) {
				createTestInstance((Lot)obj);
			}
			else if (obj instanceof Unit) {
				createTestInstance((Unit)obj);
			}
			else {
				createTestInstance((Step)obj);
			}
		}

		// This is the live internal vector, so it includes members added earlier, not just the
		// ones created by this call.
		return m_tis;
	}

	/**
	 * Inserts an existing test instance into the set.  The given test instance 
	 * must have a TestDefinition object in common with the test instances
	 * already in the set and also must exist in the db.
	 * @param testInstance the test instance to be saved
	 */
	public void addTestInstance(TestInstance testInstance) 
		throws IllegalArgumentException {
		if (testInstance == null) {
			throw new IllegalArgumentException("TestInstance is null.");
		}
		if (testInstance.isNew()) {
			throw new IllegalArgumentException("TestInstance must have been saved.");	
		}
		// Duplicates are detected with contains, which relies on TestInstance equality.
		if (m_tis.contains(testInstance) == true) {
			throw new IllegalArgumentException("TestInstance is already in the set.");	
		}
		if (testInstance.getTestDefinition().equals(m_testDefinition) == false) {
			throw new IllegalArgumentException("TestInstance does not have the same TestDefinition.");	
		}
		m_tis.add(testInstance);
	}

	/**
	 * Inserts existing test instances into the set.  The given test instances 
	 * must have a TestDefinition object in common with the test instances
	 * already in the set and also must exist in the db.
	 * @param vector the test instances to be saved
	 */
	public void addTestInstances(Vector vector) 
		throws IllegalArgumentException {
		if (vector == null) {
			throw new IllegalArgumentException("Vector of TestInstance objects is null.");
		}

		// validate input
		for (int i = 0; i < vector.size(); i++) {
			TestInstance ti = (TestInstance)vector.get(i);
			if (ti == null) {
				throw new IllegalArgumentException("At least one TestInstance in the vector is null.");
			}
		 	if (ti.isNew()) {
				throw new IllegalArgumentException("At least one TestInstance in the vector has not been saved.");	
			}
			if (m_tis.contains(ti) == true) {
				throw new IllegalArgumentException("At least one TestInstance in the vector is already in the set.");	
			}
			if (ti.getTestDefinition().equals(m_testDefinition) == false) {
				throw new IllegalArgumentException("At least one TestInstance in the vector does not have the same TestDefinition.");	
			}
		}

		// insert the test instances
		m_tis.addAll(vector);
	}

	/**
	 * Removes a test instance from the set.
	 * @param testInstance the test instance to be removed
	 */
	public boolean removeTestInstance(TestInstance testInstance) {
		// Returns false if the instance was not in the set. This only drops it from the set.
		return m_tis.remove(testInstance);
	}

	/**
	 * Saves this set into the database.
	 * @return the server response
	 */
	public Response save(Time trxTime) {
		// An empty Response means success. A failure is reported as the exception's own response,
		// not thrown.
		Response r = new Response();
		try {
			save_(trxTime);
		}
		catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}

	/**
	 * Save.
	 */
	public Response save() {
		// A null transaction time is passed through to the manager unchanged.
		return save(null);
	}

	/* Get the server implementation. */
	protected ServerImpl getServerImpl() {
		return m_testDefinition.getServerImpl();
	}

	/**
	 * Get a vector of test instances that need to be saved.
	 */
	protected Vector getInstancesToSave() {
		// Never returns null. An empty set yields an empty vector.
		Vector result = new Vector();
		if (m_tis == null || m_tis.size() == 0) {
			return result;
		}

		// The current user is fetched once per call. When it is null, user names on the instances
		// are left as they are.
		User user = getServerImpl().getUserManager().getCurrentUser();
		for (int i = 0; i < m_tis.size(); i++) {
			TestInstance testInstance = (TestInstance)m_tis.get(i);
			Vector testResults = testInstance.getTestResults();
			Vector defectRepairEntries = testInstance.getDefectRepairEntries();
			// if the test instance is newly created or changed or deleted, save it.
			if (testInstance.isNew() || testInstance.isChanged() 
				|| testInstance.isDeleted()) {
				// The instance's own state is checked first. The continue skips scanning its
				// results and repair entries.
				if (user != null) {
					// set the user name to the current user
					testInstance.setUserName(user.getCrewId());
				}
				result.add(testInstance);
				continue;
			}
			
			// An unchanged instance is still sent when any of its test results or defect repair
			// entries is new, changed or deleted.
			for (int j = 0; j < testResults.size(); j++) {
				TestResult testResult = (TestResult)testResults.get(j);
				if (testResult.isNew() || testResult.isChanged() 
					|| testResult.isDeleted()) {
					if (user != null) {
						// set the user name to the current user
						testInstance.setUserName(user.getCrewId());
					}
					if (!result.contains(testInstance)) {
						result.add(testInstance);
					}
				}
			}
			for (int j = 0; j < defectRepairEntries.size(); j++) {
				DefectRepairEntry dre = (DefectRepairEntry)defectRepairEntries.get(j);
				if (dre.isNew() || dre.isChanged() || dre.isDeleted()) {
					if (user != null) {
						// set the user name to the current user
						testInstance.setUserName(user.getCrewId());
					}
					if (!result.contains(testInstance)) {
						result.add(testInstance);
					}
				}
			}
		}
		return result;
	}

	/* Saves a test instance and all of its dependent data to the server. 
	 * Called by the save method. 
	 */
	protected void save_(Time trxTime) throws MESException {
		/*
		 * Get all instances with some modified objects.
		 */
		Vector saveInstances = getInstancesToSave();
		
		// Nothing is sent to the server when no instance has pending changes.
		if (saveInstances.size() > 0) {
			for (int i = 0; i < m_tis.size(); i++) {
				TestInstance instance = (TestInstance)m_tis.get(i);
			}
			getServerImpl().getTestDefinitionManager().saveTestInstances(trxTime, saveInstances);
		}
	}
		
	/**
	 * Get copies of the test instances in the set.
	 */
	public Vector getTestInstances() {
		// Inner data, results and repair entries are copied into new objects, so edits on the
		// returned instances do not reach the set's instances. On any exception, the error is
		// logged and the instances copied so far are returned.
		Vector lvect = new Vector();
		try {
			Iterator iter = m_tis.iterator();
         	while ( iter.hasNext() ) {
           	 	TestInstance ti = (TestInstance) iter.next();
           	 	DTestInstance dTestInstance = (DTestInstance)ti.getInnerData();
           		DTestInstance copyOfdTestInstance = new DTestInstance();
	           	DataObjectCopier.copy(dTestInstance, copyOfdTestInstance);
	           	// test results under the test instance
	           	DTestResult[] dTestResults = dTestInstance.getTestResults();
	           	if (dTestResults != null && dTestResults.length > 0) {
	           		DTestResult[] copyOfdTestResults = new DTestResult[dTestResults.length];
		           	for (int i = 0; i < dTestResults.length; i++) {
		           		copyOfdTestResults[i] = new DTestResult();
		           		DataObjectCopier.copy(dTestResults[i], copyOfdTestResults[i]);
		           	}
		           	copyOfdTestInstance.setTestResults(copyOfdTestResults);
	           	} 
           		// defect repair entries under the test instance
	           	DDefectRepairEntry[] dDefectRepairEntries = dTestInstance.getDefectRepairEntries();
	           	if (dDefectRepairEntries != null && dDefectRepairEntries.length > 0) {
	           		DDefectRepairEntry[] copyOfdDefectRepairEntries = new DDefectRepairEntry[dDefectRepairEntries.length];
		           	for (int i = 0; i < dDefectRepairEntries.length; i++) {
		           		copyOfdDefectRepairEntries[i] = new DDefectRepairEntry();
		           		DataObjectCopier.copy(dDefectRepairEntries[i], copyOfdDefectRepairEntries[i]);
		           	}
		           	copyOfdTestInstance.setDefectRepairEntries(copyOfdDefectRepairEntries);
	           	}
	           	
           		// The definition is looked up by name through the manager for each instance.
           		TestDefinition def = (TestDefinition)getServerImpl().getTestDefinitionManager().getObject(ti.getTestDefinitionName());
           		TestInstance nti = new TestInstance(copyOfdTestInstance,ti.getServerImpl(),def);
           		lvect.add(nti);
			}
		} catch (Exception e) {
			EventLog.logException(e,this,"getTestInstances()");
		}
		
		return lvect;
	}
}
