package fetch;

import android.os.AsyncTask;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.DeleteListener;

import util.HttpUtils;

/**
 * Sends a report about a song. The result is "1" when the response parsed; the code is "1" when the
 * report was taken.
 */
public class ReportTask extends AsyncTask<String, Integer, String> {

    DeleteListener listener;
    String code = "0";
    String msg = "";
    HttpRequester httpRequester;

    public ReportTask(DeleteListener listener, HttpRequester httpRequester) {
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
            }

            return "1";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onResult(result, code, msg);
        super.onPostExecute(result);
    }
}
