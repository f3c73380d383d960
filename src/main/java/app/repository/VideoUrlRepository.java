package app.repository;

import app.client.core.api.VideoUrlApi;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.VideoUrl;

import d.a.l_2;

public class VideoUrlRepository {

    public static l_2<BaseResult<DataList<VideoUrl>>> getVideoUrls(String feedId) {
        return new VideoUrlApi().fetchVideoUrls(feedId).s1();
    }
}
