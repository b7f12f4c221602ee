/*
 * Fetches a category list in the background and reports it through
 * CategoryListListener.onCategoriesLoaded. onPreExecute calls listener.onStart. doInBackground
 * requests urls[0] with the injected HttpRequester and walks the ONLINE_MP3_APP array. Each entry
 * is either a status record with success and msg, or a category with id, name and image.
 * deliverResult passes the outcome, status, message and collected categories to the listener in
 * one call.
 */
package app.fetch;

import android.os.AsyncTask;

import java.util.ArrayList;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.CategoryListListener;

import model.Category;

import util.HttpUtils;

public class CategoryListTask extends AsyncTask<String, Integer, String> {

    CategoryListListener listener;
    /**
     * Raw list that receives Category objects in response order.
     */
    ArrayList categories = new ArrayList();
    /**
     * Stays "0" unless the response contains a status record.
     */
    String status = "0";
    String message = "";
    HttpRequester httpRequester;

    public CategoryListTask(CategoryListListener listener, HttpRequester httpRequester) {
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

                // Entries without "success" are categories. The else branch keeps the last status
                // record's success and msg.
                if (!c.has("success")) {
                    String id = c.getString("category_id");
                    String name = c.getString("category_name");
                    String image = c.getString("category_image");

                    Category category = new Category(id, name, image);
                    categories.add(category);
                } else {
                    status = c.getString("success");
                    message = c.getString("msg");
                }

            }

            // "1" only means the parse finished; the server's outcome is in status.
            return "1";

        } catch (Exception e) {
            // Any exception yields "0". Categories parsed before the failure are still delivered.
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    /**
     * The callback here is onCategoriesLoaded, not onResult as in the other list tasks.
     */
    protected void deliverResult(String result) {
        // send result to client
        listener.onCategoriesLoaded(result, status, message, categories);
        super.onPostExecute(result);
    }
}
