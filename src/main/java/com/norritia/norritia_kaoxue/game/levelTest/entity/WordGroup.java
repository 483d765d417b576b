/*
 * One question group: a title, its word nodes, and a list of positions into those nodes that
 * collectWords walks in order.
 */
package com.norritia.norritia_kaoxue.game.levelTest.entity;

import java.util.ArrayList;
import java.util.List;

public class WordGroup {

    /**
     * These values match the type codes WordTile uses for text (0) and image (1) tiles.
     */
    public static int TYPE_ENGLISH = 0;
    public static int TYPE_IMAGE = 1;

    private List<WordNode> nodes = new ArrayList<WordNode>();
    private List<Integer> indexes = new ArrayList<Integer>();
    private String title;
    private int groupIndex;
    private int cursor = 0;

    public List<WordNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<WordNode> nodes) {
        this.nodes = nodes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public List<Integer> getIndexes() {
        return this.indexes;
    }

    public int getCursor() {
        return this.cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /**
     * Clears the picked positions and every node's selection; the title, nodes and cursor are
     * kept.
     */
    public void reset() {
        this.indexes.clear();
        for (int i = 0; i < this.nodes.size(); i++) {
            this.nodes.get(i).resetSelection();
        }
    }

}
