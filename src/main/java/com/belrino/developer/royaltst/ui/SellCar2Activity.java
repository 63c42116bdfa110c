/*
 * Second step of the car listing. It rebuilds the SellCar from the "data" JSON extra, fetches the
 * feature list and shows the feature names in a multiple-choice list. Continue maps each checked
 * row back to its feature's id, stores those ids on the car and passes the car as JSON under
 * "data" to SellCar3Activity. features and the adapter are filled from the same response in the
 * same order, so list row i names features.get(i).
 */
package com.belrino.developer.royaltst.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belrino.developer.royaltst.R;
import com.belrino.developer.royaltst.model.FilterFeature;
import com.belrino.developer.royaltst.model.SellCar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import com.google.gson.Gson;
import retrofit2.Response;
import unnamed.ToolbarActivity;

public class SellCar2Activity extends ToolbarActivity {
    private ListView featureList;
    private FeatureAdapter featureAdapter;
    /**
     * Runs parallel to featureAdapter's rows; proceedToNextStep reads only its ids, by row
     * position.
     */
    private List<FilterFeature> features=new ArrayList<>();
    private SellCar car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_car2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Sell Your Car");

        // Expects the JSON that SellCar1Activity put under "data"; fields that step left unset
        // stay unset here.
        car = new Gson().fromJson(getIntent().getExtras().getString("data"), SellCar.class);

        featureAdapter = new FeatureAdapter(this);

        featureList = (ListView) findViewById(R.id.list_view);
        // Multiple choice lets the ListView track checked rows itself, and proceedToNextStep reads
        // them back.
        featureList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        featureList.setAdapter(featureAdapter);

        findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedToNextStep();
            }
        });
        loadFeatures();
    }

    private void loadFeatures() {
        ApiClient.getBackendClient().create(ApiService.class).getFeatures().enqueue(new Callback<List<FilterFeature>>() {
            @Override
            public void onResponse(Call<List<FilterFeature>> call, Response<List<FilterFeature>> response) {
                if (response.isSuccessful()) {
                    // The progress view is hidden only on success; on an error it stays visible
                    // next to the toast.
                    findViewById(R.id.view_progressbar).setVisibility(View.GONE);
                    List<String> fs = new ArrayList<>();
                    for (FilterFeature feature :
                            response.body()) {
                        fs.add(feature.getFeature());
                    }
                    // Both lists grow from the same body in one pass, keeping row i and
                    // features.get(i) aligned.
                    featureAdapter.addAll(fs);
                    features.addAll(response.body());

                } else {
                    Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<FilterFeature>> call, Throwable t) {
                Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void proceedToNextStep() {
        // With nothing checked, the car keeps whatever features it carried in the incoming JSON.
        if(featureList.getCheckedItemCount()>0){
            List<String> fs=new ArrayList<>();
            // The sparse array also keeps unchecked entries, so walk all of it.
            for(int i=0;i<featureList.getCheckedItemPositions().size();i++){
                if(featureList.getCheckedItemPositions().valueAt(i)){
                    // keyAt gives the list row, so checking rows 0 and 2 yields the ids of
                    // features.get(0) and features.get(2).
                    fs.add(features.get(featureList.getCheckedItemPositions().keyAt(i)).getId());
                }
            }
            if(fs.size()>0){
                car.setFeatures(fs);
            }
        }
        Gson mapper = new Gson();
        Intent intent = new Intent(this, SellCar3Activity.class);
        intent.putExtra("data", mapper.toJson(car));
        startActivity(intent);
    }

    class FeatureAdapter extends ArrayAdapter<String> {
        public FeatureAdapter(Context context) {
            // The checked-item row layout draws a check mark that follows the ListView's choice
            // state.
            super(context, android.R.layout.simple_list_item_checked);

        }
    }
}
