/*
 * Adds connection, destination port and source port keys as 5 to 7 above the keyed set.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IConnectionDirectionFilterAttributes extends IKeyedFilterAttributes {
    public static final short CONNECTION_KEY = 5;
    public static final short DESTINATION_PORT_KEY = 6;
    public static final short SOURCE_PORT_KEY = 7;
}
