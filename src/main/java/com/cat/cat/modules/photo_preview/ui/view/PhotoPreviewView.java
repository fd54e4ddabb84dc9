/*
 * Builds a full-screen black vertical layout: a toolbar with a back button, a title and a confirm
 * button sits above an image loaded from a file path. Button clicks are forwarded to the event
 * handler as back and next actions, so setEventHandler must be called before either button is
 * pressed. The view consumes every touch so that taps do not reach views underneath it.
 */
package com.cat.cat.modules.photo_preview.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cat.cat.R;
import com.cat.cat.modules.photo_preview.mi.PhotoPreviewModuleInterface;
import com.cat.cat.modules.photo_preview.ui.wireframe.PhotoPreviewWireframe;

@SuppressLint("ViewConstructor")
public class PhotoPreviewView extends LinearLayout implements PhotoPreviewViewInterface {
    private PhotoPreviewModuleInterface eventHandler;
    private ImageView imageView;
    private ImageButton nextButton, backButton;
    private TextView titleTextView;
    
    public PhotoPreviewView(Context context) {
        super(context);
        
        this.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes each touch, so views beneath this full-screen layout
                // never receive it.
                return true;
            }
        });
        
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.BLACK);
        
        this.titleTextView = new TextView(context);
        // Width 0 with weight 4, against weight 1 for each button, splits the toolbar 1:4:1; a 600
        // px toolbar gives 100, 400 and 100 px.
        this.titleTextView.setLayoutParams(new LinearLayout.LayoutParams(0,  LayoutParams.WRAP_CONTENT, 4f));
        this.titleTextView.setText("選擇圖片");
        this.titleTextView.setTextSize(20);
        this.titleTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        this.titleTextView.setTextColor(Color.WHITE);
        
        this.backButton = new ImageButton(context);
        this.backButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        this.backButton.setImageResource(R.drawable.cancel_white_icon);
        this.backButton.setBackgroundColor(Color.TRANSPARENT);
        this.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPreviewView.this.eventHandler.performBackAction();
            }
        });

        this.nextButton = new ImageButton(context);
        this.nextButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        this.nextButton.setImageResource(R.drawable.check_white_icon);
        this.nextButton.setBackgroundColor(Color.TRANSPARENT);
        this.nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPreviewView.this.eventHandler.performNextAction();
            }
        });


        LinearLayout toolBar = new LinearLayout(context);
        toolBar.setOrientation(LinearLayout.HORIZONTAL);
        toolBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 垂直置中
        toolBar.setGravity(Gravity.CENTER_VERTICAL);
        // The order of addView sets the left-to-right placement: back, then title, then next.
        toolBar.addView(backButton);
        toolBar.addView(titleTextView);
        toolBar.addView(nextButton);

        this.imageView = new ImageView(context);
        // As the second child of a vertical layout with a match-parent height, the image fills the
        // space left below the toolbar.
        this.imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.addView(toolBar);
        this.addView(this.imageView);
    }
    
    @Override
    public void setupImage(String path) {
        // decodeFile returns null when the file cannot be decoded, which leaves the image view
        // empty.
        this.imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }
    
    public void setEventHandler(PhotoPreviewModuleInterface eventHandler) {
        this.eventHandler = eventHandler;
    }
    
    @Override
    public void run(Runnable runnable) {
        
    }
    
    public void setViewTransitionDelegate(PhotoPreviewWireframe wireframe) {
        
    }
}
