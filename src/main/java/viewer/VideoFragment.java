/*
 * Shows one video, given as a path in the fragment's arguments, with five control buttons.
 * newInstance stores the path under ARG_PATH; onCreateView reads it back, creates a player on it,
 * starts playback, and hands each button a listener that receives this fragment and a kind number.
 * The player made in onCreateView is released in onDestroyView, so each view lifetime owns exactly
 * one player.
 */
package viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import com.zaldanex.imagin.R;

import player.PlayerImpl;

/**
 * Plays one WhatsApp video, given by its path, with buttons for back, repeat, rotate, share and
 * save (VideoControlListener kinds 0, 1, 2; VideoButtonListener kinds 0, 1).
 */
public class VideoFragment extends Fragment {

    public static final int DEFAULT_POSITION = 0;
    public static final String ARG_PATH = "path";

    /**
     * Public, so code that is handed this fragment, such as the button listeners, can reach the
     * player and the two buttons kept here.
     */
    public PlayerImpl player;
    public AppCompatImageButton repeatButton;
    public AppCompatImageButton rotateButton;
    public boolean isLandscape;
    public String filePath;

    public static VideoFragment newInstance(String path) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        // The path travels in the arguments bundle rather than a constructor parameter because the
        // framework re-creates fragments through the no-argument constructor and restores only the
        // saved arguments.
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // requireArguments throws IllegalStateException when no arguments were set, which happens
        // if the fragment was built without newInstance.
        filePath = requireArguments().getString(ARG_PATH);

        player = new PlayerImpl();
        player.setMediaPath(filePath);
        player.play();

        repeatButton = view.findViewById(R.id.videoRepeat);
        rotateButton = view.findViewById(R.id.videoRotate);
        view.findViewById(R.id.videoBack).setOnClickListener(new VideoControlListener(this, 0));
        repeatButton.setOnClickListener(new VideoControlListener(this, 1));
        view.findViewById(R.id.videoSave).setOnClickListener(new VideoControlListener(this, 2));
        rotateButton.setOnClickListener(new VideoButtonListener(this, 0));
        view.findViewById(R.id.videoShare).setOnClickListener(new VideoButtonListener(this, 1));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing here pairs with the creation in onCreateView, so a view that is re-created
        // later gets a fresh player.
        player.release();
    }
}
