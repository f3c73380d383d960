/*
 * Runs a bounded, newest-first queue of video preload jobs, each of which fills the ExoPlayer
 * SimpleCache with the first maxPreloadBytes of a URL. Public calls only post messages to the
 * single "preloadControl" handler thread, which is the one place where tasks are added to the
 * deque and the URL-to-task map, and where remove and reset run. Worker threads started by init
 * block on the deque, take the newest task and run XLXCacheUtil.cache under a low
 * PriorityTaskManager priority. Pause and resume share mLock with the workers, which wait on it
 * while paused. init must run on the main thread before any worker exists.
 */
package com.pt.leo.ui.vertical.preload;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.cache.XLXCacheUtil;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.pt.leo.config.UConfigHelper;
import app.util.Logger;
import app.util.AppSettings;
import com.pt.leo.video.VideoPlayerManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreloadCenter implements Preload, Runnable, Handler.Callback {
    public static final String TAG = "PreloadCenter";

    /**
     * Pool size and number of run() loops started by init; each loop occupies one pool thread for
     * good.
     */
    private static final int MAX_PRELOAD_THREAD = 2;

    // 预加载在PriorityTaskManager中使用的优先级
    private static final int PRIORITY_PRELOAD = -1000;

    /**
     * Codes dispatched by handleMessage; since every public method only posts one, the deque and
     * map changes they cause run on the handler thread in the order they were posted.
     */
    private static final int MSG_ADD = 1;
    private static final int MSG_REMOVE = 2;
    private static final int MSG_RESET = 3;
    private static final int MSG_PAUSE = 4;
    private static final int MSG_RESUME = 5;

    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile Preload sInstance;
    private final Handler mHandler;
    private final BlockingDeque<PreloadTask> mPreloadQueue;
    /**
     * Keyed by URL and holds tasks that are queued or being cached; an entry here makes a second
     * add of that URL a no-op. Workers and the handler thread both touch it, and iteration still
     * needs an explicit lock on the map, as removeTaskByTag takes.
     */
    private final Map<String, PreloadTask> mTaskMap;
    /**
     * Guards mPaused; workers wait on it while paused and resumeInternal wakes them.
     */
    private final Object mLock = new Object();
    /**
     * Receives each thread the pool's factory creates.
     */
    private final List<Thread> mPreloadThread;
    private Executor mPreloadExecutor;
    /**
     * Each worker gets its own 131072-byte (1024 * 128) copy buffer, reused for every task that
     * thread runs.
     */
    private ThreadLocal<byte[]> mBuffer = new ThreadLocal<byte[]>() {
        @Override
        @Nullable
        protected byte[] initialValue() {
            return new byte[1024 * 128];
        }
    };
    private boolean mPaused;
    private boolean mInited;
    /**
     * When the deque holds this many tasks, an add evicts the oldest one at the tail.
     */
    private int maxCapacity;
    private SimpleCache mCache;
    private DataSource.Factory mFactory;
    /**
     * Length of each task's DataSpec from offset 0, so only this prefix of a video is fetched.
     */
    private long maxPreloadBytes;

    /**
     * Starts the control thread at once; worker threads are not created until init.
     */
    private PreloadCenter(int maxCapacity, long maxPreloadBytes) {
        Logger.d(TAG, "init preload center");
        this.maxCapacity = maxCapacity;
        this.maxPreloadBytes = maxPreloadBytes;
        HandlerThread thread = new HandlerThread("preloadControl");
        thread.start();
        mHandler = new Handler(thread.getLooper(), this);
        mTaskMap = Collections.synchronizedMap(new HashMap<String, PreloadTask>());
        mPreloadThread = new ArrayList<>(MAX_PRELOAD_THREAD);
        // LinkedBlockingDeque throws IllegalArgumentException for a capacity below 1, so the
        // configured capacity must be positive.
        mPreloadQueue = new LinkedBlockingDeque<>(this.maxCapacity);
    }

    /**
     * Reads the remote config once; when preloading is off, a PreloadCenterStub is returned
     * instead for the rest of the process.
     */
    public static Preload getInstance() {
        if (sInstance == null) {
            synchronized (PreloadCenter.class) {
                if (sInstance == null) {
                    boolean open = UConfigHelper.isVideoPreloadConfigOpen();
                    int maxCapacity = UConfigHelper.getVideoPreloadMaxCapacity();
                    long preloadBytes = UConfigHelper.getVideoPreloadCacheBytes();
                    Logger.i(TAG, "preload open:" + open + ", maxCapacity:" + maxCapacity + ", maxPreloadBytes:" + preloadBytes);
                    sInstance = open ? new PreloadCenter(maxCapacity, preloadBytes) : new PreloadCenterStub();
                }
            }
        }
        return sInstance;
    }

    /**
     * Submits this same Runnable once per pool thread.
     */
    private void startPreloadThread() {
        for (int i = 0; i < MAX_PRELOAD_THREAD; ++i) {
            mPreloadExecutor.execute(this);
        }
    }

    @Override
    @MainThread
    public void init(SimpleCache cache, DataSource.Factory factory) {
        // mInited is a plain field, so confining init to the main thread keeps the check-and-set
        // on one thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("call this method in MainThread");
        }
        if (mInited) {
            Logger.d(TAG, "inited");
            return;
        }
        mInited = true;
        // A null argument leaves the field as it was, initially null; with no factory, workers
        // take tasks and drop them.
        if (cache != null) {
            mCache = cache;
        }
        if (factory != null) {
            this.mFactory = factory;
        }
        // Threads are named Preload#0, Preload#1 in creation order.
        mPreloadExecutor = Executors.newFixedThreadPool(MAX_PRELOAD_THREAD, new ThreadFactory() {
            private int mThreadCount = 0;

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "Preload#" + mThreadCount++);
                mPreloadThread.add(thread);
                return thread;
            }
        });
        startPreloadThread();
    }

    /**
     * 添加预加载任务到队列，在Handler线程执行
     */
    private void addPreloadInternal(MessageParams params) {
        // With autoplay off the request is dropped and nothing is queued.
        if (!AppSettings.isAutoPlayEnabled()) {
            Logger.d(TAG, "auto play is not open, skip preload");
            return;
        }
        if (params == null) {
            return;
        }
        String url = params.url;
        Object tag = params.tag;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL already queued or in flight is ignored and its tag is not updated.
        if (mTaskMap.containsKey(url)) {
            return;
        }
        Logger.d(TAG, "add: " + url);
        // Falling back to the URL gives the weak reference a referent the task itself holds
        // strongly through mUrl, so it is not cleared early.
        if (tag == null) {
            tag = url;
        }
        PreloadTask task = new PreloadTask(url, tag);
        mTaskMap.put(url, task);
        // Evicts the tail before putFirst; with capacity 3 and deque [C, B, A], adding D drops A
        // from deque and map, leaving [D, C, B]. Only this thread inserts, so putFirst then has
        // room and does not block.
        if (mPreloadQueue.size() == maxCapacity) {
            PreloadTask preloadTask = mPreloadQueue.removeLast();
            mTaskMap.remove(preloadTask.mUrl);
        }
        try {
            mPreloadQueue.putFirst(task);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void removePreloadInternal(MessageParams params) {
        if (params == null) {
            return;
        }
        String url = params.url;
        Object tag = params.tag;
        // A non-empty URL wins; tag matching runs only when the URL is empty.
        if (TextUtils.isEmpty(url) && tag == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            removeTaskByUrl(url);
        } else if (tag != null) {
            removeTaskByTag(tag);
        }
    }

    /**
     * Holds the map's own lock for the whole scan. Tags match by identity, and tasks whose tag has
     * been collected are purged too.
     */
    private void removeTaskByTag(Object tag) {
        synchronized (mTaskMap) {
            Iterator<Map.Entry<String, PreloadTask>> iterator = mTaskMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PreloadTask> entry = iterator.next();
                PreloadTask task = entry.getValue();
                Object taskTag = task.mTag.get();
                // tag已被回收的任务也一并清除
                if (taskTag == null || taskTag == tag) {
                    iterator.remove();
                    mPreloadQueue.remove(task);
                }
            }
        }
    }

    /**
     * The cancel flag is the one handed to XLXCacheUtil.cache, and a worker that already took the
     * task checks it before starting.
     */
    private void removeTaskByUrl(String url) {
        PreloadTask task = mTaskMap.get(url);
        if (task == null) {
            return;
        }
        Logger.d(TAG, "remove: " + url);
        task.cancel();
        mPreloadQueue.remove(task);
        mTaskMap.remove(url);
    }

    /**
     * Empties the deque, then cancels every task still in the map, including ones a worker is
     * caching, and clears the map; the drained list is only checked for emptiness.
     */
    private void resetQueueInternal() {
        Logger.d(TAG, "reset queue");
        List<PreloadTask> list = new ArrayList<>();
        mPreloadQueue.drainTo(list);
        if (list.isEmpty()) {
            Logger.d(TAG, "empty queue, finish reset");
        }
        synchronized (mTaskMap) {
            for (PreloadTask task : mTaskMap.values()) {
                task.cancel();
            }
            mTaskMap.clear();
        }
    }

    /**
     * Does not stop a cache call in progress; workers see the flag at their next loop turn.
     */
    private void pauseInternal() {
        Logger.d(TAG, "pause preload Thread");
        synchronized (mLock) {
            mPaused = true;
        }
    }

    /**
     * notifyAll so every waiting worker wakes, not just one.
     */
    private void resumeInternal() {
        synchronized (mLock) {
            if (mPaused) {
                Logger.d(TAG, "resume preload Thread");
                mPaused = false;
                mLock.notifyAll();
            }
        }
    }

    /**
     * Callable from any thread; the pooled params go back to the pool in handleMessage once the
     * internal method has run.
     */
    @Override
    public void removePreload(String url) {
        Logger.d(TAG, "remove PreloadBy Url");
        Message message = Message.obtain();
        message.what = MSG_REMOVE;
        MessageParams params = MessageParams.obtain();
        params.url = url;
        message.obj = params;
        mHandler.sendMessage(message);
    }

    @Override
    public void removePreload(Object tag) {
        Logger.d(TAG, "remove PreloadBy tag");
        Message message = Message.obtain();
        message.what = MSG_REMOVE;
        MessageParams params = MessageParams.obtain();
        params.tag = tag;
        message.obj = params;
        mHandler.sendMessage(message);
    }

    @Override
    public void addPreload(String url, Object tag) {
        Logger.d(TAG, "add Preload:" + url);
        Message message = Message.obtain();
        message.what = MSG_ADD;
        MessageParams params = MessageParams.obtain();
        params.tag = tag;
        params.url = url;
        message.obj = params;
        mHandler.sendMessage(message);
    }

    @Override
    public void resetQueue() {
        Message message = Message.obtain();
        message.what = MSG_RESET;
        mHandler.sendMessage(message);
    }

    @Override
    public void pause() {
        Message message = Message.obtain();
        message.what = MSG_PAUSE;
        mHandler.sendMessage(message);
    }

    @Override
    public void resume() {
        Message message = Message.obtain();
        message.what = MSG_RESUME;
        mHandler.sendMessage(message);
    }

    @Override
    public void run() {
        // Looked up once per worker thread and reused for every task.
        PriorityTaskManager priorityTaskManager = VideoPlayerManager.getInstance().getPriorityTaskManager();
        while (true) {
            PreloadTask task = null;
            // Blocks while paused until resumeInternal notifies.
            synchronized (mLock) {
                while (mPaused) {
                    Logger.d(TAG, "preload pause");
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            try {
                // Blocks until a task exists and takes the newest; an interrupt leaves task null
                // and the loop goes round again.
                task = mPreloadQueue.takeFirst();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (task == null) {
                Logger.d(TAG, "task is null ,skip preload");
                continue;
            }
            // A pause may arrive while the worker was blocked in takeFirst; the task taken is then
            // dropped from the map, not requeued, so the URL can be added again later.
            synchronized (mLock) {
                if (mPaused) {
                    mTaskMap.remove(task.mUrl);
                    Logger.d(TAG, "preload is paused, skip this task");
                    continue;
                }
            }
            String url = task.mUrl;
            if (TextUtils.isEmpty(url)) {
                Logger.d(TAG, "task url is empty, skip this preload");
                continue;
            }
            // Covers tasks cancelled by removePreload(url) or resetQueue before a worker reached
            // them.
            if (task.mCancel.get()) {
                Logger.d(TAG, "task is canceled, url:" + task.mUrl);
                mTaskMap.remove(url);
                continue;
            }
            Logger.i(TAG, "begin preload:" + url);
            DataSpec dataSpec =
                    new DataSpec(Uri.parse(url), 0L, maxPreloadBytes, null);
            CacheUtil.CachingCounters cachingCounters = new CacheUtil.CachingCounters();
            // Without a factory the task is dropped.
            if (mFactory == null) {
                Logger.i(TAG, "factory is empty");
                continue;
            }
            try {
                long start = SystemClock.elapsedRealtime();
                // Registers the preload priority for the duration of the call; the manager and
                // priority are also handed to the cache call, and the finally removes the priority
                // whatever the outcome.
                priorityTaskManager.add(PRIORITY_PRELOAD);
                byte[] temp = mBuffer.get();
                XLXCacheUtil.cache(dataSpec, mCache, mFactory.createDataSource(), temp, cachingCounters, task.mCancel,
                        priorityTaskManager, PRIORITY_PRELOAD);
                Logger.d(TAG, "preload finish, url:" + url + ",cost:" + (SystemClock.elapsedRealtime() - start));
            } catch (IOException e) {
                Logger.d(TAG, "preload Exception:%s:%s", e.getClass().getSimpleName(), e.getMessage());
            } catch (InterruptedException e) {
                Logger.d(TAG, "preload Exception:%s:%s", e.getClass().getSimpleName(), e.getMessage());
            } finally {
                priorityTaskManager.remove(PRIORITY_PRELOAD);
                // Clearing the map entry here lets the same URL be preloaded again after success,
                // IOException or interruption.
                mTaskMap.remove(url);
            }
        }
    }

    /**
     * Runs on the control thread; returns false for unknown codes so the Handler can treat them as
     * not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ADD: {
                addPreloadInternal((MessageParams) msg.obj);
                MessageParams.release((MessageParams) msg.obj);
                break;
            }
            case MSG_REMOVE: {
                removePreloadInternal((MessageParams) msg.obj);
                MessageParams.release((MessageParams) msg.obj);
                break;
            }
            case MSG_RESET: {
                resetQueueInternal();
                break;
            }
            case MSG_PAUSE: {
                pauseInternal();
                break;
            }
            case MSG_RESUME: {
                resumeInternal();
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * 使用弱引用保存tag， 辅助清除机制
     */
    private static class PreloadTask {
        private String mUrl;
        /**
         * Weak so a task does not keep its tag alive; removeTaskByTag purges tasks whose tag has
         * been collected.
         */
        private WeakReference<Object> mTag;
        /**
         * Set from the handler thread and read by workers and the cache call, hence atomic.
         */
        private AtomicBoolean mCancel;

        private PreloadTask(String url,Object tag) {
            mUrl = url;
            mTag = new WeakReference<>(tag);
            mCancel = new AtomicBoolean(false);
        }

        private void cancel() {
            mCancel.set(true);
        }
    }

    private static class MessageParams {
        /**
         * Recycles up to 10 param objects; obtain makes a new one when the pool is empty, and
         * release clears url and tag so pooled objects hold no references.
         */
        private static Pools.Pool<MessageParams> sPool = new Pools.SimplePool<>(10);
        public String url;
        public Object tag;

        public static MessageParams obtain() {
            MessageParams params = sPool.acquire();
            return params == null ? new MessageParams() : params;
        }

        public static void release(MessageParams params) {
            params.url = null;
            params.tag = null;
            sPool.release(params);
        }
    }
}
