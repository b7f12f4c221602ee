/*
 * Runs one home request in the background and hands the listener, on the UI thread, a result, a
 * message and the parsed sections. doInBackground fetches the URL through HttpUtils.request and
 * records any status record. It then parses the whole array with parseSections. parseSections is
 * static and shared with SearchTask, so its section-type handling governs both screens.
 */
package app.fetch;

import android.os.AsyncTask;

import java.util.ArrayList;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.items.HomeSection;
import app.listeners.ArtistListener;
import app.models.Artist;
import app.models.EqualizerEvent;

import model.Category;

import util.HttpUtils;

/**
 * Fetches the sections of the home screen. The result is "1" when the response parsed, or the
 * value of a status record (e.g. "-2" for a deleted account) with its message.
 */
public class HomeTask extends AsyncTask<String, Integer, String> {

    ArtistListener listener;
    ArrayList<HomeSection> sections = new ArrayList<>();
    /**
     * Starts at "1", so a reply without a status record counts as success; each status record
     * overwrites it, and the last one wins.
     */
    String status = "1";
    String message = "";
    HttpRequester httpRequester;

    public HomeTask(ArtistListener listener, HttpRequester httpRequester) {
        this.listener = listener;
        this.httpRequester = httpRequester;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... urls) {

        try {
            // Only the first URL is used, so execute must be given at least one.
            String jsonStr = HttpUtils.request(urls[0], httpRequester);

            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray contacts = jsonObj.getJSONArray("ONLINE_MP3_APP");

            for (int i = 0; i < contacts.length(); i++) {
                JSONObject c = contacts.getJSONObject(i);
                if (c.has("success")) {
                    status = c.getString("success");
                    message = c.getString("msg");
                }
            }
            // parseSections skips status records itself, so the same array serves both this pass
            // and the status scan above.
            sections.addAll(parseSections(contacts));

            return status;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception. parseSections fills a local list that sections receives
        // in one addAll, so a failure leaves sections empty rather than half-filled.
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        // The result goes into ArtistListener's success argument; status is not passed separately,
        // since on success it is the result.
        listener.onEnd(result, message, sections);
        super.onPostExecute(result);
    }

    /**
     * The sections of a home or search response; status records are skipped. The items of a section
     * are parsed by its type ("slider" sections hold playlists, "recent" sections songs).
     */
    public static ArrayList<HomeSection> parseSections(JSONArray array) throws JSONException {
        ArrayList<HomeSection> sections = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject c = array.getJSONObject(i);
            if (c.has("success")) {
                continue;
            }

            // getString and getJSONArray throw if section_type, items or any field a case reads is
            // absent, which aborts the whole parse, not just that section.
            String type = c.getString("section_type");
            JSONArray entries = c.getJSONArray("items");
            ArrayList items = new ArrayList();

            for (int j = 0; j < entries.length(); j++) {
                JSONObject entry = entries.getJSONObject(j);
                // A type outside these cases still yields a HomeSection, but with an empty item
                // list.
                switch (type) {
                    case "slider":
                    case "playlist":
                        items.add(PlaylistFetchTask.parsePlaylist(entry));
                        break;
                    case "song":
                    case "recent":
                        items.add(LatestSongsTask.parseSong(entry));
                        break;
                    case "artist":
                        items.add(new Artist(entry.getString("artist_id"), entry.getString("artist_name"), entry.getString("artist_image"), ""));
                        break;
                    case "album":
                        items.add(new EqualizerEvent(entry.getString("album_id"), entry.getString("album_name"), entry.getString("album_image"), entry.getString("total_songs")));
                        break;
                    case "category":
                        items.add(new Category(entry.getString("category_id"), entry.getString("category_name"), entry.getString("category_image")));
                        break;
                }
            }

            sections.add(new HomeSection(c.getString("section_id"), c.getString("section_title"), type, items));
        }

        return sections;
    }
}
