/*
 * A node in a word tree: each node has a text and a meaning, may hold child nodes, and records
 * which child, if any, is chosen.
 */
package com.norritia.norritia_kaoxue.game.levelTest.entity;

import java.util.ArrayList;
import java.util.List;

public class WordNode {
		
		private String text;
		private String meaning;
		private List<WordNode> children = new ArrayList<WordNode>();
		/**
		 * Index into children of the chosen child; null means nothing is chosen, and
		 * resetSelection restores that state.
		 */
		private Integer selectedIndex;
		
		public String getText() {
			return text;
		}
		
		public void setText(String text) {
			this.text = text;
		}
		
		public String getMeaning() {
			return meaning;
		}
		
		public void setMeaning(String meaning) {
			this.meaning = meaning;
		}
		
		public List<WordNode> getChildren() {
			return children;
		}
		
		public void setChildren(List<WordNode> children) {
			this.children = children;
		}

		public Integer getSelectedIndex() {
			return selectedIndex;
		}

		public void setSelectedIndex(Integer selectedIndex) {
			this.selectedIndex = selectedIndex;
		}
		
		public void resetSelection() {
			this.selectedIndex = null;
		}

	}
