/*
 * Tests the result screen built from FootUtils values. show fills footMeasures for both feet and
 * starts ResultActivity. The static shown helper turns a list of view ids into one string of
 * texts, drawable resource ids and visibility flags, so each expectation is a single comparison.
 * The tests cover the printed measures, shoe sizes and score, the score bands, the foot-shape
 * panels per footType and gender, the navigation buttons, and saving the screen as a JPEG.
 * ShoppingActivityTest reuses shown.
 */
package com.example.footread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void resetState() {
        FootUtils.isBoy = false;
        FootUtils.footType = 1;
    }

    private ResultActivity show(int length, int width) {
        // The left foot gets {length, width-3} and the right {length-2, width}, so the larger
        // length is the left one and the larger width the right one. show(257,101) gives left
        // 257x98 and right 255x101.
        FootUtils.footMeasures = new int[][] {{length, width - 3}, {length - 2, width}};
        return Robolectric.buildActivity(ResultActivity.class).setup().get();
    }

    /** Texts, pictures' drawable ids (0: none), or else 1/0 for visible/gone. */
    static String shown(Activity a, int... ids) {
        String s = "";
        for (int id : ids) {
            View v = a.findViewById(id);
            if (v instanceof ImageView) {
                ImageView i = (ImageView) v;
                // getCreatedFromResId gives the resource id the drawable was loaded from, so
                // expectations can use R.drawable ids directly.
                s += (i.getDrawable() == null ? 0 : shadowOf(i.getDrawable()).getCreatedFromResId()) + " ";
            } else {
                s += v instanceof TextView ? ((TextView) v).getText() + " " : v.getVisibility() == View.VISIBLE ? "1" : "0";
            }
        }
        return s;
    }

    @Test
    public void showsMeasuresSizesAndScore() {
        ResultActivity a = show(257, 101);
        assertEquals("257 255 98 101 ", shown(a, R.id.left_foot_length, R.id.right_foot_length,
                R.id.left_foot_width, R.id.right_foot_width));
        assertEquals("42.5 43.0 11.0 9.0 42.0 42.5 10.5 8.5 ", shown(a, R.id.China_soft, R.id.Europe_soft,
                R.id.America_soft, R.id.British_soft, R.id.China_tight, R.id.Europe_tight,
                R.id.America_tight, R.id.British_tight));
        // In scoreBands the expected score drops one point per thousandth of width over length,
        // from 91 at 379 to 40 at 430. Here 101/257 is about 0.393, which fits the 77 expected.
        assertEquals("77 " + a.getString(R.string.rank_tip_70_80) + " " + R.drawable.p70_80 + " ",
                shown(a, R.id.rank, R.id.rank_tip, R.id.rank_pic));
    }

    @Test
    public void giveUpAndBuyShoes() {
        ResultActivity a = show(257, 101);
        a.findViewById(R.id.buton_give_up).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.button_buy_shoes).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShoppingActivity.class.getName(), shop.getComponent().getClassName());
        // Buying shoes opens ShoppingActivity with backto 17, and the result screen finishes.
        assertEquals(17, shop.getIntExtra("backto", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveWritesJpegWithoutButtonsElseToastsFailure() throws Exception {
        ResultActivity a = show(257, 101);
        // The image is saved into this folder on external storage, and the test takes the first
        // file listed, which only works if the folder holds just the file written here.
        File dir = new File(Environment.getExternalStorageDirectory(), "Dujiaoshou");
        a.findViewById(R.id.button_save).performClick();
        assertEquals(a.getString(R.string.notify_save_result), ShadowToast.getTextOfLatestToast());
        File saved = dir.listFiles()[0];
        assertTrue(saved.getName().endsWith(".jpg"));
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(a.resultBackground.getWidth(), image.getWidth());
        // The saved image is as wide as resultBackground but shorter by the buttons' height. The
        // buttons start at or below its bottom edge, so they are left out of the picture.
        assertEquals(a.resultBackground.getHeight() - a.buttonsLayout.getHeight(), image.getHeight());
        assertTrue(a.buttonsLayout.getTop() >= image.getHeight());

        // A file where the folder should be: the JPEG can't be opened.
        assertTrue(saved.delete() && dir.delete() && dir.createNewFile());
        // The folder path is now a plain file, so the second save cannot write and shows the
        // failure toast instead.
        a.findViewById(R.id.button_save).performClick();
        assertEquals(a.getString(R.string.notify_save_result_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoreBands() {
        // width for length 1000, then the score (-1: bomb), tip and picture shown
        int[][] bands = {{360, -1, R.string.rank_tip_100, 0},
                {379, 91, R.string.rank_tip_90_100, R.drawable.p90_100},
                {380, 90, R.string.rank_tip_80_90, R.drawable.p80_90},
                {400, 70, R.string.rank_tip_60_70, R.drawable.p40_70},
                {410, 60, R.string.rank_tip_50_60, R.drawable.p40_70},
                {429, 41, R.string.rank_tip_40_50, R.drawable.p40_70},
                {430, 40, R.string.rank_tip_40, R.drawable.p_40}};
        // With length 1000 the width is the ratio in thousandths: the feet are 1000 x (width-3)
        // and 998 x width. At the boundaries, 91 gets the 90–100 tip, 90 the 80–90 tip, 41 the
        // 40–50 tip and 40 the lowest tip. Three bands share p40_70, and at 360 the score shows
        // the bomb text with no picture.
        for (int[] b : bands) {
            ResultActivity a = show(1000, b[0]);
            String score = b[1] < 0 ? a.getString(R.string.bomb) : "" + b[1];
            assertEquals(score + " " + a.getString(b[2]) + " " + b[3] + " ", shown(a, R.id.rank, R.id.rank_tip, R.id.rank_pic));
        }
    }

    @Test
    public void footShapes() {
        // footType, boy, name, tip, picture, then rectangle, oval and sharp shown
        Object[][] shapes = {{1, false, R.string.egypt, R.string.egypt_tip, R.drawable.egypt, "110"},
                {2, false, R.string.roman, R.string.roman_tip, R.drawable.roman, "110"},
                {3, true, R.string.greece, R.string.greece_tip_boy, R.drawable.greece, "001"},
                {3, false, R.string.greece, R.string.greece_tip_girl, R.drawable.greece, "001"}};
        for (Object[] s : shapes) {
            // footType and isBoy are set before show so the activity reads them when it builds the
            // panels. Types 1 and 2 show the rectangle and oval views, type 3 only the sharp one,
            // and only type 3's tip differs by gender.
            FootUtils.footType = (Integer) s[0];
            FootUtils.isBoy = (Boolean) s[1];
            ResultActivity a = show(257, 101);
            assertEquals(a.getString((Integer) s[2]) + " " + a.getString((Integer) s[3]) + " " + s[4] + " " + s[5],
                    shown(a, R.id.foot_shape_text, R.id.foot_shape_tip, R.id.foot_shape_2, R.id.rectangle, R.id.oval, R.id.sharp));
        }
    }
}
