/*
 * Fetches one URL in the background and splits the ONLINE_MP3_APP array into songs, built by
 * parseSong, and status records, whose success and msg are kept. onPostExecute passes result,
 * status, message and songs to the LatestSongsCallback on the UI thread. parseSong is static and
 * package-private, so HomeTask reuses it for song and recent sections.
 */
package app.fetch;

import android.os.AsyncTask;

import java.util.ArrayList;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.LatestSongsCallback;

import items.DownloadedSong;

import util.HttpUtils;

/**
 * Fetches a list of songs (latest, trending, favourites, recently played, search, playlist, home
 * section, album/artist/category). The array can also carry a status record in place of a song.
 */
public class LatestSongsTask extends AsyncTask<String, Integer, String> {

    LatestSongsCallback listener;
    ArrayList songs = new ArrayList();
    /**
     * Stays "0" when the reply has no status record, so a plain song list reports result "1" with
     * status "0".
     */
    String status = "0";
    String message = "";
    HttpRequester httpRequester;

    public LatestSongsTask(LatestSongsCallback listener, HttpRequester httpRequester) {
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
            String jsonStr = HttpUtils.request(urls[0], httpRequester);

            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray contacts = jsonObj.getJSONArray("ONLINE_MP3_APP");

            for (int i = 0; i < contacts.length(); i++) {
                JSONObject c = contacts.getJSONObject(i);

                // An entry with "success" is a status record, as in CategoryListTask.
                if (!c.has("success")) {
                    // If parseSong throws, the task returns "0", but the songs added before the
                    // failure stay in the list handed to onEnd.
                    songs.add(parseSong(c));
                } else {
                    status = c.getString("success");
                    message = c.getString("msg");
                }
            }

            // "1" means the response parsed. The server outcome, if any, is in status.
            return "1";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, status, message, songs);
        super.onPostExecute(result);
    }

    /**
     * One song entry of a response (also used for the song sections of HomeTask).
     */
    static DownloadedSong parseSong(JSONObject c) throws JSONException {
        // All nine fields are read with getString, so each key must be present; a JSON number
        // comes back as its string form.
        return new DownloadedSong(c.getString("song_id"), c.getString("song_title"), c.getString("song_artist"),
                c.getString("song_url"), c.getString("song_image"), c.getString("total_views"),
                c.getString("total_download"), c.getString("avg_rate"), c.getString("category_name"));
    }
}
