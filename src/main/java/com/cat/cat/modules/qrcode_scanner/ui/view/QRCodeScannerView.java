/*
 * Builds a full-screen scanner screen in code: a ZXing camera preview fills the layout, a title
 * row with back and next buttons sits over its top, and a flash toggle sits at the bottom center.
 * No user action or decoded result is handled here. Button clicks and each scan's text are
 * forwarded to the event handler, which must be set through setEventHandler before any of them
 * occur. The controller drives the camera through startCamera and stopCamera, and can ask for a
 * toast, a permission dialog, or for work to run on the main thread.
 */
package com.cat.cat.modules.qrcode_scanner.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cat.cat.R;
import com.cat.cat.core.ui.ViewTransitionDelegate;
import com.cat.cat.modules.qrcode_scanner.mi.QRCodeScannerModuleInterface;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Implements ResultHandler so the ZXing view can deliver decoded codes straight to handleResult.
 */
public class QRCodeScannerView extends RelativeLayout implements QRCodeScannerViewInterface, ZXingScannerView.ResultHandler {

    private ImageButton backButton;
    private Button nextButton;
    private TextView titleTextView;
    private ZXingScannerView mScannerView;
    private ImageButton flashButton;

    /**
     * Receives every click and scan result; it is null until setEventHandler is called, so a click
     * or scan before then throws a NullPointerException.
     */
    private QRCodeScannerModuleInterface eventHandler;
    private ViewTransitionDelegate viewTransitionDelegate;
    public void setEventHandler(QRCodeScannerModuleInterface eventHandler) { this.eventHandler = eventHandler; }
    public QRCodeScannerModuleInterface getEventHandler() throws NullPointerException { return eventHandler; }
    public void setViewTransitionDelegate(ViewTransitionDelegate viewTransitionDelegate) { this.viewTransitionDelegate = viewTransitionDelegate; }

    public QRCodeScannerView(Context context) {
        super(context);
        titleTextView = new TextView(context);
        // Width 0 with weight 4, next to two weight-1 buttons, gives the title four sixths of the
        // row: in a 600 px row each button gets 100 px and the title 400 px.
        titleTextView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 4f));
        titleTextView.setText("掃碼");
        titleTextView.setTextSize(20);
        titleTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        titleTextView.setTextColor(Color.WHITE);

        nextButton = new Button(context);
        nextButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        nextButton.setText("相冊");
        nextButton.setTextSize(20);
        nextButton.setTextColor(Color.WHITE);
        // A fully transparent background, so only the text shows over the camera preview.
        nextButton.setBackgroundColor(Color.TRANSPARENT);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventHandler.performNextAction();
            }
        });

        backButton = new ImageButton(context);
        backButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        backButton.setImageResource(R.drawable.back_white_icon);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventHandler.performBackAction();
            }
        });

        flashButton = new ImageButton(context);
        flashButton.setImageResource(R.drawable.light_on_white_icon);
        flashButton.setBackgroundColor(Color.TRANSPARENT);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current flash state and sets its opposite, so each tap toggles the
                // torch.
                mScannerView.setFlash(!mScannerView.getFlash());
            }
        });

        // Anchors the flash button to the bottom center of this layout, over the preview.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flashButton.setPadding(20, 20, 20, 20);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        flashButton.setLayoutParams(lp);

        LinearLayout titleView = new LinearLayout(context);
        titleView.setOrientation(LinearLayout.HORIZONTAL);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.addView(backButton);
        titleView.addView(titleTextView);
        titleView.addView(nextButton);

        mScannerView = new ZXingScannerView(context);
        mScannerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Children are drawn in the order they are added, so the preview goes first and the title
        // row and flash button are drawn on top of it.
        this.addView(mScannerView);
        this.addView(titleView);
        this.addView(flashButton);
        mScannerView.setBorderColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void run(Runnable task) {
        // Posts the task to the main looper so a caller on a background thread can touch views;
        // the task runs later, not before this method returns.
        Handler handler = new Handler(getContext().getMainLooper());
        handler.post(task);
    }

    @Override
    public void startCamera() {
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        // The handler is registered before the camera starts, so the first decoded frame already
        // has a receiver.
        mScannerView.startCamera();
    }

    @Override
    public void stopCamera() {
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // Only the decoded text is passed on; the barcode format and other result data are
        // dropped.
        getEventHandler().captured(result.getText());
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPermissionAlert() {
        // Cancel leads to the back action and the positive button to the settings action; neither
        // path restarts the camera here.
        new AlertDialog.Builder(getContext()).setTitle("无法拍照").setMessage("您未授予拍照权限").
        setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                eventHandler.performBackAction();
            }
        }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                eventHandler.performOpenSettingAction();
            }
        }).create().show();
    }
}
