/*
 * Bottom sheet with a seek bar that sets a quality value from 0 to 100, plus a button whose
 * listener receives this sheet and the label. quality starts at 50 and changes only when the seek
 * bar moves. key comes from the arguments when present.
 */
package app.imageedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.zaldanex.imagin.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.imagin.handlers.ImageActionClickListener;

import java.util.Locale;

public class ResizeBottomSheet extends BottomSheetDialogFragment {


    public String key;
    public callbacks.ImageSaveCallback listener;
    public int quality = 50;


    public ResizeBottomSheet() {
    }

    /**
     * Only this constructor sets listener. The framework recreates fragments through the empty
     * constructor, so a recreated sheet has a null listener.
     */
    public ResizeBottomSheet(callbacks.ImageSaveCallback listener) {
        this.listener = listener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            key = getArguments().getString("key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resize, container, false);

        AppCompatButton saveImage = view.findViewById(R.id.buttonResizeId);
        AppCompatTextView percent = view.findViewById(R.id.textResizeId);
        percent.setText(R.string.quality);
        AppCompatSeekBar seekBar = view.findViewById(R.id.seekBarResizeId);
        // The maximum is set but the progress is not, so the label keeps the quality string until
        // the first change.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Store the progress as the quality and show it
                quality = seekBar.getProgress();
                // A progress of 75 reads Resize : 75%, where %% prints a literal percent sign.
                percent.setText(String.format(Locale.getDefault(), "Resize : %d%%", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // No operation needed
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No operation needed
            }
        });

        // The listener gets this sheet, so it can read quality as last set by the seek bar.
        saveImage.setOnClickListener(new ImageActionClickListener(this, percent));

        return view;
    }
}
