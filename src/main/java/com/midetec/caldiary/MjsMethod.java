package com.midetec.caldiary;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formatting, weekday, file-copy and photo-name helpers.
 */
class MjsMethod {

	// 파라미터로 입력받은 값을 "#,##0"형태로 리턴하는 메소드
	public String commaDigit(int _money) {
	    // 출력을 위한 Format 패턴 생성
	    DecimalFormat df = new DecimalFormat("#,##0");
	    
	    // 3자리 천단위 구분을 넣기 위한 DecimalFormatSymbols 객체 생성
	    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
	    dfs.setGroupingSeparator(',');
	    df.setGroupingSize(3);
	            
	    // 위에서 생성한 객체로 DecimalFormat객체 세팅
	    df.setDecimalFormatSymbols(dfs);
	     
	    // 3자리수마다 ","가 들어간 문자열 리턴
	    return  df.format(_money).toString();

	}

	public static String parseDate() {
		//현재시간을 msec으로 구한다.
		long time = System.currentTimeMillis();
		//현재 시간을 저장 한다.
		Date date = new Date(time);
		//시간 포맷으로 만든다.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		//sfi=정보받기
		Calendar sfi = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), matching the branches below.
		int re = sfi.get(Calendar.DAY_OF_WEEK);
		
		String re2 = "";

		if(re == 1){
			re2 = "일";
		}else if(re==2){
			re2 = "월";
		}else if(re==3){
			re2 = "화";
		}else if(re==4){
			re2 = "수";
		}else if(re==5){
			re2 = "목";
		}else if(re==6){
			re2 = "금";
		}else if(re==7){
			re2 = "토";
		}
		
		return formatter.format(date)+" "+re2;
	}
	
	/**
	 * month goes straight into the 0-based Calendar.MONTH, so "3" means April. Out-of-range days
	 * roll over into the next month, and non-numeric input throws.
	 */
	public static String weekParse(String year, String month, String day){
		//sfi=정보받기
		Calendar sfi = Calendar.getInstance();
		sfi.set(Calendar.YEAR, Integer.parseInt(year));
		sfi.set(Calendar.MONTH, Integer.parseInt(month));
		sfi.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		int re = sfi.get(Calendar.DAY_OF_WEEK);
		
		String re2 = "";

		if (re == 1) {
			re2 = "일";
		} else if (re == 2) {
			re2 = "월";
		} else if (re == 3) {
			re2 = "화";
		} else if (re == 4) {
			re2 = "수";
		} else if (re == 5) {
			re2 = "목";
		} else if (re == 6) {
			re2 = "금";
		} else if (re == 7) {
			re2 = "토";
		}
		return re2;
	}


	//파일복사용 메소드
	public String mFileCopy(String sde, String tar){

		if (sde != null) {
			File sourceDir = new File(sde);
			File targetDir = new File(tar);

			InputStream inStream = null;
			OutputStream outStream = null;
			{
				try {
					inStream = new FileInputStream(sourceDir);
					outStream = new FileOutputStream(targetDir);

					byte[] buffer = new byte[1024];
					int length;
					// read() returns -1 at end of file, which ends the loop.
					while ((length = inStream.read(buffer)) > 0) {
						outStream.write(buffer, 0, length);
					}
					inStream.close();
					outStream.close();
				} catch (FileNotFoundException f) {
				   // A missing source file or an unwritable target means the copy failed.
				   return null;
				} catch (IOException e) {
					closeQuietly(outStream);
					targetDir.delete();
					return null;
				} finally {
					closeQuietly(inStream);
					closeQuietly(outStream);
				}
			}
		}
		return sde;
	}

	/** An album photo's display name without its first three "_"-separated parts, as the album shows it. */
	static String displayNameOf(String name) {
		String[] parts = name.split("_");
		String shown = "";
		for (int i = 3; i < parts.length; i++) {
			shown += (i == parts.length - 1) ? parts[i] : parts[i] + "_";
		}
		return shown;
	}

	/** Closes c if there is one, ignoring a failure to close. */
	static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
