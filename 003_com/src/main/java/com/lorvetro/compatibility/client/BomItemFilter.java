/*
 * Builds the criteria used to retrieve BomItems as chainable calls, each adding a search or order
 * constraint through the inherited Filter methods and returning this filter. Criteria on consumed
 * parts go to a ConsumedPartFilter that getConsumedPartFilter creates on first use and attaches to
 * this filter as a sub-filter constraint, copying the existing site and tobj key constraints into
 * it. setInnerData runs the other way, lifting that sub-filter constraint out of loaded data back
 * into a ConsumedPartFilter. reset drops the reference, so the next consumed-part call starts a
 * fresh one.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IRuntimeBOMItemFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * <p>Used to retrieve BomItems with specific characteristics.</p>
 */
public class BomItemFilter extends Filter implements IRuntimeBOMItemFilterAttributes, Serializable {

	/*
	 * The ConsumedPart filter used to search the attached ConsumedPart.
	 * This filter is constructed and set only when ConsumedPart fields are touched by the user.
	 */
	private ConsumedPartFilter consumedPartFilter = null;

	/**
	 * 36 is also the code setRuntime assigns, so a new filter starts in runtime mode until
	 * setBuildtime switches it to 3.
	 */
	public BomItemFilter(Server aServer){
		super((short)36, aServer);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException  {
		// No state is rebuilt after reading, so consumedPartFilter comes back exactly as it was
		// written.
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException  {
		// Invoking getInnerData will initialize the the fields of DFilter that matter.
		this.getInnerData();
		// Runs after getInnerData so that what it initialized is what gets written;
		// consumedPartFilter is a plain field and is written along with the rest.
		aOutputStream.defaultWriteObject();
	}

	/**
	 * This filter is used only as a sub-filter.
	 */
	protected boolean isSubFilterOnly(){
		return true;
	}

	/**
	 * Make this filter a RUNTIME one.  Use this filter at runtime to search and retrieve DBomItem's
	 * during an assembly execution.
	 */
	public void setRuntime(){
		this.dFilter.setObjectType((short)36);
	}

	/**
	 * Make this filter a BUILDTIME one.  Use this filter at buildtime to search and retrieve DBomItem's
	 * during an assembly construction.
	 */
	public void setBuildtime(){
		this.dFilter.setObjectType((short)3);
	}

	/**
	 * If an attached ConsumedPartFilter is present, set the subfilter of this filter, based on the one set in
	 * the DFilter. 
	 */
	protected void setInnerData(DFilter filter){
		super.setInnerData(filter);
		// Looks up the sub-filter constraint with the same first three codes that
		// getConsumedPartFilter uses to attach its ConsumedPartFilter. Data loaded from a DFilter
		// is thereby turned back into the consumedPartFilter field instead of staying a raw
		// constraint. Null means the loaded data has no consumed-part criteria, and nothing else
		// changes.
		FilterSearchConstraint constraint = this.getSearchBySubFilter((short)2, (short)2, (short)9, (short)7);
		if(constraint != null){
			// The DSubFilter is read out before the constraint is removed, because it is reached
			// only through that constraint.
			DSubFilter dsub = (DSubFilter)constraint.getSubFilter().getInnerData(); 
			// The loaded constraint has to be removed first. When consumedPartFilter is still
			// null, getConsumedPartFilter adds its own sub-filter constraint, and without the
			// removal the filter would carry two. It also copies the loaded site and tobj key
			// constraints into the new sub-filter before copyFrom runs.
			this.removeSearchBy(constraint);
			this.getConsumedPartFilter().copyFrom(dsub);
		}
	}
	
	/**
	 * Reset the filter and drop the attached ConsumedPartFilter.
	 */
	public void reset(){
		// The parent state is reset first. Clearing the reference afterwards means the next
		// consumed-part search or order call builds and attaches a new ConsumedPartFilter instead
		// of reusing the old one.
		super.reset();
		this.consumedPartFilter = null;
	}

	public BomItemFilter forBomItemNameEqualTo(String value){
		this.addSearchBy((short)3, (short)1, value);
		return this;
	}

	public BomItemFilter forBomItemNameStartingWith(String value){
		this.addSearchBy((short)3, (short)8, value);
		return this;
	}

	public BomItemFilter forBomItemNameContaining(String value){
		this.addSearchBy((short)3, (short)10, value);
		return this;
	}

	private void forPartNumber(short op, String value){
		this.addSearchBy((short)10, op, value);
	}

	public BomItemFilter forPartNumberEqualTo(String value){
		this.forPartNumber((short)1, value);
		return this;
	}

	public BomItemFilter forPartNumberStartingWith(String value){
		this.forPartNumber((short)8, value);
		return this;
	}

	public BomItemFilter forPartNumberContaining(String value){
		this.forPartNumber((short)10, value);
		return this;
	}

	private void forPartRevision(short op, String value){
		this.addSearchBy((short)11, op, value);
	}

	public BomItemFilter forPartRevisionEqualTo(String value){
		this.forPartRevision((short)1, value);
		return this;
	}

	public BomItemFilter forPartRevisionStartingWith(String value){
		this.forPartRevision((short)8, value);
		return this;
	}

	public BomItemFilter forPartRevisionContaining(String value){
		this.forPartRevision((short)10, value);
		return this;
	}
	
	private void forQuantity(short op, double value){
		// Quantity bounds take doubles and use the double overload of addSearchBy. The two public
		// wrappers pass 6 for GreaterThanOrEqualTo and 5 for LessThan, so a lower and an upper
		// bound can both be set on field 9.
		this.addSearchBy((short)9, op, value);
	}

	public BomItemFilter forQuantityGreaterThanOrEqualTo(double value){
		this.forQuantity((short)6, value);
		return this;
	}

	public BomItemFilter forQuantityLessThan(double value){
		this.forQuantity((short)5, value);
		return this;
	}
	
	
	private void forQuantityConsumed(short op, double value){
		this.addSearchBy((short)13, op, value);
	}

	public BomItemFilter forQuantityConsumedGreaterThanOrEqualTo(double value){
		this.forQuantityConsumed((short)6, value);
		return this;
	}

	public BomItemFilter forQuantityConsumedLessThan(double value){
		this.forQuantityConsumed((short)5, value);
		return this;
	}

	public BomItemFilter forRecordConsumptionEqualTo(boolean value){
		this.addSearchBy((short)14, (short)1, value);
		return this;
	}

	public BomItemFilter forStatusEqualTo(String value){
		this.addSearchBy((short)15, (short)1, value);
		return this;
	}

	public BomItemFilter forStatusNotEqualTo(String value){
		this.addSearchBy((short)15, (short)3, value);
		return this;
	}
	
	/**
	 * A search criterion against the tobjkey. Peculiar to the BomItemFilter, this criterion is propagated
	 * to an attached filter on ConsumedPart, if any.
	 */
	public BomItemFilter forTobjKeyEqualTo(long value){
		// The criterion goes on this filter's field 16 and, if a ConsumedPartFilter already
		// exists, on its field 19 too. When none exists yet nothing more happens here, because
		// getConsumedPartFilter copies every field-16 constraint into field 19 when it creates the
		// sub-filter. The key therefore reaches consumed parts whichever of the two calls comes
		// first.
		this.addSearchBy((short)16, (short)1, value);
		if (consumedPartFilter!=null) consumedPartFilter.addSearchBy((short)19, (short)1, value);
		return this;
	}

	public BomItemFilter forUda0EqualTo(String value){
		this.forUda((short)1, value, 0);
		return this;
	}

	public BomItemFilter forUda1EqualTo(String value){
		this.forUda((short)1, value, 1);
		return this;
	}

	public BomItemFilter forUda2EqualTo(String value){
		this.forUda((short)1, value, 2);
		return this;
	}

	public BomItemFilter forUda3EqualTo(String value){
		this.forUda((short)1, value, 3);
		return this;
	}

	public BomItemFilter forUda4EqualTo(String value){
		this.forUda((short)1, value, 4);
		return this;
	}

	public BomItemFilter forUda0Containing(String value){
		this.forUda((short)10, value, 0);
		return this;
	}

	public BomItemFilter forUda1Containing(String value){
		this.forUda((short)10, value, 1);
		return this;
	}

	public BomItemFilter forUda2Containing(String value){
		this.forUda((short)10, value, 2);
		return this;
	}

	public BomItemFilter forUda3Containing(String value){
		this.forUda((short)10, value, 3);
		return this;
	}

	public BomItemFilter forUda4Containing(String value){
		this.forUda((short)10, value, 4);
		return this;
	}

	/**
	 * The first consumed-part call creates and attaches the ConsumedPartFilter, and later calls
	 * add to the same instance. The serial methods and two of the batch methods pass field codes
	 * 10 and 11 straight to addSearchBy, while the rest call ConsumedPartFilter's named methods.
	 */
	public BomItemFilter forConsumedPartSerialEqualTo(String value){
		this.getConsumedPartFilter().addSearchBy((short)10, (short)1, value);
		return this;
	}

	public BomItemFilter forConsumedPartSerialStartingWith(String value){
		this.getConsumedPartFilter().addSearchBy((short)10, (short)8, value);
		return this;
	}

	public BomItemFilter forConsumedPartSerialContaining(String value){
		this.getConsumedPartFilter().addSearchBy((short)10, (short)10, value);
		return this;
	}

	public BomItemFilter forConsumedPartBatchEqualTo(String value){
		this.getConsumedPartFilter().addSearchBy((short)11, (short)1, value);
		return this;
	}

	public BomItemFilter forConsumedPartBatchStartingWith(String value){
		this.getConsumedPartFilter().addSearchBy((short)11, (short)8, value);
		return this;
	}

	public BomItemFilter forConsumedPartBatchContaining(String value){
		this.getConsumedPartFilter().forBatchContaining(value);
		return this;
	}

	public BomItemFilter forConsumedPartInvoiceEqualTo(String value){
		this.getConsumedPartFilter().forInvoiceEqualTo(value);
		return this;
	}

	public BomItemFilter forConsumedPartInvoiceStartingWith(String value){
		this.getConsumedPartFilter().forInvoiceStartingWith(value);
		return this;
	}

	public BomItemFilter forConsumedPartInvoiceContaining(String value){
		this.getConsumedPartFilter().forInvoiceContaining(value);
		return this;
	}

	public BomItemFilter forConsumedPartNumberEqualTo(String value){
		this.getConsumedPartFilter().forPartNumberEqualTo(value);
		return this;
	}

	public BomItemFilter forConsumedPartNumberStartingWith(String value){
		this.getConsumedPartFilter().forPartNumberStartingWith(value);
		return this;
	}

	public BomItemFilter forConsumedPartNumberContaining(String value){
		this.getConsumedPartFilter().forPartNumberContaining(value);
		return this;
	}

	public BomItemFilter forConsumedPartRevisionEqualTo(String value){
		this.getConsumedPartFilter().forPartRevisionEqualTo(value);
		return this;
	}

	public BomItemFilter forConsumedPartQuantityGreaterThanOrEqualTo(double value){
		this.getConsumedPartFilter().forQuantityGreaterThanOrEqualTo(value);
		return this;
	}

	public BomItemFilter forConsumedPartQuantityLessThan(double value){
		this.getConsumedPartFilter().forQuantityLessThan(value);
		return this;
	}

	public BomItemFilter forConsumedPartPlacementEqualTo(String value){
		this.getConsumedPartFilter().forPlacementEqualTo(value);
		return this;
	}

	public BomItemFilter forConsumedPartStatusEqualTo(String value){
		this.getConsumedPartFilter().forStatusEqualTo(value);
		return this;
	}

	/**
	 * Lazy instantiation of the ConsumedPartFilter.
	 * Set the sub-filter id and object source.   
	 * Propagate the site number constraint. 
	 * Propagate the tobj key constraint.
	 */
	private ConsumedPartFilter getConsumedPartFilter(){
		// Creation happens once, until reset clears the field. Only then is the sub-filter
		// constraint added and the existing constraints copied, so constraints added to this
		// filter later are not copied over by this method.
		if(this.consumedPartFilter == null){ 
			consumedPartFilter = new ConsumedPartFilter(getServer());
			consumedPartFilter.setObjectSource(this.getObjectSource());
			// Attaches the sub-filter as a search constraint with the codes 2, 2 and 9;
			// setInnerData looks for these same codes when restoring it.
			this.addSearchBy((short)2, (short)2, (short)9, consumedPartFilter);
	
			/*
			 * Propagate only the constraints containing the value in expressed in the Site tobject identifier.  
			 */
			FilterSearchConstraint fsc = null;
			// Site constraints on field 4 are copied only when the object source is 3, keeping
			// each constraint's relation and value. Example: with source 3 and two field-4
			// constraints the sub-filter gets both, and with any other source it gets none.
			if(this.getObjectSource() == 3){
				List<?> siteConstraints = this.getSearchBy((short)4);
				if(siteConstraints != null){
					for(int i=0; i<siteConstraints.size(); i++){
						fsc = (FilterSearchConstraint)siteConstraints.get(i);
						consumedPartFilter.addSearchBy((short)4, fsc.getRelation(), fsc.getValue());
					}
				}
			}			
	
			// Every tobj key constraint on field 16 is copied to the sub-filter's field 19 with
			// its relation unchanged, whatever the object source. A null list means no key
			// constraint exists, and nothing is copied.
			List<?> bomItemTobjKeyConstraints = this.getSearchBy((short)16);
			if(bomItemTobjKeyConstraints != null){
				for(int i=0; i<bomItemTobjKeyConstraints.size(); i++){
					fsc = (FilterSearchConstraint)bomItemTobjKeyConstraints.get(i);
					consumedPartFilter.addSearchBy((short)19, fsc.getRelation(), fsc.getValue());
				}
			}
		}
		return consumedPartFilter;
	}

	public BomItemFilter orderByBomItemName(boolean ascending){
		// true maps to order code 1 and false to 2; the other orderBy methods in this class use
		// the same mapping.
		this.addOrderBy((short)3,  ascending ? (short)1 : (short)2);
		return this;
	}

	public BomItemFilter orderByPartNumber(boolean ascending){
		this.addOrderBy((short)10,  ascending ? (short)1 : (short)2);
		return this;
	}

	public BomItemFilter orderByPartRevision(boolean ascending){
		this.addOrderBy((short)11,  ascending ? (short)1 : (short)2);
		return this;
	}

	/**
	 * Orders by the UDA with the given index.
	 */
	public BomItemFilter orderByUda(int uda, boolean ascending){
		// The index is turned into a key using the same 5 that forUda passes, and the inherited
		// key-based orderByUda then does the ordering.
		String key = UDADefinition.getUDAKeyFromIndex(5, uda);
		this.orderByUda(key, ascending);
		return this;
	}

	/**
	 * @see ConsumedPartFilter#orderByPartSerial(boolean).
	 */
	public BomItemFilter orderByConsumedPartSerial(boolean ascending){
		// Ordering by a consumed-part field creates and attaches the ConsumedPartFilter if it does
		// not exist yet, even when no consumed-part search criterion has been set.
		this.getConsumedPartFilter().orderByPartSerial(ascending);
		return this;
	}

	/**
	 * @see ConsumedPartFilter#orderByPartBatch(boolean).
	 */
	public BomItemFilter orderByConsumedPartBatch(boolean ascending){
		this.getConsumedPartFilter().orderByPartBatch(ascending);
		return this;
	}

	/**
	 * @see ConsumedPartFilter#orderByPartInvoice(boolean).
	 */
	public BomItemFilter orderByConsumedPartInvoice(boolean ascending){
		this.getConsumedPartFilter().orderByPartInvoice(ascending);
		return this;
	}

	/**
	 * @see ConsumedPartFilter#orderByPartNumber(boolean).
	 */
	public BomItemFilter orderByConsumedPartNumber(boolean ascending){
		this.getConsumedPartFilter().orderByPartNumber(ascending);
		return this;
	}

	/**
	 * @see ConsumedPartFilter#orderByPartRevision(boolean).
	 */
	public BomItemFilter orderByConsumedPartRevision(boolean ascending){
		this.getConsumedPartFilter().orderByPartRevision(ascending);
		return this;
	}

	/**
	 * @see ConsumedPartFilter#orderByQuantity(boolean).
	 */
	public BomItemFilter orderByConsumedPartQuantity(boolean ascending){
		this.getConsumedPartFilter().orderByQuantity(ascending);
		return this;
	}

	/**
	 * @see ConsumedPartFilter#orderByPartPlacement(boolean).
	 */
	public BomItemFilter orderByConsumedPartPlacement(boolean ascending){
		this.getConsumedPartFilter().orderByPartPlacement(ascending);
		return this;
	}

	/**
	 * Adds a search criterion against the UDA with the given index (0 - 4).
	 */
	private void forUda(short op, String value, int uda){
		// Delegates to the inherited five-argument forUda with the UDA index, 5 (the same value
		// orderByUda uses) and 3 (the code setBuildtime assigns in this class).
		this.forUda(op, value, uda, 5, (short)3);
	}
}
