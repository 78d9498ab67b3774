/*
 * Lists the expenses of a single day, today at first, with their sum above the list. The chosen
 * day is kept three ways: txtDate shows it, mYear, mMonth and mDay reopen the date picker on it,
 * and selectedDate holds it in Helper's DateFormat for the query. Choosing a date updates all
 * three and reloads. onResume also reloads for selectedDate, so edits made in addExpenses show on
 * return. Each row's edit button opens addExpenses with that expense's ID.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class todayexpenses extends AppCompatActivity {

    TextView txtDate;
    TextView txtTotal;
    /**
     * Starts empty, but onCreate sets it before the first onResume reads it, since Android calls
     * onCreate first.
     */
    String selectedDate = "";
    ImageButton btnCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todayexpenses);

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

        txtDate = (TextView) findViewById(R.id.txtDate);
        txtTotal = (TextView) findViewById(R.id.txtTotal);

        Calendar c1 = Calendar.getInstance();
        // Shows the day, the short month name and a four-digit year; the month name follows the
        // device's default locale.
        SimpleDateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df1.format(c1.getTime());
        txtDate.setText(formattedDate);

        // Calendar months are zero-based, which is also what DatePickerDialog takes and returns,
        // so no shift is needed.
        mYear = c1.get(Calendar.YEAR);
        mMonth = c1.get(Calendar.MONTH);
        mDay = c1.get(Calendar.DAY_OF_MONTH);

        BindCalender();

        // FillList appends " 00:00:00" to this string before querying.
        selectedDate = Helper.getInstance().DateFormat.format(c1.getTime());

    }

    @Override
    public void onResume() {
        super.onResume();

        // Fill the DATA
        FillList(selectedDate);

    }

    /**
     * The last chosen date, read when the calendar button is clicked so that the picker opens on
     * it rather than on today.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private void BindCalender() {

        btnCalendar = (ImageButton) findViewById(R.id.btnCalendar);
        btnCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            todayexpenses.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    Calendar c = Calendar.getInstance();
                                    // Only year, month and day change; the hour, minute and second
                                    // stay those of the current moment.
                                    c.set(year, monthOfYear, dayOfMonth);

                                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                                    String formattedDate = df.format(c.getTime());
                                    txtDate.setText(formattedDate);

                                    // Set Date to Global Variable
                                    mYear = year;
                                    mMonth = monthOfYear;
                                    mDay = dayOfMonth;

                                    selectedDate = Helper.getInstance().DateFormat.format(c.getTime());

                                    // Reloads straight away, because picking a date in a dialog
                                    // does not pass through onResume.
                                    FillList(selectedDate);
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                } catch (Exception ex) {
                    Helper.getInstance().ShowMessage(getBaseContext(), ex.getMessage());
                }
            }
        });
    }

    /**
     * Queries the rows for the date plus " 00:00:00", binds them, then sums each ExpenseAmount.
     * For amounts 12.5 and 7.5 the total is 20.0, shown as "20.0" with seven spaces after it, and
     * an empty day shows 0.0. The list is bound before summing, so a non-numeric amount throws
     * after the rows are shown and leaves the previous total text in place.
     */
    private void FillList(String date) {

        // Load List Data
        try {

            SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
            final List<HashMap<String, String>> lstData = sqLiteHelper.GetAllExpensesByDate(date + " 00:00:00");
            bindList(lstData);

            // Now calculate total expenses
            Double amt = 0.0;
            for (HashMap<String, String> a : lstData) {
                amt += (Double.parseDouble(a.get("ExpenseAmount").toString()));
            }

            // Show Total
            txtTotal.setText(amt.toString() + ("       "));

        } catch (Exception ex) {
            Helper.getInstance().ShowMessage(getBaseContext(), ex.getMessage());
        }

    }

    private void bindList(final List<HashMap<String, String>> aList) {

        // Paired by index, CatName goes to lst_txtCatname and ExpenseAmount to lst_txtCatID.
        String[] from = {"CatName", "ExpenseAmount"};

        int[] to = {R.id.lst_txtCatname, R.id.lst_txtCatID};

        // Create SimpleAdapter Object
        SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList, R.layout.listview_expense_edit_row, from, to) {
            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                // Get the Item from ListView
                View v = super.getView(position, convertView, parent);

                ImageView img = (ImageView) v.findViewById(R.id.listrow_groupimage);

                // imgID must parse as an int. A positive value names the drawable icon plus that
                // number, and zero or less uses icon plus CatID instead; for example, imgID 0 with
                // CatID 3 gives drawable/icon3.
                int id = Integer.parseInt(aList.get(position).get("imgID").toString());

                if (id > 0) {
                    img.setImageResource(getBaseContext().getResources().getIdentifier(
                            "drawable/icon" + aList.get(position).get("imgID"), null,
                            getBaseContext().getPackageName()));
                } else {
                    img.setImageResource(getBaseContext().getResources().getIdentifier(
                            "drawable/icon" + aList.get(position).get("CatID"), null,
                            getBaseContext().getPackageName()));
                }

                Button btn = (Button) v.findViewById(R.id.btnMemberEdit);
                // Set on each getView call, so a recycled row's button always refers to the row
                // now shown at this position.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent mainIntent = new Intent(todayexpenses.this, addExpenses.class);
                        Bundle bundle = new Bundle();
                        // The expense's ID goes into a Bundle under the key ID, kept as the string
                        // held in the row map.
                        bundle.putString("ID", aList.get(position).get("ID"));
                        mainIntent.putExtras(bundle);
                        //Pass the variable to matching activity.
                        //walk to activity.
                        startActivity(mainIntent);
                    }
                });

                // Return the view
                return v;
            }

        };


        // Get ListView object from xml
        ListView listView = (ListView) findViewById(R.id.listViewOtherDate);

        // Assign adapter to List
        listView.setAdapter(simpleAdapter);

    }
}
