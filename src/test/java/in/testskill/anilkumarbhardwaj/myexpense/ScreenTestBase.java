package in.testskill.anilkumarbhardwaj.myexpense;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import service.AppsService;

/** Starts the service replacement once, points the JVM's HTTP proxy at it, and drives screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    static AppsService service;

    @BeforeClass
    public static void startService() throws Exception {
        if (service == null) {
            service = new AppsService(0, "stubs/service/myapps.json");
            service.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screens' AsyncTasks reach the service and post their results. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Opens the activity that {@code from} started last. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + expected.getSimpleName() + " started", intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return launch(expected, intent);
    }

    static <T extends Activity> T menu(home h, int item, Class<T> expected) {
        shadowOf(h).clickMenuItem(item);
        return open(h, expected).get();
    }

    static ActivityController<home> homeScreen;

    /** Home comes back to the front, as when the screen opened from it closes. */
    static void backHome() {
        homeScreen.pause().resume();
    }

    /** Starts the app from its launcher and lets the list of other apps load, so that no load is left running. */
    static ActivityController<LoginActivity> startApp() throws InterruptedException {
        ActivityController<LoginActivity> login = launch(LoginActivity.class, null);
        waitFor(() -> !HelperTokenRefresh.getInstance().getMyOtherApps().isEmpty());
        return login;
    }

    /** A user who signed in before: the launcher opens home at once. */
    static home signedIn() throws InterruptedException {
        HelperSharedPreferences.context = RuntimeEnvironment.getApplication();
        HelperSharedPreferences.SetLoginDetail("asha@mail.example", "secret", 7);
        HelperSharedPreferences.SetLoginOnce();
        LoginActivity login = startApp().get();
        homeScreen = open(login, home.class);
        return homeScreen.get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void select(Activity a, int spinnerId, String item) {
        Spinner spinner = a.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) spinner.setSelection(i);
        }
        idle();
    }

    static View row(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    static int rows(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    /** Picks the day {@code daysBack} days before today in the screen's date picker. */
    static void pickDate(Activity a, int daysBack) {
        click(a, R.id.btnCalendar);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysBack);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Adds an expense through home's menu and addExpenses. */
    static void addExpense(home h, String category, String amount, int daysBack) {
        addExpenses add = menu(h, R.id.action_add, addExpenses.class);
        select(add, R.id.spinnerCat, category);
        type(add, R.id.txtAmount, amount);
        type(add, R.id.txtDesc, "note");
        if (daysBack > 0) pickDate(add, daysBack);
        click(add, R.id.btn_save);
        assertTrue(toast(), add.isFinishing());
        backHome();
    }
}
