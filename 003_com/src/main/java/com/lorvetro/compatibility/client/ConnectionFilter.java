/*
 * Builds a server query for connections by adding search conditions and orderings through the
 * Filter base class, and every method returns this so calls can be chained. Attribute and operator
 * codes are passed as short constants. The current-state methods forward to the base class with
 * the same type code that is given to the constructor. An owner condition is split into a key
 * condition and a type condition. Port-key conditions go into a nested ConnectionDirectionFilter
 * that is attached as a sub-search.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IConnectionFilterAttributes;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ConnectionFilter extends Filter implements IConnectionFilterAttributes {
	
	public ConnectionFilter(Server server) {
		super((short) 206, server);
	}  

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException { 
		aInputStream.defaultReadObject(); 
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException { 
		getInnerData();
		aOutputStream.defaultWriteObject(); 
	}

	public ConnectionFilter forKeyEqualTo(long value) {
		addSearchBy((short) 2, (short) 1, value);
		return this;
	}

	/**
	 * The three name methods pass the same first code and differ only in the second, which selects
	 * the kind of match.
	 */
	public ConnectionFilter forNameEqualTo(String value) {
		addSearchBy((short) 3, (short) 1, value);
		return this;
	}

	public ConnectionFilter forNameStartingWith(String value) {
		addSearchBy((short) 3, (short) 8, value);
		return this;
	}

	public ConnectionFilter forNameContaining(String value) {
		addSearchBy((short) 3, (short) 10, value);
		return this;
	}

	public ConnectionFilter forSiteIdEqualTo(String value) {
		addSearchSiteIdBy((short) 1, value);
		return this;
	}

	public ConnectionFilter forSiteNumberEqualTo(int value) {
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}

	/**
	 * The four creation-time methods share the first code, and each uses its own second code, so
	 * the time-of-day forms differ from the plain ones only in that code.
	 */
	public ConnectionFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
		addSearchBy((short) 7, (short) 6, time);
		return this;
	}

	public ConnectionFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) {
		addSearchBy((short) 7, (short) 15, time);
		return this;
	}

	public ConnectionFilter forCreationTimeLessThan(Time time) {
		addSearchBy((short) 7, (short) 5, time);
		return this;
	}

	public ConnectionFilter forCreationTimeOfDayLessThan(Time time) {
		addSearchBy((short) 7, (short) 14, time);
		return this;
	}

	/**
	 * Overloads that take fsmRelationshipName pass it through to the base class, while the
	 * overloads without it use the base-class form that takes only the value.
	 */
	public ConnectionFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
		super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 206);
		return this;
	}

	public ConnectionFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
		super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 206);
		return this;
	}

	public ConnectionFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
		super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 206);
		return this;
	}

	public ConnectionFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
		super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 206);
		return this;
	}

	public ConnectionFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList) {
		super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, (short) 206);
		return this;
	}

	public ConnectionFilter forCurrentStateNotEqualTo(String value) {
		super._forCurrentStateNotEqualTo((short) 2, value, (short) 206);
		return this;
	}

	public ConnectionFilter forCurrentStateIn(String[] valueList) {
		super._forCurrentStateIn((short) 2, valueList, (short) 206);
		return this;
	}

	public ConnectionFilter forCurrentStateStartingWith(String value) {
		super._forCurrentStateStartingWith((short) 2, value, (short) 206);
		return this;
	}

	public ConnectionFilter forCurrentStateEqualTo(String value) {
		super._forCurrentStateEqualTo((short) 2, value, (short) 206);
		return this;
	}

	public ConnectionFilter forCurrentStateContaining(String value) {
		super._forCurrentStateContaining((short) 2, value, (short) 206);
		return this;
	}

	public ConnectionFilter forEnabledEqualTo(boolean value) {
		addSearchBy((short) 11, (short) 1, value);
		return this;
	}

	public ConnectionFilter forOwnerEqualTo(IConnectable owner) {
		// A null owner adds no condition, and the filter comes back unchanged.
		if (owner != null) {
			// The cast requires every IConnectable passed here to also be Keyed; otherwise a
			// ClassCastException is thrown.
			Keyed keyed = (Keyed) owner;
			forOwnerKeyEqualTo(keyed.getKey());
			// The type code is looked up from the owner's getClassType string, so the key and type
			// together pin down one owner.
			forOwnerTypeEqualTo(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()));		
		}
		return this;
	}

	public ConnectionFilter forOwnerKeyEqualTo(long value) {
		addSearchBy((short) 9, (short) 1, value);
		return this;
	}

	public ConnectionFilter forOwnerTypeEqualTo(short value) {
		addSearchBy((short) 10, (short) 1, value);
		return this;
	}

	public ConnectionFilter forDestinationPortKeyEqualTo(long value) {
		// Each call builds a fresh ConnectionDirectionFilter on the same server to hold the
		// port-key condition and adds it as a nested search argument.
		ConnectionDirectionFilter filter = new ConnectionDirectionFilter(server);
		filter.forDestinationPortKeyEqualTo(value);
		addSearchBy((short) 2, (short) 2, (short) 5, filter);
		return this;
	}

	public ConnectionFilter forSourcePortKeyEqualTo(long value) {
		// This works the same way as the destination form, but the nested filter matches on the
		// source port key.
		ConnectionDirectionFilter filter = new ConnectionDirectionFilter(server);
		filter.forSourcePortKeyEqualTo(value);
		addSearchBy((short) 2, (short) 2, (short) 5, filter);
		return this;
	}

	public ConnectionFilter orderByName(boolean ascending) {
		// Here ascending picks one order code and descending picks the other.
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}
}
