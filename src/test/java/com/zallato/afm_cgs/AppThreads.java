/*
 * Lets tests wait for app work done on threads created without a name, which Java names
 * "Thread-N". It drains the main looper and joins every live thread with that prefix, and fails
 * once sixty seconds have passed. The loop ends only after a pass that found no such thread alive
 * and left the main looper idle.
 */
package com.zallato.afm_cgs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

/**
 * The app's background jobs (database work, downloads) run on plain threads, named "Thread-N";
 * they may outlive the test that started them.
 */
final class AppThreads {

    /** Waits until every such thread has ended and what they posted to the main looper has run. */
    static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 60000;
        // quiet once a look finds none running and nothing has been posted since
        for (boolean busy = true; busy || !main.isIdle(); ) {
            main.idle();
            busy = false;
            // Joins in 10 ms steps and drains the looper between them, so a thread waiting on work
            // it posted to the main thread can go on.
            for (Thread thread : Thread.getAllStackTraces().keySet())
                while (thread.getName().startsWith("Thread-") && thread.isAlive()) {
                    assertTrue("still running: " + thread, System.currentTimeMillis() < end);
                    // A thread found alive means another full pass is needed, since it may have
                    // posted more work or started another thread.
                    busy = true;
                    try {
                        thread.join(10);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    main.idle();
                }
        }
    }
}
