/*
 * Requests urls[0] and reports a toggle outcome to a DeleteListener. The response's success field
 * is read as a boolean and mapped to "1" or "0". onPreExecute calls listener.onStart,
 * doInBackground parses, and deliverResult forwards result, status and message.
 */
package app.fetch;

import android.os.AsyncTask;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.DeleteListener;

import util.HttpUtils;

public class ToggleStatusTask extends AsyncTask<String, Integer, String> {

    DeleteListener listener;
    /**
     * Defaults to "1", so an empty ONLINE_MP3_APP array reports status "1".
     */
    String status = "1";
    String message = "";
    HttpRequester httpRequester;

    public ToggleStatusTask(DeleteListener listener, HttpRequester httpRequester) {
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
                // getBoolean accepts true/false or the strings "true"/"false", e.g. false gives
                // status "0". Any other value throws, and the task ends with result "0".
                if (c.getBoolean("success"))
                    status = "1";
                else
                    status = "0";
                // Read after status, so a missing msg still leaves the new status in place.
                message = c.getString("msg");
            }

            return "1";

        } catch (Exception e) {
            // Any exception yields "0". status and message keep their last values.
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected void deliverResult(String result) {
        // send result to client
        listener.onResult(result, status, message);
        super.onPostExecute(result);
    }
}
