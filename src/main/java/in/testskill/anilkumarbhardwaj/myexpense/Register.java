/*
 * Registration screen that checks the name and email fields, sends them with the contact number as
 * JSON to the Register controller on a background task, and reacts to the status code it returns.
 * The click handler builds the JSON and starts a RegisterUser task. That task shows the shared
 * progress dialog, calls HttpConnection off the main thread, then dismisses the dialog. On success
 * it stores the email in preferences and closes the screen.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

public class Register extends AppCompatActivity {

    private EditText txtName, txtEmailID,  txtContact, txtConfirmPassword,txtPassword;
    private Button btnRegister;
    private ProgressDialog pd;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The dialog is created here once and reused by every RegisterUser task, so it must exist
        // before any click can start one.
        pd = Helper.getInstance().InitialiseDialog(Register.this);
        txtName=(EditText)findViewById(R.id.txtName);
        txtEmailID=(EditText)findViewById(R.id.txtEmailID);
        txtContact=(EditText)findViewById(R.id.txtContact);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String name = txtName.getText().toString().trim();
                    String email = txtEmailID.getText().toString().trim();
                    String contact = txtContact.getText().toString().trim();
                    // Only name and email are required; a blank contact number is sent as an empty
                    // string.
                    if (name.isEmpty()) {
                        Helper.getInstance().ShowMessage(getBaseContext(), "Enter Name.");
                    } else if (email.isEmpty()) {
                        Helper.getInstance().ShowMessage(getBaseContext(), "Enter Email ID.");
                    }
                    else {
                        JSONObject jsonParam = new JSONObject();
                        jsonParam.put("UserName",name);
                        jsonParam.put("EmailID", email);
                        jsonParam.put("ContactNo",contact);
                        // AppID is the constant 1 in every registration request.
                        jsonParam.put("AppID",1);
                        String ServiceInputJsonData = jsonParam.toString();
                        RegisterUser registerUser = new RegisterUser();
                        // A fresh task is made per click because an AsyncTask instance can be
                        // executed only once.
                        registerUser.execute(ServiceInputJsonData);
                    }

                }
                catch (Exception e) {
                    // Catches JSON building failures and shows their message.
                    Helper.getInstance().ShowMessage(getBaseContext(),
                            e.getMessage());
                }
            }
        });



    }

     /**
      * Inner class, so it reaches the activity's pd and txtEmailID directly.
      */
     private class RegisterUser extends AsyncTask<String, Void, ServiceResponse> {

        protected void onPreExecute() {
            pd.show();

         }

        @Override
         protected ServiceResponse doInBackground(String... params) {
            ServiceResponse data =null;
            try {

                HttpConnection http = new HttpConnection();
                // params[0] is the JSON string built in the click handler.
                data = http.GetData(params[0], "Register");
            }
            catch (Exception e) {
                data = new ServiceResponse(true);
            }
            return data;
        }

        protected void onPostExecute(ServiceResponse result) {

            super.onPostExecute(result);
            try {

                pd.dismiss();
                // The raw reply text is shown first, and each branch below then shows a second
                // message.
                Helper.getInstance().ShowMessage(getBaseContext(), result.Data);
                // "100": registered, "110": email already in use
                if (result.Status.equals("100")) {
                    // Preferences are cleared before the email is saved, so the clear does not
                    // remove the new value.
                    HelperSharedPreferences.ClearPreferences();
                    // Reads the email box again at reply time rather than the value that was sent.
                    HelperSharedPreferences.SetEmailID(txtEmailID.getText().toString().trim());
                    Helper.getInstance().ShowMessage(getBaseContext(),
                            MessageHelper.Register);
                    // The screen closes only on status "100"; other outcomes keep it open for
                    // another try.
                    finish();



                } else if(result.Status.equals("110")) {
                    Helper.getInstance().ShowMessage(getBaseContext(),
                            MessageHelper.userAlreadyExist);
                }
                else {
                    Helper.getInstance().ShowMessage(getBaseContext(),
                            MessageHelper.ServiceError);
                }
            }
            catch (Exception ex) {
               // If Status is null, equals throws and the exception message is shown in place of
               // the status messages.
               Helper.getInstance().ShowMessage(getBaseContext(), ex.getMessage());
            }

        }
    }


}
