/*
 * Serves files packaged in the app's assets to other apps through content URIs, so an asset can be
 * handed out in a share without first being copied to storage. The URI path, minus its leading
 * slash, is used as the asset path. openAssetFile and openTypedAssetFile both open that asset
 * through the AssetManager cached in onCreate. query opens it only to read its length and reports
 * name, size, type and data in a one-row cursor. Insert, update and delete change nothing, and
 * both getType and query report every asset as JPEG, whatever its real format.
 */
package com.fentanex.motivationquotes.wallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Class implements a ContentProvider that can be used to copy images and other files from
 * the app's internal assets to other apps for sharing or other operations that require
 * access to a file's url.
 */

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate, which the framework calls before any other provider method, so the open and
     * query methods can use it without a null check.
     */
    private AssetManager assets;

    /**
     * Static, so the message text is fetched through the application singleton; the requested URI
     * is formatted into the string resource.
     */
    private static String buildErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Assets are read-only, so zero rows are reported as deleted.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same type comes back for every URI, including assets that are not images.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        assets = context.getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Plain file descriptors are not offered; asset content is handed out only through the
        // AssetFileDescriptor methods below.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // Get the path from the uri
        String path = uri.getPath().substring(1);

        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        AssetFileDescriptor fd;
        try {
            // openFd returns a descriptor into the package with the asset's offset and length. It
            // works only for assets stored uncompressed, and any IOException is rethrown as
            // FileNotFoundException, the only checked exception this method may throw.
            fd = assets.openFd(path);
        } catch (IOException ex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        return fd;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Get the path from the uri
        String path = uri.getPath().substring(1);

        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        AssetFileDescriptor fd;
        try {
            fd = assets.openFd(path);
        } catch (IOException ex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        return fd;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Get the path from the uri
        String path = uri.getPath().substring(1);

        // Get the file size for the cursor
        AssetFileDescriptor fd = null;
        // Stays zero when the asset cannot be opened or is empty, and zero then picks the
        // three-column layout below.
        long fileSize = 0;
        if (path != null) {
            try {
                fd = assets.openFd(path);
                if (fd != null) {
                    // Only the length is needed, so the descriptor is closed at once; a failed
                    // close is ignored because the size has already been read.
                    fileSize = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException ex) {
                    }
                }
            } catch (IOException ex) {
            }
        }

        // Build projection names
        String[] projectionNames;
        // The requested projection is not used; one of two fixed column sets is returned, and the
        // SIZE column is left out when no size is known.
        if (fileSize == 0) {
            projectionNames = new String[3];
            projectionNames[0] = OpenableColumns.DISPLAY_NAME;
            projectionNames[1] = MediaStore.MediaColumns.MIME_TYPE;
            projectionNames[2] = MediaStore.MediaColumns.DATA;
        } else {
            projectionNames = new String[4];
            projectionNames[0] = OpenableColumns.DISPLAY_NAME;
            projectionNames[1] = OpenableColumns.SIZE;
            projectionNames[2] = MediaStore.MediaColumns.MIME_TYPE;
            projectionNames[3] = MediaStore.MediaColumns.DATA;
        }

        // Create the matrix cursor (not database backed)
        MatrixCursor cursor = new MatrixCursor(projectionNames);

        // Add a row to the matrix cursor
        if (fileSize == 0) {
            // The display name and the DATA column both hold the last path segment, so
            // "/Folder/a.jpg" yields "a.jpg" in both rather than a filesystem path.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
