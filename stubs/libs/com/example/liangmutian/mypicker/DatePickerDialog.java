/*
 * Stand-in for the wheel date picker dialog of the mypicker library
 * (com.example.liangmutian.mypicker), which no registry here serves: three NumberPickers (year,
 * month, day) capped at a latest date, with confirm and cancel buttons.
 */
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {
    private static final int MIN_YEAR = 1900;

    public interface OnDateSelectedListener {
        /** dates: year, month (1-12), day. */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    private final NumberPicker yearPicker, monthPicker, dayPicker;
    private final Builder builder;

    private DatePickerDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(builder.maxYear);
        monthPicker.setMinValue(1);
        dayPicker.setMinValue(1);
        yearPicker.setValue(Math.max(MIN_YEAR, Math.min(builder.selectYear, builder.maxYear)));
        monthPicker.setMaxValue(12);
        monthPicker.setValue(Math.max(1, Math.min(builder.selectMonth, 12)));
        dayPicker.setMaxValue(31);
        dayPicker.setValue(Math.max(1, builder.selectDay));
        updateLimits();
        NumberPicker.OnValueChangeListener change = (picker, oldVal, newVal) -> updateLimits();
        yearPicker.setOnValueChangedListener(change);
        monthPicker.setOnValueChangedListener(change);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(yearPicker);
        wheels.addView(monthPicker);
        wheels.addView(dayPicker);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (builder.listener != null) builder.listener.onCancel();
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            if (builder.listener != null) builder.listener.onDateSelected(getSelectedDate());
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(ok);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(wheels);
        root.addView(buttons);
        setContentView(root);
        setOnCancelListener(d -> {
            if (builder.listener != null) builder.listener.onCancel();
        });
    }

    /** Keeps month and day inside the chosen month and no later than the latest date. */
    private void updateLimits() {
        boolean lastYear = yearPicker.getValue() == builder.maxYear;
        monthPicker.setMaxValue(lastYear ? builder.maxMonth : 12);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (lastYear && monthPicker.getValue() == builder.maxMonth) {
            days = Math.min(days, builder.maxDay);
        }
        dayPicker.setMaxValue(days);
    }

    private int[] getSelectedDate() {
        return new int[]{yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()};
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        // Kept as values; the setters take zero-based wheel positions (value - 1).
        private int selectYear, selectMonth = 1, selectDay = 1;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR), maxMonth = 12, maxDay = 31;

        public Builder(Context context) {
            this.context = context;
            selectYear = maxYear;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int position) {
            selectYear = position + 1;
            return this;
        }

        public Builder setSelectMonth(int position) {
            selectMonth = position + 1;
            return this;
        }

        public Builder setSelectDay(int position) {
            selectDay = position + 1;
            return this;
        }

        public Builder setMaxYear(int year) {
            maxYear = year;
            return this;
        }

        public Builder setMaxMonth(int month) {
            maxMonth = month;
            return this;
        }

        public Builder setMaxDay(int day) {
            maxDay = day;
            return this;
        }

        public DatePickerDialog create() {
            return new DatePickerDialog(this);
        }
    }
}
