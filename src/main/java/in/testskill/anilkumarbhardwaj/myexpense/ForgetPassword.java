/*
 * Screen for requesting a password reminder by email. The button checks the entered address with
 * Helper.isValidEmail, builds a JSON body holding EmailID and AppID, and runs GetPassword, an
 * AsyncTask that posts it to the "ForgotPass" service off the UI thread. The shared progress
 * dialog is shown before the request and dismissed after it. Status "100" opens LoginActivity and
 * closes this screen, "111" reports an unknown email, and any other result shows a generic error.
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

public class ForgetPassword extends AppCompatActivity {
    private EditText txtEmailID;
    private Button btnForgetPassword;
    private ProgressDialog pd;
    private Button btnlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//Exit Activity
            }
        });
        // Created once here and shown and dismissed by GetPassword; being non-cancelable, it keeps
        // the user from leaving or retrying while a request runs.
        pd = Helper.getInstance().InitialiseDialog(this);
        txtEmailID = (EditText) findViewById(R.id.txtEmailID);
        btnForgetPassword = (Button) findViewById(R.id.btn_RetrievePassword);
        // Retrieve password button Click Event
        btnForgetPassword.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    // Validation uses the untrimmed text and the pattern allows no spaces, so an
                    // address with leading or trailing blanks is rejected here.
                    if (!Helper.getInstance().isValidEmail(txtEmailID.getText().toString())) {
                        Helper.getInstance().ShowMessage(getBaseContext(), "Invalid Email ID");
                    } else {
                        String Jsondata = CreateJsonData();
                        GetPassword getPassword = new GetPassword();
                        getPassword.execute(Jsondata);
                    }
                } catch (Exception e) {
                    Helper.getInstance().ShowMessage(getBaseContext(), e.getMessage());
                }
            }
        });
    }
    private class GetPassword extends AsyncTask<String, Void, ServiceResponse> {
        @Override
        protected void onPreExecute() {
            pd.show();
        }
        @Override
        protected ServiceResponse doInBackground(String... params) {
            ServiceResponse data;

            try {
                HttpConnection http = new HttpConnection();

                // params[0] is the JSON string from CreateJsonData.
                data = http.GetData(params[0], "ForgotPass");
            } catch (Exception ea) {
                // A thrown error becomes a ServiceResponse built with true, so onPostExecute still
                // runs and closes the dialog; its Status picks the message shown.
                data = new ServiceResponse(true);
            }
            return data;
        }

        @Override
        protected void onPostExecute(ServiceResponse result) {
            super.onPostExecute(result);
            try {

                // Dismissing first closes the dialog on every outcome, including when the status
                // check below throws into the catch.
                pd.dismiss();
                if (result.Status.equals("100"))
                {
                    Helper.getInstance().ShowMessage(getBaseContext(), "Password has been sent on your registered email.");
                    Intent mainIntent = new Intent(ForgetPassword.this, LoginActivity.class);
                    startActivity(mainIntent);
                    // Finishing keeps Back from returning to this screen after the reminder is
                    // sent.
                    finish();
                }else if (result.Status.equals("111"))
                {
                    Helper.getInstance().ShowMessage(getBaseContext(), "Email ID Does not exist.");
                }
                else {
                    Helper.getInstance().ShowMessage(getBaseContext(), "Unable to process your request.Please try again.");
                }
            } catch (Exception es) {
                Helper.getInstance().ShowMessage(getBaseContext(), "Unable to process your request.Please try again.");
            }
        }
    }
    private String CreateJsonData()
    {
        String json = "";
        JSONObject jsonParam = new JSONObject();

        try {
            // The address is trimmed before sending.
            jsonParam.put("EmailID", txtEmailID.getText().toString().trim());
            jsonParam.put("AppID", 1);

            json = jsonParam.toString();

        }catch (Exception e)
        {

        }
        // Returns "" if building the object failed.
        return json;
    }

}
