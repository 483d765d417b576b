/*
 * Parses the JSON text returned by the student API into app entities and hands each result to one
 * RequestCallback, tagged with the RequestType of the call that produced it. A request method such
 * as modifyClass builds a parameter map, sends it through RetrofitClient's API on the IO
 * scheduler, and subscribes a ResultSubscriber on the Android main thread, so parsing and
 * callbacks both run there. The subscriber reads the enclosing instance's callback, errorPrefix
 * and mode when the response arrives, not when the request is made. The private getJsonArray,
 * getStringOrEmpty, getIntOrZero and getLongOrZero helpers turn a missing or mistyped field into a
 * default value instead of an exception.
 */
package com.ixnevel.corelib.core.request;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.fastjson.JSON;
import com.example.ui.entity.UserInfoEntity;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.data.AppUpdateData;
import com.ixnevel.corelib.entity.data.ModifyUserData;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.dub.AssumedRoleUserEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.CredentialsEntity;
import com.ixnevel.corelib.entity.dub.DubbingSubtitleListEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.util.LogUtil;
import com.singsound.mrouter.session.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can serve any number of requests, and all their results go to the same callback
 * field, so a caller that needs separate listeners needs separate instances.
 */
public class RequestUtil {

    /**
     * Receives every success and failure from this instance's subscribers. It is used raw, so the
     * payload type depends on the RequestType: a plain "ic_success" string, an entity or a list.
     * Assign it before a response arrives, since the success paths call it directly.
     */
    public RequestCallback callback;
    /**
     * Text placed at the start of every parse or transport failure message; in debug builds the
     * exception's text is appended to it.
     */
    private String errorPrefix;
    /**
     * Read only by the COMPARE_VERIFICATION_CODE branch, where it chooses between the "getpass"
     * and "reg" result forms.
     */
    private String mode;

    /**
     * 修改用户班级信息
     * @param token
     * @param class_id
     */
    public void modifyClass(String token, String class_id) {
        // The token goes under the hyphenated key "access-token" while the class id uses an
        // underscore; both keys are sent exactly as written.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access-token", token);
        params.put("class_id", class_id);
        // Network work runs on the IO scheduler and the result is observed on the main thread.
        // Tagging the subscriber MODIFY_CLASS makes handleResponse parse the data object into
        // ModifyUserData.
        RetrofitClient.getInstance().getApi().changeClass(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(RequestType.MODIFY_CLASS));
    }

    //解析接口返回数据并回调结果
    private class ResultSubscriber implements Observer {

        private RequestType requestType;

        /**
         * Each subscriber is bound to one RequestType, which picks the parsing branch and is
         * passed back in onSuccess. Being a non-static inner class, it reads the outer instance's
         * callback, errorPrefix and mode at response time.
         */
        public ResultSubscriber(RequestType type) {
            requestType = type;
        }

        /**
         * The Disposable is not kept, so the request cannot be cancelled from here and runs until
         * it completes or fails.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }

        /**
         * The cast assumes the converter delivers the response body as a String; any other value
         * throws ClassCastException here, outside handleResponse's try blocks.
         */
        @Override
        public void onNext(Object value) {
            String line = (String) value;
            handleResponse(line);
        }

