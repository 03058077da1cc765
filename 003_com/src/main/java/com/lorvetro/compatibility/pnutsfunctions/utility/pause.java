/*
 * Script function that blocks the calling thread for at least the given number of milliseconds.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class pause extends PnutsFunctionEx {
	public pause() {
		super("pause", new int[] {1}, "pause(long millis)");
	}
	protected Object exec(Object[] args,Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return (null);
        }
        try {
          // Any Number is accepted, and a zero or negative value returns at once.
          long millis=((Number) args[0]).longValue();
          long startTime=System.currentTimeMillis();
          // The loop sleeps in 10 ms steps and rechecks the clock, so a 25 ms pause takes about
          // three steps. Interrupts are swallowed and the wait continues.
          while (System.currentTimeMillis() - startTime  < millis) {
          try{
          		Thread.yield();
          		Thread.sleep(10);
          	   }
          	 catch(InterruptedException i ){}
          	  
          }
          return null;
     }
      catch (Exception e) {
			throw new PnutsException(e,context);
		}
  }
}
