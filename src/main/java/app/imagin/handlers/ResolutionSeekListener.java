/*
 * Inverts the seek bar so that moving it right lowers the shown percentage. It stores a scale
 * factor in show.ratio and updates the label while dragging and again when the bar is released.
 */
package app.imagin.handlers;

import android.annotation.SuppressLint;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaldanex.imagin.ImageItemShow;

/**
 * Converts the resolution seek bar into ImageItemShow.ratio and a percentage label.
 */
public class ResolutionSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ImageItemShow show;
    public final AppCompatTextView label;
    public ResolutionSeekListener(ImageItemShow show,AppCompatTextView label){
        this.show = show;
        this.label = label;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        progress = 100 - progress;

        // Percentages from 12 to 100 map linearly onto ratios from 1.08 to 9.0; for example a bar
        // at 40 gives 60% and a ratio of 60*9/100 = 5.4, and anything below 12% falls back to 1.
        if (progress>=12) {
            show.ratio = ( ((progress*9)/100f) );
        }
        else  show.ratio = 1;

        label.setText("Decreasing Resolution : " + progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = 100 - seekBar.getProgress();
        label.setText("Decrease Resolution : " + progress+"%");
    } }
