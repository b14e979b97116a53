package app.textfield.endicon;

import android.content.Context;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of the end-icon delegates: a_5 is the TextInputLayout, b its context and c its end-icon
 * view. a() sets the icon up.
 */
public abstract class m {
    public final TextInputLayout a_5;
    public final Context b;
    public final CheckableImageButton c;

    public m(TextInputLayout textInputLayout) {
        this.a_5 = textInputLayout;
        this.b = textInputLayout.getContext();
        this.c = textInputLayout.findViewById(R.id.text_input_end_icon);
    }

    public abstract void a();
}
