/*
 * Draft of a post being published. setLocalMediaInfo derives the content type, dimensions, Image
 * entries and pending upload files from picked local media. setPublishSignResult stores the
 * server's upload signature and copies its contentId, and updateUploadProcess records progress.
 * Fields marked @JsonIgnore stay on the device, so a serialized post carries only the remaining
 * public fields.
 */
package com.pt.leo.api.model;

import androidx.annotation.NonNull;

import app.feed.item.LocalMediaInfo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishPostInfo {
    public  String coverLink;
    public String contentId;

    public String desc;
    public long duration;

    public int height;
    public int width;

    // 0: 视频, 1: 图片, 2: 文字
    public int contentType = 2;

    public Topic topic;

    /**
     * Filled from local media paths by setLocalMediaInfo for picture posts.
     */
    public List<Image> pictures;
    @JsonIgnore
    public List<LocalMediaInfo> localMediaInfoList;

    @JsonIgnore
    public List<File> localPendingUploadFiles;

    @JsonIgnore
    public long total;

    @JsonIgnore
    public long uploaded;
    @JsonIgnore
    public PublishSignResult publishSignResult;

    /**
     * The first item decides the type. For a null or empty list contentType becomes 2, while
     * pictures and pending files set by an earlier call are left as they were.
     */
    @JsonIgnore
    public void setLocalMediaInfo(List<LocalMediaInfo> localMediaInfoList) {
        this.localMediaInfoList = localMediaInfoList;
        if (localMediaInfoList != null && localMediaInfoList.size() > 0) {

            localPendingUploadFiles = new ArrayList<>();
            LocalMediaInfo firstLocal = localMediaInfoList.get(0);
            // A video post takes its size and duration from the first item and uploads only that
            // one file. For example, [video, image] gives contentType 0 and one pending file, and
            // the image is not used.
            if (firstLocal.isVideo()) {
                contentType =   0;
                width = firstLocal.width;
                height = firstLocal.height;
                duration = firstLocal.duration;
                File file = new File(firstLocal.path);
                localPendingUploadFiles.add(file);
            } else { //图片
                contentType = 1;
                pictures = new ArrayList<>();
                int size = localMediaInfoList.size();

                // Each picture gets an Image and a File at the same index. For example, three
                // images fill pictures[0..2] and localPendingUploadFiles[0..2] in matching order.
                for (int i = 0; i < size; i++) {
                    LocalMediaInfo localMedia = localMediaInfoList.get(i);
                    Image image = new Image();
                    image.url = localMedia.path;
                    image.width = localMedia.width;
                    image.height = localMedia.height;
                    // GIFs are marked with format "GIF" and the gif flag; other images keep the
                    // Image defaults.
                    if(localMedia.isGif()) {
                        image.format ="GIF";
                        image.gif = true;
                    }
                    pictures.add(i,image);

                    localPendingUploadFiles.add(i, new File(localMedia.path));
                }

            }
        }else {
         contentType = 2;
        }

    }
    /**
     * contentId is overwritten from the result, so the result must be non-null and carry the
     * server's id.
     */
    @JsonIgnore
    public void setPublishSignResult(@NonNull PublishSignResult publishSignResult) {
        this.publishSignResult = publishSignResult;
        contentId = publishSignResult.contentId;
    }

    /**
     * Stores the raw counts only; for example, 512 of 2048 means a quarter is done. No ratio is
     * computed here.
     */
    @JsonIgnore
    public void updateUploadProcess(long currentUploadSize, long totalUploadSize) {
        uploaded = currentUploadSize;
        total = totalUploadSize;
    }

    /**
     * Null until media has been set.
     */
    public LocalMediaInfo getFirstLocalMediaInfo() {
        if (localMediaInfoList != null && localMediaInfoList.size() >= 1) {
            return localMediaInfoList.get(0);
        }
        return null;
    }

    /**
     * For a video post this is the video file; for a picture post it is the first picture's file.
     */
    public File getFirstPendingUploadFile(){
        if (localPendingUploadFiles != null && localPendingUploadFiles.size() >= 1) {
            return localPendingUploadFiles.get(0);
        }
        return null;
    }
    @JsonIgnore
    public List<File> getPendingPublishFiles(){
        return localPendingUploadFiles;
    }
    @JsonIgnore
    public PublishSignResult getPublishSignResult(){
        return publishSignResult;
    }
    /**
     * These checks read contentType, which defaults to 2 (text) before any media is set.
     */
    public boolean isVideoPost(){
        return contentType == 0;
    }

    public boolean isPicturesPost(){
        return contentType == 1;
    }

    public boolean isTextPost(){
        return contentType == 2;
    }
}
