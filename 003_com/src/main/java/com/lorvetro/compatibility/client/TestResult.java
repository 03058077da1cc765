package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DTestResult;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class represents a test results belonging to (owned by) a test instance.  A test 
 * result is associated with a Equipment, Step, Lot, or Unit object.  All test 
 * results are owned by a test instance of one of the following types: Equipment 
 * test, Step test, Lot test, or Unit test.  */
public class TestResult extends Dependent implements IBoundObject, INamedUDA, Serializable {

	/**
	 * The UDA and UDT counts feed the index-to-key mapping and are reported by getUDACount and
	 * getUDTCount.
	 */
	public static final int TOTAL_UDA_COLUMN = 10;
	public static final int TOTAL_UDT_COLUMN = 3;
	
	/* inner object */
	private DTestResult   dtestResult;
	/* unbound attributes */
	private transient UDAInstance udaSupport;
	/**
	 * This field is transient and null after deserialization. getTestInstance then looks it up by
	 * key on first use.
	 */
	private transient TestInstance m_testInstance= null;

	protected TestResult(DTestResult dtestResult, Categorical parent) {
		super(dtestResult,parent); 
		this.dtestResult = dtestResult;
		initialize(dtestResult);
	}

	/**
	 * The subject argument only selects the overload; all four constructors do the same thing.
	 * Each creates empty inner data, marks the result new, and links it to the owning instance.
	 */
	protected TestResult(TestInstance testInstance,Lot lot) {
		this(new DTestResult(),testInstance);
		markNew();
		// set up the test instance right away.
		setTestInstance(testInstance);
	}

	protected TestResult(TestInstance testInstance,Equipment equipment) {
		this(new DTestResult(),testInstance);
		markNew();
		setTestInstance(testInstance);
	}

	protected TestResult(TestInstance testInstance,Step step) {
		this(new DTestResult(),testInstance);
		markNew();
		setTestInstance(testInstance);
	}

	protected TestResult(TestInstance testInstance,Unit unit) {
		this(new DTestResult(),testInstance);
		markNew();
		setTestInstance(testInstance);
	}

	/**
	 * udaSupport is transient, so it is rebuilt from the deserialized inner data.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		initialize(dtestResult);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// call getInnerData() to sync up the UDAInstance.  This will make
		// sure that all unbound attributes are synchronized with the
		// wrapped inner data object.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/*
	 * Get the UDA instance.
	 */
	UDAInstance getUDA() {
		return udaSupport;
	}

	/**
	 * A human readable string used to identify this object.
	 */
	@Override
	public String getName() {
		TestInstance ti= getTestInstance();
		return (ti != null) ? ti.getName() : Long.toString(getTestInstanceKey());
	}

	/**
	 * The type of the object.  This string is used by the user interface and other 
	 * objects to determine the type of object.
	 */
	@Override
	public String getClassType() {
		return "TestResult";
	}

	/**
	 * Sets the value of a term of Key-Value pair on this object.
	 *
	 * @param value the new value of the UD term.
	 * @param key the key to be used to look up the UD term.
	 */
	@Override
	public void setUDA(Object value, String key) throws MESException {
		synchronized(getRootLockObject()) {
			udaSupport.setUDA(value,key);
		}
	}

	/**
	 * Gets the value of a UD key-value pair on this object.
	 *
	 * @param key the key that was used to set the value of the UD term.
	 * @returns the retrieved inner data of the UD term in its raw form.
	 */
	@Override
	public Object getUDA(String key) throws MESException {
		synchronized(getRootLockObject()) {
			return udaSupport.getUDA(key);
		}
	}

