/*
 * Streams a generated image to one ImageConsumer on a low-priority daemon thread. run first sends
 * the header (hints, size, no properties and the parent's color model). It then asks the parent
 * for each scanline in turn, forwards it, and ends each pass with a completion status. A static
 * parent gets one frame; otherwise passes repeat while the useful flag stays true.
 */
package com.lorvetro.shopflow.swing.colorchooser;

import java.awt.image.ImageConsumer;
import java.security.AccessController;
import java.security.PrivilegedAction;

class RASyntheticImageGenerator extends Thread
{
    ImageConsumer ic;
    /**
     * Checked before the pixel work and before each row and pass; once false, the current pass
     * stops after its row and no new pass starts.
     */
    boolean useful;
    RASyntheticImageGenerator next;
    RASyntheticImage parent;

    RASyntheticImageGenerator(ImageConsumer ic,
                            RASyntheticImageGenerator next,
                            RASyntheticImage parent) {
        super("SyntheticImageGenerator");
        this.ic = ic;
        this.next = next;
        this.parent = parent;
        useful = true;
        // Daemon, so a generator still looping over a non-static image does not keep the JVM
        // alive.
        setDaemon(true);
    }

    public void run() {
       

        ImageConsumer ic = this.ic;
        int w = parent.width;
        int h = parent.height;

        int hints = (ImageConsumer.SINGLEPASS |
                     ImageConsumer.COMPLETESCANLINES |
                     ImageConsumer.TOPDOWNLEFTRIGHT);
        // SINGLEFRAME is promised only for static images, since a dynamic parent gets repeated
        // frames.
        if (parent.isStatic())
            hints |= ImageConsumer.SINGLEFRAME;

        ic.setHints(hints);
        ic.setDimensions(w, h);
        ic.setProperties(null);
        ic.setColorModel(parent.cm);
        if (useful) {
            // One row buffer is reused for every scanline: computeRow overwrites it, and setPixels
            // reads w entries from offset 0.
            int[] row = new int[w];
           
            doPrivileged(new Runnable() {
                public void run() {
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                }
            });
            do {
                for (int y = 0; (y < h) && useful; y++) {
                    parent.computeRow(y, row);
                    // Checked after each row, so an abort ends delivery mid-image with
                    // IMAGEABORTED instead of a completion status.
                    if (parent.aborted) {
                        ic.imageComplete(ImageConsumer.IMAGEABORTED);
                        return;
                    }
                    ic.setPixels(0, y, w, 1, RASyntheticImage.cm, row, 0, w);
                }
                ic.imageComplete(parent.isStatic() ?
                                 ImageConsumer.STATICIMAGEDONE:
                                 ImageConsumer.SINGLEFRAMEDONE);
            } while (!parent.isStatic() && useful);
        }

        
    }
    
    
    
    
    
    
       /**
        * Wraps the runnable in a PrivilegedAction so the priority change runs with this class's
        * own permissions when a security manager is present.
        */
       private static final void doPrivileged(final java.lang.Runnable doRun) {
        // Runs the action inside a privileged block
        AccessController.doPrivileged(
            new java.security.PrivilegedAction() { 
                public Object run()
                { doRun.run(); return null; } }
            );
    
    }
   
}
