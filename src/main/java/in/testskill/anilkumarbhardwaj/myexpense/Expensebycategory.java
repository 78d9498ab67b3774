/*
 * Shows the expenses of one category over a chosen recent period, as rows of date and amount plus
 * a summed total. onCreate fills the category spinner from SQLiteHelper's category names and the
 * period spinner from four fixed labels, and both spinners report selections to this activity.
 * onResume preselects the category passed in the "CatName" extra, then refreshes. FillList turns
 * the period label into a start date, queries that category's expenses from the start date, binds
 * them to the list and totals the amounts.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Expensebycategory extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    TextView txtTotal;
    Spinner spinner;
    List<String> lstData;
    Spinner spinnerPeriod;
    int CatID=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expensebycategory);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//Exit Activity
            }
        });
        txtTotal=(TextView)findViewById(R.id.txtTotal);
        spinner = (Spinner) findViewById(R.id.spinnerCat);
        // Spinner item selection Listener
        spinner.setOnItemSelectedListener(this);
        lstData = new ArrayList<String>();
        SQLiteHelper sqLiteHelper=new SQLiteHelper(getBaseContext());
        // The field keeps the names in spinner order, so onResume can turn a category name into a
        // spinner position with indexOf.
        lstData=sqLiteHelper.GetAllCategoryName();
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lstData);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        //-------Period
        spinnerPeriod = (Spinner) findViewById(R.id.spinnerPeriods);

        // These labels must equal the case strings in FillList exactly; a label no case matches
        // leaves the start date as today.
        List<String> lstPeriods= new ArrayList<String>();
        lstPeriods.add("7 Days");
        lstPeriods.add("15 Days");
        lstPeriods.add("1 Month");
        lstPeriods.add("2 Months");

        ArrayAdapter<String> dataAdapterPeriod = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lstPeriods);

        // Drop down layout style - list view with radio button
        dataAdapterPeriod.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);

        // attaching data adapter to spinner
        spinnerPeriod.setAdapter(dataAdapterPeriod);
        // With both spinners sending selections to this activity, changing either one reruns
        // FillList.
        spinnerPeriod.setOnItemSelectedListener(this);
    }
    @Override
    public void  onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            String catName = bundle.getString ("CatName");

            // The adapter was built on this same list, so a list index is also the spinner
            // position.
            int sp=lstData.indexOf(catName);
            spinner.setSelection(sp);
        }
        FillList();
    }
    private void FillList()
    {
        try {
            String category=spinner.getSelectedItem().toString();
            String period=spinnerPeriod.getSelectedItem().toString();
            Calendar cal = Calendar.getInstance();
            // Today's date is the start bound unless a period case below replaces it.
            String dt=Helper.getInstance().DateFormat.format(cal.getTime());
            switch (period){
                case "7 Days":

                    // Moves back seven calendar days, so the range covers the last seven days plus
                    // today.
                    cal.add(Calendar.DATE, -7);
                    dt=Helper.getInstance().DateFormat.format(cal.getTime());
                    break;
                case "15 Days":
                    cal.add(Calendar.DATE, -15);
                    dt=Helper.getInstance().DateFormat.format(cal.getTime());
                    break;
                case "1 Month":
                    // Calendar.MONTH moves back one month and clamps the day to the target month's
                    // length, e.g. day 31 becomes day 30 when the previous month has 30 days.
                    cal.add(Calendar.MONTH, -1);
                    dt=Helper.getInstance().DateFormat.format(cal.getTime());
                    break;
                case "2 Months":
                    cal.add(Calendar.MONTH, -2);
                    dt=Helper.getInstance().DateFormat.format(cal.getTime());
                    break;
            }
            // Turns the date into midnight of the start day, in "yyyy-MM-dd HH:mm:ss" form.
            dt=dt+" 00:00:00";
            SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
            // This local list shadows the lstData field, so the field still holds the category
            // names that onResume needs.
            List<HashMap<String, String>> lstData = sqLiteHelper.GetAllExpenses(category,dt);
            bindList(lstData);
            Double amt=0.0;
            for (HashMap<String, String> row: lstData)
            {
                // Amounts arrive as strings; a non-numeric one throws NumberFormatException,
                // caught below, after the list has already been bound.
                amt=amt+Double.parseDouble(row.get("Amount").toString());
            }
            // Double.toString prints e.g. "150.5", but switches to exponent form from ten million
            // up, e.g. "1.0E7".
            txtTotal.setText(amt.toString());
        }catch (Exception ex)
        {
            // Any failure ends here as a toast, including an empty category list, where
            // getSelectedItem returns null and the toString call throws.
            Helper.getInstance().ShowMessage(getBaseContext(),ex.getMessage());
        }
    }
    private void bindList(List<HashMap<String, String>> aList)
    {
        String[] from = { "ExpenseDate", "Amount" };
        // Maps each row's "ExpenseDate" and "Amount" values, in that order, to the two text views
        // of the row layout.
        SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList,
                R.layout.listview_expense_by_cat_row, from, new int[] { R.id.lst_txtExpenseDate,
                R.id.lst_txtAmount }) {
        // Returns the default binding unchanged.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row view with the default column binding
            View v=super.getView(position,convertView,parent);
            return v;

        }
    };
        ListView listView =(ListView)(findViewById(R.id.listView));
        listView.setAdapter(simpleAdapter);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Runs for a selection on either spinner, since both register this listener.
        FillList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
