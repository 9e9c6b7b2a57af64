package elearning.base.course.common;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A named queue of tasks run in order, one at a time, on one background thread.
 */
public class TaskRunner {

    private static final Map<String, TaskRunner> runners = new HashMap<String, TaskRunner>();

    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private boolean running;

    public static synchronized TaskRunner getInstance(String name) {
        TaskRunner runner = runners.get(name);
        if (runner == null) {
            runner = new TaskRunner();
            runners.put(name, runner);
        }
        return runner;
    }

    public synchronized void addTask(Runnable task) {
        tasks.add(task);
    }

    /**
     * Starts the thread that drains the queue; while it runs, new tasks just join the queue.
     */
    public synchronized void run() {
        if (running) {
            return;
        }
        running = true;
        new Thread() {
            @Override
            public void run() {
                Runnable task;
                while ((task = next()) != null) {
                    task.run();
                }
            }
        }.start();
    }

    private synchronized Runnable next() {
        Runnable task = tasks.poll();
        if (task == null) {
            running = false;
        }
        return task;
    }
}
