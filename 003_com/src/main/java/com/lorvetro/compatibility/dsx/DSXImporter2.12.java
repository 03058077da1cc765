package com.lorvetro.compatibility.dsx;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DATCell;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetVariable;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DListItem;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;
import com.lorvetro.shopflow.controls.LocaleSupport;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class DSXImporter2 {

    private ServerImpl server;
    private ObjectMap objectMap;

    private Comparator<DATDefinition> atdefcomparator =
            new Comparator<DATDefinition>() {
        public int compare(DATDefinition o1, DATDefinition o2) {
            // The comparison ignores case, so "Abc" and "abc" are equal and keep their relative
            // order, since Arrays.sort on objects is stable.
            return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
        }
        private String toString(DATDefinition o) {
            // A null definition sorts as an empty name, which puts nulls ahead of every named
            // definition.
            return (o != null) ? o.getName() : "" ;
        }
    };

//  setValueforArray
//  replaces every element of the array whose name matches the name
//  of the target with the target itself
    private void setValueforArray(DKeyed target, DKeyed[] objects){
        // Every element with a matching name is replaced, not only the first, and the array is
        // changed in place.
        for(int i=0;i<objects.length;i++){
            if(target.getName().equals(objects[i].getName())){
                objects[i] =target;
            }
        }
    }

    private Locale toLocale(String language, String country, String variant) {
        // The most specific constructor whose parts are non-null is chosen. Variant is checked
        // first, then country.
        if (variant != null) {
            return new Locale(language, country, variant);
        }
        if (country != null) {
            return new Locale(language, country);
        }
        return new Locale(language);
    }

    private String toString(Locale target) {
        return LocaleSupport.toString(target);
    }

    private DTimestamp toTimestamp(Calendar value) {
        DTimestamp result = new DTimestamp();
        // With no calendar, the timestamp gets only the server time zone and no time value.
        if (value == null) {
            result.setTimezone( server.getTimeZone().getID() );
        } else {
            result.setTimestamp( ISO8601CalendarFormat.format(value) );
            result.setTimezone( value.getTimeZone().getID() );
        }
        return result;
    }

    //updateKeysATDefinitionReferences
    //  This routine is called after the attribute type definitions have
    //  been imported. It finds all the attribute type rows and updates their
    //  definitions from the old key values to the equivalent new key values. Note that
    //  this routine is only called if keys of an attribute type definition
    //  has changed during an import.
    private void updateKeysATDefinitionReferences(DKeyed obj, long oldKey, long newKey) throws Exception{

        DATDefinition oldatdef = (DATDefinition)objectMap.getOriginalObject(oldKey, (short) 60);
        DATDefinition newatdef = getObjectRetrievalProxy().getATDefinitionByKey(newKey, null);

        DATDefinition[] olddefs = (oldatdef != null) ? oldatdef.getDependentATDefinitions() : null;
        DATDefinition[] newdefs = (newatdef != null) ? newatdef.getDependentATDefinitions() : null;
        if (olddefs != null) {
            // Both dependent definition lists are sorted by name so that position j in the old
            // list and position j in the new list hold definitions of the same name. The remapping
            // at line 125 relies on that pairing. For example, old [b, A] and new [a, B] both
            // become A/a then b/B.
            Arrays.sort(olddefs, this.atdefcomparator);
        }
        if (newdefs != null) {
            Arrays.sort(newdefs, this.atdefcomparator);
        }

        Object[] atrows =
                objectMap.getObjectsByType((short) 64);

        //updates all the attribute type rows with the definition keyup.
        for (int k=0; k < atrows.length; k++) {
            DATRow target = (DATRow)atrows[k];
            DATRow original = (DATRow)objectMap.getOriginalObject(target.getKey(), (short) 64);

            // The test reads the original row, not the target, because the target's key may
            // already have been rewritten by an earlier pass.
            if (original != null && oldKey == original.getAtDefinitionKey()) {
                target.setAtDefinitionKey(newKey);

                DATRow[] targets =  target.getDependentATRows();
                DATRow[] originals =  original.getDependentATRows();

                // The pairing is by index, so it is attempted only when each row has as many
                // dependents as its original and both definition lists have the same length.
                // Otherwise the dependent rows keep their old definition keys, and only the parent
                // row gets newKey.
                if (targets != null && originals != null
                        && targets.length == originals.length
                        && olddefs != null && newdefs != null
                        && olddefs.length == newdefs.length) {
                    for (int i = 0; i < originals.length; i++) {
                        for (int j = 0; j < olddefs.length; j++) {
                            // There is no break, so if two old definitions share a key, the last
                            // match decides the new key.
                            if (originals[i].getAtDefinitionKey() == olddefs[j].getKey()) {
                                targets[i].setAtDefinitionKey(newdefs[j].getKey());
                            }
                        }
                    }
                }
            }
        } //end for

        // This repeats the pass above for the second row type, because parent rows are held under
        // their own type code.
        Object[] parentatrows =
                objectMap.getObjectsByType((short) 168);

        for (int k=0; k < parentatrows.length; k++) {
            DATRow target = (DATRow)parentatrows[k];
            DATRow original = (DATRow)objectMap.getOriginalObject( target.getKey(),
                    (short) 168);

            if (original != null && oldKey == original.getAtDefinitionKey()) {
                target.setAtDefinitionKey(newKey);

                DATRow[] targets =  target.getDependentATRows();
                DATRow[] originals =  original.getDependentATRows();

                if (targets != null && originals != null
                        && targets.length == originals.length
                        && olddefs != null && newdefs != null
                        && olddefs.length == newdefs.length) {
                    for (int i = 0; i < originals.length; i++) {
                        for (int j = 0; j < olddefs.length; j++) {
                            if (originals[i].getAtDefinitionKey() == olddefs[j].getKey()) {
                                targets[i].setAtDefinitionKey(newdefs[j].getKey());
                            }
                        }
                    }
                }
            }
        } //end for
    }

    //  updateKeysInActivitySetReferences
    //  Updates TagSet Definition keys in the Activity Sets that are referencing
    //  Tag Set Definitions that were affected by a conflict.
    //  Usage: This is a conflict handler, that is, it is called when a conflict
    //  is detected while merging an object class.
    //  tag-set-definitions is the class being merged.
    //  activity-sets is the class that are dependent on the class being
    //  merged.
    //  newKey - is the key of the Tag Set Definition object after it being
    //  merged.
    //  oldKey - is the original key of the Tag Set Definition being merge.
    private void updateKeysInActivitySetReferences(DLDTagSetDefinition newTagSetDef, long oldKey, long newKey) throws Exception {

        Object[] targets = objectMap.getObjectsByType((short) 123);

        DLDTagSetDefinition oldTagSetDef=
                (DLDTagSetDefinition) objectMap.getOriginalObject(oldKey, (short) 173);

        for (int i=0; i < targets.length; i++) {
            DActivitySet target = (DActivitySet)targets[i];
            DActivitySet original = (DActivitySet)objectMap.getOriginalObject( target.getKey(), (short) 123);
            if (original != null) {
                if (original.getTagSetDefinitionKey() == oldKey) {
                    target.setTagSetDefinitionKey(newKey);
                    // The flag is raised to 2 only when it is already non-zero, so an object whose
                    // flag is zero keeps zero after the rewrite.
                    if (target.getModificationFlag() != 0) {
                        target.setModificationFlag((short) 2);
                    }
// if the old Activity Set's Tag Set Defintion is changing, we have to update the Tag Set Definition
// variables of that activity set
                    updateKeysInActivitySetTagDefVariablesReferences(original, target, oldTagSetDef, newTagSetDef );
                }
                // The read-write tag set reference is checked on its own, so one activity set can
                // have either or both references moved to newKey.
                if (original.getRwTagSetDefinitionKey() == oldKey) {
                    target.setRwTagSetDefinitionKey(newKey);
                    if (target.getModificationFlag() != 0) {
                        target.setModificationFlag((short) 2);
                    }
                }
            }
        }
    }

    /**
     * updateKeysInActivitySetTagDefVariablesReferences
     * updates the AS Tag Def Variables in the target. So, the set of variables in the target
     * refer to the new Tag Set Definition. For all the AS Tag Def that have tag definitions
     * that are found in the new Tag Set Definition the referece is updated, otherwise
     * the reference of the variable is cleared (-1)
     * @param oldAS - the original AS before the merge
     * @param newAS - target AS after the merge
     * @param oldTagSetDef - Tag Set Definition before the merge
     * @param newTagSetDef - Tag Set Definition after the merge
     * @throws Exception
     */

    private void updateKeysInActivitySetTagDefVariablesReferences(DActivitySet oldAS, DActivitySet newAS,
                                                                  DLDTagSetDefinition oldTagSetDef, DLDTagSetDefinition newTagSetDef) throws Exception {
        DActivitySetVariable[] oldVariables=oldAS.getVariables();
        DActivitySetVariable[] newVariables=newAS.getVariables();

        //if oldvariables are there..
        if (oldVariables == null || oldVariables.length == 0) {

        } else {
            DLDTagDefinition[] oldTagDefs =  oldTagSetDef.getTagDefinitions();
            DLDTagDefinition[] newTagDefs =  newTagSetDef.getTagDefinitions();

            // If either tag set has no tag definitions, nothing is remapped and every variable
            // keeps its old tag definition key.
            if (oldTagDefs == null || oldTagDefs.length == 0 ||
                    newTagDefs == null || newTagDefs.length == 0) {
                return;
            }
            for (DActivitySetVariable oldVar : oldVariables) {
                for (DLDTagDefinition oldTagDef : oldTagDefs) {
// only the tag definition referenced by the old variable is of interest; the matching
// variable is pointed at the tag definition of the same name in the new tag set
// definition, or its reference is set to -1L (no reference) if there is none
                    if (oldTagDef.getKey() != oldVar.getTagDefinitionKey()) {
                        continue;
                    }
                    // Variables and tag definitions are matched by name, not by position, so
                    // reordering in the new set does not matter.
                    DActivitySetVariable targetVar = (DActivitySetVariable)DataObjectUtility.findObject( newVariables, "getName", oldVar.getName() );
                    DLDTagDefinition newTagDef = (DLDTagDefinition)DataObjectUtility.findObject( newTagDefs, "getName", oldTagDef.getName() );

                    if (targetVar != null) {
                        if (newTagDef != null) {
                            targetVar.setTagDefinitionKey(newTagDef.getKey());
                            if (targetVar.getModificationFlag() != 0) {
                                targetVar.setModificationFlag((short) 2);
                            }
                        }
                        else {
                            // A variable whose tag definition name is absent from the new tag set
                            // is left pointing at no tag definition (-1).
                            targetVar.setTagDefinitionKey(-1L);
                        }
                    }
                }
            }
        }
    }

    //  updateKeysInApplicationItemReferences
    //  UpdaTe all old references to ojbects to new ones. Used when new keys
    //  become available after importing a changed object.
    private void updateKeysInApplicationItemReferences(DApplicationItem target,
            DApplicationItem original,
            short type,
            long oldKey, long newKey) throws Exception{
//  search for reference
        if (target == null || original == null) {
            return;
        }
//  if the target application item references the oldKey and it is of the
//  type given, then replace the oldKey with the newKey
        if (original.getObjectKey() == oldKey && isSameType(original.getObjectType(), type)) {
            target.setObjectKey(newKey);
        }
        updateKeysInConfigurationPropertyReferences(target.getDConfigurationProperties(),
                original.getDConfigurationProperties(), type, oldKey, newKey);
        // This recurses into child items, so references at any depth of the item tree are
        // rewritten.
        updateKeysInApplicationItemReferences(target.getDApplicationItems(),
                original.getDApplicationItems(), type, oldKey, newKey);

    }

//  updateKeysInApplicationLogItemReferences
//  Search throughout the log item hierarchy for references to an object
//  by class using old keys.
    private void updateKeysInApplicationLogItemReferences(DApplicationLogItem target,
            DApplicationLogItem original, short type,
            long oldKey, long newKey) throws Exception{
//  search for reference
        if (target == null || original == null) {
            return;
        }

        // A log item is matched on its own key, and only when the type being remapped is the fixed
        // log item type.
        if (original.getKey() == oldKey && isSameType((short) 94, type)) {
            target.setKey(newKey);
        }

        updateKeysInApplicationLogItemReferences(target.getDApplicationLogItems(),
                original.getDApplicationLogItems(), type, oldKey, newKey);
    }

//  updateKeysInApplicationItemReferences    
//  Update all keys referring to objects of a given type and whose keys
//  have changed. This one does the array version.
    private void updateKeysInApplicationItemReferences(DApplicationItem[] targets,
            DApplicationItem[] originals,
            short type,
            long oldKey, long newKey) throws Exception{
        // Items are paired with originals by index. Fewer targets than originals is accepted, but
        // more targets than originals skips the whole array, because the extra items would have no
        // original.
        if (targets == null || originals == null
                || targets.length > originals.length) {
            return;
        }
//  update each of the targets
        for (int i=0; i < targets.length; i++) {
            updateKeysInApplicationItemReferences(
                    targets[i], originals[i], type, oldKey, newKey);
        }
    }

//  updateKeysInApplicationLogItemReferences    
    private void updateKeysInApplicationLogItemReferences(DApplicationLogItem[] targets,
            DApplicationLogItem[] originals, short type,
            long oldKey, long newKey) throws Exception{
        // This follows the same index pairing and length rule as the application item arrays.
        if (targets == null || originals == null
                || targets.length > originals.length) {
            return;
        }

        for (int i=0; i < targets.length; i++) {
            updateKeysInApplicationLogItemReferences(
                    targets[i], originals[i], type, oldKey, newKey);
        }
    }


    private void updateKeysInApplicationReferences(short type, long oldKey, long newKey) throws Exception{
        Object[] targets = objectMap.getObjectsByType((short) 93);
//  for each application in the target set
        for (int i=0; i < targets.length; i++) {
            DApplication target = (DApplication)targets[i];
            DApplication original =
                    (DApplication)objectMap.getOriginalObject(target.getKey(), (short) 93);
            if (original != null) {

                // Configuration properties, items and log items of each application are all
                // remapped against the same old/new key pair.
                updateKeysInConfigurationPropertyReferences(target.getDConfigurationProperties(),
                        original.getDConfigurationProperties(), type, oldKey, newKey);
                updateKeysInApplicationItemReferences(target.getDApplicationItems(),
                        original.getDApplicationItems(), type, oldKey, newKey);
                updateKeysInApplicationLogItemReferences(target.getDApplicationLogItems(),
                        original.getDApplicationLogItems(), type, oldKey, newKey);
            }
        }
    }

//  updateKeysInATDefinitionReferences
//  This routine is called after the attribute type definitions have
//  been imported. It finds all the user defined attributes that have
//  been imported, and then updates their references in case they
//  refer to an attribute type that's been defined. Note that this is only
//  called if an attribute type definition has had its key changed.
    private void updateKeysInATDefinitionReferences(DKeyed obj, long oldKey, long newKey) throws Exception{
        Object[] targets = objectMap.getObjectsByType((short) 46);

        for (int j=0; j<targets.length; j++) {

            DUDADefinition target = (DUDADefinition) targets[j];

            DUDADefinition original =
                    (DUDADefinition) objectMap.getOriginalObject( target.getKey(), (short) 46 );

            // The default values are compared using the type of the changed object, so only
            // defaults referring to that type are rewritten.
            updateKeysInUDADefaultValueReferences(target.getItems(), original.getItems(),
                    getType(obj), oldKey, newKey);
        }

    }

    //  updateKeysInATRowReferences
    //  Check to see if any records referring to a class, row, etc. of the giv
    //  class have been changed (key updated)
    private void updateKeysInATRowReferences(DATRow target, DATRow original,
            short type, long oldKey, long newKey) throws Exception{
        if (target == null || original == null) {
            return;
        }
        DATCell[] datCells =  original.getDataCells();

        if ( datCells != null ) {
            for ( int i = 0; i < datCells.length; i++ )
                // cells cannot have child arrays so no need to recurse.
            {
                // Only cells of data type 8 that point at the given type and hold oldKey as text
                // are rewritten. The target cell at the same index receives newKey, so the target
                // must have at least as many cells as the original.
                if ( datCells[i].getDataType() == 8
                        && datCells[i].getReferencedType() == type
                        && equals( datCells[i].getValue(), oldKey ) )
                    target.getDataCells()[i].setValue( String.valueOf( newKey ) );
            }
        }
    }

    private void updateKeysInATRowReferences(short type, long oldKey, long newKey)
            throws Exception {

        Object[] atrows =
                objectMap.getObjectsByType((short) 64);

        //updates all the attribute type rows with the definition keyup.
        for (int i=0; i < atrows.length; i++) {

            DATRow target = (DATRow)atrows[i];
            DATRow original = (DATRow)objectMap.getOriginalObject(target.getKey(), (short) 64);

            if (original != null) {

                updateKeysInATRowReferences(target, original, type, oldKey, newKey);

                DATRow[] targets =  target.getDependentATRows();
                DATRow[] originals = original.getDependentATRows();

                // Dependent rows are remapped only when the counts match, because they are paired
                // by index.
                if (targets != null && originals != null && targets.length == originals.length) {
                    for (int j = 0; j < targets.length; j++) {

                        updateKeysInATRowReferences(targets[j], originals[j], type, oldKey, newKey);
                    }
                }
            }
        } //end for

        // This is the same pass as above, applied to rows stored under the parent row type.
        Object[] parentatrows = objectMap.getObjectsByType((short) 168);

        for (int i=0; i < parentatrows.length; i++) {

            DATRow target = (DATRow)parentatrows[i];
            DATRow original = (DATRow)objectMap.getOriginalObject(target.getKey(),
                    (short) 168 );

            if (original != null) {

                updateKeysInATRowReferences(target, original, type, oldKey, newKey);

                DATRow[] targets =  target.getDependentATRows();
                DATRow[] originals = original.getDependentATRows();

                if (targets != null && originals != null && targets.length == originals.length) {
                    for (int j = 0; j < targets.length; j++) {

                        updateKeysInATRowReferences(targets[j], originals[j], type, oldKey, newKey);
                    }
                }
            }
        } //end for

    }


    //  updateKeysInConfigurationPropertyReferences
    //  Replaces the old key by the new key in the referenced configuration
    //  property when the configuration property type references the old object
    //  by the new object specified
    private void updateKeysInConfigurationPropertyReferences(DConfigurationProperty target,
            DConfigurationProperty original,
            short type,
            long oldKey, long newKey) throws Exception{
//  proceed...till reach the bottom
        if (target == null || original == null) {
            return;
        }
//  if it is not the same type, bail!
        if (original.getObjectType() != type) {
            return; //bail
        }
//   compares the string vs long...
        if (equals(original.getValue(), oldKey)) {
            target.setValue(String.valueOf(newKey));
        }
    }

//  updateKeysInConfigurationPropertyReferences
    private void updateKeysInConfigurationPropertyReferences(DConfigurationProperty[] targets,
            DConfigurationProperty[] originals,
            short type,
            long oldKey, long newKey) throws Exception{
//  iterate through them all if we got a good set
        if (targets == null || originals == null
                || targets.length > originals.length) {
            return;
        }
        for (int i=0; i < targets.length; i++) {
            updateKeysInConfigurationPropertyReferences(
                    targets[i], originals[i], type, oldKey, newKey);
        }
    }


//  Handles a single cross reference field, looked up through its getter
  private void updateKeysInCrossReferences(Class objectClass,
                                           String fieldName,
                                           Object target,
                                           Object original,
                                           long oldKey,
                                           long newKey) throws Exception
  {
    if (original == null || target == null)
    {
      return;
    }
    // The first letter is upper-cased to form the bean accessor name, for example "objectKey"
    // becomes getObjectKey. An empty field name would make substring throw.
    fieldName = fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);

    Method getMethod = objectClass.getMethod("get" + fieldName, (Class[])null);

    Class returnType = getMethod.getReturnType();

  //To support Arrays of DObjects
  if(long[].class.equals(returnType)){
     long[] originalObjectKeys = (long[]) getMethod.invoke(original, (Object[]) null);
     long[] newObjectKeys = (long[]) getMethod.invoke(target, (Object[]) null);

     if (originalObjectKeys != null){
        // The loop walks the original keys but writes into the target array at the same index, so
        // the target array must be at least as long as the original one.
        for ( int k = 0 ; k < originalObjectKeys.length ; k++){
           if ( originalObjectKeys[k] == oldKey){
              newObjectKeys[k] = newKey;
           }
        }
     }
    }
    else if (long.class.equals(returnType)) {
      long key = ((Number) getMethod.invoke(original, (Object[]) null)).longValue();

      if (key == oldKey) {
        Method setMethod = objectClass.getMethod(
                               "set" + fieldName,
                               new Class[] {long.class});
        // The setter is looked up only when a match is found, so a read-only field with no match
        // never fails.
        setMethod.invoke(target, new Object[] {new Long(newKey)});
      }
    }
  }


  private void updateKeysInCrossReferences(Class objectClass,
                                           String[] fieldNames,
                                           Object target,
                                           Object original,
                                           long oldKey,
                                           long newKey) throws Exception {
    if (target != null && original != null) {

        // fieldNames is a dotted path already split, for example {"items", "objectKey"}. One
        // segment means a leaf field, and more segments mean the first one is followed and the
        // rest is handled recursively.
        if (fieldNames.length == 1) {
            updateKeysInCrossReferences(
                objectClass, fieldNames[0], target, original, oldKey, newKey);
        }
        else if (fieldNames.length > 1) {

            String fieldName = fieldNames[0].substring(0, 1).toUpperCase() + fieldNames[0].substring(1);

            Method getMethod = objectClass.getMethod(
                "get" + fieldName, (Class[])null);

            Class fieldClass = getMethod.getReturnType();

            Object targetValue =  getMethod.invoke(target, (Object[]) null);
            Object originalValue = getMethod.invoke(original, (Object[]) null);

            String[] fieldNamesRemaining = new String[fieldNames.length-1];

            System.arraycopy(fieldNames, 1, fieldNamesRemaining, 0, fieldNames.length-1);

            // Definition arrays are sorted by name on both sides so that the index pairing at line
            // 604 pairs definitions of the same name.
            if (targetValue instanceof DATDefinition[])
            {
              Arrays.sort((DATDefinition[])targetValue, atdefcomparator);
            }

            if (originalValue instanceof DATDefinition[])
            {
              Arrays.sort((DATDefinition[])originalValue, atdefcomparator);
            }

            // For an array field, the component type is used so that each element can be resolved
            // against the remaining path.
            if (fieldClass.isArray()) {
                updateKeysInCrossReferences(fieldClass.getComponentType(),
                    fieldNamesRemaining, (Object[])targetValue,
                    (Object[])originalValue, oldKey, newKey);
            }
            else {
                updateKeysInCrossReferences(fieldClass,
                    fieldNamesRemaining, targetValue,
                    originalValue, oldKey, newKey);
            }

        }
    }
  }


  private void updateKeysInCrossReferences(Class objectClass,
                                           String[] fieldNames,
                                           Object[] targets,
                                           Object[] originals,
                                           long oldKey,
                                           long newKey) throws Exception
  {
    // This follows the same pairing rule as the other array helpers: index-aligned, and skipped
    // when targets outnumber originals.
    if (targets == null || originals == null || targets.length > originals.length)
    {
      return;
    }
    for (int i = 0; i < targets.length; i++)
    {
      updateKeysInCrossReferences(objectClass, fieldNames, targets[i], originals[i], oldKey, newKey);
    }
  }

  private void updateKeysInCrossReferences(DKeyed obj, long oldKey, long newKey) throws Exception
  {
    ObjectReferenceMappings.CrossReference[] crossReferences =
        (ObjectReferenceMappings.CrossReference[])ObjectReferenceMappings.getCrossReferenceTable().get(
        new Short(getType(obj)));
    if (crossReferences != null)
    {
      for (int i = 0; i < crossReferences.length; i++)
      {
        // References held by name are not keyed, so only key-based cross references are rewritten
        // here.
        if (!crossReferences[i].refersByName)
        {
          short type = crossReferences[i].objectType;
          String[] fields = crossReferences[i].referenceFields;
          Object[] targets = objectMap.getObjectsByType(type);
          Class objectClass = ObjectReferenceMappings.objectTypeToClass(type);
          for (int j = 0; j < targets.length; j++)
          {
            DKeyed target = (DKeyed)targets[j];
            DKeyed original = objectMap.getOriginalObject(target.getKey(), type);
            /*
             * A cross reference on the object being changed only needs to be updated if
             * the object being changed is an AT definition or if the both objects
             * (the target and the one being changed) are not the same.
             */
            if (original != null && (target != obj || target instanceof DATDefinition))
            {
              for (int k = 0; k < fields.length; k++)
              {
                // A dotted reference path such as "a.b" is split into segments for the recursive
                // walk.
                updateKeysInCrossReferences(objectClass, fields[k].split("\\."), target, original, oldKey, newKey);
              }
            }
          }
        }
      }
    }
  }

