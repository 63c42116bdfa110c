/*
 * RecyclerView adapter that shows cars as item_car rows, each with a brand-and-model title, a
 * year/kms line, a price and an image loaded by Glide. Tapping a row opens DetailsActivity with
 * the car's id. The list starts empty; addCars appends to it and clear empties it, and both redraw
 * the whole list with notifyDataSetChanged. The favourite checkbox in each row is always hidden.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrino.developer.royaltst.R;
import com.bumptech.glide.Glide;
import com.belrino.developer.royaltst.model.Car;
import com.belrino.developer.royaltst.ui.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.CarViewHolder> {

    private List<Car> cars;
    private LayoutInflater inflater;
    private Context context;

    public  CarAdapter(Context context){
        this.context = context;

        inflater = LayoutInflater.from(context);
        this.cars = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(CarViewHolder holder, int position) {
        bindCar(holder, position);
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CarViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row layout params from item_car.
        View view = inflater.inflate(R.layout.item_car, parent, false);
        return new CarViewHolder(view);
    }

    public void bindCar(CarViewHolder holder, final int position) {

        final Car car = cars.get(position);

        holder.modelTitle.setText(car.getBrand() + " " + car.getModel());
        // For example, year 2015 and kms 40000 show as 2015/40000.
        holder.yearsText.setText(car.getYear() + "/" + car.getKms());
        holder.priceText.setText(car.getPrice());

        // The placeholder shows until the image finishes loading and also covers rows whose load
        // has not yet started.
        Glide.with(context)
                .load(car.getImage())
                .centerCrop()
                .placeholder(R.drawable.place_holder_car)
                .fitCenter()
                .into(holder.imageView);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the car by the position captured at bind time, not by the car bound
                // above.
                Car car = cars.get(position);

                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("id", car.getId());

                context.startActivity(intent);
            }
        });

        // Hidden on every bind, so a recycled row never shows it.
        holder.favoriteCheckBox.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    /**
     * Appends without removing the existing items, so passing the same list twice shows each car
     * twice.
     */
    public void addCars(List<Car> cars) {
        this.cars.addAll(cars);
        notifyDataSetChanged();
    }

    public void clear() {
        this.cars.clear();
        notifyDataSetChanged();
    }

     static class CarViewHolder extends  RecyclerView.ViewHolder{

        private ImageView imageView;
        private TextView modelTitle;
        private TextView yearsText;
        private TextView priceText;
        private CheckBox favoriteCheckBox;

        public CarViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image);
            modelTitle = (TextView) v.findViewById(R.id.model_title);
            yearsText = (TextView) v.findViewById(R.id.years);
            priceText = (TextView) v.findViewById(R.id.price);
            favoriteCheckBox = (CheckBox)v.findViewById(R.id.checkbox_favorite);

        }
    }
}
