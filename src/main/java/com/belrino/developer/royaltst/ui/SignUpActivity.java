/*
 * Registration screen. On the sign-up tap it reads email, phone, password and confirmation, checks
 * them locally, and sends a UserRequest to the backend. Only a successful reply moves on to
 * OtpActivity, carrying the entered phone number; an unsuccessful or failed call shows a generic
 * error and keeps the user here.
 */
package com.belrino.developer.royaltst.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belrino.developer.royaltst.R;
import com.belrino.developer.royaltst.model.User;
import com.belrino.developer.royaltst.model.UserRequest;

import unnamed.ApiClient;
import unnamed.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ToolbarActivity;

public class SignUpActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        setTitle("Register");
        getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        getActionBarCompat().setDisplayShowHomeEnabled(true);

        findViewById(R.id.button_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignUp();
            }
        });
    }

    private void submitSignUp() {
        EditText emailEditText, phoneEditText, passwordEditText, confirmPassEditText;
        emailEditText = (EditText) findViewById(R.id.edit_email);
        phoneEditText = (EditText) findViewById(R.id.edit_phone);
        passwordEditText = (EditText) findViewById(R.id.edit_password);
        confirmPassEditText = (EditText) findViewById(R.id.edit_conf_password);

        String email = emailEditText.getText().toString();
        // Final because the asynchronous callback passes it on to openOtpScreen.
        final String phone = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String confirmPassword = confirmPassEditText.getText().toString();

        // Any empty field stops the flow here. Whitespace-only input passes, since
        // TextUtils.isEmpty checks only for null or zero length.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(this, "Please enter all the details", Toast.LENGTH_SHORT).show();
            return;
        }

        // Compared exactly, so a difference in case or a trailing space fails the check. The
        // confirmation itself is never sent.
        if (!TextUtils.equals(password, confirmPassword)) {
            Toast.makeText(this, "Passwords are not matching", Toast.LENGTH_SHORT).show();
            return;
        }

        UserRequest request = new UserRequest();
        request.setEmail(email);
        request.setPhonenumber(phone);
        request.setPassword(password);

        ApiClient.getBackendClient().create(ApiService.class).registerUser(request)
                .enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        // The User body is not read; a successful status alone moves on.
                        if (response.isSuccessful()) {
                            openOtpScreen(phone);
                        } else {
                            Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        t.printStackTrace();
                        Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openOtpScreen(String phone) {
        Intent intent = new Intent(SignUpActivity.this, OtpActivity.class);
        // The number is passed under the "phone" key.
        intent.putExtra("phone", phone);
        startActivity(intent);
    }
}
