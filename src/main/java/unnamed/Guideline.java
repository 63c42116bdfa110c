package unnamed;

import android.support.constraint.solver.Cache;
import android.support.constraint.solver.LinearSystem;
import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;
import android.support.constraint.solver.widgets.ConstraintWidgetContainer;

import java.util.ArrayList;

public class Guideline extends ConstraintWidget {

    protected float percent = -1;
    protected int startMargin = -1;
    protected int endMargin = -1;

    private ConstraintAnchor anchor = super.getAnchor(ConstraintAnchor.Type.TOP);

    private int mOrientation = HORIZONTAL;

    private boolean isRtl = false;
    private int mCount = 0;

    private Cache mCache = new Cache();

    private int mMinimumSize = 8;

    public Guideline() {
        mAnchors.clear();
        mAnchors.add(anchor);
    }

    /**
     * Set whether the guideline is horizontal or vertical
     *
     * @param orientation - HORIZONTAL (0) or VERTICAL (1)
     */
    public void setOrientation(int orientation) {
        if (mOrientation == orientation) {
            return;
        }
        mOrientation = orientation;
        mAnchors.clear();
        if (mOrientation == VERTICAL) {
            anchor = super.getAnchor(ConstraintAnchor.Type.LEFT);
        } else {
            anchor = super.getAnchor(ConstraintAnchor.Type.TOP);
        }
        mAnchors.add(anchor);
    }

    /**
     * Return the current orientation of this guideline
     *
     * @return the current orientation
     */
    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Return the anchor associated with this guideline, null if none.
     *
     * @param anchorType see ConstraintAnchor.Type
     */
    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        switch (anchorType) {
            case LEFT:
            case RIGHT: {
                if (mOrientation == VERTICAL) {
                    return anchor;
                }
            }
            break;
            case TOP:
            case BOTTOM: {
                if (mOrientation == HORIZONTAL) {
                    return anchor;
                }
            }
            break;
            default:
                break;
        }
        return null;
    }

    /**
     * @inheritDoc
     */
    @Override
    public ArrayList<ConstraintAnchor> getAnchors() {
        return mAnchors;
    }

    /**
     * Set the percentage position of the guideline
     *
     * @param percent a value between 0 and 1
     */
    public void setGuidePercent(float percent) {
        if (percent > -1) {
            this.percent = percent;
            this.startMargin = -1;
            this.endMargin = -1;
        }
    }

    /**
     * Set the positional offset of the guideline (relative to left/top)
     *
     * @param margin the margin of the guideline
     */
    public void setGuideBegin(int margin) {
        if (margin > -1) {
            this.percent = -1;
            this.startMargin = margin;
            this.endMargin = -1;
        }
    }

    /**
     * Set the positional offset of the guideline (relative to right/bottom)
     *
     * @param margin the margin of the guideline
     */
    public void setGuideEnd(int margin) {
        if (margin > -1) {
            this.percent = -1;
            this.startMargin = -1;
            this.endMargin = margin;
        }
    }

    /**
     * Return the relative percentage of the guideline
     *
     * @return the guideline's percentage between left/top and right/bottom
     */
    public float getGuidePercent() {
        return percent;
    }

    /**
     * Return the offset from left/top of the guideline
     *
     * @return a margin
     */
    public int getGuideBegin() {
        return startMargin;
    }

    /**
     * Return the offset from right/bottom of the guideline
     *
     * @return a margin
     */
    public int getGuideEnd() {
        return endMargin;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void addToSolver(LinearSystem system, int type) {
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer)getParent();
        if (parent == null) {
            return;
        }
        ConstraintAnchor left = parent.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor right = parent.getAnchor(ConstraintAnchor.Type.RIGHT);

        if (mOrientation == HORIZONTAL) {
            left = parent.getAnchor(ConstraintAnchor.Type.TOP);
            right = parent.getAnchor(ConstraintAnchor.Type.BOTTOM);
        }

        if (startMargin != -1) {
            system.addConstraint(LinearSystem.createRowEquals(system, system.createObjectVariable(anchor),
                    system.createObjectVariable(left), startMargin, false));
        } else if (endMargin != -1) {
            system.addConstraint(LinearSystem.createRowEquals(system, system.createObjectVariable(anchor),
                    system.createObjectVariable(right), -endMargin, false));
        } else if (percent != -1) {
            system.addConstraint(LinearSystem
                    .createRowDimensionPercent(system, system.createObjectVariable(anchor),
                            system.createObjectVariable(left),
                            system.createObjectVariable(right), percent, isRtl));
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void updateFromSolver(LinearSystem system, int type) {
        if (getParent() == null) {
            return;
        }
        int position = system.getObjectVariableValue(anchor);
        if (mOrientation == VERTICAL) {
            setX(position);
            setY(0);
            setHeight(getParent().getHeight());
            setWidth(0);
        } else {
            setX(0);
            setY(position);
            setWidth(getParent().getWidth());
            setHeight(0);
        }
    }

}
