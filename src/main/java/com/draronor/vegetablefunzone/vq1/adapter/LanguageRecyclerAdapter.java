/*
 * Shows a list of languages with a flag and a name, and marks the row whose index is stored in
 * preferences. Bind reads "selected-key", with "0" as the default so the first row is marked
 * before any choice, and shows the check image only on the matching row. A short click stores the
 * row index under "selected-key" and the language value under "selected-language", then rebinds
 * every row so the mark moves. The list is kept as given, and a null list counts as empty.
 */
package com.draronor.vegetablefunzone.vq1.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.vegetablefunzone.vq1.R;
import com.draronor.vegetablefunzone.vq1.utils.PreferenceHelper;

import java.util.List;

public class LanguageRecyclerAdapter extends RecyclerView.Adapter<LanguageRecyclerAdapter.LanguageViewHolder> {

    private List<LanguageData> languagesList;

    public LanguageRecyclerAdapter(List<LanguageData> languagesList) {
        this.languagesList = languagesList;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.language_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder languageViewHolder, final int position) {

        // countryPhotoId is used as a drawable resource id.
        languageViewHolder.countryPhoto.setImageResource(languagesList.get(position).countryPhotoId);
        languageViewHolder.langName.setText(languagesList.get(position).langName);
        Log.e("TAG", "bind" + position);
        // The stored key is parsed back to an int. This adapter writes it as ""+position, so
        // tapping the third row stores "2", and only that row shows the mark on the next bind. A
        // value that is not a number would throw NumberFormatException here.
        if (Integer.parseInt(PreferenceHelper.getValue(languageViewHolder.context, "selected-key", "0")) == position) {
            languageViewHolder.selectedImage.setVisibility(View.VISIBLE);
            Log.e("TAG", "visible" + position);
        } else {
            // The mark must be cleared explicitly because holders are recycled, and a reused
            // holder may still show it. INVISIBLE keeps the image's space, so rows stay aligned.
            languageViewHolder.selectedImage.setVisibility(View.INVISIBLE);
        }
        // A fresh listener is set at each bind. It reads the list through the adapter, not through
        // the bound row.
        languageViewHolder.setClickListener(new LanguageViewHolder.ClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                if (isLongClick) {
                    Log.e("TAG", "longclick");
                } else {
                    Log.e("TAG", "click");
                    // Remember the chosen row and its language value
                    PreferenceHelper.setValue(languageViewHolder.context, "selected-key", "" + position);
                    PreferenceHelper.setValue(languageViewHolder.context, "selected-language", languagesList.get(position).langValue);
                    Log.e("TAG", "click" + languageViewHolder.context);
                    // Rebinding all rows clears the old mark and shows the new one. Without this
                    // call, the previously chosen row would stay marked until it is bound again.
                    notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return languagesList == null ? 0 : languagesList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        CardView cardView;
        ImageView countryPhoto, selectedImage;
        TextView langName;
        public LanguageRecyclerAdapter.LanguageViewHolder.ClickListener clickListener;
        Context context;

        LanguageViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.lang_cardview);
            langName = view.findViewById(R.id.lang_name);
            countryPhoto = view.findViewById(R.id.country_photo);
            selectedImage = view.findViewById(R.id.selected_image);
            context = view.getContext();
            // The whole row view is registered, so a tap anywhere on the row selects it.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        public void setClickListener(LanguageRecyclerAdapter.LanguageViewHolder.ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            // Long clicks reach the listener with the flag set to true, which only logs them.
            // Returning true stops an ordinary click from following.
            clickListener.onClick(view, getAdapterPosition(), true);
            return true;
        }

        public interface ClickListener {
            public void onClick(View view, int position, boolean isLongClick);
        }
    }
}
