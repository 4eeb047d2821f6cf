/*
 * Tests SendMail.openGmailWithAttachment through the chooser intent it starts on the activity.
 * sendMail unwraps the inner ACTION_SEND intent. The test checks its recipient, subject, text, the
 * content URI from the app's FileProvider and the read grant. The mail gets the
 * com.google.android.gm package once that package is installed, and none before.
 */
package com.lorsarix.send_mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.cocos2dx.cpp.GameTestBase;
import org.junit.Test;

import java.io.File;

public class SendMailTest extends GameTestBase {
    private Intent sendMail(File file) {
        SendMail.openGmailWithAttachment(activity, "support@example.com", "Saves", "My save file", file);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void mailCarriesTheFileThroughTheProviderAndTargetsGmailWhenInstalledAndRefusesOtherFiles() {
        File file = new File(activity.getFilesDir(), "save.dat");
        Intent mail = sendMail(file);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Saves", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("My save file", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The file goes out as a content URI under the provider's authority, not as a file path,
        // so the receiver reads it through the provider.
        assertEquals(Uri.parse("content://com.lorsarix.provider/files/save.dat"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // With that package absent, the intent targets no package and the chooser offers every
        // matching app.
        assertNull(mail.getPackage());

        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        // Installs the package in Robolectric's package manager, so the next mail picks it as its
        // target.
        shadowOf(activity.getPackageManager()).installPackage(gmail);
        assertEquals("com.google.android.gm", sendMail(file).getPackage());

        // In this one test: FileProvider keeps the paths of the first data folder it saw.
        File outside = new File(activity.getCacheDir(), "save.dat");
        // A file in the cache folder lies outside the provider's paths, so its exception reaches
        // the caller.
        assertThrows(IllegalArgumentException.class, () -> sendMail(outside));
    }
}
