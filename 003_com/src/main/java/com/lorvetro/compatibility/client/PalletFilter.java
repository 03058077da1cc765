package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IPalletFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serialization is declared here, but no serialVersionUID is set, so the warning is suppressed.
 */
@SuppressWarnings("serial")
public class PalletFilter extends Filter implements IPalletFilterAttributes, Serializable {
	
	
	/**
	 * The class code passed to the base constructor is the same one given to every current-state
	 * search below. Change them together.
	 */
	public PalletFilter(Server aServer) {
		super((short) 207, aServer);
	}

	/**
	 * The first short is the attribute code for the name, which the three name searches share. The
	 * second is the comparison code, which is 8 for starts-with.
	 */
	public PalletFilter forNameStartingWith(String aValueList) {
		addSearchBy((short) 3, (short) 8, aValueList);
		return this;
	}
	
	/**
	 * Uses the same name attribute as the other name searches, with comparison code 1. Code 1 also
	 * means equal-to for the site number, container key, container type and pallet type.
	 */
	public PalletFilter forNameEqualTo(String aValueList) {
		addSearchBy((short) 3, (short) 1, aValueList);
		return this;
	}
	
	/**
	 * Comparison code 10 is the contains variant of the name search.
	 */
	public PalletFilter forNameContaining(String aValueList) {
		addSearchBy((short) 3, (short) 10, aValueList);
		return this;
	}
	
	/**
	 * Nothing transient is declared in this class, so default reading is all that is needed here.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}
	
	/**
	 * Whatever getInnerData() builds in the base class must exist before the fields are written.
	 * Otherwise the stream would carry stale or empty filter data.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// builds the inner data before the default write.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	/**
	 * This method is used to restrict search results to the given site id.
	 * 
	 * @param aValue
	 * @return PalletFilter
	 */
	public PalletFilter forSiteIdEqualTo(String aValue) {
		 // The site id goes through its own helper rather than addSearchBy, and only the
		 // comparison code is given.
		 addSearchSiteIdBy((short) 1, aValue);
	     return this;
	}
	
	/**
	 * This method is used to restrict search results to the given site number.
	 * 
	 * @param aValue
	 * @return PalletFilter
	 */
	public PalletFilter forSiteNumberEqualTo(int aValue) { 
		// Attribute 4 takes an int value. Attribute 3 is the name attribute used by the string
		// searches.
		addSearchBy((short) 4, (short) 1, aValue);
		return this;
	}
	
	/**
  	 * This method allows the user to find objects with a creation time after the time specified.
  	 * @param aValue
  	 * @return PalletFilter
  	 */    
    public PalletFilter forCreationTimeGreaterThanOrEqualTo(Time aValue)
    {
    	// Attribute 7 is the creation time. Code 6 is the inclusive lower bound and pairs with
    	// code 5, the exclusive upper bound. Together they select a half-open range.
    	addSearchBy((short) 7, (short) 6, aValue);
        return this;
    }
    
