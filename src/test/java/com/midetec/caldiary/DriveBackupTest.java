/*
 * Runs the backup flow end to end: a main-menu entry starts GoogleDriveBakup with a "db" or "txt"
 * extra, the test answers its account chooser, polls until it finishes and passes its result back
 * to CalDiary. A DriveServer is started for each test, and its address goes into the
 * caldiary.drive.rootUrl system property, which is where the uploads land. @After clears that
 * property and stops the server, so no test sees another's uploads. The checks cover the local
 * file written before upload, the returned file name and its timestamp, the local file's removal,
 * and the folder, parents, types and bytes on the server.
 */
package com.midetec.caldiary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import drivestub.DriveServer;

/** Backup to Drive (job 12) from the main screen's menu, through GoogleDriveBakup, to the Drive stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {
    /**
     * Registered with the shadow AccountManager and returned as the chooser's pick, with account
     * type "com.google".
     */
    private static final String ACCOUNT = "diary.owner@gmail.com";
    private DriveServer drive;

    @Before
    public void startDrive() throws Exception {
        drive = DriveServer.start(0);
        System.setProperty("caldiary.drive.rootUrl", drive.url());
        // The account must exist before GoogleDriveBakup starts, because setup() immediately opens
        // its account chooser.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ACCOUNT, "com.google"));
    }

    @After
    public void stopDrive() {
        System.clearProperty("caldiary.drive.rootUrl");
        drive.stop();
    }

    @Test
    public void databaseAndTextExportLandInCalendarDiaryFolder() throws Exception {
        CalDiary main = start();
        main.db.execSQL("insert into event (sl, dt, title, memo, tf) values ('S', '05.05', '기념일', '메모', 'T')");
        File db = main.getDatabasePath("backup.db");
        // Menu item 3 writes backup.db and starts the "db" backup; the header check shows it is a
        // real SQLite file.
        Intent started = menu(main, 3, "db");
        byte[] dbBytes = Files.readAllBytes(db.toPath());
        assertTrue(new String(dbBytes, StandardCharsets.ISO_8859_1).startsWith("SQLite format 3"));
        String before = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        Intent result = backUp(main, started, Activity.RESULT_OK);
        String after = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        assertEquals("Y", result.getStringExtra("back_save"));
        String dbName = result.getStringExtra("back_save_filename");
        assertTrue(dbName, dbName.matches("CalendarDiary160_\\d{8}_\\d{6}\\.db"));
        // "CalendarDiary160_" is 17 characters long, so characters 17 to 31 are the
        // yyyyMMdd_HHmmss stamp; fixed-width digits compare correctly as strings, so the stamp
        // must lie between before and after.
        String time = dbName.substring(17, 32);
        assertTrue(dbName, time.compareTo(before) >= 0 && time.compareTo(after) <= 0);
        // The local copy is removed once uploaded, and the toast shown by the main screen leads
        // with the uploaded name.
        assertFalse(db.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(dbName));

        File txt = main.getFileStreamPath("backup.txt");
        // Item 4 writes backup.txt, one ◆-separated line per row, so the row above shows as
        // S◆05.05◆기념일◆메모.
        started = menu(main, 4, "txt");
        byte[] text = Files.readAllBytes(txt.toPath());
        assertTrue(new String(text, StandardCharsets.UTF_8).contains("S◆05.05◆기념일◆메모"));
        result = backUp(main, started, Activity.RESULT_OK);
        assertEquals("Y", result.getStringExtra("back_save"));
        String txtName = result.getStringExtra("back_save_filename");
        assertTrue(txtName, txtName.matches("CalendarDiary160_\\d{8}_\\d{6}\\.txt"));
        assertFalse(txt.exists());

        // One CalendarDiary folder (the second backup found the first one's), holding both files.
        List<DriveServer.Item> folders = drive.items().stream()
                .filter(i -> i.mimeType.equals(DriveServer.FOLDER)).collect(Collectors.toList());
        // The second upload reused the folder the first one made instead of creating another.
        assertEquals(1, folders.size());
        assertEquals("CalendarDiary", folders.get(0).name);
        assertArrayEquals(dbBytes, stored(folders.get(0).id, dbName, "application/octet-stream"));
        assertArrayEquals(text, stored(folders.get(0).id, txtName, "text/plain"));
    }

    @Test
    public void cancelledAccountChooserReturnsN() throws Exception {
        CalDiary main = start();
        // Cancelling the chooser still ends with RESULT_OK; the refusal is carried as "N", and the
        // local file stays with nothing uploaded.
        Intent result = backUp(main, menu(main, 4, "txt"), Activity.RESULT_CANCELED);
        assertEquals("N", result.getStringExtra("back_save"));
        assertTrue(main.getFileStreamPath("backup.txt").exists());
        assertTrue(drive.items().isEmpty());
    }

    /** The main screen, started after the user grants the storage permissions. */
    private CalDiary start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(CalDiary.class).setup().get();
    }

    /** Picks a backup entry of the main screen's menu; returns the GoogleDriveBakup intent it starts. */
    private static Intent menu(CalDiary main, int item, String dbTxt) {
        // The menu is an AlertDialog list; clicking an item starts the backup activity without
        // building it.
        main.findViewById(R.id.btnMenu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GoogleDriveBakup.class.getName(), started.getComponent().getClassName());
        assertEquals(dbTxt, started.getStringExtra("db_txt"));
        return started;
    }

    /** Runs GoogleDriveBakup, answers its account chooser, waits for its end and hands its result to the main screen. */
    private Intent backUp(CalDiary main, Intent started, int chooserResult) throws InterruptedException {
        // Built from the captured intent so the db_txt extra reaches it; setup() makes it start
        // the account chooser.
        GoogleDriveBakup activity = Robolectric.buildActivity(GoogleDriveBakup.class, started).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(GoogleDriveBakup.REQUEST_ACCOUNT_PICKER, chooser.requestCode);
        assertTrue(chooser.intent.getComponent().getClassName().endsWith("ChooseTypeAndAccountActivity"));
        // A cancel carries no data; an accept carries the account's name and type as
        // AccountManager extras.
        shadow.receiveResult(chooser.intent, chooserResult, chooserResult != Activity.RESULT_OK ? null
                : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT)
                        .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        // Each of the 1500 rounds drains the main looper, then sleeps 20 ms of real time so work
        // off the main thread can progress.
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) { // 30 s at most
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("GoogleDriveBakup did not finish", activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Delivering the result runs the main screen's handling of it, such as the toast checked
        // in the first test.
        shadowOf(main).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        return shadow.getResultIntent();
    }

    private byte[] stored(String folderId, String name, String mimeType) {
        // orElseThrow fails the test when no stored item has that name; the file must sit only in
        // the given folder.
        DriveServer.Item file = drive.items().stream().filter(i -> i.name.equals(name)).findFirst().orElseThrow();
        assertEquals(List.of(folderId), file.parents);
        assertEquals(mimeType, file.mimeType);
        return file.content;
    }
}
