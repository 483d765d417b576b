// Stand-in for the SingSound evaluation result: a() the code, c() the result text.
package com.constraint;

public class ResultBody {
    private final int code;
    private final String text;

    public ResultBody(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int a() {
        return code;
    }

    public String c() {
        return text;
    }
}
