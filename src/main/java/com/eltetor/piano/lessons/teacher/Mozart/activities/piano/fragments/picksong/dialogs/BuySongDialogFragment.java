/*
 * Shows a frameless yes/no dialog that sells one song for in-app cash. newInstance stores the
 * context, song data and listener. onCreateView binds the views, parses the song id and price out
 * of songData, draws the price with a note icon and registers the dialog with PianoActivity as the
 * active dialog. Yes spends the cash, records ownership and notifies the listener when the balance
 * covers the price. Every way out dismisses, which clears the active dialog again, and pausing the
 * host dismisses it too.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Cash;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.SongsOwned;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class BuySongDialogFragment extends DialogFragment {

    @Bind(R.id.buy_dialog_price_tv)
    TextView mPriceTV;

    @Bind(R.id.buy_dialog_question_tv)
    TextView mQuestionTv;

    @Bind(R.id.buy_dialog_yes_btn)
    ImageButton yesBtn;
    @Bind(R.id.buy_dialog_no_btn)
    ImageButton noBtn;

    /**
     * Set from songData in onCreateView and stays 0 until then.
     */
    int price;
    String songId;
    String songName, songData;
    Context ctx;
    BoughtListener callback;

    public interface BoughtListener {
        public void onSongBought();
    }

    @OnClick(R.id.buy_dialog_yes_btn)
    public void onYesClick() {


        // A balance equal to the price is enough: with cash 30 and price 30 the check passes and
        // addCash(-30) leaves 0.
        if (Cash.getInstance(ctx).getCash() >= price) {
            Cash.getInstance(ctx).addCash(-price);
            new SongsOwned(ctx).addSong(songId);
            // The listener hears only of a successful purchase; too little cash shows a toast and
            // closes the dialog.
            callback.onSongBought();
            dismiss();
        } else {
            Toast.makeText(ctx, R.string.buy_song_dialog_not_enough_resources, Toast.LENGTH_LONG).show();
            dismiss();
        }
    }

    @OnClick(R.id.buy_dialog_no_btn)
    public void onNoClick() {
        dismiss();
    }

    public static BuySongDialogFragment newInstance(Context ctx, String songName, String songData, BoughtListener callback) {
        BuySongDialogFragment fragment = new BuySongDialogFragment();
        fragment.ctx = ctx;
        fragment.songName = songName;
        fragment.songData = songData;
        fragment.callback = callback;
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.dialog_fragment_buy, container, false);
        ButterKnife.bind(this, view);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        // The id is the text before the first underscore and the price is the text after it, so
        // "abc_30" gives songId "abc" and price 30. Without an underscore temp[1] is out of range,
        // and a non-numeric price makes Integer.valueOf throw.
        String[] temp = songData.split("_");

        price = Integer.valueOf(temp[1]);
        songId = temp[0];


        mQuestionTv.setText(getResources().getString(R.string.buy_song_dialog_question));
        fillTV();
        ((PianoActivity) getActivity()).setActiveDialog(this);

        // Only under a Polish locale do the buttons get localised images. The same drawable is the
        // placeholder, so the button is not blank while Picasso loads.
        if (Locale.getDefault().getLanguage().equals("pl")) {
            Picasso
                    .with(ctx)
                    .load(R.drawable.dialog_yes_selector_pl)
                    .placeholder(R.drawable.dialog_yes_selector_pl)
                    .into(yesBtn);
            Picasso
                    .with(ctx)
                    .load(R.drawable.dialog_no_selector_pl)
                    .placeholder(R.drawable.dialog_no_selector_pl)
                    .into(noBtn);

        }
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the dialog instead of keeping it across pause and resume.
        dismiss();
    }

    @Override
    public void dismiss() {
        ((PianoActivity) getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }


    private void fillTV() {
        Drawable note = ctx.getResources().getDrawable(R.drawable.cash_note);

        // The icon is a square one text line high, so it sits level with the digits.
        note.setBounds(0, 0, mPriceTV.getLineHeight(), mPriceTV.getLineHeight());

        SpannableStringBuilder spannable = new SpannableStringBuilder();

        spannable.append(String.valueOf(price));
        spannable.append("  ");

        // With price 30 the text is "30  " of length 4, so the span covers index 2 to 3. The first
        // of the two spaces is drawn as the note, and the second keeps a gap after it.
        int lastPosition = spannable.length();

        spannable.setSpan(new ImageSpan(note, ImageSpan.ALIGN_BASELINE), lastPosition - 2, lastPosition - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPriceTV.setText(spannable);
    }
}
