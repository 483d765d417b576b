/*
 * Parses a level-test XML string into a list of question groups and a map of words to read aloud,
 * both held in one shared instance. parse builds a DOM from the string, then parseDocument clears
 * the old results and walks the root element's children. Question elements go through
 * parseQuestion, whose options go through parseOption, which calls itself for nested options. Word
 * elements are built from their text plus the base image path read earlier in the document.
 * Callers run parse first and then read getQuestions and getWords.
 */
package com.norritia.norritia_kaoxue.game.levelTest;

import com.norritia.norritia_kaoxue.entity.server.read.ReadWordData;
import com.norritia.norritia_kaoxue.game.levelTest.entity.WordNode;
import com.norritia.norritia_kaoxue.game.levelTest.entity.WordGroup;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class QuestionParser {
	
	private static QuestionParser instance;
	
	private String 						imageBaseUrl;//图片加载基础路径
	private List<WordGroup> 			questions;
	private Map<Long, ReadWordData> 	words;//朗读的词
	private DocumentBuilder 			documentBuilder;//XML解析器
	
	
	/**
	 * Private, so getInstance is the only way to get one; the builder and the empty results are
	 * made once here.
	 */
	private QuestionParser(){
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		//不展开实体引用,禁止DOCTYPE,防止外部实体注入
		factory.setExpandEntityReferences(false);
		questions = new ArrayList<>();
		words = new HashMap<>();
		try {
			// If this feature is not supported, the error is only printed and the builder below is
			// still made without it.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			// A failure here leaves documentBuilder null, and parse then does nothing.
			documentBuilder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	public static QuestionParser getInstance(){
		if(instance == null)
			instance = new QuestionParser();
		return instance;
	}

	public List<WordGroup> getQuestions() {
		// Returns the live list, but parse replaces it with a new one, so a list fetched earlier
		// keeps the old questions.
		return questions;
	}

	public Map<Long, ReadWordData> getWords() {
		return words;
	}
	
	private void reset(){
		questions = new ArrayList<>();
		words = new HashMap<>();
		imageBaseUrl = null;
	}
	
	/**
	 * A parse error is printed and swallowed, and reset runs only after a successful parse, so the
	 * previous questions and words stay as they were. A NumberFormatException from a non-numeric
	 * question code or type is not caught here and reaches the caller.
	 */
	public void parse(String xml){
		if(documentBuilder != null){
			Document document;
			try {
				StringReader stringReader = new StringReader(xml);
				  InputSource inputSource = new InputSource(stringReader);
				document = documentBuilder.parse(inputSource);
				document.normalize();
				parseDocument(document);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void parseDocument(Document doc){
		reset();
		// Only direct children of the root element are looked at; children with any other name are
		// skipped.
		NodeList levelTest = doc.getDocumentElement().getChildNodes();
		for(int i= 0; i< levelTest.getLength(); i++){
			Node language = levelTest.item(i);
			String typeName = language.getNodeName();
			if(typeName.equals("questions")){
				for(int j = 0; j< language.getChildNodes().getLength(); j++){
					Node question = language.getChildNodes().item(j);
					if(question.getNodeName().equals("question"))
						questions.add(parseQuestion(question));
				}
			}else if(typeName.equals("wordReslocaton")){
				// The base path applies only to word elements that come after this element in
				// document order, because each URL is built while the words are read.
				imageBaseUrl = language.getFirstChild().getNodeValue();
			}else if(typeName.equals("words")){
				for(int j = 0; j< language.getChildNodes().getLength(); j++){
					Node w = language.getChildNodes().item(j);
					if(w.getNodeName().equals("word")){
						ReadWordData readWordData = new ReadWordData();
						String text = w.getFirstChild().getNodeValue();
						readWordData.setWord(text);
						// Example: base img/ and word cat give img/cat.jpg.
						readWordData.setImgUrl(imageBaseUrl+text+".jpg");
						// j counts every child node, text included, so in indented XML the words
						// get numbers such as 1, 3, 5 rather than 0, 1, 2; the same number is the
						// map key and the readNo.
						readWordData.setReadNo((long) j);
						words.put((long) j, readWordData);//j作为单词编号
					}
					
				}
			}
		}
	}
	
	private WordGroup parseQuestion(Node n){
		WordGroup group = new WordGroup();
		for(int j = 0; j< n.getChildNodes().getLength(); j++){
			Node q = n.getChildNodes().item(j);
			if(q.getNodeName().equals("questionCode"))
				group.setGroupIndex(Integer.parseInt(q.getFirstChild().getNodeValue()));//题号
			if(q.getNodeName().equals("questionType"))
				group.setCursor(Integer.parseInt(q.getFirstChild().getNodeValue()));//题型
			if(q.getNodeName().equals("questionContent"))
				group.setTitle(q.getFirstChild().getNodeValue());//问题内容
			if(q.getNodeName().equals("options")){
				for(int k = 0; k< q.getChildNodes().getLength(); k++){
					Node o = q.getChildNodes().item(k);
					if(o.getNodeName().equals("option")){
						// The options list is made only when the first option appears, so a
						// question without options keeps whatever node list WordGroup starts with.
						if(group.getNodes() == null)
							group.setNodes(new ArrayList<WordNode>());
						group.getNodes().add(parseOption(o));//每个选项递归解析
					}
				}
			}
		}
		return group;
	}
	
	/**
	 * Fills one option; a nested options element holds child options that are parsed by this same
	 * method, so nesting can go to any depth.
	 */
	private WordNode parseOption(Node n){
		WordNode node = new WordNode();
		for(int j = 0; j< n.getChildNodes().getLength(); j++){
			Node o = n.getChildNodes().item(j);
			if(o.getNodeName().equals("optionCode"))
				node.setText(o.getFirstChild().getNodeValue());
			if(o.getNodeName().equals("optionContent"))
				node.setMeaning(o.getFirstChild().getNodeValue());//选项内容
			if(o.getNodeName().equals("options")){
				for(int k = 0; k< o.getChildNodes().getLength(); k++){
					Node p = o.getChildNodes().item(k);
					if(p.getNodeName().equals("option")){
						if(node.getChildren() == null)
							node.setChildren(new ArrayList<WordNode>());
						node.getChildren().add(parseOption(p));//子选项递归解析
					}
				}
			}
		}
		return node;
	}
	
	
}
