package app.repository;

import androidx.annotation.NonNull;

import app.util.ResultChecker;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.ProfileInfo;

import java.util.Collections;

public abstract class ProfileLoader extends ListLoader<ProfileInfo> {

    public void onResult(@NonNull BaseResult<DataList<ProfileInfo>> result, String cursor) {
        if (ResultChecker.isSuccess(result)) {
            DataList<ProfileInfo> dataList = result.data;
            onLoadFinished(result.code, "", dataList.items, dataList.after);
        } else {
            onLoadFinished(result.code, result.desc, Collections.emptyList(), cursor);
        }
    }

    public void onLoadError(Throwable e, String cursor) {
        onLoadFinished(404, "", Collections.emptyList(), cursor);
    }
}
