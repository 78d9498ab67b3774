/*
 * Process-wide singleton holding shared values (database file name, date format, user id, location
 * fields) and small helpers that activities call: long toasts, a blocking progress dialog, email,
 * SMS and store intents, email and phone checks, and Base64 image decoding. The instance is
 * created when the class loads, and its fields are public and mutable, so a change made by one
 * caller is seen by all others. The static methods work without the instance.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputType;
import android.util.Base64;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class Helper {

    /**
     * Created eagerly, so getInstance never returns null and needs no locking.
     */
    private static Helper ourInstance = new Helper();
    public String DeviceID = "";
    public int UserDbID = 0;
    public String SQLiteDBName = "MyExpense.db";
    public boolean isWalk = false;
    public String RouteID = "0";
    public String MyPositionLat;
    public String MyPositionLong;
    public double Area;
    /**
     * Formats dates as four-digit year, month and day separated by hyphens; SimpleDateFormat is
     * not thread-safe, so this shared instance should be used from one thread at a time, such as
     * the UI thread.
     */
    public SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static Helper getInstance() {
        return ourInstance;
    }

    /**
     * Private, so getInstance is the only way to reach the instance.
     */
    private Helper() {
    }
    /**
     * Tries the store app through a market URI; if starting it throws, e.g. when no app handles
     * that scheme, it opens the store's web page for the same package instead.
     */
    public void RateMe(Context context) {
        String packageName = "";
        try {
            packageName = context.getApplicationContext()
                    .getPackageName();
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(goToMarket);

        } catch (Exception excp) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packageName)));
        }
    }
    /**
     * Offers a chooser of mail apps; setType clears the data set just before, so the recipient
     * reaches the mail app through EXTRA_EMAIL.
     */
    public void sendEmail( Context context) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:support@mailbox.example"));
            emailIntent.setType("message/rfc822");

            emailIntent.putExtra(Intent.EXTRA_TEXT, "GPS Go feedback");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mailbox.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: GPS Go");

            context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context,
                    "There is no email client installed.", Toast.LENGTH_LONG)
                    .show();
        }
    }
    /**
     * Like sendEmail, but the given error text becomes the body, and NEW_TASK lets the call come
     * from a non-Activity context.
     */
    public void sendErrorEmail(Context context,String error) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            emailIntent.setData(Uri.parse("mailto:support@mailbox.example"));
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_TEXT, error);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mailbox.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Error: GPS Go");

            context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context,
                    "There is no email client installed.", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Opens the SMS composer with the app's store link as the message text; any failure to start
     * it shows a toast.
     */
    public void SendSMS(  Context context) {
        try {
            String packageName = context.getApplicationContext()
                    .getPackageName();
            String URl = "http://play.google.com/store/apps/details?id="
                    + packageName;
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", URl);
            sendIntent.setType("vnd.android-dir/mms-sms");
            context.startActivity(sendIntent);
        } catch (Exception excp) {
            Toast.makeText(context, "Unable to send SMS.",
                    Toast.LENGTH_LONG).show();
        }
    }

    public void ShowMessage(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    /**
     * Returns the dialog without showing it; callers show and dismiss it themselves.
     */
    public ProgressDialog InitialiseDialog(Context context) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setTitle("");
        pd.setMessage("Please wait....");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        return pd;
    }

    public static boolean isMockSettingsON(Context context)
    {
        // returns true if mock location enabled, false if not enabled.
        // The setting is absent on newer Android versions; that counts as not enabled.
        String mockLocation = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION);
        // Only a missing value or "0" counts as off; any other value counts as on.
        if (mockLocation == null || mockLocation.equals("0"))
            return false;
        else
            return true;
    }
    public static void ShowInputDialogForLocation(final  Context ctxDialog)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctxDialog);
        builder.setTitle("Enter Location Name");
        final EditText input = new EditText(ctxDialog);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        builder.setPositiveButton("Add", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                try {
                    String Name=input.getText().toString().trim();
                    if (Name.length()>0)
                    {
                    }
                }catch (Exception e)
                {
                    Helper.getInstance().ShowMessage(ctxDialog,"Unable to add location in favourite list.");
                }
            }
        });
        // Cancel only closes the dialog.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        builder.show();
    }
    public boolean isValidEmail(String email)
    {
        String emailPattern =  "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        if (email.matches(emailPattern))
            return true;
        else
            return false;
    }
    public boolean isValidMobile(String phone) {
        boolean check;
        // The platform PHONE pattern must match the whole string, not just part of it.
        if(!Pattern.matches(Patterns.PHONE.pattern(), phone))
        {
            check = false;
        }
        else
        {
            check = true;
        }
        return check;
    }
    public Bitmap StringToBitMap(String encodedString){
        try {
            // Invalid Base64 throws IllegalArgumentException and yields null; bytes that decode
            // but are not an image also give null from decodeByteArray.
            byte [] encodeByte= Base64.decode(encodedString,Base64.NO_WRAP);
            Bitmap bitmap=BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }
}
