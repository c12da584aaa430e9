package components.ZappTypography;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * RadioButton that takes its font from the customTypeface attribute (an asset path).
 */
public class ZappRadioButton extends RadioButton {

    /** For buttons made in code; the font is set by the caller. */
    public ZappRadioButton(Context context) {
        super(context);
    }

    public ZappRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ZappTextView.applyCustomTypeface(this, attrs);
    }

    public ZappRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ZappTextView.applyCustomTypeface(this, attrs);
    }
}
