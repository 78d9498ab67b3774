/*
 * Lists every category row from SQLiteHelper.GetAllCategoryExpense with an icon, the name, two
 * amount columns and a delete button, and has an add button that opens addcategory. onResume calls
 * FillList, which queries afresh and binds a new SimpleAdapter, so the list shows changes made in
 * addcategory once this screen comes back to the front. Deleting goes through a Yes/No
 * AlertDialog. Yes removes the row by CatID and calls FillList again to rebuild the list.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class managecategory extends AppCompatActivity {
    ListView listView1;
    Button btnAdd;
    List<HashMap<String, String>> lstData = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managecategory);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled by the navigation listener below, which just
        // finishes this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnAdd = (Button) findViewById(R.id.btnAddCat);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is read back from addcategory; the new category appears because
                // onResume reloads the list.
                Intent mainIntent = new Intent(managecategory.this, addcategory.class);
                startActivity(mainIntent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        FillList();
    }


    private void FillList() {
        // Load List Data
        try {
            listView1 = (ListView) findViewById(R.id.listView);
            // A new SQLiteHelper is made on each load, and an exception from the query or from
            // binding is shown as a message instead of closing the screen.
            SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
            final List<HashMap<String, String>> lstData = sqLiteHelper.GetAllCategoryExpense();
            bindList(lstData);

        } catch (Exception ex) {
            Helper.getInstance().ShowMessage(getBaseContext(), ex.getMessage());
        }

    }

    private void bindList(final List<HashMap<String, String>> aList) {

        // Keys and view IDs pair by index: CatName goes to lst_txtCatname, ExpenseAmount to
        // lst_txtCatID and totalExp to lst_txtTotalExpenses.
        String[] from = {"CatName", "ExpenseAmount", "totalExp"};

        int[] to = {R.id.lst_txtCatname, R.id.lst_txtCatID, R.id.lst_txtTotalExpenses};

        SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList, R.layout.listview_row_delete, from, to) {
            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                // Get the Item from ListView
                View v = super.getView(position, convertView, parent);

                // Each row must hold an integer imgID, because this parse runs in getView, outside
                // FillList's try. A positive value picks the drawable named icon plus that number,
                // so imgID 5 gives drawable/icon5, while zero or less falls back to icon plus
                // CatID.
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


                Button btnDelete = (Button) v.findViewById(R.id.btnDelete);
                // The listener is set again on each getView call, recycled views included, so it
                // always uses the position of the row now shown.
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {

                            AlertDialog alertDialog = new AlertDialog.Builder(managecategory.this).create();
                            int resID = getResources().getIdentifier("delete", "drawable", getPackageName());
                            alertDialog.setIcon(resID);
                            alertDialog.setTitle("Delete");
                            // Html.fromHtml lets the category name appear in bold inside the
                            // message.
                            alertDialog.setMessage(Html.fromHtml("Are you absolutely sure you want to delete category <b>" + aList.get(position).get("CatName").toString() + "</b>?"));
                            // No has an empty handler, so choosing it only closes the dialog.
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {


                                }
                            });
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
                                        // The row is deleted by its CatID, parsed as an int.
                                        // FillList then binds a new adapter so the deleted row
                                        // disappears before the confirmation message shows.
                                        sqLiteHelper.DeleteCategoryID(Integer.parseInt(aList.get(position).get("CatID").toString()));
                                        FillList();
                                        Helper.getInstance().ShowMessage(getBaseContext(), "Category Deleted.");
                                    } catch (Exception ex) {
                                        Helper.getInstance().ShowMessage(getBaseContext(), ex.getMessage());
                                    }
                                }
                            });

                            alertDialog.show();
                        } catch (Exception ex) {
                            // A failure while building or showing the dialog gives a fixed message
                            // rather than the exception text.
                            Helper.getInstance().ShowMessage(getBaseContext(), "Unable to Process your request.");
                        }
                    }
                });


                // Return the view
                return v;
            }

        };

        // Get ListView object from xml
        ListView listView = (ListView) findViewById(R.id.listView);

        // Assign adapter to List
        listView.setAdapter(simpleAdapter);

    }


}
