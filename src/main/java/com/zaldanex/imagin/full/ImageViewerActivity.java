/*
 * Shows the images passed in the launching intent as a horizontally swiped pager, opening at the
 * requested index. The list comes from the Parcelable extra "array" and the start index from
 * "position", which defaults to 0. Both feed an ImageAdapter set on a ViewPager2. A page-change
 * callback keeps the public position field equal to the selected page, so code given this
 * activity, such as its button listeners, can read the current image from images and position.
 */
package com.zaldanex.imagin.full;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldanex.imagin.R;

import androidx.appcompat.app.AppCompatActivity;

import app.imagin.handlers.ImageData;
import app.imagin.handlers.MultiClickListener;
import viewer.ImageAdapter;
import viewer.ImageViewerButtonListener;

import java.util.ArrayList;

public class ImageViewerActivity extends AppCompatActivity {

    public static final int DEFAULT_POSITION = 0;
    public int position;
    public ImageAdapter adapter;

    public ArrayList<ImageData> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_what_image_viewer);
        AppCompatImageButton back = findViewById(R.id.fullImageBack);
        AppCompatImageButton share = findViewById(R.id.fullImageShare);
        AppCompatImageButton delete = findViewById(R.id.fullImageDelete);

        // Back is wired before the intent check, so it is attached even when no extras are read;
        // share and delete are wired only after the pager is set up.
        back.setOnClickListener(new ImageViewerButtonListener(this,0));

        ViewPager2 viewPager2 = findViewById(R.id.image_view_pager2Id);

        images = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            images = intent.getParcelableArrayListExtra("array");
            position = intent.getIntExtra("position", DEFAULT_POSITION);
            adapter = new ImageAdapter(ImageViewerActivity.this, images);
            viewPager2.setAdapter(adapter);
            viewPager2.setOffscreenPageLimit(1);

            // The pager's first child is its internal RecyclerView, and turning over-scroll off
            // there removes the edge glow at the first and last image.
            View rv = viewPager2.getChildAt(0);
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // This must follow setAdapter, or there is no item to jump to; false moves to the page
            // without the scroll animation.
            viewPager2.setCurrentItem(position,false);
            share.setOnClickListener(new MultiClickListener(this));
            delete.setOnClickListener(new ImageViewerButtonListener(this,1));

            ViewPager2.OnPageChangeCallback e = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    ImageViewerActivity.this.position = position;
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }
            };
            // register the page change callback with the pager
            viewPager2.registerOnPageChangeCallback(e);
        }
    }
}
