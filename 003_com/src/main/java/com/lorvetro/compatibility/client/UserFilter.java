package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IUserFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter for users, object type 48; each call adds one criterion and returns this.
 */
public class UserFilter extends Filter implements IUserFilterAttributes, Serializable {
	public UserFilter(Server server) {
		super((short) 48, server);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public UserFilter forCategoryStartingWith(String value) {
		addSearchBy((short) 6, (short) 8, value);
		return this;
	}

	public UserFilter forCategoryContaining(String value) {
		addSearchBy((short) 6, (short) 10, value);
		return this;
	}

	public UserFilter forDescriptionStartingWith(String value) {
		addSearchBy((short) 5, (short) 8, value);
		return this;
	}

	public UserFilter forDescriptionContaining(String value) {
		addSearchBy((short) 5, (short) 10, value);
		return this;
	}

	public UserFilter forLoginCountEqualTo(int value) {
		// Attribute 22 is login count; operator 1 is =, 6 is >= and 5 is <.
		addSearchBy((short) 22, (short) 1, value);
		return this;
	}

	public UserFilter forLoginCountGreaterThanOrEqualTo(int value) {
		addSearchBy((short) 22, (short) 6, value);
		return this;
	}

	public UserFilter forLoginCountLessThan(int value) {
		addSearchBy((short) 22, (short) 5, value);
		return this;
	}

	/**
	 * NOTE: this is performed by joining the user to secgroup-user to  secgroup and on the seggroup record filtering for a privilege
	 * and then filtering for user records by their relationship to the secgroup-user.
	 */
	public UserFilter forPrivilegeEqualTo(int value) {
		// Nested filters: groups with privilege equal to value, then group-user links to those
		// groups, then users linked through those links.
		UserGroupFilter ugf = new UserGroupFilter(server);
		ugf.addSearchBy((short) 11, (short) 1, value);
		UserGroupUserFilter uguf = new UserGroupUserFilter(server);
		// The four-argument form takes a related filter in place of a plain value, joining on
		// attribute 4 of the group-user link.
		uguf.addSearchBy((short) 4, (short) 2, (short) 2, ugf);
		addSearchBy((short) 2, (short) 2, (short) 3, uguf);
		return this;
	}

	public UserFilter forUda0EqualTo(String value) {
		// UDA operator 1 is equals and 10 is contains; the last argument is the UDA slot, 0 to 4.
		forUda((short) 1, value, 0);
		return this;
	}

	public UserFilter forUda1EqualTo(String value) {
		forUda((short) 1, value, 1);
		return this;
	}

	public UserFilter forUda2EqualTo(String value) {
		forUda((short) 1, value, 2);
		return this;
	}

	public UserFilter forUda3EqualTo(String value) {
		forUda((short) 1, value, 3);
		return this;
	}

	public UserFilter forUda4EqualTo(String value) {
		forUda((short) 1, value, 4);
		return this;
	}

	public UserFilter forUda0Containing(String value) {
		forUda((short) 10, value, 0);
		return this;
	}

	public UserFilter forUda1Containing(String value) {
		forUda((short) 10, value, 1);
		return this;
	}

	public UserFilter forUda2Containing(String value) {
		forUda((short) 10, value, 2);
		return this;
	}

	public UserFilter forUda3Containing(String value) {
		forUda((short) 10, value, 3);
		return this;
	}

	public UserFilter forUda4Containing(String value) {
		forUda((short) 10, value, 4);
		return this;
	}

	public UserFilter forUserNameStartingWith(String value) {
		addSearchBy((short) 3, (short) 8, value);
		return this;
	}

	public UserFilter forUserNameContaining(String value) {
		addSearchBy((short) 3, (short) 10, value);
		return this;
	}

	public UserFilter forShiftEqualTo(Shift shift) {
		// A null shift adds no criterion, so it does not match users with no shift; it leaves the
		// filter unchanged.
		if (shift != null) {
			return forShiftKeyEqualTo(shift.getKey());
		}
		return this;
	}

	public UserFilter forShiftKeyEqualTo(long key) {
		// Attribute 27 is the shift reference, compared by key.
		addSearchBy((short) 27, (short) 1, key);
		return this;
	}

	public UserFilter forShiftNameEqualTo(String value) {
		ShiftFilter shiftFilter = new ShiftFilter(getServer());
		shiftFilter.forNameEqualTo(value);

		// Matches users whose shift is any shift the nested name filter returns.
		addSearchBy((short) 27, (short) 2, (short) 2, shiftFilter);

		return this;
	}

	public UserFilter orderByCategory(boolean ascending) {
		addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public UserFilter orderByDescription(boolean ascending) {
		addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
		return this;
	}

	// ordering by privilege is not supported; the filter is returned unchanged
	public UserFilter orderByPrivilege(boolean ascending) {
		return this;
	}

	public UserFilter orderByUda(int index, boolean ascending) {
		// 5 is the UDA object kind also passed in forUda; index picks the slot.
		String uda = UDADefinition.getUDAKeyFromIndex(5, index);
		orderByUda(uda, ascending);
		return this;
	}

	public UserFilter orderByUserName(boolean ascending) {
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}

	protected void forUda(short op, String value, int udaIndex) {
		// Passes this filter's UDA kind 5 and object type 48; these must stay in step with the
		// constructor.
		forUda(op, value, udaIndex, 5, (short) 48);
	}

	/**
	 * Use this method to filter records for which the 'state' for the
	 * Transition or Bucket associated with the specified FSM Relationship Name
	 * begins with the String value. The object type for the filtering will be
	 * the type of this filter.
	 * 
	 * @param fsmRelationshipName
	 *            The name of the FSM Relationship whose Transitions or Buckets
	 *            to filter.
	 * @param value
	 *            The value to match.
	 */
	public UserFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
		// Code 2 is passed to every current-state method; the FSM variants differ only in the
		// relationship name.
		super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, getObjectType());
		return this;
	}

