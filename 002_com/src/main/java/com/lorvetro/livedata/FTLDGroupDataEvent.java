/*
 * Collects per-item tag data for one data-change or read-complete notification, keyed by item. It
 * keeps two summary flags that are updated as entries arrive.
 */
package com.lorvetro.livedata;

import java.util.EventObject;
import java.util.HashMap;

public class FTLDGroupDataEvent
   extends EventObject
{
   FTLDTransaction tx;
   HashMap data;
   boolean goodQuality = true;
   boolean noErrors = true;
   
    
   public FTLDGroupDataEvent(FTLDGroup source, FTLDTransaction tx) {
      super(source);
      this.tx = tx;
      this.data = new HashMap();
   }
   
   
   public void addData(FTLDItem item, TagData tagdata) {
      // A repeated item replaces its earlier data, but any flag it already cleared stays cleared.
      this.data.put(item, tagdata);
      
      // An entry with an error clears noErrors and skips the quality check; otherwise any class
      // but good, for example quality 0x40, clears goodQuality. Both flags start true and never
      // return to true.
      if (tagdata.error != null) {
         this.noErrors = false;
      }
      else if ((tagdata.quality & (short)FTLDConstants.OPCQualityMask) != FTLDConstants.OPCQualityGood)
         this.goodQuality = false;
   }
   
   
   public boolean hasData(FTLDItem item) {
      return this.data.containsKey(item);
   }
   
   
   public HashMap getData() {
      return this.data;
   }
   
   
   public TagData getData(FTLDItem item) {
      return (TagData)this.data.get(item);
   }
   
   
   public FTLDItem[] getItems() {
      // Order follows the HashMap, not the order items were added.
      FTLDItem[] result = new FTLDItem[this.data.keySet().size()];
      return (FTLDItem[])this.data.keySet().toArray(result);
   }
   
   
   public FTLDTransaction getTransaction() {
      return this.tx;
   }
   

   public boolean getGoodQuality() {
      return this.goodQuality;
   }
   
   
   public boolean getNoErrors() {
      return this.noErrors;
   }
}
