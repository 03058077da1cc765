/*
 * Watches one OPC tag on its own thread and passes changed values to one registered listener. run
 * subscribes the tag through an Async20Access whose callback calls invokeDataChanged. It then
 * repeats a bind, a 30-second wait and an unbind for as long as OPCConnection reports the server
 * running. invokeDataChanged notifies only when OPCConnection's compareTagValue reports a
 * difference, and it sets isLogicFinished, which the run loop polls before unbinding.
 */
package com.lorvetro.opc.server;

import com.lorvetro.opc.server.listener.OPCDataChangeListener;
import com.lorvetro.opc.server.tag.TagInfo;

import org.apache.log4j.Logger;
import org.openscada.opc.lib.da.Async20Access;
import org.openscada.opc.lib.da.DataCallback;
import org.openscada.opc.lib.da.Item;
import org.openscada.opc.lib.da.ItemState;
import org.openscada.opc.lib.da.Server;

public class TagListenThread extends Thread {
	
	static Logger logger = Logger.getLogger(TagListenThread.class);
	TagInfo tagInfo;
	Server server;
	Async20Access async20Access;
	OPCDataChangeListener opcDataChangeListener;
	
	boolean isLogicFinished = false;
	
	public TagListenThread(TagInfo tagInfo, Server server){
		
		this.tagInfo = tagInfo;
		this.server = server;
	}
	
	/**
	 * Call this before start(), because invokeDataChanged calls the listener without a null check.
	 */
	public void addOPCDataChangeListener(OPCDataChangeListener opcDataChangeListener){
		
		this.opcDataChangeListener = opcDataChangeListener;
	}
	
	public void run(){
		super.run();
		
		try{
		
			// Sets a 1000 ms refresh rate; the tag is added once here, and the loop below binds
			// and unbinds the same access.
			async20Access = new Async20Access(this.server, 1000, false);
			
			async20Access.addItem(tagInfo.getTagId(), new DataCallback() {

				@Override
				public void changed(Item item, ItemState state) {
					invokeDataChanged(item, state);
				}
				
			});
		
			while(OPCConnection.isOPCServerRunning()){
				
				async20Access.bind();
				
				Thread.sleep(30000);
				
				// wait while a data change is still being handled
				while(isLogicFinished){
					
					Thread.sleep(1000);
				}
				
				async20Access.unbind();
				Thread.sleep(1000);
			}
			
			
		} catch(Exception e){
			
			e.printStackTrace();
			logger.error(e.getLocalizedMessage());
		}
	}
	
	protected void invokeDataChanged(Item item, ItemState state){
		
		try{
			
			TagInfo tagInfo = new TagInfo(item,state);
			
			// Notifies only when compareTagValue reports a difference, so repeated identical
			// readings are not forwarded, and the cache is updated before dataChange runs.
			if(!OPCConnection.compareTagValue(tagInfo)){
				
				isLogicFinished = true;
				OPCConnection.cacheValue(tagInfo.getTagId() , tagInfo.getValue());
				this.opcDataChangeListener.dataChange(tagInfo);
			}
			
			item.setActive(true);
			
		}catch(Exception e){
			System.out.println(
					"an error occurred, try to retry read tag");
			System.out.println(e.getLocalizedMessage() );
			// When an update cannot be handled, the cached value for this item is set to null.
			OPCConnection.cacheValue(item.getId() , null);
			e.printStackTrace();
			if(e.getLocalizedMessage().contains("0x8001FFFF")){
			
				isLogicFinished = false;
				OPCConnection.invokeRestart();
				logger.info("server connect failed, auto restart server...................");
			}
		} finally{
		
			isLogicFinished = false;
		}
	}

}
