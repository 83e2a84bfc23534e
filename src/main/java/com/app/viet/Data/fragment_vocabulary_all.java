/*
 * Shows a flat, searchable list of vocabulary words. Each row can expand to show the category
 * path, content, picture, note and a favourite toggle. The constructor supplies the word list and
 * context. A ContentAdapter is built over either the full list or a filtered copy, and it is
 * rebuilt whenever Search gets a new query. Favourite and note edits are written through
 * appInfo.db, then pushed by refresh to every fragment in the ActivityVocabulary_Cate and
 * ActivityVocabulary pagers, each of which copies the changed fields into its own list; rows pick
 * this up when the fragment resumes or becomes visible.
 */
package com.app.viet.Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.viet.learningenglishhandbook.ActivityVocabulary;
import com.app.viet.learningenglishhandbook.ActivityVocabulary_Cate;
import com.app.viet.learningenglishhandbook.R;
import com.app.viet.learningenglishhandbook.appInfo;

import java.io.File;
import java.util.ArrayList;

public class fragment_vocabulary_all extends Fragment implements fragment_category_interface {
    private ListView lstList;

    /**
     * Current query, where empty means no filter. Search compares it case-insensitively so that a
     * repeated query does not rebuild the adapter.
     */
    private String sSearch="";
    /**
     * Full word list from the constructor. Filtered lists hold these same vocabulary objects, so
     * state written through any row also lands here.
     */
    private ArrayList<vocabulary> data;
    private Context context;

    /**
     * Keeps the caller's list object itself, not a copy, so refresh and row edits change entries
     * that the caller also sees.
     */
    @SuppressLint("ValidFragment")
    public fragment_vocabulary_all(Context context,ArrayList<vocabulary> data)
    {
        this.context = context;
        this.data=data;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView= inflater.inflate(R.layout.fragment_vocabulary_all,container,false);

        lstList=layoutView.findViewById(R.id.lstList);
        // The adapter is built here because lstList exists only once the layout is inflated.
        // Earlier calls from Search fail on a null lstList and are swallowed.
        loadLisView();
        return layoutView;
    }

    private void loadLisView()
    {
        try {
            ContentAdapter contentAdapter;
            // An empty query shows data directly; otherwise filterData supplies a new list of
            // matching words. Any error leaves the previous adapter in place.
            if (sSearch.equalsIgnoreCase(""))
            {
                contentAdapter= new ContentAdapter(this.context, R.layout.vocabulary_rowitem, data);
            }else {
                ArrayList<vocabulary> a_data=filterData(sSearch);
                contentAdapter= new ContentAdapter(this.context, R.layout.vocabulary_rowitem, a_data);
            }
            lstList.setAdapter(contentAdapter);
        }catch (Exception ex)
        {

        }
    }

    /**
     * Case-insensitive substring match on the raw _vocabulary text; for example, "app" keeps
     * "Apple" and "Pineapple". A query of only spaces returns data itself, unfiltered.
     */
    private ArrayList<vocabulary> filterData(String dg)
    {
        if (dg.trim().equals("")) return data;
        ArrayList<vocabulary> a_data= new ArrayList<>();
        for (vocabulary result:data){
            if (result._vocabulary.toLowerCase().contains(dg.toLowerCase()))
            {
                a_data.add(result);
            }
        }
        return a_data;
    }

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups; it is
     * stored as the row's tag.
     */
    private class ContentViewHolder {
        public ImageButton cmdListen, cmdFavorite;
        public LinearLayout v_vocabulary;
        public RelativeLayout v_vocabulary_detail;
        public EditText v_note;
    }

    private class ContentAdapter extends ArrayAdapter<vocabulary> {
        /**
         * The list this adapter shows, either data itself or a filtered list; position indexes
         * into it.
         */
        private ArrayList<vocabulary> items;

