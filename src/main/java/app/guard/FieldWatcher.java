/*
 * Reports each edit of one text field to its observers as an added count, a removed count and a
 * kind. Observers get only the notices sent after they are added.
 */
package app.guard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Observable;

/**
 * Watches one field and tells its observers of each change as {added, removed, kind}: kind is 1 for a
 * digit, 2 for a letter, 3 for anything else, and -1 for deletions and for every change of a password field.
 */
public final class FieldWatcher extends Observable implements TextWatcher {
    public final Context context;
    public final int id;
    public final String label;
    public final boolean password;

    public FieldWatcher(Context context, int id, String label, boolean password) {
        this.context = context;
        this.id = id;
        this.label = label;
        this.password = password;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        int kind = -1;
        // Password fields and pure deletions (count 0) keep kind -1, so the character is never
        // looked at.
        if (!this.password && count > 0) {
            // This is the last inserted character: typing "a" at position 0 gives start 0 and
            // count 1, so index 0.
            char typed = text.charAt(start + count - 1);
            kind = Character.isDigit(typed) ? 1 : Character.isLetter(typed) ? 2 : 3;
        }
        // Observable ignores notifyObservers unless setChanged was called first.
        setChanged();
        notifyObservers(new int[]{count, before, kind});
    }

    @Override
    public void afterTextChanged(Editable text) {
    }
}
