/*
 * Keeps download task records and their chunk lists in an in-memory DownloadStore and mirrors
 * changes to persistent storage. That storage is a remote cache from RemoteCacheProvider, or the
 * local LocalDownloadDao when no remote cache is used or the provider returns none. Most changes
 * update memory first and then either always write through, or write through only once the task id
 * is in pendingIds. An id enters pendingIds only after a background handler thread, started by
 * onDownloadStart, has written the task's full chunk list. Success, pause and cancel remove the id
 * again, first waiting for or replacing that background write. The constructor starts loading
 * stored data, after which finished tasks are reported from a main-thread message.
 */
package app.download.impl;

import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import app.download.constants.DownloadEventType;
import app.download.db.LocalDownloadDao;
import app.download.db.SyncCallback;
import app.download.core.DownloadCache;
import app.download.core.DownloadFacade;
import app.download.core.FinishedTaskHandler;
import app.download.core.RemoteDownloadCache;
import app.download.model.ChunkInfo;
import app.download.model.DownloadInfo;
import app.download.thread.MainThreadHandler;
import app.download.utils.DownloadUtils;

public class DefaultDownloadCache implements Handler.Callback, DownloadCache {


    /**
     * Id whose chunks the handler thread is writing right now. handleMessage sets it before the
     * write and resets it to 0 afterwards, and pauseIfRunning compares against it to decide
     * whether to wait.
     */
    public final AtomicInteger pendingWhat = new AtomicInteger();
    public Handler handler;
    /**
     * Caller thread parked in pauseIfRunning; handleMessage unparks it and clears the field in its
     * finally block.
     */
    public volatile Thread workThread;

