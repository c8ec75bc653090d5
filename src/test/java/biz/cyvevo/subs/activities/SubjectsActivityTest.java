/*
 * Robolectric tests for SubjectsActivity. One test opens it for the class at index 4 and checks
 * the title and the subject list. It then taps a subject and inspects the intent sent to
 * DescriptionActivity. The other test starts it with no intent and expects the first class.
 */
package biz.cyvevo.subs.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import biz.cyvevo.subs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubjectsActivityTest {

    private SubjectsActivity start(Intent intent) {
        return Robolectric.buildActivity(SubjectsActivity.class, intent).setup().get();
    }

    @Test
    public void showsSubjectsOfClassAndOpensDescription() {
        SubjectsActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), SubjectsActivity.class)
                .putExtra(SubjectsActivity.EK_CLASS_INDEX, 4));
        // Class index 4 is shown as "5 класс", the index plus one.
        assertEquals("5 класс", activity.toolbar.getTitle().toString());
        ListView subjects = activity.findViewById(R.id.lv_subjects);
        ListAdapter adapter = subjects.getAdapter();
        // This class lists 12 subjects. Physics is at position 3 and ОБЖ is last, at 11.
        assertEquals(12, adapter.getCount());
        assertEquals("Физика", adapter.getItem(3));
        assertEquals("ОБЖ", adapter.getItem(11));

        subjects.performItemClick(adapter.getView(3, null, subjects), 3, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), started.getComponent().getClassName());
        // The subject index sent on is 5, not the tapped position 3, so list positions map to a
        // separate subject numbering that DescriptionActivity uses for pictures and authors.
        assertEquals(5, started.getIntExtra(DescriptionActivity.EK_SUBJECT_INDEX, -1));
        assertEquals("Физика", started.getStringExtra(DescriptionActivity.EK_SUBJECT));
        // The class name is passed as the same text shown in the title.
        assertEquals("5 класс", started.getStringExtra(DescriptionActivity.EK_CLASS));
    }

    @Test
    public void withoutClassIndexShowsFirstClass() {
        // A null intent is expected to fall back to the first class, which has five subjects.
        SubjectsActivity activity = start(null);
        assertEquals("1 класс", activity.toolbar.getTitle().toString());
        assertEquals(5, ((ListView) activity.findViewById(R.id.lv_subjects)).getAdapter().getCount());
    }
}
