package com.belrino.developer.royaltst.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrino.developer.royaltst.R;
import com.belrino.developer.royaltst.model.Car;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.ToolbarActivity;

/**
 * One car's details, loaded by the id passed in the "id" extra.
 */
public class DetailsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        getActionBarCompat().setDisplayShowHomeEnabled(true);

        ApiClient.getBackendClient().create(ApiService.class)
                .getCar(getIntent().getStringExtra("id"))
                .enqueue(new Callback<Car>() {
                    @Override
                    public void onResponse(Call<Car> call, Response<Car> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            showCar(response.body());
                        } else {
                            Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Car> call, Throwable t) {
                        Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showCar(Car car) {
        String title = car.getBrand() + " " + car.getModel();
        setTitle(title);
        ((TextView) findViewById(R.id.model_title)).setText(title);
        ((TextView) findViewById(R.id.price)).setText(car.getPrice());
        ((TextView) findViewById(R.id.text_details)).setText("Year: " + car.getYear()
                + "\nKms: " + car.getKms()
                + "\nColour: " + car.getColor()
                + "\nFuel: " + car.getFuel()
                + "\nOwnership: " + car.getOwnership()
                + "\n\n" + car.getDesc());
        Glide.with(this)
                .load(car.getImage())
                .placeholder(R.drawable.place_holder_car)
                .fitCenter()
                .into((ImageView) findViewById(R.id.image));
    }
}
