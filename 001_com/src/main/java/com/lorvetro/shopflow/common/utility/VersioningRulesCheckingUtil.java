/*
 * Checks a parent and a child versioned object against each other by effectivity state, rank and
 * effectivity dates, and records each mismatch as a violation detail. Violations are gathered per
 * object in a nested map, which the caller's returnDataMap holds under VERSION_ERROR_STORE_STRING
 * and which getKey strings index. validateVerticalRule picks which object owns the record and
 * reuses any record already stored for it. It then appends details through addViolationEntry and
 * stores the record through setError only when it holds at least one detail.
 */
package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DVersionedObject;
import com.lorvetro.shopflow.common.dataobjects.DVersioningViolation;
import com.lorvetro.shopflow.common.dataobjects.DViolationDetail;
import com.lorvetro.shopflow.common.exceptions.MESException;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;

public class VersioningRulesCheckingUtil {
	
	/**
	 * Not final, so reassigning it changes where both validateVerticalRule and setError read and
	 * write the nested violation map.
	 */
	public static  String VERSION_ERROR_STORE_STRING = "VERSION_ERROR_STORE_STRING"; 
	
	/**
	 * These ids are stored on each DViolationDetail through setViolatingId to say which rule
	 * failed.
	 */
	public static int VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_INEFFECTIVE=1;
	public static int VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_RANK_TOOHIGH=2;
	public static int VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_EARLIER=3;
	
	public static int VERTICAL_RULE_PARENT_INEFFECTIVE_CHILD_RANK_TOO_LOW=5;
	public static int  VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE=6;
	public static int  VERTICAL_RULE_CHILD_EFFECTIVITY_END_TOO_EARLY=7;
	
	public static int HORIZONTAL_RULE_INVALID = 8;
	public static int REVISION_FIELD_SHOULD_BE_INTEGER = 9;
	
	public static int VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE = 10;
	public static int VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW = 11;
	public static int VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER = 12;
	public static int VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE = 13;
	public static int VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOHIGH = 14;
	
	
	
	
	public static int FATAL_ERROR_CAN_NOT_MOVE_TO_EFFECTIVE_STAGE = 101;
	public static int FATAL_ERROR_CAN_NOT_MOVE_TO_INEFFECTIVE_STAGE = 102;
	public static int FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK = 102;
	
	//they are the Keywords to indicate this system will not support versioning
	public  static final String VERSIONING_NOT_SUPPORT_SVALUE = "NOT_VERSIONED";
	public  static final String VERSIONING_NOT_SUPPORT_IVALUE = "-1";
	
