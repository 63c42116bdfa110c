/*
 * Checks two ItemTouchUIUtils drawing helpers by calling them directly, using views added to a
 * bare RecyclerView and a plain Canvas. ElevationUI must lift the active view above its siblings
 * and move it by the drag offsets, then restore both on clearView. VisibilityUI hides the picked
 * view from onSelected until clearView, and its drawing calls must leave the canvas save count as
 * they found it.
 */
package com.belrino.developer.royaltst;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ItemTouchUIUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LookTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Canvas canvas = new Canvas();

    /**
     * Adds a view with the given elevation to the list, so the UI has siblings to compare against.
     */
    private View child(RecyclerView list, float elevation) {
        View view = new View(context);
        view.setElevation(elevation);
        list.addView(view);
        return view;
    }

    @Test
    public void elevationUiMovesAndLiftsTheActiveViewThenPutsItBack() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        child(list, 2);
        child(list, 5);
        View picked = child(list, 1);
        ItemTouchUIUtils.ElevationUI ui = new ItemTouchUIUtils.ElevationUI();

        // With isCurrentlyActive false, elevation stays at its own value of 1.
        ui.onDraw(canvas, list, picked, 10, 20, ItemTouchHelper.ACTION_STATE_DRAG, false);
        assertEquals(1, picked.getElevation(), 0);
        // Active drawing raises elevation to the highest sibling plus one, 5 + 1 = 6. The repeat
        // call must keep 6 rather than stack to 7.
        ui.onDraw(canvas, list, picked, 10, 20, ItemTouchHelper.ACTION_STATE_DRAG, true);
        ui.onDraw(canvas, list, picked, 15, 25, ItemTouchHelper.ACTION_STATE_DRAG, true);
        assertEquals(6, picked.getElevation(), 0);
        assertEquals(15, picked.getTranslationX(), 0);
        assertEquals(25, picked.getTranslationY(), 0);

        // clearView must restore the elevation held before the drag, 1, and zero translation.
        ui.clearView(picked);
        assertEquals(1, picked.getElevation(), 0);
        assertEquals(0, picked.getTranslationX(), 0);
        assertEquals(0, picked.getTranslationY(), 0);
    }

    @Test
    public void visibilityUiHidesThePickedViewUntilCleared() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        View picked = child(list, 0);
        ItemTouchUIUtils.VisibilityUI ui = new ItemTouchUIUtils.VisibilityUI();
        ui.onSelected(picked);
        assertEquals(View.INVISIBLE, picked.getVisibility());
        // Both drawing calls must match every canvas save with a restore, leaving the save count
        // at 1.
        ui.onDrawOver(canvas, list, picked, 10, 20, ItemTouchHelper.ACTION_STATE_DRAG, true);
        ui.onDraw(canvas, list, picked, 10, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(canvas.getSaveCount(), 1);
        ui.clearView(picked);
        assertEquals(View.VISIBLE, picked.getVisibility());
    }
}
