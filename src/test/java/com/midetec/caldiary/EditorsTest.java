package com.midetec.caldiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;

/** The editors' and viewers' jobs of issue 8, each started from its real caller's Intent. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /** MediaStore's images as the app uses them: rows with _display_name, a file for each. */
    public static class Media extends ContentProvider {
        SQLiteDatabase images;

        @Override public boolean onCreate() {
            images = SQLiteDatabase.create(null);
            images.execSQL("create table images (_id integer primary key autoincrement, _display_name text,"
                    + " mime_type text, relative_path text, is_pending integer)");
            return true;
        }

        private static String one(Uri uri) {
            String last = uri.getLastPathSegment();
            return last != null && last.matches("\\d+") ? last : null;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String id = one(uri);
            if (id != null) return images.query("images", projection, "_id = ?", new String[]{id}, null, null, null);
            return images.query("images", projection, selection, args, null, null, sort);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, images.insert("images", null, values));
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return images.update("images", values, "_id = ?", new String[]{one(uri)});
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return images.delete("images", "_id = ?", new String[]{one(uri)});
        }

        @Override public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File f = new File(getContext().getCacheDir(), "media" + one(uri));
                f.createNewFile();
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private Media media;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        media = Robolectric.setupContentProvider(Media.class, "media");
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        db = new mSQLiteOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    private long event(String sl, String dt, String title, String memo, String rpt, String ok, String alarm) {
        ContentValues v = new ContentValues();
        v.put("sl", sl); v.put("dt", dt); v.put("title", title); v.put("memo", memo);
        v.put("rpt", rpt); v.put("ok", ok); v.put("alarm", alarm); v.put("tf", "T");
        return db.insert("event", null, v);
    }

    private String column(String column, long id) {
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM event where _id = " + id, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** A photo as the app names it: "CalendarDiary160_" + the entry's folder + "_" + the file name. */
    private long photo(String dir, String file) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "CalendarDiary160_" + dir + "_" + file);
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noteWithAnIntervalAlarm_keepsItsIntervalWhenReturnedTo() {
        long id = event("J", "2024.05.07", "없음", "물 마시기", "R◆30◆9◆0◆18◆0◆1◆2◆3◆4◆5◆6◆7◆false", null,
                "7◆0◆9◆0◆X◆1715040000000◆2024-5-7◆0◆no_sound");
        // ReadView's list mode opens a jotting for editing with "JE<id>━@" (request 202).
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), DiaryJotting2.class).putExtra("main_qry", "JE" + id + "━@");
        ActivityController<DiaryJotting2> c = Robolectric.buildActivity(DiaryJotting2.class, edit).setup();
        c.pause().stop().restart().start().resume();
        idle();
        assertEquals(30, c.get().RepeatTime);
    }
}
