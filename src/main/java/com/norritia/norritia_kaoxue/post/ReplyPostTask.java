/*
 * Sends a reply, with at most one attached image, built from the shared photo upload draft, to the
 * post whose number is held in the shared post data. If the draft carries a reply number, the
 * request goes to the sub-reply endpoint instead. Afterwards the draft photo is cleared and the
 * temp file deleted. On a code-0 result, the returned reply is appended to the held post's
 * replies. The String params are not read.
 */
package com.norritia.norritia_kaoxue.post;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.draft.compose.PhotoUpload;
import com.norritia.norritia_kaoxue.entity.server.post.ReplyResult;
import com.norritia.norritia_kaoxue.support.file.FileUtils;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.component.photograph.DragPhotoAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReplyPostTask extends BaseTask {

    /**
     * @param taskId     任务id
     * @param noticeView 回调类
     */
    public ReplyPostTask(int taskId, CallbackNoticeView<Void, Boolean> noticeView, String... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return replyPost((String[]) params);
    }

    protected Boolean replyPost(String... params) {
        PhotoUpload photoUpload = DraftStore.getInstance().getPhotoUpload();

        List<HttpReqFactory.ReqFile> imageFiles = new ArrayList<>();


        DragPhotoAdapter.PhotoParam photoParam = photoUpload.getPhotoParam();
        String fileName = null;
        // An image is attached only when there is a photo with bytes; otherwise imageFiles stays
        // empty and only the form fields are sent.
        if(photoParam != null && photoParam.getBytes() != null){
            // The single image always uses 0.jpg and part name file0, the same scheme
            // CreatePostTask uses at position 0.
            fileName = 0 + ".jpg";
            File file = FileUtils.createNewTempFileByUrl(fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(photoParam.getBytes());// 将byte 写入到输出流中
                fos.flush();
                fos.close();// 关闭输出流，并释放所有与之关联的系统资源
            } catch (Exception e) {
                e.printStackTrace();
            }

            imageFiles.add(new HttpReqFactory.ReqFile(file.getName(), file,
                    "application/octet-stream", "file"+0));

            // The temp file name is stored in the draft so the fileName field below can point at
            // the uploaded part.
            photoUpload.setAvatar(file.getName());

        }

        String url = "/rest/post/reply";
        // A non-null getUserId both selects subReply and is sent as replyNo.
        if(photoUpload.getUserId() != null){
            url = "/rest/post/subReply";
        }
        ReplyResult postResult = HttpReqFactory.getServerResultByToken(ReplyResult.class, url,
                imageFiles,
                new HttpReqFactory.ReqParam("postNo", ImageLoader.getInstance().getPostData().getCourseId()),
                new HttpReqFactory.ReqParam("content", photoUpload.getNickname()),
                new HttpReqFactory.ReqParam("replyNo", photoUpload.getUserId()),
                new HttpReqFactory.ReqParam("fileName", photoUpload.getAvatar()));

        // Cleanup runs before the result is checked, so the photo is cleared and the temp file
        // removed whether the request succeeded or not.
        DraftStore.getInstance().getPhotoUpload().clearPhoto();
        for(HttpReqFactory.ReqFile reqFile : imageFiles){
            if(reqFile.getFile().exists()){
                reqFile.getFile().delete();
            }
        }

        if (postResult == null || postResult.getCode() != 0) {
            return false;
        }

        // The reply is appended at the end of the held post's replies, unlike CreatePostTask,
        // which inserts new posts at the head.
        ImageLoader.getInstance().getPostData().getPost().getReplys().add(postResult.getData());

        return true;
    }
}
