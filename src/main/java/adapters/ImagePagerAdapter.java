/*
 * Supplies one page per ImageItem, each page loading its picture into a single image view through
 * Glide.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldanex.imagin.R;

import java.util.ArrayList;

import model.ImageItem;

/**
 * One page per picture of the folder for PicturesMainActivity's ViewPager2, loaded by Glide from
 * its path.
 */
public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.PageHolder> {

    public final Context context;
    public final ArrayList<ImageItem> images;

    public ImagePagerAdapter(Context context, ArrayList<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_pager_item, parent, false);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // Holders are reused as the user swipes; a new Glide load into the same view replaces the
        // earlier request, so an old page's picture does not land on the new page.
        Glide.with(context).load(images.get(position).path).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // The page count follows the list; an empty list gives no pages.
        return images.size();
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public PageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.pagerImage);
        }
    }
}
