/*
 * Lazily created singleton whose constructor fetches the level configuration XML over HTTP and
 * parses it with WordLlkXmlHandler. The result is flattened into an array of level names, a map
 * from level name to checkpoints, and a map from checkpoint number to words. The fetch runs
 * synchronously inside the first getInstance call. The instance is cached even when loading fails,
 * so a failed load is never retried.
 */
package com.norritia.norritia_kaoxue.game.wordLlk.component;

import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.CheckPointDTO;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.WordDTO;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.WordLlkLevel;
import com.norritia.norritia_kaoxue.support.utils.pay.Util;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class WordLlkDataCache {

    private WordLlkDataCache(){
        loadData();
    }

    private static WordLlkDataCache instance;

    public static WordLlkDataCache getInstance(){
        if(instance==null){
            instance = new WordLlkDataCache();
        }
        return instance;
    }

    protected String[] levelNames;
    protected Map<String, List<CheckPointDTO>> checkPointsByLevel = new HashMap<String, List<CheckPointDTO>>();
    protected Map<String, List<WordDTO>> wordsByCheckPoint = new HashMap<String, List<WordDTO>>();
    private List<WordDTO> wordList = new ArrayList<WordDTO>();

    private void loadData(){
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(Util.httpGet(AppConfig.levelConfigUrl));
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // External entities and external DTD loading are switched off, so parsing does not
            // fetch further resources named inside the downloaded document.
            disableFeature(spf, "http://xml.org/sax/features/external-general-entities");
            disableFeature(spf, "http://xml.org/sax/features/external-parameter-entities");
            disableFeature(spf, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
            SAXParser parser = spf.newSAXParser();

            WordLlkXmlHandler handler = new WordLlkXmlHandler();
            parser.parse(inputStream, handler);
            inputStream.close();
            List<WordLlkLevel> levelDTOs = handler.getLevels();
            levelNames = new String[levelDTOs.size()];

            for (int i=0; i<levelDTOs.size(); i++) {
                levelNames[i] = levelDTOs.get(i).getName();

                List<CheckPointDTO> checkPointDTOs = levelDTOs.get(i).getCheckPointDTOList();
                String[] checkPointNames = new String[checkPointDTOs.size()];
                for (int j=0; j<checkPointDTOs.size(); j++) {
                    // Checkpoint numbers from all levels share one map, so if two levels both have
                    // checkpoint 1, key "1" keeps the words of the later level.
                    checkPointNames[j] = String.valueOf(checkPointDTOs.get(j).getLevel());
                    List<WordDTO> words = checkPointDTOs.get(j).getDtos();
                    wordsByCheckPoint.put(checkPointNames[j], words);
                }
                checkPointsByLevel.put(levelDTOs.get(i).getName(), checkPointDTOs);
            }
        } catch (Throwable e) {
            // Any failure, including network and parse errors, is only logged. levelNames stays
            // null if the failure comes before the array is created, and the maps keep whatever
            // was added so far.
            e.printStackTrace();
        }
    }

    private static void disableFeature(SAXParserFactory spf, String feature) {
        try {
            spf.setFeature(feature, false);
        } catch (Exception e) {
            // the parser does not offer this feature
        }
    }

    /**
     * These getters return the live fields, not copies, so changes made by callers affect the
     * cache.
     */
    public String[] getLevelNames() {
        return levelNames;
    }

    public Map<String, List<CheckPointDTO>> getCheckPointsByLevel() {
        return checkPointsByLevel;
    }

    public Map<String, List<WordDTO>> getWordsByCheckPoint() {
        return wordsByCheckPoint;
    }
}
