/*
 * Lists ringtone files by path, shows each file's name, and gives each row a play button and a
 * share button. Playback uses one MediaPlayer field for all rows. Each play tap ends the previous
 * player before it makes a new one, so at most one tone plays through this adapter at a time. A
 * share tap first checks for a connected network, then sends ACTION_SEND with the file as
 * EXTRA_STREAM, using a FileProvider URI from API 24 and a file URI below it. The holder passes
 * clicks and long clicks on both buttons with the adapter position. The listener branches on the
 * view id and never reads the long-click flag.
 */
package com.draronor.vegetablefunzone.vq1.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.vegetablefunzone.vq1.R;

import java.io.File;
import java.util.ArrayList;

public class MyRingToneRecyclerAdapter extends RecyclerView.Adapter<MyRingToneRecyclerAdapter.MyRingToneViewHolder> {

    /**
     * The constructor replaces this empty list with its argument. If that argument is null,
     * getItemCount reports zero.
     */
    private ArrayList<String> myRingToneList = new ArrayList<>();
    /** The tone playing now; a new tap stops and releases it before playing its own file. */
    private MediaPlayer mediaPlayer;

    public MyRingToneRecyclerAdapter(ArrayList<String> myRingToneList) {
        this.myRingToneList = myRingToneList;
    }

    @Override
    public MyRingToneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyRingToneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_ringtone_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyRingToneViewHolder viewHolder, final int position) {
        // The row's context is held as final so the listener can use it for playback, sharing and
        // the network check.
        final Context context = viewHolder.context;

        // The File is built only to take the last path part as the label. For example,
        // "/sdcard/Tones/beep.mp3" shows "beep.mp3".
        File playFile = new File(myRingToneList.get(position));
        viewHolder.ringtoneName.setText(playFile.getName());

        viewHolder.setClickListener(new MyRingToneViewHolder.ClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                // The view id chooses the action. Long presses arrive here too and act the same
                // way as taps, because isLongClick is never checked.
                if (view.getId() == R.id.play_button) {
                    // The path is looked up at click time by the clicked position, not captured at
                    // bind.
                    Uri uri = Uri.fromFile(new File(myRingToneList.get(position)));
                    // Each tap releases the previous player and creates and starts its own
                    // MediaPlayer for the file's URI. A file that is gone or unplayable gives null
                    // and is not played.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = MediaPlayer.create(context, uri);
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                } else if (view.getId() == R.id.share_ring_button) {
                    // Sharing is refused with a toast when no connected network is found.
                    if (isNetworkAvailable(context)) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // A broad audio type lets any app that accepts audio offer itself as a
                        // target.
                        shareIntent.setType("audio/*");
                        Uri contentUri;
                        // From N, meaning API 24 and up, the file is shared through a
                        // FileProvider content URI. The authority string must match the provider
                        // this app declares.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentUri = FileProvider.getUriForFile(
                                    context,
                                    "com.draronor.vegetablefunzone.vq1.fileprovider",
                                    new File(myRingToneList.get(position)));
                            // The read grant lets the receiving app open the content URI. Without
                            // it, the other app could not read the file.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            // On API 23 and below, a plain file URI is shared.
                            contentUri = Uri.fromFile(new File(myRingToneList.get(position)));
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        // The share intent is started directly, with no chooser.
                        context.startActivity(shareIntent);
                    } else {
                        Toast.makeText(context, "Oops...Network Unavailable..!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Returns true only if an active network exists and reports itself both available and
     * connected. No active network means false.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return myRingToneList == null ? 0 : myRingToneList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class MyRingToneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        TextView ringtoneName;
        ImageView playButton, shareButton;
        public MyRingToneViewHolder.ClickListener clickListener;
        /** The context of this row's screen. Playback, sharing and the network check use it. */
        Context context;

        MyRingToneViewHolder(View view) {
            super(view);
            ringtoneName = view.findViewById(R.id.ringtone_name);
            playButton = view.findViewById(R.id.play_button);
            shareButton = view.findViewById(R.id.share_ring_button);
            context = view.getContext();
            // Both buttons register the holder for clicks and long clicks. The view passed on
            // tells the listener which button was pressed.
            playButton.setOnClickListener(this);
            playButton.setOnLongClickListener(this);
            shareButton.setOnClickListener(this);
            shareButton.setOnLongClickListener(this);
        }

        public void setClickListener(MyRingToneRecyclerAdapter.MyRingToneViewHolder.ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getAdapterPosition(), true);
            // Returning true consumes the long press, so the same action does not run a second
            // time as an ordinary click.
            return true;
        }

        public interface ClickListener {
            public void onClick(View view, int position, boolean isLongClick);
        }
    }
}
