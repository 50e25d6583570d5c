// Stand-in for the colour picker library: a button that shows a colour as its background.
package de.j4velin.lib.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ColorPreviewButton extends Button {

    public ColorPreviewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
