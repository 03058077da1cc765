/*
 * Stores an ActivityResult as the text of its toString() and turns such text back into an
 * ActivityResult. setValue keeps the string, and getValue and fromString both run it through
 * stringToObject, which reads a type;key prefix, an optional tilde with trailing text, and a
 * leading ! that marks an error result. Parsing never throws to the caller: bad or missing text
 * yields a default ActivityResult.
 */
package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.ActivityResult;

/**
 * Provides a nice ASCII-based encoding for persistence for the given ActivityResult class.
 */
public class PersistentActivityResult extends PersistentValue {

    private String value;

    @Override
    public void setValue(Object transientValue) {
        // A null argument leaves the previously stored text unchanged.
        if (transientValue != null) {
            value = transientValue.toString();
        }
    }

    @Override
    public Object getValue() {
        return fromString(null, value);
    }

    /**
     * Example: "3;42~done" yields type 3, key 42 and text "done"; "3;42" leaves the text null;
     * "!2;9~bad" yields an error result with type 2, key 9 and text "bad". Only the first tilde
     * splits, so the text may contain more tildes.
     */
    private Object stringToObject(String strValue) {
        Object retObj = null;

        if (strValue != null) {
            try {
                String sectionOne = null;
                String sectionTwo = null;

                int sectionIndex = (strValue.indexOf("~"));

                short objType = 0;
                long objDbKey = -1;

                short errorObjType = 0;
                long errorObjDbKey = -1;

                if (!strValue.startsWith("!")) // not error
                {
                    // object-dbkey on the left of the tilde, String on the right

                    if (sectionIndex > 0) {
                        sectionOne = strValue.substring(0, sectionIndex); // before
                                                                            // "~"
                        sectionTwo = strValue.substring(sectionIndex + 1); // after
                                                                            // "~"
                    }
                    else {
                        // Also reached when the tilde is the first character; the whole string is
                        // then read as the type;key part.
                        sectionOne = strValue; // object-dbkey
                    }

                    // Without a semicolon, indexOf gives -1 and substring throws, which the outer
                    // catch turns into a default ActivityResult.
                    int keyIndex = (sectionOne.indexOf(";"));

                    String objTypeString = sectionOne.substring(0, keyIndex);
                    String objDbKeyString = sectionOne.substring(keyIndex + 1);

                    // A number that fails to parse keeps its default, type 0 or key -1, and the
                    // text is still kept.
                    try {
                        objType = Short.parseShort(objTypeString);
                        objDbKey = Long.parseLong(objDbKeyString);
                    }
                    catch (Exception ignore) {
                    }

                    retObj = new ActivityResult(objType, objDbKey, sectionTwo);
                }
                else {
                    // a leading "!" marks an error result
                    sectionOne = strValue.substring(1, sectionIndex);
                    // An error string must contain a tilde; without one the preceding substring
                    // call throws and the default result is returned.
                    sectionTwo = strValue.substring(sectionIndex + 1);

                    // Object keys are stored in the error section; description
                    // follows the tilde
                    int keyIndex = (sectionOne.indexOf(";"));

                    String objTypeString = sectionOne.substring(0, keyIndex);
                    String objDbKeyString = sectionOne.substring(keyIndex + 1);

                    try {
                        errorObjType = Short.parseShort(objTypeString);
                        errorObjDbKey = Long.parseLong(objDbKeyString);
                    }
                    catch (Exception ignore) {
                    }

                    retObj = new ActivityResult(true, errorObjType, errorObjDbKey, sectionTwo);
                }
            }
            catch (Exception any) {
            }
        }

        if (retObj == null) {
            retObj = new ActivityResult();
        }

        return retObj;
    }

    @Override
    public Object fromString(Class cls, String strValue) {
        return stringToObject(strValue);
    }

    @Override
    public String toString() {
        return value == null ? "" : value;
    }

    @Override
    public boolean supportsClass(Class cls) {
        // Exact class match only, so subclasses of ActivityResult are not accepted.
        return ActivityResult.class.equals(cls);
    }
}
