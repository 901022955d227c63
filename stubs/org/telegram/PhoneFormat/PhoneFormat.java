/*
 * Stand-in for the chat client's PhoneFormat: keeps a leading "+" and the digits.
 */
package org.telegram.PhoneFormat;

public class PhoneFormat {
    private static final PhoneFormat INSTANCE = new PhoneFormat();

    public static PhoneFormat getInstance() {
        return INSTANCE;
    }

    public String format(String phone) {
        if (phone == null) return null;
        // Keeps the digits with no grouping, where Telegram's PhoneFormat spaces the number by
        // country.
        String digits = phone.replaceAll("[^0-9]", "");
        return phone.startsWith("+") ? "+" + digits : digits;
    }
}
