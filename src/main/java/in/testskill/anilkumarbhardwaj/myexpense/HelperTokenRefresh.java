/*
 * Singleton that fetches a list of other apps from the "GetMyApps" service in the background and
 * caches each entry as a map of AppID, AppName, AppDesc, AppLink and AppImage. Start saves the
 * context and launches LoadMyOtherAppData, whose onPostExecute parses the JSON array on the UI
 * thread and appends to the list that getMyOtherApps returns. Callers hold that live list, which
 * stays empty until a successful response arrives.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperTokenRefresh {
    Runnable runnableToken;
    final Handler handler = new Handler();
    private long interval = 5000;
    private static HelperTokenRefresh ourInstance = new HelperTokenRefresh();
    private Context context;
    private  List<HashMap<String, String>> lst_MyOtherApp =new ArrayList<HashMap<String, String>>();
    public static HelperTokenRefresh getInstance() {
        return ourInstance;
    }
    /**
     * Returns the cached list itself, so later loads show up in it.
     */
    public  List<HashMap<String, String>>  getMyOtherApps()
    {
        return this.lst_MyOtherApp;
    }
    /**
     * Each call starts another load; results are appended without clearing, so two successful
     * calls hold every app twice.
     */
    public void Start(Context ctx)
    {
        try {

            this.context=ctx;
            LoadMyOtherAppData loadMyOtherAppData=new LoadMyOtherAppData();
            loadMyOtherAppData.execute();

        } catch (Exception ex){
        }
    }

    private class LoadMyOtherAppData extends AsyncTask<String, Void,  ServiceResponse> {
        @Override
        protected ServiceResponse doInBackground(String... params) {
            ServiceResponse data;

            try {
                JSONObject jsonParam = new JSONObject();
                // A fixed AppID 4 is sent with each request.
                jsonParam.put("AppID", 4);
                String json = jsonParam.toString();

                HttpConnection http = new HttpConnection();
                data = http.GetDataOtherApps(json, "GetMyApps");
            } catch (Exception ea) {
                // Any error becomes a ServiceResponse built with true, so onPostExecute still
                // runs.
                data = new ServiceResponse(true);
            }
            return data;
        }

        @Override
        protected void onPostExecute(ServiceResponse result) {
            super.onPostExecute(result);
            try {

                // Parses only status "100" with non-null Data; any other result leaves the list
                // unchanged.
                if (result.Status.equals("100")) {
                    if (result.Data != null) {
                        try {
                            JSONArray apps = new JSONArray(result.Data);

                            // collect each app entry
                            for (int i = 0; i < apps.length(); i++) {
                                // getString throws JSONException when a key is missing, which ends
                                // the loop; entries added before that stay in the list.
                                JSONObject c = apps.getJSONObject(i);
                                HashMap<String, String> hm = new HashMap<String, String>();
                                hm.put("AppID", c.getString("AppID"));
                                hm.put("AppName", c.getString("AppName"));
                                hm.put("AppDesc", c.getString("AppDesc"));
                                hm.put("AppLink",c.getString("AppLink"));
                                hm.put("AppImage", c.getString("AppImage"));
                                lst_MyOtherApp.add(hm);
                            }
                        } catch (final JSONException e) {
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }
}
