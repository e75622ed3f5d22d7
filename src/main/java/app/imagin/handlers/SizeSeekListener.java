package app.imagin.handlers;

import android.annotation.SuppressLint;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaldanex.imagin.ImageItemShow;

public class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ImageItemShow show;
    public final AppCompatTextView label;
    public SizeSeekListener(ImageItemShow show,AppCompatTextView label){
        this.show = show;
        this.label = label;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        label.setText(progress + "%");
        // The quality is the raw bar value, with no inversion, unlike the resolution bar.
        show.compressQuality = seekBar.getProgress();

        // The direction is measured against the previous call, and equal values count as
        // decreasing. pendingCount is updated afterwards so the next call compares against this
        // one.
        if (progress - show.pendingCount > 0)
            label.setText("Increasing Size : " + progress + "%");
        else
            label.setText("Decreasing Size : " + progress + "%");
        show.pendingCount = progress;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        label.setText(seekBar.getProgress() + "%");

    }
}
