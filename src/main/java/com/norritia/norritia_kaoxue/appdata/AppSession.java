/*
 * Holds the app's in-memory runtime state: lesson and category selections, reading-practice
 * results and word sets, social, ranking, shop and login data, and user settings. Most members are
 * plain getters and setters. The logic sits in a few places. setLoginResult spreads one login
 * response across the token, login name, settings fields, a user-type code, the category client
 * IDs and lessonDetail. The selection setters chain, so choosing a higher category level clears
 * every lower one. mergeLessonData and setPassLesson fold later lesson data into the existing
 * lessonDetail object instead of replacing it. resetSessionData and resetReadData drop groups of
 * cached fields, and refresh copies updated personal info back into the stored login result.
 */
package com.norritia.norritia_kaoxue.appdata;

import com.zenreren.auth.sdk.login.AuthManager;
import android.os.Build;

import com.norritia.norritia_kaoxue.config.AppConfig.ToggleState;
import com.norritia.norritia_kaoxue.game.levelTest.entity.LessonProgress;
import com.norritia.norritia_kaoxue.entity.MainAD;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType4;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType5;
import com.norritia.norritia_kaoxue.entity.server.group.ClassMemberResult;
import com.norritia.norritia_kaoxue.entity.server.group.ClassResult;
import com.norritia.norritia_kaoxue.entity.server.group.MyGroupListResult;
import com.norritia.norritia_kaoxue.entity.server.lesson.LessonData;
import com.norritia.norritia_kaoxue.entity.server.lesson.LessonDetailsResult;
import com.norritia.norritia_kaoxue.entity.server.lesson.MyLessonDTO;
import com.norritia.norritia_kaoxue.entity.server.lesson.PassLessonResult;
import com.norritia.norritia_kaoxue.entity.server.login.LoginResult;
import com.norritia.norritia_kaoxue.entity.server.msg.ModuleMsgData;
import com.norritia.norritia_kaoxue.entity.server.post.PostListResult;
import com.norritia.norritia_kaoxue.entity.server.post.PostResult;
import com.norritia.norritia_kaoxue.entity.server.post.ReplyListResult;
import com.norritia.norritia_kaoxue.entity.server.ranklist.ClassRanklistResult;
import com.norritia.norritia_kaoxue.entity.server.ranklist.RanklistResult;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.entity.server.read.ReadInitResult;
import com.norritia.norritia_kaoxue.entity.server.read.ReadListResult;
import com.norritia.norritia_kaoxue.entity.server.read.ReadNewWordsPassResult;
import com.norritia.norritia_kaoxue.entity.server.read.ReadNewWordsResult;
import com.norritia.norritia_kaoxue.entity.server.read.ReadPassResult;
import com.norritia.norritia_kaoxue.entity.server.read.ReadResult;
import com.norritia.norritia_kaoxue.entity.server.share.ShareResult;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsData;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.entity.server.user.MyInfoResult;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoResult;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.UserExchangeVoucherResult;
import com.norritia.norritia_kaoxue.game.mud.entity.MudResult;
import com.norritia.norritia_kaoxue.support.utils.DateUtils;
import com.norritia.norritia_kaoxue.view.about.model.AppInfo2;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.xs.SingEngine;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App运行时数据会话
 */
public class AppSession {

    /** 学习主界面广告页 */
    private List<MainAD> mainAds;
    /** 本期课程 */
    private LessonData currentLesson;
    /** 我的课程 */
    private MyLessonDTO myLesson;
    /** 课程详细信息 */
    private LessonData lessonDetail;
    /** 过关数据 */
    private PassLessonResult passLesson;
    /** 关卡列表 */
    private LessonDetailsResult lessonDetails;
    /** 选择的一级分类ID */
    private String selectedType1Id;
    /** 选择的二级分类ID */
    private String selectedType2Id;
    /** 选择的三级分类ID */
    private String selectedType3Id;
    /** 选择的五级分类ID */
    private String selectedType5Id;
    /** 选择项目 */
    private String selectedId;
    /////////////////////////////////////////////////
    /** 学习数据的客户端ID：二级分类 */
    private String type2ClientId;
    /**
     * Display name paired with type2ClientId; setLoginResult fills it from the login info data
     * together with the client IDs.
     */
    private String type2Name;
    /** 三级分类 */
    private String type3ClientId;
    /** 四级分类 */
    private String type4ClientId;
    /** 四级分类 */
    private String type4Name;
    /** 五级分类 */
    private String type5ClientId;
    /** 五级分类 */
    private String type5Name;
    /////////////////////////////////////////////////
    /** 四级分类列表 */
    private List<EntityResType4> type4List;

