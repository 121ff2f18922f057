package com.elneza.app.alipay;

import java.util.Map;

/**
 * The answer of an Alipay auth request: resultStatus, and a result of key="value" pairs
 * joined by '&' that holds result_code and auth_code.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets strip the quotes around each value of result
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // With a null map every getter returns null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // result is cut at every '&', so a value that itself holds '&' is split across pieces.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // A piece with no '=' is skipped.
            if (eq < 0) {
                continue;
            }
            // The value is all text after the first '=', so any later '=' stays in it.
            String value = pair.substring(eq + 1);
            // Quotes go only when both ends have one: with removeBrackets, "x" becomes x, while a
            // lone " stays.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, eq);
            // Keys match exactly, case and spaces included. Other keys are ignored, and a repeated
            // key keeps its last value.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