	public  static String VERSIONING_RESERVED_RELATIONSHIP_NAME = "vpversion";
	
	
	/**
	 * When isParent is true, the record belongs to the parent and every detail names the child;
	 * when false, the record belongs to the child and every detail names the parent.
	 */
	public static  void validateVerticalRule(boolean isParent,
			DVersionedObject parent, DVersionedObject child,
			HashMap returnDataMap, long relationId) throws MESException,
			ParseException {

		String errorKey = null;
		if (isParent) {
		  errorKey = VersioningRulesCheckingUtil.getKey(parent.getType(), parent.getKey());
		}
		else {
		  errorKey = VersioningRulesCheckingUtil.getKey(child.getType(), child.getKey());
		}

		// Reusing a stored record lets repeated calls for one object, such as one parent checked
		// against several children, add to a single DVersioningViolation instead of replacing it.
		HashMap map =(HashMap)returnDataMap.get(VersioningRulesCheckingUtil.VERSION_ERROR_STORE_STRING);

		DVersioningViolation errorInstance = null;

		if( map!= null){
		   errorInstance = (DVersioningViolation)map.get(errorKey);
		}

		// A freshly made record reaches the map only if a detail is added further down.
		if(errorInstance == null){
			errorInstance = new DVersioningViolation();

			if(isParent)
				errorInstance.setViolationingVersionedObject(parent);
			else
				errorInstance.setViolationingVersionedObject(child);

		}

		// All four dates are converted before any branch, including branches that compare only
		// ranks.
		Calendar parentEffectivityStart=  DataConverter.toCalendar(parent.getEffectivityStart());
		Calendar parentEffectivityEnd=  DataConverter.toCalendar(parent.getEffectivityEnd());

		Calendar childEffectivityStart=  DataConverter.toCalendar(child.getEffectivityStart());
		Calendar childEffectivityEnd=  DataConverter.toCalendar(child.getEffectivityEnd());

 //Create violation entries according to current state and rank

		if (isParent){


			 if(parent.isCurrentStateEffective()){
					  if(!child.isCurrentStateEffective()){
						  addViolationEntry(errorInstance,child.getType(),child.getKey(),VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_INEFFECTIVE,"false","true",(short) 9);
					  }

				 	  // Example: child rank 3 and parent rank 2 give a detail with present value
				 	  // "3" and required value "2".
				 	  if(child.getRank()>parent.getRank())
					  {
				 		  addViolationEntry(errorInstance,child.getType(),child.getKey(),VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_RANK_TOOHIGH,new Long(child.getRank()).toString(),new Long(parent.getRank()).toString(),(short) 1);

					  }

				 	  // A parent that starts before its child means the child starts too late; the
				 	  // child's start is the present value and the parent's start is the required
				 	  // value.
				 	  if(parentEffectivityStart.before(childEffectivityStart))
					  {
				 		  addViolationEntry(errorInstance,child.getType(),child.getKey(),VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE,DataConverter.fromCalendar(childEffectivityStart),DataConverter.fromCalendar(parentEffectivityStart),(short) 6);

					  }

				 	  // Mirror of the start check: the parent ending after the child means the
				 	  // child ends too early.
				 	  if(parentEffectivityEnd.after(childEffectivityEnd))
					  {
				 		  addViolationEntry(errorInstance,child.getType(),child.getKey(),VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_END_TOO_EARLY,DataConverter.fromCalendar(childEffectivityEnd),DataConverter.fromCalendar(parentEffectivityEnd),(short) 6);


					  }


			 }
			 else
			 {
				//parent ineffective
				 if(child.getRank()<parent.getRank())
				 {
					 // With an ineffective parent only ranks are compared, and the child's rank
					 // must be at least the parent's.
					 addViolationEntry(errorInstance,child.getType(),child.getKey(), VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_INEFFECTIVE_CHILD_RANK_TOO_LOW,new Long(child.getRank()).toString(),new Long(parent.getRank()).toString(),(short) 1);

				 }


			 }


		}
		else
		{   //checking from the child's side


			 // From the child's side, every detail names the parent, because the parent's values
			 // are the ones reported as out of line.
			 if(child.isCurrentStateEffective()){

				 if(parent.isCurrentStateEffective())
				 {
				 		  if(child.getRank()>parent.getRank())
						  {
					 		  // Present is the parent's rank and required is the child's;
					 		  // String.valueOf yields the same text as the Long conversion used
					 		  // elsewhere.
					 		  addViolationEntry(errorInstance,parent.getType(),parent.getKey(),VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW,String.valueOf(parent.getRank()),String.valueOf(child.getRank()),(short) 1 );
						  }

					 	  if(parentEffectivityStart.before(childEffectivityStart))
						  {
					 		  addViolationEntry(errorInstance,parent.getType(),parent.getKey(),VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER,DataConverter.fromCalendar(parentEffectivityStart),DataConverter.fromCalendar(childEffectivityStart),(short) 6);

						  }

					 	  if(parentEffectivityEnd.after(childEffectivityEnd))
						  {
					 		  addViolationEntry(errorInstance,parent.getType(),parent.getKey(),VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE,DataConverter.fromCalendar(parentEffectivityEnd),DataConverter.fromCalendar(childEffectivityEnd),(short) 6);


						  }

				 }
				 else{

					  if(child.getRank()<parent.getRank())  //child is effective and parent is ineffective: rank of child should not be lower than parent
					  {
						 addViolationEntry(errorInstance,parent.getType(),parent.getKey(),VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOHIGH,new Long(parent.getRank()).toString(),new Long(child.getRank()).toString(),(short) 1);

					  }

			      }
			 }
			 else
			 {
				//child ineffective
				 if(parent.isCurrentStateEffective())
				 {
					  // "true" records that the parent is effective and "false" the state required
					  // while the child is ineffective.
					  addViolationEntry(errorInstance,parent.getType(),parent.getKey(),VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE,"true","false",(short) 9);
				 }
				 // This rank check runs whether or not the parent is effective, so one call can
				 // add both this detail and the state detail above.
				 if(child.getRank()<parent.getRank())
				 {
					 addViolationEntry(errorInstance,parent.getType(),parent.getKey(), VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOHIGH,new Long(parent.getRank()).toString(),new Long(child.getRank()).toString(),(short) 1);

				 }


			 }


		}

		// A check that finds nothing leaves returnDataMap untouched, even when a new record was
		// created.
		if(errorInstance.getViolationDetails()!= null && errorInstance.getViolationDetails().length>0)
		 setError(errorInstance,returnDataMap,errorKey);


	}


	/**
	 * Appends by copying the existing array into one a slot longer, so details keep the order in
	 * which they were added.
	 */
	public static  void addViolationEntry(DVersioningViolation  violationError, short objectType,long objectkey,int violationId,String present,String Required,short dataType){

		  DViolationDetail detail = new DViolationDetail();
		  detail.setPresentValue(present);
		  detail.setRequiredValue(Required);
		  detail.setObjectKey(objectkey);
		  detail.setObjectType(objectType);
		  detail.setViolatingId(violationId);

		  DViolationDetail[] oldDetail =violationError.getViolationDetails();

		  // A null array means this is the record's first detail.
		  if(oldDetail!= null){

		    DViolationDetail[] details = new DViolationDetail[oldDetail.length+1];
		    for(int i=0;i< oldDetail.length;i++)
		    	details[i]= oldDetail[i];

	    	details[oldDetail.length] = detail;

		    violationError.setViolationDetails(details);

		  }
		  else
		  {
			  DViolationDetail[] details = new DViolationDetail[1];

			  details[0] = detail;

			  violationError.setViolationDetails(details);

		  }

	}



	/**
	 * Creates the nested map on first use; put replaces any earlier record under the same key,
	 * which is harmless when it is the same reused instance.
	 */
	private static void setError(DVersioningViolation error,
			HashMap returnDataMap,String errorKey) {
		HashMap hash =(HashMap)returnDataMap.get(
				VersioningRulesCheckingUtil.VERSION_ERROR_STORE_STRING);
		if( hash== null)
		   hash = new HashMap();
	    hash.put(errorKey,error);
		returnDataMap.put(VersioningRulesCheckingUtil.VERSION_ERROR_STORE_STRING,
				hash);
	}

	/**
	 * Example: type 5 and key 42 give "TYPE _5KEY_42"; the literal spacing must stay unchanged, or
	 * lookups will miss records stored earlier.
	 */
	public static String  getKey(short type, long key)
	{
      return "TYPE _"+type+"KEY_"+key;
	}



}
