package fetch;

import android.os.AsyncTask;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.ProfileListener;

import util.HttpUtils;

/**
 * Sends the edited profile (and the picked image, if any). The result is "1" when the response
 * parsed; the code is "1" when the profile was updated.
 */
public class ProfileUpdateTask extends AsyncTask<String, Integer, String> {

    ProfileListener listener;
    String code = "0";
    String msg = "";
    String firebaseId = "";
    String pass = "";
    String totalRate = "";
    String avgRate = "";
    String imageUrl = "";
    HttpRequester httpRequester;

    public ProfileUpdateTask(ProfileListener listener, HttpRequester httpRequester) {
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

                code = c.getString("success");
                msg = c.getString("msg");
                // The account fields come only with a successful update.
                if (code.equals("1")) {
                    firebaseId = c.getString("firebase_id");
                    pass = c.getString("pass");
                    totalRate = c.getString("total_rate");
                    avgRate = c.getString("avg_rate");
                    imageUrl = c.getString("user_image");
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
        listener.onEnd(result, code, msg, firebaseId, pass, totalRate, avgRate, imageUrl);
        super.onPostExecute(result);
    }
}
