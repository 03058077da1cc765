package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a test instance.
 */
@XmlRootElement
@XmlType(name="DTestInstance", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DTestInstance extends DCategorical implements IExtendable {
	private String comment = null;
	private int collectionLevel;
	private String locationName = null;
	/**
	 * Key fields default to -1 so an unset key is not confused with a stored key of 0.
	 */
	private long objectKey = -1;
	private String objectName = null;
	private String objectType = null;
	private String operationName = null;
	/**
	 * passCount and completeCount default to 0, and nothing here ties one to the other or keeps
	 * them non-negative.
	 */
	private int passCount;
	private int completeCount;
	private String productionLineName = null;
	private String routeName = null;
	private long routeKey = -1;
	private String routeStepName = null;
	/**
	 * Start and end times are null until set, and no order between them is checked.
	 */
	private DTimestamp testStartTime = null;
	private DTimestamp testEndTime = null;
	private long trackedObjectHistoryKey = -1;
	private String userName = null;	
	/**
	 * testPassed and testValid are separate flags that are both false by default, so a new
	 * instance reads as not passed and not valid.
	 */
	private boolean testPassed = false;
	private boolean testValid = false;
	private long testDefinitionKey = -1;
	private long testEquipmentKey = -1;
	/**
	 * Both arrays stay null until set; callers must handle null as well as empty.
	 */
	private DDefectRepairEntry[] defectRepairEntries = null;
	private DTestResult[] testResults = null;
	private DUDAInstance userDefinedAttributes;
	
	
	/**
	 * @return Returns the routeKey.
	 */
	public long getRouteKey() {
		return routeKey;
	}
	/**
	 * @param routeKey The routeKey to set.
	 */
	public void setRouteKey(long routeKey) {
		this.routeKey = routeKey;
	}
	public int getCollectionLevel() {
		return collectionLevel;
	}
	public String getComment() {
		return comment;
	}
	public int getCompleteCount() {
		return completeCount;
	}
	public DDefectRepairEntry[] getDefectRepairEntries() {
		// Returns the stored array itself; changes to its elements show up in this object.
		return defectRepairEntries;
	}
	public String getLocationName() {
		return locationName;
	}
	public long getObjectKey() {
		return objectKey;
	}
	public String getObjectName() {
		return objectName;
	}
	public String getObjectType() {
		return objectType;
	}
	public String getOperationName() {
		return operationName;
	}
	public int getPassCount() {
		return passCount;
	}
	public String getProductionLineName() {
		return productionLineName;
	}
	public String getRouteName() {
		return routeName;
	}
	public String getRouteStepName() {
		return routeStepName;
	}
	public long getTestDefinitionKey() {
		return testDefinitionKey;
	}
	public DTimestamp getTestEndTime() {
		return testEndTime;
	}
	/**
	 * @return Returns the testEquipmentKey.
	 */
	public long getTestEquipmentKey() {
		return testEquipmentKey;
	}
	public boolean isTestPassed() {
		return testPassed;
	}
	public DTestResult[] getTestResults() {
		// Returns the stored array, not a copy, and may be null.
		return testResults;
	}
	public DTimestamp getTestStartTime() {
		return testStartTime;
	}
	public boolean isTestValid() {
		return testValid;
	}
	public long getTrackedObjectHistoryKey() {
		return trackedObjectHistoryKey;
	}
	/**
	 * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#getUserDefinedAttributes()
	 */
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public String getUserName() {
		return userName;
	}
	/**
	 * @param collectionLevel The collectionLevel to set.
	 */
	public void setCollectionLevel(int collectionLevel) {
		this.collectionLevel = collectionLevel;
	}
	/**
	 * @param comment The comment to set.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * @param completeCount The completeCount to set.
	 */
	public void setCompleteCount(int completeCount) {
		this.completeCount = completeCount;
	}
	/**
	 * @param defectRepairEntries The defectRepairEntries to set.
	 */
	public void setDefectRepairEntries(
			DDefectRepairEntry[] defectRepairEntries) {
		// The array is kept by reference; null is allowed.
		this.defectRepairEntries = defectRepairEntries;
	}
	/**
	 * @param locationName The locationName to set.
	 */
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	/**
	 * @param objectKey The objectKey to set.
	 */
	public void setObjectKey(long objectKey) {
		this.objectKey = objectKey;
	}
	/**
	 * @param objectName The objectName to set.
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	/**
	 * @param objectType The objectType to set.
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	/**
	 * @param operationName The operationName to set.
	 */
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	/**
	 * @param passCount The passCount to set.
	 */
	public void setPassCount(int passCount) {
		// Accepted as given with no check against completeCount.
		this.passCount = passCount;
	}
	/**
	 * @param productionLineName The productionLineName to set.
	 */
	public void setProductionLineName(String productionLineName) {
		this.productionLineName = productionLineName;
	}
	/**
	 * @param routeName The routeName to set.
	 */
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	/**
	 * @param routeStepName The routeStepName to set.
	 */
	public void setRouteStepName(String routeStepName) {
		this.routeStepName = routeStepName;
	}
	/**
	 * @param testDefinitionKey The testDefinitionKey to set.
	 */
	public void setTestDefinitionKey(long testDefinitionKey) {
		this.testDefinitionKey = testDefinitionKey;
	}
	/**
	 * @param testEndTime The testEndTime to set.
	 */
	public void setTestEndTime(DTimestamp testEndTime) {
		// Not checked against testStartTime, so an end time earlier than the start can be stored.
		this.testEndTime = testEndTime;
	}
	/**
	 * @param testEquipmentKey The testEquipmentKey to set.
	 */
	public void setTestEquipmentKey(long testEquipmentKey) {
		this.testEquipmentKey = testEquipmentKey;
	}
	/**
	 * @param testPassed The testPassed to set.
	 */
	public void setTestPassed(boolean testPassed) {
		// Set on its own; nothing here changes testValid along with it.
		this.testPassed = testPassed;
	}
	/**
	 * @param testResults The testResults to set.
	 */
	public void setTestResults(DTestResult[] testResults) {
		// The results are kept by reference; their own testInstanceKey values are not checked
		// against this instance.
		this.testResults = testResults;
	}
	/**
	 * @param testStartTime The testStartTime to set.
	 */
	public void setTestStartTime(DTimestamp testStartTime) {
		this.testStartTime = testStartTime;
	}
	/**
	 * @param testValid The testValid to set.
	 */
	public void setTestValid(boolean testValid) {
		this.testValid = testValid;
	}
	/**
	 * @param trackedObjectHistoryKey The trackedObjectHistoryKey to set.
	 */
	public void setTrackedObjectHistoryKey(long trackedObjectHistoryKey) {
		this.trackedObjectHistoryKey = trackedObjectHistoryKey;
	}
	/**
	 * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#setUserDefinedAttributes(com.lorvetro.shopflow.common.dataobjects.DUDAInstance)
	 */
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	/**
	 * @param userName The userName to set.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
