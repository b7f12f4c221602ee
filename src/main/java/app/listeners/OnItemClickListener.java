/*
 * Callback a screen implements to open or play a tapped item.
 */
package app.listeners;

/**
 * Target of ApiClient.handleItemClick: the screen opens or plays the item at the position.
 */
public interface OnItemClickListener {
    void onClick(int position, String type);
}
