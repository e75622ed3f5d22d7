/*
 * Inflates the home layout and returns it, attaching no views, listeners or state of its own.
 */
package com.zaldanex.imagin.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zaldanex.imagin.R;

public class HomeFragment extends Fragment {

    /**
     * The Fragment framework needs this public no-argument constructor to recreate the fragment.
     */
    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        return root;

    }
}
