/*
 * Holds one parsed section whose untyped item list has its element class fixed by type when
 * HomeTask.parseSections builds it. Callers reach the items only through the typed getters.
 */
package app.items;

import java.util.ArrayList;
import java.util.List;

import app.models.Artist;
import app.models.EqualizerEvent;
import items.DownloadedSong;
import model.Category;

/**
 * One section of the home (or search) screen: its id, title, type and items. The typed getters
 * return the items when the section is of that type and an empty list otherwise.
 */
public class HomeSection {

    private String id;
    private String title;
    private String type;
    /**
     * Raw list; the parser picks its element class by type, e.g. DownloadedSong for "song" and
     * "recent".
     */
    private ArrayList items;

    public HomeSection(String id, String title, String type, ArrayList items) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * The items of a "slider" section are playlists.
     */
    public List<PlaylistItem2> getBanners() {
        return itemsIf(type.equals("slider"));
    }

    public List<Category> getCategories() {
        return itemsIf(type.equals("category"));
    }

    public List<Artist> getArtists() {
        return itemsIf(type.equals("artist"));
    }

    public List<EqualizerEvent> getAlbums() {
        return itemsIf(type.equals("album"));
    }

    /**
     * Same element class as getBanners, but only for "playlist" sections, so a slider section
     * returns an empty list here.
     */
    public List<PlaylistItem2> getPlaylists() {
        return itemsIf(type.equals("playlist"));
    }

    public List<DownloadedSong> getSongs() {
        return itemsIf(type.equals("song") || type.equals("recent"));
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> itemsIf(boolean ofThisType) {
        // The unchecked cast returns the section's own list, not a copy, so a caller changing it
        // changes the section; the empty case is a fresh list each call.
        return ofThisType ? (List<T>) items : new ArrayList<T>();
    }
}
