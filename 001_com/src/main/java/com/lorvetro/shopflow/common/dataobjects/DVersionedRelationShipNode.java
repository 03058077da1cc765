/*
 * Groups an array of versioned objects under a relationship name and key, holding them without any
 * logic.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
* This object encapsulates a materialized relationship node for any versioned object.
*/

@XmlRootElement
@XmlType(name="DVersionedRelationShipNode", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DVersionedRelationShipNode extends DDataObject
{
	private String relationshipName;
	/**
	 * JAXB and JavaBeans name this property relationShipName after the accessors, not after the
	 * field, and the key likewise becomes relationShipKey.
	 */
	public void setRelationShipName(String value) { relationshipName = value; }
	public String getRelationShipName() { return relationshipName; }

	private long reltionshipkey;
	public void setRelationShipKey(long value) { reltionshipkey = value; }
	public long getRelationShipKey() { return reltionshipkey; }

	private DVersionedObject nodes[];
	public void setNodes(DVersionedObject value[]) { nodes = value; }
	public DVersionedObject[] getNodes() { return nodes; }

}
