package listener;

/**
 * Listener of UserRateTask.
 */
public interface UserRateListener {
    void onStart();

    void onResult(String result, String status, String message, int userRate);
}
