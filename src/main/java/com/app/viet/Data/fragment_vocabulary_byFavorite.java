/*
 * Shows the user's favourite vocabulary entries as a searchable list of expandable rows, where
 * each row can play audio, edit a note or drop the entry from favourites. The constructor takes
 * the list; onCreateView binds it through loadLisView, and Search narrows it with a
 * case-insensitive substring match on the word. Changes made in a row are written to appInfo.db
 * and then pushed through refresh to every page of the static pagers in ActivityVocabulary_Cate
 * and ActivityVocabulary. Each of those pages then updates its own list.
 */
package com.app.viet.Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.viet.learningenglishhandbook.ActivityVocabulary;
import com.app.viet.learningenglishhandbook.ActivityVocabulary_Cate;
import com.app.viet.learningenglishhandbook.R;
import com.app.viet.learningenglishhandbook.appInfo;

import java.io.File;
import java.util.ArrayList;

public class fragment_vocabulary_byFavorite extends Fragment implements fragment_category_interface {
    /**
     * Used to inflate rows, to get system services and for the package name; it comes from the
     * constructor, not from the host.
     */
    private Context context;
    /**
     * Current filter text. Empty means the whole list is shown, and Search compares against it to
     * skip repeated requests.
     */
    private String sSearch = "";
    /**
     * Held by reference to the caller's list, so refresh and row removal change that list too.
     */
    private ArrayList<vocabulary> data;
    private ListView lstList;

