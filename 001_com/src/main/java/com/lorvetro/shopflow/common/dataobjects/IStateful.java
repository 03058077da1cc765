/*
 * Declares a getter and setter pair for an object's array of current states.
 */
package com.lorvetro.shopflow.common.dataobjects;

public interface IStateful
{
    DObjectState[] getCurrentStates();

    void setCurrentStates( DObjectState[] currentStates );
}
