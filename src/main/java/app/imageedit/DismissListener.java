/*
 * Holds a single shared dialog button listener. Its click handler reads a default index into a
 * local and changes no dialog state.
 */
package app.imageedit;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        int in = ResolutionFragment.DEFAULT_INDEX;
    }

}
