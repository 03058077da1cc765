package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IBOMFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Used to retrieve BOM's with specific characteristics.
 * </p>
 * BOM's are retrieved under a number of scenarios, filter field are being used in almost all cases in
 * order to limit the size of the BOM's being downloaded.
 * </p><pre>
 * What filter to use in what situation in order to maximize performance:
 * 
 * 1. Working on an assembly construction, need to add an item to BOM.  BOM is a very large database
 *  table with hundreds of columns, try to use a filter with a search criterion against the BOM attributes.  
 *  This will result in a much quicker download of the data.  Examples:
 *  search for the BOM description 'bike'.
 *  search for the BOM with a revision of '1A' and a name of 'widget'.
 *  search for a BOM that has a uda3 equals 'ABC' (see application specific documentation for details about udaX).
 *  
 * 2. Working on an assembly execution, need to work with the BOM items:
 *  search for all BOM items whose part number is like '100-25' and whose custom4 value is like '2006'.
 *  search for the BOM item that has consumed the parts with serial numbers 1234, 5678 and 9abc.
 *  attach order, sort order and search criteria to target only the items that require attention from the middleware.
 *
 * 3. Working with the part table and need to retrieve a specific item.
 * </pre>
 */

public class BomFilter extends Filter implements IBOMFilterAttributes, Serializable {

	/**
	 * Object type 2 is the same value setBuildtime writes, so a new filter starts out as a
	 * buildtime filter until setRuntime is called.
	 */
	public BomFilter(Server aServer){
		super((short)2, aServer);
	}

	/**
	 * Deserialization restores only the serializable fields as written; no extra state is rebuilt
	 * here.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException  {
		aInputStream.defaultReadObject();
	}

	/**
	 * Serialization hook: the inner filter data has to be brought up to date before the default
	 * field write, or the written stream would hold stale DFilter fields.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException  {
		// Invoking getInnerData will initialize the the fields of DFilter that matter.
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Make this filter a RUNTIME one.  Use this filter at runtime while you are executing
	 * assembly logic.
	 */
	public void setRuntime(){
		// Switches the object type of the underlying DFilter; calling setBuildtime afterwards sets
		// it back to 2.
		this.dFilter.setObjectType((short)35);
	}

	/**
	 * Make this filter a BUILDTIME one.  Use this filter at buildtime to compose an assembly.
	 */
	public void setBuildtime(){
		this.dFilter.setObjectType((short)2);
		}


	/**
	 * All the "for" methods return this so criteria can be chained; each call adds one more
	 * criterion and never replaces an earlier one.
	 */
	public BomFilter forBomNameEqualTo(String value){
		addSearchBy((short)9, (short)1, value);
		return this;
	}

	public BomFilter forBomNameStartingWith(String value){
		addSearchBy((short)9, (short)8, value);
		return this;
	}

	public BomFilter forBomNameContaining(String value){
		addSearchBy((short)9, (short)10, value);
		return this;
	}

	public BomFilter forBomRevisionEqualTo(String value){
		addSearchBy((short)10, (short)1, value);
		return this;
	}

	public BomFilter forBomRevisionStartingWith(String value){
		addSearchBy((short)10, (short)8, value);
		return this;
	}

	public BomFilter forBomRevisionContaining(String value){
		addSearchBy((short)10, (short)10, value);
		return this;
	}

	public BomFilter forCategoryStartingWith(String value){
		addSearchBy((short)6, (short)8, value);
		return this;
	}

	public BomFilter forCategoryContaining(String value){
		addSearchBy((short)6, (short)10, value);
		return this;
	}

	public BomFilter forDescriptionStartingWith(String value){
		addSearchBy((short)5, (short)8, value);
		return this;
	}

	public BomFilter forDescriptionContaining(String value){
		addSearchBy((short)5, (short)10, value);
		return this;
	}

	/**
	 * The UDA helpers pass the UDA index (0 to 4) together with the relation code; equal-to uses
	 * code 1 and containing uses code 10, matching the name and description methods above.
	 */
	public BomFilter forUda0EqualTo(String value){
		this.forUda((short)1, value, 0);
		return this;
	}

	public BomFilter forUda1EqualTo(String value){
		this.forUda((short)1, value, 1);
		return this;
	}

	public BomFilter forUda2EqualTo(String value){
		this.forUda((short)1, value, 2);
		return this;
	}

	public BomFilter forUda3EqualTo(String value){
		this.forUda((short)1, value, 3);
		return this;
	}

	public BomFilter forUda4EqualTo(String value){
		this.forUda((short)1, value, 4);
		return this;
	}

	public BomFilter forUda0Containing(String value){
		this.forUda((short)10, value, 0);
		return this;
	}

	public BomFilter forUda1Containing(String value){
		this.forUda((short)10, value, 1);
		return this;
	}

	public BomFilter forUda2Containing(String value){
		this.forUda((short)10, value, 2);
		return this;
	}

	public BomFilter forUda3Containing(String value){
		this.forUda((short)10, value, 3);
		return this;
	}

	public BomFilter forUda4Containing(String value){
		this.forUda((short)10, value, 4);
		return this;
	}

	/**
	 * Adds a search criterion against the UDA with the given index (0 - 4).
	 */
	private void forUda(short op, String value, int uda){
		// Delegates with 5 and the short 2, the same 5 that orderByUda passes to
		// getUDAKeyFromIndex; BomItemFilter passes 3 in this last place.
		forUda(op, value, uda, 5, (short)2);
	}

	/**
	 * Ascending maps to order code 1 and descending to 2; the attribute codes match those used by
	 * the search methods, for example 9 for the BOM name.
	 */
	public BomFilter orderByBomName(boolean ascending){
		this.addOrderBy((short)9,  ascending ? (short)1 : (short)2);
		return this;
	}

	public BomFilter orderByBomRevision(boolean ascending){
		this.addOrderBy((short)10,  ascending ? (short)1 : (short)2);
		return this;
	}
	
	public BomFilter orderByBomCategory(boolean ascending){
		this.addOrderBy((short)6,  ascending ? (short)1 : (short)2);
		return this;
	}

	public BomFilter orderByBomDescription(boolean ascending){
		this.addOrderBy((short)5,  ascending ? (short)1 : (short)2);
		return this;
	}

	/**
	 * Orders by the UDA with the given index.
	 */
	public BomFilter orderByUda(int uda, boolean ascending){
		// The UDA index is turned into a key with the same 5 used for UDA searches, so ordering
		// and searching refer to the same UDA.
		String key = UDADefinition.getUDAKeyFromIndex(5, uda);
		this.orderByUda(key, ascending);
		return this;
	}
}
