/*
 * Starts the sent videos screen or the sent images screen from the overview, depending on kind.
 */
package helpers;

import android.content.Intent;
import android.view.View;

import com.zaldanex.imagin.whats.WhatAppSImagesActivity;
import com.zaldanex.imagin.whats.WhatAppSVideosActivity;
import com.zaldanex.imagin.whats.WhatsAppActivities;

/**
 * The overview's sent tiles: kind 0 opens the sent videos grid, any other kind the sent images grid.
 */
public final class SentFolderClickListener implements View.OnClickListener {
    public final WhatsAppActivities activity;
    public final int kind;

    public SentFolderClickListener(WhatsAppActivities activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 is checked; every other value falls through to the images screen.
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, WhatAppSVideosActivity.class));
                break;
            default:
                // Last branch, so no break is needed.
                activity.startActivity(new Intent(activity, WhatAppSImagesActivity.class));
        }
    }
}
