/*
 * Common contract for word entries covering spelling, phonetics, media URLs, translations,
 * frequency and examples; extending Comparable obliges each implementation to define an ordering
 * for sorting.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

import java.util.List;

/**
 * 单词的公共接口
 */
public interface IWord extends Comparable<IWord>{

    /**
     * Identifiers are boxed Long and can be null, while getFrequency returns a primitive int.
     */
    Long getId();

    Long getUserNewWordNo();

    /**
     * 单词
     */
    String getWord();

    /**
     * 助记
     */
    String getMnemonics();

    /**
     * 音标
     */
    String getUsaPhonogram();

    /**
     * 音标2
     */
    String getUkPhonogram();

    /**
     * 音频
     */
    String getSoundUrl();

    /**
     * 图片
     */
    String getImgUrl();

    /**
     * 翻译
     */
    String getTranslation();

    /**
     * 翻译2
     */
    String getTranslation2();

    /**
     * 出现的频率
     */
    int getFrequency();


    /**
     *  翻译图形
     */
    List<String> getGraphicArr();

    /**
     *  例句
     */
    List<ExampleData> exampleDataArr();
}
