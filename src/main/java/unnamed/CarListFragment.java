/*
 * Admin screen that lists either approved or unapproved cars and lets the user flip each car's
 * status. newInstance stores the list type in the arguments, and onCreate reads it back.
 * onCreateView then builds the list with the inner PostAdapter and starts loadCars, which picks
 * the endpoint by type and fills the adapter when the call returns. Each row's button runs
 * toggleApproval, which posts the opposite action; on success it removes the car, since the car
 * now belongs to the other list. Callbacks check isAdded before showing messages.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrino.developer.royaltst.R;
import com.belrino.developer.royaltst.model.Car;
import com.belrino.developer.royaltst.model.Cars;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarListFragment extends  BaseFragment {

    /**
     * Decides both the endpoint loadCars calls and the row button's label; PostAdapter gets its
     * own copy through its constructor.
     */
    private int listType;
    private PostAdapter adapter;
    private View progressBar;


    /**
     * The type travels in the argument bundle, so it survives the system recreating the fragment.
     */
    public static CarListFragment newInstance(int listType){
        CarListFragment fragment = new CarListFragment();

        Bundle args = new Bundle();
        args.putInt("listtype",listType);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Bundle args =  getArguments();

        // Without arguments listType stays 0, which selects the unapproved list.
        if(args != null){
            listType = args.getInt("listtype");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_post, container, false);

        progressBar = view.findViewById(R.id.view_progressbar);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // listType is copied by value here, so it must already be set, which onCreate does before
        // onCreateView runs.
        adapter = new PostAdapter(getContext(), listType);
        recyclerView.setAdapter(adapter);

        // A new adapter and request are made each time the view is created, so coming back to this
        // screen fetches the list again.
        loadCars();

        return view;
    }

    private void loadCars() {
        ApiService service = ApiClient.getBackendClient().create(ApiService.class);
        // list type 1 shows approved cars, anything else the unapproved ones
        Call<Cars> carsCall  = (listType == 1) ?
                                service.getApprovedCars() : service.getUnapprovedCars();

        carsCall.enqueue(new Callback<Cars>() {
            @Override
            public void onResponse(Call<Cars> call, Response<Cars> response) {
                // On an unsuccessful HTTP status only the spinner is hidden; no message is shown.
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    Cars cars = response.body();
                    // A null body or a null list leaves the adapter empty.
                    if (cars != null && cars.getCars() != null) {
                        adapter.addCars(cars.getCars());
                    }

                }
            }

            @Override
            public void onFailure(Call<Cars> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
                // The screen may be gone by now, and with it the context the message needs.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Inner, not static, so its callbacks can reach the fragment's isAdded, getActivity and
     * getString.
     */
    class PostAdapter extends  RecyclerView.Adapter<PostAdapter.PostViewHolder>{

        private Context context;
        private List<Car> cars;
        private LayoutInflater inflater;
        private int listType;

        public  PostAdapter(Context context, int listType){
            this.context = context;
            this.listType = listType;
            this.inflater = LayoutInflater.from(context);
            this.cars = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(PostViewHolder holder, int position) {
            bindPost(holder, position);
        }

        @Override
        public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public PostViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_post, parent, false);
            return new PostViewHolder(view);
        }

        public void bindPost(PostViewHolder holder, final int position) {
            final Car car = cars.get(position);
            holder.modelTitle.setText(car.getBrand() + " " + car.getModel());
            holder.priceText.setText(car.getPrice());

            Glide.with(context)
                    .load(car.getImage())
                    .fitCenter()
                    .centerCrop()
                    .into(holder.imageView);


            // Rows in the approved list offer Unapprove and all others Approve, matching the call
            // toggleApproval makes.
            holder.actionButton.setText(this.listType == 1 ? "Unapprove" : "Approve");
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleApproval(car, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return cars.size();
        }

        public void addCars(List<Car> cars) {
            // Null or empty input leaves the list and the view untouched.
            if (cars == null || cars.size() == 0) return;

            int oldSize = this.cars.size();
            this.cars.addAll(cars);
            // Only the new range is announced; for example, 3 existing cars plus 2 added gives
            // start 3 and count 2, which fills positions 3 and 4.
            notifyItemRangeInserted(oldSize, cars.size());
        }



        public class PostViewHolder extends  RecyclerView.ViewHolder{

            TextView modelTitle;
            TextView priceText;
            ImageView imageView;
            Button actionButton;


            public PostViewHolder(View v) {
                super(v);
                modelTitle = (TextView) v.findViewById(R.id.model_title);
                priceText = (TextView) v.findViewById(R.id.price);
                imageView = (ImageView) v.findViewById(R.id.image);
                actionButton =(Button) v.findViewById(R.id.button);
            }
        }

        private void toggleApproval(final Car car, final int position) {
            ApiService service = ApiClient.getBackendClient().create(ApiService.class);
            HashMap<String, String> map = new HashMap<>();
            // The car's id is sent under the key prd_id.
            map.put("prd_id", car.getId());

            Call<GenericResponse> call =  (this.listType == 1) ?
                                            service.unapproveCar(map) : service.approveCar(map);

            // Stays on screen until one of the two callbacks dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            call.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // the bound position may be stale after earlier removals
                        int index = cars.indexOf(car);
                        // The index is -1 when the car is already gone, for example after a second
                        // tap on a row whose first request succeeded; then nothing changes.
                        if (index != -1) {
                            cars.remove(index);
                            notifyItemRemoved(index);
                        }
                    } else if (isAdded()) {
                        // Failed statuses show the generic message only while the fragment is
                        // attached, because getString needs the fragment's context.
                        Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    t.printStackTrace();
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
