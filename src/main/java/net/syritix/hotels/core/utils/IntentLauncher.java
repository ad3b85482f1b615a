/*
 * Turns contact details into implicit intents and starts them from the given context: a dial
 * screen, a mail composer, a browser view, or a map point with an address query. Each method logs
 * its target first and does not check its input, so an empty value still produces an intent.
 */
package net.syritix.hotels.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Hands phone numbers, mail addresses, sites and addresses to the apps that handle them.
 */
public class IntentLauncher {

    public void makeCall(String phone, Context context) {
        Log.d("HotelTag", "Call " + phone);
        // ACTION_DIAL only fills in the dialer and places no call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public void sendMail(String email, Context context) {
        Log.d("HotelTag", "Mail to " + email);
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public void showSite(String url, Context context) {
        Log.d("HotelTag", "Site " + url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * For example "geo:45.4642,9.19?q=Via%20del%20Deserto%207%2C%2020100%20Milano%20(MI)".
     */
    public void showMap(String latitude, String longitude, String civicNumber, String street,
                        String place, String province, String cap, Context context) {
        // The address order is street, civic number, then postal code, place and the province in
        // parentheses. Uri.encode escapes the spaces and commas, as in the example above.
        String address = String.format("%s %s, %s %s (%s)", street, civicNumber, cap, place, province);
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(address));
        Log.d("HotelTag", "Map " + uri);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
