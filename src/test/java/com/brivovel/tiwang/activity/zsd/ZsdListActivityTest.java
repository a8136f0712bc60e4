/*
 * Walks the knowledge-point flow from the subject grid to the article page. FragmentParentActivty,
 * opened with key_type "zhishidian", shows the grid, and clicking the first subject starts
 * ZsdListActivity, whose RecyclerView lists outline groups with tag chips. Clicking a chip starts
 * ZsdDetailActivity, which writes the page into a file and loads that file into its WebView. Each
 * screen is built from the Intent the previous one started, taken from its shadow, so the steps
 * are joined only through those intents.
 */
package com.brivovel.tiwang.activity.zsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.FragmentParentActivty;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ZsdListActivityTest {

    /** 知识点: subject grid → the subject's decrypted outline → an article page as HTML. */
    @Test
    public void subjectOutlineAndPage() throws Exception {
        Intent parent = new Intent(RuntimeEnvironment.getApplication(), FragmentParentActivty.class)
                .putExtra("key_type", "zhishidian");
        FragmentParentActivty home = Robolectric.buildActivity(FragmentParentActivty.class, parent).setup().get();
        // Work the screen posted during setup runs before the grid's adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView subjects = home.findViewById(R.id.gv_subjects);
        // getView(0, null, ...) builds a fresh row straight from the adapter, so the check does
        // not depend on the grid having been laid out.
        assertEquals("物理", ((TextView) subjects.getAdapter().getView(0, null, subjects).findViewById(R.id.tv_name)).getText().toString());
        // A null view and id 0 are enough here: the listener is only given position 0, the first
        // subject.
        subjects.performItemClick(null, 0, 0);
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ZsdListActivity.class.getName(), listIntent.getComponent().getClassName());

        ZsdListActivity list = Robolectric.buildActivity(ZsdListActivity.class, listIntent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // A RecyclerView creates no child views until it is measured and laid out; laying it out
        // in a 1000 by 2000 box makes getChildAt(0) below exist.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // Two groups are expected, but only the first row and its first tag chip are checked.
        assertEquals(2, rv.getAdapter().getItemCount());
        TextView group = rv.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("八年级 声现象", group.getText().toString());
        FlexboxLayout tags = rv.getChildAt(0).findViewById(R.id.fbl);
        assertEquals("声音的产生与传播", ((TextView) tags.getChildAt(0)).getText().toString());

        tags.getChildAt(0).performClick();
        Intent pageIntent = shadowOf(list).getNextStartedActivity();
        ZsdDetailActivity page = Robolectric.buildActivity(ZsdDetailActivity.class, pageIntent).setup().get();
        File html = new File(page.getFilesDir(), "zsdtemp/1.html");
        assertTrue(html.exists());
        assertTrue(new String(Files.readAllBytes(html.toPath()), "UTF-8").contains("振动"));
        assertEquals("file://" + html.getAbsolutePath(), shadowOf(page.webView).getLastLoadedUrl());
    }
}
