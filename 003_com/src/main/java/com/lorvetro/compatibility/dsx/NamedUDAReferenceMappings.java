package com.lorvetro.compatibility.dsx;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The purpose of this class is to contain a list of all
 * possible NamedUDA's that can be referenced by this import.
 */
public class NamedUDAReferenceMappings {
	
	
    /**
     * Referring entry table - maps object types
     * that have named UDA references pointing to them
     * to the set of objects (type and item name)
     * that point to them.
     */
    private static HashMap referringEntryTable;

    /**
     * Referred entry table - maps object types
     * that have named UDA references inside of them
     * to the set of objects (type and item name)
     * that they point to.
     */
    private static HashMap referredEntryTable;

    /**
     * A static initialization block for initializing
     * our referring and referred entries
     */
    static {
        // Both tables start empty and are filled only through createNamedUDAReference. They are
        // static and unsynchronized, so every caller shares them.
        referringEntryTable = new HashMap();
        referredEntryTable = new HashMap();
    } 

	
    /**
     * Creates a named uda reference 
     *
     * @param referredObjectType the type of the object being referred within the uda of a referring object
     * @param referringObjectType the type of the object that is referring to the referred object type
     * @param uDAItemName the named uda within the referring object that is pointing to the referred object
     */
    protected static void createNamedUDAReference(short referredObjectType, short referringObjectType, String uDAItemName) {
        
        // create the comparable entries
        createReferringEntry(referredObjectType, referringObjectType,  uDAItemName);
        
        // Each reference is recorded in both directions, so it can be looked up from the referred
        // type or from the referring type. Both tables must be kept in step.
        createReferredEntry(referredObjectType, referringObjectType, uDAItemName);
    }


    /**
     * Creates a named UDA referring Entry
     *
     * @param referredObjectType the type of the object being referred within the uda of a referring object
     * @param referringObjectType the type of the object that is referring to the referred object type
     * @param uDAItemName the named uda within the referring object that is pointing to the referred object
     */
    private static void createReferringEntry(short referredObjectType, short referringObjectType, String uDAItemName) {
        
        // check to see if the referring entry table already 
        // has a set to associate a referring entry with
        // (i.e. some object type already exists in the table and is being referred to)
        HashSet namedUDAReferringEntries = (HashSet)referringEntryTable.get(new Short(referredObjectType));
        
        // A set is created the first time a referred type is seen. Later references to that type
        // are added to the same set.
        if (namedUDAReferringEntries == null) {
            
            // create a set
            namedUDAReferringEntries = new HashSet();
            
            // add the set to the table
            referringEntryTable.put(new Short(referredObjectType), namedUDAReferringEntries);
        }

        // add the named uda referring entry
        namedUDAReferringEntries.add(new NamedUDAReferringEntry(referringObjectType, uDAItemName));
    }

    /**
     * Creates a named UDA referred to entry
     *
     * @param referredObjectType the type of the object being referred within the uda of a referring object
     * @param referringObjectType the type of the object that is referring to the referred object type
     * @param uDAItemName the named uda within the referring object that is pointing to the referred object
     */
    private static void createReferredEntry(short referredObjectType, short referringObjectType, String uDAItemName) {
            
        // check to see if the referred entry table already 
        // has a set to associate a referred entry with
        // (i.e. some object type already exists in the table and is referring)
        HashSet namedUDAReferredEntries = (HashSet)referredEntryTable.get(new Short(referringObjectType));
        
        // A set is created the first time a referring type is seen. Later references from that
        // type are added to the same set.
        if (namedUDAReferredEntries == null) {
            
            // create a set
            namedUDAReferredEntries = new HashSet();
            
            // add the set to the table
            referredEntryTable.put(new Short(referringObjectType), namedUDAReferredEntries);
        }

        // add the named uda referred to entry
        namedUDAReferredEntries.add(new NamedUDAReferredEntry(referredObjectType, uDAItemName));
    }

    /**
     * Gets the set of objects that refer to the passed in object type in their UDA's
     *
     * @param objectType the referred to object type
     * @return The HashSet of entries that refer to this object type
     */
    protected static HashSet getReferringEntrySet(short objectType) {
        // Returns null, not an empty set, when nothing refers to the type. Callers must check for
        // null.
        return (HashSet)referringEntryTable.get(new Short(objectType));
    }

    /**
     * Gets the set of objects that the passed in object type points to in their UDA's
     *
     * @param objectType the referring object type
     * @return The HashSet of entries this object type refers to
     */
    protected static HashSet getReferredEntrySet(short objectType) {
        // Returns null, not an empty set, when the type refers to nothing. Callers must check for
        // null.
        return (HashSet)referredEntryTable.get(new Short(objectType));
    }


    /**
     * This class represents a named uda referring record
     */
    protected static class NamedUDAReferringEntry {
        
        // the referring object type
        short referringObjectType;
        
        // the named uda item name within the referring object
        String udaItemName;
        
        /**
         * The constructor for the named uda referring entry
         *
         * @param referringObjectType the object type of the referring object
         * @param uDAItemName the referring uda item within the referring object
         */
        protected NamedUDAReferringEntry(short referringObjectType, String uDAItemName) {
            // Keyed in the referring table by the referred type, so this entry holds only the
            // other side of the link.
            this.referringObjectType = referringObjectType;
            this.udaItemName = uDAItemName;
        }
    }

    /**
     * This class represents a named uda referred record
     */
    protected static class NamedUDAReferredEntry {
        
        // the referred object type
        short referredObjectType;
        
        // the named uda item name within the referring object
        String udaItemName;
        
        /**
         * The constructor for the named uda referred entry
         *
         * @param referredObjectType the object type of the referred object
         * @param uDAItemName the referring uda item pointing to the referred object
         */
        protected NamedUDAReferredEntry(short referredObjectType, String uDAItemName) {
            // Keyed in the referred table by the referring type, so this entry holds only the
            // other side of the link.
            this.referredObjectType = referredObjectType;
            this.udaItemName = uDAItemName;
        }
    }	
    
}
