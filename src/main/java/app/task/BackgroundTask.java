package app.task;

/**
 * a task for {@link BackgroundHandler}; the ad code overrides {@code run}, {@code runTask} or
 * {@code execute} (names of different versions): each falls through to the next
 */
public abstract class BackgroundTask implements Runnable {

    @Override
    public void run() {
        runTask();
    }

    public void runTask() {
        execute();
    }

    public void execute() {
    }
}
