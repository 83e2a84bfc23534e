/*
 * Inflates the transcript layout and fills txtTranscript from the listen_con given at
 * construction, turning its HTML markup into styled text.
 */
package com.app.viet.Data;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.viet.learningenglishhandbook.R;

/**
 * The Transcript tab of one listen_con: its transcript, rendered as HTML.
 */
public class fragment_ielts_test_transcript extends Fragment {
    private listen_con data;

    public fragment_ielts_test_transcript(listen_con data) {
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching; the fragment manager adds the returned
        // view.
        View view = inflater.inflate(R.layout.fragment_ielts_test_transcript, container, false);
        ((TextView) view.findViewById(R.id.txtTranscript)).setText(Html.fromHtml(data.transcript));
        return view;
    }
}
