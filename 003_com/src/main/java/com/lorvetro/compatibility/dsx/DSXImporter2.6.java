package com.lorvetro.compatibility.dsx;

import com.lorvetro.common.util.SimpleUtils;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATIndexDefinition;
import com.lorvetro.shopflow.common.dataobjects.DAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryElement;
import com.lorvetro.shopflow.common.dataobjects.DESignatureDefinition;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocalePack;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMessageID;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DProductionPlan;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DSXImporter2
{
  private ObjectMap objectMap;

  /**
   * This merge, like the other typed array merges, follows one pattern. Entries flagged 3 in the
   * file are dropped, and the rest are marked new. An existing entry that matches takes over its
   * key, gets flag 2 and leaves the old list. An existing entry with no match stays and is flagged
   * 3. The result is the leftover existing entries followed by the new ones. An empty list becomes
   * null, so both inputs empty gives null.
   */
  private DAlternatePartGroup[] merge
    (DAlternatePartGroup[] newItems, DAlternatePartGroup[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DAlternatePartGroup[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      // Iterating backwards keeps the indexes of entries not yet visited valid while
      // Utility.remove shrinks the array.
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DAlternatePartGroup newItem = (DAlternatePartGroup)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          // Matched groups merge their child parts with keys salvaged; the application and BOM
          // merges below pass false, so their matched children are all re-inserted and the old
          // children flagged 3.
          newItem.setAlternateParts((DAlternatePart[])merge
            (newItem.getAlternateParts(), oldItems[i].getAlternateParts(), true));
          oldItems = (DAlternatePartGroup[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DAlternatePartGroup[])Utility.add(oldItems, newItems);
  }

  private DApplicationItem[] merge
    (DApplicationItem[] newItems, DApplicationItem[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DApplicationItem[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DApplicationItem newItem = (DApplicationItem)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          newItem.setDApplicationItems((DApplicationItem[])merge
            (newItem.getDApplicationItems(), oldItems[i].getDApplicationItems(), false));
          oldItems = (DApplicationItem[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DApplicationItem[])Utility.add(oldItems, newItems);
  }

  private DApplicationLogItem[] merge
    (DApplicationLogItem[] newItems, DApplicationLogItem[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DApplicationLogItem[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DApplicationLogItem newItem = (DApplicationLogItem)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          newItem.setDApplicationLogItems((DApplicationLogItem[])merge
            (newItem.getDApplicationLogItems(), oldItems[i].getDApplicationLogItems(), false));
          oldItems = (DApplicationLogItem[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DApplicationLogItem[])Utility.add(oldItems, newItems);
  }

  private DKeyed[] merge
    (DATColumnDefinition[] newItems, DATColumnDefinition[] oldItems,
      boolean bSalvageKey, boolean hasATRowData     
    )
{
    if (newItems != null)
    {
      for (int i = newItems.length - 1; i>=0; --i)
      {
        if(newItems[i].getModificationFlag() != 3)
        {
          newItems[i].setKey(-1L);
          newItems[i].setModificationFlag((short) 0);
        }
        else
        {
          newItems = (DATColumnDefinition[])Utility.remove(newItems,i);
        }
      }
      
      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      if(bSalvageKey)
      {
        // Unlike the other merges, an existing column with no match keeps its flag here and is
        // still returned. Only when keys are not salvaged are all existing columns flagged 3.
        for (int i = oldItems.length - 1; i >= 0; --i)
        {
          DATColumnDefinition newItem = find(oldItems[i],
            newItems, hasATRowData);
  
          if (newItem != null)
          {
            newItem.setKey(oldItems[i].getKey());
            newItem.setModificationFlag((short) 2);
            // setValueforArray receives the matched item and the whole new array, so it runs after
            // the key and flag have been set.
            setValueforArray(newItem, newItems);
            oldItems = (DATColumnDefinition[])Utility.remove(oldItems, i);
          }
            
        }
      } 
      else
      {
        for (int i = oldItems.length - 1; i >= 0; --i)
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }
      if (oldItems.length == 0)
        oldItems = null;
  }
   
    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DKeyed[])Utility.add(oldItems, newItems);
    
  }

  private DATDefinition[] merge
    (DATDefinition[] newItems, DATDefinition[] oldItems, long parentkey, boolean bSalvageKey)
      throws Exception
  {
    if (newItems != null)
    {
      for (int i = newItems.length - 1; i>=0; --i)
      {
        if(newItems[i].getModificationFlag() != 3)
        {
          newItems[i].setKey(-1L);
          // The parent key is set only on entries that survive; entries already flagged 3 in the
          // file are dropped.
          newItems[i].setParentKey(parentkey);
          newItems[i].setModificationFlag((short) 0);
        }
        else
        {
          newItems = (DATDefinition[])Utility.remove(newItems,i);
        }
      }
      
      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
        // With salvaging on, unmatched existing definitions keep their current flag. With it off,
        // every existing definition is flagged 3 and every new one is inserted with key -1.
        if(bSalvageKey)
        {
            for (int i = oldItems.length - 1; i >= 0; --i)
            {
              DATDefinition newItem = (DATDefinition)find(oldItems[i],
                newItems);
        
              if (newItem != null)
              {
                // hasATRowData is looked up by the new definition's name; a null Boolean would
                // throw at booleanValue below.
                Boolean hasATRowData = getObjectRetrievalProxy().hasATRowData(newItem.getName(), null);
                newItem.setKey(oldItems[i].getKey());
                newItem.setModificationFlag((short) 2);
                newItem.setAtColumnDefinitions((DATColumnDefinition[])merge
                  (newItem.getAtColumnDefinitions(), oldItems[i].getAtColumnDefinitions(), true, hasATRowData.booleanValue()));
                newItem.setAtIndexDefinitions((DATIndexDefinition[])merge
                  (newItem.getAtIndexDefinitions(), oldItems[i].getAtIndexDefinitions(), true));
                oldItems = (DATDefinition[])Utility.remove(oldItems, i);
              }
              
            }
        } 
        else 
        {
            for (int i = oldItems.length - 1; i >= 0; --i)
            {
              oldItems[i].setModificationFlag((short) 3);
            }
        }
        
      if (oldItems.length == 0)
        oldItems = null;
  }
    
    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DATDefinition[])Utility.add(oldItems, newItems);
  }

  private DBomItem[] merge
    (DBomItem[] newItems, DBomItem[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DBomItem[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DBomItem newItem = (DBomItem)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          newItem.setAlternateBomItems((DAlternateBomItem[])merge
            (newItem.getAlternateBomItems(), oldItems[i].getAlternateBomItems(), false));
          newItem.setConsumptionPlans((DConsumptionPlan[])merge
            (newItem.getConsumptionPlans(), oldItems[i].getConsumptionPlans(), false));
          newItem.setProductionPlans((DProductionPlan[])merge
            (newItem.getProductionPlans(), oldItems[i].getProductionPlans(), false));
          oldItems = (DBomItem[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DBomItem[])Utility.add(oldItems, newItems);
  }

  private DConfigurationProperty[] merge(DConfigurationProperty[] newParameters,
    DConfigurationProperty[] oldParameters)
{
    if (newParameters != null)
    {
      for (int i = newParameters.length - 1; i >= 0; --i)
      {
        if(newParameters[i].getModificationFlag() != 3)
        {
          newParameters[i].setKey(-1L);
          newParameters[i].setModificationFlag((short) 0);
        }
        else
        {
          newParameters = (DConfigurationProperty[])Utility.remove(newParameters,i);
        }
      }
      
      if (newParameters.length == 0)
        newParameters = null;
  }
    
    if (oldParameters != null)
    {
      for (int i = oldParameters.length - 1; i >= 0; --i)
      {
        DConfigurationProperty newParameter = find(oldParameters[i], newParameters);

        if (newParameter != null)
        {
          newParameter.setKey(oldParameters[i].getKey());
          newParameter.setModificationFlag((short) 2);
          oldParameters = (DConfigurationProperty[])Utility.remove(oldParameters, i);
        }
        else
        {
          oldParameters[i].setModificationFlag((short) 3);
        }
      }

      if (oldParameters.length == 0)
        oldParameters = null;
    }

    if (oldParameters == null) return newParameters;
    if (newParameters == null) return oldParameters;

    return (DConfigurationProperty[])Utility.add(oldParameters, newParameters);
  }

  private DDataDictionaryElement[] merge
    (DDataDictionaryElement[] newItems, DDataDictionaryElement[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DDataDictionaryElement[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DDataDictionaryElement newItem = (DDataDictionaryElement)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          oldItems = (DDataDictionaryElement[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DDataDictionaryElement[])Utility.add(oldItems, newItems);
  }
  
  /**
   * There is a single signature on each side. A new one replaces an existing one under its key
   * with flag 2, or is inserted with flag 0. An existing one alone is flagged 3. Both null gives
   * null.
   */
  private DESignatureDefinition merge(DESignatureDefinition newEsignature, DESignatureDefinition oldEsignature)
  {
    if(newEsignature != null)
    {
      if(oldEsignature != null)
      {
        newEsignature.setModificationFlag((short) 2);
        newEsignature.setKey(oldEsignature.getKey());
      }
      else
      {
        newEsignature.setModificationFlag((short) 0);
      }
      return newEsignature;
    }
    if(oldEsignature != null)
    {
      oldEsignature.setModificationFlag((short) 3);
      return oldEsignature;
    }
    return null;
  }

  /**
   * With bSalvageKey false, nothing is matched: every existing entry is flagged 3 and every new
   * entry is inserted with key -1.
   */
  private DKeyed[] merge
    (DKeyed[] newItems, DKeyed[] oldItems, boolean bSalvageKey)
  {
    if (newItems != null)
    {
      for (int i = newItems.length - 1; i>=0; --i)
      {
        if(newItems[i].getModificationFlag() != 3)
        {
          newItems[i].setKey(-1L);
          newItems[i].setModificationFlag((short) 0);
        }
        else
        {
          newItems = (DKeyed[])Utility.remove(newItems,i);
        }
      }
      
      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      if(bSalvageKey)
      {
        for (int i = oldItems.length - 1; i >= 0; --i)
        {
          DKeyed newItem = find(oldItems[i],
            newItems);
  
          if (newItem != null)
          {
            newItem.setKey(oldItems[i].getKey());
            newItem.setModificationFlag((short) 2);
            oldItems = (DKeyed[])Utility.remove(oldItems, i);
          }
          else
          {
            oldItems[i].setModificationFlag((short) 3);
          }
        }
      } else {
        for (int i = oldItems.length - 1; i >= 0; --i)
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }
        
      if (oldItems.length == 0)
        oldItems = null;
  }
    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DKeyed[])Utility.add(oldItems, newItems);
  }

  private DLabelVariable[] merge
    (DLabelVariable[] newItems, DLabelVariable[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DLabelVariable[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DLabelVariable newItem = (DLabelVariable)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          oldItems = (DLabelVariable[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DLabelVariable[])Utility.add(oldItems, newItems);
  }

  private void deleteMatchingDBLocalePacks(DLocalePack[] dbLocalePacks, 
                                                  DLocale dsxLocale) throws Exception
  {
    if (dbLocalePacks == null || dsxLocale == null)
    {
      return;
    }

    for (DLocalePack dbLocalePack : dbLocalePacks) 
    {
      DLocale dbLocale = objectMap.getLocaleItem(dbLocalePack.getLocaleKey());

      if ((dbLocale != null) &&
          DataObjectUtility.equals(dbLocale.getLocaleCountryCode(), dsxLocale.getLocaleCountryCode()) &&
          DataObjectUtility.equals(dbLocale.getLocaleLanguageCode(), dsxLocale.getLocaleLanguageCode()) &&
          DataObjectUtility.equals(dbLocale.getLocaleVariant(), dsxLocale.getLocaleVariant()) &&
          !(dbLocalePack.isSystemDefined())) 
      {
        dbLocalePack.setModificationFlag((short) 3);
      }
    }
  }

  private void mergeLocalePacks(DMessagePack dbMessagePack,
                                DMessagePack dsxMessagePack) throws Exception
  {
    DLocalePack[] dbLocalePacks = dbMessagePack.getLocalePacks();
    DLocalePack[] dsxLocalePacks = dsxMessagePack.getLocalePacks();

    // With no imported packs, the existing packs stay as they are and neither pack is flagged.
    if (dsxLocalePacks == null)
    {
      return;
    }

    // The locale items map is refreshed before existing packs are matched by locale key below.
    updateLocaleItemsMap();
    
    Vector<DLocalePack> mergedLocalePacks = new Vector<DLocalePack>();

    for (DLocalePack dsxLocalePack : dsxLocalePacks) 
    {
      // The locale is looked up first among objects of type 88, falling back to the locale items
      // map. If both come back null, no existing pack gets flagged as deleted for this entry.
      DLocale dsxLocale = (DLocale)objectMap.getObject(dsxLocalePack.getLocaleKey(),
                                                       (short) 88);

      if (dsxLocale == null)
      {
        dsxLocale = objectMap.getLocaleItem(dsxLocalePack.getLocaleKey());
      }

      deleteMatchingDBLocalePacks(dbLocalePacks, dsxLocale);

      dsxLocalePack.setModificationFlag((short) 0);

      mergedLocalePacks.add(dsxLocalePack);
    }

    if (dbLocalePacks != null)
    {
      for (DLocalePack dbLocalePack : dbLocalePacks) 
      {
        mergedLocalePacks.add(dbLocalePack);
      }
    }

    // The result keeps every pack: imported ones first, flagged 0, then all existing ones, those
    // matching an imported locale now flagged 3 and the rest unchanged.
    dsxMessagePack.setLocalePacks((DLocalePack[])SimpleUtils.listToArray(mergedLocalePacks, DLocalePack.class));
    dsxMessagePack.setModificationFlag((short) 2);
  }

  private DMessageID[] merge(DMessageID[] messageIds, DMessageID[] oldMessageIds, boolean systemDefined)
  {
     // System defined message IDs are never changed by an import; the imported list is ignored.
     if (systemDefined) {
      return oldMessageIds;
    }
     
    // With no existing IDs the table starts at capacity 11. Existing IDs all start flagged 3 and
    // only lose that flag by being dropped from the map when an imported ID has the same message
    // ID.
    Hashtable<String, DMessageID> map = new Hashtable<String, DMessageID>(oldMessageIds!=null?oldMessageIds.length:11);
    if(oldMessageIds!=null){
	    for (int i = 0; i < oldMessageIds.length; i++) {
	      oldMessageIds[i].setModificationFlag((short) 3);
	      map.put(oldMessageIds[i].getMessageId(), oldMessageIds[i]);
	    }
    }
    if(messageIds!=null){

    	for (int i=messageIds.length - 1; i >= 0; --i)
    	{
    		if(messageIds[i].getModificationFlag() != 3)
    		{
    			// A message ID that already exists is taken out of the map, so only
    			// unmatched existing IDs stay flagged as deleted.
    			boolean exist = map.remove(messageIds[i].getMessageId())!=null;
    			// An imported ID that matches an existing one is flagged 1, not 2, and takes no
    			// key from it. The matched existing object is left out of the result.
    			if (exist)
    				messageIds[i].setModificationFlag((short) 1);
    			else
    				messageIds[i].setModificationFlag((short) 0);
    		}
    		else
    		{
    			messageIds = (DMessageID[])Utility.remove(messageIds,i);
    		}
    	}
    }
    List<DMessageID> retMessageIds = new ArrayList<DMessageID>();
    //Add remaining original file messages to the return set.
    if(!map.isEmpty()){
	    Enumeration<DMessageID> e = map.elements();
	    while (e.hasMoreElements())
	    {
	      retMessageIds.add(e.nextElement());
	    }
    }
    if(messageIds !=null) 
    	retMessageIds.addAll(Arrays.asList(messageIds));
    // With a one-element seed array, toArray allocates a new array whenever the list is empty or
    // longer, so an empty result comes back as a zero-length array, never null.
    return retMessageIds.toArray(new DMessageID[1]);
  }

  private DMFC[] merge(DMFC[] newItems, DMFC[] oldItems)
  {
    Hashtable<Long,DMFC> map = new Hashtable<Long,DMFC>();

    if (newItems != null)
    {
      for (int i = newItems.length - 1; i >= 0; --i)
      {
        if(newItems[i].getModificationFlag() != 3)
        {
          // The file key is recorded before it is overwritten, since the successor remapping below
          // depends on it.
          map.put(new Long(newItems[i].getKey()), newItems[i]);
          // Give each new item a distinct temporary key; the original key is
          // kept in the map so successor keys can be remapped below.
          newItems[i].setKey(-i - 1);
          newItems[i].setModificationFlag((short) 0);
        }
        else
        {
          newItems = (DMFC[])Utility.remove(newItems,i);
        }
        
      }
        
      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        // Matching runs against items that already carry temporary keys, so whatever find
        // compares, it cannot be the file key.
        DKeyed newItem = find(oldItems[i],newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          oldItems = (DMFC[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (newItems != null)
    {
      for (int i = newItems.length - 1; i >= 0; --i)
      {
        // The map is keyed by each new item's key from the file, and by now that item carries
        // either a temporary negative key or the key salvaged from the matching existing row.
        // Looking up the file successor key and copying its current key keeps the successor links
        // pointing at the right rows. Example: file keys 10 and 20, where 10 has successor 20; if
        // 20 matched an existing row with key 500, item 10 ends with successor 500.
        DMFC o = map.get(new Long(newItems[i].getSuccessorKey()));

        if (o != null)
        {
           newItems[i].setSuccessorKey(o.getKey());
        }
      }
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DMFC[])Utility.add(oldItems, newItems);
  }
}