        /**
         * Makes two independent passes over the same line. The first handles the status envelope,
         * and the second handles the three request types whose answer is a boolean "result" field.
         * A failure in the first pass does not stop the second.
         */
        public void handleResponse(String line) {
            try {
                JSONObject resultJsonapi2 = new JSONObject(line);
                LogUtil.debug("RequestUtil", "resultJsonapi2 status: " + resultJsonapi2.optInt("status"));
                // optInt returns 0 when "status" is missing or not numeric, so such a response
                // never takes the success branch.
                int status = resultJsonapi2.optInt("status");
                String msg = resultJsonapi2.optString("msg");
                // Only a status of exactly 1000 reaches the per-type parsing; any other status
                // goes to the else-if below.
                if (status == 1000) {
                    // Request types with no case here, such as the verification and feedback
                    // types, pass through silently and are answered by the second pass.
                    switch (requestType) {
                        case REGISTER:
                            callback.onSuccess(requestType, "ic_success");
                            break;
                        case LOGIN:
                        case GET_USER_INFO:
                            // data, user_info and role_info are read with opt methods, so a
                            // missing object comes back null and the first dereference throws; the
                            // outer catch turns that into onFailure.
                            JSONObject data = resultJsonapi2.optJSONObject("data");
                            JSONObject userInfoJson = data.optJSONObject("user_info");
                            JSONObject roleInfoJson = data.optJSONObject("role_info");
                            // optString gives "" for a missing role, so role is never null here. A
                            // role other than "1" or "2", including a missing one, produces no
                            // callback at all.
                            String role = userInfoJson.optString("role");
                            if (role != null && role.equals("1")) {
                                //解析用户信息
                                UserInfoEntity userInfoEntity = new UserInfoEntity();
                                // The access token sits on data itself, while the ids and the
                                // school and class fields come from role_info, and the personal
                                // fields come from user_info.
                                userInfoEntity.setAccessToken(data.optString("access_token"));
                                userInfoEntity.setUserId(roleInfoJson.optString("user_id"));
                                userInfoEntity.setId(roleInfoJson.optString("id"));
                                userInfoEntity.setSchoolId(roleInfoJson.optString("school_id"));
                                userInfoEntity.setClassId(roleInfoJson.optString("class_id"));
                                userInfoEntity.setGradeId(roleInfoJson.optString("grade_id"));
                                userInfoEntity.setSchoolName(roleInfoJson.optString("school_name"));
                                userInfoEntity.setClassName(roleInfoJson.optString("class_name"));
                                userInfoEntity.setMobile(userInfoJson.optString("mobile"));
                                // The avatar field holds only a path, to which a fixed base string
                                // is prefixed. A missing avatar yields the base string alone,
                                // because optString returns "".
                                userInfoEntity.setAvatar("http://avatar.example" + userInfoJson.optString("avatar"));//拼接头像路径
                                userInfoEntity.setTrueName(userInfoJson.optString("truename"));
                                userInfoEntity.setUserName(userInfoJson.optString("username"));
                                userInfoEntity.setVipUseCode(userInfoJson.optString("vip_use_code"));
                                userInfoEntity.setVipEndTime(userInfoJson.optString("vip_endtime"));
                                // These two fields use the defaulting helpers, so a missing is_vip
                                // becomes 0 and a missing app_avater becomes "". The optString
                                // fields above also default to "".
                                userInfoEntity.is_vip = getIntOrZero(userInfoJson, "is_vip");
                                userInfoEntity.app_avater = getStringOrEmpty(userInfoJson, "app_avater");
                                callback.onSuccess(requestType, userInfoEntity);
                            } else if (role != null && role.equals("2")) {
                                // The fixed message is passed on as the failure text.
                                callback.onFailure("该账号是老师账号,不能使用");
                            }
                            break;
                        case UPDATE_PHOTO:
                            // An absent data object or an empty "result" string sends no callback,
                            // so the caller gets neither success nor failure in that case.
                            JSONObject userInfo = resultJsonapi2.optJSONObject("data");
                            if (userInfo != null) {
                                String avatar_url = userInfo.optString("result");
                                if (avatar_url != null && !TextUtils.isEmpty(avatar_url)) {
                                    callback.onSuccess(RequestType.UPDATE_PHOTO, avatar_url);
                                }
                            }
                            break;
                        case UPDATEAPP:
                            JSONObject data1 = resultJsonapi2.optJSONObject("data");
                            if (data1 != null) {
                                // data1 is turned back into text because fastjson's parseObject
                                // takes a JSON string; it maps the keys onto AppUpdateData fields.
                                // With no data object, no callback is sent.
                                AppUpdateData json = JSON.parseObject(data1.toString(), AppUpdateData.class);
                                callback.onSuccess(requestType, json);
                            }
                            break;
                        case MODIFY_NAME:
                        case MODIFY_CLASS:
                        case BANGDING_MOBILE:
                            // Three request types share this branch and the same ModifyUserData
                            // shape; the requestType passed back tells the caller which one
                            // succeeded.
                            JSONObject data4 = resultJsonapi2.optJSONObject("data");
                            if (data4 != null) {
                                ModifyUserData json = JSON.parseObject(data4.toString(), ModifyUserData.class);
                                callback.onSuccess(requestType, json);
                            }
                            break;
                        // These operations yield no payload that is read here, so success is
                        // signalled with the fixed string "ic_success".
                        case COMPARE_BIND_PHONE:
                            callback.onSuccess(requestType, "ic_success");
                            break;
                        case RESET_FIND_PASSWORD:
                            //修改密码成功
                            callback.onSuccess(requestType, "ic_success");
                            break;
                        case FMODIFY_PASSWORD_BY_OLD:
                            //修改密码成功
                            callback.onSuccess(requestType, "ic_success");
                            break;
                        case TODAY_RECOMM:
                            // getJsonArray returns an empty array when "data" is missing or is not
                            // an array, so this case always reaches onSuccess, possibly with an
                            // empty list.
                            List<DubbingVideoData> list = new ArrayList<>();
                            JSONArray array = getJsonArray(resultJsonapi2, "data");
                            for (int j = 0; j < array.length(); j++) {
                                DubbingVideoData dataInfo = new DubbingVideoData();
                                // The per-item try skips an element that is not an object and
                                // keeps the rest; for example, [obj, 5, obj] gives a list of two.
                                try {
                                    JSONObject jsonObjectInfo = array.getJSONObject(j);
                                    dataInfo.videoKey = getStringOrEmpty(jsonObjectInfo, "video_key");
                                    dataInfo.title = getStringOrEmpty(jsonObjectInfo, "title");
                                    dataInfo.duration = getStringOrEmpty(jsonObjectInfo, "duration");
                                    dataInfo.imagePath = getStringOrEmpty(jsonObjectInfo, "imgpath");
                                    // done_mark and free default to 0 when missing or not numeric,
                                    // while a numeric string such as "1" still reads as 1.
                                    dataInfo.doneMark = getIntOrZero(jsonObjectInfo, "done_mark");
                                    dataInfo.free = getIntOrZero(jsonObjectInfo, "free");
                                    list.add(dataInfo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            callback.onSuccess(requestType, list);
                            break;
                        case VIDEO_INDEX_LIST:
                            DubbingVideoListData videoListData = new DubbingVideoListData();
                            List<DubbingVideoData> dubbingList = new ArrayList<>();
                            // videoListJson may be null. getJsonArray and getStringOrEmpty catch
                            // the resulting exception, so a missing data object still gives an
                            // empty list with "" paging fields.
                            JSONObject videoListJson = resultJsonapi2.optJSONObject("data");
                            JSONArray videoListArray = getJsonArray(videoListJson, "video_list");
                            // next_page and no_data are kept as strings; a number comes back as
                            // its text, so 2 becomes "2".
                            videoListData.nextPage = getStringOrEmpty(videoListJson, "next_page");
                            videoListData.noData = getStringOrEmpty(videoListJson, "no_data");
                            for (int j = 0; j < videoListArray.length(); j++) {
                                DubbingVideoData dataInfo1 = new DubbingVideoData();
                                try {
                                    JSONObject jsonObjectInfo = videoListArray.getJSONObject(j);
                                    dataInfo1.videoKey = getStringOrEmpty(jsonObjectInfo, "video_key");
                                    dataInfo1.title = getStringOrEmpty(jsonObjectInfo, "title");
                                    dataInfo1.duration = getStringOrEmpty(jsonObjectInfo, "duration");
                                    dataInfo1.imagePath = getStringOrEmpty(jsonObjectInfo, "imgpath");
                                    dataInfo1.doneMark = getIntOrZero(jsonObjectInfo, "done_mark");
                                    dataInfo1.free = getIntOrZero(jsonObjectInfo, "free");
                                    dubbingList.add(dataInfo1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            videoListData.videoList = dubbingList;
                            callback.onSuccess(requestType, videoListData);
                            break;
                        case VIDEO_GET_QUERY:
                            StudySectionEntity studySectionEntity = new StudySectionEntity();
                            // Unlike the lists above, periods and types are read with getJSONArray
                            // on queryData, so a missing data object or a missing array fails the
                            // whole response through the outer catch.
                            JSONObject queryData = resultJsonapi2.optJSONObject("data");
                            List<StudySectionItemEntity> section_list = new ArrayList<>();
                            // Each list starts with a synthetic entry with id "0", marked
                            // selected, and the server entries follow in order without isSelect
                            // being set. For example, two periods give a three-item list with
                            // index 0 selected.
                            StudySectionItemEntity itemAll = new StudySectionItemEntity();
                            itemAll.id = "0";
                            itemAll.name = "全部";
                            itemAll.isSelect = true;
                            section_list.add(itemAll);
                            JSONArray periods = queryData.getJSONArray("periods");
                            for (int j = 0; j < periods.length(); j++) {
                                StudySectionItemEntity studySectionChild = new StudySectionItemEntity();
                                // There is no per-item try here, so one element that is not an
                                // object throws and fails the whole response.
                                JSONObject jpb = periods.getJSONObject(j);
                                studySectionChild.id = getStringOrEmpty(jpb, "id");
                                studySectionChild.name = getStringOrEmpty(jpb, "name");
                                section_list.add(studySectionChild);
                            }
                            studySectionEntity.periods = section_list;

                            List<StudySectionItemEntity> type_list = new ArrayList<>();
                            StudySectionItemEntity itemALL = new StudySectionItemEntity();
                            itemALL.id = "0";
                            itemALL.name = "全部";
                            itemALL.isSelect = true;
                            // This adds itemALL, an instance separate from the one in the period
                            // list, so each list keeps its own selected state.
                            type_list.add(itemALL);
                            JSONArray types = queryData.getJSONArray("types");
                            for (int j = 0; j < types.length(); j++) {
                                StudySectionItemEntity studySectionChild = new StudySectionItemEntity();
                                JSONObject jpb = types.getJSONObject(j);
                                studySectionChild.id = getStringOrEmpty(jpb, "id");
                                studySectionChild.name = getStringOrEmpty(jpb, "name");
                                type_list.add(studySectionChild);
                            }
                            studySectionEntity.types = type_list;
                            callback.onSuccess(requestType, studySectionEntity);
                            break;
                        case VIDEO_CONTENT_INFO:
                            // The scalar fields tolerate a null videoInfoJson, but getJSONArray on
                            // it does not, so a missing data object or a missing topic_list ends
                            // in onFailure.
                            JSONObject videoInfoJson = resultJsonapi2.optJSONObject("data");
                            VideoInfoEntity videoInfoEntity = new VideoInfoEntity();
                            videoInfoEntity.videoKey = getStringOrEmpty(videoInfoJson, "video_key");
                            videoInfoEntity.title = getStringOrEmpty(videoInfoJson, "title");
                            videoInfoEntity.videoDesc = getStringOrEmpty(videoInfoJson, "video_desc");
                            List<TopicListEntity> topicList = new ArrayList<>();
                            JSONArray topic_list = videoInfoJson.getJSONArray("topic_list");
                            for (int j = 0; j < topic_list.length(); j++) {
                                TopicListEntity topicInfo = new TopicListEntity();
                                JSONObject jpb = topic_list.getJSONObject(j);
                                // Each topic entry's topic1 and topic2 keys map to firstTopic and
                                // secondTopic.
                                topicInfo.firstTopic = getStringOrEmpty(jpb, "topic1");
                                topicInfo.secondTopic = getStringOrEmpty(jpb, "topic2");
                                topicList.add(topicInfo);
                            }
                            videoInfoEntity.topicList = topicList;
                            videoInfoEntity.speed = getStringOrEmpty(videoInfoJson, "speed");
                            videoInfoEntity.duration = getStringOrEmpty(videoInfoJson, "duration");
                            videoInfoEntity.orgPath = getStringOrEmpty(videoInfoJson, "org_path");
                            videoInfoEntity.imgpath = getStringOrEmpty(videoInfoJson, "imgpath");
                            callback.onSuccess(requestType, videoInfoEntity);
                            break;
                        case VIDEO_UDUBRECORD_LIST:
                            List<VideoDubrecordEntity> list_record = new ArrayList<>();
                            // optJSONArray returns null for a missing dubbing_list and length()
                            // then throws, so only a present array reaches onSuccess; that array
                            // may be empty.
                            JSONObject jb_dubbinglist = resultJsonapi2.optJSONObject("data");
                            JSONArray dubbing_list = jb_dubbinglist.optJSONArray("dubbing_list");
                            for (int j = 0; j < dubbing_list.length(); j++) {
                                VideoDubrecordEntity videoDubbingRecord = new VideoDubrecordEntity();
                                // As in TODAY_RECOMM, an element that is not an object is skipped
                                // and the rest are kept.
                                try {
                                    JSONObject jsonObjectInfo = dubbing_list.getJSONObject(j);
                                    videoDubbingRecord.id = getStringOrEmpty(jsonObjectInfo, "id");
                                    videoDubbingRecord.title = getStringOrEmpty(jsonObjectInfo, "title");
                                    videoDubbingRecord.average = getStringOrEmpty(jsonObjectInfo, "average");
                                    videoDubbingRecord.created = getStringOrEmpty(jsonObjectInfo, "created");
                                    videoDubbingRecord.free = getIntOrZero(jsonObjectInfo, "free");
                                    list_record.add(videoDubbingRecord);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            callback.onSuccess(requestType, list_record);
                            break;
                        case VIDEO_RELATED:
                            List<VideoEntity> list_video = new ArrayList<>();
                            // data must itself be an array here. A missing or object-valued data
                            // makes optJSONArray return null, and the loop then throws into the
                            // outer catch.
                            JSONArray videolist = resultJsonapi2.optJSONArray("data");
                            for (int j = 0; j < videolist.length(); j++) {
                                VideoEntity videoEntity = new VideoEntity();
                                try {
                                    JSONObject jsonObjectInfo = videolist.getJSONObject(j);
                                    videoEntity.videoKey = getStringOrEmpty(jsonObjectInfo, "video_key");
                                    videoEntity.doneMark = getIntOrZero(jsonObjectInfo, "done_mark");
                                    videoEntity.title = getStringOrEmpty(jsonObjectInfo, "title");
                                    videoEntity.duration = getStringOrEmpty(jsonObjectInfo, "duration");
                                    videoEntity.imgPath = getStringOrEmpty(jsonObjectInfo, "imgpath");
                                    list_video.add(videoEntity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            callback.onSuccess(requestType, list_video);
                            break;
                        case VIDEO_DUBRECORD_CONTENT:
                            // The scalar fields of data are read with defaults, but
                            // dubbing_subtitle_list is required, and its absence fails the
                            // response.
                            VideoDubbingInfoEntity videoDubbingInfoEntity = new VideoDubbingInfoEntity();
                            JSONObject object_dub = resultJsonapi2.optJSONObject("data");
                            videoDubbingInfoEntity.id = getStringOrEmpty(object_dub, "id");
                            videoDubbingInfoEntity.userId = getStringOrEmpty(object_dub, "user_id");
                            videoDubbingInfoEntity.average = getStringOrEmpty(object_dub, "average");
                            videoDubbingInfoEntity.dubPath = getStringOrEmpty(object_dub, "dub_path");
                            videoDubbingInfoEntity.videoKey = getStringOrEmpty(object_dub, "video_key");
                            videoDubbingInfoEntity.title = getStringOrEmpty(object_dub, "title");
                            videoDubbingInfoEntity.duration = getStringOrEmpty(object_dub, "duration");
                            videoDubbingInfoEntity.imgPath = getStringOrEmpty(object_dub, "imgpath");
                            videoDubbingInfoEntity.orgPath = getStringOrEmpty(object_dub, "org_path");
                            videoDubbingInfoEntity.vocalRemovePath = getStringOrEmpty(object_dub, "vocalremove_path");
                            videoDubbingInfoEntity.audioPath = getStringOrEmpty(object_dub, "audio_path");

                            List<DubbingSubtitleListEntity> dubbinglist = new ArrayList<>();
                            JSONArray jpa = object_dub.getJSONArray("dubbing_subtitle_list");
                            for (int j = 0; j < jpa.length(); j++) {
                                DubbingSubtitleListEntity subtitleListBean = new DubbingSubtitleListEntity();
                                JSONObject jpb = jpa.getJSONObject(j);
                                subtitleListBean.id = getStringOrEmpty(jpb, "id");
                                subtitleListBean.average = getStringOrEmpty(jpb, "average");
                                subtitleListBean.testResult = getStringOrEmpty(jpb, "test_result");
                                subtitleListBean.engText = getStringOrEmpty(jpb, "eng_text");
                                subtitleListBean.chText = getStringOrEmpty(jpb, "ch_text");
                                // In this record detail the subtitle times stay strings, unlike
                                // VIDEO_DUBBING_CONTENT below, which converts them to long.
                                subtitleListBean.beginTime = getStringOrEmpty(jpb, "begin_time");
                                subtitleListBean.endTime = getStringOrEmpty(jpb, "end_time");
                                subtitleListBean.score = getStringOrEmpty(jpb, "score");
                                dubbinglist.add(subtitleListBean);
                            }
                            videoDubbingInfoEntity.subtitleList = dubbinglist;
                            callback.onSuccess(requestType, videoDubbingInfoEntity);
                            break;
                        case VIDEO_DUBBING_CONTENT:
                            VideoDubbingEntity videoDubbingEntity = new VideoDubbingEntity();
                            // object1 must be present for video_subtitle_list to be read, although
                            // the scalar fields alone would tolerate null.
                            JSONObject object1 = resultJsonapi2.optJSONObject("data");
                            videoDubbingEntity.videoKey = getStringOrEmpty(object1, "video_key");
                            videoDubbingEntity.title = getStringOrEmpty(object1, "title");
                            videoDubbingEntity.duration = getStringOrEmpty(object1, "duration");
                            videoDubbingEntity.orgPath = getStringOrEmpty(object1, "org_path");
                            videoDubbingEntity.vocalRemovePath = getStringOrEmpty(object1, "vocalremove_path");
                            videoDubbingEntity.audioPath = getStringOrEmpty(object1, "audio_path");
                            videoDubbingEntity.imgPath = getStringOrEmpty(object1, "imgpath");

                            List<VideoLetterEntity> videoList = new ArrayList<>();
                            JSONArray ja = object1.getJSONArray("video_subtitle_list");
                            for (int j = 0; j < ja.length(); j++) {
                                VideoLetterEntity videoLetterEntity = new VideoLetterEntity();
                                JSONObject jb = ja.getJSONObject(j);
                                // The source key is vsubtitle_id, and it is stored as subtitleId.
                                videoLetterEntity.subtitleId = getStringOrEmpty(jb, "vsubtitle_id");
                                videoLetterEntity.engText = getStringOrEmpty(jb, "eng_text");
                                videoLetterEntity.checkText = getStringOrEmpty(jb, "check_text");
                                videoLetterEntity.chText = getStringOrEmpty(jb, "ch_text");
                                // Times become long values through getLongOrZero. A numeric string
                                // such as "1500" converts to 1500, and a missing or non-numeric
                                // value becomes 0.
                                videoLetterEntity.beginTime = getLongOrZero(jb, "begin_time");
                                videoLetterEntity.testResult = getStringOrEmpty(jb, "test_result");
                                videoLetterEntity.endTime = getLongOrZero(jb, "end_time");
                                videoList.add(videoLetterEntity);
                            }
                            videoDubbingEntity.subtitleList = videoList;
                            callback.onSuccess(requestType, videoDubbingEntity);
                            break;
                        case USEREDEEMCODE:
                            callback.onSuccess(requestType, "ic_success");
                            break;
                        case CLOUD_STORAGE_LIST://云存储列表
                            // Each entry describes one storage target. There is no per-item try,
                            // so a bad element fails the whole list, while a missing cloud_weight
                            // or cloud_max_retry only defaults to 0.
                            List<CloudStorageEntity> ycuncvo = new ArrayList<>();
                            JSONArray va = resultJsonapi2.optJSONArray("data");
                            for (int j = 0; j < va.length(); j++) {
                                CloudStorageEntity videoDubbingRecord = new CloudStorageEntity();
                                JSONObject jsonObjectInfo = va.getJSONObject(j);
                                videoDubbingRecord.cloudWeight = getIntOrZero(jsonObjectInfo, "cloud_weight");
                                videoDubbingRecord.cloudEndpoint = getStringOrEmpty(jsonObjectInfo, "cloud_endpoint");
                                videoDubbingRecord.cloudStorageBucket = getStringOrEmpty(jsonObjectInfo, "cloud_storage_bucket");
                                videoDubbingRecord.cloudMaxRetry = getIntOrZero(jsonObjectInfo, "cloud_max_retry");
                                // The JSON key cloud_storage_filekey_rule is stored as
                                // fileKeyRule.
                                videoDubbingRecord.fileKeyRule = getStringOrEmpty(jsonObjectInfo, "cloud_storage_filekey_rule");
                                videoDubbingRecord.cloudType = getStringOrEmpty(jsonObjectInfo, "cloud_type");
                                ycuncvo.add(videoDubbingRecord);
                            }
                            callback.onSuccess(requestType, ycuncvo);
                            break;
                        case CLOUD_STORAGE_TOKEN://获取临时token
                            CloudStorageTokenEntity ctoken = new CloudStorageTokenEntity();
                            // Keys in this payload are capitalised (RequestId, AssumedRoleUser,
                            // Credentials) and are matched case-sensitively.
                            JSONObject object2 = resultJsonapi2.optJSONObject("data");
                            ctoken.requestId = getStringOrEmpty(object2, "RequestId");
                            AssumedRoleUserEntity assumedRoleUser = new AssumedRoleUserEntity();
                            // A missing AssumedRoleUser or Credentials object comes back null,
                            // which the helpers absorb, so the fields become "". Only a missing
                            // data object fails, at object2.optJSONObject.
                            JSONObject jAssumedRoleUser = object2.optJSONObject("AssumedRoleUser");
                            assumedRoleUser.assumedRoleId = getStringOrEmpty(jAssumedRoleUser, "AssumedRoleId");
                            assumedRoleUser.arn = getStringOrEmpty(jAssumedRoleUser, "Arn");
                            ctoken.assumedRoleUser = assumedRoleUser;
                            CredentialsEntity credentialsEntity = new CredentialsEntity();
                            JSONObject jCredentials = object2.optJSONObject("Credentials");
                            credentialsEntity.accessKeyId = getStringOrEmpty(jCredentials, "AccessKeyId");
                            credentialsEntity.accessKeySecret = getStringOrEmpty(jCredentials, "AccessKeySecret");
                            credentialsEntity.expiration = getStringOrEmpty(jCredentials, "Expiration");
                            credentialsEntity.securityToken = getStringOrEmpty(jCredentials, "SecurityToken");
                            ctoken.credentials = credentialsEntity;
                            callback.onSuccess(requestType, ctoken);
                            break;
                        case DUBBING_SAVE://保存成功
                            callback.onSuccess(requestType, "ic_success");
                            break;
                    }
                } else if (!resultJsonapi2.has("result")) {
                    callback.onFailure(msg);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure(errorPrefix + (AppConfig.getInstance().isAppDebug() ? e : ""));
                }
                e.printStackTrace();
            }
            /**
             * 处理接口中 result的值
             */
            try {
                // Only these three types are answered from the boolean "result" field; every other
                // type skips this pass.
                if (requestType.equals(RequestType.GET_VERIFICATION_CODE) ||
                        requestType.equals(RequestType.COMPARE_VERIFICATION_CODE) ||
                        requestType.equals(RequestType.FEEDBACK)) {
                    // The line is parsed again because the first pass's object is scoped to its
                    // own try block.
                    JSONObject resultJsonapi1 = new JSONObject(line);
                    // optBoolean gives false for a missing result, so such a response is reported
                    // as a failure carrying msg1.
                    Boolean result = resultJsonapi1.optBoolean("result");
                    String msg1 = resultJsonapi1.optString("msg");
                    if (result) {
                        switch (requestType) {
                            case GET_VERIFICATION_CODE:
                                callback.onSuccess(requestType, "ic_success");
                                break;
                            case COMPARE_VERIFICATION_CODE:
                                // In "getpass" mode the payload is the token and the user id
                                // joined by "###"; for example, token abc and id 42 give
                                // "abc###42", which the caller must split. "reg" mode returns
                                // "ic_success", and any other mode sends nothing.
                                if (mode.equals("getpass")) {
                                    // These strict getters throw JSONException when data,
                                    // userInfo, id or token is missing, and the catch below
                                    // reports that as a failure.
                                    String id = resultJsonapi1.getJSONObject("data").getJSONObject("userInfo").getString("id");
                                    String token = resultJsonapi1.getJSONObject("data").getString("token");
                                    callback.onSuccess(requestType, token + "###" + id);
                                } else if (mode.equals("reg")) {
                                    callback.onSuccess(requestType, "ic_success");
                                }
                                break;
                            case FEEDBACK:
                                callback.onSuccess(requestType, "ic_success");
                                break;
                        }
                    } else {
                        callback.onFailure(msg1);
                    }
                }
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onFailure(errorPrefix + (AppConfig.getInstance().isAppDebug() ? e : ""));
                }
                e.printStackTrace();
            }
        }

        /**
         * Errors from the request stream arrive here instead of in onNext. As with parse errors,
         * the throwable's text is added to errorPrefix only in debug builds.
         */
        @Override
        public void onError(Throwable e) {
            callback.onFailure(errorPrefix + (!AppConfig.getInstance().isAppDebug() ? "" : e));
        }

        @Override
        public void onComplete() {
        }
    }

    //获取JSONArray，解析失败时返回空数组
    private JSONArray getJsonArray(JSONObject object, String column) {
        // Returns the named array, or a new empty array when the key is missing, the value is not
        // an array, or object is null; the failure is logged. Callers can therefore loop without a
        // null check.
        JSONArray jsonArray;
        try {
            jsonArray = object.getJSONArray(column);
        } catch (Exception e) {
            LogUtil.error("RequestUtil", e.getLocalizedMessage());
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    /**
     * 获取当前字符串类型
     */
    private String getStringOrEmpty(JSONObject object, String column) {
        // Returns the value as text, or "" when the key is missing or object is null, and logs the
        // exception. Non-string values are converted, so the number 12 returns "12".
        String data;
        try {
            data = object.getString(column);
        } catch (Exception e) {
            LogUtil.error("RequestUtil", e.getLocalizedMessage());
            data = "";
        }
        return data;
    }

    /**
     * 获取当前int 类型
     */
    private int getIntOrZero(JSONObject object, String column) {
        // Returns the value as an int, or 0 when the key is missing, the value cannot be read as a
        // number, or object is null; a decimal such as 2.7 is truncated to 2. A real 0 and a
        // missing field look the same to callers.
        int data;
        try {
            data = object.getInt(column);
        } catch (Exception e) {
            LogUtil.error("RequestUtil", e.getLocalizedMessage());
            data = 0;
        }
        return data;
    }

    /**
     * 获取当前long 类型
     */
    private long getLongOrZero(JSONObject object, String column) {
        // Follows the same rule as getIntOrZero for long values. It is used for subtitle begin and
        // end times, where 0 also stands for an unreadable time.
        long data;
        try {
            data = object.getLong(column);
        } catch (Exception e) {
            LogUtil.error("RequestUtil", e.getLocalizedMessage());
            data = 0;
        }
        return data;
    }

    /**
     * 针对不同参数 对应的类型参数
     * @param <T>
     */
    public interface RequestCallback<T> {
        /**
         * The payload class depends on type: a String such as "ic_success" or "token###id",
         * UserInfoEntity for LOGIN and GET_USER_INFO, a list for the list requests, and otherwise
         * the matching entity. Listeners cast it accordingly.
         */
        void onSuccess(RequestType type, T t);
        /**
         * Receives the server's msg, a fixed message, or errorPrefix with the exception text
         * appended in debug builds.
         */
        void onFailure(String msg);
    }

}
