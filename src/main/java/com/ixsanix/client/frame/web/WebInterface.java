/*
 * A bridge object for JavaScript running in a WebView. Only its @JavascriptInterface methods can
 * be called from the page. Those methods either close the host activity with a pay result, open a
 * one-to-one chat, or start the payment screen, and each one uses the activity passed to the
 * constructor. unescape turns percent-encoded UTF-8 text, with + standing for a space, back into a
 * Java string so chat names arrive readable.
 */
package com.ixsanix.client.frame.web;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixsanix.client.booking.PaymentActivity;
import com.ixsanix.client.tim.ChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class WebInterface {
    private Activity activity;

    public WebInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * WebView delivers JavaScript calls on a background thread rather than the UI thread.
     */
    @JavascriptInterface
    public void onPayResult(int result) {
        Log.d("devlog", "onPayResult:" + result);
        Intent intent = new Intent();
        intent.putExtra("payStatus", result);
        // The result code is always RESULT_OK, whatever result is, so the caller has to read
        // payStatus to learn the outcome.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @JavascriptInterface
    public void openChat(String type, String name) {
        ChatInfo chatInfo = new ChatInfo();
        // The conversation is always C2C. The type argument becomes the peer id, not a
        // conversation type.
        chatInfo.setType(TIMConversationType.C2C.value());
        chatInfo.setId(type);
        chatInfo.setChatName(unescape(name));
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // FLAG_ACTIVITY_NEW_TASK starts the chat in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Turns %XX escapes into bytes and rebuilds multi-byte UTF-8 sequences into code points. For
     * example, with "%E4%BD%A0": 0xE4 sets unicodestr=0x4 and byteLen=2; 0xBD gives
     * 0x4<<6|0x3D=0x13D; 0xA0 gives 0x13D<<6|0x20=0x4F60, which is appended as U+4F60.
     */
    public static String unescape(String validateStr) {
        StringBuffer sbuBuffer = new StringBuffer();
        int length = validateStr.length();
        int byteLen = -1;
        int unicodestr = 0;
        for (int i = 0; i < length; i++) {
            int dec = validateStr.charAt(i);
            switch (dec) {
                case 0x25:
                    // Consumes the next two characters as hex digits. A % with fewer than two
                    // characters after it makes charAt throw StringIndexOutOfBoundsException.
                    dec = getchar(validateStr.charAt(++i)) << 4 | getchar(validateStr.charAt(++i));
                    break;
                case 0x2B:
                    // '+' decodes to byte 0x20, a space.
                    dec = getchar('2') << 4 | getchar('0');
                    break;
                default:
                    break;
            }
            // A continuation byte (10xxxxxx) shifts six more bits into unicodestr. A stray
            // continuation byte takes byteLen below 0, never back to 0, so nothing is appended for
            // it.
            if ((dec & 0xC0) == 0x80) {
                // processing a continuing UTF-8 byte
                unicodestr = (unicodestr << 6) | (dec & 0x3F);
                if (--byteLen == 0) {
                    // A value that is not a valid code point is cut down to its low 16 bits by the
                    // char cast.
                    sbuBuffer.appendCodePoint(Character.isValidCodePoint(unicodestr) ? unicodestr : (char) unicodestr);
                }
            } else if ((dec & 0x80) == 0x00) {
                // processing one byte UTF-8 char
                sbuBuffer.append((char) dec);
            } else if ((dec & 0xE0) == 0xC0) {
                // start of a two bytes UTF-8 sequence
                unicodestr = dec & 0x1F;
                byteLen = 1;
            } else if ((dec & 0xF0) == 0xE0) {
                // start of a three bytes UTF-8 sequence
                unicodestr = dec & 0x0F;
                byteLen = 2;
            } else if ((dec & 0xF8) == 0xF0) {
                // start of a four bytes UTF-8 sequence
                unicodestr = dec & 0x07;
                byteLen = 3;
            } else if ((dec & 0xFC) == 0xF8) {
                // start of a five bytes UTF-8 sequence
                unicodestr = dec & 0x03;
                byteLen = 4;
            } else {
                // start of a six bytes UTF-8 sequence
                unicodestr = dec & 0x01;
                byteLen = 5;
            }
        }
        return sbuBuffer.toString();
    }

    /**
     * Maps one hex digit to 0–15, case-insensitively. For example, 'B' → 'b' (0x62) + 10 − 0x61 =
     * 11. A non-hex character gives some low nibble instead of an error, because of the 0xF mask.
     */
    private static int getchar(char chr) {
        int ret;
        if (Character.isDigit(chr)) {
            ret = chr - 0x30;
        } else {
            ret = Character.toLowerCase(chr) + 10 - 0x61;
        }
        return ret & 0xF;

    }

    @JavascriptInterface
    public void pay(int payId) {
        // payId is passed on as productAppId. Unlike onPayResult, this leaves the current page
        // open.
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("productAppId", payId);
        activity.startActivity(intent);
    }
}
