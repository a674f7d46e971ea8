package com.evlatro.softlife.currentaffairs.interfaces;

/**
 * Told by BookmarkAdapter after a bookmark was removed, so the list can be shown anew.
 */
public interface BookmarkClickListener {
    void refreshAdapter(int position);
}
