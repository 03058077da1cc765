package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DDataSet;
import com.lorvetro.shopflow.common.dataobjects.DRow;
import com.lorvetro.shopflow.common.dataobjects.DSPOutput;
import com.lorvetro.shopflow.common.dataobjects.DSPParameter;

import java.util.Vector;

/**
 * Serializable client wrapper around the output of a stored procedure call.
 * Parameters and result sets are exposed as SPParameter objects and Vectors.
 */
public class SPOutput implements java.io.Serializable {

	// instance fields
	private DSPOutput dSPOutput;// inner data object

	/**
	 * Wrap a named constructor param.
	 * @param data the inner output data object
	 */
	protected SPOutput(DSPOutput data) {
		super();
		dSPOutput = data;

		// initialize instance fields
		initialize();
	}

	/**
	 * Read the wrapped DSPOutput instance during deserialization and reinitialize.
	 */
	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
		// The wrapped data object is restored by default field reading; initialize() then rebuilds
		// transient state.
		aInputStream.defaultReadObject();

		// initialize instance fields
		initialize();
	}

	/**
	 * Sync the inner data before writing the wrapped DSPOutput instance.
	 */
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {

		// sync inner data
		getInnerData();
		// getInnerData() runs first so that any syncing it does is captured before the fields are
		// written.
		aOutputStream.defaultWriteObject();
	}

	/**
	 * @return the inner server data object
	 */
	protected Object getInnerData() {
		return dSPOutput;
	}

	/**
	 * Replace the current inner data object with another.
	 */
	protected void setInnerData(DSPOutput innerData) {
		dSPOutput = innerData;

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
		// Sized to the row count up front; a null data set or a null row array both yield an empty
		// Vector rather than null.
		Vector result = new Vector((rows != null) ? rows.length : 0);
		if (rows != null) {
			for (int i=0; i < rows.length; i++) {
				// Each element is the value array of one row, in the data set's row order; rows
				// are not copied.
				result.add(rows[i].getValues());
			}
			return result;
		}
		return result;
	}
	/**
	 * Overloaded internal flattener to transform an array of DDataSets.
	 * @param datasets the data sets to flatten, may be null
	 * @return a Vector holding the flattened Vector of each data set
	 */
	private Vector toArrayData(DDataSet[] datasets) {
		Vector result = new Vector((datasets != null) ? datasets.length : 0);
		if (datasets != null) {
			for (int i=0; i < datasets.length; i++) {
				// Each data set becomes a nested Vector, so a null entry still adds an empty
				// Vector and keeps positions aligned with the input array.
				result.add(toArrayData(datasets[i]));
			}
			return result;
		}
		return result;
	}

	/**
	 * @return the parameters of the stored procedure call wrapped as SPParameters; empty if there are none.
	 */
	public SPParameter[] getParameters() {
		DSPParameter[] parameters = dSPOutput.getParameters();
		// A null parameter array gives a zero-length result, so the loop below never dereferences
		// it.
		SPParameter[] result = new SPParameter[(parameters != null) ? parameters.length : 0];
		for (int i=0; i < result.length; i++) {
			result[i] = new SPParameter(parameters[i]);
		}
		return result;
	}

	/**
	 * @return a Vector with one Vector of row values per result set
	 */
	public Vector getResultSets() {
		return toArrayData(dSPOutput.getResultSets());
	}

	/**
	 * @return the return value of the stored procedure call wrapped as SPParameter, else null.
	 */
	public SPParameter getReturnValue() {
		// The inner return value is read twice; a new SPParameter wraps it on every call, so
		// callers never share one wrapper.
		return (dSPOutput.getReturnValue() != null) ? new SPParameter(dSPOutput.getReturnValue()) : null;
	}
}
