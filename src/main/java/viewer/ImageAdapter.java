/*
 * RecyclerView adapter that shows each ImageData's file in a zoomable PhotoView row. Rows are
 * inflated from image_view, and binding loads the file path as a bitmap through Glide with full
 * disk caching. The items list is public, and other classes remove entries from it directly; they
 * must notify the adapter themselves.
 */
package viewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.imagin.handlers.ImageData;

import com.zaldanex.imagin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    public final Context context;
    /**
     * Public and mutable; a null list reports zero items.
     */
    public ArrayList<ImageData> items;

    public ImageAdapter(Context context, ArrayList<ImageData> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_view, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {

        // Glide is given the application context, so the load is tied to the application's
        // lifecycle rather than the host activity's.
        final ImageData image = items.get(position);

        ((RequestBuilder) Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(image.filePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0: items.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder{

        public PhotoView photo;

        public ImageHolder(View itemView) {
            super(itemView);

            // Needs a view with id imageAll in the inflated layout.
            photo = itemView.findViewById(R.id.imageAll);
        }
    }
}
