/*
 * Manages the caption row under a TextInputLayout, holding the error and helper text views and
 * switching which one is on screen. addIndicatorView builds a horizontal row inside the layout on
 * first use, with a weighted FrameLayout where indexes 0 and 1 stack in one slot. currentState is
 * the caption shown and pendingState the one wanted; setCaptionViewState moves between them,
 * fading and sliding when shouldAnimateCaption allows and switching at once otherwise. The running
 * change sits in captionAnimator so it can be cancelled before the next one.
 */
package app.textfield.endicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.animation.AnimatorSetCompat;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public final class IndicatorViewController {
    /**
     * Set while a caption change animates; the end handler sets it back to null.
     */
    public Animator captionAnimator;
    /**
     * Distance in pixels an incoming caption slides down from, read once from the Material
     * dimension.
     */
    public final float captionTranslationY;
    public Typeface captionTypeface;
    /**
     * Caption on screen; during an animation it keeps the old state until the end handler sets it.
     */
    public int currentState;
    public FrameLayout errorFrame;
    /**
     * Views in errorFrame; the frame goes GONE when this reaches 0.
     */
    public int errorFrameChildCount;
    public boolean errorEnabled;
    public CharSequence errorText;
    public CharSequence errorContentDescription;
    public int errorViewTextAppearance;
    public ColorStateList errorViewTextColor;
    public TextView errorView;
    public CharSequence helperText;
    public boolean helperTextEnabled;
    public int helperTextTextAppearance;
    public TextView helperTextView;
    public ColorStateList helperTextViewTextColor;
    public final TextInputLayout inputLayout;
    public LinearLayout indicatorArea;
    /**
     * All indicator views, those in errorFrame included; the row goes GONE at 0.
     */
    public int indicatorChildCount;
    public final Context context;
    /**
     * Caption wanted next; it can differ from currentState while an animation runs.
     */
    public int pendingState;

    /**
     * Reads pendingState, so an error counts as showing while its change still animates; empty
     * error text never counts.
     */
    public boolean isErrorShowing() {
        return this.pendingState == 1 && this.errorView != null && !TextUtils.isEmpty(this.errorText);
    }

    public IndicatorViewController(TextInputLayout textInputLayout) {
        Context context = textInputLayout.getContext();
        this.context = context;
        this.inputLayout = textInputLayout;
        this.captionTranslationY = context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
    }

    /**
     * Copies the edit text's start and end padding onto the row so captions line up with the typed
     * text; top and bottom stay 0.
     */
    public void adjustIndicatorPadding() {
        if (this.indicatorArea != null && this.inputLayout.getEditText() != null) {
            this.indicatorArea.setPaddingRelative(this.inputLayout.getEditText().getPaddingStart(), 0, this.inputLayout.getEditText().getPaddingEnd(), 0);
        }
    }

    public int getErrorViewCurrentTextColor() {
        if (this.errorView != null) {
            return this.errorView.getCurrentTextColor();
        }
        return -1;
    }

    public void cancelCaptionAnimation() {
        if (this.captionAnimator != null) {
            this.captionAnimator.cancel();
        }
    }

    /**
     * Animates only on a laid-out, enabled layout, and only when something changes: the states
     * differ, the view is missing, or its text differs from the new text. E.g. hiding an error
     * that reads "Too short" compares it with null, so it animates.
     */
    public final boolean shouldAnimateCaption(TextView textView, CharSequence charSequence) {
        return this.inputLayout.isLaidOut() && this.inputLayout.isEnabled() && (this.pendingState != this.currentState || textView == null || !TextUtils.equals(textView.getText(), charSequence));
    }

    // States: 0 = no caption, 1 = error, 2 = helper text.
    public final void setCaptionViewState(final int currentCaption, final int targetCaption, boolean animate) {
        // No change: return before touching views or refreshing the drawable state.
        if (currentCaption == targetCaption) {
            return;
        }
        if (animate) {
            AnimatorSet animatorSet = new AnimatorSet();
            this.captionAnimator = animatorSet;
            ArrayList<Animator> animators = new ArrayList<>();
            // Each call adds animators only if its caption is enabled, has a view and is the
            // outgoing or incoming one.
            addCaptionAnimators(animators, this.helperTextEnabled, this.helperTextView, 2, currentCaption, targetCaption);
            addCaptionAnimators(animators, this.errorEnabled, this.errorView, 1, currentCaption, targetCaption);
            AnimatorSetCompat.playTogether(animatorSet, animators);
            // Views are taken now; state 0 has no view, so one side is null when moving to or from
            // no caption.
            final TextView captionViewToHide = getCaptionView(currentCaption);
            final TextView captionViewToShow = getCaptionView(targetCaption);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // AnimatorSet also calls this end handler on cancel, so state, visibility and
                    // alpha settle even when a change is cut short.
                    currentState = targetCaption;
                    captionAnimator = null;
                    if (captionViewToHide != null) {
                        // INVISIBLE keeps the view's space; an outgoing error also loses its text.
                        captionViewToHide.setVisibility(View.INVISIBLE);
                        if (currentCaption == 1) {
                            if (errorView != null) {
                                errorView.setText(null);
                            }
                        }
                    }
                    if (captionViewToShow != null) {
                        captionViewToShow.setTranslationY(0.0f);
                        captionViewToShow.setAlpha(1.0f);
                    }
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    if (captionViewToShow != null) {
                        // Made visible at the start so the fade-in and slide can be seen.
                        captionViewToShow.setVisibility(View.VISIBLE);
                    }
                }
            });
            animatorSet.start();
        } else if (currentCaption != targetCaption) {
            // Without animation the incoming view is shown at full alpha and the outgoing one
            // hidden at once, as the end handler would leave them.
            if (targetCaption != 0) {
                TextView textView = getCaptionView(targetCaption);
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setAlpha(1.0f);
                }
            }
            if (currentCaption != 0) {
                TextView textView = getCaptionView(currentCaption);
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                    if (currentCaption == 1) {
                        textView.setText(null);
                    }
                }
            }
            this.currentState = targetCaption;
        }
        // Runs on both paths, after the state is set or the animation has started. Its
        // drawableStateChanged() updates the edit text background, the label and the box state.
        this.inputLayout.refreshDrawableState();
    }

    /**
     * captionState is the caption this view belongs to. The outgoing caption fades to 0 over 167
     * ms. The incoming caption fades to 1 over 167 ms and slides from -captionTranslationY to 0
     * over 217 ms.
     */
    public final void addCaptionAnimators(List<Animator> list, boolean captionEnabled, TextView textView, int captionState, int currentCaption, int targetCaption) {
        if (textView != null && captionEnabled) {
            // E.g. current 1, target 2: the helper view fades in and slides, the error view fades
            // out; state 0 adds nothing.
            if (captionState == targetCaption || captionState == currentCaption) {
                boolean show = targetCaption == captionState;
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(textView, View.ALPHA, show ? 1.0f : 0.0f);
                fadeAnimator.setDuration(167L);
                fadeAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
                list.add(fadeAnimator);
                if (targetCaption == captionState) {
                    ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, -this.captionTranslationY, 0.0f);
                    translateAnimator.setDuration(217L);
                    translateAnimator.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
                    list.add(translateAnimator);
                }
            }
        }
    }

    /**
     * 1 gives errorView, 2 gives helperTextView, anything else null.
     */
    public final TextView getCaptionView(int captionState) {
        if (captionState != 1) {
            if (captionState != 2) {
                return null;
            }
            return this.helperTextView;
        }
        return this.errorView;
    }

    public void removeIndicatorView(TextView textView, int index) {
        if (this.indicatorArea != null) {
            // The index must match the one used when adding: 0 and 1 come out of errorFrame,
            // others out of the row, and both counts drop.
            if ((index == 0 || index == 1) && this.errorFrame != null) {
                this.errorFrameChildCount--;
                if (this.errorFrameChildCount == 0) {
                    this.errorFrame.setVisibility(View.GONE);
                }
                this.errorFrame.removeView(textView);
            } else {
                this.indicatorArea.removeView(textView);
            }
            this.indicatorChildCount--;
            if (this.indicatorChildCount == 0) {
                this.indicatorArea.setVisibility(View.GONE);
            }
        }
    }

    public void hideError() {
        this.errorText = null;
        // Cancelling runs the end handler, so currentState already holds the target of any
        // interrupted change when tested below.
        cancelCaptionAnimation();
        if (this.currentState == 1) {
            // Leaving the error falls back to helper text (2) if it is enabled and non-empty, else
            // to no caption (0); if the error was not on screen, pendingState is kept.
            if (!this.helperTextEnabled || TextUtils.isEmpty(this.helperText)) {
                this.pendingState = 0;
            } else {
                this.pendingState = 2;
            }
        }
        setCaptionViewState(this.currentState, this.pendingState, shouldAnimateCaption(this.errorView, null));
    }

    public void addIndicatorView(TextView textView, int index) {
        // The first call builds the row and the frame; later calls reuse them.
        if (this.indicatorArea == null && this.errorFrame == null) {
            this.indicatorArea = new LinearLayout(this.context);
            this.indicatorArea.setOrientation(LinearLayout.HORIZONTAL);
            this.inputLayout.addView(this.indicatorArea, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.errorFrame = new FrameLayout(this.context);
            // Width 0 with weight 1 lets the frame take the width left over by the wrap-content
            // views added after it.
            this.indicatorArea.addView(this.errorFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            if (this.inputLayout.getEditText() != null) {
                adjustIndicatorPadding();
            }
        }
        // Indexes 0 and 1 stack in the shared frame; any other index gets a wrap-content slot at
        // the end of the row.
        if (index == 0 || index == 1) {
            this.errorFrame.setVisibility(View.VISIBLE);
            this.errorFrame.addView(textView);
            this.errorFrameChildCount++;
        } else {
            this.indicatorArea.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.indicatorArea.setVisibility(View.VISIBLE);
        this.indicatorChildCount++;
    }
}
