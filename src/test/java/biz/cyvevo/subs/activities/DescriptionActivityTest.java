/*
 * Robolectric tests for DescriptionActivity. One test starts it with subject index, subject name
 * and class name extras and checks the picture, the authors line, the formatted description and
 * the toolbar title. The other starts it with no extras and checks which picture is used.
 */
package biz.cyvevo.subs.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import biz.cyvevo.subs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DescriptionActivityTest {

    /**
     * Reads which drawable resource the ImageView was filled from, through Robolectric's shadow of
     * the drawable, so tests compare resource ids instead of bitmaps.
     */
    private static int pictureOf(DescriptionActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_gdz_textbook)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void showsPictureAuthorsAndDescriptionOfSubject() {
        // Index 10 is expected to select the geography picture and authors, while the two strings
        // are only shown back in the description and title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DescriptionActivity.class)
                .putExtra(DescriptionActivity.EK_SUBJECT_INDEX, 10)
                .putExtra(DescriptionActivity.EK_SUBJECT, "География")
                .putExtra(DescriptionActivity.EK_CLASS, "7 класс");
        DescriptionActivity activity = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();

        assertEquals(R.drawable.geology, pictureOf(activity));
        assertEquals("Авторы: Алексеев А.И., Николина В.В.",
                ((TextView) activity.findViewById(R.id.tv_gdz_name)).getText().toString());
        assertEquals(activity.getString(R.string.gdz_description, "География", "7 класс"),
                ((TextView) activity.findViewById(R.id.tv_gdz_description)).getText().toString());
        // The title is built as class, slash, subject.
        assertEquals("7 класс / География", activity.toolbar.getTitle().toString());
    }

    @Test
    public void withoutExtrasShowsFirstSubjectPicture() {
        // With no extras at all the screen still opens and falls back to the technology picture,
        // which the test name calls the first subject's.
        assertEquals(R.drawable.technology, pictureOf(Robolectric.setupActivity(DescriptionActivity.class)));
    }
}
