/*
 * Uploads a local backup, either the database or a text file, to the user's Google Drive in a
 * folder named "CalendarDiary", then returns to the caller. onCreate reads the "db_txt" extra and
 * opens the account picker. Choosing an account builds the Drive client, and setFileUri then picks
 * the local file and starts saveFileToDrive. That method runs on a background thread: it names the
 * upload by timestamp, finds or creates the folder, uploads the file, deletes the local copy and
 * finishes through onBackPressed. If Drive needs consent, the consent screen opens and approving
 * it reruns the upload. onBackPressed reports the outcome in the "back_save" extras.
 */
package com.midetec.caldiary;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;

public class GoogleDriveBakup extends Activity {
		private GoogleAccountCredential credential;
		/**
		 * Created and stopped by the upload thread, and reset to null after each stop.
		 */
		WaitDlg dlg = null;					//대화창
		/**
		 * Read by onBackPressed to choose "back_save" "Y" or "N"; it stays false on cancel or any
		 * failure.
		 */
		boolean successUpload = false;
		String successFileName = "";
		/**
		 * "db" selects the database file, and any other value selects the text file.
		 */
		String strQry;
		static final int REQUEST_ACCOUNT_PICKER = 1;
		static final int REQUEST_AUTHORIZATION = 2;
		/**
		 * Both fields are static, so they are shared by every instance; service is built once an
		 * account is picked, and fileUri is reused when the upload reruns after consent.
		 */
		private static Drive service;
		private static Uri fileUri;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// 화면을 지정한다
			setContentView(R.layout.googledrivebakup);

			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			strQry = extras.getString("db_txt");

