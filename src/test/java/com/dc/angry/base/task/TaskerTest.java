/*
 * Builds Tasker chains and collects what reaches the awaiting callback: a success adds its value,
 * an error adds its message. The first chain traces 2, times 3 gives 6, the hook adds 1 for 7, and
 * the task map times 10 gives 70. The second chain throws at its source, skips its map, and
 * doOnError turns the failure into a new error.
 */
package com.dc.angry.base.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The task chain that the pay and splash code build: values flow on, a failing step skips to the error handling. */
public class TaskerTest {

    /**
     * The list is returned right after await, so it holds only what the chain delivered during
     * that call.
     */
    private static <T> List<Object> results(ITask<T> task) {
        List<Object> results = new ArrayList<>();
        task.await(new Tasker.StubAwait<T>() {
            @Override
            public void onSuccess(T t) {
                results.add(t);
            }

            @Override
            public void onError(Throwable e) {
                results.add(e.getMessage());
            }
        });
        return results;
    }

    @Test
    public void valuesFlowAndAFailingStepGoesToDoOnError() {
        ITask<Integer> ok = Tasker.just(() -> 2).map(v -> v * 3)
                .<Integer>hookMap((v, await) -> await.onCompleted(v + 1))
                .taskMap(v -> Tasker.success(v * 10)).toTask();
        assertEquals(List.of(70), results(ok));

        List<String> after = new ArrayList<>();
        ITask<Integer> failed = Tasker.<Integer>just(() -> {
            throw new IllegalStateException("no product");
        }).map(v -> {
            after.add("map");
            return v;
        }).doOnError(e -> Tasker.error(new RuntimeException("wrapped " + e.getMessage()))).toTask();
        assertEquals(List.of("wrapped no product"), results(failed));
        assertEquals(List.of(), after);
    }
}
