/*
 * Activity for creating an expense category from a typed name and an icon chosen in a grid. The
 * grid's click handler highlights one cell at a time and records its position. The Save handler
 * validates both inputs and rejects a name that CheckCategoryExist reports. It then either
 * reactivates a deleted category with that name or inserts a new one, and closes the activity.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

public class addcategory extends AppCompatActivity {
    TextView txtName;
    GridView gridView;
    Button btnSave;
    /**
     * -1 means no icon chosen yet. Grid positions are zero-based, while the stored icon number is
     * position + 1, so position 0 is saved as icon 1.
     */
    int selectedIcon=-1;
    /**
     * Remembers the highlighted cell so that it can be cleared when another one is tapped, leaving
     * only one cell selected.
     */
    View previousSelectedView=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcategory);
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
        txtName = (EditText) findViewById(R.id.txtName);
        // Only attaches the click listener; nothing is saved here.
        Save();
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(new ImageAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                if (previousSelectedView != null) {
                    previousSelectedView.setSelected(false);
                }
                v.setSelected(true);
                previousSelectedView = v;
                selectedIcon=position;
            }
        });

    }

    public void Save() {
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String catName = txtName.getText().toString().trim();
                    if (catName.length() <= 0) {
                        Helper.getInstance().ShowMessage(getBaseContext(), "Enter expense category name.");
                        return;
                    }
                    if(selectedIcon<0){
                        Helper.getInstance().ShowMessage(getBaseContext(), "Select Category Icon.");
                        return;
                    }
                    SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
                    // A positive result means an active category already uses this name, so
                    // creation stops.
                    int id = sqLiteHelper.CheckCategoryExist(catName);
                    if (id > 0) {
                        Helper.getInstance().ShowMessage(getBaseContext(), "Category with same name already exists.Please enter new name.");
                        return;
                    }
                    int existInDeletedCat = sqLiteHelper.CheckCategoryIsDeleted(catName);
                    // A deleted category with the same name is reactivated under its existing id
                    // with the newly chosen icon, rather than getting a new row.
                    if (existInDeletedCat > 0) {
                        sqLiteHelper.makeCategoryIDActive(sqLiteHelper.GetCategoryID(catName), selectedIcon + 1);
                    } else {
                        // The new id is the current count plus one; for example, 4 categories give
                        // id 5.
                        int i = sqLiteHelper.GetCategoryCount();
                        sqLiteHelper.insertDataCategory(i + 1, catName, selectedIcon + 1, 0, 0);
                    }
                    Helper.getInstance().ShowMessage(getBaseContext(), "Category created.");
                    finish();
                } catch (Exception ex) {
                    Helper.getInstance().ShowMessage(getBaseContext(), "Unable to add category " + ex.getMessage());
                }
            }
        });
    }
}
