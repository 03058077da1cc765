package com.lorvetro.shopflow.swing.colorchooser;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * An image whose pixels are computed row by row (computeRow) rather than read: each consumer gets
 * its own RASyntheticImageGenerator thread that sends the rows, once for a static image or frame
 * after frame otherwise, until the consumer is removed.
 */
abstract class RASyntheticImage implements ImageProducer
{
    /** The colour model of the rows: ints in ARGB form. */
    static final ColorModel cm = ColorModel.getRGBdefault();

    protected int width;
    protected int height;
    /** Set when the image cannot be computed; the generators then abort. */
    volatile boolean aborted;

    /**
     * One generator per consumer, newest first, linked through next; it is read and changed only
     * under this object's lock.
     */
    private RASyntheticImageGenerator generators;

    protected RASyntheticImage(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /** Whether the pixels never change, so one frame is enough. */
    protected boolean isStatic()
    {
        return true;
    }

    /** Fills row with the ARGB pixels of line y. */
    protected abstract void computeRow(int y, int[] row);

    public synchronized void addConsumer(ImageConsumer ic)
    {
        // A consumer that is already served gets no second thread.
        if (isConsumer(ic))
            return;
        // The new generator goes at the head of the list.
        generators = new RASyntheticImageGenerator(ic, generators, this);
        generators.start();
    }

    public synchronized boolean isConsumer(ImageConsumer ic)
    {
        for (RASyntheticImageGenerator g = generators; g != null; g = g.next)
            if (g.ic == ic && g.useful)
                return true;
        return false;
    }

    public synchronized void removeConsumer(ImageConsumer ic)
    {
        RASyntheticImageGenerator previous = null;
        for (RASyntheticImageGenerator g = generators; g != null; previous = g, g = g.next) {
            if (g.ic == ic) {
                // The generator's thread stops once it sees useful cleared; nothing here waits for
                // it.
                g.useful = false;
                if (previous == null)
                    generators = g.next;
                else
                    previous.next = g.next;
                // Only one generator is unlinked; addConsumer keeps at most one per consumer.
                return;
            }
        }
    }

    public void startProduction(ImageConsumer ic)
    {
        // A consumer that is already producing is not restarted.
        addConsumer(ic);
    }

    /** The rows are always sent top down, whole, so nothing needs sending again. */
    public void requestTopDownLeftRightResend(ImageConsumer ic)
    {
    }
}
