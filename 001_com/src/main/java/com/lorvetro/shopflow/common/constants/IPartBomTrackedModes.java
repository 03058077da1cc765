/*
 * Integer codes 0 to 2 for part BOM tracked modes: exploded, unexploded and tracked.
 */
package com.lorvetro.shopflow.common.constants;

public interface IPartBomTrackedModes
{
	public static final int TRACKEDMODE_EXPLODED = 0;
	public static final int TRACKEDMODE_UNEXPLODED = 1;
	public static final int TRACKEDMODE_TRACKED = 2;
}
