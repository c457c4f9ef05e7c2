// Stand-in for the TimeSelector library (com.xm.zxn.timeselector): show() lets the user pick a date and
// then a time with the platform's DatePickerDialog and TimePickerDialog, kept between the start and end
// given as "yyyy-MM-dd HH:mm", and hands the choice back in that format.
package com.xm.zxn.timeselector;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Calendar mStart;
    private final Calendar mEnd;
    private String mNextBtTip;

    /** An unparsable start means no lower bound, an unparsable end no upper bound. */
    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        mContext = context;
        mHandler = resultHandler;
        mStart = parse(startDate);
        mEnd = parse(endDate);
    }

    /** Label of the dialogs' confirm button (the date step's leads on to the time step). */
    public void setNextBtTip(String tip) {
        mNextBtTip = tip;
    }

    public void show() {
        Calendar chosen = Calendar.getInstance();
        clamp(chosen);
        DatePickerDialog dateDialog = new DatePickerDialog(mContext, (picker, year, month, day) -> {
            chosen.set(year, month, day);
            clamp(chosen);
            showTime(chosen);
        }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        if (mStart != null) {
            dateDialog.getDatePicker().setMinDate(dayStart(mStart));
        }
        if (mEnd != null) {
            dateDialog.getDatePicker().setMaxDate(mEnd.getTimeInMillis());
        }
        setTip(dateDialog);
        dateDialog.show();
    }

    private void showTime(Calendar chosen) {
        TimePickerDialog timeDialog = new TimePickerDialog(mContext, (picker, hour, minute) -> {
            chosen.set(Calendar.HOUR_OF_DAY, hour);
            chosen.set(Calendar.MINUTE, minute);
            // The time dialog cannot be bounded itself: a time outside the range is moved to its edge.
            clamp(chosen);
            mHandler.handle(new SimpleDateFormat(FORMAT, Locale.US).format(chosen.getTime()));
        }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), DateFormat.is24HourFormat(mContext));
        setTip(timeDialog);
        timeDialog.show();
    }

    /** The platform dialogs act on their own buttons (the dialog is the click listener); only the label changes. */
    private void setTip(AlertDialog dialog) {
        if (mNextBtTip != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mNextBtTip, (DialogInterface.OnClickListener) dialog);
        }
    }

    private void clamp(Calendar c) {
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (mStart != null && c.before(mStart)) {
            c.setTimeInMillis(mStart.getTimeInMillis());
        }
        if (mEnd != null && c.after(mEnd)) {
            c.setTimeInMillis(mEnd.getTimeInMillis());
        }
    }

    private static long dayStart(Calendar c) {
        Calendar day = (Calendar) c.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        return day.getTimeInMillis();
    }

    private static Calendar parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat(FORMAT, Locale.US).parse(text);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return c;
        } catch (ParseException e) {
            return null;
        }
    }
}
