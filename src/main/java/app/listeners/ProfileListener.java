/*
 * Callback pair for the profile tasks: onStart runs before the request and onEnd carries the
 * outcome plus five task-specific strings.
 */
package app.listeners;

/**
 * Listener of ProfileTask and ProfileUpdateTask. The meaning of the last five values depends on the
 * task: ProfileTask (email, mobile, fname, mname, lname), ProfileUpdateTask (firebase_id, pass,
 * total_rate, avg_rate, imageUrl).
 */
public interface ProfileListener {
    void onStart();

    void onEnd(String success, String status, String message, String value1, String value2, String value3,
               String value4, String value5);
}
