/*
 * The Backup button copies at once when write permission is already granted, and otherwise asks
 * for it. The answer comes back through onRequestPermissionsResult, which runs the same copy when
 * permission is granted. BackupData first checkpoints the write-ahead log through SQLiteHelper. It
 * then streams the database file in 8 KB chunks to a file of the same name and reports the path,
 * or a generic failure, as a toast.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Copies the app's database into the ExpenseManager folder on external storage, where Export writes
 * its CSV.
 */
public class backup extends AppCompatActivity {
    /**
     * Ties the permission request to its result; onRequestPermissionsResult ignores any other
     * code.
     */
    private final int STORAGE_PERMISSION_CODE = 1;
    Button btnBackup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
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
        btnBackup = (Button) findViewById(R.id.btnBackup);
        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(backup.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    BackupData();
                } else {
                    // Nothing is copied here; the user's answer arrives later in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(backup.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // An empty result array means the request was cancelled, which is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                BackupData();
            } else {
                Helper.getInstance().ShowMessage(getBaseContext(), "Please provide storage permission to read/write from Setting menu.");
            }
        }
    }

    private void BackupData() {
        try {
            SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
            // Moves what the write-ahead log still holds into the database file before it is copied.
            Cursor checkpoint = sqLiteHelper.getWritableDatabase().rawQuery("PRAGMA wal_checkpoint(FULL)", null);
            // Android runs a raw query only when its cursor is first moved, so this step makes the
            // checkpoint happen before closing.
            checkpoint.moveToFirst();
            checkpoint.close();
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/ExpenseManager");
            // The result is ignored; if the folder cannot be made, opening the output stream below
            // throws and the catch reports the failure.
            dir.mkdirs();
            // Same name as the live database, so a later backup overwrites the earlier copy.
            File file = new File(dir, Helper.getInstance().SQLiteDBName);
            FileInputStream in = new FileInputStream(getDatabasePath(Helper.getInstance().SQLiteDBName));
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file, which ends the loop; each write copies only the
            // bytes actually read.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            Helper.getInstance().ShowMessage(getBaseContext(), "Backup saved to " + file.getPath());
        } catch (Exception ex) {
            Helper.getInstance().ShowMessage(getBaseContext(), "Unable to take backup.");
        }
    }
}
