/*
 * Base for loaders that show a repository's raw items as row models. getDataLiveData maps each
 * repository emission through the subclass's transformFunction, and every lifecycle, error and
 * paging call is forwarded unchanged to the same repository. Subclasses decide only how a list of
 * T becomes rows.
 */
package com.pt.leo.ui.loader;

import com.pt.leo.repository.LoaderRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.Transformations;

import java.util.List;

public abstract class ItemModelLoader<T> implements Loader<BaseItemModel> {
    protected LoaderRepository<T> mLoaderRepository;

    public ItemModelLoader(LoaderRepository<T> repository) {
        mLoaderRepository = repository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        return Transformations.map(mLoaderRepository.getDataLiveData(), this::transformFunction);
    }

    /**
     * Called with each emitted list; it must return the rows to show for that list.
     */
    protected abstract List<BaseItemModel> transformFunction(List<T> data);

    @Override
    public void start(boolean isRefresh) {
        mLoaderRepository.start(isRefresh);
    }

    @Override
    public void stop() {
        mLoaderRepository.stop();
    }

    @Override
    public int getErrorCode() {
        return mLoaderRepository.getErrorCode();
    }

    @Override
    public String getErrorDescription() {
        return mLoaderRepository.getErrorDescription();
    }

    @Override
    public void onLoadMore() {
        mLoaderRepository.onLoadMore();
    }

    @Override
    public boolean isLoading() {
        return mLoaderRepository.isLoading();
    }

    @Override
    public boolean hasLoadedAllItems() {
        return mLoaderRepository.hasLoadedAllItems();
    }
}
