/*
 * Hosts the app's settings screen: onCreate inflates the layout, places a SettingsFragment that
 * loads preferences from root_preferences, enables up navigation when there is an action bar and
 * loads a banner ad.
 */
package com.zaldanex.imagin;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.imagin.handlers.SettingsWhatsAppInitCallback;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace puts the fragment into the R.id.settings container; commit schedules the
        // transaction rather than running it at once.
        ft.replace(R.id.settings, new SettingsFragment());
        ft.commit();
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null; up navigation is enabled only when a bar is present.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        AdView mAdView = findViewById(R.id.adViewMainSettings);
        // The Mobile Ads SDK is initialized before the banner request, with
        // SettingsWhatsAppInitCallback.FIRST_INSTANCE as its completion listener.
        MobileAds.initialize(this, SettingsWhatsAppInitCallback.FIRST_INSTANCE);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        mAdView.loadAd(adBuilder.build());

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the action bar behaves like the back button; returning true marks the navigation
        // as handled.
        onBackPressed();
        return true;
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // rootKey picks which preference screen in the XML becomes the root; null uses the
            // whole file.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }
    }
}
