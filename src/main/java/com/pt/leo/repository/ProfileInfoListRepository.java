package com.pt.leo.repository;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.util.ResponseHelper;

import java.util.Collections;

public abstract class ProfileInfoListRepository extends LoaderRepository<ProfileInfo> {

    protected void onSuccess(BaseResult<DataList<ProfileInfo>> result, String after) {
        boolean success = ResponseHelper.checkSuccessAuto(result);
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
