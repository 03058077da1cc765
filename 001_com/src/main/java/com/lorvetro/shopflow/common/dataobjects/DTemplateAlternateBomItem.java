package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

/**
 * A DAbstractAlternateBomItem that refers to a single part and a single tracked object.
 *
 */
@XmlRootElement
@XmlType(name = "DTemplateAlternateBomItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTemplateAlternateBomItem extends DAbstractAlternateBomItem {

	/**
	 * The part this item refers to and how it is associated.
	 */
	@Getter		@Setter		private long 	partKey;
	
	/**
	 * Kept as a raw short code; no range check is applied on set.
	 */
	@Getter		@Setter		private short 	partAssociationType;
	
	/**
	 * The tracked object this item refers to.
	 */
	@Getter		@Setter		private long 		trackedObjectKey;
	/**
	 * Stored as a free string alongside the key; both are set independently, so nothing here keeps
	 * them consistent.
	 */
	@Getter		@Setter		private String 	trackedObjectType;
}
