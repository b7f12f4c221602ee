/*
 * Fetches one URL in the background and reads each record's success and msg. It takes the email,
 * phone and three name parts from any record whose success is "1". onPostExecute gives all of them
 * to the ProfileListener on the UI thread.
 */
package app.fetch;

import android.os.AsyncTask;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.ProfileListener;

import util.HttpUtils;

/**
 * Loads the user's profile. The result is "1" when the response parsed; the server outcome is the
 * status ("1" = loaded, "-1" / "-2" = no user / no such account).
 */
public class ProfileTask extends AsyncTask<String, Integer, String> {

    ProfileListener listener;
    String status = "0";
    String message = "";
    /**
     * Empty until a loaded profile fills them, so onEnd never receives null for these five.
     */
    String email = "";
    String mobile = "";
    String fname = "";
    String mname = "";
    String lname = "";
    HttpRequester httpRequester;

    public ProfileTask(ProfileListener listener, HttpRequester httpRequester) {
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

                status = c.getString("success");
                message = c.getString("msg");
                // The profile fields come only with a loaded profile.
                if (status.equals("1")) {
                    // If status is "1" but any of these keys is absent, getString throws and the
                    // task returns "0".
                    email = c.getString("email");
                    // The reply's phone key is stored as mobile and passed to onEnd under that
                    // name.
                    mobile = c.getString("phone");
                    fname = c.getString("fname");
                    mname = c.getString("mname");
                    lname = c.getString("lname");
                }
            }

            // Returns "1" whatever the status, so a missing profile shows only in status.
            return "1";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, status, message, email, mobile, fname, mname, lname);
        super.onPostExecute(result);
    }
}
