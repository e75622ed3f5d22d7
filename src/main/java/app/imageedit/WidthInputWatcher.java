/*
 * Mirror of the height watcher for a typed width: each non-empty edit sets the fragment's
 * inputValue and targetValue. The label then shows the height that keeps the original aspect
 * ratio. originalWidth and originalHeight must already be set; a lone "0" is cleared, and
 * exceptions are logged.
 */
package app.imageedit;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

public class WidthInputWatcher implements TextWatcher {

    public final ResolutionFragment resolutionFragment;
    public final AppCompatEditText editText;
    public final AppCompatTextView textView;

    public WidthInputWatcher(ResolutionFragment resolutionFragment, AppCompatEditText editText, AppCompatTextView textView) {

        this.resolutionFragment = resolutionFragment;
        this.editText = editText;
        this.textView = textView;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        try {

            if (!s.toString().trim().isEmpty()) {

                int length2 = s.length();

                // Lowers inputValue by the old text's length before the edit.
                ResolutionFragment.decreaseInputValue(this.resolutionFragment, length2);
            }
        } catch (NumberFormatException e) {

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.toString().equals("0")) {
            // Removed during setText, so clearing the "0" does not call this watcher again.
            this.editText.removeTextChangedListener(this);
            this.editText.setText("");
            this.editText.addTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        try {

            if (!s.toString().isEmpty()) {

                resolutionFragment.inputValue = java.lang.Float.parseFloat(s.toString());
                // Reduces to H × input / W; for 4000×3000 and input 2000: 0.75 × (2000 − 4000) =
                // −1500, plus 3000 = 1500. A zero originalWidth throws nothing: float division
                // yields infinity or NaN, which the int cast clamps.
                int height2 = ((int) ((((float) this.resolutionFragment.originalHeight) / 2) / (((float) this.resolutionFragment.originalWidth) / 2) * (this.resolutionFragment.inputValue - this.resolutionFragment.originalWidth))) + this.resolutionFragment.originalHeight;

                this.textView.setText(new StringBuilder().append("").append(height2).toString());
                this.resolutionFragment.targetValue = (int) resolutionFragment.inputValue;

            }

        } catch (Exception e) {

            // Logged under the tag Done; after a parse failure, inputValue and targetValue keep
            // their previous values.
            Log.d("Done", e.toString());

        }

    }
}
