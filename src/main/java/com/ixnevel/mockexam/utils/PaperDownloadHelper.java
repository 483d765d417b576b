/*
 * Collects the audio links reachable from one top-level paper, adds three fixed sound files and
 * starts one DownloadManager batch that saves them all into the mock-exam record directory.
 * startPaperDownload picks the paper by index. collectPaperUrls walks its nested papers
 * recursively, and addEntityUrl turns each node's first non-empty sound path into a full URL. All
 * of these go into one shared set, so a repeated link is queued once. findPaperIndex and
 * containsPaper find which top-level paper holds a given id by searching each paper's children
 * tree.
 */
package com.ixnevel.mockexam.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.corelib.core.DownloadManager;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.util.LogUtil;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.singsound.mrouter.session.AppConfig;
import com.singsound.mrouter.session.RecordPaths;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 试卷下载工具类
 */
public class PaperDownloadHelper {
    /**
     * 下载所需文件
     */
    public static void startPaperDownload(Context context, List<TestPaperEntity> paperList, int filIndex, DownloadManager.DownloadCallback downloadCallback) {
        // The set is filled by collectPaperUrls and drops duplicate links; its iteration order,
        // and so the queue order of the paper links, is unspecified.
        Set<String> urls = new HashSet<>();
        if (paperList != null && paperList.size() > 0) {
            // An index past the end returns before anything is queued, so no DownloadManager is
            // created and the callback is never handed over. A null or empty list instead skips
            // collection and still queues the three fixed files below.
            if (filIndex >= paperList.size()) {
                return;
            }
            TestPaperEntity paperEntity = paperList.get(filIndex);
            collectPaperUrls(urls, paperEntity);
        }
        List<FileDownloadEntity> downloadList = new ArrayList<>();
        //下载试卷
        for (String url : urls) {
            // Only non-empty links become tasks. Each is saved to the same record directory, with
            // the empty file name passed unchanged to setDownloadInfoWithDir.
            if (!TextUtils.isEmpty(url)) {
                FileDownloadEntity task = new FileDownloadEntity();
                String fileName = "";
                task.setDownloadInfoWithDir(context, fileName, url, RecordPaths.getMockExamRecordDir(context));
                downloadList.add(task);
            }
        }
        Log.w("PaperDownload", "urls: " + urls);

        // Three fixed sound files are appended after the paper's own links on every call that
        // reaches this point, including when no paper was collected.
        FileDownloadEntity task = new FileDownloadEntity();
        task.setDownloadInfoWithDir(context, "", "http://static.audioapp.example/student/mp3/startrecord.mp3", RecordPaths.getMockExamRecordDir(context));
        downloadList.add(task);

        task = new FileDownloadEntity();
        task.setDownloadInfoWithDir(context, "", "http://static.audioapp.example/student/mp3/stoprecord.mp3", RecordPaths.getMockExamRecordDir(context));
        downloadList.add(task);

        task = new FileDownloadEntity();
        task.setDownloadInfoWithDir(context, "", "https://static.learnapp.example/student/mp3/ding.mp3", RecordPaths.getMockExamRecordDir(context));
        downloadList.add(task);

        // A new DownloadManager is made on each call, given downloadCallback and started on the
        // complete list.
        DownloadManager downloadManager = new DownloadManager(downloadCallback);
        downloadManager.startDownload(downloadList);

    }

