package components.ZappTypography;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that takes its font from the customTypeface attribute (an asset path).
 */
public class ZappEditText extends EditText {

    public ZappEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ZappTextView.applyCustomTypeface(this, attrs);
    }

    public ZappEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ZappTextView.applyCustomTypeface(this, attrs);
    }
}
