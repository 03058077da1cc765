/*
 * Shared String constants: an item name paired with its expected value, plus another item name and
 * two status labels.
 */
package com.lorvetro.shopflow.dbscripting;

public class UXRConstants {

  public final static String PATCH_5_ITEM_NAME = "PTR_19266";
  public final static String PATCH_5_ITEM_VALUE = "Success";

  public final static String ITEM_NAME = "UnXFRRows";
  public final static String STOP_BLEEDING = "TrigAndSPFixed";
  public final static String DATA_REPAIRED = "DataRepaired";
  
}
