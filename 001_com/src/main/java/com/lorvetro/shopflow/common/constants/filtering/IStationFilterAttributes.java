package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>Station</I>
 *
 *
 */
public interface IStationFilterAttributes extends ICategoricalFilterAttributes {
    /**
     * The key of the <i>Location</i> of this <i>Station</i>. Each machine will
     * have its own <i>Station</i>.
     **/
    public short LOCATION_KEY = 9;

    /**
     * The key of the <i>WorkCenter</i> containing this <i>Station</i>.
     **/
    public short WORKCENTER_KEY = 10;

    /**
     * The key of the ActivitySetForm (form instance) to launch in the runtime environment when
	 * "looking at" this <i>Station</i>.
     **/
    public short FORM_KEY = 11;

}
