package app.repository;

import app.client.core.api.VideoUrlApi;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.VideoUrl;

import io.reactivex.Flowable;

public class VideoUrlRepository {

    public static Flowable<BaseResult<DataList<VideoUrl>>> getVideoUrls(String feedId) {
        return new VideoUrlApi().fetchVideoUrls(feedId).toFlowable();
    }
}
