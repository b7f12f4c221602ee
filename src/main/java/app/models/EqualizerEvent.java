/*
 * Value holder for an album's id, name, image and detail line, which doubles as a sticky event
 * object. All four fields are set once in the constructor and are only read after that, so one
 * instance can be posted and kept without changing.
 */
package app.models;

/**
 * An album (server or device), and the sticky event the player posts on play/pause.
 */
public class EqualizerEvent {

    private String id;
    private String name;
    private String image;
    /**
     * The detail line: the song count for server albums, the artist for device albums.
     */
    private String detail;

    public EqualizerEvent(String id, String name, String image, String detail) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.detail = detail;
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

    public String getDetail() {
        return detail;
    }
}
