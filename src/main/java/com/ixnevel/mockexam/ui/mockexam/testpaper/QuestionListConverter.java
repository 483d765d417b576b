/*
 * Turns a test paper's two-level tree of sections and children into the flat convertedQuestions
 * list that the caller supplies. convert walks each top-level section and treats a nodeType 2 or 3
 * first child as its header. It then picks a type source and switches on that entity's
 * questionType and subType to one handler; several handlers route through dispatchQuestions or
 * collectQuestions. Handlers append entities and set links on them such as headerEntity,
 * sectionEntity, groupEntity, materials and isFirst. Entities are changed in place: titles gain
 * prefixes, headers are removed from their lists and types are overwritten, so a second convert
 * over the same tree gives different output.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.util.Log;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

import java.util.ArrayList;
import java.util.List;

// Flattens the paper's question tree into the convertedQuestions list.
public class QuestionListConverter {
    /**
     * Root of the tree; its children are the sections. When it is null, convert adds nothing and
     * does not log.
     */
    private TestPaperEntity paper;

    /**
     * Output list shared with the caller by reference; convert only appends to it, so anything
     * already in it stays ahead of the new entries.
     */
    private List<TestPaperEntity> convertedQuestions;

    public QuestionListConverter(TestPaperEntity paper, List<TestPaperEntity> convertedQuestions) {
        this.paper = paper;
        this.convertedQuestions = convertedQuestions;
    }

    /**
     * Builds the list in section order: every entry for one section is appended before the next
     * section is examined. Within a section, the order is whatever its handler uses.
     */
    public void convert() {
        if (paper != null) {
            List<TestPaperEntity> list = paper.children;
            // A missing or empty children list skips the loop, but the size log below still runs.
            if (list != null && list.size() > 0) {
                TestPaperEntity parentQuestion;
                List<TestPaperEntity> questions;
                boolean questionFlag;
                for (int i = 0; i < list.size(); ++i) {
                    parentQuestion = list.get(i);
                    questionFlag = false;
                    questions = parentQuestion.children;
                    // Fresh entity used as the leader when the section has no children, so the
                    // handlers get a non-null authorQuestion.
                    TestPaperEntity authorQuestion = new TestPaperEntity();
                    if (questions != null && questions.size() >= 1) {
                        authorQuestion = questions.get(0);
                        // A nodeType 3 or 2 first child is the section's header. The section title
                        // is decorated, the header points back to the section, and unless its
                        // subType is 174769 it is removed so the handlers see only the rest.
                        // Example: children [h, q1, q2] become [q1, q2] with authorQuestion = h.
                        if (authorQuestion.nodeType == 3 || authorQuestion.nodeType == 2) {
                            questionFlag = true;
                            decorateTitle(parentQuestion);
                            authorQuestion.parentEntity = parentQuestion;
                            if (authorQuestion.subType != 174769) {
                                questions.remove(0);
                            }
                        }

                        // A nodeType 21 first child also decorates the section title but stays in
                        // the list, and questionFlag false makes it the type source itself.
                        if (authorQuestion.nodeType == 21) {
                            questionFlag = false;
                            decorateTitle(parentQuestion);
                            authorQuestion.parentEntity = parentQuestion;
                        }
                    }

                    // After a header was taken out, the new first child decides the handler unless
                    // its questionType is 171, 173 or 174, in which case the header decides. For
                    // example, a header of type 106 with a first child of type 160 dispatches as
                    // 160. Without a header, the first child decides.
                    TestPaperEntity authorType = authorQuestion;
                    if (questionFlag) {
                        if (questions.size() >= 1) {
                            authorType = questions.get(0);
                            if (authorType.questionType != 171 && authorType.questionType != 174 && authorType.questionType != 173) {
                                authorType = questions.get(0);
                            } else {
                                authorType = authorQuestion;
                            }
                        }
                    } else {
                        authorType = authorQuestion;
                    }

                    if (authorType != null) {
                        // questionType values other than 106, 160, 161, 162, 171, 173 and 174
                        // match no case, so such sections add nothing.
                        switch (authorType.questionType) {
                            case 106:
                                convertChoiceQuestionsFor106(authorType, questions, authorQuestion);
                                break;
                            case 160:
                                if (authorType.subType == 1607691) {
                                    dispatchQuestions(parentQuestion, authorQuestion, questions);
                                } else {
                                    convertGroupedQuestions(questions, authorQuestion);
                                }
                                break;
                            case 161:
                                convertByType(parentQuestion, questions);
                                break;
                            case 162:
                                convertOralExpressionQuestions(authorType, questions, authorQuestion);
                                break;
                            case 171:
                                if (authorType.subType != 171020 && authorType.subType != 171755) {
                                    convertNestedQuestions(parentQuestion, authorType, questions);
                                } else {
                                    dispatchQuestions(parentQuestion, authorType, questions);
                                }
                                break;
                            case 173:
                                dispatchQuestions(parentQuestion, authorType, questions);
                                break;
                            case 174:
                                if (authorType.subType == 174769) {
                                    // The section is retyped as a nodeType 21, subType 174769,
                                    // questionType 174 entry and handed alone to collectQuestions.
                                    // There the first of the section's children replaces it and is
                                    // removed from the list. That child gets the remaining
                                    // children as childList, groupEntity pointing to itself,
                                    // sectionEntity set to the section unless it is marked
                                    // independent, and isFirst true.
                                    List<TestPaperEntity> questionEntityList = new ArrayList<>();
                                    parentQuestion.nodeType = 21;
                                    parentQuestion.subType = 174769;
                                    parentQuestion.questionType = 174;
                                    questionEntityList.add(parentQuestion);
                                    collectQuestions(parentQuestion, authorType, questionEntityList);
                                } else {
                                    convertParentQuestions(parentQuestion, authorType, questions);
                                }
                        }
                    }
                }
            }

            Log.w("DatasAnalysisController", "size: " + convertedQuestions.size() + "  content: " + convertedQuestions);
        }
    }

    /**
     * parentQuestion here is the type-source entity, not the section. When it is not nodeType 21,
     * each child is appended flat with a number-prefixed title, questionType forced to 106, and
     * isFirst only at index 0. When it is nodeType 21, each child is appended with its children
     * replaced by a choices list built below.
     */
    private void convertChoiceQuestionsFor106(TestPaperEntity parentQuestion, List<TestPaperEntity> questions, TestPaperEntity authorQuestion) {
        TestPaperEntity question;
        int i;
        if (parentQuestion.nodeType != 21) {
            for (i = 0; i < questions.size(); ++i) {
                question = questions.get(i);
                question.isFirst = i == 0;
                question.headerEntity = authorQuestion;
                question.title = question.number + ". " + question.title;
                question.questionType = 106;
                this.convertedQuestions.add(question);
                Log.w("DatasAnalysisController", "smallQuestionL: " + question.isFirst);
            }
        } else {
            for (i = 0; i < questions.size(); ++i) {
                question = questions.get(i);
                question.headerEntity = authorQuestion;
                question.isFirst = i == 0;
                List<TestPaperEntity> choices = new ArrayList<>();
                TestPaperEntity lastHeader;
                // A nodeType 3 child becomes its own single choice. A child that is neither 3 nor
                // 21 ends up with an empty children list.
                if (question.nodeType == 3) {
                    choices.add(question);
                } else {
                    lastHeader = null;
                    if (question.nodeType == 21) {
                        List<TestPaperEntity> children = question.children;

                        for (int j = 0; j < children.size(); ++j) {
                            TestPaperEntity child = children.get(j);
                            if (child.nodeType != 6) {
                                child.headerEntity = lastHeader;
                                child.title = child.number + ". " + child.title;
                                choices.add(child);
                                // Replacing child before the assignment below leaves lastHeader
                                // unchanged, so only nodeType 6 children ever become lastHeader.
                                // Example: [A(6), x(5), y(5)] gives x and y headerEntity A and
                                // titles like "1. ..."; a non-6 child before the first 6 gets a
                                // null headerEntity.
                                child = lastHeader;
                            }

                            lastHeader = child;
                        }
                    }
                }

                // The choices list replaces the original children on the appended entity.
                question.children = choices;
                this.convertedQuestions.add(question);
            }
        }

        Log.w("DatasAnalysisController", "convertChoiceQuestionsDatasFor106");
    }

    /**
     * nodeType 2 children build one materials list, and each nodeType 5 child is appended with
     * isFirst true. The same list object is shared, so materials added after a question still show
     * on it: [m1, q1, m2, q2] gives q1 and q2 both [m1, m2]. Other nodeTypes are ignored.
     */
    private void convertGroupedQuestions(List<TestPaperEntity> questions, TestPaperEntity authorQuestion) {
        if (questions != null && questions.size() != 0) {
            List<TestPaperEntity> questionEntityList = new ArrayList<>();

            for (int i = 0; i < questions.size(); ++i) {
                TestPaperEntity question = questions.get(i);
                if (question.nodeType == 2) {
                    questionEntityList.add(question);
                } else if (question.nodeType == 5) {
                    question.materials = questionEntityList;
                    question.headerEntity = authorQuestion;
                    question.isFirst = true;
                    question.questionType = 160;
                    this.convertedQuestions.add(question);
                }
            }
        }

    }

    /**
     * Handles each child of a 161 section by its subType. Children of subType 0, 1 and 161010 have
     * their own children expanded into group entries. Any other subType hands the whole list to
     * collectQuestions once. The first three branches never append the child itself.
     */
    private void convertByType(TestPaperEntity parentQuestion, List<TestPaperEntity> questions) {
        if (questions != null && questions.size() > 0) {
            boolean collected = false;
            for (int i = 0; i < questions.size(); ++i) {
                TestPaperEntity question = questions.get(i);
                if (question != null) {
                    // Within the child's children, the last nodeType 3 becomes the group and
                    // nodeType 2 items become the shared groupMaterials. nodeType 5 items are
                    // appended, with isFirst only on the first of them.
                    if (question.subType == 0) {
                        TestPaperEntity parentQuestion161;
                        List<TestPaperEntity> question161;
                        List<TestPaperEntity> question160;
                        parentQuestion161 = null;
                        question161 = new ArrayList<>();
                        question160 = new ArrayList<>();
                        List<TestPaperEntity> children = question.children;
                        if (children != null && children.size() > 0) {
                            for (int n = 0; n < children.size(); ++n) {
                                TestPaperEntity q = children.get(n);
                                if (q != null) {
                                    if (q.nodeType == 3) {
                                        parentQuestion161 = q;
                                    }

                                    if (q.nodeType == 2) {
                                        question160.add(q);
                                    }

                                    if (q.nodeType == 5) {
                                        question161.add(q);
                                    }
                                }
                            }
                        }

                        if (question161.size() > 0) {
                            for (int n = 0; n < question161.size(); ++n) {
                                TestPaperEntity q = question161.get(n);
                                if (q != null) {
                                    q.sectionEntity = parentQuestion;
                                    q.groupEntity = parentQuestion161;
                                    q.groupMaterials = question160;
                                    q.isFirst = n == 0;
                                }

                                this.convertedQuestions.add(q);
                                Log.w("DatasAnalysisController", "question: " + q);
                            }
                        }
                    } else if (question.subType == 1) {
                        TestPaperEntity parentQuestion161;
                        List<TestPaperEntity> question161;
                        List<TestPaperEntity> question160;

                        parentQuestion161 = null;
                        question161 = new ArrayList<>();
                        question160 = new ArrayList<>();
                        List<TestPaperEntity> children = question.children;
                        if (children != null && children.size() > 0) {
                            for (int n = 0; n < children.size(); ++n) {
                                TestPaperEntity q = children.get(n);
                                if (q != null) {
                                    TestPaperEntity newQuestion;
                                    if (q.nodeType == 3) {
                                        parentQuestion161 = q;
                                        // Each nodeType 3 child also appends a new header entry of
                                        // questionType 161 at once, so all such headers come
                                        // before this child's questions. Those questions all point
                                        // to the last nodeType 3 child as their group.
                                        newQuestion = new TestPaperEntity();
                                        newQuestion.sectionEntity = parentQuestion;
                                        newQuestion.groupEntity = q;
                                        newQuestion.subType = question.subType;
                                        newQuestion.questionType = 161;
                                        newQuestion.isFirst = true;
                                        this.convertedQuestions.add(newQuestion);
                                    }

                                    if (q.nodeType == 2) {
                                        question160.add(q);
                                    }

                                    if (q.nodeType == 5) {
                                        question161.add(q);
                                    }
                                }
                            }
                        }

                        if (question161.size() > 0) {
                            for (int n = 0; n < question161.size(); ++n) {
                                TestPaperEntity q = question161.get(n);
                                if (q != null) {
                                    q.sectionEntity = parentQuestion;
                                    q.groupEntity = parentQuestion161;
                                    q.groupMaterials = question160;
                                    q.isFirst = n == 0;
                                }

                                this.convertedQuestions.add(q);
                                Log.w("DatasAnalysisController", "question: " + q);
                            }
                        }
                    } else if (question.subType == 161010) {
                        TestPaperEntity parentQuestion161, parentQuestion173, question106;
                        List<TestPaperEntity> question161;
                        List<TestPaperEntity> question106_list;
                        parentQuestion161 = null;
                        // Here the child itself is the group only when it is nodeType 21. The last
                        // nodeType 3 or 2 child becomes each question's headerEntity, and the last
                        // nodeType 6 child becomes its extraEntity.
                        if (question.nodeType == 21) {
                            parentQuestion161 = question;
                        }

                        question161 = new ArrayList<>();
                        question106_list = new ArrayList<>();
                        question106 = null;
                        parentQuestion173 = null;
                        List<TestPaperEntity> children = question.children;
                        if (children != null && children.size() > 0) {
                            for (int n = 0; n < children.size(); ++n) {
                                TestPaperEntity q = children.get(n);
                                if (q != null) {
                                    if (q.nodeType == 3) {
                                        question106 = q;
                                    } else if (q.nodeType == 2) {
                                        question106 = q;
                                    }

                                    if (q.nodeType == 6) {
                                        parentQuestion173 = q;
                                    }

                                    if (q.nodeType == 5) {
                                        question161.add(q);
                                    }
                                }
                            }
                        }

                        if (question161.size() > 0) {
                            for (int n = 0; n < question161.size(); ++n) {
                                TestPaperEntity q = question161.get(n);
                                if (q != null) {
                                    q.sectionEntity = parentQuestion;
                                    q.groupEntity = parentQuestion161;
                                    // groupMaterials receives a list that this branch leaves
                                    // empty.
                                    q.groupMaterials = question106_list;
                                    q.extraEntity = parentQuestion173;
                                    q.headerEntity = question106;
                                    // isFirst marks the first question of the group.
                                    q.isFirst = n == 0;
                                }

                                this.convertedQuestions.add(q);
                                Log.w("DatasAnalysisController", "question: " + q);
                            }
                        }
                    } else {
                        // Passes the whole list with no header, only for the first child that
                        // reaches this branch.
                        if (!collected) {
                            // collectQuestions appends only the nodeType 21 entries of that list,
                            // whatever their subType.
                            collected = true;
                            collectQuestions(parentQuestion, null, questions);
                        }
                    }
                }
            }
        }

    }

    /**
     * Appends each nodeType 21 child itself, with its nodeType 5 children as subQuestions and its
     * last nodeType 6 child as extraEntity; other children are skipped. The section becomes
     * sectionEntity and the type-source entity becomes groupEntity. isFirst uses the index in
     * questions, so if index 0 is not nodeType 21, no appended entry is marked first.
     */
    private void convertNestedQuestions(TestPaperEntity parentQuestion, TestPaperEntity authorQuestion, List<TestPaperEntity> questions) {
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); ++i) {
                TestPaperEntity question = questions.get(i);
                if (question.nodeType == 21) {
                    List<TestPaperEntity> children = question.children;
                    TestPaperEntity lastHeader = null;
                    List<TestPaperEntity> subQuestions = new ArrayList<>();

                    for (int j = 0; j < children.size(); ++j) {
                        TestPaperEntity child = children.get(j);
                        if (child.nodeType != 6) {
                            if (child.nodeType == 5) {
                                subQuestions.add(child);
                            }

                            // As in the choice handler, this keeps lastHeader on the most recent
                            // nodeType 6 child.
                            child = lastHeader;
                        }

                        lastHeader = child;
                    }

                    question.sectionEntity = parentQuestion;
                    question.groupEntity = authorQuestion;
                    question.subQuestions = subQuestions;
                    question.extraEntity = lastHeader;
                    question.isFirst = i == 0;
                    this.convertedQuestions.add(question);
                }
            }
        }

    }

    /**
     * Sorts children into buckets by questionType and collects the buckets in a fixed order: 173,
     * 174, 171, 161, 160 with subType 1607691, then other 160. Output therefore follows type, not
     * the original order: [161 a, 173 b] yields b before a. Other questionTypes are dropped, and
     * isFirst restarts in each bucket.
     */
    private void dispatchQuestions(TestPaperEntity parentQuestion, TestPaperEntity authorQuestion, List<TestPaperEntity> questions) {
        if (questions != null && questions.size() > 0) {
            List<TestPaperEntity> question173,question179,question171,question161,question160,question160_list;
            question173 = new ArrayList<>();
            question179 = new ArrayList<>();
            question171 = new ArrayList<>();
            question161 = new ArrayList<>();
            question160_list = new ArrayList<>();
            question160 = new ArrayList<>();

            for (int i = 0; i < questions.size(); ++i) {
                TestPaperEntity question = questions.get(i);
                if (question != null) {
                    if (question.questionType == 173) {
                        question173.add(question);
                    } else if (question.questionType == 174) {
                        // Type 174 children without subType 174769 are marked independent, which
                        // makes collectQuestions leave their sectionEntity alone.
                        if (question.subType != 174769) {
                            question.independent = true;
                        }

                        question179.add(question);
                    } else if (question.questionType == 171) {
                        question171.add(question);
                    } else if (question.questionType == 161) {
                        question161.add(question);
                    } else if (question.questionType == 160) {
                        if (question.subType == 1607691) {
                            question160_list.add(question);
                        } else {
                            // Other type 160 children have their subType overwritten with 1600.
                            question.subType = 1600;
                            question160.add(question);
                        }
                    }
                }
            }

            this.collectQuestions(parentQuestion, authorQuestion, question173);
            this.collectQuestions(parentQuestion, authorQuestion, question179);
            this.collectQuestions(parentQuestion, authorQuestion, question171);
            this.collectQuestions(parentQuestion, authorQuestion, question161);
            this.collectQuestions(parentQuestion, authorQuestion, question160_list);
            this.collectQuestions(parentQuestion, authorQuestion, question160);
        }

    }

    /**
     * Appends only nodeType 21 entries, each with a childList built from its children; other
     * entries, nulls included, are skipped. isFirst is true only for index 0 of the given list,
     * whether or not that entry was appended.
     */
    private void collectQuestions(TestPaperEntity parentQuestion, TestPaperEntity authorQuestion, List<TestPaperEntity> questions) {
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); ++i) {
                TestPaperEntity question = questions.get(i);
                if (question != null) {
                    List<TestPaperEntity> childQuestions = new ArrayList<>();
                    if (question.nodeType == 21) {
                        // A type 173 entry heads its own childList.
                        if (question.questionType == 173) {
                            childQuestions.add(question);
                        }

                        List<TestPaperEntity> question_list;
                        question_list = question.children;
                        // With subType 174769, the first child takes the entry's place in
                        // everything that follows. That child is removed from the children list,
                        // so the list is shortened in the tree itself.
                        if (question_list != null && question_list.size() > 0 && question.subType == 174769) {
                            question = question_list.get(0);
                            question_list.remove(0);
                        }

                        for (int j = 0; j < question_list.size(); ++j) {
                            TestPaperEntity childQuestion = question_list.get(j);
                            // The questionId of a nodeType 5, subType 174769 child is copied to
                            // the entry; with several such children, the last one wins.
                            if (childQuestion != null && childQuestion.subType == 174769 && childQuestion.nodeType == 5) {
                                question.questionId = childQuestion.questionId;
                            }

                            childQuestions.add(childQuestion);
                        }

                        // The 173 checks here and below test the entry after any swap, while the
                        // check above tested the entry before it.
                        if (!question.independent) {
                            question.sectionEntity = parentQuestion;
                            if (question.questionType == 173) {
                                question.groupEntity = authorQuestion;
                            }
                        }

                        // Every entry not of type 173 ends up as its own groupEntity.
                        if (question.questionType != 173) {
                            question.groupEntity = question;
                        }

                        question.childList = childQuestions;
                        question.isFirst = i == 0;
                        this.convertedQuestions.add(question);
                    }
                }
            }
        }

    }

    /**
     * Prefixes the number and a space, and a positive score also appends a suffix. Example: number
     * 1, title "Reading" and score 20 give "1 Reading (计20分)"; with score 0 the result is "1
     * Reading".
     */
    private void decorateTitle(TestPaperEntity question) {
        if (question != null) {
            if (question.score <= 0) {
                question.title = question.number + " " + question.title;
            } else {
                question.title = question.number + " " + question.title + " (计" + question.score + "分)";
            }
        }
    }

    /**
     * The first child and any child of subType 161020 each go alone through collectQuestions, so
     * each is first within its own call. Other children are expanded below: their index-0 child is
     * the lead, and the rest are grouped by groupId.
     */
    private void convertParentQuestions(TestPaperEntity parentQuestion, TestPaperEntity authorQuestion, List<TestPaperEntity> questions) {
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); ++i) {
                TestPaperEntity question = questions.get(i);
                List<TestPaperEntity> questionArrayList;
                if (i == 0) {
                    questionArrayList = new ArrayList<>();
                    questionArrayList.add(question);
                    this.collectQuestions(parentQuestion, authorQuestion, questionArrayList);
                } else if (question.subType == 161020) {
                    questionArrayList = new ArrayList<>();
                    questionArrayList.add(question);
                    this.collectQuestions(parentQuestion, authorQuestion, questionArrayList);
                } else {
                    TestPaperEntity firstQuestion = null;
                    TestPaperEntity lastQuestion = null;
                    int lastQuestionId = -1;
                    questionArrayList = question.children;
                    if (questionArrayList != null && questionArrayList.size() > 0) {
                        for (int childQuestionPosition = 0; childQuestionPosition < questionArrayList.size(); ++childQuestionPosition) {
                            TestPaperEntity childQuestion = questionArrayList.get(childQuestionPosition);
                            if (childQuestionPosition == 0) {
                                firstQuestion = childQuestion;
                            } else if (childQuestion.groupId != lastQuestionId) {
                                lastQuestionId = childQuestion.groupId;
                                childQuestion.sectionEntity = parentQuestion;
                                childQuestion.groupEntity = question;
                                childQuestion.leadEntity = firstQuestion;
                                childQuestion.isFirst = childQuestionPosition == 1;
                                childQuestion.questionType = 174;
                                Log.w("Tracer_1001", "parentQuestion: " + childQuestion.questionId);
                                this.convertedQuestions.add(childQuestion);
                                lastQuestion = childQuestion;
                            } else if (lastQuestion != null) {
                                // A later child in the same group is not appended. Instead the
                                // group start takes its questionId and links to it, and the
                                // child's own id gets "90" appended. Example: a (id "11") then b
                                // (id "12") in one group gives a.questionId "12", b.questionId
                                // "1290" and a.linkedEntity b. A third member replaces a's id and
                                // link again.
                                lastQuestion.questionId = childQuestion.questionId;
                                childQuestion.questionId = childQuestion.questionId + "90";
                                lastQuestion.linkedEntity = childQuestion;
                                Log.w("tracer_1002", "parentQuestion: " + lastQuestion.questionId);
                                Log.w("tracer_1002", "question: " + childQuestion.questionId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same grouping as convertGroupedQuestions: nodeType 2 children fill one shared materials
     * list. Each nodeType 5 child is appended with that list, isFirst true and questionType 160.
     */
    private void convertOralExpressionQuestions(TestPaperEntity parentQuestion, List<TestPaperEntity> questions, TestPaperEntity authorQuestion) {
        List<TestPaperEntity> question160 = new ArrayList<>();

        for (int i = 0; i < questions.size(); ++i) {
            TestPaperEntity question = questions.get(i);
            if (question.nodeType == 2) {
                question160.add(question);
            } else if (question.nodeType == 5) {
                question.materials = question160;
                question.headerEntity = authorQuestion;
                question.isFirst = true;
                question.questionType = 160;
                this.convertedQuestions.add(question);
            }
        }

        Log.w("DatasAnalysisController", "convertOralExpressionQuestionsDatasFor162");
    }
}
