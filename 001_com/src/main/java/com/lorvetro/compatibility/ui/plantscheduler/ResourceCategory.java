package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.Time;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds the resources of one category, kept ordered by category, with a cached average load curve.
 */
public class ResourceCategory
    implements Serializable {

  /**
   * The category name.
   */
  private String m_category;
  /**
   * The list of resources in this category.
   */
  private Vector m_resources;
  /**
   * A flag indicating if this ResourceCategory is expanded or not.
   */
  private boolean m_expand = true;

   /*
    * Below are properties used for computing and returning load information.
    */
   /*
    * The computed load buckets.
    */
   private transient float[] m_loadBuckets = null;
   /*
    * The start time of the loadBuckets.
    */
   private transient long m_loadStart = 0;
   /*
    * The end time of the loadBuckets.
    */
   private transient long m_loadEnd = 0;
   /*
    * The bucket size of the loadBuckets.
    */
   private transient long m_loadBucketSize = 0;
   /**
    * Constructs an new instance of the <code>ResourceCategory</code> class
    * with the category name set to null.
    */
   public ResourceCategory() {
     this(null);
   }

   /**
    * Constructs an new instance of the <code>ResourceCategory</code> class
    * with a given category name.
    *
    * @param name the category name.
    */
   public ResourceCategory(String name) {
     // property initialization
     m_category = name;
     m_resources = new Vector();
     // The no-argument constructor also lands here, so every category starts collapsed even though
     // the field starts true.
     m_expand = false;
   }

   /**
    * Adds the specified {@link Resource} resource to this
    * <code>ResourceCategory</code>.
    *
    * @param r The Resource to add.
    */
   protected void addResource(Resource r) {
     // Duplicates are ignored. A new resource goes before the first one whose category sorts after
     // it, so equal categories keep insertion order.
     if (!m_resources.contains(r)) {
       // maintain category sequence
       for (int i = 0; i < m_resources.size(); i++) {
         Resource r1 = (Resource) m_resources.elementAt(i);
         // A null category on either resource throws here.
         if (r.getCategory().compareTo(r1.getCategory()) < 0) {
           m_resources.insertElementAt(r,
                                       i);
           r.setResourceCategory(this);
           return;
         }
       }
       m_resources.addElement(r);
       r.setResourceCategory(this);
     }
   }

   /**
    * Drops the cache so the next computeLoad recomputes even for the same range.
    */
   protected void clearLoadInfo() {
     m_loadBuckets = null;
   }

   /**
    * Computes the average load of this resource category by averaging the loads
    * of the resources in this category.
    *
    * @param start the time to start the load graph.
    * @param end the time to stop the load graph.
    * @param bucketSize the time interval used to calculate load values.
    * @return an array of float values representing the average loads of this
    *   resource category over a time series.
    */
   protected float[] computeLoad(Time start, Time end, long bucketSize) {

     // Results are cached by start, end and bucket size. Any other change, such as resources being
     // added or removed, needs clearLoadInfo first.
     long lstart = start.toLong();
     long lend = end.toLong();
     // See if we can return cached data
     if (m_loadBuckets != null &&
        m_loadStart == lstart &&
        m_loadEnd == lend &&
        m_loadBucketSize == bucketSize) {
       return m_loadBuckets;
     }
     // capture parameters of cache
     m_loadStart = lstart;
     m_loadEnd = lend;
     m_loadBucketSize = bucketSize;
     if (m_resources.size() != 0) {
       //initialize sum of all buckets to the first resource's values
       Resource r = (Resource) m_resources.elementAt(0);
       // The first resource's array becomes the accumulator, so the caller's cache for that
       // resource may be changed in place. This assumes all resources return arrays at least as
       // long as the first one.
       float[] sumBuckets = r.computeLoad(start,
                                          end,
                                          bucketSize);
       int count = 1;
       // next resource... adding data values to the sumBuckets (used as working accumulator in this step)
       for (int i = 1; i < m_resources.size(); i++) {
         r = (Resource) m_resources.elementAt(i);
         float[] buckets = r.computeLoad(start,
                                         end,
                                         bucketSize);
         for (int j = 0; j < buckets.length; j++) {
           sumBuckets[j] += buckets[j];
         }
         count++;
       }
       // average the buckets in sumBuckets
       for (int i = 0; i < sumBuckets.length; i++) {
         // Plain average: with loads 0.5 and 1.0 in a bucket, the result is 0.75.
         sumBuckets[i] /= count;
       }
       // set our buckets equal to the average values
       m_loadBuckets = sumBuckets;
     }
     else {
       // create zero bucket array (same size as other resource get's in array)
       long delta = lend - lstart;
       // An empty category gives zeros with the bucket count rounded up, for example a delta of
       // 250 with a bucket size of 100 gives 3 buckets. A bucket size of 0 is not guarded.
       int count = (int) Math.ceil( (double) delta / bucketSize);
       m_loadBuckets = new float[count];
     }
     return m_loadBuckets;
   }

   /**
    * Retrieves the category name of the resource category.
    *
    * @return the category name.
    */
   public String getCategory() {
     return m_category;
   }

   /**
    * Determines if the category is expanded.
    *
    * @return if the category is expanded, return true; otherwise return false.
    */
   protected boolean getExpand() {
     return m_expand;
   }

   protected float[] getLoadBuckets() {
     return m_loadBuckets;
   }

   /**
    * Returns a Vector containing {@link Resource resource} elements for this
    * ResourceCategory.
    *
    * @return a vector containing resource information
    */
   public Vector getResources() {
     // This is the live Vector. Editing it directly skips the ordering kept by addResource and
     // does not update each resource's category link.
     return m_resources;
   }

   protected void removeResource(Resource r) {
     int index = m_resources.indexOf(r);
     if (index >= 0) {
       m_resources.removeElementAt(index);
       r.setResourceCategory(null);
     }
   }

   protected void setCategory(String cat) {
     m_category = cat;
   }

   protected void setExpand(boolean expand) {
     m_expand = expand;
   }

   protected void setLoadBuckets(float[] buckets) {
     m_loadBuckets = buckets;
   }
}
