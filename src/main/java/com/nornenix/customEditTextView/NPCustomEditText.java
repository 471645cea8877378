package com.nornenix.customEditTextView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The AEPS screen's text field (national ID, mobile number).
 */
public class NPCustomEditText extends AppCompatEditText {

    public NPCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
