/*
 * Builds a send-email intent that attaches a file through a FileProvider content URI and launches
 * it in a chooser, pinning it to the Gmail package only when that package is installed.
 */
package com.lorsarix.send_mail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import java.io.File;

public class SendMail {
    private static final String GMAIL_PACKAGE = "com.google.android.gm";
    private static final String PROVIDER = "com.lorsarix.provider";

    public static void openGmailWithAttachment(Activity activity, String email, String subject, String message, File file) {
        String[] EMAIL = {email};
        Intent emailIntent = new Intent();
        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without this grant, the receiving app could not read the attached content URI.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, EMAIL);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        // FileProvider.getUriForFile throws IllegalArgumentException if the file lies outside the
        // paths configured for this authority.
        emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, PROVIDER ,file));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // If Gmail is absent, no package is set, so the chooser offers every app that handles the
        // intent.
        if(isAppAvailable(activity))
            emailIntent.setPackage(GMAIL_PACKAGE);

        activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    private static Boolean isAppAvailable(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // A lookup that succeeds means the package is installed; NameNotFoundException means
            // it is not.
            packageManager.getPackageInfo(GMAIL_PACKAGE, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
