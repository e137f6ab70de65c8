/*
 * Mirrors an EditText's text into four TextViews and tells one optional listener after every edit
 * whether the code is complete. The watcher's afterTextChanged is the only path: it redraws all
 * boxes first, then picks the callback.
 */
package com.dorrivik.baselibrary.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrivik.baselibrary.R;

/**
 * Four boxes for a 4-digit code. Typing goes into a hidden EditText laid over the boxes; each
 * box shows one digit.
 */
public class ActivationCodeBox extends FrameLayout {

    public interface InputCompleteListener {
        /** all four digits are in */
        void inputComplete(String code);

        /** fewer than four digits */
        void inputNoDone();
    }

    /**
     * Box i shows character i; the array length, 4, is also the length that counts as complete.
     */
    private final TextView[] boxes = new TextView[4];
    private InputCompleteListener listener;

    public ActivationCodeBox(Context context) {
        this(context, null);
    }

    public ActivationCodeBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's children to this view, so the findViewById calls
        // below must come after it.
        LayoutInflater.from(context).inflate(R.layout.activation_code_box, this, true);
        boxes[0] = findViewById(R.id.tv_code1);
        boxes[1] = findViewById(R.id.tv_code2);
        boxes[2] = findViewById(R.id.tv_code3);
        boxes[3] = findViewById(R.id.tv_code4);
        EditText editText = findViewById(R.id.et_code);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < boxes.length; i++) {
                    // Boxes past the end are cleared, so deleting from "123" to "12" empties the
                    // third box.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (listener == null) {
                    return;
                }
                // Only exactly four characters count; three or five both call inputNoDone, and
                // each edit fires one callback again.
                if (s.length() == boxes.length) {
                    listener.inputComplete(s.toString());
                } else {
                    listener.inputNoDone();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }
}
