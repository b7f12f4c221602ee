/*
 * Fetches a user's rating for urls[0] and reports it to a UserRateListener. The task's result type
 * is Boolean, which deliverResult turns into the text "true" or "false". onPreExecute calls
 * listener.onStart. doInBackground stores the last entry's user_rate. deliverResult sends the
 * result, two empty strings and the rating as an int.
 */
package app.fetch;

import android.os.AsyncTask;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.UserRateListener;

import util.HttpUtils;

public class UserRateTask extends AsyncTask<String, Integer, Boolean> {

    UserRateListener listener;
    /**
     * Defaults to "0", so an empty array or a failed parse reports a rating of 0.
     */
    String userRate = "0";
    HttpRequester requester;

    public UserRateTask(UserRateListener listener, HttpRequester httpRequester) {
        this.listener = listener;
        this.requester = httpRequester;
    }


    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... urls) {

        // Making a request to url and getting response
        String jsonStr = HttpUtils.request(urls[0], requester);

        // The request itself sits outside this try, so only JSON parsing errors are caught here.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Getting JSON Array node
            JSONArray contacts = jsonObj.getJSONArray("ONLINE_MP3_APP");

            // looping through all entries
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject c = contacts.getJSONObject(i);

                // The last entry wins. It must be a decimal integer string, since deliverResult
                // parses it, e.g. "4" gives 4.
                userRate = c.getString("user_rate");
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }

    protected void deliverResult(Boolean result) {
        // send BOOL data to client
        listener.onResult(String.valueOf(result), "", "", Integer.parseInt(userRate));
        super.onPostExecute(result);
    }
}
