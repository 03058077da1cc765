package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomFilter;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.BomItemFilter;
import com.lorvetro.compatibility.client.ConsumedPart;
import com.lorvetro.compatibility.client.ConsumedPartFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeBomFilter;
import com.lorvetro.compatibility.client.RuntimeBomItemFilter;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DConsumedPart;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionSet;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionSetReturnData;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBom;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateBom;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

/**
 * TBOM = RuntimeBOM definition Object Manager
 *
 */
public class TBomManager extends ObjectManager
{
    /**
     * Standard constructor.
     */
    public TBomManager( ServerImpl server )
    {
        super( server, null );
    }

    /**
     * Converts an BOM data object to a Bom object.
     *
     * @param data data object to convert
     * @return newly created BillOfMaterials object
     */
    protected Keyed createObject( Object data )
    {
        if( data instanceof DRuntimeBom )
        {
            return ManagerSupport.createBom( (DRuntimeBom)data,
                                             getServer() );
        }
        else if( data instanceof DRuntimeBomItem )
        {
            return ManagerSupport.createBomItem( (DRuntimeBomItem)data,
                                                 getServer() );
        }
        else if( data instanceof DTemplateBom )
        {
            return ManagerSupport.createBom( (DTemplateBom)data,
                                             getServer() );
        }
        else if( data == null )
        {
            return null;
        }
        else
        {
            throw new IllegalArgumentException( data.getClass().getName() );
        }
    }

    /**
     * Updates a bom object.
     *
     * @param oldObj bom object to be updated
     * @param newObj bom object that contains data needed to update old obj
     */
    protected void updateObject( Keyed oldObj,
                                 Keyed newObj )
    {
        if( oldObj instanceof BillOfMaterials &&
            newObj instanceof BillOfMaterials )
        {
            DRuntimeBom dRuntimeBom = (DRuntimeBom)ManagerSupport.getData( (BillOfMaterials)newObj );
            ManagerSupport.setData( (BillOfMaterials)oldObj, dRuntimeBom );
        }
    }

    /**
     * Retrieves an BOM object by unique identifier.  The server will be
     * contacted to retrieve the object.  It will automatically be added to the
     * cache when retrieved.
     *
     * @param key unique identifier of object
     * @exception MESException If an error occurs
     * @return BillOfMaterials object which maps to the specified key
     */
    protected Keyed retrieveObjectFromDB( long key )
        throws MESException
    {
        try
        {
            // The null second argument is passed on to the retrieval proxy unchanged.
            DRuntimeBom data = getServer().getProxyFactory()
                  .getObjectRetrievalProxy().getRuntimeBomByKey( key,null );
            if(data != null)
            {
                DRuntimeBomItem[] arrayRBI = data.getBomItems();
                // Scaling is done before createObject wraps the data, so cached BillOfMaterials
                // objects never hold unscaled decimals.
                for(int i=0;arrayRBI!=null && i<arrayRBI.length;i++)
                {
                    //scale all bomitems and all its items(consumedPart
                    // and replacement parts) decimal values
                    DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(arrayRBI[i]);
                }
            }
            // If the server found no bom, data is null and createObject returns null instead of
            // throwing.
            return this.createObject( data );
        }
        catch( Exception ex )
        {
            EventLog.logException( ex, this, "retrieveObjectFromDB(" + key + ")" );
            throw toMESException( ex );
        }
    }

    /**
     * Not implemented by object definition manager.
     */
    protected Keyed retrieveObjectFromDB( String name )
        throws MESException
    {
        throw new RuntimeException( "NotImplemented" );
    }

    /**
     * Retrieves multiple Bom objects by unique identifier.  The objects are
     * added to the cache after they have been retrieved.
     *
     * @param keys list of unique identifiers of objects to retrieve
     * @return Vector containing BillOfMaterials objects that map to the specified
     * keys
     */
    protected Vector retrieveObjectsFromDB( java.util.List keys )
        throws MESException
    {
        // An empty or null key list returns an empty Vector without a server call. Some filters
        // could fail on an empty list, and this avoids that call entirely.
        if( keys == null || keys.isEmpty() )
        {
            return new Vector();
        }
        Filter filter = new BomFilter( getServer() );
        filter.addSearchBy( (short)2,
                            (short)2,
                            keys );
        return retrieveObjectsFromDB( filter );
    }

    /**
     * Adds a BOM object to the database.
     *
     * @param obj BillOfMaterials object to store
     * @param trxTime time assigned for save
     * @param comment BOM History record comment string
     * @param accessPrivilege accessprivilege object used for access security
     * @exception MESException If an error occurs
     * @return primary key of newly persisted BillOfMaterials object
     */
    protected long saveToDB( Keyed obj,
                             Calendar trxTime,
                             String comment,
                             AccessPrivilege accessPrivilege )
        throws MESException
    {
        try
        {
            DRuntimeBom dRutimeBom = (DRuntimeBom)ManagerSupport.getData(
                                       (BillOfMaterials)obj );
            long key = getServer().getProxyFactory().getObjectStorageProxy()
                             .saveRuntimeBom( dRutimeBom,
                                                  toTimestamp( trxTime ),
                                                  comment,
                                                  getCurrentTrxInfo( accessPrivilege ) );
            // The server may assign a new key when a bom is saved for the first time. The key is
            // written back so the client object matches the stored row.
            if( dRutimeBom.getKey() != key )
            {
                dRutimeBom.setKey( key );
            }
            return key;
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
            throw toMESException( ex, obj );
        }
    }

    /**
     * Not implemented.
     */
    protected void deleteFromDB( Keyed obj,
                                 Calendar trxTime,
                                 String comment,
                                 AccessPrivilege accessPrivilege )
        throws MESException
    {
        throw new RuntimeException( "NotImplemented" );
    }

