/*
 * Writes a list of bitmaps to an animated GIF through native code: encode calls Init once,
 * AddFrame for each bitmap in list order, then Close.
 */
package org.jalmevia.giffle;

import android.graphics.Bitmap;

import com.torrivex.activity.openTalk.CreateGifActivity;

import java.util.List;

public class Giffle {

  public native int Init(String filename, int width, int height, int ncolors, int quality, int delay);
  public native int AddFrame(int[] argb);
  public native void Close();

  private static final int COLOR = 256;
  private static final int QUALITY = 10;

  static {
    System.loadLibrary("gifflen");
  }

  public boolean encode(String filename, List<Bitmap> imgs, int period_ms, CreateGifActivity.OnEncode onEncode){

    int width = imgs.get(0).getWidth();
    int height = imgs.get(0).getHeight();
    
    int[] argb = new int[width * height]; 
    
    // The delay is period_ms/10, so 100 ms gives 10; a nonzero Init result returns false before
    // any frame is added.
    int retval = Init(filename, width, height, COLOR, QUALITY, period_ms/10);
    
    if( retval != 0 )
      return false;

    for( int i=0; i<imgs.size(); i++ ) {
      Bitmap bmap = imgs.get(i);
      
      // Every frame is read at the first bitmap's size into one shared buffer.
      bmap.getPixels(argb, 0, width, 0, 0, width, height);
      AddFrame(argb);
      if(onEncode != null){
    	  onEncode.onEncodeAddFrame();
      }
      
      //clean memory
      bmap.recycle();
    }

    Close();

    return true;
  }
}
