/*
 * Lets a listener see keys before the input method does: onKeyPreIme offers each key to the
 * listener first and falls back to the standard handling when no listener is set or the listener
 * returns false.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

/** An edit box that reports keys (the back key) before the input method takes them. */
public class PreImeKeyEditText extends AppCompatEditText {
    public interface ImeKeyListener {
        boolean onImeKey(EditText view, int keyCode, KeyEvent event);
    }

    private ImeKeyListener imeKeyListener;

    public PreImeKeyEditText(Context context) {
        super(context);
    }

    public PreImeKeyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImeKeyListener(ImeKeyListener listener) {
        imeKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Returning true ends the key here, so the default pre-IME handling is skipped.
        if (imeKeyListener != null && imeKeyListener.onImeKey(this, keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
