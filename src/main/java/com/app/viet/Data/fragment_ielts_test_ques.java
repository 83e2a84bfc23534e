/*
 * Shows the questions of one listen_con as rows that are either multiple-choice or typed-answer,
 * and can check the answers. The check button builds a new adapter in checking mode. In that mode
 * the correct option turns green, a wrongly selected option turns red and the answer field is
 * shown; otherwise the answer key is hidden. Choices and typed answers are written back into the
 * shared listen_ques objects as selected flags and answer_user. Because of that they outlive row
 * recycling and the adapter that is rebuilt for checking.
 */
package com.app.viet.Data;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.viet.learningenglishhandbook.R;

import java.util.ArrayList;

public class fragment_ielts_test_ques extends Fragment {
    /**
     * The unit whose lsQues feeds the adapter; its question objects also receive the user's
     * answers.
     */
    private listen_con data;
    private ImageButton cmdCheckAnswer;
    private ListView lstList;

    public fragment_ielts_test_ques(listen_con data) {
        this.data=data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_ielts_test_ques,container,false);
        lstList=(ListView)view.findViewById(R.id.lstQuestion);
        cmdCheckAnswer=(ImageButton)view.findViewById(R.id.cmdCheckAnswer);
        cmdCheckAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new adapter is built rather than changing the old one, so every row is rebound
                // in checking mode.
                loadData(true);
            }
        });
        loadData(false);
        return view;
    }

    private  void loadData(boolean bCheck) {
        try {
           // The adapter reads all its state from data.lsQues, so nothing the user entered is lost
           // when it is replaced.
           CategoryAdapter adapter = new CategoryAdapter(getActivity(), R.layout.fragment_ielts_test_ques_rowitem, data.lsQues,bCheck);
            lstList.setAdapter(adapter);
        } catch (Exception ex) {

        }
    }
    private class CategoryAdapter extends ArrayAdapter<listen_ques> {
        private ArrayList<listen_ques> items;
        private boolean answer;
        public CategoryAdapter(Context context, int textViewResourceId,
                               ArrayList<listen_ques> items,boolean answer) {
            super(context, textViewResourceId, items);
            this.items = items;
            this.answer=answer;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ContentViewHolder holder;


            listen_ques mlistQues = items.get(position);

            // Listeners are attached once per inflated row and find their question through the
            // view tag, which is reset on every bind.
            if (convertView == null) {
                holder = new ContentViewHolder();

                LayoutInflater  vi = (LayoutInflater)  getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.fragment_ielts_test_ques_rowitem, null);
                holder.v_answer_p = (RelativeLayout) v.findViewById(R.id.view_Ques_P);
                holder.v_answer_t = (RelativeLayout) v.findViewById(R.id.view_Ques_T);
                holder.txtAnswer = ((EditText) v.findViewById(R.id.text_answer));
                holder.txtAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // The answer is stored only when the field loses focus. The hint text
                        // "type your answer ..." and blank input are ignored, which leaves any
                        // earlier answer_user in place.
                        if(!hasFocus)
                        {
                            EditText edAnswer=(EditText)view.findViewById(R.id.text_answer);
                            if ((edAnswer.getText().toString().trim().equalsIgnoreCase("type your answer ..."))
                                    || (edAnswer.getText().toString().trim().equalsIgnoreCase("")))
                                return;
                            // The tag holds the position set at bind time, so a recycled field
                            // writes to the question it currently shows.
                            int position=(int)view.getTag();
                            items.get(position).answer_user=edAnswer.getText().toString();
                        }
                    }
                });
                holder.group = (RadioGroup) v.findViewById(R.id.mRadioGroup);
                holder.group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        try {
                            int pos = (int) group.getTag();
                            group.findViewById(checkedId);
                            int count = group.getChildCount();
                            // Children are matched to options by index, so child i updates
                            // lsQuesOpt.get(i). The checked child's option becomes selected and
                            // every other is cleared, and a cleared group (id -1) clears them all.
                            for (int i = 0; i < count; i++) {
                                RadioButton rd = (RadioButton) group.getChildAt(i);
                                if (rd.getId() == checkedId) {
                                    items.get(pos).lsQuesOpt.get(i).selected = true;
                                }
                                else
                                    items.get(pos).lsQuesOpt.get(i).selected = false;
                            }
                        } catch (Exception ex) {
                            Object data = ex.getMessage();
                        }
                    }
                });
                v.setTag(holder);

            }
            else {
                holder = (ContentViewHolder)convertView.getTag();
            }
            // The tags are set before the buttons are rebuilt, so a checked-change callback fired
            // while a pre-checked button is added writes to this row's question.
            holder.group.setTag(position);
            holder.txtAnswer.setTag(position);

            if (mlistQues != null) {
                TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                txtTitle.setText(Html.fromHtml(mlistQues.question));
                TextView txtKey = (TextView) v.findViewById(R.id.text_key);
                txtKey.setText(Html.fromHtml(mlistQues.answer));
                if(mlistQues.lsQuesOpt.size()>0)
                {
                    // The old buttons are removed first, so a recycled row shows only this
                    // question's options.
                    holder.group.removeAllViews();
                    int index=0;
                    for(listen_ques_option mOpt:mlistQues.lsQuesOpt) {
                        index=index+1;
                        RadioButton rdbtn = new RadioButton(getContext());
                        rdbtn.setTextColor(Color.BLACK);
                        rdbtn.setTextSize(15.5f);
                        rdbtn.setText(Html.fromHtml(mOpt.title));
                        // Ids run from 1 in option order, so they are positive and distinct within
                        // the group.
                        rdbtn.setId(index);
                        // The checked state comes from the stored selected flag, which restores
                        // earlier choices when a row is rebound.
                        if(mOpt.selected==true)
                            rdbtn.setChecked(true);
                        else
                            rdbtn.setChecked(false);
                        // Codes are compared ignoring case and surrounding spaces. With answer
                        // "B", option B turns green, and a selected option C turns red.
                        if(answer==true)
                        {
                            if(mOpt.code.trim().equalsIgnoreCase(mlistQues.answer.trim()))
                                rdbtn.setTextColor(Color.GREEN);
                            if(!mOpt.code.trim().equalsIgnoreCase(mlistQues.answer.trim()) && mOpt.selected==true)
                                rdbtn.setTextColor(Color.RED);
                        }
                        holder.group.addView(rdbtn);
                    }
                }
                // Type "P" shows the option panel and hides the text panel; any other type does
                // the reverse.
                if(mlistQues.type.trim().equalsIgnoreCase("P")) {
                    holder.v_answer_p.setVisibility(View.VISIBLE);
                    holder.v_answer_t.setVisibility(View.GONE);
                }
                else {
                    holder.v_answer_p.setVisibility(View.GONE);
                    holder.v_answer_t.setVisibility(View.VISIBLE);
                }
                // The field shows this question's own answer, or its hint when there is none, so a
                // recycled row drops the text of the question it showed before.
                holder.txtAnswer.setText(mlistQues.answer_user);
                // Checking mode shows the answer field; outside it the key text is hidden instead.
                if(answer==true)
                {
                    holder.txtAnswer.setVisibility(View.VISIBLE);
                }
                else
                {
                    txtKey.setVisibility(View.GONE);
                }
            }
            return v;

        }
    }
    /**
     * Holds the row views found once at inflation, so binding a recycled row skips those lookups.
     */
    private class ContentViewHolder {
        public RadioGroup group;
        public EditText txtAnswer;
        public RelativeLayout v_answer_p;
        public RelativeLayout v_answer_t;
    }
}
