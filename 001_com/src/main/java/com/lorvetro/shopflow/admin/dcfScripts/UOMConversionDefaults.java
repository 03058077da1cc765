/*
 * Seeds the UOM_CONVERSION table with conversion rows. Each row pairs a source unit symbol with a
 * base target unit, a factor and an offset of 0. Weights convert to 'kg', lengths to 'm' and
 * volumes to 'm3', while 'ea', 'IU' and '%' convert only to themselves. populate() inserts every
 * row unconditionally, each under a new sequence key, and then calls handleOtherConversionFactors
 * for the two scalar rows. populateConversionForOther() inserts the '%' and 'IU' identity rows
 * only when a count query finds none, so it can run against a table that already holds data.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public class UOMConversionDefaults extends AbstractDefaults
{
  public UOMConversionDefaults(DBConnectionAdmin dbc)
  {
    super(dbc);
  }

  /**
   * Returns a buffer that ends in "values (". Callers must append, in this order, the key, the
   * source symbol, the target symbol, the factor, the offset, the getFixedValues() string and then
   * ")", matching the thirteen columns listed here.
   */
  private StringBuffer getStmntHead()
  {
    StringBuffer sb = new StringBuffer(256);
    sb.append("insert into UOM_CONVERSION (uom_conversion_key, source_uom_symbol, ");
    sb.append("target_uom_symbol, factor ,offset, site_num, creator_key, creation_time, last_modifier_key, ");
    sb.append("last_modified_time, dm_insert_id, dm_update_id, trx_id ) values (");
    return sb;
  }

  /**
   * Builds the trailing eight comma-separated values in the same order as the last eight columns
   * of the statement head: site_num, creator_key, creation_time, last_modifier_key,
   * last_modified_time, dm_insert_id, dm_update_id and trx_id. The user key and time appear twice,
   * so creator and modifier match, and the pid fills both dm ids.
   */
  private String getFixedValues() throws Exception
  {
    String pid = this.getXfrPid();
    String userKey = this.getAdminUserKey();
    String time = this.getTimeString();
    // Already carries its SQL quotes because it is concatenated straight into the statement text.
    String trxId = "'uom_defaults'";
    String siteNum = Integer.toString(CommonHelperUtils.getSiteNumIfExists(dbc));
    return siteNum + ", " + userKey + ", " + time + ", " + userKey + ", " + time + ", " + pid + ", " + pid + ", " + trxId;
  }

  @Override
  public void populate() throws Exception
  {
    // Computed once, so every row in this run shares the same user, timestamp and pid.
    String fixedValues = getFixedValues();
    StringBuffer sb = getStmntHead();
    // Each statement starts from a fresh copy of the head, because appending to sb itself would
    // let rows pile up in one buffer.
    StringBuffer stmnt = new StringBuffer(sb.toString());
    // Each insert draws its own sequence value, so no two rows here share a uom_conversion_key.
    long key = getBuildtimeSequenceValue();
    // The factors are consistent with target quantity = source quantity × factor. For example, 500
    // g × 0.001 gives 0.5 kg, and 2 lb × 0.45359237 gives 0.90718474 kg. Identity rows such as
    // kg→kg use 1.0.
    stmnt.append(key).append(", 'kg', 'kg', 1.0, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'g', 'kg', 0.001, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'mg', 'kg', 0.000001, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 't', 'kg', 1000 , 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'lb', 'kg', 0.45359237, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'oz', 'kg', 0.028349523, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    // Length rows start here and all target 'm'; 1 km × 1000.0 gives 1000 m.
    stmnt.append(key).append(", 'km', 'm', 1000.0, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'm', 'm', 1.0, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'dm', 'm', 0.1, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'cm', 'm', 0.01, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'mm', 'm', 0.001, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'in', 'm', 0.0254, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'ft', 'm', 0.30480, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    // Volume rows start here and all target 'm3'; 1 l × 0.001 gives 0.001 m3.
    stmnt.append(key).append(", 'l', 'm3', 0.001, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'dl', 'm3', 0.0001, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'cl', 'm3', 0.00001, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'ml', 'm3', 0.000001, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'gal', 'm3', 0.003785411, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'm3', 'm3', 1.0, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'qt', 'm3', 0.000946352, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'pt', 'm3', 0.000473176, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'c', 'm3', 0.000236588, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'fl oz', 'm3', 0.000029574, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());


    stmnt = new StringBuffer(sb.toString());
    key = getBuildtimeSequenceValue();
    // 'ea' only converts to itself, so counts stay separate from weight, length and volume.
    stmnt.append(key).append(", 'ea', 'ea', 1.0, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

	// Reuses the same head and fixed values, so the 'IU' and '%' rows share this run's audit
	// fields.
	handleOtherConversionFactors(sb, fixedValues);
  }

  /**
   * Adds identity rows for 'IU' and '%' without checking whether they already exist. Callers that
   * may find these rows present use populateConversionForOther instead.
   */
  private void handleOtherConversionFactors(StringBuffer stmntHead, String fixedValues) throws Exception
  {
    StringBuffer stmnt = new StringBuffer(stmntHead.toString());
    long key = getBuildtimeSequenceValue();
    stmnt.append(key).append(", 'IU', 'IU', 1.0, 0, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

	 stmnt = new StringBuffer(stmntHead.toString());
    key = getBuildtimeSequenceValue();
	 stmnt.append(key).append(", '%', '%', 1.0, 0, ").append(fixedValues).append(")");
	 dbc.execute(stmnt.toString());
  }

  /**
   * Inserts each of the '%' and 'IU' identity rows only when a count finds no matching row. Unlike
   * populate, it rebuilds the head and the fixed values for each insert.
   */
  public void populateConversionForOther() throws Exception
  {
  	boolean existed = false;
	 StringBuffer stmnt = null;

   // count(*) returns a single row even when nothing matches, so existed is set from the count.
   ResultSet rs = dbc.executeQuery("select count(*) from UOM_CONVERSION where source_uom_symbol = '%' and target_uom_symbol = '%'");
   if(rs.next())
   {
     existed = rs.getInt(1) > 0;
   }
   DBExecute.closeResultSet(rs);

   if(!existed)
   {
     stmnt = new StringBuffer(getStmntHead().toString());
     long key = getBuildtimeSequenceValue();
	  stmnt.append(key).append(", '%', '%', 1.0, 0, ").append(getFixedValues()).append(")");
	  dbc.execute(stmnt.toString());
   }

   // existed is reassigned from this second count, so the '%' result does not decide whether 'IU'
   // is inserted.
   rs = dbc.executeQuery("select count(*) from UOM_CONVERSION where source_uom_symbol = 'IU' and target_uom_symbol = 'IU'");
   if(rs.next())
   {
     existed = rs.getInt(1) > 0;
   }
   DBExecute.closeResultSet(rs);

   if(!existed)
   {
     stmnt = new StringBuffer(getStmntHead().toString());
     long key = getBuildtimeSequenceValue();
	  stmnt.append(key).append(", 'IU', 'IU', 1.0, 0, ").append(getFixedValues()).append(")");
	  dbc.execute(stmnt.toString());
   }
  }
}
