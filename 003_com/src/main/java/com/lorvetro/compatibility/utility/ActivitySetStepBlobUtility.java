/*
 * Moves the three optional blob objects of a DActivitySetStep into a HashMap keyed INPUT, OUTPUT
 * and ACTIVITY, and back again.
 */
package com.lorvetro.compatibility.utility;

import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStepBlobData;

import java.util.HashMap;

public class ActivitySetStepBlobUtility {
	
    //==========================================================================
    // getBlobDatas
    //==========================================================================
    public static HashMap getBlobDatas(DActivitySetStep step) {
        HashMap blobDatas = new HashMap();
        
        // Null blobs are left out, so the map may have fewer than three entries.
        if (step.getInputMappingBlob() != null) {
            blobDatas.put("INPUT", step.getInputMappingBlob());
        }
        if (step.getOutputMappingBlob() != null) {
            blobDatas.put("OUTPUT", step.getOutputMappingBlob()); 
        }
        if (step.getActivityBlob() != null) {
            blobDatas.put("ACTIVITY", step.getActivityBlob());
        }

        return blobDatas;
    }
    
    //==========================================================================
    // setBlobDatas
    //==========================================================================
    public static void setBlobDatas(DActivitySetStep step, HashMap blobDatas) {
        // A null map leaves the step unchanged; a missing key sets that blob to null, so a map
        // from getBlobDatas restores the step exactly, and a value of another type throws
        // ClassCastException.
        if (blobDatas != null) {
            step.setInputMappingBlob((DActivitySetStepBlobData) blobDatas.get("INPUT"));
            step.setOutputMappingBlob((DActivitySetStepBlobData) blobDatas.get("OUTPUT"));
            step.setActivityBlob((DActivitySetStepBlobData) blobDatas.get("ACTIVITY"));
        }
    }

}
