/*
 * Customizer that edits the LiveData configuration carried inside a LiveDataEventContainer.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.livedata.LiveDataConfig;

import java.beans.Customizer;

public class LiveDataEventContainerCustomizer extends LiveDataConfig implements Customizer
{
    public void setObject(Object bean)
    {
        // A container is unwrapped to its getLiveData() result. Any other bean, including null,
        // goes to the superclass unchanged.
        super.setObject((bean instanceof LiveDataEventContainer) ? ((LiveDataEventContainer)bean).getLiveData() : bean);
    }
}
