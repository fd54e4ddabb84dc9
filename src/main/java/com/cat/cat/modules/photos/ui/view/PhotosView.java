/*
 * Builds a full-screen white vertical layout in code: a navigation bar with a back button and a
 * title, above a four-column RecyclerView grid of thumbnails. The adapter pulls the item count and
 * file paths from eventHandler on demand, and Picasso loads each file into its cell's ImageView. A
 * cell click goes from ListViewHolder through clickListener to eventHandler.clickPhotosAt, and the
 * back button calls performBackAction. setEventHandler must be called before the grid lays out or
 * receives touches, because eventHandler is dereferenced without checks.
 */
package com.cat.cat.modules.photos.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cat.cat.R;
import com.cat.cat.core.ui.ViewTransitionDelegate;
import com.cat.cat.modules.photos.mi.PhotosModuleInterface;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PhotosView extends LinearLayout implements PhotosViewInterface {



    /**
     * Both the grid's data source and the target of every click in this view.
     */
    private PhotosModuleInterface eventHandler;
    private ViewTransitionDelegate viewTransitionDelegate;
    /**
     * Turns a holder's click into eventHandler.clickPhotosAt with that holder's adapter position.
     */
    private ItemClickListener clickListener = new ItemClickListener() { // 創建 Listener
        @Override
        public void onClick(View view, int position) {
            Log.d("onClick==>", position + "");
            eventHandler.clickPhotosAt(position);
        }
    };
    private ImageButton backButton;
    private TextView titleTextView;
    private RecyclerView listView;

    public void setEventHandler(final PhotosModuleInterface eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setViewTransitionDelegate(final ViewTransitionDelegate viewTransitionDelegate) {
        this.viewTransitionDelegate = viewTransitionDelegate;
    }

    @Override
    public void run(Runnable runnable) {}

    public PhotosView(final Context context) {
        super(context);

        // Returning true consumes any touch that reaches this view, so the touch does not pass to
        // views beneath it in the parent; children still handle their own touches first.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        this.setLayoutParams(new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));
        this.setOrientation(VERTICAL);

        this.setBackgroundColor(Color.WHITE);

        titleTextView = new TextView(context);
        titleTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        titleTextView.setText("選擇圖片");
        titleTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        titleTextView.setTextSize(20f);
        titleTextView.setTextColor(Color.rgb(42, 40, 43));
        ((LinearLayout.LayoutParams) titleTextView.getLayoutParams()).setMargins(18, 0, 0, 0);

        backButton = new ImageButton(context);
        backButton.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        backButton.setImageResource(R.drawable.cancel_black_icon);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                eventHandler.performBackAction();
            }
        });

        LinearLayout navigationBar = new LinearLayout(context);
        navigationBar.setOrientation(HORIZONTAL);
        navigationBar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        navigationBar.setBackgroundColor(Color.rgb(244, 242, 244));
        navigationBar.setGravity(Gravity.CENTER_VERTICAL);
        // The order in which children are added puts the back button to the left of the title.
        navigationBar.addView(backButton);
        navigationBar.addView(titleTextView);
        listView = new RecyclerView(context);
        // Tells the RecyclerView that changes in the adapter's contents do not change its own
        // size.
        listView.setHasFixedSize(true);
        // Four cells per row; with 10 photos, for example, the grid has three rows, the last
        // holding two cells.
        listView.setLayoutManager(new GridLayoutManager(context, 4));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(new RecyclerView.Adapter<ListViewHolder>() {

            // Create new views (invoked by the layout manager)
            @Override
            public ListViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
                ViewGroup itemContainer = new LinearLayout(getContext());
                // Each cell and its image are 160 px tall and as wide as the grid column.
                itemContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    160));
                ImageView view = new ImageView(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    160));
                ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, 5, 0, 5);
                // Tag 100 is how ListViewHolder finds this ImageView with findViewWithTag, so the
                // two values must match.
                view.setTag(100);
                itemContainer.addView(view);

                return new ListViewHolder(itemContainer);
            }

            // Replace the contents of a view (invoked by the layout manager)
            @Override
            public void onBindViewHolder(ListViewHolder holder, int position) {
                // - get element from your dataset at this position
                // - replace the contents of the view with that element
                Picasso.get()
                    .load(new File(eventHandler.getPhotosPathAt(position)))
                    .placeholder(R.drawable.cancel_white_icon)
                    .error(R.drawable.cancel_black_icon)
                    .resize(50, 50)
                    .centerCrop()
                    .into(holder.imageView);
            }

            // Return the size of your dataset (invoked by the layout manager)
            @Override
            public int getItemCount() {
                // Asked again by the layout manager whenever it needs the size, so the size
                // follows the presenter's current list.
                return eventHandler.getPhotosCount();
            }
        });

        // The navigation bar is added first so that it sits above the grid in this vertical
        // layout.
        this.addView(navigationBar);
        this.addView(listView);

    }

    private class ListViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
        private ImageView imageView;
        public ListViewHolder(final View itemView) {
            // The holder is created with the item container, not the ImageView, so the lookup
            // below searches the container.
            super(itemView);
            // The child tagged 100 must be an ImageView.
            imageView = itemView.findViewWithTag(100);

            // The whole cell, not only the image, responds to clicks.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The holder's current adapter position is what indexes the presenter's photo list.
            clickListener.onClick(view, getAdapterPosition());
        }
    }

    /**
     * Callback that receives the clicked view and its adapter position.
     */
    public interface ItemClickListener {
        void onClick(View v, int pos);
    }
}
