/*
 * Activity form for adding or editing one expense: a description, an amount, a date, a category
 * read from the database and a payment mode from a fixed list. The chosen date lives in
 * mYear/mMonth/mDay; the date picker and the edit loader both update these fields and the
 * displayed text together. The Save click handler reads those fields, the category that
 * onItemSelected last stored, and EditRecordID. A positive EditRecordID, set from the launching
 * intent's "ID" extra, makes Save update that record instead of inserting a new one. onCreate must
 * fill the category list and its spinner before FillDataForEdit runs, because the loader looks the
 * category name up in lstData.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class addExpenses extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    EditText txtDesc;
    EditText txtAmount;
    Button btnSave;
    TextView txtDate;
    ImageButton btnCalendar;
    Spinner spinner;
    Spinner spinnerType;
    List<String> lstData;
    List<String> lstPaymentType;
    /**
     * mMonth is zero-based, as Calendar uses it. Save builds the stored date from these three
     * fields, not from the text shown in txtDate.
     */
    private int mYear, mMonth, mDay;
    /**
     * Stays empty until the category spinner reports a selection; Save refuses to continue while
     * it is empty.
     */
    private String selectedCategory="";
    /**
     * Zero means a new expense. FillDataForEdit sets it to a positive record id, which switches
     * Save to an update.
     */
    int EditRecordID=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expenses);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            txtDesc = (EditText) findViewById(R.id.txtDesc);
            txtAmount = (EditText) findViewById(R.id.txtAmount);
            txtDate = (TextView) findViewById(R.id.txtDate);
            Calendar c = Calendar.getInstance();
            // Display format: two-digit day, short month name and four-digit year, separated by
            // dashes.
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            String formattedDate = df.format(c.getTime());
            txtDate.setText(formattedDate);
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            btnCalendar = (ImageButton) findViewById(R.id.btnCalendar);
            btnCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The picker opens on the currently held date, so reopening it shows the
                        // last choice or the loaded record's date.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(addExpenses.this,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        Calendar c = Calendar.getInstance();
                                        c.set(year, monthOfYear, dayOfMonth);
                                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                                        String formattedDate = df.format(c.getTime());
                                        txtDate.setText(formattedDate);
                                        // These fields must be updated as well as the label,
                                        // because Save reads them and not the label.
                                        mYear = year;
                                        mMonth = monthOfYear;
                                        mDay = dayOfMonth;
                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    } catch (Exception ex) {
                        Helper.getInstance().ShowMessage(getBaseContext(), ex.getMessage());
                    }
                }
            });
            spinner = (Spinner) findViewById(R.id.spinnerCat);
            spinner.setOnItemSelectedListener(this);

            lstData = new ArrayList<String>();
            SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
            // lstData must keep the same order as the adapter built from it, so that indexOf in
            // FillDataForEdit gives a valid spinner position.
            lstData = sqLiteHelper.GetAllCategoryName();
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lstData);
            dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            spinner.setAdapter(dataAdapter);

            lstPaymentType=new ArrayList<String>();
            lstPaymentType.add("Cash");
            lstPaymentType.add("Credit Card");
            lstPaymentType.add("Debit Card");
            lstPaymentType.add("Other");
            spinnerType=(Spinner)findViewById(R.id.spinnerType);
            ArrayAdapter<String> dataAdapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lstPaymentType);
            dataAdapterType.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            spinnerType.setAdapter(dataAdapterType);
            // This only attaches the click listener; nothing is saved here.
            Save();
            // Runs last, so the edited record's values overwrite the defaults set above.
            FillDataForEdit();
        } catch (Exception ex) {
            Helper.getInstance().ShowMessage(getBaseContext(), ex.getMessage());
        }
    }

    /**
     * Does nothing when the intent has no extras or the "ID" value is empty, so the form stays a
     * blank new entry. Otherwise it loads the record through GetExpenseDetail and copies its
     * fields into the form. Any parse or lookup failure is caught and shown as a message.
     */
    private void FillDataForEdit(){
         try{
             Bundle bundle= getIntent().getExtras();
             if(null !=bundle){
                 String id= bundle.getString("ID");
                 if(id.length()>0){
                     EditRecordID=Integer.parseInt(id);
                     SQLiteHelper helper=new SQLiteHelper(getBaseContext());
                     HashMap<String,String> hm=helper.GetExpenseDetail(id);
                     txtDesc.setText(hm.get("Remark").toString());
                     txtAmount.setText(hm.get("Amount").toString());
                     // The stored category name is matched against the spinner's list to find the
                     // position to select.
                     spinner.setSelection(lstData.indexOf(hm.get("CatName").toString()));
                     String dt=hm.get("ExpenseDate").toString();
                     txtDate.setText(helper.convertDateFormat(dt));
                     // Expects ExpenseDate as year-month-day, possibly followed by "00:00:00". For
                     // example, "yyyy-MM-dd 00:00:00" loses its time part, leaving "yyyy-MM-dd ",
                     // which splits on "-" into year, month and day; trim removes the trailing
                     // space.
                     String[] separated =dt.replace("00:00:00","").split("-");
                     mYear=Integer.parseInt(separated[0].trim());
                     // The month is stored one-based, so subtracting 1 gives Calendar's zero-based
                     // month, e.g. 3 becomes 2.
                     mMonth=Integer.parseInt(separated[1].trim())-1;
                     mDay=Integer.parseInt(separated[2].trim());
                 }
             }
         }catch (Exception ex){
             Helper.getInstance().ShowMessage(getBaseContext(), ex.getMessage());
         }
    }

    /**
     * Only registers the save button's listener. On a click it checks the category and amount,
     * parses the amount, and resolves the category id. It then either edits or adds the record and
     * closes the activity.
     */
    public void Save() {
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (selectedCategory.length() <= 0) {
                        Helper.getInstance().ShowMessage(getBaseContext(), "Select Expense Category.");
                        return;
                    }
                    if (txtAmount.getText().toString().length() <= 0) {
                        Helper.getInstance().ShowMessage(getBaseContext(), "Enter Amount.");
                        return;
                    }

                    // Non-numeric text, such as a lone ".", throws here and lands in the catch
                    // below as "Unable to save."
                    Double amt = Double.parseDouble(txtAmount.getText().toString());
                    if (selectedCategory.length() <= 0) {
                        Helper.getInstance().ShowMessage(getBaseContext(), "Select Expense Category.");
                        return;
                    }
                    Calendar c = Calendar.getInstance();
                    // Only the date part is set; the time of day is kept from getInstance, and the
                    // shared DateFormat decides what is stored.
                    c.set(mYear, mMonth, mDay);
                    String formattedDate = Helper.getInstance().DateFormat.format(c.getTime());
                    SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
                    // The database stores the category id, so the selected display name is
                    // resolved to that id here.
                    int id = sqLiteHelper.GetCategoryID(selectedCategory);
                    String paymentMode=spinnerType.getSelectedItem().toString();
                    if(EditRecordID>0){
                        sqLiteHelper.EditExpense(EditRecordID,id, amt, txtDesc.getText().toString().trim(), formattedDate,paymentMode);
                    }else {
                        sqLiteHelper.AddExpense(id, amt, txtDesc.getText().toString().trim(), formattedDate, paymentMode);
                    }
                    Helper.getInstance().ShowMessage(getBaseContext(), "Expense saved.");
                    finish();
                } catch (Exception e) {
                    Helper.getInstance().ShowMessage(getBaseContext(), "Unable to save.");
                }
            }
        });
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the picked item's text; Save later resolves this name to an id.
        selectedCategory = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
