/*
 * Shows every affair stored in Realm as a vertical list. onCreateView builds the list and fills it
 * through loadArticlesFromRealm. When the adapter reports a removal through refreshAdapter, the
 * same load runs again and swaps in a new adapter over a fresh query, so the rows match what Realm
 * then holds.
 */
package com.evlatro.softlife.currentaffairs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.softlife.currentaffairs.R;
import com.evlatro.softlife.currentaffairs.adapter.BookmarkAdapter;
import com.evlatro.softlife.currentaffairs.interfaces.BookmarkClickListener;
import com.evlatro.softlife.currentaffairs.model.Affair;

import io.realm.Realm;

/**
 * Lists every affair bookmarked in Realm.
 */
public class BookmarksFragment extends Fragment implements BookmarkClickListener {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadArticlesFromRealm();
        return view;
    }

    public void loadArticlesFromRealm() {
        // Realm.getDefaultInstance throws until init has run; a repeat init for the same files
        // folder returns at once and keeps the objects in memory.
        Realm.init(getActivity());
        recyclerView.setAdapter(new BookmarkAdapter(getActivity(),
                Realm.getDefaultInstance().where(Affair.class).findAll(), this));
    }

    @Override
    public void refreshAdapter(int position) {
        // position is unused: the whole list is reloaded rather than one row removed.
        loadArticlesFromRealm();
    }
}
