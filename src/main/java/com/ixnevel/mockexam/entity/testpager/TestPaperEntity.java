/*
 * Holds one node of a recursive paper tree as plain public fields with no behaviour. Nesting comes
 * from the children list, so a paper, its sections and their questions all share this one type.
 * Every field starts at Java's default (null, 0, 0.0 or false) until assigned, so readers must
 * cope with null lists and strings. The fields fall into three runs: server data, display values
 * and references between nodes.
 */
package com.ixnevel.mockexam.entity.testpager;

import java.util.List;

/**
 * One node of a paper: the parser fills the server fields, QuestionListConverter and the screen the
 * links between nodes.
 */
public class TestPaperEntity {
    public String id;
    public String created;
    public int supid;
    public int level;
    public String pid;
    public String pagerId;
    public int category;
    public int moduleId;
    public int areaType;
    public int isPager;
    public int pageFlag;
    public String flag;
    public String astring;
    public String sense;
    public String soundEngPieces;
    public String soundEng;
    public String pic;
    public List<AnswersEntity> answers;
    public String answerText;
    public int score;
    public String explained;
    public int stitleType;
    public List<AnswersEntity> skeyPoints;
    public String skeyPoint;
    public double waitTime;
    public double answerTime;
    public String speriodTime;
    public int playNumber;
    public double playTime;
    public int display;
    public String engUrl;
    public String soundEngUrl;
    public String engPiecesUrl;
    public String picUrl;
    public String answerStr;
    public int categoryFlag;
    /**
     * Each child is again a TestPaperEntity, so depth is unbounded. Recursive walks end where this
     * list is null or empty.
     */
    public List<TestPaperEntity> children;
    public PrepareLoadListEntity prepareLoadList;
    public PagerEntity pager;

    /**
     * Nothing in this class derives these from the fields above, so each stays at its default
     * until other code assigns it.
     */
    public int nodeType;
    public int questionType;
    public int subType;
    public int type;
    public int itemType;
    public int textMode;
    public int groupId;
    public int childCount;
    public String questionId;
    public String number;
    public String title;
    public String text;
    public String translation;
    public String picPath;
    public String altPicPath;
    public String hint;
    public String note;
    public String tip;
    public String answer;
    public String longWords;
    public boolean isFirst;
    public boolean independent;
    public boolean expanded;

    /**
     * These references may point at any node, ancestors included, so the graph can hold cycles.
     * Any walk over every reference field, or a reflective serializer, must track visited nodes or
     * it may never end.
     */
    public TestPaperEntity parentEntity;
    public TestPaperEntity header;
    public TestPaperEntity headerEntity;
    public TestPaperEntity sectionEntity;
    public TestPaperEntity groupEntity;
    public TestPaperEntity extraEntity;
    public TestPaperEntity leadEntity;
    public TestPaperEntity linkedEntity;
    public TestPaperEntity titleEntity;
    public TestPaperEntity firstLine;
    public TestPaperEntity secondLine;
    public TestPaperEntity subEntity;
    public TestPaperEntity relatedPaper;
    public TestPaperEntity nestedPaper;
    public TestPaperEntity attachedPaper;
    public TestPaperEntity referencePaper;
    public TestPaperEntity samplePaper;
    public TestPaperEntity reviewPaper;
    public TestPaperEntity extraPaper;
    public TestPaperEntity primaryAudioSource;
    public TestPaperEntity secondaryAudioSource;
    public List<TestPaperEntity> materials;
    public List<TestPaperEntity> groupMaterials;
    public List<TestPaperEntity> subQuestions;
    public List<TestPaperEntity> childList;
    public List<TestPaperEntity> subItems;
    public List<TestPaperEntity> subEntities;
    public List<TestPaperEntity> contentList;
    public List<TestPaperEntity> subPapers;
    public List<TestPaperEntity> linkedPapers;
    public List<TestPaperEntity> groupPapers;
    public List<TestPaperEntity> optionPapers;
}
