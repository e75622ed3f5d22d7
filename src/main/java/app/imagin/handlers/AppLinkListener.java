/*
 * Click handler that opens one of two fixed store listing URLs through a view intent and shows a
 * short toast naming the app; index 0 picks the first URL and any other index the second.
 */
package app.imagin.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zaldanex.imagin.MainActivity;

public final class AppLinkListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int index;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // There is no catch, so on a device with nothing able to open the link
                // startActivity throws ActivityNotFoundException.
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.fastfacebookfiledownloader")));
                Toast.makeText(this.activity, "Facebook video downloader", Toast.LENGTH_SHORT).show();
                break;
            default:
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.statusdownloaderfree")));
                Toast.makeText(this.activity, "Status Downloader Free", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The index is fixed at construction, so each button needs its own listener instance.
     */
    public AppLinkListener(MainActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }
}