    /** 选择的规则四级分类对象 */
    private EntityResType4 selectedType4;
    /** 选择的规则五级分类对象 */
    private EntityResType5 selectedType5;
    /////////////////////////////////////////////////


    /** 口令分享内容 */
    private ShareResult shareResult;
    /** 学习主界面模块消息 */
    private ModuleMsgData moduleMsgData = new ModuleMsgData();
    /** 数据同步登录用户名 */
    private String loginName;
    /** 数据同步登录密码 */
    private String password;
    /** 登录用户信息 */
    private LoginResult loginResult;
    /** 声音模块是否可用 */
    private boolean audioEnabled = true;
    /** 麦克风是否可用 */
    private boolean micEnabled = true;
    /////////////////////////////////////////////////
    /** 语音模块是否启用 */
    private boolean speechEnabled;
    /** 语音精度 */
    private int speechAccuracy = 60;
    /** 我的个人信息 */
    private MyInfoResult myInfo;
    /** 呈现文章 */
    private ReadResult readResult;
    /** 文章列表 */
    private ReadListResult readList;
    /** 读取初始化 */
    private ReadInitResult readInit;
    /** 学习阶段 */
    private ToggleState primaryMode = ToggleState.on;
    /** 开始第几篇 */
    private int readIndex = 0;
    /** 复习模式 */
    private ToggleState secondaryMode = ToggleState.on;
    /** idList短期记忆 */
    private Set<IWord> learnedWords = new HashSet<>();
    /** idList复习单词 */
    private Set<IWord> reviewWords = new HashSet<>();
    /** idList新词 */
    private Set<IWord> newWords = new HashSet<>();

    /** 选择数量 */
    private Integer selectedCount = 20;
    /** 阅读新词 */
    private ReadNewWordsResult readNewWords;
    /** 设置单词留级 */
    private ReadNewWordsPassResult readNewWordsPass;
    /** 设置文章过关 */
    private ReadPassResult readPass;
    /** 关于App */
    private List<AppInfo2> aboutItems;

    /////////////////////////////////////////////////
    /** 群组列表 */
    private MyGroupListResult myGroups;
    /** 学友个人信息 */
    private OtherInfoResult otherInfo;
    /** 贴子列表 */
    private PostListResult postList;
    /** 贴子课程ID */
    private Long courseId;
    /** 回复贴子ID */
    private Long replyId;
    /** 贴子信息 */
    private PostResult post;
    /** 回复列表 */
    private ReplyListResult replyList;
    /** 群组ID */
    private Long groupId;
    /** 群成员 */
    private ClassMemberResult classMembers;
    /** 班级信息 */
    private ClassResult classInfo;
    /** 班级ID */
    private Long classId;
    /** 页码 */
    private Long pageId;
    /** 用户类型编码（101/102） */
    private String nickname;
    /** 排行榜 */
    private RanklistResult rankDaily;
    /**
     * Weekly, monthly and yearly leaderboards; each is held and replaced whole by its own setter,
     * with no merging between periods.
     */
    private RanklistResult rankWeekly;
    private RanklistResult rankMonthly;
    private RanklistResult rankYearly;
    /** 全学期 */
    private RanklistResult rankOverall;
    /** 本学期 */
    private RanklistResult rankTerm;
    /** 班级周排行 */
    private ClassRanklistResult classRankWeekly;
    /** 班级月排行榜 */
    private ClassRanklistResult classRankMonthly;
    /** 班级历年排行榜 */
    private ClassRanklistResult classRankAll;

    /** 挖坑游戏结果反馈 */
    private MudResult mudResult;

    /** 是否震动 */
    private boolean busy = false;

