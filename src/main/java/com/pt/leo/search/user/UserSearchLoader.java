/*
 * Turns the repository's ProfileInfo list into the item models the list adapter renders.
 * getDataLiveData maps the repository's live list through transformFunction. Each change to the
 * results therefore yields a new list of UserInfoItemModel wrappers in the same order.
 */
package com.pt.leo.search.user;

import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.UserInfoItemModel;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.Transformations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserSearchLoader extends ItemModelLoader<ProfileInfo> {

    protected UserSearchRepository mUserSearchRepository;

    public UserSearchLoader(UserSearchRepository repository) {
        super(repository);
        mUserSearchRepository = repository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        // Each call builds a new mapped LiveData rather than reusing one.
        return Transformations.map(mUserSearchRepository.getDataLiveData(), this::transformFunction);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<ProfileInfo> profileInfos) {
        // Null and empty input both map to Collections.emptyList(), which is immutable, so callers
        // must not add to the result.
        if (profileInfos != null && !profileInfos.isEmpty()) {
            int size = profileInfos.size();
            // Sized to the input, since each profile yields exactly one model.
            List<BaseItemModel> itemModels = new ArrayList<>(size);
            for (ProfileInfo profileInfo : profileInfos) {
                itemModels.add(new UserInfoItemModel(profileInfo));
            }
            return itemModels;
        }
        return Collections.emptyList();
    }
}
