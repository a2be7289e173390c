/*
 * Holds one list row's data for MjsListAdapter, where hAlarm picks the row's icon and layout and a
 * negative hIcon shows bm with a count.
 */
package com.midetec.caldiary;

import android.graphics.Bitmap;

class MjsItem {
    String hText1;
    String hText2;
    String hText3;
    int hIcon;		// 썸네일 보이는개수
    String hText4;	// 일정내용
    String hText5;
    Bitmap bm;

    String hAlarm;

    MjsItem(String sText1, String sText2, String sText3, int nIcon, String sText4, String sText5, Bitmap bm, String sAlarm) {
        hText1 = sText1;
        hText2 = sText2;
        hText3 = sText3;
        hIcon = nIcon;
        hText4 = sText4;
        hText5 = sText5;
        this.bm = bm;

        hAlarm = sAlarm;
    }


}
