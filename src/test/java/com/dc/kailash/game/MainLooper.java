package com.dc.kailash.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

/** Test helper: lets worker threads and timers run while the main looper runs what they post to it, and moves its clock. */
public final class MainLooper {
    private MainLooper() {
    }

    /** Runs the main looper until done holds, for up to 20 s; answers whether it holds. */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        return run(20_000, done);
    }

    /** Runs the main looper for ms of real time. */
    public static void run(long ms) throws InterruptedException {
        run(ms, () -> false);
    }

    private static boolean run(long ms, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    /** What the task answers, its value or its error, running the main looper until it does; null if it never does. */
    public static <T> Object answer(ITask<T> task) throws InterruptedException {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        task.await(new Tasker.StubAwait<T>() {
            @Override
            public void onSuccess(T value) {
                answer.complete(value);
            }

            @Override
            public void onError(Throwable e) {
                answer.complete(e);
            }
        });
        until(answer::isDone);
        return answer.getNow(null);
    }
}
