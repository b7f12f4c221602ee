/*
 * Fetches an album list off the UI thread and hands it to an AlbumListListener. onPreExecute calls
 * listener.onStart. doInBackground requests urls[0] with the injected HttpRequester, then turns
 * the ONLINE_MP3_APP array into EqualizerEvent items plus a status and message. onPostExecute
 * passes all of it on through deliverResult. The albums, status and message fields are written in
 * the background step and read afterwards, which relies on AsyncTask running those steps in that
 * order.
 */
package app.fetch;

import android.os.AsyncTask;

import java.util.ArrayList;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.AlbumListListener;

import app.models.EqualizerEvent;

import util.HttpUtils;

public class AlbumListTask extends AsyncTask<String, Integer, String> {

    AlbumListListener listener;
    /**
     * Raw list that receives EqualizerEvent objects in response order.
     */
    ArrayList albums = new ArrayList();
    String status = "0";
    String message = "";
    HttpRequester httpRequester;

    public AlbumListTask(AlbumListListener listener, HttpRequester httpRequester) {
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

            // Making a request to url and getting response
            String jsonStr = HttpUtils.request(urls[0], httpRequester);

            JSONObject jsonObj = new JSONObject(jsonStr);
            // Getting JSON Array node
            JSONArray contacts = jsonObj.getJSONArray("ONLINE_MP3_APP");

            // looping through all entries
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject c = contacts.getJSONObject(i);
                // An entry with a "success" key is a status record rather than an album. It sets
                // status and message, and the loop moves on. If there are several, the last one
                // wins.
                if (c.has("success")) { status = c.getString("success"); message = c.getString("msg"); continue; }

                String albumId = c.getString("album_id");
                String albumName = c.getString("album_name");
                String albumImage = c.getString("album_image");
                String totalSongs = c.getString("total_songs");

                EqualizerEvent equalizerEvent = new EqualizerEvent(albumId, albumName, albumImage, totalSongs);
                albums.add(equalizerEvent);
            }

            // "1" only means the parse finished. The server's own outcome is carried in status.
            return "1";

        } catch (Exception e) {
            // Any exception, such as a missing key, ends the loop and yields "0". Albums added
            // before the failure stay in the list and are still delivered.
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    /**
     * Sends result, status, message and the album list to the listener in one call.
     */
    protected void deliverResult(String result) {
        // send result to client
        listener.onResult(result, status, message, albums);
        super.onPostExecute(result);
    }
}
