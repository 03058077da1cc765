package com.lorvetro.shopflow.common.constants;

/**
 * Constants shared by the tracked objects (lots, units, boxes). The codes of their types,
 * states and statuses are translated to names by TrackedObjectUtility.
 */
public interface ITrackedObjectConstants
{
}
