/*
 * Keeps a typed height and a companion label in step. Each non-empty edit is parsed into the
 * fragment's inputValue and targetValue. The label then shows the width that keeps the original
 * aspect ratio, so originalWidth and originalHeight must already be set on the fragment.
 */
package app.imageedit;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

public class HeightInputWatcher implements TextWatcher {

    public final ResolutionFragment resolutionFragment;
    public final AppCompatEditText editText;
    public final AppCompatTextView textView;

    public HeightInputWatcher(ResolutionFragment resolutionFragment, AppCompatEditText editText, AppCompatTextView textView) {

        this.resolutionFragment = resolutionFragment;
        this.editText = editText;
        this.textView = textView;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        if (!s.toString().trim().isEmpty()) {

            int length = s.length();

            // Subtracts the old text's character count, not its numeric value; afterTextChanged
            // replaces inputValue whenever the new text parses.
            ResolutionFragment.decreaseInputValue(this.resolutionFragment, length);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.toString().equals("0")) {
            // The watcher is detached while clearing a lone "0", so setText does not re-enter it;
            // text such as "00" or "0.5" is not matched.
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
                // Reduces to width × input / height; for 1000×2000 and input 1000: 0.5 × (1000 −
                // 2000) = −500, plus 1000 = 500. The int cast truncates before the width is added.
                int wd = ((int) ((((float) this.resolutionFragment.originalWidth) / 2) / (((float) this.resolutionFragment.originalHeight) / 2) * (this.resolutionFragment.inputValue - this.resolutionFragment.originalHeight))) + this.resolutionFragment.originalWidth;

                this.textView.setText(new StringBuilder().append("").append(wd).toString());
                this.resolutionFragment.targetValue = (int) resolutionFragment.inputValue;
            }

        } catch (Exception e) {


        }

    }
}
