package in.testskill.anilkumarbhardwaj.myexpense;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Home screen: shows the last seven days of spending per category as a pie chart with a matching
 * list. Menu items open the other screens, and some of them pass through an interstitial ad first.
 */
public class home extends AppCompatActivity {



    ListView listView1;
    TextView txthdr;
    String date_today;
    String date_7Dayback;
    List<HashMap<String, String>> lstData = new ArrayList<HashMap<String, String>>();
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * keep both uses on this constant.
     */
    private final int STORAGE_PERMISSION_CODE = 1;
    private InterstitialAd mInterstitialAd;
    private GoogleApiClient mGoogleApiClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_home);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Set Heading Total Amount Spent
            txthdr = (TextView) findViewById(R.id.txthdr);
            // Placeholder until DrawPiChart, run from onResume, replaces it with the summed
            // amount.
            txthdr.setText("0.00");

            // Today's date
            Calendar c = Calendar.getInstance();
            date_today = Helper.getInstance().DateFormat.format(c.getTime());

            // Date 7 days back
            Calendar cal = Calendar.getInstance();
            // The window starts seven days back; run on the 15th it starts on the 8th. Both bounds
            // use Helper's DateFormat and get " 00:00:00" appended, so both sit at midnight.
            cal.add(Calendar.DATE, -7);
            date_7Dayback = Helper.getInstance().DateFormat.format(cal.getTime());

            // Load Ads
            AdView adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception ex) {
            Helper.getInstance().ShowMessage(getBaseContext(), ex.getMessage());
        }
    }


    @Override
    public void onResume() {
        // Runs on every return to this screen, so additions or deletions made elsewhere show up.
        // DrawPiChart goes first because it also sets the header total.
        super.onResume();

        // Fill the DATA and Draw the Chart
        DrawPiChart();
        FillList();
    }

    private void FillList() {

        // Load List Data
        try {
            listView1 = (ListView) findViewById(R.id.listView);

            SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
            // Same date range as the chart, but with the last flag false; these rows feed the
            // list, not the chart.
            lstData = sqLiteHelper.GetAllExpensesPieChart(date_7Dayback + " 00:00:00", date_today + " 00:00:00", false);

            bindList(lstData);

        } catch (Exception ex) {
            Helper.getInstance().ShowMessage(getBaseContext(), ex.getMessage());
        }

    }

    private void bindList(final List<HashMap<String, String>> aList) {

        String[] from = {"CatName", "ExpenseAmount"};

        int[] to = {R.id.lst_txtCatname, R.id.lst_txtCatID};

        // Create SimpleAdapter Object
        SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList, R.layout.listview_group_row, from, to) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Get the Item from ListView
                View v = super.getView(position, convertView, parent);
                // imgID must parse as an int, or this throws while the row is drawn. A positive
                // imgID picks drawable "icon<imgID>" (imgID 3 gives drawable/icon3); otherwise
                // "icon<CatID>" is used.
                int id = Integer.parseInt(aList.get(position).get("imgID").toString());

                ImageView img = (ImageView) v.findViewById(R.id.listrow_groupimage);
                if (id > 0) {
                    img.setImageResource(getBaseContext().getResources().getIdentifier(
                            "drawable/icon" + aList.get(position).get("imgID"), null,
                            getBaseContext().getPackageName()));
                } else {
                    img.setImageResource(getBaseContext().getResources().getIdentifier(
                            "drawable/icon" + aList.get(position).get("CatID"), null,
                            getBaseContext().getPackageName()));
                }
                // Return the view
                return v;
            }
        };



        // Get ListView object from xml
        ListView listView = (ListView) findViewById(R.id.listView);

        // Assign adapter to List
        listView.setAdapter(simpleAdapter);

        // Set an OnItemClickListener on the ListView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Intent mainIntent = new Intent(home.this, Expensebycategory.class);
                // Only the category name is passed on; Expensebycategory reads it under the key
                // "CatName".
                mainIntent.putExtra("CatName", aList.get(position).get("CatName"));
                //Pass the variable to matching activity.
                //walk to activity.
                startActivity(mainIntent);
            }
        });

    }


    private void DrawPiChart() {

        // Fill the data in the Graph:
        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<String> labels = new ArrayList<String>();


        Double amt = 0.0;
        int i = 0;

        // Get the data
        SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
        // Unlike FillList, this method has no catch, so a non-numeric ExpenseAmount throws
        // NumberFormatException out of onResume.
        List<HashMap<String, String>> lst = sqLiteHelper.GetAllExpensesPieChart(date_7Dayback + " 00:00:00", date_today + " 00:00:00", true);

        for (HashMap<String, String> a : lst) {

            labels.add(a.get("CatName").toString());

            // The x-index i ties each value to the label at the same position, so entries and
            // labels must be appended together and in the same order.
            entries.add(new Entry(Float.parseFloat(a.get("ExpenseAmount").toString()), i));
            i++;

            amt = amt + Double.parseDouble(a.get("ExpenseAmount").toString());
        }

        // Show The Total Amount
        txthdr.setText(amt.toString());


        // Draw The Pi Chart
        PieChart pieChart = (PieChart) findViewById(R.id.chart);

        pieChart.clear();

        // A total of zero or less, including an empty list, leaves the chart empty.
        if (amt <= 0) return;
        PieDataSet dataset = new PieDataSet(entries, "");

        dataset.setColors(ColorTemplate.COLORFUL_COLORS);


        PieData data = new PieData(labels, dataset);
        pieChart.setData(data);
        pieChart.setDescription(" ");


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Add, Backup, Search, Add Category and Today go through showInterstitial first. It does
        // not block, so the target activity starts straight away.
        switch (id) {

            case R.id.action_add:
                showInterstitial();
                startActivity(new Intent(home.this, addExpenses.class));
                break;
            case R.id.action_Backup:
                showInterstitial();
                startActivity(new Intent(home.this, backup.class));
                break;

            case R.id.action_Help:
                startActivity(new Intent(home.this, help.class));
                break;
            case R.id.action_search:
                showInterstitial();
                startActivity(new Intent(home.this, Expensebycategory.class));
                break;

            case R.id.action_Feedback:
                try {
                    EmailService.SendEmail(getBaseContext());
                } catch (Exception ex) {
                    Helper.getInstance().ShowMessage(getBaseContext(), "There is no email client installed.");

                }
                break;

            case R.id.action_RateME:
                Helper.getInstance().RateMe(home.this);
                break;
            case R.id.action_addCategory:
                showInterstitial();
                startActivity(new Intent(home.this, managecategory.class));
                break;
            case R.id.action_my_Apps:
                startActivity(new Intent(home.this, MyOtherApp.class));
                break;

            case R.id.action_TodayExpense:
                showInterstitial();
                startActivity(new Intent(home.this, todayexpenses.class));
                break;

            case R.id.action_Export:
                // Without the permission, Export runs once the user grants it.
                if (isWriteStorageAllowed()) {
                    ExportData();
                } else {
                    requestStoragePermission();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {


        // The rationale is not shown here; the permission is just requested
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

    }


    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ExportData();
            } else {
                //Displaying a message if permission is not granted
                Helper.getInstance().ShowMessage(getBaseContext(), "Please provide storage permission to read/write from Setting menu.");
            }
        }
    }

    private void ExportData() {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
        if (sqLiteHelper.CreateCSVFile()) {
            Helper.getInstance().ShowMessage(this.getBaseContext(), "'MyExpenseData.csv' file created in 'ExpenseManager' folder  ");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Must match where CreateCSVFile writes and the folder named in the message above;
            // change all three together.
            Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/ExpenseManager/MyExpenseData.csv");
            intent.setDataAndType(uri, "text/plain");
            this.startActivity(Intent.createChooser(intent, "Open MyExpenseData.csv with"));
        }
    }

    /**
     * Limits the interstitial to at most one showing per instance of this activity. Nothing sets
     * it back to true.
     */
    private boolean showAd = true;

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // An interstitial can be shown only once, so closing it creates and loads a new
                // one.
                reloadInterstitial();
                showAd = false;
            }
        });
        return interstitialAd;
    }

    /**
     * mInterstitialAd is assigned only in reloadInterstitial, so it is null on the first call. That
     * call therefore only starts loading an ad.
     */
    private void showInterstitial() {
        // Show the ad once if it's ready. Otherwise reload the ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            if (showAd) {
                mInterstitialAd.show();
                showAd = false;
            }
        } else {
            reloadInterstitial();
        }
    }

    private void loadInterstitial() {
        // Load the ad.

        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();

        // Requires mInterstitialAd to be set; the only caller, reloadInterstitial, assigns it just
        // before.
        mInterstitialAd.loadAd(adRequest);
    }

    private void reloadInterstitial() {
        // Create and load a new ad.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }

}