    /** 是否推送闪学提醒 */
    private Boolean pushEnabled = true;
    /** 微信回调结果 */
    private BaseResp baseResp;
    /** 商城所有商品 */
    private GoodsData goods;
    /** 语音评测实体 */
    private SingEngine singEngine;
    /** 代金券 */
    private UserExchangeVoucherResult voucherResult;
    /** 订单 */
    private OrderData order;
    /** 登入统一身份认证 */
    private AuthManager authSdk;
    /** 统一身份认证传递Action */
    private String pendingAction;
    /** token */
    private String token;

    /**
     * Clears only the course ID, personal info and shop goods. The login result, token, settings
     * and selections stay, so only these three getters return null until they are set again.
     */
    public void resetSessionData() {
        courseId = null;
        myInfo = null;
        goods = null;
    }

    /**
     * Drops every cached reading response and gives learnedWords a fresh empty set instead of
     * clearing the old one. A set a caller already holds from getLearnedWords keeps its contents,
     * and reviewWords and newWords are left as they are.
     */
    public void resetReadData() {
        readResult = null;
        readList = null;
        readInit = null;
        readNewWords = null;
        readNewWordsPass = null;
        readPass = null;
        learnedWords = new HashSet<>();
    }

    /**
     * Returns the name given to setLoginName, which setLoginResult fills from the login info data.
     */
    public String getLoginName2() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    /**
     * Besides storing the response, this derives session state from it. DateUtils.offsetTime
     * becomes server time minus device time: a server time of 1,000,005,000 ms against a device
     * clock of 1,000,000,000 ms gives +5000 ms.
     */
    public void setLoginResult(LoginResult loginResult) {
        // A null result skips all derived updates and only clears the stored loginResult; the
        // token, settings and category IDs keep their earlier values.
        if (loginResult != null) {
            // 时间偏差
            DateUtils.offsetTime = loginResult.getServerTime() - System.currentTimeMillis();

            // 用户名
            setToken(loginResult.getToken());
            // Info data is read here and below without a null check, so a non-null response must
            // carry it.
            setLoginName(loginResult.getInfoData().getLoginName());
            // 语音评测
            if (loginResult.getSettingsData() != null) {
                // These settings overwrite the session defaults (accuracy 60, word count 20, push
                // on, busy off) only when the response has a settings block. Without one, the
                // current values stay.
                setSpeechAccuracy(loginResult.getSettingsData().getSpeechAccuracy());
                setSpeechEnabled(loginResult.getSettingsData().getSpeechEnabled());
                // 单词提醒
                setPushEnabled(loginResult.getSettingsData().getFlashLearnDerail());
                // The flash-learn time setting is stored as readIndex.
                setReadIndex(loginResult.getSettingsData().getFlashLearnTime());
                // 震动
                setBusy(loginResult.getSettingsData().getShockDerail());
                // The word-count setting replaces selectedCount, whose default is 20.
                setSelectedCount(loginResult.getSettingsData().getWordCount());
            }

            // userType判断
            if (loginResult.getInfoData().getUserType().indexOf("meten") != -1) {
                // nickname receives a user-type code rather than a name: "102" when the server
                // user type contains the same substring isMetenUser checks, otherwise "101".
                setNickname("102");
            } else {
                setNickname("101");
            }

            // 学习数据
            setType2ClientId(loginResult.getInfoData().getType2ClientId());
            // The client IDs and names from the info data become the session's current study
            // position. There is no type3 name to copy.
            setType3ClientId(loginResult.getInfoData().getType3ClientId());
            setType4ClientId(loginResult.getInfoData().getType4ClientId());
            setType5ClientId(loginResult.getInfoData().getType5ClientId());
            setType2Name(loginResult.getInfoData().getType2Name());
            setType4Name(loginResult.getInfoData().getType4Name());
            setType5Name(loginResult.getInfoData().getType5Name());
            // When the response also carries lessonData46, it is put into the main lesson data's
            // type2s map under its own client ID, replacing any entry with that key. That map is
            // completed before the lesson data becomes lessonDetail. The call replaces
            // lessonDetail outright instead of merging it the way mergeLessonData does.
            if (loginResult.getLessonData46() != null) {
                loginResult.getLessonData().getType2s().put(loginResult.getLessonData46().getClientId(), loginResult.getLessonData46());
            }
            setLessonDetail(loginResult.getLessonData());
        }
        // Stored after the derived fields, and stored even when null.
        this.loginResult = loginResult;
    }

