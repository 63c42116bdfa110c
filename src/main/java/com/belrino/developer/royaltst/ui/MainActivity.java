package com.belrino.developer.royaltst.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.belrino.developer.royaltst.ChatRoomsActivity;
import com.belrino.developer.royaltst.R;
import com.belrino.developer.royaltst.model.Cars;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.CarAdapter;
import unnamed.CarListFragment;
import unnamed.ToolbarActivity;

/**
 * Home screen: the cars on sale, and a menu to the other screens. The approved and unapproved
 * lists open over the cars, and Back closes them.
 */
public class MainActivity extends ToolbarActivity {

    private CarAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CarAdapter(this);
        recyclerView.setAdapter(adapter);
        loadCars();
    }

    private void loadCars() {
        ApiClient.getBackendClient().create(ApiService.class).getCars().enqueue(new Callback<Cars>() {
            @Override
            public void onResponse(Call<Cars> call, Response<Cars> response) {
                findViewById(R.id.view_progressbar).setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCars() != null) {
                        adapter.addCars(response.body().getCars());
                    }
                } else {
                    Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Cars> call, Throwable t) {
                findViewById(R.id.view_progressbar).setVisibility(View.GONE);
                Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sell:
                startActivity(new Intent(this, SellCar1Activity.class));
                return true;
            case R.id.action_chats:
                startActivity(new Intent(this, ChatRoomsActivity.class));
                return true;
            case R.id.action_register:
                startActivity(new Intent(this, SignUpActivity.class));
                return true;
            case R.id.action_approved:
                showCarList(1);
                return true;
            case R.id.action_unapproved:
                showCarList(0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showCarList(int listType) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CarListFragment.newInstance(listType))
                .addToBackStack(null)
                .commit();
    }
}
