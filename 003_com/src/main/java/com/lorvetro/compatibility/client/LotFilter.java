package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ILotFilterAttributes;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Provides selection criteria for the purpose of fetching a specific subset of the Lots owned by an application.
 * 
 */
public class LotFilter extends TrackedObjectFilter implements ILotFilterAttributes, Serializable
{
	/**
	 * Constructs an instance of LotFilter that will be used to retrieve a subset of
	 * the Lots found in the base shopflow schema.
	 *
	 * @param server the Server.
	 * 
	 */
	public LotFilter(Server server)
	{
		// The type code passed here is the lot filter type; forUda and forUdt below pass the same
		// value, so the three must be changed together.
		super((short) 19, server);
	}

	///////// SERialization //////////

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		// Only default field reading is done here, so anything written by getInnerData must
		// already be held in serializable fields.
		aInputStream.defaultReadObject();
	}

	/**
	 * Calls getInnerData before defaultWriteObject so that whatever it loads lazily is in the
	 * fields when they are written out; writing first would send the object without that data.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		//fetch the inner data before serializing
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/** @return the object just filtered */
	public LotFilter forBillAccountEqualTo(Object aArgument)
	{
		this.addSearchBy((short) 9, (short) 1, aArgument);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forBuildAccountEqualTo(Object aArgument)
	{
		this.addSearchBy((short) 10, (short) 1, aArgument);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forContainerNameEqualTo(String containerName, String containerType)
	{
		// Name and type are added as two separate criteria, so a name that matches a container of
		// another type is not returned.
		this.addSearchBy((short) 13, (short) 1, containerName);
		this.addSearchBy((short) 14, (short) 1, containerType);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forContainerKeyEqualTo(long containerKey, String containerType)
	{
		// The key criterion uses a different attribute from the name criterion but shares the same
		// container-type attribute with forContainerNameEqualTo.
		this.addSearchBy((short) 36, (short) 1, containerKey);
		this.addSearchBy((short) 14, (short) 1, containerType);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forContainerBoxNameEqualTo(String boxName)
	{
		// Box and Carrier are both container types, so these shortcuts differ only in the type
		// string they pass.
		return this.forContainerNameEqualTo(boxName, "Box");
	}

	/** @return the object just filtered */
	protected LotFilter forContainerBoxKeyEqualTo(long boxKey)
	{
		return this.forContainerKeyEqualTo(boxKey, "Box");
	}

	/** @return the object just filtered */
	public LotFilter forCarrierEqualTo(String carrierName)
	{
		return this.forContainerNameEqualTo(carrierName, "Carrier");
	}

	/** @return the object just filtered */
	protected LotFilter forCarrierKeyEqualTo(long carrierKey)
	{
		return this.forContainerKeyEqualTo(carrierKey, "Carrier");
	}

	/** @return the object just filtered */
	public LotFilter forCreationTimeGreaterThanOrEqualTo(Time aTime)
	{
		this.addSearchBy((short) 7, (short) 6, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time aTime)
	{
		// The TimeOfDay variants use their own predicate codes, distinct from the plain
		// greater-or-equal and less-than codes used just above on the same attribute.
		this.addSearchBy((short) 7, (short) 15, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forCreationTimeLessThan(Time aTime)
	{
		// Less-than paired with greater-or-equal on the same attribute gives a half-open range, so
		// a lot exactly at the upper time is left out.
		this.addSearchBy((short) 7, (short) 5, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forCreationTimeOfDayLessThan(Time aTime)
	{
		this.addSearchBy((short) 7, (short) 14, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forFinishedTimeGreaterThanOrEqualTo(Time aTime)
	{
		this.addSearchBy((short) 38, (short) 6, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forFinishedTimeOfDayGreaterThanOrEqualTo(Time aTime)
	{
		this.addSearchBy((short) 38, (short) 15, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forFinishedTimeLessThan(Time aTime)
	{
		this.addSearchBy((short) 38, (short) 5, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forFinishedTimeOfDayLessThan(Time aTime)
	{
		this.addSearchBy((short) 38, (short) 14, aTime);
		return this;
	}

	/**
	 * Like the other for... methods this adds a criterion and returns this so calls can be
	 * chained; each call adds to the criteria already set.
	 */
	public LotFilter forLocationEqualTo(String aLocation)
	{
		this.addSearchBy((short) 15, (short) 1, aLocation);
		return this;
	}

	public LotFilter forLotKeyEqualTo(long aHandle)
	{
		this.addSearchBy((short) 2, (short) 1, aHandle);
		return this;
	}

	public LotFilter forLotNameEqualTo(String aName)
	{
		this.addSearchBy((short) 3, (short) 1, aName);
		return this;
	}

	public LotFilter forLotNameStartingWith(String aLotNameMask)
	{
		// StartingWith and Containing take the same attribute as EqualTo and differ only in the
		// predicate code (8 and 10 against 1).
		this.addSearchBy((short) 3, (short) 8, aLotNameMask);
		return this;
	}

	public LotFilter forLotNameContaining(String aLotNameMask)
	{
		this.addSearchBy((short) 3, (short) 10, aLotNameMask);
		return this;
	}

	public LotFilter forLotTypeBulk()
	{
		// Each lot type is a fixed number compared against one attribute; the positive methods
		// here and the Not methods below must use the same number for the same type.
		this.addSearchBy((short) 37, (short) 1, 3);
		return this;
	}

	public LotFilter forLotTypeFlow()
	{
		this.addSearchBy((short) 37, (short) 1, 4);
		return this;
	}

	public LotFilter forLotTypeNormal()
	{
		this.addSearchBy((short) 37, (short) 1, 0);
		return this;
	}

	public LotFilter forLotTypePartial()
	{
		this.addSearchBy((short) 37, (short) 1, 5);
		return this;
	}

	public LotFilter forLotTypeSerialized()
	{
		this.addSearchBy((short) 37, (short) 1, 2);
		return this;
	}

	public LotFilter forLotTypeUnserialized()
	{
		this.addSearchBy((short) 37, (short) 1, 1);
		return this;
	}

	public LotFilter forLotTypeNotBulk()
	{
		// The Not methods reuse the lot-type numbers with predicate 3 in place of 1.
		this.addSearchBy((short) 37, (short) 3, 3);
		return this;
	}

	public LotFilter forLotTypeNotFlow()
	{
		this.addSearchBy((short) 37, (short) 3, 4);
		return this;
	}

	public LotFilter forLotTypeNotNormal()
	{
		this.addSearchBy((short) 37, (short) 3, 0);
		return this;
	}

	public LotFilter forLotTypeNotPartial()
	{
		this.addSearchBy((short) 37, (short) 3, 5);
		return this;
	}

	public LotFilter forLotTypeNotSerialized()
	{
		this.addSearchBy((short) 37, (short) 3, 2);
		return this;
	}

	public LotFilter forLotTypeNotUnserialized()
	{
		this.addSearchBy((short) 37, (short) 3, 1);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forOrderItemKeyEqualTo(long value)
	{
		this.addSearchBy((short) 45, (short) 1, value);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forOrderKeyEqualTo(long value)
	{
		this.addSearchBy((short) 46, (short) 1, value);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forPartNumberEqualTo(String aPartNumber)
	{
		this.addSearchBy((short) 39, (short) 1, aPartNumber);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forPartNumberStartingWith(String aPartNumberMask)
	{
		this.addSearchBy((short) 39, (short) 8, aPartNumberMask);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forPartNumberContaining(String aPartNumberMask)
	{
		this.addSearchBy((short) 39, (short) 10, aPartNumberMask);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forPartRevisionEqualTo(String aPartRevision)
	{
		this.addSearchBy((short) 40, (short) 1, aPartRevision);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forPriorityEqualTo(int aPriority)
	{
		this.addSearchBy((short) 41, (short) 1, aPriority);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forPriorityGreaterThanOrEqualTo(int aPriority)
	{
		this.addSearchBy((short) 41, (short) 6, aPriority);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forPriorityLessThan(int aPriority)
	{
		this.addSearchBy((short) 41, (short) 5, aPriority);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forPromisedTimeGreaterThanOrEqualTo(Time aTime)
	{
		this.addSearchBy((short) 42, (short) 6, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forPromisedTimeOfDayGreaterThanOrEqualTo(Time aTime)
	{
		this.addSearchBy((short) 42, (short) 15, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forPromisedTimeLessThan(Time aTime)
	{
		this.addSearchBy((short) 42, (short) 5, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forPromisedTimeOfDayLessThan(Time aTime)
	{
		this.addSearchBy((short) 42, (short) 14, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forShipAccountEqualTo(Object aArgument)
	{
		this.addSearchBy((short) 11, (short) 1, aArgument);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forShippedTimeGreaterThanOrEqualTo(Time aTime)
	{
		this.addSearchBy((short) 43, (short) 6, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forShippedTimeOfDayGreaterThanOrEqualTo(Time aTime)
	{
		this.addSearchBy((short) 43, (short) 15, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forShippedTimeLessThan(Time aTime)
	{
		this.addSearchBy((short) 43, (short) 5, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forShippedTimeOfDayLessThan(Time aTime)
	{
		this.addSearchBy((short) 43, (short) 14, aTime);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forSiteIdEqualTo(String aSiteId)
	{
		// The site id goes through addSearchSiteIdBy rather than addSearchBy, unlike the site
		// number below.
		this.addSearchSiteIdBy((short) 1, aSiteId);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forSiteNumberEqualTo(int aSiteNumber)
	{
		this.addSearchBy((short) 4, (short) 1, aSiteNumber);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forStandAloneEqualTo(boolean aBool)
	{
		this.addSearchBy((short) 44, (short) 1, aBool);
		return this;
	}

	/** This takes the LotDTO.UDA0 String property and uses the String to filter by */
	public LotFilter forUda0EqualTo(String aUDAValue)
	{
		// Equality on user-defined attributes goes through the private forUda with predicate 1,
		// and the index selects which of UDA0 to UDA9 is matched.
		this.forUda((short) 1, aUDAValue, 0);
		return this;
	}

	/** This takes the LotDTO.UDA1 String property and uses the String to filter by */
	public LotFilter forUda1EqualTo(String aUDAValue)
	{
		this.forUda((short) 1, aUDAValue, 1);
		return this;
	}

	/** This takes the LotDTO.UDA2 String property and uses the String to filter by */
	public LotFilter forUda2EqualTo(String aUDAValue)
	{
		this.forUda((short) 1, aUDAValue, 2);
		return this;
	}

	/** This takes the LotDTO.UDA3 String property and uses the String to filter by */
	public LotFilter forUda3EqualTo(String aUDAValue)
	{
		this.forUda((short) 1, aUDAValue, 3);
		return this;
	}

	/** This takes the LotDTO.UDA4 String property and uses the String to filter by */
	public LotFilter forUda4EqualTo(String aUDAValue)
	{
		this.forUda((short) 1, aUDAValue, 4);
		return this;
	}

	/** This takes the LotDTO.UDA5 String property and uses the String to filter by */
	public LotFilter forUda5EqualTo(String aUDAValue)
	{
		this.forUda((short) 1, aUDAValue, 5);
		return this;
	}

	/** This takes the LotDTO.UDA6 String property and uses the String to filter by */
	public LotFilter forUda6EqualTo(String aUDAValue)
	{
		this.forUda((short) 1, aUDAValue, 6);
		return this;
	}

	/** This takes the LotDTO.UDA7 String property and uses the String to filter by */
	public LotFilter forUda7EqualTo(String aUDAValue)
	{
		this.forUda((short) 1, aUDAValue, 7);
		return this;
	}

	/** This takes the LotDTO.UDA8 String property and uses the String to filter by */
	public LotFilter forUda8EqualTo(String aUDAValue)
	{
		this.forUda((short) 1, aUDAValue, 8);
		return this;
	}

	/** This takes the LotDTO.UDA9 String property and uses the String to filter by */
	public LotFilter forUda9EqualTo(String aUDAValue)
	{
		this.forUda((short) 1, aUDAValue, 9);
		return this;
	}

	/** This takes the LotDTO.UDA0 String property and uses the String to filter by */
	public LotFilter forUda0Containing(String aUDAMask)
	{
		// Containing uses predicate 10, the same code forLotNameContaining uses.
		this.forUda((short) 10, aUDAMask, 0);
		return this;
	}

	/** This takes the LotDTO.UDA1 String property and uses the String to filter by */
	public LotFilter forUda1Containing(String aUDAMask)
	{
		this.forUda((short) 10, aUDAMask, 1);
		return this;
	}

	/** This takes the LotDTO.UDA2 String property and uses the String to filter by */
	public LotFilter forUda2Containing(String aUDAMask)
	{
		this.forUda((short) 10, aUDAMask, 2);
		return this;
	}

	/** This takes the LotDTO.UDA3 String property and uses the String to filter by */
	public LotFilter forUda3Containing(String aUDAMask)
	{
		this.forUda((short) 10, aUDAMask, 3);
		return this;
	}

	/** This takes the LotDTO.UDA4 String property and uses the String to filter by */
	public LotFilter forUda4Containing(String aUDAMask)
	{
		this.forUda((short) 10, aUDAMask, 4);
		return this;
	}

	/** This takes the LotDTO.UDA5 String property and uses the String to filter by */
	public LotFilter forUda5Containing(String aUDAMask)
	{
		this.forUda((short) 10, aUDAMask, 5);
		return this;
	}

	/** This takes the LotDTO.UDA6 String property and uses the String to filter by */
	public LotFilter forUda6Containing(String aUDAMask)
	{
		this.forUda((short) 10, aUDAMask, 6);
		return this;
	}

	/** This takes the LotDTO.UDA7 String property and uses the String to filter by */
	public LotFilter forUda7Containing(String aUDAMask)
	{
		this.forUda((short) 10, aUDAMask, 7);
		return this;
	}

	/** This takes the LotDTO.UDA8 String property and uses the String to filter by */
	public LotFilter forUda8Containing(String aUDAMask)
	{
		this.forUda((short) 10, aUDAMask, 8);
		return this;
	}

	/** This takes the LotDTO.UDA9 String property and uses the String to filter by */
	public LotFilter forUda9Containing(String aUDAMask)
	{
		this.forUda((short) 10, aUDAMask, 9);
		return this;
	}

	/** This takes the LotDTO.UDT0 Time property and uses the value to filter by */
	public LotFilter forUdt0GreaterThanOrEqualTo(Time aUDTValue)
	{
		// Only UDT0 to UDT2 are offered, matching the limit of 3 that forUdt and orderByUdt pass.
		this.forUdt((short) 6, aUDTValue, 0);
		return this;
	}

	/** This takes the LotDTO.UDT0 Time property and uses the value to filter by */
	public LotFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time aUDTValue)
	{
		this.forUdt((short) 15, aUDTValue, 0);
		return this;
	}

	/** This takes the LotDTO.UDT0 Time property and uses the value to filter by */
	public LotFilter forUdt0LessThan(Time aUDTValue)
	{
		this.forUdt((short) 5, aUDTValue, 0);
		return this;
	}

	/** This takes the LotDTO.UDT0 Time property and uses the value to filter by */
	public LotFilter forUdt0TimeOfDayLessThan(Time aUDTValue)
	{
		this.forUdt((short) 14, aUDTValue, 0);
		return this;
	}

	/** This takes the LotDTO.UDT1 Time property and uses the value to filter by */
	public LotFilter forUdt1GreaterThanOrEqualTo(Time aUDTValue)
	{
		this.forUdt((short) 6, aUDTValue, 1);
		return this;
	}

	/** This takes the LotDTO.UDT1 Time property and uses the value to filter by */
	public LotFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time aUDTValue)
	{
		this.forUdt((short) 15, aUDTValue, 1);
		return this;
	}

	/** This takes the LotDTO.UDT1 Time property and uses the value to filter by */
	public LotFilter forUdt1LessThan(Time aUDTValue)
	{
		this.forUdt((short) 5, aUDTValue, 1);
		return this;
	}

	/** This takes the LotDTO.UDT1 Time property and uses the value to filter by */
	public LotFilter forUdt1TimeOfDayLessThan(Time aUDTValue)
	{
		this.forUdt((short) 14, aUDTValue, 1);
		return this;
	}

	/** This takes the LotDTO.UDT2 Time property and uses the value to filter by */
	public LotFilter forUdt2GreaterThanOrEqualTo(Time aUDTValue)
	{
		this.forUdt((short) 6, aUDTValue, 2);
		return this;
	}

	/** This takes the LotDTO.UDT2 Time property and uses the value to filter by */
	public LotFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time aUDTValue)
	{
		this.forUdt((short) 15, aUDTValue, 2);
		return this;
	}

	/** This takes the LotDTO.UDT2 Time property and uses the value to filter by */
	public LotFilter forUdt2LessThan(Time aUDTValue)
	{
		this.forUdt((short) 5, aUDTValue, 2);
		return this;
	}

	/** This takes the LotDTO.UDT2 Time property and uses the value to filter by */
	public LotFilter forUdt2TimeOfDayLessThan(Time aUDTValue)
	{
		this.forUdt((short) 14, aUDTValue, 2);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forUserAccountEqualTo(Object aArgument, int aUDAIndex) //note aUDAIndex is ignored.
	{
		this.addSearchBy((short) 12, (short) 1, aArgument);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter orderByContainerName(boolean aIsAscendingFlag)
	{
		// Sorting passes 1 for ascending and 2 for descending.
		this.addOrderBy((short) 13, (aIsAscendingFlag ? (short) 1 : (short) 2));
		return this;
	}

	/** @return the object just filtered */
	public LotFilter orderByFinishedTime(boolean aIsAscendingFlag)
	{
		this.addOrderBy((short) 38, (aIsAscendingFlag ? (short) 1 : (short) 2));
		return this;
	}

	/** @return the object just filtered */
	public LotFilter orderByLotName(boolean aIsAscendingFlag)
	{
		this.addOrderBy((short) 3, (aIsAscendingFlag ? (short) 1 : (short) 2));
		return this;
	}

	/** @return the object just filtered */
	public LotFilter orderByPartNumber(boolean aIsAscendingFlag)
	{
		this.addOrderBy((short) 39, (aIsAscendingFlag ? (short) 1 : (short) 2));
		return this;
	}

	/** @return the object just filtered */
	public LotFilter orderByPriority(boolean aIsAscendingFlag)
	{
		this.addOrderBy((short) 41, (aIsAscendingFlag ? (short) 1 : (short) 2));
		return this;
	}

	/** @return the object just filtered */
	public LotFilter orderByPromisedTime(boolean aIsAscendingFlag)
	{
		this.addOrderBy((short) 42, (aIsAscendingFlag ? (short) 1 : (short) 2));
		return this;
	}

	/** @return the object just filtered */
	public LotFilter orderByShippedTime(boolean aIsAscendingFlag)
	{
		this.addOrderBy((short) 43, (aIsAscendingFlag ? (short) 1 : (short) 2));
		return this;
	}

	/** @return the object just filtered */
	public LotFilter orderBySiteId(boolean aIsAscendingFlag)
	{
		this.addOrderBy((short) 4, (aIsAscendingFlag ? (short) 1 : (short) 2));
		return this;
	}

	/** @return the object just filtered */
	public LotFilter orderByUda(int aUDAIndex, boolean aIsAscendingFlag)
	{
		// The index is turned into a key with a limit of 10, the same limit forUda passes.
		String aUDAKey = UDADefinition.getUDAKeyFromIndex(10, aUDAIndex);
		this.orderByUda(aUDAKey, aIsAscendingFlag);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter orderByUdt(int aUDTIndex, boolean aIsAscendingFlag)
	{
		// A UDT key is sorted through orderByUda because both sorts are keyed by a string.
		String aUDTKey = UDADefinition.getUDTKeyFromIndex(3, aUDTIndex);
		this.orderByUda(aUDTKey, aIsAscendingFlag);
		return this;
	}

	/**
	 * Passes the UDA limit of 10 and the lot filter type to the shared implementation.
	 */
	private void forUda(short aPredicate, String aUDAValue, int aUDAIndex)
	{
		//notice the filter type passed to the super method is lot, not step
		super.forUda(aPredicate, aUDAValue, aUDAIndex, 10, (short) 19);
	}

	/**
	 * Passes the UDT limit of 3 and the lot filter type to the shared implementation.
	 */
	private void forUdt(short aPredicate, Time aUDTValue, int aUDTIndex)
	{
		//notice the filter type passed to the super method is lot, not step
		super.forUdt(aPredicate, aUDTValue, aUDTIndex, 3, (short) 19);
	}

	/**This method creates, populates, and returns a new WorkFlowObjectFilter object */
	private WorkFlowObjectFilter getWorkFlowObjectFilter(short workFlowPredicate, String workflowValue)
	{
		//create the root filter
		WorkFlowFilter workFlowFilter = new WorkFlowFilter(getServer());
		// The inner filter gets the same object source as this filter so both queries read the
		// same data.
		workFlowFilter.setObjectSource(this.getObjectSource());
		//set up the root filter
		if(1 == workFlowPredicate)
		{
			// Only predicates 1 and 10 add a name criterion; any other value leaves the workflow
			// filter with no name criterion.
			workFlowFilter.forNameEqualTo(workflowValue);
		}
		else if(10 == workFlowPredicate)
		{
			workFlowFilter.forNameContaining(workflowValue);
		}

		//wrap the root filter in a new WorkFlowObjectFilter and return this object
		WorkFlowObjectFilter workFlowObjectFilter = new WorkFlowObjectFilter(getServer());
		workFlowObjectFilter.setObjectSource(getObjectSource());
		// Limits the workflow objects to those attached to the lot class.
		workFlowObjectFilter.addSearchBy((short) 3,
				(short) 1, DataTypeMapper.getClassNameByType((short) 19));
		// Nests the workflow filter as a sub-filter; forWorkflowName... then nests this whole
		// object inside the lot filter the same way.
		workFlowObjectFilter.addSearchBy((short) 4, (short) 2,
				(short) 2, workFlowFilter);
		return workFlowObjectFilter;
	}

	/** @return the object just filtered */
	public LotFilter forWorkflowNameEqualTo(String workflowName)
	{
		WorkFlowObjectFilter workFlowObjectFilter = getWorkFlowObjectFilter((short) 1, workflowName);
		// Lots are matched through their workflow link, so a lot with no workflow object is not
		// returned.
		this.addSearchBy((short) 2, (short) 2,
				(short) 2, workFlowObjectFilter);
		return this;
	}

	/** @return the object just filtered */
	public LotFilter forWorkflowNameContaining(String workflowName)
	{
		WorkFlowObjectFilter workFlowObjectFilter = getWorkFlowObjectFilter((short) 10, workflowName);
		this.addSearchBy((short) 2, (short) 2,
				(short) 2, workFlowObjectFilter);
		return this;
	}

}
