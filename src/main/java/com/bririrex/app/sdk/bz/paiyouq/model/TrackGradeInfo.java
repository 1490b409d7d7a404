/*
 * Holds score rules per track type and caches them in the static map grades, keyed by type. The
 * first getScoreByType call fills the cache from a set of JSON strings stored through VParams
 * under track_total_info_tagset. When that set is missing, empty or unparsable, three default
 * rules are saved back and cached: types 4, 5 and 6, each with score -3 and in use. saveGradeInfos
 * both persists a set and replaces the cache. computeScore turns a type's daily score into a total
 * over a number of days.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.VLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName TrackGradeInfo
 */
public class TrackGradeInfo {

    private static final String TAG = "TrackGradeInfo";
    public int type;
    public int score;
    public boolean isUse;
    public String des;
    /**
     * Null until first loaded. saveGradeInfos replaces the whole map rather than merging into it.
     */
    public static HashMap<Integer, TrackGradeInfo> grades;

    private static void init() {
        Set<String> tagSet = (Set<String>) VParams.getParam("track_total_info_tagset", new HashSet<String>());
        Set<TrackGradeInfo> gradeInfos = new HashSet<TrackGradeInfo>();
        if (tagSet != null && !tagSet.isEmpty()) {
            try {
                JSONObject jsonO;
                // The map is assigned before parsing starts. If a later string fails to parse, the
                // partly filled map stays set until the defaults below replace it.
                grades = new HashMap<Integer, TrackGradeInfo>();
                for (String item : tagSet) {
                    jsonO = new JSONObject(item);
                    TrackGradeInfo gradeInfo = parseJson(jsonO);
                    // When the stored set holds two rules with the same type, whichever is
                    // iterated last wins.
                    grades.put(gradeInfo.type, gradeInfo);
                }
                return;
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }
        // 无有效存储时使用默认分数
        TrackGradeInfo grade = new TrackGradeInfo();
        grade.type = 4;
        grade.score = -3;
        grade.isUse = true;
        gradeInfos.add(grade);
        grade = new TrackGradeInfo();
        grade.type = 5;
        grade.score = -3;
        grade.isUse = true;
        gradeInfos.add(grade);
        grade = new TrackGradeInfo();
        grade.type = 6;
        grade.score = -3;
        grade.isUse = true;
        gradeInfos.add(grade);
        // Saving persists the defaults and also assigns grades, which getScoreByType needs to be
        // non-null right after init returns.
        saveGradeInfos(gradeInfos);
    }

    /**
     * 按类型获取分数
     **/
    public static int getScoreByType(int type) {
        if (grades == null) {
            init();
        }
        TrackGradeInfo info = grades.get(type);
        // Unknown types and rules whose isUse is false both score 0.
        if (info == null || !info.isUse)
            return 0;
        return info.score;
    }

    /**
     * 存储分数
     **/
    public static void saveGradeInfos(Set<TrackGradeInfo> sets) {
        // Null or empty input leaves the stored set and the cache unchanged. Any other input
        // replaces both completely, so types absent from sets are dropped.
        if (sets == null || sets.isEmpty()) {
            return;
        }
        Set<String> tagSet;
        HashMap<Integer, TrackGradeInfo> map;
        map = new HashMap<Integer, TrackGradeInfo>();
        tagSet = new HashSet<String>();
        for (TrackGradeInfo info : sets) {
            tagSet.add(toJsonStr(info));
            map.put(info.type, info);
        }
        VParams.putParam("track_total_info_tagset", tagSet);
        TrackGradeInfo.grades = map;
    }

    public static String toJsonStr(TrackGradeInfo gradeInfo) {
        try {
            // A null rule is written as a default one: type 0, score 0, not in use. "{}" is
            // returned only when building the JSON throws.
            if (gradeInfo == null) {
                gradeInfo = new TrackGradeInfo();
            }
            JSONObject jsonO = new JSONObject();
            jsonO.put("type", gradeInfo.type);
            jsonO.put("score", gradeInfo.score);
            jsonO.put("isUse", gradeInfo.isUse);
            jsonO.put("des", gradeInfo.des);
            return jsonO.toString();
        } catch (JSONException e) {
            VLog.e(TAG, e);
        }
        return "{}";
    }

    /**
     * 解析 JSON
     **/
    public static TrackGradeInfo parseJson(JSONObject jsonO) {
        TrackGradeInfo gradeInfo = new TrackGradeInfo();
        gradeInfo.type = jsonO.optInt("type");
        gradeInfo.score = jsonO.optInt("score");
        // A boolean isUse, as written by toJsonStr, is read as is. Otherwise it is read as an
        // int, and 0 maps to true.
        gradeInfo.isUse = jsonO.opt("isUse") instanceof Boolean ? jsonO.optBoolean("isUse")
                : (jsonO.optInt("isUse") == 0 ? true : false);
        gradeInfo.des = jsonO.optString("des");
        return gradeInfo;
    }

    /**
     * 计算累计分数，每 3 天分数绝对值递减
     **/
    public static float computeScore(int type, int validDayNum) {
        // Adds the daily score once per valid day. After every third day the score moves one step
        // toward zero; a magnitude of 1 becomes 0.5 and then stays there. Example: -3 over 7 days.
        // Days 1 to 3 add -9 and the score becomes -2; days 4 to 6 add -6 and it becomes -1; day 7
        // adds -1, for a total of -16. A score of 0, or a validDayNum of 0 or less, gives 0.
        float score = TrackGradeInfo.getScoreByType(type);
        float totalScore = 0;
        for (int i = 1; i <= validDayNum; i++) {
            totalScore += score;
            if (i % 3 == 0 && Math.abs(score) >= 1) {
                if (score > 0) {
                    if (score <= 1) {
                        score = 0.5f;
                    } else {
                        score--;
                    }
                } else {
                    if (score >= -1) {
                        score = -0.5f;
                    } else {
                        score++;
                    }
                }
            }
        }
        return totalScore;
    }

}
