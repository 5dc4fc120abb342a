/*
 * Sends a new community post, with optional photos, as one POST while a progress dialog is shown.
 * submit rejects overlapping calls and puts the post's fields into headers. uploadPhotos then
 * either posts straight away or first waits for BitmapUtils to prepare the chosen photo files and
 * attaches them. postForm feeds upload progress into the dialog. Both finish methods dismiss the
 * dialog and clear the submitting flag before calling back, so a new submit can follow.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;

import com.valbeto.ttclub.account.feedback.PhotoGridAdapter.GridItem;
import com.valbeto.ttclub.bean.community.CommunityPostResultBean;
import com.valbeto.ttclub.bean.community.CommunitySendPostBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.network.ProgressResultCallback;
import com.valbeto.ttclub.util.BitmapUtils;
import com.valbeto.ttclub.widget.dialog.ProgressDialog;

import java.io.File;
import java.util.ArrayList;

public class PostSubmitter {

    private Context context;
    /**
     * Set by submit and cleared only in the two finish methods; while it is true, further submits
     * fail with code 3.
     */
    private boolean submitting;

    /**
     * A new dialog is created for each submission; the progress and finish callbacks act on
     * whichever dialog this field holds.
     */
    ProgressDialog progressDialog;

    public PostSubmitter(Context context){
        this.context = context;
    }

    public void submit(CommunitySendPostBean sendPostBean, SubmitCallback callback){
        if (submitting) {
            // A concurrent submit gets error code 3 and leaves the running upload and its dialog
            // untouched.
            callback.onError(3);
            return;
        }

        submitting = true;
        progressDialog = new ProgressDialog(context);
        progressDialog.show();

        HttpClient httpClient = NetworkManager.createDefaultClient();
        httpClient.setHeader("a", "submitPost");
        httpClient.setHeader("circleId", String.valueOf(sendPostBean.getCirlceId()));
        httpClient.setHeader("postTitle", sendPostBean.getTheme());
        httpClient.setHeader("content", sendPostBean.getContent());
        httpClient.setHeader("topicId",String.valueOf(sendPostBean.getTopicId()));
        httpClient.setHeader("isAnony",String.valueOf(sendPostBean.getIsAnony()));

        uploadPhotos(sendPostBean, httpClient, callback);
    }


    private void uploadPhotos(CommunitySendPostBean sendPostBean, HttpClient httpClient, SubmitCallback callback){
        // With no photo list at all, the form is posted with headers only.
        if (sendPostBean.getPhotoItems() == null) {
            postForm(httpClient, callback);
            return;
        }
        ArrayList<String> photos = new ArrayList<>();
        for (GridItem photoItem : sendPostBean.getPhotoItems()) {
            // Only grid items of a non-zero type that carry a path are sent; items of type 0 are
            // skipped.
            if (photoItem.type != 0 && photoItem.path != null) {
                photos.add(photoItem.path);
            }
        }

        if (photos.size() == 0) {
            postForm(httpClient, callback);
        } else {
            BitmapUtils.loadImagesAsync(photos, new BitmapUtils.ScanCallback(){

                @Override
                public void onResult(ArrayList<String> result) {
                    // If preparation yields nothing, the post still goes out, just without files.
                    if (result != null && !result.isEmpty()) {
                        for(int i=0;i<result.size();i++){
                            // Files are named by their position in the prepared list: the first is
                            // file0, the second file1, and so on.
                            String name = "file"+i;
                            httpClient.uploadField(name,new File(result.get(i)),null);
                        }
                    }

                    postForm(httpClient, callback);
                }
            });
        }

    }


    private void postForm(HttpClient httpClient, final SubmitCallback callback){
        httpClient.requestWithProgress("http://api.community.example/bbs.php", HttpMethod.POST, CommunityPostResultBean.class, new ProgressResultCallback() {

            @Override
            public void onProgress(long total, long current, boolean finished) {
                // The long byte counts are cast to int for the dialog, and the maximum is set
                // again on every progress event.
                progressDialog.setMaxProgress((int) total);
                // The final event only sets the maximum, because a finish method dismisses the
                // dialog once the result arrives.
                if (!finished) {
                    progressDialog.setProgress((int) current);
                }
            }

            @Override
            public <T> void onSuccess(T response, String errMsg) {
                CommunityPostResultBean resultBean = (CommunityPostResultBean) response;
                finishWithResult(resultBean, callback);
            }

            @Override
            public void onError(String errMsg, int errorCode) {
                finishWithError(errorCode, callback);
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }
            @Override
            public void onFinish() {
            }

        });
    }


    private void finishWithError(int errCode, SubmitCallback callback){
        progressDialog.dismiss();
        submitting = false;
        callback.onError(errCode);
    }

    private void finishWithResult(CommunityPostResultBean responseBean, SubmitCallback callback){
        progressDialog.dismiss();
        submitting = false;
        int status = responseBean.getStatus();
        if (status == 0) {
            callback.onSuccess(responseBean);
        } else {
            // A nonzero server status is passed through to the caller as the error code.
            callback.onError(responseBean.getStatus());
        }
    }

    /**
     * 通讯接口
     */
    public interface SubmitCallback{
        void onError(int errCode);
        void onSuccess(CommunityPostResultBean resultBean);
    }
}
