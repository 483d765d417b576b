/*
 * Holds the state of one level test for the whole process. loadWords parses a word string through
 * QuestionParser into word groups and a map of read words. collectWords gathers the chosen words
 * from those groups, while resetProgress wipes the selections and clearAll wipes everything. The
 * single instance is created on the first getInstance call and shared by every caller.
 */
package com.norritia.norritia_kaoxue.game.levelTest.entity;

import android.text.TextUtils;

import com.norritia.norritia_kaoxue.entity.server.read.ReadWordData;
import com.norritia.norritia_kaoxue.game.levelTest.QuestionParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelTestSession {

    private static LevelTestSession instance;

    private LevelTestSession() {

    }

    public static LevelTestSession getInstance() {
        if (instance == null) {
            instance = new LevelTestSession();
        }
        return instance;
    }

    private boolean loaded = false;
    private String sessionId;
    private List<WordGroup> groups = new ArrayList<WordGroup>();
    private int index = 0;
    private Map<Long, ReadWordData> readWords = new HashMap<Long, ReadWordData>();

    /**
     * Keeps the loaded groups but empties each group's indexes and node selections and sets the
     * index back to 0; the loaded flag and the read words stay.
     */
    public void resetProgress() {
        this.sessionId = "";
        this.index = 0;
        for (int i = 0; i < this.groups.size(); i++) {
            this.groups.get(i).reset();
        }
    }

    /**
     * Drops the groups and read words and marks the session unloaded; the index is left as it was.
     */
    public void clearAll() {
        this.loaded = false;
        this.sessionId = "";
        this.groups.clear();
        this.readWords.clear();
    }

    /**
     * Walks each group's indexes, which point into its nodes, in order. A leaf node adds its own
     * text, while a node with a selection adds the chosen child's text. For example, a node "run"
     * with children "ran" and "runs" and selectedIndex 1 adds "runs". Empty and repeated texts are
     * skipped, and a node with children but no selection adds nothing.
     */
    public List<String> collectWords() {
        List<String> results = new ArrayList<String>();
        List<WordGroup> groups = this.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            WordGroup group = groups.get(i);
            for (int j = 0; j < group.getIndexes().size(); j++) {
                WordNode node = group.getNodes().get(group.getIndexes().get(j));
                String txt = node.getText();
                if (!TextUtils.isEmpty(txt) && !results.contains(txt)) {
                    if (node.getChildren().size() == 0) {
                        results.add(txt);
                    }
                }
                if (node.getSelectedIndex() != null) {
                    txt = node.getChildren().get(node.getSelectedIndex()).getText();
                }
                if (node.getSelectedIndex() != null && !TextUtils.isEmpty(txt) && !results.contains(txt)) {
                    results.add(txt);
                }
            }
        }
        return results;
    }

    public boolean loadWords(String words) {
        boolean result = false;
        // Null or empty input returns false and leaves the current groups and words untouched.
        if (!TextUtils.isEmpty(words)) {
            QuestionParser.getInstance().parse(words);
            this.setGroups(QuestionParser.getInstance().getQuestions());
            this.setReadWords(QuestionParser.getInstance().getWords());
            this.setLoaded(true);
            result = true;
        }
        return result;
    }

    public List<WordGroup> getGroups() {
        return this.groups;
    }

    public void setGroups(List<WordGroup> groups) {
        this.groups = groups;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Map<Long, ReadWordData> getReadWords() {
        return this.readWords;
    }

    public void setReadWords(Map<Long, ReadWordData> readWords) {
        this.readWords = readWords;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