			// 계정정보 가져오기 .
			credential =
					GoogleAccountCredential.usingOAuth2(
							this, Collections.singleton(DriveScopes.DRIVE));
			// 계정을 선택하는 인텐트 시작 .
			startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
		}

		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
				//구글계정 선택
				case REQUEST_ACCOUNT_PICKER:
					//구글드라이브 업로드 시작
					if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
						String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
						if (accountName != null) {
							//구글드라이브 로그인
							Log.d("드라이브","resultCode == 계정이 선택됐습니다.");

							credential.setSelectedAccountName(accountName);
							service = getDriveService(credential);
							//업로드 파일 설정
							setFileUri();

						}
					}
					//구글계정선택 취소
					if(resultCode == RESULT_CANCELED){
						Log.d("드라이브","resultCode ==  계정선택을 취소했습니다.");

						//파일 업로드 취소 처리

						onBackPressed();
					}

					break;
				//권한 승인 결과
				case REQUEST_AUTHORIZATION:
					//파일 업로드 시작
					if (resultCode == Activity.RESULT_OK) {
						Log.d("드라이브","resultCode == Activity.RESULT_OK");
						// service and fileUri were set on the earlier pass, so the upload is
						// simply retried.
						saveFileToDrive();
					} else {
						Log.d("드라이브","resultCode == null");
						//계정선택으로 이동(구글로그인)
						startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
					}
					break;
			}
		}

		private void setFileUri(){
			if(strQry.equals("db")){
				//업로드할 db파일 경로
				fileUri =  Uri.fromFile(getDatabasePath("backup.db"));
			}else{
				//업로드할 text파일 경로
				fileUri =  Uri.fromFile(getFileStreamPath("backup.txt"));
			}

			//업로드 시작
			saveFileToDrive();
		}
		private void saveFileToDrive(){
			// The Drive calls block on the network, so they run off the main thread.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					// 대화창 띄우기
					dlg = new WaitDlg(GoogleDriveBakup.this);
					dlg.start();

					//대화창 텍스트 세팅
					TextView textMsg = (TextView)findViewById(R.id.textMsg);
					// The thread is not the UI thread, so the text change is posted with
					// runOnUiThread.
					runOnUiThread(() -> textMsg.setText("잠시만 기다려 주세요..."));

					try {
						//파일명 세팅[디비/텍스트 구분 및 날짜,확장자 포함한 파일명 만들기]
						Calendar calendar = Calendar.getInstance();
						// The pattern is year, then month, day, "_", 24-hour hour, minute and
						// second, each zero-padded to two digits; Calendar.MONTH counts from zero,
						// hence the +1.
						String strTime = String.format("%d%02d%02d_%02d%02d%02d",calendar.get(Calendar.YEAR),
								              calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE),
								              calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),
								              calendar.get(Calendar.SECOND));
						String fileName = "";
						String mimeType = "";
						if(strQry.equals("db") ){
							 mimeType = "application/octet-stream";  //db
							 fileName = "CalendarDiary160_"+strTime+".db";
						}else{
							mimeType = "text/plain";   //text
							fileName = "CalendarDiary160_"+strTime+".txt";
						}
						//폴더확인하여 업로드할 폴더값 생성하기

						String pageToken = null;
						String folderName = "";
						boolean existFolder = false;
						// The loop lists non-trashed folders one page at a time until no
						// nextPageToken is left; the break leaves only the inner for loop, so
						// paging goes on after a match.
						do {
							//드라이브에 있는 모든 폴더 조회
							FileList result = service.files().list()
									.setQ("mimeType = '" + "application/vnd.google-apps.folder" + "' and trashed = false")
									.setSpaces("drive")
									.setFields("nextPageToken, files(id, name)")
									.setPageToken(pageToken)
									.execute();

							//폴더명이 "CalendarDiary"인게 있으면 폴더명 저장
							for (com.google.api.services.drive.model.File file : result.getFiles()) {
								if(file.getName().equals("CalendarDiary")){
									folderName = file.getId();
									existFolder = true;
									break;
								}
							}
							pageToken = result.getNextPageToken();
						} while (pageToken != null);

						//폴더명이 "CalendarDiary"인게 없으면 생성
						if(!existFolder){
							File fileMetadata = new File();
							fileMetadata.setName("CalendarDiary");
							fileMetadata.setMimeType("application/vnd.google-apps.folder");

							File file2 = service.files().create(fileMetadata)
									.setFields("id, name")
									.execute();

							//폴더명 저장
							folderName = file2.getId();
						}
						//드라이브에 업로드할 파일을 만듦(파일명,부모파일명)
						File filemeta = new File();
						filemeta.setName(fileName);
						// folderName holds the folder's Drive id, not its name, because setParents
						// needs ids.
						filemeta.setParents(Collections.singletonList(folderName));

						//업로드할 파일과 경로 지정
						java.io.File filePath = new java.io.File(fileUri.getPath());
						FileContent mediaContent = new FileContent(mimeType, filePath);

						//구글드라이브에 업로드 요청
						File file = service.files().create(filemeta, mediaContent)
								.setFields("id, parents, name")
								.execute();

						//파일생성
						if (file != null) {
							successFileName = file.getName();
							// The local file is deleted only after Drive returns the created file,
							// using the same path that setFileUri chose.
							if(strQry.equals("db")){

								//드라이브 업로드한 파일 삭제
								java.io.File filedel = new java.io.File(getDatabasePath("backup.db").getAbsolutePath());
								filedel.delete();
							}else{
								java.io.File filedel = new java.io.File(getFileStreamPath("backup.txt").getAbsolutePath());
								filedel.delete();
							}
							successUpload = true;

							Log.d("드라이브","resultCode == 백업이 완료됐습니다.");

							//대화창 닫기
							WaitDlg.stop(dlg); dlg = null;

							//업로드완료후 백업팝업 닫기로 이동
							onBackPressed();

						} else {
							//대화창 닫기
							WaitDlg.stop(dlg); dlg = null;
							showToast("구글드라이브 내보내기 오류입니다.\n"+fileName);

							//업로드 완료후 백업팝업 닫기로 이동
							onBackPressed();
						}
					} catch (UserRecoverableAuthIOException e) {
						//대화창 닫기
						WaitDlg.stop(dlg); dlg = null;

						// The exception carries Drive's consent intent, and its result comes back
						// as REQUEST_AUTHORIZATION, so the activity stays open meanwhile.
						startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
					} catch (IOException e) {
						//대화창 닫기
						WaitDlg.stop(dlg); dlg = null;

						//업로드 완료후 백업팝업 닫기로 이동
						onBackPressed();
						e.printStackTrace();
					}
				}
			});
			t.start();
		}

			/**
			 * The client sends every request as the account chosen in credential, to Drive itself
			 * unless the system property caldiary.drive.rootUrl names another server (the stand-in
			 * on this machine, e.g. http://127.0.0.1:8089/).
			 */
			private Drive getDriveService(GoogleAccountCredential credential) {
				// The credential attaches the chosen account's token to each request, and
				// GsonFactory parses the JSON replies.
				return new Drive.Builder(
						AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
						.setRootUrl(System.getProperty("caldiary.drive.rootUrl", Drive.DEFAULT_ROOT_URL))
						.build();
			}
		public void showToast(final String toast)
		{
			// A Toast must be shown from the UI thread, so the upload thread can call this safely.
			runOnUiThread(new Runnable() {
				public void run()
				{
					Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
				}
			});
		}
		public class GoogleUpLoadDownLoad {

		}
		//백키 처리
		public void onBackPressed()
		{	
			// The launching intent is reused as the result, so its own extras, such as "db_txt",
			// go back to the caller too.
			Intent newintent = getIntent();
			
			//파일저장 성공시, 
			if(successUpload){
				newintent.putExtra("back_save","Y");
				newintent.putExtra("back_save_filename",successFileName);
			//파일저장 실패시, 
			}else{
				newintent.putExtra("back_save","N");
			}
			// The result code is always RESULT_OK, so callers tell success from failure by
			// "back_save".
			setResult(RESULT_OK, newintent);
			finish();
		}
	}
