/*
 * Declares queries on an object's stored history: version counts and summaries chosen by a Filter,
 * and audit revisions looked up by object key, as ImageManager does for its images.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.MESException;

import java.util.List;

/**
 * <b>For internal use only!!</b>
 */
public interface IAuditManager {

	public long getVersionCount(com.lorvetro.compatibility.client.Filter filter) throws MESException;

	public List getVersionSummaries(com.lorvetro.compatibility.client.Filter filter) throws MESException;

	public long getAuditRevisionCount(long objectKey) throws MESException;

	/**
	 * ImageManager passes numRows to the revision query and puts the current object, from cache or
	 * database, in place of the first active entry.
	 */
	public List getAuditRevisions(long objectKey, int numRows) throws MESException;

}
