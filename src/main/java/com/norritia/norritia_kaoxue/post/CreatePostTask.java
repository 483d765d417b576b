/*
 * Publishes a new post built from the shared compose draft. Each new photo's bytes are written to
 * a temp file, and those files are uploaded together with the draft's text fields and the class id
 * from the shared post data. The draft lists are then cleared and the temp files deleted. On a
 * code-0 result, the returned post is inserted at the head of the shared post list. The String
 * params are not read.
 */
package com.norritia.norritia_kaoxue.post;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.draft.compose.ComposeDraft;
import com.norritia.norritia_kaoxue.entity.server.post.PostResult;
import com.norritia.norritia_kaoxue.support.file.FileUtils;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.component.photograph.DragPhotoAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CreatePostTask extends BaseTask {

    /**
     * @param taskId     任务id
     * @param noticeView 回调类
     */
    public CreatePostTask(int taskId, CallbackNoticeView<Void, Boolean> noticeView, String... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return createPost((String[]) params);
    }

    protected Boolean createPost(String... params) {
        ComposeDraft composeDraft = DraftStore.getInstance().getComposeDraft();

        List<HttpReqFactory.ReqFile> imageFiles = new ArrayList<>();

        // i is the photo's position in the draft and counts both numbered and new photos, so the
        // names and sort numbers follow the draft's photo order.
        int i=0;
        for(DragPhotoAdapter.PhotoParam photoParam: composeDraft.getPhotos()){
            // A photo that already has a number is only recorded by number and position in the
            // image id and group id lists; nothing is written to disk for it.
            if(photoParam.getNo() != null){
                composeDraft.getImageIds().add(photoParam.getNo());
                composeDraft.getGroupIds().add(i);
                i++;
                continue;
            }
            // Example: for the photos [numbered, new, new], the two new ones get temp files made
            // from 1.jpg and 2.jpg, part names file1 and file2, and weights 1 and 2.
            String url = i + ".jpg";
            File file = FileUtils.createNewTempFileByUrl(url);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(photoParam.getBytes());// 将byte 写入到输出流中
                fos.flush();
                fos.close();// 关闭输出流，并释放所有与之关联的系统资源
            } catch (Exception e) {
                e.printStackTrace();
            }

            imageFiles.add(new HttpReqFactory.ReqFile(file.getName(), file,
                    "application/octet-stream", "file"+i));

            // labels and weights go out as fileNames and fileSortNos, pairing each uploaded file
            // name with its position in the draft.
            composeDraft.getLabels().add(file.getName());
            composeDraft.getWeights().add(i);
            i++;
        }

        PostResult postResult = HttpReqFactory.getServerResultByToken(PostResult.class, "/rest/post/create",
                imageFiles,
                new HttpReqFactory.ReqParam("classNo", ImageLoader.getInstance().getPostData().getClassId()),
                new HttpReqFactory.ReqParam("title", composeDraft.getCaption()),
                new HttpReqFactory.ReqParam("content", composeDraft.getNote()),
                new HttpReqFactory.ReqParam("top", composeDraft.getCount()),
                new HttpReqFactory.ReqParam("fileNames", composeDraft.getLabels()),
                new HttpReqFactory.ReqParam("fileSortNos", composeDraft.getWeights()));

        // Cleanup runs before the result is checked, so the draft lists are cleared and the temp
        // files removed on success and failure alike.
        composeDraft.clearLists();
        for(HttpReqFactory.ReqFile reqFile : imageFiles){
            if(reqFile.getFile().exists()){
                reqFile.getFile().delete();
            }
        }

        if (postResult == null || postResult.getCode() != 0) {
            return false;
        }
        // Index 0 puts the new post first in the held list without reloading it.
        ImageLoader.getInstance().getPostData().getPostList().getPosts().add(0, postResult.getData());

        return true;
    }
}
