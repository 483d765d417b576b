/*
 * Builds JSON request parameters for speech scoring, one builder per question kind. Each builder
 * picks a coreType string, scoring options and reference text taken from a parsed TestPaperEntity.
 * It fills its type-specific keys first, then passes the same object to addBasicInfo, or to
 * addCommonInfo in the long-word case, which appends paper, student, task and app identifiers. The
 * answer-based builders return an empty JSONObject without identifiers when the entity's answers
 * list is null. toJsonArray turns AnswersEntity lists into arrays of {"text": ...} objects used
 * for the lm, key and unkey fields.
 */
package com.ixnevel.mockexam.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.mockexam.entity.testpager.AnswersEntity;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.singsound.mrouter.session.AppConfig;
import com.singsound.mrouter.session.UserInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ssound 评测接口参数管理类
 */
public class SoundScoreRequestBuilder {
    /**
     * 构造 ssound 跟读单词/短句
     */
    public static JSONObject buildPredScore(String audioFilePath, TestPaperEntity paperEntity, PublishEntity publishEntity) {
        // refText is answerStr with carriage returns, tabs and newlines removed, so
        // "Good\r\nmorning" becomes "Goodmorning".
        JSONObject customParam = new JSONObject();
        try {
            customParam.put("coreType", "en.pred.score")
                    .put("refText", paperEntity.answerStr.replace("\r", "")
                            .replace("\t", "")
                            .replace("\n", ""))
                    .put("rank", 100)
                    .put("precision", 0.5)
                    .put("symbol", 1);
        } catch (JSONException e) {
            // A JSONException here is only printed. The object keeps the keys put before the
            // failure and still gets the identifiers below; the other builders follow the same
            // pattern.
            e.printStackTrace();
        }
        Log.w("SSoundUtils", "ssoundEnPredScore: " + customParam.toString());
        // addBasicInfo writes the identifier fields into this same object and returns it.
        customParam = addBasicInfo(customParam, audioFilePath, paperEntity, publishEntity);
        return customParam;
    }

