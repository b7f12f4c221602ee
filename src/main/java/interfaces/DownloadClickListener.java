package interfaces;

/**
 * Callbacks of OfflineSongsAdapter to its host.
 */
public interface DownloadClickListener {
    void onItemClick(int position);

    /**
     * The list became empty.
     */
    void onEmpty();

    /**
     * A delete failed; the host may ask the user's consent with the two request codes.
     */
    void onDeleteError(int position, Exception e, int fileDeleteRequest, int contentDeleteRequest);
}
