package com.honeywell.printset.ui.viewuploadresources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.honeywell.printset.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testutil.Dialogs;
import testutil.PickedFile;
import testutil.PrinterHome;
import testutil.Screens;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ViewUploadResourcesTest {

    /**
     * Tools, Manage resources, Images: an image the user picks goes up in packets, is installed
     * and then listed. Uploading an image whose name holds a listed one's name first deletes that
     * one.
     */
    @Test
    public void uploadedImageIsListedAndReplacingItDeletesTheOldOne() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            Activity menu = home.click(tools, tools.findViewById(R.id.ll_label_2));
            menu.findViewById(R.id.ll_label_4).performClick();
            // Kept by hand: the list pauses while the upload screen shows and resumes after it.
            ActivityController<Activity> images = Screens.openNext(menu);
            try {
                awaitListed(images, "logo.png");

                byte[] image = new byte[81920]; // two full packets
                new Random(1).nextBytes(image);
                upload(images, "Demo.png", image);
                awaitListed(images, "Demo.png", "logo.png");
                assertArrayEquals(image, standIn.printer.getFile("/home/user/images/Demo.png"));

                // A file whose name only holds the other's stays.
                upload(images, "NewDemo.png", "new image".getBytes());
                awaitListed(images, "Demo.png", "logo.png", "NewDemo.png");
                assertArrayEquals(image, standIn.printer.getFile("/home/user/images/Demo.png"));

                upload(images, "Demo.png", "new image".getBytes());
                awaitListed(images, "Demo.png", "logo.png", "NewDemo.png");
                assertArrayEquals("new image".getBytes(), standIn.printer.getFile("/home/user/images/Demo.png"));
            } finally {
                images.pause().stop().destroy();
            }
        }
    }

    /** An image whose name ends in none of the endings the printer takes for images is refused. */
    @Test
    public void fileOfATypeThePrinterDoesNotTakeIsRefused() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            Activity menu = home.click(tools, tools.findViewById(R.id.ll_label_2));
            Activity images = home.click(menu, menu.findViewById(R.id.ll_label_4));
            Activity upload = home.click(images, images.findViewById(R.id.btn_add));
            PickedFile.pick(upload, "notes.txt", "not an image".getBytes());
            List<String> files = standIn.printer.getFilePaths();
            upload.findViewById(R.id.btn_upload).performClick();

            Dialogs.awaitShowing(upload.getString(R.string.image_file_format));
            assertEquals(files, standIn.printer.getFilePaths());
        }
    }

    /** Add, Browse, the picker hands back the file, Upload; the screen closes once installed. */
    private static void upload(ActivityController<Activity> list, String name, byte[] content) throws Exception {
        list.get().findViewById(R.id.btn_add).performClick();
        ActivityController<Activity> upload = Screens.openNext(list.get());
        list.pause().stop();
        PickedFile.pick(upload.get(), name, content);
        upload.get().findViewById(R.id.btn_upload).performClick();
        Screens.awaitFinished(upload, 20000);
        list.start().resume();
    }

    private static void awaitListed(ActivityController<Activity> list, String... names) {
        ListView view = list.get().findViewById(R.id.simpleListView);
        // The list asks the printer half a second after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StandIn.await(() -> listed(view.getAdapter()).equals(Arrays.asList(names)), 10000,
                "list " + Arrays.asList(names));
    }

    private static List<Object> listed(ListAdapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }
}
