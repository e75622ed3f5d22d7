/*
 * Starts one of the two private media screens from the overview, or goes back, depending on kind.
 */
package helpers;

import android.content.Intent;
import android.view.View;

import com.zaldanex.imagin.whats.WhatAppPImagesActivity;
import com.zaldanex.imagin.whats.WhatAppPVideosActivity;
import com.zaldanex.imagin.whats.WhatsAppActivities;

/**
 * The overview's clicks: kind 0 opens the private videos grid, kind 1 the private images grid,
 * any other kind goes back.
 */
public final class WhatsAppClickListener implements View.OnClickListener {
    public final WhatsAppActivities activity;
    public final int kind;

    public WhatsAppClickListener(WhatsAppActivities activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 each start a screen; any other value, including negative ones, goes back.
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, WhatAppPVideosActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, WhatAppPImagesActivity.class));
                break;
            default:
                // The back action goes through the activity's normal back handling rather than
                // calling finish directly.
                activity.onBackPressed();
        }
    }
}
