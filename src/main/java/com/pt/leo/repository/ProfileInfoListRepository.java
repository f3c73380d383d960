package com.pt.leo.repository;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.ProfileInfo;
import app.util.ResultChecker;

import java.util.Collections;

public abstract class ProfileInfoListRepository extends LoaderRepository<ProfileInfo> {

    protected void onSuccess(BaseResult<DataList<ProfileInfo>> result, String after) {
        boolean success = ResultChecker.isSuccess(result);
        if (success) {
            onLoadFinished(result.code, "", result.data.items, result.data.after);
        } else {
            onLoadFinished(result.code, result.desc, Collections.emptyList(), after);
        }
    }

    protected void onError(Throwable e, String after) {
        onLoadFinished(404, "", Collections.emptyList(), after);
    }
}
