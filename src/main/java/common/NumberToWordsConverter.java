/*
 * Writes a check amount in words. It rounds the amount to whole cents, then splits the whole part
 * into three-digit groups starting from the lowest. Each group is put into words by belowThousand,
 * given its scale name and prepended to the text built so far. The cents follow as a two-digit
 * fraction of 100. The class holds no state beyond its constant word tables.
 */
package common;

/**
 * Writes an amount in words for checks: 1234.5 gives
 * "One Thousand Two Hundred Thirty-Four and 50/100".
 */
public class NumberToWordsConverter {

    private static final String[] ONES = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
        "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};
    /**
     * Scale names indexed by group number: group 0 (units) has no name, group 1 is thousands,
     * group 2 millions and so on.
     */
    private static final String[] GROUPS = {"", " Thousand", " Million", " Billion", " Trillion"};

    /**
     * The whole amount in words and the cents as a fraction of 100. Null gives "".
     */
    public static String convert(Double amount) {
        if (amount == null) {
            return "";
        }
        // Rounding happens on the absolute value in cents before the split, so 1234.5 gives 123450
        // cents, whole 1234 and cents 50, while 0.999 gives 100 cents, whole 1, cents 0. The sign
        // is added back only at the return.
        long cents = Math.round(Math.abs(amount) * 100);
        long whole = cents / 100;
        StringBuilder words = new StringBuilder();
        // The loop below never runs for a whole part of 0, so "Zero" is written here instead.
        if (whole == 0) {
            words.append(ONES[0]);
        }
        for (int group = 0; whole > 0; group++, whole /= 1000) {
            int value = (int) (whole % 1000);
            if (value > 0) {
                String part = belowThousand(value) + GROUPS[group];
                // Groups are produced low to high, so each one is inserted at the front, followed
                // by a space only when text already exists. For 1234, group 0 (234) gives "Two
                // Hundred Thirty-Four", then group 1 (1) prepends "One Thousand ". Zero groups are
                // skipped, so 1000000 gives just "One Million".
                words.insert(0, words.length() > 0 ? part + " " : part);
            }
        }
        // %02d pads the cents, so 5 cents gives "05/100".
        return (amount < 0 ? "Negative " : "") + words + " and " + String.format("%02d", cents % 100) + "/100";
    }

    /**
     * Words for 1 to 999. The hundreds come first, then either a hyphenated tens-and-ones part for
     * 20 and above or a single ONES word for 1 to 19. For example, 115 gives "One Hundred Fifteen"
     * and 340 gives "Three Hundred Forty".
     */
    private static String belowThousand(int value) {
        StringBuilder words = new StringBuilder();
        if (value >= 100) {
            words.append(ONES[value / 100]).append(" Hundred");
            value %= 100;
            if (value > 0) {
                words.append(" ");
            }
        }
        if (value >= 20) {
            words.append(TENS[value / 10]);
            if (value % 10 > 0) {
                words.append("-").append(ONES[value % 10]);
            }
        } else if (value > 0) {
            words.append(ONES[value]);
        }
        return words.toString();
    }
}
