/*
 * RecyclerView adapter that shows affairs as rows, each with a title, the text, an "n/total"
 * counter and a bookmark button. The constructor keeps the caller's list and opens the default
 * Realm instance. Each row reads its data when it is bound. A bookmark click first queries Realm
 * for an Affair with the same id and writes a copy in an async transaction only if none is found.
 */
package com.evlatro.softlife.currentaffairs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.softlife.currentaffairs.R;
import com.evlatro.softlife.currentaffairs.model.Affair;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class AffairAdapter extends RecyclerView.Adapter<AffairAdapter.ViewHolder> {

    /**
     * The empty list is replaced in the constructor by the caller's list, which is shared rather
     * than copied, so the caller's changes show once the adapter is notified.
     */
    private List<Affair> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Realm realm;
    private Context context;

    // data is passed into the constructor
    public AffairAdapter(Context context, List<Affair> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        // Realm must be initialised before getDefaultInstance. The instance is kept for the
        // adapter's lifetime and serves both the duplicate checks and the writes.
        Realm.init(context);
        realm = Realm.getDefaultInstance();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.affair_row, parent, false);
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

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView affair, title,tvTotalCount;
        ImageButton bookmark;
        ScrollView scrollView;

        ViewHolder(View itemView) {
            super(itemView);
            affair = itemView.findViewById(R.id.tv_affair);
            title = itemView.findViewById(R.id.tv_title);
            tvTotalCount = itemView.findViewById(R.id.tv_total_count);
            bookmark = itemView.findViewById(R.id.bookmark);
            scrollView = itemView.findViewById(R.id.scrollview);
        }

        private void bindData() {
            // The index comes from getAdapterPosition, not the bind argument, and the click
            // listener keeps it from bind time.
            int index = getAdapterPosition();
            affair.setText(mData.get(index).getAffair());
            title.setText(mData.get(index).getTitle());
            // Example: the first of 12 rows shows "1/12".
            tvTotalCount.setText(""+(getAdapterPosition()+1)+"/" + mData.size());
            bookmark.setOnClickListener(view -> bookmarkButtonClick(index));
            // Asks the parent not to intercept touches so the text can scroll inside the row.
            // Returning false still lets the view handle the event itself.
            affair.setOnTouchListener((v, event) -> {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
        }


    }

    // saves the affair at the given position unless it is already bookmarked
    private void bookmarkButtonClick(int position) {
        // A synchronous id query on the calling thread; a size below 1 means no saved copy exists
        // yet.
        if (realm.where(Affair.class).equalTo("id", mData.get(position).getId()).findAll().size() < 1) {
            saveToRealm(position);
        } else {
            Toast.makeText(context, "Already added", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveToRealm(int position) {
        // The object is created in the background Realm, and the success and error callbacks come
        // back on the thread that started the transaction, where the toasts are shown.
        realm.executeTransactionAsync(background -> {

            Affair affair = background.createObject(Affair.class);

            affair.setAffair(mData.get(position).getAffair());
            affair.setTitle(mData.get(position).getTitle());
            affair.setId(mData.get(position).getId());


        }, () -> {
            // Transaction was a success.
            Toast.makeText(context, "Bookmarked", Toast.LENGTH_SHORT).show();

        }, e -> {
            // Error event like disk full, disk error etc.
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();

        });
    }
}
