/*
 * Loads app-wide settings from a fixed endpoint and writes them into static AppConfig fields. The
 * task builds its own request through an ApiClient made from the Context. onPreExecute calls
 * listener.onStart, doInBackground parses the response, and deliverResult reports back. Nothing in
 * this class changes status or message from "0" and "", so the callback learns the outcome only
 * from result. The settings themselves have to be read from AppConfig after onResult. A failure
 * part-way through leaves AppConfig partly updated.
 */
package app.fetch;

import android.content.Context;
import android.os.AsyncTask;

import http.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.AboutInfoCallback;

import model.AppDetails;
import model.Page;

import utils.ApiClient;
import app.utils.AppConfig;
import util.HttpUtils;

public class AppDetailsTask extends AsyncTask<String, Integer, String> {

    AboutInfoCallback listener;
    String status = "0";
    String message = "";

    /**
     * Created per task from the constructor's Context. It builds the request used in
     * doInBackground.
     */
    ApiClient apiClient;

    public AppDetailsTask(Context context, AboutInfoCallback listener) {
        this.listener = listener;
        apiClient = new ApiClient(context);
    }


    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        try {
            // Any strings passed to execute are not used. The URL is fixed here and is passed
            // again to HttpUtils.request below.
            HttpRequester okRequest = apiClient.buildRequest("https://panel.app.example/public/api/v1/app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null);

            // Making a request to url and getting response

            String jsonStr = HttpUtils.request("https://panel.app.example/public/api/v1/app_details", okRequest);

            JSONObject jsonObj = new JSONObject(jsonStr);
            // Getting JSON Array node
            if (jsonObj.has("ONLINE_MP3_APP")) {
                JSONArray contacts = jsonObj.getJSONArray("ONLINE_MP3_APP");

                // looping through all entries
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);

                    String appName = c.getString("app_name");
                    String appLogo = c.getString("app_logo");
                    String appVersion = c.getString("app_version");
                    String appCompany = c.getString("app_company");
                    String appContact = c.getString("app_contact");
                    String appEmail = c.getString("app_email");
                    String appWebsite = c.getString("app_website");

                    // Boolean.parseBoolean is true only for "true" in any letter case. Any other
                    // text gives false rather than an exception.
                    AppConfig.songDownload = Boolean.parseBoolean(c.getString("song_download"));
                    AppConfig.appPackageName = c.getString("app_package_name");

                    // org.json getBoolean accepts a JSON boolean or the strings "true"/"false".
                    // Any other value throws, and the task returns "0".
                    AppConfig.updateHideShow = c.getBoolean("app_update_hide_show");
                    AppConfig.updateVersionCode = c.getString("app_update_version_code");
                    AppConfig.updateDesc = c.getString("app_update_desc");
                    AppConfig.updateLink = c.getString("app_update_link");
                    AppConfig.updateCancelOption = c.getBoolean("app_update_cancel_option");

                    // Case-sensitive compare: only the exact text "on" turns these flags on.
                    AppConfig.galmefenOnOff = c.getString("galmefen_on_off").equals("on");
                    AppConfig.galmefenConsent = c.getString("galmefen_consent").equals("on");
                    AppConfig.galmefenPublisherKey = c.getString("galmefen_publisher_key");

                    AppConfig.youtubeLink = c.getString("youtube_link");
                    AppConfig.instagramLink = c.getString("instagram_link");
                    AppConfig.twitterLink = c.getString("twitter_link");
                    AppConfig.facebookLink = c.getString("facebook_link");

                    JSONArray adsList = c.getJSONArray("ads_list");
                    // Only the first ad configuration in ads_list is used; later ones are ignored.
                    if (adsList.length() > 0) {
                        JSONObject ads = adsList.getJSONObject(0);
                        JSONObject details = ads.getJSONObject("ads_info");
                        String adsName = ads.getString("ads_name");
                        // Admob and Facebook share one publisher field. An ads_name not listed
                        // here sets no publisher ID, but the code below still runs for it.
                        switch (adsName) {
                            case "Admob":
                                AppConfig.admobFacebookPublisherId = details.getString("publisher_id");
                                break;
                            case "Facebook":
                                AppConfig.admobFacebookPublisherId = details.getString("publisher_id");
                                break;
                            case "StartApp":
                                AppConfig.startAppPublisherId = details.getString("publisher_id");
                                break;
                            case "Wortise":
                                AppConfig.wortisePublisherId = details.getString("publisher_id");
                                break;
                            case "Unity Ads":
                                AppConfig.unityAdsPublisherId = details.getString("publisher_id");
                                break;
                        }

                        // These keys are required whenever ads_list is non-empty. If one is
                        // missing, the task stops with "0" and the fields set above it keep their
                        // new values.
                        AppConfig.bannerId = details.getString("banner_id");
                        AppConfig.interstitialId = details.getString("interstitial_id");
                        // The server sends on/off as "1" or other text. Only "1" counts as on.
                        AppConfig.bannerOnOff = details.getString("banner_on_off").equals("1");
                        AppConfig.interstitialOnOff = details.getString("interstitial_on_off").equals("1");
                        AppConfig.bannerAdsName = ads.getString("ads_name");
                        AppConfig.interstitialAdsName = ads.getString("ads_name");
                        AppConfig.adNetwork = ads.getString("ads_name");

                        // Native and open-ad settings are optional. If their id key is absent, the
                        // matching AppConfig fields keep their earlier values. native_position
                        // must be a decimal integer string, e.g. "5" gives 5; other text throws.
                        if (details.has("native_id")) {
                            AppConfig.nativeAdId = details.getString("native_id");
                            AppConfig.nativeOnOff = details.getString("native_on_off").equals("1");
                            AppConfig.nativeAdPosition = Integer.parseInt(details.getString("native_position"));
                            AppConfig.nativeAdsName = ads.getString("ads_name");
                        }

                        if (details.has("open_ads_id")) {
                            AppConfig.openAdsId = details.getString("open_ads_id");
                            AppConfig.openAdsOnOff = details.getString("open_ads_on_off").equals("1");
                            AppConfig.openAdsName = ads.getString("ads_name");
                        }

                        // Parsed as an integer, e.g. "3" gives 3. Non-numeric text throws, and the
                        // task returns "0".
                        AppConfig.interstitialClicks = Integer.parseInt(details.getString("interstitial_clicks"));

                    } else {
                        // With no ad configuration, banner, interstitial and native ads are
                        // switched off. openAdsOnOff is not touched here.
                        AppConfig.bannerOnOff = AppConfig.interstitialOnOff = AppConfig.nativeOnOff = false;
                    }

                    // The text starts as the literal "desc". It is replaced only if page_list
                    // contains a page whose id is "1".
                    AppConfig.aboutInfo = new AppDetails(appName, appLogo, "desc", appVersion, appCompany, appContact, appEmail, appWebsite);

                    JSONArray pageList = c.getJSONArray("page_list");
                    // Cleared before refilling so repeated runs do not stack pages. Because this
                    // runs once per entry, only the last entry's pages remain.
                    AppConfig.pages.clear();

                    for (int j = 0; j < pageList.length(); j++) {
                        JSONObject page = pageList.getJSONObject(j);

                        String id = page.getString("page_id");
                        String content = page.getString("page_content");
                        // The page with id "1" needs no page_title key. Every other page must have
                        // one, or the task throws.
                        if (!id.equals("1")) {
                            String title = page.getString("page_title");

                            AppConfig.pages.add(new Page(id, title, content));
                        } else {
                            // page "1" holds the about text
                            AppConfig.aboutInfo.setText(content);
                        }

                    }
                }
            }
            return "1";
        } catch (Exception e) {
            // Any parse or type error lands here. AppConfig keeps whatever was written before the
            // error.
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    /**
     * Reports only result, status and message; the loaded data lives in AppConfig.
     */
    protected void deliverResult(String result) {
        // send result to client
        listener.onResult(result, status, message);
        super.onPostExecute(result);
    }
}
