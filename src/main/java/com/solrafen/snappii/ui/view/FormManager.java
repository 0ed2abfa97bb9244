/*
 * Keeps a last-in-first-out stack of SFormValue forms and starts FormActivity each time one is
 * pushed, so that activity can read the newest form through peekForm. removeForm drops a given
 * form from any depth.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;
import android.content.Intent;

import com.solrafen.snappii.values.SFormValue;

import java.util.ArrayDeque;
import java.util.Deque;

public class FormManager {

    private final Context context;
    private final Deque<SFormValue> forms = new ArrayDeque<>();

    public FormManager(Context context) {
        // Only the application context is stored, so the manager keeps no short-lived Activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public void pushForm(SFormValue form) {
        forms.push(form);
        // FLAG_ACTIVITY_NEW_TASK is needed because the application context is not an Activity.
        context.startActivity(new Intent(context, FormActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    SFormValue peekForm() {
        return forms.peek();
    }

    void removeForm(SFormValue form) {
        forms.remove(form);
    }
}
