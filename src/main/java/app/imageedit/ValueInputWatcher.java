/*
 * Text watcher for a plain numeric field: each non-empty edit is parsed into the fragment's
 * inputValue and targetValue and echoed to the label, with no aspect-ratio scaling. A text of
 * exactly "0" is cleared, and the text before each edit is logged.
 */
package app.imageedit;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

public class ValueInputWatcher implements TextWatcher {

    public final ResolutionFragment resolutionFragment;
    public final AppCompatEditText editText;
    public final AppCompatTextView textView;

    public ValueInputWatcher(ResolutionFragment resolutionFragment, AppCompatEditText inputEditText, AppCompatTextView textView) {

        this.resolutionFragment = resolutionFragment;
        this.editText = inputEditText;
        this.textView = textView;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        if (!s.toString().trim().isEmpty()) {

            int length = s.length();

            // Subtracts the old text's character count; afterTextChanged then replaces inputValue
            // if the new text parses.
            ResolutionFragment.decreaseInputValue(this.resolutionFragment, length);
        }

        Log.d("Done", s.toString() + "Before");

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.toString().equals("0")) {

            // Detached while clearing, so the setText call does not re-enter this watcher.
            this.editText.removeTextChangedListener(this);
            this.editText.setText("");
            this.editText.addTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        try {

            if (!s.toString().isEmpty()) {

                // Text such as "." throws NumberFormatException, which is caught below, leaving
                // both fields unchanged.
                this.resolutionFragment.inputValue = java.lang.Float.parseFloat(s.toString());

                // The label shows the float form, so 1200 appears as 1200.0.
                this.textView.setText("" + this.resolutionFragment.inputValue);

                this.textView.setText("" + this.resolutionFragment.inputValue);

                this.resolutionFragment.targetValue = (int) resolutionFragment.inputValue;

            }

        } catch (NumberFormatException e) {

        }

    }
}