	public String getUDA(int index) {
		synchronized(getRootLockObject()) {
			return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TestResult.TOTAL_UDA_COLUMN,index));
		}
	}

	public void setUDA(String value,int index) {
		synchronized(getRootLockObject()) {
			udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TestResult.TOTAL_UDA_COLUMN,index),value);
		}
	}

	public Time getUDT(int index) {
		synchronized(getRootLockObject()) {
			 return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TestResult.TOTAL_UDT_COLUMN,index));
		}
	}

	public void setUDT(Time value,int index) {
		synchronized(getRootLockObject()) {
			udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TestResult.TOTAL_UDT_COLUMN,index),value);
		}
	}

	public int getUDACount() {
		return TestResult.TOTAL_UDA_COLUMN;
	}

	public int getUDTCount() {
		return TestResult.TOTAL_UDT_COLUMN;
	}

	/**
	 * Syncs the UDA values into the inner data object and returns it.
	 */
	@Override
	protected Object getInnerData() {
		// The superclass sync runs first, then the UDA values are copied in, so the returned
		// object carries current attributes.
		synchronized(getRootLockObject()) {
			super.getInnerData();
			dtestResult.setUserDefinedAttributes(udaSupport.getInnerData());
			return dtestResult;
		}
	}

	/**
	 * The old UDA support is cleaned up before it is replaced. A null argument leaves no UDA
	 * support and fires no refresh.
	 */
	protected void setInnerData(DTestResult innerData) {
		synchronized(getRootLockObject()) {
			super.setInnerData(innerData);
			if (dtestResult != null) {
				udaSupport.cleanup();
				udaSupport= null;
			}
			dtestResult= innerData;
			if (dtestResult != null) {
				initialize(dtestResult);
				fireRefreshed();
			}
		}
	}

	private void initialize(DTestResult innerData) {
		udaSupport= new UDAInstance(this,innerData.getUserDefinedAttributes());
	}

	/**
	 * Deletes this object.
	 */
	public void delete() {
		synchronized (getRootLockObject()) {
			markDeleted();
		}
	}

	/**
	 * An unsaved result, with a key of 0 or less, is equal only to itself. Saved results compare
	 * by key.
	 */
	@Override
	public boolean equals(Object obj) {
		synchronized(getRootLockObject()) {
			boolean result = false;
			if (obj instanceof TestResult) {
				if (this.getKey() <= 0) {
					result = this == (TestResult)obj;
				}
				else {
					result = this.getKey() == ((TestResult)obj).getKey();
				}
			}
			return result;
		}
	}

	/**
	 * This method is called by the super class to allow this object
	 * to fetch its dependent data from the server.
	 */
	protected void fetchData() {
	}

	/**
	 * This method is called by the super class to allow this object
	 * to save its dependent data to the server.
	 */
	protected void saveData() {
	}

	/**
	 * This method gets the test result key.
	 */
	public long getTestResultKey() {
		return getKey();
	}

	/**
	 * This method gets the test result code.
	 */
	public String getTestResultCode() {
		synchronized (getRootLockObject()) {
			return dtestResult.getTestResultCode();
		}
	}

	/**
	 * This method gets the test result comment.
	 */
	public String getTestResultComment() {
		synchronized (getRootLockObject()) {
			return dtestResult.getTestResultComment();
		}
	}

	/**
	 * This method gets the test result's test instance object, looking it up
	 * by key if it is not yet known.
	 */
	public TestInstance getTestInstance() {
		// After the first lookup by key the result is cached.
		if (m_testInstance == null) {
			m_testInstance = getServerImpl().getTestDefinitionManager().getTestInstance(getTestInstanceKey());
		}
		return m_testInstance;
	}

	/**
	 * This method gets the test result's test instance key.
	 */
	public long getTestInstanceKey() {
		return dtestResult.getTestInstanceKey();
	}

	/**
	 * Sets the test result code.
	 * @param value new value
	 */
	public void setTestResultCode(String value) {
		synchronized (getRootLockObject()) {
			// The old value is read before the write, so listeners receive both the old and new
			// values.
			String oldValue = getTestResultCode();
			dtestResult.setTestResultCode(value);
			firePropertyChange("testResultCode",oldValue,getTestResultCode());
		}
	}

	/**
	 * Sets the test result comment.
	 * @param value new value
	 */
	public void setTestResultComment(String value) {
		synchronized (getRootLockObject()) {
			String oldValue = getTestResultComment();
			dtestResult.setTestResultComment(value);
			firePropertyChange("testResultComment",oldValue,getTestResultComment());
		}
	}

	/* set test result's test instance and its key */
	protected void setTestInstance(TestInstance testInstance) {
		synchronized (getRootLockObject()) {
			m_testInstance = testInstance;
			// A null instance stores the key -1.
			if (m_testInstance == null) {
				setTestInstanceKey(-1);
			}
			else {
				setTestInstanceKey(m_testInstance.getTestInstanceKey());
			}
		}
	}

	/* set test result's test instance key */
	protected void setTestInstanceKey(long testInstanceKey) {
		long oldValue = getTestInstanceKey();
		dtestResult.setTestInstanceKey(testInstanceKey);
		firePropertyChange("testInstanceKey",oldValue,getTestInstanceKey());
	}

	/**
	 * Sets up the data collection instance, using the test definition name
	 * of the owning test instance as the object name.
	 */
	@Override
	protected void setupDCInstance(DCInstance target) {
		// The owning test instance must resolve to non-null here, or this line throws.
		super.setupDCInstance(target);
		target.setObjectName(getTestInstance().getTestDefinitionName());
	}

}
