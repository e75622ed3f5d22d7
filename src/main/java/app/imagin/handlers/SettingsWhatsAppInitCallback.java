package app.imagin.handlers;

import adinit.AdInitCallback;
import adinit.AdInitResult;

/**
 * Ad-initialization callback with two shared instances, one per mode. Neither mode acts on the
 * result, so they are interchangeable.
 */
public final class SettingsWhatsAppInitCallback implements AdInitCallback {
    public static final SettingsWhatsAppInitCallback FIRST_INSTANCE = new SettingsWhatsAppInitCallback(0);
    public static final SettingsWhatsAppInitCallback SECOND_INSTANCE = new SettingsWhatsAppInitCallback(1);
    public final int mode;

    public SettingsWhatsAppInitCallback(int mode) { this.mode = mode; }

    @Override
    public final void onResult(AdInitResult res) {
        // Nothing to do once ads are initialized
        switch (mode) {
            case 0:
                break;
            default:
        }
    }
}
