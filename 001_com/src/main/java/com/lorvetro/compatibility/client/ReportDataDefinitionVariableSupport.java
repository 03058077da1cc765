/*
 * Keeps the variables of a report data definition as a list of ReportDataDefinitionVariable
 * wrappers over DReportDataDefinitionVariable records, with the base list support converting in
 * both directions through the toInnerData and fromInnerData hooks. Both add methods build a fresh
 * record with modification flag 0 and wrap it with the owner as parent. Removal sets flag 3 on the
 * record, and the two listing methods skip records with that flag and null entries.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinitionVariable;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

class ReportDataDefinitionVariableSupport extends
		com.lorvetro.compatibility.client.DependentListSupport implements
		java.io.Serializable {
	/**
	 * Constructor for ReportDataDefinitionVariableSupport.
	 * 
	 * @param owner
	 * @param objects
	 */
	protected ReportDataDefinitionVariableSupport(AbstractClient owner,
			DReportDataDefinitionVariable[] objects) {
		// The array holds raw data records; the base class is expected to turn them into wrappers
		// through fromInnerData.
		super(owner, objects);
	}

	/**
	 * readObject declaration
	 * 
	 * @param aInputStream
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	@SuppressWarnings("unused")
	private void readObject(java.io.ObjectInputStream aInputStream)
			throws java.lang.ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
	}

	/**
	 * writeObject declaration
	 * 
	 * @param aOutputStream
	 * 
	 * @throws IOException
	 */
	@SuppressWarnings("unused")
	private void writeObject(java.io.ObjectOutputStream aOutputStream)
			throws java.io.IOException {
		// Assures that inner data is updated with outer data.
		getInnerData();

		// getInnerData runs before the default write so the serialized records match the current
		// wrapper state.
		aOutputStream.defaultWriteObject();
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.client.DependentListSupport#toInnerData(java.lang.Object)
	 */
	@Override
	protected Object toInnerData(Object target) {
		// Calling the variable's getInnerData also calls its superclass getInnerData before
		// returning the record.
		return ((ReportDataDefinitionVariable) target).getInnerData();
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.client.DependentListSupport#fromInnerData(java.lang.Object)
	 */
	@Override
	protected Object fromInnerData(Object data) {
		// The owner is cast to ReportDataDefinition, so this support only works when owned by one;
		// any other owner type throws ClassCastException.
		return new ReportDataDefinitionVariable(
				(DReportDataDefinitionVariable) data, (ReportDataDefinition) owner);
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.client.DependentListSupport#getInnerType()
	 */
	@Override
	protected Class getInnerType() {
		return DReportDataDefinitionVariable.class;
	}

	/**
	 * Returns a new Vector on each call, so callers can change it without affecting the stored
	 * list; with no stored objects it returns an empty Vector.
	 */
	protected Vector getReportDataDefinitionVariables() {
		Vector rObjects = new Vector();

		List objects = super.getAllObjects();

		if (objects != null) {
			int count = objects.size();
			ReportDataDefinitionVariable reportDataDefinitionVariable;

			for (int i = 0; i < count; ++i) {
				reportDataDefinitionVariable = (ReportDataDefinitionVariable) objects
						.get(i);

				if (!isDeleted(reportDataDefinitionVariable)) {
					rObjects.add(reportDataDefinitionVariable);
				}
			}

			return rObjects;
		} else {
			return rObjects;
		}
	}

	/**
	 * Keys are variable names; if two live variables share a name, the later one in list order
	 * replaces the earlier, so the map can hold fewer entries than
	 * getReportDataDefinitionVariables returns.
	 */
	protected HashMap getReportDataDefinitionVariablesSet() {
		HashMap rObjects = new HashMap();

		List objects = super.getAllObjects();

		if (objects != null) {
			int count = objects.size();
			ReportDataDefinitionVariable reportDataDefinitionVariable;

			for (int i = 0; i < count; ++i) {
				reportDataDefinitionVariable = (ReportDataDefinitionVariable) objects
						.get(i);

				if (!isDeleted(reportDataDefinitionVariable)) {
					rObjects.put(reportDataDefinitionVariable.getName(),
							reportDataDefinitionVariable);
				}
			}

			return rObjects;
		} else {
			return rObjects;
		}
	}

	/**
	 * A null entry counts as deleted so the listing loops never add or dereference it.
	 */
	private boolean isDeleted(
			ReportDataDefinitionVariable reportDataDefinitionVariable) {
		if (reportDataDefinitionVariable == null) {
			return true;
		}

		DReportDataDefinitionVariable dReportDataDefinitionVariable = (DReportDataDefinitionVariable) reportDataDefinitionVariable
				.getInnerData();

		// 3 marks deleted data
		if ((dReportDataDefinitionVariable.getModificationFlag() == 3)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns a new wrapper built from copied fields, not the argument; callers must use the
	 * returned object, and a null argument is returned unchanged without adding anything.
	 */
	protected ReportDataDefinitionVariable addObject(
			ReportDataDefinitionVariable reportDataDefinitionVariable) {
		if (reportDataDefinitionVariable != null) {
			DReportDataDefinitionVariable dItem = new DReportDataDefinitionVariable();
			dItem.setModificationFlag((short) 0);

			// D attributes
			dItem.setType(reportDataDefinitionVariable.getType());
			dItem.setObjectType(reportDataDefinitionVariable.getObjectType());
			dItem.setName(reportDataDefinitionVariable.getName());
			dItem.setDefaultValue(reportDataDefinitionVariable
					.getDefaultValue());
			dItem.setGlobalValue(reportDataDefinitionVariable
					.getGlobalValue());

			reportDataDefinitionVariable = ((ReportDataDefinitionVariable) fromInnerData(dItem));
			super.addObject(reportDataDefinitionVariable);
		}

		return reportDataDefinitionVariable;
	}

	protected ReportDataDefinitionVariable addObject(
			Keyed keyed) {
		ReportDataDefinitionVariable reportDataDefinitionVariable = null;

		if (reportDataDefinitionVariable == null) {
			DReportDataDefinitionVariable dItem = new DReportDataDefinitionVariable();
			dItem.setModificationFlag((short) 0);

			// D attributes; type 8 is the object parameter type
			dItem.setType((short) 8);
			// The keyed object's name is used both as the variable name and as its default value,
			// and its class type string is mapped to the stored object type.
			dItem.setName(keyed.getName());
			dItem.setDefaultValue(keyed.getName());
			dItem.setObjectType(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()));
			if ( keyed instanceof Categorical )
				dItem.setDescription(((Categorical) keyed).getDescription());
			reportDataDefinitionVariable = ((ReportDataDefinitionVariable) fromInnerData(dItem));
			super.addObject(reportDataDefinitionVariable);
		}

		return reportDataDefinitionVariable;
	}

	/**
	 * Order matters: the flag is set and the owner marked changed before the event, so listeners
	 * already see the variable as deleted; a null argument returns false with no side effects.
	 */
	protected boolean removeObject(
			ReportDataDefinitionVariable reportDataDefinitionVariable) {
		if (reportDataDefinitionVariable != null) {
			DReportDataDefinitionVariable dReportDataDefinitionVariable = (DReportDataDefinitionVariable) reportDataDefinitionVariable
					.getInnerData();

			dReportDataDefinitionVariable
					.setModificationFlag((short) 3);

			owner.markChanged();

			// fire the event right now because remove may remove all references
			owner
					.fireClientObjectEvent(
							11001,
							reportDataDefinitionVariable);

			setChanged(true);

			// The result is whatever the base class reports, even though the record is already
			// flagged as deleted above.
			return super.removeObject(reportDataDefinitionVariable);
		} else {
			return false;
		}
	}
}
