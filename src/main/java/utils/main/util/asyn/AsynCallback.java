/*
 * Splits a job between a worker thread and the thread of the given Handler. run() starts a thread
 * named name that calls doThread. doThread reports back through sendMessage, which posts doUI to
 * the handler's thread; the bundle argument is always null.
 */
package utils.main.util.asyn;

import android.os.Bundle;
import android.os.Handler;

/**
 * run() calls doThread() on a new thread; sendMessage posts doUI() to the handler's thread.
 */
public abstract class AsynCallback {

    private String name;
    private Handler handler;

    public AsynCallback(String name, Handler handler) {
        this.name = name;
        this.handler = handler;
    }

    public abstract void doThread();

    public abstract void doUI(int what, Object obj, Bundle bundle);

    public void sendMessage(int what) {
        sendMessage(what, null);
    }

    /**
     * what and obj are captured by the Runnable, so doUI receives them later on the handler's
     * thread.
     */
    public void sendMessage(final int what, final Object obj) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                doUI(what, obj, null);
            }
        });
    }

    public void run() {
        new Thread(name) {
            @Override
            public void run() {
                doThread();
            }
        }.start();
    }
}