    /**
     * Retrieves multiple Bom objects by filter criterion.  The objects
     * are added to the cache after they have been retrieved.
     *
     * @param filter criterion used to select objects
     * @return Vector containing BillOfMaterials objects that match specified
     * filter criterion.
     */
    protected Vector retrieveObjectsFromDB( Filter filter )
        throws MESException
    {
        try
        {
            // The filter is duplicated so that converting it for the server call does not change
            // the caller's filter. The cast means any filter passed in must be a RuntimeBomFilter.
            RuntimeBomFilter myFilter = (RuntimeBomFilter)filter.duplicate();
            DRuntimeBom[] data = getServer().getProxyFactory()
                          .getObjectRetrievalProxy()
                          .getRuntimeBoms( FilterSupport.getData( myFilter ),
                                           null );
            for( int i=0; data!=null && i<data.length; i++ )
            {
                DRuntimeBomItem[] arrayRBI = data[i].getBomItems();
                for(int j=0;arrayRBI!=null && j<arrayRBI.length;j++)
                {
                    //scale all bomitems and all its items(consumedPart
                    // and replacement parts) decimal values
                    DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(arrayRBI[j]);
                }
            }

            return this.createObjects( data );
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Returns the number of Bills of Material that match the filter criteria.
     *
     * @exception MESException If an error occurs
     * @return count of records
     */
    public long getCount( Filter filter )
        throws MESException
    {
        try
        {
            // As in retrieveObjectsFromDB, the filter passed in must be a RuntimeBomFilter or the
            // cast throws a ClassCastException, which is then reported as an MESException.
            RuntimeBomFilter myFilter = (RuntimeBomFilter)filter.duplicate();
            long count = getServer().getProxyFactory().getObjectRetrievalProxy()
                  .getRuntimeBomCount( FilterSupport.getData( myFilter ),
                                                         null );
            return count;
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getCount(...)");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Consumes parts on one or more bom items.
     *
     * @param trackedObject TrackedObject into which part is being consumed
     * @param trxTime time assigned for transaction
     * @param user indicates the user who is performing this action
     * @param bomItems bomItems on which part is being consumed
     * @param comment comment
     * @param accessPrivilege accessprivilege object used for access security
     * @exception MESException If an error occurs
     */
    public void consumePart( Keyed trackedObject,
                             com.lorvetro.compatibility.ui.Time trxTime,
                             User user,
                             Vector bomItems,
                             String comment,
                             boolean overrideEffectivityEnforcement,
                             boolean overrideMaxReplacementPercentEnforcement,
                             boolean overrideReplacementType,
                             AccessPrivilege accessPrivilege )
      throws MESException
    {
        // This map is created outside the try so the catch block can restore each bom item's
        // original consumed parts when any step fails.
        HashMap hmConsumedParts = new HashMap();
        try
        {
            BomItem bomItem = null;
            Vector consumedParts = null;
            // change bomItem's consumedParts with tobeConsumedParts
            HashMap hmToBeConsumedParts = new HashMap();
            // Each bom item's consumed parts are temporarily swapped for its to-be-consumed parts.
            // saveConsumptionSet then sends only the new parts to the server, because it
            // serialises whatever consumed parts each item holds at that moment.
            for(int i=0;i<bomItems.size();i++)
            {
                bomItem = (BomItem)bomItems.get(i);
                consumedParts = bomItem.getConsumedParts();
                //copy original consumedParts
                hmConsumedParts.put(bomItem,consumedParts);
                Vector tobeConsumedParts = bomItem.getToBeConsumedParts();
                hmToBeConsumedParts.put(bomItem,tobeConsumedParts);
                //replace consumedParts with tobeConsumedParts
                ManagerSupport.setConsumedParts(bomItem,tobeConsumedParts);
            }
            // The call may also update trackedObject in place with unit or lot data returned by
            // the server.
            DConsumptionSetReturnData returnData = saveConsumptionSet( trackedObject,
                                                  bomItems,
                                                  trxTime,
                                                  comment,
                                                  overrideEffectivityEnforcement,
                                                  overrideMaxReplacementPercentEnforcement,
                                                  overrideReplacementType,
                                                  accessPrivilege );

            DRuntimeBomItem[] arrDRuntimeBomItem = returnData.getBomItems();
            //update bomItem with the result from server
            long lKey = 0L;
            DConsumedPart[] newlyConsumedParts = null;
            // Get a set of the entries
            Set keySet = hmConsumedParts.keySet();
            // Get an iterator
            for(Iterator iterKeySet=keySet.iterator();iterKeySet.hasNext();)
            {
                bomItem = (BomItem)iterKeySet.next();
                consumedParts = (Vector)hmConsumedParts.get(bomItem);
                Vector tobeConsumedParts = (Vector)hmToBeConsumedParts.get(bomItem);
                // add the tobeConsumedParts to the original ConsumedParts
                for(int i=0;i<tobeConsumedParts.size();i++)
                {
                    consumedParts.add(tobeConsumedParts.get(i));
                }
                for(int i=0;i<arrDRuntimeBomItem.length;i++)
                {
                    lKey = arrDRuntimeBomItem[i].getKey();
                    String lName = arrDRuntimeBomItem[i].getName();
                    // Items are matched by key, or otherwise by name. Name matching also covers an
                    // item that was new when sent and only received its key from the server. An
                    // item whose name is null can match by key only.
                    if(lKey == bomItem.getKey() || (lName != null && lName.equals(bomItem.getName()))){
                        newlyConsumedParts = arrDRuntimeBomItem[i].getConsumedParts();
                        Vector unmatchedParts = new Vector(tobeConsumedParts);
                        // synchronize the consumedParts for the bomItem
                        for(int j=0;j<newlyConsumedParts.length;j++)
                        {
                            for(int k=0;k<unmatchedParts.size();k++)
                            {
                                //update data objects with results from the server
                                ConsumedPart cp = (ConsumedPart)unmatchedParts.get(k);

                                // Parts are matched by part number and revision rather than by
                                // key, because newly consumed parts may have no key yet. Only
                                // the parts sent in this call are matched, and each of them
                                // receives data from at most one server part. A null part number
                                // or revision on the server part would throw a
                                // NullPointerException and trigger the restore.
                                if(newlyConsumedParts[j].getPartNumber().equals(cp.getPartNumber()) &&
                                   newlyConsumedParts[j].getPartRevision().equals(cp.getPartRevision()))
                                {
                                    ManagerSupport.setData(cp,newlyConsumedParts[j]);
                                    unmatchedParts.remove(k);
                                    break;
                                }
                            }
                        }
                        //update data object with results from the server
                        ManagerSupport.setData(bomItem,arrDRuntimeBomItem[i]);
                        //set original consumedParts plus tobeConsumedParts back to bomItem

                        ManagerSupport.setConsumedParts(bomItem,consumedParts);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // restore original consumedParts
            for(int i=0;i<bomItems.size();i++)
            {
                BomItem bomItem = (BomItem)bomItems.get(i);
                Vector consumedParts = (Vector)hmConsumedParts.get(bomItem);
                //set consumedParts back to bomItem
                ManagerSupport.setConsumedParts(bomItem,consumedParts);

            }
            EventLog.logException(ex, this, "consumePart(...)");
            throw toMESException(ex);
        }
    }

    /**
     * To remove a consumed part by key
     *
     * @param trackedObject TrackedObject in which part will be removed
     * @param trxTime time assigned for transaction
     * @param user indicates the user who is performing this action
     * @param bomItems bomItems which to be removed from
     * @param comment comment
     * @param accessPrivilege accessprivilege object used for access security
     * @exception MESException If an error occurs
     */
    public void removeConsumedPart( Keyed trackedObject,
                                com.lorvetro.compatibility.ui.Time trxTime,
                                User user,
                                Vector bomItems,
                                String comment,
                                AccessPrivilege accessPrivilege )
      throws MESException
    {
        // This map is created outside the try for the same reason as in consumePart: the catch
        // block needs it to restore the original consumed parts.
        HashMap hmConsumedParts = new HashMap();
        try
        {
            BomItem bomItem = null;
            Vector consumedParts = null;
            Vector tobeRemovedConsumedParts = null;
            // change bomItem's consumedParts with tobeRemovedConsumedParts
            HashMap hmTobeRemovedConsumedParts = new HashMap();
            // Only the parts marked for removal are sent. The server returns the consumed parts
            // that remain after the removal.
            for(int i=0;i<bomItems.size();i++)
            {
                bomItem = (BomItem)bomItems.get(i);
                consumedParts = bomItem.getConsumedParts();
                //copy original consumedParts
                hmConsumedParts.put(bomItem,consumedParts);
                tobeRemovedConsumedParts = bomItem.getToBeRemovedConsumedParts();
                hmTobeRemovedConsumedParts.put(bomItem,tobeRemovedConsumedParts);
                //replace consumedParts with tobeRemovedConsumedParts
                ManagerSupport.setConsumedParts(bomItem,tobeRemovedConsumedParts);
            }
            // all override flags are false
            DConsumptionSetReturnData returnData = saveConsumptionSet( trackedObject,
                                                  bomItems,
                                                  trxTime,
                                                  comment,
                                                  false,
                                                  false,
                                                  false,
                                                  accessPrivilege );

            DRuntimeBomItem[] arrDRuntimeBomItem = returnData.getBomItems();

            long lKey = 0L;
            DConsumedPart[] consumedPartsAfterRemove = null;
            // Get a set of the entries
            Set keySet = hmConsumedParts.keySet();
            // Get an iterator
            for(Iterator iterKeySet=keySet.iterator();iterKeySet.hasNext();)
            {
                bomItem = (BomItem)iterKeySet.next();
                consumedParts = (Vector)hmConsumedParts.get(bomItem);
                tobeRemovedConsumedParts = (Vector)hmTobeRemovedConsumedParts.get(bomItem);

                for(int i=0;i<arrDRuntimeBomItem.length;i++)
                {
                    lKey = arrDRuntimeBomItem[i].getKey();

                    // Matching here is by key only. A bom item without a server key would never be
                    // matched and would keep only the to-be-removed parts as its consumed parts.
                    if(lKey == bomItem.getKey())
                    {
                        //update data objects with results from the server
                        ManagerSupport.setData(bomItem,arrDRuntimeBomItem[i]);
                        consumedPartsAfterRemove = arrDRuntimeBomItem[i].getConsumedParts();

                        if(consumedPartsAfterRemove != null)
                        {
                            // synchronize the consumedParts for the bomItem
                            for(int j=0;j<consumedPartsAfterRemove.length;j++)
                            {

                                for(int k=0;k<consumedParts.size();k++)
                                {
                                    // Every part that the server still returns is updated and
                                    // taken off the removal list. What stays on the list is what
                                    // the server actually removed.
                                    if(consumedPartsAfterRemove[j].getKey() == ((ConsumedPart)consumedParts.get(k)).getKey())
                                    {
                                        ManagerSupport.setData((ConsumedPart)consumedParts.get(k),consumedPartsAfterRemove[j]);
                                        // This removes the part from the same vector that
                                        // bomItem.getToBeRemovedConsumedParts() returned, so the
                                        // item's own pending removal list is changed as well.
                                        tobeRemovedConsumedParts.remove(consumedParts.get(k));
                                    }
                                }
                            }
                        }
                        // removed those whose keys are not in returned consumedPartsaAfterRemove
                        consumedParts.removeAll(tobeRemovedConsumedParts);
                        // set consumedParts back to bomItem
                        ManagerSupport.setConsumedParts(bomItem,consumedParts);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // restore original consumedParts
            for(int i=0;i<bomItems.size();i++)
            {
                BomItem bomItem = (BomItem)bomItems.get(i);
                Vector consumedParts = (Vector)hmConsumedParts.get(bomItem);
                //set consumedParts back to bomItem
                ManagerSupport.setConsumedParts(bomItem,consumedParts);

            }
            EventLog.logException(ex, this, "removeConsumedPart(...)");
            throw toMESException(ex);
        }
    }

    /**
     * Corrects consumed parts on one or more bom items.
     *
     * @param trackedObject TrackedObject from which part is being corrected
     * @param trxTime time assigned for transaction
     * @param user indicates the user who is performing this action
     * @param bomItems bomItems on which consumed parts are being corrected
     * @param comment comment
     * @param accessPrivilege accessprivilege object used for access security
     * @exception MESException If an error occurs
     */
    public void correctConsumedPart( Keyed trackedObject,
                             com.lorvetro.compatibility.ui.Time trxTime,
                             User user,
                             Vector bomItems,
                             String comment,
                             boolean overrideMaxReplacementPercentEnforcement,
                             AccessPrivilege accessPrivilege )
      throws MESException
    {
        // This map is created outside the try so the catch block can restore each item's original
        // consumed parts.
        HashMap hmConsumedParts = new HashMap();
        try
        {

            BomItem bomItem = null;
            Vector consumedParts = null;
            Vector toBeCorrectedConsumedParts = null;
            // change bomItem's consumedParts with toBeCorrectedConsumedParts
            for(int i=0;i<bomItems.size();i++)
            {
                bomItem = (BomItem)bomItems.get(i);
                consumedParts = bomItem.getConsumedParts();
                //copy original consumedParts
                hmConsumedParts.put(bomItem,consumedParts);
                toBeCorrectedConsumedParts = bomItem.getToBeCorrectedConsumedParts();
                //replace consumedParts with toBeCorrectedConsumedParts
                ManagerSupport.setConsumedParts(bomItem,toBeCorrectedConsumedParts);

            }

            // Of the three overrides, only the max replacement percent override is passed through.
            // Effectivity enforcement and replacement type are always enforced when correcting.
            DConsumptionSetReturnData returnData = saveConsumptionSet( trackedObject,
                                                  bomItems,
                                                  trxTime,
                                                  comment,
                                                  false,
                                                  overrideMaxReplacementPercentEnforcement,
                                                  false,
                                                  accessPrivilege );

            DRuntimeBomItem[] arrDRuntimeBomItem = returnData.getBomItems();

            //update bomItem with the result from server
            long lKey = 0L;
            DConsumedPart[] consumedPartsAfterCorrection = null;
            // Get a set of the entries
            Set keySet = hmConsumedParts.keySet();
            // Get an iterator
            for(Iterator iterKeySet=keySet.iterator();iterKeySet.hasNext();)
            {
                bomItem = (BomItem)iterKeySet.next();

                consumedParts = (Vector)hmConsumedParts.get(bomItem);


                for(int i=0;i<arrDRuntimeBomItem.length;i++)
                {
                    lKey = arrDRuntimeBomItem[i].getKey();

                    if(lKey == bomItem.getKey())
                    {
                        //update data objects with results from the server
                        ManagerSupport.setData(bomItem,arrDRuntimeBomItem[i]);
                        consumedPartsAfterCorrection = arrDRuntimeBomItem[i].getConsumedParts();
                        // synchronize the consumedParts for the bomItem
                        for(int j=0;j<consumedPartsAfterCorrection.length;j++)
                        {

                            for(int k=0;k<consumedParts.size();k++)
                            {
                                if(consumedPartsAfterCorrection[j].getKey() == ((ConsumedPart)consumedParts.get(k)).getKey())
                                {
                                    ManagerSupport.setData((ConsumedPart)consumedParts.get(k),consumedPartsAfterCorrection[j]);
                                }
                            }
                        }
                        // set consumedParts back to bomItem
                        ManagerSupport.setConsumedParts(bomItem,consumedParts);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // restore original consumedParts
            for(int i=0;i<bomItems.size();i++)
            {
                BomItem bomItem = (BomItem)bomItems.get(i);
                Vector consumedParts = (Vector)hmConsumedParts.get(bomItem);
                //set consumedParts back to bomItem
                ManagerSupport.setConsumedParts(bomItem,consumedParts);

            }
            EventLog.logException(ex, this, "correctConsumedPart(...)");
            throw toMESException(ex);
        }
    }

    /**
     * Retrieves a bom definition by unique identifier.  The server will be
     * contacted to retrieve the object.  It will automatically be added to the
     * cache when retrieved.
     *
     * @param tbomKey the key of tbom for which to retrieve
     * @return runetimebom object which maps to the specified key, or null on error
     */
    public BillOfMaterials getBillOfMaterials( long tbomKey )
    {
        BillOfMaterials bom = null;

        try
        {
            // Any failure, including a missing key, is logged and produces a null result instead
            // of an exception.
            bom = (BillOfMaterials)getObject(tbomKey);
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getBillOfMaterials(" + tbomKey + ")");
        }

        return bom;
    }

    /**
     * Finds the bom items of the given tobj, excluding deleted ones, that
     * match the filter criteria.
     *
     * @param tobjKey the key of tobj for which to retrieve the bomitems
     * @param filter lmits results according to the user-specified filter criteria.
     * Can be null for no filter criteria to be applied.
     * @exception MESException If an error occurs
     * @return Vector contains BomItem objects.
     */
    public Vector getBomItems( long tobjKey, BomItemFilter filter )
        throws MESException
    {
        // -1 stands for a tracked object that has no key, so an empty result is returned without
        // calling the server.
        if(tobjKey == -1)
        {
          return new Vector();
        }

        try
        {
            // Unlike getFilteredBomItems, the caller's filter is changed directly here, so search
            // criteria are added to it on every call. A caller that reuses the same filter keeps
            // collecting duplicate criteria.
            if( filter == null)
            {
                filter = new BomItemFilter(getServer());
            }
            // specifying that the result should include only runtime bom items
            filter.setRuntime();
            filter.addSearchBy((short)16,(short)1,tobjKey);
            // don't include deleted.
            filter.addSearchBy((short)15,(short)3,"Deleted");
            DRuntimeBomItem[] data = getServer().getProxyFactory().getObjectRetrievalProxy().
                                     getRuntimeBomItems( FilterSupport.getData( filter ),
                                                         null );

            for(int i=0;data!=null && i<data.length;i++)
            {
                //scale all bomitems and all its items(consumedPart
                // and replacement parts) decimal values
                DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);
            }

            return this.createObjects( data );
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getBomItems(" + tobjKey + ")");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Returns the array of bomItems with consumption plans that map to the specified
     * tobj and step.
     *
     * @param tobjKey key of a tobj
     * @param step step object
     * @exception MESException If an error occurs
     * @return BomItem array
     */
    public BomItem[] getBomItemsWithConsumptionPlans( long tobjKey, Step step )
        throws MESException
    {
        BomItem[] bomItems = null;

        // Keys of zero or less, or a null step, give null rather than an empty array, so callers
        // must check for null.
        if( tobjKey > 0 && step != null && step.getKey() > 0 )
        {
            try
            {
                DRuntimeBomItem[] data =
                    getServer().getProxyFactory().getObjectRetrieval2Proxy().getBomItemsWithConsumptionPlans( tobjKey, step.getKey(), null );

                for(int i=0;data!=null && i<data.length;i++)
                {
                    //scale all bomitems and all its items(consumedPart
                    // and replacement parts) decimal values
                    DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);
                }

                bomItems = (BomItem[])createObjectsArray( data, BomItem.class );
            }
            catch( Exception ex )
            {
                EventLog.logException( ex, this, "getBomItemsWithConsumptionPlans(...)" );
                throw toMESException( ex );
            }
        }

        return bomItems;
    }

    /**
     * Returns the array of bomItems with consumption plans that map to the specified
     * tobj and step.
     *
     * @param tobjKey key of a tobj
     * @param stepkey key of a step object
     * @exception MESException If an error occurs
     * @return BomItem array
     */
    public BomItem[] getBomItemsWithConsumptionPlans( long tobjKey, long stepkey )
        throws MESException
    {
        BomItem[] bomItems = null;

        // As in the Step overload, invalid keys give null rather than an empty array.
        if( tobjKey > 0 && stepkey > 0 )
        {
            try
            {
                DRuntimeBomItem[] data =
                    getServer().getProxyFactory().getObjectRetrieval2Proxy().getBomItemsWithConsumptionPlans( tobjKey, stepkey, null );

                for(int i=0;data!=null && i<data.length;i++)
                {
                    //scale all bomitems and all its items(consumedPart
                    // and replacement parts) decimal values
                    DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);
                }

                bomItems = (BomItem[])createObjectsArray( data, BomItem.class );
            }
            catch( Exception ex )
            {
                EventLog.logException( ex, this, "getBomItemsWithConsumptionPlans(...)" );
                throw toMESException( ex );
            }
        }

        return bomItems;
    }

    /**
     * Returns the array of bomItems with production plans that map to the specified
     * tobj and step.
     *
     * @param tobjKey key of a tobj
     * @param step step object
     * @exception MESException If an error occurs
     * @return BomItem array
     */
    public BomItem[] getBomItemsWithProductionPlans( long tobjKey, Step step )
        throws MESException
    {
        BomItem[] bomItems = null;

        // Keys of zero or less, or a null step, give null rather than an empty array.
        if( tobjKey > 0 && step != null && step.getKey() > 0 )
        {
            try
            {
                DRuntimeBomItem[] data =
                    getServer().getProxyFactory().getObjectRetrieval2Proxy().getBomItemsWithProductionPlans(
                    tobjKey, step.getKey(), null );

                for(int i=0;data!=null && i<data.length;i++)
                {
                    //scale all bomitems and all its items(consumedPart
                    // and replacement parts) decimal values
                    DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);
                }

                bomItems = (BomItem[])createObjectsArray( data, BomItem.class );
            }
            catch( Exception ex )
            {
                EventLog.logException( ex, this, "getBomItemsWithProductionPlans(...)" );
                throw toMESException( ex );
            }
        }

        return bomItems;
    }

    /**
     * Returns the array of bomItems with production plans that map to the specified tobj key.
     *
     * @param tobjKey key of a tobj
     * @param stepKey key of a step
     * @exception MESException If an error occurs
     * @return BomItem array
     */
    public BomItem[] getBomItemsWithProductionPlans( long tobjKey, long stepKey )
        throws MESException
    {
        BomItem[] bomItems = null;

        // Keys of zero or less give null rather than an empty array.
        if( tobjKey > 0 && stepKey > 0 )
        {
            try
            {
                DRuntimeBomItem[] data =
                    getServer().getProxyFactory().getObjectRetrieval2Proxy().getBomItemsWithProductionPlans(
                    tobjKey, stepKey, null );

                for(int i=0;data!=null && i<data.length;i++)
                {
                    //scale all bomitems and all its items(consumedPart
                    // and replacement parts) decimal values
                    DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);
                }

                bomItems = (BomItem[])createObjectsArray( data, BomItem.class );
            }
            catch( Exception ex )
            {
                EventLog.logException( ex, this, "getBomItemsWithProductionPlans(...)" );
                throw toMESException( ex );
            }
        }

        return bomItems;
    }

    /**
     * Finds all consumed bomitem definitions for the given tobj.
     *
     * @param tobjKey the key of a tobj
     * @exception MESException If an error occurs
     * @return Vector contains BomItem objects.
     */
    public Vector getConsumedBomItems( long tobjKey )
        throws MESException
    {
        if(tobjKey == -1)
        {
          return new Vector();
        }
        BomItemFilter filter = new BomItemFilter( getServer() );
        filter.setRuntime();
        // Only distinct rows are asked for, because one bom item can have several consumed parts
        // with status Consumed and would otherwise be returned once per part.
        filter.setDistinctOnly( true );
        filter.forTobjKeyEqualTo( tobjKey );
        filter.forConsumedPartStatusEqualTo( "Consumed" );


        try
        {
            return getFilteredBomItems(filter);
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getConsumedBomItems(" + tobjKey + ")");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Retrieves bom items matched and filtered by the filter criteria.
     *
     * @param biFilter list object which bom items belong to and retrieved attributes and filter criteria
     * @exception MESException If an error occurs
     * @return Vector containing BomItem objects which maps to the specified biFilter
     */
    public Vector getFilteredBomItems( BomItemFilter biFilter )
        throws MESException
    {
        try
        {
            // The filter is duplicated so that setRuntime and the server conversion leave the
            // caller's filter unchanged.
            BomItemFilter myFilter = (BomItemFilter)biFilter.duplicate();
            // specifying that the result should include only runtime bom items
            myFilter.setRuntime();
            DRuntimeBomItem[] data = getServer().getProxyFactory().getObjectRetrievalProxy()
                           .getRuntimeBomItems( FilterSupport.getData(
                            myFilter ),null );

            for(int i=0;data!=null && i<data.length;i++)
            {
                //scale all bomitems and all its items(consumedPart
                // and replacement parts) decimal values
                DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);
            }

            return this.createObjects( data );
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getFilteredBomItems(...)");
            throw toMESException( ex, biFilter );
        }
    }

    /**
     * Finds all recorded bomitem definitions for the given tobj.
     *
     * @param tobjKey the key of a tobj
     * @exception MESException If an error occurs
     * @return Vector contains BomItem objects.
     */
    public Vector getRecordedBomItems( long tobjKey )
        throws MESException
    {
        if(tobjKey == -1)
        {
          return new Vector();
        }
        BomItemFilter filter = new BomItemFilter( getServer() );
        filter.setRuntime();
        filter.addSearchBy( (short)16,
                            (short)1,
                            tobjKey );
        filter.addSearchBy( (short)14,
                            (short)1,
                            1 );

        try
        {
            return getFilteredBomItems(filter);
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getRecordedBomItems(" + tobjKey + ")");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Finds the bom definition for the specified template bom.
     */
    public Response getTemplateBomByBomKey( long buildtimeBomKey,
                                            BigDecimal trackedObjectQuantity,
                                            AccessPrivilege accessPrivilege )
    {
        // Errors are reported in the Response instead of being thrown, so callers must check the
        // Response for failure.
        Response response = new Response();

        try
        {
            // As the method name says, the server either creates the template bom or fetches it,
            // so this can have the side effect of creating a record.
            DTemplateBom templateBom = getServer().getProxyFactory()
                      .getObjectStorageProxy().createOrGetTemplateBomByBomKey( buildtimeBomKey,
                        trackedObjectQuantity,getCurrentTrxInfo( accessPrivilege )  );
            response.setResult( createObject(templateBom) );
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getTemplateBomByBomKey(" + buildtimeBomKey + ")");
            response = toResponse( ex );
        }

        return response;
    }

    /**
     * Finds the bom definition according to bomName and bomRevision.
     * and converts it to a template bom.
     */
    public Response getTemplateBomByBomName( String bomName,
                                             String bomRevision,
                                             BigDecimal trackedObjectQuantity )
    {
        // A null access privilege is passed on to getCurrentTrxInfo.
        return this.getTemplateBomByBomName( bomName, bomRevision, trackedObjectQuantity, null );
    }

    /**
     * Finds the bom definition according to bomName and bomRevision.
     * and converts it to a template bom.
     */
    public Response getTemplateBomByBomName( String bomName,
                                             String bomRevision,
                                             BigDecimal trackedObjectQuantity,
                                             AccessPrivilege accessPrivilege )
    {
        Response response = new Response();

        try
        {
            DTemplateBom templateBom = getServer().getProxyFactory()
                      .getObjectStorageProxy().createOrGetTemplateBomByBomName( bomName,
                        bomRevision, trackedObjectQuantity,getCurrentTrxInfo( accessPrivilege )  );
            response.setResult( createObject(templateBom) );
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getTemplateBomByBomName(" + bomName + "," + bomRevision + ")");
            response = toResponse( ex );
        }

        return response;
    }

    /**
     * Finds the bom definition according to partNumber and partRevision.
     * and converts it to a template bom.
     */
    public Response getTemplateBomByPartNumber( String partNumber,
                                                String partRevision,
                                                BigDecimal trackedObjectQuantity )
    {
        // A null access privilege is passed on, as in the bom-name variant.
        return getTemplateBomByPartNumber( partNumber, partRevision, trackedObjectQuantity, null );
    }

    /**
     * Finds the bom definition according to partNumber and partRevision.
     * and converts it to a template bom.
     */
    public Response getTemplateBomByPartNumber( String partNumber,
                                                String partRevision,
                                                BigDecimal trackedObjectQuantity,
                                                AccessPrivilege accessPrivilege )
    {
        Response response = new Response();

        try
        {
            DTemplateBom templateBom = getServer().getProxyFactory()
                      .getObjectStorageProxy().createOrGetTemplateBomByPartNumber(
                        partNumber, partRevision, trackedObjectQuantity,
                          getCurrentTrxInfo( accessPrivilege )  );
            response.setResult( createObject(templateBom) );
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getTemplateBomByPartNumber(" + partNumber + "," + partRevision + ")");
            response = toResponse( ex );
        }

        return response;
    }

    /**
     * Finds all unconsumed bomitem definitions for the given tobj.
     *
     * @param tobjKey the key of a tobj
     * @exception MESException If an error occurs
     * @return Vector contains BomItem objects.
     */
    public Vector getUnconsumedBomItems( long tobjKey )
        throws MESException
    {
        if(tobjKey == -1)
        {
          return new Vector();
        }
        BomItemFilter filter = new BomItemFilter( getServer() );
        filter.setRuntime();
        filter.addSearchBy( (short)16, (short)1, tobjKey );
        // The attribute comparison is between two attributes of the bom item, not between an
        // attribute and a constant.
        filter.addAttributeComparison( (short)9,
                                       (short)4,
                                       (short)13 );

        try
        {
            return getFilteredBomItems(filter);
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getUnconsumedBomItems(" + tobjKey + ")");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Finds all unconsumed recorded bomitem definitions for the given tobj.
     *
     * @param tobjKey the key of a tobj
     * @exception MESException If an error occurs
     * @return Vector contains BomItem objects.
     */
    public Vector getUnconsumedRecordedBomItems( long tobjKey )
        throws MESException
    {
        if(tobjKey == -1)
        {
          return new Vector();
        }
        BomItemFilter filter = new BomItemFilter( getServer() );
        filter.setRuntime();
        filter.addSearchBy( (short)14, (short)1, 1 );
        filter.forTobjKeyEqualTo( tobjKey );
        filter.forConsumedPartStatusEqualTo( "Unconsumed" );

        try
        {
            return getFilteredBomItems(filter);
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getUnconsumedRecordedBomItems(" + tobjKey + ")");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Retrieves an BOM object by unique identifier from HDB.
     *
     * @param tbomKey unique identifier of object
     * @param siteNumber of retrieved HDB data
     * @exception MESException If an error occurs
     * @return BillOfMaterials object which maps to the specified key
     */
    public BillOfMaterials getHdbBillOfMaterials(long tbomKey,int siteNumber)
        throws MESException
    {
        // Keys of zero or less give null without a server call, which is stricter than the -1
        // check used by the bom item lookups.
        if(tbomKey <= 0)
        {
            return null;
        }

        BomFilter filter = new BomFilter( getServer() );
        filter.setRuntime();
        // Object source 3 is used by all the Hdb methods to read from HDB rather than the live
        // tables.
        filter.setObjectSource((short)3);
        filter.addSearchBy( (short)2,(short)1,tbomKey);
        filter.addSearchBy( (short)4,(short)1,siteNumber);
        try
        {
            java.util.List tboms = getObjects( filter );
            // If several boms match, only the first one returned is used.
            return !tboms.isEmpty() ? (BillOfMaterials)tboms.get(0) : null;
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getHdbBillOfMaterials(" + tbomKey + "," + siteNumber + ")");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Finds all bomitem definitions for the given tobj key, siteNumber from HDB.
     *
     * @param tobjKey the key of an HDB tobjManager object
     * @param siteNumber the site number for the specified tobj and tbom (bomitems belongs to tobj)
     * @exception MESException If an error occurs
     * @return Vector contains BomItem objects.
     */
    public Vector getHdbBomItems( long tobjKey, int siteNumber )
        throws MESException
    {
        if(tobjKey == -1)
        {
            return new Vector();
        }
        BomItemFilter filter = new BomItemFilter( getServer() );
        filter.setRuntime();
        filter.setObjectSource((short)3);
        filter.addSearchBy( (short)16,(short)1,tobjKey);
        filter.addSearchBy( (short)4,(short)1,siteNumber);
        // don't include deleted.
        filter.addSearchBy((short)15,(short)3,"Deleted");
        try
        {
            return getFilteredBomItems(filter);
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getHdbBomItems(" + tobjKey + "," + siteNumber + ")");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Finds all bomitem definitions for the given tobj key, siteNumber from HDB.
     *
     * @param tobjKey the key of an HDB tobjManager object
     * @param siteNumber the site number for the specified tobj and tbom (bomitems belongs to tobj)
     * @exception MESException If an error occurs
     * @return Vector contains BomItem objects.
     */
    public Vector getHdbBomItems( BomItemFilter filter,long tobjKey, int siteNumber )
        throws MESException
    {
        if(tobjKey == -1)
        {
            return new Vector();
        }

        try
        {
            // Here a null filter is replaced with a new one before it is duplicated, so the
            // caller's filter is never changed.
            if (filter == null)
        	{
        	    filter = new BomItemFilter(getServer());
        	}
            BomItemFilter myFilter = (BomItemFilter)filter.duplicate();
            // specifying that the result should include only runtime bom items
            myFilter.setRuntime();
        	myFilter.setRuntime();
        	myFilter.setObjectSource((short)3);
        	myFilter.addSearchBy((short)16,(short)1,tobjKey);
        	myFilter.addSearchBy((short)4,(short)1,siteNumber);
        	// don't include deleted.
        	myFilter.addSearchBy((short)15,(short)3,"Deleted");
            DRuntimeBomItem[] data = getServer().getProxyFactory().getObjectRetrievalProxy()
                            .getRuntimeBomItems( FilterSupport.getData(
                            myFilter ),null );
            // Unlike the other retrievals, the HDB items are not scaled before they are wrapped,
            // so their decimal values keep whatever scale the server sent.
            return this.createObjects( data );
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getBomItems(" + tobjKey + ")");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Finds all consumed bomitem definitions for the given tobj key, siteNumber from HDB.
     *
     * @param tobjKey the key of an HDB tobjManager tobj object
     * @param siteNumber the site number for the specified tobj and tbom (bomitems belongs to tobj)
     * @exception MESException If an error occurs
     * @return Vector contains BomItem objects.
     */
    public Vector getHdbConsumedBomItems(long tobjKey, int siteNumber)
        throws MESException
    {
        if(tobjKey == -1)
        {
            return new Vector();
        }
        BomItemFilter filter = new BomItemFilter(getServer());
        filter.setRuntime();
        filter.setObjectSource((short)3);
        filter.forTobjKeyEqualTo(tobjKey);
        filter.forConsumedPartStatusEqualTo("Consumed");
        filter.addSearchBy( (short)4,(short)1,siteNumber);
        try
        {
            return getFilteredBomItems(filter);
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getHdbConsumedBomItems(" + tobjKey + "," + siteNumber + ")");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Finds all recorded bomitem definitions for the given tobj key, siteNumber from HDB.
     *
     * @param tobjKey the key of an HDB tobjManager object
     * @param siteNumber the site number for the specified tobj and tbom (bomitems belongs to tobj)
     * @exception MESException If an error occurs
     * @return Vector contains BomItem objects.
     */
    public Vector getHdbRecordedBomItems(long tobjKey, int siteNumber)
        throws MESException
    {
        if(tobjKey == -1)
        {
            return new Vector();
        }
        BomItemFilter filter = new BomItemFilter(getServer());
        filter.setRuntime();
        filter.setObjectSource((short)3);
        filter.addSearchBy((short)16,(short)1,tobjKey);
        filter.addSearchBy((short)14,(short)1,1);
        filter.addSearchBy( (short)4,(short)1,siteNumber);
        try
        {
            return getFilteredBomItems(filter);
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getHdbRecordedBomItems(" + tobjKey + "," + siteNumber + ")");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Finds all unconsumed bomitem definitions for the given tobj key, siteNumber from HDB.
     *
     * @param tobjKey the key of an HDB tobjManager object
     * @param siteNumber the site number for the specified tobj and tbom (bomitems belongs to tobj)
     * @exception MESException If an error occurs
     * @return Vector contains BomItem objects.
     */
    public Vector getHdbUnconsumedBomItems(long tobjKey, int siteNumber)
        throws MESException
    {
        if(tobjKey == -1)
        {
            return new Vector();
        }
        BomItemFilter filter = new BomItemFilter(getServer());
        filter.setRuntime();
        filter.setObjectSource((short)3);
        filter.addSearchBy( (short)4,(short)1,siteNumber);
        filter.forTobjKeyEqualTo(tobjKey);
        filter.forConsumedPartStatusEqualTo("Unconsumed");
        try
        {
            return getFilteredBomItems(filter);
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getHdbUnconsumedBomItems(" + tobjKey + "," + siteNumber + ")");
            throw toMESException( ex, filter );
        }
    }

    /**
     * Finds all unconsumed and recorded bomitem definitions for the given tobj key, siteNumber from HDB.
     *
     * @param tobjKey the key of an HDB tobjManager object
     * @param siteNumber the site number for the specified tobj and tbom (bomitems belongs to tobj)
     * @exception MESException If an error occurs
     * @return Vector contains BomItem objects.
     */
    public Vector getHdbUnconsumedRecordedBomItems(long tobjKey, int siteNumber)
        throws MESException
    {
        if(tobjKey == -1)
        {
            return new Vector();
        }
        BomItemFilter filter = new BomItemFilter(getServer());
        filter.setRuntime();
        filter.setObjectSource((short)3);
        filter.addSearchBy( (short)4,(short)1,siteNumber);
        filter.addSearchBy((short)14,(short)1,1);
        filter.forTobjKeyEqualTo(tobjKey);
        filter.forConsumedPartStatusEqualTo("Unconsumed");
        try
        {
            return getFilteredBomItems(filter);
        }
        catch( Exception ex )
        {
            EventLog.logException(ex, this, "getHdbUnconsumedRecordedBomItems(" + tobjKey + "," + siteNumber + ")");
            throw toMESException( ex, filter );
        }        
    }

    /**
     * Create a consumption set using consumedParts in the bomitems
     * with/without addition/correction/removal entities, and save them through the server.
     * @param trackedObject the tracked object where the consumption would take place
     * Note that trackedObject might be updated by the server.
     * @param bomItems the bomitems on which the consumedParts are being updated.
     * @param trxTime the time assigned for transactions
     * @param overrideEffectivityEnforcement whether effectivity enforcement is overridden
     * @param overrideMaxReplacementPercentEnforcement whether max replacement percent enforcement is overridden
     * @param overrideReplacementType whether the replacement type is overridden
     * @param accessPrivilege accessprivilege object used for access security
     * @exception MESException If an error occurs
     * @return data returned by the server for the saved consumption set
     */
    public DConsumptionSetReturnData saveConsumptionSet( Keyed trackedObject,
                                    Vector bomItems,
                                    com.lorvetro.compatibility.ui.Time trxTime,
                                    String comment,
                                    boolean overrideEffectivityEnforcement,
                                    boolean overrideMaxReplacementPercentEnforcement,
                                    boolean overrideReplacementType,
                                    AccessPrivilege accessPrivilege )
        throws MESException
    {
        try
        {
            // The data objects are taken from the bom items as they are, so each item must already
            // hold the parts for this transaction. The consume, remove and correct methods arrange
            // this before calling.
            DRuntimeBomItem[] arrDRuntimeBomItem = new DRuntimeBomItem[bomItems.size()];
            for(int i=0;i<bomItems.size();i++)
            {
                arrDRuntimeBomItem[i] = (DRuntimeBomItem)ManagerSupport.getData((BomItem)bomItems.get(i));
            }

            DConsumptionSet dConsumptionSet = new DConsumptionSet();
            // The set is marked compatible so the server treats it as coming from this
            // compatibility layer.
            dConsumptionSet.setCompatible(true);
            dConsumptionSet.setOverrideEffectivityEnforcement(overrideEffectivityEnforcement);
            dConsumptionSet.setOverrideMaxReplacementPercentEnforcement(overrideMaxReplacementPercentEnforcement);
            dConsumptionSet.setOverrideReplacementType(overrideReplacementType);
            dConsumptionSet.setBomItems(arrDRuntimeBomItem);

            // The short value 2 is passed to the server exactly as shown and has the meaning the
            // server gives it.
            DConsumptionSetReturnData returnData = getServer().getProxyFactory().getObjectStorageProxy()
              .saveConsumptionSet( dConsumptionSet,
                                   toTimestamp( trxTime ),
                                   comment,
                                   (short)2,
                                   getCurrentTrxInfo( accessPrivilege ) );

            // The tracked object is refreshed only when the server returned data of the matching
            // kind. A Unit paired with lot data, or the reverse, is left unchanged.
            if (returnData.getDUnit() != null && trackedObject instanceof Unit)
            {
                // update unit object from server
                DUnit dunit = returnData.getDUnit();
                ManagerSupport.setData((Unit)trackedObject,dunit);

                return returnData;
            }
            else if (returnData.getDLot() != null && trackedObject instanceof Lot)
            {
                // update lot object from server
                DLot dlot = returnData.getDLot();
                ManagerSupport.setData((Lot)trackedObject,dlot);
                
                return returnData;
            }
            else if (returnData.getDFlowLot() != null && trackedObject instanceof Lot)
            {
                // update lot object from server
                DFlowLot dflowLot = returnData.getDFlowLot();
                ManagerSupport.setData((Lot)trackedObject,dflowLot);
            }

            return returnData;
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "saveConsumptionSet(...)");
            throw toMESException( ex );
        }
    }

    /**
     * Get dependent object types handled by this manager.
     */
    protected short[] getDependentTypes()
    {
        // Consumed parts, type 7, are the only dependent objects this manager resolves. They are
        // found through the boms that own them.
        short[] dependentsTypes = {7};
        return dependentsTypes;
    }

    /**
     * Finds a dependent object of the given type by key.
     */
    protected Keyed getDependentObject( long key, short objectType )
        throws MESException
    {
    	// first search in the cache
    	// if object can't be found in the cache, retrieve it from DB

        List bomsCached = getCachedObjects();
        Keyed dependent=null;
	    // Cached boms are scanned first so a consumed part already held in memory is returned
	    // without a server round trip. The first bom that yields a match wins, so if two cached
	    // boms held the same part key, the earlier one in cache order is returned.
	    for (ListIterator e = bomsCached.listIterator(); e.hasNext();)
	    {
	        BillOfMaterials bom = (BillOfMaterials)e.next();
	        dependent = getDependentObject_(bom,key,objectType);
	        if(dependent != null)
	        {
	        	return dependent;
	    	}
	    }	

        RuntimeBomFilter bf = createFilter(key, objectType);
        try
        {
            List v = getObjects(bf);
            // A result of zero or of more than one bom is treated as not found rather than as an
            // error, so a duplicate match returns null instead of picking one arbitrarily.
            if ((v == null) || (v.size() != 1))
            {
                return null;
            }

            BillOfMaterials bom = (BillOfMaterials)v.get(0);
            return getDependentObject_(bom,key,objectType);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getDependentObject_(" + key + ")");
            throw toMESException( ex, bf );
        }
    }

    /**
     * Searches the given bom for a dependent object of the given type by key.
     */
	private Keyed getDependentObject_( BillOfMaterials bom, long dependentObjKey, short objectType)
	{
		// Only type 7 is handled, and getDependentTypes reports only type 7. Any other type falls
		// through to the default branch and returns null.
		switch (objectType)
		{
		    // consumed part
		    case 7:
		    {
                Vector bomItems = bom.getBomItems();
                for (ListIterator e1 = bomItems.listIterator(); e1.hasNext();)
                {
                    BomItem item = (BomItem)e1.next();
                    Vector consumedParts = item.getConsumedParts();
                    for (ListIterator e2 = consumedParts.listIterator(); e2.hasNext();)
                    {
                        ConsumedPart cpart = (ConsumedPart)e2.next();
                        long tempKey = cpart.getKey();
                        if (tempKey == dependentObjKey)
                        {
                            return cpart;
                        }
                    }
                }
		    }
            // The type 7 case has no break, so when no consumed part matches it falls through to
            // this default branch and the method returns null.
            default :
                break;
		}
		return null;		
	}
	
    /**
     * Creates a filter selecting the boms that contain the given dependent object.
     */
	private RuntimeBomFilter createFilter( long dependentObjKey, short objectType)
	{
    	// For any type other than 7 this stays null, and getDependentObject would then pass a null
    	// filter to getObjects. Callers reach this method only with the types listed by
    	// getDependentTypes.
    	RuntimeBomFilter bf = null;
        switch (objectType)
        {
            // consumed part
            case 7:
            {
                // The filter is nested three levels deep: the consumed part key narrows the bom
                // items, and those bom items narrow the boms. The result is the runtime bom that
                // owns the consumed part.
                ConsumedPartFilter cpf = new ConsumedPartFilter( getServer() );
                cpf.addSearchBy( (short)2,
                                 (short)1,
                                 dependentObjKey );

                RuntimeBomItemFilter bif = new RuntimeBomItemFilter(getServer());
                bif.addSearchBy( (short)2,
                                 (short)2,
                                 (short)9,
                                 cpf );

                bf = new RuntimeBomFilter(getServer());
                bf.addSearchBy( (short)2,
                                (short)2,
                                (short)12,
                                bif );
                break;
            }
            default:
                break;
        }
        return bf;
	}	
}
