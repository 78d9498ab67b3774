/*
 * Robolectric tests that drive the app's screens through ScreenTestBase, starting each test from a
 * saved sign-in that lands on home. They add expenses and categories through the real forms. They
 * then check lists, totals, the pie chart, the CSV export, the database backup, and the other-apps
 * list served by the stub service. Most steps open a screen by reading the intent the previous
 * click started, so each step depends on that click having launched the expected activity.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

public class ExpenseScreensTest extends ScreenTestBase {

    /**
     * Lets checkSelfPermission succeed for write access on the backup screen and home's export.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds a fresh row view from the list's adapter and reads one TextView inside it.
     */
    private static String rowText(android.app.Activity a, int list, int position, int view) {
        return ((TextView) row(a, list, position).findViewById(view)).getText().toString();
    }

    /**
     * Clicks delete on every row whose name matches, but confirms only the latest dialog; with one
     * matching row, exactly that category is deleted.
     */
    private static void deleteCategory(home h, String name) {
        managecategory manage = menu(h, R.id.action_addCategory, managecategory.class);
        for (int i = 0; i < rows(manage, R.id.listView); i++) {
            if (rowText(manage, R.id.listView, i, R.id.lst_txtCatname).equals(name)) {
                row(manage, R.id.listView, i).findViewById(R.id.btnDelete).performClick();
            }
        }
        // Lets the confirmation dialog show before it is fetched.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Category Deleted.", toast());
        // Reads the list again after the confirmation; no row may still carry the deleted name.
        for (int i = 0; i < rows(manage, R.id.listView); i++) {
            assertFalse(rowText(manage, R.id.listView, i, R.id.lst_txtCatname).equals(name));
        }
    }

    /**
     * 120 plus 30.5 gives 150.5 on both screens, and the chart gets one slice per category.
     */
    @Test
    public void savedExpensesShowInTodayAndOnHome() throws Exception {
        home h = signedIn();
        addExpense(h, "Food", "120", 0);
        addExpense(h, "Fuel", "30.5", 0);

        todayexpenses today = menu(h, R.id.action_TodayExpense, todayexpenses.class);
        assertEquals(2, rows(today, R.id.listViewOtherDate));
        assertEquals("150.5", text(today, R.id.txtTotal));

        assertEquals("150.5", text(h, R.id.txthdr));
        assertEquals("Food", rowText(h, R.id.listView, 0, R.id.lst_txtCatname));
        // On home's rows, the amount sits in the view with id lst_txtCatID.
        assertEquals("120", rowText(h, R.id.listView, 0, R.id.lst_txtCatID));
        assertEquals(2, ((PieChart) h.findViewById(R.id.chart)).getData().getDataSet().getYVals().size());
    }

    @Test
    public void saveRefusesAMissingOrWrongAmount() throws Exception {
        home h = signedIn();
        addExpenses add = menu(h, R.id.action_add, addExpenses.class);
        // An empty amount and a non-numeric amount give different toasts, and the form stays open
        // after both.
        click(add, R.id.btn_save);
        assertEquals("Enter Amount.", toast());
        type(add, R.id.txtAmount, "ten");
        click(add, R.id.btn_save);
        assertEquals("Unable to save.", toast());
        assertFalse(add.isFinishing());
        // Neither refused save stored a record.
        assertEquals(0, rows(menu(h, R.id.action_TodayExpense, todayexpenses.class), R.id.listViewOtherDate));
    }

    @Test
    public void editFillsTheRecordAndSaveUpdatesIt() throws Exception {
        home h = signedIn();
        addExpense(h, "Rent", "500", 0);
        // Clicked by hand instead of through menu so the controller is kept, letting the test
        // pause and resume this screen later.
        shadowOf(h).clickMenuItem(R.id.action_TodayExpense);
        ActivityController<todayexpenses> start = open(h, todayexpenses.class);
        todayexpenses today = start.get();
        // The edit button hands the record to addExpenses, which must prefill the amount, the
        // "note" description set by addExpense, and the category.
        row(today, R.id.listViewOtherDate, 0).findViewById(R.id.btnMemberEdit).performClick();
        addExpenses edit = open(today, addExpenses.class).get();
        assertEquals(500, Double.parseDouble(text(edit, R.id.txtAmount)), 0);
        assertEquals("note", text(edit, R.id.txtDesc));
        assertEquals("Rent", ((Spinner) edit.findViewById(R.id.spinnerCat)).getSelectedItem().toString());

        type(edit, R.id.txtAmount, "450");
        click(edit, R.id.btn_save);
        assertTrue(edit.isFinishing());
        // Pausing and resuming stands in for returning from the edit screen, so today's list
        // reloads.
        start.pause().resume();
        assertEquals(1, rows(today, R.id.listViewOtherDate));
        // The update replaced the record instead of adding one, so there is still one row and the
        // total is 450.
        assertEquals("450.0", text(today, R.id.txtTotal));
        assertEquals(450, Double.parseDouble(rowText(today, R.id.listViewOtherDate, 0, R.id.lst_txtCatID)), 0);
    }

    @Test
    public void calendarShowsAnotherDay() throws Exception {
        home h = signedIn();
        // Dated three days back, so today's list stays empty until the picker moves to that day.
        addExpense(h, "Gifts", "75", 3);
        todayexpenses today = menu(h, R.id.action_TodayExpense, todayexpenses.class);
        assertEquals(0, rows(today, R.id.listViewOtherDate));
        pickDate(today, 3);
        assertEquals(1, rows(today, R.id.listViewOtherDate));
        assertEquals("75.0", text(today, R.id.txtTotal));
    }

    @Test
    public void expensesByCategoryFollowThePeriod() throws Exception {
        home h = signedIn();
        // 40 two days back and 60 twenty days back: the default period shows only the first
        // (40.0), while "1 Month" shows both (100.0).
        addExpense(h, "Medical", "40", 2);
        addExpense(h, "Medical", "60", 20);

        // Tapping home's first category row opens Expensebycategory with that category already
        // selected.
        h.<android.widget.ListView>findViewById(R.id.listView).performItemClick(row(h, R.id.listView, 0), 0, 0);
        Expensebycategory byCat = open(h, Expensebycategory.class).get();
        assertEquals("Medical", ((Spinner) byCat.findViewById(R.id.spinnerCat)).getSelectedItem().toString());
        assertEquals(1, rows(byCat, R.id.listView));
        assertEquals("40.0", text(byCat, R.id.txtTotal));
        // Dates show as a two-digit day, a three-letter month and a four-digit year, joined by
        // dashes.
        assertTrue(rowText(byCat, R.id.listView, 0, R.id.lst_txtExpenseDate).matches("\\d\\d-[A-Z][a-z][a-z]-\\d{4}"));

        select(byCat, R.id.spinnerPeriods, "1 Month");
        assertEquals(2, rows(byCat, R.id.listView));
        assertEquals("100.0", text(byCat, R.id.txtTotal));

        // The search menu opens the same screen; Food has no expenses in this test, so its list is
        // empty.
        Expensebycategory search = menu(h, R.id.action_search, Expensebycategory.class);
        select(search, R.id.spinnerCat, "Food");
        assertEquals(0, rows(search, R.id.listView));
    }

    @Test
    public void deletedCategoryLeavesTheListsAndTheChart() throws Exception {
        home h = signedIn();
        addExpense(h, "Phone", "99", 0);
        assertNotNull(((PieChart) h.findViewById(R.id.chart)).getData());

        // After the deletion, home's total drops to zero and the chart has no data, so the
        // category's expenses no longer count anywhere.
        deleteCategory(h, "Phone");
        backHome();
        assertEquals("0.0", text(h, R.id.txthdr));
        assertNull(((PieChart) h.findViewById(R.id.chart)).getData());
        Spinner categories = menu(h, R.id.action_add, addExpenses.class).findViewById(R.id.spinnerCat);
        // The deleted category is also gone from the add form's spinner.
        for (int i = 0; i < categories.getCount(); i++) assertFalse(categories.getItemAtPosition(i).equals("Phone"));
    }

    /**
     * Reads a category's stored icon number straight from the database, or returns -1 when no
     * category has the name.
     */
    private static int imgID(String name) {
        for (HashMap<String, String> c : new SQLiteHelper(RuntimeEnvironment.getApplication()).GetAllCategorys()) {
            if (c.get("CatName").equals(name)) return Integer.parseInt(c.get("imgID"));
        }
        return -1;
    }

    private static addcategory addCategory(home h, String name, int iconPosition) {
        managecategory manage = menu(h, R.id.action_addCategory, managecategory.class);
        click(manage, R.id.btnAddCat);
        addcategory add = open(manage, addcategory.class).get();
        type(add, R.id.txtName, name);
        // A negative position skips the icon pick, so the missing-icon message can be tested.
        if (iconPosition >= 0) {
            android.widget.GridView grid = add.findViewById(R.id.gridView);
            // The cell must show as selected right after the click, before saving.
            grid.performItemClick(grid.getChildAt(iconPosition), iconPosition, iconPosition);
            assertTrue(grid.getChildAt(iconPosition).isSelected());
        }
        click(add, R.id.btn_save);
        return add;
    }

    /**
     * A valid category finishes the form; grid position 2 stores icon 3, following the adapter's
     * position-plus-one naming.
     */
    @Test
    public void addCategoryStoresTheChosenIcon() throws Exception {
        home h = signedIn();
        assertTrue(addCategory(h, "Pets", 2).isFinishing());
        assertEquals(3, imgID("Pets"));

        // A duplicate name, an empty name or no icon each keeps the form open with its own toast.
        assertFalse(addCategory(h, "Pets", 4).isFinishing());
        assertEquals("Category with same name already exists.Please enter new name.", toast());
        addCategory(h, "", 4);
        assertEquals("Enter expense category name.", toast());
        addCategory(h, "Travel", -1);
        assertEquals("Select Category Icon.", toast());

        // Gifts exists without being added here; deleting it frees the name, so it can be reused
        // with a new icon.
        deleteCategory(h, "Gifts");
        assertTrue(addCategory(h, "Gifts", 2).isFinishing());
        assertEquals(3, imgID("Gifts"));
    }

    @Test
    public void exportWritesTheCsvOnceStorageIsAllowed() throws Exception {
        home h = signedIn();
        addExpense(h, "Food", "12.5", 0);
        addExpense(h, "Internet", "20", 0);
        File csv = new File(Environment.getExternalStorageDirectory(), "ExpenseManager/MyExpenseData.csv");

        // Reading alone is not enough to write the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(h).clickMenuItem(R.id.action_Export);
        assertFalse(csv.exists());
        // Export requests write permission instead of writing; the test then grants it and
        // delivers the result by hand with request code 1.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(h).getLastRequestedPermission().requestedPermissions[0]);
        grantStorage();
        h.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        List<String> lines = Files.readAllLines(csv.toPath());
        // The header plus one line per expense.
        assertEquals(3, lines.size());
        assertEquals("ExpenseDate,CatName, Amount,PaymentMode", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).endsWith(",Cash"));
        // After writing the file, export opens a chooser to share it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(h).getNextStartedActivity().getAction());
    }

    /**
     * Opening the copy read-only shows it is a usable database holding the 300 expense, which
     * relies on the checkpoint moving logged writes into the file first.
     */
    @Test
    public void backupCopiesTheDatabase() throws Exception {
        home h = signedIn();
        addExpense(h, "Education", "300", 0);
        grantStorage();
        backup b = menu(h, R.id.action_Backup, backup.class);
        click(b, R.id.btnBackup);
        File copy = new File(Environment.getExternalStorageDirectory(), "ExpenseManager/" + Helper.getInstance().SQLiteDBName);
        assertEquals("Backup saved to " + copy.getPath(), toast());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        android.database.Cursor c = db.rawQuery("select Amount from tblExpense", null);
        assertTrue(c.moveToFirst());
        assertEquals(300.0, c.getDouble(0), 0);
        db.close();
    }

    /**
     * The screen shows the help_text resource, compared after trimming both sides.
     */
    @Test
    public void helpShowsItsText() throws Exception {
        help screen = menu(signedIn(), R.id.action_Help, help.class);
        assertEquals(screen.getString(R.string.help_text).trim(), text(screen, R.id.txtHelp));
    }

    /**
     * The stub service reached through the proxy serves two apps; tapping the second row starts a
     * view intent for its link.
     */
    @Test
    public void myAppsListsTheServedAppsAndOpensTheirLinks() throws Exception {
        home h = signedIn();
        MyOtherApp apps = menu(h, R.id.action_my_Apps, MyOtherApp.class);
        assertEquals(2, rows(apps, R.id.listView));
        assertEquals("Notes Keeper", rowText(apps, R.id.listView, 1, R.id.txtAppName));
        apps.<android.widget.ListView>findViewById(R.id.listView).performItemClick(row(apps, R.id.listView, 1), 1, 1);
        Intent link = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://apps.example/notes-keeper", link.getDataString());
    }

    /**
     * Feedback starts a mail intent, and Rate opens a store link for the app.
     */
    @Test
    public void feedbackAndRateOpenMailAndStore() throws Exception {
        home h = signedIn();
        shadowOf(h).clickMenuItem(R.id.action_Feedback);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(h).getNextStartedActivity().getAction());
        shadowOf(h).clickMenuItem(R.id.action_RateME);
        assertTrue(shadowOf(h).getNextStartedActivity().getDataString().startsWith("market://details?id="));
    }
}
