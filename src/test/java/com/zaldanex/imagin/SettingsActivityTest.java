/*
 * Checks in Robolectric that SettingsActivity, once set up, hosts a SettingsFragment in the
 * R.id.settings container with exactly one preference on its screen, shows an up arrow in its
 * action bar, and finishes when the home item is clicked.
 */
package com.zaldanex.imagin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsPreferencesAndGoesBackOnUp() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertTrue(fragment instanceof SettingsActivity.SettingsFragment);
        // getPreferenceCount counts only the screen's direct entries, so adding or removing a
        // top-level preference breaks this check.
        assertEquals(1, ((SettingsActivity.SettingsFragment) fragment).getPreferenceScreen().getPreferenceCount());
        assertTrue(fragment.getView().isShown());
        // Only the DISPLAY_HOME_AS_UP bit is tested, so other display flags may be set or not.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
