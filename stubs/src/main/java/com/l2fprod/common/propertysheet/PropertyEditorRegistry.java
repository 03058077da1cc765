/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertyEditorRegistry of l2fprod-common-sheet
 * 6.9.1, which is not served by Maven Central. Only the members the project calls.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the editor of a property: the one registered for the property itself, else the editor
 * class named by its descriptor, else the one registered for its type, else the JDK's
 * PropertyEditorManager. The editor found for a property is kept, so the sheet and the callers
 * see the same instance until it is unregistered.
 */
public class PropertyEditorRegistry {

    private final Map typeEditors = new HashMap();
    private final Map propertyEditors = new HashMap();
    private final Map foundEditors = new HashMap();

    public synchronized void registerEditor(Class type, PropertyEditor editor) {
        typeEditors.put(type, editor);
    }

    public synchronized void registerEditor(Property property, PropertyEditor editor) {
        propertyEditors.put(property, editor);
        foundEditors.remove(property);
    }

    public synchronized void unregisterEditor(Property property) {
        propertyEditors.remove(property);
        foundEditors.remove(property);
    }

    /** The editor registered for the type, or null. */
    public synchronized PropertyEditor getEditor(Class type) {
        return (PropertyEditor) typeEditors.get(type);
    }

    public synchronized PropertyEditor getEditor(Property property) {
        PropertyEditor editor = (PropertyEditor) propertyEditors.get(property);
        if (editor == null)
            editor = (PropertyEditor) foundEditors.get(property);
        if (editor == null) {
            editor = findEditor(property);
            if (editor != null)
                foundEditors.put(property, editor);
        }
        return editor;
    }

    /** The editor the sheet uses for the property. */
    public PropertyEditor createPropertyEditor(Property property) {
        return getEditor(property);
    }

    private PropertyEditor findEditor(Property property) {
        if (property instanceof DescriptorProperty) {
            PropertyDescriptor descriptor = ((DescriptorProperty) property).getDescriptor();
            Class editorClass = descriptor.getPropertyEditorClass();
            if (editorClass != null) {
                try {
                    Object editor = editorClass.getDeclaredConstructor().newInstance();
                    if (editor instanceof PropertyEditor)
                        return (PropertyEditor) editor;
                } catch (Exception e) {
                    // falls through to the editor of the type
                }
            }
        }
        Class type = property.getType();
        if (type == null)
            return null;
        PropertyEditor editor = getEditor(type);
        if (editor == null)
            editor = PropertyEditorManager.findEditor(type);
        return editor;
    }
}
