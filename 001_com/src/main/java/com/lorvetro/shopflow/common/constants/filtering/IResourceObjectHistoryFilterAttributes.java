/*
 * Filterable ResourceObjectHistory columns with contiguous codes 5 to 18 on top of
 * IKeyedFilterAttributes, grouped in order as resource identity, completion fields, condition,
 * route and step names, queue time, then start fields.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Attributes from the table <i>ResourceObjectHistory</i>
 *
 *
 */
public interface IResourceObjectHistoryFilterAttributes extends IKeyedFilterAttributes {
    
    public short RESOURCE_KEY = 5;
    
    public short RESOURCE_TYPE = 6;
    
    public short COMPLETE_COMMENT = 7;
    
    public short COMPLETE_COUNT = 8;

    public short COMPLETE_REASON = 9;
    
    public short COMPLETE_TIME = 10;
    
    public short COMPLETE_USER_NAME = 11;
    
    public short RESOURCE_CONDITION_NAME = 12;

    public short RESOURCE_ROUTE_NAME = 13;
    
    public short RESOURCE_STEP_NAME = 14;
    
    public short QUEUE_TIME = 15;
    
    public short START_COMMENT = 16;
    
    public short START_TIME = 17;
    
    public short START_USER_NAME = 18;

}