    /**
     * 收集试卷及其下属条目的资源链接
     */
    private static void collectPaperUrls(Set<String> urls, TestPaperEntity paperEntity) {
        // A null node does nothing, which lets the single-object calls further down pass fields
        // such as attachedPaper or samplePaper without their own null checks.
        if (paperEntity != null) {
            addEntityUrl(urls, paperEntity);
            // The relatedPaper chain is followed only two levels (relatedPaper, then its
            // nestedPaper). Only their own links are added; neither is recursed into, so their
            // lists are not walked.
            if (paperEntity.relatedPaper != null) {
                TestPaperEntity paperEntity1 = paperEntity.relatedPaper;
                addEntityUrl(urls, paperEntity1);
                if (paperEntity1.nestedPaper != null) {
                    TestPaperEntity paperEntity2 = paperEntity1.nestedPaper;
                    addEntityUrl(urls, paperEntity2);
                }
            }
            // Each list-valued field is walked recursively, so links at any depth of subPapers,
            // children, linkedPapers and groupPapers end up in the same set.
            if (paperEntity.subPapers != null && paperEntity.subPapers.size() > 0) {
                for (int i = 0; i < paperEntity.subPapers.size(); i++) {
                    collectPaperUrls(urls, paperEntity.subPapers.get(i));
                }
            }
            if (paperEntity.children != null && paperEntity.children.size() > 0) {
                for (int i = 0; i < paperEntity.children.size(); i++) {
                    collectPaperUrls(urls, paperEntity.children.get(i));
                }
            }
            if (paperEntity.linkedPapers != null && paperEntity.linkedPapers.size() > 0) {
                for (int i = 0; i < paperEntity.linkedPapers.size(); i++) {
                    collectPaperUrls(urls, paperEntity.linkedPapers.get(i));
                }
            }
            collectPaperUrls(urls, paperEntity.attachedPaper);
            collectPaperUrls(urls, paperEntity.referencePaper);

            if (paperEntity.groupPapers != null && paperEntity.groupPapers.size() > 0) {
                for (int i = 0; i < paperEntity.groupPapers.size(); i++) {
                    collectPaperUrls(urls, paperEntity.groupPapers.get(i));
                }
            }

            collectPaperUrls(urls, paperEntity.samplePaper);
            collectPaperUrls(urls, paperEntity.reviewPaper);
            collectPaperUrls(urls, paperEntity.extraPaper);
            // Option papers are skipped for a node whose category is 173; every other field of
            // that node is still collected.
            if (paperEntity.category != 173) {
                if (paperEntity.optionPapers != null && paperEntity.optionPapers.size() > 0) {
                    for (int i = 0; i < paperEntity.optionPapers.size(); i++) {
                        collectPaperUrls(urls, paperEntity.optionPapers.get(i));
                    }
                }
            }

            // The two audio-source entities add only their own link and are not recursed into.
            addEntityUrl(urls, paperEntity.primaryAudioSource);
            addEntityUrl(urls, paperEntity.secondaryAudioSource);

        }
    }

    /**
     * 取条目中第一个不为空的音频链接加入集合
     */
    private static void addEntityUrl(Set<String> urls, TestPaperEntity entity) {
        // A null entity adds nothing. The first non-empty value of soundEng, soundEngPieces and
        // engPiecesUrl is chosen. For example, an empty soundEng with soundEngPieces "a.mp3" picks
        // "a.mp3", which is then prefixed with the configured data URL.
        if (entity != null) {
            String url = "";
            if (!TextUtils.isEmpty(entity.soundEng)) {
                url = entity.soundEng;
            } else if (!TextUtils.isEmpty(entity.soundEngPieces)) {
                url = entity.soundEngPieces;
            } else {
                url = entity.engPiecesUrl;
            }

            // If all three values are empty or null, TextUtils.isEmpty rejects the result and the
            // set is left unchanged.
            if (!TextUtils.isEmpty(url)) {
                String httpUrl = AppConfig.getInstance().getDataUrl() + url;
                urls.add(httpUrl);
            }
        }
    }

    /**
     * 查找 id 所在的顶层试卷下标,找不到返回 0
     */
    public static int findPaperIndex(String preCloseId, List<TestPaperEntity> dataList) {
        // An empty id or the string "0" short-circuits to the first paper.
        if (TextUtils.isEmpty(preCloseId) || "0".equals(preCloseId)) {
            return 0;
        }
        // Each top-level paper is checked first by its own id and then through its whole children
        // subtree, and the first match wins. A miss also yields 0, so 0 stands for both the first
        // paper and no match.
        for (int i = 0; i < dataList.size(); i++) {
            TestPaperEntity paperEntity = dataList.get(i);
            LogUtil.log("last2", preCloseId + "---" + paperEntity.id);
            if (preCloseId.equals(paperEntity.id)) {
                //当前层
                return i;
            }
            //儿子层
            AtomicBoolean isChildProject = new AtomicBoolean(false);
            // A match anywhere under this paper's children returns this paper's top-level index,
            // not the nested position.
            if (containsPaper(preCloseId, paperEntity.children, isChildProject)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 递归查找列表及其子节点中是否包含该 id
     */
    private static boolean containsPaper(String paperId, List<TestPaperEntity> dataList, AtomicBoolean isChildProject) {
        // The search is depth-first: each entry is compared by id, and on a mismatch its own
        // children are searched before the next sibling. A null or empty list yields false.
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                //儿子
                TestPaperEntity paperEntity = dataList.get(i);
                if (paperId.equals(paperEntity.id)) {
                    // On a match whose category is 160 and categoryFlag is 1, the shared flag is
                    // set to true before returning; nothing here ever resets it.
                    if (paperEntity.category == 160 && paperEntity.categoryFlag == 1) {
                        isChildProject.set(true);
                    }
                    return true;
                } else {
                    //孙子
                    boolean jumpChild = containsPaper(paperId, paperEntity.children, isChildProject);
                    if (jumpChild) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
