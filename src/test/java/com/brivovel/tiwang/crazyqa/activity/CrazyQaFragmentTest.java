/*
 * Test of the crazy-qa home fragment hosted in FragmentParentActivty. It waits for the default
 * question categories, picks grade 8 second term in the grade dialog, and switches the course to
 * physics in the course dialog. It then waits for the category grid to reload for that course and
 * checks that the result is also cached in CrazyQaPrefs. Clicking a category then starts
 * CrazyQaActivity with the course and question type as extras.
 */
package com.brivovel.tiwang.crazyqa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.FragmentParentActivty;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.crazyqa.logic.CrazyQaPrefs;
import com.brivovel.tiwang.crazyqa.model.QaCategory;
import com.brivovel.tiwang.crazyqa.model.course.CQCourseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrazyQaFragmentTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** Grade 8 second term, then 物理: the course's question types load, and a type opens the timed set. */
    @Test
    public void gradeCourseAndCategories() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentParentActivty.class)
                .putExtra(FragmentParentActivty.KEY_TYPE, FragmentParentActivty.TYPE_CRAZYQA);
        FragmentParentActivty home = Robolectric.buildActivity(FragmentParentActivty.class, intent).setup().get();
        GridView types = home.findViewById(R.id.gv_qa_types);
        // The first load fills the grid with 4 question types.
        UserTestSupport.waitFor(() -> types.getAdapter().getCount() == 4);

        home.findViewById(R.id.rl_grade).performClick();
        Dialog grade = ShadowDialog.getLatestDialog();
        grade.findViewById(R.id.btn_grade8).performClick();
        grade.findViewById(R.id.btn_semester_down).performClick();
        // Commit applies the grade and the term together, and the label shows both.
        grade.findViewById(R.id.btn_commit).performClick();
        assertEquals("八年级下", ((TextView) home.findViewById(R.id.tv_grade)).getText().toString());

        // The first item is kept so the reload can be seen by identity: != compares references, so
        // a new object means the adapter was refilled.
        Object before = types.getAdapter().getItem(0);
        home.findViewById(R.id.rl_course).performClick();
        GridView courses = ShadowDialog.getLatestDialog().findViewById(R.id.gv_courses);
        // Physics sits at index 3 of the course grid; checking it before the click makes a
        // reordered list fail here rather than pick another course.
        int wuli = 3;
        assertEquals("物理", ((CQCourseInfo) courses.getAdapter().getItem(wuli)).getCourseCn());
        courses.performItemClick(null, wuli, wuli);
        assertEquals("物理", ((TextView) home.findViewById(R.id.tv_course)).getText().toString());
        UserTestSupport.waitFor(() -> types.getAdapter().getItem(0) != before);
        // The reloaded first category for physics has 2 groups.
        assertEquals(2, ((QaCategory) types.getAdapter().getItem(0)).getGroupNum());
        // kept for when the server cannot answer
        assertEquals(2, CrazyQaPrefs.getQaCategories("wuli", "8", "2").get(0).getGroupNum());

        // Index 1 is the judgement type, pan_duan.
        QaCategory judge = (QaCategory) types.getAdapter().getItem(1);
        assertEquals("pan_duan", judge.getQuestionType());
        types.performItemClick(null, 1, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CrazyQaActivity.class.getName(), next.getComponent().getClassName());
        // The course is passed as a serializable CQCourseInfo under key_course, next to the
        // question type under key_qatype.
        assertEquals("wuli", ((CQCourseInfo) next.getSerializableExtra("key_course")).getCourse());
        assertEquals("pan_duan", next.getStringExtra("key_qatype"));
    }
}
