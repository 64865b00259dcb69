package compat.core;

import android.os.Process;

/**
 * A thread that either runs its target at a slightly raised background priority,
 * or, when created with a group and name, idles at the lowest priority until interrupted.
 */
public final class PriorityThread extends Thread {

    public final int mode;

    /**
     * Mode 1 runs the supplied target at priority 9.
     */
    public PriorityThread(Runnable target) {
        super(target);
        mode = 1;
    }

    @SuppressWarnings("JdkObsolete")
    @Override
    public void run() {
        // The mode is fixed at construction and decides the behaviour of the whole run.
        switch (mode) {
            case 0:
                // Mode 0 drops to priority 19 and waits on its own monitor, so the loop ends only
                // on interrupt.
                Process.setThreadPriority(19);
                synchronized (this) {
                    try {
                        while (true) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
                return;
            default:
                Process.setThreadPriority(9);
                // Runs the Runnable that was passed to the constructor.
                super.run();
                return;
        }
    }

    /**
     * This constructor has no target; it makes an idle thread in mode 0.
     */
    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
        mode = 0;
    }

}
