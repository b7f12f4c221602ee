package items;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A local playlist. Posted as new PlaylistItem("", "", null) on the event bus when the play queue
 * or the play state changes.
 */
public class PlaylistItem implements Serializable {

    private String playId;
    private String name;
    private ArrayList<DownloadedSong> songs;

    public PlaylistItem(String playId, String name, ArrayList<DownloadedSong> songs) {
        this.playId = playId;
        this.name = name;
        this.songs = songs;
    }

    public String getPlayId() {
        return playId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<DownloadedSong> getSongs() {
        return songs;
    }
}
