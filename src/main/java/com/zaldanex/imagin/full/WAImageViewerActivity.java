/*
 * Runs the same full-screen pager as the intent-based viewer, but reads the image list and start
 * index from the shared ImageHolder instance instead of intent extras. ImageHolder's images must
 * be filled before this activity starts; when it is null, only the back button is wired and the
 * pager gets no adapter. The holder's list is assigned by reference, so images and the holder
 * point at the same list. A page callback keeps position equal to the selected page for the
 * listeners given this activity.
 */
package com.zaldanex.imagin.full;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldanex.imagin.R;


import app.imagin.handlers.ImageData;
import model.ImageHolder;
import viewer.ImageAdapter;
import viewer.WaShareSaveListener;
import viewer.WaViewerButtonListener;

import java.util.ArrayList;

public class WAImageViewerActivity extends AppCompatActivity {

    public static final int DEFAULT_POSITION = 0;
    public int position;
    public ImageAdapter adapter;
    public ArrayList<ImageData> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wa_activity_image_viewer);

        AppCompatImageButton backFullIMage = findViewById(R.id.waFullImageBack);
        AppCompatImageButton shareFullImage = findViewById(R.id.waFullImageShare);
        AppCompatImageButton deleteImageInFull = findViewById(R.id.waFullImageDelete);
        AppCompatImageButton saveImageInFull = findViewById(R.id.waFullImageSave);

        backFullIMage.setOnClickListener(new WaViewerButtonListener(this,0));
        ViewPager2 viewPager2 = findViewById(R.id.wa_image_view_pager2Id);

        images = new ArrayList<>();

        if(ImageHolder.getInstance().images != null)
        {
            images = ImageHolder.getInstance().images;
            position = ImageHolder.getInstance().position;

            adapter = new ImageAdapter(WAImageViewerActivity.this, images);
            viewPager2.setAdapter(adapter);
            viewPager2.setOffscreenPageLimit(1);
            // This is called after setAdapter so the start index exists; false jumps straight to
            // the page without animating.
            viewPager2.setCurrentItem(position,false);

            // Share and save both go to WaShareSaveListener and are told apart by the codes 0 and
            // 1, while back and delete share WaViewerButtonListener with codes 0 and 1.
            shareFullImage.setOnClickListener(new WaShareSaveListener(this,0));
            deleteImageInFull.setOnClickListener(new WaViewerButtonListener(this,1));
            saveImageInFull.setOnClickListener(new WaShareSaveListener(this,1));

            ViewPager2.OnPageChangeCallback e = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                   WAImageViewerActivity.this.position = arg0;
                }
            };

            // register the page change callback with the pager
            viewPager2.registerOnPageChangeCallback(e);



        }


    }
}
