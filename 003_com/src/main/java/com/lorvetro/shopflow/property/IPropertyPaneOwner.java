package com.lorvetro.shopflow.property;

/**
 * This interface should be implemented by the owner of a PropertyPane
 */
public interface IPropertyPaneOwner
    {
    /**
     * Transfer to parent context, i.e., root  ( null parent context )
     * Most likely implementation is to set the source PropertyPane to
     * properties for the parent of the object currently shown.
     *
     * @param source the property pane requesting the action
     * @param parent the parent object for the current parameter of the PropertyPane
     */
    void upAction( Object source,Object parent );

    /**
     * A request that is interpreted by the implementer
     * Most likely context will be set to one of the child object
     *
     * @param source the property pane requesting the action
     * @param propertyName the name of the property to enter sub-context
     * @param parameter the child object of the original parameter. Will be a different type
     *         than the property named by 'propertyName'
     *
     */
    boolean downAction( Object source,String propertyName,Object parameter );

    /**
     * Indicate that property has been set
     *
     * @param source the property pane
     * @param name name of property
     * @param newValue the new property value
     * @param oldValue the old property value
     */
    void propertySet( Object source,String name,Object newValue,Object oldValue );
}
