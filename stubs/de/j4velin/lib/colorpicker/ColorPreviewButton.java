// Stand-in for the colour picker library: a button that shows a colour as a swatch with a thin grey outline, so a white or transparent colour still shows as a button.
package de.j4velin.lib.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class ColorPreviewButton extends Button {

    public ColorPreviewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setColor(color);
        swatch.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.GRAY);
        setBackground(swatch);
    }
}
