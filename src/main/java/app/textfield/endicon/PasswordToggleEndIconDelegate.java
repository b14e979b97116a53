/*
 * Installs a password eye as a TextInputLayout end icon. initialize() sets the drawable,
 * description and click handler, registers an attach listener and an end-icon-changed listener,
 * and masks the field when its input type is a password variation. Each click swaps the edit
 * text's transformation method; the attach listener and the text watcher keep the icon's checked
 * state in step with isPasswordHidden, and the changed listener undoes the setup when another icon
 * replaces this one.
 */
package app.textfield.endicon;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * End icon that switches the edit text between masked and plain. The end-icon view is set checked
 * whenever the text is not masked.
 */
public class PasswordToggleEndIconDelegate extends EndIconDelegate {
    /**
     * Run for each attached edit text: shows the icon, makes it checkable, syncs its checked state
     * and attaches the watcher.
     */
    public final TextInputLayout.OnEditTextAttachedListener attachListener;
    public final TextInputLayout.OnEndIconChangedListener endIconChangedListener;
    /**
     * Resyncs the icon's checked state with the masking before every text change.
     */
    public final TextWatcher passwordTextWatcher;

    public PasswordToggleEndIconDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
        this.passwordTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                PasswordToggleEndIconDelegate.this.endIconView.setChecked(!isPasswordHidden(PasswordToggleEndIconDelegate.this));
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        this.attachListener = new TextInputLayout.OnEditTextAttachedListener() {
            @Override
            public void onEditTextAttached(TextInputLayout textInputLayout) {
                EditText editText = textInputLayout.getEditText();
                textInputLayout.setEndIconVisible(true);
                textInputLayout.setEndIconCheckable(true);
                PasswordToggleEndIconDelegate.this.endIconView.setChecked(!isPasswordHidden(PasswordToggleEndIconDelegate.this));
                // Removed before adding, so attaching the same edit text again leaves one watcher,
                // not two.
                editText.removeTextChangedListener(PasswordToggleEndIconDelegate.this.passwordTextWatcher);
                editText.addTextChangedListener(PasswordToggleEndIconDelegate.this.passwordTextWatcher);
            }
        };
        // previousIcon is the end icon mode being left.
        this.endIconChangedListener = new TextInputLayout.OnEndIconChangedListener() {
            @Override
            public void onEndIconChanged(TextInputLayout textInputLayout, int previousIcon) {
                EditText editText = textInputLayout.getEditText();
                // When the password toggle is replaced, the text is masked again and the watcher
                // detached.
                if (editText != null && previousIcon == TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editText.removeTextChangedListener(PasswordToggleEndIconDelegate.this.passwordTextWatcher);
                }
            }
        };
    }

    /**
     * False when no edit text is attached or its transformation method is anything other than
     * PasswordTransformationMethod, null included.
     */
    public static boolean isPasswordHidden(PasswordToggleEndIconDelegate delegate) {
        EditText editText = delegate.textInputLayout.getEditText();
        return editText != null && (editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Override
    public void initialize() {
        this.textInputLayout.setEndIconDrawable(AppCompatResources.getDrawable(this.context, R.drawable.design_password_eye));
        this.textInputLayout.setEndIconContentDescription(this.textInputLayout.getResources().getText(R.string.password_toggle_content_description));
        this.textInputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditText editText = PasswordToggleEndIconDelegate.this.textInputLayout.getEditText();
                if (editText != null) {
                    // The caret position is read before the switch and put back after, so toggling
                    // does not move it; -1 means no selection and nothing is restored.
                    int selectionEnd = editText.getSelectionEnd();
                    if (isPasswordHidden(PasswordToggleEndIconDelegate.this)) {
                        // null shows the text as typed; PasswordTransformationMethod masks it
                        // again.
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
        // Edit text setup runs through the attach listener, and the changed listener undoes it
        // when the icon mode changes.
        this.textInputLayout.addOnEditTextAttachedListener(this.attachListener);
        this.textInputLayout.addOnEndIconChangedListener(this.endIconChangedListener);
        EditText editText = this.textInputLayout.getEditText();
        if (editText != null) {
            int inputType = editText.getInputType();
            // The platform's password variations, compared against the whole input type. Matching
            // fields start masked.
            if (inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD || inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    || inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD || inputType == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
