/*
 * Prepares message text for display. It measures width with CJK ideographs counted as two units
 * and wraps long text with CRLF breaks after more than 25 units, keeping bracketed codes whole. It
 * also builds Spannables in which IFace codes become inline images, URLs become link icons that
 * open WebViewActivity, and @mentions or a leading marker are colored. getreplaceface combines
 * these: it colors the marker, copies the URL spans onto the same text, then scans bracket pairs
 * for faces.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.entity.IFace;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplaceAllFace {
	private static ReplaceAllFace mReplaceAllFace = null;

	/**
	 * Chars in 0x4E00–0x9FA5, the main CJK ideograph block, count 2 and all others count 1, so
	 * "ab中" gives 4.
	 */
	public static int GetStringLength(String value) {
		int valueLength = 0;
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= 0x4E00 && chars[i] <= 0x9FA5)
				valueLength += 2;
			else
				valueLength += 1;
		}
		return valueLength;
	}

	public static String getContentWrap(String content) {

		// Text of 25 units or fewer is returned unchanged.
		if (GetStringLength(content) > 25) {
			int count = 0;
			int i = 0;
			int j = 0;
			String strTemp = "";
			while (i < content.length()) {
				// Outside brackets j and i advance together, so strTem is the single char at i.
				String strTem = content.substring(j, i + 1);
				// On a '[' that has a ']' after it, the whole run up to the next ']' is appended
				// as one piece so a break never splits it; a known face counts 2 units, any other
				// bracket text its measured width.
				if (strTem.equals("[") && content.indexOf("[", j) != -1
						&& content.indexOf("]", i) != -1) {
					int startI = content.indexOf("[", j);
					int endI = content.indexOf("]", i) + 1;
					j = endI;
					String strSubTem = content.substring(startI, endI);
					boolean isFace = false;
					for (int ii = 0; ii < IFace.mFaceImage.length; ii++) {
						if (strSubTem.equals(IFace.mFaceImageStr[ii].toString())) {
							isFace = true;
							break;
						}
					}
					count = count + (isFace ? 2 : GetStringLength(strSubTem));
					strTemp = strTemp + strSubTem;
					// The break goes after the piece that pushes the count past 25, so a line can
					// run over; e.g. 12 ideographs make 24 and the 13th makes 26, so CRLF follows
					// it.
					if (count > 25) {
						strTemp = strTemp + "\r\n";
						count = 0;
					}
					i = endI;
				} else {
					count = count + GetStringLength(strTem);
					strTemp = strTemp + strTem;
					j++;
					if (count > 25) {
						strTemp = strTemp + "\r\n";
						count = 0;
					}
					i = i + 1;
				}

			}
			content = strTemp;
		}

		return content;
	}

	public static ReplaceAllFace getInstance() {
		if (mReplaceAllFace != null) {
			return mReplaceAllFace;
		}
		return new ReplaceAllFace();
	}

	public static Spannable getreplaceface(Context context, String content) {
		return getreplaceface(context, content, true);
	}
	/**
	 * 替换@用户的颜色值
     */
	public static SpannableString replaceATColor(Context context, String content) {
		// '@' then the shortest run of word chars up to a non-word char or the end; Java's \w
		// covers only ASCII letters, digits and underscore by default.
		String at="@(\\w+?)(?=\\W|$)";
		SpannableString spannableString = new SpannableString(content);
		Pattern pattern = Pattern.compile(at);
		Matcher matcher = pattern.matcher(content);
		int startN=0;
		while (matcher.find()) {
			String str = matcher.group();
			// Searching from the end of the previous span gives repeated identical mentions each
			// their own span.
			int x = content.indexOf(str,startN);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					context.getResources().getColor(R.color.color_homepage_name));
			spannableString.setSpan(foregroundColorSpan, x, x + str.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			startN=spannableString.getSpanEnd(foregroundColorSpan);
		}

		return spannableString;
	}

	/**
	 * 替换信件列表中的[有人@我]颜色，值
     */
	public static SpannableString replaceATColorList(Context context, String content){
		SpannableString spannableString = new SpannableString(content);
		String want = "[有人@我]";
		// Only a marker at the very start is colored, so x is always 0 here.
		if (content.startsWith(want)){
			int x = content.indexOf(want,0);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
			spannableString.setSpan(foregroundColorSpan, x, x+want.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	public static Spannable replaceUrl(final Context context, String content){
		Drawable dra =context.getResources().getDrawable(R.drawable.selector_btn_link);
		// One drawable with fixed bounds is shared by every link icon in this text.
		dra.setBounds(0,0,dra.getIntrinsicWidth(),dra.getIntrinsicHeight());

		SpannableString spannableString1 = new SpannableString(content);
		List<String> lists = new ArrayList<>();
		// After an http, https, ftp or www prefix the match stops at a CJK ideograph, whitespace,
		// '^', '[' or ']', so a URL directly before a face code ends there.
		String want = "((http|ftp|https)+://|www.|WWW.)[^\u4e00-\u9fa5^\\s^\\[^\\]]*[\\./$&=?\\-_%#]*[0-9]*";
		Pattern pattern1 = Pattern.compile(want);
		Matcher matcher1 = pattern1.matcher(content);
		int startN=0;
		while (matcher1.find()) {
			String str1 = matcher1.group();
			Log.d("TAG--zhangsan","url : " + str1);
			lists.add(str1);
			int y = content.indexOf(str1,startN);

			if (y>-1){
				// The icon covers the URL text, and a ClickableSpan on the same range opens
				// WebViewActivity with the matched text under INTENT_WEBVIEW_URL.
				ImageSpan imgSpan=new ImageSpan(dra,ImageSpan.ALIGN_BOTTOM);
				spannableString1.setSpan(imgSpan,y,y+str1.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				final int begin=spannableString1.getSpanStart(imgSpan);
				int end=spannableString1.getSpanEnd(imgSpan);
				startN = end;
				final String url=str1;
				ClickableSpan clickableSpan=new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						Intent intent=new Intent(context, WebViewActivity.class);
						intent.putExtra("INTENT_WEBVIEW_URL",url);
						context.startActivity(intent);
					}
				};
				spannableString1.setSpan(clickableSpan,begin,end,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

		}
		return spannableString1;
	}

	/**
	 * 转换
	 */
	public static Spannable getreplaceface(Context context, String content, boolean needUrl) {
		// Null content yields an empty Spannable.
		if (content == null){
			content = "";
		}

		//替换@用户
		SpannableString spannableString = replaceATColorList(context, content);
		if (needUrl){
			//替换url
			Spannable urlSpannable = replaceUrl(context, content);
			// Both strings hold the same text, so URL spans copied at offset 0 keep their ranges.
			TextUtils.copySpansFrom(urlSpannable, 0, urlSpannable.length(), Object.class, spannableString, 0);
		}


		int i = 0;
		int j = 0;
		int k = 0;
		// j is where the next '[' search starts and k where the next ']' search starts; a ']'
		// lying before the '[' is skipped by advancing k, and when either bracket is missing the
		// loop just steps on to the end.
		while (i < content.length()) {
			if (content.indexOf("[", j) != -1 && content.indexOf("]", k) != -1) {
				int startI = content.indexOf("[", j);
				int endI = content.indexOf("]", k);
				j = startI;
				k = endI;
				if (startI < endI) {
					String subStr = content.substring(startI + 1, endI);
					// The innermost '[' before this ']' starts the face, so "[x[smile]" is checked
					// as "[smile]".
					if (subStr.contains("[")) {
						int lastStartI = subStr.lastIndexOf("[");
						startI = startI + lastStartI + 1;
					}
					String face = content.substring(startI,endI + 1);
					int resID = 0;
					// A match in mFaceImageStr gives the drawable at the same index of mFaceImage;
					// unknown bracket text leaves resID 0 and adds no span.
					for (int ii = 0; ii < IFace.mFaceImage.length; ii++) {
						if (face.equals(IFace.mFaceImageStr[ii].toString())) {
							resID = IFace.mFaceImage[ii];
							Log.i("TAG",resID + "");
							break;
						}
						if (face.equals("[time1]")) {

						}
						if (face.equals("[time2]")) {


						}
					}
					if (resID != 0) {
						Drawable d = context.getResources().getDrawable(
								resID);
						if (d != null) {
							d.setBounds(0, 0, d.getIntrinsicWidth(),
									d.getIntrinsicHeight());
							spannableString.setSpan(new ImageSpan(d,
											ImageSpan.ALIGN_BOTTOM), startI,
									endI + 1,
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
					// Both searches resume after this ']'.
					j = endI;
					k = endI + 1;
					i = j;
					continue;
				}
			} else {
				j++;
			}
			k++;
			i = k;
		}
		return spannableString;
	}
}
