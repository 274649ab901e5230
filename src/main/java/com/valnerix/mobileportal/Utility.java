package com.valnerix.mobileportal;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Small checks and date arithmetic shared by the screens.
 */
public class Utility {

    // true when the text holds anything besides spaces
    public static boolean isNotNull(String txt) {
        return txt != null && txt.trim().length() > 0;
    }

    /**
     * Days from one dd-MMM-yy date to another, both days counted: the same date gives 1.0.
     * A date that does not parse is reported as an IOException.
     */
    public static double daysBetweenDates(String fromDate, String toDate) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy");
        try {
            long millis = format.parse(toDate).getTime() - format.parse(fromDate).getTime();
            // Rounding absorbs a daylight-saving hour, so a 23- or 25-hour gap is one day. The 1st
            // to the 3rd of a month is 2 days apart, giving 3.0.
            return Math.round(millis / 86400000.0) + 1;
        } catch (ParseException e) {
            throw new IOException(e);
        }
    }

    // the leading "yyyy-MM-dd" of a server date; a shorter one, such as an empty change date, as given
    public static String datePart(String date) {
        // A null date throws NullPointerException.
        return date.length() < 10 ? date : date.substring(0, 10);
    }

    // true when the text is digits only, as a phone number is
    public static boolean numberOrNot(String txt) {
        // An empty text fails, as + needs one digit; a leading + or any space fails too.
        return txt != null && txt.matches("[0-9]+");
    }
}
