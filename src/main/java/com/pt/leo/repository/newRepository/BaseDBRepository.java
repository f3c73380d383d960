/*
 * Base for repositories whose data comes from a database LiveData. Construction wires the database
 * stream into mData and marks the state COMPLETE on each emission. insert, update, delete and
 * clear hand work to overridable hooks, which do nothing by default.
 */
package com.pt.leo.repository.newRepository;

import com.pt.leo.util.AndroidUtils;
import com.xiaomi.exlivedata.LiveData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseDBRepository<T> extends BaseSimpleRepository<T> {

    /**
     * One thread, so writes submitted from the main thread run one at a time in submission order.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Runs from the constructor, so getLiveDataFromDB is called before the subclass's own field
     * initializers.
     */
    protected void init(){
        getLiveData().observeForever(notUsed ->
                mRepoState.setValue(RepoState.STATE_COMPLETE));
        getLiveDataFromDB().observeForever(mData::setValue);
    }

    protected abstract LiveData<T> getLiveDataFromDB();

    public BaseDBRepository(){
        init();
    }

    public final void insert(T data){
        runInWorkingThread(() -> insertInWorkingThread(data));
    }

    protected void insertInWorkingThread(T data){}

    public final void update(T data){
        runInWorkingThread(() -> updateInWorkingThread(data));
    }

    protected void updateInWorkingThread(T data){}

    public final void delete(T data){
        runInWorkingThread(() -> deleteInWorkingThread(data));
    }

    protected void deleteInWorkingThread(T data){}


    public final void clear(){
        runInWorkingThread(this::clearInWorkingThread);
    }

    protected void clearInWorkingThread(){}

    /**
     * Off the main thread the hook runs inline and synchronously; only main-thread calls are
     * queued.
     */
    private void runInWorkingThread(Runnable runnable){
        if(AndroidUtils.isMainThread()) {
            executorService.submit(runnable);
        }else{
            runnable.run();
        }
    }


}
