package app.textfield.endicon;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * End icon that switches the edit text between masked and plain. c is set checked whenever the
 * text is not masked.
 */
public class PasswordToggleEndIconDelegate extends m {
    public final TextInputLayout.OnEditTextAttachedListener attachListener;
    public final TextInputLayout.OnEndIconChangedListener endIconChangedListener;
    public final TextWatcher passwordTextWatcher;

    public PasswordToggleEndIconDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
        this.passwordTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Re-syncs the checked state with the current masking before every edit.
                PasswordToggleEndIconDelegate.this.c.setChecked(!isPasswordHidden(PasswordToggleEndIconDelegate.this));
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        };
        this.attachListener = new TextInputLayout.OnEditTextAttachedListener() {
            @Override
            public void onEditTextAttached(TextInputLayout textInputLayout) {
                EditText editText = textInputLayout.getEditText();
                // Each attach shows the icon, makes it checkable and syncs its checked state.
                textInputLayout.setEndIconVisible(true);
                textInputLayout.setEndIconCheckable(true);
                PasswordToggleEndIconDelegate.this.c.setChecked(!isPasswordHidden(PasswordToggleEndIconDelegate.this));
                // Removed before adding, so attaching the same edit text twice leaves one watcher
                // rather than two.
                editText.removeTextChangedListener(PasswordToggleEndIconDelegate.this.passwordTextWatcher);
                editText.addTextChangedListener(PasswordToggleEndIconDelegate.this.passwordTextWatcher);
            }
        };
        this.endIconChangedListener = new TextInputLayout.OnEndIconChangedListener() {
            @Override
            public void onEndIconChanged(TextInputLayout textInputLayout, int i) {
                EditText editText = textInputLayout.getEditText();
                // When the reported mode is 1, the text is masked again and the watcher detached.
                if (editText != null && i == 1) {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editText.removeTextChangedListener(PasswordToggleEndIconDelegate.this.passwordTextWatcher);
                }
            }
        };
    }

    /**
     * Masked means a PasswordTransformationMethod is set. A missing edit text counts as not
     * hidden.
     */
    public static boolean isPasswordHidden(PasswordToggleEndIconDelegate delegate) {
        EditText editText = delegate.a_5.getEditText();
        return editText != null && (editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Override
    public void a() {
        this.a_5.setEndIconDrawable(AppCompatResources.getDrawable(this.b, R.drawable.design_password_eye));
        this.a_5.setEndIconContentDescription(this.a_5.getResources().getText(R.string.password_toggle_content_description));
        this.a_5.setEndIconOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditText editText = PasswordToggleEndIconDelegate.this.a_5.getEditText();
                if (editText != null) {
                    // The selection end is saved before the switch and restored after it. A
                    // negative value means no selection and is not restored.
                    int selectionEnd = editText.getSelectionEnd();
                    if (isPasswordHidden(PasswordToggleEndIconDelegate.this)) {
                        editText.setTransformationMethod(null);
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd);
                    }
                }
            }
        });
        // The attach listener covers an edit text that is added after this runs.
        this.a_5.addOnEditTextAttachedListener(this.attachListener);
        this.a_5.addOnEndIconChangedListener(this.endIconChangedListener);
        EditText editText = this.a_5.getEditText();
        if (editText != null) {
            int inputType = editText.getInputType();
            // These equal the platform's password variations (number, text, visible, web),
            // compared against the whole input type. Matching fields start masked.
            if (inputType == 16 || inputType == 128 || inputType == 144 || inputType == 224) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
