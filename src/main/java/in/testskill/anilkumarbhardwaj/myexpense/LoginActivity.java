/*
 * On create, this screen hands the application context to the preferences helper and starts the
 * one-time load of other apps. It then either jumps to home for a saved sign-in or builds the
 * form. The login button validates input and runs LoginUser, which posts JSON to Login on a
 * background thread. On status "100" it saves the credentials and user id and opens home. onResume
 * refills an empty email field from preferences.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * Launcher screen: signs the user in against the service's Login, or opens home at once for a user
 * who signed in before. It also leads to Register, ForgetPassword and the contact mail.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText txtEmailID, txtPassword;
    private Button btnLogin, btnRegister, btnForgetPassword, btnContactUs;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the preference reads below, which go through this static context.
        HelperSharedPreferences.context = getApplicationContext();
        // The list of other apps is loaded once per start of the app; this screen opens again
        // after ForgetPassword.
        if (HelperTokenRefresh.getInstance().getMyOtherApps().isEmpty()) {
            HelperTokenRefresh.getInstance().Start(getApplicationContext());
        }
        // A saved sign-in (flag 1) skips setContentView, so every view field stays null;
        // onResume's null check relies on this.
        if (HelperSharedPreferences.GetLoginOnce() == 1) {
            Helper.getInstance().UserDbID = HelperSharedPreferences.GetUserDBID();
            OpenHome();
            return;
        }
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pd = Helper.getInstance().InitialiseDialog(LoginActivity.this);
        txtEmailID = (EditText) findViewById(R.id.txtEmailID);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The email is trimmed, but the password is sent exactly as typed, so its
                    // spaces count.
                    String email = txtEmailID.getText().toString().trim();
                    String password = txtPassword.getText().toString();
                    if (!Helper.getInstance().isValidEmail(email)) {
                        Helper.getInstance().ShowMessage(getBaseContext(), "Invalid Email ID");
                    } else if (password.isEmpty()) {
                        Helper.getInstance().ShowMessage(getBaseContext(), "Enter Password.");
                    } else {
                        JSONObject jsonParam = new JSONObject();
                        jsonParam.put("EmailID", email);
                        jsonParam.put("Password", password);
                        jsonParam.put("AppID", 1);
                        LoginUser loginUser = new LoginUser();
                        // The email and password ride along as extra parameters so onPostExecute
                        // can store them after a successful login; params[0] is the request body.
                        loginUser.execute(jsonParam.toString(), email, password);
                    }
                } catch (Exception e) {
                    Helper.getInstance().ShowMessage(getBaseContext(), e.getMessage());
                }
            }
        });
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Register.class));
            }
        });
        btnForgetPassword = (Button) findViewById(R.id.btn_forgetPassword);
        btnForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPassword.class));
            }
        });
        btnContactUs = (Button) findViewById(R.id.btn_contactUs);
        btnContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailService.SendEmailContactUs(LoginActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register leaves the new user's email behind for this screen.
        if (txtEmailID != null && txtEmailID.getText().length() == 0) {
            txtEmailID.setText(HelperSharedPreferences.GetEmailID());
        }
    }

    private void OpenHome() {
        startActivity(new Intent(LoginActivity.this, home.class));
        // Finishing removes the login screen from the back stack, so Back from home does not
        // return here.
        finish();
    }

    private class LoginUser extends AsyncTask<String, Void, ServiceResponse> {
        private String email, password;

        protected void onPreExecute() {
            // The dialog stays up until onPostExecute dismisses it, covering the whole network
            // call.
            pd.show();
        }

        @Override
        protected ServiceResponse doInBackground(String... params) {
            ServiceResponse data;
            email = params[1];
            password = params[2];
            try {
                HttpConnection http = new HttpConnection();
                data = http.GetData(params[0], "Login");
            } catch (Exception e) {
                // Any failure, such as no connection, still yields a response object, so
                // onPostExecute runs and dismisses the dialog.
                data = new ServiceResponse(true);
            }
            return data;
        }

        protected void onPostExecute(ServiceResponse result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // "100": signed in, with the user's id in Data
                if (result.Status.equals("100")) {
                    // A non-numeric Data throws before anything is saved, and the catch below
                    // reports it as a failed login.
                    int id = Integer.parseInt(result.Data);
                    HelperSharedPreferences.SetLoginDetail(email, password, id);
                    // With this flag set, the next launch skips the form and opens home directly,
                    // as onCreate checks.
                    HelperSharedPreferences.SetLoginOnce();
                    Helper.getInstance().UserDbID = id;
                    OpenHome();
                } else {
                    Helper.getInstance().ShowMessage(getBaseContext(), MessageHelper.LoginFail);
                }
            } catch (Exception ex) {
                Helper.getInstance().ShowMessage(getBaseContext(), MessageHelper.LoginFail);
            }
        }
    }
}
