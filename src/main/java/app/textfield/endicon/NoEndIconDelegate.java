package app.textfield.endicon;

import com.google.android.material.textfield.TextInputLayout;

public class NoEndIconDelegate extends m {
    /**
     * Clears the end icon's click action, drawable and description, so no icon remains.
     */
    @Override
    public void a() {
        this.a_5.setEndIconOnClickListener(null);
        this.a_5.setEndIconDrawable(null);
        this.a_5.setEndIconContentDescription(null);
    }

    public NoEndIconDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }
}
