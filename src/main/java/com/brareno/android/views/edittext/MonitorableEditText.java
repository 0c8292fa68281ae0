/*
 * An EditText that wraps the soft keyboard's input connection so key events and text deletions
 * pass through a hook that can be overridden. A one-character backward delete from the keyboard is
 * rewritten as a DEL key press and release. This way a soft-keyboard backspace reaches the same
 * key-event path as a hardware key.
 */
package com.brareno.android.views.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class MonitorableEditText extends EditText {

    public MonitorableEditText(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public MonitorableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorableEditText(Context context) {
        super(context);
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper delegates to the EditText's own connection. The true flag makes the wrapper
        // mutable, so its target can be replaced later.
        return new InputConnectionWrapper(
                super.onCreateInputConnection(outAttrs), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DEL:
                            // TODO stub in something to detect backspace events
                            break;
                    }
                }
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Turn a single-character backward delete into a backspace key press
                if (beforeLength == 1 && afterLength == 0) {
                    // Both events go through this wrapper's own sendKeyEvent, so the DEL case
                    // above sees them. Because of the &&, the release is sent only when the press
                    // returned true.
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL))
                            &&
                            sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }

                // Any other deletion, such as two characters back or text after the caret, reaches
                // the wrapped connection unchanged.
                return super.deleteSurroundingText(beforeLength, afterLength);

            }
        };
    }
}
