/*
 * Pairs column meta data with the data rows of a row oriented result, and keeps each array by
 * reference through plain accessors.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Row oriented result data set: column meta data plus the data rows.
 */
@XmlRootElement
@XmlType(
		name = "DDataSet", 
		namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDataSet extends DDataObject {
	private DAttributeInfo[] metaData;
	/**
	 * Nothing checks the rows against the meta data, and both arrays stay null until set.
	 */
	private DRow[] dataRows;

	public DRow[] getDataRows() {
		return dataRows;
	}

	public DAttributeInfo[] getMetaData() {
		return metaData;
	}

	public void setDataRows(DRow[] dataRows) {
		this.dataRows = dataRows;
	}

	public void setMetaData(DAttributeInfo[] metaData) {
		this.metaData = metaData;
	}
}
