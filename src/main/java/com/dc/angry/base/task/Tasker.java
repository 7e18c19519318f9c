package com.dc.angry.base.task;

import com.dc.angry.base.arch.action.Action2;
import com.dc.angry.base.arch.func.Func0;
import com.dc.angry.base.arch.func.Func1;
import com.dc.angry.base.task.api.IDisposable;

/**
 * Builds and chains tasks. Every step runs when the chain is awaited, on the thread that
 * completes the step before it; an exception thrown by a step goes to onError.
 */
public class Tasker<T> implements ITask<T> {
    private final ITask<T> source;

    private Tasker(ITask<T> source) {
        this.source = source;
    }

    @Override
    public void await(IAwait<T> await) {
        source.await(await);
    }

    public ITask<T> toTask() {
        return this;
    }

    public static <T> Tasker<T> from(ITask<T> task) {
        return task instanceof Tasker ? (Tasker<T>) task : new Tasker<>(task);
    }

    public static <T> Tasker<T> success(T value) {
        return new Tasker<>(await -> await.onSuccess(value));
    }

    public static <T> Tasker<T> error(Throwable e) {
        return new Tasker<>(await -> await.onError(e));
    }

    /**
     * Succeeds with null.
     */
    public static <T> Tasker<T> empty() {
        return success(null);
    }

    public static <T> Tasker<T> just(T value) {
        return success(value);
    }

    /**
     * Succeeds with what func returns, computed at each await.
     */
    public static <T> Tasker<T> just(Func0<T> func) {
        return Tasker.<Void>empty().map(ignored -> func.call());
    }

    public <R> Tasker<R> map(Func1<T, R> func) {
        return new Tasker<>(down -> this.await(new Forward<T, R>(down) {
            @Override
            public void onSuccess(T value) {
                R mapped;
                try {
                    mapped = func.call(value);
                } catch (Throwable e) {
                    down.onError(e);
                    return;
                }
                down.onSuccess(mapped);
            }
        }));
    }

    public <R> Tasker<R> taskMap(Func1<T, ITask<R>> func) {
        return hookMap((value, down) -> func.call(value).await(down));
    }

    /**
     * The action gets the value and the await to complete, when it likes.
     */
    public <R> Tasker<R> hookMap(Action2<T, IAwait<R>> action) {
        return new Tasker<>(down -> this.await(new Forward<T, R>(down) {
            @Override
            public void onSuccess(T value) {
                try {
                    action.call(value, down);
                } catch (Throwable e) {
                    down.onError(e);
                }
            }
        }));
    }

    /**
     * On an error, the chain goes on with the task that func returns for it.
     */
    public Tasker<T> doOnError(Func1<Throwable, ITask<T>> func) {
        return new Tasker<>(down -> this.await(new Forward<T, T>(down) {
            @Override
            public void onSuccess(T value) {
                down.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                ITask<T> next;
                try {
                    next = func.call(e);
                } catch (Throwable thrown) {
                    down.onError(thrown);
                    return;
                }
                next.await(down);
            }
        }));
    }

    private abstract static class Forward<T, R> implements IAwait<T> {
        final IAwait<R> downstream;

        Forward(IAwait<R> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(IDisposable disposable) {
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }

    /**
     * An await whose callbacks do nothing; subclasses override the ones they need.
     */
    public static class StubAwait<T> implements IAwait<T> {
        @Override
        public void onSubscribe(IDisposable disposable) {
        }

        @Override
        public void onSuccess(T t) {
        }

        @Override
        public void onError(Throwable e) {
        }
    }
}
