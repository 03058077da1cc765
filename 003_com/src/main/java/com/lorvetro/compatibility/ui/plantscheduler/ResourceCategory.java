package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.Time;

import java.io.Serializable;
import java.util.Vector;

//------------------------------------------------------------------------------
/**
 *	A category grouping resources of the schedule.
 */
//------------------------------------------------------------------------------
public class ResourceCategory
	implements
		Serializable
{
	//--------------------------------------------------------------------------
	// Member variables.
	//--------------------------------------------------------------------------
	private String m_category;
	private Vector m_resources;
	private boolean m_expand = true;
	
	//--------------------------------------------------------------------------
	// Transient cache variables for load computation.
	//--------------------------------------------------------------------------
	private transient float[] m_loadBuckets = null;
	private transient long m_loadStart = 0;
	private transient long m_loadEnd = 0;
	private transient long m_loadBucketSize = 0;
	
	//--------------------------------------------------------------------------
	/**
	 *	Constructor.
	 */
	//--------------------------------------------------------------------------
	public ResourceCategory()
	{
		// A null name is kept as is; it is not replaced with a default.
		this(null);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Constructor.
	 */
	//--------------------------------------------------------------------------
	public ResourceCategory(String name)
	{
		m_category = name;
		m_resources = new Vector();
		// New categories start collapsed, overriding the field initializer.
		m_expand = false;
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Add a Resource, keeping the list ordered by category.
	 */
	//--------------------------------------------------------------------------
	protected void addResource(Resource r)
	{
		if (m_resources.contains(r) == false) {
			Resource r1;
			for (int i = 0; i < m_resources.size(); i++) {
				r1 = (Resource)m_resources.elementAt(i);
				// Inserted before the first resource whose category sorts later, so equal
				// categories keep insertion order; the category text must be non-null.
				if (r.getCategory().compareTo(r1.getCategory()) < 0) {
					m_resources.insertElementAt(r, i);
					// Sets the back reference that Resource.clearLoadInfo uses to invalidate this
					// cache.
					r.setResourceCategory(this);
					return;
				}
			}
			m_resources.addElement(r);
			r.setResourceCategory(this);
		}
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Clear the load info.
	 */
	//--------------------------------------------------------------------------
	protected void clearLoadInfo()
	{
		m_loadBuckets = null;
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Compute the buckets for start, finish, by bucketsize all the resources
	 *	in this category, this is an average.
	 */
	//--------------------------------------------------------------------------
	protected float[] computeLoad(Time start, Time end, long bucketSize)
	{
		long lstart = start.toLong();
		long lend = end.toLong();
		
		// Simple case, the values are already set, return them.
		if (
			m_loadBuckets != null && 
			m_loadStart == lstart && 
			m_loadEnd == lend &&
			m_loadBucketSize == bucketSize
		) {
			return(m_loadBuckets);
		}
		
		m_loadStart = lstart;
		m_loadEnd = lend;
		m_loadBucketSize = bucketSize;

		Resource r;
		float[] buckets;
		
		// Handle no resources: return zero-filled buckets.
		if (m_resources.size() == 0) {
			long delta = lend - lstart;
			// Same bucket count as Resource.computeLoad, e.g. 10h in 4h buckets gives 3 zero
			// buckets.
			int count = (int)Math.ceil((double)delta / bucketSize);
			m_loadBuckets = new float[count];
		} else {
			// Assign the first resource load buckets to a temp pool.
			r = (Resource)m_resources.elementAt(0);
			// The first resource's returned array is used as the accumulator and is modified in
			// place.
			float[] sumBuckets = r.computeLoad(start, end, bucketSize);
			
			// Add the other resources to the pool.
			int count = 1;
			for (int i = 1; i < m_resources.size(); i++) {
				r = (Resource)m_resources.elementAt(i);
				buckets = r.computeLoad(start, end, bucketSize);
				// All arrays have the same length because every resource uses the same start, end
				// and bucket size.
				for (int j = 0; j < buckets.length; j++) {
					sumBuckets[j] += buckets[j];
				}
				count++;
			}
			
			// Divide by the count.
			for (int i = 0; i < sumBuckets.length; i++) {
				// Average over all resources, e.g. loads 2 and 1 give 1.5.
				sumBuckets[i] /= count;
			}
			
			// Now we have our average, return it.
			m_loadBuckets = sumBuckets;
		}
		
		return(m_loadBuckets);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the category.
	 */
	//--------------------------------------------------------------------------
	public String getCategory()
	{
		return(m_category);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the expand state of the Category.
	 */
	//--------------------------------------------------------------------------
	protected boolean getExpand()
	{
		return(m_expand);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the Cache.
	 */
	//--------------------------------------------------------------------------
	protected float[] getLoadBuckets()
	{
		return(m_loadBuckets);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the list of Resources.
	 */
	//--------------------------------------------------------------------------
	public Vector getResources()
	{
		return(m_resources);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Remove a resource from this category, if it is in it.
	 */
	//--------------------------------------------------------------------------
	protected void removeResource(Resource r)
	{
		int index = m_resources.indexOf(r);
		if (index >= 0) {
			m_resources.removeElementAt(index);
			// The back reference is cleared only when the resource was actually in this category.
			r.setResourceCategory(null);
		}
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Set the category.
	 */
	//--------------------------------------------------------------------------
	protected void setCategory(String cat)
	{
		m_category = cat;
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Set the expand state of the Category.
	 */
	//--------------------------------------------------------------------------
	protected void setExpand(boolean expand)
	{
		m_expand = expand;
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Set the load buckets.
	 */
	//--------------------------------------------------------------------------
	protected void setLoadBuckets(float[] buckets)
	{
		// Stored without updating the cache key fields, so the next computeLoad hit depends on the
		// previously stored start, end and size.
		m_loadBuckets = buckets;
	}
}
