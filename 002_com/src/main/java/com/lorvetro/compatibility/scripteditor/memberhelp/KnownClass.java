package com.lorvetro.compatibility.scripteditor.memberhelp;

import java.util.ArrayList;

/**
 * This class is just a wrapper for a Class reference.  In particular, it is
 * a wrapper class to support a list of names which are to be associated with
 * this Class.  The idea is to form a correlation between the naming conventions
 * and the Java class which should be found as a result of those conventions.
 */
public class KnownClass {

    private Class cls;
    private ArrayList names;

    /**
     * Construct and initialize this object
     */
    public KnownClass() {
        // The no-argument form starts with an empty, non-null name list, so getKnownNames and
        // isValid work before any name is added.
        cls = null;
        setKnownNames(null);
    }

    /**
     * Construct and initialize this object to the specified class
     *
     * @param cls Class to be associated with this object
     */
    public KnownClass(Class cls) {
        this.cls = cls;
        names = new ArrayList();
    }

    /**
     * Construct and initialize this object to the specified class
     *
     * @param cls Class to be associated with this object
     * @param kn Name to be associated with this object
     */
    public KnownClass(Class cls, KnownName kn) {
        this.cls = cls;
        names = new ArrayList();
        // The name is pointed back at this class before it is stored, so conflict checks and
        // deletes made through the name can reach its owner.
        kn.setKnownClass(this);
        names.add(kn);
    }

    public KnownClass(Class cls, KnownName[] kn) {
        this.cls = cls;
        setKnownNames(kn);
    }

    public Class getKnownClass() {
        return cls;
    }
    public void setKnownClass(Class cls) {
        this.cls = cls;
    }
    public void addKnownName(KnownName kn) {
        if (names == null)
            names = new ArrayList();
        // Duplicates are judged by KnownName.equals (same text and same position), so adding "str"
        // as a prefix twice keeps one entry.
        if (!names.contains(kn)) {
            names.add(kn);
            kn.setKnownClass(this);
        }
    }
    public void removeKnownName(KnownName kn) {
        if (names != null)
            names.remove(kn);
    }
    public KnownName[] getKnownNames() {
        // This assumes the list is non-null, which every constructor and setKnownNames make sure
        // of.
        KnownName[] kn = new KnownName[names.size()];
        names.toArray(kn);
        return kn;
    }
    public void setKnownNames(KnownName[] kn) {
        // Any earlier names are dropped rather than merged; a null array leaves the class with no
        // names.
        names = new ArrayList();
        if (kn != null) {
            for (int i=0; i<kn.length; i++) {
                kn[i].setKnownClass(this);
                addKnownName(kn[i]);
            }
        }
    }
    /**
     * Returns true if the given variable name matches any of our defined known
     * names.  Returns false if the string doesn't match anything in our list.
     */
    public boolean isValid(String varStr) {
        // Matching stops at the first name that fits; an empty name list always gives false.
        boolean flag = false;
        for (int i=0; i<names.size(); i++) {
            KnownName test = (KnownName)names.get(i);
            if (test.isName(varStr)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public String getName() {
        String name = "<null>";
        if (cls != null) {
            name = cls.getName();
            // This keeps only the part after the last dot, so "java.util.ArrayList" gives
            // "ArrayList"; a name without a dot is kept whole, because lastIndexOf gives -1 and
            // the substring starts at 0.
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        return name;
    }
    public String getQualifiedName() {
        if (cls == null)
            return "<null>";
        return cls.getName();
    }
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj instanceof KnownClass) {
            KnownClass that = (KnownClass)obj;
            // Two wrappers are equal when they hold the same Class, whatever their names. A
            // wrapper whose class is null throws here, so it must not be compared this way.
            flag = cls.equals(that.cls);
        }
        return flag;
    }
    public String toString() {
        return getQualifiedName();
    }
}
