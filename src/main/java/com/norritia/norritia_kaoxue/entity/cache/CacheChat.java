/*
 * Keeps the chat friend cache in step with the server and the FriendDao database. Each public req
 * method starts a CacheTask with a ChatReqType, and executing switches on that type to call the
 * matching friend or blacklist endpoint. Returned FriendInfoDTOs are folded into the database,
 * into a map keyed by login name and into a set of unread friend applications keyed by id, mostly
 * through addCache. clearFriendUnreadMsgCountTotal marks every pending application as read. One
 * lazily created instance is shared through getInstance, and any exception inside executing is
 * logged and reported as a failed result.
 */
package com.norritia.norritia_kaoxue.entity.cache;

import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.dao.FriendDao;
import com.norritia.norritia_kaoxue.entity.CacheModule;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.local.LocalFriends;
import com.norritia.norritia_kaoxue.entity.server.friend.FriendInfoDTO;
import com.norritia.norritia_kaoxue.entity.server.friend.FriendsResult;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoData;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.CacheTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天缓存
 */
public class CacheChat extends CacheModule<CacheChat.ChatReqType> {

    /**
     * Each constant selects one branch of executing. toString returns the descriptive label, while
     * the error log in executing uses name().
     */
    public enum ChatReqType{
        friends("好友列表"),
        friendsApply("申请添加好友"),
        friendsAdd("添加好用"),
        friendsRemove("删除好友"),
        friendsBlacklistAdd("添加黑名单"),
        friendsBlacklistRemove("删除黑名单"),
        clearFriendUnreadMsgCountTotal("删除未读好友申请消息");
        private String type;

        ChatReqType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    /**
     * addCache(FriendInfoDTO) holds this monitor while it updates both maps. Because the field is
     * public and static, code outside the class can synchronize on the same object.
     */
    public static Object LOCKED= new Object();
    private static CacheChat instance;
    /**
     * 按登录名缓存的好友
     */
    private Map<String,LocalFriends> allUsersMap= new HashMap<>();
    /**
     * Holds friends whose latest state is an unread application, keyed by friend id. Entries are
     * the same LocalFriends objects placed in allUsersMap at that time, so a read flag set here
     * shows there too, until the map entry is replaced.
     */
    private LongSparseArray<LocalFriends> allUnreadFriendMsgs= new LongSparseArray<>();


    private CacheChat() {
    }

    /**
     * Creates the single instance on first call. The constructor is private, so this is the only
     * way to obtain a CacheChat.
     */
    public static CacheChat getInstance() {
        if(instance==null) instance= new CacheChat();
        return instance;
    }

    @Override
    public void clear() {

    }

    /**
     * Returns null for a login name that isn't cached, for example before the friends request has
     * filled the map.
     */
    public LocalFriends getUser(String loginName){
        return allUsersMap.get(loginName);
    }

