/*
 * Three ItemTouchUIUtil strategies for drawing a row while ItemTouchHelper swipes or drags it.
 * VisibilityUI hides the real view on selection and draws it through recyclerView.drawChild with
 * the offset applied to the canvas: in onDraw during a swipe and in onDrawOver during a drag.
 * DefaultUI moves the real view with translation properties and resets them in clearView.
 * ElevationUI adds to DefaultUI by lifting the active view above its siblings; it keeps the old
 * elevation in a view tag, which clearView restores and removes.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

public class ItemTouchUIUtils {

    public static class VisibilityUI implements ItemTouchUIUtil {

        private void drawWithTranslation(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY) {
            // save and restore stop the translation from carrying over to later drawing on the
            // shared canvas.
            canvas.save();
            canvas.translate(dX, dY);
            recyclerView.drawChild(canvas, view, 0);
            canvas.restore();
        }


        @Override
        public void clearView(View view) {
            view.setVisibility(View.VISIBLE);

        }

        @Override
        public void onSelected(View view) {
            // Hidden while selected; clearView makes it visible again when the interaction ends.
            view.setVisibility(View.INVISIBLE);

        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView,
                           View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // ItemTouchHelper calls onDraw before the children are drawn, so a swiped row is
            // painted beneath the others; a dragged row is painted in onDrawOver, above them.
            if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                drawWithTranslation(canvas, recyclerView, view, dX, dY);
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                drawWithTranslation(canvas, recyclerView, view, dX, dY);
            }
        }
    }

    public static class DefaultUI implements ItemTouchUIUtil {
        @Override
        public void clearView(View view) {
            // Resets both offsets to 0 so a recycled view does not come back shifted.
            ViewCompat.setTranslationX(view, 0);
            ViewCompat.setTranslationY(view, 0);

        }

        /**
         * Nothing to do here, because the view moves only through onDraw.
         */
        @Override
        public void onSelected(View view) {

        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // dX and dY are the total offset from the rest position, so they replace the
            // translation rather than add to it.
            ViewCompat.setTranslationX(view, dX);
            ViewCompat.setTranslationY(view, dY);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        }
    }

    public static class ElevationUI extends DefaultUI {
        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // Lift the active view above all its siblings, remembering its original elevation
            if (isCurrentlyActive) {
                // The tag check lifts the view once per interaction; later frames find the tag set
                // and keep the first saved elevation instead of overwriting it with the raised
                // one.
                if (view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                    Float originalElevation = ViewCompat.getElevation(view);
                    // For example, siblings at elevations 0, 2 and 4 give 5; with no other
                    // children the max stays 0 and the view goes to 1.
                    final float newElevation = 1f + findMaxElevation(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
            super.onDraw(canvas, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        private float findMaxElevation(RecyclerView recyclerView, View selected) {
            final int childCount = recyclerView.getChildCount();
            float max = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == selected) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
            return max;
        }
        @Override
        public void clearView(View view) {
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            // Clearing the tag lets the next interaction save a new original elevation.
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }
    }
}
