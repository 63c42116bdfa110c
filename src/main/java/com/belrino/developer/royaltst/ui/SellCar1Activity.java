/*
 * Collects the first step of a car listing. The user types price, year, mileage and kms, then
 * picks owner, brand, model, color and fuel from spinners whose adapters reserve row 0 for a hint.
 * Brands load from the backend at start. Choosing a brand disables the model spinner and fetches
 * that brand's models, and modelsBrandId drops any answer for an older choice. Continue copies
 * each field into a SellCar, skipping spinners left on the hint, and sends it as Gson JSON under
 * the "data" extra to SellCar2Activity. Every spinner row is shifted by one against its adapter's
 * items, so row n reads item n - 1.
 */
package com.belrino.developer.royaltst.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrino.developer.royaltst.R;
import com.belrino.developer.royaltst.model.Brand;
import com.belrino.developer.royaltst.model.Brands;
import com.belrino.developer.royaltst.model.Model;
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

public class SellCar1Activity extends ToolbarActivity {
    private EditText priceInput;
    private EditText yearInput;
    private EditText mileageInput;
    private EditText kmsInput;


    private Spinner ownerSpinner;
    private Spinner brandSpinner;
    private Spinner modelSpinner;
    private Spinner colorSpinner;
    private Spinner fuelSpinner;

    private BrandAdapter brandAdapter;
    private ModelAdapter modelAdapter;
    private HintAdapter colorAdapter;
    private HintAdapter fuelAdapter;
    private HintAdapter ownerAdapter;
    // The brand whose models were asked for last; an answer for another brand comes too late.
    private String modelsBrandId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_car1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Sell Your Car");


        priceInput = (EditText) findViewById(R.id.edit_price);
        yearInput = (EditText) findViewById(R.id.edit_year);
        mileageInput = (EditText) findViewById(R.id.edit_mileage);
        kmsInput = (EditText) findViewById(R.id.edit_kms);

        ownerSpinner = (Spinner) findViewById(R.id.spinner_owner);
        brandSpinner = (Spinner) findViewById(R.id.spinner_brands);
        modelSpinner = (Spinner) findViewById(R.id.spinner_model);
        colorSpinner = (Spinner) findViewById(R.id.spinner_colors);
        fuelSpinner = (Spinner) findViewById(R.id.spinner_fuels);

        brandAdapter = new BrandAdapter(this);
        modelAdapter = new ModelAdapter(this);
        // Each hint string is drawn only at row 0 and is never an item, so it can never be copied
        // onto the SellCar.
        colorAdapter = new HintAdapter(this, "Color");
        fuelAdapter = new HintAdapter(this, "Fuel Type");
        ownerAdapter = new HintAdapter(this, "Owner Type");

        // The fixed lists are added after the hint adapters exist; with five colors the color
        // spinner shows six rows, "Color" first and then the five names.
        List<String> colorList = new ArrayList<>();
        colorList.add("Orange");
        colorList.add("Blue");
        colorList.add("Black");
        colorList.add("Yellow");
        colorList.add("White");
        colorAdapter.addAll(colorList);


        List<String> fuels = new ArrayList<>();
        fuels.add("Petrol");
        fuels.add("Diesel");
        fuelAdapter.addAll(fuels);

        List<String> ownerList = new ArrayList<>();
        ownerList.add("First");
        ownerList.add("Second");
        ownerList.add("Third");
        ownerAdapter.addAll(ownerList);


        brandSpinner.setAdapter(brandAdapter);
        modelSpinner.setAdapter(modelAdapter);
        colorSpinner.setAdapter(colorAdapter);
        fuelSpinner.setAdapter(fuelAdapter);
        ownerSpinner.setAdapter(ownerAdapter);

