/*
 * Draws one cell of the month grid. Each cell gets a border, thick and orange for today. The day
 * number is red on holidays and Sundays and blue on Saturdays. The lunar date is gray, with any
 * term or holiday names in red below it, and up to three coloured dots show the diary, yearly
 * solar and yearly lunar marks. CalendarView fills the cell through setDay and the public mark
 * flags, and each change redraws the cell.
 */
package com.midetec.caldiary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One day cell of the month grid. A blank filler cell has day 0 and the text "".
 */
public class Oneday extends View {
	int year, month, day;          // month 0-based, day 0 = blank cell
	int weekDay;                   // Calendar.SUNDAY .. SATURDAY
	String textActCnt = "";        // lunar M.D[윤] followed by term / holiday names
	boolean holiday, today;
	public boolean isDiary, isDiaryS, isDiaryL;
	int bgColor = Color.TRANSPARENT;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float density;

	public Oneday(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	/** Fills the cell; day 0 makes it blank. */
	void setDay(int year, int month, int day, int weekDay, String textActCnt, boolean holiday, boolean today) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.weekDay = weekDay;
		this.textActCnt = textActCnt;
		this.holiday = holiday;
		this.today = today;
		isDiary = isDiaryS = isDiaryL = false;
		bgColor = Color.TRANSPARENT;
		invalidate();
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public String getTextActCnt() {
		return textActCnt;
	}

	public void setBgSelectedDayPaint(int argb) {
		bgColor = argb;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		canvas.drawColor(bgColor);
		paint.setStyle(Paint.Style.STROKE);
		// Today gets a 3 dp stroke. Other days get a 1 px line.
		paint.setStrokeWidth(today ? 3 * density : 1);
		paint.setColor(today ? Color.rgb(255, 140, 0) : Color.LTGRAY);
		canvas.drawRect(0, 0, w - 1, h - 1, paint);
		// Blank cells stop here, after the border.
		if (day == 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(16 * density);
		paint.setFakeBoldText(today);
		if (holiday || weekDay == java.util.Calendar.SUNDAY) {
			paint.setColor(Color.RED);
		} else if (weekDay == java.util.Calendar.SATURDAY) {
			paint.setColor(Color.BLUE);
		} else {
			paint.setColor(Color.BLACK);
		}
		canvas.drawText(String.valueOf(day), 4 * density, 18 * density, paint);

		paint.setFakeBoldText(false);
		paint.setTextSize(10 * density);
		// The split limit of 2 keeps all names together: "3.9 A B" gives the gray "3.9" and the
		// red "A B".
		String[] s = textActCnt.split(" ", 2);
		paint.setColor(Color.GRAY);
		canvas.drawText(s[0], 4 * density, 32 * density, paint);
		if (s.length > 1) {
			paint.setColor(Color.RED);
			canvas.drawText(s[1].trim(), 4 * density, 44 * density, paint);
		}

		// marks: diary green, yearly solar blue, yearly lunar orange
		float r = 3 * density, y = h - 2 * r;
		int[] colors = {Color.rgb(60, 170, 60), Color.rgb(40, 90, 220), Color.rgb(240, 140, 0)};
		boolean[] marks = {isDiary, isDiaryS, isDiaryL};
		for (int i = 0; i < 3; i++) {
			if (marks[i]) {
				paint.setColor(colors[i]);
				// Dots are centred at w-2r, w-5r and w-8r, so the diary dot is rightmost. With a
				// 3r step, dots of radius r leave a gap of r between them.
				canvas.drawCircle(w - (2 + 3 * i) * r, y, r, paint);
			}
		}
	}
}
