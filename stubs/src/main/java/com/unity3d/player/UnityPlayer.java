/*
 * Stand-in for Unity's player view (the Unity engine is not available here): an empty FrameLayout that
 * the game activity shows, the activity Unity runs in, and UnitySendMessage, which logs each message
 * to a game object and keeps it in SENT so a run can show what the game would have received.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    /** Each message sent, as {gameObject, method, message}, oldest first. */
    public static final List<String[]> SENT = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
        SENT.add(new String[]{gameObject, method, message});
    }
}