    public RanklistResult getRankDaily() {
        return rankDaily;
    }

    public void setRankDaily(RanklistResult rankDaily) {
        this.rankDaily = rankDaily;
    }

    public RanklistResult getRankWeekly() {
        return rankWeekly;
    }

    public void setRankWeekly(RanklistResult rankWeekly) {
        this.rankWeekly = rankWeekly;
    }

    public RanklistResult getRankMonthly() {
        return rankMonthly;
    }

    public void setRankMonthly(RanklistResult rankMonthly) {
        this.rankMonthly = rankMonthly;
    }

    public RanklistResult getRankYearly() {
        return rankYearly;
    }

    public void setRankYearly(RanklistResult rankYearly) {
        this.rankYearly = rankYearly;
    }

    public ClassRanklistResult getClassRankMonthly() {
        return classRankMonthly;
    }

    public void setClassRankMonthly(ClassRanklistResult classRankMonthly) {
        this.classRankMonthly = classRankMonthly;
    }

    public ClassRanklistResult getClassRankWeekly() {
        return classRankWeekly;
    }

    public void setClassRankWeekly(ClassRanklistResult classRankWeekly) {
        this.classRankWeekly = classRankWeekly;
    }

    public OtherInfoResult getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(OtherInfoResult otherInfo) {
        this.otherInfo = otherInfo;
    }

    public MyGroupListResult getMyGroups() {
        return myGroups;
    }

    public void setMyGroups(MyGroupListResult myGroups) {
        this.myGroups = myGroups;
    }

    public PostListResult getPostList() {
        return postList;
    }

