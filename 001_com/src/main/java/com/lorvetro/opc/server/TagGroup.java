/*
 * Wraps one OPC group with its own item cache, tag list and single listener, offering reads and
 * writes on the group and starting listener threads for its tags. setGroup must be called before
 * any other method, because reads, writes and start all go through the group, and start gets the
 * server from it.
 */
package com.lorvetro.opc.server;

import com.lorvetro.opc.server.listener.OPCDataChangeListener;
import com.lorvetro.opc.server.tag.TagInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jinterop.dcom.core.JIVariant;
import org.openscada.opc.dcom.da.OPCSERVERSTATE;
import org.openscada.opc.lib.da.Group;
import org.openscada.opc.lib.da.Item;
import org.openscada.opc.lib.da.ItemState;
import org.openscada.opc.lib.da.Server;

public class TagGroup {

    static Logger logger = Logger.getLogger(TagGroup.class);

    Group group;

    OPCDataChangeListener opcDataChangeListener;

    List<TagInfo> tagInfos = new ArrayList<TagInfo>();

    /**
     * Item cache local to this group, unlike the static one in OPCConnection; only writes use it.
     */
    Map<String ,Item> itemMap = new HashMap<String, Item>();

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     *
     * @param tagInfo taginfo
     * @param device device
     * @return taginfo
     * @throws Exception error
     */
    public TagInfo syncReadTagValue(TagInfo tagInfo,boolean device) throws Exception {
        // Reactivates the group if it was switched off, so the read below is not made on an
        // inactive group.
        if(!group.isActive()){
            logger.info("set group as active");
            group.setActive(true);
        }
        // Adds the item on every read instead of going through itemMap, then pauses briefly before
        // reading it.
        Item item = group.addItem(tagInfo.getTagId());
        item.setActive(true);
        Thread.sleep(100);
        ItemState data = item.read(device);
        Short quality = data.getQuality();
        Calendar timeStamp = data.getTimestamp(); //点Item的发送时间
        JIVariant jValue = data.getValue(); //返回当前Item的值
        tagInfo.setQuality(quality);
        tagInfo.setTimeStamp(timeStamp);
        tagInfo.setValue(jValue);
        return tagInfo;
    }

    private Item getItem(String tagId) throws Exception {
        // Each tag id is added to the group once; later writes reuse the cached item.
        Item item = this.itemMap.get(tagId);
        try{
            if (item == null) {
                item = group.addItem(tagId);
                this.itemMap.put(tagId,item);
            }
        }catch (Exception e){
            // The cause of a failed addItem is dropped and only the tag path is reported.
            throw new Exception("can not read the tag, tag path:"+tagId);
        }
        return item;
    }

    /**
     *
     * @param tagInfo tag info
     * @throws Exception error
     */
    public void syncWriteTagValue(TagInfo tagInfo) throws Exception {
        String tagId = tagInfo.getTagId();
        Item item = getItem(tagId);
        Object value = tagInfo.getValue();
        JIVariant data = JIVariant.makeVariant(value);
        Integer back = item.write(data);
        // A negative write result is treated as failure.
        if(back < 0){
            throw new Exception("write data failed,the data id is:"+tagId+",values:"+value);
        }
    }

    /**
     * Only one listener is kept; a second call replaces it.
     */
    public void addOPCDataChangeListener(OPCDataChangeListener opcDataChangeListener){
        this.opcDataChangeListener = opcDataChangeListener;
    }

    public void setTagInfos(List<TagInfo> tagInfos){
        // Keeps the caller's list itself, so later addTagInfo calls also add to that list.
        this.tagInfos = tagInfos;
    }

    public void addTagInfo(TagInfo tagInfo){
        tagInfos.add(tagInfo);
    }

    public void start() throws Exception {
        Server server = group.getServer();
        // Checks the state reported by the server, not OPCConnection's status flag.
        if(!server.getServerState().getServerState().equals(OPCSERVERSTATE.OPC_STATUS_RUNNING)){
            throw new Exception("start tag listener failed,please connect to the server first");
        }
        // Starts one TagListenThread per tag, all sharing this group's listener; the threads are
        // not kept here.
        if(tagInfos != null && tagInfos.size() > 0){
            for(int i = 0; i < tagInfos.size(); i++){
                TagInfo tagInfo = tagInfos.get(i);
                TagListenThread tagListenThread = new TagListenThread(tagInfo,server);
                tagListenThread.addOPCDataChangeListener(opcDataChangeListener);
                tagListenThread.start();
            }
        }
    }

}
