/*
 * Fetches an artist list in the background and delivers it to an ArtistListListener. onPreExecute
 * calls listener.onStart. doInBackground requests urls[0] with the injected HttpRequester and
 * reads the ONLINE_MP3_APP array. Entries with a "success" key set status and message; all other
 * entries become Artist objects. deliverResult then hands result, status, message and the list to
 * the listener on the UI thread.
 */
package app.fetch;

import android.os.AsyncTask;

import java.util.ArrayList;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.ArtistListListener;

import app.models.Artist;

import util.HttpUtils;

public class ArtistListTask extends AsyncTask<String, Integer, String> {

    ArtistListListener listener;
    /**
     * Raw list that receives Artist objects in response order.
     */
    ArrayList artists = new ArrayList();
    String status = "0";
    String message = "";
    HttpRequester httpRequester;

    public ArtistListTask(ArtistListListener listener, HttpRequester httpRequester) {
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
                // A status record, not an artist: its success and msg are kept, and the loop moves
                // on. If there are several, the last one wins.
                if (c.has("success")) { status = c.getString("success"); message = c.getString("msg"); continue; }

                String id = c.getString("artist_id");
                String name = c.getString("artist_name");
                String image = c.getString("artist_image");
                // The response is not read for a description, so every Artist gets an empty one.
                String desc = "";

                Artist artist = new Artist(id, name, image, desc);
                artists.add(artist);
            }

            return "1";

        } catch (Exception e) {
            // Any exception yields "0". Artists parsed before the failure are still delivered.
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    /**
     * Passes the partial or full list along with status and message.
     */
    protected void deliverResult(String result) {
        // send result to client
        listener.onResult(result, status, message, artists);
        super.onPostExecute(result);
    }
}
