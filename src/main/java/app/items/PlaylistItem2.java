/*
 * Immutable holder of a playlist's id, name and image; Serializable, so it can be put into an
 * Intent or Bundle as a serializable extra.
 */
package app.items;

import java.io.Serializable;

/**
 * A server playlist (also the item of a home slider).
 */
public class PlaylistItem2 implements Serializable {

    private String id;
    private String name;
    private String image;

    public PlaylistItem2(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
