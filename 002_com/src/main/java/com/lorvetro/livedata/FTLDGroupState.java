/*
 * Group settings that FTLDGroup reads, edits one field of and writes back natively.
 */
package com.lorvetro.livedata;

import java.io.Serializable;

class FTLDGroupState 
   implements Serializable
{
   public int updateRate;
   public boolean active;
   public String name;
   public int timeBias;
   public double percentDeadband;
   public int lcid;
}
