package listener;

/**
 * Listener of the status tasks (StatusTask, StatusCheckTask, ToggleStatusTask, ReportTask).
 */
public interface DeleteListener {
    void onStart();

    void onResult(String result, String status, String message);
}
