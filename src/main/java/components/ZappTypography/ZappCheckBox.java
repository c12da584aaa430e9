package components.ZappTypography;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox that takes its font from the customTypeface attribute (an asset path).
 */
public class ZappCheckBox extends CheckBox {

    public ZappCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        ZappTextView.applyCustomTypeface(this, attrs);
    }

    public ZappCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ZappTextView.applyCustomTypeface(this, attrs);
    }
}
