package com.lorvetro.scales.ui;

import java.util.EventListener;

/**
 * Receives the results of the commands of a Scales; a failed command of any kind goes to
 * exceptionOccured.
 */
public interface ScalesListener extends EventListener
{
    public void initialized(ScalesEvent evt);

    public void deinitialized(ScalesEvent evt);

    public void pwtStarted(ScalesEvent evt);

    public void pwtStopped(ScalesEvent evt);

    public void zeroed(ScalesEvent evt);

    public void tared(ScalesEvent evt);

    public void tolerancesSet(ScalesEvent evt);

    public void weighed(ScalesEvent evt);

    /**
     * The serial number arrives as evt.getValue, not as a measured value.
     */
    public void serialNumberRead(ScalesEvent evt);

    public void keysBlocked(ScalesEvent evt);

    public void adjusted(ScalesEvent evt);

    public void calibrated(ScalesEvent evt);

    public void reset(ScalesEvent evt);

    /**
     * evt.getCommand tells which command failed and evt.getException tells why.
     */
    public void exceptionOccured(ScalesEvent evt);
}
