package items;

import java.io.Serializable;

/**
 * One song: a server song, a device song or a downloaded file. For downloads and device songs the
 * url is the local file path.
 */
public class DownloadedSong implements Serializable {

    private String id;
    private String title;
    private String artist;
    private String url;
    private String image;
    private String views;
    private String downloads;
    private String averageRating;
    private String categoryName;

    public DownloadedSong(String id, String title, String artist, String url, String image, String views,
                          String downloads, String averageRating, String categoryName) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.url = url;
        this.image = image;
        this.views = views;
        this.downloads = downloads;
        this.averageRating = averageRating;
        this.categoryName = categoryName;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getViews() {
        return views;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Points the song at its local file; read back through getUrl().
     */
    public void setPath(String path) {
        this.url = path;
    }
}
