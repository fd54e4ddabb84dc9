/*
 * Builds the photo-folders screen in code: a grey title bar with a back button and a title sits
 * above a vertical list of folder rows. The list's adapter holds no data of its own. Each time it
 * needs the folder count, or binds a row, it asks the event handler by row position for the name,
 * photo count and thumbnail path. The handler must therefore be set before the list is laid out.
 * Back-button presses and row taps are also sent to that handler, and run posts a task onto the
 * main looper, so the task runs on the UI thread.
 */
package com.cat.cat.modules.photo_folders.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cat.cat.R;
import com.cat.cat.core.ui.ViewTransitionDelegate;
import com.cat.cat.modules.photo_folders.mi.PhotoFoldersModuleInterface;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PhotoFoldersView extends LinearLayout implements PhotoFoldersViewInterface {
    private TextView titleTextView;
    private ImageButton backButton;
    private RecyclerView listView;

    /**
     * Source of all list data and receiver of every click; nothing here checks it for null, so it
     * must be set before the list lays out or anything is tapped.
     */
    private PhotoFoldersModuleInterface eventHandler;
    private ViewTransitionDelegate viewTransitionDelegate;

    public void setEventHandler(PhotoFoldersModuleInterface eventHandler){
        this.eventHandler = eventHandler;
    }

    public void setViewTransitionDelegate(ViewTransitionDelegate delegate){
        viewTransitionDelegate = delegate;
    }

    public PhotoFoldersView(Context context){
        super(context);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        // Returning true consumes every touch that reaches this view, so touches on empty areas do
        // not fall through to views beneath it.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        titleTextView = new TextView(context);
        titleTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleTextView.setText("選擇圖片");
        titleTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        titleTextView.setTextSize(20.f);
        titleTextView.setTextColor(Color.rgb(42, 40, 43));
        ((LinearLayout.LayoutParams) titleTextView.getLayoutParams()).setMargins(18, 0, 0, 0);

        backButton = new ImageButton(context);
        backButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        backButton.setImageResource(R.drawable.cancel_black_icon);
        // A transparent background leaves only the icon visible.
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is left to the handler; this view only reports the press.
                eventHandler.performBackAction();
            }
        });

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(HORIZONTAL);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleLayout.setBackgroundColor(Color.rgb(244, 242, 244));
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Added in this order so the back button sits to the left of the title.
        titleLayout.addView(backButton);
        titleLayout.addView(titleTextView);

        listView = new RecyclerView(context);
        // A fixed size lets the list skip re-measuring itself when its items change; it fills the
        // space below the title bar.
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        RecyclerView.Adapter listAdapter = new RecyclerView.Adapter<ListViewHolder>() {
            @NonNull
            @Override
            public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView adds the row itself, and the
                // parent is still passed so the cell's layout params are honoured.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.folder_cell, parent, false);

                ListViewHolder viewHolder = new ListViewHolder(view);
                viewHolder.thumbnail = view.findViewById(R.id.thumbnail);

                viewHolder.folderName = view.findViewById(R.id.folder_name_text);
                viewHolder.photoCounts = view.findViewById(R.id.photo_counts_text);

                return new ListViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
                holder.folderName.setText(eventHandler.getPhotoFolderNameAt(position));
                // The count is turned into text first, because setText with a bare int would be
                // read as a string resource id.
                holder.photoCounts.setText(""+eventHandler.getPhotosCountAt(position));
                // Picasso loads the thumbnail file in the background. It shows one icon while
                // loading and another if the file cannot be read, then resizes the image to 100 by
                // 100 pixels and center-crops it to fill that size.
                Picasso.get().load(new File(eventHandler.getPhotoFolderThumbnailAt(position))).placeholder(R.drawable.cancel_white_icon).error(R.drawable.cancel_black_icon).resize(100, 100).centerCrop().into(holder.thumbnail);
            }

            @Override
            public int getItemCount() {
                // Asked again on every layout, so the row count follows whatever folder list the
                // handler returns at that moment.
                return eventHandler.getPhotoFoldersCount();
            }
        };

        listView.setAdapter(listAdapter);

        this.addView(titleLayout);
        this.addView(listView);
    }

    @Override
    public void run(Runnable runnable) {
        // A new Handler on the main looper is made on each call, and the runnable is queued to run
        // later on the UI thread even when run is called from that thread.
        Handler mainHandler = new Handler(this.getContext().getMainLooper());
        mainHandler.post(runnable);
    }

    /**
     * Holds one row's three child views, found by id, and makes the whole row clickable,
     * forwarding each tap along with its adapter position.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView folderName;
        private ImageView thumbnail;
        private TextView photoCounts;

        public ListViewHolder(View itemView){
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            folderName = itemView.findViewById(R.id.folder_name_text);
            photoCounts = itemView.findViewById(R.id.photo_counts_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is the row's current place in the list, which the presenter
            // also uses as an index into its folder list.
            clickListener.onClick(v, getAdapterPosition());
        }
    }

    /**
     * Turns a tapped row's position into a folder selection on the event handler, and logs the
     * position for debugging.
     */
    private ItemClickListener clickListener = new ItemClickListener() {
        @Override
        public void onClick(View v, int position) {
            Log.d("onClick==>", position + "");
            eventHandler.clickPhotosAt(position);
        }
    };

    /**
     * Row-click callback that carries the clicked view and its adapter position.
     */
    public interface ItemClickListener {
        public void onClick(View v, int position);
    }
}
