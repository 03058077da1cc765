/*
 * Wraps a path's inner DPath as a client object whose segments are kept in a list support that
 * turns each DPathSegment into a PathSegment and back. Ports and connections are not part of the
 * inner data; they are derived from the segments when first asked for and cached in transient
 * vectors. Both constructors, deserialization and setInnerData rebuild the transient members
 * through initialize. getInnerData copies the segment list back into the DPath, which lets
 * serialization write current segments. Transition and semantic-property requests gather the
 * path's segments, ports and connections and hand them to the flexible state model manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPath;
import com.lorvetro.shopflow.common.dataobjects.DPathSegment;
import com.lorvetro.shopflow.common.dataobjects.DTransitionReturnData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class Path extends AbstractClient implements Iterable<PathSegment>
{

    /**
     * Converts between the DPathSegment array held in the DPath and the PathSegment objects
     * callers see, each created with this path as its owner.
     */
    class PathSegmentListSupport extends AbstractClientListSupport
    {
        PathSegmentListSupport(Path owner, DPathSegment[] objects)
        {
            super(owner, objects);
        }
        
        protected Object fromInnerData(Object data)
        {
            return new PathSegment((Path)this.owner,(DPathSegment) data, Path.this.getServer());
        }

        protected Class getInnerType()
        {
            return DPathSegment.class;
        }

        /**
         * Linear search that returns the first held element whose key equals the given key;
         * returns null when the list was never set or nothing matches.
         */
        protected Object getObject(long key)
        {
            if (this.objects != null) 
            {

                for (int i = 0; i < this.objects.size(); i++) 
                {
                    HierarchyNode temp = (HierarchyNode) this.objects.get(i);

                    if (key == temp.getKey()) 
                    {
                        return temp;
                    }
                }
                return null;

            } 
            else 
            {
                return null;
            }

        }

        protected void sort()
        {
            Collections.sort(this.objects, Path.this.comparator);
        }

        protected Object toInnerData(Object target)
        {
            return ((PathSegment)target).getInnerData();
        }

    }

    
	/**
	 * Orders segments by PathSegment.compareTo; it is transient and recreated by initialize after
	 * deserialization or new inner data.
	 */
	private transient Comparator<PathSegment> comparator = null;
    private DPath innerData = null;
    private transient PathSegmentListSupport pathSegmentListSupport = null;
    /**
     * Caches derived from the segments by populatePortsAndConnections; setInnerData clears and
     * drops them and initialize recreates them empty.
     */
    private transient Vector<Port> ports;
    private transient Vector<Connection> connections;
   
    protected Path(DPath dPath, Server server)
    {
        super(dPath, server);
        this.innerData = dPath;
        // Builds the segment list support from the DPath's segments and starts with empty port and
        // connection caches.
        initialize(this.innerData);
    }        

    protected Path(Server server)
    {
        this(new DPath(), server);
        markNew();
    }

    /**
     * Customize deserialization: re-initializes the transient components from
     * the inner data.
     * 
     * @param aInputStream
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        // The transient list support, caches and comparator are null after the default read, so
        // they are rebuilt from the deserialized inner data.
        this.initialize(this.innerData);
    }

    /**
     * Customize serialization. The inner data is synchronized first, then the
     * object is written.
     * 
     * @param aOutputStream
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException
    {
        // first, get object
        this.getInnerData();
        // getInnerData has just copied the live segment list into innerData, so the default write
        // of that field carries current segments; the transient members are not written.
        aOutputStream.defaultWriteObject();
    }

    /**
     * Returns a Response whose result is set only when the manager returns a non-empty array; a
     * null or empty array leaves the result unset, and an MESException replaces the Response with
     * the exception's own.
     */
    public Response applyTransition(Time trxTime, String portRelationshipName, String portTransitionName,
			String connectionRelationshipName, String connectionTransitionName, String comment,
			AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
        	DTransitionReturnData[] dtransitionReturnDataArray = this.getServerImpl().getFlexibleStateModelManager().
        			applyTransitionOnPath(trxTime, this, portRelationshipName, portTransitionName, connectionRelationshipName, connectionTransitionName, comment, accessPrivilege);
        	if (dtransitionReturnDataArray != null && dtransitionReturnDataArray.length > 0)
        	{
        		TransitionReturnData[] transitionReturnDataArray = new TransitionReturnData[dtransitionReturnDataArray.length];
        		for (int i = 0; i < dtransitionReturnDataArray.length; i++)
        		{
        			// Each returned data object is wrapped one-to-one, keeping the manager's
        			// order.
        			transitionReturnDataArray[i] = new TransitionReturnData (dtransitionReturnDataArray[i], this.getServerImpl());
        		}
                r.setResult(transitionReturnDataArray);	
        	}
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }

    public String getClassType()
    {
    	return Converter.toClassName(Path.class);
    }
    

    /**
	 * Navigate the Path until all connections are generated.
	 * 
	 * @return Vector
	 */
	public Vector<Connection> getConnections()
	{
	    // Repopulates when either cache is empty; population skips entries already present, so
	    // repeated calls add no duplicates, and a path with no segments rescans on every call.
	    if ( this.ports.isEmpty() || this.connections.isEmpty() )
		{
	        this.populatePortsAndConnections();
	    }	    
	    return this.connections;
	}
	
    protected Object getInnerData()
    {
        // Pushes the list support's current segments into the DPath before returning it, so the
        // DPath reflects added, removed or reordered segments.
        this.innerData
                .setPathSegments((DPathSegment[]) this.pathSegmentListSupport
                        .getInnerData());
        return innerData;
    }

    public String getName()
    {
        // Returns null on every call; this class gives a path no name of its own.
        return null;
    }

    /**
     * Matches on each segment's own index value, not its position in the vector: with segments
     * whose indexes are 2 and 5, getPathSegment(5) returns the second and getPathSegment(1)
     * returns null.
     */
    public PathSegment getPathSegment(int index)
    {
        Vector<PathSegment> pathSegments = this.getPathSegments();
        Iterator it = pathSegments.iterator();
        PathSegment segment;
        
        while(it.hasNext())
        {
            segment = (PathSegment) it.next();
            if ( segment.getIndex() == index) return segment;
        }
        return null;
    }

    public Vector<PathSegment> getPathSegments()
    {
        return (Vector) this.pathSegmentListSupport.getAllObjects();
    }

    /**
	 * Navigate the Path until all ports are generated.
	 * 
	 * @return Vector
	 */
	public Vector<Port> getPorts()
	{
	    if ( this.ports.isEmpty() || this.connections.isEmpty() )
		{
	        this.populatePortsAndConnections();
	    }	    
	    return this.ports;
	}

    /**
     * Rebuilds every transient member from the given inner data, so ports and connections are
     * derived again from the new segments on their next access.
     */
    private void initialize(DPath innerData)
    {
    	this.pathSegmentListSupport = new PathSegmentListSupport(this,
                innerData.getPathSegments());
        sortPathSegments();
        this.ports = new Vector<Port>();
        this.connections = new Vector<Connection>();
        this.comparator = new Comparator<PathSegment>(){

            public int compare(PathSegment o1, PathSegment o2)
            {
                return o1.compareTo(o2);
            }
            
			public boolean equals(Object obj)
			{
				if(((PathSegment)obj).compareTo(this) == 0)
					return true;
				else
					return false;
				
			}
            
        };
    }

    public boolean isAudit()
    {
        return false;
    }

    public boolean isHistorical()
    {
        return false;
    }

    /**
	 * Determines if a requested Semantic Property exists in the current states
	 * of all segments' source and destination ports and connections. There are
	 * two different FSM relationships used, one for Port and the other for
	 * Connection. Returns false if the check fails.
	 * 
	 * @param fsmPortRelationshipName
	 *            String relationship name of port
	 * @param fsmConnectionRelationshipName
	 *            String relationship name of connection
	 * @param semanticProperty
	 * @return boolean true if property is found.
	 */
	public boolean isSemanticPropertyDefinedForCurrentStates(
			String fsmPortRelationshipName,
			String fsmConnectionRelationshipName,
			SemanticProperty semanticProperty)
	{
		
		try
		{
			// Keyed by object key, so a port or connection shared by several segments gets one
			// selection: segments A to B over c1 and B to C over c2 yield five selections, with B
			// built once.
			HashMap<Long, FSMRelationshipSelection> selectionsMap = new HashMap<Long, FSMRelationshipSelection>();
			Iterator<PathSegment> e =this.iterator(); 
			
			while (e.hasNext())
			{
				PathSegment segment = (PathSegment)e.next();
				Port sPort = segment.getSourcePort();
				Port dPort = segment.getDestinationPort();
				Connection connection = segment.getConnection();
			
				FSMRelationshipSelection fsmSourcePortSelection = (FSMRelationshipSelection)selectionsMap.get(sPort.getKey());
				if (fsmSourcePortSelection == null) 
				{
					fsmSourcePortSelection = ManagerSupport.createFSMRelationshipSelection(null, this.getServerImpl());
					selectionsMap.put(sPort.getKey(), fsmSourcePortSelection);
					fsmSourcePortSelection.addRelationshipName(fsmPortRelationshipName);
					fsmSourcePortSelection.setObject(sPort);
				}
                
				FSMRelationshipSelection fsmDestinationPortSelection = (FSMRelationshipSelection)selectionsMap.get(dPort.getKey());
				if (fsmDestinationPortSelection == null) 
				{
					fsmDestinationPortSelection = ManagerSupport.createFSMRelationshipSelection(null, this.getServerImpl());
					selectionsMap.put(dPort.getKey(), fsmDestinationPortSelection);
					fsmDestinationPortSelection.addRelationshipName(fsmPortRelationshipName);
					fsmDestinationPortSelection.setObject(dPort);
				}

				FSMRelationshipSelection fsmConnectionSelection = (FSMRelationshipSelection)selectionsMap.get(connection.getKey());
				if (fsmConnectionSelection == null) 
				{
					fsmConnectionSelection = ManagerSupport.createFSMRelationshipSelection(null, this.getServerImpl());
					selectionsMap.put(connection.getKey(), fsmConnectionSelection);
					fsmConnectionSelection.addRelationshipName(fsmConnectionRelationshipName);
					fsmConnectionSelection.setObject(connection);
				}
			}
			
			Vector<FSMRelationshipSelection> selections = new Vector<FSMRelationshipSelection>(selectionsMap.values());
			// The manager evaluates the property over all collected selections, port selections
			// using the port relationship name and connection selections the connection one.
			return this.getServerImpl().getFlexibleStateModelManager().testPropertyExistsInCurrentState(selections, semanticProperty);
		}
		catch(MESException de)
		{
			// Any MESException from building selections or from the test is logged and the method
			// falls through to return false.
			EventLog.logException(de, this, "testPropertyExistsInSegmentStates");
		}
		return false;
	}
    
    public Iterator<PathSegment> iterator()
    {
        return this.getPathSegments().iterator();
    }
	
	/**
     * This method is called ONLY by getPorts or getConnections. That is when some port or connection is missing.
     */
	private void populatePortsAndConnections()
	{
		Port srcPort = null;
		Port dstPort = null;
		Connection connection = null;
	
		Vector<PathSegment> segments = this.getPathSegments();
		// Walks segments in list order, adding source port, destination port and connection only
		// when not already present by equals, so each appears once in order of first appearance.
		for (PathSegment segment : segments)
		{
 			srcPort = segment.getSourcePort();
			dstPort = segment.getDestinationPort();
			connection = segment.getConnection();

			if ( !this.ports.contains(srcPort) ) this.ports.add(srcPort);
			if ( !this.ports.contains(dstPort) ) this.ports.add(dstPort);
			if ( !this.connections.contains(connection) ) this.connections.add(connection);
		}
	}

    protected void setInnerData(DPath innerData)
    {
        // Teardown runs only when earlier data existed; when the new inner data is null,
        // initialize is skipped and the list support and caches stay null.
        if (this.innerData != null) 
        {
            this.pathSegmentListSupport.cleanup();
            this.pathSegmentListSupport = null;
            
            if ( this.ports != null )
            {
            	this.ports.clear();
            	this.ports = null;
            }
            
            if ( this.connections != null)
            {
            	this.connections.clear();
            	this.connections = null;
            }
        }
        this.innerData = innerData;

        if (this.innerData != null) 
        {
            this.initialize(this.innerData);
        }
    }

    protected void sortPathSegments()
    {
        // Delegates to the list support, which sorts its PathSegment list in place with the
        // comparator field.
        this.pathSegmentListSupport.sort();
    }

}
