/*
 * Builds mailto intents that open a mail app addressed to the support address, with a body
 * pre-filled with the device model and Android release and a divider line above where the user
 * types. The two static entry points differ only in the subject line. Each sets
 * FLAG_ACTIVITY_NEW_TASK so the intent can also be started from a non-Activity context.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class EmailService {
    private static final String EMAIL = "support@mailbox.example";
    private static final String SUBJECT = "Expense Manager : Feedback";

    public static void  SendEmail(Context ctx)
    {
        // Only the body goes through Uri.encode, so its line breaks survive inside the mailto URI;
        // the subject is concatenated as it stands.
        Intent email = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + EMAIL + "?subject=" + SUBJECT + "&body=" +
                        Uri.encode("Device Info \n Device : " + Build.MODEL +
                                "\nAndroid : " + Build.VERSION.RELEASE+ "\n------------\n\n Type Here ")));

        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(email);
    }

    /**
     * Same construction as SendEmail, with the login-issue subject in place of the feedback one.
     */
    public static void  SendEmailContactUs(Context ctx)
    {
        Intent email = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + EMAIL + "?subject=" + " Expense Manager Login Issue" + "&body=" +
                        Uri.encode("Device Info \n Device : " + Build.MODEL +
                                "\nAndroid : " + Build.VERSION.RELEASE+ "\n------------\n\nType Here ")));

        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(email);
    }
}
