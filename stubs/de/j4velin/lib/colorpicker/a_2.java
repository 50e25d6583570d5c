// Stand-in for the colour picker library: a dialog offering a few colour swatches and an optional hex field.
package de.j4velin.lib.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Shows a dialog with nine fixed colour swatches and, if r(true) is called before the dialog is
 * first shown, a hex field prefilled with the initial colour as #AARRGGBB; tapping a swatch or
 * confirming a parsable hex value hands the colour to the listener set by t, if any, then
 * dismisses.
 */
public class a_2 extends Dialog {

    /**
     * Receives the colour the user picked.
     */
    public interface b_2 {
        void a(int color);
    }

    private static final int[] SWATCHES = {Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK,
            Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.TRANSPARENT};

    private final int initialColor;
    private boolean hexField;
    // Kept as given; nothing in this dialog reads it.
    private boolean s;
    private b_2 listener;

    public a_2(Context context, int initialColor) {
        super(context);
        this.initialColor = initialColor;
    }

    public void r(boolean hexField) {
        this.hexField = hexField;
    }

    public void s(boolean s) {
        this.s = s;
    }

    public void t(b_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int size = Math.round(40 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout swatches = new LinearLayout(getContext());
        for (final int color : SWATCHES) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(color);
                }
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        root.addView(swatches);
        if (hexField) {
            LinearLayout row = new LinearLayout(getContext());
            final EditText hex = new EditText(getContext());
            hex.setText(String.format("#%08X", initialColor));
            Button ok = new Button(getContext());
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = hex.getText().toString().trim();
                    try {
                        choose(Color.parseColor(text.startsWith("#") ? text : "#" + text));
                    } catch (IllegalArgumentException e) {
                        hex.setError("#RRGGBB / #AARRGGBB");
                    }
                }
            });
            row.addView(hex, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(ok);
            root.addView(row);
        }
        setContentView(root);
    }

    private void choose(int color) {
        if (listener != null)
            listener.a(color);
        dismiss();
    }
}
