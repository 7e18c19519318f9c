package com.dc.angry.api.service.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dc.angry.base.arch.AngryVoid;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.tuple.Tuple3;
import com.dc.angry.utils.log.Agl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's Android side: its application, the current activity, and the lifecycle events that
 * the application and the game activity emit.
 */
public interface IAndroidService {

    Activity getActivity();

    /**
     * Makes activity the current one.
     */
    void initActivity(Activity activity);

    Context getContext();

    Application getApplication();

    LifeCycle getLifeCycle();

    /**
     * The events a service subscribes to; onActivityResult carries (requestCode, resultCode,
     * data), onTrimMemory the level.
     */
    class LifeCycle {
        private final Event<Application> onApplicationCreate = new Event<>();
        private final Event<Activity> onCreate = new Event<>();
        private final Event<Activity> onResume = new Event<>();
        private final Event<Integer> onTrimMemory = new Event<>();
        private final Event<Tuple3<Integer, Integer, Intent>> onActivityResult = new Event<>();
        private final Event<AngryVoid> onAgreeProtocol = new Event<>();

        public Event<Application> getOnApplicationCreate() {
            return onApplicationCreate;
        }

        public Event<Activity> getOnCreate() {
            return onCreate;
        }

        public Event<Activity> getOnResume() {
            return onResume;
        }

        public Event<Integer> getOnTrimMemory() {
            return onTrimMemory;
        }

        public Event<Tuple3<Integer, Integer, Intent>> getOnActivityResult() {
            return onActivityResult;
        }

        public Event<AngryVoid> getOnAgreeProtocol() {
            return onAgreeProtocol;
        }
    }

    /**
     * Each subscriber gets every value emitted after it subscribed; one failing subscriber does
     * not keep the value from the others.
     */
    class Event<T> {
        private final List<Action1<T>> subscribers = new CopyOnWriteArrayList<>();

        public void subscribe(Action1<T> subscriber) {
            subscribers.add(subscriber);
        }

        public void emit(T value) {
            for (Action1<T> subscriber : subscribers) {
                try {
                    subscriber.call(value);
                } catch (Exception e) {
                    Agl.e("event subscriber failed: %s", e);
                }
            }
        }
    }
}
