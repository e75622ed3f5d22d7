/*
 * Handles the click of three kinds of dialog, picking the work from the action code each
 * constructor sets. Action 0 deletes the selected image files of an ImageItemShow, updates its
 * adapter and the media store, and ends the action mode. Action 1 puts 0 into a blank edit text
 * and starts a Glide load that ResolutionFragment's SourceLoadCallback receives. Action 2 deletes
 * the selected videos through their adapter and closes the activity once none remain.
 */
package app.imagin.handlers;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.zaldanex.imagin.ImageItemShow;
import com.zaldanex.imagin.whats.WhatAppPVideosActivity;
import com.bumptech.glide.Glide;

import androidx.appcompat.view.ActionMode;
import adapter.ImageAdapter;
import adapters.MediaScanListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.imageedit.ResolutionFragment;
import app.imageedit.SourceLoadCallback;

import java.io.File;
import java.util.ArrayList;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {

    /**
     * 0 means images, 1 means resolution and 2 means videos; onClick treats every value other than
     * 0 and 1 as the video case.
     */
    public final int action;

    /**
     * owner and callback are stored as Object and cast back in onClick according to action, so
     * each constructor must pair its action with the types it stores.
     */
    public final Object owner;
    public final Object callback;

    public DialogConfirmListener(ImageItemShow.SelectionCallback owner, ActionMode callback){
        this.action = 0;
        this.owner = owner;
        this.callback = callback;
    }

    public DialogConfirmListener(WhatAppPVideosActivity.ActionModeCallback owner, ActionMode callback){
        this.action = 2;
        this.owner = owner;
        this.callback = callback;
    }

    public DialogConfirmListener(ResolutionFragment owner, AppCompatEditText callback){
        this.action = 1;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action){
            case 0:
                // Delete the selected images, from the last selected position down
                ImageItemShow.SelectionCallback selectionCallback = (ImageItemShow.SelectionCallback) owner; ActionMode actionMode = (ActionMode) callback;
                ImageItemShow outer = selectionCallback.outer;
                ArrayList<Integer> pos = (ArrayList<Integer>) outer.imageAdapter.getSelectedPositions();
                // When the positions are in ascending order, going from last to first means each
                // removal only shifts later items, so the positions still to come stay correct.
                for (int i = pos.size() - 1; i >= 0; i--) {
                    ImageAdapter imageAdapter = outer.imageAdapter; int position = pos.get(i);
                    String picture = imageAdapter.items.get(position).path;
                    File file = new File(picture);
                    // The entry is removed only if its file exists, whether or not delete
                    // succeeds. A missing file leaves its entry in place, and the media store is
                    // rescanned only after a successful delete.
                    boolean deleted = false; if (file.exists()) {
                        deleted = file.delete();
                        imageAdapter.items.remove(position);
                        imageAdapter.notifyItemRangeRemoved(position, 1); int s = imageAdapter.items.size();
                        imageAdapter.notifyItemRangeRemoved(position, s); imageAdapter.notifyDataSetChanged();
                        if (deleted) {
                            MediaScannerConnection.scanFile(imageAdapter.context, new String[]{picture,picture},new String[]{"image/jpg","image/png","image/gif","image/*"}, new MediaScanListener(imageAdapter));
                        }
                    }
                    imageAdapter.selectedPosition = -1;
                }
                outer.imageAdapter.notifyDataSetChanged();

                // When the list is empty, ads are initialized, the secondary banner is loaded and
                // made visible, and an Empty toast is shown.
                if (outer.imageList.size() <= 0) {

                    MobileAds.initialize(outer,DetailsIntentInitCallback.FIRST_INSTANCE); AdRequest.Builder builder = new AdRequest.Builder(); AdRequest listener = builder.build(); outer.adViewSecondary.loadAd(listener);
                    outer.adViewSecondary.setVisibility(View.VISIBLE);
                    Toast.makeText(outer, "Empty !", Toast.LENGTH_SHORT).show();
                }
                // finish runs even when nothing was deleted.
                actionMode.finish();
                break;

            case 1:
                ResolutionFragment fragment = (ResolutionFragment) owner;AppCompatEditText localEditText = (AppCompatEditText) callback;

                Editable localEditable = localEditText.getText();

                localEditable.getClass();
                // A blank field becomes 0 before loading, so it never stays empty after this
                // click.
                if (localEditable.toString().length() == 0) {
                    localEditText.setText("0");
                }

                // The progress bar is shown before the asynchronous load starts, and nothing in
                // this method hides it again.
                fragment.progressBar.setVisibility(View.VISIBLE);
                // The image is loaded at targetValue for both width and height. The result is
                // delivered to SourceLoadCallback on the main thread.
                Glide.with(fragment).asBitmap().load(fragment.imagePath).override(fragment.targetValue, fragment.targetValue).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SourceLoadCallback(fragment));
                break;

            default:

                WhatAppPVideosActivity.ActionModeCallback actionModeCallback = (WhatAppPVideosActivity.ActionModeCallback) owner; ActionMode videosActionMode = (ActionMode) callback;

                WhatAppPVideosActivity whatAppPVideosActivity = actionModeCallback.outer;

                ArrayList<Integer> selectedPositions = (ArrayList<Integer>) whatAppPVideosActivity.adapter.getSelectedPositions();

                // As in the image case, videos are deleted from the last selected position to the
                // first before one full refresh.
                for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                    whatAppPVideosActivity.adapter.deleteItem(selectedPositions.get(i));
                }
                whatAppPVideosActivity.adapter.notifyDataSetChanged();

                // With no videos left the activity finishes; the action mode is still finished
                // afterwards in either case.
                if (whatAppPVideosActivity.videoItems.isEmpty()) {
                    whatAppPVideosActivity.adapter.notifyDataSetChanged();
                    whatAppPVideosActivity.videoItems.clear();
                    whatAppPVideosActivity.finish();
                }
                videosActionMode.finish();

        }

    }
}
