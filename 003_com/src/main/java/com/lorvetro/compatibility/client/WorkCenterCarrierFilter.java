package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IWorkCenterCarrierFilterAttributes;

/**
 *  A filter for selecting WorkCenterCarriers based on their attributes and relationships to linked
 *  WorkCenters and Carriers.
 */
public class WorkCenterCarrierFilter
    extends Filter
    implements IWorkCenterCarrierFilterAttributes,
               java.io.Serializable
{

    /**
     * 224 is the filter type passed to the base Filter for work-center carriers.
     */
    public WorkCenterCarrierFilter(Server server)
    {
        super((short) 224, server);
    }

    private void readObject(java.io.ObjectInputStream aInputStream)
    throws ClassNotFoundException, java.io.IOException
    {
        aInputStream.defaultReadObject();
    }

    private void writeObject(java.io.ObjectOutputStream aOutputStream)
    throws java.io.IOException
    {
    	// Touches the inner data before default serialization, as the other client classes do.
    	getInnerData();
        aOutputStream.defaultWriteObject();
    }

    //***************************************************************************
    // Filter Typing Support
    //***************************************************************************
    protected boolean isSubFilterOnly()
    {
        // This filter can only be nested inside another filter, not run on its own.
        return true;
    }

    //***************************************************************************
    // Equality Filter Attribute Methods
    //***************************************************************************
    /**
     *  Specifies a filter on the workCenterKey attribute to select those workCenterCarriers whose
     *  workCenterKey is equal to the specified value.
     *
     *  @param value  The value to use in evaluating the filter.
     */
    public WorkCenterCarrierFilter forWorkCenterKeyEqualTo(long value)
    {
        // Attribute 2 is the work-center key; operator 1 is used for every equality method in this
        // class.
        addSearchBy((short) 2, (short) 1,
                   value);
        return this;
    }

    /**
     *  Specifies a filter on the carrierKey attribute to select those workCenterCarriers whose
     *  carrierKey is equal to the specified value.
     *
     *  @param value  The value to use in evaluating the filter.
     */
    public WorkCenterCarrierFilter forCarrierKeyEqualTo(long value)
    {
        // Attribute 3 is the carrier key, reused by the carrier subfilter method.
        addSearchBy((short) 3, (short) 1,
                   value);
        return this;
    }

    /**
     *  Specifies a filter on the siteNumber attribute to select those workCenterCarriers whose
     *  siteNumber is equal to the specified value.
     *
     *  @param value  The value to use in evaluating the filter.
     */
    public WorkCenterCarrierFilter forSiteNumberEqualTo(int value)
    {
        addSearchBy((short) 4, (short) 1,
                   value);
        return this;
    }

    //***************************************************************************
    // Subfilter Attribute Methods
    //***************************************************************************
    /**
     *  Specifies a filter on the child carrier to select those workCenterCarriers whose child
     *  carrier is included in the specified subfilter.
     *
     *  @param carrierFilter  The carrier filter to use in evaluating the selection criteria.
     */
    public WorkCenterCarrierFilter forChildCarriersIn(CarrierFilter carrierFilter)
    {
        // Uses the carrierKey attribute 3 with operator 2 to join to the nested carrier filter.
        addSearchBy((short) 3, (short) 2,
                (short) 2, carrierFilter);
        return this;
    }

    /**
     *  Specifies a filter on the parent workCenter to select those workCenterCarriers whose
     *  parent workCenter is included in the specified subfilter.
     *
     *  @param workCenterFilter  The workCenter filter to use in evaluating the selection criteria.
     */
    public WorkCenterCarrierFilter forParentWorkCentersIn(WorkCenterFilter workCenterFilter)
    {
        // Uses the workCenterKey attribute 2 with the same operator codes as the carrier
        // subfilter.
        addSearchBy((short) 2, (short) 2,
                (short) 2, workCenterFilter);
        return this;
    }
}
