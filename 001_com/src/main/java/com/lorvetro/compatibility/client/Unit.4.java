package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Unit extends Keyed implements IBoundObject, INamedUDA, Serializable
{
    private transient Lot                     m_lot                    = null;

    private transient Order                   m_order                  = null;

    private transient Route                   m_route                  = null;

    private transient WorkCenter              m_workcenter             = null;

    private transient ProductionLine          m_productionline         = null;

    private transient Vector                  m_unitHistoryVector      = null;

    private transient Keyed                   m_container              = null;

    /** list of to be consumed parts */
    private Vector                            m_toBeConsumedItems       = new Vector();

    /** list of to be corrected consumed parts */
    private Vector                            m_toBeCorrectedConsumedItems = new Vector();

    private DUnit                             dunit;

    /**
     * Public calls report failure through the returned Response instead of throwing: an
     * MESException from the work below becomes the Response, and an empty Response means success.
     * The whole call runs under the root lock, so it does not interleave with other locked calls
     * on this object tree.
     */
    public Response completeAtStepAtWorkCenter( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inReason, String inComment,
            boolean validate )
    {

        synchronized ( getRootLockObject() )
        {
            Response r = new Response();

            try
            {
                completeAtStepAtWorkCenter_( inTime, inRouteStepName,
                        inWorkcenterName, inEquipmentNames, null /* pq name */,
                        inReason, inComment, validate );
            }
            catch (MESException de)
            {
                // The exception carries its own Response, so the caller sees the failure details
                // the server built rather than a generic error.
                r = de.getResponse();
            }

            return r;

        }
    }

    /**
     * Same completion as the locked overload, but this variant hands the access privilege through
     * to the unit manager so it can check it for this activity.
     */
    public Response completeAtStepAtWorkCenter( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inReason, String inComment,
            boolean validate, AccessPrivilege activityAccessPrivilege )
    {

            Response r = new Response();

            try
            {
                completeAtStepAtWorkCenter_( inTime, inRouteStepName,
                        inWorkcenterName, inEquipmentNames, null /* pq name */,
                        inReason, inComment, validate, activityAccessPrivilege );
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;
    }

    /**
     * This variant passes a named production queue; the overloads without one pass null for it.
     */
    public Response completeAtStepAtWorkCenter( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inPQueueName, String inReason,
            String inComment, boolean validate )
    {

            Response r = new Response();

            try
            {
                completeAtStepAtWorkCenter_( inTime, inRouteStepName,
                        inWorkcenterName, inEquipmentNames, inPQueueName,
                        inReason, inComment, validate );
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;

    }

    public Response completeAtStepAtWorkCenter( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inPQueueName, String inReason,
            String inComment, boolean validate,
            AccessPrivilege activityAccessPrivilege )
    {

            Response r = new Response();

            try
            {
                completeAtStepAtWorkCenter_( inTime, inRouteStepName,
                        inWorkcenterName, inEquipmentNames, inPQueueName,
                        inReason, inComment, validate, activityAccessPrivilege );
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;

    }

    /**
     * Every state-changing path starts with the historical check, so a unit loaded from history
     * cannot be moved along its route. The current user is read at call time and recorded with the
     * transaction.
     */
    private void completeAtStepAtWorkCenter_( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inPQueueName, String inReason,
            String inComment, boolean validate ) throws MESException
    {

        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        getServerImpl().getUnitManager().completeAtStepAtWorkCenter( inTime,
                user, this, inRouteStepName, inWorkcenterName, inEquipmentNames,
                inPQueueName, inReason, inComment, validate );

    }

    /**
     * Identical to the overload above, except the access privilege is forwarded to the unit
     * manager.
     */
    private void completeAtStepAtWorkCenter_( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inPQueueName, String inReason,
            String inComment, boolean validate,
            AccessPrivilege activityAccessPrivilege ) throws MESException
    {

        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        getServerImpl().getUnitManager().completeAtStepAtWorkCenter( inTime,
                user, this, inRouteStepName, inWorkcenterName, inEquipmentNames,
                inPQueueName, inReason, inComment, validate,
                activityAccessPrivilege );

    }

    /**
     * Defaults: a null time, no comment and validation on. The comments in this class read a null
     * time as the current timestamp.
     */
    public Response completeRoute( String inReason )
    {
        return completeRoute( null, inReason, null, true );
    }

    public Response completeRoute( String inReason,
            AccessPrivilege activityAccessPrivilege )
    {
        return completeRoute( null, inReason, null, true,
                activityAccessPrivilege );
    }

    /**
     * Route completion under the root lock; failures come back in the Response, not as exceptions.
     */
    public Response completeRoute( Time inTime, String inReason,
            String inComment, boolean validate )
    {

        synchronized ( getRootLockObject() )
        {
            Response r = new Response();

            try
            {
                completeRoute_( inTime, inReason, inComment, validate );
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;

        }
    }

    public Response completeRoute( Time inTime, String inReason,
            String inComment, boolean validate,
            AccessPrivilege activityAccessPrivilege )
    {

        synchronized ( getRootLockObject() )
        {
            Response r = new Response();

            try
            {
                completeRoute_( inTime, inReason, inComment, validate,
                        activityAccessPrivilege );
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;

        }
    }

    /**
     * The historical check must run before the user lookup and the server call, so a historical
     * unit never reaches the unit manager.
     */
    private void completeRoute_( Time inTime, String inReason,
            String inComment, boolean validate ) throws MESException
    {

        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        getServerImpl().getUnitManager().completeRoute( inTime, user, this,
                inReason, inComment, validate );

    }

    private void completeRoute_( Time inTime, String inReason,
            String inComment, boolean validate,
            AccessPrivilege activityAccessPrivilege ) throws MESException
    {

        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        getServerImpl().getUnitManager().completeRoute( inTime, user, this,
                inReason, inComment, validate, activityAccessPrivilege );

    }

    /**
     * Consume the parts previously set on this unit. Consumes the parts at the
     * current date/time. Does not override effectivity enforcement.
     */
    public Response consumePart()
    {
        synchronized ( getRootLockObject() )
        {
            // The three false flags keep every enforcement rule in force: effectivity, maximum
            // replacement percentage and replacement type.
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    false /* doNotOverrideEffectivityEnforcement */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */);
        }
    }

    public Response consumePart( AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    false /* doNotOverrideEffectivityEnforcement */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */,
                    activityAccessPrivilege );
        }
    }

    /**
     * Consume the parts previously set on this unit with an explicit
     * effectivity enforcement setting. Consumes the parts at the current
     * date/time.
     */
    public Response consumePart( boolean overrideEffectivityEnforcement )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    overrideEffectivityEnforcement,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */);
        }
    }

    public Response consumePart( boolean overrideEffectivityEnforcement,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    overrideEffectivityEnforcement,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */,
                    activityAccessPrivilege );
        }
    }

    /**
     * The caller may override each of the three enforcement rules on its own; any false flag keeps
     * that rule enforced.
     */
    public Response consumePart( boolean overrideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    overrideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType );
        }
    }

    public Response consumePart( boolean overrideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    overrideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType, activityAccessPrivilege );
        }
    }

    /**
     * A caller-given transaction time is passed through unchanged; the reason is passed where the
     * no-argument overloads pass a null comment.
     */
    public Response consumePart( Time trxTime, String reason )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    false /* doNotOverrideEffectivityEnforcement */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */);
        }
    }

    public Response consumePart( Time trxTime, String reason,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    false /* doNotOverrideEffectivityEnforcement */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */,
                    activityAccessPrivilege );
        }
    }

    /**
     * Consume the parts previously set on this unit with an explicit
     * effectivity enforcement setting. Consumes the parts at a specified
     * date/time.
     */
    public Response consumePart( Time trxTime,
            boolean overrideEffectivityEnforcement, String reason )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    overrideEffectivityEnforcement,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */);
        }
    }

    public Response consumePart( Time trxTime,
            boolean overrideEffectivityEnforcement, String reason,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    overrideEffectivityEnforcement,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */,
                    activityAccessPrivilege );
        }
    }

    public Response consumePart( Time trxTime,
            boolean overrideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType, String reason )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    overrideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType );
        }
    }

    public Response consumePart( Time trxTime,
            boolean overrideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType, String reason,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    overrideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType, activityAccessPrivilege );
        }
    }

    /**
     * Turns an MESException from the consumption into a Response. Callers hold the root lock, so
     * the pending list is not changed by another locked call while it is consumed and cleared.
     */
    private Response consumePart( Time trxTime, Vector tobeConsumedItems,
            String reason, boolean overRideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType )
    {

        Response r = new Response();

        try
        {
            consumePart_( trxTime, tobeConsumedItems, reason,
                    overRideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    private Response consumePart( Time trxTime, Vector tobeConsumedItems,
            String reason, boolean overRideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType,
            AccessPrivilege activityAccessPrivilege )
    {

        Response r = new Response();

        try
        {
            consumePart_( trxTime, tobeConsumedItems, reason,
                    overRideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType, activityAccessPrivilege );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    /**
     * The clear sits in finally, so the pending list is emptied even when the historical check or
     * the BOM manager throws. A retry after a failure must therefore add the parts again;
     * otherwise it consumes an empty list.
     */
    private void consumePart_( Time trxTime, Vector toBeConsumedItems,
            String reason, boolean overRideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType ) throws MESException
    {

        try
        {

            disallowTransactionIfHistorical();

            User user = getServerImpl().getUserManager().getCurrentUser();

            // The null final argument means no activity access privilege is passed; the privileged
            // overload below passes one in the same position.
            getServerImpl().getTBomManager().consumePart( this, trxTime, user,
                    toBeConsumedItems, reason, overRideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType, null );

        }
        finally
        {
            clearToBeConsumedItems();
        }

    }

    /**
     * Same as the overload above, but the access privilege is forwarded to the BOM manager. The
     * list is still cleared in finally whatever the outcome.
     */
    private void consumePart_( Time trxTime, Vector toBeConsumedItems,
            String reason, boolean overRideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType,
            AccessPrivilege activityAccessPrivilege ) throws MESException
    {

        try
        {

            disallowTransactionIfHistorical();

            User user = getServerImpl().getUserManager().getCurrentUser();

            getServerImpl().getTBomManager().consumePart( this, trxTime, user,
                    toBeConsumedItems, reason, overRideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType, activityAccessPrivilege );

        }
        finally
        {
            clearToBeConsumedItems();
        }

    }

    /**
     * Corrects the consumed parts of this unit
     */
    public Response correctConsumedPart()
    {
        synchronized ( getRootLockObject() )
        {
            return correctConsumedPart( null /* current timestamp */,
                    m_toBeCorrectedConsumedItems, null /* comment */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */);
        }
    }

    public Response correctConsumedPart(
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return correctConsumedPart( null /* current timestamp */,
                    m_toBeCorrectedConsumedItems, null /* comment */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    activityAccessPrivilege );
        }
    }

    /**
     * Corrects the consumed parts of this unit at the current time with ability
     * to override enforcement
     */
    public Response correctConsumedPart(
            boolean overrideMaxConsumptionPercentEnforcement )
    {
        synchronized ( getRootLockObject() )
        {
            return correctConsumedPart( null /* current timestamp */,
                    m_toBeCorrectedConsumedItems, null /* comment */,
                    overrideMaxConsumptionPercentEnforcement );
        }
    }

    public Response correctConsumedPart(
            boolean overrideMaxConsumptionPercentEnforcement,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return correctConsumedPart( null /* current timestamp */,
                    m_toBeCorrectedConsumedItems, null /* comment */,
                    overrideMaxConsumptionPercentEnforcement,
                    activityAccessPrivilege );
        }
    }

    private Response correctConsumedPart( Time trxTime,
            Vector toBeCorrectedConsumedItems, String reason,
            boolean overrideMaxConsumptionPercentEnforcement )
    {

        Response r = new Response();

        try
        {
            correctConsumedPart_( trxTime, toBeCorrectedConsumedItems, reason,
                    overrideMaxConsumptionPercentEnforcement );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    private Response correctConsumedPart( Time trxTime,
            Vector toBeCorrectedConsumedItems, String reason,
            boolean overrideMaxConsumptionPercentEnforcement,
            AccessPrivilege activityAccessPrivilege )
    {

        Response r = new Response();

        try
        {
            correctConsumedPart_( trxTime, toBeCorrectedConsumedItems, reason,
                    overrideMaxConsumptionPercentEnforcement,
                    activityAccessPrivilege );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    /**
     * As with consumption, the correction list is cleared in finally. A failed correction leaves
     * nothing pending, so the items must be set again before retrying.
     */
    private void correctConsumedPart_( Time trxTime,
            Vector toBeCorrectedConsumedItems, String reason,
            boolean overrideMaxConsumptionPercentEnforcement )
            throws MESException
    {

        try
        {

            disallowTransactionIfHistorical();

            User user = getServerImpl().getUserManager().getCurrentUser();

            // The null last argument means no activity access privilege is passed.
            getServerImpl().getTBomManager().correctConsumedPart( this, trxTime,
                    user, toBeCorrectedConsumedItems, reason,
                    overrideMaxConsumptionPercentEnforcement, null );

        }
        finally
        {
            clearToBeCorrectedConsumedItems();
        }

    }

    private void correctConsumedPart_( Time trxTime,
            Vector toBeCorrectedConsumedItems, String reason,
            boolean overrideMaxConsumptionPercentEnforcement,
            AccessPrivilege activityAccessPrivilege ) throws MESException
    {

        try
        {

            disallowTransactionIfHistorical();

            User user = getServerImpl().getUserManager().getCurrentUser();

            getServerImpl().getTBomManager().correctConsumedPart( this, trxTime,
                    user, toBeCorrectedConsumedItems, reason,
                    overrideMaxConsumptionPercentEnforcement,
                    activityAccessPrivilege );

        }
        finally
        {
            clearToBeCorrectedConsumedItems();
        }

    }

    /**
     * Creates a new consumption set instance for this unit.
     *
     * @return ConsumptionSet a new ConsumptionSet instance.
     * @throws Exception
     *             on error
     */
    public ConsumptionSet createConsumptionSet() throws Exception
    {

        synchronized ( getRootLockObject() )
        {

            return new ConsumptionSet( this );

        }
    }

    /**
     * Create a new test instance of the named test definition for this unit.
     * The test instance will NOT be posted to the mes server with this method.
     */
    public TestInstance createTestInstance( String testDefinitionName )
            throws IllegalArgumentException
    {

        synchronized ( getRootLockObject() )
        {
            TestDefinition testDefinition = null;
            try
            {
                testDefinition = ( TestDefinition ) getServerImpl()
                        .getTestDefinitionManager()
                        .getObject( testDefinitionName );
            }
            catch (Exception e)
            {
                EventLog.logException( e, this, "createTestInstance()" );
            }
            if ( testDefinition == null )
                return null;

            // level 0 is the unit level
            if ( testDefinition.getLevel() != 0 )
                throw new IllegalArgumentException(
                        "Owner type doesn't match collection level" );

            return new TestInstance( testDefinition, this );
        }

    }

    /**
     * Unlike the other public operations, the lock is taken in the inner method, and its Response
     * is returned directly on success rather than a fresh empty one.
     */
    public Response destructiveSample( Time dateTime, String reason,
            String comment )
    {
        Response r = new Response();

        try
        {
            r = destructiveSample_( dateTime, reason, comment );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    public Response destructiveSample( Time dateTime, String reason,
            String comment, AccessPrivilege activityAccessPrivilege )
    {
        Response r = new Response();

        try
        {
            r = destructiveSample_( dateTime, reason, comment,
                    activityAccessPrivilege );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    /**
     * Protected so a subclass can change the sampling step. It keeps the lock and the historical
     * check around the manager call.
     */
    protected Response destructiveSample_( Time dateTime, String reason,
            String comment ) throws MESException
    {

        synchronized ( getRootLockObject() )
        {

            disallowTransactionIfHistorical();

            return getServerImpl().getUnitManager().destructiveSample( dateTime,
                    this, reason, comment );
        }

    }

    protected Response destructiveSample_( Time dateTime, String reason,
            String comment, AccessPrivilege activityAccessPrivilege )
            throws MESException
    {

        synchronized ( getRootLockObject() )
        {

            disallowTransactionIfHistorical();

            return getServerImpl().getUnitManager().destructiveSample( dateTime,
                    this, reason, comment, activityAccessPrivilege );
        }

    }

    /**
     * Equality is by key once the unit has a positive key, so two separately loaded copies of the
     * same posted unit are equal. Before posting, a key of 0 or less makes only the same instance
     * equal, which keeps two new units from matching on a shared placeholder key.
     */
    @Override
    public boolean equals( Object obj )
    {
        synchronized ( getRootLockObject() )
        {
            boolean result = false;
            if ( obj instanceof Unit )
            {
                // if the keys are <= zero then this object has not been
                // posted
                if ( getKey() <= 0 )
                {
                    // check to see if they are the exact same reference.
                    result = this == ( Unit ) obj;
                }
                else
                {
                    // use the keys
                    result = getKey() == ( ( Unit ) obj ).getKey();
                }
            }
            return result;
        }
    }

    /**
     * Fetches the related lot object and stores it. If the required object is
     * already fetched - the new fetch is ignored.
     */

    protected void fetchLot()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                if ( ( m_lot == null ) && ( getLotName() != null ) )
                {
                    if ( !isHistorical() )
                        m_lot = ( Lot ) getServerImpl().getLotManager()
                                .getObject( getLotName() );
                    else
                        m_lot = getServerImpl().getLotManager().getHdbLot(
                                getLotKey(), getSiteNumber() );
                }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object null.
                EventLog.logException( ex, this, "fetchLot()" );
            }
        }
    }

    /**
     * Fetches the related order object and stores it. If the required object
     * is already fetched - the new fetch is ignored.
     */
    protected void fetchOrder()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                if ( ( m_order == null ) && ( getOrderNumber() != null ) )
                {
                    if ( !isHistorical() )
                        m_order = ( Order ) getServerImpl().getOrderManager()
                                .getObject( getOrderNumber() );
                    else
                    {
                        OrderFilter filter = new OrderFilter( getServer() );
                        filter.setHistorical( true );
                        filter.forOrderNumberEqualTo( getOrderNumber() );
                        filter.forSiteNumberEqualTo( getSiteNumber() );
                        filter.setMaxRows( 1 );
                        List l = getServerImpl().getOrderManager().getObjects(
                                filter );
                        if ( ( l != null ) && ( l.size() > 0 ) )
                            m_order = ( Order ) l.get( 0 );
                    }
                }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object null.
                EventLog.logException( ex, this, "fetchOrder()" );
            }
        }
    }

    /**
     * Fetches the related route object and stores it, then copies its key and
     * name into the unit data.
     */

    protected void fetchRoute()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                if ( getRouteKey() > 0 )
                {
                    m_route = ( Route ) getServerImpl().getRouteManager()
                            .getObject( getRouteKey() );
                }
                else if ( ( getRouteName() != null ) && ( !isHistorical() ) )
                {
                    m_route = ( Route ) getServerImpl().getRouteManager()
                            .getObject( getRouteName() );
                }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object unchanged.
                EventLog.logException( ex, this, "fetchRoute()" );
            }
            // Runs outside the try, so after a failed fetch an older m_route is still copied into
            // dunit. On success the route's key and name overwrite the unit data, keeping the two
            // in step.
            if (m_route != null) {
                dunit.setRouteKey(m_route.getKey());
                dunit.setRouteName(m_route.getName());
            }
        }
    }

    /**
     * Fetches the related WorkCenter object and stores it.
     */
    protected void fetchWorkCenter()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                if ( ( getWorkCenterName() != null ) && ( !isHistorical() ) )
                {
                    m_workcenter = ( WorkCenter ) getServerImpl()
                            .getWorkCenterManager().getObject(
                                    getWorkCenterName() );
                }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object unchanged.
                EventLog.logException( ex, this, "fetchWorkCenter()" );
            }
        }
    }

    /**
     * Fetches the related ProductionLine object and stores it.
     */
    protected void fetchProductionLine()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                if ( ( getProductionLineName() != null )
                        && ( !isHistorical() ) )
                {
                    m_productionline = ( ProductionLine ) getServerImpl()
                            .getProductionLineManager().getObject(
                                    getProductionLineName() );
                }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object unchanged.
                EventLog.logException( ex, this, "fetchProductionLine()" );
            }
        }
    }

    /**
     * Fetches the related container object (if any) and stores it.
     */
    protected void fetchContainer()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                // container type 2 is a box, 1 is a carrier
                if ( ( dunit.getContainerType() == 2 ) )
                {
                    m_container = getServerImpl().getBoxManager().getObject(
                            getContainerName() );
                }
                else
                    if ( ( dunit.getContainerType() == 1 ) )
                    {
                        m_container = getServerImpl().getCarrierManager()
                                .getObject( getContainerName() );
                    }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object unchanged.
                EventLog.logException( ex, this, "fetchContainer()" );
            }
        }
    }

    /**
     * Unlike the fetch methods above, this takes no root lock. It always leaves
     * m_unitHistoryVector non-null: a lookup failure, or a null result, becomes an empty Vector.
     * An empty history can therefore mean either no steps or a failed lookup, and the failure is
     * only logged.
     */
    private void fetchUnitHistory()
    {
        UnitHistoryFilter f = new UnitHistoryFilter( getServer() );
        f.forUnitKeyEqualTo( getKey() );
        try
        {
            // A historical unit must query historical data for its own site; a live unit is
            // filtered by unit key alone.
            if ( isHistorical() )
            {
                f.setHistorical( true );
                f.forSiteNumberEqualTo( getSiteNumber() );
            }
            m_unitHistoryVector = getServerImpl().getUnitManager()
                    .retrieveFilteredStepHistory( f );
        }
        catch (Exception e)
        {
            EventLog.logException( e, this, "fetchUnitHistory()" );
            m_unitHistoryVector = null;
        }
        if ( m_unitHistoryVector == null )
            m_unitHistoryVector = new Vector();
    }

    /**
     * Finishes the unit at the current time with the given reason.
     */
    public Response finish( String inReason )
    {
        return finish( null /* current timestamp */, inReason, null );
    }

    public Response finish( String inReason,
            AccessPrivilege activityAccessPrivilege )
    {
        return finish( null /* current timestamp */, inReason, null,
                activityAccessPrivilege );
    }

    /**
     * Finishes the unit at the current time with the given reason and route
     * enforcement validation setting.
     */
    public Response finish( String inReason, boolean validateRouteEnforcement )
    {
        return finish( null /* current timestamp */, inReason, null,
                validateRouteEnforcement );
    }

    public Response finish( String inReason, boolean validateRouteEnforcement,
            AccessPrivilege activityAccessPrivilege )
    {
        return finish( null /* current timestamp */, inReason, null,
                validateRouteEnforcement, activityAccessPrivilege );
    }


}
