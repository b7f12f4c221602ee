package listener;

/**
 * Listener of AppDetailsTask.
 */
public interface AboutInfoCallback {
    void onStart();

    void onResult(String result, String status, String message);
}
