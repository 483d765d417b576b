/*
 * SAX handler that builds WordLlkLevel objects from nested mlevel, words and word elements. Each
 * start tag creates a fresh object from its attributes, and the matching end tag appends that
 * object to its parent; a finished level goes into levels. Only this nesting works, since an end
 * tag adds to whatever object is current at that point.
 */
package com.norritia.norritia_kaoxue.game.wordLlk.component;

import com.norritia.norritia_kaoxue.entity.server.wordLlk.CheckPointDTO;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.WordDTO;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.WordLlkLevel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class WordLlkXmlHandler extends DefaultHandler{
    private List<WordLlkLevel> levels = new ArrayList<WordLlkLevel>();
    private WordLlkLevel currentLevel = new WordLlkLevel();
    private CheckPointDTO currentCheckPoint = new CheckPointDTO();
    private WordDTO currentWord = new WordDTO();

    public List<WordLlkLevel> getLevels(){
        return levels;
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("mlevel")) {
            currentLevel = new WordLlkLevel();
            // Attributes are read by position, not by name: here the first one is the level name.
            // For words the order is level, time, rewards, and for word it is id, word,
            // translation, sound URL. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException, which ends the parse.
            currentLevel.setName(attributes.getValue(0));
            currentLevel.setCheckPointDTOList(new ArrayList<CheckPointDTO>());
        } else if (qName.equals("words")) {
            currentCheckPoint = new CheckPointDTO();
            currentCheckPoint.setLevel(Integer.valueOf(attributes.getValue(0)));
            currentCheckPoint.setTime(Integer.valueOf(attributes.getValue(1)));
            currentCheckPoint.setRewards(Integer.valueOf(attributes.getValue(2)));
            currentCheckPoint.setDtos(new ArrayList<WordDTO>());
        } else if (qName.equals("word")) {
            currentWord = new WordDTO();
            currentWord.setId(Integer.valueOf(attributes.getValue(0)));
            currentWord.setWord(attributes.getValue(1));
            currentWord.setTranslation(attributes.getValue(2));
            currentWord.setSoundUrl(attributes.getValue(3));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("word")) {
            currentCheckPoint.getDtos().add(currentWord);
        } else if (qName.equals("words")) {
            currentLevel.getCheckPointDTOList().add(currentCheckPoint);
        } else if (qName.equals("mlevel")) {
            levels.add(currentLevel);
        }
    }

    /**
     * Element text is ignored, because all data comes from attributes.
     */
    @Override
    public void characters(char[] ch, int start, int length) {

    }
}
