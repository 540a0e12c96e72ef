package cn.elnero.vmall1000000.utils;

public class PhoneUtil {
    /** Mainland mobile numbers: 11 digits starting with 13 to 19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.trim().matches("1[3-9]\\d{9}");
    }
}
