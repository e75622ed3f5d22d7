package com.zaldanex.imagin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.fragment.app.c0_2;
import androidx.fragment.app.k0_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.google.android.gms.ads.AdView;

import ads.AdListenerWrapper;
import ads.AdsInitializer;

import base.BaseActivity;

import app.imagin.handlers.SettingsWhatsAppInitCallback;

import prefs.PreferenceXmlInflater;

import strings.StringConcat;

/**
 * Hosts SettingsFragment in the R.id.settings container, together with a banner AdView.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        c0_2 fm = u();
        k0_2 ft = new androidx.fragment.app.a_2(fm);
        ft.f(R.id.settings, new SettingsFragment());
        ft.d();
        base.AppBar actionBar = getAppBar();
        // getAppBar may return null; up navigation is enabled only when a bar is present.
        if (actionBar != null) {
            actionBar.setHomeAsUpEnabled(true);
        }

        AdView mAdView = findViewById(R.id.adViewMainSettings);
        AdsInitializer.initialize(this, SettingsWhatsAppInitCallback.FIRST_INSTANCE);
        AdListenerWrapper.Builder adBuilder = new AdListenerWrapper.Builder();
        mAdView.b(new AdListenerWrapper(adBuilder));

    }

    public static class SettingsFragment extends androidx.preference.b_2 {
        @Override
        public void t0(Bundle savedInstanceState, String rootKey) {
            androidx.preference.e_2 manager = this.m0;
            // m0 is only available after super.onCreate; calling earlier fails fast with this
            // exception.
            if (manager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = k();
            // manager.e stays true only while the XML is inflated and bound below; it is cleared
            // before the screen is chosen.
            manager.e = true;
            PreferenceXmlInflater inflater = new PreferenceXmlInflater(context, manager);
            XmlResourceParser parser = context.getResources().getXml(R.xml.root_preferences);
            Preference root;
            // The parser is closed even when inflation throws.
            try {
                root = inflater.inflate(parser, null);
            } finally {
                parser.close();
            }
            // The XML root must be a PreferenceScreen, or this cast throws.
            PreferenceScreen screen = (PreferenceScreen) root;
            Preference preference = screen;
            preference.q(manager);
            SharedPreferences.Editor editor = manager.d;
            if (editor != null) {
                editor.apply();
            }
            boolean changed = false;
            manager.e = false;
            if (rootKey != null) {
                preference = screen.F(rootKey);
                // rootKey must name a PreferenceScreen inside the root; a missing key or another
                // preference type throws.
                if (!(preference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException(StringConcat.join("Preference object with key ", rootKey,
                            " is not a PreferenceScreen"));
                }
            }
            PreferenceScreen targetScreen = (PreferenceScreen) preference;
            androidx.preference.e_2 currentManager = this.m0;
            PreferenceGroup previous = currentManager.g;
            // Setting the screen already shown changes nothing and sends no message.
            if (targetScreen != previous) {
                if (previous != null) {
                    previous.t();
                }
                currentManager.g = targetScreen;
                changed = true;
            }
            // schedule binding of the new screen once it is set
            if (changed && targetScreen != null) {
                o0 = true;
                // Message 1 is sent only when p0 is set and none is already pending, so repeated
                // calls queue at most one.
                if (p0 && !r0.hasMessages(1)) {
                    r0.obtainMessage(1).sendToTarget();
                }
            }
        }
    }
}
