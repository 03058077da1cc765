package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.ISPConstants;
import com.lorvetro.shopflow.common.dataobjects.DDataSet;
import com.lorvetro.shopflow.common.dataobjects.DRow;
import com.lorvetro.shopflow.common.dataobjects.DSPParameter;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.util.Vector;

/**
 * Serializable client wrapper around a stored procedure input or output parameter.
 */
public class SPParameter implements ISPConstants, java.io.Serializable {

	// instance fields
	private DSPParameter dSPParameter;// inner data object

	/**
	 * Creates a parameter wrapping a new empty DSPParameter.
	 */
	public SPParameter() {
		// The new inner object is created empty; callers set name, types and value afterwards.
		this(new DSPParameter());
	}

	/**
	 * Wrap a named constructor param.
	 *
	 * @param data the inner parameter data object
	 */
	protected SPParameter(DSPParameter data) {
		super();
		dSPParameter = data;

		// initialize instance fields
		initialize();
	}

	/**
	 * Read the wrapped DSPParameter instance during deserialization and reinitialize.
	 */
	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();

		// initialize instance fields
		initialize();
	}

	/**
	 * Sync the inner data before writing the wrapped DSPParameter instance.
	 */
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {

		// sync inner data
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * @return the inner server data object
	 */
	protected Object getInnerData() {
		return dSPParameter;
	}

	/**
	 * Replace the current internal DSPParameter with another.
	 * @param innerData the new inner data object
	 */
	protected void setInnerData(DSPParameter innerData) {
		dSPParameter = innerData;

		// initialize instance fields
		initialize();
	}

	/**
	 * Initialize the transient instance fields
	 */
	private void initialize() {
	}

	/**
	 * Internal flattener to transform a DDataSet into a Vector of row values.
	 * @param dataset the data set to flatten, may be null
	 * @return a Vector holding the values of each row; empty if there are no rows
	 */
	private Vector toArrayData(DDataSet dataset) {
		DRow[] rows = (dataset != null) ? dataset.getDataRows() : null;
		Vector result = new Vector((rows != null) ? rows.length : 0);
		if (rows != null) {
			for (int i=0; i < rows.length; i++) {
				result.add(rows[i].getValues());
			}
			return result;
		}
		return result;
	}

	/**
	 * @return the parameter data type.
	 */
	public int getDataType() {
		return dSPParameter.getDataType();
	}

	/**
	 * @return the parameter name.
	 */
	public String getName() {
		return dSPParameter.getName();
	}

	/**
	 * @return an empty Vector or a Vector holding the values of each result set row
	 */
	public Vector getResultSetValue() {
		DDataSet dataset = dSPParameter.getResultSetValue();
		// Never returns null: a missing result set gives an empty Vector.
		return toArrayData(dataset);
	}

	/**
	 * @return the simple value bound to the parameter.
	 */
	public String getSimpleValue() {
		return dSPParameter.getSimpleValue();
	}

	/**
	 * @return the parameter type.
	 */
	public int getType() {
		return dSPParameter.getType();
	}

	/**
	 * @param value the data type, narrowed to short
	 */
	public void setDataType(int value) {
		// The int is narrowed by a plain cast, so values outside the short range wrap silently.
		dSPParameter.setDataType((short) value);
	}

	/**
	 * @param value the parameter name
	 */
	public void setName(String value) {
		dSPParameter.setName(value);
	}

	/**
	 * Sets the simple value; Time values are converted through DataConverter,
	 * other non-null objects through toString().
	 * @param value the value to bind, may be null
	 */
	public void setSimpleValue(Object value) {
		// String is checked before the generic branch so it is stored as is; Time goes through
		// DataConverter using its Calendar rather than toString().
		if (value instanceof String) {
			dSPParameter.setSimpleValue((String) value);
		}
		else if (value instanceof Time) {
			dSPParameter.setSimpleValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
		}
		else if (value != null) {
			dSPParameter.setSimpleValue(value.toString());
		}
		else {
			// Null clears the stored value instead of storing the text "null".
			dSPParameter.setSimpleValue(null);
		}
	}

	/**
	 * @param value the parameter type, narrowed to short
	 */
	public void setType(int value) {
		// Narrowed by a plain cast like setDataType; out-of-range values wrap.
		dSPParameter.setType((short) value);
	}
}