    /**
     * 申请获取好友列表（非好友申请）
     */
    public void reqFriends(ICacheCallback<Void> callback){
        // Takes no arguments. The callback's Void type means the result is read afterwards through
        // getUser or getAllUsersMap.
        new CacheTask<>(ChatReqType.friends,this, callback);
    }
    /**
     * Accepting an application is the friendsAdd request, which calls the friends/add endpoint.
     * friendId must be non-null, because executing casts args[0] to Long and unboxes it.
     */
    public void reqFriendAccept(Long friendId,ICacheCallback<AppConfig.FriendStatus> callback){
        new CacheTask<>(ChatReqType.friendsAdd,this,callback,friendId);
    }
    /**
     * Sends a friend application, with friendId as args[0] and applyMsg as args[1]. Unlike the
     * other friend actions, executing only reads the returned status and writes nothing to the
     * cache.
     */
    public void reqFriendAdd(Long friendId,String applyMsg,ICacheCallback<AppConfig.FriendStatus> callback){
        new CacheTask<>(ChatReqType.friendsApply,this, callback,friendId,applyMsg);
    }
    public void reqFriendRemove(Long friendId,ICacheCallback<AppConfig.FriendStatus> callback){
        new CacheTask<>(ChatReqType.friendsRemove,this, callback,friendId);
    }
    public void reqBlacklistAdd(Long friendId, ICacheCallback<AppConfig.FriendStatus> callback){
        new CacheTask<>(ChatReqType.friendsBlacklistAdd,this, callback,friendId);
    }
    public void reqBlacklistRemove(Long friendId,ICacheCallback<AppConfig.FriendStatus> callback){
        new CacheTask<>(ChatReqType.friendsBlacklistRemove,this, callback,friendId);
    }
    /**
     * 好友页面申请消息有提醒的清掉后，通知变动
     */
    public void clearFriendUnreadMsgCountTotal(){
        // Runs with no arguments and a null callback, so no caller is notified when it finishes.
        new CacheTask<>(ChatReqType.clearFriendUnreadMsgCountTotal,this,null);
    }
    /**
     * 更新好友数据，好友页面UI变动
     */
    public void addCache(FriendInfoDTO dto){
        //写入数据库
        FriendDao friendDao=new FriendDao();
        // The database row is written under the current user's login name before the lock is
        // taken. Only the memory update is synchronized.
        friendDao.saveFriend(ImageLoader.getInstance().getUserCache().getLoginName2(), dto);
        //写入内存缓存
        synchronized (LOCKED) {
            // A freshly built LocalFriends replaces any earlier object for this login name rather
            // than updating it in place.
            LocalFriends user = bulid(dto);
            allUsersMap.put(dto.getLoginName(), user);
            // Unread tracking rule: an unread applyed DTO whose id is not yet tracked is added,
            // and a DTO that is now friend is removed. For example, id 42 arriving unread as
            // applyed is added, and a later DTO for id 42 with type friend removes it. Any other
            // status, or an application already read, leaves the set unchanged.
            if(dto.isUnread()
                    &&AppConfig.FriendStatus.applyed.equals(dto.getFriendType())
                    &&allUnreadFriendMsgs.get(dto.getId()) == null){
                allUnreadFriendMsgs.put(user.getId(),user);
            }else if(AppConfig.FriendStatus.friend.equals(dto.getFriendType())
                    &&allUnreadFriendMsgs.get(dto.getId()) != null){
                allUnreadFriendMsgs.remove(user.getId());
            }
        }
        System.out.println(allUsersMap.size());

    }
    /**
     * Writes the profile to the database first, then patches the cached entry only if this login
     * name is already in allUsersMap. An unknown name updates the database only. The id, apply
     * message, unread flag and unread set are left as they were.
     */
    public void addCache(OtherInfoData dto){
        //写入数据库
        FriendDao friendDao=new FriendDao();
        String loginName=dto.getLoginName();
        friendDao.updateFriendInfo(loginName, dto);
        //写入内存缓存
        if(allUsersMap.containsKey(loginName)){
            LocalFriends user =allUsersMap.get(loginName);
            user.setLoginName(dto.getLoginName());
            user.setName(dto.getName());
            user.setHeadImg(dto.getHeadUrl());
            user.setSex(dto.getSex());
            user.setVip(dto.getVip().ordinal());
            user.setType(dto.getFriendType().ordinal());//好友类型
            allUsersMap.put(loginName, user);
            System.out.println(allUsersMap.size());
        }
    }

