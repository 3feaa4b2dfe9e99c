/*
 * Shows one row per cursor entry, labelled with that row's MediaStore album value, using the
 * shared folder row layout. The adapter keeps the cursor given to its constructor and moves it at
 * each bind, so the row count and labels follow that cursor's contents. Each bind gives the holder
 * a click listener whose body does nothing, replacing whatever listener a recycled holder carried
 * before.
 */
package com.draronor.vegetablefunzone.vq1.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.vegetablefunzone.vq1.R;

public class FolderAudioRecyclerAdapter extends
        RecyclerView.Adapter<FolderAudioRecyclerAdapter.FoldersAudioViewHolder> {

    private Cursor foldersaudiocursor = null;
    private int audio_column_index = 0;

    public FolderAudioRecyclerAdapter(Cursor foldersaudiocursor) {
        this.foldersaudiocursor = foldersaudiocursor;
        }
    @Override
    public FoldersAudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FoldersAudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_recycler_item1, parent, false));
        }

    @Override
    public void onBindViewHolder(FoldersAudioViewHolder holder, int position) {
        // The index is looked up again on every bind. getColumnIndexOrThrow throws
        // IllegalArgumentException if the cursor has no ALBUM column.
        audio_column_index = foldersaudiocursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
        // One cursor serves every row, so it must sit on this row before the read. For example,
        // position 3 reads the fourth row; without the move the label would come from the last row
        // visited.
        foldersaudiocursor.moveToPosition(position);
        holder.foldernameLBL.setText(foldersaudiocursor.getString(audio_column_index));
        // Clicks on album rows are ignored here
        holder.setClickListener(new FoldersAudioViewHolder.ClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                }
            });
        }

    @Override
    public int getItemCount() {
        // The row count is the cursor's count as it stands now.
        return foldersaudiocursor.getCount();
        }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        }

    /**
     * Keeps the row's label and context. Its click and long-click methods pass the adapter
     * position on to clickListener, which bind sets.
     */
    public static class FoldersAudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        TextView foldernameLBL;
        public ClickListener clickListener;
        Context context;

        FoldersAudioViewHolder(View view) {
            super(view);
            foldernameLBL = view.findViewById(R.id.foldernameLBL);
            context = view.getContext();
            }
        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
            }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getAdapterPosition(), false);
            }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so no ordinary click follows it.
            clickListener.onClick(view, getAdapterPosition(), true);
            return true;
            }
        public interface ClickListener {
            void onClick(View view, int position, boolean isLongClick);
            }
        }
    }
