/*
 * Stand-in for the Google Play services font provider (authority com.google.android.gms.fonts),
 * a device service that is neither served nor rebuilt here. The host installs it as package
 * com.google.android.gms. It answers FontsContractCompat's query ("name=Family") with the font
 * file gmsfont/Family.ttf from the class path (copies of DejaVu fonts under the families' names)
 * and a family that it lacks with no font, which the app reports as not found.
 */
package com.google.android.gms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.FontsContract.Columns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class FontsProvider extends ContentProvider {

    /** The families answered so far; a font file's id is its index here. */
    private final List<String> families = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String fontPath(String family) {
        return "/gmsfont/" + family + ".ttf";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String family = "";
        for (String part : selectionArgs[0].split("&")) {
            if (part.startsWith("name=")) {
                family = part.substring("name=".length());
            }
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{Columns._ID, Columns.FILE_ID,
                Columns.TTC_INDEX, Columns.VARIATION_SETTINGS, Columns.WEIGHT, Columns.ITALIC,
                Columns.RESULT_CODE});
        // Unlike the Play services provider, which fetches fonts from the Google Fonts service,
        // only families with a bundled gmsfont file get a row. The weight and italic parts of the
        // query are ignored, so every row says 400 and upright.
        if (FontsProvider.class.getResource(fontPath(family)) != null) {
            families.add(family);
            int id = families.size() - 1;
            cursor.addRow(new Object[]{id, id, 0, null, 400, 0, Columns.RESULT_CODE_OK});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String family = families.get((int) ContentUris.parseId(uri));
        // A new file each time: rewriting one that an earlier typeface has mapped would crash it.
        try (InputStream in = FontsProvider.class.getResourceAsStream(fontPath(family))) {
            File file = File.createTempFile("font", ".ttf", getContext().getCacheDir());
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
