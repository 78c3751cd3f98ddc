/*
 * Shows the General MIDI instrument names as a single-choice list, with the stored instrument
 * checked and scrolled into view. A row's position is the program number. A tap stores it in
 * Session, sets it on PianoActivity's keyboard and pops the list off the back stack, leaving the
 * keyboard showing.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments.DaggerPickInstrumentFragmentComponent;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments.PickInstrumentFragmentModule;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Session;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * Lists the 128 General MIDI instruments. A pick becomes the free-play keyboard's instrument and
 * is kept in Session for the next start.
 */
public class PickInstrumentFragment extends Fragment {

    /** GENERAL_MIDI_NAMES ends with PERCUSSION, which is not offered. */
    private static final int INSTRUMENTS_COUNT = 128;

    @Inject
    Context ctx;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected in onCreate so ctx is ready before onCreateView uses it.
        DaggerPickInstrumentFragmentComponent.builder()
                .fragmentsModule(new FragmentsModule(this))
                .pickInstrumentFragmentModule(new PickInstrumentFragmentModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_instrument, container, false);
        // copyOf keeps the first 128 names, indexes 0 to 127, matching program numbers; e.g. row
        // 40 is program 40.
        String[] names = Arrays.copyOf(getResources().getStringArray(R.array.GENERAL_MIDI_NAMES),
                INSTRUMENTS_COUNT);

        ListView listView = (ListView) view.findViewById(R.id.pick_instrument_fragment_lv);
        listView.setAdapter(new ArrayAdapter<String>(ctx,
                android.R.layout.simple_list_item_single_choice, names));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The stored program is used directly as a row index, so it must lie between 0 and 127.
        int current = Session.getInstance(ctx).getInstrument();
        listView.setItemChecked(current, true);
        // Scrolls so the checked row is visible when the list opens.
        listView.setSelection(current);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored first, so PianoActivity's onResume and the next start use the same
                // program.
                Session.getInstance(ctx).setInstrument(position);
                ((PianoActivity) getActivity()).setInstrument(position);
                // Removes this list and returns to the keyboard, where the new instrument is
                // already set.
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
