/*
 * Runs cache-write tasks on a shared thread pool sized from the facade's thread count, and lets
 * callers list, check, remove and cancel them by id; a static helper runs batches on the facade's
 * executor.
 */
package app.download.impl;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import app.download.core.DownloadFacade;
import app.download.model.TaskRequest;
import app.download.thread.CacheWriteTask;
import app.download.thread.ThreadPoolManager;

public class ExecutorCacheService extends CacheServiceBase {
    /**
     * Static, so every instance shares one pool, and each constructor call replaces it.
     */
    public static ThreadPoolManager threadPool = null;

    public ExecutorCacheService() {
        int initTreadNum = DownloadFacade.getThreadCount();
        threadPool = new ThreadPoolManager(initTreadNum);
    }

    public static void invokeAllTasks(List<Callable<Object>> tasks) throws InterruptedException {
        // invokeAll blocks until every task finishes; with no executor the tasks are not run at
        // all.
        final ExecutorService es = DownloadFacade.getExecutorService();
        if (es != null) {
            es.invokeAll(tasks);
        }
    }

    @Override
    public List<Integer> getPendingIds() {
        return threadPool.getRunningIds();
    }

    @Override
    public void submitTask(int position, TaskRequest request) {
        if (request == null) {
            return;
        }
        // Null requests are dropped above; each task reports through the inherited callback.
        CacheWriteTask cacheWriteTask = new CacheWriteTask(request, callback);
        threadPool.execute(cacheWriteTask);
    }

    @Override
    public boolean containsTask(int id) {
        return threadPool.contains(id);
    }

    @Override
    public void removeTaskFromPool(int id) {
        if (threadPool == null) {
            return;
        }
        threadPool.removeTask(id);
    }

    @Override
    public void cancelTask(int id) {
        if (threadPool == null) {
            return;
        }
        threadPool.cancelTask(id);
    }

}