	/**
	 * Use this method to filter records for which the 'state' for the
	 * Transition or Bucket associated with the specified FSM Relationship Name
	 * equals the String value. The object type for the filtering will be the
	 * type of this filter.
	 * 
	 * @param fsmRelationshipName
	 *            The name of the FSM Relationship whose Transitions or Buckets
	 *            to filter.
	 * @param value
	 *            The value to match.
	 */
	public UserFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
		super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, getObjectType());
		return this;
	}

	/**
	 * Use this method to filter records for which the 'state' for the
	 * Transition or Bucket associated with the specified FSM Relationship Name
	 * contains the String value. The object type for the filtering will be the
	 * type of this filter.
	 * 
	 * @param fsmRelationshipName
	 *            The name of the FSM Relationship whose Transitions or Buckets
	 *            to filter.
	 * @param value
	 *            The value to match.
	 */
	public UserFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
		super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, getObjectType());
		return this;
	}

	/**
	 * Use this method to filter records for which the 'state' for the
	 * Transition or Bucket associated with the specified FSM Relationship Name
	 * does not equal the String value. The object type for the filtering will
	 * be the type of this filter.
	 * 
	 * @param fsmRelationshipName
	 *            The name of the FSM Relationship whose Transitions or Buckets
	 *            to filter.
	 * @param value
	 *            The value with which not to equal.
	 */
	public UserFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
		super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, getObjectType());
		return this;
	}

	/**
	 * Use this method to filter records for which the 'state' for the
	 * Transition or Bucket associated with the specified FSM Relationship Name
	 * equals one of the String values in value list. The object type for the
	 * filtering will be the type of this filter.
	 * 
	 * @param fsmRelationshipName
	 *            The name of the FSM Relationship whose Transitions or Buckets
	 *            to filter.
	 * @param valueList
	 *            The String array which will specify the possible values.
	 */
	public UserFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList) {
		super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, getObjectType());
		return this;
	}

	/**
	 * Use this method to filter records for which the 'state' for the
	 * Transition or Bucket associated with the associated FSM Relationship
	 * does not equal the String value. The object type for the filtering will
	 * be the type of this filter.
	 * 
	 * @param value
	 *            The value with which not to equal.
	 */
	public UserFilter forCurrentStateNotEqualTo(String value) {
		// Overloads without a relationship name use the object's associated FSM relationship.
		super._forCurrentStateNotEqualTo((short) 2, value, getObjectType());
		return this;
	}

	/**
	 * Use this method to filter records for which the 'state' for the
	 * Transition or Bucket associated with the FSM Relationship equals one of
	 * the String values in value list. The object type for the filtering will
	 * be the type of this filter.
	 * 
	 * @param valueList
	 *            The String array which will specify the possible values.
	 */
	public UserFilter forCurrentStateIn(String[] valueList) {
		super._forCurrentStateIn((short) 2, valueList, getObjectType());
		return this;
	}

	/**
	 * Use this method to filter records for which the 'state' for the
	 * Transition or Bucket associated with the FSM Relationship begins with
	 * the String value. The object type for the filtering will be the type of
	 * this filter.
	 * 
	 * @param value
	 *            The value to match.
	 */
	public UserFilter forCurrentStateStartingWith(String value) {
		super._forCurrentStateStartingWith((short) 2, value, getObjectType());
		return this;
	}

	/**
	 * Use this method to filter records for which the 'state' for the
	 * Transition or Bucket associated with the FSM Relationship equals the
	 * String value. The object type for the filtering will be the type of this
	 * filter.
	 * 
	 * @param value
	 *            The value to match.
	 */
	public UserFilter forCurrentStateEqualTo(String value) {
		super._forCurrentStateEqualTo((short) 2, value, getObjectType());
		return this;
	}

	/**
	 * Use this method to filter records for which the 'state' for the
	 * Transition or Bucket associated with the FSM Relationship contains the
	 * String value. The object type for the filtering will be the type of this
	 * filter.
	 * 
	 * @param value
	 *            The value to match.
	 */
	public UserFilter forCurrentStateContaining(String value) {
		super._forCurrentStateContaining((short) 2, value, getObjectType());
		return this;
	}
}