        public ContentAdapter(Context client, int tvResId, ArrayList<vocabulary> data) {
            super(client, tvResId, data);
            this.items = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final vocabulary vocab = items.get(position);
            ContentViewHolder holder ;
            // A row is inflated only when no recycled view is offered; otherwise the holder comes
            // back from the tag. Listeners are set again below on every call, because a recycled
            // row must act on its new word.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.vocabulary_rowitem, null);

                holder=new ContentViewHolder();
                holder.cmdListen=convertView.findViewById(R.id.cmdListen);
                holder.cmdFavorite=convertView.findViewById(R.id.cmdFavorite);
                holder.v_vocabulary=convertView.findViewById(R.id.view_vocabulary);
                holder.v_vocabulary_detail=convertView.findViewById(R.id.view_vocabulary_detail);
                holder.v_note=convertView.findViewById(R.id.text_note);

                convertView.setTag(holder);
            }
            else
            {
                holder=(ContentViewHolder) convertView.getTag();
            }
            if (vocab != null)
            {
                holder.cmdListen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Records the word as a recent entry with empty image and url, then
                            // saves the whole recent list. Any failure here is caught, so playback
                            // below still runs.
                            int cate_id = vocab._vocabulary_id;
                            String name= vocab._vocabulary;
                            String image="";
                            String url="";
                            appInfo.prefRecents prefREC = appInfo.prefRecents.VIET_SE_CONVERSATION;
                            recent_cate rec = new recent_cate(cate_id, name, image, url, prefREC);

                            ActivityVocabulary_Cate.ls_rec.addItem(rec);

                            appInfo.saveRecentCategory(context, ActivityVocabulary_Cate.menu.recentName, ActivityVocabulary_Cate.ls_rec.list);
                        }catch (Exception ex){}
                        playMedia(vocab._url);
                    }
                });
                holder.cmdFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageButton image;
                        // findViewById on a View checks the view itself first, so this is the
                        // clicked button.
                        image = (ImageButton) v.findViewById(R.id.cmdFavorite);

                        // Flips favourite between 0 and 1 and swaps the icon to match; vocab is
                        // the same object as items.get(position).
                        if (vocab._favourite ==0) {
                            items.get(position)._favourite = 1;
                            image.setImageResource(R.drawable.app_favorite);
                        }else{
                            items.get(position)._favourite = 0;
                            image.setImageResource(R.drawable.app_favorite_in);
                        }
                        // After saving, every fragment in both pagers gets refresh(vocab) so that
                        // their own lists match. Each pager sits in its own try, so a failed
                        // lookup or cast in one does not stop the other.
                        appInfo.db.updateVocabulary_Favorite(items.get(position));
                        try {
                            ViewPagerAdapter pagerAdapter1 = (ViewPagerAdapter) ActivityVocabulary_Cate.viewPager.getAdapter();
                            for (int i=0; i<pagerAdapter1.getCount(); i++) {
                                fragment_category_interface fragment = (fragment_category_interface) pagerAdapter1.getItem(i);
                                fragment.refresh(vocab);
                            }
                        }catch (Exception ex){}

                        try {
                            ViewPagerAdapter pagerAdapter = (ViewPagerAdapter) ActivityVocabulary.viewPager.getAdapter();
                            for (int i=0; i<pagerAdapter.getCount(); i++) {
                                fragment_category_interface fragment = (fragment_category_interface) pagerAdapter.getItem(i);
                                fragment.refresh(vocab);
                            }
                        }catch (Exception ex){}
                    }
                });
                holder.v_vocabulary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RelativeLayout view;
                        ImageButton image;
                        // Looks up the detail layout, favourite button and note among the clicked
                        // view and its descendants, so they must lie inside view_vocabulary.
                        view = v.findViewById(R.id.view_vocabulary_detail);
                        image = v.findViewById(R.id.cmdFavorite);


                        // Toggles the row. _expand on the word keeps the state so that a recycled
                        // row can restore it further down.
                        if(view.getVisibility()==View.VISIBLE)
                        {
                            items.get(position)._expand=false;
                            view.setVisibility(View.GONE);
                            image.setVisibility(View.GONE);

                            EditText v_note=v.findViewById(R.id.text_note);
                            v_note.clearFocus();
                            // An empty note shows the placeholder text: hidden when the row
                            // collapses and visible when it expands, so the user can tap it to
                            // type.
                            if (vocab._note.equals("")) {
                                v_note.setText("type your note ...");
                                v_note.setVisibility(View.GONE);
                            }
                        }
                        else{
                            items.get(position)._expand=true;
                            view.setVisibility(View.VISIBLE);
                            image.setVisibility(View.VISIBLE);

                            EditText v_note=v.findViewById(R.id.text_note);
                            if (vocab._note.equals("")) {
                                v_note.setText("type your note ...");
                                v_note.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

                // Reapplies the word's stored expand state, because the view may have been used
                // for another word before.
                if (items.get(position)._expand){
                    holder.v_vocabulary_detail.setVisibility(View.VISIBLE);
                    holder.cmdFavorite.setVisibility(View.VISIBLE);
                }else{
                    holder.v_vocabulary_detail.setVisibility(View.GONE);
                    holder.cmdFavorite.setVisibility(View.GONE);
                }
                if (vocab._favourite ==1) holder.cmdFavorite.setImageResource(R.drawable.app_favorite);
                else holder.cmdFavorite.setImageResource(R.drawable.app_favorite_in);

                String audio_Name = appInfo.getFileName(vocab._url);
                File fileAudio = new File(Environment.getExternalStorageDirectory().toString()+"/"+appInfo.EXTERNAL_PATH+"/"+audio_Name);

                TextView pic_lbl_name = convertView.findViewById(R.id.text_vocabulary);
                pic_lbl_name.setText(Html.fromHtml(vocab._vocabulary));

                holder.v_note.setText(vocab._note);
                // A note counts as empty when it is blank or equals the placeholder, and such
                // notes are hidden. An expanded row still shows the note field, as the next check
                // does.
                if (vocab._note.equals("") || vocab._note.equals("type your note ...")){
                    holder.v_note.setText("type your note ...");
                    holder.v_note.setVisibility(View.GONE);
                }else{
                    holder.v_note.setVisibility(View.VISIBLE);
                }
                if (vocab._expand) {
                    holder.v_note.setVisibility(View.VISIBLE);
                }
                holder.v_note.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Saves only on focus loss, and only when the text is not the placeholder;
                        // an emptied note is saved as an empty string. The same pager-wide refresh
                        // as the favourite toggle follows.
                        if (!hasFocus) {
                            EditText v_note=v.findViewById(R.id.text_note);
                            if (!v_note.getText().toString().trim().equals("type your note ...")){
                                items.get(position)._note=v_note.getText().toString().trim();
                                appInfo.db.updateVocabulary_Note(vocab._vocabulary_id, v_note.getText().toString().trim());
                                try {
                                    ViewPagerAdapter pagerAdapter1 = (ViewPagerAdapter) ActivityVocabulary_Cate.viewPager.getAdapter();
                                    for (int i=0; i<pagerAdapter1.getCount(); i++) {
                                        fragment_category_interface fragment = (fragment_category_interface) pagerAdapter1.getItem(i);
                                        fragment.refresh(vocab);
                                    }
                                }catch (Exception ex){}
                                try {
                                    ViewPagerAdapter pagerAdapter = (ViewPagerAdapter) ActivityVocabulary.viewPager.getAdapter();
                                    for (int i=0; i<pagerAdapter.getCount(); i++) {
                                        fragment_category_interface fragment = (fragment_category_interface) pagerAdapter.getItem(i);
                                        fragment.refresh(vocab);
                                    }
                                }catch (Exception ex){}
                            }
                        }
                    }
                });

                // Builds an indented path from the non-blank levels. For example, "Food", "Fruit"
                // and "Apple" give "Food<br>->Fruit<br>&nbsp;&nbsp;&nbsp;->Apple". If an earlier
                // level is blank, no arrow comes before the next one.
                String category="";
                if (!vocab._category1.trim().equalsIgnoreCase("")) category=vocab._category1;
                if (!vocab._category2.trim().equalsIgnoreCase("")) {
                    if (!category.trim().equalsIgnoreCase("")) category+="<br>->";
                    category+=vocab._category2;
                }
                if (!vocab._category3.trim().equalsIgnoreCase("")) {
                    if (!category.trim().equalsIgnoreCase("")) category+="<br>&nbsp;&nbsp;&nbsp;->";
                    category+=vocab._category3;
                }

                TextView pic_lbl_category = convertView.findViewById(R.id.text_category);
                pic_lbl_category.setText(Html.fromHtml(category));

                TextView pic_lbl_content = convertView.findViewById(R.id.text_content);
                pic_lbl_content.setText(Html.fromHtml(vocab._content));

                // _image is looked up as a drawable resource name. An unknown name gives
                // identifier 0, and getDrawable then throws. That is caught and the image hidden,
                // so a recycled row shows no other word's picture.
                try {
                    ImageView image=(ImageView) convertView.findViewById(R.id.imgVocabulary);
                    if (vocab._image.trim().equals(""))
                    {
                        image.setVisibility(View.GONE);
                    }else {
                        Resources res = getResources();
                        image.setImageDrawable(res.getDrawable(res.getIdentifier(vocab._image.trim(),
                                "drawable",
                                context.getPackageName())));

                        image.setVisibility(View.VISIBLE);
                    }
                }catch (Exception ex){
                    convertView.findViewById(R.id.imgVocabulary).setVisibility(View.GONE);
                }

            }
            return convertView;
        }
    }

    /**
     * Replaces whatever sits in the v_Media container with a new fragment_media for this url under
     * tag fragment_media. The container is looked up through this fragment's getFragmentManager.
     */
    private void playMedia(String url)
    {
        advService.saveAdvAction(getContext());

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment fragMedia = new fragment_media(url, true);
        ft.replace( R.id.v_Media, fragMedia, "fragment_media");
        ft.commit();
    }

    /**
     * Skips the reload when the query is unchanged, ignoring case, since filtering ignores case
     * too; for example, "Apple" after "apple" does nothing.
     */
    public void Search(String dg)  {
        try{
            if (sSearch.equalsIgnoreCase(dg)) return;
            sSearch=dg;
            loadLisView();
        }catch (Exception ex)
        {}
    }

    /**
     * Finds the first entry in data with the same _vocabulary_id and copies its favourite and
     * note, leaving _expand alone. A non-vocabulary item throws on the cast and nothing changes.
     * Rows on screen update only after notifyDataSetChanged.
     */
    @Override
    public void refresh(Object item) {
        try{
            for (int i=0; i<data.size(); i++){
                if (data.get(i)._vocabulary_id == ((vocabulary)item)._vocabulary_id) {
                    data.get(i)._favourite = ((vocabulary) item)._favourite;
                    data.get(i)._note = ((vocabulary) item)._note;
                    break;
                }
            }
        }catch (Exception ex){}
    }

    /**
     * Redraws the rows when visibility changes, so that edits made in other fragments show. Before
     * onCreateView lstList is null and the exception is swallowed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try{
            ContentAdapter contentAdapter=(ContentAdapter) lstList.getAdapter();
            contentAdapter.notifyDataSetChanged();
        }catch (Exception ex){}
    }

    /**
     * Same redraw on resume, done before the superclass call.
     */
    @Override
    public void onResume() {
        try{
            ContentAdapter contentAdapter=(ContentAdapter) lstList.getAdapter();
            contentAdapter.notifyDataSetChanged();
        }catch (Exception ex){}
        super.onResume();
    }
}
