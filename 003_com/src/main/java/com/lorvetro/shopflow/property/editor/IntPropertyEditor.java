package com.lorvetro.shopflow.property.editor;

/**
 * An int editor. This editor delegates all its functionality
 * to the IntegerPropertyEditor.
 */
public class IntPropertyEditor extends IntegerPropertyEditor {

    public IntPropertyEditor() {
        // This overrides the type set by the parent constructor, which runs first.
        type = Integer.class;
    }
}
