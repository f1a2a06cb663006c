/*
 * Shares a web page link to WeChat with a title, a description and a thumbnail downloaded from an
 * icon URL. shareWebPage does both the download and the send on a new background thread held in
 * the static thread field, interrupting any earlier one first. It hands the request to the WeChat
 * API object held by MApplication, and shareType picks the chat (0) or timeline (1) scene.
 */
package com.neusoft.ssp.assistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.neusoft.ssp.assistant.MApplication;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.InputStream;
import java.net.URL;

/**
 * @description 微信相关
 */

public class UtilWX {
    //"微信会话SESSION"
    public static final int WECHAT_SHARE_TYPE_TALK = 0;
    //"微信朋友圈TIMELINE"
    public static final int WECHAT_SHARE_TYPE_FRENDS = 1;
    
    public static void shareWebPage(final String title, final String content, final String webpageUrl, final String icon_url, final int shareType) {
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        // Nothing is shared when icon_url is empty, because the send happens only inside this
        // thread.
        if(!TextUtils.isEmpty(icon_url)) {
        	if(thread != null) {
        		thread.interrupt();
        		thread = null;
        	}
        	thread = new Thread(new Runnable() {
        		@Override
        		public void run() {
        			final WXMediaMessage msg = new WXMediaMessage(webpage);
        			msg.title = title;
        			msg.description = content;
        			InputStream in = null;
        			// The icon is scaled to 150 by 150 pixels before conversion. If the download
        			// or decoding fails, the exception is caught and the message still goes out
        			// without a thumbnail.
        			try {
        				in = new URL(icon_url).openStream();
        				Bitmap thumb = BitmapFactory.decodeStream(in);
        				Bitmap bitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        				msg.thumbData = Util.bmpToByteArray(bitmap, true);
        				thumb.recycle();
        			} catch (Exception e) {
        				e.printStackTrace();
        			} finally {
        				if (in != null) {
        					try {
        						in.close();
        					} catch (Exception e) {
        						e.printStackTrace();
        					}
        				}
        			}
        			final SendMessageToWX.Req req = new SendMessageToWX.Req();
        			req.transaction = buildTransaction("webpage");
        			req.message = msg;
        			req.scene = shareType;
        			MApplication.getInstance().wxapi.sendReq(req);
        		}
        	});
        	thread.start();
        }
    }
    
    public static Thread thread;
    
    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, e.g. "webpage" followed by the
        // millis, so requests made in different milliseconds get different transaction strings.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
