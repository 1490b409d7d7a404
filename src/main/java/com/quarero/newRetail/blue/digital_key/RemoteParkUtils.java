/*
 * Static helpers for the parking code: hex text of an int, toasts, and bit-string work that turns
 * two signed status bytes into one 16-bit two's-complement value.
 */
package com.quarero.newRetail.blue.digital_key;

import android.content.Context;
import android.widget.Toast;

import java.util.Arrays;

public class RemoteParkUtils {

    /**
     * 10进制转16进制
     */

    public static String intToHex(int n) {
        // 把整数转换成16进制
        StringBuilder sb = new StringBuilder(8);
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        while (n != 0) {
            sb.append(hexDigits[n % 16]);
            n = n / 16;
        }
        // 翻转字符串
        return sb.reverse().toString();
    }

    /**
     * 在界面显示Toast信息
     */
    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

    }

    /**
     * Swaps every '1' for '0' and every '0' for '1' and drops any other character, so "0110" gives
     * "1001".
     */
    public static String reversal2hex(String input) {
        String[] inputs = input.split("");
        System.out.println(Arrays.toString(inputs));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inputs.length; i++) {
            if ("1".equals(inputs[i])) {
                sb.append("0");
            } else if ("0".equals(inputs[i])) {
                sb.append("1");
            }
        }
        return sb.toString();
    }

    /**
     * Reads bits 7 down to 0 of i through the 0x80 mask, so a sign-extended byte gives only its
     * own 8 bits; -10 gives "11110110".
     */
    public static String binaryString(int i) {
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < 8; j++) {
            sb.append((i & 0X80) == 0 ? 0 : 1);
            i <<= 1;
        }
        return sb.toString();
    }

    /**
     * 将byte转换为一个整数，负端用补码计算。
     * 将两个byte的补码先转换为对应的二进制数，然后以补码的形式计算
     */
    public static int toTruePoint(int low, int high) {
        String low_s = binaryString(low);
        String high_s = binaryString(high);
        String res = high_s + low_s;
        if (high < 0) {
            int fir = Integer.parseInt(reversal2hex(res), 2);
            return -(fir + 1);
        }
        return Integer.parseInt(res, 2);
    }

}
