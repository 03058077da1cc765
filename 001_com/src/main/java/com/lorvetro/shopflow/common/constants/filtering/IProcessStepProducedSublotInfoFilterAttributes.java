/*
 * Short codes 5 to 9 for filterable ProcessStepProducedSubInfo columns, added to those inherited
 * from IKeyedFilterAttributes; interface fields are implicitly static final constants.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ProcessStepProducedSubInfo</I>
 *
 *
 */
public interface IProcessStepProducedSublotInfoFilterAttributes extends IKeyedFilterAttributes {

    public short BATCH_KEY = 5;

    public short PART_KEY = 6;

    public short SUBLOT_KEY = 7;

    public short PROCESSORDERITEM_KEY = 8;

    public short PROCESSSTEPCONTROLRECIPE_KEY = 9;
}
