/*
 * Value holder for an artist's id, name, image and description, all set once in the constructor.
 */
package app.models;

/**
 * An artist. Device artists carry the string "null" as image, meaning no image.
 */
public class Artist {

    private String id;
    private String name;
    private String image;
    private String desc;

    public Artist(String id, String name, String image, String desc) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Callers must treat the string "null" as no image, not as a loadable path.
     */
    public String getImage() {
        return image;
    }
}
