package com.lorvetro.compatibility.client;

/**
* This interface defines the constants used to determine how a part should
* be consumed within the context of a BOM.
*/

public interface IEnumPartBomTrackedMode 
{

/**
* Indicates that a part is at the exploded level for this bom.
*/

public static final int TRACKEDMODE_EXPLODED = 0;

/**
* Indicates that a part is to be treated unexploded at the order and sublot level.
*/

public static final int TRACKEDMODE_UNEXPLODED = 1;

/**
* Indicates that the associated part is to be tracked individually as it
* is consumed by an operation.
*/

public static final int TRACKEDMODE_TRACKED = 2;

}
