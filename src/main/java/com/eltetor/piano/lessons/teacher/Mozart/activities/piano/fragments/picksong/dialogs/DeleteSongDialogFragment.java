/*
 * Asks the user to confirm deleting one song and reports a yes to the caller. newInstance stores
 * the song name, file path, list type and listener in fields; onCreateView binds the reused
 * purchase layout, hides its price line, writes the question and registers the dialog with the
 * PianoActivity host. A yes passes filePath and type to DeletedListener.onSongDeleted and then
 * dismisses; a no only dismisses. The overridden dismiss clears the host's active dialog before
 * closing.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.ListType;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class DeleteSongDialogFragment  extends DialogFragment {
    @Bind(R.id.buy_dialog_question_tv)
    TextView mQuestionTV;
    @Bind(R.id.buy_dialog_price_tv)
    TextView mPriceTV;
    @Bind(R.id.buy_dialog_no_btn)
    ImageButton   noBtn;
    @Bind(R.id.buy_dialog_yes_btn)
    ImageButton yesBtn;

    DeletedListener callback;

    ListType type;
    Context ctx;
    String songName;
    String filePath;
    Boolean recorder;

    /**
     * Receives the path and list type given to newInstance, unchanged.
     */
    public interface DeletedListener {
        void onSongDeleted(String filePath, ListType type);
    };

    /**
     * Relies on callback having been set through newInstance; dismiss follows so the host's active
     * dialog is cleared too.
     */
    @OnClick(R.id.buy_dialog_yes_btn)
    public void onYesClick(){
        callback.onSongDeleted(filePath, type);
        dismiss();
    }
    @OnClick(R.id.buy_dialog_no_btn)
    public void onNoClick(){
        dismiss();
    }
    public static DeleteSongDialogFragment newInstance(Context ctx, String songName, String filePath,  DeletedListener callback, ListType type) {
        DeleteSongDialogFragment frag = new DeleteSongDialogFragment();
        frag.ctx=ctx;
        frag.songName=songName;
        frag.filePath=filePath;
        frag.recorder=false;
        frag.callback=callback;
        frag.type=type;
        // Theme 0 lets DialogFragment pick its default theme for the frameless style.
        frag.setStyle(STYLE_NO_FRAME, 0);
        return frag;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
        ButterKnife.bind(this, view);
        // The no-title feature must be requested before the window gets its content;
        // DialogFragment sets this returned view as the content only after onCreateView, so the
        // request is still in time here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        fillTV();

        ((PianoActivity)getActivity()).setActiveDialog(this);

        // For a Polish locale the yes and no images are replaced by their localized selectors, and
        // the same resource serves as placeholder so the localized image shows while Picasso
        // loads.
        if (Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx).load(R.drawable.dialog_yes_selector_pl ).placeholder(R.drawable.dialog_yes_selector_pl ).into(yesBtn);
            Picasso.with(ctx).load(R.drawable.dialog_no_selector_pl).placeholder(R.drawable.dialog_no_selector_pl).into(noBtn);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override public void onPause() {
        super.onPause();

        // Closing on pause keeps the dialog from outliving the screen going to the background, and
        // this dismiss also clears the host's active dialog.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void dismiss(){
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    private void fillTV(){
        mPriceTV.setVisibility(View.GONE);
        // With songName "Etude" the text is delete_song_info1, a space, Etude, a space, then
        // delete_song_info2.
        mQuestionTV.setText(getString(R.string.delete_song_info1) + " " + songName + " " + getString(R.string.delete_song_info2));
    }
}
