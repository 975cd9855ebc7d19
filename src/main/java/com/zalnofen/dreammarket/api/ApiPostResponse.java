package com.zalnofen.dreammarket.api;

/** The answer to a posted call: code 1 ok with a result, 0 failed with an error text. */
public class ApiPostResponse<T> {
    private int code;
    private T result;
    private String error;

    public int getCode() { return code; }
    public T getResult() { return result; }
    public String getError() { return error; }
}
