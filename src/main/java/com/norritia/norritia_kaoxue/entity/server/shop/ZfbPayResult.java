/*
 * Pulls the resultStatus value out of a raw result string whose parts are separated by semicolons.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

public class ZfbPayResult {
    private String resultStatus;

    public String getResultStatus() {
        return resultStatus;
    }

    public ZfbPayResult(String rawResult) {
        // For example, a part "resultStatus={x}" yields x. If several parts match, the last one
        // wins, and if none match, resultStatus stays null.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }
}
