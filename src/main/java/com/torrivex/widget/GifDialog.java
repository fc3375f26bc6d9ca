/*
 * A translucent full-screen dialog that plays a list of bitmaps as an animation, using a Handler
 * that shows one frame per delayed message and schedules the next. Frames whose indexes are in
 * exceptIndex are skipped, and the inner BitmapAdapter lets the user add or remove an index by
 * tapping a frame's image, which also flips its check mark. Playback starts in the constructor,
 * and again in onStart when no message is pending. onStop removes all pending messages, so
 * playback stops while the dialog is hidden.
 */
package com.torrivex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torrivex.R;

import java.util.ArrayList;
import java.util.List;

public class GifDialog extends Dialog {

    Context m_Context = null;

    /**
     * Frame positions to leave out of playback; the BitmapAdapter rows fill it when tapped.
     */
    private List<Integer> exceptIndex = new ArrayList<Integer>();
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    private ImageView mGifImage;
    /**
     * Milliseconds between shown frames; the constructor always overwrites this default.
     */
    private long delay = 250;


    public GifDialog(Context context, List<Bitmap> bitmaps, long delay) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        m_Context = context;
        // The caller's list is kept rather than copied, so changes to it change what plays.
        this.bitmapList = bitmaps;
        this.delay = delay;

        setContentView(R.layout.dialog_gif_view);

        mGifImage = (ImageView)findViewById(R.id.imageview_gif_image);
        // An empty list posts nothing, which also keeps the handler from calling get(0) on an
        // empty list.
        if(bitmaps.size() > 0){
            gifHandler.sendEmptyMessage(0);
        }
    }

    // Shows the frames in a loop, skipping the indexes in exceptIndex.
    private Handler gifHandler = new Handler() {
        // The position of the next frame to check, kept between messages and wrapped to 0 past the
        // end.
        private int frameIndex = 0;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Excluded frames are skipped with no delay; if every frame is excluded this waits
            // the set delay before checking again.
            if(exceptIndex.contains(frameIndex)){
                plusIndex();
                if(exceptIndex.size() >= bitmapList.size()){
                    gifHandler.sendEmptyMessageDelayed(0, delay);
                }else{
                    gifHandler.sendEmptyMessage(0);
                }
            }else{
                // The next message is posted before the frame is shown; with delay 250 and frames
                // 0, 1 and 2 where 1 is excluded, frame 0 shows, 250 ms later frame 1 is skipped
                // at once and frame 2 shows, and then frame 0 shows again.
                gifHandler.sendEmptyMessageDelayed(0, delay);
                mGifImage.setImageBitmap(bitmapList.get(frameIndex));
                plusIndex();
            }
        }

        // Wraps around the list: with 3 frames the index goes 0, 1, 2, 0.
        private void plusIndex(){
            frameIndex++;
            if(frameIndex >= bitmapList.size()){
                frameIndex = 0;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            v.setBackgroundColor(Color.TRANSPARENT);

            return WindowInsetsCompat.CONSUMED;
        });
    }

    public void setCancelListener(View.OnClickListener listener){
        ((ImageView)findViewById(R.id.imageview_cancel_button)).setOnClickListener(listener);
    }

    public void setSaveListener(View.OnClickListener listener){
        ((ImageView)findViewById(R.id.imageview_save_button)).setOnClickListener(listener);
    }

    public void setCloseListener(View.OnClickListener listener){
        ((ImageView)findViewById(R.id.imageview_gifpreview_photodialog_cancel_button)).setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The hasMessages check stops a second message chain from starting when the constructor's
        // chain is still pending; two chains would play the frames twice as fast.
        if(bitmapList.size() > 0 && !gifHandler.hasMessages(0)){
            gifHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onStop() {
        // Passing null removes every pending message and callback, which ends the chain until
        // onStart posts a new one.
        gifHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    public class BitmapAdapter extends ArrayAdapter<Bitmap> {
        public BitmapAdapter(Context context, List<Bitmap> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {

            final Bitmap item = getItem(pos);
            View itemView = convertView;
            if (itemView == null) {
                // getContext() is cast to Activity, so this adapter must be built with an Activity
                // context.
                itemView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.list_item_gifimage, null);
            }

            ImageView img = (ImageView) itemView.findViewById(R.id.imageView_gifimage_image);
            ImageView imgCheck = (ImageView) itemView.findViewById(R.id.imageview_gifimage_check);
            // Only newly inflated rows start checked, meaning included; a recycled row keeps the
            // check state it had before.
            if(convertView==null){
                imgCheck.setSelected(true);
            }
            img.setImageBitmap(item);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(imgCheck.isSelected()){
                        imgCheck.setSelected(false);
                        exceptIndex.add(pos);
                    }else{
                        imgCheck.setSelected(true);
                        // Integer.valueOf makes this remove(Object), which removes the value pos;
                        // remove(int) would instead remove the element at that index.
                        exceptIndex.remove(Integer.valueOf(pos));
                    }
                }
            });

            return itemView;
        }
    }
}
