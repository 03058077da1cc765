/*
 * Abstract base that adds a category, a description and audit data to a keyed object: creator and
 * last modifier keys with their timestamps, plus a separate audit info object. Each getter and
 * setter maps one field with no checks, so the timestamps, the keys and the audit info object are
 * set independently and nothing here keeps them in step.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * data object which holds a object that has a category.
 *
 */
@XmlRootElement()
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DCategorical")
public abstract class DCategorical extends DKeyed implements IAuditable {

	private String           category;
	private DTimestamp    creationTime;
	/**
	 * Reads 0 until set, as does the last modifier key; the object fields stay null until set.
	 */
	private long             creatorKey;
	private String    description;
	private DTimestamp    lastModifiedTime;
	private long             lastModifierKey;
	/**
	 * Held apart from the creator and modifier fields above; setAuditInfo changes none of them.
	 */
	private DAuditInfo auditInfo;
	
	@Override
	public DAuditInfo getAuditInfo() {
		return auditInfo;
	}

	public String getCategory() {
		return category;
	}

	public DTimestamp getCreationTime() {
		return creationTime;
	}

	public long getCreatorKey() {
		return creatorKey;
	}

	public String getDescription() {
		return description;
	}

	public DTimestamp getLastModifiedTime() {
		return lastModifiedTime;
	}

	public long getLastModifierKey() {
		return lastModifierKey;
	}

	@Override
	public void setAuditInfo(DAuditInfo auditInfo) {
		this.auditInfo = auditInfo;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCreationTime(DTimestamp creationTime) {
		this.creationTime = creationTime;
	}

	public void setCreatorKey(long creatorKey) {
		this.creatorKey = creatorKey;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLastModifiedTime(DTimestamp lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public void setLastModifierKey(long lastModifierKey) {
		this.lastModifierKey = lastModifierKey;
	}

}
