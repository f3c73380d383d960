/*
 * Keeps a bounded, newest-first queue of video URLs and caches the first maxBytes of each into an
 * ExoPlayer Cache on background workers. Public calls only post messages to one control
 * HandlerThread, which adds, removes, resets, pauses and resumes serially. Two pool threads run
 * the endless run() loop and take tasks from the head of the shared deque. The URL-keyed tasks map
 * holds each task from enqueue until it is evicted, removed, reset or its download ends, and
 * blocks duplicate enqueues meanwhile. prepare() must run on the main thread before putExtra() and
 * hasCache() do anything, and per-URL outcomes are written to stateStore.
 */
package app.preload;

import static app.preload.PreloadStateCodes.STATE_CANCELED;
import static app.preload.PreloadStateCodes.STATE_ERROR;
import static app.preload.PreloadStateCodes.STATE_EVICTED;
import static app.preload.PreloadStateCodes.STATE_FINISHED;
import static app.preload.PreloadStateCodes.STATE_REMOVED;
import static app.preload.PreloadStateCodes.STATE_SKIPPED;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.core.util.Pools;

import app.config.AppConfig;
import app.util.AppSettings;
import app.util.Logger;
import app.video.transition.DnsUrlUtilKt;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 待缓存视频队列管理类，负责视频的预加载。
 */
public class PreloadCenter implements VideoPlayer, Runnable, Handler.Callback {

    public static final String TAG = "PreloadCenter";

    /**
     * 视频缓存队列最大容量，预加载控制队列LRU最大容量
     */
    public int capacity;
    /**
     * 每个视频预加载的最大字节数
     */
    public long maxBytes;

    //预加载控制信号：开始预加载
    public static final int MSG_ADD = 1;
    //预加载控制信号：停止某一项预加载
    public static final int MSG_REMOVE = 2;
    //预加载控制信号：重置预加载队列
    public static final int MSG_RESET = 3;
    //预加载控制信号：暂停预加载
    public static final int MSG_PAUSE = 4;
    //预加载控制信号：恢复预加载
    public static final int MSG_RESUME = 5;

    //预缓存工作线程的数量
    public static final int THREAD_COUNT = 2;

    //预加载下载在优先级管理器中使用的优先级
    private static final int PRELOAD_PRIORITY = -1000;

    /**
     * 控制线程Handler，处理预加载控制消息
     */
    public final Handler handler;
    /**
     * 上游数据源工厂
     */
    public DataSource.Factory upstreamFactory;
    /**
     * Guards paused and is the monitor paused workers wait on; resumeWorkers() wakes them through
     * notifyAll().
     */
    public final Object lock = new Object();

    /**
     * Per-URL outcome record: add() on enqueue, then one of the imported state codes when the task
     * leaves the pipeline, and clear() on reset.
     */
    public final PreloadStateStore stateStore;
    //当前正在预缓存的任务队列
    public final Map<String, PreloadTask> tasks;
    //当前所有预缓存工作线程
    public final List<Thread> threads;
    //待预缓存视频的队列
    public final BlockingDeque<PreloadTask> queue;
    /**
     * 预加载线程池
     */
    public Executor executor;

    /**
     * Written only on the control thread, under lock; workers read it under lock before taking a
     * task and again right after.
     */
    public boolean paused;
    /**
     * Set once by prepare(); until then putExtra() drops requests and hasCache() returns false.
     */
    public boolean inited;

    //视频缓存容器
    public Cache cache;
    //预缓存读写缓冲区
    public ThreadLocal<byte[]> buffer = new ThreadLocal<byte[]>() {
        @Override
        @Nullable
        public byte[] initialValue() {
            // One 128 KiB copy buffer per worker thread, created on that thread's first get() and
            // reused for every download it runs.
            return new byte[128 * 1024];
        }
    };

    public static volatile VideoPlayer INSTANCE;

    /**
     * Double-checked locking on the volatile INSTANCE, so config is read and an implementation
     * chosen only once per process.
     */
    public static VideoPlayer getInstance() {
        if (INSTANCE == null) {
            synchronized (PreloadCenter.class) {
                if (INSTANCE == null) {
                    boolean enabled = AppConfig.isVideoPreloadEnabled();
                    int maxPreloadParallel = AppConfig.getVideoPreloadMaxCapacity();
                    long maxPreloadBytes = AppConfig.getVideoPreloadCacheBytes();
                    Logger.info(TAG, "preload open:" + enabled
                            + ", maxCapacity:" + maxPreloadParallel
                            + ", maxPreloadBytes:" + maxPreloadBytes);
                    if (enabled) {
                        INSTANCE = new PreloadCenter(maxPreloadParallel, maxPreloadBytes);
                    } else {
                        INSTANCE = new NoopPreloadCenter();
                    }
                }
            }
        }
        return INSTANCE;
    }

