package fetch;

import android.os.AsyncTask;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import interfaces.RegisterListener;

import util.HttpUtils;

/**
 * The sign-up task (despite its name): registers a new account. The result is "1" when the response
 * parsed; the code is "1" when the account was created.
 */
public class FragmentManagerCompat extends AsyncTask<String, Integer, String> {

    RegisterListener listener;
    String code = "0";
    String msg = "";
    String firebaseId = "";
    String totalRate = "";
    String avgRate = "";
    String name = "";
    HttpRequester httpRequester;

    public FragmentManagerCompat(RegisterListener listener, HttpRequester httpRequester) {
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
                // The account fields come only with a successful sign-up.
                if (code.equals("1")) {
                    firebaseId = c.getString("firebase_id");
                    totalRate = c.getString("total_rate");
                    avgRate = c.getString("avg_rate");
                    name = c.getString("name");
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
        listener.onResult(result, code, msg, firebaseId, totalRate, avgRate, name);
        super.onPostExecute(result);
    }
}
