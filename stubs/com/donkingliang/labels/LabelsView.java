// Stand-in for com.donkingliang.labels.LabelsView (com.github.donkingliang:LabelsView), which no
// registry here serves: a ViewGroup that shows the labels it is given as TextViews in rows that
// wrap, reports taps on them and keeps which of them are selected.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    /** Taps select nothing. */
    public static final int SELECT_NONE = 0;
    /** A tap selects the tapped label only. */
    public static final int SELECT_SINGLE = 1;
    /** A tap toggles the tapped label. */
    public static final int SELECT_MULTI = 2;

    /**
     * Colours are fixed here: this stub takes no label text colour or background from the layout,
     * unlike the library's LabelsView, which reads them from attributes such as labelTextColor and
     * labelBackground.
     */
    private static final int UNSELECTED_TEXT = Color.parseColor("#333333");
    private static final int UNSELECTED_BACKGROUND = Color.parseColor("#EEEEEE");
    private static final int SELECTED_TEXT = Color.WHITE;
    private static final int SELECTED_BACKGROUND = Color.parseColor("#7B5CFA");

    /**
     * Read from the layout's app:selectType when the app declares that attr (an enum with the
     * values 0 none, 1 single, 2 multi); multi otherwise.
     */
    private int selectType = SELECT_MULTI;
    private int labelPaddingLeft;
    private int labelPaddingTop;
    private int labelPaddingRight;
    private int labelPaddingBottom;
    private final int wordMargin;
    private final int lineMargin;
    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Paddings, margins and text size are fixed here. The library's LabelsView reads them from
        // layout attributes such as labelTextSize, the labelTextPadding ones, wordMargin and
        // lineMargin. Of the layout's attributes, this stub reads only selectType.
        labelPaddingLeft = dp(10);
        labelPaddingTop = dp(4);
        labelPaddingRight = dp(10);
        labelPaddingBottom = dp(4);
        wordMargin = dp(6);
        lineMargin = dp(6);
        int selectTypeAttr = context.getResources()
                .getIdentifier("selectType", "attr", context.getPackageName());
        if (attrs != null && selectTypeAttr != 0) {
            TypedArray values = context.obtainStyledAttributes(attrs, new int[]{selectTypeAttr});
            selectType = values.getInt(0, SELECT_MULTI);
            values.recycle();
        }
    }

    /** Called when a label is tapped, after the selection has followed the tap. */
    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /**
     * Labels take taps only while a listener is set, so labels that only show text leave taps to
     * the views below them.
     */
    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(listener != null);
        }
    }

    /** Replaces the labels with one TextView per text, none selected. A null list clears them. */
    public void setLabels(List<String> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final String text = labels.get(i);
            final TextView label = new TextView(getContext());
            label.setText(text);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            label.setPadding(labelPaddingLeft, labelPaddingTop, labelPaddingRight, labelPaddingBottom);
            label.setOnClickListener(v -> onLabelTapped(label, text, position));
            label.setClickable(onLabelClickListener != null);
            paint(label, false);
            addView(label);
        }
    }

    /** Selects exactly the labels at these positions; positions out of range are ignored. */
    public void setSelects(List<Integer> positions) {
        for (int i = 0; i < getChildCount(); i++) {
            paint((TextView) getChildAt(i), false);
        }
        if (positions == null || selectType == SELECT_NONE) {
            return;
        }
        for (Integer position : positions) {
            if (position != null && position >= 0 && position < getChildCount()) {
                paint((TextView) getChildAt(position), true);
                if (selectType == SELECT_SINGLE) {
                    return;
                }
            }
        }
    }

    /** The positions of the selected labels, in label order. */
    public List<Integer> getSelectLabels() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add(i);
            }
        }
        return selected;
    }

    /** Padding of every label, present and later ones, in pixels. */
    public void setLabelTextPadding(int left, int top, int right, int bottom) {
        labelPaddingLeft = left;
        labelPaddingTop = top;
        labelPaddingRight = right;
        labelPaddingBottom = bottom;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPadding(left, top, right, bottom);
        }
    }

    private void onLabelTapped(TextView label, String text, int position) {
        if (selectType == SELECT_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                paint((TextView) getChildAt(i), i == position);
            }
        } else if (selectType == SELECT_MULTI) {
            paint(label, !label.isSelected());
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(label, text, position);
        }
    }

    private void paint(TextView label, boolean selected) {
        label.setSelected(selected);
        label.setTextColor(selected ? SELECTED_TEXT : UNSELECTED_TEXT);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        background.setColor(selected ? SELECTED_BACKGROUND : UNSELECTED_BACKGROUND);
        label.setBackground(background);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int height = 0;
        boolean rowStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(maxRowWidth, 0),
                            maxRowWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (rowStarted && rowWidth + wordMargin + w > maxRowWidth) {
                widest = Math.max(widest, rowWidth);
                height += rowHeight + lineMargin;
                rowWidth = w;
                rowHeight = h;
            } else {
                rowWidth += (rowStarted ? wordMargin : 0) + w;
                rowHeight = Math.max(rowHeight, h);
            }
            rowStarted = true;
        }
        widest = Math.max(widest, rowWidth);
        height += rowHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (rowStarted && x + wordMargin + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + lineMargin;
                rowHeight = 0;
            } else if (rowStarted) {
                x += wordMargin;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
            rowStarted = true;
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
