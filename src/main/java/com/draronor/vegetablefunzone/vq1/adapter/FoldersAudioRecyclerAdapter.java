/*
 * Lists audio files from a MediaStore cursor by DISPLAY_NAME and opens a tapped file in the
 * ringtone editor activity. Bind labels the row and gives the holder a listener. The holder passes
 * clicks and long clicks on its cut button to that listener with the adapter position. On a short
 * click of the cut button, the listener moves the shared cursor to that position, reads the DATA
 * column and sends an ACTION_EDIT intent with that value as its URI. One index field is shared by
 * bind and the listener, and each of them sets it again before use.
 */
package com.draronor.vegetablefunzone.vq1.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.vegetablefunzone.vq1.R;

public class FoldersAudioRecyclerAdapter extends
        RecyclerView.Adapter<FoldersAudioRecyclerAdapter.FoldersAudioViewHolder>
{
    private Cursor foldersaudiocursor = null;
    private int folders_audio_column_index = 0;

    public FoldersAudioRecyclerAdapter(Cursor foldersaudiocursor)
    {
        this.foldersaudiocursor = foldersaudiocursor;
    }

    @Override
    public FoldersAudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new FoldersAudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folders_audio_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FoldersAudioViewHolder holder, int position)
    {
        // Here the index is for the row label. The listener resets it to the DATA column before it
        // reads.
        folders_audio_column_index = foldersaudiocursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        // The cursor is shared by every row, so it must sit on this row before getString.
        foldersaudiocursor.moveToPosition(position);
        holder.audionameLBL.setText(foldersaudiocursor.getString(folders_audio_column_index));
        holder.setClickListener(new FoldersAudioViewHolder.ClickListener()
        {
            @Override
            public void onClick(View view, int position, boolean isLongClick)
            {
                // Only the cut button is registered in the holder, so this check passes for every
                // call the holder makes.
                if(view.getId()==R.id.cut_button)
                {
                    if (!isLongClick)
                    {
                        // Open the clicked file in the ringtone editor
                        folders_audio_column_index = foldersaudiocursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                        // This uses the position from click time, not the bind's, so the read
                        // matches the row that was tapped even after the list shifts.
                        foldersaudiocursor.moveToPosition(position);
                        // Uri.parse of a plain path such as "/storage/x.mp3" gives a URI with no
                        // scheme, whose path is that string.
                        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(foldersaudiocursor.getString(folders_audio_column_index)));
                        // Naming the package and class makes the intent explicit, so it goes to
                        // this app's editor rather than to any ACTION_EDIT handler.
                        intent.setClassName("com.draronor.vegetablefunzone.vq1", "com.draronor.vegetablefunzone.vq1.RingdroidEditActivity");
                        holder.context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // The row count is the cursor's count as it stands now.
        return foldersaudiocursor.getCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class FoldersAudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener
    {
        ImageView cutButton;
        TextView audionameLBL;
        public ClickListener clickListener;
        /**
         * The context of this row's screen. The editor starts from it.
         */
        public Context context;

        FoldersAudioViewHolder(View view)
        {
            super(view);
            cutButton=view.findViewById(R.id.cut_button);
            audionameLBL = view.findViewById(R.id.audio_name);
            context = view.getContext();
            // Only the cut button gets listeners; a tap elsewhere on the row reaches no handler
            // here.
            cutButton.setOnClickListener(this);
            cutButton.setOnLongClickListener(this);

        }

        public void setClickListener(ClickListener clickListener)
        {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view)
        {
            clickListener.onClick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View view)
        {
            // Returns true to consume the long press. The adapter's listener ignores long clicks.
            clickListener.onClick(view, getAdapterPosition(), true);
            return true;
        }
        public interface ClickListener
        {
            public void onClick(View view, int position, boolean isLongClick);
        }
    }
}
