/*
 * Returns EventBus's default singleton, so every poster and subscriber shares one bus.
 */
package app.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus of the app (queue changes, play state).
 */
public class AppEventBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
