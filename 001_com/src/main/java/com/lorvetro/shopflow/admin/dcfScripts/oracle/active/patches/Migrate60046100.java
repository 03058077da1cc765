/*
 * Before the command script runs, moves every MES_SEQUENCE row to one above the highest value
 * among eight database sequences and MES_SEQUENCE itself. getSequenceValue reads each sequence
 * through nextval, getMaxSequenceValue keeps the largest, and getMaxMESSequenceValue reads the
 * table's current maximum.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

import java.sql.ResultSet;

public class Migrate60046100 extends CommandFileHelper {

	public void preCommandScript() throws Exception {
		super.preCommandScript();

		// set MES_SEQUENCE past the highest value of the database sequences and MES_SEQUENCE itself
		long maxSequence = getMaxSequenceValue();
		long maxMESSequence = getMaxMESSequenceValue();
		long newSequenceValue = maxSequence;
		if (maxMESSequence > newSequenceValue) {
			newSequenceValue = maxMESSequence;
		}
		// increment new sequence value to get the next available
		newSequenceValue++;
		// There is no WHERE clause, so all MES_SEQUENCE rows get the same number; with a sequence
		// max of 500 and a table max of 480, that number is 501.
		dbc.execute("update MES_SEQUENCE set sequence_number = " + newSequenceValue);

	}

	private long getMaxMESSequenceValue() throws Exception {
		long rval = -1;
		ResultSet rs = dbc.executeQuery("select max(sequence_number) from MES_SEQUENCE");
		if (rs.next()) {
			rval = rs.getLong(1);
		}
		rs.close();
		return rval;
	}

	private long getMaxSequenceValue() throws Exception {
		// Starting from -1 means the result stays -1 if no sequence returns a row.
		long rval = -1;
		long currVal = -1;
		String stmnt = null;

		if ((currVal = getSequenceValue("DS_TRX_SEQUENCE")) > rval) {
			rval = currVal;
		}

		if ((currVal = getSequenceValue("DS_ROH_SEQ")) > rval) {
			rval = currVal;
		}

		if ((currVal = getSequenceValue("DS_ROS_SEQ")) > rval) {
			rval = currVal;
		}

		if ((currVal = getSequenceValue("DS_TOS_SEQ")) > rval) {
			rval = currVal;
		}

		if ((currVal = getSequenceValue("DS_TOBJ_QH_SEQ")) > rval) {
			rval = currVal;
		}

		if ((currVal = getSequenceValue("DS_TOH_SEQ")) > rval) {
			rval = currVal;
		}

		if ((currVal = getSequenceValue("DS_TOS_STACK_SEQ")) > rval) {
			rval = currVal;
		}

		if ((currVal = getSequenceValue("DS_HOLDRESERVATION_SEQ")) > rval) {
			rval = currVal;
		}

		return rval;
	}

	private long getSequenceValue(String sequence) throws Exception {
		long rval = -1;
		// nextval advances the sequence on each call, so running this step again yields larger
		// values; -1 means no row came back.
		ResultSet rs = dbc.executeQuery("select " + sequence + ".nextval from DUAL");
		if (rs.next()) {
			rval = rs.getLong(1);
		}
		rs.close();
		return rval;
	}

}
