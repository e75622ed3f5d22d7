package app.imageedit;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalLengthFilter extends InputFilter.LengthFilter {
    public final int maximumLength;

    /**
     * maximumIntegerPlaces is stored as maximumLength and limits the separator plus the characters
     * after it.
     */
    public DecimalLengthFilter(int maximumIntegerPlaces) {
        super(4);
        this.maximumLength = maximumIntegerPlaces;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dlen = dest.length();
        int dotPos = -1;

        // The first '.', ',', '-' or space in the current text is the separator, for example
        // "3.14" gives dotPos 1.
        for(int i = 0; i < dlen; ++i) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',' || c == '-' || c==' ') {
                dotPos = i;
                break;
            }
        }

        // The length check uses the text before the edit and counts the separator: with
        // maximumLength 3, "3.14" gives 4 - 1 = 3 and is accepted, while "3.141" gives 4 and is
        // rejected.
        if (dotPos >= 0) {
            // A separator is already present, so another period, hyphen, space or comma is rejected.
            if (source.equals(".") || source.equals(",") || source.equals("-")|| source.equals(" ")) {
                return "";
            }

            // If the replaced portion is to the left of the separator,
            // return null to accept the replacement.
            if (dend <= dotPos) {
                return null;
            }

            // If the places from the separator on are within the limit,
            // return null to accept the replacement.
            if (dlen - dotPos <= this.maximumLength) {
                return null;
            }

            // Otherwise, return empty string to reject the replacement.
            return "";
        }

        // No separator yet: accept the replacement.
        return null;
    }
}
