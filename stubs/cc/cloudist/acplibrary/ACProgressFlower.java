// Stand-in for the ACProgressFlower library (cc.cloudist.acplibrary): a spinner dialog.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A dialog showing one spinning ProgressBar: the spinner is drawn in the theme colour on a box of
 * the fade colour. The direction is kept but a ProgressBar always turns one way.
 */
public class ACProgressFlower extends Dialog {

    private final int direction;
    private final int themeColor;
    private final int fadeColor;

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        direction = builder.direction;
        themeColor = builder.themeColor;
        fadeColor = builder.fadeColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setIndeterminate(true);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(themeColor));
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        FrameLayout box = new FrameLayout(getContext());
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(fadeColor);
        box.addView(spinner);
        setContentView(box);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {

        private final Context context;
        private int direction;
        private int themeColor = Color.WHITE;
        private int fadeColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
