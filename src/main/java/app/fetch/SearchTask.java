/*
 * Fetches one search URL in the background and keeps the last status record's success value. It
 * reuses HomeTask.parseSections, so search sections have the same shapes as home sections.
 * onPostExecute gives the result and the sections to the SearchCallback on the UI thread.
 */
package app.fetch;

import android.os.AsyncTask;

import java.util.ArrayList;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import app.items.HomeSection;
import app.listeners.SearchCallback;

import util.HttpUtils;

/**
 * Searches all kinds at once. The search endpoint answers in the home-section format, one section per
 * kind with matches. The result is "1" when the response parsed, or the value of a status record.
 */
public class SearchTask extends AsyncTask<String, Integer, String> {

    SearchCallback listener;
    ArrayList<HomeSection> sections = new ArrayList<>();
    /**
     * Starts at "1" as in HomeTask, so a reply without a status record is returned as success;
     * unlike HomeTask, msg is not read.
     */
    String status = "1";
    HttpRequester httpRequester;

    public SearchTask(SearchCallback listener, HttpRequester httpRequester) {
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
                if (c.has("success")) {
                    status = c.getString("success");
                }
            }
            // An exception here leaves sections empty, since parseSections returns its list only
            // when the whole array parsed.
            sections.addAll(HomeTask.parseSections(contacts));

            return status;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, sections);
        super.onPostExecute(result);
    }
}
