/*
 * Answers the gallery's media-store queries from a static, newest-first list of JPEG files.
 * install empties the list and registers the provider under MediaStore.AUTHORITY, addPicture
 * writes a file and puts it at the head, and query turns the list into a cursor. Because the list
 * is static, install has to run at the start of each test, or earlier pictures stay listed.
 * Inserts, updates and deletes change nothing.
 */
package com.torrivex.writing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.torrivex.AppRun;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The device's media store as the gallery reads it: pictures saved as files, newest first. */
public class TestMediaStore extends ContentProvider {

    /**
     * Shared by every instance and every test; index 0 is the newest picture.
     */
    private static final List<File> pictures = new ArrayList<>();

    /** Registers the media store with no pictures in it. */
    static void install() {
        pictures.clear();
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Saves a JPEG of one colour in the camera folder and lists it as the newest picture. */
    static File addPicture(String name, int color) throws IOException {
        File dir = new File(AppRun.context().getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        b.setPixel(0, 0, Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Index 0 keeps the newest first, which is the order query returns rows in.
        pictures.add(0, f);
        return f;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The uri, selection and order are ignored, so every query gets all pictures. Only DATA,
        // DISPLAY_NAME and DATE_ADDED are filled, and other projected columns stay null. A null
        // projection fails at projection.length.
        MatrixCursor c = new MatrixCursor(projection);
        long added = pictures.size();
        for (File f : pictures) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (MediaStore.MediaColumns.DATA.equals(projection[i])) {
                    row[i] = f.getAbsolutePath();
                } else if (MediaStore.MediaColumns.DISPLAY_NAME.equals(projection[i])) {
                    row[i] = f.getName();
                } else if (MediaStore.MediaColumns.DATE_ADDED.equals(projection[i])) {
                    row[i] = added;
                }
            }
            // DATE_ADDED counts down from the list size, so with three pictures the rows get 3, 2,
            // 1 and the newest has the largest value.
            added--;
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports JPEG.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
