/*
 * Turns a paper JSON response into a TestPaperEntity tree. parse checks the response status and
 * hands the data object to parseObject. parseObject copies the scalar fields, then uses helpers
 * for answers, key points, child nodes, preload URL lists and pager metadata. parseChildren calls
 * parseObject on each child, so the whole child hierarchy is built recursively. Missing keys take
 * org.json's opt defaults instead of failing.
 */
package com.ixnevel.mockexam.utils;

import com.ixnevel.mockexam.entity.testpager.AnswersEntity;
import com.ixnevel.mockexam.entity.testpager.PagerEntity;
import com.ixnevel.mockexam.entity.testpager.PrepareLoadListEntity;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试卷解析
 */
public class TestPaperParser {


    /**
     * 解析试卷
     */
    public static TestPaperEntity parse(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            // Only status 1000 yields an entity. Any other status, a missing status (read as 0) or
            // text that is not valid JSON returns null, and a missing data object also ends as
            // null through parseObject.
            if (object.optInt("status") == 1000) {
                JSONObject obj = object.optJSONObject("data");
                return parseObject(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析对象
     */
    public static TestPaperEntity parseObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        // Every opt call falls back on a missing key: strings become "", ints 0 and doubles NaN,
        // so an absent wait_time leaves waitTime as NaN.
        TestPaperEntity testPaperEntity = new TestPaperEntity();
        testPaperEntity.id = obj.optString("id");
        testPaperEntity.created = obj.optString("created");
        testPaperEntity.supid = obj.optInt("supid");
        testPaperEntity.level = obj.optInt("level");
        testPaperEntity.pid = obj.optString("pid");
        testPaperEntity.pagerId = obj.optString("pager_id");
        testPaperEntity.category = obj.optInt("category");
        testPaperEntity.moduleId = obj.optInt("module_id");
        testPaperEntity.areaType = obj.optInt("area_type");
        testPaperEntity.isPager = obj.optInt("is_pager");
        testPaperEntity.pageFlag = obj.optInt("page_flag");
        testPaperEntity.flag = obj.optString("flag");
        testPaperEntity.astring = obj.optString("astring");
        testPaperEntity.sense = obj.optString("sense");
        testPaperEntity.soundEngPieces = obj.optString("sound_eng_pieces");
        testPaperEntity.soundEng = obj.optString("sound_eng");
        testPaperEntity.pic = obj.optString("pic");

        // parseAnswers fills answers or answerText, and parseKeyPoints later fills skeyPoints or
        // skeyPoint; which field is set depends on whether the key holds an array.
        parseAnswers(testPaperEntity, obj);
        testPaperEntity.score = obj.optInt("score");
        testPaperEntity.explained = obj.optString("explained");
        testPaperEntity.stitleType = obj.optInt("stitle_type");
        parseKeyPoints(testPaperEntity, obj);

        testPaperEntity.waitTime = obj.optDouble("wait_time");
        testPaperEntity.answerTime = obj.optDouble("answer_time");
        testPaperEntity.speriodTime = obj.optString("speriod_time");
        testPaperEntity.playNumber = obj.optInt("playnumber");
        testPaperEntity.playTime = obj.optDouble("playtime");
        testPaperEntity.display = obj.optInt("display");
        testPaperEntity.engUrl = obj.optString("eng_url");
        testPaperEntity.soundEngUrl = obj.optString("sound_eng_url");
        testPaperEntity.engPiecesUrl = obj.optString("eng_pieces_url");
        testPaperEntity.picUrl = obj.optString("pic_url");

        testPaperEntity.answerStr = obj.optString("answerStr");

        testPaperEntity.display = obj.optInt("display");
        testPaperEntity.categoryFlag = obj.optInt("category_flag");
        testPaperEntity.nodeType = obj.optInt("node_type");
        testPaperEntity.questionType = obj.optInt("question_type");
        testPaperEntity.subType = obj.optInt("sub_type");
        testPaperEntity.questionId = obj.optString("question_id");
        testPaperEntity.number = obj.optString("number");
        testPaperEntity.title = obj.optString("title");
        testPaperEntity.text = obj.optString("text");
        // The paper carries its original text: the renderer shows it with textMode 1, else the translation.
        testPaperEntity.textMode = 1;
        testPaperEntity.translation = obj.optString("translation");

        // These helpers run after all scalar fields are set. parseChildren recurses into
        // parseObject for each child, so deep trees are built depth-first.
        parseChildren(testPaperEntity, obj);
        parsePrepareLoad(testPaperEntity, obj);
        parsePager(testPaperEntity, obj);

        return testPaperEntity;
    }

    /**
     * 解析重点
     */
    private static void parseKeyPoints(TestPaperEntity paperEntity, JSONObject obj) {
        // An array under skey_point becomes skeyPoints, one AnswersEntity per element with its
        // text and answer, and skeyPoint stays unset. Any other value is read as a string into
        // skeyPoint, which SoundScoreRequestBuilder splits on "/".
        try{
            List<AnswersEntity> answersEntities = new ArrayList<>();
            JSONArray jsonArray = obj.optJSONArray("skey_point");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    AnswersEntity answersEntity = new AnswersEntity();
                    String text = jsonObject.optString("text");
                    String answer = jsonObject.optString("answer");
                    answersEntity.text = text;
                    answersEntity.answer = answer;
                    answersEntities.add(answersEntity);
                }
                paperEntity.skeyPoints = answersEntities;
            } else {
                paperEntity.skeyPoint = obj.getString("skey_point");
            }
        }catch (Exception e){
            // If the first attempt throws, for example because getString meets a missing key or an
            // array element is not an object, the string read is tried once more. A second failure
            // is ignored, leaving both fields as they were and discarding the partial list.
            try {
                paperEntity.skeyPoint = obj.getString("skey_point");
            } catch (JSONException e1) {

            }
        }
    }

