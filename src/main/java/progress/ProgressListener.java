package progress;

/**
 * Receives the progress of a response body wrapped by ProgressBodies.wrap.
 */
public abstract class ProgressListener {

    /**
     * Called once, before the first bytes are read.
     */
    public void onStart() {
    }

    /**
     * Called after each read; progress is the fraction read (0..1, 0 when the length is unknown)
     * and speed is in bytes per second.
     */
    public abstract void onProgress(long bytesRead, long contentLength, float progress, float speed);

    /**
     * Called once, when the end of the body is reached.
     */
    public void onComplete(long totalBytes) {
    }
}