    public PreloadCenter(int maxPreloadParallel, long maxPreloadBytes) {
        Logger.debug(TAG, "init preload center");
        capacity = maxPreloadParallel;
        maxBytes = maxPreloadBytes;
        HandlerThread thread = new HandlerThread("preloadControl");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        // Synchronized because workers remove finished URLs while the control thread adds and
        // removes.
        tasks = Collections.synchronizedMap(new HashMap<>());
        threads = new ArrayList<>(THREAD_COUNT);
        // The deque's bound equals capacity, so enqueueRequest() must evict before inserting;
        // LinkedBlockingDeque rejects a capacity below 1 with IllegalArgumentException.
        queue = new LinkedBlockingDeque<>(capacity);
        stateStore = new PreloadStateStore();
    }

    @Override
    public void setMedia(Object tag) {
        // Posts a remove request carrying only a tag; url stays null, so removeRequest() routes it
        // to removeTasksByTag().
        Logger.debug(TAG, "remove PreloadBy tag");
        Message msg = Message.obtain();
        msg.what = MSG_REMOVE;
        PreloadRequest r = PreloadRequest.obtain();
        r.tag = tag;
        msg.obj = r;
        handler.sendMessage(msg);
    }

    @MainThread
    @Override
    public void prepare(Cache cache, DataSource.Factory upstreamFactory) {
        // Enforced at runtime as well as by the annotation, because inited and the executor are
        // set up without locking.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("call this method in MainThread");
        }
        // Later calls are ignored, so the cache and factory from the first call stay in use.
        if (inited) {
            Logger.debug(TAG, "inited");
            return;
        }
        inited = true;
        // A null argument leaves the field as it was, which before the first call is still null.
        if (cache != null) {
            this.cache = cache;
        }
        if (upstreamFactory != null) {
            this.upstreamFactory = upstreamFactory;
        }
        // The factory records each worker thread in threads as the pool creates it.
        executor = Executors.newFixedThreadPool(THREAD_COUNT, new ThreadFactory() {
            public int index = 0;

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "Preload#" + index++);
                threads.add(t);
                return t;
            }
        });
        // Must come after cache and upstreamFactory are assigned, since workers read them once a
        // task arrives.
        startThreads();
    }

    @Override
    public boolean hasCache(String url) {
        if (!inited) {
            return false;
        }
        try {
            // CacheUtil.getCached returns a pair whose second value is the number of bytes already
            // cached for this URL; any parse or cache failure falls through to false.
            DataSpec dataSpec = new DataSpec(Uri.parse(url));
            long t = SystemClock.uptimeMillis();
            long cached = CacheUtil.getCached(dataSpec, cache, null).second;
            Logger.debug(TAG, "check cache, cost:" + (SystemClock.uptimeMillis() - t));
            return cached > 0;
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    @Override
    public void release() {
        Message msg = Message.obtain();
        // Cancels and forgets every task, but the worker threads keep running, so putExtra() still
        // works afterwards.
        msg.what = MSG_RESET;
        handler.sendMessage(msg);
    }

    @Nullable
    @Override
    public PreloadResult getState(String url) {
        return stateStore.getState(url);
    }

    @Override
    public void selectSource(String url) {
        // Posts a remove request carrying only the url, handled by removeTaskByUrl().
        Logger.debug(TAG, "remove PreloadBy Url");
        Message msg = Message.obtain();
        msg.what = MSG_REMOVE;
        PreloadRequest r = PreloadRequest.obtain();
        r.url = url;
        msg.obj = r;
        handler.sendMessage(msg);
    }

    @Override
    public void putExtra(String url, Object tag) {
        if (!inited) {
            Logger.debug(TAG, "preload doesn't init.");
            return;
        }
        Logger.debug(TAG, "add Preload:" + url);
        Message msg = Message.obtain();
        msg.what = MSG_ADD;
        PreloadRequest r = PreloadRequest.obtain();
        r.tag = tag;
        r.url = url;
        msg.obj = r;
        handler.sendMessage(msg);
    }

    //handler消息处理
    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the preloadControl thread, so add, remove, reset, pause and resume never overlap
        // one another.
        switch (msg.what) {
            case MSG_ADD:
                enqueueRequest((PreloadRequest) msg.obj);
                // Safe to recycle right away because enqueueRequest() and removeRequest() copy the
                // fields out and keep no reference to the request.
                PreloadRequest.recycle((PreloadRequest) msg.obj);
                return true;
            case MSG_REMOVE:
                removeRequest((PreloadRequest) msg.obj);
                PreloadRequest.recycle((PreloadRequest) msg.obj);
                return true;
            case MSG_RESET:
                resetQueue();
                return true;
            case MSG_PAUSE:
                pauseWorkers();
                return true;
            case MSG_RESUME:
                resumeWorkers();
                return true;
            default:
                return false;
        }
    }

    /**
     * Only sets the flag: a download already in progress continues, and workers notice the pause
     * at their next loop check.
     */
    private void pauseWorkers() {
        Logger.debug(TAG, "pause preload Thread");
        synchronized (lock) {
            paused = true;
        }
    }

    private void resumeWorkers() {
        synchronized (lock) {
            if (paused) {
                Logger.debug(TAG, "resume preload Thread");
                paused = false;
                lock.notifyAll();
            }
        }
    }

    @Override
    public void pause() {
        Message msg = Message.obtain();
        msg.what = MSG_PAUSE;
        handler.sendMessage(msg);
    }

    @Override
    public void resume() {
        Message msg = Message.obtain();
        msg.what = MSG_RESUME;
        handler.sendMessage(msg);
    }

    //线程池中预加载任务
    @Override
    public void run() {
        final PriorityTaskManager tagger = DnsUrlUtilKt.getTagger();
        // Never exits, so each of the two pooled threads stays in this loop for the life of the
        // process.
        do {
            synchronized (lock) {
                while (paused) {
                    Logger.debug(TAG, "preload pause");
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            //从等待队列取出第一个元素
            PreloadTask task = null;
            try {
                // Blocks until a task exists; the head holds the most recently added URL, so newer
                // requests are served first.
                task = queue.takeFirst();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            if (task == null) {
                Logger.debug(TAG, "task is null ,skip preload");
                continue;
            }
            synchronized (lock) {
                //check pause
                if (paused) {
                    tasks.remove(task.getUrl());
                    stateStore.updateState(task.getUrl(), STATE_SKIPPED);
                    Logger.debug(TAG, "preload is paused, skip this task");
                    continue;
                }
            }
            String url = task.getUrl();
            if (TextUtils.isEmpty(url)) {
                Logger.debug(TAG, "task url is empty, skip this preload");
                continue;
            }
            //缓存任务取消操作
            AtomicBoolean canceled = task.getCanceled();
            // markCanceled() from a remove or reset may have run while the task waited in the
            // queue.
            if (canceled.get()) {
                Logger.debug(TAG, "task is canceled, url:" + task.getUrl());
                tasks.remove(url);
                stateStore.updateState(task.getUrl(), STATE_CANCELED);
                continue;
            }
            Logger.info(TAG, "begin preload:" + url);
            //构造下载参数
            DataSpec dataSpec = new DataSpec(Uri.parse(url), 0, maxBytes, null);
            DataSource.Factory dataSourceFactory = this.upstreamFactory;
            if (dataSourceFactory == null) {
                Logger.info(TAG, "factory is empty");
            } else {
                //开始下载预缓存
                try {
                    long t = SystemClock.elapsedRealtime();
                    //start download
                    tagger.add(PRELOAD_PRIORITY);
                    // The canceled flag is passed in so markCanceled() from another thread stops
                    // this download; ExoPlayer's CacheUtil then throws InterruptedException,
                    // recorded below as an error.
                    CacheUtil.cache(
                            dataSpec,
                            cache,
                            null,
                            new CacheDataSource(cache, dataSourceFactory.createDataSource()),
                            buffer.get(),
                            tagger,
                            PRELOAD_PRIORITY,
                            null,
                            canceled,
                            false);
                    Logger.debug(TAG, "preload finish, url:" + url + ",cost:" + (SystemClock.elapsedRealtime() - t));
                    stateStore.updateState(task.getUrl(), STATE_FINISHED);
                } catch (IOException | InterruptedException e) {
                    Logger.warn(TAG, "preload Exception:" + "%s:%s", e.getClass().getSimpleName(), e.getMessage());
                    stateStore.updateState(task.getUrl(), STATE_ERROR);
                } finally {
                    //恢复优先级
                    tagger.remove(PRELOAD_PRIORITY);
                    // Frees the URL so a later putExtra() for it is accepted again.
                    tasks.remove(url);
                }
            }
        } while (true);
    }

    /**
     * 启动预加载工作线程
     */
    private void startThreads() {
        // Each submission occupies one pool thread for good, because run() never returns.
        for (int i = 0; i < THREAD_COUNT; i++) {
            executor.execute(this);
        }
    }

    private void enqueueRequest(PreloadRequest request) {

        // Checked when the message is handled, not when putExtra() is called.
        if (!AppSettings.isAutoPlayEnabled()) {
            Logger.debug(TAG, "auto play is not open, skip preload");
            return;
        }
        if (request == null) {
            return;
        }
        String url = request.url;
        Object tag = request.tag;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL already queued or downloading is ignored, even if the new request carries a
        // different tag.
        if (tasks.containsKey(url)) {
            return;
        }
        Logger.debug(TAG, "add: " + url);
        //new task
        if (tag == null) {
            // With the url as tag, the weak referent stays reachable through task.url, so
            // removeTasksByTag() does not treat it as collected.
            tag = url;
        }
        PreloadTask task = new PreloadTask(url, tag);
        tasks.put(url, task);
        stateStore.add(url);
        //update list
        if (queue.size() == capacity) {
            // remove LRU
            PreloadTask last = queue.removeLast();
            tasks.remove(last.getUrl());
            stateStore.updateState(last.getUrl(), STATE_EVICTED);
        }
        //add new task at first
        try {
            // Does not block, because only this thread inserts and the eviction above left room.
            queue.putFirst(task);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    private void resetQueue() {
        Logger.debug(TAG, "reset queue");
        List<PreloadTask> elements = new ArrayList<>();
        // Drained tasks are used only for the empty check; their cancellation comes from the tasks
        // loop below.
        queue.drainTo(elements);
        if (elements.isEmpty()) {
            Logger.debug(TAG, "empty queue, finish reset");
        }
        // tasks still holds URLs that workers are downloading, so this also stops in-flight
        // downloads through their canceled flags.
        for (PreloadTask candidate : tasks.values()) {
            candidate.markCanceled();
        }
        tasks.clear();
        stateStore.clear();
    }

    private void removeTasksByTag(Object tag) {
        Map<String, PreloadTask> prepares;
        // Iterating a synchronized map needs its lock, so a snapshot is taken under it and scanned
        // outside.
        synchronized (tasks) {
            prepares = new HashMap<>(tasks);
        }
        Set<String> keysToRemove = new ArraySet<>();
        //find key
        for (Map.Entry<String, PreloadTask> task : prepares.entrySet()) {
            PreloadTask value = task.getValue();
            WeakReference<Object> tagRef = value.getTagRef();
            Object referent = tagRef.get();
            // Matches by identity, and also removes tasks whose tag has been garbage-collected.
            if (referent == null || referent == tag) {
                // PreloadTask does not override equals, so this removes that exact instance; for a
                // task already taken by a worker it is a no-op and the running download is left
                // alone.
                queue.remove(value);
                String key = task.getKey();
                keysToRemove.add(key);
            }
        }
        tasks.keySet().removeAll(keysToRemove);
    }

    private void removeTaskByUrl(String url) {
        PreloadTask preloadTask = tasks.get(url);
        if (preloadTask == null) {
            return;
        }
        Logger.debug(TAG, "remove: " + url);
        //remove from queue
        preloadTask.markCanceled();
        queue.remove(preloadTask);
        tasks.remove(url);
        stateStore.updateState(url, STATE_REMOVED);
    }

    private void removeRequest(PreloadRequest request) {
        if (request == null) {
            return;
        }
        String url = request.url;
        Object tag = request.tag;
        // When both fields are set, the url wins and the tag is ignored.
        if (TextUtils.isEmpty(url) && tag == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            removeTaskByUrl(url);
        } else if (tag != null) {
            removeTasksByTag(tag);
        }
    }

    /**
     * 预加载请求：url是要缓存的视频地址，tag用于按标识批量移除
     */
    public static class PreloadRequest {
        /**
         * Holds up to 10 spare requests; release() of one more than that discards it.
         */
        public static Pools.Pool<PreloadRequest> pool = new Pools.SynchronizedPool<>(10);
        /**
         * 标识对象，用于按tag移除预加载
         */
        public Object tag;
        /**
         * 待缓存视频url
         */
        public String url;

        public static PreloadRequest obtain() {
            PreloadRequest r = pool.acquire();
            // Falls back to a new instance when the pool is empty.
            return r == null ? new PreloadRequest() : r;
        }

        /**
         * Fields are cleared so pooled requests keep no URL or tag alive.
         */
        public static void recycle(PreloadRequest r) {
            r.url = null;
            r.tag = null;
            pool.release(r);
        }
    }

    public static class PreloadTask {

        /**
         * 视频url，同时作为任务Key
         */
        public String url;
        /**
         * tag的弱引用
         */
        public WeakReference<Object> tagRef;

        /**
         * 预加载取消标志
         */
        public AtomicBoolean canceled;

        /**
         * Only a weak reference to the tag is kept, so a task never keeps the caller's tag object
         * alive.
         */
        public PreloadTask(String url, Object tag) {
            this.url = url;
            this.tagRef = new WeakReference<>(tag);
            this.canceled = new AtomicBoolean(false);
        }

        private String getUrl() {
            return url;
        }

        private WeakReference<Object> getTagRef() {
            return tagRef;
        }

        private void markCanceled() {
            canceled.set(true);
        }

        private AtomicBoolean getCanceled() {
            return canceled;
        }
    }
}
