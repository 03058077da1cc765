/*
 * Blocks the calling script for a given number of milliseconds and then returns null; an argument
 * that is not a Number fails the cast and is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Pause a number of msec
 */
public class pause extends PnutsFunctionEx {

    public pause() {
        super("pause", new int[]{1}, "pause(long millis)");
    }

    protected Object exec(Object[] args, Context context) { // execute the pause function

        if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        try {
            long millis = ((Number)args[0]).longValue();

            long startTime = System.currentTimeMillis();

            // The loop checks elapsed wall time instead of counting sleeps, so a swallowed
            // interrupt only cuts one 10 ms step short. A request of 25 takes about three passes,
            // and zero or a negative value skips the loop.
            while (System.currentTimeMillis() - startTime < millis) {
                try {
                    Thread.yield();
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // ignored
                }
            }
            return null;
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
