package com.lorvetro.activityset;

import java.util.EventListener;

/**
 * interface for listeners of runtime step state changes
 */
public interface RuntimeStepEventListener extends EventListener
{
    /**
     * called if a runtime step activates successfully.
     * @param event runtime step event
     */
    void onAfterStepActivated(RuntimeStepEvent event);

    /**
     * called before a runtime step activates.
     * @param event runtime step event
     */
    void onBeforeStepActivated(RuntimeStepEvent event);

    /**
     * called if a runtime step deactivates successfully.
     * @param event runtime step event
     */
    void onAfterStepDeactivated(RuntimeStepEvent event);

    /**
     * called before a runtime step deactivates.
     * @param event runtime step event
     */
    void onBeforeStepDeactivated(RuntimeStepEvent event);

    /**
     * called if the step state of a runtime step changes.
     * @param event runtime step event
     */
    void onStepStateChanged(RuntimeStepEvent event);

}
