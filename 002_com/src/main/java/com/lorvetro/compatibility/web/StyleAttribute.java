/*
 * Keeps an ordered list of CSS declarations and renders it as a "key:value;" string for an HTML
 * style attribute. The keys and values sit in two lists that stay paired by index. Setting an
 * existing key replaces its value in place, while a new key is appended at the end. Equality and
 * toString are both based on the rendered string.
 */
package com.lorvetro.compatibility.web;

import java.util.ArrayList;

public class StyleAttribute {
    /**
     * elements.get(i) is the value for keys.get(i), so both lists must always have the same
     * length.
     */
    protected ArrayList elements;
    protected ArrayList keys = new ArrayList();

    public StyleAttribute() {
        elements = new ArrayList();
    }
    
    public StyleAttribute addElement(String aKey, int anElement) {
        // The integer is stored as its decimal text, so 5 becomes "5" without a unit.
        addElement(aKey, String.valueOf(anElement));
        return this;
    }
    
    public StyleAttribute addElement(String aKey, String anElement)
    //Add an option to this Attribute
    {
        // A duplicate key keeps its first position. For example, color red, then width 5px, then
        // color blue renders "color:blue;width:5px;".
        int index = keys.indexOf(aKey);
        if (index >= 0)
            elements.set(index, anElement);
        else {
            keys.add(aKey);
            elements.add(anElement);
        }
        return this;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        StyleAttribute theClone = new StyleAttribute();
        // Each list is copied shallowly, so the clone's later changes do not affect this instance.
        theClone.keys = (ArrayList)keys.clone();
        theClone.elements = (ArrayList)elements.clone();
        return theClone;
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if(obj instanceof StyleAttribute) {
            StyleAttribute theAttribute = (StyleAttribute)obj;
            // Order matters here: "a:1;b:2;" and "b:2;a:1;" are not equal.
            return getValue().equals(theAttribute.getValue());
        }
        return false;
    }

    
    public String getValue()
    {
	    return renderStyle();
    }
    
    public boolean hasStyles() {
        return keys.size()>0;
    }

    
    public void removeElement(String aKey)
    {
        int index = keys.indexOf(aKey);
        if (index >= 0) {
            // Both entries are removed at the same index to keep keys and values paired.
            keys.remove(index);
            elements.remove(index);
        }
    }
    
    private String renderStyle()
    {
	    StringBuffer theResult = new StringBuffer();
	    // An empty list renders "".
	    for (int i = 0; i < keys.size(); i++) {
	        theResult.append((String)keys.get(i));
	        theResult.append(":");
	        theResult.append((String)elements.get(i));
	        theResult.append(";");
	    }	    
	    return theResult.toString();
	}
	
	
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "style=" + getValue();
    }

}
