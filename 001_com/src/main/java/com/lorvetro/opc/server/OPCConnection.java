/*
 * Keeps one shared connection to an OPC DA server over DCOM and offers reads, writes and per-tag
 * listener threads on it. getInstance stores the connection info once, and getServerList builds
 * the server browser from it on first use. connectOPCServer resolves the class id, taking it from
 * the program id when none is set, and then connects; the read and write methods then create or
 * reuse cached groups and items. The static SERVER_STATUS moves from STOP through STARTING to
 * RUNNING, and to RESTARTING during invokeRestart. Every read or write first passes
 * checkServerStatusAndWait, so connectOPCServer must run first, and setTagInfos and
 * addOPCDataChangeListener must come before the listeners are started.
 */
package com.lorvetro.opc.server;

import com.lorvetro.opc.server.listener.OPCDataChangeListener;
import com.lorvetro.opc.server.tag.TagInfo;
import com.lorvetro.opc.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.logging.LogManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.jinterop.dcom.common.JISystem;
import org.jinterop.dcom.core.JIVariant;
import org.openscada.opc.dcom.da.OPCSERVERSTATE;
import org.openscada.opc.lib.common.ConnectionInformation;
import org.openscada.opc.lib.da.AutoReconnectController;
import org.openscada.opc.lib.da.AutoReconnectListener;
import org.openscada.opc.lib.da.AutoReconnectState;
import org.openscada.opc.lib.da.Group;
import org.openscada.opc.lib.da.Item;
import org.openscada.opc.lib.da.ItemState;
import org.openscada.opc.lib.da.Server;
import org.openscada.opc.lib.da.ServerConnectionStateListener;
import org.openscada.opc.lib.da.WriteRequest;
import org.openscada.opc.lib.list.Categories;
import org.openscada.opc.lib.list.Category;
import org.openscada.opc.lib.list.ServerList;

/**
 * OPC连接
 *
 */
public class OPCConnection {

    /**
     * One listener per tag group name. startAllTagListenner starts exactly the groups that have an
     * entry here, and startTagListenner fails for a group that has none.
     */
    Map<String ,OPCDataChangeListener> opcDataChangeListener = new HashMap<String, OPCDataChangeListener>();

    /**
     * Private, so instances come only from getInstance, which keeps the connection info from its
     * first call.
     */
    private OPCConnection(OPCConnectionInfo opcConnectionInfo){
        this.opcConnectionInfo = opcConnectionInfo;
    }

    /**
     * Passed as both category arguments of listServers in getOPCServerList, covering DA 1.0, 2.0
     * and 3.0 and XML DA 1.0 servers.
     */
    private static Category[] CATEGORIES = new Category[] {
            Categories.OPCDAServer10,
            Categories.OPCDAServer20,
            Categories.OPCDAServer30,
            Categories.XMLDAServer10,
    };

    /**
     * Tag lists keyed by group name and filled by setTagInfos; a later call with the same name
     * replaces the list. Each entry becomes one TagListenThread in startTagListenner.
     */
    Map<String,ArrayList<TagInfo>> tagInfos = new HashMap<String, ArrayList<TagInfo>>();

