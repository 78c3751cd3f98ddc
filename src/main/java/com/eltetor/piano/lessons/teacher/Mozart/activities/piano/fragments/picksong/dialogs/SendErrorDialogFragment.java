/*
 * Collects an optional note from the user and sends an error report for the item whose id was
 * passed to newInstance. onYesClick, reached from the yes button or the keyboard action, sends
 * once per dialog: it raises Global.IS_LOADING, shows a toast, and sends id, the current token and
 * the message through ServiceGenerator on an io thread, handling the result on the main thread. A
 * reply or an error lowers the flag and dismisses; an error ErrorChecker recognizes also makes
 * ServiceGenerator generate a new token.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.service.ErrorChecker;
import com.eltetor.piano.lessons.teacher.Mozart.service.ServiceGenerator;
import com.eltetor.piano.lessons.teacher.Mozart.service.model.Message;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendErrorDialogFragment  extends DialogFragment {
    @Bind(R.id.error_dialog_question_tv)
    TextView mQuestionTV;
    @Bind(R.id.error_dialog_message_et)
    EditText messageEt;


    Context context;
    /**
     * Identifier of the item being reported, passed unchanged as the first argument of sendReport.
     */
    int id;
    /** Set by the first send: the editor action fires for key down and up, and send can be tapped again. */
    boolean sent;

    @OnClick(R.id.error_dialog_yes_btn)
    public void onYesClick(){
        if (sent)
            return;
        sent = true;
        // The loading flag is raised and the toast shown as soon as the send starts, before any
        // reply arrives.
        Global.IS_LOADING = true;
        Toast.makeText(context,
                getResources().getString(R.string.error_reported), Toast.LENGTH_SHORT).show();
        String message ="";
        // Text of three characters or fewer is sent as an empty message: "abc" sends "", while
        // "abcd" sends "abcd".
        if(messageEt.getText().toString().length() >3){
            message = messageEt.getText().toString();
        }
        Observable<Message> response = ServiceGenerator.getInstance().sendReport(id, ServiceGenerator.getToken(),message);
        // The request runs on the io scheduler and its callbacks on the main thread, since onNext
        // and onError dismiss the dialog.
        response.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                        // Only logs; IS_LOADING is reset in onNext and onError, not here.
                        Log.e("completed", "service");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When ErrorChecker.checkError returns true for the error text a fresh
                        // token is generated for later calls; this report is not resent.
                        if(ErrorChecker.checkError(e.toString(), context))
                            ServiceGenerator.generateToken();
                        Log.e("myERROR", e.toString());
                        dismiss();
                        Global.IS_LOADING = false;
                    }

                    @Override
                    public void onNext(Message messagereponse) {
                        Global.IS_LOADING = false;
                        dismiss();
                    }
                });
    }
    /**
     * The keyboard's editor action sends the report like the yes button, once. Returning true
     * consumes the action.
     */
    @OnEditorAction(R.id.error_dialog_message_et)
    public boolean onEnter(){

        onYesClick();

        return true;
    }
    /**
     * Style is set before the dialog exists so it applies when the dialog is created; context and
     * id are kept only in fields.
     */
    public static SendErrorDialogFragment newInstance(int id, Context context) {
        SendErrorDialogFragment frag = new SendErrorDialogFragment();
        frag.setStyle(STYLE_NO_FRAME, 0);
        frag.context=context;
        frag.id=id;
        return frag;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_send_error, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        ((PianoActivity)getActivity()).setActiveDialog(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override public void onPause() {
        super.onPause();

        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * onDismiss runs however the dialog closes, including a tap outside it, so the host's active
     * dialog is cleared in each case.
     */
    @Override
    public void onDismiss(DialogInterface dialog){
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.onDismiss(dialog);
    }
}
