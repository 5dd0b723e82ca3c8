package testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.TextView;

import com.honeywell.printset.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

/**
 * Test helper: what the system file picker hands back for ACTION_GET_CONTENT. The result intent
 * holds a content URI for a file the test made; Robolectric's content resolver answers the app's
 * query of that URI with the file's display name and opens it with the file's bytes.
 */
public final class PickedFile {

    private PickedFile() {
    }

    /**
     * Browse on the screen; the system picker hands back a file of this name and content, and the
     * screen shows its name.
     */
    public static void pick(Activity screen, String name, byte[] content) throws IOException {
        screen.findViewById(R.id.btn_browses).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File file = new File(screen.getCacheDir(), name);
        Files.write(file.toPath(), content);
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, result(file));
        TextView picked = screen.findViewById(R.id.ed_firmware_file);
        StandIn.await(() -> name.contentEquals(picked.getText()), 5000, "picked file shown");
    }

    /** The result intent the picker returns for this file. */
    public static Intent result(File file) {
        Uri uri = Uri.parse("content://picker.test/document/" + Uri.encode(file.getName()));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(read(file)));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new NameCursor(file.getName()));
        return new Intent().setData(uri);
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One row whose display name column holds the file name. */
    private static final class NameCursor extends BaseCursor {
        private final String name;
        private int position = -1;

        NameCursor(String name) {
            this.name = name;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean moveToFirst() {
            position = 0;
            return true;
        }

        @Override
        public boolean moveToNext() {
            return ++position == 0;
        }

        @Override
        public int getColumnIndex(String column) {
            return OpenableColumns.DISPLAY_NAME.equals(column) ? 0 : -1;
        }

        @Override
        public int getColumnIndexOrThrow(String column) {
            return getColumnIndex(column);
        }

        @Override
        public String getString(int column) {
            return position == 0 && column == 0 ? name : null;
        }

        @Override
        public void close() {
            position = -1;
        }
    }
}