    /**
     * Runs on the main looper and handles only MSG_WHAT_REPORT_FINISHED. The report is moved onto
     * the facade's executor so the main thread does not do the scan, and any exception is printed
     * rather than thrown.
     */
    public MainThreadHandler.MessageCallback handlerCallback = new MainThreadHandler.MessageCallback() {
        @Override
        public void onMessage(Message msg) {
            if (msg.what != MSG_WHAT_REPORT_FINISHED) {
                return;
            }
            DownloadFacade.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        reportFinishedTasks();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    public MainThreadHandler mainHandler = null;
    private static final int MSG_WHAT_REPORT_FINISHED = 1;

    private void saveInfoAlways(DownloadInfo downloadInfo) {
        saveInfo(downloadInfo, true);
    }

    public final DownloadStore cacheStore = new DownloadStore();
    public final LocalDownloadDao localCache = new LocalDownloadDao();
    /**
     * Ids whose full chunk list has been written by handleMessage; several write paths persist
     * only for ids in this list. It is synchronized because the handler thread adds while caller
     * threads read and remove.
     */
    public final List<Integer> pendingIds = Collections.synchronizedList(new ArrayList<Integer>());
    public volatile boolean syncDone = false;

    /**
     * The main handler must exist before startSync, since the sync callback posts to it through
     * scheduleSync.
     */
    public DefaultDownloadCache() {
        mainHandler = new MainThreadHandler(Looper.getMainLooper(), handlerCallback);
        startSync();
    }

    /**
     * Creates the background HandlerThread on first use. The second null check inside the lock on
     * the class object keeps concurrent first callers from starting more than one thread.
     */
    private void ensureHandlerThread() {
        if (handler == null) {
            synchronized (DefaultDownloadCache.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("DefaultDownloadCache");
                    thread.start();
                    handler = new Handler(thread.getLooper(), this);
                }
            }
        }
    }

    /**
     * With a remote cache configured, a record is written only when saveAlways is set or the id is
     * pending. It goes to the remote cache or, if the provider returns null, to the local DAO.
     * Without a remote cache the local write happens every time, whatever saveAlways says.
     * Example: a progress update for id 7 before its chunk message ran is skipped in remote mode
     * but written in local mode.
     */
    private void saveInfo(DownloadInfo downloadInfo, boolean saveAlways) {
        if (downloadInfo == null) {
            return;
        }

        if (DownloadUtils.useRemoteCache()) {
            if (saveAlways || this.containsPendingId(downloadInfo.getId())) {
                RemoteDownloadCache remoteCache = RemoteCacheProvider.getRemoteCache(true);
                if (remoteCache != null) {
                    remoteCache.saveDownloadInfo(downloadInfo);
                } else {
                    this.localCache.updateTaskInfo(downloadInfo);
                }
            }
        } else {
            this.localCache.updateTaskInfo(downloadInfo);
        }
    }

    /**
     * The size check only avoids the contains scan when the list is empty.
     */
    private boolean containsPendingId(int i) {
        List<Integer> list = this.pendingIds;
        return list != null && list.size() > 0 && this.pendingIds.contains(i);
    }

    /**
     * Cancels the queued chunk write for the id. If the handler thread is writing that id right
     * now, the caller parks until handleMessage's finally unparks it, then returns false so the
     * caller saves the record itself. Message 100 makes the handler pass through that finally once
     * more, so the unpark still comes if the write ends before workThread is set. Otherwise the
     * chunks are written here; updateChunks already saves the record, so true tells the caller to
     * skip its own save.
     */
    private boolean pauseIfRunning(int pendingId) {
        ensureHandlerThread();
        if (handler != null) {
            handler.removeMessages(pendingId);
        }
        if (pendingWhat.get() == pendingId) {
            workThread = Thread.currentThread();
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
            LockSupport.park();
            return false;
        }
        //消息尚未处理时，直接同步更新。
        updateChunks(pendingId, null);
        return true;
    }

    public LocalDownloadDao getLocalCache() {
        return localCache;
    }

    /**
     * Loads stored records into the store's two maps. Only when the DAO reports completion does
     * syncDone become true and the delayed finished-task report get scheduled.
     */
    public void startSync() {
        DownloadFacade.notifyEvent(DownloadEventType.SYNC_START);
        localCache.init(cacheStore.getDownloadInfoMap(), cacheStore.getChunkMap(), new SyncCallback() {

            @Override
            public void onComplete() {
                syncDone = true;
                scheduleSync();
                DownloadFacade.notifyEvent(DownloadEventType.SYNC_SUCCESS);
            }
        });
    }

    /**
     * The report is delayed 1000 ms on API 23 and above and 5000 ms below it.
     */
    public void scheduleSync() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Message message = mainHandler.obtainMessage(MSG_WHAT_REPORT_FINISHED);
            mainHandler.sendMessageDelayed(message, 1000);
        } else {
            Message message = mainHandler.obtainMessage(MSG_WHAT_REPORT_FINISHED);
            mainHandler.sendMessageDelayed(message, 5000);
        }
    }

    /**
     * Returns without reporting until sync is done, when no handler is registered, or when the
     * handler has no finished URLs. The map's lock is held while scanning, skipping key 0 and
     * records with status -3 or -2. The handler is called outside the lock, and only if at least
     * one record matched.
     */
    public void reportFinishedTasks() {
        if (!syncDone) {
            return;
        }
        FinishedTaskHandler finishedTaskHandler = DownloadFacade.getFinishedTaskHandler();
        if (finishedTaskHandler == null) {
            return;
        }
        List<String> taskFinishUrl = finishedTaskHandler.getTaskFinishUrls();
        if (taskFinishUrl == null || taskFinishUrl.isEmpty()) {
            return;
        }
        SparseArray<DownloadInfo> taskList = cacheStore.getDownloadInfoMap();
        if (taskList == null) {
            return;
        }
        List<DownloadInfo> finishedTask = new ArrayList<>();
        synchronized (taskList) {
            for (int i = 0; i < taskList.size(); i++) {
                final int key = taskList.keyAt(i);
                if (key != 0) {
                    DownloadInfo exinfo = taskList.get(key);
                    if (exinfo != null && (
                            taskFinishUrl.contains(exinfo.getUrl()) &&
                                    exinfo.getStatus() != -3 &&
                                    exinfo.getStatus() != -2)) {
                        finishedTask.add(exinfo);
                    }
                }
            }
        }
        if (!finishedTask.isEmpty()) {
            finishedTaskHandler.onTasksFinished(finishedTask);
        }
    }


    @Override
    public DownloadInfo onDownloadStart(int id) {
        // The record is saved right away, but the chunk list is written about 5 ms later on the
        // handler thread, using the id as the message code. Until that runs, the id is not in
        // pendingIds.
        DownloadInfo ret = cacheStore.onDownloadStart(id);
        saveInfoAlways(ret);
        ensureHandlerThread();
        if (handler != null) {
            //稍后在工作线程中写入该任务的分片
            handler.sendEmptyMessageDelayed(id, 5L);
        }
        return ret;
    }

    @Override
    public DownloadInfo onDownloadProgress(int position, long inMemoryOldVersion) {
        DownloadInfo ret = cacheStore.onDownloadProgress(position, inMemoryOldVersion);
        // Gated save: in remote mode, progress reaches storage only after the id's chunk write has
        // run.
        saveInfo(ret, false);
        return ret;
    }

    @Override
    public List<DownloadInfo> queryByName(String queryName) {
        return cacheStore.queryByName(queryName);
    }

    @Override
    public boolean removeDownloadInfo(int id) {
        // An SQLiteException from the persistent delete is printed and swallowed, so the in-memory
        // record is still removed and decides the result.
        try {
            if (DownloadUtils.useRemoteCache()) {
                RemoteDownloadCache remoteCache = RemoteCacheProvider.getRemoteCache(true);
                if (remoteCache != null) {
                    remoteCache.deleteDownloadInfo(id);
                } else {
                    this.localCache.removeDownloadInfo(id);
                }
            } else {
                this.localCache.removeDownloadInfo(id);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cacheStore.removeDownloadInfo(id);
    }

    @Override
    public DownloadInfo onDownloadSuccess(int position, long inMemoryOldVersion) {
        DownloadInfo ret = cacheStore.onDownloadSuccess(position, inMemoryOldVersion);
        // Saves the record only when pauseIfRunning did not already save it through updateChunks.
        if (!pauseIfRunning(position)) {
            saveInfoAlways(ret);
        }
        // The cast selects List.remove(Object). Without it remove(int) would drop the element at
        // that index, e.g. index 5 instead of the value 5.
        pendingIds.remove((Integer) position);
        return ret;
    }

    @Override
    public boolean removeDownloadTaskData(int id) {
        // Unlike removeDownloadInfo, a storage failure here is not caught and propagates before
        // the in-memory removal.
        if (DownloadUtils.useRemoteCache()) {
            RemoteDownloadCache remoteCache = RemoteCacheProvider.getRemoteCache(true);
            if (remoteCache != null) {
                remoteCache.deleteTaskData(id);
            } else {
                this.localCache.removeDownloadTaskData(id);
            }
        } else {
            this.localCache.removeDownloadTaskData(id);
        }
        return cacheStore.removeDownloadTaskData(id);
    }

    @Override
    public DownloadInfo onDownloadPause(int position, long inMemoryOldVersion) {
        DownloadInfo ret = cacheStore.onDownloadPause(position, inMemoryOldVersion);
        // Same sequence as onDownloadSuccess: wait for or replace the background chunk write, save
        // if needed, then drop the id from pendingIds.
        if (!pauseIfRunning(position)) {
            saveInfoAlways(ret);
        }
        pendingIds.remove((Integer) position);
        return ret;
    }

    @Override
    public DownloadInfo onDownloadPrepare(int id) {
        DownloadInfo ret = cacheStore.onDownloadPrepare(id);
        saveInfoAlways(ret);
        return ret;
    }

    @Override
    public void updateChunkOffset(int id, int chunkIndex, long offset) {
        // Memory is always updated, but storage only for pending ids. Before the first full chunk
        // write, the handler thread will persist the whole list from memory anyway.
        cacheStore.updateChunkOffset(id, chunkIndex, offset);
        if (containsPendingId(id)) {
            if (DownloadUtils.useRemoteCache()) {
                RemoteDownloadCache remoteCache = RemoteCacheProvider.getRemoteCache(true);
                if (remoteCache != null) {
                    remoteCache.updateChunkOffset(id, chunkIndex, offset);
                } else {
                    this.localCache.updateChunkOffset(id, chunkIndex, offset);
                }
            } else {
                this.localCache.updateChunkOffset(id, chunkIndex, offset);
            }
        }
    }

    @Override
    public void addChunk(ChunkInfo chunk) {
        cacheStore.addChunk(chunk);
        // Unlike offset updates, new chunks are persisted whether or not the id is pending.
        if (DownloadUtils.useRemoteCache()) {
            RemoteDownloadCache remoteCache = RemoteCacheProvider.getRemoteCache(true);
            if (remoteCache != null) {
                remoteCache.addChunk(chunk);
            } else {
                this.localCache.addChunk(chunk);
            }
        } else {
            this.localCache.addChunk(chunk);
        }
    }

    @Override
    public List<DownloadInfo> queryByType(String type) {
        return cacheStore.queryByType(type);
    }

    @Override
    public DownloadInfo onDownloadRetry(int position) {
        DownloadInfo ret = cacheStore.onDownloadRetry(position);
        // Retry state is saved only for pending ids; otherwise the queued chunk write saves the
        // record from memory through updateChunks.
        if (containsPendingId(position)) {
            saveInfoAlways(ret);
        }
        return ret;
    }

    @Override
    public void updateSubChunkOffset(int id, int chunkIndex, int rangeIndex, long forceReadFileStartPosition) {
        // Nothing is kept in memory for sub-chunk offsets here, and the value reaches storage only
        // for pending ids.
        if (containsPendingId(id)) {
            if (DownloadUtils.useRemoteCache()) {
                RemoteDownloadCache remoteCache = RemoteCacheProvider.getRemoteCache(true);
                if (remoteCache != null) {
                    remoteCache.updateSubChunkOffset(id, chunkIndex, rangeIndex, forceReadFileStartPosition);
                } else {
                    this.localCache.updateSubChunkOffset(id, chunkIndex, rangeIndex, forceReadFileStartPosition);
                }
            } else {
                this.localCache.updateSubChunkOffset(id, chunkIndex, rangeIndex, forceReadFileStartPosition);
            }
        }

    }

    @Override
    public void updateChunkRange(int id, int chunkIndex, int start, int curOffset) {
        // Written to storage unconditionally and without touching the in-memory store.
        if (DownloadUtils.useRemoteCache()) {
            RemoteDownloadCache remoteCache = RemoteCacheProvider.getRemoteCache(true);
            if (remoteCache != null) {
                remoteCache.updateChunkRange(id, chunkIndex, start, curOffset);
            } else {
                this.localCache.updateChunkRange(id, chunkIndex, start, curOffset);
            }
        } else {
            this.localCache.updateChunkRange(id, chunkIndex, start, curOffset);
        }
    }

    @Override
    public DownloadInfo onDownloadRetryDelay(int id) {
        DownloadInfo ret = cacheStore.onDownloadRetryDelay(id);
        if (containsPendingId(id)) {
            saveInfoAlways(ret);
        }
        return ret;
    }

    @Override
    public void updateChunks(int id, List<ChunkInfo> chunks) {
        try {
            // The task record is rewritten first, in memory and to storage, before the chunks.
            DownloadInfo downloadInfo = cacheStore.getDownloadInfo(id);
            updateTaskInfo(downloadInfo);
            // Null means use the chunks currently held in memory, as handleMessage and
            // pauseIfRunning do.
            if (chunks == null) {
                chunks = cacheStore.getChunks(id);
            }

            if (DownloadUtils.useRemoteCache()) {
                RemoteDownloadCache remoteCache = RemoteCacheProvider.getRemoteCache(true);
                if (remoteCache != null) {
                    remoteCache.updateChunks(id, chunks);
                } else {
                    this.localCache.updateChunks(id, chunks);
                }
            } else {
                this.localCache.updateChunks(id, chunks);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers such as handleMessage still reach
            // their cleanup.
            e.printStackTrace();
        }
    }

    @Override
    public void saveChunks(int id, List<ChunkInfo> chunks) {
        // A null or empty list is ignored rather than clearing stored chunks.
        if (chunks == null || chunks.size() == 0) {
            return;
        }
        cacheStore.saveChunks(id, chunks);

        // This write goes only to the local DAO, never to the remote cache, and only when
        // DownloadUtils allows it.
        if (DownloadUtils.shouldSaveChunksLocally()) {
            this.localCache.updateChunks(id, chunks);
        }
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        return cacheStore.getDownloadInfo(id);
    }

    @Override
    public List<ChunkInfo> getChunks(int id) {
        return cacheStore.getChunks(id);
    }

    @Override
    public DownloadInfo updateFileInfo(int id, long position, String path, String expectedFileMD5) {
        DownloadInfo ret = cacheStore.updateFileInfo(id, position, path, expectedFileMD5);
        saveInfoAlways(ret);
        return ret;
    }

    @Override
    public void clearChunks(int id) {
        cacheStore.clearChunks(id);
        // Storage is cleared only for pending ids. The remote cache uses deleteChunks and the
        // local DAO uses clearChunks.
        if (containsPendingId(id)) {
            if (DownloadUtils.useRemoteCache()) {
                RemoteDownloadCache remoteCache = RemoteCacheProvider.getRemoteCache(true);
                if (remoteCache != null) {
                    remoteCache.deleteChunks(id);
                } else {
                    this.localCache.clearChunks(id);
                }
            } else {
                this.localCache.clearChunks(id);
            }
        }
    }

    @Override
    public void syncChunk(ChunkInfo chunk) {
        // Persists one chunk without changing the in-memory store.
        if (DownloadUtils.useRemoteCache()) {
            RemoteDownloadCache remoteCache = RemoteCacheProvider.getRemoteCache(true);
            if (remoteCache != null) {
                remoteCache.addChunk(chunk);
            } else {
                this.localCache.addChunk(chunk);
            }
        } else {
            this.localCache.addChunk(chunk);
        }
    }

    @Override
    public DownloadInfo onDownloadCancel(int position, long inMemoryVersion) {
        DownloadInfo ret = cacheStore.onDownloadCancel(position, inMemoryVersion);
        // Same sequence as onDownloadSuccess and onDownloadPause.
        if (!pauseIfRunning(position)) {
            saveInfoAlways(ret);
        }
        pendingIds.remove((Integer) position);
        return ret;
    }

    public DownloadStore getCacheStore() {
        return cacheStore;
    }

    @Override
    public void clearData() {
        // A failing in-memory clear is printed and does not stop the storage clear below.
        try {
            cacheStore.clearData();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (DownloadUtils.useRemoteCache()) {
            RemoteDownloadCache remoteCache = RemoteCacheProvider.getRemoteCache(true);
            if (remoteCache != null) {
                remoteCache.clearAllData();
            } else {
                this.localCache.clearData();
            }
        } else {
            this.localCache.clearData();
        }
    }

    @Override
    public List<DownloadInfo> queryByUserAgent(String userAgent) {
        return cacheStore.queryByUserAgent(userAgent);
    }

    @Override
    public DownloadInfo updateChunkIndex(int id, int chunkIndex) {
        DownloadInfo ret = cacheStore.updateChunkIndex(id, chunkIndex);
        saveInfoAlways(ret);
        return ret;
    }

    @Override
    public boolean isSyncDone() {
        return syncDone;
    }

    @Override
    public boolean updateTaskInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        // Returns the in-memory result; the storage write is unconditional and its outcome is not
        // reported.
        boolean ret = cacheStore.updateTaskInfo(downloadInfo);
        saveInfoAlways(downloadInfo);
        return ret;
    }

    /**
     * Memory only; nothing is persisted.
     */
    @Override
    public void updateInMemory(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        cacheStore.updateTaskInfo(downloadInfo);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 100 exists only to run the finally block below and wake a parked caller. Any
        // other code is a task id, which is marked as in progress and has its record and chunks
        // written. Only then is it added to pendingIds, so later gated writes for it go straight
        // to storage.
        final int what = msg.what;
        try {
            switch (what) {
                case 100:
                    return false;
                default:
                    pendingWhat.set(what);
                    updateChunks(what, null);
                    pendingIds.add(what);
                    break;
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // A 100 message never set pendingWhat, so it leaves the value as it is.
            if (what != 100) {
                pendingWhat.set(0);
            }
            // Wakes the thread parked in pauseIfRunning, and clearing the field means a later
            // message will not unpark that thread again.
            if (workThread != null) {
                LockSupport.unpark(workThread);
                workThread = null;
            }
        }
        return false;
    }
}
