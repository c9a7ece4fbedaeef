/*
 * A year-and-month picker dialog, bottom-anchored by default. Setters configure the preselected
 * month offset, the window gravity and edge offset, and the colors; onCreate reads them once to
 * size the window and fill two NumberPickers. The year wheel covers the current year and the two
 * before it, and the month wheel covers 1 to 12. Both wheels start on the month selectedItem
 * months back from today. Every wheel change rewrites the title from the two wheel values. Cancel
 * only dismisses, while confirm dismisses and then reports the picked year and month label.
 */
package com.brabenia.ssk.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brabenia.ssk.R;

import java.util.Calendar;

/**
 * 年月选择框：左边选年，右边选月，确定后回调 (年, "5月")。
 */
public class YearMonthPicker extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    /**
     * The number of years on the year wheel, ending at the current year: for current year Y, 3
     * gives Y-2, Y-1 and Y.
     */
    private static final int YEAR_COUNT = 3;

    private int selectedItem;
    private int offset;
    private int gravity = Gravity.BOTTOM;
    private int headerColor = Color.parseColor("#FFFFFF");
    private int selectedColor = Color.parseColor("#FF3B1B");
    private OnItemPickedListener listener;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private TextView titleView;

    public YearMonthPicker(Activity activity) {
        super(activity, R.style.dialog);
    }

    /**
     * 默认选中的月份：从本月往前数第几个月（0 = 本月，1 = 上个月）。
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * 选择框离屏幕边缘的距离，单位 dp。
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setOnItemPickedListener(OnItemPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_year_month);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dp offset becomes a pixel y offset. With the default bottom gravity, it lifts the
        // window that far from the bottom edge.
        params.y = dp2px(offset);
        window.setGravity(gravity);
        window.setAttributes(params);

        findViewById(R.id.dialog_year_month_header).setBackgroundColor(headerColor);
        titleView = findViewById(R.id.dialog_year_month_title);
        titleView.setTextColor(selectedColor);
        yearPicker = findViewById(R.id.dialog_year_month_year);
        monthPicker = findViewById(R.id.dialog_year_month_month);

        Calendar selected = Calendar.getInstance();
        int currentYear = selected.get(Calendar.YEAR);
        // Stepping back in months lets Calendar cross year boundaries. In January with
        // selectedItem 1 the result is December of the previous year, so the year wheel starts one
        // year back.
        selected.add(Calendar.MONTH, -selectedItem);

        String[] years = new String[YEAR_COUNT];
        for (int i = 0; i < YEAR_COUNT; i++) {
            years[i] = (currentYear - YEAR_COUNT + 1 + i) + "年";
        }
        // The wheel values are real years, and the displayed strings map to them by index. The
        // years array must therefore cover max - min + 1 entries, which YEAR_COUNT keeps in step.
        yearPicker.setMinValue(currentYear - YEAR_COUNT + 1);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setDisplayedValues(years);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(selected.get(Calendar.YEAR));

        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(months);
        // Calendar counts months from 0, so 1 is added to match the wheel's 1 to 12.
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);

        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        showTitle();

        findViewById(R.id.dialog_year_month_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_year_month_confirm).setOnClickListener(this);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        showTitle();
    }

    private void showTitle() {
        titleView.setText(yearPicker.getValue() + "年" + monthPicker.getValue() + "月");
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_year_month_confirm && listener != null) {
            listener.onItemPicked(yearPicker.getValue(), monthPicker.getValue() + "月");
        }
    }

    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: density 1.5 and 5 dp give 7.5 +
        // 0.5 = 8 px.
        return (int) (scale * dpValue + 0.5f);
    }

    public interface OnItemPickedListener {
        void onItemPicked(int year, String month);
    }
}
