/*
 * Lays out children left to right in rows, wrapping when the next child plus its margins would
 * pass the width inside the padding. onMeasure sums row heights and takes the widest row to size
 * the view. onLayout repeats the wrapping against the assigned width, records each row's views,
 * width and height, then places rows top to bottom, starting each at an x chosen by gravity.
 * Children need MarginLayoutParams, which the layout-params overrides supply, and item click
 * listeners are attached during layout.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.telegram.R;

public class FlowLayout extends ViewGroup {

    /**
     * Rows built by onLayout; entry i here matches entry i of rowHeights and rowWidths, and all
     * three are cleared at the start of every layout pass.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();
    private List<Integer> rowWidths = new ArrayList<>();
    /**
     * Read by onLayout: 0 starts rows at the left padding, 1 at the row's free width, 2 at half of
     * it; any other value leaves each row starting at x 0.
     */
    private int gravity;
    /**
     * May be null; bindItemClick attaches child listeners only while this is set, and it runs only
     * during onLayout.
     */
    private ItemClickListener itemClickListener;
    private int selectIndex = 0;

    public int getmSelectIndex() {
        return selectIndex;
    }

    public String getmSelectText() {
        return selectText;
    }

    private String selectText = "";


    public FlowLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }


    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }


    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // ViewGroup calls this when checkLayoutParams rejects params given to addView, so every
        // child ends up with MarginLayoutParams and the casts in onMeasure and onLayout hold.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,
                MarginLayoutParams.MATCH_PARENT);
    }

    /**
     * 设置当前的对齐方式
     *
     * @param gravity 对齐方式  0 左对齐, 1 右对齐, 2 居中
     */
    public void setGravity(int gravity) {
        // Only stores the value; no relayout is requested, so it applies at the next onLayout.
        this.gravity = gravity;
    }

    /**
     * 初始化自定义属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Index 0 of the WalletFlowLayout styleable is read as gravity, defaulting to 0; attrs is
        // null when the single-argument constructor is used.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WalletFlowLayout);

        this.gravity = ta.getInteger(0, 0);
        ta.recycle();
        Log.d("FlowLayout", getPaddingLeft() + "," + getPaddingTop() + "," + getPaddingRight() + ","
                + getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are read whatever the mode; if the width size is 0, as an UNSPECIFIED spec
        // may carry, each child of nonzero width fails the fit test below and gets a row of its
        // own.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Only EXACTLY is checked; any other mode takes the computed content size.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        Log.e("FlowLayout", selfWidth + "," + selfHeight);

        int width = 0;
        int height = 0;

        int childCount = getChildCount();

        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {

            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            //测量view
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            //得到view属性
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childHeight = lp.topMargin + lp.bottomMargin + child.getMeasuredHeight();
            int childWidth = lp.leftMargin + lp.rightMargin + child.getMeasuredWidth();

            // Example: width 300 with padding 10 each side leaves 280; children 100 wide fill 100
            // then 200, and the third gives 300 > 280, so the row closes with width 200, its
            // height is added, and the third child starts a row of width 100.
            if (lineWidth + childWidth > selfWidth - getPaddingLeft() - getPaddingRight()) {
                //已经需要换行，比较最大宽度
                width = Math.max(width, Math.max(lineWidth, childWidth));

                //纪录换行后的宽度
                lineWidth = childWidth;
                //叠加当前高度
                height += lineHeight;
                //开始下一行的高度
                lineHeight = childHeight;
            } else {
                //开始或者不需要换行的时候,累加宽度，高度不断比较
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            //防止只有一行的时候遗漏
            if (i == childCount - 1) {
                // Closes the final row when the last child is visible; this applies with many rows
                // as well as one.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // Padding is added to both the computed width and height.
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        if (getMinimumHeight() > height) {
            height = getMinimumHeight();
        }

        //设置自动换行的最后的宽，高
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? selfWidth : width,
                (heightMode == MeasureSpec.EXACTLY) ? selfHeight : height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        rowWidths.clear();

        int childCount = getChildCount();
        // The width actually assigned to this view, which can differ from the spec size onMeasure
        // wrapped against, so rows here may split differently.
        int selfWidth = getWidth();

        //左右边距
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        //行左边、右边边距
        int lineLeft = paddingLeft;
        int lineRight = selfWidth - paddingRight;
        //上边距
        int linetop = getPaddingTop();
        //当前行（所有childView）的宽度
        int currentLineWidth = 0;
        //当前行的高度
        int currentLineHeight = 0;
        //当前行的view
        List<View> lineViews = new ArrayList<>();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // GONE children still join the current row list, taking no width or height, so every
            // child lands in exactly one row in child order and the running count in the placement
            // loop equals each child's index.
            if (child.getVisibility() == GONE) {
                lineViews.add(child);
                continue;
            }

            // As in onMeasure, GONE children take no space here. If the very first child is too
            // wide, an empty row of height 0 is recorded first.
            if (currentLineWidth + childWidth + lp.leftMargin + lp.rightMargin > lineRight - lineLeft) {
                //已经需要换行
                //将之前的View和行宽度和高度存入
                rowHeights.add(currentLineHeight);
                rowWidths.add(currentLineWidth);
                rows.add(lineViews);

                //新的一行
                lineViews = new ArrayList<>();
                //纪录新的行宽度和高度
                currentLineWidth = 0;
                currentLineHeight = 0;
            }

            //开始下一行的判断或者 尚未超过一行
            //纪录当前行的宽高
            currentLineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            currentLineHeight = Math.max(currentLineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }

        //纪录最后一行或无需换行的第一行的
        rowHeights.add(currentLineHeight);
        // The open row is always stored, so rows has at least one entry, possibly empty, even with
        // no children.
        rowWidths.add(currentLineWidth);
        rows.add(lineViews);


        //开始摆放
        int left = 0;
        int top = linetop;

        int rowCount = rows.size();
        int count = 0;
        for (int i = 0; i < rowCount; i++) {

            //当前行view
            List<View> views = rows.get(i);
            //当前行的高度和宽度
            int lineHeight = rowHeights.get(i);
            int otherWidth = rowWidths.get(i);
            int lineWidth = 0;

            //得到当前行的对齐方式
            int widthPadding = (lineRight - lineLeft - otherWidth);

            // Example: inner width 280 and row width 200 give widthPadding 80; gravity 0 starts at
            // the left padding, 1 at x 80, 2 at x 40.
            if (gravity == 0) {
                lineWidth = lineLeft;
            } else if (gravity == 1) {
                lineWidth = widthPadding;
            } else if (gravity == 2) {
                lineWidth = widthPadding / 2;
            }
            Log.e("FlowLayout", "第" + i + "行 ：View个数=" + views.size() + " , " + views);
            Log.e("FlowLayout", "第" + i + "行， ：高度=" + lineHeight);
            Log.e("FlowLayout", "第" + i + "行， ：宽度=" + otherWidth);


            for (int j = 0; j < views.size(); j++) {
                View child = views.get(j);
                // count runs across all rows and includes GONE children, so the position given to
                // the listener is the child's index in this group.
                bindItemClick(child, count);
                count++;
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                left = lineWidth + lp.leftMargin;
                // Each child is placed at the row's top plus its own top margin, so shorter
                // children sit at the top of a taller row.
                top = linetop + lp.topMargin;
                int right = left + child.getMeasuredWidth();
                int bottom = top + child.getMeasuredHeight();
                Log.e("FlowLayout", child + " , l = " + left + " , t = " + t + " , r =" + right
                        + " , b = " + bottom);
                child.layout(left, top, right, bottom);
                lineWidth += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;
            }
            linetop += lineHeight;
        }

    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Runs on every layout pass and replaces any click listener the child already had; position is
     * captured per call, so after children change it is refreshed by the next layout.
     */
    private void bindItemClick(View child, final int position) {

        if (itemClickListener == null)
            return;

        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
            }
        });
    }

}
