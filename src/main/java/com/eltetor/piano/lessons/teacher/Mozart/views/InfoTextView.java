/*
 * A TextView that, when inflated with attributes, replaces its typeface with the one TypeFace.get
 * returns for Global.INFO_FONT.
 */
package com.eltetor.piano.lessons.teacher.Mozart.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;

public class InfoTextView extends TextView {

    public InfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init runs after super, so the font replaces any typeface the super constructor applied
        // from XML attributes.
        init();
    }

    private void init() {
        setTypeface(TypeFace.get(getContext(), Global.INFO_FONT));
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
