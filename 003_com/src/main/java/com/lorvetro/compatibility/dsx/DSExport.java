/*
 * Holds the exported data objects together with their metadata, forming the single object that the
 * exporter serializes as XML.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

public class DSExport
{
	private DKeyed[] objects;
	private DSExportMetaData metaData;

	public DKeyed[] getObjects()
	{
		return objects;
	}
	public void setObjects(DKeyed[] objects)
	{
		this.objects = objects;
	}
	public DSExportMetaData getMetaData()
	{
		return metaData;
	}
	public void setMetaData(DSExportMetaData metaData)
	{
		this.metaData = metaData;
	}
}
