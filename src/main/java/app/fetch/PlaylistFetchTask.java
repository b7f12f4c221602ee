/*
 * Follows the same flow as LatestSongsTask. It fetches one URL in the background, keeps records
 * with success as status and msg, and turns the rest into PlaylistItem2 through parsePlaylist. It
 * then hands everything to the PlaylistLoadCallback on the UI thread. parsePlaylist is static and
 * package-private, so HomeTask reuses it.
 */
package app.fetch;

import android.os.AsyncTask;

import java.util.ArrayList;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.PlaylistLoadCallback;

import app.items.PlaylistItem2;

import util.HttpUtils;

/**
 * Fetches server playlists as PlaylistItem2 items. The array can also carry a status record in
 * place of a playlist.
 */
public class PlaylistFetchTask extends AsyncTask<String, Integer, String> {

    PlaylistLoadCallback listener;
    /**
     * Raw ArrayList; every element added to it is a PlaylistItem2.
     */
    ArrayList playlists = new ArrayList();
    /**
     * Stays "0" when no status record arrives; whether the request parsed is told by the result,
     * not by this field.
     */
    String status = "0";
    String message = "";
    HttpRequester httpRequester;

    public PlaylistFetchTask(PlaylistLoadCallback listener, HttpRequester httpRequester) {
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
                    playlists.add(parsePlaylist(c));
                } else {
                    status = c.getString("success");
                    message = c.getString("msg");
                }
            }

            return "1";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, status, message, playlists);
        super.onPostExecute(result);
    }

    /**
     * One playlist entry of a response (also used for the playlist and slider sections of HomeTask).
     */
    static PlaylistItem2 parsePlaylist(JSONObject c) throws JSONException {
        // Needs playlist_id, playlist_name and playlist_image. A missing key throws and ends the
        // task with "0", while playlists added before the failure stay in the list passed on.
        return new PlaylistItem2(c.getString("playlist_id"), c.getString("playlist_name"), c.getString("playlist_image"));
    }
}
