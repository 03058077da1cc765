/*
 * Root object for Castor import and export, holding the component array that ComponentExporter
 * writes and ComponentImporter reads back.
 */
package com.lorvetro.compatibility.ui.xml;

import com.lorvetro.compatibility.ui.CComponent;

public class ExportSet {
    
    private CComponent[] components;
    
    //==========================================================================
    // ExportSet
    //==========================================================================
    public ExportSet() {
    }
    
    //==========================================================================
    // ExportSet
    //==========================================================================
    public ExportSet(CComponent[] components) {
        // The array is stored as given, not copied, so later changes to it show up in the export.
        this.setComponents(components);
    }
    
    //==========================================================================
    // getComponents
    //==========================================================================
    public CComponent[] getComponents() {
        // Returns the same array reference, which the importer hands straight to its callers.
        return components;
    }
    
    //==========================================================================
    // setComponents
    //==========================================================================
    public void setComponents(CComponent[] components) {
        this.components = components;
    }
    
}
