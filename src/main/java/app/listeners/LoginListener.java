/*
 * onEnd gets both result and status; only status tells whether sign-in succeeded.
 */
package app.listeners;

/**
 * Listener of LoginTask.
 */
public interface LoginListener {
    void onStart();

    void onEnd(String success, String status, String message, String userId, String name, String email, String phone,
               String image);
}
