/*
 * Builds a lot query that can also constrain the lot's parent BOM, its BOM items and the parts
 * consumed against those items, by passing each constraint to one of two child filters. Each
 * for... and orderByBom... method gets its child through getBomFilter or getBomItemFilter, which
 * on first use creates the child with this filter's server and object source and registers it
 * through addSearchBy, then returns this so calls can be chained. The BOM and BOM item fields are
 * shared by every method: null until a matching method is first called, and null again after
 * reset. duplicate copies the child criteria onto the copy, and writeObject calls getInnerData
 * before the default field write.
 */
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
 * Constraints are never stored here directly: BOM name, revision and UDA calls go to the
 * BomFilter, while BOM item, part and consumed part calls all go to the one BomItemFilter.
 */
public class LotBomFilter
extends LotFilter
implements Serializable
{
    //----------------------------------------------------------------------------
    // Serialize
    //----------------------------------------------------------------------------
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        // Only the default field read is done. The two child filters come back through default
        // serialization, so nothing is rebuilt or registered again here.
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // Called for its side effect on inherited state before the fields are written; its return
        // value is discarded, so moving it after defaultWriteObject would write whatever state
        // existed before the call.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    
    //----------------------------------------------------------------------------
    // Data members
    //----------------------------------------------------------------------------
    BomFilter bomFilter = null;
    /**
     * Both children stay null until a matching constraint or BOM sort is first requested, so a
     * filter that never touches BOM data never registers a child search. Access is
     * package-private, so same-package code can read or clear them without the getters.
     */
    BomItemFilter bomItemFilter = null;


    //----------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------
    public LotBomFilter(Server aServer)
    {
        // The server is kept by the parent class and read back through getServer when each child
        // filter is created, so both children query the same server as the lot filter.
        super(aServer);
    }
    
    
    //----------------------------------------------------------------------------
    // Duplicate
    //----------------------------------------------------------------------------

    //
    // duplicate - Create a copy of the filter.
    //
    
    public Filter duplicate() throws MESException
    {
        // The cast holds only if the inherited duplicate builds an object of the runtime class,
        // here LotBomFilter; otherwise it throws ClassCastException before the try block.
        LotBomFilter result = (LotBomFilter)super.duplicate();
        try
        {
            // Only children that exist on this filter are copied. For each one, the getter on the
            // copy returns its child, creating and registering one if it has none, and that
            // child's criteria are then replaced by DataObjectCopier.deepCopy of this filter's
            // inner data.
            if (bomFilter != null)
                result.getBomFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(bomFilter.getInnerData()));
            if (bomItemFilter != null)
                result.getBomItemFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(bomItemFilter.getInnerData()));
            return(result);
        }
        catch (Exception e)
        {
            // Any exception from the copy, the cast to DFilter or setInnerData is replaced by the
            // exception ErrorHandling.createMESException builds from this filter and the cause, so
            // callers only need to handle MESException.
            throw(ErrorHandling.createMESException(this, e));
        }
    }
    

    //----------------------------------------------------------------------------
    // Reset
    //----------------------------------------------------------------------------
    
    //
    // reset - Clear the filter.
    //
    
    public void reset()
    {
        // The inherited state is cleared first, then the child references are dropped. Because the
        // fields become null, the next for... or orderByBom... call builds a new child and calls
        // addSearchBy again.
        super.reset();
        bomFilter = null;
        bomItemFilter = null;
    }
    
    
    //----------------------------------------------------------------------------
    // Filter management
    //----------------------------------------------------------------------------
    
    //
    // getBomFilter - Return the Bom filter.
    //
    
    protected BomFilter getBomFilter()
    {
        // Lazy creation: the first caller pays for construction and registration, and every later
        // call returns the same object, so constraints added through different methods gather on
        // one BomFilter.
        if (bomFilter == null)
        {
            bomFilter = new BomFilter(getServer());
            // The child is given the lot filter's object source so both read from the same source;
            // it is read at creation time, so a source changed later on the lot filter does not
            // reach an existing child.
            bomFilter.setObjectSource(getObjectSource());
            // Registration happens only inside the null branch, once per child instance. The three
            // short arguments are the same as in getBomItemFilter except the last, which is 12
            // here and 16 there.
            addSearchBy((short)2, (short)2, (short)12, bomFilter);
        }
        return(bomFilter);
    }
    
    
    //
    // getBomItemFilter - Return the Bom Item filter.
    //
    
    protected BomItemFilter getBomItemFilter()
    {
        if (bomItemFilter == null)
        {
            bomItemFilter = new BomItemFilter(getServer());
            bomItemFilter.setObjectSource(getObjectSource());
            // Same pattern as getBomFilter, but registered with 16 as the last argument. Every BOM
            // item, part, quantity, status and consumed part constraint in this class lands on
            // this single child.
            addSearchBy((short)2, (short)2, (short)16, bomItemFilter);
        }
        return(bomItemFilter);
    }
    
    
    //----------------------------------------------------------------------------
    // Parent BOM property constraints
    //----------------------------------------------------------------------------
    
    //
    // forBomName... - Add a property constraints to the Lot for the Bom name.
    //
    
    public LotBomFilter forBomNameEqualTo(String aValue)
    {
        // First call example: on a fresh filter, forBomNameEqualTo("A") creates the BomFilter,
        // registers it, adds the name constraint to it and returns this, so forBomRevisionEqualTo
        // can follow in the same chain.
        getBomFilter().forBomNameEqualTo(aValue);
        return(this);
    }
    
    /**
     * The three name methods differ only in the match kind passed on; each call adds one more
     * constraint to the same child filter.
     */
    public LotBomFilter forBomNameStartingWith(String aValue)
    {
        getBomFilter().forBomNameStartingWith(aValue);
        return(this);
    }
    
    public LotBomFilter forBomNameContaining(String aValue)
    {
        getBomFilter().forBomNameContaining(aValue);
        return(this);
    }
    
    
    //
    // forBomRevisionEqualTo - Add a property constraints to the Lot for the Bom
    // revision.
    //
    
    public LotBomFilter forBomRevisionEqualTo(String aValue)
    {
        // The revision has only an equality form here. It goes to the BomFilter, so it constrains
        // the BOM revision, not the lot.
        getBomFilter().forBomRevisionEqualTo(aValue);
        return(this);
    }
    
    
    //
    // forBomUda... - Add property constraints to the Lot for the Bom user defined
    // attributes.
    //
    
    public LotBomFilter forBomUda0EqualTo(String aValue)
    {
        // The numbered UDA methods map index n to the child's forUdanEqualTo, so they test the
        // BOM's user defined attributes, not the lot's own ones.
        getBomFilter().forUda0EqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomUda1EqualTo(String aValue)
    {
        getBomFilter().forUda1EqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomUda2EqualTo(String aValue)
    {
        getBomFilter().forUda2EqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomUda3EqualTo(String aValue)
    {
        getBomFilter().forUda3EqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomUda4EqualTo(String aValue)
    {
        getBomFilter().forUda4EqualTo(aValue);
        return(this);
    }
    
    
    /**
     * Containing variants are offered only for the five numbered string UDAs, 0 through 4, and for
     * the named form below.
     */
    public LotBomFilter forBomUda0Containing(String aValue)
    {
        getBomFilter().forUda0Containing(aValue);
        return(this);
    }
    
    public LotBomFilter forBomUda1Containing(String aValue)
    {
        getBomFilter().forUda1Containing(aValue);
        return(this);
    }
    
    public LotBomFilter forBomUda2Containing(String aValue)
    {
        getBomFilter().forUda2Containing(aValue);
        return(this);
    }
    
    public LotBomFilter forBomUda3Containing(String aValue)
    {
        getBomFilter().forUda3Containing(aValue);
        return(this);
    }
    
    public LotBomFilter forBomUda4Containing(String aValue)
    {
       getBomFilter().forUda4Containing(aValue);
       return(this);
    }
   
    
    /**
     * Named UDA overloads are chosen by argument type at compile time: forBomUdaEqualTo("w", "5")
     * takes the String form, while forBomUdaEqualTo("w", 5) takes the int form shown further down.
     */
    public LotBomFilter forBomUdaEqualTo(String aName, String aValue)
    {
        getBomFilter().forUdaEqualTo(aName, aValue);
        return(this);
    }
    
    
    public LotBomFilter forBomUdaContaining(String aName, String aValue)
    {
        getBomFilter().forUdaContaining(aName, aValue);
        return(this);
    }
    
    
    
    /**
     * The int forms offer equal, not equal, at least and less than. For the name and value passed
     * here, this class checks neither.
     */
    public LotBomFilter forBomUdaEqualTo(String aName, int aValue)
    {
        getBomFilter().forUdaEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomUdaNotEqualTo(String aName, int aValue)
    {
        getBomFilter().forUdaNotEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomUdaGreaterThanOrEqualTo(String aName, int aValue)
    {
        getBomFilter().forUdaGreaterThanOrEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomUdaLessThan(String aName, int aValue)
    {
        getBomFilter().forUdaLessThan(aName, aValue);
        return(this);
    }
    
    
    /**
     * A float literal such as 2.5f picks this overload, while an int literal picks the int one; a
     * double like 2.5 fits no overload and does not compile.
     */
    public LotBomFilter forBomUdaGreaterThanOrEqualTo(String aName, float aValue)
    {
        getBomFilter().forUdaGreaterThanOrEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomUdaLessThan(String aName, float aValue)
    {
        getBomFilter().forUdaLessThan(aName, aValue);
        return(this);
    }
 
    
    /**
     * These overloads take the Time type from the compatibility ui package and pass it unchanged
     * to the BomFilter's matching method.
     */
    public LotBomFilter forBomUdaGreaterThanOrEqualTo(String aName, Time aValue)
    {
        getBomFilter().forUdaGreaterThanOrEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomUdaLessThan(String aName, Time aValue)
    {
        getBomFilter().forUdaLessThan(aName, aValue);
        return(this);
    }
    
    
    /**
     * The TimeOfDay forms call different BomFilter methods from the plain Time forms above, so the
     * two are not interchangeable.
     */
    public LotBomFilter forBomUdaTimeOfDayGreaterThanOrEqualTo(String aName, Time aValue)
    {
        getBomFilter().forUdaTimeOfDayGreaterThanOrEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomUdaTimeOfDayLessThan(String aName, Time aValue)
    {
        getBomFilter().forUdaTimeOfDayLessThan(aName, aValue);
        return(this);
    }
    
    
    //----------------------------------------------------------------------------
    // Bom Item property constraints
    //----------------------------------------------------------------------------
    
    //
    // forBomItemName... - Add a property constraints to the Lot for the Bom item
    // name.
    //
    
    public LotBomFilter forBomItemNameEqualTo(String aValue)
    {
        // Name constraints for the BOM item mirror the BOM name methods, but they create or reuse
        // the BomItemFilter, not the BomFilter.
        getBomItemFilter().forBomItemNameEqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemNameStartingWith(String aValue)
    {
        getBomItemFilter().forBomItemNameStartingWith(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemNameContaining(String aValue)
    {
        getBomItemFilter().forBomItemNameContaining(aValue);
        return(this);
    }
    
    
    //
    // forBomItemPartNumberEqualTo - Add a property constraints to the Lot for the
    // part associated with the Bom item record.
    //
    
    public LotBomFilter forBomItemPartNumberEqualTo(String aValue)
    {
        // The part number methods call forPartNumber... on the BomItemFilter, which is the same
        // child that later receives the consumed part constraints.
        getBomItemFilter().forPartNumberEqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemPartNumberStartingWith(String aValue)
    {
        getBomItemFilter().forPartNumberStartingWith(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemPartNumberContaining(String aValue)
    {
        getBomItemFilter().forPartNumberContaining(aValue);
        return(this);
    }
    
    
    //
    // forBomItemPartRevisionEqualTo - Add a property constraints to the Lot for the
    // part revision associated with the Bom item record.
    //
    
    public LotBomFilter forBomItemPartRevisionEqualTo(String aValue)
    {
        // Only equality is offered for the part revision; it is passed on as given.
        getBomItemFilter().forPartRevisionEqualTo(aValue);
        return(this);
    }
    
    
    //
    // forBomItemQuantity... - Add property constraints to the BOM item quantity.
    //
    
    public LotBomFilter forBomItemQuantityGreaterThanOrEqualTo(double aValue)
    {
        // Calling this with 10 and forBomItemQuantityLessThan with 20 adds two separate
        // constraints to the same BomItemFilter; this class does not check that the bounds are
        // ordered.
        getBomItemFilter().forQuantityGreaterThanOrEqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemQuantityLessThan(double aValue)
    {
        getBomItemFilter().forQuantityLessThan(aValue);
        return(this);
    }
    
    
    //
    // forBomItemQuantityConsumed... - Add property constraints to the BOM item
    // quantity consumed.
    //
    
    public LotBomFilter forBomItemQuantityConsumedGreaterThanOrEqualTo(double aValue)
    {
        // Quantity consumed is constrained apart from quantity, through its own pair of
        // BomItemFilter methods.
        getBomItemFilter().forQuantityConsumedGreaterThanOrEqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemQuantityConsumedLessThan(double aValue)
    {
        getBomItemFilter().forQuantityConsumedLessThan(aValue);
        return(this);
    }
    
    
    //
    // forBomItemRecordConsumptionEqualTo - Add a property constraints to the Lot
    // for the record consumption flag associated with the Bom item record.
    //
    
    public LotBomFilter forBomItemRecordConsumptionEqualTo(boolean aValue)
    {
        // The boolean is passed on unchanged, so both true and false add a constraint; there is no
        // form that removes it.
        getBomItemFilter().forRecordConsumptionEqualTo(aValue);
        return(this);
    }
    
    
    //
    // forBomItemStatusEqualTo - Add a property constraints to the Lot for the status
    // associated with the Bom item record.
    //
    
    public LotBomFilter forBomItemStatusEqualTo(String aValue)
    {
        // Status has both equal and not equal forms, each adding its own constraint to the
        // BomItemFilter.
        getBomItemFilter().forStatusEqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemStatusNotEqualTo(String aValue)
    {
        getBomItemFilter().forStatusNotEqualTo(aValue);
        return(this);
    }
    
    
    //
    // forBomItemUda... - Add property constraints to the Lot for the Bom item
    // user defined attributes.
    //
    
    public LotBomFilter forBomItemUda0EqualTo(String aValue)
    {
        // As with the BOM UDA methods, index n maps to the child's forUdanEqualTo, here on the
        // BomItemFilter.
        getBomItemFilter().forUda0EqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUda1EqualTo(String aValue)
    {
        getBomItemFilter().forUda1EqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUda2EqualTo(String aValue)
    {
        getBomItemFilter().forUda2EqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUda3EqualTo(String aValue)
    {
        getBomItemFilter().forUda3EqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUda4EqualTo(String aValue)
    {
        getBomItemFilter().forUda4EqualTo(aValue);
        return(this);
    }
    
    
    /**
     * Containing variants exist for the same five numbered UDAs as the BOM side.
     */
    public LotBomFilter forBomItemUda0Containing(String aValue)
    {
        getBomItemFilter().forUda0Containing(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUda1Containing(String aValue)
    {
        getBomItemFilter().forUda1Containing(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUda2Containing(String aValue)
    {
        getBomItemFilter().forUda2Containing(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUda3Containing(String aValue)
    {
        getBomItemFilter().forUda3Containing(aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUda4Containing(String aValue)
    {
       getBomItemFilter().forUda4Containing(aValue);
       return(this);
    }
   
    
    /**
     * The named BOM item UDA overloads follow the same compile-time choice between String, int,
     * float and Time values as the BOM versions.
     */
    public LotBomFilter forBomItemUdaEqualTo(String aName, String aValue)
    {
        getBomItemFilter().forUdaEqualTo(aName, aValue);
        return(this);
    }
    
    
    public LotBomFilter forBomItemUdaContaining(String aName, String aValue)
    {
        getBomItemFilter().forUdaContaining(aName, aValue);
        return(this);
    }
    
    
    /**
     * The int value reaches the BomItemFilter as an int; no float or Time form is tried in its
     * place.
     */
    public LotBomFilter forBomItemUdaEqualTo(String aName, int aValue)
    {
        getBomItemFilter().forUdaEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUdaNotEqualTo(String aName, int aValue)
    {
        getBomItemFilter().forUdaNotEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUdaGreaterThanOrEqualTo(String aName, int aValue)
    {
        getBomItemFilter().forUdaGreaterThanOrEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUdaLessThan(String aName, int aValue)
    {
        getBomItemFilter().forUdaLessThan(aName, aValue);
        return(this);
    }
    
    
    /**
     * Only at least and less than are offered for float values, with no equality form.
     */
    public LotBomFilter forBomItemUdaGreaterThanOrEqualTo(String aName, float aValue)
    {
        getBomItemFilter().forUdaGreaterThanOrEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUdaLessThan(String aName, float aValue)
    {
        getBomItemFilter().forUdaLessThan(aName, aValue);
        return(this);
    }
 
    
    /**
     * The Time value is handed on without any conversion in this class.
     */
    public LotBomFilter forBomItemUdaGreaterThanOrEqualTo(String aName, Time aValue)
    {
        getBomItemFilter().forUdaGreaterThanOrEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUdaLessThan(String aName, Time aValue)
    {
        getBomItemFilter().forUdaLessThan(aName, aValue);
        return(this);
    }
    
    
    /**
     * The time-of-day pair calls BomItemFilter methods separate from the plain Time pair above.
     */
    public LotBomFilter forBomItemUdaTimeOfDayGreaterThanOrEqualTo(String aName, Time aValue)
    {
        getBomItemFilter().forUdaTimeOfDayGreaterThanOrEqualTo(aName, aValue);
        return(this);
    }
    
    public LotBomFilter forBomItemUdaTimeOfDayLessThan(String aName, Time aValue)
    {
        getBomItemFilter().forUdaTimeOfDayLessThan(aName, aValue);
        return(this);
    }
    
    
    //----------------------------------------------------------------------------
    // Consumed property constraints
    //----------------------------------------------------------------------------
    
    //
    // forConsumedPartSerial... - Add a property constraints to the Lot for the
    // consumed part serial.
    //
    
    public LotBomFilter forConsumedPartSerialEqualTo(String aValue)
    {
        // Consumed part constraints have no filter of their own; they share the BomItemFilter, so
        // a single getBomItemFilter registration covers item and consumed part criteria together.
        getBomItemFilter().forConsumedPartSerialEqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forConsumedPartSerialStartingWith(String aValue)
    {
        getBomItemFilter().forConsumedPartSerialStartingWith(aValue);
        return(this);
    }
    
    public LotBomFilter forConsumedPartSerialContaining(String aValue)
    {
        getBomItemFilter().forConsumedPartSerialContaining(aValue);
        return(this);
    }
    
    //
    // forConsumedPartBatch... - Add a property constraints to the Lot for the
    // consumed part batch.
    //
    
    public LotBomFilter forConsumedPartBatchEqualTo(String aValue)
    {
        // Batch follows the same equal, starting with and containing pattern as serial.
        getBomItemFilter().forConsumedPartBatchEqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forConsumedPartBatchStartingWith(String aValue)
    {
        getBomItemFilter().forConsumedPartBatchStartingWith(aValue);
        return(this);
    }
    
    public LotBomFilter forConsumedPartBatchContaining(String aValue)
    {
        getBomItemFilter().forConsumedPartBatchContaining(aValue);
        return(this);
    }
    
    
    //
    // forConsumedPartInvoice... - Add a property constraints to the Lot for the
    // consumed part invoice.
    //
    
    public LotBomFilter forConsumedPartInvoiceEqualTo(String aValue)
    {
        // Invoice constraints use the same three match kinds and the same child filter.
        getBomItemFilter().forConsumedPartInvoiceEqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forConsumedPartInvoiceStartingWith(String aValue)
    {
        getBomItemFilter().forConsumedPartInvoiceStartingWith(aValue);
        return(this);
    }
    
    public LotBomFilter forConsumedPartInvoiceContaining(String aValue)
    {
        getBomItemFilter().forConsumedPartInvoiceContaining(aValue);
        return(this);
    }
    
    
    //
    // forConsumedPartNumberEqualTo - Add a property constraints to the Lot for the
    // consumed part number.
    //
    
    public LotBomFilter forConsumedPartNumberEqualTo(String aValue)
    {
        // These constrain the consumed part number, a different BomItemFilter method from
        // forBomItemPartNumber....
        getBomItemFilter().forConsumedPartNumberEqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forConsumedPartNumberStartingWith(String aValue)
    {
        getBomItemFilter().forConsumedPartNumberStartingWith(aValue);
        return(this);
    }
    
    public LotBomFilter forConsumedPartNumberContaining(String aValue)
    {
        getBomItemFilter().forConsumedPartNumberContaining(aValue);
        return(this);
    }
    
    
    //
    // forConsumedPartRevisionEqualTo - Add a property constraints to the Lot for the
    // consumed part revision.
    //
    
    public LotBomFilter forConsumedPartRevisionEqualTo(String aValue)
    {
        // The consumed part revision has only an equality form.
        getBomItemFilter().forConsumedPartRevisionEqualTo(aValue);
        return(this);
    }
    
    
    //
    // forConsumedPartQuantity... - Add a property constraints to the Lot for the
    // consumed part quantity.
    //
    
    public LotBomFilter forConsumedPartQuantityGreaterThanOrEqualTo(double aValue)
    {
        // The quantity pair takes double values and calls the consumed part quantity methods, not
        // the BOM item quantity ones.
        getBomItemFilter().forConsumedPartQuantityGreaterThanOrEqualTo(aValue);
        return(this);
    }
    
    public LotBomFilter forConsumedPartQuantityLessThan(double aValue)
    {
        getBomItemFilter().forConsumedPartQuantityLessThan(aValue);
        return(this);
    }
    
    
    //
    // forConsumedPartPlacementEqualTo - Add a property constraints to the Lot for the
    // consumed part placement.
    //
    
    public LotBomFilter forConsumedPartPlacementEqualTo(String aValue)
    {
        // Placement has only an equality form and goes to the same BomItemFilter.
        getBomItemFilter().forConsumedPartPlacementEqualTo(aValue);
        return(this);
    }
    
    
    //----------------------------------------------------------------------------
    // Order by parent BOM
    //----------------------------------------------------------------------------
    
    //
    // orderByBom... - Add sort attributes.
    //
    
    public LotBomFilter orderByBomName(boolean aIsAscending)
    {
       // BOM sort methods use getBomFilter, so sorting alone creates and registers the BOM child
       // even when no BOM constraint has been added.
       getBomFilter().orderByBomName(aIsAscending);
       return(this);
    }
    
    public LotBomFilter orderByBomRevision(boolean aIsAscending)
    {
       getBomFilter().orderByBomRevision(aIsAscending);
       return(this);
    }
    
    /**
     * orderByBomUda has three overloads, by index, by name, and by name with a type code; each
     * passes its arguments straight to the matching BomFilter orderByUda overload.
     */
    public LotBomFilter orderByBomUda(int aIndex, boolean aIsAscending)
    {
       getBomFilter().orderByUda(aIndex, aIsAscending);
       return(this);
    }
    
    public LotBomFilter orderByBomUda(String aName, boolean aIsAscending)
    {
       getBomFilter().orderByUda(aName, aIsAscending);
       return(this);
    }
    
    /**
     * The int type argument is handed to the BomFilter unchanged; this class does not interpret
     * it.
     */
    public LotBomFilter orderByBomUda(String aName, int aType, boolean aIsAscending)
    {
       getBomFilter().orderByUda(aName, aType, aIsAscending);
       return(this);
    }
    
    
    //----------------------------------------------------------------------------
    // Order by BOM item
    //----------------------------------------------------------------------------
    
    //
    // orderByBomItem... - Sorting by Bom item is not supported; these leave the
    // filter unchanged.
    //
    
    public LotBomFilter orderByBomItemPartNumber(boolean aIsAscending)
    {
       // Unlike the BOM sort methods, these never call getBomItemFilter, so they create and
       // register nothing and the arguments are ignored.
       return(this);
    }
    
    public LotBomFilter orderByBomItemPartRevision(boolean aIsAscending)
    {
       return(this);
    }
    
    public LotBomFilter orderByBomItemUda(int aIndex, boolean aIsAscending)
    {
       return(this);
    }
    
    public LotBomFilter orderByBomItemUda(String aName, boolean aIsAscending)
    {
       return(this);
    }
    
    public LotBomFilter orderByBomItemUda(String aName, int aType, boolean aIsAscending)
    {
       return(this);
    }
    
    
    //----------------------------------------------------------------------------
    // Order by consumed part
    //----------------------------------------------------------------------------
    
    //
    // orderByConsumedPart... - Sorting by consumed part is not supported; these
    // leave the filter unchanged.
    //
    
    public LotBomFilter orderByConsumedPartSerial(boolean aIsAscending)
    {
       // No child filter is touched here either, so calling any consumed part sort method leaves
       // the query exactly as it was.
       return(this);
    }
    
    public LotBomFilter orderByConsumedPartBatch(boolean aIsAscending)
    {
       return(this);
    }
    
    public LotBomFilter orderByConsumedPartInvoice(boolean aIsAscending)
    {
       return(this);
    }
    
    public LotBomFilter orderByConsumedPartNumber(boolean aIsAscending)
    {
       return(this);
    }

    public LotBomFilter orderByConsumedPartRevision(boolean aIsAscending)
    {
       return(this);
    }
    
    
    public LotBomFilter orderByConsumedPartQuantity(boolean aIsAscending)
    {
       return(this);
    }
    
    public LotBomFilter orderByConsumedPartPlacement(boolean aIsAscending)
    {
       // Each of these still returns this, so placing one in a chain does not break the chain.
       return(this);
    }
}
