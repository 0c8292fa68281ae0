/*
 * Holds one bottom-sheet entry parsed from a request: its id, its text, and an optional drawable
 * that is looked up by name among the plugin package's resources.
 */
package com.brareno.android.plugin;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

class DialogItem {
    int id;
    Drawable drawable;
    String text;
    final Dialogs owner;

    public DialogItem(Dialogs dialogs, int id, String drawableName, String text) {
        owner = dialogs;
        this.id = id;
        this.text = text;

        // A null or empty name leaves drawable null.
        if (!TextUtils.isEmpty(drawableName)) {
            this.drawable = dialogs.mResources.getDrawable(
                    dialogs.mResources.getIdentifier(
                            drawableName,
                            "drawable",
                            dialogs.mPackageName));
        }
    }
}
