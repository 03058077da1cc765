package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * UnitBomFilter
 *
 * A UnitFilter that can also filter on the unit's BOM and BOM items.
 *
 */
public class UnitBomFilter extends UnitFilter implements Serializable
{
    /**
     * Construct a new UnitBomFilter.
     *
     * @param aServer The client's representation of the server.
     */
    public UnitBomFilter(Server aServer)
    {
        super(aServer);
    }

    /** The bom filter. */
    BomFilter bomFilter = null;

    /** The bom item filter. */
    BomItemFilter bomItemFilter = null;

    /**
     * Read object.
     *
     * @param aInputStream the a input stream
     *
     * @throws ClassNotFoundException the class not found exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        // Only the default field restore runs here, and nothing is rebuilt or registered again
        // after reading. Whatever the sub-filters need must therefore come back through the
        // serialized fields alone.
        aInputStream.defaultReadObject();
    }

    /**
     * Write object.
     *
     * @param aOutputStream the a output stream
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // getInnerData() is called only for its side effect and its return value is discarded. It
        // must run before defaultWriteObject so that whatever it prepares is in place when the
        // fields are written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }


    @Override
    public Filter duplicate() throws MESException
    {
        // The copy starts from the parent's duplicate, and this class then copies only its own two
        // sub-filters on top. A new sub-filter field added here must also be copied in this
        // method, or copies will lose it.
        UnitBomFilter result = ((UnitBomFilter) super.duplicate());

        try
        {
            // The null checks mean a sub-filter that was never used is not created on the copy.
            // Calling the getter instead would register an empty search on the duplicate that the
            // original lacks.
            if (this.bomFilter != null)
            {
                // Going through result.getBomFilter() creates and registers the copy's sub-filter
                // when it has none. The inner data is deep-copied so that later criteria added to
                // the copy or the original do not show up in the other.
                result.getBomFilter().setInnerData((DFilter) DataObjectCopier.deepCopy(
                        this.bomFilter.getInnerData()));
            }
            if (this.bomItemFilter != null)
            {
                // This follows the same rule as the BOM filter above, using a separate deep copy
                // of the item criteria so the two filters never share state.
                result.getBomItemFilter().setInnerData((DFilter) DataObjectCopier.deepCopy(
                        this.bomItemFilter.getInnerData()));
            }
        }
        catch (Exception x)
        {
            // Any failure during copying, whether from the getter or from the deep copy, is
            // rethrown as an MESException. In that case no partly built copy is returned.
            throw ErrorHandling.createMESException(this, x);
        }

        return result;
    }

    @Override
    public void reset()
    {
        // The parent is reset first, and only then are the sub-filter fields cleared. The next
        // getter call then builds a fresh sub-filter and registers it again, instead of reusing
        // one whose registration the parent reset may have dropped.
        super.reset();
        bomFilter = null;
        bomItemFilter = null;
    }

    /**
     * Get the bom filter.
     *
     * @return The bom filter.
     */
    protected BomFilter getBomFilter()
    {
        // The sub-filter is created lazily and registered at most once per instance, because the
        // null check guards both the creation and addSearchBy. A filter that never touches BOM
        // criteria or BOM ordering adds no BOM search.
        if (bomFilter == null)
        {
            bomFilter = new BomFilter(getServer());
            // The object source is copied only at creation. If this filter's object source is set
            // after the sub-filter exists, the sub-filter keeps the old one.
            bomFilter.setObjectSource(getObjectSource());

            // This registration must stay inside the null check. Calling addSearchBy on every
            // access would add the same sub-filter again each time a criterion is chained.
            addSearchBy((short) 2, (short) 2, (short) 12, bomFilter);
        }
        return bomFilter;
    }

    /**
     * Get the bom item filter.
     *
     * @return The bom item filter.
     */
    protected BomItemFilter getBomItemFilter()
    {
        // This works the same way as getBomFilter. The item sub-filter is built on first use and
        // registered exactly once until the next reset.
        if (bomItemFilter == null)
        {
            bomItemFilter = new BomItemFilter(getServer());
            // As with the BOM filter, the object source is captured only when the item sub-filter
            // is first created.
            bomItemFilter.setObjectSource(getObjectSource());

            // This registers the item sub-filter a single time. It is guarded by the same null
            // check so that repeated chaining does not add duplicate searches.
            addSearchBy((short) 2, (short) 2, (short) 16, bomItemFilter);
        }
        return bomItemFilter;
    }

