package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrder;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrderItem;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.TrackedObjectUtility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * A Factory order.
 * <p>
 * An order is a contract to manufacture a number of PartNumbers to run as Lots
 * in a Factory.
 * </p>
 */
public class Order
        extends Categorical 
        implements IBoundObject , IChildren , INamedUDA , Serializable
{
	/**
	 * Total number of UDAs available. This value is used by System Views to set
	 * the amount of customized fields needed by the order. See {@link UDADefinition} 
	 * for more information on UDAs.
	 * @see UDADefinition
	 */
	public static final int TOTAL_UDA_COLUMN = 10;
	
	/**
	 * Total number of UDTs available. This value is used by System Views to set
	 * the amount of customized fields needed by the order. See {@link UDADefinition} 
	 * for more information on UDTs.
	 * @see UDADefinition
	 */
	public static final int TOTAL_UDT_COLUMN = 3;
	
    //Account slots
    private static final int BILL_ACCOUNT = 0;
    private static final int BUILD_ACCOUNT = 1;
    private static final int SHIP_ACCOUNT = 2;
    private static final int ACCOUNT_SIZE = 3;
    private static final int USER_ACCOUNT_SIZE = 1;
    
    private DWorkOrder dworkOrder ;
    
    //Service objects
    transient private UDAInstance udaSupport ;
    transient private AccountSupport accountSupport ;
    transient private OrderItemSupport itemSupport ;
    transient private WorkInstructionListSupport wiSupport ;
    transient private List m_transactions = null ;
    transient private boolean m_lotsLoaded = false;

    /**
     * Creates new instance of <CODE>Order</CODE> to be inserted into the
     * system.
     */
    protected Order(Server server)
    {
        // The delegating constructor builds all services first. markNew then flags this order as
        // not yet stored on the server.
        this( new DWorkOrder() , server );
        
        markNew();
        // A new order starts with close type 0, which getCloseType reports as BuildToOrder.
        dworkOrder.setCloseType( (short) 0 );
    }

    /**
     * Creates new instance of <CODE>Order</CODE>.
     * 
     * @param dworkOrder
     *            An existing order.
     */
    protected Order(DWorkOrder dworkOrder , Server server)
    {
        super( dworkOrder , server );
        this.dworkOrder = dworkOrder ;
        initialize( dworkOrder ) ;
    }
    
    /**
     * Restores a previously serialized object and re-initializes its services.
     * 
     * @param aInputStream The source input.
     * 
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject( ObjectInputStream aInputStream ) throws ClassNotFoundException, IOException
    {
        //Deserializes this Object
        aInputStream.defaultReadObject() ;
        
        //Recreates services
        initialize( dworkOrder ) ;
        // Deserialization creates a new instance, so it is registered with the default server's
        // order manager cache. This happens after initialize, because the cached object must
        // already have its services rebuilt.
        ServerImpl.getDefaultServer().getOrderManager().addObjectToCache( this ) ;
    }
    
    /**
     * Saves and Object according to its Serialize contract.
     * 
     * @param aOutputStream The stream where the object will be saved.
     * 
     * @throws IOException
     */
    private void writeObject( ObjectOutputStream aOutputStream ) throws IOException
    {
        // getInnerData copies the UDA, order item, work instruction and account state held by the
        // transient service objects back into dworkOrder. Only dworkOrder is written by
        // defaultWriteObject, so edits made since the last save would be lost from the stream
        // without this step.
        this.getInnerData(); //sums all its elements in its inner data to avoid serialization data failure 
        aOutputStream.defaultWriteObject() ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#getClassType()
     */
    public String getClassType()
    {
        return "Order" ;
    }

    /** 
     * Returns the object's inner DWorkOrder object with all its elements summed. This method
     * should be invoke before obtain the object's inner data.
     * <p/>
     * <strong>===== Should not be used from User Code =====</strong>
     * <br>
     * @return Object - DWorkOrder
     */
    protected synchronized Object getInnerData()
    {
        super.getInnerData() ;
        // Each service keeps its own working copy. This method pushes those copies into
        // dworkOrder, so it must run before the inner data is handed to the server or serialized.
        dworkOrder.setUserDefinedAttributes( udaSupport.getInnerData() ) ;
        dworkOrder.setOrderItems( (DWorkOrderItem[]) itemSupport.getInnerData() ) ;
        dworkOrder.setWorkInstructionKeys( wiSupport.getInnerData() ) ;
        dworkOrder.setWorkInstructionKeysChanged( wiSupport.isChanged() ) ;
        long[] accountKeys = accountSupport.getAccountKeys() ;
        dworkOrder.setBillAccountKey( accountKeys[BILL_ACCOUNT] ) ;
        dworkOrder.setBuildAccountKey( accountKeys[BUILD_ACCOUNT] ) ;
        dworkOrder.setShipAccountKey( accountKeys[SHIP_ACCOUNT] ) ;
        // There is exactly one user account slot (USER_ACCOUNT_SIZE is 1), so only index 0 is ever
        // copied back.
        dworkOrder.setUserAccountKey( accountSupport.getUserAccountKeys()[0] ) ;

        return dworkOrder ;
    }
    
    protected synchronized void setInnerData( DWorkOrder innerData)
    {
    	super.setInnerData( innerData ) ;
    	
    	// The old services are cleaned up and dropped only when an earlier inner object existed.
    	// On the first assignment there is nothing to release.
    	if (dworkOrder != null) {
    	    udaSupport.cleanup() ;
    	    wiSupport.cleanup() ;
    	    udaSupport = null ;
    	    wiSupport = null ;
    	    accountSupport = null ;
    	}
    	
    	dworkOrder = innerData ;
    	
    	// A null innerData leaves the order with no services. Later calls to accessors or to
    	// getInnerData would then fail until valid data is set again.
    	if (dworkOrder != null) {
    	    initialize( dworkOrder ) ;
    	    // Listeners are notified only after the services are rebuilt, so they observe the new
    	    // data.
    	    fireRefreshed() ;
    	}
    }
    
    /**
     * Initialize the services for this order.
     * @param innerData DWorkOrder
     */
    private void initialize(DWorkOrder innerData)
    {
        udaSupport = new UDAInstance( this , innerData.getUserDefinedAttributes() ) ;
        // The item support is created once and refreshed afterwards. The UDA, work instruction and
        // account supports are rebuilt on every call.
        if (itemSupport == null) {
            // Cannot refresh list, since order items
            // may have been added.
            itemSupport = new OrderItemSupport( this , innerData.getOrderItems() ) ;
        } else { // Refresh list
            itemSupport.refresh( innerData.getOrderItems() ) ;
        }
        wiSupport = new WorkInstructionListSupport( this , innerData.getWorkInstructionKeys() ) ;

        //Sets the accounts
        accountSupport =
            new AccountSupport( this ,
                                ACCOUNT_SIZE ,
                                USER_ACCOUNT_SIZE ,
                                new long[]{innerData.getBillAccountKey() , innerData.getBuildAccountKey() ,
                                           innerData.getShipAccountKey()} ,
                                new long[]{innerData.getUserAccountKey()} ) ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#refresh_()
     */
    /*package protected*/
    synchronized protected void refresh_() throws MESException
    {
        getServerImpl().getOrderManager().refresh( this ) ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#save_(com.lorvetro.compatibility.ui.Time,
     *      java.lang.String)
     */
    /*package protected*/
    synchronized protected void save_( Time time , String comment, AccessPrivilege accessPrivilege ) throws MESException
    {
        // Historical orders are read-only. This check throws before anything reaches the order
        // manager.
        disallowTransactionIfHistorical() ;
        getServerImpl().getOrderManager().save( this , time , comment, accessPrivilege ) ;
    }

    /**
     * Returns the {@link UDAInstance}, which contains the {@link UDA}s values
     * for this Factory Object.
     * 
     * @return {@link UDAInstance}.
     */
    UDAInstance getUDA()
    {
        return udaSupport ;
    }

    /**
     * Returns the values of a {@link UDA}, which are set for an Object at the
     * Factory, identified by its "key".
     * 
     * @param key :
     *            String of the UDA we are looking for the value.
     * @return The value : can be of the following types: integer, long, string
     *         float.
     * @throws MESException
     */
    synchronized public Object getUDA( String key ) throws MESException
    {
        return udaSupport.getUDA( key ) ;
    }

    /**
     * Sets the value for a Factory Object's {@link UDA}, identified by its
     * "key", in the Factory Objects table "field".
     * <p>
     * For example, the Object with key = 99 in the StickFactory factory has an
     * UDA with key "S1" and its value is 2. If we want to change the value from
     * 2 to 15, the method needs to be:
     * 
     * <pre>
     * 	<blockquote> 
     * 	setUDA(15,&quot;S1&quot;);
     *     <p/>
     * 	This operation is traced in the Factory's debugging information.
     * 	</pre>
     * 
     * </blockquote>
     * 
     * @param val
     *            Value to set. Available datatypes: long, int, float, char,
     *            String, {@link Time}.
     * 
     * @param key
     *            Key given to the UDA.
     * </p>
     */
    synchronized public void setUDA( Object val , String key ) throws MESException
    {
        udaSupport.setUDA( val , key ) ;
    }

    /**
     * Uses the {@link UDA} and {@link UDT} definitions and returns the UDA./UDT
     * value for a specified Object among all UDA/UDT's for this Object type.
     * This operation is used by the general code because we don't know the keys
     * of the UDA/UDT's ahead of time.
     * 
     * @param index
     *            of UDA value.
     * @return UDA value.
     */
    synchronized public String getUDA( int index )
    {
        // The index is mapped to a UDA key within TOTAL_UDA_COLUMN (10) columns. Behaviour for an
        // index outside that range is decided by UDADefinition.
        return udaSupport.getUDAString( UDADefinition.getUDAKeyFromIndex( TOTAL_UDA_COLUMN , index ) ) ;
    }

    /**
     * Uses the {@link UDA} and {@link UDT} definitions and returns the UDA./UDT
     * value for a specified Object among all UDA/UDT's for this Object type.
     * This operation is used by the general code because we don't know the keys
     * of the UDA/UDT's ahead of time.
     * 
     * <pre>
     * For example, here is a list of {@link UDA}'s pertaining to an object type:
     * 
     * 		{Hot, S[1], &quot;&lt;==&gt;&quot;},{StringValue, S[2], &quot;&quot;}
     * 
     * UDA(0) has the UDA definition with local key  = &quot;hot&quot;, and
     * 	     UDA value specified for it as UDA(0) = &quot;yes&quot;, represented by &quot;S1&quot; attribute
     * 	     UDA Label = &quot;Hot&quot; for &quot;S1&quot;;
     *     UDA units = &quot;&lt;==&gt;&quot; for &quot;S1&quot; attribute
     *     
     * UDA(1) has the UDA definition with the local key = &quot;stringvalue&quot;,
     *      described by the UDA Label =&quot;StringValue&quot;,
     *      UDA units =&quot;&quot; (indicates no units for the UDA),
     *      UDA value = &quot;5&quot;,
     *      represented by the UDAFacStr &quot;S2&quot; field in  the underlying Factory table
     *  Note: The user should always use &quot;local keys&quot; in {@link WorkMonitorView} files instead of the underlying 
     *        &quot;field&quot; names (e.g., S1..S30, D1..D10, L1.., T1.., N1.., says, 
     *        the user should always SPECIFY the UDA/UDT definitions in {@link WorkMonitorView} using &quot;k.&quot; as a keyword: 
     *         k.L1, k.S1, k.N1 ,k.T2, etc., instead of using the names of the underlying fields</pre>
     * 
     * @param index
     *            of UDT value.
     * @return UDA Date/Time value.
     */
    synchronized public Time getUDT( int index )
    {
        // The index is mapped to a UDT key within TOTAL_UDT_COLUMN (3) columns.
        return udaSupport.getUDATime( UDADefinition.getUDTKeyFromIndex( TOTAL_UDT_COLUMN , index ) ) ;
    }

    /**
     * Uses the {@link UDA} and {@link UDT} definitions and returns the UDA./UDT
     * value for a specified Object among all UDA/UDT's for this Object type.
     * This operation is used by the general code because we don't know the keys
     * of the UDA/UDT's ahead of time.
     * 
     * @param val
     *            to place in index.
     * @param index
     *            index of UDA value.
     */
    synchronized public void setUDA( String val , int index )
    {
        udaSupport.setUDAString( UDADefinition.getUDAKeyFromIndex( TOTAL_UDA_COLUMN , index ) , val ) ;
    }

    /**
     * Uses the {@link UDA} and {@link UDT} definitions and returns the UDA./UDT
     * value for a specified Object among all UDA/UDT's for this Object type.
     * This operation is used by the general code because we don't know the keys
     * of the UDA/UDT's ahead of time.
     * 
     * <pre>
     * For example, here is a list of {@link UDA}'s pertaining to an object type:
     * 
     * 		{Hot, S[1], &quot;&lt;==&gt;&quot;},{StringValue, S[2], &quot;&quot;}
     * 
     * UDA(0) has the UDA definition with local key  = &quot;hot&quot;, 
     * 	     UDA value specified for it as UDA(0) = &quot;yes&quot;, represented by &quot;S1&quot; attribute,
     * 	     UDA Label = &quot;Hot&quot; for &quot;S1&quot;,
     *     UDA units = &quot;&lt;==&gt;&quot; for &quot;S1&quot; attribute;
     *     
     * UDA(1)has the UDA defoinition with the local key = &quot;stringvalue&quot;,
     *      described by the UDA Label =&quot;StringValue&quot;,
     *      UDA units =&quot;&quot; (indicates no units for the UDA),
     *      UDA value = &quot;5&quot;,
     *      UDA value represented by the UDAFacStr &quot;S2&quot; field in  the underlying Factory table
     *  Note: The user should always use &quot;local keys&quot; in {@link WorkMonitorView} files instead of the underlying 
     *        &quot;field&quot; names (e.g., S1..S30, D1..D10, L1.., T1.., N1.., says, 
     *        the user should always SPECIFY the UDA/UDT definitions in {@link WorkMonitorView} using &quot;k.&quot; as a keyword: 
     *         k.L1, k.S1, k.N1 ,k.T2, etc., instead of using the names of the underlying fields</pre>
     * 
     * @param val
     *            to place in index.
     * @param index
     *            index of UDA value.
     */
    synchronized public void setUDT( Time val , int index )
    {
        udaSupport.setUDATime( UDADefinition.getUDTKeyFromIndex( TOTAL_UDT_COLUMN , index ) , val ) ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.IUDICUser#getUDACount()
     */
    public int getUDACount()
    {
        return TOTAL_UDA_COLUMN ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.IUDICUser#getUDTCount()
     */
    public int getUDTCount()
    {
        return TOTAL_UDT_COLUMN ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.IBoundObject#getName()
     */
    public String getName()
    {
        return dworkOrder.getName() ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.ITrackable#addLot(com.lorvetro.compatibility.client.Lot)
     */
    public Response addLot( Lot lot )
    {
    	// Adding lots to an order is not supported; an empty response is returned.
    	Response r = new Response() ;
    	// This always returns an empty response and changes nothing.
    	return r;
    }
    
    public void addLot_( Lot lot ) throws MESException
    {
    }


    /**
     * This method is for use by developers making an automatic data loader.
     * @link quantity as an Integer
     * @param itemName
     * @param partNumber
     * @param bomName
     * @param bomRevision
     * @param quantity int 
     * @return Response
     */
    public Response addOrderItem( String itemName , String partNumber , String bomName , String bomRevision , int quantity )
    {
        return addOrderItem( itemName , partNumber , bomName , bomRevision , DataConverter.toDecimal( quantity ) ) ;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param itemName
     * @param partNumber
     * @param bomName
     * @param bomRevision
     * @param quantity int 
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response addOrderItem( String itemName , String partNumber , String bomName , String bomRevision , int quantity , AccessPrivilege accessPrivelege )
    {
        return addOrderItem( itemName , partNumber , bomName , bomRevision , DataConverter.toDecimal( quantity ), accessPrivelege ) ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param itemName
     * @param partNumber
     * @param bomName
     * @param bomRevision
     * @param quantity BigDecimal 
     * @return Response
     */
    public Response addOrderItem( String itemName , String partNumber , String bomName , String bomRevision , BigDecimal quantity )
    {
        return addOrderItem( itemName , partNumber , null , bomName , bomRevision , quantity ) ;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param itemName
     * @param partNumber
     * @param bomName
     * @param bomRevision
     * @param quantity BigDecimal 
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response addOrderItem( String itemName , String partNumber , String bomName , String bomRevision , BigDecimal quantity , AccessPrivilege accessPrivelege )
    {
        return addOrderItem( itemName , partNumber , null , bomName , bomRevision , quantity, accessPrivelege ) ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param itemName
     * @param partNumber
     * @param partRevision
     * @param bomName
     * @param bomRevision
     * @param quantity int
     * @return Response
     */
    public Response addOrderItem( String itemName , String partNumber , String partRevision , String bomName , String bomRevision , int quantity )
    {
        return addOrderItem( itemName ,
                             partNumber ,
                             partRevision ,
                             bomName ,
                             bomRevision ,
                             DataConverter.toDecimal( quantity ) ) ;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param itemName
     * @param partNumber
     * @param partRevision
     * @param bomName
     * @param bomRevision
     * @param quantity int
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response addOrderItem( String itemName , String partNumber , String partRevision , String bomName , String bomRevision , int quantity , AccessPrivilege accessPrivelege )
    {
        return addOrderItem( itemName ,
                             partNumber ,
                             partRevision ,
                             bomName ,
                             bomRevision ,
                             DataConverter.toDecimal( quantity ), accessPrivelege ) ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param itemName
     * @param partNumber
     * @param partRevision
     * @param bomName
     * @param bomRevision
     * @param quantity BigDecimal
     * @return Response
     */
    synchronized public Response addOrderItem( String itemName , String partNumber , String partRevision , String bomName , String bomRevision , BigDecimal quantity )
    {
    	// Historical orders are rejected by returning error 0152 in the response instead of
    	// throwing. The same guard appears in every public addOrderItem that builds an item.
    	if(isHistorical()) {
    		Error err = new Error("0152", null, getServer());
    		return new Response(err);
    	}
    	Response r = new Response() ;
        try
        {
            OrderItem orderItem = new OrderItem( this ) ;
            orderItem.setOrderKey( getKey() ) ;
            orderItem.setOrderItem( itemName ) ;
            orderItem.setPartNumber( partNumber ) ;
            orderItem.setPartRevision( partRevision ) ;
            // BOM name and revision are applied only as a pair. If either one is null, both are
            // left unset on the item.
            if (bomName != null && bomRevision != null)
            {
            	orderItem.setBomName(bomName);
                orderItem.setBomRevision(bomRevision);
            }
            orderItem.setQuantityOrdered( quantity ) ;
            // A null privilege means the transaction record is created without an explicit
            // AccessPrivilege.
            r = addOrderItem_( orderItem , null ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param itemName
     * @param partNumber
     * @param partRevision
     * @param bomName
     * @param bomRevision
     * @param quantity BigDecimal
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    synchronized public Response addOrderItem( String itemName , String partNumber , String partRevision , String bomName , String bomRevision , BigDecimal quantity , AccessPrivilege accessPrivelege )
    {
    	if(isHistorical()) {
    		Error err = new Error("0152", null, getServer());
    		return new Response(err);
    	}
    	Response r = new Response() ;
        try
        {
            OrderItem orderItem = new OrderItem( this ) ;
            orderItem.setOrderKey( getKey() ) ;
            orderItem.setOrderItem( itemName ) ;
            orderItem.setPartNumber( partNumber ) ;
            orderItem.setPartRevision( partRevision ) ;
            if (bomName != null && bomRevision != null)
            {
            	orderItem.setBomName(bomName);
                orderItem.setBomRevision(bomRevision);
            }
            orderItem.setQuantityOrdered( quantity ) ;
            r = addOrderItem_( orderItem , accessPrivelege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param itemName
     * @param partNumber
     * @param quantity int
     * @return Response
     */
    public Response addOrderItem( String itemName , String partNumber , int quantity )
    {
        return addOrderItem( itemName , partNumber , DataConverter.toDecimal( quantity ) ) ;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param itemName
     * @param partNumber
     * @param quantity int
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response addOrderItem( String itemName , String partNumber , int quantity , AccessPrivilege accessPrivelege )
    {
        return addOrderItem( itemName , partNumber , DataConverter.toDecimal( quantity ), accessPrivelege ) ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param itemName
     * @param partNumber
     * @param quantity BigDecimal
     * @return Response
     */
    synchronized public Response addOrderItem( String itemName , String partNumber , BigDecimal quantity )
    {
    	if(isHistorical()) {
    		Error err = new Error("0152", null, getServer());
    		return new Response(err);
    	}
    	Response r = new Response() ;
        try
        {
            OrderItem orderItem = new OrderItem( this ) ;
            orderItem.setOrderKey( getKey() ) ;
            orderItem.setOrderItem( itemName ) ;
            orderItem.setPartNumber( partNumber ) ;
            orderItem.setQuantityOrdered( quantity ) ;
            r = addOrderItem_( orderItem, null ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param itemName
     * @param partNumber
     * @param quantity BigDecimal
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    synchronized public Response addOrderItem( String itemName , String partNumber , BigDecimal quantity , AccessPrivilege accessPrivelege )
    {
    	if(isHistorical()) {
    		Error err = new Error("0152", null, getServer());
    		return new Response(err);
    	}
    	Response r = new Response() ;
        try
        {
            OrderItem orderItem = new OrderItem( this ) ;
            orderItem.setOrderKey( getKey() ) ;
            orderItem.setOrderItem( itemName ) ;
            orderItem.setPartNumber( partNumber ) ;
            orderItem.setQuantityOrdered( quantity ) ;
            r = addOrderItem_( orderItem, accessPrivelege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * @param itemName - <CODE>String</CODE>
     * @param bomName - <CODE>String</CODE>
     * @param bomRevision - <CODE>String</CODE>
     * @param quantity int
     * @return Response
     */
    public Response addOrderItem( String itemName , String bomName , String bomRevision , int quantity )
    {
        return addOrderItem( itemName , bomName , bomRevision , DataConverter.toDecimal( quantity ) ) ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param itemName - <CODE>String</CODE>
     * @param bomName - <CODE>String</CODE>
     * @param bomRevision - <CODE>String</CODE>
     * @param quantity int
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response addOrderItem( String itemName , String bomName , String bomRevision , int quantity , AccessPrivilege accessPrivelege )
    {
        return addOrderItem( itemName , bomName , bomRevision , DataConverter.toDecimal( quantity ), accessPrivelege ) ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param itemName - <CODE>String</CODE>
     * @param bomName - <CODE>String</CODE>
     * @param bomRevision - <CODE>String</CODE>
     * @param quantity BigDecimal
     * @return Response
     */
    synchronized public Response addOrderItem( String itemName , String bomName , String bomRevision , BigDecimal quantity )
    {
    	if(isHistorical()) {
    		Error err = new Error("0152", null, getServer());
    		return new Response(err);
    	}
    	Response r = new Response() ;
        try
        {
            OrderItem orderItem = new OrderItem( this ) ;
            orderItem.setOrderKey( getKey() ) ;
            orderItem.setOrderItem( itemName ) ;
            if (bomName != null && bomRevision != null)
            {
            	orderItem.setBomName(bomName);
                orderItem.setBomRevision(bomRevision);
            }
            orderItem.setQuantityOrdered( quantity ) ;
            r = addOrderItem_( orderItem , null ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param itemName - <CODE>String</CODE>
     * @param bomName - <CODE>String</CODE>
     * @param bomRevision - <CODE>String</CODE>
     * @param quantity BigDecimal
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    synchronized public Response addOrderItem( String itemName , String bomName , String bomRevision , BigDecimal quantity , AccessPrivilege accessPrivelege )
    {
    	if(isHistorical()) {
    		Error err = new Error("0152", null, getServer());
    		return new Response(err);
    	}
    	Response r = new Response() ;
        try
        {
            OrderItem orderItem = new OrderItem( this ) ;
            orderItem.setOrderKey( getKey() ) ;
            orderItem.setOrderItem( itemName ) ;
            if (bomName != null && bomRevision != null)
            {
            	orderItem.setBomName(bomName);
                orderItem.setBomRevision(bomRevision);
            }
            orderItem.setQuantityOrdered( quantity ) ;
            r = addOrderItem_( orderItem , accessPrivelege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param orderItem
     * @return Response
     */
    synchronized public Response addOrderItem( OrderItem orderItem )
    {
    	if(isHistorical()) {
    		Error err = new Error("0152", null, getServer());
    		return new Response(err);
    	}
    	Response r = new Response();
        try 
        {
        	// The caller's item is re-parented and rekeyed to this order, which overrides any
        	// owner it had before.
        	orderItem.setParent( this ) ;
            orderItem.setOrderKey(getKey());
            r = addOrderItem_(orderItem, null);        
        }
        catch (MESException e)
        {
            r= e.getResponse();
        }
        return r;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param orderItem
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    synchronized public Response addOrderItem( OrderItem orderItem , AccessPrivilege accessPrivelege )
    {
    	if(isHistorical()) {
    		Error err = new Error("0152", null, getServer());
    		return new Response(err);
    	}
    	Response r = new Response();
        try 
        {
        	orderItem.setParent( this ) ;
            orderItem.setOrderKey(getKey());
            r = addOrderItem_(orderItem, accessPrivelege);        
        }
        catch (MESException e)
        {
            r= e.getResponse();
        }
        return r;
    }
    
    /*package protected*/
    synchronized protected Response addOrderItem_(OrderItem orderItem, AccessPrivilege accessPrivelege) throws MESException
    {
        Response r = new Response();
        
        // This check throws for historical orders even when the caller has already tested for
        // them, because addOrderItem_ can also be reached directly within the package.
        disallowTransactionIfHistorical();
        
        // A stored order adds the item on the server first and keeps it locally only on success. A
        // new order keeps the item locally and marks the order changed, so the item is sent with
        // the next save.
        if (!isNew()) {
            r= getServerImpl().getOrderManager().addOrderItem(null, this, orderItem , null , accessPrivelege);
            if (r.isOk()){
                itemSupport.addObject(orderItem); 	
            }
        }
        else {
            itemSupport.addObject( orderItem ) ;
            markChanged() ;
        }
        
        // For a new order this is an empty response, since no server call was made.
        return r;
    }

    /*
     * (non-Javadoc)
     * @see com.lorvetro.compatibility.client.IChildren#addWorkInstruction(com.lorvetro.compatibility.client.WorkInstruction)
     */
    synchronized public void addWorkInstruction( WorkInstruction object )
    {
    	// Work instructions added to a historical order are silently ignored, and nothing tells
    	// the caller.
    	if(!isHistorical()) {
            wiSupport.addObject( object ) ;
    	}
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * @param priority
     * @return Response
     */
    public Response changePriority( int priority )
    {
        return changePriority( null, priority, null );
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param priority
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response changePriority( int priority , AccessPrivilege accessPrivelege )
    {
        return changePriority( null, priority, null, accessPrivelege );
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * @param priority
     * @param trxTime
     * @param comment
     * @return Response
     */
    synchronized public Response changePriority( Time trxTime, int priority , String comment )
    {
        Response r = new Response() ;
        try
        {
            r = changePriority_( trxTime , priority , comment , null ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param priority
     * @param trxTime
     * @param comment
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    synchronized public Response changePriority( Time trxTime, int priority , String comment, AccessPrivilege accessPrivelege )
    {
        Response r = new Response() ;
        try
        {
            r = changePriority_( trxTime , priority , comment , accessPrivelege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }
    
    /*package protected*/
    synchronized protected Response changePriority_( Time time , int priority , String comment , AccessPrivilege accessPrivelege ) throws MESException
    {
        disallowTransactionIfHistorical() ;
        return getServerImpl().getOrderManager().changePriority( time , this , priority , comment , accessPrivelege ) ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param reason
     * @return Response
     */
    public Response close(String reason)
    {
        return close(null, reason, null);
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param reason
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response close(String reason, AccessPrivilege accessPrivelege)
    {
        return close(null, reason, null, accessPrivelege);
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param reason
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response close(String reason, boolean validateRouteEnforcement)
    {
        return close(null, reason, null, validateRouteEnforcement);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param reason
     * @param validateRouteEnforcement
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response close(String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivelege)
    {
        return close(null, reason, null, validateRouteEnforcement, accessPrivelege);
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param trxTime
     * @param reason
     * @param comment
     * @return Response
     */
    public Response close(Time trxTime, String reason, String comment)
    {
        Response r = new Response() ;
        try
        {   //user MUST BE on list of valid users for this route step
            // Overloads without an explicit flag pass validateRouteEnforcement as true.
            r = close_( trxTime , reason , comment , true , null ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param reason
     * @param comment
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response close(Time trxTime, String reason, String comment, AccessPrivilege accessPrivelege)
    {
        Response r = new Response() ;
        try
        {   //user MUST BE on list of valid users for this route step
            r = close_( trxTime , reason , comment , true , accessPrivelege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param trxTime
     * @param reason
     * @param comment
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response close(Time trxTime, String reason, String comment, boolean validateRouteEnforcement)
    {
        Response r = new Response() ;
        try
        {
            r = close_( trxTime , reason , comment , validateRouteEnforcement , null ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param reason
     * @param comment
     * @param validateRouteEnforcement
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response close(Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivelege)
    {
        Response r = new Response() ;
        try
        {
            r = close_( trxTime , reason , comment , validateRouteEnforcement , accessPrivelege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }
    
    /*package protected*/
    synchronized protected Response close_( Time time , String reason , String comment , boolean validateRouteEnforcement , AccessPrivilege accessPrivelege )
            throws MESException
    {
        disallowTransactionIfHistorical() ;
        
        return getServerImpl().getOrderManager().close( time , this , reason , comment , validateRouteEnforcement , accessPrivelege ) ;
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param operationName
     * @param reason
     * @return Response
     */
    public Response completeAtOperation(String operationName, String reason)
    {
        return completeAtOperation( null , operationName , reason , null);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param operationName
     * @param reason
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response completeAtOperation(String operationName, String reason, AccessPrivilege accessPrivelege)
    {
        return completeAtOperation(null , operationName , reason , null, accessPrivelege);
    }
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>

     * @param operationName
     * @param reason
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement)
    {
        return completeAtOperation( null , operationName , reason , null, validateRouteEnforcement);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param operationName
     * @param reason
     * @param validateRouteEnforcement
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivelege)
    {
        return completeAtOperation( null , operationName , reason , null, validateRouteEnforcement, accessPrivelege);
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param trxTime
     * @param operationName
     * @param reason
     * @param comment
     * @return Response
     */
    public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment)
    {
    	return completeAtOperation(trxTime, operationName, reason, comment, true);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param operationName
     * @param reason
     * @param comment
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment, AccessPrivilege accessPrivelege)
    {
    	return completeAtOperation(trxTime, operationName, reason, comment, true, accessPrivelege);
    }

    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param trxTime
     * @param operationName
     * @param reason
     * @param comment
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement)
    {
        Response r = new Response();
        try
        {
            r = completeAtOperation_( trxTime , operationName , reason , comment , validateRouteEnforcement , null ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param operationName
     * @param reason
     * @param comment
     * @param validateRouteEnforcement
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivelege)
    {
        Response r = new Response();
        try
        {
            r = completeAtOperation_( trxTime , operationName , reason , comment , validateRouteEnforcement , accessPrivelege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }
    
    /*package protected*/
    synchronized protected Response completeAtOperation_(Time time, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivelege) throws MESException
    {
        disallowTransactionIfHistorical();
        return getServerImpl().getOrderManager().completeAtOperation(time, this, operationName, reason, comment, validateRouteEnforcement, accessPrivelege);
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param routeStepName
     * @param reason
     * @return Response
     */
    public Response completeAtRouteStep( String routeStepName , String reason )
    {
        return completeAtRouteStep( null , routeStepName , reason , null ) ;
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param routeStepName
     * @param reason
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response completeAtRouteStep( String routeStepName , String reason, AccessPrivilege accessPrivelege )
    {
        return completeAtRouteStep( null , routeStepName , reason , null, accessPrivelege ) ;
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param routeStepName
     * @param reason
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response completeAtRouteStep( String routeStepName , String reason, boolean validateRouteEnforcement )
    {
        return completeAtRouteStep( null , routeStepName , reason , null, validateRouteEnforcement ) ;
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param routeStepName
     * @param reason
     * @param validateRouteEnforcement
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response completeAtRouteStep( String routeStepName , String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivelege )
    {
        return completeAtRouteStep( null , routeStepName , reason , null, validateRouteEnforcement, accessPrivelege ) ;
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param trxTime
     * @param routeStepName
     * @param reason
     * @param comment
     * @return Response
     */
    public Response completeAtRouteStep( Time trxTime , String routeStepName , String reason, String comment )
    {
        return completeAtRouteStep( trxTime , routeStepName , reason , comment , true) ;
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param routeStepName
     * @param reason
     * @param comment
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response completeAtRouteStep( Time trxTime , String routeStepName , String reason, String comment, AccessPrivilege accessPrivelege )
    {
        return completeAtRouteStep( trxTime , routeStepName , reason , comment , true, accessPrivelege ) ;
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param trxTime
     * @param routeStepName
     * @param reason
     * @param comment
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment, boolean validateRouteEnforcement)
    {
        Response r = new Response();
        try
        {
            r = completeAtRouteStep_( trxTime , routeStepName , reason , comment , validateRouteEnforcement , null ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param routeStepName
     * @param reason
     * @param comment
     * @param validateRouteEnforcement
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivelege)
    {
        Response r = new Response();
        try
        {
            r = completeAtRouteStep_( trxTime , routeStepName , reason , comment , validateRouteEnforcement , accessPrivelege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }

    /*package protected*/
    synchronized protected Response completeAtRouteStep_( Time time , String routeStepName , String reason , String comment , boolean validateRouteEnforcement , AccessPrivilege accessPrivelege )
            throws MESException
    {
        disallowTransactionIfHistorical() ;
        return getServerImpl().getOrderManager().completeAtRouteStep( time , this , routeStepName , reason , comment , validateRouteEnforcement , accessPrivelege ) ;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.ITrackable#getChildren()
     */
    public List getChildren()
    {
        List result = new Vector<Object>() ;
        // The whole item Vector is added as one element, so the list has size 1 rather than one
        // entry per item.
        result.add( getOrderItems() ) ;
        return result ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#equals(java.lang.Object)
     */
    synchronized public boolean equals( Object obj )
    {
        boolean result = false ;
        if ( obj instanceof Order)
        {
            // Unsaved orders (key 0 or less) are equal only to themselves. Saved orders are equal
            // when their keys match.
            if ( getKey() <= 0 )
            {
                result = ( this == ( (Order) obj ) ) ;
            }
            else
            {
                result = ( getKey() == ( (Order) obj ).getKey() ) ;
            }
        }
        return result ;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * @param reason
     * @return Response
     */
    public Response finish( String reason )
    {
        return finish( null , reason , null ) ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param reason
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response finish( String reason , AccessPrivilege accessPrivelege )
    {
        return finish( null , reason , null, accessPrivelege ) ;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * @param reason
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response finish( String reason , boolean validateRouteEnforcement )
    {
        return finish( null , reason , null , validateRouteEnforcement ) ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param reason
     * @param validateRouteEnforcement
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response finish( String reason , boolean validateRouteEnforcement, AccessPrivilege accessPrivelege )
    {
        return finish( null , reason , null , validateRouteEnforcement , accessPrivelege ) ;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * @param trxTime
     * @param reason
     * @param comment
     * @return Response
     */
    public Response finish(Time trxTime, String reason, String comment)
    {
        Response r = new Response() ;
        try
        {
            r = finish_( trxTime , reason , comment , true , null ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        return r ;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param reason
     * @param comment
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response finish(Time trxTime, String reason, String comment, AccessPrivilege accessPrivelege)
    {
        Response r = new Response() ;
        try
        {
            r = finish_( trxTime , reason , comment , true , accessPrivelege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        return r ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param trxTime
     * @param reason
     * @param comment
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response finish( Time trxTime , String reason , String comment , boolean validateRouteEnforcement )
    {
        Response r = new Response() ;
        try
        {
            r = finish_( trxTime , reason , comment , validateRouteEnforcement, null ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param reason
     * @param comment
     * @param validateRouteEnforcement
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response finish( Time trxTime , String reason , String comment , boolean validateRouteEnforcement, AccessPrivilege accessPrivelege )
    {
        Response r = new Response() ;
        try
        {
            r = finish_( trxTime , reason , comment , validateRouteEnforcement, accessPrivelege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }
    
    /*package protected*/
    synchronized protected Response finish_( Time time , String reason , String comment , boolean validateRouteEnforcement , AccessPrivilege accessPrivelege )
            throws MESException
    {
        disallowTransactionIfHistorical() ;
        return getServerImpl().getOrderManager().finish( time , this , reason , comment , validateRouteEnforcement , accessPrivelege ) ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractContact#getAddressName()
     */
    synchronized public String getAddressName()
    {
        return dworkOrder.getAddressName() ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractContact#getAddress1()
     */
    synchronized public String getAddress1()
    {
        return dworkOrder.getAddress1();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractContact#getAddress2()
     */
    synchronized public String getAddress2()
    {
        return dworkOrder.getAddress2();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractContact#getAddressState()
     */
    synchronized public String getAddressState()
    {
        return dworkOrder.getAddressState();
    }
    
    /**
     * Gets the units which are children of this object. When a Factory level is
     * not loaded, this method queries the database and returns all units which
     * have this order as a parent. The factory may filter this operation by
     * baseline. Although the filtered results will only contain data for
     * baselined fields, the set of Units is not automatically cached locally.
     * 
     * @return Vector - <CODE>Vector</CODE> of <CODE>Unit</CODE>.
     */
    synchronized public Vector getAllUnits()
    {
        try
        {
            UnitFilter uf = new UnitFilter( getServer() );
            uf.forOrderKeyEqualTo(getOrderKey());
            uf.setHistorical( isHistorical() );
            // Historical queries are further limited to this order's site number.
            if( isHistorical() )
            {
                uf.forSiteNumberEqualTo( getSiteNumber() ) ;
            }
            return (Vector) getServerImpl().getUnitManager().getObjects( uf ) ;
        }
        catch (Exception e)
        {
            EventLog.logException( e , this , "getAllUnits()" ) ; //$NON-NLS-1$
        }
        // Null is returned when the query fails, not an empty Vector. The exception is only
        // logged.
        return null ;
    }

    /**
     * Returns the bill account of this order.
     * 
     * @return Account - the bill account.
     */
    synchronized public Account getBillAccount()
    {
        return accountSupport.getAccount( BILL_ACCOUNT ) ;
    }
    
    /**
     * Public accessor method.
     * 
     * @return getBillAccountKey to long
     */
    synchronized public long getBillAccountKey()
    {
        // Index 0 is the bill slot; see BILL_ACCOUNT.
        return accountSupport.getAccountKeys()[BILL_ACCOUNT] ;
    }

    /**
     * Returns the build account of this order.
     * 
     * @return Account - the build account.
     */
    synchronized public Account getBuildAccount()
    {
        return accountSupport.getAccount( BUILD_ACCOUNT ) ;
    }
    
    /**
     * Public accessor method.
     * 
     * @return getBuildAccountKey to long
     */
    synchronized public long getBuildAccountKey()
    {
        // Index 1 is the build slot; see BUILD_ACCOUNT.
        return accountSupport.getAccountKeys()[BUILD_ACCOUNT] ;
    }

    /**
     * Returns the name of the City for the addres in the given logical region
     * ID.
     * 
     * @return Name of the city
     */
    synchronized public String getCity()
    {
        return dworkOrder.getCity();
    }

    /**
     * Returns the closed time of this order.
     * 
     * @return Time - closed time.
     */
    synchronized public Time getClosedTime()
    {
        return toTime( dworkOrder.getClosedTime() ) ;
    }

    /**
     * Return the close type for this order.
     * 
     * @return String - close type. Possible values are BuildToOrder
     * and BuildToStock.
     * 
     */
    synchronized public String getCloseType()
    {
        String closeType = null ;
        // Only 0 means BuildToOrder. Any other short, not just 1, is reported as BuildToStock.
        switch (dworkOrder.getCloseType())
        {
        case 0:
            closeType = "BuildToOrder" ;
            break ;
        default:
            closeType = "BuildToStock" ;
        }

        return closeType ;
    }
    
    /**
     * Return the translated close type for this order.
     * 
     * @return String - close type. Possible values respect the language of the server.
     * 
     */
    synchronized public String getLocalizedCloseType()
    {
        String closeTypeID = null ;
        String result = null;
        
        switch (dworkOrder.getCloseType())
        {
        case 0:
            closeTypeID = "ORDER_CLOSE_TYPE_BUILD_TO_ORDER" ;
            break ;
        default:
            closeTypeID = "ORDER_CLOSE_TYPE_BUILD_TO_STOCK" ;
        }
        
        try {
            // If localization fails for any reason, the untranslated name from getCloseType is
            // returned instead.
            result = getServerImpl().getMessagesManager().getLocalizedTrxMessage( closeTypeID ) ;
        }
        catch( Exception e ) {
            result = getCloseType() ;
        }

        return result ;
    }

    /**
     * Returns the comment string.
     * 
     * @return Comment string
     */
    synchronized public String getComment()
    {
        return dworkOrder.getComment();
    }

    /**
     * Returns the name for the contact person in the given logical region ID.
     * 
     * @return Contact name
     */
    synchronized public String getContactPerson()
    {
        return dworkOrder.getContactPerson();
    }

    /**
     * Returns the phone number for the contact person in the given logical
     * region ID.
     * 
     * @return Contact phone number
     */
    synchronized public String getContactPhone()
    {
        return dworkOrder.getContactPhone();
    }

    /**
     * Returns String state name of the order's current status. Possible order
     * states are: ORDER_STATUS_E_COMPLETED ORDER_STATUS_E_HELD
     * ORDER_STATUS_E_IN_TRANSIT ORDER_STATUS_E_IN_WIP ORDER_STATUS_E_RELEASED
     * ORDER_STATUS_E_CLOSED ORDER_STATUS_E_CONSOLIDATED ORDER_STATUS_E_FINISHED
     * ORDER_STATUS_E_REWORK ORDER_STATUS_E_PARKING ORDER_STATUS_E_NONE
     * 
     * @see #getOrderState
     * 
     * @return Current status name String
     */
    synchronized public String getCurrentStatus()
    {
        return TrackedObjectUtility.getStatusString(dworkOrder.getStatus());
    }
    
    /**
     * Returns String name of the trackable object current status in the server language.
     * Possible factory states are:
     * 	STATUS_COMPLETED
     *  STATUS_HELD
     *  STATUS_IN_TRANSIT
     *  STATUS_IN_WIP
     *  STATUS_RELEASED
     *  STATUS_CLOSED
     *  STATUS_CONSOLIDATED
     *  STATUS_FINISHED
     *  STATUS_REWORK
     *  STATUS_PARKING
     *  STATUS_NONE
     *  
     *  @see #getCurrentStatus
     *  
     *  @return Current status name String
     */
    synchronized public String getLocalizedCurrentStatus() {
    	String result = null;
    	
        try {
            // If localization fails, the untranslated status string is returned instead.
            result = getServerImpl().getMessagesManager().getLocalizedTrxMessage( TrackedObjectUtility.getLocalizedStatusString( dworkOrder.getStatus() ) );
        }
        catch( Exception e ) {
            result = getCurrentStatus() ;
        }

        return result;
    }

    /**
     * Returns the string name of the order's customer.
     * 
     * @return Customer string.
     */
    synchronized public String getCustomer()
    {
        return dworkOrder.getCustomer();
    }

    /**
     * Returns the e-mail address of this order.
     * 
     * @return E-mail address
     */
    synchronized public String getEMailAddress()
    {
        return dworkOrder.getEmailAddress();
    }

    /**
     * Returns the Factory (GMT) order creation time initially associated with a
     * given Order. This value is read from the server to be the latest possible
     * server transaction included in the local object. If mods to the local
     * data are made and sent to MES, until they are committed they will not be
     * reflected in the value of this method.
     * 
     * @return Time - <CODE>Time</CODE>, entered time of this order.
     */
    synchronized public Time getEnteredTime()
    {
        return toTime( dworkOrder.getEnteredTime() ) ;
    }

    /**
     * Returns estimated remaining duration that tells about how much time
     * it will take to finish the object. Always returns -1.
     */
    synchronized public int getEstRemainingDuration()
    {
        // The value is -1 for both live and historical orders.
        int estRD = -1;
        
        if (!isHistorical())
        {
            //should be replaced by appropriate functionality
        }
        
        return estRD;
    }

    /**
     * Returns the Factory (GMT) order completion time initially associated with
     * a given Order. This value is read from the server to be the latest
     * possible server transaction included in the local object. If mods to the
     * local data are made and sent to MES, until they are committed they will
     * not be reflected in the value of this method.
     * 
     * @return Time - <CODE>Time</CODE>, finished time of this order.
     */
    synchronized public Time getFinishedTime()
    {
        return toTime( dworkOrder.getFinishedTime() ) ;
    }

    /**
     * Returns the value of the Imported Instruction list key for a given Order.
     * 
     * @return long - the Instruction List Key.
     */
    synchronized public long getInstListKey()
    {
        return dworkOrder.getWorkInstructionListKey();
    }
    
    synchronized public Vector getLoadedLots()
    {
        // Historical orders have no loaded lots, so a new empty Vector is returned.
        if ( isHistorical() )
            return new Vector() ;

        return getServerImpl().getLotManager().getLoadedLotsForOrder( getKey() ) ;
    }

    synchronized public Vector getLoadedUnits()
    {
        // Historical orders have no loaded units, so a new empty Vector is returned.
        if ( isHistorical() )
            return new Vector() ;

        return getServerImpl().getUnitManager().getLoadedUnitsForOrder( getKey() ) ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.Trackable#getLotKeys()
     */
    public Vector getLotKeys() throws MESException
    {
    	// This always returns null, never an empty Vector.
    	return null;
    }
    
    /**
     * Gets the lots which are children of this object. When a Factory level is
     * not loaded, this method queries the database and returns all lots which
     * have this order as a parent. The factory may filter this operation by
     * baseline. Although the filtered results will only contain data for
     * baselined fields, the set of Lots is not automatically cached locally.
     * 
     * @return Vector - <CODE>Vector</CODE> of <CODE>Lot</CODE>.
     */
    synchronized public Vector getLots()
    {
        try
        {
            LotFilter lf = new LotFilter( getServer() ) ;
            lf.forOrderKeyEqualTo(getOrderKey());
            lf.setHistorical( isHistorical() ) ;
            if ( isHistorical() )
                lf.forSiteNumberEqualTo( getSiteNumber() ) ;
            Vector result = (Vector) getServerImpl().getLotManager().getObjects( lf ) ;
            //take note when the list were loaded
            m_lotsLoaded = true;
            
            return result ;
        }
        catch (Exception e)
        {
            EventLog.logException( e , this , "getLots()" ) ; //$NON-NLS-1$
        }
        return null ;
    }
    
    /**
     * Returns the lots of this order, queried again, only if the lot list
     * was already loaded; returns NULL otherwise.
     */
    synchronized public Vector getLotsIfLoaded()
    {
    	Vector lots = null;
    	
    	// The lots are queried again rather than returned from a cache, so each call costs a
    	// server round trip.
    	if(m_lotsLoaded)
    		lots = getLots();
    	
        return lots ;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractIICContact#getNote()
     */
    synchronized public String getNote()
    {
        return dworkOrder.getNote();
    }

    /**
     * Return a OrderItem specified with the given order item key.
     * 
     * @param orderItemKey :
     *            the key of the order item to retrieve.
     * 
     * @return OrderItem - the order item found.
     */
    synchronized public OrderItem getOrderItem( long orderItemKey )
    {
        for ( Enumeration e = getOrderItems().elements() ; e.hasMoreElements() ; )
        {
            OrderItem item = (OrderItem) e.nextElement() ;
            if ( item.getOrderItemKey() == orderItemKey )
            {
                return item ;
            }
        }
        //this may be a newly added item to the order that has not been saved yet
        if ( !isHistorical() )
        {
            // The second pass reloads from the server and then re-adds the unsaved items. It is
            // skipped for historical orders, which cannot be refreshed. A key that is still
            // unknown gives null.
            for ( Enumeration e = getOrderItems( true ).elements() ; e.hasMoreElements() ; )
            {
                OrderItem item = (OrderItem) e.nextElement() ;
                if ( item.getOrderItemKey() == orderItemKey )
                {
                    return item ;
                }
            }
        }
        return null ;
    }

    synchronized public OrderItem getOrderItem( String orderItemName )
    {
        try
        {
            OrderItem orderItem = (OrderItem) itemSupport.getObject( orderItemName ) ;

            if ( orderItem == null )
            {
            	// A historical order is never refreshed, so a name that is not in the cache gives
            	// null.
            	if( isHistorical() ) return null ;
                refresh_() ;
                orderItem = (OrderItem) itemSupport.getObject( orderItemName ) ;
            }
            return orderItem ;
        }
        catch (Exception e)
        {
            EventLog.logException( e , this , "getOrderItem(" + orderItemName + ")" ) ; //$NON-NLS-1$//$NON-NLS-2$
        }
        return null ;
    }

    synchronized public Vector getOrderItems()
    {
        try
        {
            List objects = itemSupport.getAllObjects() ;
            // A null list means the items were never loaded, which triggers one refresh.
            if (objects == null)
            {
                refresh_() ;
                objects = itemSupport.getAllObjects() ;
            }
            // A copy is returned, so callers cannot change the support list through it.
            return new Vector( objects ) ;
        }
        catch (Exception e)
        {
            EventLog.logException( e , this , "getOrderItems()" ) ; //$NON-NLS-1$
        }
        // Errors are logged and an empty Vector is returned, never null.
        return new Vector() ;
    }

    /**
     * Gets the order items which are children of this object. If reload is
     * true, the order is refreshed from the server and the order items that
     * have not been saved yet are added back to the refreshed list; otherwise
     * the currently cached order items are used.
     * 
     * @param reload
     *            flag specifying if the method should not use the current
     *            cached order items.
     * 
     * @return Vector - <CODE>Vector</CODE> of <CODE>OrderItem</CODE>.
     */
    synchronized public Vector getOrderItems( boolean reload )
    {
        try
        {
            if ( !reload )
            {
                return getOrderItems() ;
            }

            List orderItems = itemSupport.getAllObjects() ;
            Vector newItems = new Vector() ;
            if ( orderItems != null )
            {
                for ( Iterator i = orderItems.iterator() ; i.hasNext() ; )
                {
                    OrderItem orderItem = (OrderItem) i.next() ;
                    // Unsaved items are collected before refresh_, because the refresh replaces
                    // the list with server data only.
                    if ( orderItem.isNew() )
                    {
                        newItems.addElement( orderItem ) ;
                    }
                }
            }
            refresh_() ;
            for ( Enumeration e = newItems.elements() ; e.hasMoreElements() ; )
            {
                // The unsaved items are added back after the refresh so that local additions
                // survive the reload.
                itemSupport.addObject( e.nextElement() ) ;
            }
            return new Vector( itemSupport.getAllObjects() ) ;
        }
        catch (Exception e)
        {
            EventLog.logException( e , this , "getOrderItems(" + reload + ")" ) ; //$NON-NLS-1$//$NON-NLS-2$
        }
        return new Vector() ;
    }

    synchronized public long getOrderKey()
    {
        return dworkOrder.getKey();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.Trackable#getOrderNumber()
     */
    synchronized public String getOrderNumber()
    {
        return dworkOrder.getName();
    }

    /**
     * Returns a String representing the order state. Possible order states are:
     * EXCEPTION SHIPPED CONSOLIDATED OPEN HOLD
     * 
     * @return Factory order state
     */
    synchronized public String getOrderState()
    {
        return dworkOrder.getOrderState();
    }

    /**
     * Returns the promised time for the order.
     * 
     * @return Time - the promised time for order.
     */
    synchronized public Time getPromisedTime()
    {
        return toTime( dworkOrder.getPromisedTime() ) ;
    }

    synchronized public Account getShipAccount()
    {
        return accountSupport.getAccount( SHIP_ACCOUNT ) ;
    }
    
    /**
     * Public accessor method.
     * 
     * @return getShipAccountKey to long
     */
    synchronized public long getShipAccountKey()
    {
        // Index 2 is the ship slot; see SHIP_ACCOUNT.
        return accountSupport.getAccountKeys()[SHIP_ACCOUNT] ;
    }

    /**
     * This function returns the Shipping Method for a given 
     * Order.
     * 
     * @return String - the Shipping Method of this Order.
     */
    synchronized public String getShippingMethod()
    {
        return dworkOrder.getShippingMethod() ;
    }

    /**
     * This function returns the Factory (GMT) order shipped time for a given
     * Order.
     * 
     * @return Time - the shipped time of this order.
     */
    synchronized public Time getShippedTime()
    {
        return toTime( dworkOrder.getShippedTime() ) ;
    }

    /**
     * This function returns the Factory (GMT) order release time for a given
     * Order. If the start time is before the current time, activity for this
     * order has already taken place.
     * 
     * @return Time - the start time of this order.
     */
    synchronized public Time getStartTime()
    {
        return toTime( dworkOrder.getStartTime() ) ;
    }

    /**
     * This method returns a String object identifying a trackable object trx
     * state. Possible factory states are: XORDER_STATE_GOOD XORDER_STATE_QNA.
     * 
     * @return String trx state
     */
    synchronized public String getTrxState()
    {
        return TrackedObjectUtility.getStateString(dworkOrder.getState());
    }
    
    /**
     * This method returns a String object identifying a trackable object trx
     * state in the server language. Possible factory states are: 
     * 	 XORDER_STATE_GOOD
     *	 XORDER_STATE_QNA
     *
     * @return String trx state
     */
    synchronized public String getLocalizedTrxState() {
        String result = null;
        
        try {
            result = getServerImpl().getMessagesManager().getLocalizedTrxMessage( TrackedObjectUtility.getLocalizedStateString( dworkOrder.getState() ) );
        }
        catch( Exception e ) {
            result = getTrxState() ;
        }

        return result;
    }

    synchronized public Account getUserAccount( int index )
    {
        return accountSupport.getUserAccount( index ) ;
    }
    
    /**
     * Public accessor method.
     * 
     * @param index
     *            of the user account
     * @return getUserAccountKey by index, or -1 if the index is out of range
     */
    synchronized public long getUserAccountKey( int index )
    {
        // Indexes outside 0..USER_ACCOUNT_SIZE-1 return -1. Since the size is 1, only index 0 is
        // valid.
        if ( index < 0 || index >= USER_ACCOUNT_SIZE )
            return -1 ;
        return accountSupport.getUserAccountKeys()[index] ;
    }

    /**
     * Return the instruction sets attached to this order
     * 
     * @return Vector of WorkInstruction.
     */
    synchronized public Vector getWorkInstructions()
    {
        List objects = wiSupport.getAllObjects() ;
        return new Vector( objects ) ;
    }
    
    synchronized public Vector getWorkInstSets()
    {
        long[] instKeys = wiSupport.getInnerData() ;
        Vector instSets = Converter.longArrayToLongVector( instKeys ) ;

        return instSets ;
    }

    synchronized public String getZipCode()
    {
        return dworkOrder.getZipCode();
    }

    public Response hold( String reason )
    {
        return hold( null , reason , null ) ;
    }
    
    public Response hold( String reason , AccessPrivilege accessPrivelege )
    {
        return hold( null , reason , null, accessPrivelege ) ;
    }

    public Response hold( Time trxTime , String reason , String comment )
    {
        Response r = new Response() ;
        try
        {
            r = hold_( trxTime , reason , comment, null ) ;
        }
        catch (MESException de)
        {
            r = de.getResponse() ;
        }
        return r ;
    }

    public Response hold( Time trxTime , String reason , String comment, AccessPrivilege accessPrivelege )
    {
        Response r = new Response() ;
        try
        {
            r = hold_( trxTime , reason , comment, accessPrivelege ) ;
        }
        catch (MESException de)
        {
            r = de.getResponse() ;
        }
        return r ;
    }
    
    /*package protected*/
    synchronized protected Response hold_( Time time , String reason , String comment, AccessPrivilege accessPrivelege ) throws MESException
    {
        disallowTransactionIfHistorical() ;
        return getServerImpl().getOrderManager().hold( time , this , reason , comment, accessPrivelege ) ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param reason
     * @return Response
     */
    public Response open(String reason)
    {
        return open( null, reason, null );
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param reason
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response open(String reason, AccessPrivilege accessPrivelege)
    {
        return open( null, reason, null, accessPrivelege );
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * @param trxTime
     * @param reason
     * @param comment
     * @return Response
     */
    public Response open(Time trxTime, String reason, String comment)
    {
        Response r = new Response();

        try
        {
            r = open_(trxTime, reason, comment, null);
        }
        catch (MESException e)
        {
        	r = e.getResponse();
        }

        return r;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param reason
     * @param comment
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response open(Time trxTime, String reason, String comment, AccessPrivilege accessPrivelege)
    {
        Response r = new Response();

        try
        {
            r = open_(trxTime, reason, comment, accessPrivelege);
        }
        catch (MESException e)
        {
        	r = e.getResponse();
        }

        return r;
    }
    
    /*package protected*/
    synchronized protected Response open_(Time time, String reason, String comment, AccessPrivilege accessPrivelege) throws MESException
    {
        disallowTransactionIfHistorical();
        return getServerImpl().getOrderManager().open(time, this, reason, comment, accessPrivelege);
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * <br>The quarantineClass is read from the location.
     * @param reason 
     * @return Response
     */
    public Response quarantine(String reason)
    {
        return quarantine(reason, null);
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * <br>The quarantineClass is read from the location.
     * @param reason
     * @param accessPrivilege AccessPrivilege
     * @return Response
     */
    public Response quarantine(String reason, AccessPrivilege accessPrivilege)
    {
        return quarantine(null, reason, null, accessPrivilege);
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * <br> The quarantineClass is read from the location.
     * @param trxTime
     * @param reason
     * @param comment
     * @return Response
     */
    public Response quarantine(Time trxTime, String reason, String comment)
    {
    	return quarantine(trxTime, reason, comment, null);
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * <br> The quarantineClass is read from the location.
     * @param trxTime
     * @param reason
     * @param comment
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response quarantine(Time trxTime, String reason, String comment, AccessPrivilege accessPrivelege)
    {
        Response r = new Response();

        try
        {
            r = quarantine_(trxTime, reason, comment, accessPrivelege);
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    public Response remove( Time trxTime , String comment )
    {
    	return remove(trxTime, comment, null);
    }
    
    public synchronized Response remove( Time trxTime , String comment, AccessPrivilege accessPrivilege )
    {
        Response r = new Response() ;
        try
        {
            remove_(trxTime , comment, accessPrivilege) ;
            // Listeners are notified only when the delete succeeded.
            fireDeleted() ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        
        return r ;
    }

    /*package protected*/
    synchronized protected void remove_( Time time , String comment, AccessPrivilege accessPrivilege ) throws MESException
    {
        try
        {
       		getServerImpl().getOrderManager().delete( this , time , comment, accessPrivilege ) ;
        }
        catch ( Exception e )
        {
            // Any failure, checked or not, is wrapped as an MESException.
            throw ErrorHandling.createMESException( this , e ) ;
        }
    }
    
    /**
     * This method is for factory internal use only.
     * <br> The quarantineClass is read from the location.
     * @param time
     * @param reason
     * @param comment
     * @param accessPrivelege
     * @return Response
     * @throws MESException
     */
    /*package protected*/
    synchronized protected Response quarantine_(Time time, String reason, String comment, AccessPrivilege accessPrivelege) throws MESException
    {
        disallowTransactionIfHistorical();
        return getServerImpl().getOrderManager().quarantine(time, this, reason, comment, accessPrivelege);
    }
    
    /**
     * Make sure that all currently loaded lots are refreshed and up-to-date.
     * Does nothing for historical orders or if the lots were never loaded.
     */
    synchronized public void refreshLotsIfLoaded()
    {
       // Historical orders are never refreshed.
       if ( isHistorical() ) return;
       
       
       Vector lots = getLotsIfLoaded();
       if ( lots != null ) {
           for(int i = 0; i<lots.size(); i++) {
               Lot lot = (Lot) lots.elementAt(i);
               lot.refresh();
           }//for i
       }//if
    }
    
    /**
     * This method is used if you have held an order, and want to release it. This
     * method makes sure the transaction record captures the correct information
     * for good manufacturing practices. It logs the Release(HPB) action
     * creating the required auditing information on the hold and release.
     * @param reason
     *   - String. The reason for the transaction.
     * @return Response - was the action successful
     */
    public Response release( String reason )
    {
    	return release(reason, null);
    }
    
    /**
     * This method is used if you have held an order, and want to release it. This
     * method makes sure the transaction record captures the correct information
     * for good manufacturing practices. It logs the Release(HPB) action
     * creating the required auditing information on the hold and release.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param reason
     *   - String. The reason for the transaction.
     * @param accessPrivilege AccessPrivilege
     * @return Response - was the action successful
     */
    public Response release( String reason, AccessPrivilege accessPrivilege )
    {
        return release(null, reason, null, accessPrivilege);
    }

    public Response release( Time trxTime , String reason , String comment)
    {
    	return release(trxTime, reason, comment, null);
    }
    
    public Response release( Time trxTime , String reason , String comment, AccessPrivilege accessPrivelege)
    {
        Response r = new Response() ;
        try
        {
            r = release_( trxTime , reason , comment, accessPrivelege ) ;
        }
        catch (MESException de)
        {
            r = de.getResponse() ;
        }
        return r ;
    }

    /*package protected*/
    synchronized protected Response release_( Time time , String reason , String comment, AccessPrivilege accessPrivelege ) throws MESException
    {
        disallowTransactionIfHistorical() ;
        return getServerImpl().getOrderManager().release( time , this , reason , comment, accessPrivelege ) ;
    }
    
    /**
     * This removes a particular OrderItem if it exists in this
     * order. 
     * @param orderItem :  orderItem to remove
     * @return Response if successful
     */
    public Response removeOrderItem(OrderItem orderItem)
    {
        Response r = new Response();
        try
        {
            r = removeOrderItem_(orderItem, null);
        }
        catch (MESException e)
        {
            r=e.getResponse();
        }
        
        return r;
    }
    
    /**
     * This removes a particular OrderItem if it exists in this
     * order.<br>
     * Transaction record creation will be logged with
     * the given AccessPrivilege.
     * @param orderItem
     * @param accessPrivelege AccessPrivilege
     * @return Response if successful
     */
    public Response removeOrderItem(OrderItem orderItem, AccessPrivilege accessPrivelege)
    {
        Response r = new Response();
        try
        {
            r = removeOrderItem_(orderItem, accessPrivelege);
        }
        catch (MESException e)
        {
            r=e.getResponse();
        }
        
        return r;
    }
    
    /**
     * This removes a particular OrderItem if it exists in this
     * order.
     * 
     * @param orderItem : orderItem to remove
     * @param accessPrivelege : the AccessPrivilege to use when logging the transaction
     * 
     * @return Response if successful
     */
    /*package protected*/
    synchronized protected Response removeOrderItem_(OrderItem orderItem, AccessPrivilege accessPrivelege) throws MESException
    {
    	
    	Response r = new Response();
        disallowTransactionIfHistorical();
        //call the server so that it can remove the DB  if 
        //necessary and do the action record.
        if (!isNew() && orderItem.getKey() > 0)
        {
        	r = getServerImpl().getOrderManager().removeOrderItem(null, this, orderItem , null , accessPrivelege );
        	if (r.isOk()) {
        	    itemSupport.removeObject( orderItem );
        	}
        }
        else //not in the database yet ... just remove it from the client
        {
        	itemSupport.removeObject( orderItem );
            // Removing an item that was never stored only changes local state, so the order is
            // marked changed for the next save.
            markChanged() ;
        }

        return r;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.IChildren#removeWorkInstruction(com.lorvetro.compatibility.client.WorkInstruction)
     */
    synchronized public void removeWorkInstruction(WorkInstruction object)
    {
    	wiSupport.removeObject(object);
    }
    
    /**
     * This method is for factory internal use only.
     * @return Response
     */
    public Response save()
    {
       return save(null, null, null);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#setAddressName(java.lang.String)
     */
    synchronized public void setAddressName( String addressName )
    {
        // Each setter reads the old and new values through the getter, so the property change
        // event carries what is actually stored.
        String oldValue = getAddressName() ;
        dworkOrder.setAddressName(addressName);
        firePropertyChange( "addressName" , oldValue , getAddressName() ) ; //$NON-NLS-1$
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#setAddress1()
     */
    synchronized public void setAddress1( String address1 )
    {
        String oldValue = getAddress1();
        dworkOrder.setAddress1(address1);
        firePropertyChange( "address1" , oldValue , getAddress1() ) ; //$NON-NLS-1$
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#setAddress2()
     */
    synchronized public void setAddress2( String address2 )
    {
        String oldValue = getAddress2();
        dworkOrder.setAddress2(address2);
        firePropertyChange("address2", oldValue, getAddress2()); //$NON-NLS-1$
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#setAddressState()
     */
    synchronized public void setAddressState( String addressState )
    {
        String oldValue = getAddressState();
        dworkOrder.setAddressState(addressState);
        firePropertyChange("addressState", oldValue,
                getAddressState()); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.INominable#setBillAccount(com.lorvetro.compatibility.client.Account)
     */
    synchronized public void setBillAccount( Account account )
    {
        accountSupport.setAccount( BILL_ACCOUNT , account) ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.INominable#setBuildAccount(com.lorvetro.compatibility.client.Account)
     */
    synchronized public void setBuildAccount( Account account )
    {
        accountSupport.setAccount( BUILD_ACCOUNT , account) ;
    }

    /**
     * Sets the order to have a BuildToOrder close type.
     */
    synchronized public void setBuildToOrderCloseType()
    {
        dworkOrder.setCloseType( (short) 0 ) ;
    }

    /**
     * Sets the order to have a BuildToStock close type.
     */
    synchronized public void setBuildToStockCloseType()
    {
        // Close type 1 is BuildToStock. getCloseType reads every non-zero value the same way.
        dworkOrder.setCloseType( (short) 1 ) ;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#setCity()
     */
    synchronized public void setCity( String city )
    {
        String oldValue = getCity();
        dworkOrder.setCity(city);
        firePropertyChange( "city" , oldValue , getCity() ) ; //$NON-NLS-1$
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#setContactPerson(java.lang.String)
     */
    synchronized public void setContactPerson( String contactPerson )
    {
        String oldValue = getContactPerson();
        dworkOrder.setContactPerson(contactPerson);
        firePropertyChange("contactPerson", oldValue,
                getContactPerson()); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#setContactPhone()
     */
    synchronized public void setContactPhone( String contactPhone )
    {
        String oldValue = getContactPhone();
        dworkOrder.setContactPhone(contactPhone);
        firePropertyChange("contactPhone", oldValue,
                getContactPhone()); //$NON-NLS-1$
    }

    synchronized public void setComment( String value )
    {
        String oldValue = getComment();
        dworkOrder.setComment(value);
        firePropertyChange("comment", oldValue, getComment()); //$NON-NLS-1$
    }

    /**
     * Sets the customer for this order.
     */
    synchronized public void setCustomer( String customer )
    {
        String oldValue = getCustomer();
        dworkOrder.setCustomer(customer);
        firePropertyChange("customer", oldValue, getCustomer()); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#setEMailAddress(java.lang.String)
     */
    synchronized public void setEMailAddress( String emailAddress )
    {
        String oldValue = getEMailAddress();
        dworkOrder.setEmailAddress(emailAddress);
        firePropertyChange("eMailAddress", oldValue,
                getEMailAddress()); //$NON-NLS-1$
    }

    /**
     * This method sets the Factory order creation (GMT) time.
     * 
     * @param enteredTime :
     *            <CODE>Time</CODE>, entered time of this order.
     */
    synchronized public void setEnteredTime( Time enteredTime )
    {
        dworkOrder.setEnteredTime( toTimestamp( enteredTime ) );
        // This setter and the similar ones below mark the order changed without firing a property
        // change event.
        markChanged() ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractIICContact#setNote(java.lang.String)
     */
    synchronized public void setNote( String note )
    {
        dworkOrder.setNote(note);
        markChanged() ;
    }

    /**
     * This method sets the order number for a given order. <B>Warning:</B>
     * Setting the orderNumber should be allowed only during an import.
     * 
     * @param orderNumber :
     *            the order number for the given order.
     */
    synchronized public void setOrderNumber( String orderNumber )
    {
        dworkOrder.setName(orderNumber);
        markChanged() ;
    }

    /**
     * Sets the order state for this order. It accepts Open, Consolidated, Hold
     * and Exception as argument.
     * 
     * @param orderState :
     *            order state to set.
     */
    synchronized public void setOrderState( String orderState )
    {
        dworkOrder.setOrderState(orderState);
        markChanged() ;
    }

    /**
     * This method sets the promised time for the order.
     * 
     * @param promisedTime
     *            for order.
     */
    synchronized public void setPromisedTime( Time promisedTime )
    {
        Time oldValue = getPromisedTime() ;
        dworkOrder.setPromisedTime(toTimestamp(promisedTime)) ;
        firePropertyChange("promisedTime", oldValue, getPromisedTime()); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.INominable#setShipAccount(com.lorvetro.compatibility.client.Account)
     */
    synchronized public void setShipAccount( Account account )
    {
        accountSupport.setAccount( SHIP_ACCOUNT , account) ;
    }

    /**
     * This function sets the Shipping Method for a given 
     * Order.
     * 
     * @param shippingMethod :
     *            the shipping method of this Order.
     */
    synchronized public void setShippingMethod( String shippingMethod )
    {
        dworkOrder.setShippingMethod(shippingMethod);
        markChanged() ;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.AbstractClient#setZipCode(java.lang.String)
     */
    synchronized public void setZipCode( String zipCode )
    {
        String oldValue = getZipCode();
        dworkOrder.setZipCode(zipCode);
        firePropertyChange("zipCode", oldValue,
                getZipCode()); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.INominable#setUserAccount()
     */
    synchronized public void setUserAccount( int index , Account account )
    {
        accountSupport.setUserAccount( index , account ) ;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param reason
     * @return Response
     */
    public Response ship(String reason)
    {
        return ship(null, reason, null);
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param reason
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response ship(String reason, AccessPrivilege accessPrivelege )
    {
        return ship(null, reason, null, accessPrivelege);
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param reason
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response ship(String reason, boolean validateRouteEnforcement)
    {
        return ship(null, reason, null, validateRouteEnforcement);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param reason
     * @param validateRouteEnforcement
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response ship(String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivelege)
    {
        return ship(null, reason, null, validateRouteEnforcement, accessPrivelege);
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param trxTime
     * @param reason
     * @param comment
     * @return Response
     */
    public Response ship(Time trxTime, String reason, String comment)
    {
        Response r = new Response();
        try
        {
            r = ship_(trxTime, reason, comment, true, null);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param reason
     * @param comment
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response ship(Time trxTime, String reason, String comment, AccessPrivilege accessPrivelege )
    {
        Response r = new Response();
        try
        {
            r = ship_(trxTime, reason, comment, true, accessPrivelege);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param trxTime
     * @param reason
     * @param comment
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response ship(Time trxTime, String reason, String comment, boolean validateRouteEnforcement)
    {
        Response r = new Response();
        try
        {
            r = ship_(trxTime, reason, comment, validateRouteEnforcement, null);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param reason
     * @param comment
     * @param validateRouteEnforcement
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response ship(Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivelege)
    {
        Response r = new Response();
        try
        {
            r = ship_(trxTime, reason, comment, validateRouteEnforcement, accessPrivelege);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }
    
    /*package protected*/
    synchronized protected Response ship_(Time time, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivelege) throws MESException
    {
        disallowTransactionIfHistorical();
        return getServerImpl().getOrderManager().ship(time, this, reason, comment, validateRouteEnforcement, accessPrivelege);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param operationName
     * @return Response
     */
    public Response startAtOperation(String operationName)
    {
    	return startAtOperation(operationName, null);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param operationName
     * @param accessPrivilege AccessPrivilege
     * @return Response
     */
    public Response startAtOperation( String operationName , AccessPrivilege accessPrivilege )
    {
    	return startAtOperation(null, operationName, null, accessPrivilege);
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param operationName
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response startAtOperation(String operationName, boolean validateRouteEnforcement)
    {
    	return startAtOperation(operationName, validateRouteEnforcement, null);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param operationName
     * @param validateRouteEnforcement
     * @param accessPrivilege AccessPrivilege
     * @return Response
     */
    public Response startAtOperation( String operationName , boolean validateRouteEnforcement, AccessPrivilege accessPrivilege )
    {
    	return startAtOperation(null, operationName, null, validateRouteEnforcement, accessPrivilege);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param trxTime
     * @param operationName
     * @param comment
     * @return Response
     */
    public Response startAtOperation( Time trxTime , String operationName , String comment)
    {
    	return startAtOperation(trxTime, operationName, comment, null);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param operationName
     * @param comment
     * @param accessPrivilege AccessPrivilege
     * @return Response
     */
    public Response startAtOperation( Time trxTime , String operationName , String comment, AccessPrivilege accessPrivilege )
    {
        return startAtOperation(trxTime, operationName, comment, true, accessPrivilege);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param trxTime
     * @param operationName
     * @param comment
     * @param validateRouteEnforcement
     * @return Response
     */
    public Response startAtOperation( Time trxTime , String operationName , String comment, boolean validateRouteEnforcement )
    {
        return startAtOperation(trxTime, operationName, comment, validateRouteEnforcement, null);
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param operationName
     * @param comment
     * @param validateRouteEnforcement
     * @param accessPrivilege AccessPrivilege
     * @return Response
     */
    public Response startAtOperation( Time trxTime , String operationName , String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege )
    {
        Response r = new Response() ;
        try
        {
            r = startAtOperation_( trxTime , operationName , comment, validateRouteEnforcement, accessPrivilege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        return r ;
    }

    /*package protected*/
    synchronized protected Response startAtOperation_( Time time , String operationName , String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege ) throws MESException
    {
        disallowTransactionIfHistorical() ;
        return getServerImpl().getOrderManager().startAtOperation( time , this , operationName , comment, validateRouteEnforcement, accessPrivilege ) ;
    }

    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param routeStepName
     * @return Response
     */
    public Response startAtRouteStep( String routeStepName )
    {
        return startAtRouteStep( routeStepName, null ) ;
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param routeStepName
     * @param accessPrivilege AccessPrivilege
     * @return Response
     */
    public Response startAtRouteStep( String routeStepName, AccessPrivilege accessPrivilege )
    {
        return startAtRouteStep( null , routeStepName , null, accessPrivilege ) ;
    }

	/**
	 * This method is primarily for use by developers making an automatic data
	 * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
	 * @param routeStepName
	 * @param validateRouteEnforcement
	 * @return Response
	 */
	public Response startAtRouteStep( String routeStepName, boolean validateRouteEnforcement )
	{
		return startAtRouteStep( routeStepName, validateRouteEnforcement, null ) ;
	}
	
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param routeStepName
     * @param validateRouteEnforcement
     * @param accessPrivilege AccessPrivilege
     * @return Response
     */
    public Response startAtRouteStep( String routeStepName, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege )
    {
        return startAtRouteStep( null, routeStepName, null, validateRouteEnforcement, accessPrivilege ) ;
    }

	/**
	 * This method is primarily for use by developers making an automatic data
	 * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
	 * @param trxTime
	 * @param routeStepName
	 * @param comment
	 * @return Response
	 */
    public Response startAtRouteStep( Time trxTime , String routeStepName , String comment )
    {
        return startAtRouteStep( trxTime , routeStepName , comment, null );
    }
    
	/**
	 * This method is primarily for use by developers making an automatic data
	 * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * Transaction record creation will be logged with the given AccessPrivilege.
	 * @param trxTime
	 * @param routeStepName
	 * @param comment
	 * @param accessPrivilege AccessPrivilege
	 * @return Response
	 */
    public Response startAtRouteStep( Time trxTime , String routeStepName , String comment, AccessPrivilege accessPrivilege )
    {
        return startAtRouteStep( trxTime , routeStepName , comment, true, accessPrivilege ) ;
    }
    
	/**
	 * This method is primarily for use by developers making an automatic data
	 * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
	 * @param trxTime
	 * @param routeStepName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @return Response
	 */
	public Response startAtRouteStep( Time trxTime , String routeStepName , String comment, boolean validateRouteEnforcement )
	{
		return startAtRouteStep( trxTime , routeStepName , comment, validateRouteEnforcement, null ) ;
	}
	
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.<br>
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param routeStepName
     * @param comment
     * @param validateRouteEnforcement
     * @param accessPrivilege AccessPrivilege
     * @return Response
     */
    public Response startAtRouteStep( Time trxTime , String routeStepName , String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege )
    {
        Response r = new Response() ;
        try
        {
            r = startAtRouteStep_( trxTime , routeStepName , comment, validateRouteEnforcement, accessPrivilege ) ;
        }
        catch (MESException e)
        {
            r = e.getResponse() ;
        }
        return r ;
    }

    /*package protected*/
    synchronized protected Response startAtRouteStep_( Time time , String routeStepName , String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege ) throws MESException
    {
        disallowTransactionIfHistorical() ;
        return getServerImpl().getOrderManager().startAtRouteStep( time , this , routeStepName , comment, validateRouteEnforcement, accessPrivilege ) ;
    }
    
    /**
     * This method is primarily for use by developers making an automatic data
     * loader.
     * <br><strong>Factory Specific Work Instruction logic is met, see WI.</strong>
     * @param trxTime
     * @param otherOrder
     * @param comment
     * @param accessPrivilege AccessPrivilege
     * @return Response
     */
    synchronized public Response substituteUnits(Time trxTime, Order otherOrder, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response() ;
        try
        {
            // A historical order throws here, and the throw is turned into the returned response.
            disallowTransactionIfHistorical() ;
            User user = getServerImpl().getUserManager().getCurrentUser();
            // The manager's return value is not used. On success an empty response is returned.
            getServerImpl().getOrderManager().substituteUnits( trxTime , user , this , otherOrder , comment, accessPrivilege) ;
        }
        catch( MESException de )
        {
            r = de.getResponse();
        }
        
        return r;
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvetro.compatibility.client.Trackable#toString()
     */
    public String toString()
    {
        return getOrderNumber() ;
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * @param reason
     * @return Response
     */
    public Response undoClose(String reason)
    {
        return undoClose(null, reason, null);
    }

    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param reason
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response undoClose(String reason, AccessPrivilege accessPrivelege)
    {
        return undoClose(null, reason, null, accessPrivelege);
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * @param trxTime
     * @param reason
     * @param comment
     * @return Response
     */
    public Response undoClose(Time trxTime, String reason, String comment)
    {
        Response r = new Response();
        try
        {
            r = undoClose_(trxTime, reason, comment, null);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }

        return r;
    }
    
    /**
     * This method is for use by developers making an automatic data loader.
     * Transaction record creation will be logged with the given AccessPrivilege.
     * @param trxTime
     * @param reason
     * @param comment
     * @param accessPrivelege AccessPrivilege
     * @return Response
     */
    public Response undoClose(Time trxTime, String reason, String comment, AccessPrivilege accessPrivelege)
    {
        Response r = new Response();
        try
        {
            r = undoClose_(trxTime, reason, comment, accessPrivelege);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }

        return r;
    }
    
    /*package protected*/
    synchronized protected Response undoClose_(Time time, String reason, String comment, AccessPrivilege accessPrivelege) throws MESException
    {
        disallowTransactionIfHistorical();
        return getServerImpl().getOrderManager().undoClose(time, this, reason, comment, accessPrivelege);
    }
     
    
    /**
     * This method is used internally by the Factory to clean up objects.
     * @param bUnloadContainedObjects
     * @return boolean - indicates if the unload was succesful or not
     */
    synchronized public boolean unload(boolean bUnloadContainedObjects)
    {
    	//no need to unload historical order
        if (isHistorical())
        {
            // Historical orders are never cached, so there is nothing to unload.
            return true ;
        }
        
    	boolean result = true;
    	if(bUnloadContainedObjects)
    	{
    		//Lots
	        ListIterator e = getLoadedLots().listIterator();
	        while ( e.hasNext() )
	        {
	            // The non-short-circuit & unloads every lot and unit even after one has failed,
	            // while still reporting the failure.
	            result = result & ((Lot)e.next()).unload(true);
	        } 
	        
	        //Units
	        ListIterator e1 = getLoadedUnits().listIterator();
	        while ( e1.hasNext() )
	        {
	            result = result & ((Unit)e1.next()).unload();
	        } 
    	}
    	// The order itself is unloaded last, after its contained objects.
    	result = result & getServerImpl().getOrderManager().unloadObject(this);
    	return result;
    }
    
    /**
     * This adapts order items between OrderItem client objects and DWorkOrderItem inner data for
     * DependentListSupport.
     */
    class OrderItemSupport extends DependentListSupport
    {
        OrderItemSupport( AbstractClient owner , DWorkOrderItem[] objects )
        {
            super( owner , objects ) ;
        }
        
        protected Class getInnerType()
        {
            return DWorkOrderItem.class ;
        }
        
        protected Object toInnerData( Object target )
        {
            return ( (OrderItem) target ).getInnerData() ;
        }
        
        protected Object fromInnerData( Object data )
        {
            // Items rebuilt from inner data are owned by the same order that owns this support.
            return new OrderItem( (DWorkOrderItem) data , (Categorical) owner ) ;
        }
    }
}
