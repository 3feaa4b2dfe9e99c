/*
 * Lists album rows from a MediaStore audio cursor and opens FoldersAudioActivity for the album
 * that is tapped. Each bind reads the ALBUM column for the label and the _ID column for the value
 * sent under the "album_id" extra, then gives the holder a listener that holds that value. The
 * holder registers its card for clicks and long clicks and passes both to the listener with the
 * adapter position. Only short clicks start the activity. The cursor is kept as given and moved to
 * the row's position at every bind.
 */
package com.draronor.vegetablefunzone.vq1.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.vegetablefunzone.vq1.FoldersAudioActivity;
import com.draronor.vegetablefunzone.vq1.R;

public class FolderRecyclerAdapter extends
        RecyclerView.Adapter<FolderRecyclerAdapter.FolderViewHolder> {

    private Cursor foldercursor = null;
    private int folder_column_index = 0;

    public FolderRecyclerAdapter(Cursor foldercursor) {
        this.foldercursor = foldercursor;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_recycler_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        // Reads the label first. The same index field is then reused for the _ID column.
        folder_column_index = foldercursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
        foldercursor.moveToPosition(position);
        holder.foldernameLBL.setText(foldercursor.getString(folder_column_index));
        folder_column_index = foldercursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        foldercursor.moveToPosition(position);
        // The id is held as a final string at bind time, so the click sends this row's id wherever
        // the shared cursor sits when the tap comes.
        final String album_id = foldercursor.getString(folder_column_index);
        holder.setClickListener(new FolderViewHolder.ClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                // Long clicks do nothing here, though the holder still consumes them.
                if (!isLongClick) {
                    // The activity starts from the context the row was inflated with, which is the
                    // parent's context.
                    Intent intent = new Intent(holder.context, FoldersAudioActivity.class);
                    intent.putExtra("album_id", album_id);
                    holder.context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the cursor's count as it stands now.
        return foldercursor.getCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        CardView folderCard;
        TextView foldernameLBL;
        public ClickListener clickListener;
        /**
         * The context of this row's screen. The click handler starts the activity from it.
         */
        public Context context;

        FolderViewHolder(View view) {
            super(view);
            folderCard = view.findViewById(R.id.folderCard);
            foldernameLBL = view.findViewById(R.id.foldernameLBL);
            context = view.getContext();
            // Only the card is registered, so clicks reach the listener only through the card
            // view.
            folderCard.setOnClickListener(this);
            folderCard.setOnLongClickListener(this);
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            // The listener above ignores this position and uses the album_id it holds from bind.
            clickListener.onClick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            // Reports the long press with the flag set to true, and returns true so no ordinary
            // click follows.
            clickListener.onClick(view, getAdapterPosition(), true);
            return true;
        }

        public interface ClickListener {
            public void onClick(View view, int position, boolean isLongClick);
        }
    }
}
