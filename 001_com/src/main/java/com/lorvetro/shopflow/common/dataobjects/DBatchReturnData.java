/*
 * Serializable JAXB container that groups one DBatch with two DSublot arrays, one for source
 * sublots and one for sublots.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DBatchReturnData", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DBatchReturnData implements Serializable {
	/**
	 * These fields have package access, so classes in this package can read and write them without
	 * going through the accessors.
	 */
	DBatch dBatch;
	DSublot[] dSourceSublots;
	DSublot[] dSublots;

	public DBatch getDBatch(){
		return dBatch;
	}
	
	public DSublot[] getDSourceSublots(){
		return dSourceSublots;
	}

	public DSublot[] getDSublots(){
		return dSublots;
	}

	public void setDBatch( DBatch dBatch ){
		this.dBatch = dBatch;
	}

	public void setDSourceSublots(DSublot[] dSourceSublots){
		this.dSourceSublots = dSourceSublots;
	}

	public void setDSublots(DSublot[] dSublots){
		this.dSublots = dSublots;
	}
}
