/*
 * Maintains the default rows of the UNIT_OF_MEASURE table: 26 unit symbols, each with a full name,
 * a type (Weight, Length, Volume or Scalar) and a measurement system. populate() first reads the
 * existing symbol-to-key map. It then deletes and reinserts each default symbol, reusing the old
 * key when the symbol already had one, so rows stay tied to the same keys across reruns.
 * isPopulated() uses the 'kg' row as the marker that defaults are present. setSiteNumIfPresent()
 * and setSystemDefinedForDefaultUoMs() update rows that are already in the table, the latter over
 * the same 26 symbols that populate() writes.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;
import java.util.HashMap;

public class UnitOfMeasureDefaults extends AbstractDefaults
{
  public UnitOfMeasureDefaults(DBConnectionAdmin dbc)
  {
    super(dbc);
  }

  /**
   * Treats any 'kg' row as proof the defaults exist. count stays -1 only if the query returns no
   * row at all, and that case throws instead of answering false.
   */
  public boolean isPopulated() throws Exception
  {
    int count = -1;
    ResultSet rs = dbc.executeQuery("select count(1) from UNIT_OF_MEASURE where symbol = 'kg'");
    if(rs.next())
    {
      count = rs.getInt(1);
    }
    DBExecute.closeResultSet(rs);

    if(count < 0)
    {
      throw new Exception("Error querying UNIT_OF_MEASURE table.");
    }
    return count >= 1;
  }

  /**
   * A negative site number leaves the table untouched. Otherwise the update has no where clause,
   * so every row gets this site_num, including the 0 that populate writes.
   */
  public void setSiteNumIfPresent() throws Exception
  {
    int siteNum = CommonHelperUtils.getSiteNumIfExists(dbc);
    if(siteNum >= 0)
    {
      dbc.execute("update UNIT_OF_MEASURE set site_num = " + siteNum);
    }
  }

  @Override
  public void populate() throws Exception
  {
    // Insert head for fourteen columns. Callers append the key, then site_num, symbol, full_name,
    // type, uom_system and system_defined, then fixedValues and ")".
    StringBuffer sb = new StringBuffer(256);
    String pid = this.getXfrPid();
    String userKey = this.getAdminUserKey();
    String time = this.getTimeString();
    String trxId = "'uom_defaults'";
    // Supplies the seven trailing audit columns, starting at creator_key. site_num is not included
    // because each row writes a literal 0 in the second position.
    String fixedValues =  userKey + ", " + time + ", " + userKey + ", " + time + ", " + pid + ", " + pid + ", " + trxId;
    sb.append("insert into UNIT_OF_MEASURE (unit_of_measure_key, site_num, symbol, full_name, ");
    sb.append("type, uom_system, system_defined ,creator_key, creation_time, last_modifier_key, last_modified_time, ");
    sb.append("dm_insert_id, dm_update_id, trx_id) values (");

    // Maps each existing symbol to its key. It is read before any delete so that reinserted rows
    // can keep their old keys; if a symbol appears on more than one row, the last row read wins.
    HashMap<String, Long> keyValue = new HashMap<String, Long>();
    ResultSet rs = null;
    rs = dbc.executeQuery("select unit_of_measure_key,symbol from UNIT_OF_MEASURE");
    while (rs.next())
    {
      keyValue.put(rs.getString(2), rs.getLong(1));
    }
    rs.close();

    // Prefix for the per-symbol delete; each call appends one quoted symbol.
    StringBuffer deleteSb = new StringBuffer(256);
    deleteSb.append("delete from UNIT_OF_MEASURE where symbol = ");
    // Deleting first removes every row with this symbol, so a rerun replaces the row instead of
    // adding a duplicate. It also resets full_name, type and the audit fields to the values below.
    dbc.execute(deleteSb.toString() + "'kg'");
    StringBuffer stmnt = new StringBuffer(sb.toString());
    long key = 0L;
    // Reuses the key read earlier when the symbol existed. For example, if 'kg' had key 42 it is
    // reinserted as 42; otherwise a new sequence value is drawn.
    key = (keyValue.get("kg") != null) ? keyValue.get("kg").longValue() : getBuildtimeSequenceValue();
    // Every default row gets site_num 0 and system_defined 1. Type and system vary by group, for
    // example 'Weight'/'SI' here.
    stmnt.append(key).append(", 0, 'kg', 'kilogram', 'Weight', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    dbc.execute(deleteSb.toString() + "'g'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("g") != null) ? keyValue.get("g").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'g', 'gram', 'Weight', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    dbc.execute(deleteSb.toString() + "'mg'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("mg") != null) ? keyValue.get("mg").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'mg', 'milligram', 'Weight', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    // t
    dbc.execute(deleteSb.toString() + "'t'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("t") != null) ? keyValue.get("t").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 't', 'ton', 'Weight', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    dbc.execute(deleteSb.toString() + "'km'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("km") != null) ? keyValue.get("km").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'km', 'kilometer', 'Length', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    dbc.execute(deleteSb.toString() + "'m'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("m") != null) ? keyValue.get("m").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'm', 'meter', 'Length', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    dbc.execute(deleteSb.toString() + "'dm'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("dm") != null) ? keyValue.get("dm").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'dm', 'decimeter', 'Length', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    dbc.execute(deleteSb.toString() + "'cm'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("cm") != null) ? keyValue.get("cm").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'cm', 'centimeter', 'Length', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    dbc.execute(deleteSb.toString() + "'mm'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("mm") != null) ? keyValue.get("mm").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'mm', 'millimeter', 'Length', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    dbc.execute(deleteSb.toString() + "'l'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("l") != null) ? keyValue.get("l").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'l', 'liter', 'Volume', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    dbc.execute(deleteSb.toString() + "'dl'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("dl") != null) ? keyValue.get("dl").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'dl', 'deciliter', 'Volume', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    dbc.execute(deleteSb.toString() + "'cl'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("cl") != null) ? keyValue.get("cl").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'cl', 'centiliter', 'Volume', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    dbc.execute(deleteSb.toString() + "'ml'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("ml") != null) ? keyValue.get("ml").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'ml', 'milliliter', 'Volume', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    //percent
    dbc.execute(deleteSb.toString() + "'%'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("%") != null) ? keyValue.get("%").longValue() : getBuildtimeSequenceValue();
    // '%', 'IU' and 'ea' form the Scalar/Other group.
    stmnt.append(key).append(", 0, '%', 'percent', 'Scalar', 'Other', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    //IU
    dbc.execute(deleteSb.toString() + "'IU'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("IU") != null) ? keyValue.get("IU").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'IU', 'International Unit', 'Scalar', 'Other', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    //ea
    dbc.execute(deleteSb.toString() + "'ea'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("ea") != null) ? keyValue.get("ea").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'ea', 'each', 'Scalar', 'Other', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());


    //LB
    dbc.execute(deleteSb.toString() + "'lb'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("lb") != null) ? keyValue.get("lb").longValue() : getBuildtimeSequenceValue();
    // 'lb' and 'oz' are filed under the 'Avoirdupois' system, not 'SI'.
    stmnt.append(key).append(", 0, 'lb', 'pound', 'Weight', 'Avoirdupois', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    //OZ
    dbc.execute(deleteSb.toString() + "'oz'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("oz") != null) ? keyValue.get("oz").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'oz', 'ounce', 'Weight', 'Avoirdupois', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());


    //GAL
    dbc.execute(deleteSb.toString() + "'gal'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("gal") != null) ? keyValue.get("gal").longValue() : getBuildtimeSequenceValue();
    // 'gal', 'qt', 'pt', 'c' and 'fl oz' use the 'US Customary' system.
    stmnt.append(key).append(", 0, 'gal', 'gallon', 'Volume', 'US Customary', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    //QT
    dbc.execute(deleteSb.toString() + "'qt'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("qt") != null) ? keyValue.get("qt").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'qt', 'quart', 'Volume', 'US Customary', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    // pt
    dbc.execute(deleteSb.toString() + "'pt'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("pt") != null) ? keyValue.get("pt").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'pt', 'pint', 'Volume', 'US Customary', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    //C
    dbc.execute(deleteSb.toString() + "'c'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("c") != null) ? keyValue.get("c").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'c', 'cup', 'Volume', 'US Customary', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    //fl oz
    dbc.execute(deleteSb.toString() + "'fl oz'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("fl oz") != null) ? keyValue.get("fl oz").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'fl oz', 'fluid ounce', 'Volume', 'US Customary', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());


    //in
    dbc.execute(deleteSb.toString() + "'in'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("in") != null) ? keyValue.get("in").longValue() : getBuildtimeSequenceValue();
    // 'in' and 'ft' use the 'International Measure' system.
    stmnt.append(key).append(", 0, 'in', 'inch', 'Length', 'International Measure', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    //ft
    dbc.execute(deleteSb.toString() + "'ft'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("ft") != null) ? keyValue.get("ft").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'ft', 'foot', 'Length', 'International Measure', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());

    // 'm3' is written last. The full symbol list here matches the one in
    // setSystemDefinedForDefaultUoMs.
    dbc.execute(deleteSb.toString() + "'m3'");
    stmnt = new StringBuffer(sb.toString());
    key = (keyValue.get("m3") != null) ? keyValue.get("m3").longValue() : getBuildtimeSequenceValue();
    stmnt.append(key).append(", 0, 'm3', 'cubic meter', 'Volume', 'SI', 1, ").append(fixedValues).append(")");
    dbc.execute(stmnt.toString());
  }

  /**
   * Sets system_defined to 1 and stamps dm_update_id with the pid on each default symbol, leaving
   * all other columns as they are. A symbol with no row is simply matched by no update, so nothing
   * is inserted here.
   */
  public void setSystemDefinedForDefaultUoMs() throws Exception
  {
    StringBuffer sb = new StringBuffer(256);
    String pid = this.getXfrPid();
    sb.append("update UNIT_OF_MEASURE set system_defined = 1, dm_update_id = ");
    sb.append(pid).append(" where symbol = ");
    dbc.execute(sb.toString() + "'kg'");
    dbc.execute(sb.toString() + "'g'");
    dbc.execute(sb.toString() + "'mg'");
    dbc.execute(sb.toString() + "'t'");
    dbc.execute(sb.toString() + "'km'");
    dbc.execute(sb.toString() + "'m'");
    dbc.execute(sb.toString() + "'dm'");
    dbc.execute(sb.toString() + "'cm'");
    dbc.execute(sb.toString() + "'mm'");
    dbc.execute(sb.toString() + "'l'");
    dbc.execute(sb.toString() + "'dl'");
    dbc.execute(sb.toString() + "'cl'");
    dbc.execute(sb.toString() + "'ml'");
    dbc.execute(sb.toString() + "'%'");
    dbc.execute(sb.toString() + "'IU'");
    dbc.execute(sb.toString() + "'ea'");
    dbc.execute(sb.toString() + "'lb'");
    dbc.execute(sb.toString() + "'oz'");
    dbc.execute(sb.toString() + "'gal'");
    dbc.execute(sb.toString() + "'qt'");
    dbc.execute(sb.toString() + "'pt'");
    dbc.execute(sb.toString() + "'c'");
    dbc.execute(sb.toString() + "'fl oz'");
    dbc.execute(sb.toString() + "'in'");
    dbc.execute(sb.toString() + "'ft'");
    dbc.execute(sb.toString() + "'m3'");
  }
}
