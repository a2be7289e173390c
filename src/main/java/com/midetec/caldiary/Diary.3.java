package com.midetec.caldiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Diary extends Activity implements View.OnTouchListener {
	View Custom_Layout;

	String bellpath = "무음";

	MediaPlayer mediaPlayer = null;

	// 사용자가 선택한 항목의 인덱스
	int selectMenu = 0;
	private Ringtone ringtone = null;

	int Diary_2 = 3; // 메뉴의 형태1,2,3
	Uri uri;

	boolean menuOn;
	String ringtonePath = null;

	// 핸드폰에서 모든 mp3파일과 알람 벨소리의 path 가져오기
	public void GetAllMp3Path(Context context) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		dialog.setTitle("소리를 선택해 주세요.");
		dialog.setIcon(R.drawable.today);

		String selection = null;
		String[] selectionArgs = null;
		ContentResolver rs = getContentResolver();
		String[] projection = null;
		// 저장소에 저장된 mp3파일들 가져오기(title,id,path)
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				"mp3");
		selection = MediaStore.Audio.Media.MIME_TYPE + "=?";
		selectionArgs = new String[] { mimeType, };
		projection = new String[] { MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, };

		Cursor c = rs.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, selection, selectionArgs, MediaStore.Audio.Media.TITLE
						+ " ASC");
		// 알람 벨소리들 가져오기(title,path)
		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_ALARM);
		Cursor cursor = manager.getCursor();

		// mp3파일들과 알람 벨소리들의 title,data,mediaID를 담을 배열
		String[] total = new String[cursor.getCount() + c.getCount()];

		// 중복된 것을 걸러내서 가져오기 위한 변수들입니다.
		int totalCnt = cursor.getCount() + c.getCount();
		String[] title = new String[totalCnt];
		String[] path = new String[cursor.getCount() + c.getCount()];

		// mp3파일들의 디렉토리와 파일명들을 가져옵니다.(1차 저장)
		if (c.getCount() != 0) {
			while (c.moveToNext()) {
				title[c.getPosition()] = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				total[c.getPosition()] = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						+ "/"
						+ c.getString(c
								.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
				path[c.getPosition()] = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			}
		}
		// 알람 벨소리들의 디렉토리와 파일명들을 가져옵니다.(1차 저장)
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				// RingtoneManager cursor columns are 0 = id, 1 = title, 2 = base URI, so each path
				// is "URI/id". Alarm entries go after the mp3 entries, offset by c.getCount().
				title[c.getCount() + cursor.getPosition()] = cursor.getString(1);
				total[c.getCount() + cursor.getPosition()] = cursor.getString(2)
						+ "/" + cursor.getString(0);
				path[c.getCount() + cursor.getPosition()] = cursor.getString(2)
						+ "/" + cursor.getString(0);
			}
		}

		// With no mp3s and no alarm sounds, no dialog is shown and nothing changes.
		if (c.getCount() == 0 && cursor.getCount() == 0) {
			return; // 해당하는게 없으면 없어.
		}

		// title이 중복된 것과 m4a, amr 파일을 걸러내서 가져옵니다.(2차 저장)
		ArrayList<String> noD = new ArrayList<String>();
		ArrayList<String> noD2 = new ArrayList<String>();

		// Keeps the first occurrence of each title, so an mp3 wins over an alarm with the same
		// title. Index 0 is always kept, even if its path has m4a or amr.
		for (int i = 0; i < title.length; i++) {
			if (i < 1) {
				noD.add(title[i]);
				noD2.add(total[i]);
				continue;
			}
			if (!noD.contains(title[i])) {
				// Matches the text anywhere in the path, not only the extension.
				if (path[i].contains("m4a") || path[i].contains("amr")) {
					continue;
				}
				noD.add(title[i]);
				noD2.add(total[i]);
			}
		}
		// 걸러낸 항목들을 배열로 옮깁니다.(3차 저장)음악 title과 경로
		int listsize = noD.size();
		// noD and noD2 grow together, so items[i] and fullPath[i] describe the same sound.
		String[] noDs = noD.toArray(new String[listsize]);
		final String[] fullPath = noD2.toArray(new String[listsize]);

		// 목록에 보여줄 title
		final String[] items = new String[fullPath.length];
		System.arraycopy(noDs, 0, items, 0, noDs.length);

		// -1 means nothing picked yet; the positive button checks for it.
		selectMenu = -1;

		dialog.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						// Each tap previews the sound, so the previous player is released first
						// and only one plays at a time.
						selectMenu = whichButton;

						// 이전에 재생되고 있던 mp3파일 중지
						if (mediaPlayer != null) {
							mediaPlayer.stop();
							mediaPlayer.reset();
							mediaPlayer.release();
							mediaPlayer = null;
						}
						if (ringtone != null) {
							ringtone.stop();
						}
						ringtone = null;

						// 선택한 항목이 기기에 있으면 재생하고, 없으면 기본 벨소리를 재생
						Uri uri = Uri.parse(fullPath[selectMenu]);

						try {
							Cursor e = getContentResolver().query(uri, null,
									null, null, null);
							e.moveToFirst();

							// If the URI yields no rows, the system default ringtone plays
							// instead. A null cursor or a playback error ends in the catch, which
							// only shows a toast.
							if (e.getCount() > 0) {
								ringtone = RingtoneManager.getRingtone(
										getApplicationContext(), uri);
								// Only mediaPlayer is started; ringtone is held so later taps and
								// buttons can stop and clear it.
								mediaPlayer = MediaPlayer.create(Diary.this,
										uri);
								mediaPlayer.start();
							} else {

								ringtone = RingtoneManager.getRingtone(
										getApplicationContext(),
										Uri.parse("content://settings/system/ringtone"));
								mediaPlayer = MediaPlayer.create(
										Diary.this,
										Uri.parse("content://settings/system/ringtone"));
								mediaPlayer.start();

								Toast.makeText(
										getApplicationContext(),
										"설정된 알림소리가 현재\n기기에 없어서 기본 알림\n소리가 나옵니다.",
										Toast.LENGTH_LONG).show();

							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"알림소리 실행 중\n오류가 발생했습니다.",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		dialog.setPositiveButton("가져오기", // 가져오기
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// 재생되고 있던 mp3중지
						if (mediaPlayer != null) {
							mediaPlayer.stop();
							mediaPlayer.reset();
							mediaPlayer.release();
							mediaPlayer = null;
						}

						if (selectMenu == -1) {
							Toast.makeText(getApplicationContext(),
									"선택된 파일이 없습니다.", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (ringtone != null) {
							ringtone.stop();
						}

						ringtone = null;

						Uri uri = Uri.parse(fullPath[selectMenu]);
						// ringtonePath keeps the content URI, while bellpath keeps the title shown
						// on the button.
						ringtonePath = uri.toString();
						// 선택된 항목을 문자열로 저장합니다.

						Button btnbell = (Button) Custom_Layout
								.findViewById(R.id.btnbell);
						btnbell.setText(items[selectMenu]);

						bellpath = btnbell.getText().toString();
					}
				});

		dialog.setNegativeButton("취소", // 취소
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// 재생되고 있던 mp3파일 중지
						if (mediaPlayer != null) {
							mediaPlayer.stop();
							mediaPlayer.reset();
							mediaPlayer.release();
							mediaPlayer = null;
						}

						// 리소스 반환을 위해 비워 놓는다.
						if (ringtone != null) {
							ringtone.stop();
						}
						ringtone = null;
						// 취소했을 때 선택된 경로 초기화
						ringtonePath = null;

						Button btnbell = (Button) Custom_Layout
								.findViewById(R.id.btnbell);

						// Cancel clears ringtonePath but restores bellpath from the button's
						// current text, which is the earlier choice.
						bellpath = btnbell.getText().toString();
					}
				});

		// The dialog can only close through a button, so its handler always stops any preview.
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Toggles the menu. menuOn true means collapsed: the button row is hidden and the three mini
	 * buttons are shown.
	 */
	public void menuOnOff() {
		LinearLayout l1 = (LinearLayout) findViewById(R.id.LineButton);
		ImageButton menu_ib1 = (ImageButton) findViewById(R.id.menu_updown1);
		ImageButton menu_ib2 = (ImageButton) findViewById(R.id.menu_updown2);
		ImageButton menu_ib3 = (ImageButton) findViewById(R.id.menu_updown);

		ImageButton m1 = (ImageButton) findViewById(R.id.minisaveD);
		ImageButton m2 = (ImageButton) findViewById(R.id.minisaveS);
		ImageButton m3 = (ImageButton) findViewById(R.id.minisaveL);

		if (menuOn) {
			menuOn = false;

			// Diary_2 (1, 2 or 3) picks which arrow button gets the new image; the other two keep
			// theirs.
			if (Diary_2 == 1)
				menu_ib1.setImageResource(R.drawable.arrow_up);

			if (Diary_2 == 2)
				menu_ib2.setImageResource(R.drawable.arrow_up);

			if (Diary_2 == 3)
				menu_ib3.setImageResource(R.drawable.arrow_up);

			l1.setVisibility(LinearLayout.VISIBLE);
			m1.setVisibility(ImageButton.GONE);
			m2.setVisibility(ImageButton.GONE);
			m3.setVisibility(ImageButton.GONE);
			// The file menuoff.txt exists only while the menu is collapsed.
			File f = this.getFileStreamPath("menuoff.txt");
			if (f.isFile())
				f.delete();

		} else {
			menuOn = true;

			if (Diary_2 == 1)
				menu_ib1.setImageResource(R.drawable.arrow_down);

			if (Diary_2 == 2)
				menu_ib2.setImageResource(R.drawable.arrow_down);

			if (Diary_2 == 3)
				menu_ib3.setImageResource(R.drawable.arrow_down);

			l1.setVisibility(LinearLayout.GONE);
			m1.setVisibility(ImageButton.VISIBLE);
			m2.setVisibility(ImageButton.VISIBLE);
			m3.setVisibility(ImageButton.VISIBLE);

			// 메뉴가 닫힌 상태를 빈 파일로 기록
			File f = this.getFileStreamPath("menuoff.txt");
			FileOutputStream fos;

			try {
				// Opening the stream creates or empties the file. A failure is only logged, and
				// the file is then missing.
				fos = new FileOutputStream(f);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

}