    @SuppressLint("ValidFragment")
    public fragment_vocabulary_byFavorite(Context mContext, ArrayList<vocabulary> mData) {
        this.context = mContext;
        this.data = mData;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.fragment_vocabulary_favorite, container, false);
        lstList = (ListView) V.findViewById(R.id.lstList);
        loadLisView();
        return V;
    }

    /**
     * Builds a new ContentAdapter on each call instead of updating the old one. With an empty
     * search the adapter is backed by data itself, so removing through the adapter removes from
     * data. With a search it is backed by a new filtered list that shares only the vocabulary
     * objects.
     */
    private void loadLisView() {
        try {
            ContentAdapter dataAdapter;
            if (sSearch.equalsIgnoreCase(""))
                dataAdapter = new ContentAdapter(context, R.layout.vocabulary_rowitem, data);
            else
                dataAdapter = new ContentAdapter(context, R.layout.vocabulary_rowitem, filterData(sSearch));

            lstList.setAdapter(dataAdapter);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns data itself for a blank or whitespace-only search. Otherwise it returns a new list
     * of the entries whose lowered _vocabulary contains the lowered search, in data's order.
     * Example: "CA" keeps "cat" and "Scarf" but not "dog".
     */
    private ArrayList<vocabulary> filterData(String sSearch) {
        if (sSearch.trim().isEmpty())
            return data;

        ArrayList<vocabulary> filterData = new ArrayList<vocabulary>();
        for (vocabulary obj : data) {
            if (obj._vocabulary.toLowerCase().contains(sSearch.toLowerCase())) {
                filterData.add(obj);
            }
        }
        return filterData;
    }

    /**
     * Logs an ad action first. It then replaces whatever fragment is in the v_Media container with
     * a new fragment_media for this URL, tagged "fragment_media", so a later tap replaces the
     * earlier player.
     */
    private void playMedia(String sUrl) {
        advService.saveAdvAction(getContext());

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.v_Media, new fragment_media(sUrl, true), "fragment_media").commit();
    }

    @Override
    public void Search(String sSearch) {
        try {
            // Equality ignores case, so going from "Cat" to "cat" does not rebuild the list; the
            // filter also ignores case, so the rows would be the same.
            if (this.sSearch.equalsIgnoreCase(sSearch))
                return;

            this.sSearch = sSearch;
            loadLisView();
        } catch (Exception ex) {
        }
    }

    /**
     * Called for every pager page after a favourite or note change. Entries are matched by
     * _vocabulary_id, not by object. A non-favourite is removed, a known favourite takes the new
     * note, and a new favourite is appended. The shown list is then rebuilt with the current
     * search.
     */
    @Override
    public void refresh(Object obj) {
        try {
            vocabulary cur = (vocabulary) obj;

            // Not a favourite: the scan stops at the first entry with the same id, so only one
            // copy is removed.
            if (cur._favourite != 1) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i)._vocabulary_id == cur._vocabulary_id) {
                        data.remove(i);
                        break;
                    }
                }
            } else {
                // Known favourite: only _note is copied onto the stored entry, and its other
                // fields keep their values.
                if (exists(cur)) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i)._vocabulary_id == cur._vocabulary_id) {
                            data.get(i)._note = cur._note;
                            break;
                        }
                    }
                } else {
                    // New favourite: the passed object itself is appended, so it comes last and is
                    // shared with the page that sent it.
                    data.add(cur);
                }
            }
            // Re-applies the current search, so a new favourite that does not match the filter
            // stays hidden.
            loadLisView();
        } catch (Exception ex) {

        }
    }

    /**
     * Linear scan that matches on _vocabulary_id, not on object identity.
     */
    private boolean exists(vocabulary cur) {
        for (vocabulary obj : data) {
            if (obj._vocabulary_id == cur._vocabulary_id)
                return true;
        }

        return false;
    }

    /**
     * items refers to the same list that the ArrayAdapter is backed by, so items.get(position) and
     * remove act on one list.
     */
    private class ContentAdapter extends ArrayAdapter<vocabulary> {
        private ArrayList<vocabulary> items;

        public ContentAdapter(Context context, int textViewResourceId, ArrayList<vocabulary> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {
            ContentViewHolder holder = null;
            final vocabulary item = items.get(position);
            View row = convertView;

            // First use of this row: it is inflated and the views that listeners and visibility
            // changes need are cached in a holder on the row's tag.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.vocabulary_rowitem, null);

                holder = new ContentViewHolder();
                holder.cmdListen = (ImageButton) row.findViewById(R.id.cmdListen);
                holder.cmdFavorite = (ImageButton) row.findViewById(R.id.cmdFavorite);
                holder.v_vocabulary = (LinearLayout) row.findViewById(R.id.view_vocabulary);
                holder.v_vocabulary_detail = (RelativeLayout) row.findViewById(R.id.view_vocabulary_detail);
                holder.v_note = (EditText) row.findViewById(R.id.text_note);

                row.setTag(holder);
            } else {
                holder = (ContentViewHolder) row.getTag();
            }

            if (item != null) {
                holder.cmdListen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recording the word in Recents is best-effort; playback still runs.
                        try {
                            ActivityVocabulary_Cate.ls_rec.addItem(new recent_cate(item._vocabulary_id, item._vocabulary, "", "", appInfo.prefRecents.VIET_SE_CONVERSATION));
                            appInfo.saveRecentCategory(context, ActivityVocabulary_Cate.menu.recentName, ActivityVocabulary_Cate.ls_rec.list);
                        } catch (Exception ex) {
                        }
                        playMedia(item._url);
                    }
                });

                // Unfavourites the entry: the value is set to 0, the icon is switched and the
                // database is updated. The entry is then removed from this list, and only after
                // that are the pager pages told through refresh.
                holder.cmdFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageButton btn = (ImageButton) v.findViewById(R.id.cmdFavorite);

                        // curFav and item are the same object, so the refresh calls below see
                        // _favourite 0, and pages holding the entry remove it.
                        vocabulary curFav = items.get(position);
                        curFav._favourite = 0;
                        btn.setImageResource(R.drawable.app_favorite_in);

                        //Update into db
                        appInfo.db.updateVocabulary_Favorite(items.get(position));

                        //Remove the item
                        ContentAdapter dataAdapter = (ContentAdapter) lstList.getAdapter();
                        // With no search the adapter list is data itself, so this also removes the
                        // entry from data; with a search only the filtered copy changes here.
                        dataAdapter.remove(items.get(position));
                        dataAdapter.notifyDataSetChanged();

                        // Each activity's pager has its own try block, so a missing pager or
                        // adapter in one does not stop the other from being updated.
                        try {
                            ViewPagerAdapter adapter = (ViewPagerAdapter) ActivityVocabulary_Cate.viewPager.getAdapter();
                            for (int i = 0; i < adapter.getCount(); i++) {
                                fragment_category_interface curFragment = (fragment_category_interface) adapter.getItem(i);
                                curFragment.refresh(item);
                            }
                        } catch (Exception ex) {

                        }

                        try {
                            ViewPagerAdapter adapter = (ViewPagerAdapter) ActivityVocabulary.viewPager.getAdapter();
                            for (int i = 0; i < adapter.getCount(); i++) {
                                fragment_category_interface curFragment = (fragment_category_interface) adapter.getItem(i);
                                curFragment.refresh(item);
                            }
                        } catch (Exception ex) {

                        }
                    }
                });

                // Tapping the word toggles the detail area and the favourite button and records
                // the state in _expand, so a recycled row can restore it. Collapsing also clears
                // focus from the note, which fires the focus listener and saves a typed note.
                holder.v_vocabulary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RelativeLayout v_language = (RelativeLayout) v.findViewById(R.id.view_vocabulary_detail);
                        ImageButton btn = (ImageButton) v.findViewById(R.id.cmdFavorite);
                        if (v_language.getVisibility() == View.VISIBLE) {
                            items.get(position)._expand = false;

                            v_language.setVisibility(View.GONE);
                            btn.setVisibility(View.GONE);

                            //Hide Note
                            EditText v_note = (EditText) v.findViewById(R.id.text_note);
                            v_note.clearFocus();
                            // An empty note is reset to the placeholder and hidden on collapse; on
                            // expand the placeholder is shown so the user can type.
                            if (item._note.equals("")) {
                                v_note.setText("type your note ...");
                                v_note.setVisibility(View.GONE);
                            }
                        } else {
                            items.get(position)._expand = true;

                            v_language.setVisibility(View.VISIBLE);
                            btn.setVisibility(View.VISIBLE);

                            EditText v_note = (EditText) v.findViewById(R.id.text_note);
                            if (item._note.equals("")) {
                                v_note.setText("type your note ...");
                                v_note.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

                // Expansion is restored from the item, not from the recycled row.
                if (items.get(position)._expand) {
                    holder.v_vocabulary_detail.setVisibility(View.VISIBLE);
                    holder.cmdFavorite.setVisibility(View.VISIBLE);
                } else {
                    holder.v_vocabulary_detail.setVisibility(View.GONE);
                    holder.cmdFavorite.setVisibility(View.GONE);
                }

                // Only the value 1 selects app_favorite; any other value selects app_favorite_in.
                if (item._favourite == 1)
                    holder.cmdFavorite.setImageResource(R.drawable.app_favorite);
                else
                    holder.cmdFavorite.setImageResource(R.drawable.app_favorite_in);

                String sFileName = appInfo.getFileName(item._url);
                File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + sFileName);
                if (!file.exists() || item._url.trim().equals(""))
                    holder.cmdListen.setImageResource(R.drawable.headphone);
                else
                    holder.cmdListen.setImageResource(R.drawable.headphone);

                TextView tt_vocabulary = (TextView) row.findViewById(R.id.text_vocabulary);
                // Word and content are rendered as HTML, so markup stored in the entry formats the
                // text.
                tt_vocabulary.setText(Html.fromHtml(item._vocabulary));

                holder.v_note.setText(item._note);
                // A real note is shown. An empty note, or one equal to the placeholder, is
                // replaced by the placeholder and hidden, and the expand check below then shows
                // the field anyway for an expanded row.
                if (!item._note.equals("") && !item._note.equals("type your note ..."))
                    holder.v_note.setVisibility(View.VISIBLE);
                else {
                    holder.v_note.setText("type your note ...");
                    holder.v_note.setVisibility(View.GONE);
                }

                //Expand
                if (item._expand)
                    holder.v_note.setVisibility(View.VISIBLE);

                // When focus is lost, the trimmed text is saved unless it equals the placeholder,
                // so an untouched field writes nothing and an emptied field saves an empty note.
                // The item is updated first, then the database, then every pager page.
                holder.v_note.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            EditText vNute = (EditText) v.findViewById(R.id.text_note);
                            if (!vNute.getText().toString().trim().equals("type your note ...")) {
                                items.get(position)._note = vNute.getText().toString().trim();

                                appInfo.db.updateVocabulary_Note(item._vocabulary_id, vNute.getText().toString().trim());

                                try {
                                    ViewPagerAdapter adapter = (ViewPagerAdapter) ActivityVocabulary_Cate.viewPager.getAdapter();
                                    for (int i = 0; i < adapter.getCount(); i++) {
                                        fragment_category_interface curFragment = (fragment_category_interface) adapter.getItem(i);
                                        curFragment.refresh(item);
                                    }
                                } catch (Exception ex) {

                                }

                                try {
                                    ViewPagerAdapter adapter = (ViewPagerAdapter) ActivityVocabulary.viewPager.getAdapter();
                                    for (int i = 0; i < adapter.getCount(); i++) {
                                        fragment_category_interface curFragment = (fragment_category_interface) adapter.getItem(i);
                                        curFragment.refresh(item);
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        }
                    }
                });

                //Category
                String sCate = "";
                // Builds a path from the non-empty levels. For "A", "B", "C" the result is
                // "A<br>->B<br>&nbsp;&nbsp;&nbsp;->C". Blank levels are skipped, and a separator
                // is added only after existing text. The checks use trimmed values but append the
                // untrimmed ones.
                if (!item._category1.trim().equalsIgnoreCase(""))
                    sCate = item._category1;

                if (!item._category2.trim().equalsIgnoreCase("")) {
                    if (!sCate.trim().equalsIgnoreCase(""))
                        sCate += "<br>->";

                    sCate += item._category2;
                }

                if (!item._category3.trim().equalsIgnoreCase("")) {
                    if (!sCate.trim().equalsIgnoreCase(""))
                        sCate += "<br>&nbsp;&nbsp;&nbsp;->";

                    sCate += item._category3;
                }

                TextView tt_category = (TextView) row.findViewById(R.id.text_category);
                tt_category.setText(Html.fromHtml(sCate));

                //Content
                TextView tt_content = (TextView) row.findViewById(R.id.text_content);
                tt_content.setText(Html.fromHtml(item._content));

                //Image
                try {
                    ImageView imgVocabulary = (ImageView) row.findViewById(R.id.imgVocabulary);
                    if (item._image.trim().equals(""))
                        imgVocabulary.setVisibility(View.GONE);
                    else {
                        Resources res = getResources();
                        // getIdentifier returns 0 for an unknown name, so getDrawable throws. The
                        // catch then hides the image, so a recycled row shows no other picture.
                        Drawable drawable = res.getDrawable(res.getIdentifier(item._image.trim(), "drawable", context.getPackageName()));
                        imgVocabulary.setImageDrawable(drawable);
                        imgVocabulary.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    row.findViewById(R.id.imgVocabulary).setVisibility(View.GONE);
                }
            }

            return row;
        }
    }

    /**
     * Holds the row views found at inflation; the text views and the image are still looked up on
     * each bind.
     */
    private class ContentViewHolder {
        public ImageButton cmdListen;
        public ImageButton cmdFavorite;

        public LinearLayout v_vocabulary;
        public RelativeLayout v_vocabulary_detail;
        public EditText v_note;
    }

    /**
     * lstList is null until onCreateView has run, so an early call throws inside the try and is
     * ignored. Otherwise the rows are redrawn, so changes other pages made to the shared items
     * become visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            ContentAdapter adapter = (ContentAdapter) lstList.getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        // Same redraw as on a visibility change, done before the base onResume on each resume.
        try {
            ContentAdapter adapter = (ContentAdapter) lstList.getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {

        }

        super.onResume();
    }
}
