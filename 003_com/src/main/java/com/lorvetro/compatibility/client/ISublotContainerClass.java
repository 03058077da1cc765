/*
 * Marker type with no methods, returned by ISublotContainer.getContainerClasses.
 */
package com.lorvetro.compatibility.client;

public interface ISublotContainerClass {

}
