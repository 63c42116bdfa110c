package com.belrino.developer.royaltst;

import android.support.constraint.solver.widgets.ConstraintWidgetContainer;

import org.junit.Test;

import unnamed.Guideline;

import static org.junit.Assert.assertEquals;

public class GuidelineTest {

    private static Guideline guideline(ConstraintWidgetContainer root, int orientation) {
        Guideline guideline = new Guideline();
        guideline.setOrientation(orientation);
        root.add(guideline);
        return guideline;
    }

    @Test
    public void guidelinesSitAtTheirPercentOrMargins() {
        ConstraintWidgetContainer root = new ConstraintWidgetContainer(0, 0, 1000, 600);
        // The solver's shortcut places only its own widget kinds; this guideline works through addToSolver.
        root.setOptimizationLevel(ConstraintWidgetContainer.OPTIMIZATION_NONE);
        Guideline percent = guideline(root, 1);
        percent.setGuidePercent(0.3f);
        Guideline begin = guideline(root, 1);
        begin.setGuideBegin(120);
        Guideline end = guideline(root, 1);
        end.setGuideEnd(150);
        Guideline horizontal = guideline(root, 0);
        horizontal.setGuidePercent(0.5f);
        Guideline bottom = guideline(root, 0);
        bottom.setGuideEnd(100);
        root.layout();

        assertEquals(300, percent.getX());
        assertEquals(120, begin.getX());
        assertEquals(850, end.getX());
        assertEquals(600, percent.getHeight());
        assertEquals(300, horizontal.getY());
        assertEquals(500, bottom.getY());
        assertEquals(1000, horizontal.getWidth());
    }
}
