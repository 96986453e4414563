package util2;

import java.util.Calendar;

/** Age in whole years, as the date-of-birth checks and the prefilled passenger ages use it. */
public class AgeUtils {

    /**
     * The year difference, less one while the day's month and day come before the birth month and
     * day. Born 15-08-1990, on 10-03-2024: 2024 - 1990 = 34, and 10 March is before 15 August, so 33.
     */
    public static int ageOn(Calendar birth, Calendar day) {
        int age = day.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (day.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (day.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && day.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