    /**
     * 单句问答
     */
    public static JSONObject buildPqanScore(String audioFilePath, TestPaperEntity paperEntity, PublishEntity publishEntity) {
        List<AnswersEntity> answers = paperEntity.answers;
        Log.w("SSoundUtils", "entities: " + answers);
        // A null answers list returns a bare JSONObject with no coreType or identifiers. A
        // non-null list is copied item by item before use.
        if (answers == null) {
            return new JSONObject();
        } else {
            List<AnswersEntity> answerList = new ArrayList<>();
            for (int i = 0; i < answers.size(); i++) {
                AnswersEntity answersEntity = answers.get(i);
                answerList.add(answersEntity);
            }
            JSONObject param = new JSONObject();

            // skeyPoint is split on "/" into key entries; it is null when "skey_point" was parsed
            // as an array, whose entries (skeyPoints) are then the keys.
            String[] key_list = paperEntity.skeyPoint == null ? new String[0] : paperEntity.skeyPoint.split("/");
            JSONArray jsonArray = paperEntity.skeyPoint == null ? toJsonArray(paperEntity.skeyPoints) : new JSONArray();
            // Each "/" piece becomes {"text": piece}, so skeyPoint "apple/pear" gives
            // [{"text":"apple"},{"text":"pear"}]. When skeyPoint is null, key_list is empty and
            // the loop adds nothing to the array taken from skeyPoints.
            for (String key : key_list) {
                JSONObject object = new JSONObject();
                try {
                    object.put("text", key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(object);
            }
            try {
                // quest_ans carries the entity's astring, lm carries the text of every answer, and
                // key carries the key-point array built above.
                param.put("coreType", "en.pqan.score")
                        .put("rank", 100)
                        .put("precision", 0.5)
                        .put("symbol", 1)
                        .put("quest_ans", paperEntity.astring)
                        .put("lm", toJsonArray(answerList))
                        .put("key", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("SSoundUtils", "ssoundEnPqanScore: " + param.toString());
            param = addBasicInfo(param, audioFilePath, paperEntity, publishEntity);
            return param;
        }


    }

    /**
     * 构造 ssound 生词的跟读评测
     */
    public static JSONObject buildLongwordScore(String audioFileDir, TestPaperEntity paperEntity, PublishEntity publishEntity) {
        List<AnswersEntity> answers = paperEntity.answers;
        Log.w("SSoundUtils", "entities: " + answers);
        if (answers == null) {
            return new JSONObject();
        } else {
            List<AnswersEntity> answerList = new ArrayList<>();
            for (int i = 0; i < answers.size(); i++) {
                AnswersEntity answersEntity = answers.get(i);
                answerList.add(answersEntity);
            }
            String longWords = paperEntity.longWords;
            String[] longword_pieces = null;
            String key = "";
            // Long words are separated by CRLF. "apple\r\nbanana" splits into ["apple", "banana"]
            // and becomes refText "apple,banana". An empty value leaves refText empty and pieces
            // null.
            if (!TextUtils.isEmpty(longWords)) {
                longword_pieces = longWords.split("\r\n");
                key = longWords.replace("\r\n", ",");
            }
            JSONObject phones = new JSONObject();
            try {
                // phones maps each long word to the text of the answer at the same position, and
                // is filled only when both counts match. With 2 words and 3 answers it stays
                // empty. Any exception while filling is swallowed, keeping the entries already
                // put.
                if (longword_pieces != null && answerList.size() == longword_pieces.length) {
                    for (int i = 0; i < answerList.size(); i++) {
                        String longword = longword_pieces[i];
                        String phone = answerList.get(i).text;
                        phones.put(longword, phone);
                    }
                }
            } catch (Exception e) {

            }
            JSONObject customParams = new JSONObject();

            try {
                // Unlike the other builders, this one uses precision 1 and sends no symbol key.
                customParams.put("coreType", "en.longword.score")
                        .put("rank", 100)
                        .put("precision", 1)
                        .put("refText", key)
                        .put("phones", phones);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("SSoundUtils", "ssoundEnPqanScore: " + customParams.toString());
            // addCommonInfo adds the same identifiers as addBasicInfo except ginger_mode. The
            // audioFileDir argument is written to both paper_id and problem_id.
            customParams = addCommonInfo(customParams, audioFileDir, paperEntity, publishEntity);
            return customParams;
        }
    }

    /**
     * 看图说话 定制参数
     */
    public static JSONObject buildPictScore(String audioFileName, TestPaperEntity paperEntity, PublishEntity publishEntity) {
        List<AnswersEntity> answers = paperEntity.answers;
        Log.w("SSoundUtils", "entities: " + answers);
        if (answers == null) {
            return new JSONObject();
        } else {
            List<AnswersEntity> answerList = new ArrayList<>();
            for (int i = 0; i < answers.size(); i++) {
                AnswersEntity answersEntity = answers.get(i);
                answerList.add(answersEntity);
            }
            Log.w("SSoundUtils", "answer: " + answerList.toString());
            JSONObject customParams = new JSONObject();

            try {
                // lm lists the text of every answer; this type sends neither key nor symbol
                // fields.
                customParams.put("coreType", "en.pict.score")
                        .put("rank", 100)
                        .put("precision", 0.5)
                        .put("lm", toJsonArray(answerList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("SSoundUtils", "ssoundEnPictScore: " + customParams.toString());
            customParams = addBasicInfo(customParams, audioFileName, paperEntity, publishEntity);
            return customParams;
        }
    }

    /**
     * 构建复合型参数
     */
    public static JSONObject buildPcheScore(String audioFilePath, TestPaperEntity paperEntity, PublishEntity publishEntity) {
        List<AnswersEntity> answers = paperEntity.answers;
        Log.w("SSoundUtils", "entities: " + answers);
        if (answers == null) {
            return new JSONObject();
        } else {
            List<AnswersEntity> img = new ArrayList<>();
            List<AnswersEntity> key = new ArrayList<>();
            List<AnswersEntity> unkey = new ArrayList<>();
            // Answers are split by their answer flag: "0" goes into lm, "1" into key and "2" into
            // unkey. Any other value, including null, is dropped. For example, flags 1, 2, 0, 3
            // give one entry in each array and lose the fourth.
            for (int i = 0; i < answers.size(); i++) {
                AnswersEntity answersEntity = answers.get(i);
                if ("0".equals(answersEntity.answer)) {
                    img.add(answersEntity);
                } else if ("1".equals(answersEntity.answer)) {
                    key.add(answersEntity);
                } else if ("2".equals(answersEntity.answer)) {
                    unkey.add(answersEntity);
                }
            }


            JSONObject customParams = new JSONObject();

            try {
                customParams.put("coreType", "en.pche.score")
                        .put("rank", 100)
                        .put("precision", 0.5)
                        .put("lm", toJsonArray(img))
                        .put("key", toJsonArray(key))
                        .put("unkey", toJsonArray(unkey));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("SSoundUtils", "ssoundEnPcheScore: " + customParams.toString());
            customParams = addBasicInfo(customParams, audioFilePath, paperEntity, publishEntity);
            return customParams;
        }
    }

    /**
     * 构造 ssound 复述的跟读评测
     */
    public static JSONObject buildRetellScore(String audioFileName, TestPaperEntity paperEntity, PublishEntity publishEntity) {
        List<AnswersEntity> answers = paperEntity.answers;
        Log.w("SSoundUtils", "entities: " + answers);
        if (answers == null) {
            return new JSONObject();
        } else {
            List<AnswersEntity> answerList = new ArrayList<>();
            for (int i = 0; i < answers.size(); i++) {
                AnswersEntity answersEntity = answers.get(i);
                answerList.add(answersEntity);
            }
            JSONObject customParams = new JSONObject();

            try {
                // Builds the same lm array as buildPictScore from all answers, with symbol 1 added
                // and coreType en.retell.score.
                customParams.put("coreType", "en.retell.score")
                        .put("rank", 100)
                        .put("precision", 0.5)
                        .put("symbol", 1)
                        .put("lm", toJsonArray(answerList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("SSoundUtils", "ssoundEeRetellScore: " + customParams.toString());
            customParams = addBasicInfo(customParams, audioFileName, paperEntity, publishEntity);
            return customParams;

        }
    }

    /**
     * Writes identifiers into the given object in place and returns it. The audio argument goes to
     * both paper_id and problem_id, atype is the entity's category, student_id comes from
     * UserInfo2 and oem_id from AppConfig's app id, while ginger_mode is fixed to Asynchrony.
     */
    private static JSONObject addBasicInfo(JSONObject entity, String audioFileName, TestPaperEntity paperEntity, PublishEntity publishEntity) {
        try {
            entity.put("paper_id", audioFileName);
            entity.put("ginger_mode", "Asynchrony");
            entity.put("atype", paperEntity.category);
            entity.put("problem_id", audioFileName);
            entity.put("student_id", UserInfo2.getInstance().getStudentId());
            entity.put("task_id", publishEntity.taskId);

            entity.put("oem_id", AppConfig.getInstance().getAppId());
        } catch (JSONException e) {
            // On a JSONException the object is returned holding only the keys put before the
            // failure.
            Log.w("SSoundUtils", "ssound -- basic[JSONException]: " + e);
            return entity;
        }
        Log.w("SSoundUtils", "ssound -- basic: " + entity.toString());
        return entity;
    }

    private static JSONObject addCommonInfo(JSONObject entity, String audioFileName, TestPaperEntity paperEntity, PublishEntity publishEntity) {
        try {
            entity.put("paper_id", audioFileName);
            entity.put("atype", paperEntity.category);
            entity.put("problem_id", audioFileName);
            entity.put("student_id", UserInfo2.getInstance().getStudentId());
            entity.put("task_id", publishEntity.taskId);

            entity.put("oem_id", AppConfig.getInstance().getAppId());
        } catch (JSONException e) {
            Log.w("SSoundUtils", "ssound -- basic[JSONException]: " + e);
            return entity;
        }
        Log.w("SSoundUtils", "ssound -- basic: " + entity.toString());
        return entity;
    }

    /**
     * Maps each AnswersEntity, in list order, to {"text": its text}. A null list gives an empty
     * array, and an element whose put throws is left out of the array.
     */
    private static JSONArray toJsonArray(List<AnswersEntity> list) {
        if (list == null) {
            return new JSONArray();
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("text", list.get(i).text);
                array.put(object);
            } catch (JSONException e) {

            }

        }
        Log.w("SSoundUtils", "json array: " + array.toString());
        return array;
    }
}
