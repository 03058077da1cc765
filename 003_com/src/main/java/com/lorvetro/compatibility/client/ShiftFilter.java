/*
 * Builds search criteria for Shift objects on top of Filter. The constructor hands Filter the code
 * 198, which every current-state call passes again together with the code 2. Each for method adds
 * one condition and returns this, so calls can be chained. State conditions go through Filter's
 * _forCurrentState helpers, with or without an FSM relationship name, and name conditions go
 * through addSearchBy.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IShiftFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class represents the client filter class for managing the filter.
 *
 * @see Filter
 */
public class ShiftFilter extends Filter implements IShiftFilterAttributes, Serializable
{
	 /**
	  * Default constructor for the Shift Filter.
	  */
	 public ShiftFilter(Server server)
	 {
		  super((short) 198, server);
	 }

	 private void readObject( ObjectInputStream aInputStream )
	 	throws ClassNotFoundException,
	 			IOException
	 {
	 	 aInputStream.defaultReadObject();

	 	 // NO explicit initialization necessary here
	 }

	 private void writeObject( ObjectOutputStream aOutputStream )
	 	throws IOException
	 {
	 	// The return value is ignored, so this call runs only for whatever it updates in the inner
	 	// data before the default fields are written.
	 	getInnerData();
	 	aOutputStream.defaultWriteObject();
	 }

	 /**
	  * These overloads take an fsmRelationshipName and pass it through, so the state condition is
	  * tied to that one relationship.
	  */
	 public ShiftFilter forCurrentStateStartingWith(String fsmRelationshipName, String value)
		{
			super._forCurrentStateStartingWith((short) 2,
					fsmRelationshipName,
					value,
					(short) 198);
			return this;
		}

		public ShiftFilter forCurrentStateEqualTo(String fsmRelationshipName, String value)
		{
			super._forCurrentStateEqualTo((short) 2,
					fsmRelationshipName,
					value,
					(short) 198);
			return this;
		}

		public ShiftFilter forCurrentStateContaining(String fsmRelationshipName, String value)
		{
			super._forCurrentStateContaining((short) 2,
					fsmRelationshipName,
					value,
					(short) 198);
			return this;
		}

		public ShiftFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value)
		{
			super._forCurrentStateNotEqualTo((short) 2,
					fsmRelationshipName,
					value,
					(short) 198);
			return this;
		}

		public ShiftFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList)
		{
			super._forCurrentStateIn((short) 2,
					fsmRelationshipName,
					valueList,
					(short) 198);
			return this;
		}

		/**
		 * Same state conditions as above but with no relationship name argument; the same two
		 * codes are still passed.
		 */
		public ShiftFilter forCurrentStateNotEqualTo(String value)
		{
			super._forCurrentStateNotEqualTo((short) 2,
					value,
					(short) 198);
			return this;
		}

		public ShiftFilter forCurrentStateIn(String[] valueList)
		{
			super._forCurrentStateIn((short) 2,
					valueList,
					(short) 198);
			return this;
		}

		public ShiftFilter forCurrentStateStartingWith(String value)
		{
			super._forCurrentStateStartingWith((short) 2,
					value,
					(short) 198);
			return this;
		}

		public ShiftFilter forCurrentStateEqualTo(String value)
		{
			super._forCurrentStateEqualTo((short) 2,
					value,
					(short) 198);
			return this;
		}

		public ShiftFilter forCurrentStateContaining(String value)
		{
			super._forCurrentStateContaining((short) 2,
					value,
					(short) 198);
			return this;
		}

		 /**
		  * The three name conditions share the first code and differ only in the second one, so a
		  * new kind of name match needs only its own second code here.
		  */
		 public ShiftFilter forNameEqualTo(String value)
		 {
			  addSearchBy((short) 3, (short) 1, value);
			  return this;
		 }

         public ShiftFilter forNameStartingWith(String value)
		 {
			  addSearchBy((short) 3,(short) 8, value);
			  return this;
		 }

         public ShiftFilter forNameContaining(String value)
		 {
			  addSearchBy((short) 3,(short) 10, value);
			  return this;
		 }
}