    /**
  	 * This method allows the user to find objects with a time of creation
  	 * on a day after the day specified.
  	 * @param aValue
  	 * @return PalletFilter
  	 */    
    public PalletFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time aValue)
    {
    	// Codes 15 and 14 are the time-of-day pair on the same attribute. They are kept apart from
    	// the full-time pair, 6 and 5.
    	addSearchBy((short) 7, (short) 15, aValue);
        return this;
    }

    /**
  	 * This method allows the user to find objects with a creation time before the time specified.
  	 * @param aValue
  	 * @return PalletFilter
  	 */    
    public PalletFilter forCreationTimeLessThan(Time aValue)
    {
    	// This bound is exclusive, so forCreationTimeGreaterThanOrEqualTo(t1) followed by
    	// forCreationTimeLessThan(t2) matches t1 <= time < t2.
    	addSearchBy((short) 7, (short) 5, aValue);
        return this;
    }
    
    /**
  	 * This method allows the user to find objects with a time of creation
  	 * on a day before the day specified.
  	 * @param aValue
  	 * @return PalletFilter
  	 */    
    public PalletFilter forCreationTimeOfDayLessThan(Time aValue)
    {
    	// This is the exclusive time-of-day bound that pairs with code 15.
    	addSearchBy((short) 7, (short) 14, aValue);
        return this;
    }
	
	/**
	 * This method allows the user to find objects that are currently in a certain
	 * state. A currently state is the state that the status was in before the initial
	 * or latest transition. The ability to search using current state should be
	 * queried before being used. Also the getCurrentStateIdentifier method should
	 * be used to determine the identifier to be used.
	 *  
	 * This variation of the method is used when different FSMRelationship objects
	 * apply to the current object.
	 * 
	 * @param fsmRelationshipName if more than one FSMRelationship object applies to
	 * the current classtype then this identifies which one you want to use. You
	 * must use the name and not the description of the FSMRelationship to make this
	 * work.
	 * @param aValue String that contains the State that the object would have been in.
	 * @return PalletFilter
	 */
	public PalletFilter forCurrentStateStartingWith(String fsmRelationshipName, String aValue) {
		// Each current-state method passes attribute 2 and this filter's class code 207. The
		// relationship name selects which state machine is searched.
		_forCurrentStateStartingWith((short) 2, fsmRelationshipName, aValue, (short) 207);
		return this;
	}
	
	/**
	 * This method allows the user to find objects that are currently in a certain
	 * state. A currently state is the state that the status was in before the initial
	 * or latest transition. The ability to search using current state should be
	 * queried before being used. Also the getCurrentStateIdentifier method should
	 * be used to determine the identifier to be used.
	 *  
	 * This variation of the method is used when different FSMRelationship objects
	 * apply to the current object.
	 * 
	 * @param fsmRelationshipName if more than one FSMRelationship object applies to
	 * the current classtype then this identifies which one you want to use. You
	 * must use the name and not the description of the FSMRelationship to make this
	 * work.
	 * @param aValue String that contains the State that the object would have been in.
	 * @return PalletFilter
	 */
	public PalletFilter forCurrentStateEqualTo(String fsmRelationshipName, String aValue) {
		_forCurrentStateEqualTo((short) 2, fsmRelationshipName, aValue, (short) 207);
		return this;
	}
	
	/**
	 * This method allows the user to find objects that are currently in a certain
	 * state. A currently state is the state that the status was in before the initial
	 * or latest transition. The ability to search using current state should be
	 * queried before being used. Also the getCurrentStateIdentifier method should
	 * be used to determine the identifier to be used.
	 *  
	 * This variation of the method is used when different FSMRelationship objects
	 * apply to the current object.
	 * 
	 * @param fsmRelationshipName if more than one FSMRelationship object applies to
	 * the current classtype then this identifies which one you want to use. You
	 * must use the name and not the description of the FSMRelationship to make this
	 * work.
	 * @param aValue String that contains the State that the object would have been in.
	 * @return PalletFilter
	 */
	public PalletFilter forCurrentStateContaining(String fsmRelationshipName, String aValue) {
		_forCurrentStateContaining((short) 2, fsmRelationshipName, aValue, (short) 207);
		return this;
	}
	
	/**
	 * This method allows the user to find objects that are currently in a certain
	 * state. A currently state is the state that the status was in before the initial
	 * or latest transition. The ability to search using current state should be
	 * queried before being used. Also the getCurrentStateIdentifier method should
	 * be used to determine the identifier to be used.
	 *  
	 * This variation of the method is used when different FSMRelationship objects
	 * apply to the current object.
	 * 
	 * @param fsmRelationshipName if more than one FSMRelationship object applies to
	 * the current classtype then this identifies which one you want to use. You
	 * must use the name and not the description of the FSMRelationship to make this
	 * work.
	 * @param aValue String that contains the State that the object would have been in.
	 * @return PalletFilter
	 */
	public PalletFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String aValue) {
		_forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, aValue, (short) 207);
		return this;
	}
	
	/**
	 * This method allows the user to find objects that are currently in a certain
	 * state. A currently state is the state that the status was in before the initial
	 * or latest transition. The ability to search using current state should be
	 * queried before being used. Also the getCurrentStateIdentifier method should
	 * be used to determine the identifier to be used.
	 *  
	 * This variation of the method is used when different FSMRelationship objects
	 * apply to the current object.
	 * 
	 * @param fsmRelationshipName if more than one FSMRelationship object applies to
	 * the current classtype then this identifies which one you want to use. You
	 * must use the name and not the description of the FSMRelationship to make this
	 * work.
	 * @param aValue String array that contains the States that the object would have been in.
	 * @return PalletFilter
	 */
	public PalletFilter forCurrentStateIn(String fsmRelationshipName, String[] aValueList) {
		// The whole array is passed on as one set of allowed states.
		_forCurrentStateIn((short) 2, fsmRelationshipName, aValueList, (short) 207);
		return this;
	}
	
	/**
	 * This method allows the user to find objects that are currently in a certain
	 * state. A currently state is the state that the status was in before the initial
	 * or latest transition. The ability to search using current state should be
	 * queried before being used. Also the getCurrentStateIdentifier method should
	 * be used to determine the identifier to be used.
	 *  
	 * This variation of the method is used when there is only one FSMRelationship
	 * that applies to the current classtype. No FSMRelationship name is needed.
	 * 
	 * @param aValue String that contains the State that the object would have been in.
	 * @return PalletFilter
	 */
	public PalletFilter forCurrentStateNotEqualTo(String aValue) {
		// This overload has no relationship name. It is for classes with a single relationship.
		_forCurrentStateNotEqualTo((short) 2, aValue, (short) 207);
		return this;
	}
	
	/**
	 * This method allows the user to find objects that are currently in a certain
	 * state. A currently state is the state that the status was in before the initial
	 * or latest transition. The ability to search using current state should be
	 * queried before being used. Also the getCurrentStateIdentifier method should
	 * be used to determine the identifier to be used.
	 *  
	 * This variation of the method is used when there is only one FSMRelationship
	 * that applies to the current classtype. No FSMRelationship name is needed.
	 * 
	 * @param aValueList String array that contains the States that the object would have been in.
	 * @return PalletFilter
	 */
	public PalletFilter forCurrentStateIn(String[] aValueList) {
		_forCurrentStateIn((short) 2, aValueList, (short) 207);
		return this;
	}
	
	/**
	 * This method allows the user to find objects that are currently in a certain
	 * state. A currently state is the state that the status was in before the initial
	 * or latest transition. The ability to search using current state should be
	 * queried before being used. Also the getCurrentStateIdentifier method should
	 * be used to determine the identifier to be used.
	 *  
	 * This variation of the method is used when there is only one FSMRelationship
	 * that applies to the current classtype. No FSMRelationship name is needed.
	 * 
	 * @param aValue String that contains the State that the object would have been in.
	 * @return PalletFilter
	 */
	public PalletFilter forCurrentStateStartingWith(String aValue) {
		_forCurrentStateStartingWith((short) 2, aValue, (short) 207);
		return this;
	}
	
	/**
	 * This method allows the user to find objects that are currently in a certain
	 * state. A currently state is the state that the status was in before the initial
	 * or latest transition. The ability to search using current state should be
	 * queried before being used. Also the getCurrentStateIdentifier method should
	 * be used to determine the identifier to be used.
	 *  
	 * This variation of the method is used when there is only one FSMRelationship
	 * that applies to the current classtype. No FSMRelationship name is needed.
	 * 
	 * @param aValue String that contains the State that the object would have been in.
	 * @return PalletFilter
	 */
	public PalletFilter forCurrentStateEqualTo(String aValue) {
		_forCurrentStateEqualTo((short) 2, aValue, (short) 207);
		return this;
	}
	
	/**
	 * This method allows the user to find objects that are currently in a certain
	 * state. A currently state is the state that the status was in before the initial
	 * or latest transition. The ability to search using current state should be
	 * queried before being used. Also the getCurrentStateIdentifier method should
	 * be used to determine the identifier to be used.
	 *  
	 * This variation of the method is used when there is only one FSMRelationship
	 * that applies to the current classtype. No FSMRelationship name is needed.
	 * 
	 * @param aValue String that contains the State that the object would have been in.
	 * @return PalletFilter
	 */
	public PalletFilter forCurrentStateContaining(String aValue) {
		_forCurrentStateContaining((short) 2, aValue, (short) 207);
		return this;
	}
	
	/**
	 * This method orders the data in the filter by NAME.
	 * @param ascending true for ascending order, false for descending.
	 * @return PalletFilter
	 */	
	public PalletFilter orderByName(boolean ascending) {
		// The direction code is 1 for ascending and 2 for descending, and the attribute code 3 is
		// shared with the name searches.
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}
	
	/**
	 * The container key is matched as a long on attribute 9.
	 */
	public PalletFilter forContainerKeyEqualTo(long aValue) {
		addSearchBy((short) 9, (short) 1, aValue);
		return this;
	}
	
	public PalletFilter forContainerTypeEqualTo(String aValue) {
		addSearchBy((short) 10, (short) 1, aValue);
		return this;
	}
		
	/**
	 * The pallet type is a short, unlike the string-valued container type on attribute 10.
	 */
	public PalletFilter forPalletTypeEqualTo(short aValue) {
		addSearchBy((short) 11, (short) 1, aValue);
		return this;
	}
	
}