    static{
        // Runs once at class load. The JUL and log4j setups read log.properties and
        // log4j.properties from the working directory. A failure, such as a missing file, is only
        // printed, so the class still loads but every JISystem setting after the failing line is
        // skipped.
        try {
            LogManager.getLogManager().readConfiguration(new FileInputStream("log.properties"));
            PropertyConfigurator.configure("log4j.properties");
            //自动注册COM对象
            JISystem.setAutoRegisteration(true);
            JISystem.setJavaCoClassAutoCollection(true);
            //关闭JISystem内置日志
            JISystem.setInBuiltLogHandler(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every instance and created in the second static block.
     */
    static Vector<TagListenThread> tagListenThreads ;

    /**
     * The four values SERVER_STATUS can hold; it is only ever assigned one of these constants.
     */
    static String SERVER_STATUS_STOP = "STOP";
    static String SERVER_STATUS_STARTING = "STARTING";
    static String SERVER_STATUS_RUNNING = "RUNNING";
    static String SERVER_STATUS_RESTARTING = "RESTARTING";

    /**
     * The single connection, created on the first getInstance call; invokeRestart uses it
     * directly, so getInstance must have run before a restart.
     */
    static OPCConnection CONN ;

    /**
     * Process-wide status that starts at STOP; connectOPCServer only proceeds from STOP.
     */
    static String SERVER_STATUS = SERVER_STATUS_STOP;

    /**
     * Only the first call's info is used. Example: getInstance(a) followed by getInstance(b)
     * returns the connection built from a both times.
     */
    public static OPCConnection getInstance(OPCConnectionInfo opcConnectionInfo){
        if(CONN == null){
            CONN = new OPCConnection(opcConnectionInfo);
        }
        return CONN;
    }

    OPCConnectionInfo opcConnectionInfo;
    ServerList serverList ;

    /**
     * Set by connectOPCServer and cleared by disconnectServer; while it is non-null a second
     * connect is refused.
     */
    Server server;

    /**
     * 获取opc软件列表
     * @return list
     * @throws Exception error
     */
    public List<String> getOPCServerList() throws Exception {
        // Uses the cached or newly built ServerList, so this can fail with the same validation
        // errors as getServerList.
        ServerList serverList = getServerList();
        Collection<String> clsIds = serverList.listServers(CATEGORIES, CATEGORIES);
        List<String> opcSoftwares = new ArrayList<String>();
        // Maps each class id found to its program id, in the order the browse returned them.
        for(Iterator<String> iterator = clsIds.iterator(); iterator.hasNext();){ //遍历
            String clsId = iterator.next();
            opcSoftwares.add(serverList.getDetails(clsId).getProgId());
        }
        return opcSoftwares;
    }


    /**
     * 获取opc server list
     * @return serverlist
     * @throws Exception error
     */
    private ServerList getServerList() throws Exception {
        // Built once and then cached, so later changes to the connection info do not rebuild it.
        if(serverList == null){
            if(opcConnectionInfo == null){
                throw new Exception("can not find the opc connection information");
            }
            String ipAddr = opcConnectionInfo.getIpAddr();
            String domain = opcConnectionInfo.getDomain();
            String userName = opcConnectionInfo.getUserName();
            String password = opcConnectionInfo.getPassword();
            if(StringUtil.isNull(ipAddr)){
                throw new Exception("the opc server ip address is empty");
            }
            // Domain is not checked because getDomain returns an empty string in place of null.
            if(StringUtil.isNull(userName) || StringUtil.isNull(password)){
                throw new Exception("user name or password can not be null");
            }
            try{
                serverList= new ServerList(ipAddr, userName, password, domain);
            }catch (Exception e){
                // The original cause is only printed; the caller gets a generic message.
                e.printStackTrace();
                throw new Exception("can not connect to the server, please check if the connection information is corrent");
            }

        }
        return serverList;
    }

    /**
     * 获取class id
     * @param programID programID
     * @return classID
     * @throws Exception error
     */
    public  String getClassID(String programID) throws Exception {
        // Resolves through the server list, so it needs a valid host and credentials even when
        // only the program id is wanted.
        ServerList serverList = getServerList();
        return serverList.getClsIdFromProgId(programID);
    }


    /**
     * 连接opc server
     * @throws Exception error
     */
    public void connectOPCServer() throws Exception{
        try{
            // Only a STOP status may connect.
            if(!OPCConnection.SERVER_STATUS.equals(SERVER_STATUS_STOP)){
                throw new Exception("the opc server is not stopped,please stop server first");
            }
            // While the status is STARTING, checkServerStatusAndWait in other threads waits up to
            // 5 seconds instead of failing at once.
            OPCConnection.SERVER_STATUS = SERVER_STATUS_STARTING;
            logger.info("正在连接OPCServer....");
            ServerList serverList = getServerList();
            if(serverList == null){
                throw new Exception("can not get the opc server information");
            }
            if(server != null){
                throw new Exception("the opc server already connect");
            }
            ConnectionInformation connectionInformation = new ConnectionInformation();
            String ipAddr = opcConnectionInfo.getIpAddr();
            String domain = opcConnectionInfo.getDomain();
            String userName = opcConnectionInfo.getUserName();
            String password = opcConnectionInfo.getPassword();
            String classId = opcConnectionInfo.getClassId();
            String programId = opcConnectionInfo.getProgramId();
            opcConnectionInfo.getMaxConnectionSize();
            Integer connectionType = opcConnectionInfo.getConnectionType();


            connectionInformation.setHost(ipAddr);
            connectionInformation.setDomain(domain);
            connectionInformation.setUser(userName);
            connectionInformation.setPassword(password);
            // Without a configured class id, the program id is looked up through getServerList.
            if(StringUtil.isNull(classId)){
                classId = getClassID(programId);
            }
            connectionInformation.setClsid(classId);

            // The server gets its own single-thread scheduler.
            server = new Server(connectionInformation, Executors.newSingleThreadScheduledExecutor());

            // Groups added to this server afterwards start out active.
            server.setDefaultActive(true);

            //监听服务端连接状态
            server.addStateListener(new ServerConnectionStateListener() {
                @Override
                public void connectionStateChanged(boolean state) {
                    logger.info("--------------------------------------------------------");
                    logger.info("this is a server connection state changed invoke,state:"+state);
                    logger.info("--------------------------------------------------------");
                }
            });

            // A connection type of exactly 1 connects through an AutoReconnectController that
            // retries after 5000 ms. Any other value, including null, connects once directly.
            if(connectionType != null && connectionType == 1){
                AutoReconnectController autoReconnectController = new AutoReconnectController(server);
                //设置重连延时
                autoReconnectController.setDelay(5000);
                //监听自动reconnect线程状态
                autoReconnectController.addListener(new AutoReconnectListener() {
                    @Override
                    public void stateChanged(AutoReconnectState state) {
                        logger.info("--------------------------------------------------------");
                        logger.info("this is a server auto connection state changed invoke,state:"+state);
                        logger.info("--------------------------------------------------------");
                    }
                });
                autoReconnectController.connect();
            }else{
                server.connect();
            }
            // The 2 second pause keeps the status at STARTING until the server has had time to
            // initialise.
            logger.info("正在连接OPCServer....连接成功");
            //等待服务器初始化
            Thread.sleep(2000);
            OPCConnection.SERVER_STATUS = SERVER_STATUS_RUNNING;
        }catch (Exception e){
            OPCConnection.SERVER_STATUS = SERVER_STATUS_STOP;
            throw e;
        }

    }

    /**
     * 关闭服务
     */
    public void disconnectServer() throws Exception {
        // Throws when not connected, leaving the caches and status unchanged.
        if(server == null){
            throw new Exception("you must connect the server first");
        }
        server.disconnect();
        //断开连接后设置为空，即可重新连接
        server = null;
        // Items and groups belong to the closed server, so both caches are cleared. These maps are
        // static, so this affects every caller.
        itemMap.clear();
        tagGroups.clear();
        OPCConnection.SERVER_STATUS = SERVER_STATUS_STOP;
    }

    /**
     * 设置需要监听的tag
     * @param tagGroupName group name
     * @param tagInfos tag info list
     */
    public void setTagInfos(String tagGroupName,ArrayList<TagInfo> tagInfos){
        this.tagInfos.put(tagGroupName,tagInfos);
    }


    /**
     * 创建监听缓存组
     * @param tagGroupName group name
     * @return group
     * @throws Exception error
     */
    public Group createTagGroup(String tagGroupName) throws Exception {
        try{
            // Groups are cached by name in the static tagGroups map, so each name is added to the
            // server once per connection. Any failure, including having no connection, is rethrown
            // with the wrapped message below.
            Group group = tagGroups.get(tagGroupName);
            if(group == null){
                group = server.addGroup(tagGroupName);
                group.setActive(true);
                tagGroups.put(tagGroupName,group);
            }
            return group;
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("can not create the tag group, the reason is:"+e.getMessage());
        }
    }


    /**
     * 写对应节点的值
     * @param tagGroupName group name
     * @param tagInfo taginfo
     * @throws Exception error
     */
    public synchronized void syncWriteTagValue(String tagGroupName,TagInfo tagInfo) throws Exception {
        // synchronized on the shared instance, so the synchronized reads and writes run one at a
        // time.
        checkServerStatusAndWait();
        Group group = createTagGroup(tagGroupName);
        String tagId = tagInfo.getTagId();
        Item item = getItem(group,tagId);
        Object value = tagInfo.getValue();
        JIVariant data = JIVariant.makeVariant(value);
        // A negative result from the item write is treated as failure; zero or a positive result
        // returns normally.
        Integer back = item.write(data);
        if(back < 0){
            throw new Exception("write data failed,the data id is:"+tagId+",values:"+value);
        }
    }

    /**
     * 批量写对应节点的值
     * @param tagGroupName group name
     * @param tagInfos taginfos
     * @return map
     * @throws Exception error
     */
    public synchronized Map<String , Integer> syncWriteTagsValue(String tagGroupName,List<TagInfo> tagInfos) throws Exception {
        checkServerStatusAndWait();
        Group group = createTagGroup(tagGroupName);
        // One write request per tag, in list order, all sent in a single group write.
        WriteRequest[] requests = new WriteRequest[tagInfos.size()];
        for(int i = 0 ; i < tagInfos.size();i++){
            TagInfo tagInfo = tagInfos.get(i);
            String tagId = tagInfo.getTagId();
            Item item = getItem(group,tagId);
            Object value = tagInfo.getValue();
            JIVariant data = JIVariant.makeVariant(value);
            WriteRequest wr = new WriteRequest(item,data);
            requests[i] = wr;
        }
        // The results are keyed by Item and then re-keyed by item id. Two entries with the same
        // tag id share one cached Item, so only one result comes back for them.
        Map<Item,Integer> datas = group.write(requests);
        //转换
        Map<String , Integer> returnValues = new HashMap<String, Integer>();
        Set<Item> keys = datas.keySet();
        for(Item key : keys){
            returnValues.put(key.getId(),datas.get(key));
        }
        return returnValues;
    }


    /**
     * 同步读取标签值
     * @param groupName group name
     * @param tagInfo tag info
     * @param device device
     * @return taginfo
     * @throws Exception error
     */
    public synchronized TagInfo syncReadTagValue(String groupName,TagInfo tagInfo,boolean device) throws Exception {
        checkServerStatusAndWait();
        Group group = createTagGroup(groupName);
        if(!group.isActive()){
            logger.info("set group as active");
            group.setActive(true);
        }
        // Unlike the writes, this adds the item to the group on every call instead of going
        // through itemMap.
        Item item = group.addItem(tagInfo.getTagId());
        item.setActive(true);
        // Short pause after activating the item and before reading it.
        Thread.sleep(100);
        // device selects a read from the device itself rather than from the server cache.
        ItemState data = item.read(device);
        Short quality = data.getQuality();
        Calendar timeStamp = data.getTimestamp(); //点Item的发送时间
        JIVariant jValue = data.getValue(); //返回当前Item的值
        // The TagInfo passed in is filled in and returned; no new object is made.
        tagInfo.setQuality(quality);
        tagInfo.setTimeStamp(timeStamp);
        tagInfo.setValue(jValue);
        return tagInfo;
    }


    /**
     * 批量同步读取标签值
     * @param groupName group name
     * @param tagInfos tag info
     * @param device device
     * @return list
     * @throws Exception error
     */
    public synchronized List<TagInfo> syncReadTagsValue(String groupName,List<TagInfo> tagInfos,boolean device) throws Exception {
        checkServerStatusAndWait();
        Map<String,TagInfo> datas = new HashMap<String, TagInfo>();
        Group group = createTagGroup(groupName);
        if(!group.isActive()){
            logger.info("set group as active");
            group.setActive(true);
        }
        Item[] items = new Item[tagInfos.size()];
        for(int i = 0 ; i <  tagInfos.size();i++){
            TagInfo tagInfo = tagInfos.get(i);
            String tagId = tagInfos.get(i).getTagId();
            Item item = group.addItem(tagId);
            item.setActive(true);
            items[i] = item;
            datas.put(tagId,tagInfo);
        }
        // Result order follows the iteration of the returned map, not the input list. Each entry
        // is a new TagInfo built from the item and its state.
        Map<Item,ItemState> values = group.read(device,items);
        List<TagInfo> returnValues = new ArrayList<TagInfo>();
        Set<Item> keys = values.keySet();
        for(Item key : keys){
            ItemState itemState = values.get(key);
            returnValues.add(new TagInfo(key,itemState));
        }
        return returnValues;
    }

    /**
     * 批量同步读取标签值
     * @param groupName group name
     * @param tagInfos tag info
     * @param device device
     * @return map
     * @throws Exception error
     */
    public synchronized Map<String,TagInfo> syncReadTagsValueMap(String groupName,List<TagInfo> tagInfos,boolean device) throws Exception {
        checkServerStatusAndWait();
        Map<String,TagInfo> datas = new HashMap<String, TagInfo>();
        Group group = createTagGroup(groupName);
        if(!group.isActive()){
            logger.info("set group as active");
            group.setActive(true);
        }
        Item[] items = new Item[tagInfos.size()];
        for(int i = 0 ; i <  tagInfos.size();i++){
            TagInfo tagInfo = tagInfos.get(i);
            String tagId = tagInfos.get(i).getTagId();
            Item item = group.addItem(tagId);
            item.setActive(true);
            items[i] = item;
            datas.put(tagId,tagInfo);
        }
        Map<Item,ItemState> values = group.read(device,items);
        // Keyed by item id, so duplicate tag ids in the input collapse to one entry.
        Map<String,TagInfo> returnValues = new HashMap<String, TagInfo>();
        Set<Item> keys = values.keySet();
        for(Item key : keys){
            ItemState itemState = values.get(key);
            TagInfo tagInfo = new TagInfo(key,itemState);
            returnValues.put(key.getId(),tagInfo);
        }
        return returnValues;
    }

    /**
     * Looks up the process-wide itemMap by tag id alone, so an item first added through one group
     * is reused for later calls that name another group. A failed addItem is rethrown with the tag
     * path, and the cause is dropped.
     */
    private Item getItem(Group group,String tagId) throws Exception {

        Item item = itemMap.get(tagId);
        try{
            if (item == null) {
                item = group.addItem(tagId);
                itemMap.put(tagId,item);
            }
        }catch (Exception e){
            throw new Exception("can not read the tag, tag path:"+tagId);
        }
        return item;
    }

    /**
     * 启动对应组的监听
     * @param tagGroupName group name
     * @throws Exception error
     */
    public void startTagListenner(String tagGroupName) throws Exception {

        // Checks the state reported by the server itself, not SERVER_STATUS.
        if(!server.getServerState().getServerState().equals(OPCSERVERSTATE.OPC_STATUS_RUNNING)){
            throw new Exception("start tag listener failed,please connect to the server first");
        }

        OPCDataChangeListener listener = opcDataChangeListener.get(tagGroupName);
        if(listener == null){
            throw new Exception("please add data change listenner for Tag Group Name: "+tagGroupName);
        }
        ArrayList<TagInfo> tagInfos = this.tagInfos.get(tagGroupName);
        // Starts one thread per tag, each given the group's listener. A group with no tag list, or
        // an empty one, starts nothing and raises no error.
        if(tagInfos != null && tagInfos.size() > 0){
            for(int i = 0; i < tagInfos.size(); i++){
                TagInfo tagInfo = tagInfos.get(i);
                TagListenThread tagListenThread = new TagListenThread(tagInfo,server);
                tagListenThread.addOPCDataChangeListener(listener);
                tagListenThread.start();
            }
        }
    }

    /**
     * 启动所有组的监听
     * @throws Exception error
     */
    public void startAllTagListenner() throws Exception {
        // Blocks, polling every 10 seconds, until a process named ServerMain.exe appears in the
        // task list; there is no timeout.
        while(!isKepwareRunning()){
            logger.info("等待OPC服务器启动");
            System.out.println("等待OPC服务器启动");
            Thread.sleep(10000);
        }
        logger.info("等待OPC服务器启动成功");
        // Starts only groups that have a listener, so tag lists set without one are never started.
        // The first group that throws stops the rest.
        Set<String> keys = opcDataChangeListener.keySet();
        for(String tagGroupName : keys){
            startTagListenner(tagGroupName);
        }
    }

    /**
     * 添加监听
     * @param tagGroupName group name
     * @param opcDataChangeListener listener
     */
    public void addOPCDataChangeListener(String tagGroupName,OPCDataChangeListener opcDataChangeListener){
        this.opcDataChangeListener.put(tagGroupName,opcDataChangeListener);
    }

    static Logger logger = Logger.getLogger(OPCConnection.class);

    /**
     * 缓存所有的item
     */
    static Map<String,Item> itemMap = new HashMap<String, Item>();
    /**
     * Group cache by name, cleared together with itemMap on disconnect and on restart.
     */
    static Map<String,Group>  tagGroups = new HashMap<String, Group>();

    /**
     * 缓存所有的节点值，用于判断是否需要更新
     */
    static Map<String,Object> TAG_VALUE_MAP = new HashMap<String, Object>();


    /**
     * 缓存所有监听的线程
     */
    static{
        // The listener threads that waitThreadDestory waits on during a restart are held in this
        // Vector.
        tagListenThreads = new Vector<TagListenThread>();
    }




    /**
     * 缓存节点值
     * @param tagId tag id
     * @param value value
     */
    public static void cacheValue(String tagId,Object value){
        // Stores the last value seen for a tag; compareTagValue checks new values against it.
        TAG_VALUE_MAP.put(tagId,value);
    }


    /**
     * 判断服务器状态
     * @return boolean
     */
    public static boolean isOPCServerRunning(){
        // Reflects only the local status flag, not the state the server reports.
        if(SERVER_STATUS == SERVER_STATUS_RUNNING){
            return true;
        }
        return false;
    }

    /**
     * 重启
     */
    public static void invokeRestart(){
        logger.error("socket被远程主机关闭，正在尝试重连");
        // Acts only when RUNNING, so repeated calls do nothing once a restart has set RESTARTING.
        if(SERVER_STATUS.equals(SERVER_STATUS_RUNNING)){
            SERVER_STATUS = SERVER_STATUS_RESTARTING;
            //等待线程销毁
            waitThreadDestory();
            // The caches are cleared before disconnecting, so they are empty even if
            // disconnectServer throws.
            itemMap.clear();
            tagGroups.clear();
            try {
                CONN.disconnectServer();
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("重启OPC连接失败，原因为："+e.getLocalizedMessage());
            }
            // The status is forced to STOP so that connectOPCServer will accept the reconnect.
            SERVER_STATUS = SERVER_STATUS_STOP;
            try {
                CONN.connectOPCServer();
                SERVER_STATUS = SERVER_STATUS_RUNNING;
                try{
                    // Blocks until the server process is found, then restarts the listeners for
                    // all registered groups.
                    CONN.startAllTagListenner();
                }catch (Exception e){
                    e.printStackTrace();
                    logger.error("启动OPC连接失败，原因为："+e.getLocalizedMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("启动OPC连接失败，原因为："+e.getLocalizedMessage());
            }
        }
    }

    /**
     * 等待监听线程结束
     */
    private static void waitThreadDestory() {
        // Sleeps 1 second whenever it finds a live listener thread and then rescans the list, and
        // requests garbage collection at the end.
        for(int i = 0 ; i < tagListenThreads.size();i++){
            TagListenThread tagListenThread = tagListenThreads.get(i);
            if(tagListenThread.isAlive()){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //回到起点
                i = 0;
            }
        }
        Runtime.getRuntime().gc();
    }

    /**
     * 判断服务器状态，等待启动
     * @throws Exception error
     */
    public void checkServerStatusAndWait() throws Exception {
        // STOP fails at once. Any other status that is not RUNNING, such as STARTING or
        // RESTARTING, gets one 5 second grace period and fails if it is still not RUNNING.
        if(SERVER_STATUS.equals(SERVER_STATUS_STOP)){
            throw new Exception("please connect to the server first");
        }
        if(!SERVER_STATUS.equals(SERVER_STATUS_RUNNING)){
            Thread.sleep(5000);
            if(!SERVER_STATUS.equals(SERVER_STATUS_RUNNING)){
                throw new Exception("server status error,please restart opc server,now the server status is "+SERVER_STATUS);
            }
        }
    }

    /**
     * 判断tag值是否相同，如果相同，则不需要更新
     * @param tagInfo tag info
     * @return boolean
     */
    public static boolean compareTagValue(TagInfo tagInfo){
        // Returns true only when a cached value exists and equals the tag's current value. A null
        // tag, or a tag with no cached value, counts as changed.
        if(tagInfo ==null){
            return false;
        }
        String path = tagInfo.getTagId();
        Object value = TAG_VALUE_MAP.get(path);
        if (value == null) {
            return false;
        }
        return value.equals(tagInfo.getValue());
    }

    /**
     * 判断OPC服务器是否正在运行
     * @return boolean
     */
    public static boolean isKepwareRunning(){
        // Matches the server process by image name only.
        String kepwareName = "ServerMain.exe";
        return isRunning(kepwareName);
    }

    /**
     * 输入对应进程名，判断进程是否在运行
     * @param processName name
     * @return boolean
     */
    public static boolean isRunning(String processName) {
        BufferedReader bufferedReader = null;
        try {
            // Runs the Windows tasklist command filtered by image name; any output line that
            // contains the name counts as running.
            String tasklist = "tasklist /FI \"IMAGENAME eq " + processName + "\"";
            Process proc = Runtime.getRuntime().exec(tasklist);

            bufferedReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String line = null;

            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains(processName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            // Any failure, such as the command being unavailable, reports false.
            ex.printStackTrace();
            return false;
        }finally {
            if(bufferedReader != null){
                try{
                    bufferedReader.close();
                }catch (Exception e){
                    // ignore
                }
            }
        }
    }
}
