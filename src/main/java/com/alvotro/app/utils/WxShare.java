/*
 * Builds WeChat share requests and sends them through App.mWxApi. shareUrl wraps the link as a
 * webpage titled with the app name, with the link itself as the description. shareImageToWx sends
 * the full bitmap plus a small JPEG thumbnail. Both go through send, which labels each request
 * with its type and the current time.
 */
package com.alvotro.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvotro.app.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Shares through WeChat (App.mWxApi): a link to a chat (scene 0) or the moments (scene 1), or an image.
 */
public class WxShare {

    public static final WxShare instance = new WxShare();

    public static WxShare getInstance() {
        return instance;
    }

    private WxShare() {
    }

    public void shareUrl(int scene, Context context, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getString(com.alvotro.app.R.string.app_name);
        msg.description = url;
        // Only scene 1 picks the timeline; 0 and any other value go to a chat.
        send(msg, "webpage", scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    public void shareImageToWx(Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 120 px wide and keeps the ratio: a 1080 × 1920 bitmap gives 120 × 213,
        // from 230400 / 1080 rounded down.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.getHeight() / bitmap.getWidth(), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();
        // Images always go to a chat, never to the timeline.
        send(msg, "img", SendMessageToWX.Req.WXSceneSession);
    }

    private void send(WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The label is the type followed by the millisecond time, so two requests of one type
        // differ unless they are made in the same millisecond.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        App.mWxApi.sendReq(req);
    }
}
