package com.lorvetro.compatibility.scripteditor.memberhelp;

/**
 * This class is just a wrapper for a known name.  The wrapper provides a means
 * by which a String representation can include the position of the String by
 * Java-style variable definitions.  This is a handy way of defining the naming
 * rules for Java classes (the point of Member Help).
 */
public class KnownName {

    public static final int NAME_IS_PREFIX = 1;
    public static final int NAME_IS_POSTFIX = 2;

    /**
     * This table is indexed by position: 0 (unset), NAME_IS_PREFIX and NAME_IS_POSTFIX. toString
     * relies on position staying in the range 0 to 2.
     */
    private static final String[] posStr = { " [?]", " [Prefix]", " [Postfix]" };

    private String name;
    private int position;
    private KnownClass knownClass;

    public KnownName() {
        name = null;
        // Position 0 matches no variable in isName until setPosition gives it a valid value.
        position = 0;
    }

    /**
     * Constructs a new object using the specified parameters
     *
     * @param name Name of this known element
     * @param position Position of the name, this should be one of
     * NAME_IS_PREFIX or NAME_IS_POSTFIX
     */
    public KnownName(String name, int position) {
        // The name is trimmed because isName trims the variable before comparing; a null name
        // throws here.
        this.name = name.trim();
        this.position = position;
    }

    /**
     * Constructs a new object using the specified parameters
     *
     * @param name Name of this known element
     * @param position Position of the name, this should be one of
     * NAME_IS_PREFIX or NAME_IS_POSTFIX
     * @param knownClass KnownClass associated with this object
     */
    public KnownName(KnownClass knownClass, String name, int position) {
        this.name = name.trim();
        this.position = position;
        this.knownClass = knownClass;
    }

    public KnownClass getKnownClass() {
        return knownClass;
    }
    public void setKnownClass(KnownClass knownClass) {
        this.knownClass = knownClass;
    }
    /**
     * Determines if this name *conflicts* with the given name.  A
     * conflict is defined as any of the following:
     * <ul>
     * <li>the names are equal
     * <li>a name of one fix type is a subset of a name of another fix type
     * </ul>
     * A conflict is overridden if the given name and this name point to the
     * same KnownClass object, in which case they are obviously OK.  However,
     * this *isn't* necessarily a one-way operation.  That is, it is possible
     * for objA.conflicts(objB) to return false due to the object references
     * and true when objB.conflicts(objA) is called due to a subset.  Neither,
     * of these results are known to be correct.  As a result, if the KnownClass
     * objects differ for these names and there exists any sort of such
     * conflict, then true is returned.
     */
    public boolean conflicts(KnownName kn) {
        boolean flag = false;
        // Names owned by the same KnownClass never conflict. The name passed in must already have
        // a class set, or this call throws.
        if (kn.getKnownClass().equals(knownClass))
            flag = false;
        else {
            if (getName().equals(kn.getName()))
                flag = true;
            else {
                // Only conflicts if it is the same type...
                if (kn.position == position) {
                    // For one position, a conflict means either name fits inside the other. For
                    // example, prefix "str" and prefix "string" conflict, since "string" starts
                    // with "str".
                    if (isName(kn.getName())) {
                        flag = true;
                    }
                    else if (kn.isName(getName())) {
                        flag = true;
                    }
                }
                // else it can't be a subset
            }
        }
        return flag;
    }

    public boolean isName(String varStr) {
        boolean flag = false;
        // A null variable never matches, and neither does one checked against a position other
        // than prefix or postfix.
        if (varStr != null) {
            varStr = varStr.trim();
            if (position == NAME_IS_PREFIX) {
                flag = varStr.startsWith(name);
            }
            else if (position == NAME_IS_POSTFIX) {
                flag = varStr.endsWith(name);
            }
        }
        return flag;
    }
    public String getName() {
        return name;
    }
    public void setName(String nm) {
        if (nm != null)
            nm = nm.trim();
        name = nm;
    }
    public int getPosition() {
        return position;
    }
    public void setPosition(int pos) {
        // Values other than the two constants are ignored, so the position keeps its earlier
        // value.
        if ((pos == NAME_IS_PREFIX) || (pos == NAME_IS_POSTFIX))
            position = pos;
    }
    public boolean equals(Object obj) {
        boolean value = false;
        if (obj instanceof KnownName) {
            KnownName kn = (KnownName)obj;
            if (kn.position == position) {
                // Equality uses the name text and position only; the owning class is not part of
                // it.
                if ((kn.name == null) && (name == null))
                    value = true;
                else if ((kn.name != null) && (name != null)) {
                    if (kn.name.equals(name))
                        value = true;
                }
            }
        }
        return value;
    }
    public int hashCode() {
        return ((name == null) ? 0 : name.hashCode()) * 31 + position;
    }
    public String toString() {
        if (name == null)
            return "<null>";
        else if (knownClass == null)
            return name + posStr[position];
        else
            return name + posStr[position] + " - " + knownClass.getName();
    }
}
