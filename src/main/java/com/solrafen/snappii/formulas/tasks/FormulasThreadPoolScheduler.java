/*
 * Runs calculation tasks on one shared thread pool and posts their results to the Android main
 * thread. getInstance lazily builds the single scheduler. execute first drops any still-queued
 * task equal to the new one, then queues the new task, so only the latest calculation for a
 * control, goal and child waits to run. notifyResult hands the listener call to a main-looper
 * Handler.
 */
package com.solrafen.snappii.formulas.tasks;

import android.os.Handler;
import android.os.Looper;

import com.solrafen.snappii.formulas.Calculation;
import com.solrafen.snappii.values.SValue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class FormulasThreadPoolScheduler implements FormulasScheduler {
    private static volatile FormulasThreadPoolScheduler INSTANCE;

    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            // Threads are numbered from 1 upward for the life of the process.
            return new Thread(r, "FormulasTPS #" + count.getAndIncrement());
        }
    };
    /**
     * Core size equals the processor count, the maximum is twice that, and extra idle threads end
     * after 30 seconds.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, 30L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);

    /**
     * Double-checked lazy creation; the field is volatile, so every thread sees a fully built
     * scheduler.
     */
    public static FormulasThreadPoolScheduler getInstance() {
        if (INSTANCE == null) {
            synchronized (FormulasThreadPoolScheduler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FormulasThreadPoolScheduler();
                }
            }
        }
        return INSTANCE;
    }

    private FormulasThreadPoolScheduler() {
    }

    @Override
    public void execute(final BaseCalculationTask task) {
        // removing duplicates
        final boolean duplicate = threadPoolExecutor.remove(task);
        Timber.d("duplicate = " + duplicate + "|controlId = " + task.getCalculation().getControlId());

        threadPoolExecutor.execute(task);
    }

    @Override
    public boolean isShutdown() {
        return threadPoolExecutor.isShutdown();
    }

    @Override
    public void notifyResult(final CalculationFinishListener listener, final Calculation calculation, final SValue value, final String sessionId, final Integer index) {
        // The listener always runs on the main thread, after this method has returned.
        handler.post(() -> listener.onFinished(calculation, value, sessionId, index));
    }
}
