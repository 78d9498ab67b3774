/*
 * Shows each map from HelperTokenRefresh's other-apps list as one row. SimpleAdapter binds AppName
 * and AppDesc, and an overridden getView decodes AppImage into the row's picture. Tapping a row
 * opens its AppLink with a view intent. The adapter and the click listener both index the same
 * list by position.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the other apps that HelperTokenRefresh loaded at start; a row opens its link.
 */
public class MyOtherApp extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_other_app);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Final so the anonymous adapter and listener can read it; an empty list gives an empty
        // screen.
        final List<HashMap<String, String>> aList = HelperTokenRefresh.getInstance().getMyOtherApps();
        String[] from = {"AppName", "AppDesc"};
        int[] to = {R.id.txtAppName, R.id.txtAppDesc};
        SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList, R.layout.listview_myapp_row, from, to) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass binds the two text fields and handles convertView recycling; the
                // image is set afterwards because the from/to mapping covers only text keys.
                View v = super.getView(position, convertView, parent);
                ImageView img = (ImageView) v.findViewById(R.id.imgApp);
                img.setImageBitmap(Helper.getInstance().StringToBitMap(aList.get(position).get("AppImage")));
                return v;
            }
        };
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Throws when no installed app can handle the link or when AppLink is missing,
                    // and the catch turns that into a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aList.get(position).get("AppLink"))));
                } catch (Exception ex) {
                    Helper.getInstance().ShowMessage(getBaseContext(), "Unable to open the app's page.");
                }
            }
        });
    }
}