    /**
     * 解析answer
     */
    private static void parseAnswers(TestPaperEntity paperEntity, JSONObject obj) {

        try {

            // For an array, each element's text and answer become an AnswersEntity. Otherwise
            // answerText takes the plain value, or null when the key is absent. answers is still
            // set, to an empty list, so after this step it is non-null unless an exception was
            // thrown.
            List<AnswersEntity> answersEntities = new ArrayList<>();
            JSONArray jsonArray = obj.optJSONArray("answer");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    AnswersEntity answersEntity = new AnswersEntity();
                    String text = jsonObject.optString("text");
                    String answer = jsonObject.optString("answer");
                    answersEntity.text = text;
                    answersEntity.answer = answer;
                    answersEntities.add(answersEntity);
                }
            } else {
                paperEntity.answerText = obj.optString("answer", null);
            }
            paperEntity.answers = answersEntities;
        } catch (Exception e) {
            // After an exception answers is not assigned. Only the string fallback into answerText
            // is attempted, and its failure is ignored.
            try {
                paperEntity.answerText = obj.getString("answer");
            } catch (JSONException e1) {
            }
        }
    }

    private static void parseChildren(TestPaperEntity paperEntity, JSONObject obj) {
        // children is always assigned, and is empty when child is missing or not an array. An
        // element that is not an object yields a null entry, because parseObject returns null for
        // it.
        List<TestPaperEntity> listChildren = new ArrayList<>();
        JSONArray array = obj.optJSONArray("child");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                TestPaperEntity paper = parseObject(array.optJSONObject(i));
                listChildren.add(paper);
            }
        }
        paperEntity.children = listChildren;
    }

    private static void parsePrepareLoad(TestPaperEntity testPaperEntity, JSONObject obj) {
        // prepareLoadList is set only when prepare_load_list is an object; inside it, a missing
        // URL array becomes an empty list.
        JSONObject load_list = obj.optJSONObject("prepare_load_list");
        if (load_list != null) {
            PrepareLoadListEntity prepareEntity = new PrepareLoadListEntity();

            JSONArray sound_eng_urls = load_list.optJSONArray("sound_eng_urls");
            List<String> list_sound_url = new ArrayList<>();
            if (sound_eng_urls != null) {
                for (int j = 0; j < sound_eng_urls.length(); j++) {
                    list_sound_url.add(sound_eng_urls.optString(j));
                }
            }
            prepareEntity.soundEngUrls = list_sound_url;

            JSONArray pic_ulrs = load_list.optJSONArray("pic_urls");
            List<String> list_pic_url = new ArrayList<>();
            if (pic_ulrs != null) {
                for (int j = 0; j < pic_ulrs.length(); j++) {
                    list_pic_url.add(pic_ulrs.optString(j));
                }
            }
            prepareEntity.picUrls = list_pic_url;
            testPaperEntity.prepareLoadList = prepareEntity;
        }

    }

    private static void parsePager(TestPaperEntity testPaperEntity, JSONObject obj) {
        // pager is set only when the key holds an object; its name field is read from aname.
        JSONObject pager = obj.optJSONObject("pager");
        if (pager != null) {
            PagerEntity pagerEntity = new PagerEntity();
            pagerEntity.pagerId = pager.optString("id");
            pagerEntity.createId = pager.optString("create_id");
            pagerEntity.created = pager.optString("created");
            pagerEntity.updateId = pager.optString("update_id");
            pagerEntity.updated = pager.optString("updated");
            pagerEntity.state = pager.optInt("state");
            pagerEntity.category = pager.optInt("category");
            pagerEntity.atype = pager.optInt("atype");
            pagerEntity.stype = pager.optInt("stype");
            pagerEntity.name = pager.optString("aname");
            pagerEntity.areaCode = pager.optString("area_code");
            pagerEntity.partyear = pager.optInt("partyear");
            pagerEntity.subject = pager.optInt("subject");
            pagerEntity.period = pager.optInt("period");
            pagerEntity.semester = pager.optInt("semester");
            pagerEntity.memo = pager.optString("memo");
            pagerEntity.download = pager.optString("download");
            pagerEntity.etype = pager.optInt("etype");
            pagerEntity.schoolId = pager.optInt("school_id");
            pagerEntity.auditing = pager.optInt("auditing");
            pagerEntity.isDel = pager.optInt("is_del");
            pagerEntity.totalScore = pager.optInt("total_score");
            pagerEntity.totalTime = pager.optInt("total_time");
            pagerEntity.appId = pager.optString("app_id");
            pagerEntity.sort = pager.optInt("sort");
            testPaperEntity.pager = pagerEntity;
        }
    }


}
