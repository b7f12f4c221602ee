package interfaces;

/**
 * Row callbacks of the list adapters.
 */
public interface ListActionListener {
    /**
     * A row was tapped.
     */
    void onClick(int position);

    /**
     * Secondary notice from the adapter, e.g. its list changed.
     */
    void onDismiss();
}
