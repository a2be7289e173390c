/*
 * Binds an ArrayList of MjsItem to rows inflated from the layout id it is given. getView reuses
 * convertView, fills the texts, and uses the item's hAlarm code ("0" to "9") to choose the icon
 * and how text3 is split. It also sizes text4 from ModuleClass.myFontSizeValue, shows a thumbnail
 * from hIcon, and colors text3 by its content. The view fields are overwritten on every getView
 * call, so they refer only to the row bound last.
 */
package com.midetec.caldiary;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class MjsListAdapter extends BaseAdapter {
	Context maincon;
	LayoutInflater Inflater;
	/**
	 * The caller's list is stored as is, so later changes to it show after notifyDataSetChanged.
	 */
	ArrayList<MjsItem> arrSrc;
	int layout;
	
	/**
	 * Reassigned on every getView call and valid only for the row bound last.
	 */
	TextView txt1;
	TextView txt2;
	TextView txt3;
	TextView txtrpt;
	TextView txt4;
	TextView txt5;
	TextView txtfnt;
	TextView t1;
	
	ImageView icon;
	ImageView imgThum;	// 리스트 썸네일
	
	public MjsListAdapter(Context context, int alayout, ArrayList<MjsItem> aarSrc) {
		maincon = context;
		Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arrSrc = aarSrc;
		layout = alayout;
	}
	
	public int getCount() {
		return arrSrc.size();
	}
	
	/**
	 * Returns the row's first text, not the MjsItem itself.
	 */
	public String getItem(int position) {
		return arrSrc.get(position).hText1;
	}
	
	public long getItemId(int position) {
		return position;
	}

	LinearLayout LPic;
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row keeps its earlier visibility and text, which is why each hAlarm branch
		// sets the icon, text2 and textrpt visibility again.
		if (view == null) view = Inflater.inflate(layout, parent, false);
		
		txt1 = (TextView)view.findViewById(R.id.text1);
		txt1.setText(arrSrc.get(position).hText1);

		txt2 = (TextView)view.findViewById(R.id.text2);
		txt2.setText(arrSrc.get(position).hText2);

		txt3 = (TextView)view.findViewById(R.id.text3);
		// hAlarm값에 따라서 아이콘을 결정
		if(arrSrc.get(position).hAlarm.equals("0")){
			//그냥 일정 알람OFF
			
			icon = (ImageView) view.findViewById(R.id.icn);
			icon.setVisibility(View.INVISIBLE);
			
			txt2.setVisibility(View.VISIBLE); 
			txt3.setText(arrSrc.get(position).hText3);		
			txtrpt = (TextView)view.findViewById(R.id.textrpt);
			txtrpt.setVisibility(View.INVISIBLE);
		}else if(arrSrc.get(position).hAlarm.equals("1")){
			//그냥 일정 알람ON

			icon = (ImageView) view.findViewById(R.id.icn);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.a);

			txt2.setVisibility(View.VISIBLE);
			txt3.setText(arrSrc.get(position).hText3);
			txtrpt = (TextView)view.findViewById(R.id.textrpt);
			txtrpt.setVisibility(View.INVISIBLE);

		}else
		
		if(arrSrc.get(position).hAlarm.equals("2")){
			//디데이일정
			
			icon = (ImageView) view.findViewById(R.id.icn);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.dday);
			
			txt2.setVisibility(View.GONE);
			txt3.setText(arrSrc.get(position).hText3.substring(0,2));
			txtrpt = (TextView)view.findViewById(R.id.textrpt);
			txtrpt.setVisibility(View.VISIBLE);
			txtrpt.setText(arrSrc.get(position).hText3.substring(3));			
		}else
		if(arrSrc.get(position).hAlarm.equals("3")){
			//가로반복줄구간
			
			icon = (ImageView) view.findViewById(R.id.icn);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.hori);
			
			txt2.setVisibility(View.GONE);
			txt3.setText(arrSrc.get(position).hText3.substring(0,2));
			txtrpt = (TextView)view.findViewById(R.id.textrpt);
			txtrpt.setVisibility(View.VISIBLE);
			txtrpt.setText(arrSrc.get(position).hText3.substring(3));			

		}else
		if(arrSrc.get(position).hAlarm.equals("4")){
			
			icon = (ImageView) view.findViewById(R.id.icn);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.dia);
			
			txt2.setVisibility(View.GONE);
			txt3.setText(arrSrc.get(position).hText3.substring(0,2));
			txtrpt = (TextView)view.findViewById(R.id.textrpt);
			txtrpt.setVisibility(View.VISIBLE);
			txtrpt.setText(arrSrc.get(position).hText3.substring(3));			

		}else
		if(arrSrc.get(position).hAlarm.equals("5")){
			
			icon = (ImageView) view.findViewById(R.id.icn);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.circle);
			
			txt2.setVisibility(View.GONE);
			txt3.setText(arrSrc.get(position).hText3.substring(0,2));
			txtrpt = (TextView)view.findViewById(R.id.textrpt);
			txtrpt.setVisibility(View.VISIBLE);
			txtrpt.setText(arrSrc.get(position).hText3.substring(3));			

		}else
		if(arrSrc.get(position).hAlarm.equals("6")){
			
			icon = (ImageView) view.findViewById(R.id.icn);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.rect);
			
			txt2.setVisibility(View.GONE);
			txt3.setText(arrSrc.get(position).hText3.substring(0,2));
			txtrpt = (TextView)view.findViewById(R.id.textrpt);		
			txtrpt.setVisibility(View.VISIBLE);
			txtrpt.setText(arrSrc.get(position).hText3.substring(3));			

		}else
		if(arrSrc.get(position).hAlarm.equals("7")){
			
			icon = (ImageView) view.findViewById(R.id.icn);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.termline);
			
			txt2.setVisibility(View.GONE);
			txt3.setText(arrSrc.get(position).hText3.substring(0,2));
			txtrpt = (TextView)view.findViewById(R.id.textrpt);
			txtrpt.setVisibility(View.VISIBLE);
			txtrpt.setText(arrSrc.get(position).hText3.substring(3));			

		}else
		if(arrSrc.get(position).hAlarm.equals("8")){
			//그냥구간반복아이콘X
			
			icon = (ImageView) view.findViewById(R.id.icn);
			icon.setVisibility(View.INVISIBLE);

			txt2.setVisibility(View.GONE);
			txt3.setText(arrSrc.get(position).hText3.substring(0,2));
			txtrpt = (TextView)view.findViewById(R.id.textrpt);
			txtrpt.setVisibility(View.VISIBLE);
			txtrpt.setText(arrSrc.get(position).hText3.substring(3));			
			
		}else
		if(arrSrc.get(position).hAlarm.equals("9")){
			//구간반복
			
			icon = (ImageView) view.findViewById(R.id.icn);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.repeat);

			txt2.setVisibility(View.GONE);
			txt3.setText(arrSrc.get(position).hText3.substring(0,2));
			txtrpt = (TextView)view.findViewById(R.id.textrpt);
			txtrpt.setVisibility(View.VISIBLE);
			txtrpt.setText(arrSrc.get(position).hText3.substring(3));			
		}
		
		//txt4-일정
		//글자크기 적용
		txt4 = (TextView )view.findViewById(R.id.text4);
		txt4.setText(arrSrc.get(position).hText4);
		// Both branches apply the same sp size.
		if (ModuleClass.myFontSize == 1)
			txt4.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);
		else
			txt4.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModuleClass.myFontSizeValue);




		txt5 = (TextView)view.findViewById(R.id.text5);
		txt5.setText(arrSrc.get(position).hText5);

		// 리스트 썸네일[썸네일 비트맵]
		LPic = (LinearLayout) view.findViewById(R.id.adapterImg);
		// With hIcon -1 the thumbnail shows with an empty count, with -3 the count reads " 3 ",
		// and zero or above hides the whole thumbnail area.
		if (arrSrc.get(position).hIcon < 0) {
			LPic.setVisibility(View.VISIBLE);

			//썸네일 가져오기
			imgThum = (ImageView) view.findViewById(R.id.list_thum);
			imgThum.setImageBitmap(arrSrc.get(position).bm);
			t1 = (TextView)view.findViewById(R.id.thum_ea);
			//썸네일이미지 개수 텍스트뷰(숫자만) 처리하기
			if(arrSrc.get(position).hIcon < -1)
				t1.setText(" " + arrSrc.get(position).hIcon*(-1) + " ");
			else
				t1.setText("");

		}else{
			LPic.setVisibility(View.GONE);
		}

		// 일정구간에 따른 글씨컬러구분
		if(txt3.getText().toString().contains("양력")){
			txt3.setTextColor(Color.rgb(0, 183, 183)); //파랑
		}else if(txt3.getText().toString().contains("음력")){
			txt3.setTextColor(Color.rgb(255, 143, 255));
		}else{
			txt3.setTextColor(Color.rgb(146, 146, 146));
		}

		return view;
	}
}