//  updateKeysInListItemReferences
//  Replace old key with new key in a list item of a list that is of the type
//  given.
    private void updateKeysInListItemReferences(DListItem target,
            DListItem original,
            long oldKey, long newKey)
            throws Exception {
        if (target == null || original == null) {
            return;
        }
        if (equals(original.getItemValue(), oldKey)) {
            target.setItemValue(String.valueOf(newKey));
        }
    }

    private void updateKeysInListItemReferences(DListItem[] targets,
            DListItem[] originals,
            long oldKey, long newKey)
            throws Exception {
        if (targets == null || originals == null
                || targets.length > originals.length) {
            return;
        }
//  update each of the items...
        for (int i=0; i < targets.length; i++) {
            updateKeysInListItemReferences(targets[i], originals[i], oldKey, newKey);
        }
    }

    private void updateKeysInListItemReferences(short type, long oldKey, long newKey)
            throws Exception {
        Object[] targets = objectMap.getObjectsByType((short) 17);
//  for each list type in the target set
        for (int i=0; i < targets.length; i++) {
            DList target = (DList)targets[i];
            DList original =
                    (DList)objectMap.getOriginalObject(target.getKey(), (short) 17);
//  if the target is of a data object list and the object type of the list is
//  the type given, then update the references, which are all values of the
//  list items.
            if (original != null
                    && target.getType() == 8
                    && target.getObjectType() == type) {

                updateKeysInListItemReferences(target.getListItems(),
                        original.getListItems(), oldKey, newKey);
            }
        }
    }

    //  updateKeysInNamedUDAReferences
//  Replaces the old key by the new key in the value (or list values) of the
//  UDA instance item with the given name
    private void updateKeysInNamedUDAReferences(DUDAInstanceItem target,
            DUDAInstanceItem original,
            String itemName,
            long oldKey, long newKey)
            throws Exception {
//  bail out if the objects are undefined or the name is not the given one
        if (target == null || original == null) {
            return;
        }
        // The name is checked on the target, so an item renamed during the merge is not updated.
        if (!itemName.equals(target.getName())) {
            return;
        }
//  replace the value with the new value
        if (!target.isListSupport()) {
            if (equals(original.getValue(), oldKey)) {
                target.setValue(String.valueOf(newKey));
            }
        }
        else {
//  if the items are list items, update them
            String[] listValue = target.getListValue();
            String[] originalValue = original.getListValue();
            // List values are paired with the original by index, and the same length rule applies
            // as for the array helpers.
            if (listValue == null || originalValue == null
                    || listValue.length > originalValue.length) {
                return;
            }
            for (int j = 0; j < listValue.length; j++) {
                if (equals(originalValue[j], oldKey)) {
                    listValue[j] = String.valueOf(newKey);
                }
            }
        }
    }
}
