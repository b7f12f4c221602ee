/*
 * Fetches one URL in the background and reads each record's success and msg. It takes the account
 * fields from any record whose success is "1". onPostExecute hands result, status, message and the
 * five fields to the LoginListener on the UI thread.
 */
package app.fetch;

import android.os.AsyncTask;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.LoginListener;

import util.HttpUtils;

/**
 * Signs a user in with email and password. The result is "1" when the response parsed; the status
 * is "1" when signed in, with the account's id, name, email, phone and image URL.
 */
public class LoginTask extends AsyncTask<String, Integer, String> {

    LoginListener listener;
    /**
     * Each record overwrites status and message, so with several records the last one decides.
     */
    String status = "0";
    String message = "";
    /**
     * Empty strings until a successful record fills them, so a failed login still passes non-null
     * values to onEnd.
     */
    String userId = "";
    String name = "";
    String email = "";
    String phone = "";
    String image = "";
    HttpRequester httpRequester;

    public LoginTask(LoginListener listener, HttpRequester httpRequester) {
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
                // The account fields come only with a successful login.
                if (status.equals("1")) {
                    userId = c.getString("user_id");
                    name = c.getString("name");
                    email = c.getString("email");
                    phone = c.getString("phone");
                    image = c.getString("user_image");
                }
            }

            // Returns "1" even when status is not "1"; the listener must read status for the
            // sign-in outcome.
            return "1";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onEnd(result, status, message, userId, name, email, phone, image);
        super.onPostExecute(result);
    }
}
