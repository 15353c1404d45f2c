/*
 * Makes font requests in tests resolve by registering FontsProvider under the authority
 * com.google.android.gms.fonts in Robolectric's package manager. The package is signed with the
 * first certificate set the app's resources list for font requests, so its signatures match what
 * the request accepts. The ProviderInfo and PackageInfo are linked to each other before the
 * package is installed, and the provider is then created with that same ProviderInfo. Tests call
 * install before starting any activity, because activities ask for fonts as they start.
 */
package com.nortador.na;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;

import com.google.android.gms.FontsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, not the app's: installs the font provider stand-in into the Robolectric device
 * as package com.google.android.gms, signed with the first certificate set that the app's
 * FontRequest accepts, as Google Play services is on a phone.
 */
final class FontProviderHost {

    static void install() {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        // Each entry of this array is the id of a string array of Base64 certificates; only entry
        // 0 is used.
        TypedArray sets = resources.obtainTypedArray(R.array.com_google_android_gms_fonts_certs);
        String[] certificates = resources.getStringArray(sets.getResourceId(0, 0));
        // The TypedArray is recycled once the id has been read, and it is not used afterwards.
        sets.recycle();

        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.google.android.gms.fonts";
        provider.packageName = "com.google.android.gms";
        provider.name = FontsProvider.class.getName();
        PackageInfo gms = new PackageInfo();
        gms.packageName = provider.packageName;
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = provider.packageName;
        // The provider and the package share one ApplicationInfo, so both report the same package
        // name.
        provider.applicationInfo = gms.applicationInfo;
        gms.providers = new ProviderInfo[]{provider};
        gms.signatures = new Signature[certificates.length];
        for (int i = 0; i < certificates.length; i++) {
            // Each Base64 string becomes the raw bytes of one Signature, which are compared with
            // the certificates the font request names.
            gms.signatures[i] = new Signature(Base64.decode(certificates[i], Base64.DEFAULT));
        }
        // The package is installed first so that the authority resolves to a package with matching
        // signatures; the provider is then created and registered under that authority.
        shadowOf(context.getPackageManager()).installPackage(gms);
        Robolectric.buildContentProvider(FontsProvider.class).create(provider);
    }
}
