/*
 * End icon mode with no icon: initialize() clears the layout's end icon click listener, drawable
 * and content description.
 */
package app.textfield.endicon;

import com.google.android.material.textfield.TextInputLayout;

public class NoEndIconDelegate extends EndIconDelegate {
    @Override
    public void initialize() {
        this.textInputLayout.setEndIconOnClickListener(null);
        this.textInputLayout.setEndIconDrawable(null);
        this.textInputLayout.setEndIconContentDescription(null);
    }

    public NoEndIconDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }
}
