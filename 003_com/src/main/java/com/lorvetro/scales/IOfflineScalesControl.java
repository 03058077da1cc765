package com.lorvetro.scales;

import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

/**
 * Requests weigh values when the scales is operated offline.
 */

public interface IOfflineScalesControl {
    
    /**
     * Each request blocks until the operator enters a value; the result may be null.
     */
    public IMeasuredValue requestWeigh();
    
    public IMeasuredValue requestTareWeigh();
    
    public IMeasuredValue requestcalibrateWeigh();
    
    public IMeasuredValue requestadjustWeigh();
}
