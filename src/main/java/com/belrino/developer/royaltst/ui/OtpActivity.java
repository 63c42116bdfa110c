package com.belrino.developer.royaltst.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrino.developer.royaltst.R;

import java.security.SecureRandom;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.GenericResponse;
import unnamed.ToolbarActivity;

/**
 * Phone check after registration: a one-time code goes by SMS to the number in the "phone" extra,
 * and the home screen opens once the user types that same code.
 */
public class OtpActivity extends ToolbarActivity {

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        setTitle("Verify");

        String phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.text_phone)).setText("A code was sent to " + phone);
        code = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
        sendCode(phone);

        findViewById(R.id.button_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    private void sendCode(String phone) {
        ApiClient.getSmsClient().create(ApiService.class).sendSms(phone, code)
                .enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void verify() {
        String typed = ((EditText) findViewById(R.id.edit_otp)).getText().toString();
        if (TextUtils.isEmpty(typed)) {
            Toast.makeText(this, "Please enter the code", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.equals(typed, code)) {
            Toast.makeText(this, "Wrong code", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(self(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
