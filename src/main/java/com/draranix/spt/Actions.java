/*
 * Launches other apps from an activity: the developer's store listing, the system share sheet for
 * plain text, and the clipboard with a short confirmation toast. Every method is static and needs
 * a running Activity to start intents or reach system services.
 */
package com.draranix.spt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.widget.Toast;

public class Actions {
    private static final Uri MARKET_APP_DEVELOPER = Uri.parse("market://search?q=pub:sample.publisher");
    private static final Uri MARKET_WEB_DEVELOPER = Uri.parse("https://play.google.com/store/apps/developer?id=sample.publisher");

    /**
     * The store app URI is tried first. If starting that intent throws, for example when no app
     * handles the market scheme, the same listing opens as a web page.
     */
    public static void openMarket(Activity context) {
        try {
            Actions.view(context, MARKET_APP_DEVELOPER);
        } catch (Exception e) {
            Actions.view(context, MARKET_WEB_DEVELOPER);
        }
    }

    public static void share(Activity context, String subject, String content) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        if (subject != null) {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(sendIntent);
    }

    public static void copy(Activity context, String text, String toastText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
    }

    private static void view(Activity context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