        // The listener gets the spinner row, so row 0 is the hint and row n is brandAdapter item n
        // - 1.
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Clearing modelsBrandId makes any models request still in flight fail the
                    // equality check in loadModels and be ignored, so the model spinner stays
                    // disabled on its hint.
                    modelsBrandId = null;
                    modelSpinner.setSelection(0);
                    modelSpinner.setEnabled(false);
                } else {
                    // Likewise until this brand's models arrive, so no model of the last brand stays.
                    modelSpinner.setSelection(0);
                    modelSpinner.setEnabled(false);
                    // With two brands loaded, picking row 2 reads item 1, the second brand, and
                    // requests its models.
                    Brand brand = brandAdapter.getItem(position - 1);
                    String brandId = brand.getId();
                    loadModels(brandId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        // The placeholder model gives the adapter one item, so getCount reports two rows (the hint
        // and the placeholder, both titled "Model") until loadModels clears the adapter for a
        // chosen brand.
        Model hintModel = new Model();
        hintModel.setTitle("Model");

        List<Model> models = new ArrayList<>();
        models.add(hintModel);
        modelAdapter.addAll(models);
        loadBrands();

        // Both spinners start disabled. The brand callback in loadBrands enables the brand
        // spinner, and a models callback for the current brand enables the model spinner.
        brandSpinner.setEnabled(false);
        modelSpinner.setEnabled(false);
    }


    private void validate() {
        openSecondStep();
    }

    private void openSecondStep() {
        SellCar car = new SellCar();
        // Text fields are stored exactly as typed, without parsing; an empty box gives an empty
        // string.
        car.setPrice(priceInput.getText().toString());
        car.setYear(yearInput.getText().toString());
        car.setMileage(mileageInput.getText().toString());
        car.setKm(kmsInput.getText().toString());

        // A position of 0 (hint row) or -1 (nothing selected) leaves the field unset on the car.
        // With "Blue" at row 2, the stored color is colorAdapter.getItem(1).
        if (ownerSpinner.getSelectedItemPosition() > 0) {
            car.setOwner(ownerAdapter.getItem(ownerSpinner.getSelectedItemPosition() - 1));
        }
        // Brand and model store only the id of the chosen item, not its title.
        if (brandSpinner.getSelectedItemPosition() > 0) {
            car.setBrandId(brandAdapter.getItem(brandSpinner.getSelectedItemPosition() - 1).getId());
        }
        if (modelSpinner.getSelectedItemPosition() > 0) {
            car.setModelId(modelAdapter.getItem(modelSpinner.getSelectedItemPosition() - 1).getId());
        }
        if (colorSpinner.getSelectedItemPosition() > 0) {
            car.setColor(colorAdapter.getItem(colorSpinner.getSelectedItemPosition() - 1));
        }
        if (fuelSpinner.getSelectedItemPosition() > 0) {
            car.setFuel(fuelAdapter.getItem(fuelSpinner.getSelectedItemPosition() - 1));
        }

        // The car travels as JSON because SellCar2Activity rebuilds it with Gson from the same
        // "data" key.
        Gson mapper = new Gson();
        Intent intent = new Intent(this, SellCar2Activity.class);
        intent.putExtra("data", mapper.toJson(car));
        startActivity(intent);
    }

    private void loadBrands() {

        ApiClient.getBackendClient()
                .create(ApiService.class).getBrands()
                .enqueue(new Callback<Brands>() {
                    @Override
                    public void onResponse(Call<Brands> call, Response<Brands> response) {
                        // The brand adapter starts empty, so three returned brands take it from
                        // zero rows to four, with "Brand" at row 0.
                        if (response.isSuccessful()) {
                            brandSpinner.setEnabled(true);
                            brandAdapter.addAll(response.body().getBrands());
                        } else {
                            // A non-successful reply or a network failure only shows a toast; no
                            // request is retried and the brand spinner is not enabled.
                            Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Brands> call, Throwable t) {
                        Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void loadModels(final String brandId) {
        // The brand is recorded before the request goes out so the callback can compare it with
        // the latest choice; picking brand A then B drops A's answer whenever it comes back after
        // B was chosen.
        modelsBrandId = brandId;

        ApiClient.getBackendClient()
                .create(ApiService.class)
                .getModels(brandId)
                .enqueue(new Callback<List<Model>>() {
                    @Override
                    public void onResponse(Call<List<Model>> call, Response<List<Model>> response) {
                        // A null modelsBrandId, set when the hint row is chosen, also fails this
                        // test.
                        if (!brandId.equals(modelsBrandId)) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            // clear drops the placeholder model and any previous brand's models
                            // before the new list goes in; an empty list leaves zero rows, since
                            // getCount adds the hint only when items exist.
                            modelAdapter.clear();
                            modelSpinner.setEnabled(true);
                            modelAdapter.addAll(response.body());
                        } else {
                            Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Model>> call, Throwable t) {
                        Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows brand titles under a fixed "Brand" row; getView draws the closed spinner and
     * getDropDownView draws each open row, and both map row n to item n - 1.
     */
    class BrandAdapter extends ArrayAdapter<Brand> {
        private LayoutInflater inflater;

        public BrandAdapter(Context context) {
            super(context, android.R.layout.simple_spinner_dropdown_item);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused; otherwise the platform dropdown row is inflated, whose
            // root is a TextView subclass, which the cast below relies on.
            convertView = null == convertView ?
                    inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false) : convertView;
            TextView textView = (TextView) convertView;
            if (position == 0)
                textView.setText("Brand");
            else {
                textView.setText(getItem(position - 1).getTitle());
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            convertView = null == convertView ?
                    inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false) : convertView;
            TextView textView = (TextView) convertView;
            if (position == 0)
                textView.setText("Brand");
            else {
                textView.setText(getItem(position - 1).getTitle());
            }
            return convertView;
        }

        // Position 0 is the hint row, so items are shifted by one.
        @Override
        public int getCount() {
            int count = super.getCount();
            // An empty adapter reports zero rows, not one, so the hint appears only once items
            // exist; with two brands it reports three.
            return count > 0 ? count + 1 : count;
        }
    }

    /**
     * Same row handling as BrandAdapter, with "Model" as the hint and model titles below it.
     */
    class ModelAdapter extends ArrayAdapter<Model> {
        private LayoutInflater inflater;

        public ModelAdapter(Context context) {
            super(context, android.R.layout.simple_spinner_dropdown_item);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = null == convertView ?
                    inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false) : convertView;
            TextView textView = (TextView) convertView;
            if (position == 0)
                textView.setText("Model");
            else {
                textView.setText(getItem(position - 1).getTitle());
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            convertView = null == convertView ?
                    inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false) : convertView;
            TextView textView = (TextView) convertView;
            if (position == 0)
                textView.setText("Model");
            else {
                textView.setText(getItem(position - 1).getTitle());
            }
            return convertView;
        }

        // Position 0 is the hint row, so items are shifted by one.
        @Override
        public int getCount() {
            int count = super.getCount();
            return count > 0 ? count + 1 : count;
        }
    }


    /**
     * String version of the hint adapter with the hint text given per spinner; color, fuel and
     * owner each get their own instance.
     */
    class HintAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater;
        private String hint;

        public HintAdapter(Context context, String hint) {
            super(context, android.R.layout.simple_spinner_dropdown_item);
            inflater = LayoutInflater.from(context);
            this.hint = hint;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = null == convertView ?
                    inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false) : convertView;
            TextView textView = (TextView) convertView;
            if (position == 0)
                textView.setText(hint);
            else {
                textView.setText(getItem(position - 1));
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            convertView = null == convertView ?
                    inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false) : convertView;
            TextView textView = (TextView) convertView;
            if (position == 0)
                textView.setText(hint);
            else {
                textView.setText(getItem(position - 1));
            }
            return convertView;
        }

        // Position 0 is the hint row, so items are shifted by one.
        @Override
        public int getCount() {
            int count = super.getCount();
            // With three owner types the spinner shows four rows, "Owner Type" first.
            return count > 0 ? count + 1 : count;
        }
    }
}
