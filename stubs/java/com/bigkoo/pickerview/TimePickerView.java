// Stand-in for the Android-PickerView library's TimePickerView (com.bigkoo.pickerview): shows the
// platform's android.app.DatePickerDialog (followed by a TimePickerDialog when the type array asks for
// hours or minutes) and hands the chosen moment to OnTimeSelectListener.onTimeSelect on submit.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /** year, month, day, hours, minutes, seconds. */
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText;
        private String submitText;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        /** The platform dialogs label their own fields; nothing to place here. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder mBuilder;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    /** Starts from now; seconds are not offered by the platform dialogs and stay 0. */
    public void show() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        boolean[] type = mBuilder.type;
        boolean date = flag(type, 0) || flag(type, 1) || flag(type, 2);
        if (date) {
            DatePickerDialog dialog = new DatePickerDialog(mBuilder.context, (picker, year, month, day) -> {
                calendar.set(year, month, day);
                if (wantsTime()) {
                    showTime(calendar);
                } else {
                    mBuilder.listener.onTimeSelect(calendar.getTime(), picker);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            setTexts(dialog, dialog);
            dialog.show();
        } else {
            showTime(calendar);
        }
    }

    private boolean wantsTime() {
        return flag(mBuilder.type, 3) || flag(mBuilder.type, 4);
    }

    private void showTime(Calendar calendar) {
        TimePickerDialog dialog = new TimePickerDialog(mBuilder.context, (picker, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            mBuilder.listener.onTimeSelect(calendar.getTime(), picker);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(mBuilder.context));
        setTexts(dialog, dialog);
        dialog.show();
    }

    /** The platform dialogs act on their own buttons (the dialog is their click listener); only the labels change. */
    private void setTexts(android.app.AlertDialog dialog, DialogInterface.OnClickListener buttons) {
        if (mBuilder.submitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mBuilder.submitText, buttons);
        }
        if (mBuilder.cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mBuilder.cancelText, buttons);
        }
    }

    private static boolean flag(boolean[] type, int i) {
        return type != null && type.length > i && type[i];
    }
}