    //<editor-fold desc="BomFilter Filter Methods">

    /**
     * For bom name equal to.
     *
     * @param aBomName The target Bom Name to filter for
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomNameEqualTo(String aBomName)
    {
        // Every BOM criterion goes through getBomFilter(), so the first call of any of these
        // methods also registers the BOM search. Each method returns this so that calls can be
        // chained, for example forBomNameEqualTo(name).forBomRevisionEqualTo(rev).
        getBomFilter().forBomNameEqualTo(aBomName);
        return this;
    }

    /**
     * For bom name starting with.
     *
     * @param aFilter The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomNameStartingWith(String aFilter)
    {
        getBomFilter().forBomNameStartingWith(aFilter);
        return this;
    }

    /**
     * For bom name containing.
     *
     * @param aFilter The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomNameContaining(String aFilter)
    {
        getBomFilter().forBomNameContaining(aFilter);
        return this;
    }

    /**
     * For bom revision equal to.
     *
     * @param aBomRevision The target Bom Revision to filter for
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomRevisionEqualTo(String aBomRevision)
    {
        getBomFilter().forBomRevisionEqualTo(aBomRevision);
        return this;
    }

    /**
     * For bom uda0 equal to.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUda0EqualTo(String aUda)
    {
        // The numbered UDA methods pass straight to the BOM sub-filter's matching method. Numbers
        // 0 through 4 are the only slots offered here.
        getBomFilter().forUda0EqualTo(aUda);
        return this;
    }

    /**
     * For bom uda1 equal to.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUda1EqualTo(String aUda)
    {
        getBomFilter().forUda1EqualTo(aUda);
        return this;
    }

    /**
     * For bom uda2 equal to.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUda2EqualTo(String aUda)
    {
        getBomFilter().forUda2EqualTo(aUda);
        return this;
    }

    /**
     * For bom uda3 equal to.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUda3EqualTo(String aUda)
    {
        getBomFilter().forUda3EqualTo(aUda);
        return this;
    }

    /**
     * For bom uda4 equal to.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUda4EqualTo(String aUda)
    {
        getBomFilter().forUda4EqualTo(aUda);
        return this;
    }

    /**
     * For bom uda0 containing.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUda0Containing(String aUda)
    {
        getBomFilter().forUda0Containing(aUda);
        return this;
    }

    /**
     * For bom uda1 containing.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUda1Containing(String aUda)
    {
        getBomFilter().forUda1Containing(aUda);
        return this;
    }

    /**
     * For bom uda2 containing.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUda2Containing(String aUda)
    {
        getBomFilter().forUda2Containing(aUda);
        return this;
    }

    /**
     * For bom uda3 containing.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUda3Containing(String aUda)
    {
        getBomFilter().forUda3Containing(aUda);
        return this;
    }

    /**
     * For bom uda4 containing.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUda4Containing(String aUda)
    {
        getBomFilter().forUda4Containing(aUda);
        return this;
    }

    /**
     * For bom uda equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaEqualTo(String aUdaName, String aUda)
    {
        // The named-UDA overloads choose the comparison by argument type: String, int, float or
        // Time. The call therefore resolves to the BOM sub-filter overload with the same parameter
        // types.
        getBomFilter().forUdaEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom uda containing.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaContaining(String aUdaName, String aUda)
    {
        getBomFilter().forUdaContaining(aUdaName, aUda);
        return this;
    }

    /**
     * For bom uda equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaEqualTo(String aUdaName, int aUda)
    {
        // This is the int overload. A literal such as 5 binds here rather than to the float or
        // String version.
        getBomFilter().forUdaEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom uda not equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaNotEqualTo(String aUdaName, int aUda)
    {
        getBomFilter().forUdaNotEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom uda greater than or equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaGreaterThanOrEqualTo(String aUdaName, int aUda)
    {
        getBomFilter().forUdaGreaterThanOrEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom uda less than.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaLessThan(String aUdaName, int aUda)
    {
        getBomFilter().forUdaLessThan(aUdaName, aUda);
        return this;
    }

    /**
     * For bom uda greater than or equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaGreaterThanOrEqualTo(String aUdaName, float aUda)
    {
        // This is the float overload. A float argument such as 2.5f binds here, while an int
        // literal still goes to the int version above.
        getBomFilter().forUdaGreaterThanOrEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom uda less than.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaLessThan(String aUdaName, float aUda)
    {
        getBomFilter().forUdaLessThan(aUdaName, aUda);
        return this;
    }

    /**
     * For bom uda greater than or equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaGreaterThanOrEqualTo(String aUdaName, Time aUda)
    {
        // The Time overloads compare the whole value. The TimeOfDay variants below pass to
        // separate sub-filter methods.
        getBomFilter().forUdaGreaterThanOrEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom uda less than.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaLessThan(String aUdaName, Time aUda)
    {
        getBomFilter().forUdaLessThan(aUdaName, aUda);
        return this;
    }

    /**
     * For bom uda time of day greater than or equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaTimeOfDayGreaterThanOrEqualTo(String aUdaName, Time aUda)
    {
        // This calls the sub-filter's time-of-day comparison, which is a different method from the
        // plain Time comparison with the same arguments.
        getBomFilter().forUdaTimeOfDayGreaterThanOrEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom uda time of day less than.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomUdaTimeOfDayLessThan(String aUdaName, Time aUda)
    {
        getBomFilter().forUdaTimeOfDayLessThan(aUdaName, aUda);
        return this;
    }
    //</editor-fold>

    //<editor-fold desc="BomItemFilter Filter Methods">

    /**
     * For bom item name equal to.
     *
     * @param aPartName The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemNameEqualTo(String aPartName)
    {
        // Every item criterion goes through getBomItemFilter(), so using any of these methods
        // registers the item search on first use. The BOM search is left untouched.
        getBomItemFilter().forBomItemNameEqualTo(aPartName);
        return this;
    }

    /**
     * For bom item name starting with.
     *
     * @param aFilter The Filter Criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemNameStartingWith(String aFilter)
    {
        getBomItemFilter().forBomItemNameStartingWith(aFilter);
        return this;
    }

    /**
     * For bom item name containing.
     *
     * @param aFilter The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemNameContaining(String aFilter)
    {
        getBomItemFilter().forBomItemNameContaining(aFilter);
        return this;
    }

    /**
     * For bom item part number equal to.
     *
     * @param aPartNumber The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemPartNumberEqualTo(String aPartNumber)
    {
        // The part-number methods are renamed on the way down: forBomItemPartNumber maps to the
        // sub-filter's forPartNumber methods.
        getBomItemFilter().forPartNumberEqualTo(aPartNumber);
        return this;
    }

    /**
     * For bom item part number starting with.
     *
     * @param aFilter The Filter Criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemPartNumberStartingWith(String aFilter)
    {
        getBomItemFilter().forPartNumberStartingWith(aFilter);
        return this;
    }

    /**
     * For bom item part number containing.
     *
     * @param aFilter The Filter Criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemPartNumberContaining(String aFilter)
    {
        getBomItemFilter().forPartNumberContaining(aFilter);
        return this;
    }

    /**
     * For bom item part revision equal to.
     *
     * @param aPartRevision The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemPartRevisionEqualTo(String aPartRevision)
    {
        getBomItemFilter().forPartRevisionEqualTo(aPartRevision);
        return this;
    }

    /**
     * For bom item quantity greater than or equal to.
     *
     * @param aQuantity The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemQuantityGreaterThanOrEqualTo(double aQuantity)
    {
        // Quantity bounds take a double. Pairing a greater-than-or-equal bound with a less-than
        // bound gives a half-open range, for example 2.0 up to but not including 5.0.
        getBomItemFilter().forQuantityGreaterThanOrEqualTo(aQuantity);
        return this;
    }

    /**
     * For bom item quantity less than.
     *
     * @param aQuantity The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemQuantityLessThan(double aQuantity)
    {
        getBomItemFilter().forQuantityLessThan(aQuantity);
        return this;
    }

    /**
     * For bom item quantity consumed greater than or equal to.
     *
     * @param aQuantityConsumed The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemQuantityConsumedGreaterThanOrEqualTo(double aQuantityConsumed)
    {
        // Consumed quantity is a separate field from quantity and has its own pair of bounds.
        getBomItemFilter().forQuantityConsumedGreaterThanOrEqualTo(aQuantityConsumed);
        return this;
    }

    /**
     * For bom item quantity consumed less than.
     *
     * @param aQuantityConsumed The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemQuantityConsumedLessThan(double aQuantityConsumed)
    {
        getBomItemFilter().forQuantityConsumedLessThan(aQuantityConsumed);
        return this;
    }

    /**
     * For bom item record consumption equal to.
     *
     * @param aRecordConsumption The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemRecordConsumptionEqualTo(boolean aRecordConsumption)
    {
        // Only equality is offered for the boolean record-consumption field.
        getBomItemFilter().forRecordConsumptionEqualTo(aRecordConsumption);
        return this;
    }

    /**
     * For bom item status equal to.
     *
     * @param aStatus The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemStatusEqualTo(String aStatus)
    {
        // Status has both an equal and a not-equal method. Both are added to the same item
        // sub-filter.
        getBomItemFilter().forStatusEqualTo(aStatus);
        return this;
    }

    /**
     * For bom item status not equal to.
     *
     * @param aStatus The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemStatusNotEqualTo(String aStatus)
    {
        getBomItemFilter().forStatusNotEqualTo(aStatus);
        return this;
    }

    /**
     * For bom item uda0 equal to.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUda0EqualTo(String aUda)
    {
        // The numbered item UDA methods mirror the BOM ones, but they go to the item sub-filter,
        // so the two sets of criteria never mix.
        getBomItemFilter().forUda0EqualTo(aUda);
        return this;
    }

    /**
     * For bom item uda1 equal to.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUda1EqualTo(String aUda)
    {
        getBomItemFilter().forUda1EqualTo(aUda);
        return this;
    }

    /**
     * For bom item uda2 equal to.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUda2EqualTo(String aUda)
    {
        getBomItemFilter().forUda2EqualTo(aUda);
        return this;
    }

    /**
     * For bom item uda3 equal to.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUda3EqualTo(String aUda)
    {
        getBomItemFilter().forUda3EqualTo(aUda);
        return this;
    }

    /**
     * For bom item uda4 equal to.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUda4EqualTo(String aUda)
    {
        getBomItemFilter().forUda4EqualTo(aUda);
        return this;
    }

    /**
     * For bom item uda0 containing.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUda0Containing(String aUda)
    {
        getBomItemFilter().forUda0Containing(aUda);
        return this;
    }

    /**
     * For bom item uda1 containing.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUda1Containing(String aUda)
    {
        getBomItemFilter().forUda1Containing(aUda);
        return this;
    }

    /**
     * For bom item uda2 containing.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUda2Containing(String aUda)
    {
        getBomItemFilter().forUda2Containing(aUda);
        return this;
    }

    /**
     * For bom item uda3 containing.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUda3Containing(String aUda)
    {
        getBomItemFilter().forUda3Containing(aUda);
        return this;
    }

    /**
     * For bom item uda4 containing.
     *
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUda4Containing(String aUda)
    {
        getBomItemFilter().forUda4Containing(aUda);
        return this;
    }

    /**
     * For bom item uda equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaEqualTo(String aUdaName, String aUda)
    {
        // The named item UDA overloads also resolve by argument type, just like their BOM
        // counterparts.
        getBomItemFilter().forUdaEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom item uda containing.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaContaining(String aUdaName, String aUda)
    {
        getBomItemFilter().forUdaContaining(aUdaName, aUda);
        return this;
    }

    /**
     * For bom item uda equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaEqualTo(String aUdaName, int aUda)
    {
        getBomItemFilter().forUdaEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom item uda not equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaNotEqualTo(String aUdaName, int aUda)
    {
        getBomItemFilter().forUdaNotEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom item uda greater than or equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaGreaterThanOrEqualTo(String aUdaName, int aUda)
    {
        getBomItemFilter().forUdaGreaterThanOrEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom item uda less than.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaLessThan(String aUdaName, int aUda)
    {
        getBomItemFilter().forUdaLessThan(aUdaName, aUda);
        return this;
    }

    /**
     * For bom item uda greater than or equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaGreaterThanOrEqualTo(String aUdaName, float aUda)
    {
        getBomItemFilter().forUdaGreaterThanOrEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom item uda less than.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaLessThan(String aUdaName, float aUda)
    {
        getBomItemFilter().forUdaLessThan(aUdaName, aUda);
        return this;
    }

    /**
     * For bom item uda greater than or equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaGreaterThanOrEqualTo(String aUdaName, Time aUda)
    {
        getBomItemFilter().forUdaGreaterThanOrEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom item uda less than.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaLessThan(String aUdaName, Time aUda)
    {
        getBomItemFilter().forUdaLessThan(aUdaName, aUda);
        return this;
    }

    /**
     * For bom item uda time of day greater than or equal to.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaTimeOfDayGreaterThanOrEqualTo(String aUdaName, Time aUda)
    {
        getBomItemFilter().forUdaTimeOfDayGreaterThanOrEqualTo(aUdaName, aUda);
        return this;
    }

    /**
     * For bom item uda time of day less than.
     *
     * @param aUdaName The filter criteria
     * @param aUda The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forBomItemUdaTimeOfDayLessThan(String aUdaName, Time aUda)
    {
        getBomItemFilter().forUdaTimeOfDayLessThan(aUdaName, aUda);
        return this;
    }

    /**
     * For consumed part serial equal to.
     *
     * @param aSerial The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartSerialEqualTo(String aSerial)
    {
        // The consumed-part methods are also served by the item sub-filter, so using them creates
        // and registers that search rather than a separate one.
        getBomItemFilter().forConsumedPartSerialEqualTo(aSerial);
        return this;
    }

    /**
     * For consumed part serial starting with.
     *
     * @param aFilter The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartSerialStartingWith(String aFilter)
    {
        getBomItemFilter().forConsumedPartSerialStartingWith(aFilter);
        return this;
    }

    /**
     * For consumed part serial containing.
     *
     * @param aFilter The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartSerialContaining(String aFilter)
    {
        getBomItemFilter().forConsumedPartSerialContaining(aFilter);
        return this;
    }

    /**
     * For consumed part batch equal to.
     *
     * @param aBatch The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartBatchEqualTo(String aBatch)
    {
        getBomItemFilter().forConsumedPartBatchEqualTo(aBatch);
        return this;
    }

    /**
     * For consumed part batch starting with.
     *
     * @param aFilter The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartBatchStartingWith(String aFilter)
    {
        getBomItemFilter().forConsumedPartBatchStartingWith(aFilter);
        return this;
    }

    /**
     * For consumed part batch containing.
     *
     * @param aFilter The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartBatchContaining(String aFilter)
    {
        getBomItemFilter().forConsumedPartBatchContaining(aFilter);
        return this;
    }

    /**
     * For consumed part invoice equal to.
     *
     * @param aInvoice The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartInvoiceEqualTo(String aInvoice)
    {
        getBomItemFilter().forConsumedPartInvoiceEqualTo(aInvoice);
        return this;
    }

    /**
     * For consumed part invoice starting with.
     *
     * @param aFilter The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartInvoiceStartingWith(String aFilter)
    {
        getBomItemFilter().forConsumedPartInvoiceStartingWith(aFilter);
        return this;
    }

    /**
     * For consumed part invoice containing.
     *
     * @param aFilter The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartInvoiceContaining(String aFilter)
    {
        getBomItemFilter().forConsumedPartInvoiceContaining(aFilter);
        return this;
    }

    /**
     * For consumed part number equal to.
     *
     * @param aPartNumber The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartNumberEqualTo(String aPartNumber)
    {
        getBomItemFilter().forConsumedPartNumberEqualTo(aPartNumber);
        return this;
    }

    /**
     * For consumed part number starting with.
     *
     * @param aFilter The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartNumberStartingWith(String aFilter)
    {
        getBomItemFilter().forConsumedPartNumberStartingWith(aFilter);
        return this;
    }

    /**
     * For consumed part number containing.
     *
     * @param aFilter The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartNumberContaining(String aFilter)
    {
        getBomItemFilter().forConsumedPartNumberContaining(aFilter);
        return this;
    }

    /**
     * For consumed part revision equal to.
     *
     * @param aRevision The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartRevisionEqualTo(String aRevision)
    {
        getBomItemFilter().forConsumedPartRevisionEqualTo(aRevision);
        return this;
    }

    /**
     * For consumed part quantity greater than or equal to.
     *
     * @param aQuantity The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartQuantityGreaterThanOrEqualTo(double aQuantity)
    {
        // Consumed-part quantity bounds are separate from the BOM item quantity bounds above, even
        // though both use the same sub-filter.
        getBomItemFilter().forConsumedPartQuantityGreaterThanOrEqualTo(aQuantity);
        return this;
    }

    /**
     * For consumed part quantity less than.
     *
     * @param aQuantity The filter criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartQuantityLessThan(double aQuantity)
    {
        getBomItemFilter().forConsumedPartQuantityLessThan(aQuantity);
        return this;
    }

    /**
     * For consumed part placement equal to.
     *
     * @param aPlacement The Filter Criteria
     *
     * @return the unit bom filter
     */
    public UnitBomFilter forConsumedPartPlacementEqualTo(String aPlacement)
    {
        getBomItemFilter().forConsumedPartPlacementEqualTo(aPlacement);
        return this;
    }
    //</editor-fold>