    /**
     * Builds a new LocalFriends owned by the current user. getVip, getFriendType and getUpdateTime
     * must be non-null, because each one is dereferenced.
     */
    private LocalFriends bulid(FriendInfoDTO dto){
        LocalFriends user = new LocalFriends();
        user.setMyLoginName(ImageLoader.getInstance().getUserCache().getLoginName2());
        user.setId(dto.getId());
        user.setLoginName(dto.getLoginName());
        user.setName(dto.getName());
        user.setHeadImg(dto.getHeadUrl());
        user.setSex(dto.getSex());
        user.setVip(dto.getVip().ordinal());
        // Vip and friend type are stored as enum ordinals. executing turns the type back with
        // FriendStatus.values()[type], so reordering FriendStatus would misread stored rows.
        user.setType(dto.getFriendType().ordinal());//好友类型
        user.setApplyMsg(dto.getApplyMsg());//申请消息
        // createTime holds the DTO's update time in epoch milliseconds, not a creation time.
        user.setCreateTime(dto.getUpdateTime().getTime());//最后更新时间
        user.setUnread(dto.isUnread());//是否未读
        return user;
    }
    /**
     * Starts from a default CacheResult. Only the catch block sets isSuccess to false. For
     * single-friend actions, data is set to the status of the returned DTO whose id equals
     * args[0]. If no DTO matches, data keeps its default.
     */
    @Override
    public CacheTask.CacheResult executing(ChatReqType chatReqType, Object... args) {
        CacheTask.CacheResult cacheResult=new CacheTask.CacheResult();
        // Read once per call, so every database read and write in this run is scoped to the same
        // user.
        String myLoginName=ImageLoader.getInstance().getUserCache().getLoginName2();
        try {
            switch (chatReqType) {
                // Sends the largest versionNo stored for this user as currVersionNo. Whatever DTOs
                // come back are saved, and then the map is rebuilt from all stored rows, not only
                // from the returned ones.
                case friends:
                    //申请获取好友列表（非好友申请）
                    FriendsResult friendsResult= HttpReqFactory.getServerResultByTokenForCache(FriendsResult.class,
                            "/api/v1.1/friends",
                            new HttpReqFactory.ReqParam("currVersionNo", new FriendDao().getMaxVersionNo(myLoginName)));
                    //写入数据库
                    FriendDao friendDao=new FriendDao();
                    for (FriendInfoDTO dto:friendsResult.getDtos()) {
                        // Every row returned by the friends list is saved as unread, whatever flag
                        // the server sent.
                        dto.setUnread(true);//获取好友列表默认都是未读的
                        friendDao.saveFriend(myLoginName,dto);
                    }
                    // The map is rebuilt rather than merged, so afterwards it holds exactly the
                    // rows getFriends returns for this user.
                    allUsersMap.clear();
                    //写入内存缓存
                    for (LocalFriends user : friendDao.getFriends(myLoginName)) {
                        allUsersMap.put(user.getLoginName(), user);
                        // Same add rule as addCache, but the type is recovered from the stored
                        // ordinal. Entries already tracked are kept, and nothing is removed from
                        // the unread set here.
                        if(user.isUnread()//未读
                                &&AppConfig.FriendStatus.applyed.equals(AppConfig.FriendStatus.values()[user.getType()])//最后更新状态是好友申请
                                &&allUnreadFriendMsgs.get(user.getId()) == null){
                            allUnreadFriendMsgs.put(user.getId(),user);
                        }
                    }
                    break;
                case friendsApply:
                    FriendsResult friendsApplyResult= HttpReqFactory.getServerResultByTokenForCache(FriendsResult.class,
                            "/api/v1.0/friends/apply",
                            new HttpReqFactory.ReqParam("friendId", args[0]),
                            new HttpReqFactory.ReqParam("applyMsg", args[1]));
                    for (FriendInfoDTO dto:friendsApplyResult.getDtos()) {
                        // Compares primitive longs instead of Long objects, so equal ids match
                        // whether or not the boxed values are the same instance. A null or
                        // non-Long args[0] throws and ends in the failure branch.
                        if(dto.getId().longValue()==((Long)args[0]).longValue()){
                            cacheResult.data=dto.getFriendType();
                        }

                    }
                    break;
                case friendsAdd:
                    // Each returned DTO goes through addCache, so the database, the login-name map
                    // and the unread set are all updated. The blacklist and remove branches below
                    // follow the same pattern against their own endpoints.
                    FriendsResult friendsAddResult= HttpReqFactory.getServerResultByTokenForCache(FriendsResult.class,
                            "/api/v1.0/friends/add",
                            new HttpReqFactory.ReqParam("friendId", args[0]));
                    FriendDao friendAddDao=new FriendDao();
                    for (FriendInfoDTO dto:friendsAddResult.getDtos()) {
                        addCache(dto);
                        if(dto.getId().longValue()==((Long)args[0]).longValue()){
                            cacheResult.data=dto.getFriendType();
                        }
                    }
                    break;
                case friendsRemove:
                    // Removal still caches every returned DTO through addCache rather than
                    // deleting entries, so the map keeps the removed friend with its new type.
                    FriendsResult friendsRemoveResult= HttpReqFactory.getServerResultByTokenForCache(FriendsResult.class,
                            "/api/v1.0/friends/del",
                            new HttpReqFactory.ReqParam("friendId", args[0]));
                    for (FriendInfoDTO dto:friendsRemoveResult.getDtos()) {
                        addCache(dto);
                        if(dto.getId().longValue()==((Long)args[0]).longValue()){
                            cacheResult.data=dto.getFriendType();
                        }
                    }
                    break;
                case friendsBlacklistAdd:
                    FriendsResult blackResuilt= HttpReqFactory.getServerResultByTokenForCache(FriendsResult.class,
                            "/api/v1.0/blacklist/add",
                            new HttpReqFactory.ReqParam("friendId", args[0]));
                    for (FriendInfoDTO dto:blackResuilt.getDtos()) {
                        addCache(dto);
                        if(dto.getId().longValue()==((Long)args[0]).longValue()){
                            cacheResult.data=dto.getFriendType();
                        }
                    }
                    break;
                case friendsBlacklistRemove:
                    FriendsResult friendsBlackRemoveResult= HttpReqFactory.getServerResultByTokenForCache(FriendsResult.class,
                            "/api/v1.0/blacklist/del",
                            new HttpReqFactory.ReqParam("friendId", args[0]));
                    for (FriendInfoDTO dto:friendsBlackRemoveResult.getDtos()) {
                        addCache(dto);
                        if(dto.getId().longValue()==((Long)args[0]).longValue()){
                            cacheResult.data=dto.getFriendType();
                        }
                    }
                    break;
                case clearFriendUnreadMsgCountTotal:
                    //好友申请删除消息未读提醒
                    FriendDao readFriendDao=new FriendDao();
                    // Marks each tracked application as read in memory and in the database. Since
                    // these objects are shared with allUsersMap, the cached friends show as read
                    // too. The set is emptied only after every row is updated.
                    for (int i=0;i<allUnreadFriendMsgs.size();i++){
                        LocalFriends friend=allUnreadFriendMsgs.valueAt(i);
                        friend.setUnread(false);
                        readFriendDao.updateFriend(friend);
                    }
                    allUnreadFriendMsgs.clear();
                    break;
            }
        }catch (Exception e){
            // Logs the request name and message. data is left unset, so callers should check
            // isSuccess before reading it.
            Log.e("executing err",chatReqType.name() + ":"+e.getMessage());
            cacheResult.isSuccess = false;

        }
        return cacheResult;
    }

    /**
     * Returns the live map itself, not a copy. It is cleared and refilled by the friends request,
     * and changes made through it change the cache.
     */
    public Map<String,LocalFriends> getAllUsersMap(){
        return allUsersMap;
    }
}
