// Stand-in for Android's media store, the host's provider for authority "media", which Robolectric
// lacks. The start and the tests register it. It answers the two queries of the ringtone cutter from
// the real audio files under the external Music folder: the albums (an album is a file's folder) and
// the tracks of one album.
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Audio files by folder, folders and files sorted by path. */
    private static TreeMap<String, List<File>> albums() {
        TreeMap<String, List<File>> albums = new TreeMap<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), albums);
        return albums;
    }

    private static void collect(File folder, TreeMap<String, List<File>> albums) {
        File[] files = folder.listFiles();
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, albums);
            } else if (String.valueOf(mimeType(file)).startsWith("audio/")) {
                albums.computeIfAbsent(folder.getAbsolutePath(), k -> new ArrayList<>()).add(file);
            }
        }
    }

    private static String mimeType(File file) {
        String name = file.getName();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<List<File>> albums = new ArrayList<>(albums().values());
        // Album ids here are 1-based positions in the path-sorted folder list, so they change when
        // folders are added or removed, unlike the real media store's stable row ids.
        if (uri.equals(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI)) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < albums.size(); i++) {
                File folder = albums.get(i).get(0).getParentFile();
                row(cursor, projection, i + 1, folder);
            }
            return cursor;
        }
        // Only this URI with a selection of exactly ALBUM_ID=? is answered; other selections and
        // URIs give null rather than filtered rows, and sortOrder is never read, unlike the real
        // provider.
        if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                && (MediaStore.Audio.Media.ALBUM_ID + "=?").equals(selection)) {
            List<File> tracks = new ArrayList<>();
            int album = selectionArgs[0] == null ? 0 : Integer.parseInt(selectionArgs[0]);
            if (album >= 1 && album <= albums.size()) {
                tracks.addAll(albums.get(album - 1));
            }
            // the one sort order asked for: by title
            tracks.sort((a, b) -> title(a).compareToIgnoreCase(title(b)));
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File track : tracks) {
                row(cursor, projection, track.getAbsolutePath().hashCode() & 0x7fffffff, track);
            }
            return cursor;
        }
        return null;
    }

    private static String title(File file) {
        String name = file.getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    /** Adds a row for an album folder or a track file. */
    private static void row(MatrixCursor cursor, String[] projection, long id, File file) {
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case MediaStore.Audio.Media._ID: values[i] = id; break;
                case MediaStore.Audio.Media.ALBUM: values[i] = file.getName(); break;
                case MediaStore.Audio.Media.DATA: values[i] = file.getAbsolutePath(); break;
                case MediaStore.Audio.Media.TITLE: values[i] = title(file); break;
                case MediaStore.Audio.Media.DISPLAY_NAME: values[i] = file.getName(); break;
                case MediaStore.Audio.Media.MIME_TYPE: values[i] = mimeType(file); break;
                default: values[i] = null;
            }
        }
        cursor.addRow(values);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes throw here, while the real media store accepts inserts, updates and deletes.
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
