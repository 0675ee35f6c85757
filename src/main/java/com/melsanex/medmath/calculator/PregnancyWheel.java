/*
 * Dates a pregnancy from a last menstrual period picked as month, day and year. It yields an
 * estimated delivery date string and a gestational age in weeks plus days. evaluate packs whole
 * weeks and leftover days into a float such as 12.3, evaluateString unpacks it as "12 3/7", and
 * evaluateDate formats the delivery date. makeDescriptor builds the month, day and year choice
 * lists. As the activity's TextChangedListener, onTextChanged shortens or lengthens the day list
 * to fit the chosen month and year. The pickers' selected text is read through getUnit, not
 * getValue.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;
import com.melsanex.medmath.MedMathCalculatorActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class PregnancyWheel extends MedMathAbstractCalculator implements MedMathCalculatorActivity.TextChangedListener {

    public float evaluate(HashMap<String, InputParam> inputParams, String outputTag)
            throws InputValueOutOfBoundsException {
        float res = 0f;
        // The month arrives as its abbreviated name and is mapped to Calendar's 0-based month
        // index.
        InputParam p = (InputParam) inputParams.get("Month");
        String stringMonth = (String) p.getUnit().toString();
        int month = getMonthNumberFromName(stringMonth);
        p = (InputParam) inputParams.get("Day");
        int day = Integer.valueOf(p.getUnit().toString());
        p = (InputParam) inputParams.get("Year");
        int year = Integer.valueOf(p.getUnit().toString());
        Calendar rightNow = Calendar.getInstance();
        // Day 1 is used so that an out-of-range day cannot roll the lenient calendar into the next
        // month before the month length is read.
        rightNow.set(year, month, 1);
        int maxMonthDays  = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Example: Feb 30 in a non-leap year gives a maximum of 28, so the exception reports the
        // range 1..28.
        if (day > maxMonthDays) 
        	throw new InputValueOutOfBoundsException("Day", 1f, maxMonthDays);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.set(year, month, day,0,0,0);
        //date should be before today
        if (then.getTime().before(now.getTime())) {
            // Gestational age is computed only for this tag. A past date with any other tag leaves
            // res at 0.
            if (outputTag.equals("Gest. Age")) {
                long weeks = getDateDiffInWeeks(then, now, Calendar.WEEK_OF_YEAR);
                // This counts total whole days. days % 7 is the remainder after full weeks, always
                // 0..6, so it fits in one decimal digit. Example: 87 days gives 12 weeks and 87 %
                // 7 = 3, so the string is "12.3" and the float is 12.3.
                long days = getDateDiffInWeeks(then, now, Calendar.DAY_OF_MONTH);
                String retRes = weeks + "." + (days % 7);
                res = Float.valueOf(retRes);
            }
        } else {
            // A date that is not before the current moment returns the -1 marker that
            // evaluateString turns into an empty string.
            res = -1;
        }
        return res;
    }

    // If the LMP date is not in the past, evaluate returns -1 and
    // evaluateString returns an empty string
    public String evaluateString(HashMap<String, InputParam> inputParams, String outputTag)
            throws InputValueOutOfBoundsException {

        // Float's toString keeps the single packed digit, for example "12.3". Splitting at the dot
        // gives "12 3/7". A 0 result becomes "0 0/7".
        String res = Float.valueOf(evaluate(inputParams, outputTag)).toString();

        if (res.length() > 0 && !res.startsWith("-1")) {
            String palldigit = res.substring(res.indexOf(".") + 1);
            res = res.substring(0, res.indexOf(".")) + " " + palldigit + "/7";
        } else
            if (res.startsWith("-1")) res = "";
        return res;
    }

    /*Get the number of whole calUnit steps from then to now*/
    public long getDateDiffInWeeks(Calendar then, Calendar now, int calUnit) {
        // The times are copied into fresh calendars so that add() below never changes the caller's
        // Calendar objects.
        GregorianCalendar c1 = new GregorianCalendar();
        GregorianCalendar c2 = new GregorianCalendar();
        c1.setTime(then.getTime());
        c2.setTime(now.getTime());
        // i counts the additions, including the one that first passes now, so i - 1 is the number
        // of whole units that fit. Example: then Jan 1 00:00 and now Jan 15 at noon, in weeks: Jan
        // 8 and Jan 15 are not after now, Jan 22 is, so i = 3 and 2 is returned. The loop runs
        // once per unit, so day counts take one iteration per day.
        long i = 1;
        for (;; i++) {
            c1.add(calUnit, 1);
            if (c1.after(c2))
                break;
        }
        return (i - 1);
    }


    public String evaluateDate(HashMap<String, InputParam> inputParams, String outputTag)
            throws InputValueOutOfBoundsException {
        String res = null;
        InputParam p = (InputParam) inputParams.get("Month");
        String stringMonth = (String) p.getUnit().toString();
        int month = getMonthNumberFromName(stringMonth);
        p = (InputParam) inputParams.get("Day");
        int day = Integer.valueOf(p.getUnit().toString());
        p = (InputParam) inputParams.get("Year");
        int year = Integer.valueOf(p.getUnit().toString());
        Calendar calendar = Calendar.getInstance();
        // Unlike evaluate, this does not check the day against the month length. The lenient
        // calendar rolls an overlong day forward into the next month.
        calendar.set(year, month, day);
        if (outputTag.equals("EDD")) {
            // estimated delivery date: 280 days after LMP
            calendar.add(Calendar.DAY_OF_MONTH, 280);
            // The month abbreviation uses the default locale. For any tag other than "EDD", res
            // stays null.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd");
            res = formatter.format(calendar.getTime());
        }
        return res;
    }


    /**
     * Names are matched without regard to case. An unrecognised name falls through to 0, which is
     * January.
     */
    private int getMonthNumberFromName(String stringMonth) {
        int month = 0;
        if (stringMonth.equalsIgnoreCase("Jan"))
            month = 0;
        else if (stringMonth.equalsIgnoreCase("Feb"))
            month = 1;
        else if (stringMonth.equalsIgnoreCase("Mar"))
            month = 2;
        else if (stringMonth.equalsIgnoreCase("Apr"))
            month = 3;
        else if (stringMonth.equalsIgnoreCase("May"))
            month = 4;
        else if (stringMonth.equalsIgnoreCase("Jun"))
            month = 5;
        else if (stringMonth.equalsIgnoreCase("Jul"))
            month = 6;
        else if (stringMonth.equalsIgnoreCase("Aug"))
            month = 7;
        else if (stringMonth.equalsIgnoreCase("Sep"))
            month = 8;
        else if (stringMonth.equalsIgnoreCase("Oct"))
            month = 9;
        else if (stringMonth.equalsIgnoreCase("Nov"))
            month = 10;
        else if (stringMonth.equalsIgnoreCase("Dec"))
            month = 11;
        return month;
    }

    public CalculatorDescriptor makeDescriptor(Resources resources) {
        CalculatorDescriptor cDescriptor = new CalculatorDescriptor("PREG",
                resources.getString(R.string.medmath_calc_PREG_title),
                resources.getString(R.string.medmath_category_obgyn),
                4, resources.getString(R.string.medmath_calc_PREG_info),
                2);

        String[] units = {"Date"};
        cDescriptor.setOutputLine(0, new InputLineDescriptor("EDD", 2,
                "EDD", 3, units, 0f, 0f, 0f));

        units = new String[]{"Weeks"};
        cDescriptor.setOutputLine(1, new InputLineDescriptor("Gest. Age", 2,
                "Gest. Age", 4, units, 0f, 0f, 0f));

        Calendar rightNow = Calendar.getInstance();
        units = new String[]{"Date"};
        cDescriptor.setInputLine(0, new InputLineDescriptor("LMP", 4,
                "LMP", 0, units, 0f, 0f, 0f));

        // There is one entry per month index, 0 through getMaximum(MONTH). The names are formatted
        // in English so that getMonthNumberFromName can match them back.
        String[] choices = new String[rightNow.getMaximum(Calendar.MONTH) + 1];
        SimpleDateFormat formatter = new SimpleDateFormat("MMM", Locale.ENGLISH);

        int presDay = 1;
        // The day is pinned to 1 before stepping through months, so a current day such as 31
        // cannot turn the February entry into March.
        rightNow.set(Calendar.DAY_OF_MONTH, presDay);
        int loopIdx = 0;
        for (int i = 0; i < choices.length; i++, loopIdx++) {
            rightNow.set(Calendar.MONTH, loopIdx);
            choices[i] = formatter.format(rightNow.getTime());
        }
        InputLineDescriptor currentLine = new InputLineDescriptor("Month", 3,
                "Month", 0, choices, 0f, 0f, 0f);
        cDescriptor.setInputLine(1, currentLine);

        rightNow = Calendar.getInstance();
        // The list starts at the calendar's largest possible month length. onTextChanged later
        // resizes it to the selected month.
        choices = new String[rightNow.getMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < choices.length; i++) {
            int val = i + 1;
            choices[i] = val + "";
        }
        currentLine = new InputLineDescriptor("Day", 3,
                "Day", 1, choices, 0f, 0f, 0f);
        cDescriptor.setInputLine(2, currentLine);

        int currentYear = rightNow.get(Calendar.YEAR);

        rightNow = Calendar.getInstance();
        rightNow.set(Calendar.DAY_OF_MONTH, 1);
        // There are 51 year choices, from ten years before the current year through forty years
        // after it.
        rightNow.set(Calendar.YEAR, currentYear - 10);    // set year as 10 years ago

        choices = new String[51];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = rightNow.get(Calendar.YEAR) + i + "";
        }
        currentLine = new InputLineDescriptor("Year", 3,
                "Year", 1, choices, currentYear, 0f, 0f);

        cDescriptor.setInputLine(3, currentLine);
        return cDescriptor;

    }

    public void onTextChanged(String tag, String text) {
        // If any of the three picker lines has not been registered yet, nothing is resized.
        InputLineDescriptor daysDescr = this.getDescriptor().getInputLineByTag("Day");
        InputLineDescriptor monthDescr = this.getDescriptor().getInputLineByTag("Month");
        InputLineDescriptor yearDescr = this.getDescriptor().getInputLineByTag("Year");
        if (daysDescr == null || monthDescr == null || yearDescr == null)
            return;
        int month = getMonthNumberFromName(monthDescr.getCurrentValue());
        Calendar rightNow = Calendar.getInstance();

        try {
            // Day 1 again prevents rollover while reading the month length. A year that fails to
            // parse throws, and the exception is swallowed, so the day list is left as it was.
            rightNow.set(Integer.parseInt(yearDescr.getCurrentValue()), month, 1);
            // Only a month or year change can alter the month length, so a change to the day
            // itself rebuilds nothing.
            if (tag.equals("Month") || tag.equals("Year")) {
                String[] units = new String[rightNow.getActualMaximum(Calendar.DAY_OF_MONTH)];
                for (int i = 0; i < units.length; i++) {
                    units[i] = (i + 1) + "";
                }
                daysDescr.setUnits(units);
            }
        } catch (Exception e) {
            // do nothing
        }

    }
}
