/*
 * Carries the inputs of a produce transaction as a JAXB-bound bean that adds produce-specific
 * fields to the ones inherited from DAbstractTransactionParam. Each field has a plain getter and
 * setter pair, and JAXB maps those pairs to XML by default, so the class needs no other binding
 * code. No field is validated or derived here, and no setter depends on another being called
 * first. Callers fill in whatever the transaction needs before the object is marshalled.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Parameter object for produce transactions
 *
 *
 */
@XmlRootElement
@XmlType(name="DTransactionProduceParam", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DTransactionProduceParam extends DAbstractTransactionParam {
	
	// Standard data member setter/getters
	long namedPathKey;
	/**
	 * There is no constructor or initializer, so unset primitive fields keep the Java default of 0
	 * and unset reference fields stay null; JAXB still writes primitives, so an unset key goes out
	 * as 0.
	 */
	long partKey;
	long processStepKey;
	long processStepResourceKey;
	short processStepResourceType;
	String producedBatchName;
	DTimestamp producedSublotExpirationTime;
	String producedSublotName;
	DMeasuredValue produceQuantity;
	int productionType;
	long targetContainerKey;
	short targetContainerType;
	String targetSublotName;
	/**
	 * The array is held by reference, and null means no keys were supplied.
	 */
	long[] userSpecifiedPSCSIKeys;
	
	public long getNamedPathKey() {
		return namedPathKey;
	}

	public long getPartKey() {
		return this.partKey;
	}
	
	public long getProcessStepKey() {
		return processStepKey;
	}

	public long getProcessStepResourceKey() {
		return processStepResourceKey;
	}

	public short getProcessStepResourceType() {
		return processStepResourceType;
	}

	public String getProducedBatchName() {
		return producedBatchName;
	}


	public DTimestamp getProducedSublotExpirationTime() {
		return producedSublotExpirationTime;
	}


	public String getProducedSublotName() {
		return producedSublotName;
	}


	public DMeasuredValue getProduceQuantity() {
		return produceQuantity;
	}


	public int getProductionType() {
		return productionType;
	}


	public long getTargetContainerKey() {
		return targetContainerKey;
	}


	public short getTargetContainerType() {
		return targetContainerType;
	}


	public String getTargetSublotName() {
		return targetSublotName;
	}


	/**
	 * With nillable set to false, a null array is left out of the XML instead of being written as
	 * a nil element, and each entry of a non-null array becomes its own repeated element.
	 */
	@XmlElement(nillable=false)
	public long[] getUserSpecifiedPSCSIKeys() {
		return userSpecifiedPSCSIKeys;
	}


	public void setNamedPathKey(long namedPathKey) {
		this.namedPathKey = namedPathKey;
	}
	
	public void setPartKey(long partKey) {
		this.partKey =partKey;
	}

	public void setProcessStepKey(long processStepKey) {
		this.processStepKey = processStepKey;
	}

	public void setProcessStepResourceKey(long processStepResourceKey) {
		this.processStepResourceKey = processStepResourceKey;
	}


	public void setProcessStepResourceType(short processStepResourceType) {
		this.processStepResourceType = processStepResourceType;
	}


	public void setProducedBatchName(String producedBatchName) {
		this.producedBatchName = producedBatchName;
	}


	public void setProducedSublotExpirationTime(
			DTimestamp producedSublotExpirationTime) {
		this.producedSublotExpirationTime = producedSublotExpirationTime;
	}


	public void setProducedSublotName(String producedSublotName) {
		this.producedSublotName = producedSublotName;
	}


	/**
	 * Stores the caller's object itself rather than a copy, so later changes to it show through
	 * this getter.
	 */
	public void setProduceQuantity(DMeasuredValue produceQuantity) {
		this.produceQuantity = produceQuantity;
	}


	public void setProductionType(int productionType) {
		this.productionType = productionType;
	}


	public void setTargetContainerKey(long targetContainerKey) {
		this.targetContainerKey = targetContainerKey;
	}


	public void setTargetContainerType(short targetContainerType) {
		this.targetContainerType = targetContainerType;
	}


	public void setTargetSublotName(String targetSublotName) {
		this.targetSublotName = targetSublotName;
	}


	/**
	 * Like the quantity, the array is kept by reference, so a caller that changes its contents
	 * after this call changes what gets marshalled.
	 */
	public void setUserSpecifiedPSCSIKeys(long[] userSpecifiedPSCSIKeys) {
		this.userSpecifiedPSCSIKeys = userSpecifiedPSCSIKeys;
	}
	

}
