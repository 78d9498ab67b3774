/*
 * Robolectric tests that drive the sign-in, registration and forgot-password screens against the
 * shared `service` from the test base, whose outbox holds each mailed password. A test first
 * registers a user so that a password is mailed, then `password` reads it back from the outbox and
 * types it into the login screen. Asserted toasts, finishing screens and opened activities show
 * whether each step was accepted.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignInTest extends ScreenTestBase {

    /**
     * Returns the last word of the latest mail to `email`: the service's mail ends in the
     * generated password, which contains no spaces. The outbox is keyed by the trimmed,
     * lower-cased address, so callers must pass that form, and it must already hold a mail for the
     * address.
     */
    private static String password(String email) {
        String mail = service.outbox.get(email);
        return mail.substring(mail.lastIndexOf(' ') + 1);
    }

    /**
     * Fills and submits the Register screen with a fixed contact number without waiting, and
     * returns the screen so that callers can check whether it finished or stayed open.
     */
    private static Register register(LoginActivity login, String name, String email) throws Exception {
        click(login, R.id.btn_register);
        Register register = open(login, Register.class).get();
        type(register, R.id.txtName, name);
        type(register, R.id.txtEmailID, email);
        type(register, R.id.txtContact, "9800000000");
        click(register, R.id.btn_register);
        return register;
    }

    @Test
    public void registerThenSignInOpensHomeAndIsRemembered() throws Exception {
        ActivityController<LoginActivity> start = startApp();
        LoginActivity login = start.get();
        Register register = register(login, "Asha", "asha.new@mail.example");
        // The Register screen finishing marks a completed registration, so its toast and the
        // mailed password are read only after it finishes.
        waitFor(register::isFinishing);
        assertEquals(MessageHelper.Register, toast());

        String mailed = password("asha.new@mail.example");
        type(login, R.id.txtPassword, mailed);
        // After a pause and resume the login screen must show the newly registered address, which
        // was typed only on the Register screen.
        start.pause().resume();
        assertEquals("asha.new@mail.example", text(login, R.id.txtEmailID));
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        open(login, home.class);
        assertTrue(Helper.getInstance().UserDbID > 0);
        assertEquals(Helper.getInstance().UserDbID, HelperSharedPreferences.GetUserDBID());
        // The user ID is kept in the settings, but the mailed password must not be stored as any
        // of their values.
        assertFalse(login.getSharedPreferences("MyExpSettings", 0).getAll().containsValue(mailed));

        // A second start with a remembered user finishes the login screen at once and opens home.
        LoginActivity again = startApp().get();
        assertTrue(again.isFinishing());
        open(again, home.class);
    }

    @Test
    public void refusedSignInAndRegistration() throws Exception {
        LoginActivity login = startApp().get();
        type(login, R.id.txtEmailID, "not-an-email");
        click(login, R.id.btn_login);
        // Format and empty-field checks give their toast straight away, with no wait, unlike
        // answers from the service.
        assertEquals("Invalid Email ID", toast());
        type(login, R.id.txtEmailID, "ravi@mail.example");
        click(login, R.id.btn_login);
        assertEquals("Enter Password.", toast());

        Register noName = register(login, "", "ravi@mail.example");
        assertEquals("Enter Name.", toast());
        assertFalse(noName.isFinishing());

        // A first, successful registration, so that the identical one that follows hits the
        // service's duplicate-address check.
        waitFor(register(login, "Ravi", "ravi@mail.example")::isFinishing);
        Register twice = register(login, "Ravi", "ravi@mail.example");
        waitFor(() -> MessageHelper.userAlreadyExist.equals(toast()));
        assertFalse(twice.isFinishing());

        // An added character makes the password nine characters long, so it can never match the
        // stored eight-character one.
        type(login, R.id.txtPassword, password("ravi@mail.example") + "x");
        click(login, R.id.btn_login);
        waitFor(() -> MessageHelper.LoginFail.equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordMailsItAgain() throws Exception {
        LoginActivity login = startApp().get();
        waitFor(register(login, "Meena", "meena@Mail-2.example.co.in")::isFinishing);
        // The service lower-cases the mixed-case address, so the mail sits under the lower-case
        // key; removing it lets the later lookup prove that a new mail was sent.
        String first = service.outbox.remove("meena@mail-2.example.co.in");

        click(login, R.id.btn_forgetPassword);
        ForgetPassword forget = open(login, ForgetPassword.class).get();
        type(forget, R.id.txtEmailID, "meena@mail");
        click(forget, R.id.btn_RetrievePassword);
        assertEquals("Invalid Email ID", toast());
        type(forget, R.id.txtEmailID, "nobody@mail.example");
        click(forget, R.id.btn_RetrievePassword);
        waitFor(() -> "Email ID Does not exist.".equals(toast()));
        assertFalse(forget.isFinishing());

        type(forget, R.id.txtEmailID, "meena@Mail-2.example.co.in");
        click(forget, R.id.btn_RetrievePassword);
        waitFor(forget::isFinishing);
        // The service resends the stored password rather than a new one, so the second mail equals
        // the first.
        assertEquals(first, service.outbox.get("meena@mail-2.example.co.in"));
        open(forget, LoginActivity.class);
    }

    @Test
    public void contactUsOpensAMailToSupport() throws Exception {
        LoginActivity login = startApp().get();
        click(login, R.id.btn_contactUs);
        Intent mail = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the start is compared, so any subject or body that follows the address is accepted.
        assertTrue(mail.getDataString().startsWith("mailto:support@mailbox.example"));
    }

    @Test
    public void startLoadsTheOtherAppsOfTheDataFile() throws Exception {
        startApp();
        List<String> names = new ArrayList<>();
        // The service returns every app in its data file except the one whose AppID matches the
        // request, so this list depends on that file's contents.
        for (HashMap<String, String> app : HelperTokenRefresh.getInstance().getMyOtherApps()) names.add(app.get("AppName"));
        assertEquals("[Trip Planner, Notes Keeper]", names.toString());
    }
}