    public void setPostList(PostListResult postList) {
        this.postList = postList;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public PostResult getPost() {
        return post;
    }

    public void setPost(PostResult post) {
        this.post = post;
    }

    public ReplyListResult getReplyList() {
        return replyList;
    }

    public void setReplyList(ReplyListResult replyList) {
        this.replyList = replyList;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public ClassMemberResult getClassMembers() {
        return classMembers;
    }

    public void setClassMembers(ClassMemberResult classMembers) {
        this.classMembers = classMembers;
    }

    public ClassResult getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassResult classInfo) {
        this.classInfo = classInfo;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Filled at login by setLoginResult and updated afterwards through mergeLessonData, so it may
     * be the login object with newer type3/type4/type5 collections.
     */
    public LessonData getLessonDetail() {
        return lessonDetail;
    }

    public void setLessonDetail(LessonData lessonDetail) {
        this.lessonDetail = lessonDetail;
    }

    /**
     * The first non-null data is adopted as the object itself. After that the existing
     * lessonDetail object is kept and only its type3s, type4s and type5s are overwritten, so its
     * other content, such as the type2s map filled at login, survives. Null input changes nothing.
     */
    public void mergeLessonData(LessonData data) {
        if (data != null) {
            if (lessonDetail == null) {
                lessonDetail = data;
            } else {
                lessonDetail.setType3s(data.getType3s());
                lessonDetail.setType4s(data.getType4s());
                lessonDetail.setType5s(data.getType5s());
            }
        }
    }

    public PassLessonResult getPassLesson() {
        return passLesson;
    }

    /**
     * Merges the result's lesson data into lessonDetail before storing the result, so the method
     * expects a non-null result.
     */
    public void setPassLesson(PassLessonResult result) {
        mergeLessonData(result.getLessonData());
        this.passLesson = result;
    }

    public String getSelectedType1Id() {
        return selectedType1Id;
    }

    /**
     * Choosing a type1 ID resets the whole chain below it: type2, then type3, type5 and finally
     * selectedId are each set to null through their own setters.
     */
    public void setSelectedType1Id(String selectedType1Id) {
        this.selectedType1Id = selectedType1Id;
        setSelectedType2Id((String) null);
    }

    public String getSelectedType2Id() {
        return selectedType2Id;
    }

    /**
     * Clears type3 and, through that setter, type5 and selectedId.
     */
    public void setSelectedType2Id(String selectedType2Id) {
        this.selectedType2Id = selectedType2Id;
        setSelectedType3Id((String) null);
    }

    public String getSelectedType3Id() {
        return selectedType3Id;
    }

    /**
     * Clears the type5 ID and selectedId. selectedType4 is not touched.
     */
    public void setSelectedType3Id(String selectedType3Id) {
        this.selectedType3Id = selectedType3Id;
        setSelectedType5Id(null);
    }

    public String getSelectedType5Id() {
        return selectedType5Id;
    }

    /**
     * When a type4 object is selected, its type5 children are searched for the one whose ID equals
     * the new value, and selectedType5 is set to that child. For example, an ID "b" with children
     * a, b, c picks child b. selectedType5 changes only on a match; otherwise it keeps its
     * previous object.
     */
    public void setSelectedType5Id(String selectedType5Id) {
        this.selectedType5Id = selectedType5Id;
        if (selectedType4 != null) {
            for (EntityResType5 type : selectedType4.getType5s()) {
                if (type.getId().equals(selectedType5Id)) {
                    selectedType5 = type;
                    break;
                }
            }
        }
        // Any new type5 choice clears selectedId.
        setSelectedId(null);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public String getType2ClientId2() {
        return type2ClientId;
    }

    public void setType2ClientId(String type2ClientId) {
        this.type2ClientId = type2ClientId;
    }

    public void setType2Name(String name) {
        this.type2Name = name;
    }

    public void setType3ClientId(String type3ClientId) {
        this.type3ClientId = type3ClientId;
    }

    public String getType4ClientId2() {
        return type4ClientId;
    }

    public void setType4ClientId(String type4ClientId) {
        this.type4ClientId = type4ClientId;
    }

    public String getType4Name2() {
        return type4Name;
    }

    public void setType4Name(String type4Name) {
        this.type4Name = type4Name;
    }

    public String getType5ClientId2() {
        return type5ClientId;
    }

    public void setType5ClientId(String type5ClientId) {
        this.type5ClientId = type5ClientId;
    }

    public String getType5Name2() {
        return type5Name;
    }

    public void setType5Name(String type5Name) {
        this.type5Name = type5Name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSpeechAccuracy2() {
        return speechAccuracy;
    }

    public void setSpeechAccuracy(int speechAccuracy) {
        this.speechAccuracy = speechAccuracy;
    }

    public boolean isSpeechEnabled() {
        return speechEnabled;
    }

    public void setSpeechEnabled(boolean speechEnabled) {
        this.speechEnabled = speechEnabled;
    }

    /**
     * Starts as an empty object, so it stays non-null until a caller sets null.
     */
    public ModuleMsgData getModuleMsgData() {
        return moduleMsgData;
    }

    public void setModuleMsgData(ModuleMsgData moduleMsgData) {
        this.moduleMsgData = moduleMsgData;
    }

    public List<EntityResType4> getType4List() {
        return type4List;
    }

    public void setType4List(List<EntityResType4> type4List) {
        this.type4List = type4List;
    }

    public EntityResType4 getSelectedType4() {
        return selectedType4;
    }

    /**
     * Resolves selectedType5 again from the new type4's children when a type5 ID is already
     * chosen. Whichever of the two setters runs last, a matching child ends up selected. A chosen
     * type5 ID requires a non-null type4 here, because its children are iterated.
     */
    public void setSelectedType4(EntityResType4 selectedType4) {
        this.selectedType4 = selectedType4;
        if (selectedType5Id != null) {
            for (EntityResType5 type : selectedType4.getType5s()) {
                if (type.getId().equals(selectedType5Id)) {
                    selectedType5 = type;
                    break;
                }
            }
        }
    }

    public EntityResType5 getSelectedType5() {
        return selectedType5;
    }

    public LessonDetailsResult getLessonDetails() {
        return lessonDetails;
    }

    public void setLessonDetails(LessonDetailsResult lessonDetails) {
        this.lessonDetails = lessonDetails;
    }

    public ShareResult getShareResult() {
        return shareResult;
    }

    public void setShareResult(ShareResult shareResult) {
        this.shareResult = shareResult;
    }

    public MyInfoResult getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(MyInfoResult myInfo) {
        this.myInfo = myInfo;
    }

    public ReadResult getReadResult() {
        return readResult;
    }

    public void setReadResult(ReadResult readResult) {
        this.readResult = readResult;
    }

    public ReadListResult getReadList() {
        return readList;
    }

    public void setReadList(ReadListResult readList) {
        this.readList = readList;
    }

    public RanklistResult getRankOverall() {
        return rankOverall;
    }

    public void setRankOverall(RanklistResult rankOverall) {
        this.rankOverall = rankOverall;
    }

    public RanklistResult getRankTerm() {
        return rankTerm;
    }

    public void setRankTerm(RanklistResult rankTerm) {
        this.rankTerm = rankTerm;
    }

    public ClassRanklistResult getClassRankAll() {
        return classRankAll;
    }

    public void setClassRankAll(ClassRanklistResult classRankAll) {
        this.classRankAll = classRankAll;
    }

    /**
     * Returns the live set, so callers that add to it change the session's state directly.
     * resetReadData swaps in a new set rather than emptying this one.
     */
    public Set<IWord> getLearnedWords() {
        return learnedWords;
    }

    public void setLearnedWords(Set<IWord> learnedWords) {
        this.learnedWords = learnedWords;
    }

    public Set<IWord> getReviewWords() {
        return reviewWords;
    }

    public void setReviewWords(Set<IWord> reviewWords) {
        this.reviewWords = reviewWords;
    }

    public void setNewWords(Set<IWord> newWords) {
        this.newWords = newWords;
    }

    /**
     * Any exception while reaching the user type, for instance before any login result is stored,
     * yields false. Otherwise the result is true when the type contains the substring, the same
     * test setLoginResult uses to choose code "102".
     */
    public boolean isMetenUser() {
        boolean ret = false;
        String userType;

        try {
            userType = getLoginResult().getInfoData().getUserType();
        } catch (Exception e) {
            // 登录信息不完整时视为非meten用户
            return ret;
        }
        if (userType.indexOf("meten") != -1) {
            ret = true;
        }

        return ret;
    }

    /**
     * Boxed and defaulting to 20; login settings overwrite it with their word count.
     */
    public Integer getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(Integer selectedCount) {
        this.selectedCount = selectedCount;
    }

    public ReadNewWordsResult getReadNewWords() {
        return readNewWords;
    }

    public void setReadNewWords(ReadNewWordsResult readNewWords) {
        this.readNewWords = readNewWords;
    }

    public List<AppInfo2> getAboutItems() {
        return aboutItems;
    }

    public ReadNewWordsPassResult getReadNewWordsPass() {
        return readNewWordsPass;
    }

    public void setAboutItems(List<AppInfo2> aboutItems) {
        this.aboutItems = aboutItems;
    }

    /**
     * Filled at login from the settings' shock flag and shown as a toggle through
     * getFlashLearnSubSwitch.
     */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setReadNewWordsPass(ReadNewWordsPassResult readNewWordsPass) {
        this.readNewWordsPass = readNewWordsPass;
    }

    public void setReadPass(ReadPassResult readPass) {
        this.readPass = readPass;
    }

    public ReadInitResult getReadInit() {
        return readInit;
    }

    public void setReadInit(ReadInitResult readInit) {
        this.readInit = readInit;
    }

    public BaseResp getBaseResp() {
        return baseResp;
    }

    public void setBaseResp(BaseResp baseResp) {
        this.baseResp = baseResp;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public MudResult getMudResult() {
        return mudResult;
    }

    public void setMudResult(MudResult mudResult) {
        this.mudResult = mudResult;
    }

    public GoodsData getGoods() {
        return goods;
    }

    public void setGoods(GoodsData goods) {
        this.goods = goods;
    }

    public LessonData getCurrentLesson() {
        return currentLesson;
    }

    /**
     * Holds the flash-learn time value copied from the login settings, or the value of the last
     * setReadIndex call.
     */
    public int getReadIndex() {
        return readIndex;
    }

    public void setReadIndex(int readIndex) {
        this.readIndex = readIndex;
    }

    public ToggleState getPrimaryMode() {
        return primaryMode;
    }

    public void setPrimaryMode(ToggleState primaryMode) {
        this.primaryMode = primaryMode;
    }

    public ToggleState getSecondaryMode() {
        return secondaryMode;
    }

    public void setSecondaryMode(ToggleState secondaryMode) {
        this.secondaryMode = secondaryMode;
    }

    public void setCurrentLesson(LessonData currentLesson) {
        this.currentLesson = currentLesson;
    }

    public List<MainAD> getMainAds() {
        return mainAds;
    }

    public void setMainAds(List<MainAD> mainAds) {
        this.mainAds = mainAds;
    }

    public MyLessonDTO getMyLesson() {
        return myLesson;
    }

    public void setMyLesson(MyLessonDTO myLesson) {
        this.myLesson = myLesson;
    }

    public String getPendingAction() {
        return pendingAction;
    }

    public void setPendingAction(String pendingAction) {
        this.pendingAction = pendingAction;
    }

    public AuthManager getAuthSdk() {
        return authSdk;
    }

    public void setAuthSdk(AuthManager authSdk) {
        this.authSdk = authSdk;
    }

    public Boolean getPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(Boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public SingEngine getSingEngine() {
        return singEngine;
    }

    public void setSingEngine(SingEngine singEngine) {
        this.singEngine = singEngine;
    }

    public UserExchangeVoucherResult getVoucherResult() {
        return voucherResult;
    }

    public void setVoucherResult(UserExchangeVoucherResult voucherResult) {
        this.voucherResult = voucherResult;
    }

    public OrderData getOrder() {
        return order;
    }

    public void setOrder(OrderData order) {
        this.order = order;
    }

    /** 推送设备号 */
    private String deviceToken;
    /** 水平测试进度 */
    private LessonProgress investigateData;

    /**
     * Presents pushEnabled as a toggle. Boolean.TRUE.equals makes a null pushEnabled read as off.
     */
    public ToggleState getFlashLearnSwitch() {
        return Boolean.TRUE.equals(pushEnabled) ? ToggleState.on : ToggleState.off;
    }

    /**
     * Stores true only for the on state, so the off state or a null argument both turn pushing
     * off.
     */
    public void setFlashLearnSwitch(ToggleState state) {
        pushEnabled = state == ToggleState.on;
    }

    /**
     * Presents the busy flag as the sub-switch toggle; it shares state with isBusy and setBusy.
     */
    public ToggleState getFlashLearnSubSwitch() {
        return busy ? ToggleState.on : ToggleState.off;
    }

    /**
     * Only ToggleState.on sets busy; any other value or null clears it.
     */
    public void setFlashLearnSubSwitch(ToggleState state) {
        busy = state == ToggleState.on;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public Set<IWord> getNewWords() {
        return newWords;
    }

    /**
     * Read from the platform's Build.BRAND each time rather than stored in the session.
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public LessonProgress getInvestigateData() {
        return investigateData;
    }

    public void setInvestigateData(LessonProgress investigateData) {
        this.investigateData = investigateData;
    }

    /** 个人信息更新后同步到登录信息 */
    public void refresh() {
        // Runs only when myInfo carries info data and a login result exists. It swaps the info
        // object inside loginResult directly, bypassing setLoginResult, so the token, the nickname
        // code and the category IDs derived at login are not recomputed.
        if (myInfo != null && myInfo.getInfoData() != null && loginResult != null) {
            loginResult.setInfoData(myInfo.getInfoData());
        }
    }

    // shop
    /** 渠道：清单 meta-data UMENG_CHANNEL */
    public String getChannel() {
        // Reads the channel string from the application's manifest meta-data through the global
        // app context. A missing key gives the "" default, and any failure, such as a null
        // meta-data bundle, also returns an empty string.
        try {
            android.content.Context ctx = com.norritia.norritia_kaoxue.GlobalApp.getInstance();
            return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL", "");
        } catch (Exception e) {
            return "";
        }
    }

    // social: the number of the user whose card is open (OtherInfoTask), whom ApplyGroupTask invites
    public Long getUserNo() {
        // Null when no other-user info is loaded or it lacks its inner info object; otherwise it
        // is that user's number.
        return otherInfo == null || otherInfo.getOtherInfo() == null ? null : otherInfo.getOtherInfo().getUserNo();
    }
}
