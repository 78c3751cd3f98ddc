/*
 * Runs the app's main screen under Robolectric with native graphics in a landscape 800x450 dp
 * configuration. start builds PianoActivity through its whole lifecycle and drains the main looper
 * so posted work finishes. Only then does it walk the view tree and draw the decor view. The order
 * matters because both the printed tree and the bitmap size depend on the finished layout.
 */
package com.eltetor.piano.lessons.teacher.Mozart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command. Launches the manifest's launcher activity under
 * Robolectric through the app's own PianoApplication, prints its view tree and saves its screen
 * to target/piano-activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        PianoActivity activity = Robolectric.buildActivity(PianoActivity.class).setup().get();
        // Runs the tasks the activity posted during setup; without it, views added later could be
        // missing from the tree and the picture.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A path relative to the working directory, so the target directory must exist for the
        // write to succeed.
        try (FileOutputStream out = new FileOutputStream("target/piano-activity.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/piano-activity.png");
    }

    private static void print(View view, String indent) {
        // Views without an id print no name, others their resource entry name; any view that is
        // not VISIBLE is marked (hidden).
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