    //<editor-fold desc="Ordering Methods">

    /**
     * Order by bom name.
     *
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByBomName(boolean aAscending)
    {
        // Ordering goes through getBomFilter() as well, so asking for BOM ordering alone still
        // creates and registers the BOM search.
        getBomFilter().orderByBomName(aAscending);
        return this;
    }

    /**
     * Order by bom revision.
     *
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByBomRevision(boolean aAscending)
    {
        getBomFilter().orderByBomRevision(aAscending);
        return this;
    }

    /**
     * Order by bom uda.
     *
     * @param aUdaIndex the a uda index
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByBomUda(int aUdaIndex, boolean aAscending)
    {
        // This overload orders by UDA slot index. The overloads below order by name, or by name
        // together with a type.
        getBomFilter().orderByUda(aUdaIndex, aAscending);
        return this;
    }

    /**
     * Order by bom uda.
     *
     * @param aUdaName the a uda name
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByBomUda(String aUdaName, boolean aAscending)
    {
        getBomFilter().orderByUda(aUdaName, aAscending);
        return this;
    }

    /**
     * Order by bom uda.
     *
     * @param aUdaName the a uda name
     * @param aUdaType The type of this Uda
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByBomUda(String aUdaName, int aUdaType, boolean aAscending)
    {
        // The UDA type is passed on unchanged to the BOM sub-filter along with the name.
        getBomFilter().orderByUda(aUdaName, aUdaType, aAscending);
        return this;
    }

    /**
     * Order by bom item part number; currently has no effect.
     *
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByBomItemPartNumber(boolean aAscending)
    {
        // Unlike the BOM ordering methods, this one does not call getBomItemFilter(), so it never
        // creates or registers the item search.
        return this;
    }

    /**
     * Order by bom item part revision; currently has no effect.
     *
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByBomItemPartRevision(boolean aAscending)
    {
        return this;
    }

    /**
     * Order by bom item uda; currently has no effect.
     *
     * @param aUdaIndex the a uda index
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByBomItemUda(int aUdaIndex, boolean aAscending)
    {
        return this;
    }

    /**
     * Order by bom item uda; currently has no effect.
     *
     * @param aUdaName the a uda name
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByBomItemUda(String aUdaName, boolean aAscending)
    {
        return this;
    }

    /**
     * Order by bom item uda; currently has no effect.
     *
     * @param aUdaName the a uda name
     * @param aUdaType The type of this Uda
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByBomItemUda(String aUdaName, int aUdaType, boolean aAscending)
    {
        return this;
    }

    /**
     * Order by consumed part serial; currently has no effect.
     *
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByConsumedPartSerial(boolean aAscending)
    {
        return this;
    }

    /**
     * Order by consumed part batch; currently has no effect.
     *
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByConsumedPartBatch(boolean aAscending)
    {
        return this;
    }

    /**
     * Order by consumed part invoice; currently has no effect.
     *
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByConsumedPartInvoice(boolean aAscending)
    {
        return this;
    }

    /**
     * Order by consumed part number; currently has no effect.
     *
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByConsumedPartNumber(boolean aAscending)
    {
        return this;
    }

    /**
     * Order by consumed part revision; currently has no effect.
     *
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByConsumedPartRevision(boolean aAscending)
    {
        return this;
    }

    /**
     * Order by consumed part quantity; currently has no effect.
     *
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByConsumedPartQuantity(boolean aAscending)
    {
        return this;
    }

    /**
     * Order by consumed part placement; currently has no effect.
     *
     * @param aAscending True for ascending, false for descending.
     *
     * @return the unit bom filter
     */
    public UnitBomFilter orderByConsumedPartPlacement(boolean aAscending)
    {
        return this;
    }
    //</editor-fold>
}
