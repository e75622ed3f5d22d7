/*
 * Checks that HomeFragment, added to a bare AppCompatActivity's content frame, inflates a
 * FrameLayout root that sits directly in that frame and is visible on screen.
 */
package com.zaldanex.imagin.home;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void addedFragmentShowsItsLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        // commitNow runs the transaction at once, so the fragment's view already exists when the
        // asserts run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue(fragment.getView() instanceof FrameLayout);
        assertSame(activity.findViewById(android.R.id.content), fragment.getView().getParent());
        assertTrue(fragment.getView().isShown());
    }
}
