/*
 * RecyclerView adapter for bookmarked affairs, bound the same way as the read list with text,
 * title and an "n/total" counter. Tapping a row's bookmark button opens a confirmation dialog.
 * Delete queries the default Realm by the row's id and removes the first match. The listener is
 * then told the position, because the adapter never changes its own list.
 */
package com.evlatro.softlife.currentaffairs.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.softlife.currentaffairs.R;
import com.evlatro.softlife.currentaffairs.interfaces.BookmarkClickListener;
import com.evlatro.softlife.currentaffairs.model.Affair;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {

    private List<Affair> mData;
    private LayoutInflater mInflater;
    private Realm realm;
    private Activity context;
    /**
     * Receives refreshAdapter(position) after a removal. Since mData is not edited here, the
     * listener must drop the row and notify the adapter.
     */
    private BookmarkClickListener bookmarkClickListener;

    // data is passed into the constructor
    public BookmarkAdapter(Activity context, List<Affair> data, BookmarkClickListener bookmarkClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        Realm.init(context);
        realm = Realm.getDefaultInstance();
        this.bookmarkClickListener = bookmarkClickListener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bookmark_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, affair,tvTotalCount;
        ImageButton bookmark;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            affair = itemView.findViewById(R.id.tv_affair);
            tvTotalCount = itemView.findViewById(R.id.tv_total_count);
            bookmark = itemView.findViewById(R.id.bookmark);
        }

        private void bindData() {
            int index = getAdapterPosition();
            affair.setText(mData.get(index).getAffair());
            title.setText(mData.get(index).getTitle());
            tvTotalCount.setText(""+(getAdapterPosition()+1)+"/" + mData.size());
            // Keeps the bind-time index, which is the position later passed to the delete and the
            // listener.
            bookmark.setOnClickListener(view -> showDeleteConfirmDialog(index));
            affair.setOnTouchListener((v, event) -> {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through one of its buttons. Delete
     * dismisses it before removing the bookmark; cancel only dismisses.
     */
    private void showDeleteConfirmDialog(int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirm_fav);
        Button delete = dialog.findViewById(R.id.delete);
        Button cancel = dialog.findViewById(R.id.close_dialog);

        delete.setOnClickListener(view -> {
            dialog.dismiss();
            deleteFromRealm(position);
        });
        cancel.setOnClickListener(view -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteFromRealm(int position) {
        // A synchronous query by id. If several stored affairs share the id, only index 0 is
        // deleted.
        RealmResults<Affair> result = realm.where(Affair.class).equalTo("id", mData.get(position).getId()).findAll();
        if (result.size() != 0) {
            // A synchronous transaction. The toast and the listener call both run inside it,
            // before the write commits.
            realm.executeTransaction(realm -> {
                result.deleteFromRealm(0);
                Toast.makeText(context, "Bookmark removed", Toast.LENGTH_SHORT).show();
                bookmarkClickListener.refreshAdapter(position);
            });

        } else {
            // Shown when Realm no longer holds an affair with this row's id; the listener is not
            // called in that case.
            Toast.makeText(context, "Empty!", Toast.LENGTH_SHORT).show();
        }

    }
}
